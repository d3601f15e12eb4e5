/*
 * Plays one chat message's voice clip from a play/pause icon, using a locally cached file when one
 * exists and otherwise downloading the clip first. setData must run before any click, because
 * every playback path returns early while the activity, presenter, message or content bean is
 * null. A click calls startPlayVoice, which either goes straight to playVoice or starts a
 * download; the download's success callback stores the path and calls startPlayVoice again.
 * Playback goes through VoicePlayManager, whose listener callbacks post START, STOP or
 * VOICE_SPEAKER to a Handler that swaps the icon and runs or halts the wave animation. Each method
 * first asks PatchProxy and skips its own body when the result reports isSupported.
 */
package com.mivaro.mobile.yunxin.ui.view.message.voicetext;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.helper.download.DownloadUtils;
import com.mivaro.mobile.yunxin.ui.helper.download.OnDownloadListener;
import com.mivaro.mobile.yunxin.ui.helper.media.VoicePlayManager;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.io.File;

/**
 * 语音播放控件
 * */
public class VoicePlayView extends FrameLayout implements OnDownloadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handler message codes: START shows the pause icon with the wave running, and STOP shows the
     * play icon with the wave stopped.
     */
    private static final int START = 1;
    private static final int STOP = 2;
    protected SuningBaseActivity mActivity;
    protected YXChatPresenter mPresenter;
    protected Context context;
    private VoiceTextContentBean mVoiceTextContent;
    /**
     * Local path of the clip, last resolved from the bean or from a finished download; playVoice
     * refuses to play while it is empty.
     */
    private String mVoiceMsgLocalPath;
    private ImageView mVoicePlayIcon;
    private TextView mVoiceTextTimeTV;
    private WaveVoiceView mWaveView;
    /**
     * The Handler is bound to the looper of the thread that builds the view, so icon and wave
     * changes run on that thread whichever thread posts the code. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean handleMessage(Message msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect,
                    false, 33752, new Class[]{Message.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
            switch (msg.what) {
                case START:
                    mVoicePlayIcon.setImageResource(R.drawable.icon_voice_text_pause);
                    mWaveView.startVoice();
                    break;
                case STOP:
                    mVoicePlayIcon.setImageResource(R.drawable.icon_voice_text_play);
                    mWaveView.stopVoice();
                    break;
                case VOICE_SPEAKER:
                    toastVoiceSpeaker();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 扬声器模式提示
     * */

    private static final int VOICE_SPEAKER = 3;
    /**
     * playVoice registers this listener with the manager. It only posts codes to the handler, so
     * every UI change happens on the handler's thread.
     */
    VoicePlayManager.VoicePlayListener mVoicePlayListener = new VoicePlayManager.VoicePlayListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void voicePlayStart() {
            if (!PatchProxy
                    .proxy(new Object[0], this, changeQuickRedirect, false, 33754, new Class[0], Void.TYPE)
                    .isSupported) {
                handler.sendEmptyMessage(START);
            }
        }

        @Override
        public void voicePlayStop() {
            if (!PatchProxy
                    .proxy(new Object[0], this, changeQuickRedirect, false, 33755, new Class[0], Void.TYPE)
                    .isSupported) {
                handler.sendEmptyMessage(STOP);
            }
        }

        @Override
        public void voicePlayBySpeaker() {
            if (!PatchProxy
                    .proxy(new Object[0], this, changeQuickRedirect, false, 33756, new Class[0], Void.TYPE)
                    .isSupported) {
                final Message message = new Message();
                message.what = VOICE_SPEAKER;
                handler.sendMessageDelayed(message, 500);
            }
        }
    };
    /**
     * The message this view shows. It is compared by reference with the manager's current message
     * to tell whether playback belongs to this view.
     */
    private MsgEntity mMessage;

    public VoicePlayView(Context context) {
        this(context, null);
    }

    public VoicePlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this FrameLayout and wires the icon. The click handler reads
     * mActivity and mMessage, so it depends on setData having filled them.
     */
    public VoicePlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_chat_voice_play_view, this);
        mVoicePlayIcon = (ImageView) findViewById(R.id.voicePlayIcon);
        mVoiceTextTimeTV = (TextView) findViewById(R.id.voiceTextTimeTV);
        mWaveView = (WaveVoiceView) findViewById(R.id.waveView);
        mVoicePlayIcon.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33753,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 语音业务开关关闭时不播放
                if (!YunXinSwitch.getConfigVideoVoiceSwitch(mActivity)) {
                    mActivity.displayToast("语音业务暂时关闭，无法播放");
                    return;
                }
                // A tap pauses only when this exact message object is current and still playing.
                // In any other case, including another message being played, the tap starts this
                // one.
                if (mMessage == VoicePlayManager.getInstance(mActivity).getCurrentVoiceMsg()
                        && VoicePlayManager.getInstance(mActivity).voiceIsPlaying()) {
                    VoicePlayManager.getInstance(mActivity).stopPlayVoice();
                } else {
                    startPlayVoice();
                }
            }
        });
    }


    /**
     * 点击播放语音
     */
    private void startPlayVoice() {
        // Steps run in this order: the bean's local path first, then the network check, then a
        // download. If a path such as /x/a.amr exists as a file, no network is needed.
        if (!PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 33743, new Class[0], Void.TYPE)
                .isSupported) {
            // Returns silently when setData has not supplied everything, or when the bean has no
            // remote URL, even if a local file could play.
            if (mActivity == null || mMessage == null || mPresenter == null
                    || mVoiceTextContent == null || mVoiceTextContent.getVoiceUrl() == null) {
                return;
            }

            mVoiceMsgLocalPath = mVoiceTextContent.getLocalVoiceUrl();

            if (!TextUtils.isEmpty(mVoiceMsgLocalPath)) {
                File localVoiceFile = new File(mVoiceMsgLocalPath);
                // A path that exists but is a directory falls through to the network check and
                // download.
                if (localVoiceFile.exists() && localVoiceFile.isFile()) {
                    playVoice();
                    return;
                }
            }
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                mActivity.displayToast("网络连接失败，请检查网络设置");
                return;
            }
            //发起下载网络语音
            String voiceUrl = mVoiceTextContent.getVoiceUrl();
            // This view is the download listener; onDownloadSuccess later feeds the new path back
            // into startPlayVoice.
            DownloadUtils.downloadVoiceFile(context, voiceUrl, this);
        }
    }

    /**
     * 播放本地语音文件
     */
    private void playVoice() {
        if (!PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 33744, new Class[0], Void.TYPE)
                .isSupported) {
            if (mActivity == null || mMessage == null || mPresenter == null
                    || mVoicePlayListener == null || TextUtils.isEmpty(mVoiceMsgLocalPath)) {
                return;
            }
            // 读取听筒或扬声器播放声音
            boolean isSpeaker = YunxinPreferenceUtil.getVoiceMode(context, false);
            // The current message and listener are set on the manager before playback starts. This
            // ties later callbacks and the click check to this view's message.
            VoicePlayManager.getInstance(mActivity).setCurrentVoiceMsg(mMessage)
                    .setVoicePlayListener(mVoicePlayListener)
                    .startPlayVoice(mVoiceMsgLocalPath, isSpeaker);

        }
    }

    /**
     * 转换为扬声器模式提示
     */
    public void toastVoiceSpeaker() {
        if (!PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 33745, new Class[0], Void.TYPE)
                .isSupported) {
            if (mActivity != null) {
                mActivity.displayToast("已切换到扬声器模式");
            }
        }
    }

    /**
     * 设置数据
     */
    public void setData(SuningBaseActivity activity, YXChatPresenter presenter, Context context, MsgEntity msg, VoiceTextContentBean voiceTextContentBean) {
        // Stores the collaborators and sets the icon to match the manager: START only when this
        // exact message is current and playing, otherwise STOP. A duration of "12" is shown as
        // 12's.
        if (!PatchProxy.proxy(new Object[]{activity, presenter, context, msg, voiceTextContentBean},
                this, changeQuickRedirect, false, 33746, new Class[]{SuningBaseActivity.class, YXChatPresenter.class,
                Context.class, MsgEntity.class, VoiceTextContentBean.class}, Void.TYPE).isSupported) {
            mActivity = activity;
            mPresenter = presenter;
            this.context = context;
            mVoiceTextContent = voiceTextContentBean;
            mMessage = msg;
            mVoiceTextTimeTV.setText(mVoiceTextContent.getFileDuration() + "'s");
            if (mMessage != VoicePlayManager.getInstance(mActivity).getCurrentVoiceMsg()) {
                handler.sendEmptyMessage(STOP);
            } else if (VoicePlayManager.getInstance(mActivity).voiceIsPlaying()) {
                handler.sendEmptyMessage(START);
            } else {
                handler.sendEmptyMessage(STOP);
            }
        }
    }

    /**
     * Shows the speaker toast and writes false to the voice-mode preference. If the manager
     * reports any clip playing, it then calls startPlayVoice for this view's message, and
     * playVoice reads the new mode.
     */
    public void voiceSpeaker() {
        if (!PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 33747, new Class[0], Void.TYPE)
                .isSupported) {
            toastVoiceSpeaker();
            // 更改喇叭、听筒标记
            YunxinPreferenceUtil.setVoiceMode(context, false);
            if (VoicePlayManager.getInstance(mActivity).voiceIsPlaying()) {
                startPlayVoice();
            }
        }
    }

    /**
     * Mirrors voiceSpeaker: it shows the earpiece toast, writes true to the preference, and uses
     * the same restart rule.
     */
    public void voiceEarpiece() {
        if (!PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 33748, new Class[0], Void.TYPE)
                .isSupported) {
            toastVoiceEarpiece();
            // 更改喇叭、听筒标记
            YunxinPreferenceUtil.setVoiceMode(context, true);
            if (VoicePlayManager.getInstance(mActivity).voiceIsPlaying()) {
                startPlayVoice();
            }
        }
    }

    /**
     * Removes the cached clip file at the bean's local path. The delete result is not checked and
     * the bean keeps its path, so a later tap finds no file and downloads again.
     */
    public void confirmDelete() {
        if (!PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 33749, new Class[0], Void.TYPE)
                .isSupported) {
            if (mVoiceTextContent != null) {
                mVoiceMsgLocalPath = mVoiceTextContent.getLocalVoiceUrl();
                if (!TextUtils.isEmpty(mVoiceMsgLocalPath)) {
                    File file = new File(mVoiceMsgLocalPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    public void toastVoiceEarpiece() {
        if (!PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 33750, new Class[0], Void.TYPE)
                .isSupported) {
            if (mActivity != null) {
                mActivity.displayToast("已切换到听筒模式");
            }
        }
    }

    /**
     * Download progress is not shown.
     */
    @Override
    public void onDownloadProgress(int progress) {
    }

    /**
     * Acts only while the activity is resumed. Otherwise the new path is not stored, and the next
     * tap downloads the clip again.
     */
    @Override
    public void onDownloadSuccess(String url, String localPath) {
        if (!PatchProxy
                .proxy(new Object[]{url, localPath}, this, changeQuickRedirect, false, 33751,
                        new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            if (mActivity != null && mActivity.isMyResumed()) {
                mVoiceMsgLocalPath = localPath;
                // The path is written into the bean, and the bean is re-serialized into the
                // message content, so a later parse of this message finds the cached file.
                mVoiceTextContent.setLocalVoiceUrl(mVoiceMsgLocalPath);
                mMessage.setMsgContent(new Gson().toJson(mVoiceTextContent));
                mActivity.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy
                                .proxy(new Object[0], this, changeQuickRedirect, false, 33757,
                                        new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Re-checks the file on the UI thread before calling startPlayVoice, which
                        // now takes its local-file branch and plays at once.
                        File localVoiceFile = new File(mVoiceMsgLocalPath);
                        if (localVoiceFile.exists() && localVoiceFile.isFile()) {
                            startPlayVoice();
                        } else {
                            SuningLog.w("接收的语音不存在");
                        }
                    }
                });
            }
        }
    }

    /**
     * A failed download leaves the icon and all fields unchanged, and no message is shown.
     */
    @Override
    public void onDownloadFailed() {
    }

}
