/*
 * Keeps a pending selection range, a flag for whether the view should be pushed up when the
 * keyboard shows, and a keyboard-hide callback on a React edit text. The setters only store the
 * selection ends; checkAndSetSelection applies them to the current text and then clears them, so
 * callers set both ends before calling it. drawableStateChanged runs the parent logic but logs any
 * exception instead of letting it propagate.
 */
package com.mivaro.mobile.mp.snview.textinput;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.views.textinput.ReactEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.util.SMPLog;

import javax.annotation.Nullable;

public class TextInput extends ReactEditText {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Integer mSelectionStart;
    private Integer mSelectionEnd;
    /**
     * Defaults to true, so the view is pushed up unless it is turned off.
     */
    private boolean mAdjustPosition = true;
    private Callback mKeyboardHideCallback;

    public TextInput(Context context) {
        super(context);
        // Removes the default background drawable so that only the styling from the view's props
        // shows.
        setBackground(null);
        // 消除文字上下空隙
        setIncludeFontPadding(false);
    }

    public void setSelectionStart(@Nullable Integer selectionStart) {
        this.mSelectionStart = selectionStart;
    }

    public void setSelectionEnd(@Nullable Integer selectionEnd) {
        this.mSelectionEnd = selectionEnd;
    }

    /**
     * 处理光标位置
     */
    public void checkAndSetSelection() {
        // When the PatchProxy call reports the call as supported, the method returns early and
        // skips its own body; every method here that calls PatchProxy follows this pattern.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10621, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }

        String fontText = getText().toString();
        // When the text is empty or the range is invalid, the stored ends are kept, so a later
        // call can still apply them once the text is long enough.
        if (!TextUtils.isEmpty(fontText) && checkSelection(fontText.length())) {
            setSelection(mSelectionStart, mSelectionEnd);
            // Clearing both ends makes each stored range apply once, and a second call does
            // nothing until new ends are set.
            mSelectionStart = null;
            mSelectionEnd = null;
        }
    }

    private boolean checkSelection(int textLength) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[]{textLength}, this, changeQuickRedirect, false, 10622,
                        new Class[]{int.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Both ends must be set, non-negative and ordered, and the end must not exceed the length.
        // For example, with "abcde" (length 5), end 5 passes but end 6 is rejected.
        return !(mSelectionStart == null || mSelectionEnd == null || mSelectionStart < 0
                || mSelectionEnd < 0 || mSelectionStart > mSelectionEnd || mSelectionEnd > textLength);
    }

    public void setAdjustPosition(boolean adjustPosition) {
        this.mAdjustPosition = adjustPosition;
    }

    /**
     * 是否需要自动上推
     */
    public boolean isAdjustPosition() {
        return mAdjustPosition;
    }

    /**
     * 收起键盘回调
     */
    public Callback getKeyboardHideCallback() {
        return mKeyboardHideCallback;
    }

    public void setKeyboardHideCallback(Callback keyboardHideCallback) {
        this.mKeyboardHideCallback = keyboardHideCallback;
    }

    @Override
    public void drawableStateChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10623, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }

        try {
            // Exceptions from the parent state update are logged and swallowed.
            super.drawableStateChanged();
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }
    }
}
