/*
 * Holds the display and sharing settings of one ranking-list template as plain string properties
 * plus a list of RankCategoryBean entries. The class only stores and returns values, so whatever
 * fills it, a JSON mapper or a caller using the setters, decides their content. No method here
 * checks, converts or defaults any field, so every getter returns null until its setter has run.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class RankListTemplateBean {

    /**
     * Static hook slot for the Robust hot-fix library; no method in this class reads it, so
     * setting it changes nothing here.
     */
    public static ChangeQuickRedirect changeQuickRedirect; //NOSONAR

    private String commodityPageImg;
    private String commodityPageTitle;
    private String name;
    /**
     * Category entries of the template; the getter hands out the stored list itself, so changes a
     * caller makes to it are seen by every later reader.
     */
    private List<RankCategoryBean> flags;
    /**
     * Colour settings are kept as raw strings and never parsed here, so a malformed colour only
     * shows up where the value is used.
     */
    private String moudleBgColor;
    private String categoryBgColor;
    private String id;
    private String categorySelectColor;
    /**
     * Kept as text, not boolean; callers compare the string themselves.
     */
    private String titleCategoryColorFlag;
    private String shareContent;
    private String shareButtonContent;
    private String shareHeadImg;
    /**
     * Yes/no switches like this one and isAddCart are stored as strings exactly as received, with
     * no normalisation, so values such as "1", "true" or an empty string all pass through
     * unchanged.
     */
    private String isMultiShare;
    private String isAddCart;
    private String reportBgImg;
    private String userListName;


    public String getCommodityPageImg() {
        return commodityPageImg;
    }

    public void setCommodityPageImg(String commodityPageImg) {
        this.commodityPageImg = commodityPageImg;
    }

    public String getCommodityPageTitle() {
        return commodityPageTitle;
    }

    public void setCommodityPageTitle(String commodityPageTitle) {
        this.commodityPageTitle = commodityPageTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RankCategoryBean> getFlags() {
        return flags;
    }

    public void setFlags(List<RankCategoryBean> flags) {
        this.flags = flags;
    }

    public String getMoudleBgColor() {
        return moudleBgColor;
    }

    public void setMoudleBgColor(String moudleBgColor) {
        this.moudleBgColor = moudleBgColor;
    }

    public String getCategoryBgColor() {
        return categoryBgColor;
    }

    public void setCategoryBgColor(String categoryBgColor) {
        this.categoryBgColor = categoryBgColor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategorySelectColor() {
        return categorySelectColor;
    }

    public void setCategorySelectColor(String categorySelectColor) {
        this.categorySelectColor = categorySelectColor;
    }

    public String getTitleCategoryColorFlag() {
        return titleCategoryColorFlag;
    }

    public void setTitleCategoryColorFlag(String titleCategoryColorFlag) {
        this.titleCategoryColorFlag = titleCategoryColorFlag;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareButtonContent() {
        return shareButtonContent;
    }

    public void setShareButtonContent(String shareButtonContent) {
        this.shareButtonContent = shareButtonContent;
    }

    public String getShareHeadImg() {
        return shareHeadImg;
    }

    public void setShareHeadImg(String shareHeadImg) {
        this.shareHeadImg = shareHeadImg;
    }

    public String getIsMultiShare() {
        return isMultiShare;
    }

    public void setIsMultiShare(String isMultiShare) {
        this.isMultiShare = isMultiShare;
    }

    public String getIsAddCart() {
        return isAddCart;
    }

    public void setIsAddCart(String isAddCart) {
        this.isAddCart = isAddCart;
    }

    public String getReportBgImg() {
        return reportBgImg;
    }

    public void setReportBgImg(String reportBgImg) {
        this.reportBgImg = reportBgImg;
    }

    public String getUserListName() {
        return userListName;
    }

    public void setUserListName(String userListName) {
        this.userListName = userListName;
    }
}
