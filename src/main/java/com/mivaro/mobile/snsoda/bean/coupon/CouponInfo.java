/*
 * Parses one couponCommodityList entry of the aggregated interface, the form CouponBundle
 * collects. It produces commodity and supplier codes plus an optional CouponActivity from
 * couponData and optional ActivityRules from activityData. The same keys are read as in
 * CouponDetail, but into separate types. fromJson fills the codes and then calls both parsers; an
 * absent section leaves its field null, and absent keys inside a present section become empty
 * strings through optString. All classes are Serializable, so a parsed CouponInfo can be
 * serialized whole.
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

/**
 * 优惠券活动信息
 */
public class CouponInfo implements Serializable {
    private String commodityCode;
    private String supplierCode;
    private CouponActivity couponDetail;
    private ActivityRules bonusRules;

    public ActivityRules getBonusRules() {
        return bonusRules;
    }

    public static CouponInfo fromJson(@NonNull JSONObject json) {
        // Each method first offers the call to PatchProxy; a result with isSupported replaces the
        // body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 14278, new Class[]{JSONObject.class}, CouponInfo.class);
        if (result.isSupported) {
            return (CouponInfo) result.result;
        }
        CouponInfo info = new CouponInfo();
        info.commodityCode = json.optString("commodityCode");
        info.supplierCode = json.optString("supplierCode");
        parseCouponData(info, json.optJSONObject("couponData"));
        parseActivityData(info, json.optJSONObject("activityData"));
        return info;
    }

    /**
     * Copies every couponData key into a new CouponActivity, which is attached only after all
     * fields are set; a null json leaves couponDetail null.
     */
    static void parseCouponData(@NonNull CouponInfo info, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{info, json}, null, changeQuickRedirect, true, 14279, new Class[]{CouponInfo.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (json == null) {
            return;
        }
        CouponActivity activity = new CouponActivity();
        activity.activitySecretKey = json.optString("activitySecretKey");
        activity.couponShowType = json.optString("couponShowType");
        activity.afterCouponPrice = json.optString("afterCouponPrice");
        activity.couponValue = json.optString("couponValue");
        activity.couponEndTime = json.optString("couponEndTime");
        activity.activityId = json.optString("activityId");
        activity.preferentialDistinct = json.optString("preferentialDistinct");
        activity.couponStartTime = json.optString("couponStartTime");
        activity.descriptionForList = json.optString("descriptionForList");
        activity.activityDescription = json.optString("activityDescription");
        activity.bounsAmount = json.optString("bounsAmount");
        info.couponDetail = activity;
    }

    /**
     * Creates ActivityRules only when activityData exists, so getBonusRules() returns null for
     * entries without it.
     */
    static void parseActivityData(@NonNull CouponInfo info, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{info, json}, null, changeQuickRedirect, true, 14280, new Class[]{CouponInfo.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (json == null) {
            return;
        }

        ActivityRules activityRules = new ActivityRules();
        activityRules.activityDescription = json.optString("activityDescription");
        activityRules.bonusRulesDesc = json.optString("bonusRulesDesc");

        info.bonusRules = activityRules;
    }

    public CouponActivity getCouponDetail() {
        return couponDetail;
    }

    /**
     * Holds the activityData section; absent keys become empty strings.
     */
    public static class ActivityRules implements Serializable {
        private String activityDescription;
        private String bonusRulesDesc;

        public String getBonusRulesDesc() {
            return bonusRulesDesc;
        }
    }

    /**
     * Holds the couponData section; within this file its fields are written only by
     * parseCouponData.
     */
    public static class CouponActivity implements Serializable {
        private String activityId;
        private String couponShowType;
        private String activitySecretKey;
        private String preferentialDistinct;
        private String afterCouponPrice;
        private String couponValue;
        private String couponStartTime;
        private String couponEndTime;
        private String descriptionForList;
        private String activityDescription;
        private String bounsAmount;

        public String getCouponShowType() {
            return couponShowType;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public String getActivitySecretKey() {
            return activitySecretKey;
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
            // Uses this nested class's own static changeQuickRedirect, not the outer class's.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14281, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Example: preferentialDistinct "", couponValue "30" and type "1" return the
            // new_coupon resource formatted with "30". With type "2" the result is "30". Any
            // non-empty preferentialDistinct is returned as is.
            if (TextUtils.isEmpty(preferentialDistinct) && !TextUtils.isEmpty(couponValue) && !TextUtils.isEmpty(couponShowType)) {
                if (TextUtils.equals(couponShowType, "1")) {
                    // The resource is read through the application class's initServices(), because
                    // no Context is passed in.
                    return SuningApplication.initServices().getResources().getString(R.string.new_coupon, couponValue);
                }
                return couponValue;
            }
            return preferentialDistinct;
        }

        public String getDescriptionForList() {
            return descriptionForList;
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
     * Static redirect passed by the outer class's PatchProxy calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
