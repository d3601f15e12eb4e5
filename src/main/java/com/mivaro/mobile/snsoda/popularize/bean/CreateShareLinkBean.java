/*
 * Parses a share-link response JSON into a bean holding a share URL, image count, free-shipping
 * flag, mini-program fields and a command URL. Each constructor runs three parsers over the same
 * object in a fixed sequence: the ordinary or group-buy link parser, the mini-program parser and
 * the command-share parser. Each parser requires head.successFlg to be "1" and then a data object
 * before it copies any field, and otherwise returns early, leaving the fields at their defaults.
 * The link and mini-program parsers report each early exit through ErrorReporter, picking the
 * screen class and endpoint from the caller's type code or the group-buy flag. Setters let callers
 * fill or override any field afterwards.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.popularize.CommodityActivityNew;
import com.mivaro.mobile.snsoda.popularize.NewShareActivity;
import com.mivaro.mobile.snsoda.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import org.json.JSONObject;

/**
 * 创建分享链接
 */

public class CreateShareLinkBean extends BaseBean {
    /**
     * Static redirect target passed to every PatchProxy.proxy call in this class; when the proxy
     * reports a call as supported, that method returns the proxy's result instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by the ordinary parser from list.shareUrl, or by the group-buy parser from
     * data.promotionUrl; stays null when the branch it needs is missing or fails.
     */
    private String shareUrl;
    /**
     * Kept as the raw string from list.imgCount; no numeric conversion is done here, so callers
     * must parse it themselves.
     */
    private String imgCount;
    /**
     * 是否包邮，默认"0"
     */
    private String baoyou="0";
    /**
     * 是否有推客入口
     */
    private String isSupportBySp;
    /**
     * 推客商品或者小店类型
     */
    private String spType;
    /**
     * 小程序码
     */
    private String spQRCode;
    /**
     *小程序链接
     */
    private String spPageUrl;
    /**
     * 图片保存在sdcard的地址
     */
    private String spQrFileInSdcard;
    /**
     * Changed only through setType; the constructors hand their type argument to the parsers and
     * reporters rather than storing it here, so a parsed bean still reports 0.
     */
    private int type = 0;

    //自买返利+跟单标识，"1" 表示是
    private String  isPgShiftEgo;
    //自买返利+跟单券标识，"1" 表示是
    private String  isPgShiftEgoCoupon;
    /**
     * Set only by parseCommandShare; unlike the link parsers, a missing or failed command block is
     * never reported and simply leaves this null.
     */
    private String commandUrl;

