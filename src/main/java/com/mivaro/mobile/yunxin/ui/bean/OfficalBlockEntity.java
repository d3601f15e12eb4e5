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
    private int officalShowNum;
    private String officalType;
    private String shopId;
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
}
