/*
 * Opens or closes the input method for a given view through the system InputMethodManager. A null
 * view, or a manager that cannot be obtained, makes either call do nothing.
 */
package com.mivaro.mobile.snsoda.category.prefs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a search input.
 */
public class KeyboardUtils {

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view takes focus first, since the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closing works through the token of the window the view is attached to.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
