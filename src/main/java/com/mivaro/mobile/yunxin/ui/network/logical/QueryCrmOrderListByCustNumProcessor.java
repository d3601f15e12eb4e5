/*
 * Queries a customer's order list for a time range and reports the OrderListDTO to either a
 * Handler or a listener, depending on which constructor was used. get runs a fresh task wired to
 * the shared result listener, which picks code 458791 on success and 458792 otherwise.
 * notifyResult then posts a Message carrying that code and the data, and also calls the listener.
 * The listener receives only the data, so it sees null both on failure and for a successful reply
 * without data.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.OrderListDTO;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryCrmOrderListByCustNumTask;

public class QueryCrmOrderListByCustNumProcessor {
    private static final String TAG = "QueryCrmOrderListByCustNumProcessor";

    private Context context;
    private Handler handler;
    /**
     * Each constructor sets only one of handler and listener; the other stays null and
     * notifyResult skips it.
     */
    private OnCrmOrderListQueryListener listener;
    public interface OnCrmOrderListQueryListener{
        void onResult(OrderListDTO result);
    }

    public QueryCrmOrderListByCustNumProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public QueryCrmOrderListByCustNumProcessor(Context context, OnCrmOrderListQueryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(String custNum,String startTime,String endTime) {
        QueryCrmOrderListByCustNumTask task = new QueryCrmOrderListByCustNumTask(context);
        task.setOnResultListener(onResultListener);
        // Arguments go in as customer number, start time, end time; this class does not check
        // their format.
        task.setParams(custNum,startTime,endTime);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                CommonNetResult  commonNetResult = (CommonNetResult) result;
                OrderListDTO orderListEntityDTO = null;
                if(commonNetResult!=null){
                    orderListEntityDTO = (OrderListDTO) commonNetResult.getData();
                }
                SuningLog.i(TAG, "_fun#onResult:result success , orderList : " + orderListEntityDTO);
                notifyResult(458791, orderListEntityDTO);
            } else {
                SuningLog.w(TAG, "_fun#onResult:suningNetResult is null");
                notifyResult(458792, null);
            }
        }
    };

    /**
     * 告诉调用方 查询是否成功
     * @param what 是否成功
     * @param obj 返回数据
     */
    private void notifyResult(int what, OrderListDTO obj) {

        if(handler!=null){
            // A Message is sent even when obj is null, so the Handler has to tell the outcomes
            // apart by what, not by obj.
            Message message = new Message();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }
        if(listener!=null){
            listener.onResult(obj);
        }
    }

}
