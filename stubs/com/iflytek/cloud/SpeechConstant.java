package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK (not served): the parameter names the app sets on a
 * recognizer.
 */
public class SpeechConstant {
    public static final String APPID = "appid";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String RESULT_TYPE = "result_type";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
    public static final String ASR_AUDIO_PATH = "asr_audio_path";
}
