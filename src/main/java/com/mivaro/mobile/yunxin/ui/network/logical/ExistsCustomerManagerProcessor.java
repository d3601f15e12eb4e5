/*
 * Sends a request built from a template id and a customer id. When the server's JSON answer
 * carries flag "1", it posts message 589856 with the answer's template string to the supplied
 * Handler. Each call to post creates and runs a fresh ExistsCustomerManagerTask, and the shared
 * onResultListener receives its result. A failed, empty or non-"1" answer sends nothing, so the
 * caller hears only of the positive case.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.ExistsCustomerManagerTask;

import org.json.JSONObject;

public class ExistsCustomerManagerProcessor {

    private static final String TAG = "ExistsCustomerManagerProcessor";
    private Context context;
    private Handler handler;

    public ExistsCustomerManagerProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String templateId,String customerId) {
        ExistsCustomerManagerTask task = new ExistsCustomerManagerTask(context);
        task.setParams(templateId,customerId);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> iSuningNetTask, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
            } else {
                CommonNetResult netResult = (CommonNetResult) result;
                SuningLog.i(TAG, "_fun#onResult:result success , ExistsCustomerManagerProcessor " + netResult.getData());
                // The result's data must be a JSONObject; any other type throws ClassCastException
                // at this cast.
                JSONObject jsonObject=(JSONObject)netResult.getData();
                if(jsonObject!=null){
                    // optString returns an empty string for a missing key, so a missing flag fails
                    // the "1" check below. The template is then never null, so message.obj carries
                    // a string, possibly an empty one.
                    String flag=jsonObject.optString("flag");
                    String template=jsonObject.optString("template");
                    if("1".equals(flag)){
                        notifyResult(589856,template);
                    }
                }
            }
        }
    };

    private void notifyResult(int what, String obj) {
        // With no Handler the outcome is discarded.
        if (handler != null) {
            if (obj != null) {
                Message message = handler.obtainMessage();
                message.what = what;
                message.obj = obj;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(what);
            }
        }
    }


}
