/*
 * Static helpers: one turns a URL's query string into a map, and the others forward registration
 * and requests to the RouterManager singleton.
 */
package com.selterel.tga.router;

import android.content.Context;
import android.net.Uri;

import com.selterel.tga.router.handler.RouteTarget;
import com.selterel.tga.router.request.RouteRequest;

import java.util.HashMap;
import java.util.Set;

public class RouterUtils {

    /**
     * 将url中的参数变为map
     */
    public static HashMap parseQueryParams(String url) {

        HashMap params = new HashMap();

        try {

            Uri uri = Uri.parse(url);

            // For a repeated name, getQueryParameter gives the first value. An opaque URI such as
            // "mailto:x" makes getQueryParameterNames throw, which is caught, so an empty map
            // comes back.
            Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                params.put(name, uri.getQueryParameter(name));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    public static synchronized void dispatch(Context context, RouteTarget routeTarget, String... routePath) {
        RouterManager.getInstance().route(context, routeTarget, routePath);
    }

    public static boolean route(RouteRequest request) {
        return RouterManager.getInstance().handleRequest(request);
    }


}
