/*
 * Watches page loads and load errors of a system android.webkit WebView for web performance
 * collection. init must be called first. It records the webview key used in error records and,
 * when collection is enabled, enables JavaScript and DOM storage and creates the
 * SNJavaScriptBridge that getBridge returns. onPageStarted resets pageLoadFinished. onPageFinished
 * injects config globals and sn_webview.js once per finished network page load, then sets the
 * flag. The two error callbacks build WebViewErrorBean records for load failures and HTTP error
 * responses, and send those that shouldIgnoreError does not filter to SNInstrumentation.
 */
package com.mivaro.statistics.tools;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.config.WebPerfData;
import com.mivaro.statistics.beans.WebViewErrorBean;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class JSWebViewClient extends WebViewClient {
    /**
     * Static patch hook used by every PatchProxy.proxy call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keeps injection to once per load, since onPageFinished can repeat; onPageStarted clears it.
     */
    private boolean pageLoadFinished;

    /**
     * Set by init only when collection is enabled; otherwise null.
     */
    private SNJavaScriptBridge bridge;
    /**
     * Tags each error record; null until init runs.
     */
    private String webViewId;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Beyond the patch hook this adds nothing; the default decision is returned.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false,
                40910, new Class[]{WebView.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A supporting patch replaces the body.
        if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 40911,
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
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 40912,
                new Class[]{WebView.class, String.class}, void.class).isSupported) {
            return;
        }
        super.onPageFinished(view, url);
        StatisticsLog.logDebugMessage(
                "onPageFinished... time: " + TimeUtils.getCurrentTime() + ", getProgress: " + view.getProgress()
                        + ", url: " + url);


        if (TimeUtils.isWebViewCollectEnabled()) {
            // Needs full progress, no injection yet in this load, and an http or https URL; any
            // other scheme is skipped.
            if (view.getProgress() == 100 && !pageLoadFinished && URLUtil.isNetworkUrl(url)) {

                // Globals are set before sn_webview.js loads. Example: latency 2000 and percent 10
                // give "javascript: var _sn_webviewLatency=2000,_sn_perfpercent=10;". No config
                // means no globals.
                WebPerfData webPerfData = StatisticsService.getInstance().getWebPerfData();
                if (webPerfData != null) {
                    view.loadUrl("javascript: var _sn_webviewLatency=" + webPerfData.getWebviewLatency()
                            + ",_sn_perfpercent=" + webPerfData.getPerfPercent() + ";");
                }

                // Below API 17 the bridge is reached through prompts, so the helper script comes
                // first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    view.loadUrl(TimeUtils.loadJsScript(view.getContext(), "addJavascriptInterface.js"));
                }

                view.loadUrl(TimeUtils.loadJsScript(view.getContext(), "sn_webview.js"));
                // Left false when a condition fails, so a later finish callback in the same load
                // can still inject.
                pageLoadFinished = true;
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // errorCode is boxed because the patch call takes an Object array.
        if (PatchProxy.proxy(new Object[]{view, new Integer(errorCode), description, failingUrl}, this,
                changeQuickRedirect, false, 40913,
                new Class[]{WebView.class, int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        StatisticsLog.logDebugMessage(
                "onReceivedError...errorCode: " + errorCode + "\n description: " + description + "\n failingUrl: "
                        + failingUrl);

        // Do stat error track
        if (StatisticsService.getInstance().getWebPerfData().isWebViewErrorCollectEnabled()) {
            try {
                WebViewErrorBean bean = new WebViewErrorBean();
                bean.setRecordId(TimeUtils.generateRecordId());
                bean.setWebViewId(webViewId);
                bean.setRecordTime(TimeUtils.getRecordTime());
                // The stored code is mapped through convertErrorCode, while errorDetail keeps the
                // raw code and description.
                bean.setErrorCode(String.valueOf(TimeUtils.convertErrorCode(errorCode)));
                bean.setErrorMessage(description);
                bean.setErrorDetail("错误码:" + errorCode + ", 错误名称:" + description);
                bean.setPageClassName(view.getContext().getClass().getCanonicalName());
                // The failing URL can belong to a subresource rather than the page.
                bean.setUrl(failingUrl);

                // Build failures are logged below, and the super call still runs.
                if (!TimeUtils.shouldIgnoreError(bean)) {
                    SNInstrumentation.SyncWebViewErrorList(bean);
                }

            } catch (Exception e) {
                StatisticsLog.logErrorMessage("JSWebViewClient onReceiveError happen Exception: " + e);
            }

        }

        // Runs whether or not a record was built.
        super.onReceivedError(view, errorCode, description, failingUrl);

    }

    /**
     * The system invokes this callback only from API 23 (M), so older devices record no HTTP
     * errors.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (PatchProxy.proxy(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 40914,
                new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class},
                void.class).isSupported) {
            return;
        }
        // Do stat error track
        if (StatisticsService.getInstance().getWebPerfData().isWebViewErrorCollectEnabled()) {
            try {
                // Compared with the page's current and original URLs to tell page errors from
                // resource errors.
                String url = request.getUrl().toString();

                String resType = "page";
                String resLatency = "";

                if (view.getOriginalUrl() != null && view.getUrl() != null && !view.getUrl()
                        .equals(url) && !view.getOriginalUrl().equals(url)) {
                    resType = "resource";
                    resLatency = TimeUtils.getResourceLatency(TimeUtils.getResourceUrl(url));
                }


                WebViewErrorBean bean = new WebViewErrorBean();
                bean.setRecordId(TimeUtils.generateRecordId());
                bean.setWebViewId(webViewId);
                bean.setRecordTime(TimeUtils.getRecordTime());
                // The page URL is stored here; the failing request's URL appears only in
                // resourceUrl.
                bean.setUrl(view.getUrl());
                bean.setPageClassName(view.getContext().getClass().getCanonicalName());
                bean.setRequestMethod(request.getMethod());
                // Header maps are stored as JSON object strings.
                bean.setRequestHeaders(new JSONObject(request.getRequestHeaders()).toString());
                bean.setResponseHeaders(new JSONObject(errorResponse.getResponseHeaders()).toString());
                bean.setStatusCode(String.valueOf(errorResponse.getStatusCode()));
                bean.setErrorMessage(errorResponse.getReasonPhrase());
                bean.setMimeType(errorResponse.getMimeType());
                bean.setResType(resType);
                bean.setResLatency(resLatency);
                // Empty unless a latency was found for the resource.
                bean.setResourceUrl(TextUtils.isEmpty(resLatency) ? "" : TimeUtils.getResourceUrl(url));
                int contentLength = 0;
                try {
                    // available() gives the bytes readable without blocking, not always the whole
                    // body; 0 when no stream or on failure.
                    InputStream is = errorResponse.getData();
                    if (is != null) {
                        contentLength = is.available();
                    }
                } catch (IOException e) {
                    StatisticsLog.logErrorMessage("JSWebViewClient get http content length happen exception: " + e);
                }
                bean.setContentLength(String.valueOf(contentLength));

                if (!TimeUtils.shouldIgnoreError(bean)) {
                    SNInstrumentation.SyncWebViewErrorList(bean);
                }


            } catch (Exception e) {
                StatisticsLog.logErrorMessage("JSWebViewClient onReceiveHttpError happen Exception: " + e);
            }

        }

        // Runs after recording, regardless of the switch.
        super.onReceivedHttpError(view, request, errorResponse);

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public final void init(WebView view, String webViewKey) {
        if (PatchProxy.proxy(new Object[]{view, webViewKey}, this, changeQuickRedirect, false, 40915,
                new Class[]{WebView.class, String.class}, void.class).isSupported) {
            return;
        }
        // Assigned before the collection check, so error records are keyed even when page
        // collection is off.
        webViewId = webViewKey;

        // Collection off: settings unchanged and bridge stays null.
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

            // A fresh bridge per init call; a chrome client given an earlier one through setBridge
            // keeps the old one.
            bridge = new SNJavaScriptBridge(webViewId);
            // Caution: if the application target is Jelly Bean or earlier, your JavaScript code can use reflection to
            // access the injected object's public fields. Use this to run arbitrary Java code if the application runs on a device running Android version 4.1 or lower
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // API 17 and above exposes the bridge to pages as snJsBridge; older devices go
                // through JSWebChromeClient.onJsPrompt.
                view.addJavascriptInterface(bridge, "snJsBridge");
            }
            // Remove the interfaces the system injects by default
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // removeJavascriptInterface exists from API 11 (HONEYCOMB), hence this check.
                view.removeJavascriptInterface("searchBoxJavaBridge_");
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Exception e) {
            // A failure part way through can leave the settings partly applied and the bridge
            // unset.
            StatisticsLog.logErrorMessage("JSWebViewClient init failure, " + e.getMessage());
        }

    }


    /**
     * True once scripts went in for the current load.
     */
    public final boolean isPageLoadFinished() {
        return pageLoadFinished;
    }

    /**
     * Null unless init ran with collection enabled.
     */
    public final SNJavaScriptBridge getBridge() {
        return bridge;
    }
}
