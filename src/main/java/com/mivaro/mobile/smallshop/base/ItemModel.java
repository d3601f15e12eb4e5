package com.mivaro.mobile.smallshop.base;

import android.graphics.drawable.Drawable;

/**
 * Plain data holder for one list item. Any text or icon that has not been set is null.
 */
public class ItemModel {

    /**
     * id
     */
    private int itemId;
    /**
     * 标题
     */
    private String title;
    /**
     * icon
     */
    private Drawable icon;
    /**
     * 副标题
     */
    private String subtitle;
    /**
     * 提示
     */
    private String tip;
    /**
     * 是否可用
     */
    private boolean enabled = true;

    /**
     * 获取itemId
     */
    public int getItemId() {
        return itemId;
    }

    /**
     * 设置itemId
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * 获取标题
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     *
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取Icon
     *
     * @return the icon
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * 设置Icon
     *
     * @param icon the icon to set
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * 获取副标题
     *
     * @return the subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * 设置副标题
     *
     * @param subtitle the subtitle to set
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * 获取提示
     *
     * @return the tip
     */
    public String getTip() {
        return tip;
    }

    /**
     * 设置提示
     *
     * @param tip the tip to set
     */
    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * 是否可用
     *
     * @return the enabled
     */
    public boolean isEnabled() {
        // There is no setter and the field is private, so this always returns true.
        return enabled;
    }
}
