package com.mivaro.mobile.mp.snview.checkbox;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * checkbox 组件属性,在 onAfterUpdateTransaction 时统一应用到视图
 */
public class CheckboxProps extends SBaseViewTag {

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

    public boolean isChecked() {
        return checked;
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

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}
