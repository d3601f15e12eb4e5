/*
 * Describes one share button by its label, image id and share type, all fixed in the constructor
 * and read through getters, with no setters.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class ShareBtnInfoBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;// 按钮文字
    private int imgId;// 按钮图片
    private int type; // 分享的类型

    public ShareBtnInfoBean(String name, int imgId, int type){
        this.name=name;
        this.imgId=imgId;
        this.type=type;
    }

    public String getName() {
        return name;
    }

    public int getImgId() {
        return imgId;
    }

    public int getType() {
        return type;
    }
}
