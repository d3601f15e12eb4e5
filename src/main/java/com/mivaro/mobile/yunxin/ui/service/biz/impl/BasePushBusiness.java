/*
 * Base for push-message businesses. buildPushMsgFromPacket turns a packet's header and body map
 * into a PushMsgEntity, normalising the template and label fields. It returns null when any
 * required part is missing, the message has expired, or a field has an unexpected type. A caller
 * can then queue the entity through sendHandleMessage. After the delay, the Handler may start an
 * unread-count refresh task, calls the updatePushMsgWhenNotify hook and shows a notification
 * unless the message is silent. queryingPushMsgs holds per-key queues of entities, and
 * removeQueryingChannelById drops them by key.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.service.runnable.MsgUnreadNumNoticeRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送消息业务基类
 */
public abstract class BasePushBusiness extends AbstractBusiness {
    private static final String TAG = "BasePushBusiness";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on first use in getArgsFromPushContent and then reused.
     */
    private Gson gson;
    /**
     * Built with the no-arg Handler constructor, so it is bound to the Looper of the thread that
     * constructs this object. That thread must have a Looper.
     */
    protected Handler handler;

    protected static final int MSG_NOTIFY_UNREAD_COUNT = 1001;


    /**
     * Pending push entities grouped by key. removeQueryingChannelById compares the keys with
     * channel ids.
     */
    protected Map<String, ConcurrentLinkedQueue<PushMsgEntity>> queryingPushMsgs = new ConcurrentHashMap<>();
    protected YXUserService userService;


