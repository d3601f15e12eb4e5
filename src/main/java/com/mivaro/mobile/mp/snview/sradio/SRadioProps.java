package com.mivaro.mobile.mp.snview.sradio;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * radio 组件属性:value、checked、disabled、color
 */
public class SRadioProps extends SBaseViewTag {

    private String value;
    private boolean checked;
    private boolean disabled;
    private Integer color;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}
