/*
 * Mutable data holder for one after-sales business entry: channel id and name, PC and app tracking
 * keys, page, block and element codes, logo address and navigation settings. All thirteen fields
 * are Strings whose getters and setters store and return values as given, with no checks, so any
 * field may be null or empty. toString lists every field for logging.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/*售后业务入口*/
public class AfterSaleBusinessListEntity {
    /**
     * Hot-patch hook consulted only by toString in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String buryPointPCKey; //PC端埋点Key
    private String channelId;
    private String channelName;
    private String buryPointAppKey;//应用端埋点Key
    /**
     * Extra PC and app keys kept beside the main tracking keys; this class only stores them and
     * links none of them.
     */
    private String buryPointFourPagePCKey;
    private String buryPointFourPageAppKey;
    /**
     * Page, block and element codes are three independent strings; no method here combines or
     * validates them.
     */
    private String pageCode;
    private String blockCode;
    private String elementCode;
    private String logo;//：图标地址
    private String navModel;//：访问方式
    private String navOpenSelect; //：打开方式
    private String navServiceCode;

    public String getBuryPointPCKey() {
        return buryPointPCKey;
    }

    public void setBuryPointPCKey(String buryPointPCKey) {
        this.buryPointPCKey = buryPointPCKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getBuryPointAppKey() {
        return buryPointAppKey;
    }

    public void setBuryPointAppKey(String buryPointAppKey) {
        this.buryPointAppKey = buryPointAppKey;
    }

    public String getBuryPointFourPagePCKey() {
        return buryPointFourPagePCKey;
    }

    public void setBuryPointFourPagePCKey(String buryPointFourPagePCKey) {
        this.buryPointFourPagePCKey = buryPointFourPagePCKey;
    }

    public String getBuryPointFourPageAppKey() {
        return buryPointFourPageAppKey;
    }

    public void setBuryPointFourPageAppKey(String buryPointFourPageAppKey) {
        this.buryPointFourPageAppKey = buryPointFourPageAppKey;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getBlockCode() {
        return blockCode;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    public String getElementCode() {
        return elementCode;
    }

    public void setElementCode(String elementCode) {
        this.elementCode = elementCode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNavModel() {
        return navModel;
    }

    public void setNavModel(String navModel) {
        this.navModel = navModel;
    }

    public String getNavOpenSelect() {
        return navOpenSelect;
    }

    public void setNavOpenSelect(String navOpenSelect) {
        this.navOpenSelect = navOpenSelect;
    }

    public String getNavServiceCode() {
        return navServiceCode;
    }

    public void setNavServiceCode(String navServiceCode) {
        this.navServiceCode = navServiceCode;
    }

    @Override
    public String toString() {
	// When a patch supports this call, its string is returned and the text below is not built.
	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30333, new Class[0], String.class);
	if (result.isSupported) {
	    return (String) result.result;
	}
        // Each value is wrapped in single quotes, so a null field prints as 'null', the same as
        // the literal string null; e.g. channelId "12" and an unset channelName give
        // channelId='12', channelName='null'.
        return "AfterSaleBusinessListEntity{" +
                "buryPointPCKey='" + buryPointPCKey + '\'' +
                ", channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", buryPointAppKey='" + buryPointAppKey + '\'' +
                ", buryPointFourPagePCKey='" + buryPointFourPagePCKey + '\'' +
                ", buryPointFourPageAppKey='" + buryPointFourPageAppKey + '\'' +
                ", pageCode='" + pageCode + '\'' +
                ", blockCode='" + blockCode + '\'' +
                ", elementCode='" + elementCode + '\'' +
                ", logo='" + logo + '\'' +
                ", navModel='" + navModel + '\'' +
                ", navOpenSelect='" + navOpenSelect + '\'' +
                ", navServiceCode='" + navServiceCode + '\'' +
                '}';
    }
}
