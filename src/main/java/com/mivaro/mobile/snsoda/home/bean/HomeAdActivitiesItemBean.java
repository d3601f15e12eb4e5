/*
 * Holds one advertised activity of a banner as plain fields filled through setters, with no JSON
 * reading of its own; the ad id, topic, element name, part number and vendor code are the values
 * read back through getters.
 */
package com.mivaro.mobile.snsoda.home.bean;


/**
 * One advertised activity of a banner.
 */
public class HomeAdActivitiesItemBean extends BaseBean {
    /**
     * The two ad flags stay false and every string stays null until its setter is called.
     */
    private boolean ad;
    private boolean ad2;
    private String adId;
    private String impressionId;
    private String topic;
    private String img;
    private String url;
    private String adDate;
    private String adApsUrl;
    private String commissionRate;
    private String elementName;
    private String partnumber;
    private String vendorCode;

    /**
     * Builds an empty item for the caller to fill field by field.
     */
    public HomeAdActivitiesItemBean() {
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setAd2(boolean ad2) {
        this.ad2 = ad2;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAdDate(String adDate) {
        this.adDate = adDate;
    }

    public void setAdApsUrl(String adApsUrl) {
        this.adApsUrl = adApsUrl;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getAdId() {
        return adId;
    }

    public String getTopic() {
        return topic;
    }

    public String getElementName() {
        return elementName;
    }

    public String getPartnumber() {
        return partnumber;
    }

    public String getVendorCode() {
        return vendorCode;
    }

}
