/*
 * Pairs a content id and ft value with the Video it resolves to, and reuses instances through a
 * static free list of up to 50 entries. obtain takes an instance from the pool, or creates one,
 * and fills every field; recycle clears it and pushes it back. Every pool change is made under
 * poolLock.
 */
package com.mivaro.oneplayer.commonutils.mediastation.model;

import com.mivaro.oneplayer.utils.encryptutils.MD5;

public class CidInfo {
    public final static Object poolLock = new Object();
    private static int poolSize;
    private static CidInfo poolHead;
    public String cid;
    public int expireTm;
    public Video video;
    public int ft;
    /**
     * Link to the next free instance while pooled; set to null when the instance is handed out.
     */
    CidInfo next;

    private CidInfo() {

    }

    public static CidInfo obtain(String cid, String url, int ft, int expireTm) {
        CidInfo cidInfo = obtainFromPool();
        Video video = new Video(cidInfo);
        video.url = url;
        // identify is the MD5 hash of the url, so equal urls give equal identifiers.
        video.identify = MD5.md5(video.url);
        cidInfo.ft = ft;
        cidInfo.expireTm = expireTm;
        cidInfo.cid = cid;
        cidInfo.video = video;
        return cidInfo;
    }

    // Reuses a pooled instance when one is available
    public static CidInfo obtainFromPool() {
        synchronized (poolLock) {
            if (poolHead != null) {
                CidInfo m = poolHead;
                poolHead = m.next;
                m.next = null;
                poolSize--;
                return m;
            }
        }
        return new CidInfo();
    }

    public void recycle() {
        video = null;
        ft = 0;
        expireTm = 0;
        synchronized (poolLock) {
            // When 50 instances are already pooled, this one is not kept and is left to the
            // garbage collector.
            if (poolSize < 50) {
                this.next = poolHead;
                poolHead = this;
                poolSize++;
            }
        }
    }

    @Override
    public String toString() {
        return "CidInfo{" +
                "cid='" + cid + '\'' +
                ", video=" + video +
                ", ft=" + ft +
                ", expireTm='" + expireTm + '\'' +
                ", next=" + next +
                '}';
    }
}
