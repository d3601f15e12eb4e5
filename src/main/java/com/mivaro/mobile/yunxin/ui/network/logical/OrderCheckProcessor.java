/*
 * Sends an order check request built from a JSON string and passes the resulting
 * OrderCheckEntitiy, or null on failure, to the caller's listener. post stores the listener,
 * creates an OrderCheckTask with the JSON and the shared result callback, and executes it. The
 * callback casts the result data to the entity type.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.OrderCheckEntitiy;
import com.mivaro.mobile.yunxin.ui.network.task.OrderCheckTask;

/**
 * @类描述： 订单详情，判断是否存在
 */
public class OrderCheckProcessor {
    private static final String TAG = "OrderCheckProcessor";
    private Context mContext;
    private OrderCheckListener mListener;

    public OrderCheckProcessor(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The listener field is replaced on every call, so if two requests overlap, both results go to
     * the most recent listener.
     */
    public void post(String json, OrderCheckListener listener) {
        mListener = listener;
        OrderCheckTask task = new OrderCheckTask(mContext);
        task.setParams(json);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    /**
     * OrderCheckTask的结果回调函数
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            OrderCheckEntitiy orderCheckEntity;
            // A null or unsuccessful result leads to onResult(null), so callers must treat null as
            // failure.
            if (result != null && result.isSuccess()){
                orderCheckEntity = (OrderCheckEntitiy)result.getData();

                if (mListener != null){
                    mListener.onResult(orderCheckEntity);
                }
            }else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");

                if (mListener != null){
                    mListener.onResult(null);
                }
            }
        }
    };


    public interface  OrderCheckListener{
        public void onResult(OrderCheckEntitiy orderCheckEntity);
    }

}
