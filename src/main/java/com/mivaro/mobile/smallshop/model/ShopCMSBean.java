/*
 * Serializable top-level element of the CMS layout: ids, type, display count, sequence, page name
 * and tags, plus a list of NodesCMSBean children that repeat the same scalar fields. The two
 * classes form a fixed two-level tree, since NodesCMSBean has no nodes list of its own. It carries
 * no logic beyond getters and setters.
 */
package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;
import java.util.List;

/**
 *   CMS运营系统实体
 */
public class ShopCMSBean implements Serializable {

    /**
     * Int fields read back as 0 when never set, which cannot be told apart from an explicit 0.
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
    private List<TagCMSBean> tag;
    /**
     * Child nodes; the list reference is stored and returned as given and is null until a setter
     * call supplies one, so iterating it needs a null check.
     */
    private List<NodesCMSBean> nodes;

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

    public List<NodesCMSBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodesCMSBean> nodes) {
        this.nodes = nodes;
    }
}
