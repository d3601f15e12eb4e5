/*
 * Sends a sid and a member id through a BindCustomerManagerTask, then turns the JSON reply into a
 * Handler message. post starts the task. The listener parses the reply and calls notifyResult,
 * which posts what and a Map to the handler. Message 589857 is sent only when the reply has a
 * message object whose flag is "0". Every other outcome, including a failed request or missing
 * data, is sent as 589858.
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
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.BindCustomerManagerTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindCustomerManagerProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "BindCustomerManagerProcessor";

    private Handler handler;
    private Context context;

    public BindCustomerManagerProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Each call starts a separate task; no request state is kept on the processor, so the reply
     * does not say which sid it answers.
     */
    public void post(String sid, String memberId) {
        if (PatchProxy.proxy(new Object[]{sid, memberId}, this, changeQuickRedirect, false, 31187, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        BindCustomerManagerTask task = new BindCustomerManagerTask(context);
        task.setParams(sid, memberId);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
            if (PatchProxy.proxy(new Object[]{suningNetTask, suningNetResult}, this, changeQuickRedirect, false, 31189, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (suningNetResult != null && suningNetResult.isSuccess()) {
                CommonNetResult result = (CommonNetResult) suningNetResult;
                SuningLog.i(TAG, "_fun#onResult:result success , BindCustomerManagerProcessor " + result.getData());
                // The data is taken to be a JSONObject; a successful reply with no data still ends
                // as 589858 with a null obj.
                JSONObject jsonObject = (JSONObject) result.getData();
                if(jsonObject == null){
                    notifyResult(589858, null);
                }else {
                    // optJSONObject and optString return null and "" for absent keys, so a missing
                    // flag, template or sawpTemplate never throws, and a missing flag reads as ""
                    // and fails the "0" check.
                    JSONObject messageObj = jsonObject.optJSONObject("message");
                    String code = jsonObject.optString("code");
                    if (messageObj != null) {
                        String flag = messageObj.optString("flag");
                        String template = messageObj.optString("template");
                        String sawpTemplate = messageObj.optString("sawpTemplate");
                        // Example: message {"flag":"0","template":"t1","sawpTemplate":"t2"} gives
                        // 589857 with {template=t1, sawpTemplate=t2}; with flag "1" the same map
                        // goes out under 589858.
                        Map map = new HashMap();
                        map.put("template",template);
                        map.put("sawpTemplate",sawpTemplate);
                        if ("0".equals(flag)) {
                            notifyResult(589857, map);
                        } else {
                            notifyResult(589858, map);
                        }
                    } else {
                        notifyResult(589858, null);
                    }
                }

            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(589858, null);
            }
        }
    };

    /**
     * Public, so other code can post through the same handler; obtainMessage binds the message to
     * that handler, and a null map still yields a message whose obj stays null.
     */
    public void notifyResult(int what, Map obj) {
        if (PatchProxy.proxy(new Object[]{what, obj}, this, changeQuickRedirect, false, 31188, new Class[]{int.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if(handler != null){
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }
}
