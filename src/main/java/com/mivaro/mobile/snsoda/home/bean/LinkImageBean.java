/*
 * Holds data for one home-page link image: several picture strings, a Bitmap, a zxing decode
 * Result and a code string. It has no parsing logic; every field starts null and is set and read
 * only through its setters and getters.
 */
package com.mivaro.mobile.snsoda.home.bean;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 首页链接数据
 *
 */
public class LinkImageBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String originPic;

    private String zipPic;

    private String iconPic;

    /**
     * Holds a strong reference, so the Bitmap stays in memory as long as this bean is reachable.
     */
    private Bitmap bitmap;

    private String resultPic;

    private Result result;

    private String serveCode;

    public String getOriginPic() {
        return originPic;
    }

    public void setOriginPic(String originPic) {
        this.originPic = originPic;
    }

    public String getZipPic() {
        return zipPic;
    }

    public void setZipPic(String zipPic) {
        this.zipPic = zipPic;
    }

    public String getIconPic() {
        return iconPic;
    }

    public void setIconPic(String iconPic) {
        this.iconPic = iconPic;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getResultPic() {
        return resultPic;
    }

    public void setResultPic(String resultPic) {
        this.resultPic = resultPic;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Accessor pair for serveCode, spelled Serce in the method names, so callers must use
     * getSerceCode and setSerceCode.
     */
    public String getSerceCode() {
        return serveCode;
    }

    public void setSerceCode(String serveCode) {
        this.serveCode = serveCode;
    }
}
