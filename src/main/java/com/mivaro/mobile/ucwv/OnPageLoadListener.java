package com.mivaro.mobile.ucwv;

import com.uc.webview.export.WebView;

/**
 * Page load hooks of a BusyWebView; a true return means the listener handled the step.
 */
public interface OnPageLoadListener {

    boolean handleRedirect(WebView view, String url);

    boolean onBeforePageLoad(WebView view, String url);

    boolean onAfterPageLoad(WebView view, String url);

    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
