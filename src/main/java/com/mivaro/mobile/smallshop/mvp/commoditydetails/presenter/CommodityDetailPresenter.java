/*
 * Presenter for the small-shop commodity detail screen. It reads the shop, commodity and supplier
 * codes from the launching intent and cached region codes from preferences, then fetches the
 * commodity detail. When the intent's from-type is "1", it first takes a fresh location fix, turns
 * it into a city name, and then into padded city and district codes from a nearby-POI lookup
 * before requesting the detail. Every request is a task with a numeric id, and onJsonResult
 * switches on that id to continue the chain or update the activity. The latitude, longitude,
 * region codes and the detail's JSON are fields that carry state between the location callback,
 * the responses and the share action.
 */
package com.mivaro.mobile.smallshop.mvp.commoditydetails.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.base.BasePresenter2;
import com.mivaro.mobile.smallshop.bean.ShopInfo;
import com.mivaro.mobile.smallshop.request.CommodityInfoTask;
import com.mivaro.mobile.smallshop.request.QueryCommodityTask;
import com.mivaro.mobile.smallshop.request.CityNameTask;
import com.mivaro.mobile.smallshop.request.PoiLocateTask;
import com.mivaro.mobile.smallshop.model.CityNameBean;
import com.mivaro.mobile.smallshop.model.PoiDataBean;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.model.SSCommodityInfoBean;
import com.mivaro.mobile.smallshop.activity.SSCommodityDetailActivity;
import com.mivaro.mobile.smallshop.util.ErrorReporter;
import com.mivaro.mobile.smallshop.util.LocationHelper;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;
import com.mivaro.mobile.smallshop.util.StatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;

/**
 * 商品详情页Presenter层
 */
public class CommodityDetailPresenter extends BasePresenter2<SSCommodityDetailActivity> implements ICommodityDetailPresenter {

    /** 城市编码 */
    private String cityCode;
    /** 区县编码 */
    private String districtCode;
    private final String flagEnabled = "1";
    private final String flagDisabled = "0";
    /** 纬度 */
    private String latitude;
    /** 经度 */
    private String longitude;
    private String shopCode;
    private String commodityCode;
    /** 供应商code */
    private String supplierCode;
    /** intent中的detail_pg_commodity参数 */
    private String pgCommodity;
    private String fromType;
    private String commodityJson;
    /**
     * Kept for the location helper and for reading string resources when reporting failures.
     */
    private Context context;


    /**
     * 小店商品详情界面构造方法
     */
    public CommodityDetailPresenter(SSCommodityDetailActivity activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    public void parseIntent(Intent intent) {
        // These extras are read before loadData runs, which refuses to continue if shop, commodity
        // or supplier code is empty.
        shopCode = intent.getStringExtra("detail_shopcode");
        commodityCode = intent.getStringExtra("detail_commoditycode");
        supplierCode = intent.getStringExtra("detail_suppliercode");
        pgCommodity = intent.getStringExtra("detail_pg_commodity");
        fromType = intent.getStringExtra("small_shop_commodity_detail_from_type");

        // Cached region codes, used directly unless the screen asks for a fresh location, in which
        // case the POI response overwrites them.
        cityCode = PreferenceUtil.getString2("pg_city_code");
        districtCode = PreferenceUtil.getString2("pg_district_code");
        loadData();
    }

    @Override
    public void loadData() {
        // All three identifiers are required by every request that follows, so a missing one ends
        // at the error view with no network call.
        if (TextUtils.isEmpty(shopCode) || TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
            activityRef.get().showErrorView();
            return;
        }

        /** 1.重新定位，2.直接请求 */
        if ("1".equals(fromType)) {
            requestLocation();
        } else {
            // If either cached code is empty, no request is made here and no view is changed.
            if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(districtCode)) {
                requestCommodityDetail(shopCode, commodityCode, supplierCode, cityCode, districtCode);
            }
        }
    }