    /**
     *
     * @return isPgShiftEgo 是否为 "1"
     */
    public boolean isPgShiftEgo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22078, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // TextUtils.equals returns false for a null field, such as when the key was absent from
        // the JSON; only the exact string "1" gives true, so "01" or "true" give false.
        return TextUtils.equals(isPgShiftEgo, "1");
    }

    /**
     * @return isPgShiftEgoCoupon 是否为 "1"
     */
    public boolean isPgShiftEgoCoupon() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22079, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Same rule as isPgShiftEgo: null or any value other than "1" yields false.
        return TextUtils.equals(isPgShiftEgoCoupon, "1");
    }

    /**
     * Leaves every field at its default (baoyou "0", type 0, the rest null) for callers that fill
     * the bean through setters.
     */
    public CreateShareLinkBean() {
    }

    /**
     * Ordinary path: type 1, 2 or 3 selects the screen that failures are reported under, and any
     * other value parses without reporting. A null object returns before any parser runs, so
     * nothing is reported and all fields keep their defaults.
     */
    public CreateShareLinkBean(JSONObject jsonObject, int type) {

        if (jsonObject == null) {
             return;
        }
        // The three parsers write disjoint sets of fields, so their order does not change the
        // result, and an early exit in one does not stop the next.
        parseCommPromotionLink(jsonObject, type);
        parseSpPromotionLink(jsonObject, false, type);
        parseCommandShare(jsonObject);
    }

    /**
     * Group-buy path: the share URL comes from data.promotionUrl instead of the list object, so
     * imgCount and baoyou keep their defaults. A null object returns before anything is parsed or
     * reported.
     */
    public CreateShareLinkBean(JSONObject jsonObject, boolean isPg, int type) {

        if (jsonObject == null) {
            return;
        }
        parsePgCommPromotionLink(jsonObject);
        // Passing true makes both the inline data_space report and sendSpPromotionLinkFail take
        // their group-buy branch first, so type never decides which report is sent on this path.
        parseSpPromotionLink(jsonObject, true, type);
        parseCommandShare(jsonObject);
    }

    /**
     * Walks commandShare, then head, then data, then commandShareInfo, stopping silently at the
     * first missing object or a head flag other than "1"; commandUrl changes only when every level
     * is present.
     */
    private void parseCommandShare(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 22071, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // A response without commandShare skips the whole block, which is the normal case for
        // responses that carry no command share.
        if (jsonObject.has("commandShare")) {
            JSONObject commandShare = jsonObject.optJSONObject("commandShare");
            if (commandShare == null) {
                return;
            }
            JSONObject head = commandShare.optJSONObject("head");
            if (head == null) {
                return;
            }
            // optString returns "" for a missing key, so an absent successFlg fails this check
            // exactly as "0" would.
            if (!"1".equals(head.optString("successFlg"))) {
                return;
            }
            JSONObject data = commandShare.optJSONObject("data");
            if (data == null) {
                return;
            }
            JSONObject commandShareInfo = data.optJSONObject("commandShareInfo");
            if (commandShareInfo == null) {
                return;
            }
            if (commandShareInfo.has("commandUrl")) {
                commandUrl = commandShareInfo.optString("commandUrl");
            }
        }
    }

    /**
     * 解析拼购四级页的推广链接
     */
    private void parsePgCommPromotionLink(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 22072, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first four exits (key absent, value not an object, no head, successFlg not "1")
        // report the same createPGSShare fail event. Only a missing data object reports the
        // separate data_space event.
        if (!jsonObject.has("commPromotionLink")) {
            // The report URL is built from UrlConfig.sucsUrl at the moment of failure, so it
            // reflects whatever base URL is configured then.
            String url = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
            ErrorReporter.report(PgCommodityActivityNew.class, url,
                    "tk_pgcommdotiy_createpgsshare_fail",
                    "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
            return;
        }


        JSONObject commPromotionLinkObject = jsonObject.optJSONObject("commPromotionLink");
        if (commPromotionLinkObject == null) {
            String url = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
            ErrorReporter.report(PgCommodityActivityNew.class, url,
                    "tk_pgcommdotiy_createpgsshare_fail",
                    "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
            return;
        }

        JSONObject headObject = commPromotionLinkObject.optJSONObject("head");
        if (headObject == null) {
            String url = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
            ErrorReporter.report(PgCommodityActivityNew.class, url,
                    "tk_pgcommdotiy_createpgsshare_fail",
                    "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
            return;
        }
        if (!"1".equals(headObject.optString("successFlg"))) {
            String url = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
            ErrorReporter.report(PgCommodityActivityNew.class, url,
                    "tk_pgcommdotiy_createpgsshare_fail",
                    "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
            return;

        }

        JSONObject data = commPromotionLinkObject.optJSONObject("data");
        if (data == null) {
            String url = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
            ErrorReporter.report(PgCommodityActivityNew.class, url,
                    "tk_pgcommdotiy_createpgsshare_data_space",
                    "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u65e0\u6570\u636e_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
            return;
        }
        // Only promotionUrl is read on this path. A data object without it is accepted without a
        // report and leaves shareUrl unchanged.
        if (data.has("promotionUrl")) {
            shareUrl = data.optString("promotionUrl");
        }
    }

    private void parseCommPromotionLink(JSONObject jsonObject, int type) {
        // Exits before data go to sendParseCommPromotionLinkFail, while a missing data object or a
        // non-object list goes to sendParseCommPromotionLinkDataSpace. Both reporters are keyed by
        // the same type.
        if (PatchProxy.proxy(new Object[]{jsonObject, new Integer(type)}, this, changeQuickRedirect, false, 22073, new Class[]{JSONObject.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!jsonObject.has("commPromotionLink")) {
            sendParseCommPromotionLinkFail(type);
            return;
        }

        JSONObject commPromotionLinkObject = jsonObject.optJSONObject("commPromotionLink");
        // has() succeeded, but optJSONObject returns null when the value is not an object (for
        // example a string or an array), so this counts as a failure rather than as empty data.
        if (commPromotionLinkObject == null) {
            sendParseCommPromotionLinkFail(type);
            return;
        }

        JSONObject headObject = commPromotionLinkObject.optJSONObject("head");
        if (headObject == null) {
           sendParseCommPromotionLinkFail(type);
            return;
        }
        if (!"1".equals(headObject.optString("successFlg"))) {
            sendParseCommPromotionLinkFail(type);
            return;

        }

        JSONObject data = commPromotionLinkObject.optJSONObject("data");
        if (data == null) {
            sendParseCommPromotionLinkDataSpace(type);
            return;
        }
        // A data object without a list key is accepted silently, with no report and no field set.
        // This differs from a list that is present but not an object, which reports data_space.
        if (data.has("list")) {
            JSONObject object = data.optJSONObject("list");
            if (object == null) {
                sendParseCommPromotionLinkDataSpace(type);
                return;
            }
            if (object.has("imgCount")) {
                imgCount = object.optString("imgCount");
            }
            if (object.has("shareUrl")) {
                shareUrl = object.optString("shareUrl");
            }
            // baoyou is overwritten only when the key exists, so its "0" default survives a list
            // that lacks it.
            if (object.has("baoyou")) {
                //是否包邮
                baoyou = object.optString("baoyou");
            }
        }
    }

    // type：1 商品四级页，2 分享创建页，3 新分享创建页
    private void sendParseCommPromotionLinkFail(int type) {
        // Every branch reports against the same promotionLink endpoint, and type chooses only the
        // screen class and the event key. Types 2 and 3 share key and message but differ in class,
        // and any other type, including 0, reports nothing.
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22074, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (type == 1) {
            String url = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            ErrorReporter.report(CommodityActivityNew.class, url,
                    "tk_commodity_prootionlink_fail",
                    "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        } else if (type == 2) {
            String url = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            ErrorReporter.report(SuningActivity.class, url,
                    "tk_create_prootionlink_fail",
                    "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        } else if (type == 3) {
            String url = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            ErrorReporter.report(NewShareActivity.class, url,
                    "tk_create_prootionlink_fail",
                    "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u5931\u8d25_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        }
    }

    private void sendParseCommPromotionLinkDataSpace(int type) {
        // Mirrors sendParseCommPromotionLinkFail with the data_space keys. It is used when the
        // head succeeded but no usable data or list object came back.
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22075, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (type == 1) {
            String url = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            ErrorReporter.report(CommodityActivityNew.class, url,
                    "tk_commodity_prootionlink_data_space",
                    "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u65e0\u6570\u636e_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        } else if (type == 2) {
            String url = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            ErrorReporter.report(SuningActivity.class, url,
                    "tk_create_prootionlink_data_space",
                    "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u65e0\u6570\u636e_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        } else if (type == 3) {
            String url = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            ErrorReporter.report(NewShareActivity.class, url,
                    "tk_create_prootionlink_data_space",
                    "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u65e0\u6570\u636e_\u5546\u54c1\u666e\u901a\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        }
    }

    private void parseSpPromotionLink(JSONObject jsonObject, boolean isPg, int type) {
        // Before data is reached, every exit goes to sendSpPromotionLinkFail. A missing data
        // object is reported inline with data_space keys, and isPg is checked before type, so with
        // isPg false, type 3 and no data, the report names NewShareActivity.
        if (PatchProxy.proxy(new Object[]{jsonObject, new Byte(isPg ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 22076, new Class[]{JSONObject.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!jsonObject.has("spPromotionLink")) {
            sendSpPromotionLinkFail(isPg, type);
            return;
        }

        JSONObject commPromotionLinkObject = jsonObject.optJSONObject("spPromotionLink");
        if (commPromotionLinkObject == null) {
            sendSpPromotionLinkFail(isPg, type);
            return;
        }

        JSONObject headObject = commPromotionLinkObject.optJSONObject("head");
        if (headObject == null) {
            sendSpPromotionLinkFail(isPg, type);
            return;
        }
        if (!"1".equals(headObject.optString("successFlg"))) {
            sendSpPromotionLinkFail(isPg, type);
            return;

        }

        JSONObject data = commPromotionLinkObject.optJSONObject("data");
        // The data_space messages here differ from the ordinary link parser's only in their final
        // segment, which keeps mini-program failures apart from ordinary-link failures under the
        // same event keys.
        if (data == null) {
            if (isPg) {
                String url = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
                ErrorReporter.report(PgCommodityActivityNew.class, url,
                        "tk_pgcommdotiy_createpgsshare_data_space",
                        "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u65e0\u6570\u636e_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
            } else if (type == 1) {
                String url = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
                ErrorReporter.report(CommodityActivityNew.class, url,
                        "tk_commodity_prootionlink_data_space",
                        "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u65e0\u6570\u636e_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
            } else if (type == 2) {
                String url = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
                ErrorReporter.report(SuningActivity.class, url,
                        "tk_create_prootionlink_data_space",
                        "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u65e0\u6570\u636e_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
            } else if (type == 3) {
                String url = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
                ErrorReporter.report(NewShareActivity.class, url,
                        "tk_create_prootionlink_data_space",
                        "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u65e0\u6570\u636e_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
            }
            return;
        }

        // Each field is copied only when its key exists, so a partial data object leaves the rest
        // unchanged. The strings are stored raw, and isPgShiftEgo and isPgShiftEgoCoupon are read
        // as booleans only through the methods that compare them with "1".
        if (data.has("isSupportBySp")) {
            isSupportBySp = data.optString("isSupportBySp");
        }
        if (data.has("spType")) {
            spType = data.optString("spType");
        }
        if (data.has("spQRCode")) {
            //小程序Code
            spQRCode = data.optString("spQRCode");
        }
        if (data.has("spPageUrl")) {
            //小程序链接
            spPageUrl = data.optString("spPageUrl");
        }
        if (data.has("isPgShiftEgo")) {
            //自买+跟单
            isPgShiftEgo = data.optString("isPgShiftEgo");
        }
        if (data.has("isPgShiftEgoCoupon")) {
            //自买+跟单
            isPgShiftEgoCoupon = data.optString("isPgShiftEgoCoupon");
        }
    }

    private void sendSpPromotionLinkFail(boolean isPg, int type) {
        // Uses the same branch order as the inline data_space report: isPg first, then type 1 to
        // 3. With isPg false and a type outside that range, nothing is reported.
        if (PatchProxy.proxy(new Object[]{new Byte(isPg ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 22077, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isPg) {
            String url = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
            ErrorReporter.report(PgCommodityActivityNew.class, url,
                    "tk_pgcommdotiy_createpgsshare_fail",
                    "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        } else if (type == 1) {
            String url = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            ErrorReporter.report(CommodityActivityNew.class, url,
                    "tk_commodity_prootionlink_fail",
                    "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        } else if (type == 2) {
            String url = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            ErrorReporter.report(SuningActivity.class, url,
                    "tk_create_prootionlink_fail",
                    "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u5931\u8d25_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        } else if (type == 3) {
            String url = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
            ErrorReporter.report(NewShareActivity.class, url,
                    "tk_create_prootionlink_fail",
                    "\u521b\u5efa\u5206\u4eab\u6613\u8d2d_\u521b\u5efa\u5206\u4eab_\u5931\u8d25_\u5546\u54c1\u5c0f\u7a0b\u5e8f\u63a8\u5e7f\u94fe\u63a5\u4fe1\u606f");
        }
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgCount() {
        return imgCount;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }

    /**
     * Returns "0" unless the ordinary parser found a baoyou key or setBaoyou was called.
     */
    public String getBaoyou() {
        return baoyou;
    }

    public void setBaoyou(String baoyou) {
        this.baoyou = baoyou;
    }

    public String getIsSupportBySp() {
        return isSupportBySp;
    }

    public String getSpType() {
        return spType;
    }

    public String getSpQRCode() {
        return spQRCode;
    }

    public void setSpQRCode(String spQRCode) {
        this.spQRCode = spQRCode;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public void setSpPageUrl(String spPageUrl) {
        this.spPageUrl = spPageUrl;
    }

    /**
     * No parser sets this; it holds only what setSpQrFileInSdcard stored, and is null until then.
     */
    public String getSpQrFileInSdcard() {
        return spQrFileInSdcard;
    }

    public void setSpQrFileInSdcard(String spQrFileInSdcard) {
        this.spQrFileInSdcard = spQrFileInSdcard;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null unless the command share was parsed successfully or setCommandUrl was called.
     */
    public String getCommandUrl() {
        return commandUrl;
    }

    public void setCommandUrl(String commandUrl) {
        this.commandUrl = commandUrl;
    }
    public void setIsSupportBySp(String isSupportBySp) {
        this.isSupportBySp = isSupportBySp;
    }

    public void setSpType(String spType) {
        this.spType = spType;
    }


    /**
     * Raw string behind isPgShiftEgo(); use that method for the boolean, since it accepts only
     * "1".
     */
    public String getIsPgShiftEgo() {
        return isPgShiftEgo;
    }

    public void setIsPgShiftEgo(String isPgShiftEgo) {
        this.isPgShiftEgo = isPgShiftEgo;
    }

    /**
     * Raw string behind isPgShiftEgoCoupon(); null when the mini-program data lacked the key.
     */
    public String getIsPgShiftEgoCoupon() {
        return isPgShiftEgoCoupon;
    }

    public void setIsPgShiftEgoCoupon(String isPgShiftEgoCoupon) {
        this.isPgShiftEgoCoupon = isPgShiftEgoCoupon;
    }

}
