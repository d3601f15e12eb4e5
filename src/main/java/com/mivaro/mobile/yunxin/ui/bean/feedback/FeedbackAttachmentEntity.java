/*
 * Carries the four locations of one feedback image: the remote original and thumbnail addresses
 * and the local original and thumbnail paths. The constructor sets all four together, and each can
 * then be read or replaced on its own.
 */
package com.mivaro.mobile.yunxin.ui.bean.feedback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FeedbackAttachmentEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;//图片原地址
    private String thumbnailUrl;//图片缩略图地址
    private String localPath;//本地原图路径地址
    private String thumbnailLocalPath;//本地图片缩略图地址

    /**
     * All four parameters are Strings, so passing them in any order other than url, thumbnailUrl,
     * localPath, thumbnailLocalPath still compiles but mixes up remote and local locations.
     */
    public FeedbackAttachmentEntity(String url, String thumbnailUrl, String localPath, String thumbnailLocalPath) {
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.localPath = localPath;
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getThumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    @Override
    public String toString() {
        // When PatchProxy reports the call as supported, its string is returned instead of the one
        // built below, which prints unset fields as null.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30552, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "FeedbackAttachmentEntity{" +
                "url='" + url + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", localPath='" + localPath + '\'' +
                ", thumbnailLocalPath='" + thumbnailLocalPath + '\'' +
                '}';
    }
}
