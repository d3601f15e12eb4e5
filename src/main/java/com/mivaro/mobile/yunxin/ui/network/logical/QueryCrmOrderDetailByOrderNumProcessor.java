/*
 * Fetches order details for an order number and a customer number and passes the list of
 * OrderInfoEntity to the listener fixed at construction. get creates a new task on each call and
 * wires it to the shared result listener. The listener cannot tell a failure from an empty reply,
 * because both a failed result and a successful one without data produce onResult(null).
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryCrmOrderDetailByOrderNumTask;

import java.util.List;

public class QueryCrmOrderDetailByOrderNumProcessor {
    private static final String TAG = "QueryCrmOrderDetailByOrderNumProcessor";

    private Context context;
    private OnCrmOrderDetailQueryByOrderNumListener listener;
    public interface OnCrmOrderDetailQueryByOrderNumListener{
        void onResult(List<OrderInfoEntity> result);
    }

    public QueryCrmOrderDetailByOrderNumProcessor(Context context, OnCrmOrderDetailQueryByOrderNumListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * Each call starts an independent request; nothing here cancels or deduplicates earlier ones,
     * so replies reach the listener in whatever order they arrive.
     */
    public void get(String orderNumber,String custNum) {
        QueryCrmOrderDetailByOrderNumTask task = new QueryCrmOrderDetailByOrderNumTask(context);
        task.setParams(orderNumber,custNum);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#get task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                CommonNetResult commonNetResult = (CommonNetResult) result;
                List<OrderInfoEntity> orderListEntityDTO = null;
                // commonNetResult is the same non-null result checked above, so the data is read
                // whenever the request succeeded.
                if(commonNetResult!=null){
                    // Unchecked cast: element types are not verified, so a wrong element type only
                    // shows up when the caller reads the list.
                    orderListEntityDTO = (List<OrderInfoEntity>) commonNetResult.getData();
                }
                SuningLog.i(TAG, "_fun#onResult:result success , orderList : " + orderListEntityDTO);
                if (listener != null) {
                    listener.onResult(orderListEntityDTO);
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:suningNetResult is null");
                if (listener != null) {
                    listener.onResult(null);
                }
            }
        }
    };

}
