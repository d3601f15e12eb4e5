/*
 * Parsed reply of the group QR code request: the common status fields plus the code content, its
 * hint text and the WeChat share text and link.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean;

/**
 * 群二维码返回结果
 */
public class QRCodeEntity extends BaseGroupEntity {

    private String groupQR;  //二维码内容
    private String groupQRText;  //二维码提示语
    private String shareWXContent;  //微信分享文案
    private String shareWXUrl;  //微信分享链接

    public String getGroupQR() {
        return groupQR;
    }

    public String getGroupQRText() {
        return groupQRText;
    }

    public String getShareWXContent() {
        return shareWXContent;
    }

    public String getShareWXUrl() {
        return shareWXUrl;
    }
}
