/*
 * Bridges page lifecycle events of the WebView library to a BusyWebView. Each callback first asks
 * the view's OnPageLoadListener, and falls back to showing or hiding the loading progress only
 * when no listener is set or the listener returns false. Errors reach the listener whenever one is
 * set, and they always hide the progress.
 */
package com.mivaro.mobile.ucwv;

import android.content.Context;
import android.graphics.Bitmap;

import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * The page client of a BusyWebView: shows and hides the host's loading progress and hands each
 * step to the view's OnPageLoadListener.
 */
public class SNWebViewClient extends WebViewClient {
    protected final Context context;
    protected final BusyWebView webView;

    public SNWebViewClient(Context context, BusyWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        OnPageLoadListener listener = webView.getOnPageLoadListener();
        // A listener returning true takes over the start of the load, so no progress is shown.
        if (listener != null && listener.onBeforePageLoad(view, url)) {
            return;
        }
        webView.showLoadingProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        OnPageLoadListener listener = webView.getOnPageLoadListener();
        // A true return skips hiding the progress here.
        if (listener != null && listener.onAfterPageLoad(view, url)) {
            return;
        }
        webView.hideLoadingProgress();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        OnPageLoadListener listener = webView.getOnPageLoadListener();
        // Returns true, so the view does not load the URL itself, only when a listener exists, the
        // request has a URL and the listener claims it; otherwise the page loads normally.
        return listener != null && request.getUrl() != null && listener.handleRedirect(view, request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        OnPageLoadListener listener = webView.getOnPageLoadListener();
        // The listener's return value is ignored, and the progress is hidden either way.
        if (listener != null) {
            // String.valueOf turns a null description into the text "null" rather than passing
            // null on.
            listener.onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                    request.getUrl() == null ? null : request.getUrl().toString());
        }
        webView.hideLoadingProgress();
    }
}