    public BasePushBusiness(Context context) {
        super(context);

        handler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 32003, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (MSG_NOTIFY_UNREAD_COUNT == msg.what) {
                    // msg.obj is expected to hold the PushMsgEntity that sendHandleMessage put
                    // there.
                    PushMsgEntity msgEntity = (PushMsgEntity) msg.obj;
                    // The unread-count refresh is skipped when the message's display flag marks it
                    // as not shown.
                    if (!PushUtils.isNoDisplay(msgEntity.getIsDisplay())) {
                        TaskManager.execute(new MsgUnreadNumNoticeRunnable(BasePushBusiness.this.context, userService));
                    }

                    int silent = msg.arg1;
                    // arg1 carries the silent flag. Only a value of exactly 1 suppresses the hook
                    // call and the notification.
                    if (!isMsgSlient(silent)) {
                        updatePushMsgWhenNotify(msgEntity);

                        // arg2 carries the branch type given to sendHandleMessage, and it is
                        // passed through to the notification.
                        int branchType = msg.arg2;
						NoticeUtil.noticePushMsg(context, msgEntity, branchType, msgEntity.getCategoryType());
                    }
                }
            }
        };
    }

    /**
     * 判断消息是否静音
     *
     * @return true:断消息为静音
     */
    private boolean isMsgSlient(int silent) {
        // Only 1 means silent; 0 and any other value are treated as audible.
        boolean isSlient = false;
        if (1 == silent) {
            isSlient = true;
        }
        return isSlient;
    }

    /**
     * 发送延迟等待信息
     *
     * @param millis 延迟的毫秒
     */
    public void sendHandleMessage(int what, long millis, PushMsgEntity msgEntity, int silent, int branchType) {
        // The fields packed into the Message are unpacked the same way in handleMessage: arg1 is
        // silent, arg2 is branchType and obj is the entity. Only MSG_NOTIFY_UNREAD_COUNT is acted
        // on there.
        if (PatchProxy.proxy(new Object[]{new Integer(what), new Long(millis), msgEntity, new Integer(silent), new Integer(branchType)}, this, changeQuickRedirect, false, 32002, new Class[]{Integer.TYPE, Long.TYPE, PushMsgEntity.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = silent;
        msg.obj = msgEntity;
        msg.arg2 = branchType;
        handler.sendMessageDelayed(msg, millis);
    }

    /**
     * Hook run just before a non-silent notification is shown; it does nothing here.
     */
    public void updatePushMsgWhenNotify(PushMsgEntity msgEntity) {
    }

    /**
     * Push messages have no reply handling here, so type "2" packets end after their send tracking
     * is cancelled in doBusiness.
     */
    @Override
    public void response(Packet<Map<String, ?>> packet) {

    }

    @Override
    public String getBizType() {
        // An empty type; as given, a MsgBizProvider would register this under "".
        return "";
    }

    public void removeQueryingChannelById(String channelId) {
        if (PatchProxy.proxy(new Object[]{channelId}, this, changeQuickRedirect, false, 32001, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Walks every entry and removes those whose key equals channelId through the iterator. A
        // null channelId removes nothing.
        Iterator<Map.Entry<String, ConcurrentLinkedQueue<PushMsgEntity>>> iterator = queryingPushMsgs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ConcurrentLinkedQueue<PushMsgEntity>> entry = iterator.next();
            if (channelId != null && channelId.equals(entry.getKey())) {
                iterator.remove();
            }

        }
    }


    /**
     * Returns null for a null packet, a missing header or body, an expired timeToLive, missing
     * content, or any exception during parsing, for example a field whose type does not match its
     * cast. The message id comes from the header id.
     */
    public PushMsgEntity buildPushMsgFromPacket(Packet<Map<String, ?>> pushMsg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pushMsg}, this, changeQuickRedirect, false, 31997, new Class[]{Packet.class}, PushMsgEntity.class);
        if (result.isSupported) {
            return (PushMsgEntity) result.result;
        }
        if (pushMsg == null) {
            SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: packet is null");
            return null;
        }
        Header header = pushMsg.getHead();
        Map<String, ?> body = pushMsg.getBody();

        if (header == null || body == null) {
            SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: header or body is null");
            return null;
        }
        try {
            PushMsgEntity msgEntity = new PushMsgEntity();
            msgEntity.setMsgId(header.getId());

            // 消息类别
            String msgType = (String) body.get("category");
            msgEntity.setMsgType(msgType);

            // 消息时间
            String time = header.getDate();
            // The header date string is converted to a numeric time.
            long msgTime = DataUtils.getMessageTime(time);
            msgEntity.setMsgTime(msgTime);

            // 消息超时
            String sendTime = (String) body.get("timeToLive");
            msgEntity.setMsgTimeToLive(sendTime);
            // An expired message is dropped entirely rather than stored.
            if (PushUtils.isTimeToLive(sendTime)) {
                SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: the push msg is time to live");
                return null;
            }

            // 消息静音
            double silent = (double) body.get("silent");
            msgEntity.setIsSilent((int) silent);

            // 消息内容
            Map<String, ?> content = (Map<String, ?>) body.get("content");
            if (content == null) {
                SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: content is null");
                return null;
            }
            msgEntity.setMsgTitle((String) content.get("title"));
            msgEntity.setMsgContent((String) content.get("details"));

            List<String> images = (List<String>) content.get("imgs");
            msgEntity.setMsgImgs(getImagesFromPushContent(images));

            msgEntity.setMsgAction((String) content.get("action"));
            Map<String, ?> args = (Map<String, ?>) content.get("args");
            msgEntity.setMsgParams(getArgsFromPushContent(args));
            msgEntity.setExpireTime((String) content.get("deadline"));
            msgEntity.setIsDisplay((String) content.get("display"));
            msgEntity.setPushContent((String) content.get("pushContent"));
            SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: pushContent = ");
            // 消息风格
            Map<String, ?> style = (Map<String, ?>) content.get("style");
            if (style != null) {
                String msgTemplet = (String) style.get("templet");
                msgEntity.setMsgTemplet(msgTemplet);
                // Any template other than "1" to "8", including a missing one, falls back to "1".
                if (!"1".equals(msgEntity.getMsgTemplet()) && !"2".equals(msgEntity.getMsgTemplet()) && !"3".equals(msgEntity.getMsgTemplet())
                        && !"4".equals(msgEntity.getMsgTemplet()) && !"5".equals(msgEntity.getMsgTemplet()) && !"6".equals(msgEntity.getMsgTemplet())
                        && !"7".equals(msgEntity.getMsgTemplet()) && !"8".equals(msgEntity.getMsgTemplet())) {
                    msgEntity.setMsgTemplet("1");
                }

                // For template "6" the content is replaced by the title. If the category type is
                // above 0, the template is also changed to "102".
                if ("6".equals(msgEntity.getMsgTemplet())) {
                    if (msgEntity.getCategoryType() > 0) {
                        msgEntity.setMsgTemplet("102");
                    }
                    msgEntity.setMsgContent(msgEntity.getMsgTitle());
                }

                String expiredMark = (String) style.get("expiredMark");
                // Labels longer than 20 bytes, as StringUtils measures them, are blanked. The same
                // limit applies to the detail and expired labels below.
                if (StringUtils.getContentByteLength(expiredMark) > 20) {
                    expiredMark = "";
                }
                msgEntity.setMsgExpiredMark(expiredMark);
            }

            //link
            String expiredHref = null;
            Map<String, ?> link = (Map<String, ?>) content.get("link");
            if (link != null) {
                msgEntity.setMsgPath((String) link.get("href"));
                String detailLabel = (String) link.get("label");
                if (StringUtils.getContentByteLength(detailLabel) > 20) {
                    detailLabel = "";
                }
                msgEntity.setMsgDetailLabel(detailLabel);

                String expiredLabel = (String) link.get("alt");
                if (StringUtils.getContentByteLength(expiredLabel) > 20) {
                    expiredLabel = "";
                }
                msgEntity.setMsgExpiredLabel(expiredLabel);
                msgEntity.setMsgExpiredDetailFlag((String) link.get("expired"));
                //推送模板详情页点击后跳转地址
                expiredHref = (String) link.get("expireHref");
            }

            //原始信息 主要用于标记失效信息
            String expireAction = (String) content.get("expireAction");
            String skipType = (String) content.get("skipType");
            // Bundles the expiry data with the sender and id into a JSON string. Null or empty
            // values become "".
            msgEntity.setMsgExpand(getExpiredJsonString(expireAction, expiredHref, skipType, header.getFrom(), header.getId()));

            //默认失效
            msgEntity.setIsExpired("1");

            msgEntity.setReadState(0);
            msgEntity.setPushContactType(0);
            // 消息备注
            if (content.containsKey("remark")) {
                String remark = (String) content.get("remark");
                msgEntity.setMsgRemark(remark);
                SuningLog.i(TAG, "remark=" + msgEntity.getMsgRemark());
            }

            //横滑类型的条目
            JSONArray msgItemJsons = null;
            // Each item is flattened into a JSONObject, with its image list joined by commas. When
            // the "items" key exists but the list is null or empty, msgItems becomes "[]"; when
            // the key is absent, msgItems is not set.
            if (content.containsKey("items")) {
                List<Map<String, ?>> items = (List<Map<String, ?>>) content
                        .get("items");
                msgItemJsons = new JSONArray();
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject itemJson = new JSONObject();
                        itemJson.put("action", items.get(i).get(
                                "action"));
                        itemJson.put("adId", items.get(i).get(
                                "adId"));
                        itemJson.put("href", items.get(i).get(
                                "href"));
                        // 遍历图片
                        String images1 = getImagesFromPushContent((List<String>) items.get(i).get(
                                "itemImgs"));
                        itemJson.put("itemImgs", images1);
                        itemJson.put("itemTitle", items.get(i)
                                .get("itemTitle"));
                        msgItemJsons.put(itemJson);
                    }
                }
            }
            if (msgItemJsons != null) {
                msgEntity.setMsgItems(msgItemJsons.toString());
            }
            // These three fields use getValue, so a missing key gives null instead of throwing.
            msgEntity.setMsgSound((String) getValue(content, "sound"));
            msgEntity.setPushTitle((String) getValue(content, "pushTitle"));
            msgEntity.setPushImage((String) getValue(content, "pushImage"));
            return msgEntity;
        } catch (Exception e) {
            SuningLog.i(TAG, "_fun#buildPushMsgFromPacket: happend exception = " + e);
            return null;
        }

    }

    /**
     * Returns JSON with keys expireAction, expireHref, skipType, from and bodyId, with "" for
     * every null or empty input. Returns null if building the JSON fails.
     */
    private String getExpiredJsonString(String expireAction, String expiredHref, String skipType, String from, String bodyID) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{expireAction, expiredHref, skipType, from, bodyID}, this, changeQuickRedirect, false, 31998, new Class[]{String.class, String.class, String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        JSONObject expandJson = new JSONObject();
        try {
            expandJson.put("expireAction", TextUtils.isEmpty(expireAction) ? "" : expireAction);
            expandJson.put("expireHref", TextUtils.isEmpty(expiredHref) ? "" : expiredHref);
            expandJson.put("skipType", TextUtils.isEmpty(skipType) ? "" : skipType);
            expandJson.put("from", TextUtils.isEmpty(from) ? "" : from);
            expandJson.put("bodyId", TextUtils.isEmpty(bodyID) ? "" : bodyID);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getExpiredJsonString:" + e);
            return null;
        }

        return expandJson.toString();
    }

    // 推送Content中args内容得到字符串
    private String getArgsFromPushContent(Map<String, ?> args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 31999, new Class[]{Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null args give "". Otherwise the map is serialised to JSON, and "" is returned if Gson
        // throws.
        if (args == null) {
            return "";
        }

        if (gson == null) {
            gson = new Gson();
        }
        try {
            return gson.toJson(args);
        } catch (Exception e) {
            SuningLog.i(TAG, "_fun#getArgsFromPushContent: happend exception : " + e);
        }

        return "";
    }


    // 推送Content中图片内容得到字符串
    public String getImagesFromPushContent(List<String> images) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{images}, this, changeQuickRedirect, false, 32000, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        SuningLog.i(TAG, "_fun#getImagesFromPushContent: images =  " + images);
        StringBuffer sb = new StringBuffer();
        if (images == null || images.isEmpty()) {
            return sb.toString();
        }

        try {

            int imgsSize = images.size();
            for (int i = 0; i < imgsSize; i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(images.get(i));
            }
        } catch (Exception e) {
            SuningLog.i(TAG, "_fun#getImagesFromPushContent: happend exception : " + e);
        }

        return sb.toString();
    }
}
