/*
 * Runs a login request as a LoginTask and turns the network result into a LoginResultModel for the
 * caller's LoginCallback. The synchronized login method and the loginInProgress flag allow one
 * request at a time: the flag is set once the task starts and cleared when its result listener
 * runs. On success, the LoginServiceCallBack is told false before the result is delivered.
 */
package com.mivaro.mobile.newlogin.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.newlogin.callback.LoginCallback;
import com.mivaro.mobile.newlogin.callback.LoginServiceCallBack;
import com.mivaro.mobile.newlogin.inter.ILoginInterface;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;
import com.mivaro.mobile.newlogin.module.LoginResultModel;
import com.mivaro.mobile.newlogin.task.LoginTask;

import org.json.JSONObject;

public class ServerLoginInterface implements ILoginInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LoginServiceCallBack serviceCallback;
    /**
     * volatile because the result listener clears it outside the synchronized login method.
     */
    private volatile boolean loginInProgress;
    private LoginTask currentTask;

    public ServerLoginInterface(LoginServiceCallBack callback) {
        this.serviceCallback = callback;
    }
    @Override
    public synchronized void login(LoginRequestModel model, LoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{model, callback}, this, changeQuickRedirect, false, 10979,
                new Class[]{LoginRequestModel.class, LoginCallback.class}, void.class).isSupported) {
            return;
        }
        // A call made while a request is in flight is dropped without invoking its callback.
        if (!loginInProgress) {
            if (currentTask != null && currentTask.isCanceled()) {
                currentTask.cancel();
            }

            // An invalid model is logged and dropped, and its callback is never called.
            if (!model.isOk()) {
                SuningLog.e("memberService", "loginRequestModel is illegal,please check the request");
                return;
            }

            currentTask = new LoginTask(model);
            currentTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public <T> void onResult( SuningNetTask<T> task,  SuningNetResult result) {
                    if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 10980,
                            new Class[]{SuningNetTask.class, SuningNetResult.class}, void.class).isSupported) {
                        return;
                    }
                    // The flag is cleared before the cancel check, so a canceled task does not
                    // block later logins; a canceled task delivers no result.
                    loginInProgress = false;
                    if (task.isCanceled()) {
                        return;
                    }

                    LoginResultModel resultModel = new LoginResultModel();
                    if (result.isSuccess()) {
                        if (serviceCallback != null) {
                            serviceCallback.onStateChanged(false);
                        }
                        resultModel.setSuccess(true);
                        // On success the result data is cast to Boolean and stored as the
                        // DFP-token-expired flag.
                        resultModel.setDfpTokenExpired((Boolean) result.getData());
                    } else {
                        resultModel.setSuccess(false);
                        // A data type of -2 becomes error code "404" with no response; any other
                        // failure stores the data, cast to JSONObject, as the response.
                        if (result.getDataType() == -2) {
                            resultModel.setErrorCode("404");
                        } else {
                            resultModel.setResponse((JSONObject) result.getData());
                        }
                    }

                    callback.onResult(resultModel);
                }
            });
            currentTask.execute();
            loginInProgress = true;
        }
    }
}
