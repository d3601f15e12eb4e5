/*
 * Passes committed text on only when the whole commit falls into one allowed class. The classes
 * are CJK ideographs in U+4E00–U+9FA5, ASCII letters with spaces and slashes, or digits. Anything
 * else shows a toast and is refused.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;

public class ChineseAlphanumericInputConnection
        extends InputConnectionWrapper implements InputConnection {
    private Context context;

    public ChineseAlphanumericInputConnection(InputConnection target, boolean mutable, Context context) {
        super(target, mutable);
        this.context = context;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {

        // Each pattern must cover the whole text on its own. So "张三", "Li /Wang" and "123" pass,
        // but a mixed commit such as "a1" or "张a" is refused. The digit pattern uses "*", so an
        // empty commit is accepted.
        if (!text.toString().matches("[\u4E00-\u9FA5]+") &&
                !text.toString().matches("[a-zA-Z /]+") &&
                !text.toString().matches("[0-9]*")) {
            try {
                SuningToast.showMessage(context,
                        context.getString(R.string.micro_edit_char_error));
            } catch (Exception e) {
                SuningLog.e("LimitEditText", "displayToast:" + e.toString());
            }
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
