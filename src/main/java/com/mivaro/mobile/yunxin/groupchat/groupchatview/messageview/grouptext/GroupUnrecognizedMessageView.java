/*
 * Shows a message the client cannot render as its real type. It keeps all the left-side text
 * binding, including sender, menu and exposure, but replaces the displayed text with the message's
 * tip. Copy returns that same tip, so the copied text matches what is on screen.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

public class GroupUnrecognizedMessageView  extends GroupTextLeftMessageView{
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupUnrecognizedMessageView(Context context) {
        super(context);
    }

    public GroupUnrecognizedMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity currentConversationEntity, List<MsgEntity> currentMessageList, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, currentConversationEntity, currentMessageList, new Integer(position)}, this, changeQuickRedirect, false, 28971, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgEntity, currentConversationEntity, currentMessageList, position);
        // When no message is bound, the text set by the parent bind stays as it is.
        if (null == mMessage)
            return;
        // The tip replaces the parent's text only after the full parent bind. Sender and exposure
        // handling therefore still work from the raw message content, not the tip.
        mTextView.setText(mMessage.getShowTip());

    }

    @Override
    public String getMenuCopyText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28972, new Class[0], String.class);
        // Copies the tip instead of the raw content, to match what the view shows.
        return proxy.isSupported ? (String) proxy.result : mMessage.getShowTip();
    }
}
