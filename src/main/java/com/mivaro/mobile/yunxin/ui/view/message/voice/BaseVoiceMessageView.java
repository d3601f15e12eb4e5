/*
 * Binds a voice message by showing its length, read from fileDuration in the JSON content, and a
 * play or pause icon that matches whether the shared VoicePlayManager is playing this very message
 * object. A tap goes through that manager: the same message, if playing, is stopped; anything else
 * goes to startPlayVoice, which plays a local file directly or downloads first. The manager
 * reports start and stop back through one listener held by the view. Icon changes and callback
 * toasts are posted to the main looper, so the UI is only touched on the main thread whichever
 * thread the player or downloader calls back on.
 */
package com.mivaro.mobile.yunxin.ui.view.message.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.helper.download.DownloadUtils;
import com.mivaro.mobile.yunxin.ui.helper.download.OnDownloadListener;
import com.mivaro.mobile.yunxin.ui.helper.media.VoicePlayManager;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 语音消息基类: the voice bubble with its length; a tap plays the voice (downloading a received
 * one first) or stops it when it is the one playing.
 */
public abstract class BaseVoiceMessageView extends BaseStateMessageView {
    protected View mVoiceLayout;
    protected ImageView mVoiceIcon;
    protected TextView mVoiceTime;

    /**
     * Moves callbacks from the player and the downloader onto the main thread before they touch
     * views or show toasts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created once per view and handed to the manager on every play, so start and stop events come
     * back to the view that started the current voice.
     */
    private final VoicePlayManager.VoicePlayListener voicePlayListener = new VoicePlayManager.VoicePlayListener() {
        @Override
        public void voicePlayStart() {
            showPlaying(true);
        }

        @Override
        public void voicePlayStop() {
            showPlaying(false);
        }

        @Override
        public void voicePlayBySpeaker() {
            // Posted because a toast needs the main thread, and this callback comes from the
            // player.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null) {
                        mActivity.displayToast("已切换到扬声器模式");
                    }
                }
            });
        }
    };

    public BaseVoiceMessageView(Context context) {
        this(context, null);
    }

    public BaseVoiceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        super.findView();
        mVoiceLayout = findViewById(R.id.voice_layout);
        mVoiceIcon = (ImageView) findViewById(R.id.voice_icon);
        mVoiceTime = (TextView) findViewById(R.id.voice_time);
        if (mVoiceLayout != null) {
            mVoiceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity == null || mMessage == null) {
                        return;
                    }
                    VoicePlayManager manager = VoicePlayManager.getInstance(mActivity);
                    // Uses an identity comparison, so only this exact message object counts as the
                    // current one; an equal but different object starts playing again instead of
                    // stopping.
                    if (mMessage == manager.getCurrentVoiceMsg() && manager.voiceIsPlaying()) {
                        manager.stopPlayVoice();
                    } else {
                        startPlayVoice();
                    }
                }
            });
        }
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> data, int position) {
        super.showMessage(activity, msgEntity, conversationEntity, data, position);
        if (mVoiceTime != null) {
            // A fileDuration of "12" shows as 12" (with the inch mark).
            mVoiceTime.setText(getDuration(msgEntity) + "\"");
        }
        VoicePlayManager manager = activity == null ? null : VoicePlayManager.getInstance(activity);
        // Recomputes the icon from the manager on every bind, so a recycled view shown for another
        // message does not keep a stale pause icon.
        showPlaying(manager != null && msgEntity == manager.getCurrentVoiceMsg() && manager.voiceIsPlaying());
    }

    private static String getDuration(MsgEntity msg) {
        // Missing content, JSON that will not parse and an empty fileDuration all show as 0.
        if (msg == null || TextUtils.isEmpty(msg.getMsgContent())) {
            return "0";
        }
        try {
            String duration = new JSONObject(msg.getMsgContent()).optString("fileDuration");
            return TextUtils.isEmpty(duration) ? "0" : duration;
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Posted so that calls from the player's listener change the ImageView on the main thread.
     */
    private void showPlaying(final boolean playing) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVoiceIcon != null) {
                    mVoiceIcon.setImageResource(playing ? R.drawable.icon_voice_text_pause : R.drawable.icon_voice_text_play);
                }
            }
        });
    }

    /**
     * Plays the voice file: a sent voice from its local path, a received one after it is
     * downloaded to the voice cache (a repeat finds the cached file at once).
     */
    public void startPlayVoice() {
        if (mActivity == null || mMessage == null) {
            return;
        }
        String fileUrl = MessageUtils.getVoiceFileUrl(mMessage.getMsgContent());
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        // Captures the message so a download that finishes after this view was rebound to another
        // message can be told apart from the current one.
        final MsgEntity message = mMessage;
        File local = new File(fileUrl);
        // When the URL is a path naming an existing file, such as a voice sent from this device,
        // the voice plays without any download.
        if (local.isFile()) {
            playVoice(message, fileUrl);
            return;
        }
        DownloadUtils.downloadVoiceFile(context, fileUrl, new OnDownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadSuccess(String url, final String localPath) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Plays only if the page is still resumed and the view still shows the
                        // same message object; otherwise the finished download is not played.
                        if (mActivity != null && mActivity.isMyResumed() && message == mMessage) {
                            playVoice(message, localPath);
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity != null) {
                            mActivity.displayToast("语音下载失败");
                        }
                    }
                });
            }
        });
    }

    private void playVoice(MsgEntity message, String localPath) {
        // the stored voice mode: true plays through the earpiece
        boolean isEarpiece = YunxinPreferenceUtil.getVoiceMode(context, false);
        // Sets the current message first so the tap handler and showMessage can match it, then the
        // listener, then starts playing with the mode read just above.
        VoicePlayManager.getInstance(mActivity).setCurrentVoiceMsg(message)
                .setVoicePlayListener(voicePlayListener)
                .startPlayVoice(localPath, isEarpiece);
    }

    /**
     * 听筒播放: stores the earpiece mode and restarts a voice that is playing in it.
     */
    @Override
    public void voiceEarpiece() {
        if (mActivity != null) {
            mActivity.displayToast("已切换到听筒模式");
        }
        // Stores the mode before the restart, so startPlayVoice reaches playVoice and reads the
        // new earpiece value.
        YunxinPreferenceUtil.setVoiceMode(context, true);
        // The restart plays this view's own message from the beginning in the new mode.
        if (mActivity != null && VoicePlayManager.getInstance(mActivity).voiceIsPlaying()) {
            startPlayVoice();
        }
    }

    /**
     * 扬声器播放: stores the speaker mode and restarts a voice that is playing in it.
     */
    @Override
    public void voiceSpeaker() {
        if (mActivity != null) {
            mActivity.displayToast("已切换到扬声器模式");
        }
        // Same order as voiceEarpiece: false (speaker) is stored first so the restart picks it up.
        YunxinPreferenceUtil.setVoiceMode(context, false);
        if (mActivity != null && VoicePlayManager.getInstance(mActivity).voiceIsPlaying()) {
            startPlayVoice();
        }
    }
}
