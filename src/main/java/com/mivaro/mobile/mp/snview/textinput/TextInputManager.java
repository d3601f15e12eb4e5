/*
 * Exposes a React Native text input view under the name SMPInput. It creates TextInput views and
 * maps props such as maxlength, type, cursor and adjustPosition onto the EditText, and it
 * registers the bubbling events onChangeText, onbindfocus, onbindblur, onbindconfirm and
 * onKeyboardHide. maxlength and type each edit only their own kind of InputFilter in the view's
 * filter array, so both limits can be active at once. The manager also observes keyboard height
 * from the hosting SMPActivity: a focus event raised before any positive height is known is parked
 * in mKeyborardCallback and fired from onKeyboardHeightChanged once a height arrives. The window's
 * soft input mode follows the adjustPosition flag of whichever input was last updated or touched.
 */
package com.mivaro.mobile.mp.snview.textinput;

import android.app.Instrumentation;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.textinput.ReactEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.SMPActivity;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.keyboard.KeyboardHeightObserver;
import com.mivaro.mobile.mp.keyboard.KeyboardHideEvent;
import com.mivaro.mobile.mp.snview.base.SBaseReactTextInputManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.LinkedList;
import java.util.Map;

import javax.annotation.Nullable;

public class TextInputManager extends SBaseReactTextInputManager implements LifecycleEventListener, KeyboardHeightObserver {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, the method returns that result (or simply returns) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String REACT_CLASS = "SMPInput";
    /**
     * Shared zero-length array handed to setFilters when every filter has been removed, so no new
     * empty array is built on each prop change.
     */
    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Application context given to the constructor and used to find the SMPActivity for keyboard
     * observation and window soft input mode; onHostDestroy sets it to null.
     */
    private ReactApplicationContext context;
    /**
     * Holds at most one pending focus dispatch, created while keyboardHeight is still 0, and
     * cleared once onKeyboardHeightChanged fires it or the host is destroyed.
     */
    private Callback mKeyborardCallback;
    /**
     * Last positive keyboard height reported to onKeyboardHeightChanged; it stays 0 until the
     * first positive report and is never reset to 0 afterwards.
     */
    private int keyboardHeight;

