// Stand-in for the UC WebView SDK: a failed load, over the system error.
package com.uc.webview.export;

public class WebResourceError {
    private final android.webkit.WebResourceError error;

    WebResourceError(android.webkit.WebResourceError error) {
        this.error = error;
    }

    public int getErrorCode() {
        return error.getErrorCode();
    }

    public CharSequence getDescription() {
        return error.getDescription();
    }
}
