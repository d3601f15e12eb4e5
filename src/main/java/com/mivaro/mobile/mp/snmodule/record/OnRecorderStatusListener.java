/*
 * Recorder events: onStop carries the recorded file path and onError a message.
 */
package com.mivaro.mobile.mp.snmodule.record;

/**
 * 录音状态回调
 */
public interface OnRecorderStatusListener {

    void onStart();

    void onPause();

    void onFrameRecorded(short[] frameBuffer, boolean isLastFrame);

    void onStop(String tempFilePath);

    void onError(String errmsg);
}
