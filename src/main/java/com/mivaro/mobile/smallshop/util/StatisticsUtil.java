/*
 * Sends analytics events through StatisticsTools.customEvent as two parallel strings: a tag
 * listing field names and a value listing the matching values, both joined by the $@$ separator in
 * the same order. trackExposure and trackClick take positional IDs and differ only in the event
 * name, exposure or comclick. trackClick(ShopInfo) forwards to trackEvent, which builds both
 * strings from whichever ShopInfo fields are non-empty. Nothing is kept between calls.
 */
package com.mivaro.mobile.smallshop.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.smallshop.bean.ShopInfo;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * @category 埋点统计工具
 */
public class StatisticsUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 曝光埋点
     */
    public static void trackExposure(String pageId, String modId, String eleId,
                                     String shopiD, String prdiD, String supid) {
        if (PatchProxy.proxy(new Object[]{pageId, modId, eleId, shopiD, prdiD, supid}, null, changeQuickRedirect, true, 12623, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuffer tag = null;
        // The value string always begins with the page, module and element IDs, whatever they
        // hold; a null ID is appended as the text null.
        StringBuffer keyValue = new StringBuffer();

        keyValue.append(pageId);
        keyValue.append("$@$");
        keyValue.append(modId);
        keyValue.append("$@$");
        keyValue.append(eleId);

        // Shop and product IDs are sent only as a pair: if either is empty the event carries just
        // the three base fields, otherwise all six, with supid appended even when empty. For
        // pageId p, modId m, eleId e, shop s, product d and supplier u the value is
        // p$@$m$@$e$@$s$@$d$@$u.
        if (TextUtils.isEmpty(shopiD) || TextUtils.isEmpty(prdiD)) {
            tag = new StringBuffer("pageid$@$modid$@$eleid");
        } else {
            tag = new StringBuffer("pageid$@$modid$@$eleid$@$shopiD$@$prdiD$@$supid");
            keyValue.append("$@$");
            keyValue.append(shopiD);
            keyValue.append("$@$");
            keyValue.append(prdiD);
            keyValue.append("$@$");
            keyValue.append(supid);

        }

        StatisticsTools.customEvent("exposure", tag.toString(), keyValue.toString());
    }

    /**
     * 点击埋点
     */
    public static void trackClick(String pageId, String modId, String eleId,
                                  String shopiD, String prdiD, String supid) {
        if (PatchProxy.proxy(new Object[]{pageId, modId, eleId, shopiD, prdiD, supid}, null, changeQuickRedirect, true, 12624, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuffer tag = null;
        StringBuffer keyValue = new StringBuffer();

        keyValue.append(pageId);
        keyValue.append("$@$");
        keyValue.append(modId);
        keyValue.append("$@$");
        keyValue.append(eleId);

        // Same field rules as trackExposure; only the event name differs.
        if (TextUtils.isEmpty(shopiD) || TextUtils.isEmpty(prdiD)) {
            tag = new StringBuffer("pageid$@$modid$@$eleid");
        } else {
            tag = new StringBuffer("pageid$@$modid$@$eleid$@$shopiD$@$prdiD$@$supid");
            keyValue.append("$@$");
            keyValue.append(shopiD);
            keyValue.append("$@$");
            keyValue.append(prdiD);
            keyValue.append("$@$");
            keyValue.append(supid);
        }

        StatisticsTools.customEvent("comclick", tag.toString(), keyValue.toString());
    }

    public static void trackClick(ShopInfo shopInfo) {
        if (PatchProxy.proxy(new Object[]{shopInfo}, null, changeQuickRedirect, true, 12625, new Class[]{ShopInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Always reports a click.
        StatisticsUtil.trackEvent(shopInfo, true);
    }

    /**
     * 埋点事件
     *
     * @param clickOrExposure true 点击事件 false 曝光事件
     */
    public static void trackEvent(ShopInfo shopInfo, boolean clickOrExposure) {
        if (PatchProxy.proxy(new Object[]{shopInfo, new Byte(clickOrExposure ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12626, new Class[]{ShopInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null ShopInfo sends nothing.
        if (null == shopInfo) {
            return;
        }
        // Each non-empty field adds its name and its value, each followed by $@$, so both strings
        // end with a separator and keep the same order: with only pageId p and modId m set, the
        // tag is pageid$@$modid$@$ and the value p$@$m$@$. With every field empty, empty strings
        // are still sent.
        StringBuffer tag = new StringBuffer();
        StringBuffer keyValue = new StringBuffer();
        if (!TextUtils.isEmpty(shopInfo.getPageId())) {
            tag.append("pageid$@$");
            keyValue.append(shopInfo.getPageId() + "$@$");
        }
        if (!TextUtils.isEmpty(shopInfo.getModId())) {
            tag.append("modid$@$");
            keyValue.append(shopInfo.getModId() + "$@$");
        }
        if (!TextUtils.isEmpty(shopInfo.getEleId())) {
            tag.append("eleid$@$");
            keyValue.append(shopInfo.getEleId() + "$@$");
        }

        if (!TextUtils.isEmpty(shopInfo.getText())) {
            tag.append("text$@$");
            keyValue.append(shopInfo.getText() + "$@$");
        }
        if (!TextUtils.isEmpty(shopInfo.getRecValue())) {
            tag.append("recvalue$@$");
            keyValue.append(shopInfo.getRecValue() + "$@$");
        }

        if (!TextUtils.isEmpty(shopInfo.getPrdId())) {
            tag.append("prdid$@$");
            keyValue.append(shopInfo.getPrdId() + "$@$");
        }

        if (!TextUtils.isEmpty(shopInfo.getShopId())) {
            tag.append("shopid$@$");
            keyValue.append(shopInfo.getShopId() + "$@$");
        }

        if (!TextUtils.isEmpty(shopInfo.getSupId())) {
            tag.append("supid$@$");
            keyValue.append(shopInfo.getSupId() + "$@$");
        }

        if (!TextUtils.isEmpty(shopInfo.getAbMainId())) {
            tag.append("abmainid$@$");
            keyValue.append(shopInfo.getAbMainId() + "$@$");
        }

        if (!TextUtils.isEmpty(shopInfo.getEleId())) {
            tag.append("planid$@$");
            keyValue.append(shopInfo.getEleId() + "$@$");
        }

        // true sends comclick, false sends exposure.
        if (clickOrExposure) {
            StatisticsTools.customEvent("comclick", tag.toString(), keyValue.toString());
        } else {
            StatisticsTools.customEvent("exposure", tag.toString(), keyValue.toString());
        }

    }
}
