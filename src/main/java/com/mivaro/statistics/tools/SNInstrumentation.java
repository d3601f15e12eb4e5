package com.mivaro.statistics.tools;

import com.mivaro.maa.MAAGlobal;
import com.mivaro.statistics.beans.AjaxData;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.beans.JsErrorData;
import com.mivaro.statistics.beans.WebViewErrorBean;
import com.mivaro.statistics.beans.WebViewInfo;
import com.mivaro.statistics.tools.httpinfo.HttpInfoManager;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What the instrumentation collected from WebViews (page loads, ajax errors, script errors, load
 * errors) until the service sends it, and the instrumented HTTP entry points.
 */
public class SNInstrumentation {
    public static final List<WebViewInfo> mWebViewInfoList = new ArrayList<>();
    public static final List<AjaxData> mAjaxErrorData = new ArrayList<>();
    public static final List<JsErrorData> mJsErrorList = new ArrayList<>();
    static final int MAX_ERRORS = 50;

    /**
     * Keeps a WebView load error; the kept ones go out when there are MAX_ERRORS.
     */
    public static void SyncWebViewErrorList(WebViewErrorBean bean) {
        StatisticsService service = StatisticsService.getInstance();
        synchronized (service) {
            service.webviewErrorData = service.webviewErrorData.isEmpty() ? bean.toString()
                    : service.webviewErrorData + "\n" + bean;
        }
        if (service.webviewErrorData.split("\n").length >= MAX_ERRORS && service.getHandler() != null) {
            service.getHandler().post(new WebViewErrorSendTask(service));
        }
    }

    /**
     * Whether a request goes through the MAA proxy: the proxy runs and the URL or its host is in
     * the white list.
     */
    public static boolean shouldUseMaaProxy(URL url, Collection<String> whiteList) {
        if (!MAAGlobal.isMAA_START_PROXY || whiteList == null) {
            return false;
        }
        return whiteList.contains(url.toString()) || whiteList.contains(url.getHost());
    }

    /**
     * Records the response's status on the call's entry and finishes it.
     */
    public static HttpResponse instrumentResponse(HttpResponse response, HttpInformationEntry entry) {
        if (entry != null) {
            entry.setStatusCode(String.valueOf(response.getStatusLine().getStatusCode()));
            entry.remainingPkgEnd = System.currentTimeMillis();
            HttpInfoManager.getInstance().store();
        }
        return response;
    }

    /**
     * Opens the URL, timing the call.
     */
    public static URLConnection openConnection(URL url) throws IOException {
        HttpInfoManager.init();
        HttpInformationEntry entry = HttpInfoManager.getInstance().currentEntry();
        entry.setRequestHostUrl(url.toString());
        entry.connectStart = System.currentTimeMillis();
        URLConnection connection = url.openConnection();
        entry.connectEnd = System.currentTimeMillis();
        HttpInfoManager.getInstance().store();
        return connection;
    }
}
