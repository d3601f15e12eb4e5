/*
 * Builds analytics events for page lifecycle, exposures and clicks, and hands them to the
 * statistics library. Nearly every method builds two parallel strings, one of key names and one of
 * values, each joined with the "$@$" separator. It passes them with an event name, "exposure" or
 * "comclick", to StatisticsTools.customEvent. A key and its value are always appended together and
 * in the same order, so the n-th key sits beside the n-th value, and optional fields are added
 * only when non-empty. Page resume and pause go to StatisticsProcessor instead, adClickEvent also
 * sends an HTTP request on a background thread, and the class holds no state.
 */
package com.mivaro.mobile.snsoda.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailNewBean;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 埋点工具类
 */
public class StatisticsUtil {


    /**
     * 页面resume统计
     *
     * @param mActivity
     */
    public static void onPageResume(Context mActivity) {
        // The Context's toString is logged first. Any exception the statistics library throws is
        // caught and logged, so a tracking failure does not propagate into the caller's lifecycle
        // callback.
        SuningLog.i("UnionStatisticsUtil", "pagerOnResume:" + mActivity);
        try {
            StatisticsProcessor.onResume(mActivity);
        } catch (Exception e){
            SuningLog.e("UnionStatisticsUtil", e);
        }
    }

    /**
     * 页面pause统计
     *
     * @param context
     * @param oldPageName 页面名称
     * @param oldPageId 页面id
     * @param newPageName
     * @param newPager
     */
    public static void onPagePause(Context context, String oldPageName, String oldPageId, String newPageName, String newPager) {

        // Only the new page name is logged. The pause call still receives the old page name and id
        // as well as the new page name and the last argument.
        SuningLog.i("UnionStatisticsUtil", "pagerOnPause newPageName:" +newPageName);
        try {
            // As in onPageResume, the catch below keeps a failure inside the statistics library
            // from reaching the caller.
            StatisticsProcessor.onPause(context, oldPageName, oldPageId, newPageName, newPager);
        } catch (Exception e){
            SuningLog.e("UnionStatisticsUtil", e);
        }
    }

    /**
     *  带推荐值的商品曝光埋点
     *
     * @param pageId            页面id
     * @param modid
     * @param eleid       推荐列表中元素位置
     * @param shopiD            店铺id
     * @param prdiD            商品id
     * @param recValue   推荐算法
     */
    public static void trackExposureWithRecValue(String pageId,  String modid, String eleid, String shopiD, String prdiD, String recValue) {
        // Keys are built in a fixed order of six: pageid, modid, eleid, eletp, shopid, prdid. The
        // values below follow the same order, so position n in one string matches position n in
        // the other.
        StringBuffer keys = new StringBuffer();
        keys.append("pageid");
        keys.append("$@$");
        keys.append("modid");
        keys.append("$@$");
        keys.append("eleid");
        keys.append("$@$");
        keys.append("eletp");
        keys.append("$@$");
        keys.append("shopid");
        keys.append("$@$");
        keys.append("prdid");

        StringBuffer values = new StringBuffer();
        // StringBuffer appends a null argument as the text "null", so a missing id still fills its
        // slot and the pairing stays aligned.
        values.append(pageId);
        values.append("$@$");
        values.append(modid);
        values.append("$@$");
        values.append(eleid);
        values.append("$@$");
        // eletp is always the literal "prd" here, not a parameter.
        values.append("prd");
        values.append("$@$");
        values.append(shopiD);
        values.append("$@$");
        values.append(prdiD);

        // recValue is the only optional field. When it is null or empty, neither the key nor a
        // separator is added, giving six pairs; otherwise there are seven. Example: recValue "r1"
        // makes the keys end "prdid$@$recvalue" and the values end with the product id, then
        // "$@$r1".
        if (!TextUtils.isEmpty(recValue)) {
            keys.append("$@$");
            keys.append("recvalue");
            values.append("$@$");
            values.append(recValue);
        }
        // Same payload as trackClickEvent, sent under the "exposure" event name.
        StatisticsTools.customEvent("exposure",keys.toString(),values.toString());
    }

    /**
     * 埋点:页面点击（以点击事件上报）
     *
     * @param pageId
     * @param module
     */
    public static void trackPageExposure(String pageId, String module) {
        // shopid、prdid、recvalue 为空
        trackClickEvent("Au0JKSaAAa", pageId, module, "", "", "");
    }

