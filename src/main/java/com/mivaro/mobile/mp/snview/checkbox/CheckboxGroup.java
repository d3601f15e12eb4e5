/*
 * Keeps the values of the checked boxes in a group, in the order they were first checked, and
 * returns them to React Native as a WritableArray. The manager's callback calls checkChange for
 * each box change and then reads checkedValues to build its event.
 */
package com.mivaro.mobile.mp.snview.checkbox;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class CheckboxGroup extends ReactViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Callback onBindChangedCallback;
    /**
     * Holds no duplicates and keeps insertion order.
     */
    private List<String> checkedValues = new ArrayList<>();

    public CheckboxGroup(Context context) {
        super(context);
    }

    public void checkChange(boolean isChecked, String value) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0), value}, this, changeQuickRedirect, false, 9344, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null value is never stored, so a box without a value leaves the list unchanged.
        if (value == null) {
            return;
        }
        if (isChecked) {
            // The contains check keeps each value only once; checking "a", then "b", then "a"
            // again leaves [a, b].
            if (!checkedValues.contains(value)) {
                checkedValues.add(value);
            }
        } else {
            // Removes the first match; unchecking a value that is not in the list changes nothing.
            checkedValues.remove(value);
        }
    }

    public WritableArray checkedValues() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9345, new Class[0], WritableArray.class);
        if (result.isSupported) {
            return (WritableArray) result.result;
        }
        // Builds a new array from the current list on each call.
        return Arguments.fromList(this.checkedValues);
    }

    public Callback getOnBindChangedCallback() {
        return onBindChangedCallback;
    }

    public void setOnBindChangedCallback(Callback onBindChangedCallback) {
        this.onBindChangedCallback = onBindChangedCallback;
    }
}
