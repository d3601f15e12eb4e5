/*
 * Turns an address into a NetResult. The URL may be rewritten by the filter before a connection
 * opens. A status other than 200 returns at once with null data, so NetResult.isSuccess is false.
 * Only a 200 body is copied into memory, in 8 KB chunks. The finally block disconnects on every
 * path, including when getResponseCode or a read throws.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.net;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches image bytes over HTTP (through the task URL filter of SuningCaller).
 */
public class NetConnector {
    /**
     * Milliseconds, used for both the connect and the read timeout; for HttpURLConnection, zero
     * means waiting without limit.
     */
    private final int timeoutMs;

    public NetConnector(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public NetResult connect(String address) throws IOException {
        URL url = new URL(address);
        SuningHurlStack.UrlFilter filter = SuningCaller.getInstance().getTaskUrlFilter();
        if (filter != null) {
            url = filter.performFiltering(url);
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return new NetResult(status, null);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new NetResult(status, out.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
