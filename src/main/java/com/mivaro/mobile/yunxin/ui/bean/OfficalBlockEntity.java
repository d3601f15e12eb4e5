/*
 * Holds one official account shown in the message centre: its feed id, name, picture, description,
 * background, type, show count, shop and third-party id. Every field has a plain getter and
 * setter, and nothing is checked or derived.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * An official account shown in the message centre: its feed, name, picture, description and background.
 */
public class OfficalBlockEntity {

    private String bgImage;
    private String officalDesc;
    private String officalFeedId;
    private String officalImage;
    private String officalName;
    /**
     * An int, so an account whose value was never set reads as 0 rather than as missing.
     */
    private int officalShowNum;
    /**
     * Stored as free text. The class defines no codes for it, so any comparison is left to the
     * caller.
     */
    private String officalType;
    private String shopId;
    /**
     * Kept beside shopId as a separate id, and neither one is derived from the other here.
     */
    private String thirdPartyId;

    public String getBgImage() {
        return bgImage;
    }

    public String getOfficalDesc() {
        return officalDesc;
    }

    public String getOfficalFeedId() {
        return officalFeedId;
    }

    public String getOfficalImage() {
        return officalImage;
    }

    public String getOfficalName() {
        return officalName;
    }

    public int getOfficalShowNum() {
        return officalShowNum;
    }

    public String getOfficalType() {
        return officalType;
    }

    public String getShopId() {
        return shopId;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setOfficalDesc(String officalDesc) {
        this.officalDesc = officalDesc;
    }

    public void setOfficalFeedId(String officalFeedId) {
        this.officalFeedId = officalFeedId;
    }

    public void setOfficalImage(String officalImage) {
        this.officalImage = officalImage;
    }

    public void setOfficalName(String officalName) {
        this.officalName = officalName;
    }

    public void setOfficalShowNum(int officalShowNum) {
        this.officalShowNum = officalShowNum;
    }

    public void setOfficalType(String officalType) {
        this.officalType = officalType;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }
}
