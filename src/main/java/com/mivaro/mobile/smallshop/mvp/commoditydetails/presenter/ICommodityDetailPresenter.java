package com.mivaro.mobile.smallshop.mvp.commoditydetails.presenter;

import android.content.Intent;

/**
 * 商品详情页面Presenter层接口
 */
public interface ICommodityDetailPresenter {
    /** 解析intent数据 */
    void parseIntent(Intent intent);

    /** 获取数据 */
    void loadData();

    /** 获取商品列表数据 */
    void loadCommodityList(String supplier, String categoryCode, String commodityCode);

    /** 分享商品 */
    void shareCommodity();
}