    /**
     * 埋点:邀请好友页面
     *
     */
    public static void trackInviteFriendExposure() {
        // Fixed three-pair exposure whose keys and values are both constants; no input affects it.
        StatisticsTools.customEvent("exposure","pgcate$@$pgtitle$@$pageid","10009$@$邀请好友$@$Au0JKSaAAa");
    }

    /**
     * 埋点:商品详情页
     */
    public static void trackProductDetailExposure(ProductDetailNewBean productDetailNewBean) {
        // Values come from the bean's getters in key order: commodity code as prdid, supplier code
        // as shopid, provider code as supid, and price type code as actype. There is no empty
        // check here, so the bean must be non-null, and a getter returning null shows up as
        // "null".
        StatisticsTools.customEvent("exposure","pgcate$@$pgtitle$@$pageid$@$prdid$@$shopid$@$supid$@$actype",
                "10008$@$商品四级页$@$AuyLBgaAaa$@$" + productDetailNewBean.getCommodityCode() + "$@$"
                        + productDetailNewBean.getSupplierCode() + "$@$" + productDetailNewBean.getProviderCode() +
                        "$@$" + productDetailNewBean.getPriceTypeCode());
    }

    /**
     * 埋点：点击
     *
     * @param pageId            页面id
     * @param modid
     * @param eleid       推荐列表中元素位置
     * @param shopiD            店铺id
     * @param prdiD            商品id
     * @param recValue   推荐算法
     */
    public static void trackClickEvent(String pageId,  String modid, String eleid, String shopiD, String prdiD, String recValue) {
        // Same key and value layout as trackExposureWithRecValue, including the fixed "prd" for
        // eletp and the optional recvalue. Keep the two in step if the layout changes.
        StringBuffer keys = new StringBuffer();
        keys.append("pageid");
        keys.append("$@$");
        keys.append("modid");
        keys.append("$@$");
        keys.append("eleid");
        keys.append("$@$");
        keys.append("eletp");
        keys.append("$@$");
        keys.append("shopid");
        keys.append("$@$");
        keys.append("prdid");

        StringBuffer values = new StringBuffer();
        values.append(pageId);
        values.append("$@$");
        values.append(modid);
        values.append("$@$");
        values.append(eleid);
        values.append("$@$");
        values.append("prd");
        values.append("$@$");
        values.append(shopiD);
        values.append("$@$");
        values.append(prdiD);

        if (!TextUtils.isEmpty(recValue)) {
            keys.append("$@$");
            keys.append("recvalue");
            values.append("$@$");
            values.append(recValue);
        }
        // Only the event name, "comclick", differs from the exposure variant.
        StatisticsTools.customEvent("comclick",keys.toString(),values.toString());
    }

    /*
    * 只需要text参数
    *
    * @param pageId
    * @param modid
    * @param eleid 位置
    * @param eleType
    * @param text 需要时用urlEncode编码
    * */
    public static void trackClickEncoded(String pageId, String modid, String eleid, String eleType, String text) {
        // text is URL-encoded as UTF-8 only when TextEncodeUtil flags it as containing Chinese or
        // special characters; otherwise it is sent unchanged. For instance, if 手机 is flagged, it
        // is sent as %E6%89%8B%E6%9C%BA.
        String text_al = null;
        StringBuffer values = new StringBuffer();
        String types = "pageid$@$modid$@$eleid";
        if (TextEncodeUtil.containsChinese(text) || TextEncodeUtil.containsSpecialChar(text)) {
            try {
                // Every Java platform must support UTF-8, so this catch is not expected to run. If
                // it does, the raw text is sent.
                text_al = URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                text_al = text;
            }
        } else {
            text_al = text;
        }

        // eleType decides the layout. When it is empty there are four keys (pageid, modid, eleid,
        // text); otherwise there are five, with eletp before text.
        if (TextUtils.isEmpty(eleType)) {
            types += "$@$text";
            values.append(pageId);
            values.append("$@$");
            values.append(modid);
            values.append("$@$");
            values.append(eleid);
            values.append("$@$");
            values.append(text_al);
            values.append("$@$");
        } else {
            types += "$@$eletp$@$text";
            values.append(pageId);
            values.append("$@$");
            values.append(modid);
            values.append("$@$");
            values.append(eleid);
            values.append("$@$");
            values.append(eleType);
            values.append("$@$");
            values.append(text_al);
            values.append("$@$");
        }
        StatisticsTools.customEvent("comclick", types, values.toString());
    }

