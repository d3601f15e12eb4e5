package com.mivaro.mobile.yunxin.ui.helper.media;

import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;

import java.io.File;

/**
 * Records a voice message (AMR) into the voice cache for at most 60 seconds. While recording it
 * sends the handler one message a second whose arg1 counts down from 61 to 1; the handler's
 * owner sends the recording when it reaches 1.
 */
public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";

    /** What the countdown messages carry (the handler's own codes are 1 and 128). */
    private static final int MSG_RECORD_TICK = 0;

    private static final int MAX_COUNT = 61;

    /** stopRecoding's answer when the microphone gave nothing (no permission). */
    public static final int ERROR_NO_PERMISSION = -1011;

    private final AudioManager audioManager;
    private final Handler handler;
    private MediaRecorder recorder;
    private boolean isRecording;
    private long startTime;
    private String voiceFilePath;
    private int tickGeneration;

    public interface OnVoiceRecordListener {
        void onFailed();
    }

    public VoiceRecorder(AudioManager audioManager, Handler handler) {
        this.audioManager = audioManager;
        this.handler = handler;
    }

    /**
     * Starts recording into a new file named after the channel and the time; the listener hears
     * a recorder error. Throws when the microphone cannot be opened.
     */
    public void startRecording(String channelId, final OnVoiceRecordListener listener) throws Exception {
        discardRecording();
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        voiceFilePath = FilesUtils.cacheVoiceDirectory() + channelId + "_" + System.currentTimeMillis() + ".amr";
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voiceFilePath);
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                SuningLog.w(TAG, "_fun#startRecording: recorder error " + what);
                discardRecording();
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
        recorder.prepare();
        recorder.start();
        isRecording = true;
        startTime = System.currentTimeMillis();
        scheduleTick(MAX_COUNT);
    }

    private void scheduleTick(final int count) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(MSG_RECORD_TICK);
        message.arg1 = count;
        handler.sendMessage(message);
        if (count > 1) {
            final int generation = tickGeneration;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRecording && generation == tickGeneration) {
                        scheduleTick(count - 1);
                    }
                }
            }, 1000);
        }
    }

    /** Stops and deletes the recording. */
    public void discardRecording() {
        release();
        if (voiceFilePath != null) {
            File file = new File(voiceFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Stops the recording and answers its length in seconds: 0 for less than a second (the file
     * is deleted), ERROR_NO_PERMISSION when no sound was written.
     */
    public int stopRecoding() {
        if (!isRecording) {
            return 0;
        }
        release();
        File file = new File(voiceFilePath);
        if (!file.exists() || file.length() == 0) {
            return ERROR_NO_PERMISSION;
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (seconds < 1) {
            file.delete();
            return 0;
        }
        return seconds;
    }

    private void release() {
        isRecording = false;
        tickGeneration++;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                SuningLog.w(TAG, "_fun#release: stop failed " + e);
            }
            recorder.release();
            recorder = null;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    public boolean isRecord() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    /** The loudest sound since the last call (0 to 32767), 0 when not recording. */
    public float getMaxAmplitude() {
        if (recorder == null || !isRecording) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude();
        } catch (Exception e) {
            return 0;
        }
    }
}
