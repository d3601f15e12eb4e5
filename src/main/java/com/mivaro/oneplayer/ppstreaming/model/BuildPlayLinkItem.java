/*
 * Holds the fields of one boxplay request and fills them through a fluent builder.
 * StreamSdkManager.requestVodInfo sends cid, allowFt, ppi and vvid as query parameters, and uses
 * context to look up the play hosts.
 */
package com.mivaro.oneplayer.ppstreaming.model;

import android.content.Context;

/**
 * Parameters of one play (boxplay) request: the cids (comma-separated), the allowed
 * definitions, the ppi token and the play's vvid.
 */
public class BuildPlayLinkItem {
    public String cid;
    public String allowFt;
    public String ppi;
    public String vvid;
    public Context context;

    /**
     * Each builder wraps a single item, and build returns that same object, so setters called
     * after build still change it; use a new builder for each request.
     */
    public static class BuildPlayLinkBuilder {
        private final BuildPlayLinkItem item = new BuildPlayLinkItem();

        public BuildPlayLinkBuilder setCid(String cid) {
            item.cid = cid;
            return this;
        }

        public BuildPlayLinkBuilder setAllowFt(String allowFt) {
            item.allowFt = allowFt;
            return this;
        }

        public BuildPlayLinkBuilder setPpi(String ppi) {
            item.ppi = ppi;
            return this;
        }

        public BuildPlayLinkBuilder setVvid(String vvid) {
            item.vvid = vvid;
            return this;
        }

        public BuildPlayLinkBuilder setContext(Context context) {
            item.context = context;
            return this;
        }

        public BuildPlayLinkItem build() {
            return item;
        }
    }
}
