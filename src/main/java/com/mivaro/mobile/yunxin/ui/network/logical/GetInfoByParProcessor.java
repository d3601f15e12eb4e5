/*
 * Fetches a contact's info with GetInfoByParTask, saves it to the local database on a background
 * thread, then reports twice: a Handler message (458801 with the contact, 458802 with null) and an
 * optional OnGetInfoParListener call. A failed request is reported from the task callback itself.
 * A successful one is reported from a new Thread after the database work, so listener callbacks
 * may arrive off the main thread, while Handler messages go to the Handler's looper. The listener
 * is set through setResultlistener, and it must be set before post to receive results.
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
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.task.GetInfoByParTask;

/**
 * 获取到好友的信息
 */
public class GetInfoByParProcessor {

    private static final String TAG = "GetInfoByParProcessor";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private Handler handler;
    /**
     * Optional, and not set by the constructor; while it is null, only Handler messages are sent.
     */
    private OnGetInfoParListener resultlistener;

    public GetInfoByParProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * The three ids go unchanged to the task's setPamars; each call runs a new task reporting
     * through the shared listener.
     */
    public void post(String contactIds, String msgSendId, String msgReceiveId) {
        if (PatchProxy.proxy(new Object[]{contactIds, msgSendId, msgReceiveId}, this, changeQuickRedirect, false, 31271, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        SuningNetTask task = new GetInfoByParTask(context);
        ((GetInfoByParTask) task).setPamars(contactIds, msgSendId, msgReceiveId);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(listener);
        task.execute();
    }

    private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 31274, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported)
                return;
            // Failure sends the 458802 message first, then calls onFailed, both on the thread
            // delivering the task result.
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458802, null);
                notifyListener(false, null);
                return;
            }
            SuningLog.w(TAG, "_fun#onResult:result success , result = " + result.getData());
            // The cast payload may be null; that case is handled inside the runnable, which
            // reports it as a failure.
            ContactEntity contactEntity = (ContactEntity) result.getData();
            // Starts a separate thread for each successful result, so the database work stays off
            // the thread that delivers the result.
            new Thread(new SyncContactInfoRunable(contactEntity)).start();
        }
    };

    /**
     * The code is always set as what, and obj may be null; with no Handler, nothing is sent.
     */
    private void notifyResult(int messageProtocol, ContactEntity contact) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(messageProtocol), contact}, this, changeQuickRedirect, false, 31272, new Class[]{Integer.TYPE, ContactEntity.class}, Void.TYPE).isSupported)
            return;
        if (handler != null) {
            Message msg = new Message();
            msg.what = messageProtocol;
            msg.obj = contact;
            handler.sendMessage(msg);
        }
    }

    /**
     * Success passes the contact to onSuccess; failure calls onFailed with no argument, so the
     * contact argument is used only on success.
     */
    private void notifyListener(boolean param, ContactEntity contactEntity) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(param ? (byte) 1 : (byte) 0), contactEntity}, this, changeQuickRedirect, false, 31273, new Class[]{Boolean.TYPE, ContactEntity.class}, Void.TYPE).isSupported)
            return;
        if (resultlistener != null) {
            if (param) {
                resultlistener.onSuccess(contactEntity);
            } else {
                resultlistener.onFailed();
            }
        }
    }

    public void setResultlistener(OnGetInfoParListener listener) {
        this.resultlistener = listener;
    }

    /**
     * Merges the fetched contact into the database and then reports success; it runs on its own
     * thread, so every notification it sends comes from that thread.
     */
    public class SyncContactInfoRunable implements Runnable {
        private ContactEntity mContact;

        public SyncContactInfoRunable(ContactEntity contact) {
            mContact = contact;
        }

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31275, new Class[0], Void.TYPE).isSupported)
                return;
            // A null payload is reported the same way as a failed request: an empty-object 458802
            // message, then onFailed.
            if (mContact == null) {
                notifyResult(458802, null);
                notifyListener(false, null);
                return;
            }
            // With no logged-in user info, the method returns without any notification, so neither
            // the Handler nor the listener hears about this request.
            if (YunxinChatConfig.getInstance(context).getUserInfo() == null) {
                return;
            }

            // The lookup uses both the contact id and the en contact id from the fetched record.
            ContactEntity cacheContact = DataBaseManager.queryContactById(context, mContact.getContactId(), mContact.getEnContactId());
            SuningLog.i(TAG, "localContact ============= " + cacheContact);
            if (cacheContact == null) {
                // 数据库中没有该联系人,插入新联系人
                cacheContact = mContact;
                DataBaseManager.insertContact(context, mContact);
            } else {
                // 数据库中已有该联系人,更新联系人信息
                cacheContact.setNickName(mContact.getNickName());
                cacheContact.setPinyinName(mContact.getPinyinName());
                cacheContact.setPortraitUrl(mContact.getPortraitUrl());
                cacheContact.setPhoneNumber(mContact.getPhoneNumber());
                cacheContact.setSex(mContact.getSex());
            }
            // The conversation update uses the merged cacheContact, while both notifications below
            // send the server's mContact.
            DataBaseManager.updatePointConversationContactInfo(context, cacheContact);
            notifyResult(458801, mContact);
            notifyListener(true, mContact);
        }
    }


    public interface OnGetInfoParListener {
        void onSuccess(ContactEntity contactEntity);

        void onFailed();
    }
}
