package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * 智能联想: the suggestions for what the user is typing, and whether the answer came from the
 * association ("1").
 */
public class SmartAssociationEntity {
    private List<String> smartContents;
    private String isAssociation;

    public List<String> getSmartContents() {
        return smartContents;
    }

    public void setSmartContents(List<String> smartContents) {
        this.smartContents = smartContents;
    }

    public String getIsAssociation() {
        return isAssociation;
    }

    public void setIsAssociation(String isAssociation) {
        this.isAssociation = isAssociation;
    }
}
