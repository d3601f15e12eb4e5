package com.mivaro.statistics.config;

/**
 * WebView collection settings from the collector: the latency over which a page counts as slow
 * (ms), the share of pages sampled (percent), and whether load errors are collected.
 */
public class WebPerfData {
    private int webviewLatency = 3000;
    private int perfPercent = 100;
    private boolean webViewErrorCollectEnabled = true;

    public int getWebviewLatency() {
        return webviewLatency;
    }

    public int getPerfPercent() {
        return perfPercent;
    }

    public boolean isWebViewErrorCollectEnabled() {
        return webViewErrorCollectEnabled;
    }
}
