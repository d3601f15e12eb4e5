/*
 * Groups the night do-not-disturb setting with the list of per-category switches, so both travel
 * as one object. Getters and setters pass references straight through and do not copy the list.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 夜间免打扰和category开关控制区分
 */

public class CategoryDirEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private NightDisturbEntity nightDisturbEntity;
    private List<CategorySwitchEntity> categorySwitchEntityList;

    public NightDisturbEntity getNightDisturbEntity() {
	return nightDisturbEntity;
    }

    public void setNightDisturbEntity(NightDisturbEntity nightDisturbEntity) {
	this.nightDisturbEntity = nightDisturbEntity;
    }

    public List<CategorySwitchEntity> getCategorySwitchEntityList() {
	return categorySwitchEntityList;
    }

    public void setCategorySwitchEntityList(List<CategorySwitchEntity> categorySwitchEntityList) {
	this.categorySwitchEntityList = categorySwitchEntityList;
    }

    @Override
    public String toString() {
	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30336, new Class[0], String.class);
	if (result.isSupported) {
	    return (String) result.result;
	}
	// Nested objects print through their own toString and the list in List's bracketed form, e.g.
	// categorySwitchEntityList=[CategorySwitchEntity{...}]; unset fields print as null.
	return "CategoryDirEntity{" +
		"nightDisturbEntity=" + nightDisturbEntity +
		", categorySwitchEntityList=" + categorySwitchEntityList +
		'}';
    }
}
