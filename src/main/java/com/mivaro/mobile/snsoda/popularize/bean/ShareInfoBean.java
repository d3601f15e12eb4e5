/*
 * Holds one share item that appears as a banner entry: its text, links, a local path for a saved
 * image, poster styling and a checked flag for selection. Several fields are public, so code may
 * set them directly as well as through the setters. Defaults are shareType 0, baoyou "0" and
 * isChecked false.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.custom.banner.BannerItem;

/**
 * 分享信息封装
 */

public class ShareInfoBean extends BannerItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String qrFlag; // 二维码来源标记
    public String linkUrl; // 小程序链接
    public String spQrCode; // PA二维码
    public String content; // 文案
    public String fileInSDCard; //图片本地保存地址
    public String isOwner;// 是否自建专区
    /**
     * 0 until setShareType is called.
     */
    private int shareType = 0;
    /**
     * Kept as text with default "0", unlike the numeric baoyou of the product detail bean.
     */
    private String baoyou = "0";
    private String redpacketPosterBgColor; //专区海报背景色
    private String redpacketGrideviewPic; //专区海报最下方的商品大图
    private int position;//1、分享模板列表中用到  2、分享海报专区条目用来标记这是第几条的
    private boolean isChecked = false;
    /**
     * Overrides BannerItem's selection accessors with this bean's own flag, so each item keeps its
     * own checked state.
     */
    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getBaoyou() {
        return baoyou;
    }

    public void setBaoyou(String baoyou) {
        this.baoyou = baoyou;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public String getRedpacketGrideviewPic() {
        return redpacketGrideviewPic;
    }

    public void setRedpacketGrideviewPic(String redpacketGrideviewPic) {
        this.redpacketGrideviewPic = redpacketGrideviewPic;
    }

    public String getRedpacketPosterBgColor() {
        return redpacketPosterBgColor;
    }

    public void setRedpacketPosterBgColor(String redpacketPosterBgColor) {
        this.redpacketPosterBgColor = redpacketPosterBgColor;
    }

    /**
     * Writes the same public field that callers may also assign directly.
     */
    public void setFileInSDCard(String path){
        fileInSDCard = path;
    }

    public String getFileInSDCard(){
        return fileInSDCard;
    }

}
