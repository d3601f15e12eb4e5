package com.mivaro.mobile.mp.snview.sradio;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * radio-group 容器,选中值保存在 {@link SRadioGroupProps} tag 中
 */
public class SRadioGroup extends ReactViewGroup {

    public SRadioGroup(Context context) {
        super(context);
    }
}
