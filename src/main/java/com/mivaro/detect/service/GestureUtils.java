package com.mivaro.detect.service;

import android.util.Base64;

import java.util.LinkedList;

/**
 * The latest gestures (touch down and up) that DetectHandler saw, handed out as the detect
 * parameter: "time,action,x,y,pressure;" per touch, Base64.
 */
public class GestureUtils {
    static final int MAX_GESTURES = 30;
    private static final LinkedList<String> gestures = new LinkedList<>();

    static synchronized void add(String gesture) {
        gestures.add(gesture);
        if (gestures.size() > MAX_GESTURES) {
            gestures.removeFirst();
        }
    }

    public static synchronized String getParam() {
        StringBuilder builder = new StringBuilder();
        for (String gesture : gestures) {
            builder.append(gesture);
        }
        return Base64.encodeToString(builder.toString().getBytes(), Base64.NO_WRAP);
    }
}
