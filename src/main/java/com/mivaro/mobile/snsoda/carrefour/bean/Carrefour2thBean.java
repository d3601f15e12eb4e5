package com.mivaro.mobile.snsoda.carrefour.bean;

import java.util.List;

/**
 * A second-level Carrefour category (code, name) and its third-level categories, read by Gson
 * from the category answer. selected and bgRadius are the tab's display state.
 */
public class Carrefour2thBean {
    private String code;
    private String name;
    private List<Carrefour3thBean> subCategory;
    private boolean selected;
    private int bgRadius;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Carrefour3thBean> getSubCategory() {
        return subCategory;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBgRadius() {
        return bgRadius;
    }

    public void setBgRadius(int bgRadius) {
        this.bgRadius = bgRadius;
    }
}
