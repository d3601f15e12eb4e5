package com.mivaro.mobile.snsoda.popularize.bean;

import org.json.JSONObject;

/**
 * 小店分享的CMS配置: the answer of the shop share configuration, kept as read.
 */
public class ShopShareCMSBean {
    private JSONObject content;

    public ShopShareCMSBean(JSONObject json) {
        this.content = json;
    }
}
