/*
 * Turns an incoming socket packet into a push message entity and, for strong reminders, shows an
 * in-app popup banner. buildPushMsgFromPacket reads the header and body and drops destroyed or
 * expired messages using the policy block. It fills message-center fields from msgContent, then
 * calls handleReminderPop either at once or 6 seconds later when the static
 * YXBaseChatService.mReminderFlag is 1. The header, the pushContent map, the silent value and the
 * built entity are kept in instance fields so the delayed pop can reach them. Each new packet
 * overwrites these fields, and handleReminderPop clears the flag and resets silent to 0.0 when it
 * is done.
 */
package com.mivaro.mobile.yunxin.popup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.PushMsgBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.bean.YxPushInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线推送
 *
 */
public class OnlineBannerReminderBusiness extends PushMsgBusiness {
    private static final String TAG = "OnlineBannerReminderBusiness";
    /**
     * Robust hook: each method first asks PatchProxy whether a loaded patch handles it, and when
     * isSupported is true it returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The entity built by the latest buildPushMsgFromPacket call; handleReminderPop adds push
     * fields to this same object, which may already have been returned to the caller.
     */
    private PushMsgEntity msg;
    private Map<String, ?> pushContent;
    private Header head;
    /**
     * Reminder mode taken from the body's silent number; 3 means pop the banner, and it is reset
     * to 0.0 after each pop attempt.
     */
    private Double silent;

    public OnlineBannerReminderBusiness(Context context, YXUserService userService) {
        super(context, userService);
    }

