/*
 * Carries connection settings for WsConnectManager.init: the domain and path of the config
 * endpoint, request headers, a debug flag, a tag passed on as the socket cookie, and a log sink.
 * The Builder copies its fields into a new instance.
 */
package com.mivaro.snlive.msg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.snlive.a.LogSubject;

import java.util.Map;

public class ConnectOptions {

    private String tag;
    private String domain;
    private String path;
    private Map<String, String> headers;
    private boolean enabled;

    public LogSubject getDataStore() {
        return dataStore;
    }

    public ConnectOptions withDataStore(LogSubject dataStore) {
        this.dataStore = dataStore;
        return this;
    }

    /**
     * When this is left null, WsConnectManager.init substitutes a LogcatObserver.
     */
    private LogSubject dataStore;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The map is kept by reference and WsConnectManager.init adds device and sdkVersion entries to
     * it, so it must be mutable. A null map makes init return without polling.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * The domain is joined to the path with no separator, so a domain ending in '/' plus the
     * default path gives '<domain>config'.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public static class Builder {
        private String tag;
        private String domain;
        private String path;
        private Map<String, String> headers;
        private boolean enabled;
        private LogSubject dataStore;
        public static ChangeQuickRedirect changeQuickRedirect;

        public Builder withHeaders(Map<String, String> params) {
            this.headers = params;
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder withDomain(String domain) {
            this.domain = domain;
            return this;
        }

        /**
         * The Builder has no setters for tag, path or data store, so these come out null. Set them
         * on the result through setTag, setPath and withDataStore.
         */
        public ConnectOptions build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40500, new Class[0], ConnectOptions.class);
            if (proxy.isSupported) {
                return (ConnectOptions) proxy.result;
            }
            ConnectOptions options = new ConnectOptions();
            options.setTag(tag);
            options.setHeaders(headers);
            options.setEnabled(enabled);
            options.setDomain(domain);
            options.setPath(path);
            options.withDataStore(dataStore);
            return options;
        }
    }
}
