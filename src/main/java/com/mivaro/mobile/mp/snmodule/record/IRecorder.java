/*
 * Recorder contract that MP3Recorder implements. Setters configure the next recording, start and
 * resume may throw IOException, and status goes to an OnRecorderStatusListener.
 */
package com.mivaro.mobile.mp.snmodule.record;

import java.io.IOException;

/**
 * 录音器:录音参数设置与开始、暂停、继续、结束
 */
public interface IRecorder {

    void setDuration(int duration);

    void setSampleRate(int sampleRate);

    void setNumberOfChannels(int numberOfChannels);

    void setEncodeBitRate(int encodeBitRate);

    void setFrameSize(int frameSize);

    void setAudioSource(String audioSource);

    void setOnRecorderStatusListener(OnRecorderStatusListener listener);

    void start() throws IOException;

    void pause();

    void resume() throws IOException;

    void stop();
}
