package com.mivaro.mobile.snsoda.home.interfaces;

/**
 * Banner中view选中回调接口
 */
public interface IBannerSelectListener {
    /**
     * banner选中回调
     *
     * @param index      顺序
     * @param bannerCode bannerCode
     */
    void onBannerSelected(int index, String bannerCode);
}
