/*
 * Wraps an optional EditText: the main constructor attaches a TextLimitWatcher that cuts the text
 * to 200 characters after every edit, and the class can also set the text and copy strings to the
 * system clipboard. With the no-argument constructor the field stays null, so setText does
 * nothing, while copyToClipboard still works because it needs only a Context.
 */
package com.mivaro.mobile.snsoda.share.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 管理 EditText，负责绑定到对应的控件
 *
 */
public class EditTextManager implements ITextManager {
    /**
     * Static redirect read first by each method; when PatchProxy reports the call as supported,
     * the method returns at once, with the proxy's result where it returns a value.
     */
    public static ChangeQuickRedirect patchRedirect;
    private EditText editText;

    private Button button;

    public EditTextManager(EditText editText, Button button) {
        this.editText = editText;
        this.button = button;
        if (editText != null) {
            // The watcher is attached before any setText call here, so text set through this class
            // is also held to 200 characters.
            editText.addTextChangedListener(new TextLimitWatcher(editText));
            editText.clearFocus();
        }
    }

    public EditTextManager() {
    }

    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 23063, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (editText == null) {
            return;
        }
        editText.setText(text);
    }

    public boolean copyToClipboard(Context context, String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, text}, this, patchRedirect, false, 23065, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (context == null) {
            return false;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return false;
        }
        // The clip gets a null label, and the text is passed on unchanged even when it is null or
        // empty.
        ClipData data = ClipData.newPlainText(null, text);
        manager.setPrimaryClip(data);
        return true;
    }

    /**
     * 限制输入内容不超过 200 个字符
     */
    static class TextLimitWatcher implements TextWatcher {
        public static ChangeQuickRedirect patchRedirect;
        private EditText editText;

        TextLimitWatcher(EditText editText) {
            this.editText = editText;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 23066, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            Editable editable = editText.getText();
            int len = editable.length();
            // Example: pasting so the text reaches 205 characters with the cursor at 203 keeps
            // characters 0 to 199 and moves the cursor to 200; a cursor at 50 stays at 50.
            if (len > 200) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                String newStr = str.substring(0, 200);
                // setText fires afterTextChanged again, but the new length is 200, which fails the
                // check above, so the trimming does not repeat.
                editText.setText(newStr);
                // The text is read again after setText so the cursor is placed in the content the
                // view now holds.
                editable = editText.getText();
                int newLen = editable.length();
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
            }
        }
    }
}
