/*
 * Sends a query for a group's catalog activities and turns the network result into a listener
 * callback. Each post builds a fresh task with the session and group ids, attaches the shared
 * result listener and runs it. The result listener reports to whichever listener was last set
 * through setListener, so that listener has to be set before the reply arrives or the outcome is
 * dropped.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

public class YXQueryCatalogActivityProcessor {
    private static final String TAG = "YXQueryCatalogActivityProcessor";
    private OnYXQueryCatalogActivityListener mListener;
    private Context context;

    public YXQueryCatalogActivityProcessor(Context context) {
        this.context = context;
    }

    public void post(String sessionId, String groudId) {
        YXQueryCatalogActivityTask task = new YXQueryCatalogActivityTask(context);
        task.setParams(sessionId, groudId);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:YXQueryCatalogActivityTask = " + task);
        task.execute();
    }

    public void setListener(OnYXQueryCatalogActivityListener listener) {
        mListener = listener;
    }

    /**
     * A null result reports failed(null). A successful CommonNetResult hands its data, cast to the
     * activity entity, to succeed. An unsuccessful one passes its data, cast to String, as the
     * error tips.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        public static final String ISNULL = "_fun#onResult:TabActivityEntity is empty";
        public static final String SUCCESS = "_fun#onResultListener:result success , TabActivityEntity ";

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // With no listener set, the result is discarded without any logging.
            if (mListener == null) {
                return;
            }
            if (result == null) {
                SuningLog.w(TAG, ISNULL);
                mListener.failed(null);

            } else {
                CommonNetResult CommonNetResult = (CommonNetResult) result;
                if (result.isSuccess()) {
                    SuningLog.i(TAG, SUCCESS + CommonNetResult.getData());
                    mListener.succeed((QueryTabActivityEntity) CommonNetResult.getData());
                } else {
                    mListener.failed((String)CommonNetResult.getData());
                }
            }
        }
    };

    public interface OnYXQueryCatalogActivityListener {
        void succeed(QueryTabActivityEntity entity);

        void failed(String errTips);
    }


}
