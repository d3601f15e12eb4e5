/*
 * Fetches all orders for one customer number and delivers the list of OrderInfoEntity to a
 * Handler. get runs a new task wired to the shared result listener. On success the listener sends
 * code 458791 with the list; on a null or unsuccessful result it sends 458792 with null. These are
 * the same codes the time-range order-list processor uses. Without a Handler the result is
 * discarded.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryCrmOrderListTask;

import java.util.List;

public class QueryCrmOrderListProcessor {
    private static final String TAG = "QueryCrmOrderListProcessor";

    private Context context;
    private Handler handler;

    public QueryCrmOrderListProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void get(String custNum) {
        QueryCrmOrderListTask task = new QueryCrmOrderListTask(context);
        task.setOnResultListener(onResultListener);
        task.setParams(custNum);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                // The outer condition already guarantees this, so this branch always runs when it
                // is reached.
                if (result.isSuccess()) {
                    CommonNetResult commonNetResult = (CommonNetResult) result;
                    List<OrderInfoEntity> orderListEntityDTO = null;
                    if (commonNetResult != null) {
                        // Unchecked cast: element types are not verified, so a wrong element type
                        // only shows up when the receiver reads the list.
                        orderListEntityDTO = (List<OrderInfoEntity>) commonNetResult.getData();
                    }
                    SuningLog.i(TAG, "_fun#onResult:result success , orderList : " + orderListEntityDTO);
                    notifyResult(458791, orderListEntityDTO);
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:suningNetResult is null");
                notifyResult(458792, null);
            }
        }
    };

    /**
     * 告诉调用方 查询是否成功
     *
     * @param what 是否成功
     * @param obj  返回数据
     */
    private void notifyResult(int what, List<OrderInfoEntity> obj) {

        if (handler != null) {
            // A new Message is built and sent even when obj is null, so receivers tell success
            // from failure by what alone.
            Message message = new Message();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }
}
