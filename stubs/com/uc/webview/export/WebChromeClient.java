// Stand-in for the UC WebView SDK: page chrome callbacks, handed on by WebView from the system view.
package com.uc.webview.export;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    /**
     * False: the prompt is left to the default handling.
     */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }
}
