/*
 * Holds the service base URLs and environment codes that the rest of the app reads from public
 * static fields, and rewrites them in one step when setEnvironment is given an environment name.
 * setEnvironment passes the name to the inherited initEnvironment, then picks one of four private
 * methods that overwrite the fields in place. The production and pre methods assign the same full
 * set of fields, while the prexg and sit methods assign fewer, so the fields they skip keep
 * whatever the previous switch or the initializers left. Every field is a plain mutable static, so
 * a caller that copied a URL into its own variable keeps the old value after a later switch.
 */
package com.mivaro.mobile.snsoda.base.config;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * 根据环境设置,动态切换Url
 */
public class UrlConfig extends SuningUrl {
    /**
     * The initial values match what useProductionUrls assigns to the same fields, bizCode aside,
     * so code that reads a field before any switch already sees the production hosts.
     */
    public static String dsUrl = "https://ds.shop.example/";
    public static String mobileBaseUrl = "https://c.m.shop.example";
    /**
     * Takes 2012 under production and prexg and 1001 under pre; useSitUrls does not assign it, so
     * after a switch to sit it keeps the code of whichever environment was active before.
     */
    public static String envCode = "2012";
    public static String supisUrl = "https://supis.shop.example/supis-web";
    public static String assssUrl = "https://assss.shop.example";
    public static String csfsUrl = "https://csfs.shop.example";
    public static String anytimeUrl = "https://anytime.shop.example";
    public static String sunionUrl = "https://sunion.shop.example";
    public static String sunionAltUrl = "https://sunion.shop.example";
    public static String supisRootUrl = "https://supis.shop.example";
    public static String aqUrl = "https://aq.shop.example";
    public static String csfsAltUrl = "https://csfs.shop.example";
    public static String authenticationPageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_bdd6d318655b42459499215c29804f60_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&webUrl=http%3A%2F%2Fm.shop.example&path=pages%2Fauthentication%2Findex";
    public static String accountManagePageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_bdd6d318655b42459499215c29804f60_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&webUrl=http%3A%2F%2Fm.shop.example&path=pages%2FaccountManage%2Findex";
    public static String indexPathUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_bdd6d318655b42459499215c29804f60_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&webUrl=http%3A%2F%2Fm.shop.example&path";
    /**
     * Starts as 427 and becomes 428 only after a production switch; pre and sit both give 425 and
     * prexg gives 421, so bizCode alone cannot tell pre from sit, while environment can.
     */
    public static String bizCode = "427";
    public static String withdrawalPageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_148203a363c847269b37b19d19839a7c_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&path=pages%2Fwithdrawal%2Findex";
    public static String withdrawalRecordPageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_148203a363c847269b37b19d19839a7c_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&path=pages%2Fwithdrawal%2Frecord%2Findex";
    public static String withdrawalAuthPageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_148203a363c847269b37b19d19839a7c_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&path=pages%2Fauthentication%2Findex";
    public static String estimatedRevenuePageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_148203a363c847269b37b19d19839a7c_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&path=pages%2FestimatedRevenue%2Findex";
    /**
     * No method in this class reassigns infoConfirmationPageUrl, so it holds this value whatever
     * environment is selected.
     */
    public static String infoConfirmationPageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_148203a363c847269b37b19d19839a7c_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&path=pages%2FinfoConfirmation%2Findex";
    public static String mpayUrl = "https://mpay.shop.example";
    public static String imageUrl = "https://image.shopcdn.example";
    // Robust 热修复补丁重定向
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Mirrors the last accepted name: it stays prd at start and is left unchanged by a null or
     * empty argument. Any name other than pre, prexg or sit is rewritten to prd, so after
     * setEnvironment("uat") it reads prd, not uat.
     */
    public static String environment = "prd";
    public static String mobileAltUrl = "https://c.m.shop.example";
    public static String sumfsUrl = "https://sumfs.shop.example/sumis-web/";
    public static String sucsUrl = "https://sucs.shop.example";
    public static String pguaUrl = "https://pgua.shop.example/api/";
    public static String ebuyUrl = "https://ebuy.shop.example/";
    public static String pinMobileUrl = "https://pin.m.shop.example/";
    public static String libUrl = "https://lib.shop.example";
    public static String cuxiaoUrl = "https://cuxiao.shop.example/";
    public static String pinUrl = "https://pin.shop.example/";
    public static String resUrl = "https://res.m.shop.example/";
    public static String tinyUrl = "https://t.shopcdn.example/";
    public static String mobileRootUrl = "https://m.shop.example/";
    public static String imgServiceUrl = "https://imgservice.shop.example";
    public static String thumbUrl = "https://th.shop.example";
    public static String image2Url = "https://image2.shopcdn.example";
    public static String actWapUrl = "https://act.shop.example/act-wap-web/";
    public static String mobileHostUrl = "https://c.m.shop.example";
    public static String hcUrl = "https://hc.shop.example/";
    public static String sugsUrl = "https://sugs.shop.example/";
    public static String sunionApiUrl = "https://sunion.shop.example/";
    public static String xiaopuUrl = "https://xiaopu.shop.example/";
    public static String xiaopuUaUrl = "https://xiaopuua.shop.example/";
    public static String ossUrl = "https://oss.shop.example/";
    public static String mobileApiUrl = "https://c.m.shop.example/";

