/*
 * Read-only accessors for share data: id, image, URL, topic and QR fields.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

public interface IToShareInfo {

    String getId();
    String getImg();
    String getShareUrl();
    String getTopic();
    String getQrFlag();
    String getSpQrCode();
}
