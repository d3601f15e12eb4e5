package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek MSC SDK (not served). The speech engine is native and online, so this
 * recognizer keeps its parameters and session state but recognizes nothing: creating it reports
 * ENGINE_UNAVAILABLE to the InitListener, and a session started on it is refused with that code.
 */
public class SpeechRecognizer {

    /** The code given to InitListener: no speech engine on this device. */
    public static final int ENGINE_UNAVAILABLE = 21001;

    private final Map<String, String> parameters = new HashMap<String, String>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(ENGINE_UNAVAILABLE);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return ENGINE_UNAVAILABLE;
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean destroy() {
        parameters.clear();
        return true;
    }
}
