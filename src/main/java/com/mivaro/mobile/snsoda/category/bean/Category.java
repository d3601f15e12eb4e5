package com.mivaro.mobile.snsoda.category.bean;

/**
 * A category of the category list: its name, statistics point and selection state.
 */
public class Category {
    private String category;
    private String buryingPoint;
    private boolean selected;

    public Category(String category, String buryingPoint) {
        this.category = category;
        this.buryingPoint = buryingPoint;
    }

    public String getCategory() {
        return category;
    }

    public String getBuryingPoint() {
        return buryingPoint;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
