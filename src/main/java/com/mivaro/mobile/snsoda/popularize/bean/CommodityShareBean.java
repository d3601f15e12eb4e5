/*
 * Reads share links and a status pair from the data object nested in a JSON response: promoteUrl,
 * spPageUrl, spQrCodeUrl, flag and msg. Each field is set only when its key is present, so absent
 * keys leave it null. The no-arg constructor and setters let callers build or adjust the values
 * directly.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

public class CommodityShareBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    //pm链接
    private String promoteUrl;
    //分享链接
    private String spPageUrl;
    //二维码
    private String spQrCodeUrl;
    private String flag;
    private String msg;

    public CommodityShareBean() {

    }

    public CommodityShareBean(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        // The whole response is passed in, not its data object; parseCommandShare does the
        // unwrapping.
        parseCommandShare(jsonObject);
    }

    private void parseCommandShare(JSONObject jsonData) {
        // When PatchProxy reports the call as supported, no field is read.
        if (PatchProxy.proxy(new Object[]{jsonData}, this, changeQuickRedirect, false, 22069, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a data key, or with data that is not an object, every field remains null.
        if (jsonData.has("data")) {
            JSONObject jsonObject = jsonData.optJSONObject("data");
            if (jsonObject == null)
                return;
            // has() guards each read, so a missing key gives null rather than optString's empty
            // string. For example, data {flag:"1"} sets only flag.
            if (jsonObject.has("promoteUrl")) {
                promoteUrl = jsonObject.optString("promoteUrl");
            }
            if (jsonObject.has("spPageUrl")) {
                spPageUrl = jsonObject.optString("spPageUrl");
            }
            if (jsonObject.has("spQrCodeUrl")) {
                spQrCodeUrl = jsonObject.optString("spQrCodeUrl");
            }
            if (jsonObject.has("flag")) {
                flag = jsonObject.optString("flag");
            }
            if (jsonObject.has("msg")) {
                msg = jsonObject.optString("msg");
            }
        }
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public void setPromoteUrl(String promoteUrl) {
        this.promoteUrl = promoteUrl;
    }

    public String getSpQrCodeUrl() {
        return spQrCodeUrl;
    }

    public void setSpQrCodeUrl(String spQrCodeUrl) {
        this.spQrCodeUrl = spQrCodeUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public void setSpPageUrl(String spPageUrl) {
        this.spPageUrl = spPageUrl;
    }
}