    /**
     * Selects the URL set for the given environment name. Matching uses String.equals, so it is
     * exact and case-sensitive: "PRE" or " pre" falls into the production branch.
     */
    public static void setEnvironment(String value) {
        // When the patch proxy reports the call as supported, the method returns here, before
        // initEnvironment runs and before any field changes. The argument goes in a one-element
        // array typed as String to match this signature.
        if (PatchProxy.proxy(new Object[]{value}, null, patchRedirect, true, 13232, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // initEnvironment runs before the empty check, so it also receives null or empty values
        // that the rest of this method ignores. It also runs before any field here is rewritten.
        initEnvironment(value);
        // A null or empty name leaves environment and every URL field as they were, so calling
        // setEnvironment("") after setEnvironment("sit") keeps the sit values.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // environment is stored before the comparisons, so the branches test the stored value; the
        // final else overwrites it again.
        environment = value;
        if (environment.equals("pre")) {
            usePreUrls();
        } else if (environment.equals("prexg")) {
            // PreXgUrlConfig.init() runs before this class's fields are rewritten, and it is
            // invoked again each time prexg is selected.
            PreXgUrlConfig.init();
            usePreXgUrls();
        } else if (environment.equals("sit")) {
            useSitUrls();
        } else {
            // An unrecognised name such as "uat" or "Prd" gets the production set.
            // useProductionUrls assigns every field that the other three methods assign, so this
            // branch also undoes any earlier pre, prexg or sit switch.
            environment = "prd";
            useProductionUrls();
        }
    }

    /**
     * Restores the production hosts; the values repeat the field initializers except bizCode,
     * which becomes 428. It assigns the same fields as usePreUrls, so switching between these two
     * leaves no value from the other environment behind.
     */
    private static void useProductionUrls() {
        sumfsUrl = "https://sumfs.shop.example/sumis-web/";
        libUrl = "https://lib.shop.example";
        sucsUrl = "https://sucs.shop.example";
        pinMobileUrl = "https://pin.m.shop.example/";
        pguaUrl = "https://pgua.shop.example/api/";
        ebuyUrl = "https://ebuy.shop.example/";
        cuxiaoUrl = "https://cuxiao.shop.example/";
        pinUrl = "https://pin.shop.example/";
        resUrl = "https://res.m.shop.example/";
        tinyUrl = "https://t.shopcdn.example/";
        mobileRootUrl = "https://m.shop.example/";
        imgServiceUrl = "https://imgservice.shop.example";
        thumbUrl = "https://th.shop.example";
        image2Url = "https://image2.shopcdn.example";
        actWapUrl = "https://act.shop.example/act-wap-web/";
        mobileHostUrl = "https://c.m.shop.example";
        hcUrl = "https://hc.shop.example/";
        sugsUrl = "https://sugs.shop.example/";
        sunionApiUrl = "https://sunion.shop.example/";
        xiaopuUrl = "https://xiaopu.shop.example/";
        xiaopuUaUrl = "https://xiaopuua.shop.example/";
        ossUrl = "https://oss.shop.example/";
        mobileApiUrl = "https://c.m.shop.example/";
        dsUrl = "https://ds.shop.example/";
        mobileBaseUrl = "https://c.m.shop.example";
        assssUrl = "https://assss.shop.example";
        csfsUrl = "https://csfs.shop.example";
        anytimeUrl = "https://anytime.shop.example";
        envCode = "2012";
        supisUrl = "https://supis.shop.example/supis-web";
        sunionUrl = "https://sunion.shop.example";
        sunionAltUrl = "https://sunion.shop.example";
        indexPathUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_bdd6d318655b42459499215c29804f60_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&webUrl=http%3A%2F%2Fm.shop.example&path";
        authenticationPageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_bdd6d318655b42459499215c29804f60_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&webUrl=http%3A%2F%2Fm.shop.example&path=pages%2Fauthentication%2Findex";
        accountManagePageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_bdd6d318655b42459499215c29804f60_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&webUrl=http%3A%2F%2Fm.shop.example&path=pages%2FaccountManage%2Findex";
        mobileAltUrl = "https://c.m.shop.example";
        bizCode = "428";
        csfsAltUrl = "https://csfs.shop.example";
        supisRootUrl = "https://supis.shop.example";
        aqUrl = "https://aq.shop.example";
        mpayUrl = "https://mpay.shop.example";
        withdrawalPageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_148203a363c847269b37b19d19839a7c_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&path=pages%2Fwithdrawal%2Findex";
        withdrawalRecordPageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_148203a363c847269b37b19d19839a7c_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&path=pages%2Fwithdrawal%2Frecord%2Findex";
        withdrawalAuthPageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_148203a363c847269b37b19d19839a7c_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&path=pages%2Fauthentication%2Findex";
        estimatedRevenuePageUrl = "https://m.shop.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmps.shop.example%2Fsnmps-web%2Fprogram%2Fget_148203a363c847269b37b19d19839a7c_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&path=pages%2FestimatedRevenue%2Findex";
        imageUrl = "https://image.shopcdn.example";
    }

    /**
     * Points the fields at the pre hosts. It covers the same fields as useProductionUrls, so a
     * switch from sit or prexg to pre replaces every value those switches set.
     */
    private static void usePreUrls() {
        sumfsUrl = "http://sumfspre.shoptest.example/sumis-web/";
        libUrl = "http://libpre.shoptest.example";
        sucsUrl = "http://sucspre.shoptest.example";
        pinMobileUrl = "http://pinpre.m.shoptest.example/";
        pguaUrl = "http://pguapre.shoptest.example/api/";
        ebuyUrl = "http://ebuypre.shoptest.example/";
        cuxiaoUrl = "http://cuxiaopre.shoptest.example/";
        pinUrl = "http://pinpre.shoptest.example/";
        resUrl = "http://res.mpre.shoptest.example/";
        tinyUrl = "http://tsit2.shoptest.example/";
        mobileRootUrl = "http://mpre.shoptest.example/";
        imgServiceUrl = "https://imgservicesit.shoptest.example";
        thumbUrl = "http://apscorepre.shoptest.example";
        image2Url = "http://uimage2pre.shoptestcdn.example";
        actWapUrl = "http://actpre.shoptest.example/act-wap-web/";
        mobileHostUrl = "http://cpre.m.shoptest.example";
        hcUrl = "http://hcpre.shoptest.example/";
        sugsUrl = "http://sugspre.shoptest.example/";
        sunionApiUrl = "http://unionpre.shoptest.example/";
        xiaopuUrl = "http://xiaopupre.shoptest.example/";
        xiaopuUaUrl = "http://xiaopuuapre.shoptest.example/";
        ossUrl = "http://sdosspre1.shoptest.example/";
        mobileApiUrl = "http://cpre.m.shoptest.example/";
        dsUrl = "http://dspre.shoptest.example/";
        mobileBaseUrl = "http://cpre.m.shoptest.example";
        assssUrl = "http://asssspre.shoptest.example";
        csfsUrl = "http://csfspre.shoptest.example";
        anytimeUrl = "http://anytimepre.shoptest.example";
        // pre is the only environment that sets envCode to 1001.
        envCode = "1001";
        supisUrl = "http://supispre.shoptest.example/supis-web";
        sunionUrl = "http://unionpre.shoptest.example";
        sunionAltUrl = "http://unionpre.shop.example";
        indexPathUrl = "http://m.shoptest.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmpspre.shoptest.example%2Fsnmps-web%2Fprogram%2Fget_8391cd8d05a94103a6d7776475ae7926_%7BcurrVersion%7D_-862_%7BclientVersion%7D.htm&webUrl=http%3A%2F%2Fm.shoptest.example&path";
        authenticationPageUrl = "http://m.shoptest.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmpspre.shoptest.example%2Fsnmps-web%2Fprogram%2Fget_8391cd8d05a94103a6d7776475ae7926_%7BcurrVersion%7D_-862_%7BclientVersion%7D.htm&webUrl=http%3A%2F%2Fm.shoptest.example&path=pages%2Fauthentication%2Findex";
        accountManagePageUrl = "http://m.shoptest.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmpspre.shoptest.example%2Fsnmps-web%2Fprogram%2Fget_8391cd8d05a94103a6d7776475ae7926_%7BcurrVersion%7D_-862_%7BclientVersion%7D.htm&webUrl=http%3A%2F%2Fm.shoptest.example&path=pages%2FaccountManage%2Findex";
        bizCode = "425";
        mobileAltUrl = "http://cpre.m.shoptest.example";
        csfsAltUrl = "http://csfspre.shoptest.example";
        supisRootUrl = "http://supispre.shoptest.example";
        aqUrl = "https://aqpre.shoptest.example";
        mpayUrl = "https://mpaypre.shoptest.example";
        withdrawalPageUrl = "http://m.shoptest.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmpspre.shoptest.example%2Fsnmps-web%2Fprogram%2Fget_41718cf7f7824148b2d770e1e31d9166_%7BcurrVersion%7D_-2387_%7BclientVersion%7D.htm&path=pages%2Fwithdrawal%2Findex";
        withdrawalRecordPageUrl = "http://m.shoptest.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmpspre.shoptest.example%2Fsnmps-web%2Fprogram%2Fget_41718cf7f7824148b2d770e1e31d9166_%7BcurrVersion%7D_-2387_%7BclientVersion%7D.htm&path=pages%2Fwithdrawal%2Frecord%2Findex";
        withdrawalAuthPageUrl = "http://m.shoptest.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmpspre.shoptest.example%2Fsnmps-web%2Fprogram%2Fget_41718cf7f7824148b2d770e1e31d9166_%7BcurrVersion%7D_-2387_%7BclientVersion%7D.htm&path=pages%2Fauthentication%2Findex";
        estimatedRevenuePageUrl = "http://m.shoptest.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmpspre.shoptest.example%2Fsnmps-web%2Fprogram%2Fget_41718cf7f7824148b2d770e1e31d9166_%7BcurrVersion%7D_-2387_%7BclientVersion%7D.htm&path=pages%2FestimatedRevenue%2Findex";
        imageUrl = "http://uimgpre.shoptest.example";
    }

    /**
     * Points the fields at the prexg hosts but leaves several untouched: xiaopuUrl, ossUrl,
     * mobileApiUrl and csfsAltUrl. The authentication, account manage, withdrawal and estimated
     * revenue page URLs are not assigned either, so all of these keep the previous environment's
     * values. After setEnvironment("pre") and then setEnvironment("prexg"), ossUrl still holds the
     * pre host.
     */
    private static void usePreXgUrls() {
        sumfsUrl = "http://sumfsprexg.shoptest.example/sumis-web/";
        libUrl = "http://libprexg.shoptest.example";
        sucsUrl = "http://sucsprexg.shoptest.example";
        pinMobileUrl = "http://pinxgpre.m.shoptest.example/";
        pguaUrl = "http://pguaxgpre.shoptest.example/api/";
        ebuyUrl = "http://ebuyxgpre.shoptest.example/";
        cuxiaoUrl = "http://cuxiaoprexg.shoptest.example/";
        pinUrl = "http://pinxgpre.shoptest.example/";
        resUrl = "http://res.mxgpre.shoptest.example/";
        tinyUrl = "http://txgpre.shoptest.example/";
        mobileRootUrl = "http://mxgpre.shoptest.example/";
        imgServiceUrl = "https://imgserviceprexg.shoptest.example";
        thumbUrl = "http://apscoreprexg.shoptest.example";
        image2Url = "http://uimage2xgpre.shoptestcdn.example";
        actWapUrl = "http://actprexg.shoptest.example/act-wap-web/";
        mobileHostUrl = "http://cprexg.m.shoptest.example";
        hcUrl = "http://hcprexg.shoptest.example/";
        sugsUrl = "http://sugsprexg.shoptest.example/";
        sunionApiUrl = "http://unionxgpre.shoptest.example/";
        xiaopuUaUrl = "http://xiaopuuaxgpre.shoptest.example/";
        dsUrl = "http://dsxgpre.shoptest.example/";
        mobileBaseUrl = "http://cprexg.m.shoptest.example";
        assssUrl = "http://assssprexg.shop.example";
        csfsUrl = "http://csfsprexg.shop.example";
        anytimeUrl = "http://anytimeprexg.shoptest.example";
        envCode = "2012";
        supisUrl = "http://supisprexg.shoptest.example/supis-web";
        sunionUrl = "http://unionprexg.shoptest.example";
        sunionAltUrl = "http://unionprexg.shop.example";
        // Unlike the other three methods, this one sets indexPathUrl to an empty string rather
        // than to a page address.
        indexPathUrl = "";
        bizCode = "421";
        mobileAltUrl = "http://cprexg.m.shoptest.example";
        supisRootUrl = "http://supisprexg.shoptest.example";
        aqUrl = "https://aqprexg.shoptest.example";
        mpayUrl = "https://mpayprexg.shoptest.example";
        imageUrl = "http://uimgxgpre.shoptest.example";
    }

    /**
     * Points the fields at the sit hosts; envCode, indexPathUrl, ossUrl, mobileApiUrl, csfsAltUrl
     * and the page URLs are not assigned. Each of these keeps the value from the previous switch
     * or, if sit is the first switch, its initializer. For example, envCode stays 2012 after a
     * fresh start but stays 1001 if pre was selected first.
     */
    private static void useSitUrls() {
        sumfsUrl = "http://sumfssit.shoptest.example/sumis-web/";
        libUrl = "http://libsit.shoptest.example";
        sucsUrl = "http://sucssit.shoptest.example";
        pinMobileUrl = "http://pinsit.m.shoptest.example/";
        pguaUrl = "http://pguasit.shoptest.example/api/";
        ebuyUrl = "http://ebuysit.shoptest.example/";
        cuxiaoUrl = "http://cuxiaosit.shoptest.example/";
        pinUrl = "http://pinpresit.shoptest.example/";
        resUrl = "http://res.msit.shoptest.example/";
        tinyUrl = "http://tsit.shoptest.example/";
        mobileRootUrl = "http://msit.shoptest.example/";
        imgServiceUrl = "https://imgservicesit.shoptest.example";
        thumbUrl = "http://apscoresit.shoptest.example";
        image2Url = "http://uimage2sit.shoptestcdn.example";
        actWapUrl = "http://actsit.shoptest.example/act-wap-web/";
        mobileHostUrl = "http://csit.m.shoptest.example";
        hcUrl = "http://hcsit.shoptest.example/";
        sugsUrl = "http://sugssit.shoptest.example/";
        sunionApiUrl = "http://unionsit.shoptest.example/";
        xiaopuUrl = "http://xiaopusit.shoptest.example/xiaopu/";
        xiaopuUaUrl = "http://xiaopuuasit.shoptest.example/";
        dsUrl = "http://dssit.shoptest.example/";
        mobileBaseUrl = "http://csit.m.shoptest.example";
        assssUrl = "http://asssssit.shop.example";
        supisUrl = "http://supissit.shoptest.example/supis-web";
        sunionUrl = "http://unionsit.shoptest.example";
        csfsUrl = "http://csfssit.shop.example";
        anytimeUrl = "http://anytimesit.shoptest.example";
        sunionAltUrl = "http://unionsit.shop.example";
        bizCode = "425";
        mobileAltUrl = "http://cprexg.m.shoptest.example";
        supisRootUrl = "http://supissit.shoptest.example";
        aqUrl = "https://aqsit.shoptest.example";
        mpayUrl = "https://mpaysit.shoptest.example";
        imageUrl = "http://uimgsit.shoptest.example";
    }
}
