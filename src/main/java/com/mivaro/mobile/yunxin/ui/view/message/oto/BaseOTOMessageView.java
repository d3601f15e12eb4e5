package com.mivaro.mobile.yunxin.ui.view.message.oto;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.ui.view.message.BaseMenuMessageView.MenuItemType;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

/**
 * The base of the one-to-one bubbles (left: from the other side, right: the user's own): the
 * sender's header and, for the user's own, the send state.
 */
public abstract class BaseOTOMessageView extends BaseStateMessageView {

    public BaseOTOMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The long-press menu: delete only (the bubble has no text to copy). */
    @Override
    public int[] getMenuItems() {
        return new int[]{MenuItemType.TYPE_DELETE};
    }
}
