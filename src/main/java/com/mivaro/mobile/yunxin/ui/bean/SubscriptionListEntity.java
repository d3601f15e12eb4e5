package com.mivaro.mobile.yunxin.ui.bean;

/**
 * A row of the subscription or follow list: the account's name, picture, pinyin for the A-Z index, followers and what a tap opens.
 */
public class SubscriptionListEntity {

    private String action;
    private String actionType;
    private String categoryCode;
    private int categoryType;
    private int feedType;
    private String firstPinyin;
    private String followCount;
    private String image;
    private String name;
    private String pinyin;
    private String shopId;

    public String getAction() {
        return action;
    }

    public String getActionType() {
        return actionType;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public int getFeedType() {
        return feedType;
    }

    public String getFirstPinyin() {
        return firstPinyin;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getShopId() {
        return shopId;
    }
}
