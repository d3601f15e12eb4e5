/*
 * Looks up a store contact by channel code and mobile number, saves a returned contact to the
 * local database, and reports the outcome to a Handler and to an optional listener. post starts
 * the task with the shared listener field. Its callback treats a missing, unsuccessful or empty
 * result as failure, and on success stores the contact before notifying either receiver. The
 * listener is attached after construction through setResultListener and is read only when the
 * result arrives.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.task.GetStoreContactInfoTask;

public class GetStoreContactInfoProcessor {


    private static final String TAG = "GetStoreContactInfoProcessor";

    private Handler handler;

    private Context context;

    /**
     * Optional; it stays null until setResultListener is called, and while it is null only the
     * Handler is told.
     */
    private OnGetStoreContactInfoParListener resultListener;

    public GetStoreContactInfoProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * The outcome comes back through the listener field below, which forwards to resultListener.
     * Set resultListener before the response arrives, or this call's outcome reaches only the
     * Handler.
     */
    public void post(String channnelCode, String mobile) {
        GetStoreContactInfoTask task = new GetStoreContactInfoTask(context);
        task.setPamars(channnelCode, mobile);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(listener);
        task.execute();
    }

     /*
        onResult回调
     */

     private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {
        // Success requires a successful result and non-null ContactEntity data; anything else
        // sends the failure code and calls onFailed. DataBaseManager.insertContact is called
        // before either notification.
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458800, null);
                notifyListener(false, null);
            } else {
                SuningLog.w(TAG, "_fun#onResult:result success , result = " + result.getData());
                ContactEntity contactEntity = (ContactEntity) result.getData();
                if (contactEntity != null) {
                    DataBaseManager.insertContact(context, contactEntity);
                    notifyResult(458793, contactEntity);
                    notifyListener(true, contactEntity);
                } else {
                    notifyResult(458800, null);
                    notifyListener(false, null);
                }

            }
        }
    };

    /*
        回调结果处理
    */
    private void notifyResult(int msgTag, ContactEntity data) {
        // Unlike the sibling processors, this always sends a full Message with obj set. On failure
        // the message therefore carries a null obj instead of being an empty message.
        if (handler != null) {
            Message msg = new Message();
            msg.what = msgTag;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    private void notifyListener(boolean success , ContactEntity entity){
        if(resultListener != null){
            if(success){
                resultListener.onSuccess(entity);
            } else {
                resultListener.onFailed();
            }
        }
    }

    /**
     * May be called at any time before the result arrives. A later call replaces the earlier
     * listener, and passing null turns the listener path off.
     */
    public void setResultListener(OnGetStoreContactInfoParListener resultListener){
        this.resultListener = resultListener;
    }

    public interface OnGetStoreContactInfoParListener{
        void onSuccess(ContactEntity contactEntity);
        void onFailed();
    }
}
