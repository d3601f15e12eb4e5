// Stand-in for the UC WebView SDK: page chrome callbacks, handed on by WebView from the system view.
package com.uc.webview.export;

public class WebChromeClient {

    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onShowCustomView(android.view.View view, CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    /**
     * False: no chooser is shown and the page gets no file.
     */
    public boolean onShowFileChooser(WebView view, android.webkit.ValueCallback<android.net.Uri[]> filePathCallback) {
        return false;
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /**
     * False: the prompt is left to the default handling.
     */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }
}
