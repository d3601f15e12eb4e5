/*
 * Tracks recalls that are still in flight and reports how each one ends to the UI.
 * sendCancelPacket builds a packet from the new recall message, records a mapping from that
 * message's id to the id being recalled, and sends it with a CANCEL_TIME_OUT (10000) listener. All
 * methods share one static ConcurrentHashMap. An entry is read and removed when the send fails,
 * when cancelMsgSuccess or cancelMsgFailed handles the answer, or when syncCancelMsg applies a
 * recall that arrives by sync. Success paths update the recalled message's stored type, and every
 * path posts a MsgCancelEvent through EventNotifier.
 */
package com.mivaro.mobile.yunxin.ui.service.helper;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.body.MsgBody;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgCancelEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageOutListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理撤回相关操作
 */

public class MsgCancelHelper {

    private static final String TAG = "MsgCancelHelper";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 撤回消息发送超时时长
     */
    protected static final int CANCEL_TIME_OUT = 10000;

    /**
     * 包含所有需要撤回的消息
     */
    private static ConcurrentHashMap<String,String> mCancelMsgMap;

    /**
     * Creates the shared map on first use; addCancelMsg creates it the same way, while the read
     * and remove methods treat a null map as empty and do not create it.
     */
    public static ConcurrentHashMap getCancelMsgMap(){

        // If an installed hot patch handles this call, the map it returns is used and the lazy
        // creation below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32146, new Class[0], ConcurrentHashMap.class);
        if(result.isSupported){
            return (ConcurrentHashMap)result.result;
        }
        if(mCancelMsgMap == null){
            mCancelMsgMap = new ConcurrentHashMap<>();
        }
        return mCancelMsgMap;
    }

    /**
     * 保存撤回消息
     * @param msgId 撤回消息key
     * @param cancelMsgId 消息id
     */
    public static void addCancelMsg(String msgId,String cancelMsgId){

        if(PatchProxy.proxy(new Object[]{msgId,cancelMsgId}, null, changeQuickRedirect, true, 32147, new Class[]{String.class,String.class}, Void.TYPE).isSupported){
            return ;
        }
        try{
            // Empty or null ids are dropped silently, so a recall sent with a blank id is never
            // tracked and its failure callback finds nothing to report.
            if(!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(cancelMsgId)){
                if(mCancelMsgMap == null){
                    mCancelMsgMap = new ConcurrentHashMap<>();
                }
                // A later recall keyed by the same new message id overwrites the earlier target
                // id.
                mCancelMsgMap.put(msgId,cancelMsgId);
            }
        }catch (Exception e){
        }
    }

