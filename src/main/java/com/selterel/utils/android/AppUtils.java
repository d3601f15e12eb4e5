package com.selterel.utils.android;

import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class AppUtils {

    /**
     * After an Activity is destroyed: clears the views the input method manager still holds, so
     * the destroyed Activity can be collected.
     */
    public static void release(Application application) {
        InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(imm, null);
            } catch (Throwable ignored) {
                // the field is not present on this platform version
            }
        }
    }
}
