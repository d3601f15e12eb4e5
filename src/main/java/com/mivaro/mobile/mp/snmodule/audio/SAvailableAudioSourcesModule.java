/*
 * Reports a fixed list of audio input source names to JavaScript through a success callback.
 */
package com.mivaro.mobile.mp.snmodule.audio;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.mivaro.mobile.mp.snmodule.SBaseModule;

import java.util.ArrayList;
import java.util.List;

/**
 * <h3>功能：音频输入源</h3>
 * <br/>
 */

public class SAvailableAudioSourcesModule extends SBaseModule {
    public SAvailableAudioSourcesModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SAvailableAudioSourcesModule";
    }

    @ReactMethod
    public void getAvailableAudioSources(Callback successCallback, Callback failCallback) {
        // With a null success callback nothing is reported.
        if (successCallback != null) {
            List<Object> audioSources = new ArrayList<>();
            // The list is the same on every call and does not query the device.
            audioSources.add("auto");
            audioSources.add("mic");
            audioSources.add("camcorder");
            WritableMap map = Arguments.createMap();
            // JavaScript receives {audioSources: ["auto", "mic", "camcorder"]}.
            map.putArray("audioSources", Arguments.fromList(audioSources));
            successCallback.invoke(map);
        }
    }
}
