/*
 * React view group for the picker element; it carries one untyped value, which its setter stores
 * and its getter returns unchanged.
 */
package com.mivaro.mobile.mp.snview.spicker;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;

public class SPicker extends ReactViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Object value;

    public SPicker(Context context){
        super(context);
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
