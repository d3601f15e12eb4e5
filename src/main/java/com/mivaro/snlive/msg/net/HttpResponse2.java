/*
 * Carries the URL, status code, body and message of one HTTP exchange; MessagePoller builds it
 * through HttpResponseBuilder after a GET, and builds an empty one when the request throws.
 */
package com.mivaro.snlive.msg.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HttpResponse2 {

    private String url;
    private int statusCode;
    private String body;
    private String message;

    //需使用HttpResponseBuilder初始化
    public HttpResponse2(HttpResponseBuilder builder) {
        body = builder.body;
        this.statusCode = builder.statusCode;
        this.message = builder.message;
        this.url = builder.url;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 网络响应码为2xx表示成功
     */
    public boolean isSuccess() {
        // A response built without a status code keeps 0, so the empty response from a failed
        // fetch counts as a failure here.
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Each setter returns the builder so calls can be chained before build.
     */
    public static class HttpResponseBuilder {
        public static ChangeQuickRedirect patchRedirect;

        private String url;
        private int statusCode;
        private String body;
        private String message;

        public HttpResponseBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public HttpResponseBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public HttpResponseBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public HttpResponseBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpResponse2 build() {
            // If a Robust patch is registered for build, its result is returned instead of a new
            // response.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40525, new Class[0], HttpResponse2.class);
            if (proxy.isSupported) {
                return (HttpResponse2) proxy.result;
            }
            return new HttpResponse2(this);
        }
    }

}
