/*
 * Builds and runs one configured OkHttp request. Builder collects the URL, headers, body, timeouts
 * in milliseconds, cache and redirect flags, and a retry count. build derives a client from one
 * shared base client and makes the request, and execute runs it synchronously on the calling
 * thread, retrying after I/O failures. Calls that enable cookies share one static cookie jar keyed
 * by host, so cookies stored by one wrapper are sent by later ones to the same host.
 */
package com.mivaro.oneplayer.utils.http;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One prepared OkHttp call of the player SDK, made with {@link Builder}: URL, headers, body,
 * timeouts, redirects, cookies and a number of retries after an I/O failure.
 */
public class OkHttpWrapperClient {
    /**
     * Base of every derived client; clients made with newBuilder share its connection pool and
     * dispatcher, so per-call settings create no new pools.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    /** Cookies kept per host for calls that ask for them. */
    private static final CookieJar COOKIE_JAR = new CookieJar() {
        // Keyed by host alone; loadForRequest returns every cookie stored for the host without
        // looking at path or expiry.
        private final Map<String, List<Cookie>> store = new HashMap<String, List<Cookie>>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> list = store.get(url.host());
            if (list == null) {
                list = new ArrayList<Cookie>();
                store.put(url.host(), list);
            }
            for (Cookie cookie : cookies) {
                // Earlier cookies with the same name are dropped before the new one is added, so a
                // host keeps one cookie per name; for example, a new "sid" replaces the old one.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).name().equals(cookie.name())) {
                        list.remove(i);
                    }
                }
                list.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = store.get(url.host());
            // Returns a copy, so the caller never iterates the stored list while another thread
            // saves into it.
            return list == null ? new ArrayList<Cookie>() : new ArrayList<Cookie>(list);
        }
    };

    private final OkHttpClient client;
    private final Request request;
    private final int retryNum;

    private OkHttpWrapperClient(OkHttpClient client, Request request, int retryNum) {
        this.client = client;
        this.request = request;
        this.retryNum = retryNum;
    }

    /** Runs the call, repeating it up to retryNum more times after an I/O failure. */
    public Response execute() throws IOException {
        IOException last = null;
        // Makes at most retryNum + 1 attempts; for example, retryNum 2 gives three, and a negative
        // count still makes one. Only an IOException is retried; an HTTP error status comes back
        // as a normal response.
        for (int i = 0; i <= Math.max(0, retryNum); i++) {
            try {
                return client.newCall(request).execute();
            } catch (IOException e) {
                last = e;
            }
        }
        // Reached only after every attempt failed, so last holds the final IOException and is not
        // null.
        throw last;
    }

    public static class Builder {
        private String url;
        private Map<String, String> headers;
        private boolean cookie;
        private long connectTimeout = HttpUtils.DEFAULT_TIMEOUT;
        private long readTimeout = HttpUtils.DEFAULT_TIMEOUT;
        private long writeTimeout = HttpUtils.DEFAULT_TIMEOUT;
        private int retryNum;
        /**
         * Caching and redirects are on unless turned off; cookies and retries are off by default.
         */
        private boolean enableCache = true;
        private boolean redirectSupport = true;
        private RequestBody body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Replaces any earlier header map instead of merging with it.
         */
        public Builder header(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder cookie(boolean cookie) {
            this.cookie = cookie;
            return this;
        }

        public Builder connectTimeout(long timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(long timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder writeTimeout(long timeout) {
            this.writeTimeout = timeout;
            return this;
        }

        public Builder retryNum(int retryNum) {
            this.retryNum = retryNum;
            return this;
        }

        public Builder enableCache(boolean enableCache) {
            this.enableCache = enableCache;
            return this;
        }

        public Builder redirectSupport(boolean redirectSupport) {
            this.redirectSupport = redirectSupport;
            return this;
        }

        /**
         * Clears any body set earlier, so build makes a GET request.
         */
        public Builder get() {
            this.body = null;
            return this;
        }

        public Builder postForm(Map<String, String> params) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                // the callers pass names and values already URL-encoded
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.addEncoded(entry.getKey(), entry.getValue());
                }
            }
            // A null map still gives an empty form body, so the request is still a POST.
            this.body = form.build();
            return this;
        }

        public Builder postString(String content, String mediaType) {
            // MediaType.parse gives null for text it cannot parse, and the body is then sent
            // without a content type; null content becomes an empty body.
            this.body = RequestBody.create(MediaType.parse(mediaType), content == null ? "" : content);
            return this;
        }

        public Builder postFile(String fieldName, String fileName, File file, Map<String, String> extraParams, String mediaType) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (extraParams != null) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            MediaType type = MediaType.parse(mediaType == null ? "application/octet-stream" : mediaType);
            // The file part comes after all extra fields, and the file is read when the body is
            // written, not here.
            multipart.addFormDataPart(fieldName, fileName, RequestBody.create(type, file));
            this.body = multipart.build();
            return this;
        }

        public OkHttpWrapperClient build() {
            OkHttpClient.Builder clientBuilder = BASE_CLIENT.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .followRedirects(redirectSupport)
                    .followSslRedirects(redirectSupport);
            if (cookie) {
                clientBuilder.cookieJar(COOKIE_JAR);
            }
            // url must be set before build; Request.Builder rejects a null or malformed URL.
            Request.Builder requestBuilder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // header sets the value instead of adding one, so each name is sent once with
                    // the map's value.
                    requestBuilder.header(entry.getKey(), entry.getValue());
                }
            }
            if (!enableCache) {
                // FORCE_NETWORK skips any response cache and always goes to the server.
                requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
            }
            if (body != null) {
                // A body makes the request a POST; without one it stays a GET.
                requestBuilder.post(body);
            }
            return new OkHttpWrapperClient(clientBuilder.build(), requestBuilder.build(), retryNum);
        }
    }
}
