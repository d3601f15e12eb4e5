/*
 * Exposes a push category's fields read-only. There are no setters or constructor parameters, so
 * the values can only arrive through reflection-based filling such as JSON mapping; otherwise they
 * stay null, or 0 for showNum.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * A push category (service account) from the category list: its code, feed type, name, picture and description.
 */
public class PushCategoryInfoEntity {

    private String bgImage;
    private String categoryCode;
    private String description;
    private String feedType;
    private String headImage;
    private String name;
    private String shopId;
    /**
     * This is the only numeric field, so a missing value reads as 0 rather than null.
     */
    private int showNum;
    private String thirdPartyId;

    public String getBgImage() {
        return bgImage;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getDescription() {
        return description;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getName() {
        return name;
    }

    public String getShopId() {
        return shopId;
    }

    public int getShowNum() {
        return showNum;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }
}
