/*
 * Cancels a subscription on the server through a CancelSubscriptionTask and, once the server
 * reports success, removes its local data on a background thread before telling a Handler. post
 * stores the subscription in cancelSubscription and starts the task. On success the listener
 * starts a CancelSubscriptionRunnable. That runnable cancels notifications for unread pushed
 * messages, then deletes the subscription's messages and its list entry through DataBaseManager.
 * The handler receives 524387 when that cleanup finishes and 524388 when the request fails or the
 * runnable lacks a subscription or context.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.NoticeMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.task.CancelSubscriptionTask;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;

import java.util.List;

public class CancelSubscriptionProcessor {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "CancelSubscriptionProcessor";

    private Context context;
    private Handler handler;
    /**
     * Read by the listener when the result arrives, so it holds the subscription from the most
     * recent post.
     */
    private SubscriptionEntity cancelSubscription;
    public CancelSubscriptionProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(SubscriptionEntity subscription, String sourceCode) {
        if (PatchProxy.proxy(new Object[]{subscription, sourceCode}, this, changeQuickRedirect, false, 31197, new Class[]{SubscriptionEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.cancelSubscription = subscription;
        CancelSubscriptionTask task = new CancelSubscriptionTask(context);
        task.setParams(subscription, sourceCode);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(listener);
        task.execute();
    }
    private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener(){
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        @SuppressWarnings("unchecked")
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{suningNetTask, result}, this, changeQuickRedirect, false, 31199, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (result != null && result.isSuccess()) {
                // Database and notification work runs on a new Thread instead of the thread
                // delivering the result; the handler then delivers the outcome on its own looper.
                new Thread(new CancelSubscriptionRunnable(context, cancelSubscription, handler)).start();
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(524388, null);
            }
        }
    };
    /**
     * Only called with a null obj in this class, so the failure message carries no payload.
     */
    private void notifyResult(int what, String obj){
        if (PatchProxy.proxy(new Object[]{what,obj}, this, changeQuickRedirect, false, 31198, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if(handler != null){
            Message message = new Message();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }
    private class CancelSubscriptionRunnable implements Runnable{

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Taken from cancelSubscription when the runnable is created, so a later post does not
         * change which subscription this run deletes.
         */
        private SubscriptionEntity delSubscription;
        private Context context;
        private Handler handler;
        public CancelSubscriptionRunnable(Context context, SubscriptionEntity delSubscription, Handler handler){
            this.context = context;
            this.delSubscription = delSubscription;
            this.handler = handler;
        }
        @Override
        public void run() {

            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31200, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Both database calls need a subscription and a context; without either, the failure
            // code is sent and nothing is deleted.
            if(delSubscription == null || context == null){
                if(handler != null){
                    handler.sendEmptyMessage(524388);
                }
                return;
            }
            //取消订阅号推送消息通知
            List<NoticeMsgEntity> pushMsgList = DataBaseManager.queryPushSubNoticeUnReadMsg(context, delSubscription.getSubscriptionCode(), delSubscription.getCategoryType());
            // Each listed message's last message id is passed to NoticeUtil.cancelNotice, one call
            // per entry; a null or empty list skips this step.
            if (pushMsgList != null && pushMsgList.size() > 0) {
                for (int i = 0; i < pushMsgList.size(); i++) {
                    NoticeUtil.cancelNotice(context, pushMsgList.get(i).getLastMsgId());
                }
            }
            //数据表中删除此订阅号所有消息
            DataBaseManager.deletePushMessage(context, delSubscription.getSubscriptionCode(), delSubscription.getCategoryType());

            //从数据表中订阅号列表删除数据
            DataBaseManager.deleteSubscriptionInfo(context, delSubscription);

            // Sent only after the notification step and both deletes have returned.
            if(handler != null){
                handler.sendEmptyMessage(524387);
            }
        }
    }
}
