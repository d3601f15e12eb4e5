package com.mivaro.mobile.snsoda.carrefour.bean;

/**
 * A third-level Carrefour category (categoryCode, categoryName) and whether it is the chosen one.
 */
public class Carrefour3thBean {
    private String categoryCode;
    private String categoryName;
    private boolean selected;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
