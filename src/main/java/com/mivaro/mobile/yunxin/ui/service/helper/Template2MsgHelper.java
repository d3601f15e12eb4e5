/*
 * Converts between JSON strings and the chat template beans: it parses template, coupon,
 * delayed-delivery, dialog and evaluation-invite payloads, serializes recommendation and receipt
 * beans back to JSON, reads a template code, and re-maps robot goods lists into template goods
 * objects. Every public method first hands its arguments to PatchProxy with its own number and
 * declared parameter and return types; when the proxy reports isSupported, its result is returned
 * and the local body is skipped. Parsing methods return null for empty input or a Gson failure,
 * while the serializers return an empty string on failure. The two receipt builders both route
 * through createRobotReceiptMsgContent, passing null for the fields their business type does not
 * use.
 */
package com.mivaro.mobile.yunxin.ui.service.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.CouponReceiptEntity;
import com.mivaro.mobile.yunxin.ui.bean.DelayDeliveryMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.InvitationEvaluateMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.bean.RelevantCouponEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;

import java.util.List;

import org.json.JSONObject;

/**
 * Title:模板二助手
 */
public class Template2MsgHelper {

    /**
     * Log tag shared by every error message written by this helper.
     */
    private static final String TAG = "Template2MsgHelper";

    /**
     * Robust hot-patch hook read by every PatchProxy.proxy call below; while no patch sets it, the
     * calls report unsupported and the local code runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * <p>模板二 对字符串转MODEL 工具</p>
     * @return Template2MsgEntity
     */
    public static Template2MsgEntity decodeTemplateFromJsonStr(String content) {
        // Arguments are wrapped with their declared classes so that a patch can be matched to this
        // exact signature and stand in for the body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, null,
                        changeQuickRedirect, true, 32162, new Class[]{String.class},
                        Template2MsgEntity.class);
        if (proxyResult.isSupported) {
            return (Template2MsgEntity) proxyResult.result;
        }
        // TextUtils.isEmpty is true for both null and "", so neither input reaches Gson and the
        // caller gets null.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Starts as null so that a parse exception, such as malformed JSON, falls through to
        // return null after logging.
        Template2MsgEntity template = null;
        try {
            Gson gson = new Gson();
            template = gson.fromJson(content, Template2MsgEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG,"_fun#decodeTemplateFromJsonStr exception : " + e.toString());
        }
        return template;
    }

    /**
     * <p>订单相关优惠券模板</p>
     * @return RelevantCouponEntity
     */
    public static RelevantCouponEntity relevantCouponFromJsonStr(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, null,
                        changeQuickRedirect, true, 32163, new Class[]{String.class},
                        RelevantCouponEntity.class);
        if (proxyResult.isSupported) {
            return (RelevantCouponEntity) proxyResult.result;
        }
        // Same contract as the template parser: empty input or a Gson exception yields null, and
        // fields missing from the JSON stay at their bean defaults.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        RelevantCouponEntity template = null;
        try {
            Gson gson = new Gson();
            template = gson.fromJson(content, RelevantCouponEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG,"_fun#relevantCouponFromJsonStr exception : " + e.toString());
        }
        return template;
    }

    /**
     * <p>延迟发货卡片</p>
     * @return DelayDeliveryMsgEntity
     */
    public static DelayDeliveryMsgEntity decodeDelayDeliveryFromJsonStr(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, null,
                        changeQuickRedirect, true, 32164, new Class[]{String.class},
                        DelayDeliveryMsgEntity.class);
        if (proxyResult.isSupported) {
            return (DelayDeliveryMsgEntity) proxyResult.result;
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Stays null when Gson throws, so callers must null-check the delayed-delivery card before
        // reading it.
        DelayDeliveryMsgEntity promotionSend = null;
        try {
            Gson gson = new Gson();
            promotionSend = gson.fromJson(content, DelayDeliveryMsgEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG,"_fun#decodeTemplateFromJsonStr exception : " + e.toString());
        }
        return promotionSend;
    }

    /**
     * 有券有货卡片转Json
     */
    public static String createGoodsWithCouponMsgContent(MarketingRecommendEntity entity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity}, null,
                        changeQuickRedirect, true, 32165,
                        new Class[]{MarketingRecommendEntity.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The empty string is what callers receive if serialization throws, because the catch
        // leaves it unchanged.
        String result = "";
        try {
            Gson gson = new Gson();
            // Passing the class explicitly makes Gson serialize the fields declared by
            // MarketingRecommendEntity.
            result = gson.toJson(entity, MarketingRecommendEntity.class);
        } catch (Exception e) {}
        return result;
    }


    /**
     * Parses only the Dialog part of a template from its own JSON string, returning null for empty
     * input or a parse failure.
     */
    public static Template2MsgEntity.Dialog decodeTemplateDialogFromJsonStr(String dialogStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialogStr}, null,
                        changeQuickRedirect, true, 32166, new Class[]{String.class},
                        Template2MsgEntity.Dialog.class);
        if (proxyResult.isSupported) {
            return (Template2MsgEntity.Dialog) proxyResult.result;
        }
        if (TextUtils.isEmpty(dialogStr)) {
            return null;
        }
        Template2MsgEntity.Dialog dialog = null;
        try {
            Gson gson = new Gson();
            dialog = gson.fromJson(dialogStr, Template2MsgEntity.Dialog.class);
        } catch (Exception e) {
            SuningLog.e(TAG,"_fun#decodeTemplateDialogFromJsonStr exception : " + e.toString());
        }
        return dialog;
    }

    /**
     * Same null-on-empty and null-on-exception rules as the other parsers, applied to the
     * evaluation-invitation bean.
     */
    public static InvitationEvaluateMsgEntity decodeInvitationEvaluateFromJsonStr(String dialogStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialogStr}, null,
                        changeQuickRedirect, true, 32167, new Class[]{String.class},
                        InvitationEvaluateMsgEntity.class);
        if (proxyResult.isSupported) {
            return (InvitationEvaluateMsgEntity) proxyResult.result;
        }
        if (TextUtils.isEmpty(dialogStr)) {
            return null;
        }
        InvitationEvaluateMsgEntity dialog = null;
        try {
            Gson gson = new Gson();
            dialog = gson.fromJson(dialogStr, InvitationEvaluateMsgEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG,"_fun#decodeInvitationEvaluateFromJsonStr exception : " + e.toString());
        }
        return dialog;
    }

    public static String createCouponRobotReceiptMsgContent(boolean returnFlag, String errorCode, String errorMsg, String couponRuleName, String promotionLabel) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the Object array,
        // while Boolean.TYPE keeps the signature matched to the primitive parameter.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(returnFlag?(byte)1:(byte)0), errorCode, errorMsg, couponRuleName, promotionLabel}, (Object)null, changeQuickRedirect, true, 32168, new Class[]{Boolean.TYPE, String.class, String.class, String.class, String.class}, String.class);
        if(proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Coupon receipts carry the rule name and promotion label but pass null for showMsg.
            return createRobotReceiptMsgContent(CouponReceiptEntity.BIZ_TYPE_COUPON, returnFlag, errorCode, errorMsg, couponRuleName, promotionLabel, null);
        }
    }

    public static String createRefundRobotReceiptMsgContent(boolean returnFlag, String errorCode, String errorMsg, String showMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(returnFlag?(byte)1:(byte)0), errorCode, errorMsg, showMsg}, (Object)null, changeQuickRedirect, true, 32169, new Class[]{Boolean.TYPE, String.class, String.class, String.class}, String.class);
        if(proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Refund receipts leave the coupon fields null and carry only showMsg as display text.
            return createRobotReceiptMsgContent(CouponReceiptEntity.BIZ_TYPE_REFUND, returnFlag, errorCode, errorMsg, null, null, showMsg);
        }
    }

    public static String createRobotReceiptMsgContent(String bizType, boolean returnFlag, String errorCode, String errorMsg, String couponRuleName, String promotionLabel, String showMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizType, new Byte(returnFlag?(byte)1:(byte)0), errorCode, errorMsg, couponRuleName, promotionLabel, showMsg}, (Object)null, changeQuickRedirect, true, 32170, new Class[]{String.class, Boolean.TYPE, String.class, String.class, String.class, String.class, String.class}, String.class);
        if(proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Builds the receipt bean field by field before serializing it, so the JSON mirrors
            // exactly the arguments given.
            CouponReceiptEntity entity = new CouponReceiptEntity();
            entity.setBizType(bizType);
            // The flag is stored as text, so returnFlag true becomes "Y" and false becomes "N".
            entity.setReturnFlag(returnFlag?"Y":"N");
            entity.setErrorCode(errorCode);
            entity.setErrorMsg(errorMsg);
            // A CouponInfo object is always attached, even for refunds, where both of its fields
            // are simply null.
            CouponReceiptEntity.CouponInfo couponInfo = new CouponReceiptEntity.CouponInfo();
            couponInfo.setCouponRuleName(couponRuleName);
            couponInfo.setPromotionLabel(promotionLabel);
            entity.setCouponInfo(couponInfo);
            entity.setShowMsg(showMsg);
            // Stays empty if Gson throws, so callers get "" rather than null on failure.
            String result = "";

            try {
                Gson gson = new Gson();
                result = gson.toJson(entity, CouponReceiptEntity.class);
            } catch (Exception e) {
                SuningLog.e(TAG, "#fun_CouponReceiptEntity parse error :" + e.getMessage());
            }

            return result;
        }
    }

    /**
     * Reads one field without building a full bean, which is lighter than parsing through
     * decodeTemplateFromJsonStr.
     */
    public static String getCode(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, null,changeQuickRedirect, true, 32171, new Class[]{String.class},
                        String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Defaults to "" so that invalid JSON, which throws and is logged, still returns a
        // non-null code.
        String templateCode = "";
        try {
            JSONObject object = new JSONObject(content);
            // org.json optString returns "" when the key is absent, so a missing templateCode and
            // a parse failure look the same to the caller.
            templateCode = object.optString("templateCode");
        } catch (Exception e) {
            SuningLog.e(TAG,"_fun#new JSONObject() e = " + e);
        }
        return templateCode;
    }

    /**
     * 商品列表数据转换
     */
    public static List<Template2MsgEntity.StrObj> robotMsgToMsgTemplate2(List<RobotMsgTemplate.StrObj> goodsDataList) {
        // A List return type is declared here, so a patched result comes back as a raw List and is
        // cast without element checks.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{goodsDataList}, null,changeQuickRedirect, true, 32172,
                new Class[]{List.class},List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // One Gson instance is used for both directions of the round trip below.
        Gson gson = new Gson();
        List<Template2MsgEntity.StrObj> list = null;
        try {
            // Serializes the robot goods objects so that they can be read back as a different
            // class with matching JSON field names.
            String json = gson.toJson(goodsDataList);
            // The TypeToken keeps the generic element type, so Gson builds
            // Template2MsgEntity.StrObj items rather than maps; JSON fields with no counterpart in
            // the target class are ignored.
            list = gson.fromJson(json, new TypeToken<List<Template2MsgEntity.StrObj>>(){}.getType());
        } catch (Exception e) {
            SuningLog.e(TAG, "jsonChangeToMsgTemplate Exception: " + e);
        }
        // Null when conversion throws; a null input list serializes to "null" and also comes back
        // as null.
        return list;
    }
}
