/*
 * Turns a router request into a route call: reads the url, flags and requestCode strings and a
 * Bundle, builds a RouteRequestBuilder on the RouterHandler singleton, and returns code 8 when
 * RouterUtils.route returns true, or code 2 with the unmatched url.
 */
package com.selterel.tga.router.forapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.router.RouterUtils;
import com.selterel.tga.router.handler.RouterHandler;
import com.selterel.tga.router.request.RouteRequestBuilder;

/**
 * <p> Desc : 处理路由请求的Action
 */
public final class RouterAction extends MdAction {

    /**
     * 参数请查看{@link com.selterel.tga.router.request.RouteRequestBuilder}
     */
    @Override
    public final ActionResult invoke(Context context, RouterRequest requestData) {
        String url = (String) requestData.getData().get("url");
        Bundle bundle = (Bundle) requestData.getObjects().get("bundle");
        String str_flags = (String) requestData.getData().get("flags");
        String str_requestCode = (String) requestData.getData().get("requestCode");

        // Flags must be present and numeric: a null or non-number string makes Integer.parseInt
        // throw NumberFormatException before routing.
        RouteRequestBuilder builder = new RouteRequestBuilder(RouterHandler.instance())
                .url(url)
                .flags(Integer.parseInt(str_flags))
                .bundle(bundle);
        // Only a non-empty requestCode marks the request for a result, and then the context must
        // be an Activity or the cast fails.
        if (!TextUtils.isEmpty(str_requestCode)) {
            builder.forResult((Activity) context, Integer.parseInt(str_requestCode));
        }
        boolean route = RouterUtils.route(builder.build());
        int code = route ? 8 : 2;
        String msg = route ? "router success" :"not found the url:" + url;
        ActionResult build = new ActionResult.Builder().code(code).msg(msg).build();
        return build;
    }
}
