/*
 * Carries one page call's callbackId back to the page. success and both error forms wrap the
 * message in a PluginResult, and sendPluginResult turns it into a javascript: URL that the web
 * view loads on its UI thread. An int error code is sent as its decimal text, e.g. 3 becomes "3".
 */
package com.mivaro.mobile.ucwv.plugin;

import com.mivaro.mobile.ucwv.SuningWebView;

import org.json.JSONObject;

/**
 * Answers one plugin call of a page: the result goes back to the page's script as
 * window.SNNativeClient.callbackFromNative(callbackId, ok, message).
 */
public class CallbackContext {
    private final String callbackId;
    private final SuningWebView webView;

    public CallbackContext(String callbackId, SuningWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(int errorCode) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(errorCode)));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    public void sendPluginResult(final PluginResult result) {
        // JSONObject.quote escapes the id and the message into JS string literals, and a null
        // message is sent as an empty string. For example, id "7" with OK and "done" gives
        // callbackFromNative("7",true,"done"); the guard skips the call when the page has no
        // SNNativeClient.
        final String script = "javascript:if(window.SNNativeClient){window.SNNativeClient.callbackFromNative("
                + JSONObject.quote(callbackId) + "," + (result.getStatus() == PluginResult.Status.OK) + ","
                + JSONObject.quote(result.getMessage() == null ? "" : result.getMessage()) + ")}";
        // Posted because results may be sent from any thread, while loadUrl must run on the view's
        // UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
