/*
 * Shows a one-line tip row for a chat message, built on BaseTimeMessageView and the
 * item_chat_tip_view layout. showMessage lets the base class bind the row first, then picks one of
 * four branches on the inherited mMessage: nickname tip, recall tip, bind-success tip or plain
 * content. Two of those branches write derived text back onto the message entity, so a later bind
 * of the same entity reuses it instead of deriving it again.
 */
package com.mivaro.mobile.yunxin.ui.view.message.tip;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseTimeMessageView;

import java.util.List;

public class TipMessageWithTimeView extends BaseTimeMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected TextView mCommonTipText;

    public TipMessageWithTimeView(Context context) {
        this(context, null);
    }

    public TipMessageWithTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        // Every method in this class first calls PatchProxy.proxy; when the result reports
        // isSupported, the method returns early, or returns the proxied result, without running
        // its own body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33683, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        // mCommonTipText is dereferenced without a null check in showMessage, so findView has to
        // run before any bind.
        mCommonTipText = (TextView) findViewById(R.id.tip_text);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgModel, ConversationEntity session, List<MsgEntity> historyDatas, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgModel, session, historyDatas, new Integer(position)}, this, changeQuickRedirect, false, 33684, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgModel, session, historyDatas, position);
        // mMessage, mCurConversation and context are inherited; a null message ends the bind and
        // leaves the tip text as it was.
        if (null == mMessage) {
            return;
        }
        if (mMessage.isNickNameMsg()) {
            // A nickname tip with no content borrows the conversation's contact name and stores it
            // on the message, so the fallback is written once and reused on rebinding.
            if (TextUtils.isEmpty(mMessage.getMsgContent()) && null != mCurConversation) {
                mMessage.setMsgContent(mCurConversation.getContactName());
            }
            if (TextUtils.isEmpty(mMessage.getMsgContent())) {
                ViewUtils.setViewVisibility(mCommonTipText, View.GONE);
            } else {
                ViewUtils.setViewVisibility(mCommonTipText, View.VISIBLE);
                String robotName = mMessage.getMsgContent();
                // The literal text "null" in any letter case is swapped for the fixed label; e.g.
                // content "NULL" with content1 "hi" displays "示例店铺:hi".
                if ("null".equalsIgnoreCase(robotName)) {
                    robotName = "示例店铺";
                }
                String content = robotName + ":" + mMessage.getMsgContent1();
                mCommonTipText.setText(content);
            }
        } else if (mMessage.isCancelMsgTip()) {
            ViewUtils.setViewVisibility(mCommonTipText, View.VISIBLE);
            // A received recall uses cancel_other_message and the user's own recall uses
            // cancel_my_message.
            mCommonTipText.setText(mMessage.isReceiveMsg() ?
                    context.getResources().getString(R.string.cancel_other_message) :
                    context.getResources().getString(R.string.cancel_my_message));
        } else if (mMessage.isBindManagerSuccessMsg()) {
            ViewUtils.setViewVisibility(mCommonTipText, View.VISIBLE);
            // content1 is decoded from content only when content is present and content1 is still
            // empty, and the result is cached on the message.
            if (!TextUtils.isEmpty(mMessage.getMsgContent()) && TextUtils.isEmpty(mMessage.getMsgContent1())) {
                String msgContent1 = MessageUtils.decodeRobotSentTextJson(mMessage.getMsgContent());
                mMessage.setMsgContent1(msgContent1);
            }
            mCommonTipText.setText(mMessage.getMsgContent1());
        } else {
            ViewUtils.setViewVisibility(mCommonTipText, View.VISIBLE);
            // Any other tip type shows the raw content unchanged.
            mCommonTipText.setText(mMessage.getMsgContent());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_tip_view;
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }

    @Override
    public String getMenuCopyText() {
        return null;
    }

    @Override
    public boolean isServerMsg() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33685, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A received message counts as a server message; with no message bound the answer is
        // false.
        return null != mMessage ? mMessage.isReceiveMsg() : false;
    }
}
