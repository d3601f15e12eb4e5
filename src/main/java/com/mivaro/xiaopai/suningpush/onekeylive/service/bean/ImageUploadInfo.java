package com.mivaro.xiaopai.suningpush.onekeylive.service.bean;

import java.io.Serializable;

/**
 * Where a cover image goes: the upload address the server hands out, the file name to send and
 * the address the uploaded image is then read from.
 */
public class ImageUploadInfo implements Serializable {

    private String uploadUrl;
    private String downloadUrl;
    private String fileName;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
