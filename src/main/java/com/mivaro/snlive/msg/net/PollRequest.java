/*
 * Describes one poll: its URL, the retry wait times in seconds, whether to start over after all
 * retries fail, and an optional filter on 2xx responses. PollRequestBuilder collects these plus
 * query parameters, and build folds the parameters into the URL before creating the request that
 * MessagePoller.submit takes.
 */
package com.mivaro.snlive.msg.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 消息轮询请求对象
 */
public class PollRequest {
    private String url;
    /**
     * Read by PollTask as seconds; a list of size n allows n - 1 waits before the task gives up
     * or, with loop, pauses 60 s and starts over.
     */
    private List<Integer> retryIntervals;
    /**
     * When true, a request that keeps failing runs until the poller is stopped.
     */
    private boolean loop;
    private ResponseFilter callback;

    //需使用Builder初始化
    public PollRequest(PollRequestBuilder builder) {
        this.url = builder.url;
        this.retryIntervals = builder.retryIntervals;
        this.loop = builder.loop;
        this.callback = builder.callback;
    }

    public String getUrl() {
        return url;
    }

    public List<Integer> getRetryIntervals() {
        return retryIntervals;
    }

    public ResponseFilter getCallback() {
        return callback;
    }

    public boolean isLoop() {
        return loop;
    }

    /**
     * http请求结果过滤器
     */
    public interface ResponseFilter {
        boolean accept(HttpResponse2 response);
    }

    /**
     * 长轮询请求构建类
     */
    public static class PollRequestBuilder {
        public static ChangeQuickRedirect patchRedirect;
        private String url;
        private List<Integer> retryIntervals;
        private boolean loop;
        private ResponseFilter callback;
        /**
         * Query parameters; they reach the request only through the URL that build writes.
         */
        Map<String, String> params;

        public PollRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public PollRequestBuilder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public PollRequestBuilder setRetryIntervals(List<Integer> retryIntervals) {
            this.retryIntervals = retryIntervals;
            return this;
        }

        public PollRequestBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public PollRequestBuilder setCallback(ResponseFilter callback) {
            this.callback = callback;
            return this;
        }

        public PollRequest build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40524, new Class[0], PollRequest.class);
            if (proxy.isSupported) {
                return (PollRequest) proxy.result;
            }
            // For url "/poll" and params {a: "x y"} the result is "/poll?a=x+y"; pairs follow the
            // map's iteration order and keys are appended unencoded.
            if (params != null && params.size() > 0) {
                boolean first = true;
                StringBuffer buffer = new StringBuffer(url);
                buffer.append("?");
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!first) {
                        buffer.append("&");
                    }
                    buffer.append(entry.getKey());
                    buffer.append("=");
                    // The one-argument URLEncoder.encode uses the platform default charset and
                    // writes spaces as '+'.
                    buffer.append(URLEncoder.encode(entry.getValue()));
                    first = false;
                }
                // The builder's own url field is replaced, and the constructor reads it from
                // there.
                url = buffer.toString();
            }
            return new PollRequest(this);
        }
    }
}
