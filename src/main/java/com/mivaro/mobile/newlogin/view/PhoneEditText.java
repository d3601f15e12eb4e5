/*
 * Formats phone-number input as groups of 3, 4 and 4 digits, with separator spaces at indices 3
 * and 8. The input filters refuse a lone typed space or newline and cap the text at 13 characters,
 * which is 11 digits plus 2 spaces. onTextChanged overrides the text view's own hook, so it runs
 * on every edit: it rebuilds the text with spaces in place and repositions the cursor.
 * afterTextChanged forwards the edited text to phoneListener when one is set.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 自带空格的editText
 */
public class PhoneEditText extends AutoCompleteTextView implements TextWatcher {
    public static ChangeQuickRedirect patchRedirect;
    private CustomAccountViewForDx.LoginPhoneListener phoneListener;

    public void setPhoneListener(CustomAccountViewForDx.LoginPhoneListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    public PhoneEditText(Context context) {
        super(context);
        initFilters();
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilters();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFilters();
    }

    private void initFilters() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11288, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A filter returning "" drops the inserted text; returning null keeps it unchanged.
        setFilters(new InputFilter[]{new InputFilter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.text.InputFilter
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, patchRedirect, false, 11293, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
                if (result.isSupported) {
                    return (CharSequence) result.result;
                } else if (" ".equals(source.toString()) || source.toString().contentEquals("\n") || dstart == 13) {
                    return "";
                } else {
                    return null;
                }
            }
        }, new InputFilter.LengthFilter(13)});
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{sequence, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, 11289, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onTextChanged(sequence, start, before, count);
        // Empty or null text has nothing to format.
        if (sequence == null || sequence.length() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sequence.length(); i++) {
            // Indices 3 and 8 are kept even when they hold a space, because they are the separator
            // slots; a space anywhere else is dropped.
            if (i == 3 || i == 8 || sequence.charAt(i) != ' ') {
                sb.append(sequence.charAt(i));
                // When the builder reaches length 4 or 9 with a digit last, a space goes in before
                // that digit. Example: typing 1 after "138" gives "1381", which becomes "138 1".
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }
        // setText re-enters this method. The second pass finds the text already formatted and
        // stops here, which ends the recursion.
        if (!sb.toString().equals(sequence.toString())) {
            // Example: typing that 1 gives start 3 and before 0, so index starts at 4; a space now
            // sits at 3, so it becomes 5, just after the digit. Deleting the space in "138 1"
            // gives start 3 and before 1; the space is restored and index becomes 3, just before
            // it.
            int index = start + 1;
            if (start < sb.length() && sb.charAt(start) == ' ') {
                if (before == 0) {
                    index++;
                } else {
                    index--;
                }
            } else if (before == 1) {
                index--;
            }
            setText(sb.toString());
            // Math.min keeps the cursor inside the rebuilt text.
            setSelection(Math.min(index, sb.length()));
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 11290, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.phoneListener != null) {
            this.phoneListener.onTextChanged(s);
        }
    }
}
