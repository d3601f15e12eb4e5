/*
 * Fetches a page of products for a customer number and hands the ProductListDTO to a Handler, a
 * listener, or both. The Handler constructor leaves the listener null, and the listener
 * constructor leaves the Handler null, so in practice exactly one receiver is used. get creates a
 * new QueryProductListByCustNumTask per call with the shared result listener. Each result, success
 * or failure, ends in notifyResult, so a receiver always hears back, with a null list on failure.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDTO;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryProductListByCustNumTask;

public class QueryProcudtListByCustNumProcessor {

    private static final String TAG = "QueryCrmOrderListByCustNumProcessor";

    private Context context;
    private Handler handler;
    private OnCrmOrderListQueryListener listener;

    public QueryProcudtListByCustNumProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public QueryProcudtListByCustNumProcessor(Context context, OnCrmOrderListQueryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(String custNum, String page,String perPage) {
        QueryProductListByCustNumTask task = new QueryProductListByCustNumTask(context);
        task.setOnResultListener(onResultListener);
        // setParams takes the page size before the page number, the reverse of the order in get's
        // signature; keep both orders in mind when changing either.
        task.setParams(custNum,perPage,page);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult suningNetResult) {
            // list starts as null, so the failure branch sends a null payload, and a success whose
            // data is null also passes null.
            ProductListDTO list = null;
            if (suningNetResult != null && suningNetResult.isSuccess()) {
                CommonNetResult netResult = (CommonNetResult) suningNetResult;
                if (netResult != null) {
                    list = (ProductListDTO) netResult.getData();
                }
                notifyResult(458791, list);
            } else {
                SuningLog.w(TAG, "_fun#onResult:suningNetResult is null");
                notifyResult(458792, list);
            }
        }
    };

    /**
     * The Handler gets a message under the code even when obj is null. When both receivers are
     * set, the Handler is notified first and the listener second.
     */
    private void notifyResult(int what, ProductListDTO obj) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
        if (listener != null) {
            listener.onResult(obj);
        }
    }


    /**
     * onResult may receive null, either after a failed request or when a successful one has no
     * data.
     */
    public interface OnCrmOrderListQueryListener {
        void onResult(ProductListDTO list);
    }
}
