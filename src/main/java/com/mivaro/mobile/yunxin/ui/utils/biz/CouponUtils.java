/*
 * Maps coupon type codes to display names, and turns the coupon state codes "0", "1" and "2" into
 * booleans that setCouponText uses to label and show the get, use and sold-out views. Claims go
 * through getCommonCoupon or getCouponForEbuy. These build a GetEbuyCouponParams with the fixed
 * caller id and mode class name, add the current city code and a source id, and pass it to
 * TSService. The outcome reaches the caller only through OnGetCouponCallback. generateRuleText and
 * goCouponUsePage are standalone helpers for the rule line and for opening the use page by ad id.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.transaction.service.TSService;
import com.mivaro.mobile.ebuy.transaction.service.callback.GetEbuyCouponCallback;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponParams;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.ebuy.transaction.service.model.TSInjectSource;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.LocationUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;

/**
 * 优惠券使用类
 */

public class CouponUtils {

    /**
     * Sent as the mode class name on every claim request built by getCouponForEbuy.
     */
    private static final String GET_COUPON_MODE_CLASS_NAME =
            "com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon.BaseCouponGetMessageView";

    /**
     * Caller id set on every claim request, whatever source id was chosen.
     */
    private static final String GET_COUPON_CALLERID = "240006";
    /**
     * Source id used by getCommonCoupon; callers needing a different service-side path call
     * getCouponForEbuy with their own.
     */
    private static final String GET_COUPON_SOURCEID = "2403";

    /**
     * Public so callers can pass it to getCouponForEbuy as the sourceId argument.
     */
    public static final String GET_GROUP_COUPON_SOURCEID = "5181";

    public static final String GET_INTEREST_GROUP_COUPON_SOURCEID = "1001";

    /**
     * 领取的优惠券已领取、等待使用（普通商品）
     */
    public static final String COUPON_STATE_HAVE_GET = "1";
    /**
     * 优惠券已抢完
     */
    public static final String COUPON_STATE_FINISHED = "2";

    /**
     * 是新版防刷优惠券未领取状态
     */
    public static final String COUPON_STATE_CAN_GET = "0";

    /**
     * 根据优惠券类型获取名称
     * 1. 10001 云券
     * 2. 10002 限品类云券
     * 3. 10003 店铺云券
     * 4. 10004 易券
     * 5. 10005 限品类易券
     * 6. 10006 店铺易券
     * 7. 10007 易付宝通用券
     * 8. 10008 易付宝专用券
     * 9. 10009 无敌券
     * 10. 10010 免运费券
     * 11. 10011 店铺免运费券
     * 12. 10012 SIM卡券
     * 13. 10013 自营无敌券
     *
     * @param couponType 优惠券类型
     * @return
     */
    public static String getCouponName(String couponType) {
        // Fallback kept for a null, empty or unknown type, so "10003" becomes "店铺云券" while "99999"
        // stays "易购券".
        String couponName = "易购券";
        if (!TextUtils.isEmpty(couponType)) {
            switch (couponType) {
                case "10001":
                    couponName = "云券";
                    break;
                case "10002":
                    couponName = "限品类云券";
                    break;
                case "10003":
                    couponName = "店铺云券";
                    break;
                case "10004":
                    couponName = "易券";
                    break;
                case "10005":
                    couponName = "限品类易券";
                    break;
                case "10006":
                    couponName = "店铺易券";
                    break;
                case "10007":
                    couponName = "易付宝通用券";
                    break;
                case "10008":
                    couponName = "易付宝专用券";
                    break;
                case "10009":
                    couponName = "无敌券";
                    break;
                case "10010":
                    couponName = "免运费券";
                    break;
                case "10011":
                    couponName = "店铺免运费券";
                    break;
                case "10012":
                    couponName = "SIM卡券";
                    break;
                case "10013":
                    couponName = "自营无敌券";
                    break;
                default:
                    break;
            }
        }
        return couponName;
    }

    /**
     * 跳优惠券使用界面
     *
     * @param context
     * @param adId
     */
    public static void goCouponUsePage(Context context, String adId) {
        // A null or empty ad id opens nothing; otherwise the id reaches the routed page in the
        // bundle under the key "adId".
        if (!TextUtils.isEmpty(adId)) {
            Bundle bundle = new Bundle();
            bundle.putString("adId", adId);
            ActivityJumpUtils.pageRouter(context, 0, "340005", "", bundle);
        }
    }

    /**
     * 判断是否可领优惠券（兼容普通云聊商品和防刷优惠券商品）
     *
     * @param getCouponState
     * @return
     */
    public static boolean isCanCoupon(String getCouponState) {
        //领券状态：0未领取，1已领取，2已抢完
        if (COUPON_STATE_HAVE_GET.equals(getCouponState) || COUPON_STATE_FINISHED.equals(getCouponState)) {
            // Only "1" (claimed) and "2" (sold out) block claiming, so null, empty, "0" or any
            // unknown state counts as claimable.
            return false;
        }
        return true;
    }