    /**
     * Registers for host resume, pause and destroy callbacks so that onHostDestroy can drop the
     * context and the pending focus callback.
     */
    public TextInputManager(ReactApplicationContext context) {
        SMPLog.i(getName(), "init");
        this.context = context;
        this.context.addLifecycleEventListener(this);
    }

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10629, new Class[0], LayoutShadowNode.class);
        if (patchProxyResult.isSupported) {
            return (LayoutShadowNode) patchProxyResult.result;
        }
        SMPLog.i(getName(), "createShadowNodeInstance");
        // Must stay consistent with getShadowNodeClass, which reports the same TextInputShadowNode
        // type.
        return new TextInputShadowNode();
    }

    public void onDropViewInstance(ReactEditText reactEditText) {
        if (PatchProxy.proxy(new Object[]{reactEditText}, this, changeQuickRedirect, false, 10630, new Class[]{ReactEditText.class}, Void.TYPE).isSupported) {
            return;
        }
        SMPLog.i(getName(), "onDropViewInstance");
        super.onDropViewInstance(reactEditText);
    }

    public Class<? extends LayoutShadowNode> getShadowNodeClass() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10631, new Class[0], Class.class);
        if (patchProxyResult.isSupported) {
            return (Class) patchProxyResult.result;
        }
        SMPLog.i(getName(), "getShadowNodeClass");
        return TextInputShadowNode.class;
    }

    @Override
    public ReactEditText createViewInstance(final ThemedReactContext reactContext) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{reactContext}, this, changeQuickRedirect, false, 10632, new Class[]{ThemedReactContext.class}, ReactEditText.class);
        if (patchProxyResult.isSupported) {
            return (ReactEditText) patchProxyResult.result;
        }
        SMPLog.i(getName(), "createViewInstance");
        // The manager itself is added as keyboard height observer each time a view is created, but
        // only when the context resolves to an SMPActivity; otherwise onKeyboardHeightChanged is
        // never fed from here.
        SMPActivity sMPActivity = SMPContext.getSMPActivity(context);
        if (sMPActivity != null) {
            sMPActivity.addKeyboardHeightObserver(this);
        }
        TextInput textInput = new TextInput(reactContext);
        // Every view gets an SBaseViewTag, and every view is a TextInput, which is what the later
        // casts to TextInput rely on.
        textInput.setTag(new SBaseViewTag());
        return textInput;
    }

    @ReactProp(defaultInt = 140, name = "maxlength")
    public void setMaxlength(ReactEditText reactEditText, Integer num) {
        if (PatchProxy.proxy(new Object[]{reactEditText, num}, this, changeQuickRedirect, false, 10633, new Class[]{ReactEditText.class, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Rebuilds the filter list so that it holds at most the LengthFilters this prop sets,
        // while leaving other filters, such as the TextInputFilter from setType, in place.
        InputFilter[] filters = reactEditText.getFilters();
        InputFilter[] inputFilterArr = EMPTY_FILTERS;
        // A null length removes every LengthFilter. For example, [TextInputFilter,
        // LengthFilter(140)] becomes [TextInputFilter], and a list holding only LengthFilters
        // becomes EMPTY_FILTERS.
        if (num == null) {
            if (filters.length > 0) {
                LinkedList linkedList = new LinkedList();
                for (int i = 0; i < filters.length; i++) {
                    if (!(filters[i] instanceof InputFilter.LengthFilter)) {
                        linkedList.add(filters[i]);
                    }
                }
                if (!linkedList.isEmpty()) {
                    inputFilterArr = (InputFilter[]) linkedList.toArray(new InputFilter[linkedList.size()]);
                }
            }
        } else if (filters.length > 0) {
            // Each existing LengthFilter is overwritten in the array that getFilters returned, and
            // that same array is then passed back to setFilters.
            boolean replaced = false;
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof InputFilter.LengthFilter) {
                    filters[i] = new InputFilter.LengthFilter(num.intValue());
                    replaced = true;
                }
            }
            // With no LengthFilter present, the array grows by one. For example, [TextInputFilter]
            // with num 10 becomes [TextInputFilter, LengthFilter(10)].
            if (!replaced) {
                InputFilter[] inputFilterArr2 = new InputFilter[(filters.length + 1)];
                System.arraycopy(filters, 0, inputFilterArr2, 0, filters.length);
                inputFilterArr2[filters.length] = new InputFilter.LengthFilter(num.intValue());
                inputFilterArr = inputFilterArr2;
            } else {
                inputFilterArr = filters;
            }
        } else {
            // With no filters at all, the result is a single LengthFilter for the given length.
            inputFilterArr = new InputFilter[]{new InputFilter.LengthFilter(num.intValue())};
        }
        reactEditText.setFilters(inputFilterArr);
    }

    @ReactProp(name = "type")
    public void setType(ReactEditText reactEditText, String type) {
        String regex;
        if (PatchProxy.proxy(new Object[]{reactEditText, type}, this, changeQuickRedirect, false, 10634, new Class[]{ReactEditText.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Chooses the keyboard type and a regex for TextInputFilter: "digit" gives a decimal
        // number keyboard with regex [^0-9.], and "number" gives an integer keyboard with regex
        // [^0-9]. "idcard", null or any other value gives a text keyboard and no regex.
        int inputType = InputType.TYPE_CLASS_TEXT;
        if ("digit".equals(type)) {
            regex = "[^0-9.]";
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        } else if ("number".equals(type)) {
            regex = "[^0-9]";
            inputType = InputType.TYPE_CLASS_NUMBER;
        } else if ("idcard".equals(type)) {
            regex = null;
            inputType = InputType.TYPE_CLASS_TEXT;
        } else {
            regex = null;
        }
        reactEditText.setInputType(inputType);
        InputFilter[] filters = reactEditText.getFilters();
        InputFilter[] inputFilterArr = EMPTY_FILTERS;
        // With no regex, every TextInputFilter is dropped and the remaining filters, including any
        // LengthFilter from setMaxlength, are kept. If nothing is left, EMPTY_FILTERS is used.
        if (regex == null) {
            if (filters.length > 0) {
                LinkedList linkedList = new LinkedList();
                for (int i = 0; i < filters.length; i++) {
                    if (!(filters[i] instanceof TextInputFilter)) {
                        linkedList.add(filters[i]);
                    }
                }
                if (!linkedList.isEmpty()) {
                    inputFilterArr = (InputFilter[]) linkedList.toArray(new InputFilter[linkedList.size()]);
                }
            }
        } else if (filters.length <= 0) {
            inputFilterArr = new InputFilter[]{new TextInputFilter(regex)};
        } else {
            // Otherwise existing TextInputFilters are replaced in place, or one is appended. For
            // example, [LengthFilter(10)] with type "number" becomes [LengthFilter(10),
            // TextInputFilter("[^0-9]")].
            boolean replaced = false;
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof TextInputFilter) {
                    filters[i] = new TextInputFilter(regex);
                    replaced = true;
                }
            }
            if (!replaced) {
                InputFilter[] inputFilterArr2 = new InputFilter[(filters.length + 1)];
                System.arraycopy(filters, 0, inputFilterArr2, 0, filters.length);
                inputFilterArr2[filters.length] = new TextInputFilter(regex);
                inputFilterArr = inputFilterArr2;
            } else {
                inputFilterArr = filters;
            }
        }
        reactEditText.setFilters(inputFilterArr);
    }

    @ReactProp(defaultBoolean = false, name = "password")
    public void setPassword(ReactEditText reactEditText, boolean password) {
        if (PatchProxy.proxy(new Object[]{reactEditText, new Byte(password ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10635, new Class[]{ReactEditText.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates to the inherited secure text entry handling, so password masking behaves like
        // the base manager's secureTextEntry prop.
        setSecureTextEntry(reactEditText, password);
    }

    @ReactProp(name = "placeholderStyle")
    public void setPlaceHolderStyle(ReactEditText reactEditText, ReadableMap readableMap) {
        if (PatchProxy.proxy(new Object[]{reactEditText, readableMap}, this, changeQuickRedirect, false, 10636, new Class[]{ReactEditText.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the color key of the style map is read; a null map or a map without color leaves
        // the placeholder color unchanged.
        if (readableMap != null && readableMap.hasKey("color")) {
            setPlaceholderTextColor(reactEditText, readableMap.getInt("color"));
        }
    }

    @ReactProp(name = "placeholderClass")
    public void setPlaceHolderClass(ReactEditText reactEditText, String placeholderClass) {
    }

    @ReactProp(defaultBoolean = false, name = "disabled")
    public void setDisabled(ReactEditText reactEditText, boolean disabled) {
        if (PatchProxy.proxy(new Object[]{reactEditText, new Byte(disabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10637, new Class[]{ReactEditText.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The prop is inverted: disabled true makes the view non-editable.
        setEditable(reactEditText, !disabled);
    }

    @ReactProp(name = "confirmType")
    public void setConfirmType(ReactEditText reactEditText, String confirmType) {
        if (PatchProxy.proxy(new Object[]{reactEditText, confirmType}, this, changeQuickRedirect, false, 10638, new Class[]{ReactEditText.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The confirmType string is forwarded unchanged to the inherited return key type handling.
        setReturnKeyType(reactEditText, confirmType);
    }

    @ReactProp(defaultBoolean = false, name = "confirmHold")
    public void setConfirmHold(ReactEditText reactEditText, boolean confirmHold) {
    }

    @ReactProp(name = "cursor")
    public void setCursor(ReactEditText reactEditText, int i) {
        if (PatchProxy.proxy(new Object[]{reactEditText, new Integer(i)}, this, changeQuickRedirect, false, 10639, new Class[]{ReactEditText.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A negative cursor is ignored, and a cursor beyond the text is clamped to its end. For
        // text "hello" (length 5), cursor 9 places the caret at 5.
        if (i < 0) {
            return;
        }
        int position = Math.min(i, reactEditText.length());
        reactEditText.setSelection(position, position);
    }

    /**
     * The cast is valid because createViewInstance always builds a TextInput;
     * onAfterUpdateTransaction later calls checkAndSetSelection on the same view.
     */
    @ReactProp(name = "selectionStart")
    public void setSelectionStart(ReactEditText reactEditText, int i) {
        if (PatchProxy.proxy(new Object[]{reactEditText, new Integer(i)}, this, changeQuickRedirect, false, 10640, new Class[]{ReactEditText.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((TextInput) reactEditText).setSelectionStart(i);
    }

    @ReactProp(name = "selectionEnd")
    public void setSelectionEnd(ReactEditText reactEditText, int i) {
        if (PatchProxy.proxy(new Object[]{reactEditText, new Integer(i)}, this, changeQuickRedirect, false, 10641, new Class[]{ReactEditText.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((TextInput) reactEditText).setSelectionEnd(i);
    }

    /**
     * The flag is stored on the view and only read by setSoftInputMode, which maps true to pan and
     * false to nothing.
     */
    @ReactProp(defaultBoolean = true, name = "adjustPosition")
    public void setAdjustPosition(ReactEditText reactEditText, boolean adjustPosition) {
        if (PatchProxy.proxy(new Object[]{reactEditText, new Byte(adjustPosition ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10642, new Class[]{ReactEditText.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((TextInput) reactEditText).setAdjustPosition(adjustPosition);
    }

    /**
     * Only logs; the manager keeps its context and observer registrations here, and onHostDestroy
     * is where they are released.
     */
    public void onCatalystInstanceDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10643, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SMPLog.i(getName(), "onCatalystInstanceDestroy");
    }

    /**
     * Runs after each batch of prop updates, so the selection and soft input mode are applied once
     * with the final values of that batch rather than per prop.
     */
    public void onAfterUpdateTransaction(ReactEditText reactEditText) {
        if (PatchProxy.proxy(new Object[]{reactEditText}, this, changeQuickRedirect, false, 10644, new Class[]{ReactEditText.class}, Void.TYPE).isSupported) {
            return;
        }
        SMPLog.i(getName(), "onAfterUpdateTransaction");
        super.onAfterUpdateTransaction(reactEditText);
        TextInput textInput = (TextInput) reactEditText;
        textInput.checkAndSetSelection();
        // Applies the possibly changed adjustPosition value to the whole activity window, so the
        // last updated input decides the window mode.
        setSoftInputMode(textInput);
    }

    @Nullable
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10645, new Class[0], Map.class);
        if (patchProxyResult.isSupported) {
            return (Map) patchProxyResult.result;
        }
        SMPLog.i(getName(), "getExportedCustomBubblingEventTypeConstants");
        // The five custom events are added on top of the inherited ones; putAll replaces any
        // inherited entry with the same key, and each event uses its own name as the JavaScript
        // bubbled handler name.
        Map<String, Object> exportedCustomBubblingEventTypeConstants = super.getExportedCustomBubblingEventTypeConstants();
        exportedCustomBubblingEventTypeConstants.putAll(MapBuilder.<String, Object>builder().put("onbindconfirm", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindconfirm"))).put("onChangeText", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChangeText"))).put("onbindfocus", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindfocus"))).put("onbindblur", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindblur"))).put("onKeyboardHide", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onKeyboardHide"))).build());
        return exportedCustomBubblingEventTypeConstants;
    }

    /**
     * Wires the view's listeners after the inherited emitters; listener types that a View holds
     * only once, such as focus, editor action and touch, replace whatever the superclass
     * installed.
     */
    public void addEventEmitters(final ThemedReactContext reactContext, final ReactEditText reactEditText) {
        if (PatchProxy.proxy(new Object[]{reactContext, reactEditText}, this, changeQuickRedirect, false, 10646, new Class[]{ThemedReactContext.class, ReactEditText.class}, Void.TYPE).isSupported) {
            return;
        }
        SMPLog.i(getName(), "addEventEmitters");
        super.addEventEmitters(reactContext, reactEditText);
        // Added alongside any inherited text watchers, since addTextChangedListener keeps a list
        // rather than replacing.
        reactEditText.addTextChangedListener(new TextInputTextWatcher(reactContext, reactEditText));
        reactEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10654, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The dispatcher is looked up on each focus change instead of being captured once
                // when the emitters are added.
                final EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
                if (hasFocus) {
                    // Until the keyboard height is known, the focus event is deferred to onKeyboardHeightChanged
                    if (TextInputManager.this.keyboardHeight == 0) {
                        // Only one pending focus event is kept; a second focus before any keyboard
                        // height arrives overwrites the first. The event is built with the height
                        // known at invoke time, which onKeyboardHeightChanged has just stored.
                        TextInputManager.this.mKeyborardCallback = new Callback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void invoke(Object... args) {
                                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 10655, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                eventDispatcher.dispatchEvent(new TextInputFocusEvent(reactEditText, TextInputManager.this.keyboardHeight));
                            }
                        };
                    } else {
                        // Once any positive height has been seen, focus is reported at once with
                        // that last known height, even if the keyboard is not yet open again.
                        eventDispatcher.dispatchEvent(new TextInputFocusEvent(reactEditText, TextInputManager.this.keyboardHeight));
                    }
                } else {
                    // Losing focus sends a blur event immediately and does not clear a
                    // still-pending focus callback.
                    eventDispatcher.dispatchEvent(new TextInputBlurEvent(reactEditText));
                }
            }
        });
        // Editor actions such as the confirm key are handled by TextInputOnEditorActionListener,
        // which receives the context and the view.
        reactEditText.setOnEditorActionListener(new TextInputOnEditorActionListener(reactContext, reactEditText));
        ((TextInput) reactEditText).setKeyboardHideCallback(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void invoke(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 10656, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // Sends the view's id and its current text, so JavaScript receives the final value
                // at the moment the keyboard closes.
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new KeyboardHideEvent(reactEditText.getId(), reactEditText.getText().toString()));
                SMPLog.i(TextInputManager.this.getName(), "onKeyboardHide");
            }
        });
        // The soft input mode is set on touch-down so that the window mode matches this input
        // before focus and the keyboard follow the tap.
        reactEditText.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 10657, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (patchProxyResult.isSupported) {
                    return ((Boolean) patchProxyResult.result).booleanValue();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TextInputManager.this.setSoftInputMode((TextInput) reactEditText);
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles
                // focus, cursor placement and selection normally.
                return false;
            }
        });
    }

    /**
     * Without an SMPActivity nothing changes. Otherwise adjustPosition true gives ADJUST_PAN and
     * false gives ADJUST_NOTHING, set on the whole activity window rather than on this view.
     */
    private void setSoftInputMode(TextInput textInput) {
        if (PatchProxy.proxy(new Object[]{textInput}, this, changeQuickRedirect, false, 10647, new Class[]{TextInput.class}, Void.TYPE).isSupported) {
            return;
        }
        SMPActivity sMPActivity = SMPContext.getSMPActivity(this.context);
        if (sMPActivity != null) {
            sMPActivity.getWindow().setSoftInputMode(textInput.isAdjustPosition() ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    private void compatSpecialDevice(final ReactContext context, final TextInput textInput) {
        if (PatchProxy.proxy(new Object[]{context, textInput}, this, changeQuickRedirect, false, 10648, new Class[]{ReactContext.class, TextInput.class}, Void.TYPE).isSupported) {
            return;
        }
        if ((Build.MANUFACTURER.equalsIgnoreCase("samsung") || Build.BRAND.equalsIgnoreCase("samsung")) && Build.VERSION.SDK_INT >= 23) {
            final View decorView = SMPContext.getSMPActivity(context).getWindow().getDecorView();
            final int navigationBarHeight = getNavigationBarHeight(context);
            textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onFocusChange(View view, boolean hasFocus) {
                    if (!PatchProxy.proxy(new Object[]{view, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10658, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported && !hasFocus) {
                        int systemUiVisibility = decorView.getSystemUiVisibility();
                        if ((systemUiVisibility | 2) != systemUiVisibility) {
                            decorView.setSystemUiVisibility(0);
                        }
                        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(textInput.getWindowToken(), 0, null);
                    }
                }
            });
            ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(textInput, 2, new SpecialResultReceiver(this.mHandler, decorView, navigationBarHeight));
        }
    }

    private class SpecialResultReceiver extends ResultReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final View decorView;
        private final int navigationBarHeight;

        public SpecialResultReceiver(Handler handler, View decorView, int navigationBarHeight) {
            super(handler);
            this.decorView = decorView;
            this.navigationBarHeight = navigationBarHeight;
        }

        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (!PatchProxy.proxy(new Object[]{new Integer(resultCode), resultData}, this, changeQuickRedirect, false, 10659, new Class[]{Integer.TYPE, Bundle.class}, Void.TYPE).isSupported) {
                int height = this.decorView.getHeight();
                Rect rect = new Rect();
                this.decorView.getWindowVisibleDisplayFrame(rect);
                if (rect.bottom == height) {
                    int systemUiVisibility = this.decorView.getSystemUiVisibility();
                    this.decorView.setSystemUiVisibility(systemUiVisibility | 0 | 512 | 2);
                }
                if (rect.bottom + this.navigationBarHeight >= height) {
                    new Thread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10660, new Class[0], Void.TYPE).isSupported) {
                                // Types a space and deletes it again
                                Instrumentation instrument = new Instrumentation();
                                instrument.sendKeyDownUpSync(62);
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    SMPLog.e(e.getMessage());
                                }
                                instrument.sendKeyDownUpSync(67);
                            }
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Only logs; resuming the host does not restore the context cleared in onHostDestroy.
     */
    public void onHostResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10649, new Class[0], Void.TYPE).isSupported) {
            SMPLog.i(getName(), "onHostResume");
        }
    }

    public void onHostPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10650, new Class[0], Void.TYPE).isSupported) {
            SMPLog.i(getName(), "onHostPause");
        }
    }

    /**
     * Dropping the context and the pending focus callback releases the references this manager
     * holds once the host is destroyed.
     */
    public void onHostDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10651, new Class[0], Void.TYPE).isSupported) {
            SMPLog.i(getName(), "onHostDestroy");
            this.context = null;
            this.mKeyborardCallback = null;
        }
    }

    /**
     * The name under which JavaScript refers to this component and the tag used for every log line
     * here.
     */
    public String getName() {
        return REACT_CLASS;
    }

    private int getNavigationBarHeight(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10652, new Class[]{Context.class}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    /**
     * Called by the SMPActivity this manager registered with in createViewInstance. A positive
     * height is stored and releases any pending focus event; a height of zero or less is treated
     * as the keyboard closing.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (!PatchProxy.proxy(new Object[]{new Integer(height), new Integer(orientation)}, this, changeQuickRedirect, false, 10653, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            if (height <= 0) {
                View focusedView = SMPContext.getSMPActivity(this.context).getWindow().getCurrentFocus();
                // The keyboard-hide callback runs only when the window's softInputMode equals 48
                // and the focused view is a TextInput, so for other modes or focused views this
                // path sends nothing.
                if (SMPContext.getSMPActivity(this.context).getWindow().getAttributes().softInputMode == 48 && (focusedView instanceof TextInput)) {
                    ((TextInput) focusedView).getKeyboardHideCallback().invoke(new Object[0]);
                }
            } else {
                // The height is stored before the pending callback runs, because the callback
                // reads keyboardHeight to build the focus event.
                this.keyboardHeight = height;
                Callback callback = this.mKeyborardCallback;
                if (callback != null) {
                    callback.invoke(new Object[0]);
                    // Cleared after invoking, so a later height change does not send the same
                    // focus event a second time.
                    this.mKeyborardCallback = null;
                }
            }
        }
    }
}
