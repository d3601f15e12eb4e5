/*
 * Manages the multi-line text area for JS: each prop is passed on to the TextArea, and listeners
 * turn text, focus and keyboard changes into focus, blur and line-count events. Keyboard height,
 * the text area that has focus and one confirm-bar popup are held on the manager and shared by
 * every text area it creates. A focus event goes out only while the keyboard height is positive,
 * so focus gained before the keyboard reports waits until onKeyboardHeightChanged sees the
 * keyboard go from hidden to shown. Blur, a height of zero or less, or a confirm-bar click
 * (through blur) closes the popup.
 */
package com.mivaro.mobile.mp.snview.textarea;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.textinput.ReactEditText;
import com.mivaro.mobile.mp.SMPActivity;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.keyboard.KeyboardHeightObserver;
import com.mivaro.mobile.mp.snview.base.SBaseReactTextInputManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * textarea 组件 "SMPTextarea":多行输入,获得焦点时带键盘高度通知 JS,并在键盘上方显示"完成"栏;
 * 行数变化与失去焦点也通知 JS
 */
public class TextAreaManager extends SBaseReactTextInputManager implements KeyboardHeightObserver {

    private static final String REACT_CLASS = "SMPTextarea";

    private final ReactApplicationContext context;
    /**
     * Last height from the keyboard observer; zero or less means hidden, and it starts at zero
     * until the first report arrives.
     */
    private int keyboardHeight;
    /**
     * Text area that last gained focus and has not yet blurred, read when the keyboard appears so
     * its focus can be announced late.
     */
    private TextArea focusedTextArea;
    /**
     * Single popup, created the first time it is needed and then reused for every text area.
     */
    private ConfirmPopupWindow confirmPopupWindow;

