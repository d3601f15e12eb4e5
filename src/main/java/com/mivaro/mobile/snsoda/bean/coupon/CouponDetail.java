/*
 * Parses one couponCommodityList entry into commodity and supplier codes plus two optional nested
 * parts: CouponActivityDetail from couponData and BonusRules from activityData. fromJson reads the
 * codes and then calls both package-private parsers. Each parser returns early and leaves its
 * field null when its section is absent, and Coupon's constructor and CouponFactory test that null
 * to decide what to build. Strings come from optString, so a missing key becomes an empty string,
 * not null. Every class here is Serializable, so the whole parsed tree can be serialized together.
 */
package com.mivaro.mobile.snsoda.bean.coupon;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;

import java.io.Serializable;

import org.json.JSONObject;

public class CouponDetail implements Serializable {

    /**
     * Used by the outer class's static PatchProxy calls; the nested CouponActivityDetail declares
     * a separate one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String commodityCode;
    private String supplierCode;
    private CouponActivityDetail couponDetail;
    private BonusRules bonusRules;

    public static CouponDetail fromJson(@NonNull JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 14290, new Class[]{JSONObject.class}, CouponDetail.class);
        if (result.isSupported) {
            return (CouponDetail) result.result;
        }
        CouponDetail detail = new CouponDetail();
        detail.commodityCode = json.optString("commodityCode");
        detail.supplierCode = json.optString("supplierCode");
        parseCouponData(detail, json.optJSONObject("couponData"));
        parseActivityData(detail, json.optJSONObject("activityData"));
        return detail;
    }

    /**
     * Copies every couponData key into a new CouponActivityDetail and attaches it only after all
     * fields are set; a null json leaves detail.couponDetail null.
     */
    static void parseCouponData(@NonNull CouponDetail detail, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{detail, json}, null, changeQuickRedirect, true, 14291, new Class[]{CouponDetail.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (json == null) {
            return;
        }
        CouponActivityDetail activity = new CouponActivityDetail();
        activity.couponShowType = json.optString("couponShowType");
        activity.activitySecretKey = json.optString("activitySecretKey");
        activity.activityId = json.optString("activityId");
        activity.preferentialDistinct = json.optString("preferentialDistinct");
        activity.descriptionForList = json.optString("descriptionForList");
        activity.couponValue = json.optString("couponValue");
        activity.afterCouponPrice = json.optString("afterCouponPrice");
        activity.activityDescription = json.optString("activityDescription");
        activity.bounsAmount = json.optString("bounsAmount");
        activity.couponStartTime = json.optString("couponStartTime");
        activity.couponEndTime = json.optString("couponEndTime");

        detail.couponDetail = activity;
    }

    /**
     * Builds BonusRules only when activityData exists, and CouponFactory needs a non-null
     * bonusRules to create a BonusCoupon.
     */
    static void parseActivityData(@NonNull CouponDetail detail, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{detail, json}, null, changeQuickRedirect, true, 14292, new Class[]{CouponDetail.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (json == null) {
            return;
        }

        BonusRules bonusRules = new BonusRules();
        bonusRules.activityDescription = json.optString("activityDescription");
        bonusRules.bonusRulesDesc = json.optString("bonusRulesDesc");

        detail.bonusRules = bonusRules;
    }


    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public CouponActivityDetail getCouponDetail() {
        return couponDetail;
    }

    public BonusRules getBonusRules() {
        return bonusRules;
    }

    /**
     * Holds the couponData section; within this file its private fields are written only by the
     * outer class's parseCouponData.
     */
    public static class CouponActivityDetail implements Serializable {
        private String couponShowType; //券显示类型，1满减，2折扣，3返利
        private String activityId;
        private String activitySecretKey;
        private String preferentialDistinct;//适用范围 XX元或XX折后价
        private String afterCouponPrice;//优惠券使用后得到的价格
        private String descriptionForList; //列表中显示的文案，如“全国通用”
        private String couponStartTime; //优惠券开始时间
        private String couponEndTime; //优惠券结束时间
        private String activityDescription; //返利规则描述
        private String couponValue;
        private String bounsAmount; //返利金额

        public String getCouponShowType() {
            return couponShowType;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public String getBounsAmount() {
            return bounsAmount;
        }

        /**
         * 优惠券使用后得到的价格
         */
        public String getAfterCouponPrice() {
            return afterCouponPrice;
        }

        /**
         * 适用描述
         */
        public String getDisplayText() {
            // This nested class has its own static changeQuickRedirect, and the call passes that
            // one rather than the outer class's.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14293, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Falls back to couponValue only when preferentialDistinct is empty and both
            // couponValue and couponShowType are present; otherwise it returns
            // preferentialDistinct, even when that is empty.
            if (TextUtils.isEmpty(preferentialDistinct) && !TextUtils.isEmpty(couponValue) && !TextUtils.isEmpty(couponShowType)) {
                if (TextUtils.equals(couponShowType, "1")) {
                    // Show type "1" formats the value into the new_coupon string resource read
                    // through the application class. Example: preferentialDistinct "", couponValue
                    // "20" and type "2" return "20" unchanged.
                    return SuningApplication.initServices().getResources().getString(R.string.new_coupon, couponValue);
                }
                return couponValue;
            }
            return preferentialDistinct;
        }

        public String getDescriptionForList() {
            return descriptionForList;
        }

        public String getActivitySecretKey() {
            return activitySecretKey;
        }

        public String getCouponStartTime() {
            return couponStartTime;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }


        public static ChangeQuickRedirect changeQuickRedirect;

    }

    /**
     * Holds the activityData section; both fields become empty strings, not null, when their keys
     * are missing.
     */
    public static class BonusRules implements Serializable {
        private String activityDescription;
        private String bonusRulesDesc;

        public String getActivityDescription() {
            return activityDescription;
        }

        public String getBonusRulesDesc() {
            return bonusRulesDesc;
        }
    }

}
