/*
 * Tracks page loads and load errors of a UC WebView for web performance collection. init must run
 * first. It stores the webview key that tags error records and, when collection is enabled, turns
 * on JavaScript and DOM storage and creates the SNJavaScriptBridge that getBridge exposes.
 * onPageStarted clears pageLoadFinished. onPageFinished then injects config variables and
 * sn_webview.js once per completed network page load and sets the flag again. The two error
 * callbacks turn load failures and HTTP error responses into WebViewErrorBean records. Records
 * that TimeUtils.shouldIgnoreError does not filter go to SNInstrumentation.SyncWebViewErrorList.
 */
package com.mivaro.statistics.tools;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.statistics.config.WebPerfData;
import com.mivaro.statistics.beans.WebViewErrorBean;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class JSUCWebViewClient extends WebViewClient {
    /**
     * Static patch hook shared by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True once scripts were injected for the current load. onPageFinished may fire several times
     * per load, and this flag keeps injection to one.
     */
    private boolean pageLoadFinished;

    /**
     * Created by init only when collection is enabled; otherwise getBridge returns null.
     */
    private SNJavaScriptBridge bridge;
    /**
     * Key attached to every error record; stays null if init was never called.
     */
    private String webViewId;


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A patch that supports this call replaces the body below.
        if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 40903,
                new Class[]{WebView.class, String.class, Bitmap.class}, void.class).isSupported) {
            return;
        }
        super.onPageStarted(view, url, favicon);

        long time = TimeUtils.getCurrentTime();
        // 控制 onPageFinished方法只被执行一次（该方法会被重复执行）
        pageLoadFinished = false;
        StatisticsLog.logDebugMessage("onPageStarted... [" + time + "] url :" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 40904,
                new Class[]{WebView.class, String.class}, void.class).isSupported) {
            return;
        }
        super.onPageFinished(view, url);
        StatisticsLog.logDebugMessage(
                "onPageFinished... time: " + TimeUtils.getCurrentTime() + ", getProgress: " + view.getProgress()
                        + ", url: " + url);


        if (TimeUtils.isWebViewCollectEnabled()) {
            // Progress 100 skips intermediate finish callbacks, and the flag blocks a second
            // injection in the same load. isNetworkUrl admits only http and https, so file: or
            // about:blank pages get no scripts.
            if (view.getProgress() == 100 && !pageLoadFinished && URLUtil.isNetworkUrl(url)) {

                // Declares page globals before sn_webview.js is loaded. For example, latency 3000
                // and percent 50 give "javascript: var
                // _sn_webviewLatency=3000,_sn_perfpercent=50;". Without config the variables are
                // not declared.
                WebPerfData webPerfData = StatisticsService.getInstance().getWebPerfData();
                if (webPerfData != null) {
                    view.loadUrl("javascript: var _sn_webviewLatency=" + webPerfData.getWebviewLatency()
                            + ",_sn_perfpercent=" + webPerfData.getPerfPercent() + ";");
                }

                // Below API 17 the bridge object is not registered, so the prompt-based helper
                // script goes in before sn_webview.js.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    view.loadUrl(TimeUtils.loadJsScript(view.getContext(), "addJavascriptInterface.js"));
                }

                view.loadUrl(TimeUtils.loadJsScript(view.getContext(), "sn_webview.js"));
                // Set only inside this branch, so a finish callback below 100 progress leaves
                // injection pending for a later callback of the same load.
                pageLoadFinished = true;
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (PatchProxy.proxy(new Object[]{view, request, error}, this, changeQuickRedirect, false, 40905,
                new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, void.class).isSupported) {
            return;
        }
        // Gated by the error-collection switch of the performance config, not by
        // isWebViewCollectEnabled.
        if (StatisticsService.getInstance().getWebPerfData().isWebViewErrorCollectEnabled()) {
            /**
             * Stat Error
             */
            try {
                WebViewErrorBean bean = new WebViewErrorBean();
                bean.setRecordId(TimeUtils.generateRecordId());
                bean.setWebViewId(webViewId);
                bean.setRecordTime(TimeUtils.getRecordTime());
                // errorCode holds the value mapped by convertErrorCode, while errorDetail keeps
                // the raw code and description.
                bean.setErrorCode(String.valueOf(TimeUtils.convertErrorCode(error.getErrorCode())));
                bean.setErrorMessage(error.getDescription().toString());
                bean.setErrorDetail("错误码:" + error.getErrorCode() + ", 错误名称:" + error.getDescription().toString());
                bean.setPageClassName(view.getContext().getClass().getCanonicalName());
                // The failing request's URL is stored, which can be a subresource rather than the
                // page itself.
                bean.setUrl(request.getUrl().toString());

                // Any exception while building the record is logged below, and the super call
                // still runs.
                if (!TimeUtils.shouldIgnoreError(bean)) {
                    SNInstrumentation.SyncWebViewErrorList(bean);
                }

            } catch (Exception e) {
                StatisticsLog.logErrorMessage("JSUCWebViewClient onReceiveError happen Exception: " + e);
            }

        }

        // Runs whether or not a record was built.
        super.onReceivedError(view, request, error);

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (PatchProxy.proxy(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 40906,
                new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class},
                void.class).isSupported) {
            return;
        }
        if (StatisticsService.getInstance().getWebPerfData().isWebViewErrorCollectEnabled()) {
            /**
             * Stat Error
             */
            try {
                String url = request.getUrl().toString();

                String resType = "page";
                String resLatency = "";

                if (view.getOriginalUrl() != null && view.getUrl() != null
                        && !view.getUrl().equals(url) && !view.getOriginalUrl().equals(url)) {
                    resType = "resource";
                    resLatency = TimeUtils.getResourceLatency(TimeUtils.getResourceUrl(url));
                }

                WebViewErrorBean bean = new WebViewErrorBean();
                bean.setRecordId(TimeUtils.generateRecordId());
                bean.setWebViewId(webViewId);
                bean.setRecordTime(TimeUtils.getRecordTime());
                // Unlike onReceivedError, url here is the page's URL; the failing request's URL
                // goes only into resourceUrl.
                bean.setUrl(view.getUrl());
                bean.setPageClassName(view.getContext().getClass().getCanonicalName());
                bean.setRequestMethod(request.getMethod());
                // Header maps are serialized as JSON object strings.
                bean.setRequestHeaders(new JSONObject(request.getRequestHeaders()).toString());
                bean.setResponseHeaders(new JSONObject(errorResponse.getResponseHeaders()).toString());
                bean.setStatusCode(String.valueOf(errorResponse.getStatusCode()));
                bean.setErrorMessage(errorResponse.getReasonPhrase());
                bean.setMimeType(errorResponse.getMimeType());
                bean.setResType(resType);
                bean.setResLatency(resLatency);
                // Filled only when a latency was found, so page errors and resources with an empty
                // latency get an empty resourceUrl.
                bean.setResourceUrl(TextUtils.isEmpty(resLatency) ? "" : TimeUtils.getResourceUrl(url));
                int contentLength = 0;
                try {
                    // available() counts bytes readable without blocking, which is not always the
                    // full body. It stays 0 when there is no stream or the read fails.
                    InputStream is = errorResponse.getData();
                    if (is != null) {
                        contentLength = is.available();
                    }
                } catch (IOException e) {
                    StatisticsLog.logErrorMessage("JSUCWebViewClient get http content length happen exception: " + e);
                }
                bean.setContentLength(String.valueOf(contentLength));

                if (!TimeUtils.shouldIgnoreError(bean)) {
                    SNInstrumentation.SyncWebViewErrorList(bean);
                }


            } catch (Exception e) {
                StatisticsLog.logErrorMessage("JSUCWebViewClient onReceiveHttpError happen Exception: " + e);
            }

        }

        // Runs after recording, whatever the switch says.
        super.onReceivedHttpError(view, request, errorResponse);

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(WebView view, String webViewKey) {
        if (PatchProxy.proxy(new Object[]{view, webViewKey}, this, changeQuickRedirect, false, 40907,
                new Class[]{WebView.class, String.class}, void.class).isSupported) {
            return;
        }
        // Stored before the collection check, so error records carry the key even when page
        // collection is off.
        webViewId = webViewKey;

        // With collection off, the settings stay unchanged and bridge stays null.
        if (!TimeUtils.isWebViewCollectEnabled()) {
            StatisticsLog.logDebugMessage("No need collect webview, so not execute init");
            return;
        }

        try {

            WebSettings webSettings = view.getSettings();

            // 允许加载Js脚本
            webSettings.setJavaScriptEnabled(true);

            // 打开本地缓存提供JS调用(webview默认该项为false，所以第一段js脚本没有该项无法获取localStorage)
            webSettings.setDomStorageEnabled(true);

            // Each init call creates a new bridge. A chrome client given an earlier one through
            // setBridge keeps that old one.
            bridge = new SNJavaScriptBridge(webViewId);
            // Caution: if the application target is Jelly Bean or earlier, your JavaScript code can use reflection to
            // access the injected object's public fields. Use this to run arbitrary Java code if the application runs on a device running Android version 4.1 or lower
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Only API 17 and above gets the bridge as the page object snJsBridge; older
                // devices use the prompt path in JSUCWebChromeClient.
                view.addJavascriptInterface(bridge, "snJsBridge");
            }
            // Remove the interfaces the system injects by default
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // removeJavascriptInterface exists from API 11 (HONEYCOMB), hence the version
                // check; the names are removed one by one.
                view.removeJavascriptInterface("searchBoxJavaBridge_");
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Exception e) {
            // A failure part way through leaves the settings partly applied and the bridge
            // possibly unset.
            StatisticsLog.logErrorMessage("JSUcWebViewClient init failure, " + e.getMessage());
        }

    }


    /**
     * Reports whether scripts were injected for the current load; onPageStarted clears it.
     */
    public boolean isPageLoadFinished() {
        return pageLoadFinished;
    }

    /**
     * Null until init has run with collection enabled.
     */
    public SNJavaScriptBridge getBridge() {
        return bridge;
    }
}
