/*
 * Carries one shop's descriptive fields and its labels as public mutable fields with no logic; it
 * and ShopLabels both implement Serializable.
 */
package com.mivaro.mobile.snsoda.home.bean;

import java.io.Serializable;
import java.util.List;

public class ShopInfoBean implements Serializable {
    public String shopCode;
    public String shopName;
    public String custNum;
    public String headUrl;
    public String shopDesc;
    public String categoryId;
    public String channelCode;
    public String shopPic;
    public String shopPicName;
    public String landingPageUrl;
    public List<ShopLabels> labels;



}
