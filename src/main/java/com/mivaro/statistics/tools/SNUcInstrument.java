/*
 * Wraps UC WebView setup and loading. The loadUrl variants may set a proxy through ProxyUcSettings
 * before delegating to the view. setWebViewListener installs instrumenting view and chrome clients
 * and records the view→client pair in a weak map. quitWebView looks the client up in that map, may
 * tell the page to run its quitWebView script, and then drops the pair.
 */
package com.mivaro.statistics.tools;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.utils.ProxyUcSettings;
import com.uc.webview.export.WebView;

import java.util.Map;
import java.util.WeakHashMap;

public class SNUcInstrument {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak keys let an entry drop out once its WebView is no longer strongly reachable. Writes
     * lock on the map itself.
     */
    public static WeakHashMap<WebView, JSUCWebViewClient> mWebViewClientList = new WeakHashMap<WebView, JSUCWebViewClient>();

    /**
     * 重写loadUrl方法
     */
    public static void loadUrl(WebView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, null, changeQuickRedirect, true, 40976, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        applyProxy(view, url);
        view.loadUrl(url);
    }

    /**
     * 重写loadUrl方法
     */
    public static void loadUrl(WebView view, String url, Map<String, String> additionalHttpHeaders) {
        if (PatchProxy.proxy(new Object[]{view, url, additionalHttpHeaders}, null, changeQuickRedirect, true, 40977, new Class[]{WebView.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        applyProxy(view, url);
        view.loadUrl(url, additionalHttpHeaders);
    }

    private static void applyProxy(WebView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, null, changeQuickRedirect, true, 40978, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A proxy is set only when both isWebViewFaster and isMAA_START_PROXY are true.
        if (!MAAGlobal.isWebViewFaster) {
            return;
        }
        if (!MAAGlobal.isMAA_START_PROXY) {
            return;
        }
        ProxyUcSettings.setProxy(view, url);
    }

    public static WebView setWebViewListener(WebView webView, String key, JSUCWebViewClient client, JSUCWebChromeClient chromeClient) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView, key, client, chromeClient}, null, changeQuickRedirect, true, 40979, new Class[]{WebView.class, String.class, JSUCWebViewClient.class, JSUCWebChromeClient.class}, WebView.class);
        if (proxy.isSupported) {
            return (WebView) proxy.result;
        }
        // A null view is returned unchanged, and nothing is registered.
        if (webView == null) {
            return webView;
        }
        if (TextUtils.isEmpty(key)) {
            // An empty key is replaced with one generated for this view by TimeUtils.createKey.
            key = TimeUtils.createKey(webView);
        }
        if (client == null) {
            client = new JSUCWebViewClient();
        }
        if (chromeClient == null) {
            chromeClient = new JSUCWebChromeClient();
        }
        // init runs before the clients are installed. setBridge runs after init, so the chrome
        // client gets whatever bridge init left in the view client.
        client.init(webView, key);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        chromeClient.setBridge(client.getBridge());
        synchronized (mWebViewClientList) {
            mWebViewClientList.put(webView, client);
        }
        return webView;
    }

    public static void quitWebView(WebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, null, changeQuickRedirect, true, 40980, new Class[]{WebView.class}, Void.TYPE).isSupported) {
            return;
        }
        JSUCWebViewClient client = mWebViewClientList.get(webView);
        if (client != null) {
            // The script runs only when TimeUtils is enabled and the page has finished loading.
            // Its typeof check keeps pages without a quitWebView function from throwing.
            if (TimeUtils.isEnabled() && client.isPageLoadFinished()) {
                webView.loadUrl("javascript:if(typeof quitWebView==\"function\")quitWebView()");
            }
            // The pair is removed whether or not the script was sent.
            synchronized (mWebViewClientList) {
                mWebViewClientList.remove(webView);
            }
        }
    }
}
