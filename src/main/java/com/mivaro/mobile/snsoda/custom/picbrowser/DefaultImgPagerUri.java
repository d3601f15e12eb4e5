/*
 * Holds one image URL and a checked flag as plain settable fields; the flag starts false, so
 * entries built from a URL string begin unchecked.
 */
package com.mivaro.mobile.snsoda.custom.picbrowser;

public class DefaultImgPagerUri implements IImgPagerUri {
    private boolean checked = false;

    private String imgUrl;
    @Override
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }
}
