/*
 * Wraps the parsed SwitchItem list, keeping the same list reference it is given.
 */
package com.mivaro.mobile.snsoda.base.initial.model;

import java.util.List;

public class SwitchResult {
    private List<SwitchItem> items;

    public List<SwitchItem> getItems() {
        return this.items;
    }

    public void setItems(List<SwitchItem> list) {
        this.items = list;
    }
}
