/*
 * Runs the query for the groups a user can share a product into, and hands the parsed entity to a
 * listener supplied by the caller. Each call to get builds a fresh QueryShareGroupTask, stores the
 * session and user ids on it, attaches the shared onResultListener and executes it. When the task
 * finishes, that listener unwraps the CommonNetResult and passes the UserShareGroupEntity through
 * notifyResult. On any failure it passes null instead. The context and listener are fixed at
 * construction and shared by every request this instance starts.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

public class QueryShareGroupProcessor {

    private static final String TAG = "ModifyGroupNoteProcessor";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private CallBackListener listener;
    /**
     * One listener instance is reused for every task. It turns both a null result and an
     * unsuccessful result into a single null callback, so a transport error, a non-Y return code
     * and a parse failure all look the same to the caller.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 29584, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(null);
                return;
            }
            // The cast relies on the task producing a CommonNetResult whenever the result is
            // non-null and successful. Its data is the entity that
            // QueryShareGroupTask.onNetResponse parsed.
            CommonNetResult commonResult = (CommonNetResult) result;
            UserShareGroupEntity entity = (UserShareGroupEntity) commonResult.getData();
            SuningLog.i(TAG, "_fun#onResult:result success , entity " + entity);
            notifyResult(entity);
        }
    };

    public QueryShareGroupProcessor(Context context, CallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(String sessionId, String userId) {
        if (PatchProxy.proxy(new Object[]{sessionId, userId}, this, changeQuickRedirect, false, 29582, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        QueryShareGroupTask task = new QueryShareGroupTask(context);
        task.setParams(sessionId, userId);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#get task = " + task);
        task.execute();
    }

    /**
     * Every outcome funnels through here, so a null listener silently drops the result instead of
     * failing.
     */
    private void notifyResult(UserShareGroupEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 29583, new Class[]{UserShareGroupEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onResult(entity);
        }
    }

    public interface CallBackListener {
        void onResult(UserShareGroupEntity entity);
    }

}
