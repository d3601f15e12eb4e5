/*
 * Collects the parts of a RouteRequest through chained setters and creates the request with build.
 * Each setter overwrites its previous value, and build can be called more than once, each time
 * making a new request from the current state.
 */
package com.selterel.tga.router.request;

import android.app.Activity;
import android.os.Bundle;

import com.selterel.tga.router.handler.BaseRouter;

public class RouteRequestBuilder {

    private final BaseRouter router;
    private String url;
    private int flags;
    private Bundle bundle;
    private Activity activity;
    /**
     * -1 means a plain start with no result expected; only forResult replaces it.
     */
    private int requestCode = -1;

    public RouteRequestBuilder(BaseRouter router) {
        this.router = router;
    }

    public RouteRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RouteRequestBuilder flags(int flags) {
        this.flags = flags;
        return this;
    }

    public RouteRequestBuilder bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    /**
     * The Activity and code are set together because a result is only requested when both are
     * present.
     */
    public RouteRequestBuilder forResult(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        return this;
    }

    public RouteRequest build() {
        return new RouteRequest(router, url, flags, bundle, activity, requestCode);
    }
}
