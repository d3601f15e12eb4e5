/*
 * Serializable pairing of a dictate code with the DownloadInfo2 it applies to.
 */
package com.selterel.livenet.download.model;

import android.support.annotation.IntRange;

import com.selterel.livenet.download.util.DownloadTypes;

import java.io.Serializable;

public class RequestInfo implements Serializable {

    /**
     * {@link DownloadTypes}
     */
    private @IntRange int dictate;
    private DownloadInfo2 downloadInfo;

    public int getDictate() {
        return dictate;
    }

    public DownloadInfo2 getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public String toString() {
        // The code is printed through DownloadTypes.describe, and downloadInfo through its own
        // toString, so a null info shows as null.
        return "RequestInfo{" +
                "dictate=" + DownloadTypes.describe(dictate) +
                ", downloadInfo=" + downloadInfo +
                '}';
    }
}
