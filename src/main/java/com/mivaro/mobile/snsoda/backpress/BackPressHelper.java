package com.mivaro.mobile.snsoda.backpress;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * What a screen does on the back key before it closes: the soft keyboard, if open, is hidden, so
 * it does not stay on the screen below.
 */
public class BackPressHelper {

    private final Activity activity;

    public BackPressHelper(Activity activity) {
        this.activity = activity;
    }

    public void handleBackPress() {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