    /**
     * 请求定位
     */
    private void requestLocation() {
        // The listener below calls dismissLoading in every branch, so the spinner shown here
        // closes whether or not the fix succeeded.
        showLoading(true);
        // initLocation runs before the listener is attached and startLocation is only called after
        // it, so the first fix reaches this listener.
        LocationHelper.getInstance(context).initLocation();
        LocationHelper locationHelper = LocationHelper.getInstance(context);
        locationHelper.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation mapLocation) {
                if (mapLocation != null) {
                    if (mapLocation.getErrorCode() == 0) {
                        SuningLog.i("SuningLog", "通过重新定位获取城市编码,调用高德地图成功: " + mapLocation.getLatitude() + "   " + mapLocation.getLongitude());
                        // Stored in fields because the city-name response arrives later in
                        // onJsonResult and passes these same values on to the nearby-store
                        // request.
                        latitude = String.valueOf(mapLocation.getLatitude());
                        longitude = String.valueOf(mapLocation.getLongitude());
                        requestCityName(latitude, longitude);
                    } else {
                        activityRef.get().showErrorView();
                        SuningLog.i("SuningLog", "通过重新定位获取城市编码,调用高德地图失败" + mapLocation.getErrorCode() + " " + mapLocation.getErrorInfo());
                    }
                } else {
                    activityRef.get().showErrorView();
                }
                dismissLoading();
            }
        });
        locationHelper.startLocation();
    }

    /**
     * 查询商品详情
     *
     */
    private void requestCommodityDetail(String shopCode, String commodityCode, String supplierCode, String cityCode, String districtCode) {
        CommodityInfoTask infoTask = new CommodityInfoTask();
        infoTask.setQueryParams(shopCode, commodityCode, supplierCode, cityCode, districtCode, null);
        infoTask.setExtraCode(pgCommodity);
        // Task ids are the only link between a request and its branch in onJsonResult; 4357 is the
        // detail branch.
        infoTask.setId(4357);
        execute(infoTask);
    }

    /**
     * 请求城市信息
     */
    private void requestCityName(String latitude, String longitude) {
        CityNameTask cityNameTask = new CityNameTask();
        // The city-name task takes longitude first, the reverse of this method's parameter order.
        cityNameTask.setLocation(longitude, latitude);
        cityNameTask.setId(4361);
        execute(cityNameTask);
    }

    /**
     * 查询商品列表
     */
    @Override
    public void loadCommodityList(String supplierCode, String districtCode, String commodityCode) {
        QueryCommodityTask task = new QueryCommodityTask();
        // The parameter supplierCode fills the second slot while this.supplierCode, the intent's
        // value, fills the fifth; the shop code always comes from the intent.
        task.setQueryParams(this.shopCode, supplierCode,
                "10",
                "0",
                this.supplierCode,
                districtCode, commodityCode, null);
        task.setSecondaryCode(pgCommodity);
        task.setId(4358);
        execute(task);
    }

    /**
     * 点击分享
     */
    @Override
    public void shareCommodity() {
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.setTitle("AH4G2IaAAA");
        shopInfo.setCode("ljfx");
        shopInfo.setPrice("ljfx");
        // The supplier and commodity codes are passed as tracking values through ShopInfo setters,
        // so the setter names do not describe what is sent.
        shopInfo.setSalesCount(supplierCode);
        shopInfo.setImageUrl(supplierCode);
        shopInfo.setCouponPrice(commodityCode);
        StatisticsUtil.trackClick(shopInfo);
        String shareUrl = "https://microshop.example/index.html";
        // commodityJson is only set in the successful 4357 branch, so the appended value depends
        // on a detail response having arrived first.
        PageRouterUtils.homeBtnForward(shareUrl + "?adTypeCode=2001&adId=" + commodityJson);
    }

    /**
     * 有地址传递，查询附近的店铺地址接口
     */
    private void requestNearbyStore(String longitude, String latitude, SuningNetResult result) {
        // The caller has already checked that the data is a CityNameBean; a blank city name still
        // ends at the error view because the POI lookup needs it.
        CityNameBean nameBean = (CityNameBean) result.getData();
        if (nameBean == null || TextUtils.isEmpty(nameBean.getCityName())) {
            activityRef.get().showErrorView();
            return;
        }
        PoiLocateTask poiLocateTask = new PoiLocateTask();
        poiLocateTask.setLocateParams(nameBean.getCityName(),
                longitude, latitude, "0");
        poiLocateTask.setId(4368);
        execute(poiLocateTask);
    }

    /**
     * 地址补位，5位补"99"，6位补"9"
     */
    private String padRegionCode(String regionCode) {
        // An empty code returns an empty string, which the POI branch then treats as missing and
        // so skips the detail request.
        if (TextUtils.isEmpty(regionCode)) {
            return "";
        }
        // Example: "32010" becomes "3201099" and "320100" becomes "3201009"; codes of any other
        // length are returned unchanged.
        if (regionCode.length() == 5) {
            regionCode = regionCode + "99";
        } else if (regionCode.length() == 6) {
            regionCode = regionCode + "9";
        }
        return regionCode;
    }


    /**
     * onJsonResult 请求返回的数据
     *
     */
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        // Called for every task id before dispatch, so the activity learns a request ended even
        // when the id matches no case.
        activityRef.get().onRequestFinished();

        switch (task.getId()) {
            // City-name response: a usable city name leads to the nearby-store lookup, using the
            // coordinates saved in the location callback.
            case 4361:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CityNameBean)) {
                        activityRef.get().showErrorView();
                    } else {
                        // longitude and latitude are read from the fields set by the location
                        // callback, not from this response.
                        requestNearbyStore(longitude, latitude, result);
                    }
                } else {
                    activityRef.get().showNetworkErrorView();
                }
                break;
            // POI response: the padded city and district codes replace the cached ones in the
            // fields, then the detail request reuses them.
            case 4368: // 附近地址数据
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof PoiDataBean)) {
                        activityRef.get().showErrorView();
                        ErrorReporter.report(SSCommodityDetailActivity.class,
                                task.getUrl(), "tk_small_StoreAddress_data_space", "首页示例小店_获取附近地址_无数据");
                        return;
                    }
                    PoiDataBean poiDataBean = (PoiDataBean) result.getData();
                    if (poiDataBean == null || poiDataBean.getPoiInfo() == null) {
                        activityRef.get().showErrorView();
                        return;
                    }
                    // Padding brings the POI codes to seven characters when they are five or six
                    // long, e.g. "32010" to "3201099".
                    cityCode = padRegionCode(poiDataBean.getPoiInfo().getCityCode());
                    districtCode = padRegionCode(poiDataBean.getPoiInfo().getDistrictCode());
                    // If either padded code is empty, the chain stops here without a detail
                    // request or an error view.
                    if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(districtCode)) {
                        requestCommodityDetail(shopCode, commodityCode, supplierCode, cityCode, districtCode);
                    }
                } else {
                    activityRef.get().showNetworkErrorView();
                    ErrorReporter.report(SSCommodityDetailActivity.class,
                            task.getUrl(), "tk_small_StoreAddress_fail", "首页示例小店_获取附近地址_失败");
                }
                break;
            // Detail response: only a complete commodity record is shown, and its JSON is kept for
            // sharing.
            case 4357:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof SSCommodityInfoBean)) {
                        activityRef.get().showErrorView();
                        ErrorReporter.report(SSCommodityDetailActivity.class,
                                task.getUrl(), "tuike-shopDetail-1001", "小店详情页-获取详情数据无数据");
                        return;
                    }
                    SSCommodityInfoBean bean = (SSCommodityInfoBean) result.getData();

                    SSCommodityInfoBean.Commodityinfo detailInfo = bean.getCommodityDetail();
                    if (detailInfo != null) {
                        // The detail is shown only when name, selling point, price, commission
                        // price, commission rate and picture are all non-null; any one missing
                        // leads to the error view.
                        if (detailInfo.getCommodityName() != null && detailInfo.getSellingPoint() != null
                                && detailInfo.getCommodityPrice() !=null  && Integer.toString(detailInfo.getMonthlySales())!=null
                                && detailInfo.getCommissionPrice() !=null && detailInfo.getCommissionRate() != null
                                && detailInfo.getCommodityPic() != null) {

                            Gson gson = new Gson();
                            // Serialised before the view is updated so shareCommodity can append
                            // it to the share link.
                            commodityJson = gson.toJson(bean);
                            activityRef.get().showCommodityDetail(bean);
                        } else {
                            activityRef.get().showErrorView();
                            return;
                        }
                    } else {
                        activityRef.get().showErrorView();
                        return;
                    }
                } else {
                    ErrorReporter.report(SSCommodityDetailActivity.class,
                            task.getUrl(), "tuike-shopDetail-1001", context.getResources().getString(R.string.ss_commodity_detail_fail_uom));
                    activityRef.get().showErrorView();
                }
                break;
            // More-commodities response: failure and empty results both show the no-list state
            // instead of the error view, leaving the main detail in place.
            case 4358:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof QueryCommodityBean)) {
                        activityRef.get().showNoCommodityList();
                        ErrorReporter.report(SSCommodityDetailActivity.class,
                                task.getUrl(), "tuike-shopDetail-1002", "小店详情页-获取更多数据无数据");
                        return;
                    }

                    QueryCommodityBean bean = (QueryCommodityBean) result.getData();
                    // A null or empty list is treated the same as no data, so showCommodityList
                    // only ever receives at least one item.
                    if (bean == null || bean.getCommodityList() == null || bean.getCommodityList().isEmpty()) {
                        activityRef.get().showNoCommodityList();
                    } else {
                        List<QueryCommodityBean.Commodity> list = bean.getCommodityList();
                        activityRef.get().showCommodityList(list);
                    }
                } else {
                    ErrorReporter.report(SSCommodityDetailActivity.class,
                            task.getUrl(), "tuike-shopDetail-1002", context.getResources().getString(R.string.ss_commodity_detail_more_fail_uom));
                    activityRef.get().showNoCommodityList();
                }
                break;
            // Responses with unknown ids only trigger the onRequestFinished call above.
            default:
        }
    }
}
