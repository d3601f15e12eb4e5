package com.mivaro.mobile.snsoda.category.bean;

/**
 * A service filter of the search results (e.g. free shipping), selectable on and off.
 */
public class SSearvice {
    private String name;
    private boolean select;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
