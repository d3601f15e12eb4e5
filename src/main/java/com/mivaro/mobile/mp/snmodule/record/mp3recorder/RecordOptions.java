/*
 * Holds the settings for one recording as a plain mutable bean: each field has only a getter and a
 * setter, so every value is read back exactly as it was set.
 */
package com.mivaro.mobile.mp.snmodule.record.mp3recorder;

import com.meituan.robust.ChangeQuickRedirect;

// 录音配置
public class RecordOptions {
    /**
     * This field is static, so one slot is shared by every instance, and no code in this class
     * reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int duration;// 录音时长
    private int sampleRate;// 采样率
    private int numberOfChannels;// 录音通道数
    private int encodeBitRate;// 编码码率
    private String format; // 音频格式
    private int frameSize; // 帧大小
    private String audioSource; // 录音的音频来源

    public int getDuration() {
        return duration;
    }

    /**
     * None of the setters check ranges, so zero, negative or null values are stored as given, and
     * fields never set stay at 0 or null.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getNumberOfChannels() {
        return numberOfChannels;
    }

    public void setNumberOfChannels(int numberOfChannels) {
        this.numberOfChannels = numberOfChannels;
    }

    public int getEncodeBitRate() {
        return encodeBitRate;
    }

    public void setEncodeBitRate(int encodeBitRate) {
        this.encodeBitRate = encodeBitRate;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    public String getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }
}
