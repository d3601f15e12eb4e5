/*
 * Holds one video's url, hashed identifier, timestamp, status and size, plus a back link to the
 * CidInfo that owns it.
 */
package com.mivaro.oneplayer.commonutils.mediastation.model;

public class Video {
    public String url;
    public long timestamp;
    public String identify;
    public int status;
    public long fileSize;

    public CidInfo cidInfo;

    public Video() {
    }

    public Video(CidInfo cidInfo) {
        this.cidInfo = cidInfo;
    }

    /**
     * Copies only the five data fields; the cidInfo link keeps pointing at this instance's own
     * owner.
     */
    public void copyFrom(Video v) {
        this.url = v.url;
        this.timestamp = v.timestamp;
        this.identify = v.identify;
        this.status = v.status;
        this.fileSize = v.fileSize;
    }

    public String getIdentify() {
        return identify;
    }

    @Override
    public String toString() {
        return "Video{" +
                "url='" + url + '\'' +
                ", timestamp=" + timestamp +
                ", identify='" + identify + '\'' +
                ", status=" + status +
                ", fileSize=" + fileSize +
                '}';
    }
}
