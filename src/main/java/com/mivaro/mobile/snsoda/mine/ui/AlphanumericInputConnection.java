/*
 * Passes committed text to the wrapped connection only when it is made up entirely of ASCII
 * letters, digits, hyphens and underscores. Any other commit shows a toast and is refused. Key
 * events and selection changes are forwarded unchanged.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;

public class AlphanumericInputConnection
        extends InputConnectionWrapper implements InputConnection {
    private Context context;

    public AlphanumericInputConnection(InputConnection target, boolean mutable, Context context) {
        super(target, mutable);
        this.context = context;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // Each pattern must match the whole text. So "a_1-B" passes, while "a b", "é" or an empty
        // commit is refused, because "+" needs at least one character.
        if (!text.toString().matches("[-_a-zA-Z0-9]+")
                && !text.toString().matches("^[a-zA-Z]+")) {
            try {
                // A failed toast is only logged, so the commit is still refused.
                SuningToast.showMessage(context,
                        context.getString(R.string.micro_edit_char_error));
            } catch (Exception e) {
                SuningLog.e("LimitEditText", "displayToast:" + e.toString());
            }
            // Returning false reports that the text was not committed, and nothing reaches the
            // wrapped connection.
            return false;
        }
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean setSelection(int start, int end) {
        return super.setSelection(start, end);
    }
}