    /**
     * Search click event. text goes through the same conditional URL encoding as in
     * trackClickEncoded, while searchValue is always appended unencoded.
     */
    public static void trackSearchClick(String pageId, String modid, String eleid, String eleType, String shopId, String prdId, String sendStatus, String text, String searchValue) {
        String text_al;
        StringBuffer values = new StringBuffer();
        String types = "pageid$@$modid$@$eleid";
        // Same rule as trackClickEncoded: encode only when TextEncodeUtil flags the text.
        if (TextEncodeUtil.containsChinese(text) || TextEncodeUtil.containsSpecialChar(text)) {
            try {
                text_al = URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                text_al = text;
            }
        } else {
            text_al = text;
        }

        // With an empty eleType, shopId, prdId and sendStatus are dropped and five pairs are sent:
        // pageid, modid, eleid, text, searchvalue. Otherwise nine pairs are sent, with shopId
        // reported under the key supid and sendStatus under salestatus.
        if (TextUtils.isEmpty(eleType)) {
            values.append(pageId);
            values.append("$@$");
            values.append(modid);
            values.append("$@$");
            values.append(eleid);
            values.append("$@$");
            values.append(text_al);
            values.append("$@$");
            values.append(searchValue);
            types += "$@$text$@$searchvalue";
        } else {
            // Keys and the values below must keep this order: eletp, supid, prdid, salestatus,
            // text, searchvalue.
            types += "$@$eletp$@$supid$@$prdid$@$salestatus$@$text$@$searchvalue";
            values.append(pageId);
            values.append("$@$");
            values.append(modid);
            values.append("$@$");
            values.append(eleid);
            values.append("$@$");
            values.append(eleType);
            values.append("$@$");
            values.append(shopId);
            values.append("$@$");
            values.append(prdId);
            values.append("$@$");
            values.append(sendStatus);
            values.append("$@$");
            values.append(text_al);
            values.append("$@$");
            // searchValue is appended as given. Unlike text, it is never URL-encoded.
            values.append(searchValue);
        }
        StatisticsTools.customEvent("comclick", types, values.toString());
    }

