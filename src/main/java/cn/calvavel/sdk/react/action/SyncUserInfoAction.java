/*
 * Serializes the UserInfoBean stored under "userInfoParams" with the shared Gson and pushes the
 * resulting JSON to JS through JsInvokeManager.syncAccountInfo.
 */
package cn.calvavel.sdk.react.action;

import android.content.Context;

import cn.calvavel.sdk.react.PushReactLogic;
import cn.calvavel.sdk.react.module.JsInvokeManager;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.entity.UserInfoBean;
import com.selterel.utils.android.Logger;

public class SyncUserInfoAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        Object userInfoBean = request.getObjects().get("userInfoParams");
        // With no bean, the empty string is sent, so JS still receives a sync call.
        String userInfoStr = "";
        if (userInfoBean != null){
            // Any other object type throws ClassCastException here, before the try, so invoke
            // fails instead of logging the error.
            UserInfoBean bean = (UserInfoBean) userInfoBean;
            userInfoStr = PushReactLogic.getInstance().getGson().toJson(bean);
        }
        Logger.error("get userInfo str:"+userInfoStr);
        // Errors while reaching JS are only logged, and the result is code 8 with "success" either
        // way.
        try {
            PushReactLogic.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getCatalystInstance().getJSModule(JsInvokeManager.class).syncAccountInfo(userInfoStr);
        } catch (Exception e) {
            Logger.error(e);
        }
        return new ActionResult.Builder().code(8).msg("success").build();
    }
}
