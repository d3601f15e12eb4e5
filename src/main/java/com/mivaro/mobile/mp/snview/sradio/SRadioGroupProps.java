package com.mivaro.mobile.mp.snview.sradio;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * radio-group 组件属性:当前选中的 value
 */
public class SRadioGroupProps extends SBaseViewTag {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
