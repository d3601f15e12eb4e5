/*
 * Reads the route map under "routeMap" in a register request's objects, passes it to
 * RouterUtils.dispatch inside a RouteMapCallback, then reports success.
 */
package com.selterel.tga.router.forapp;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.router.RouterUtils;

import java.util.Map;

/**
 * <p> Desc : 注册请求中携带的路由表
 */
public final class RegisterAction extends MdAction {

    @Override
    public final ActionResult invoke(Context context, RouterRequest requestData) {
        Map routeMap = (Map) requestData.getObjects().get("routeMap");
        RouterUtils.dispatch(context, new RouteMapCallback(this, routeMap));
        // The reply does not depend on what dispatch does, so every call returns code 8.
        return new ActionResult.Builder().code(8).msg("register success").build();

    }
}
