/*
 * Holds one union promotion plan parsed from a JSON reply. The constructor reads status and, only
 * when it equals "success", splits the data string on '&' to pick out the utm pieces. type and url
 * are never read from JSON and are set only through their setters.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 联盟推广方案
 */

public class UnionProgramBean {
    /**
     * 方案 推广返利方案 优惠券折扣方案
     */
    private int type;
    /**
     * 方案请求状态
     */
    private String status;
    /**
     * 境内url
     */
    private String url;
    /**
     * 返回的参数串，按&拆分出utm参数
     */
    private String data;
    /**
     * 类型
     */
    private String utmSource;
    private String utmMedium;
    /**
     * id
     */
    private String utmCampaign;

    /**
     * A null json leaves every field at its default. Each '&' piece is stored whole, key included,
     * and a later piece matching the same key overwrites an earlier one. For example,
     * "a=1&utm_source=app&utm_medium=wx" gives utmSource "utm_source=app", utmMedium
     * "utm_medium=wx" and leaves utmCampaign null.
     */
    public UnionProgramBean(JSONObject json) {

        if (json == null) {
            return;
        }
        this.status = json.optString("status");

        if (TextUtils.equals(status, "success")) {
            data = json.optString("data");
            // optString yields "" when data is missing, so the split gives one empty piece and no
            // utm field is set.
            String[] str = data.split("&");
            for (String it : str) {
                if (it.contains("utm_source")) {
                    utmSource = it;
                } else if (it.contains("utm_medium")) {
                    utmMedium = it;
                } else if (it.contains("utm_campaign")) {
                    utmCampaign = it;
                }
            }
        }
    }

    public String getStatus() {
        return this.status;
    }

    public String getData() {
        return this.data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
