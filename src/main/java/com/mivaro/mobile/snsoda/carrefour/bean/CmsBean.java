/*
 * Plain holder for one CMS module: its identifiers as strings and its elements in tag, with
 * getters and setters and no parsing of its own. The presenter decides what to do with a module by
 * its modelFullCode and reads the elements from tag.
 */
package com.mivaro.mobile.snsoda.carrefour.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CmsBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String elementShowNumber;
    private String floorId;
    private String modelFullId;
    /**
     * A String, not a boolean, so callers compare text values.
     */
    private String isNew;
    /**
     * The presenter compares this code with fixed strings to decide whether the module's elements
     * become banners, the main search hint or search suggestions.
     */
    private String modelFullCode;
    /**
     * Not initialised, so it is null until set. The presenter checks it with CollectionUtils
     * before reading entries for the two search codes.
     */
    private List<CmsChildBean> tag;

    public List<CmsChildBean> getTag() {
        return tag;
    }

    public void setTag(List<CmsChildBean> tag) {
        this.tag = tag;
    }

    public String getElementShowNumber() {
        return elementShowNumber;
    }

    public void setElementShowNumber(String elementShowNumber) {
        this.elementShowNumber = elementShowNumber;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getModelFullCode() {
        return modelFullCode;
    }

    public void setModelFullCode(String modelFullCode) {
        this.modelFullCode = modelFullCode;
    }

    public String getModelFullId() {
        return modelFullId;
    }

    public void setModelFullId(String modelFullId) {
        this.modelFullId = modelFullId;
    }
}