    public TextAreaManager(ReactApplicationContext context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public ReactEditText createViewInstance(ThemedReactContext reactContext) {
        // Height reports reach this manager only if an activity is found here; with none, nothing
        // is registered by this call.
        SMPActivity smpActivity = SMPContext.getSMPActivity(context);
        if (smpActivity != null) {
            smpActivity.addKeyboardHeightObserver(this);
        }
        TextArea textArea = new TextArea(reactContext);
        textArea.setTag(new SBaseViewTag());
        return textArea;
    }

    @ReactProp(name = "focus")
    public void setFocus(ReactEditText view, boolean focus) {
        ((TextArea) view).setFocus(focus);
    }

    @ReactProp(name = "cursor")
    public void setCursor(ReactEditText view, @Nullable Integer cursor) {
        ((TextArea) view).setCursor(cursor);
    }

    @ReactProp(name = "selectionStart")
    public void setSelectionStart(ReactEditText view, @Nullable Integer value) {
        ((TextArea) view).setSelectionStart(value);
    }

    @ReactProp(name = "selectionEnd")
    public void setSelectionEnd(ReactEditText view, @Nullable Integer value) {
        ((TextArea) view).setSelectionEnd(value);
    }

    /**
     * When JS omits or clears maxlength, 140 is applied.
     */
    @ReactProp(name = "maxlength", defaultInt = 140)
    public void setMaxlength(ReactEditText view, int maxLength) {
        ((TextArea) view).setMaxLength(maxLength);
    }

    @ReactProp(name = "autoHeight")
    public void setAutoHeight(ReactEditText view, boolean autoHeight) {
        ((TextArea) view).setAutoHeight(autoHeight);
    }

    /**
     * Both this flag and adjustPosition default to true when not given.
     */
    @ReactProp(name = "showConfirmBar", defaultBoolean = true)
    public void setShowConfirmBar(ReactEditText view, boolean show) {
        ((TextArea) view).setShowConfirmBar(show);
    }

    @ReactProp(name = "adjustPosition", defaultBoolean = true)
    public void setAdjustPosition(ReactEditText view, boolean adjust) {
        ((TextArea) view).setAdjustPosition(adjust);
    }

    @Override
    protected void onAfterUpdateTransaction(ReactEditText view) {
        // The base manager finishes its batch before the TextArea reacts to the props set in this
        // transaction.
        super.onAfterUpdateTransaction(view);
        ((TextArea) view).onAfterUpdateTransaction();
    }

    @Override
    public void addEventEmitters(final ThemedReactContext reactContext, final ReactEditText editText) {
        super.addEventEmitters(reactContext, editText);
        final TextArea textArea = (TextArea) editText;
        final EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        textArea.addTextChangedListener(new TextWatcher() {
            // Starts at -1 so the first edit always reports, since a real line count is never
            // negative.
            private int lineCount = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int lines = textArea.getLineCount();
                // Dispatches only on a change: typing "a" then "b" sends one event with 1, and a
                // newline after them sends 2.
                if (lines != lineCount) {
                    lineCount = lines;
                    eventDispatcher.dispatchEvent(new TextAreaLineChangedEvent(textArea, lines));
                }
            }
        });
        textArea.setConfirmBarClickListener(new ConfirmPopupWindow.ConfirmBarClickListener() {
            @Override
            public void onClick() {
                // Clearing focus runs the blur branch below, which closes the bar and sends blur;
                // then the keyboard is hidden, skipped if no input service is returned.
                textArea.clearFocus();
                InputMethodManager imm = (InputMethodManager) textArea.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(textArea.getWindowToken(), 0);
                }
            }
        });
        textArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedTextArea = textArea;
                    // If the keyboard is not up yet, the focus event is left to
                    // onKeyboardHeightChanged.
                    if (keyboardHeight > 0) {
                        onTextAreaFocus(textArea, eventDispatcher);
                    }
                } else {
                    // A blur must not clear another text area that is already recorded as focused.
                    if (focusedTextArea == textArea) {
                        focusedTextArea = null;
                    }
                    closeConfirmBar();
                    eventDispatcher.dispatchEvent(new TextAreaBlurEvent(textArea));
                }
            }
        });
    }

    /**
     * 键盘高度已知时通知 JS 获得焦点,并按需显示"完成"栏
     */
    private void onTextAreaFocus(final TextArea textArea, EventDispatcher eventDispatcher) {
        eventDispatcher.dispatchEvent(new TextAreaFocusEvent(textArea, keyboardHeight));
        if (textArea.isShowConfirmBar()) {
            if (confirmPopupWindow == null) {
                confirmPopupWindow = new ConfirmPopupWindow(textArea.getContext());
            }
            // Rebinding on each show makes the shared popup's click act on this text area, not on
            // one that showed it earlier.
            confirmPopupWindow.setConfirmBarClickListener(textArea.getConfirmBarClickListener());
            confirmPopupWindow.show(textArea.getRootView(), keyboardHeight);
        }
    }

    private void closeConfirmBar() {
        // Does nothing when no popup was created yet or it is already closed.
        if (confirmPopupWindow != null && confirmPopupWindow.isShowing()) {
            confirmPopupWindow.close();
        }
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Example with a focused area: height 0 then 600 sends focus with 600 and shows the bar;
        // 600 then 650 only stores 650 and sends nothing; then 0 closes the bar.
        boolean wasHidden = keyboardHeight <= 0;
        keyboardHeight = height;
        if (height <= 0) {
            closeConfirmBar();
        } else if (wasHidden && focusedTextArea != null) {
            // No view context is at hand here, so the dispatcher comes from the application
            // context.
            onTextAreaFocus(focusedTextArea, context.getNativeModule(UIManagerModule.class).getEventDispatcher());
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Adds three direct events to the base set, each registered under its own event name as
        // the JS handler name.
        Map<String, Object> events = super.getExportedCustomDirectEventTypeConstants();
        events.putAll(MapBuilder.<String, Object>of(
                TextAreaFocusEvent.EVENT_NAME, MapBuilder.of("registrationName", TextAreaFocusEvent.EVENT_NAME),
                TextAreaBlurEvent.EVENT_NAME, MapBuilder.of("registrationName", TextAreaBlurEvent.EVENT_NAME),
                TextAreaLineChangedEvent.EVENT_NAME, MapBuilder.of("registrationName", TextAreaLineChangedEvent.EVENT_NAME)));
        return events;
    }
}