    /**
     * 移除撤回消息
     * @param msgId 要移除的撤回消息key
     */
    public static void removeCancelMsg(String msgId){

        if(PatchProxy.proxy(new Object[]{msgId}, null, changeQuickRedirect, true, 32148, new Class[]{String.class}, Void.TYPE).isSupported){
            return ;
        }
        try{
            if(!TextUtils.isEmpty(msgId)){
                if(mCancelMsgMap != null && mCancelMsgMap.containsKey(msgId)){
                    mCancelMsgMap.remove(msgId);
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * 判断撤回消息是否存在
     */
    public static boolean isContainsCancelMsg(String msgId){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgId}, null, changeQuickRedirect, true, 32149, new Class[]{String.class}, Boolean.TYPE);
        if(result.isSupported){
            return (Boolean)result.result;
        }
        try{
            // Returns false for an empty id or before anything has been stored.
            if(!TextUtils.isEmpty(msgId) && mCancelMsgMap != null){
                return mCancelMsgMap.containsKey(msgId);
            }
        }catch (Exception e){
        }
        return false;
    }

    /**
     * 获取要撤回消息的id
     * @param msgId
     */
    public static String getCancelMsgId(String msgId){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgId}, null, changeQuickRedirect, true, 32150, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String)result.result;
        }
        try{
            if(!TextUtils.isEmpty(msgId) && mCancelMsgMap != null){
                if(mCancelMsgMap.containsKey(msgId)){
                    return mCancelMsgMap.get(msgId);
                }
            }
        }catch (Exception e){
        }
        // The not-found value is an empty string, not null; onFailed uses TextUtils.isEmpty to
        // detect it.
        return "";
    }

    /**
     * 撤回消息
     * @param currentMsg 需要生成撤回消息的对象
     * @param cancelMsg 需要撤回的消息
     */
    public static void sendCancelPacket(MsgEntity currentMsg,MsgEntity cancelMsg) {

        if(PatchProxy.proxy(new Object[]{currentMsg,cancelMsg}, null, changeQuickRedirect, true, 32151, new Class[]{MsgEntity.class,MsgEntity.class}, Void.TYPE).isSupported){
            return ;
        }
        // Both messages are required: currentMsg supplies the header, the body and the map key,
        // and cancelMsg supplies only the id being recalled.
        if(currentMsg == null){
            SuningLog.w(TAG,"_fun#sendCancelPacket:currentMsg is null");
            return;
        }
        if(cancelMsg == null){
            SuningLog.w(TAG,"_fun#sendCancelPacket:cancelMsg is null");
            return;
        }
        //构建消息
        Header header = ChatManager.buildGenerateMsgHeader(currentMsg);
        MsgBody body = ChatManager.buildGenerateMsgBody(currentMsg);
        // The mapping is stored before the send, so a failure or reply that arrives afterwards can
        // look it up.
        addCancelMsg(currentMsg.getMsgId(),cancelMsg.getMsgId());
        //发送消息
        ChatManager.getInstance().sendPacket(new Packet(header, body), new MessageOutListener(CANCEL_TIME_OUT) {
            @Override
            public void onFailed(String errorCode, int failedTime) {
                if(PatchProxy.proxy(new Object[]{errorCode,new Integer(failedTime)}, this, changeQuickRedirect, false, 32155, new Class[]{String.class,Integer.TYPE}, Void.TYPE).isSupported){
                    return ;
                }
                // Looking the id up first lets the failure run only once: if a reply has already
                // removed the mapping, the empty result stops a second event.
                String cancelMsgId = getCancelMsgId(currentMsg.getMsgId());
                if(TextUtils.isEmpty(cancelMsgId)){
                    return;
                }
                removeCancelMsg(currentMsg.getMsgId());
                //通知界面
                MsgCancelEvent event = new MsgCancelEvent(MsgAction.ACTION_CANCEL_MESSAGE,cancelMsgId,false);
                event.setError("\u53d1\u9001\u64a4\u56de\u6d88\u606f\u8d85\u65f6");
                EventNotifier.getInstance().notifyEvent(event);
            }

            @Override
            public void onSuccessSync(String from) {

            }
        });
    }

    /**
     * 撤回消息收到应答
     * @param currentMsgId 当前撤回消息的id(生成的新消息)
     */
    public static void cancelMsgSuccess(Context context, String currentMsgId){

        if(PatchProxy.proxy(new Object[]{context,currentMsgId}, null, changeQuickRedirect, true, 32152, new Class[]{Context.class,String.class}, Void.TYPE).isSupported){
            return ;
        }
        // The id is read before removeCancelMsg discards the entry that records which message was
        // recalled; with no entry the id is an empty string, which still goes to the database
        // update and the event.
        String rebackMsgId = getCancelMsgId(currentMsgId);
        removeCancelMsg(currentMsgId);
        //更新数据
        DataBaseManager.updateMessageType(context, "229", rebackMsgId);
        //通知界面
        EventNotifier.getInstance().notifyEvent(new MsgCancelEvent(MsgAction.ACTION_CANCEL_MESSAGE,rebackMsgId,true));
    }

    /**
     * 撤回消息失败
     * @param currentMsgId
     * @param error
     */
    public static void cancelMsgFailed(String currentMsgId, String error){

        if(PatchProxy.proxy(new Object[]{currentMsgId,error}, null, changeQuickRedirect, true, 32153, new Class[]{String.class,String.class}, Void.TYPE).isSupported){
            return ;
        }
        // Uses the same lookup-then-remove order as cancelMsgSuccess; the event carries the
        // caller's error text, and no stored data changes.
        String rebackMsgId = getCancelMsgId(currentMsgId);
        removeCancelMsg(currentMsgId);
        //通知界面
        MsgCancelEvent event = new MsgCancelEvent(MsgAction.ACTION_CANCEL_MESSAGE,rebackMsgId,false);
        event.setError(error);
        EventNotifier.getInstance().notifyEvent(event);
    }

    /**
     * 撤回同步消息
     * @param currentMsgId 当前撤回消息的id(生成的新消息)
     */
    public static void syncCancelMsg(Context context, String currentMsgId,String cancelMsgId){

        if(PatchProxy.proxy(new Object[]{context,currentMsgId,cancelMsgId}, null, changeQuickRedirect, true, 32154, new Class[]{Context.class,String.class,String.class}, Void.TYPE).isSupported){
            return ;
        }
        // The recalled id comes from the caller rather than the map, so this works even with no
        // local recall pending; any pending entry for currentMsgId is dropped, so a later failure
        // callback for it reports nothing.
        removeCancelMsg(currentMsgId);
        //更新数据
        DataBaseManager.updateMessageType(context, "229", cancelMsgId);
        //通知界面
        EventNotifier.getInstance().notifyEvent(new MsgCancelEvent(MsgAction.ACTION_CANCEL_MESSAGE,cancelMsgId,true));
    }
}
