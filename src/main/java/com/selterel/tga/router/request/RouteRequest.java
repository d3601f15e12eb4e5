/*
 * Holds one routing request, with all fields fixed at construction, as it passes from
 * RouteRequestBuilder to a router. The constructor is package-private, so requests come from the
 * builder, which supplies the defaults: flags 0, no bundle, no Activity and request code -1.
 */
package com.selterel.tga.router.request;

import android.app.Activity;
import android.os.Bundle;

import com.selterel.tga.router.handler.BaseRouter;

/**
 * One page-routing request: the url, intent flags, extras and, for a result, the calling Activity.
 */
public class RouteRequest {

    private final BaseRouter router;
    private final String url;
    private final int flags;
    private final Bundle bundle;
    /**
     * Both the caller for a result and the preferred start context; RouterHandler falls back to
     * its application context when this is null.
     */
    private final Activity activity;
    /**
     * A negative code means no result is wanted.
     */
    private final int requestCode;

    RouteRequest(BaseRouter router, String url, int flags, Bundle bundle, Activity activity, int requestCode) {
        this.router = router;
        this.url = url;
        this.flags = flags;
        this.bundle = bundle;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public BaseRouter getRouter() {
        return router;
    }

    public String getUrl() {
        return url;
    }

    public int getFlags() {
        return flags;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
