/*
 * Parses a template reply into top-level fields (msg, code, v, api) and a nested TemplateData that
 * holds the template's id, name and head image URL. TemplateQueryTask creates one, calls parse,
 * then checks getCode and getMessage; the nested values are read through getData. Parsing errors
 * are logged, not thrown, so the bean can come back only partly filled.
 */
package com.mivaro.mobile.snsoda.snsoda.daypush.template.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.sdk.base.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class DayPushTemplateBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 3468372235332245126L;

    /**
     * Created together with the bean and never reassigned here, so getData does not return null
     * and parse only fills in its fields.
     */
    private TemplateData data = new TemplateData();
    private String api;
    private String code;
    private String message;
    private String version;

    public void parse(JSONObject result) {
        // If a Robust redirect takes over parsing, nothing below runs.
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 23323, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null object leaves every field unset, so getCode returns null and the caller treats
        // the reply as a failure.
        if (result == null)
            return;
        final String DATA = "data";
        try {
            // optJSONObject yields null when "data" is missing or is not an object; the top-level
            // fields below are still read before data is used.
            JSONObject data = result.optJSONObject(DATA);
            // optString reads a missing key as an empty string, not null.
            message = result.optString("msg");
            code = result.optString("code");
            version = result.optString("v");
            api = result.optString("api");

            // With a null data object this line throws; the catch logs it, and the nested fields
            // stay unset while the top-level fields are already stored.
            this.data.setHeadImageUrl(data.optString("headImageUrl"));
            this.data.setName(data.optString("name"));
            this.data.setDataId(data.optString("id"));
        } catch (Exception e) {
            // Only the exception message is logged; the bean keeps whatever was read before the
            // error.
            LogUtils.error(" DayPushTemplateBean json err: " + e.getMessage());
        }
    }


    public TemplateData getData() {
        return data;
    }

    /**
     * 获取message
     *
     * @return message
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * 获取code
     *
     * @return code
     */
    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23324, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "DayPushAdCommoditiesBean [data=" + data + ", msg=" + message + ", code=" + code + ", v=" + version + ", api=" + api;
    }

    /**
     * 内嵌内容类, 层次:DayPushTemplateBean->data
     */
    public class TemplateData implements Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = -4039284137521949195L;
        /**
         * Filled from the reply's "id" key; there is no getter for it, so it shows up only in
         * toString.
         */
        private String dataId;

        private String headImageUrl;
        private String name;


        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setHeadImageUrl(String headImageUrl) {
            this.headImageUrl = headImageUrl;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }


        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23325, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            return "Data [id=" + dataId + ", name=" + name + ", headImageUrl=" + headImageUrl;
        }
    }
}