    /**
     * 判断优惠券已抢完
     *
     * @param getCouponState
     * @return
     */
    public static boolean hasNoCoupon(String getCouponState) {
        //领券状态：0未领取，1已领取，2已抢完
        if (COUPON_STATE_FINISHED.equals(getCouponState)) {
            return true;
        }
        return false;
    }

    /**
     * 已领取优惠券
     *
     * @param getCouponState
     * @return
     */
    public static boolean hasGetCoupon(String getCouponState) {
        //领券状态：0未领取，1已领取，2已抢完
        if (COUPON_STATE_HAVE_GET.equals(getCouponState)) {
            return true;
        }
        return false;
    }

    /**
     * 不判断优惠券叠加的情况下，调用易购领取优惠券
     * 该方法只决定请求后服务器的逻辑，result 结果仍在callback 里回调
     */
    public static void getCommonCoupon(String cId, String sId, SuningBaseActivity activity, CouponView.OnGetCouponCallback callback) {
        // Same request as getCouponForEbuy with GET_COUPON_SOURCEID fixed, so the result still
        // arrives only through callback.
        getCouponForEbuy(cId, sId, activity, GET_COUPON_SOURCEID, callback);
    }

    /**
     * 调用易购领取优惠券
     * 该方法只决定请求后服务器的逻辑，result 结果仍在callback 里回调
     *
     * @param sourceId 请求服务货器逻辑来源，必传
     */
    public static void getCouponForEbuy(String cId, String sId, SuningBaseActivity activity, String sourceId, final CouponView.OnGetCouponCallback callback) {
        GetEbuyCouponParams params = new GetEbuyCouponParams();
        params.setActId(cId);
        params.setActKey(sId);
        // City code is read through LocationUtils at the moment of the call, not cached in this
        // class.
        params.setCityId(LocationUtils.getCityCode(activity));
        params.setModeClassName(GET_COUPON_MODE_CLASS_NAME);
        params.setSourceId(sourceId);
        //回调调用来源
        params.setCallerId(GET_COUPON_CALLERID);

        // The service callback is wrapped so the result is forwarded unchanged to the caller's
        // callback; with a null callback the result is dropped.
        TSService.with(TSInjectSource.CHAT).getEbuyCoupon(activity, params, new GetEbuyCouponCallback() {
            @Override
            public boolean result(GetEbuyCouponResult result) {
                if (callback != null) {
                    callback.onResult(result);
                }
                // Returns true for every result, whether or not a callback was supplied.
                return true;
            }
        });
    }

    //生成规则的spannable
    public static CharSequence generateRuleText(String shopName, String rule, int color) {
        if (TextUtils.isEmpty(rule)) {
            rule = "";
        }
        // Builds "[shop]" plus a space and the rule: shop "A" and rule "满100减10" give "[A]
        // 满100减10", with the colour on indices 3 to 11. With no shop the text starts with the
        // space and is fully coloured; with neither input the builder stays empty.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(shopName)) {
            spannable.append("[").append(shopName).append("]");
        }

        if (!TextUtils.isEmpty(rule)) {
            int start = spannable.length();
            spannable.append(" " + rule);
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted later at the span's start takes the
            // colour and text appended at its end does not.
            spannable.setSpan(new ForegroundColorSpan(color),
                    start, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * "1" shows "立即使用" with the use button visible, and "2" shows "已抢光" with rightView visible.
     * Any other value, null included, takes the first branch: "立即领取" with both views hidden.
     */
    public static void setCouponText(View rightView, TextView ticketGetButton, TextView ticketUseButton, String getCouponState) {
        if (isCanCoupon(getCouponState)) {
            ViewUtils.setViewVisibility(rightView, View.GONE);
            ViewUtils.setViewText(ticketGetButton, "立即领取");
            ViewUtils.setViewVisibility(ticketUseButton, View.GONE);
        } else if (hasGetCoupon(getCouponState)) {
            ViewUtils.setViewVisibility(rightView, View.GONE);
            ViewUtils.setViewText(ticketGetButton, "立即使用");
            ViewUtils.setViewVisibility(ticketUseButton, View.VISIBLE);
        } else if (hasNoCoupon(getCouponState)) {
            ViewUtils.setViewVisibility(rightView, View.VISIBLE);
            ViewUtils.setViewText(ticketGetButton, "已抢光");
            ViewUtils.setViewVisibility(ticketUseButton, View.GONE);
        } else {
            ViewUtils.setViewVisibility(rightView, View.GONE);
            ViewUtils.setViewText(ticketGetButton, "立即领取");
            ViewUtils.setViewVisibility(ticketUseButton, View.GONE);
        }
    }
}