    /**
     * 埋点:首页、搜索页楼层曝光
     *
     * @param pageId            页面id
     * @param modid
     * @param eleid            曝光位置element_i
     * @param shopId            店铺id
     * @param prd            商品id
     */
    public static void trackExposureWithShop(String pageId, String modid, String eleid, String shopId, String prd) {
        // There are always three base pairs. The shop and product ids are added only together,
        // when both are non-empty, so one without the other is dropped. Example: shopId "s1" with
        // an empty prd sends only pageid, modid and eleid.
        String t_al = "pageid" + "$@$" + "modid" + "$@$" + "eleid";

        StringBuffer values = new StringBuffer();
        values.append(pageId);
        values.append("$@$");
        values.append(modid);
        values.append("$@$");
        values.append(eleid);
        if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(prd)) {
            // The keys are sent with exactly this casing, "shopiD" and "prdiD".
            t_al += "$@$" + "shopiD" + "$@$" + "prdiD";

            values.append("$@$");
            values.append(shopId);
            values.append("$@$");
            values.append(prd);
        }
        // Sent as an exposure; trackClickWithShop builds the identical payload as a click.
        StatisticsTools.customEvent("exposure",t_al,values.toString());
    }

    /**
     * 埋点:首页、搜索页楼层点击
     *
     * @param pageId            页面id
     * @param modid
     * @param eleid            点击位置element_i
     * @param shopId            店铺id
     * @param prd            商品id
     */
    public static void trackClickWithShop(String pageId, String modid, String eleid, String shopId, String prd) {
        // Same three base pairs as trackExposureWithShop, with the shop and product pair added
        // only when both are non-empty.
        String t_al = "pageid" + "$@$" + "modid" + "$@$" + "eleid";

        StringBuffer values = new StringBuffer();
        values.append(pageId);
        values.append("$@$");
        values.append(modid);
        values.append("$@$");
        values.append(eleid);
        if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(prd)) {
            t_al += "$@$" + "shopiD" + "$@$" + "prdiD";

            values.append("$@$");
            values.append(shopId);
            values.append("$@$");
            values.append(prd);
        }
        // Only the event name, "comclick", differs from trackExposureWithShop.
        StatisticsTools.customEvent("comclick",t_al,values.toString());
    }

    /**
     * 埋点:首页、搜索页楼层-红包区融合点击
     *
     * @param pageId            页面id
     * @param modid
     * @param eleid            点击位置element_i
     * @param redPacketId            红包Id
     */
    public static void trackRedPacketClick(String pageId, String modid, String eleid, String redPacketId) {
        // Four fixed pairs joined by plain concatenation. Nothing is skipped, so null arguments
        // are sent as "null".
        StatisticsTools.customEvent("comclick","pageid$@$modid$@$eleid$@$redpacketid",pageId+"$@$"+modid+"$@$"+eleid+"$@$"+redPacketId);
    }

    /**
     * 埋点:活动点击
     *
     * @param pageId            页面id
     * @param modid
     * @param eleid            点击位置element_i
     * @param redPacketId            活动Id
     */
    public static void trackActivityClick(String pageId, String modid, String eleid, String redPacketId) {
        // The parameter named redPacketId is reported under the key activityid.
        StatisticsTools.customEvent("comclick","pageid$@$modid$@$eleid$@$activityid",pageId+"$@$"+modid+"$@$"+eleid+"$@$"+redPacketId);
    }

    /**
     * 埋点:带目标链接的曝光
     *
     * @param pageId            页面id
     * @param modid
     * @param eleid            曝光位置element_i
     * @param url           目标链接
     */
    public static void trackTargetUrlExposure(String pageId, String modid, String eleid, String url) {
        // The URL is inserted as given, without encoding. A URL that itself contains "$@$" would
        // add an extra separator to the value string.
        StatisticsTools.customEvent("exposure","pageid$@$modid$@$eleid$@$targeturl",pageId+"$@$"+modid+"$@$"+eleid+"$@$"+url);
    }

    /**
     * 埋点:带目标链接的点击
     *
     * @param pageId            页面id
     * @param modid
     * @param eleid            点击位置element_i
     * @param url           目标链接
     */
    public static void trackTargetUrlClick(String pageId, String modid, String eleid, String url) {
        // Click counterpart of trackTargetUrlExposure, with the same four keys.
        StatisticsTools.customEvent("comclick","pageid$@$modid$@$eleid$@$targeturl",pageId+"$@$"+modid+"$@$"+eleid+"$@$"+url);
    }

    /**
     * 领券活动曝光埋点
     * @param pageId 页面Id
     * @param modid 模块Id
     * @param eleid 元素Id
     * @param tktype 活动Id（tkactivityid）
     * @param gblSource 目标链接（targeturl）
     */
    public static void trackTkActivityExposure(String pageId, String modid, String eleid, String tktype, String gblSource) {
        // tktype fills tkactivityid and gblSource fills targeturl. All five pairs are always sent.
        StatisticsTools.customEvent("exposure", "pageid$@$modid$@$eleid$@$tkactivityid$@$targeturl",
                pageId + "$@$" + modid + "$@$" + eleid + "$@$" + tktype + "$@$" + gblSource);
    }

    /**
     * 领券活动点击埋点
     * @param pageId 页面Id
     * @param modid 模块Id
     * @param eleid 元素Id
     * @param tktype 活动Id（tkactivityid）
     * @param gblSource 目标链接（targeturl）
     */
    public static void trackTkActivityClick(String pageId, String modid, String eleid, String tktype, String gblSource) {
        // Click counterpart of trackTkActivityExposure, with the same keys and order.
        StatisticsTools.customEvent("comclick", "pageid$@$modid$@$eleid$@$tkactivityid$@$targeturl",
                pageId + "$@$" + modid + "$@$" + eleid + "$@$" + tktype + "$@$" + gblSource);
    }

    /**
     * 领券商品点击
     * @param pageId 页面Id
     * @param modid 模块Id
     * @param eleid 元素Id
     * @param brandid 店铺Id
     * @param commdityId 商品Id
     * @param tktype 活动Id（tkactivityid）
     */
    public static void trackShopPrdTkClick(String pageId, String modid,
                                           String eleid, String brandid,
                                           String commdityId,
                                           String tktype) {
        // brandid is reported under shopid and commdityId under prdid; all six pairs are always
        // sent.
        StatisticsTools.customEvent("comclick", "pageid$@$modid$@$eleid$@$shopid$@$prdid$@$tkactivityid",
                pageId + "$@$" + modid + "$@$" + eleid + "$@$" + brandid + "$@$" + commdityId + "$@$" + tktype);
    }

    /**
     * 带AB测试的点击埋点
     * @param pageid
     * @param modid
     * @param eleid
     * @param abMainId
     * @param plandi
     * @param text
     * @param targeturl
     * @param recvalue
     * @param eletp
     * @param prdid
     * @param supid
     */
    public static void trackClickWithAbPlan(String pageid, String modid, String eleid, String abMainId, String plandi
            , String text, String targeturl, String recvalue, String eletp, String prdid, String supid) {
        // Five pairs are mandatory, in this order: pageid, modid, eleid, abMainId, planId. The
        // argument named plandi fills planId.
        StringBuffer keys = new StringBuffer();
        keys.append("pageid");
        keys.append("$@$");
        keys.append("modid");
        keys.append("$@$");
        keys.append("eleid");
        keys.append("$@$");
        keys.append("abMainId");
        keys.append("$@$");
        keys.append("planId");

        StringBuffer values = new StringBuffer();
        values.append(pageid);
        values.append("$@$");
        values.append(modid);
        values.append("$@$");
        values.append(eleid);
        values.append("$@$");
        values.append(abMainId);
        values.append("$@$");
        values.append(plandi);
        // Each optional field is appended only when non-empty, always in the order text, recvalue,
        // target URL, eletp, prdid, supid, which differs from the parameter order. Example: with
        // only prdid "p9" set, the keys end "planId$@$prdid" and the values end "$@$p9".
        if (!TextUtils.isEmpty(text)) {
            keys.append("$@$");
            keys.append("text");
            values.append("$@$");
            values.append(text);
        }
        if (!TextUtils.isEmpty(recvalue)) {
            keys.append("$@$");
            keys.append("recvalue");
            values.append("$@$");
            values.append(recvalue);
        }
        if (!TextUtils.isEmpty(targeturl)) {
            keys.append("$@$");
            keys.append("tageturl");
            values.append("$@$");
            values.append(targeturl);
        }
        if (!TextUtils.isEmpty(eletp)) {
            keys.append("$@$");
            keys.append("eletp");
            values.append("$@$");
            values.append(eletp);
        }
        if (!TextUtils.isEmpty(prdid)) {
            keys.append("$@$");
            keys.append("prdid");
            values.append("$@$");
            values.append(prdid);
        }
        if (!TextUtils.isEmpty(supid)) {
            keys.append("$@$");
            keys.append("supid");
            values.append("$@$");
            values.append(supid);
        }
        // Reported as a click; trackExposureWithAbPlan sends the same layout as an exposure.
        StatisticsTools.customEvent("comclick",keys.toString(),values.toString());
    }

    /**
     * 带AB测试的曝光埋点
     * @param pageid
     * @param modid
     * @param eleid
     * @param abMainId
     * @param plandi
     * @param text
     * @param targeturl
     * @param recvalue
     * @param eletp
     * @param prdid
     * @param supid
     */
    public static void trackExposureWithAbPlan(String pageid, String modid, String eleid, String abMainId, String plandi
            , String text, String targeturl, String recvalue, String eletp, String prdid, String supid) {
        // Same mandatory five pairs as trackClickWithAbPlan. Keep both methods in step if keys
        // change.
        StringBuffer keys = new StringBuffer();
        keys.append("pageid");
        keys.append("$@$");
        keys.append("modid");
        keys.append("$@$");
        keys.append("eleid");
        keys.append("$@$");
        keys.append("abMainId");
        keys.append("$@$");
        keys.append("planId");

        StringBuffer values = new StringBuffer();
        values.append(pageid);
        values.append("$@$");
        values.append(modid);
        values.append("$@$");
        values.append(eleid);
        values.append("$@$");
        values.append(abMainId);
        values.append("$@$");
        values.append(plandi);
        // The optional fields follow the same order and non-empty rule as the click variant.
        if (!TextUtils.isEmpty(text)) {
            keys.append("$@$");
            keys.append("text");
            values.append("$@$");
            values.append(text);
        }
        if (!TextUtils.isEmpty(recvalue)) {
            keys.append("$@$");
            keys.append("recvalue");
            values.append("$@$");
            values.append(recvalue);
        }
        if (!TextUtils.isEmpty(targeturl)) {
            keys.append("$@$");
            keys.append("tageturl");
            values.append("$@$");
            values.append(targeturl);
        }
        if (!TextUtils.isEmpty(eletp)) {
            keys.append("$@$");
            keys.append("eletp");
            values.append("$@$");
            values.append(eletp);
        }
        if (!TextUtils.isEmpty(prdid)) {
            keys.append("$@$");
            keys.append("prdid");
            values.append("$@$");
            values.append(prdid);
        }
        if (!TextUtils.isEmpty(supid)) {
            keys.append("$@$");
            keys.append("supid");
            values.append("$@$");
            values.append(supid);
        }
        // Only the event name, "exposure", differs from trackClickWithAbPlan.
        StatisticsTools.customEvent("exposure",keys.toString(),values.toString());
    }

    /**
     * 点击事件
     */
    /**
     * A click on an ad: the click event, and the ad's click-tracking URL is called so the ad
     * server counts it.
     */
    public static void adClickEvent(final CommodityDetail bean) {
        // The click event is recorded first, even when the bean has no click URL. For a null bean,
        // trackBeanEvent itself returns without sending anything.
        trackBeanClick(bean);
        // Without a click URL, only the analytics event is sent and no request is made.
        if (bean == null || TextUtils.isEmpty(bean.getApsClickUrl())) {
            return;
        }
        // Android does not allow network I/O on the main thread, so the request runs on a new
        // thread started per call. The method returns at once, and the caller never learns whether
        // the request succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bean is captured as final, and getApsClickUrl is read again inside the
                    // thread.
                    java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(bean.getApsClickUrl()).openConnection();
                    // getResponseCode sends the request and blocks this worker thread until the
                    // status arrives. The status and the body are both ignored.
                    connection.getResponseCode();
                    // Releases the connection once the status has been received.
                    connection.disconnect();
                } catch (java.io.IOException e) {
                    // MalformedURLException is a subclass of IOException, so a bad URL is also
                    // caught here. The failure is only logged, and nothing is retried.
                    SuningLog.e("StatisticsUtil", "ad click not counted: " + e.getMessage());
                }
            }
        }).start();
    }

    public static void trackBeanClick(CommodityDetail bean) {
        // Click shortcut: same payload as trackBeanEvent, sent under "comclick".
        trackBeanEvent(bean,true);
    }

    /**
     * bean 曝光/点击事件
     * @param bean
     * @param isClick
     */
    public static void trackBeanEvent(CommodityDetail bean, boolean isClick) {
        // A null bean sends nothing.
        if(bean == null){
            return;
        }
        // Every pair is optional. A getter's value is added only when non-empty, and its key is
        // added alongside it, so the two strings stay aligned pair by pair.
        StringBuffer keys = new StringBuffer();
        StringBuffer values = new StringBuffer();
        // The commodity code is the first possible pair and is appended without a leading
        // separator; each later pair starts with "$@$". Example: commodity code "c1" and supplier
        // code "s2" only give keys "pageid$@$modid" and values "c1$@$s2".
        if(!TextUtils.isEmpty(bean.getCommodityCode())){
            keys.append("pageid");
            values.append(bean.getCommodityCode());
        }
        if(!TextUtils.isEmpty(bean.getSupplierCode())){
            keys.append("$@$");
            keys.append("modid");
            values.append("$@$");
            values.append(bean.getSupplierCode());
        }
        if(!TextUtils.isEmpty(bean.getCommodityName())){
            keys.append("$@$");
            keys.append("eleid");
            values.append("$@$");
            values.append(bean.getCommodityName());
        }
        // The report key each bean field fills is fixed only by this sequence. For example, the
        // image version goes under text, the price type under recvalue, the price type code under
        // prdid, and the coupon price under shopid.
        if(!TextUtils.isEmpty(bean.getImgVersion())){
            keys.append("$@$");
            keys.append("text");
            values.append("$@$");
            values.append(bean.getImgVersion());
        }
        if(!TextUtils.isEmpty(bean.getPriceType())){
            keys.append("$@$");
            keys.append("recvalue");
            values.append("$@$");
            values.append(bean.getPriceType());
        }
        if(!TextUtils.isEmpty(bean.getPriceTypeCode())){
            keys.append("$@$");
            keys.append("prdid");
            values.append("$@$");
            values.append(bean.getPriceTypeCode());
        }
        if(!TextUtils.isEmpty(bean.getCouponPrice())){
            keys.append("$@$");
            keys.append("shopid");
            values.append("$@$");
            values.append(bean.getCouponPrice());
        }
        if(!TextUtils.isEmpty(bean.getCommodityPrice())){
            keys.append("$@$");
            keys.append("supid");
            values.append("$@$");
            values.append(bean.getCommodityPrice());
        }
        // The fields continue in the same pattern: the coupon special price fills abmainid, the
        // commission price planid, the coupon rule id eletp, and the coupon active id salestatus.
        if(!TextUtils.isEmpty(bean.getCouponSpecialPrice())){
            keys.append("$@$");
            keys.append("abmainid");
            values.append("$@$");
            values.append(bean.getCouponSpecialPrice());
        }
        if(!TextUtils.isEmpty(bean.getCommissionPrice())){
            keys.append("$@$");
            keys.append("planid");
            values.append("$@$");
            values.append(bean.getCommissionPrice());
        }
        if(!TextUtils.isEmpty(bean.getCouponRuleId())){
            keys.append("$@$");
            keys.append("eletp");
            values.append("$@$");
            values.append(bean.getCouponRuleId());
        }
        if(!TextUtils.isEmpty(bean.getCouponActiveId())){
            keys.append("$@$");
            keys.append("salestatus");
            values.append("$@$");
            values.append(bean.getCouponActiveId());
        }
        if(!TextUtils.isEmpty(bean.getActivitySecretKey())){
            keys.append("$@$");
            keys.append("searchvalue");
            values.append("$@$");
            values.append(bean.getActivitySecretKey());
        }
        // Further down, the coupon amount fills liveid, the own-commodity flag slotId, and the
        // commodity type targeturl.
        if(!TextUtils.isEmpty(bean.getCouponAmount())){
            keys.append("$@$");
            keys.append("liveid");
            values.append("$@$");
            values.append(bean.getCouponAmount());
        }
        if(!TextUtils.isEmpty(bean.getOwnCommodity())){
            keys.append("$@$");
            keys.append("slotId");
            values.append("$@$");
            values.append(bean.getOwnCommodity());
        }
        if(!TextUtils.isEmpty(bean.getCommodityType())){
            keys.append("$@$");
            keys.append("targeturl");
            values.append("$@$");
            values.append(bean.getCommodityType());
        }
        // The last four fields map the page action id to impressionId, baoyou to contentid, page
        // number to videoid, page price to actype, and the snPrice value to shareScene.
        if(!TextUtils.isEmpty(bean.getPgActionId())){
            keys.append("$@$");
            keys.append("impressionId");
            values.append("$@$");
            values.append(bean.getPgActionId());
        }
        if(!TextUtils.isEmpty(bean.getBaoyou())){
            keys.append("$@$");
            keys.append("contentid");
            values.append("$@$");
            values.append(bean.getBaoyou());
        }
        if(!TextUtils.isEmpty(bean.getPgNum())){
            keys.append("$@$");
            keys.append("videoid");
            values.append("$@$");
            values.append(bean.getPgNum());
        }
        if(!TextUtils.isEmpty(bean.getPgPrice())){
            keys.append("$@$");
            keys.append("actype");
            values.append("$@$");
            values.append(bean.getPgPrice());
        }
        if(!TextUtils.isEmpty(bean.getSnPrice())){
            keys.append("$@$");
            keys.append("shareScene");
            values.append("$@$");
            values.append(bean.getSnPrice());
        }
        // The payload is the same either way; isClick only chooses between the "comclick" and
        // "exposure" event names.
        if(isClick){
            StatisticsTools.customEvent("comclick",keys.toString(),values.toString());
        }else{
            StatisticsTools.customEvent("exposure",keys.toString(),values.toString());
        }
    }
}
