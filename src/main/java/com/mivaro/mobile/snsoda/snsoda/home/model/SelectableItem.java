/*
 * Pairs a fixed integer code and label with a mutable checked flag, which starts false until
 * setChecked changes it.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

public class SelectableItem {
    public final int code;
    public final String label;
    public boolean checked;

    public SelectableItem(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
