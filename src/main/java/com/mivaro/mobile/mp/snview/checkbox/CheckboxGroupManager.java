/*
 * Registers CheckboxGroup with React Native as SMPCheckboxGroup and links its change callback to a
 * bubbling onbindchange event. The callback set in addEventEmitters takes [isChecked, value],
 * updates the group's list through checkChange and then sends the whole list as detail.value.
 * getExportedCustomBubblingEventTypeConstants declares the same event name so that JavaScript
 * handlers registered as onbindchange receive it.
 */
package com.mivaro.mobile.mp.snview.checkbox;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class CheckboxGroupManager extends SBaseViewGroupManager<CheckboxGroup> {

    private static final String REACT_CLASS = "SMPCheckboxGroup";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public CheckboxGroup createViewInstance(ThemedReactContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9346,
                new Class[]{ThemedReactContext.class}, CheckboxGroup.class);
        if (result.isSupported) {
            return (CheckboxGroup) result.result;
        }
        return new CheckboxGroup(context);
    }

    @Override
    public void addEventEmitters(final ThemedReactContext reactContext, final CheckboxGroup checkboxGroup) {
        if (PatchProxy.proxy(new Object[]{reactContext, checkboxGroup}, this, changeQuickRedirect, false, 9347,
                new Class[]{ThemedReactContext.class, CheckboxGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class's emitters are set up before the group callback is installed.
        super.addEventEmitters(reactContext, checkboxGroup);
        checkboxGroup.setOnBindChangedCallback(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void invoke(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 9349, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // args[0] must be a non-null Boolean and args[1] a String or null. Other types
                // throw ClassCastException, a null Boolean throws NullPointerException when
                // unboxed, and fewer than two args throw ArrayIndexOutOfBoundsException.
                checkboxGroup.checkChange((Boolean) args[0], (String) args[1]);
                WritableMap detailMap = Arguments.createMap();
                // The event carries the whole list, not only the single change; checking "a" and
                // then "b" sends ["a"] and then ["a","b"].
                detailMap.putArray("value", checkboxGroup.checkedValues());
                WritableMap event = Arguments.createMap();
                event.putMap("detail", detailMap);
                // The event is sent to the group's view id, so only that component's handler
                // receives it.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(checkboxGroup.getId(), "onbindchange", event);
            }
        });
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9348, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, Object> extraCustomEvents = super.getExportedCustomBubblingEventTypeConstants();
        // The base class may return null, so start from an empty map before adding the entry.
        if (extraCustomEvents == null) {
            extraCustomEvents = new HashMap<>();
        }
        // Maps the native event name to a bubbled registration name with the same spelling.
        extraCustomEvents.put("onbindchange", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindchange")));
        return extraCustomEvents;
    }
}
