// Stand-in for the UC WebView SDK: an answer to a page's request, over the system one.
package com.uc.webview.export;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse {
    private final android.webkit.WebResourceResponse response;

    WebResourceResponse(android.webkit.WebResourceResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.getStatusCode();
    }

    public String getReasonPhrase() {
        return response.getReasonPhrase();
    }

    public String getMimeType() {
        return response.getMimeType();
    }

    public Map<String, String> getResponseHeaders() {
        return response.getResponseHeaders();
    }

    public InputStream getData() {
        return response.getData();
    }
}
