/*
 * A press-and-hold voice recorder panel for a chat conversation. A touch on the record button
 * starts a VoiceRecorder on DOWN, shows a cancel popup while the finger is above the button, and
 * on UP either discards the recording, sends it, or shows a too-short popup. The recorder's
 * failures and count values come back through micImageHandler. That handler updates the time label
 * and the countdown tip, and when the count runs out it stops and sends the recording itself. The
 * isSend flag is shared by both paths, so a release does not stop a recording the countdown
 * already sent. openVoice must run first to supply the activity and conversation, and a
 * RecordListener receives tip texts and finished recordings.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.helper.media.VoicePlayManager;
import com.mivaro.mobile.yunxin.ui.helper.media.VoiceRecorder;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.view.record.LineWaveVoiceView;

public class YXChatRecordVoiceView extends FrameLayout {
    /**
     * Robust patch hook: when a loaded patch reports a method as supported, that method's
     * PatchProxy check returns early and the patch's result replaces the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delayed message that dismisses the too-short popup; the handler hides it when this arrives.
     */
    private static final int MSG_CANCEL_VOICE_SHORT_TIP = 1;
    /**
     * Posted by the recorder's onFailed callback and turned into a reset of the tip text.
     */
    private static final int MSG_RECORD_FAILED = 128;

    private TextView mRecordTimeTV;
    private ImageView mRecordIV;
    protected LineWaveVoiceView mWaveVoiceView;

    /**
     * Last arg1 taken from a count message; -1 means no count has arrived, and messages carrying
     * -1 are ignored.
     */
    protected int recordCountTime = -1;
    private RecordListener mListener;
    /**
     * Set once the countdown has stopped and sent the recording through sendTimeoutMsg. It is
     * reset on each ACTION_DOWN, so ACTION_UP and ACTION_CANCEL can tell they must not stop or
     * discard it again.
     */
    protected boolean isSend;
    private SuningBaseActivity mActivity;
    protected ConversationEntity mConversation;
    protected VoiceRecorder voiceRecorder;

    private PopupWindow mVoiceShortPop; // 文字提示语音过短弹框
    /**
     * Popup shown while the finger is dragged above the record button; built lazily and dropped
     * again when hidden.
     */
    private PopupWindow mVoiceCancelPop;

    /**
     * Passed to startRecording; a failure is posted to micImageHandler rather than handled in
     * place, so the tip reset runs on the handler's looper.
     */
    protected VoiceRecorder.OnVoiceRecordListener voiceRecordListener = new VoiceRecorder.OnVoiceRecordListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFailed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30287, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            micImageHandler.sendEmptyMessage(MSG_RECORD_FAILED);
        }
    };

    public YXChatRecordVoiceView(Context context) {
        this(context, null);
    }

    public YXChatRecordVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, including micImageHandler, run before this body, so the recorder is
     * handed an already built handler.
     */
    public YXChatRecordVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        voiceRecorder = new VoiceRecorder(audioManager, micImageHandler);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflates into this view itself, so the ids below are found among the children just
        // added.
        LayoutInflater.from(getContext()).inflate(R.layout.item_chat_record_voice_view, this);
        mRecordTimeTV = findViewById(R.id.chat_tools_record_time_tv);
        mRecordIV = findViewById(R.id.chat_tools_record_iv);
        mWaveVoiceView = findViewById(R.id.horvoiceview);
        initListener();
    }

    /**
     * Must be called before a press: the activity backs toasts and the voice player, and the
     * conversation's channel id is passed to startRecording.
     */
    public void openVoice(SuningBaseActivity activity, ConversationEntity conversation) {
        if (PatchProxy.proxy(new Object[]{activity, conversation}, this, changeQuickRedirect, false, 30273, new Class[]{SuningBaseActivity.class, ConversationEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        mActivity = activity;
        mConversation = conversation;
        setVisibility(VISIBLE);
    }

    public void closeVoice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30274, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setVisibility(GONE);
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mRecordIV.setOnTouchListener(new PressToSpeakListen());
    }

    /***
     * 显示录音时间的倒计时
     * @param time
     */
    private void showRecordTime(int time) {
        if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 30276, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.d("time " + time);
        // The shown value is 61 minus the count: arg1 2 gives 00:59 and arg1 55 gives 00:06; a
        // count of 61 or more gives zero or less and leaves the label unchanged.
        int recordTime = 61 - time;
        String timeStr;

        if (recordTime > 0) {
            // One-digit values get a leading zero; values stay at most 59 because the only caller
            // passes counts above 1.
            timeStr = (recordTime < 10) ? ("00:0" + recordTime) : "00:" + recordTime;
            mRecordTimeTV.setText(timeStr);
        }
    }

    /**
     * 录音时间超过最大时长或者额外时长时， 发送消息
     */
    public void sendTimeoutMsg() {
        // Runs from the handler when the count reaches 1 or below. Unlike a normal release, a zero
        // or negative length is dropped with no popup or toast, and any exception from stopping
        // becomes the microphone permission toast.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30277, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideVoiceTooShortPop();
        updateRecordText(R.string.press_to_speak);
        try {
            int length = voiceRecorder.stopRecoding();
            if (length > 0) {
                // Reports a click event with a fixed code before handing over the recording; a
                // normal release runs the same pair.
                YunXinDepend.getInstance().setClickEvent("1430222");
                sendMessage();
            }
        } catch (Exception e) {
            displayToast("当您使用语音时需要系统授权麦克风访问权限");
        }

    }

    public void displayToast(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 30278, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing until openVoice has supplied an activity.
        if (mActivity != null) {
            mActivity.displayToast(content);
        }
    }

    /**
     * 显示语音时长太短的弹框
     */
    public void displayVoiceTooShortPop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30279, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismisses and drops a showing popup and clears a pending dismissal, so each call starts
        // a fresh two-second timer. A popup that was on screen is rebuilt below.
        hideVoiceTooShortPop();
        if (micImageHandler != null) {
            micImageHandler.removeMessages(MSG_CANCEL_VOICE_SHORT_TIP);
        }
        if (this.mVoiceShortPop == null) {
            View tmpView = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_hint, null);
            // The popup is a 120dp square, non-focusable, with a transparent background, and
            // outside touches are allowed.
            int width = DimenUtils.dip2px(getContext(), 120);
            this.mVoiceShortPop = new PopupWindow(tmpView, width, width);
            this.mVoiceShortPop.setFocusable(false);
            this.mVoiceShortPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.yx_transparent));
            this.mVoiceShortPop.setBackgroundDrawable(dw);
            this.mVoiceShortPop.setOutsideTouchable(true);
        }

        if (micImageHandler != null) {
            // Schedules the automatic dismissal two seconds ahead.
            micImageHandler.sendEmptyMessageDelayed(MSG_CANCEL_VOICE_SHORT_TIP, 2000L);
        }
        // Centered in this view's window and lifted 67dp above center.
        this.mVoiceShortPop.showAtLocation(YXChatRecordVoiceView.this, Gravity.CENTER, 0,
                -DimenUtils.dip2px(getContext(), 67));
    }

    public void displayVoiceCancelPop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.mVoiceCancelPop == null) {
            View tmpView = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_voice_cancel, null);
            int width = DimenUtils.dip2px(getContext(), 120);
            this.mVoiceCancelPop = new PopupWindow(tmpView, width, width);
            this.mVoiceCancelPop.setFocusable(false);
            this.mVoiceCancelPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.yx_transparent));
            this.mVoiceCancelPop.setBackgroundDrawable(dw);
            this.mVoiceCancelPop.setOutsideTouchable(true);
        }

        // ACTION_MOVE calls this for every move above the button, so nothing happens while the
        // popup is already up.
        if (!this.mVoiceCancelPop.isShowing()) {
            this.mVoiceCancelPop.showAtLocation(YXChatRecordVoiceView.this, Gravity.CENTER, 0,
                    -DimenUtils.dip2px(getContext(), 67));
        }
    }

    /**
     * 隐藏语音时长太短的弹框
     */
    private void hideVoiceTooShortPop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The field is nulled after dismissal, so the next display builds a new popup.
        if (this.mVoiceShortPop != null && this.mVoiceShortPop.isShowing()) {
            this.mVoiceShortPop.dismiss();
            this.mVoiceShortPop = null;
        }
    }

    private void hideVoiceCancelPop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same dismiss-and-drop rule as the too-short popup, so a later drag above the button
        // builds a fresh one.
        if (this.mVoiceCancelPop != null && this.mVoiceCancelPop.isShowing()) {
            this.mVoiceCancelPop.dismiss();
            this.mVoiceCancelPop = null;
        }
    }

    /**
     * 更新录音过程中的提示文字
     *
     * @param strId
     */
    public void updateRecordText(int strId) {
        if (PatchProxy.proxy(new Object[]{strId}, this, changeQuickRedirect, false, 30283, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The resource text goes to the listener's onShowVoiceTip; with no listener set, the tip
        // is dropped.
        if (mListener != null) {
            mListener.onShowVoiceTip(getResources().getString(strId));
        }
    }

    /**
     * Literal-text variant used by the touch handler for its fixed tips.
     */
    private void updateRecordText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 30284, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mListener != null) {
            mListener.onShowVoiceTip(text);
        }
    }

    public void sendMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30285, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hands the recorder object itself to the listener, and only after stopRecoding returned a
        // positive length.
        if (mListener != null) {
            mListener.onSendVoice(voiceRecorder);
        }
    }

    public void setRecordListener(RecordListener recordListener) {
        mListener = recordListener;
    }

    /**
     * Bound to the looper of the thread that constructs the view. It handles popup dismissal,
     * failure resets and the count messages read from arg1.
     */
    @SuppressLint("HandlerLeak")
    private Handler micImageHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleMessage(Message msg) {

            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 30288, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (msg.what == MSG_CANCEL_VOICE_SHORT_TIP) {
                hideVoiceTooShortPop();
            } else if (msg.what == MSG_RECORD_FAILED) {
                updateRecordText(R.string.press_to_speak);
            } else {
                // Count messages are ignored while the recorder is not recording, and also when
                // they carry -1.
                if (voiceRecorder != null && !voiceRecorder.isRecord()) {
                    return;
                }
                recordCountTime = msg.arg1;
                if (recordCountTime == -1) {
                    return;
                }
                // Counts above 1 update the label through showRecordTime; 1 or less shows 00:00.
                if (recordCountTime > 1) {
                    showRecordTime(recordCountTime);
                } else {
                    mRecordTimeTV.setText("00:00");
                }
                // From 11 down to 2 the tip shows the count minus one; for example, arg1 5 gives
                // the countdown text followed by 4”.
                if (recordCountTime < 12 && recordCountTime > 1) {
                    SuningLog.d("recordCountTime " + recordCountTime);
                    updateRecordText(getResources().getString(R.string.recoding_count_down) + " " + (recordCountTime - 1) + "”");
                }
                // At 1 or less the recording is stopped and sent. isSend is set before sending, so
                // later count messages and the coming release skip a second stop.
                if (recordCountTime <= 1 && !isSend) {
                    isSend = true;
                    sendTimeoutMsg();
                    mWaveVoiceView.setVisibility(GONE);
                    mRecordTimeTV.setVisibility(GONE);
                }
            }
        }
    };

    /**
     * Touch handler on the record button that drives recording start, cancel-by-drag and release.
     */
    class PressToSpeakListen implements OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean onTouch(View v, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 30289, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on DOWN means this listener gets none of the gesture's later
                    // events.
                    if (!FilesUtils.isSDCardMounted()) {
                        displayToast("无法访问SD卡");
                        return false;
                    }

                    mRecordTimeTV.setVisibility(VISIBLE);
                    mWaveVoiceView.setVisibility(VISIBLE);
                    mRecordTimeTV.setText("00:00");
                    // The wave view is tied to the recorder before recording starts.
                    mWaveVoiceView.startRecord(voiceRecorder);

                    isSend = false;
                    try {
                        v.setPressed(true);
                        // Any playing voice message is stopped first, so playback and recording do
                        // not run together.
                        if (VoicePlayManager.getInstance(mActivity).voiceIsPlaying()) {
                            VoicePlayManager.getInstance(mActivity).stopPlayVoice();
                        }
                        voiceRecorder.startRecording(mConversation.getChannelId(), voiceRecordListener);
                        updateRecordText("手指上滑，取消发送");
                        return true;
                    } catch (Exception e) {
                        v.setPressed(false);
                        if (voiceRecorder != null) {
                            voiceRecorder.discardRecording();
                        }
                        displayToast("当您使用语音时需要系统授权麦克风访问权限");
                        updateRecordText("按住说话");
                        return false;
                    }
                case MotionEvent.ACTION_UP:
                    updateRecordText("按住说话");
                    v.setPressed(false);
                    hideVoiceCancelPop();

                    // A negative y means the finger was lifted above the button's top edge, which
                    // cancels: the recording is discarded instead of sent.
                    if (event.getY() < 0) {
                        // 放弃录音
                        if (voiceRecorder != null) {
                            voiceRecorder.discardRecording();
                        }
                    } else {
                        // Skipped when the countdown already sent this recording.
                        if (!isSend) {
                            try {
                                int length = voiceRecorder.stopRecoding();
                                // A positive length sends; -1011 is shown as the microphone
                                // permission toast; any other result shows the too-short popup.
                                if (length > 0) {
                                    YunXinDepend.getInstance().setClickEvent("1430222");
                                    sendMessage();
                                } else if (length == -1011) {
                                    displayToast("当您使用语音时需要系统授权麦克风访问权限");
                                } else {
                                    displayVoiceTooShortPop();
                                }
                            } catch (Exception e) {
                                displayToast("当您使用语音时需要系统授权麦克风访问权限");
                            }
                        }
                    }

                    // This reset runs on every release path, whether the recording was cancelled,
                    // sent or too short.
                    updateRecordText(R.string.press_to_speak);
                    mWaveVoiceView.stopRecord();
                    mWaveVoiceView.setVisibility(GONE);
                    mRecordTimeTV.setVisibility(GONE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging above the button shows the cancel popup and dragging back hides it,
                    // matching the release rule that y below zero cancels.
                    if (event.getY() < 0) {
                        displayVoiceCancelPop();
                    } else {
                        hideVoiceCancelPop();
                    }
                    return true;
                // A system cancel discards the recording unless the countdown already sent it,
                // then resets the tip, wave and label like a release.
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    hideVoiceCancelPop();
                    if (voiceRecorder != null && !isSend) {
                        voiceRecorder.discardRecording();
                    }
                    updateRecordText(R.string.press_to_speak);
                    mWaveVoiceView.stopRecord();
                    mWaveVoiceView.setVisibility(GONE);
                    mRecordTimeTV.setVisibility(GONE);
                    return true;
                default:
                    return false;
            }
            return true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30286, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        hideVoiceTooShortPop();
        if (this.micImageHandler != null)
            this.micImageHandler.removeCallbacksAndMessages(null);
        if (this.voiceRecorder != null) {
            voiceRecorder.discardRecording();
        }
    }


    /**
     * Host callbacks: onSendVoice receives the recorder after a positive-length stop, and
     * onShowVoiceTip receives every tip text.
     */
    public interface RecordListener {
        void onSendVoice(VoiceRecorder voiceRecorder);

        void onShowVoiceTip(String text);
    }
}
