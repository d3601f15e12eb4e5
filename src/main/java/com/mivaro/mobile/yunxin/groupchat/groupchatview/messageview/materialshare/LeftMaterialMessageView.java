/*
 * Left-side material view: it supplies the left layout and reports its messages as server
 * messages, which makes getMenuItems offer code 5 to managers.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.materialshare;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.R;

public class LeftMaterialMessageView extends BaseMaterialMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftMaterialMessageView(Context context) {
        super(context);
    }

    public LeftMaterialMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_material_left_view;
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }
}
