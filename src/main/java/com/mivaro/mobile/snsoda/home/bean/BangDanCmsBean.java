/*
 * Holds one ranking list for display: a background picture URL, an item colour string, a name, a
 * position and the goods list. data starts as an empty list, so getData returns null only after
 * setData(null); position defaults to 0 when never set. All values arrive through setters.
 */
package com.mivaro.mobile.snsoda.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One ranking list of the ranking floor: its name, colour, place and goods.
 */
public class BangDanCmsBean extends BaseBean {
    private String bgUrl;
    private List<FloorItemGoodBean> data = new ArrayList<>();
    private String itemColor;
    private String name;
    private int position;

    public BangDanCmsBean() {
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public List<FloorItemGoodBean> getData() {
        return data;
    }

    public void setData(List<FloorItemGoodBean> data) {
        this.data = data;
    }

    public String getItemColor() {
        return itemColor;
    }

    public void setItemColor(String itemColor) {
        this.itemColor = itemColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
