/*
 * Static, stateless helpers for push messages. Channel ids are namespaced with a "yunxin_push_" or
 * "yunxin_sub_" prefix and can be prefixed and unprefixed. Expiry and time-to-live checks compare
 * dates parsed by DataUtils with its current message time. A message's click target is taken from
 * its action and params JSON. Hidden messages are round-tripped through a JSON string, and device
 * tokens are fetched per vendor from YxPushManager. Each method first defers to the hot-patch
 * proxy and returns the patched result when one is installed.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.yxpush.lib.YxPushManager;

import org.json.JSONObject;

public class PushUtils {

    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Several constants share the values "0", "1" and "2", so a value means something only
     * relative to the field it is compared with; the methods below use the literals rather than
     * these names.
     */
    public static final String KEY_NEW_PUSH_SKIP_TYPE = "-1";
    public static final String KEY_PUSH_ACTION_BROWSE = "2";
    public static final String KEY_PUSH_ACTION_INNER = "1";
    public static final String KEY_PUSH_CHANNELID_PREFIX = "yunxin_push_";
    public static final String KEY_PUSH_DISPLAY_NO = "2";
    public static final String KEY_PUSH_DISPLAY_YES = "1";
    public static final String KEY_PUSH_EXPRIED_ACTION_DISABLE = "1";
    public static final String KEY_PUSH_EXPRIED_ACTION_ENABLE = "0";
    public static final String KEY_PUSH_SKIP_TYPE_DEFAULT = "1";
    public static final String KEY_PUSH_SKIP_TYPE_DETAIL = "2";
    public static final String KEY_PUSH_UNACTION = "0";
    public static final String KEY_SUBSCRIPTION_CHANNELID_PREFIX = "yunxin_sub_";
    private static final String TAG = "PushUtils";

    /**
     * True only for a non-empty id that begins with the push prefix, e.g. "yunxin_push_7";
     * "yunxin_sub_7", "7" and null are all false.
     */
    public static boolean isPushChannel(String chanleId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chanleId}, null, changeQuickRedirect, true, 32700, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (TextUtils.isEmpty(chanleId)) {
            return false;
        }
        if (chanleId.startsWith(KEY_PUSH_CHANNELID_PREFIX)) {
            return true;
        }
        return false;
    }

    /**
     * Adds the prefix at most once: "42" gives "yunxin_push_42", and "yunxin_push_42" is returned
     * unchanged; null or empty gives "", not null.
     */
    public static String prefixPushChannelId(String chanleId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chanleId}, null, changeQuickRedirect, true, 32701, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(chanleId)) {
            return "";
        }
        if (isPushChannel(chanleId)) {
            return chanleId;
        }
        return new StringBuffer("yunxin_push_").append(chanleId).toString();
    }

    /**
     * There is no check for an existing prefix, so passing "yunxin_sub_7" gives
     * "yunxin_sub_yunxin_sub_7"; null or empty gives "".
     */
    public static String prefixSubscriptionChannelId(String chanleId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chanleId}, null, changeQuickRedirect, true, 32702, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(chanleId)) {
            return "";
        }
        return new StringBuffer("yunxin_sub_").append(chanleId).toString();
    }

    /**
     * Null and "" come back as they were, unlike prefixPushChannelId, which returns "" for both.
     */
    public static String unprefixPushChannelId(String chanleId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chanleId}, null, changeQuickRedirect, true, 32703, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(chanleId)) {
            return chanleId;
        }
        if (chanleId.startsWith(KEY_PUSH_CHANNELID_PREFIX)) {
            // replaceFirst takes a regex, but the prefix holds only letters and underscores and
            // the startsWith check ensures the first match is the leading one, so "yunxin_push_42"
            // becomes "42".
            return chanleId.replaceFirst(KEY_PUSH_CHANNELID_PREFIX, "");
        }
        return chanleId;
    }

    /**
     * Mirror of unprefixPushChannelId for the subscription prefix: "yunxin_sub_9" gives "9", other
     * ids and null are returned unchanged.
     */
    public static String unprefixSubscriptionChannelId(String chanleId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chanleId}, null, changeQuickRedirect, true, 32704, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(chanleId)) {
            return chanleId;
        }
        if (chanleId.startsWith(KEY_SUBSCRIPTION_CHANNELID_PREFIX)) {
            return chanleId.replaceFirst(KEY_SUBSCRIPTION_CHANNELID_PREFIX, "");
        }
        return chanleId;
    }

    /**
     * True once the current message time has reached the parsed time-to-live moment, and equality
     * counts; an empty string is false. Both values come from DataUtils, so they share whatever
     * units it uses.
     */
    public static boolean isTimeToLive(String timeToLive) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{timeToLive}, null, changeQuickRedirect, true, 32705, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (TextUtils.isEmpty(timeToLive)) {
            return false;
        }
        long pushMsgDate = DataUtils.getMsgTimeToLiveTime(timeToLive);
        long curDate = DataUtils.getStepMessageTime();
        if (curDate >= pushMsgDate) {
            return true;
        }
        return false;
    }

    /**
     * Returns "1" for an empty string, for a date DataUtils turns into 0, or for a date still
     * later than the current message time; "0" only when a non-zero parsed date is at or before
     * now.
     */
    public static String getMsgIsExpired(String expiredTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{expiredTime}, null, changeQuickRedirect, true, 32706, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(expiredTime)) {
            return "1";
        }
        long pushMsgDate = DataUtils.getMsgExpiredDate(expiredTime);
        if (0 == pushMsgDate) {
            return "1";
        }
        if (pushMsgDate > DataUtils.getStepMessageTime()) {
            return "1";
        }
        return "0";
    }

    /**
     * Action "1" returns the "adId" value from the params JSON, action "2" returns the message
     * path, and any other action, including null and "0", returns "".
     */
    public static String getHrefFromPushMsg(PushMsgEntity pushMsg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pushMsg}, null, changeQuickRedirect, true, 32707, new Class[]{PushMsgEntity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (pushMsg == null) {
            return "";
        }
        String action = pushMsg.getMsgAction();
        if ("1".equals(action)) {
            return getMsgAdidParmas(pushMsg, "adId");
        }
        if ("2".equals(action)) {
            return pushMsg.getMsgPath();
        }
        return "";
    }

    /**
     * The message itself is not null-checked here; getHrefFromPushMsg checks it before calling.
     * Params {"adId":"9"} give "9", while valid JSON without the key and text that fails to parse
     * are both returned whole as the raw params string.
     */
    public static String getMsgAdidParmas(PushMsgEntity pushMsg, String adid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pushMsg, adid}, null, changeQuickRedirect, true, 32708, new Class[]{PushMsgEntity.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String msgParams = pushMsg.getMsgParams();
        if (TextUtils.isEmpty(msgParams)) {
            return "";
        }
        try {
            JSONObject obj = new JSONObject(msgParams);
            if (obj.has(adid)) {
                return obj.optString(adid);
            }
            return msgParams;
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getMsgAdidParmas:" + e);
            return msgParams;
        }
    }

    /**
     * Only the exact string "2" counts as hidden; null, "1" and anything else mean the message is
     * displayed.
     */
    public static boolean isNoDisplay(String display) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{display}, null, changeQuickRedirect, true, 32709, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if ("2".equals(display)) {
            return true;
        }
        return false;
    }

    /**
     * Writes the keys that getNoDisplayPushMsgFromUserData reads back, so a field added to one
     * method must be added to the other under the same key. JSONObject.put with a null value
     * removes the key, so a null string field comes back as "" after the round trip.
     */
    public static String getNoDisplayPushMsgUserData(PushMsgEntity pushMsgEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pushMsgEntity}, null, changeQuickRedirect, true, 32710, new Class[]{PushMsgEntity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (pushMsgEntity == null) {
            return "";
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", pushMsgEntity.getId());
            obj.put("msgId", pushMsgEntity.getMsgId());
            obj.put("channelId", pushMsgEntity.getChannelId());
            obj.put("msgTitle", pushMsgEntity.getMsgTitle());
            obj.put("msgContent", pushMsgEntity.getMsgContent());
            obj.put("msgContent1", pushMsgEntity.getMsgContent1());
            obj.put("msgImgs", pushMsgEntity.getMsgImgs());
            obj.put("msgAction", pushMsgEntity.getMsgAction());
            obj.put("msgPath", pushMsgEntity.getMsgPath());
            obj.put("msgParams", pushMsgEntity.getMsgParams());
            obj.put("msgDetailLabel", pushMsgEntity.getMsgDetailLabel());
            obj.put("msgExpiredLabel", pushMsgEntity.getMsgExpiredLabel());
            obj.put("msgExpiredDetailFlag", pushMsgEntity.getMsgExpiredDetailFlag());
            obj.put("msgTimeToLive", pushMsgEntity.getMsgTimeToLive());
            obj.put("msgExpiredMark", pushMsgEntity.getMsgExpiredMark());
            obj.put("msgTemplet", pushMsgEntity.getMsgTemplet());
            obj.put("expireTime", pushMsgEntity.getExpireTime());
            obj.put("isExpired", pushMsgEntity.getIsExpired());
            obj.put("readState", pushMsgEntity.getReadState());
            obj.put("msgTime", pushMsgEntity.getMsgTime());
            obj.put("isSilent", pushMsgEntity.getIsSilent());
            obj.put("msgExpand", pushMsgEntity.getMsgExpand());
            obj.put("isDisplay", pushMsgEntity.getIsDisplay());
            obj.put("pushContent", pushMsgEntity.getPushContent());
            obj.put("categoryType", pushMsgEntity.getCategoryType());
            return obj.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null for empty or unparseable input. A missing key becomes "" for string fields and
     * 0 for id, readState, msgTime, isSilent and categoryType, through the opt* defaults.
     */
    public static PushMsgEntity getNoDisplayPushMsgFromUserData(String data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 32711, new Class[]{String.class}, PushMsgEntity.class);
        if (result.isSupported) {
            return (PushMsgEntity) result.result;
        }
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            PushMsgEntity pushMsgEntity = new PushMsgEntity();
            JSONObject obj = new JSONObject(data);
            pushMsgEntity.setId(obj.optInt("id"));
            pushMsgEntity.setMsgId(obj.optString("msgId"));
            pushMsgEntity.setChannelId(obj.optString("channelId"));
            pushMsgEntity.setMsgTitle(obj.optString("msgTitle"));
            pushMsgEntity.setMsgContent(obj.optString("msgContent"));
            pushMsgEntity.setMsgContent1(obj.optString("msgContent1"));
            pushMsgEntity.setMsgImgs(obj.optString("msgImgs"));
            pushMsgEntity.setMsgAction(obj.optString("msgAction"));
            pushMsgEntity.setMsgPath(obj.optString("msgPath"));
            pushMsgEntity.setMsgParams(obj.optString("msgParams"));
            pushMsgEntity.setMsgDetailLabel(obj.optString("msgDetailLabel"));
            pushMsgEntity.setMsgExpiredLabel(obj.optString("msgExpiredLabel"));
            pushMsgEntity.setMsgExpiredDetailFlag(obj.optString("msgExpiredDetailFlag"));
            pushMsgEntity.setMsgTimeToLive(obj.optString("msgTimeToLive"));
            pushMsgEntity.setMsgExpiredMark(obj.optString("msgExpiredMark"));
            pushMsgEntity.setMsgTemplet(obj.optString("msgTemplet"));
            pushMsgEntity.setExpireTime(obj.optString("expireTime"));
            pushMsgEntity.setIsExpired(obj.optString("isExpired"));
            pushMsgEntity.setReadState(obj.optInt("readState"));
            pushMsgEntity.setMsgTime(obj.optLong("msgTime"));
            pushMsgEntity.setIsSilent(obj.optInt("isSilent"));
            pushMsgEntity.setMsgExpand(obj.optString("msgExpand"));
            pushMsgEntity.setIsDisplay(obj.optString("isDisplay"));
            pushMsgEntity.setPushContent(obj.optString("pushContent"));
            pushMsgEntity.setCategoryType(obj.optInt("categoryType"));
            return pushMsgEntity;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This and the vendor token getters below only forward to YxPushManager; none of them caches,
     * checks or transforms the token.
     */
    public static String getUMToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32712, new Class[0], String.class);
        return result.isSupported ? (String) result.result : YxPushManager.getUmengDeviceToken();
    }

    public static String getHuaweiToken(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32713, new Class[]{Context.class}, String.class);
        return result.isSupported ? (String) result.result : YxPushManager.getHuaWeiDeviceToken(context);
    }

    public static String getMiToken(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32714, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String miToken = YxPushManager.getMiDeviceToken(context);
        return miToken;
    }

    public static String getMeiZuToken(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32715, new Class[]{Context.class}, String.class);
        return result.isSupported ? (String) result.result : YxPushManager.getMZDeviceToken(context);
    }

    public static String getOPPOToken(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32716, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return YxPushManager.getOPPODeviceToken(context);
    }

    public static String getVivoToken(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32717, new Class[]{Context.class}, String.class);
        return result.isSupported ? (String) result.result : YxPushManager.getVivoDeviceToken(context);
    }

    /**
     * Returns YxPushManager's push category number as is; this class gives the values no meaning.
     */
    public static int getDevicePushCategory(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32718, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return YxPushManager.getDevicePushCategory(context);
    }

    /**
     * Returns whatever token YxPushManager reports as current for this device, with no choice
     * among vendors made here.
     */
    public static String getCurrentToken(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32719, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return YxPushManager.getCurrentToken(context);
    }

    /**
     * True only when the template is exactly "6", "7" or "8"; a null message or null template
     * gives false.
     */
    public static boolean hasExpiredControlPushMsg(PushMsgEntity pushMsg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pushMsg}, null, changeQuickRedirect, true, 32720, new Class[]{PushMsgEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (pushMsg == null) {
            return false;
        }
        if ("6".equals(pushMsg.getMsgTemplet()) || "7".equals(pushMsg.getMsgTemplet()) || "8".equals(pushMsg.getMsgTemplet())) {
            return true;
        }
        return false;
    }

    /**
     * Reads "skipType" from the msgExpand JSON. A null message, empty expand text, text that fails
     * to parse and a missing key all give "", the last through optString's default.
     */
    public static String getPushSkipType(PushMsgEntity pushMsg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pushMsg}, null, changeQuickRedirect, true, 32721, new Class[]{PushMsgEntity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (pushMsg == null) {
            return "";
        }
        String msgExpand = pushMsg.getMsgExpand();
        if (TextUtils.isEmpty(msgExpand)) {
            return "";
        }
        try {
            JSONObject obj = new JSONObject(msgExpand);
            String skipType = obj.optString("skipType");
            return skipType;
        } catch (Exception e) {
            SuningLog.e(TAG, "fun#getPushSkipType :" + e);
            return "";
        }
    }

    /**
     * Asks the YunXinDepend singleton whether the app is in the background.
     */
    public static boolean isBackground() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32722, new Class[0], Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : YunXinDepend.getInstance().getAppIsBackground();
    }

    /**
     * Returns "" for any context and, unlike every other method here, does not consult the
     * hot-patch proxy.
     */
    public static String getSuningPushToken(Context context) {
        return "";
    }
}
