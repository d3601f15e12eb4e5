/*
 * Posts a new ReactOnKeyUpEvent on the default EventBus for any request, ignoring what the request
 * contains, and returns code 8 with "send success".
 */
package cn.calvavel.sdk.react.action;

import android.content.Context;

import cn.calvavel.sdk.react.event.ReactOnKeyUpEvent;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;

import org.greenrobot.eventbus.EventBus;

public class RNFragmentInvokeAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        EventBus.getDefault().post(new ReactOnKeyUpEvent());
        return new ActionResult.Builder()
                .code(8)
                .msg("send success")
                .build();
    }
}
