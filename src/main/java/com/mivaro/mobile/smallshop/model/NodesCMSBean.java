/*
 * Serializable child entry of the CMS layout. It has the same scalar fields and tag list as
 * ShopCMSBean but no nodes list, so ShopCMSBean holds one level of these beneath it. It is a plain
 * holder with getters and setters and no logic.
 */
package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;
import java.util.List;

/**
 *   CMS运营系统nodes实体
 */
public class NodesCMSBean implements Serializable {

    /**
     * Each int field reads back as 0 when never set, so a 0 id, type or sequence can also mean the
     * value was absent.
     */
    private int elementShowNumber;
    private int elementType;
    private String modelFullCode;
    private int modelFullId;
    private int modelId;
    private int pmodelFullId;
    private int sequence;
    private int pageId;
    private String pagename;
    /**
     * Tag entries for this node; the same list reference is stored and returned, and it is null
     * until set.
     */
    private List<TagCMSBean> tag;

    public int getElementShowNumber() {
        return elementShowNumber;
    }

    public int getElementType() {
        return elementType;
    }

    public String getModelFullCode() {
        return modelFullCode;
    }

    public int getModelFullId() {
        return modelFullId;
    }

    public int getModelId() {
        return modelId;
    }

    public int getPmodelFullId() {
        return pmodelFullId;
    }

    /**
     * Only stores the sequence value; any sorting by it is done by callers.
     */
    public int getSequence() {
        return sequence;
    }

    public int getPageId() {
        return pageId;
    }

    public String getPagename() {
        return pagename;
    }

    public List<TagCMSBean> getTag() {
        return tag;
    }

    public void setElementShowNumber(int elementShowNumber) {
        this.elementShowNumber = elementShowNumber;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    public void setModelFullCode(String modelFullCode) {
        this.modelFullCode = modelFullCode;
    }

    public void setModelFullId(int modelFullId) {
        this.modelFullId = modelFullId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setPmodelFullId(int pmodelFullId) {
        this.pmodelFullId = pmodelFullId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPagename(String pagename) {
        this.pagename = pagename;
    }

    public void setTag(List<TagCMSBean> tag) {
        this.tag = tag;
    }
}