    @Override
    public boolean isExpiredMsg(PushMsgEntity msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 29890, new Class[]{PushMsgEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        //当pushExpireTime存在时，以pushExpireTime为准
        if (!TextUtils.isEmpty(msg.getPushExpireTime())) {
            // A non-empty pushExpireTime settles expiry only when PushUtils reports "0"; any other
            // answer, or an empty pushExpireTime, falls through to the base class check.
            if ("0".equals(PushUtils.getMsgIsExpired(msg.getPushExpireTime()))) {
                return true;
            }
        }
        return super.isExpiredMsg(msg);
    }

    @Override
    public void updatePushMsgWhenNotify(PushMsgEntity msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 29891, new Class[]{PushMsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // When the popup carried its own action, the push action, path and params replace the
        // message-center ones; with an empty push action the entity keeps its msgContent values.
        if (!TextUtils.isEmpty(msg.getPushMsgAction())) {
            msg.setMsgAction(msg.getPushMsgAction());
            msg.setMsgPath(msg.getPushMsgPath());
            msg.setMsgParams(msg.getPushMsgParams());
        }
    }

    /**
     * Builds the msgExpand JSON from five values, writing "" for any null or empty one (a null
     * from gives "from":""); returns null if building the JSON throws.
     */
    private String getExpiredJsonString(String expireAction, String expireHref, String skipType, String from, String bodyId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{expireAction, expireHref, skipType, from, bodyId}, this, changeQuickRedirect, false, 29892, new Class[]{String.class, String.class, String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("expireAction", TextUtils.isEmpty(expireAction) ? "" : expireAction);
            json.put("expireHref", TextUtils.isEmpty(expireHref) ? "" : expireHref);
            json.put("skipType", TextUtils.isEmpty(skipType) ? "" : skipType);
            json.put("from", TextUtils.isEmpty(from) ? "" : from);
            json.put("bodyId", TextUtils.isEmpty(bodyId) ? "" : bodyId);
            return json.toString();
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getExpiredJsonString:" + e);
        }
        return null;
    }

    @Override
    public PushMsgEntity buildPushMsgFromPacket(Packet<Map<String, ?>> packet) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 29893, new Class[]{Packet.class}, PushMsgEntity.class);
        if (result.isSupported) {
            return (PushMsgEntity) result.result;
        }
        // A null packet, header, body or content yields null rather than a partial entity.
        if (packet == null) {
            SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: packet is null");
            return null;
        }

        // The header is kept in a field because handleReminderPop reads its from and id, possibly
        // after this method has returned.
        this.head = packet.getHead();
        Map<String, ?> body = packet.getBody();
        if (head != null && body != null) {

            try {
                msg = new PushMsgEntity();
                msg.setMsgId((String) body.get("msgId"));
                //以Header的时间为消息时间
                msg.setMsgTime(DataUtils.getMessageTime(head.getDate()));
                //定义如何提醒推送消息
                silent = (Double) body.get("silent");
                // A missing or non-Double silent value throws here and is caught below, so the
                // whole packet yields null.
                msg.setIsSilent(silent.intValue());
                Map<String, ?> content = (Map<String, ?>) body.get("content");
                if (content == null) {
                    SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: content is null");
                    return null;
                }
                Map<String, ?> policy = (Map<String, ?>) content.get("policy");
                if (policy != null) {
                    msg.setPushType((String) getValue(policy, "pushType"));
                    String isDisplay = (String) getValue(policy, "display");
                    // display maps "1" to "1", "0" to "2", and anything else, null included, to
                    // "1".
                    if ("1".equals(isDisplay)) {
                        msg.setIsDisplay(isDisplay);
                    } else if ("0".equals(isDisplay)) {
                        msg.setIsDisplay("2");
                    } else {
                        msg.setIsDisplay("1");
                    }
                    msg.setMsgTimeToLive((String) getValue(policy, "destroyTime"));
                    // 判断消息是否毁灭
                    if (PushUtils.isTimeToLive(msg.getMsgTimeToLive())) {
                        SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: the push msg is time to live");
                        return null;
                    }
                    // 校验消息有效时间
                    msg.setExpireTime((String) getValue(policy, "expireTime"));
                    msg.setPushExpireTime((String)getValue(policy, "pushExpireTime"));

                    if (isExpiredMsg(msg)) {
                        SuningLog.w(TAG, "_fun#response: expired push message ");
                        return null;
                    }

                } else {
                    SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: policy is null");
                }

                // 消息实体
                Map<String, ?> msgContent = (Map<String, ?>) content.get("msgContent");
                // 消息推送弹窗内容实体
                pushContent = (Map<String, ?>) content.get("pushContent");
                // At least one of msgContent or pushContent must exist; a packet with only
                // pushContent still yields an entity, with push fields but no title or body.
                if (msgContent == null && pushContent == null) {
                    SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: msgContent and pushContent is null");
                    return null;
                }


                if (msgContent != null) {
                    msg.setMsgTitle((String) getValue(msgContent, "title"));
                    msg.setMsgContent((String) getValue(msgContent, "content"));
                    msg.setMsgType((String) getValue(msgContent, "category"));
                    Object imgs=getValue(msgContent, "imgs");
                    if(imgs!=null){
                        msg.setMsgImgs(getImagesFromPushContent((List<String>) imgs));
                    }
                    String detailLabel = (String) getValue(msgContent, "detailLabel");
                    // Labels longer than 20 bytes, as counted by StringUtils, are blanked rather
                    // than cut.
                    if (StringUtils.getContentByteLength(detailLabel) > 20) {
                        detailLabel = "";
                    }
                    msg.setMsgDetailLabel(detailLabel);
                    msg.setMsgRemark((String) getValue(msgContent, "remark"));
                    msg.setMsgTemplet((String) getValue(msgContent, "templet"));
                    // Only templates 1 to 9 and 12 are kept; any other value, for example "10" or
                    // null, becomes "1".
                    if (!"1".equals(msg.getMsgTemplet()) && !"2".equals(msg.getMsgTemplet())
                            && !"3".equals(msg.getMsgTemplet()) && !"4".equals(msg.getMsgTemplet())
                            && !"5".equals(msg.getMsgTemplet()) && !"6".equals(msg.getMsgTemplet())
                            && !"7".equals(msg.getMsgTemplet()) && !"8".equals(msg.getMsgTemplet())
                            && !"9".equals(msg.getMsgTemplet()) && !"12".equals(msg.getMsgTemplet())) {
                        msg.setMsgTemplet("1");
                    }

                    // Template 6 shows the title as its content; it becomes "102" only if the
                    // entity's categoryType is already above 0, because this method does not set
                    // it.
                    if ("6".equals(msg.getMsgTemplet())) {
                        if (msg.getCategoryType() > 0) {
                            msg.setMsgTemplet("102");
                        }
                        msg.setMsgContent(msg.getMsgTitle());// 内容使用标题
                    }

                    // 过期标识，字节长度超过20时取空
                    String msgExpiredMark = (String) getValue(msgContent, "expireMask");
                    if (StringUtils.getContentByteLength(msgExpiredMark) > 20) {
                        msgExpiredMark = "";
                    }
                    msg.setMsgExpiredMark(msgExpiredMark);
                    msg.setMsgAction((String) getValue(msgContent, "actionType"));
                    msg.setMsgPath((String) getValue(msgContent, "action"));
                    msg.setMsgParams((String) msgContent.get("actionParam"));

                    // 过期提示语，字节长度超过20时取空
                    String altMask = (String) getValue(msgContent, "alt");
                    if (StringUtils.getContentByteLength(altMask) > 20) {
                        altMask = "";
                    }
                    msg.setMsgExpiredLabel(altMask);

                    // msgItems is set only when the items key exists, and it is "[]" when that key
                    // holds null or an empty list.
                    JSONArray itemsArr = null;   //楼层
                    if (msgContent.containsKey("items")) {
                        List<Map<String, ?>> itemsList = (List<Map<String, ?>>) msgContent.get("items");
                        itemsArr = new JSONArray();
                        if (itemsList != null && itemsList.size() > 0) {
                            for (int i = 0; i < itemsList.size(); i++) {
                                JSONObject json = new JSONObject();
                                Map<String, ?> itemsMap = itemsList.get(i);
                                // Each item renames its keys: actionType to action, actionParam to
                                // adId, action to href, images to itemImgs and title to itemTitle,
                                // while content keeps its name.
                                json.put("action", itemsMap.get("actionType"));
                                json.put("adId", itemsMap.get("actionParam"));
                                json.put("href", itemsMap.get("action"));
                                json.put("itemImgs", getImagesFromPushContent((List<String>) itemsMap.get("images")));
                                json.put("itemTitle", itemsMap.get("title"));
                                json.put("content", itemsMap.get("content"));
                                itemsArr.put(json);
                            }
                        }
                    }
                    if (itemsArr != null) {
                        msg.setMsgItems(itemsArr.toString());
                    }
                }

                // With mReminderFlag at 1 the popup waits 6000 ms and then runs only if the flag
                // is still 1; any handleReminderPop call in between sets it to 0, so nothing pops.
                // With any other flag value it pops now.
                if(YXBaseChatService.mReminderFlag==1){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29895, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if(YXBaseChatService.mReminderFlag==1) {
                                handleReminderPop();
                            }

                        }
                    },6000);

                }else {
                    handleReminderPop();
                }
                // Every returned entity gets isExpired "1", unread state 0 and contact type 1; in
                // the delayed case its push fields are still empty at return and are filled on
                // this same object when the runnable runs.
                msg.setIsExpired("1");
                msg.setReadState(0);//默认推送消息都是未读状态(消息中心消息)
                msg.setPushContactType(1);
                return msg;

            } catch (Exception e) {
                // Any parse failure, such as a wrongly typed field, is logged and the packet
                // yields null.
                SuningLog.i(TAG, "_fun#buildPushMsgFromPacket: happend exception = " + e);
            }
        } else {
            SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: header or body is null");
        }
        return null;
    }

    /**
     * Copies the pushContent popup fields into msg, builds msgExpand, and starts the banner
     * activity when silent is 3, the pop switch is on and the app is in the foreground. It clears
     * mReminderFlag first, so a pending delayed run sees 0 and does nothing. All four shared
     * fields must be set, which happens only after buildPushMsgFromPacket has read a packet.
     */
    public void handleReminderPop() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YXBaseChatService.mReminderFlag=0;

        if (pushContent != null && msg != null && silent != null && head != null) {
            msg.setPushTitle((String) getValue(pushContent, "title"));
            msg.setPushContent((String) getValue(pushContent, "content"));
            msg.setMsgSound((String) getValue(pushContent, "sound"));
            msg.setPushImage((String) getValue(pushContent, "image"));
            msg.setPushMsgAction((String) getValue(pushContent, "actionType"));
            msg.setPushMsgPath((String) getValue(pushContent, "action"));

            msg.setPushMsgParams((String) pushContent.get("actionParam"));

            // A push action of "1" or "2" gives skipType "2"; "0" or any other value, null
            // included, leaves "-1".
            String skipType = "-1";
            if ("0".equals(msg.getPushMsgAction())) {
                skipType = "-1";
            } else if ("1".equals(msg.getPushMsgAction()) || "2".equals(msg.getPushMsgAction())) {
                skipType = "2";
            }

            // msgExpand combines the message-center action with the popup path and the header's
            // from and id.
            msg.setMsgExpand(getExpiredJsonString(msg.getMsgAction(), msg.getPushMsgPath(),
                    skipType, head.getFrom(), head.getId()));

            // 强提醒、弹窗开关打开且应用在前台时弹窗
            if (silent.intValue() == 3) {
                if (YunxinPreferenceUtil.getPopRemindSwitch(context)) {
                    if (PushUtils.isBackground() == false) {
                        Intent popIntent = new Intent(context, PopOnlineBannerReminderActivity.class);
                        // Android requires NEW_TASK when an activity is started from a context
                        // that is not an Activity.
                        popIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        popIntent.putExtra("msgContent", (String) getValue(pushContent, "content"));
                        popIntent.putExtra("msgTitle", (String) getValue(pushContent, "title"));
                        popIntent.putExtra("msgImage", (String) getValue(pushContent, "image"));

                        // 数据统计
                        popIntent.putExtra("isMsgFromYunxin", true);
                        popIntent.putExtra("isGeneralPushMessage", false);
                        popIntent.putExtra("type", "1");
                        popIntent.putExtra("messageType", String.valueOf(msg.getIsSilent()));
                        popIntent.putExtra("categoryType", String.valueOf(msg.getCategoryType()));
                        popIntent.putExtra("pushChannelId", PushUtils.prefixPushChannelId(msg.getMsgType()));
                        popIntent.putExtra("pushLastMsgId", msg.getMsgId());
                        // pop跳转的链接地址
                        popIntent.putExtra("href", PushUtils.getHrefFromPushMsg(msg));

                        msg.setMsgAction((String) getValue(pushContent, "actionType"));
                        msg.setMsgPath((String) getValue(pushContent, "action"));
                        popIntent.putExtra("userData", PushUtils.getNoDisplayPushMsgUserData(msg));

                        // 云信类型上传点位拓展字段
                        Map<String, ?> mapExt = (Map<String, ?>) getValue(pushContent, "mapExt");
                        Map<String, ?> yxExt = (Map<String, ?>) getValue(pushContent, "yxExt");

                        popIntent.putExtra("pointId", (String) getValue(mapExt, "pointId"));
                        popIntent.putExtra("targeturl", msg.getMsgPath());

                        // tierTime is the auto-close delay in seconds; a non-numeric value makes
                        // Integer.parseInt throw before the activity starts.
                        String tierTime = (String) getValue(yxExt, "tierTime");
                        if (!TextUtils.isEmpty(tierTime)) {
                            popIntent.putExtra("tierStayTime", Integer.parseInt(tierTime));
                        }
                        popIntent.putExtra("tierPromotionStyle", (String) getValue(yxExt, "tierStyle"));
                        context.startActivity(popIntent);

                        if (msg != null) {
                            YxPushManager.collectPushInfo(context, new YxPushInfo(msg.getMsgId(), "0"));
                        }
                    }
                }
            }
            // Resetting silent means a second call for the same packet, such as the delayed run
            // after an immediate one, skips the popup.
            silent = 0.0;
        }
    }

    @Override
    public String getBizType() {
        return "0302";
    }

}
