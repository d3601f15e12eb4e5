/*
 * Shows a voice-text chat message, with the text in a TextView and the clip in a VoicePlayView.
 * showMessage parses the message's JSON content into a VoiceTextContentBean and hands it to the
 * player through setData. A long press on the chat layout opens the base class's menu, whose items
 * come from getMenuItems and depend on the feature switch and the stored voice mode. The speaker,
 * earpiece and delete actions run the base behaviour first and then forward to the player.
 */
package com.mivaro.mobile.yunxin.ui.view.message.voicetext;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;

/**
 * 语音文字消息 消息
 */
public class VoiceTextMessageView extends BaseStateMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected TextView mTextView;
    private VoicePlayView mVoicePlayView;

    public VoiceTextMessageView(Context context) {
        super(context, null);
    }

    /**
     * mTextView and mVoicePlayView stay null until this runs, and showMessage writes into both.
     */
    @Override
    public void findView() {
        if (!PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 33758, new Class[0], Void.TYPE)
                .isSupported) {
            super.findView();
            mTextView = (TextView) findViewById(R.id.item_text);
            mVoicePlayView = (VoicePlayView) findViewById(R.id.voicePlayView);
            findViewById(R.id.chat_layout).setOnLongClickListener(new OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View view) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this,
                            changeQuickRedirect, false, 33764, new Class[]{View.class}, Boolean.TYPE);
                    if (proxy.isSupported) {
                        return (Boolean) proxy.result;
                    }
                    showMenu();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_voice_text_left_view;
    }

    /**
     * Returns null when no message is bound. With the voice switch on, the first item depends on
     * the stored mode (4 when speaker is set, 3 otherwise) and 1 follows; with the switch off,
     * only 1 is offered.
     */
    @Override
    public int[] getMenuItems() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33759,
                new Class[0], int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        if (mMessage != null) {
            // 读取听筒或扬声器播放声音
            boolean isSpeaker = YunxinPreferenceUtil.getVoiceMode(context, false);
            if (YunXinSwitch.getConfigVideoVoiceSwitch(context)) {
                if (isSpeaker) {
                    return new int[]{4, 1};

                } else {
                    return new int[]{3, 1};
                }
            }
            // 音视频业务关闭时不提供语音切换菜单项
            return new int[]{1};

        }
        return null;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity conversation, List<MsgEntity> receiverTokenList, int nickNameSwitch) {
        if (!PatchProxy.proxy(new Object[]{activity, msg, conversation, receiverTokenList,
                nickNameSwitch}, this, changeQuickRedirect, false, 33760, new Class[]{SuningBaseActivity.class,
                MsgEntity.class, ConversationEntity.class, List.class, int.class}, Void.TYPE).isSupported) {
            super.showMessage(activity, msg, conversation, receiverTokenList, nickNameSwitch);
            if (msg == null) {
                return;
            }
            // Unparsable content is swallowed, and null content also gives null from Gson. In both
            // cases merchantReplyMsg stays null, so the text and player keep what they showed
            // before.
            VoiceTextContentBean merchantReplyMsg = null;
            try {
                merchantReplyMsg = new Gson().fromJson(msg.getMsgContent(), VoiceTextContentBean.class);
            } catch (Exception e) {

            }
            if (merchantReplyMsg != null) {
                mTextView.setText(merchantReplyMsg.getMsgText());
                // Passes the field mMessage rather than the msg argument; the player compares it
                // by reference with the manager's current message.
                mVoicePlayView.setData(mActivity, mPresenter, context, mMessage, merchantReplyMsg);
            }
        }
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }

    /**
     * Base-class handling runs before the player writes the stored mode and possibly restarts
     * playback.
     */
    @Override
    public void voiceSpeaker() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33761,
                new Class[0], Void.TYPE).isSupported) {
            super.voiceSpeaker();
            mVoicePlayView.voiceSpeaker();
        }
    }

    @Override
    public void voiceEarpiece() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33762,
                new Class[0], Void.TYPE).isSupported) {
            super.voiceEarpiece();
            mVoicePlayView.voiceEarpiece();
        }
    }

    /**
     * Forwards deletion to the player after the base class, and the player removes the cached clip
     * file.
     */
    @Override
    public void confirmDelete() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33763,
                new Class[0], Void.TYPE).isSupported) {
            super.confirmDelete();
            mVoicePlayView.confirmDelete();
        }
    }
}
