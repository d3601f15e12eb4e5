package com.mivaro.mobile.base.commodity;

import android.os.Parcelable;

/**
 * Description:商品。
 */
public abstract class Commodity implements Parcelable, IBookInfo,
    ICommodityActivities, ICommodityBaseInfo,
    ICommodityCommission, ICommodityPrice,
    ICouponInfo, IFeatureInfo,
    IMaterialInfo, IPackageCommodity,
    IRecommendInfo, IShopInfo {

}
