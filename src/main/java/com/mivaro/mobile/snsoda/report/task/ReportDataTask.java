/*
 * Loads the report summary. The request carries a version field plus a signature, and the reply is
 * parsed into a ReportEntity. BaseJsonTask drives the flow: it calls getUrl and getRequestBody,
 * then calls parseData with a JSON object. setVersion should be called first, otherwise the
 * version pair returns null.
 */
package com.mivaro.mobile.snsoda.report.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.report.bean.ReportEntity;
import com.mivaro.mobile.snsoda.utils.SignParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportDataTask extends BaseJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by the anonymous pair each time its value is asked for, not copied when the list is
     * built.
     */
    private String version;

    public ReportDataTask setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public void setVersion(String version) {
        this.version = version;

    }

    private String channel;



    @Override
    public Object parseData(JSONObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 22775, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return ReportEntity.parseReportEntity(jsonObject);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22776, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<NameValuePair> CookieParams = new ArrayList<>();
        // An anonymous pair is used instead of BasicNameValuePair. Its getValue reads the version
        // field on every call, so it reflects the value of version at the moment it is read, not
        // when the list was built.
        CookieParams.add(new NameValuePair() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getName() {
                return "version";
            }

            @Override
            public String getValue() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22778, new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                return version;
            }
        });

        // Called after the version pair is in the list, so the signer sees it.
        SignParamUtil.addSignature(this, CookieParams);
        return CookieParams;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22777, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The path is joined to UrlConfig.sumfsUrl without a leading slash, unlike the TokenTask
        // path on the same host.
        return UrlConfig.sumfsUrl + "report/v2/queryReportData.json";

    }
}
