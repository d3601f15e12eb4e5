/*
 * Forwards an event name and its parameters from the request's objects map to JS, through the
 * JsInvokeManager module of the current React context.
 */
package cn.calvavel.sdk.react.action;

import android.content.Context;

import cn.calvavel.sdk.react.PushReactLogic;
import cn.calvavel.sdk.react.module.JsInvokeManager;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.utils.android.Logger;

public class SendEventAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        // Both values must be Strings. Otherwise the cast throws ClassCastException out of invoke,
        // since it sits outside the try.
        String eventName = (String) request.getObjects().get("eventName");
        String eventParams = (String) request.getObjects().get("eventParams");
        // Any failure along this chain, such as there being no current React context yet, is
        // logged and swallowed. The caller still gets code 8 with "success" even when nothing was
        // sent.
        try {
            PushReactLogic.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getCatalystInstance().getJSModule(JsInvokeManager.class).sendEvent(eventName, eventParams);
        } catch (Exception e) {
            Logger.error(e);
        }
        return new ActionResult.Builder().code(8).msg("success").build();
    }
}
