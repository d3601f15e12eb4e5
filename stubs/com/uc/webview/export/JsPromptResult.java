// Stand-in for the UC WebView SDK: the answer to a page's prompt(), over the system one.
package com.uc.webview.export;

public class JsPromptResult {
    private final android.webkit.JsPromptResult result;

    JsPromptResult(android.webkit.JsPromptResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }
}
