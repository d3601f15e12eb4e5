/*
 * Holds one switch entry as plain key, value and description strings; SwitchConfigRequest fills it
 * from JSON and InitialService stores it through SwitchManager.
 */
package com.mivaro.mobile.snsoda.base.initial.model;

public class SwitchItem {
    private String desc;
    private String key;
    private String value;

    public String getKey() {
        return this.key;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String str) {
        this.desc = str;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String str) {
        this.value = str;
    }
}
