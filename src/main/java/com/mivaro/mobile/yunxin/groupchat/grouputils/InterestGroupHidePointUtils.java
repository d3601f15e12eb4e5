/*
 * Reports click and exposure analytics events for the group chat and product share screens. Each
 * public method picks a page and module id. Every event goes through one custom event call whose
 * key string and value string are both joined by the $@$ separator, field for field, so the value
 * must keep the same field order as the key. Tab and share clicks use the five-field click helper;
 * card clicks add a url field, coupon clicks add an activity id, and card exposures use the
 * exposure event name.
 */
package com.mivaro.mobile.yunxin.groupchat.grouputils;

import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;

/**
 * 兴趣群聊埋点：点击与曝光统计，经 YunXinDepend 的自定义事件上报
 */
public class InterestGroupHidePointUtils {

    private static final String PAGE_GROUP_CHAT = "14311";
    private static final String MOD_GROUP_CARD = "1431102";
    private static final String MOD_ACTIVITY_TAB = "1431105";
    private static final String MOD_LIVE_TAB = "1431106";
    private static final String MOD_CUST_TAB1 = "1431107";
    private static final String MOD_CUST_TAB2 = "1431108";
    private static final String MOD_CHANNEL_TAB = "1431109";
    private static final String PAGE_SHARE_PRODUCT = "14312";
    private static final String MOD_SHARE_PRODUCT = "1431201";
    private static final String MOD_SHARE_JOIN = "1431202";

    /**
     * Must match the separator written inside the literal key strings below.
     */
    private static final String SEPARATOR = "$@$";

    /**
     * 坑位编号：小于 100 的序号拼在模块号后（两位），否则本身即是完整坑位号
     */
    private static String eleId(String modId, int index) {
        // An index of 100 or more is taken as a full element id on its own, with no module prefix.
        if (index >= 100) {
            return String.valueOf(index);
        }
        // Below 10 the index is zero-padded to two digits: module 1431102 with index 3 gives
        // 143110203, and index 12 gives 143110212.
        return modId + (index < 10 ? "0" + index : String.valueOf(index));
    }

    /**
     * Null becomes empty, so each key field keeps its value slot and the word null is never sent.
     */
    private static String value(String value) {
        return value == null ? "" : value;
    }

    private static void click(String pageId, String modId, int index, String groupId, String catalogId) {
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$groupid$@$catalogid",
                pageId + SEPARATOR + modId + SEPARATOR + eleId(modId, index) + SEPARATOR + value(groupId) + SEPARATOR + value(catalogId));
    }

    /**
     * Unlike the fixed-page helpers, the caller supplies the page and module, so any page can use
     * this six-field layout.
     */
    public static void commonCardClickHidePoints(String pageId, String modId, int index, String groupId, String catalogId, String url) {
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$groupid$@$catalogid$@$url",
                pageId + SEPARATOR + modId + SEPARATOR + eleId(modId, index) + SEPARATOR + value(groupId)
                        + SEPARATOR + value(catalogId) + SEPARATOR + value(url));
    }

    public static void shareProductCardClickHidePoints(int index, String groupId, String catalogId, String url) {
        commonCardClickHidePoints(PAGE_GROUP_CHAT, MOD_GROUP_CARD, index, groupId, catalogId, url);
    }

    /**
     * Same layout as the card click, except that the last field carries an activity id instead of
     * a url.
     */
    public static void couponClickHidePoints(int index, String groupId, String catalogId, String activityId) {
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$groupid$@$catalogid$@$activityid",
                PAGE_GROUP_CHAT + SEPARATOR + MOD_GROUP_CARD + SEPARATOR + eleId(MOD_GROUP_CARD, index) + SEPARATOR + value(groupId)
                        + SEPARATOR + value(catalogId) + SEPARATOR + value(activityId));
    }

    /**
     * Exposure of a group card, reported on the same page and module as its click.
     */
    public static void exposureHidePoints(int index, String groupId, String catalogId) {
        YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$groupid$@$catalogid",
                PAGE_GROUP_CHAT + SEPARATOR + MOD_GROUP_CARD + SEPARATOR + eleId(MOD_GROUP_CARD, index) + SEPARATOR + value(groupId)
                        + SEPARATOR + value(catalogId));
    }

    public static void activityTabClickHidePoints(int index, String groupId, String catalogId) {
        click(PAGE_GROUP_CHAT, MOD_ACTIVITY_TAB, index, groupId, catalogId);
    }

    public static void liveTabClickHidePoints(int index, String groupId, String catalogId) {
        click(PAGE_GROUP_CHAT, MOD_LIVE_TAB, index, groupId, catalogId);
    }

    public static void custTab1ClickHidePoints(int index, String groupId, String catalogId) {
        click(PAGE_GROUP_CHAT, MOD_CUST_TAB1, index, groupId, catalogId);
    }

    public static void custTab2ClickHidePoints(int index, String groupId, String catalogId) {
        click(PAGE_GROUP_CHAT, MOD_CUST_TAB2, index, groupId, catalogId);
    }

    public static void channelTabClickHidePoints(int index, String groupId, String catalogId) {
        click(PAGE_GROUP_CHAT, MOD_CHANNEL_TAB, index, groupId, catalogId);
    }

    public static void shareProductClickHidePoints(int index, String groupId, String catalogId) {
        click(PAGE_SHARE_PRODUCT, MOD_SHARE_PRODUCT, index, groupId, catalogId);
    }

    public static void shareProductJoinClickHidePoints(int index, String groupId, String catalogId) {
        click(PAGE_SHARE_PRODUCT, MOD_SHARE_JOIN, index, groupId, catalogId);
    }
}
