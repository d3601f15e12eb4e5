/*
 * Holds one category's code, name, description and on/off switch. The switch is a primitive
 * boolean, so an entity whose switch was never set reads as off (false) rather than null, while
 * the three String fields may be null.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CategorySwitchEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String categoryCode;
    private String categoryName;//产品名字
    private String catalogDesc;

    //开关状态
    private boolean categorySwitch;

    public String getCategoryCode() {
	return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
	this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
	return categoryName;
    }

    public void setCategoryName(String categoryName) {
	this.categoryName = categoryName;
    }

    /**
     * The boolean getter uses the is-prefix bean form, so the property is named categorySwitch.
     */
    public boolean isCategorySwitch() {
	return categorySwitch;
    }

    public void setCategorySwitch(boolean categorySwitch) {
	this.categorySwitch = categorySwitch;
    }

    public String getCatalogDesc() {
	return catalogDesc;
    }

    public void setCatalogDesc(String catalogDesc) {
	this.catalogDesc = catalogDesc;
    }

    @Override
    public String toString() {
	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30337, new Class[0], String.class);
	if (result.isSupported) {
	    return (String) result.result;
	}
	// Strings are quoted but the boolean is not, e.g. categoryCode='A1', categorySwitch=true.
	return "CategorySwitchEntity{" +
		"categoryCode='" + categoryCode + '\'' +
		", categoryName='" + categoryName + '\'' +
		", catalogDesc='" + catalogDesc + '\'' +
		", categorySwitch=" + categorySwitch +
		'}';
    }
}
