/*
 * Queries coupon information for a product string and parses the reply's sodaCoupon array into a
 * CouponDetailBundle. The request sends a fixed displayArea, the product string held in productIds
 * and the current city code. Two helpers, formatCouponQuery and formatMaterialQuery, turn lists of
 * CouponInfo or MaterialItem into a bracketed, comma-separated list of underscore-joined fields,
 * and drop any entry with an empty field. Each method first defers to a Robust patch when one is
 * installed.
 */
package com.mivaro.mobile.snsoda.snsoda.home.task;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.base.utils.LocationUtils2;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.material.product.MaterialItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 获取优惠券信息
 */
public class CouponInfoTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String productIds;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    public CouponInfoTask() {
    }

    /**
     * @param productIds 商品信息
     */
    public CouponInfoTask(String productIds) {
        // The string is sent unchanged as the "products" parameter.
        this.productIds = productIds;
    }

    public void setProductIds(String productIds) {
        this.productIds = productIds;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24342, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.sucsUrl + "/api/soda/promotionCoupon/queryParticularCouponInfo.json";
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24343, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<NameValuePair>) proxyResult.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        // displayArea is always the fixed value "z", whatever the products are.
        params.add(new BasicNameValuePair("displayArea", "z"));
        params.add(new BasicNameValuePair("products", productIds));
        params.add(new BasicNameValuePair("cityCode", LocationUtils2.getCityCode()));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24344,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if (object == null) {
            return new BasicNetResult(false);
        }
        Log.d("CouponInfo", object.toString());
        if (!"1".equals(object.optString("code"))) {
            return new BasicNetResult(false);
        }

        // The coupons sit under "sodaCoupon", not "data". A missing or non-array value returns a
        // failed result, whereas the other tasks here report success with null in that case.
        JSONArray data = object.optJSONArray("sodaCoupon");
        if (data == null) {
            return new BasicNetResult(false, false);
        }

        // Only a present array reaches CouponDetailBundle.fromJsonArray, and the bundle becomes
        // the success payload.
        CouponDetailBundle couponDetailBundle = CouponDetailBundle.fromJsonArray(data);
        return new BasicNetResult(true, couponDetailBundle);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 24345,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        return new BasicNetResult(false);
    }

    /**
     * 跳过信息不完整的优惠券，并格式化为查询优惠券用的字符串。
     *
     * @param couponInfos 原始优惠券信息
     * @return 返回格式化后的优惠券信息
     */
    public static String formatCouponQuery(List<CouponInfo> couponInfos) {
        // The method is static, so PatchProxy gets null as the instance and true as the static
        // flag.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{couponInfos}, null, changeQuickRedirect, true, 24346,
                new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // An empty list returns "" with no brackets. A non-empty list whose entries are all
        // skipped returns "[]". Callers therefore see two different empty values.
        if (CollectionUtils.isEmpty(couponInfos)) return "";
        StringBuilder sb = new StringBuilder();
        for (CouponInfo couponInfo : couponInfos) {
            // An entry is dropped if any of its five fields is empty. This way every written group
            // has exactly five underscore-separated parts in the same order.
            if (TextUtils.isEmpty(couponInfo.getSubtitle())
                    || TextUtils.isEmpty(couponInfo.getDescription())
                    || TextUtils.isEmpty(couponInfo.getNote())
                    || TextUtils.isEmpty(couponInfo.getStoreId())
                    || TextUtils.isEmpty(couponInfo.getSource())) {
                continue;
            }
            sb.append(couponInfo.getSubtitle());
            sb.append('_');
            sb.append(couponInfo.getDescription());
            sb.append('_');
            sb.append(couponInfo.getNote());
            sb.append('_');
            sb.append(couponInfo.getStoreId());
            sb.append('_');
            sb.append(couponInfo.getSource());
            sb.append(',');
        }
        // This drops the trailing comma. For example, two complete coupons with fields a,b,c,d,e
        // and f,g,h,i,j give "a_b_c_d_e,f_g_h_i_j", returned as "[a_b_c_d_e,f_g_h_i_j]".
        String queryInfo = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        Log.d("CouponInfo", "format string for query coupon: " + queryInfo);
        return "[" + queryInfo + "]";
    }

    /**
     * 跳过信息不完整的素材，并格式化为查询优惠券用的字符串。
     *
     * @param materialItems 原始素材封装
     * @return 返回格式化后的需要查询优惠券信息的素材
     */
    public String formatMaterialQuery(List<MaterialItem> materialItems) {
        // Unlike formatCouponQuery this is an instance method, though it reads no instance fields.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{materialItems}, this, changeQuickRedirect, false, 24347,
                new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (CollectionUtils.isEmpty(materialItems)) return "";
        StringBuilder sb = new StringBuilder();
        for (MaterialItem materialItem : materialItems) {
            // The same rule applies as for coupons: all five fields must be non-empty for the item
            // to be written.
            if (TextUtils.isEmpty(materialItem.getCommodityCode())
                    || TextUtils.isEmpty(materialItem.getSupplierCode())
                    || TextUtils.isEmpty(materialItem.getCommodityType())
                    || TextUtils.isEmpty(materialItem.getPrice())
                    || TextUtils.isEmpty(materialItem.getPriceTypeCode() + "")) {
                continue;
            }
            // The fields are written in the order commodity code, supplier code, commodity type,
            // price, price type code. For example, "100", "S1", "1", "9.9" and 2 give
            // "100_S1_1_9.9_2".
            sb.append(materialItem.getCommodityCode());
            sb.append('_');
            sb.append(materialItem.getSupplierCode());
            sb.append('_');
            sb.append(materialItem.getCommodityType());
            sb.append('_');
            sb.append(materialItem.getPrice());
            sb.append('_');
            // The price type code is an int and is written as its decimal text.
            sb.append(materialItem.getPriceTypeCode() + "");
            sb.append(',');
        }
        // The trailing comma is dropped and the result is bracketed, with the same "" versus "[]"
        // difference as formatCouponQuery.
        String queryInfo = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        Log.d("CouponInfo", "format string for query coupon: " + queryInfo);
        return "[" + queryInfo + "]";
    }
}
