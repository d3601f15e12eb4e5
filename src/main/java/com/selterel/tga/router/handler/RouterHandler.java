/*
 * Maps route keys to Activity classes and starts the matching Activity for a RouteRequest. init
 * with a RouteTarget stores the application context and lets the target fill the shared route
 * table. canHandle and handle both reduce the request url to a key by stripping the first matching
 * route path and any query. handle then builds an Intent from the query params and the request's
 * bundle, flags and optional request code.
 */
package com.selterel.tga.router.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selterel.tga.router.RouterUtils;
import com.selterel.tga.router.request.RouteRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the Activity registered for a url. A url is the route key, optionally after one of the
 * route paths (prefixes such as "app://") and followed by a query whose params become extras.
 */
public class RouterHandler extends BaseRouter {

    private static final RouterHandler INSTANCE = new RouterHandler();
    /**
     * Prefixes are tried in array order and only the first non-empty match is stripped; while the
     * array is empty, the key is the whole url before the query.
     */
    private static String[] routePaths = new String[0];

    /**
     * Guarded by its own lock both while RouteTarget fills it and during lookups, so a lookup
     * waits until the filling is done.
     */
    private final Map<String, Class<? extends Activity>> routes = new HashMap<>();
    private Context context;

    private RouterHandler() {
    }

    public static RouterHandler getInstance() {
        return INSTANCE;
    }

    public static RouterHandler instance() {
        return INSTANCE;
    }

    public static void setRoutePaths(String... paths) {
        routePaths = paths;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @SuppressWarnings("unchecked")
    public void init(Context context, RouteTarget routeTarget) {
        init(context);
        synchronized (routes) {
            routeTarget.putRoutes(routes);
        }
    }

    private String routeKey(String url) {
        if (url == null) {
            return null;
        }
        String key = url;
        for (String path : routePaths) {
            if (!TextUtils.isEmpty(path) && key.startsWith(path)) {
                key = key.substring(path.length());
                break;
            }
        }
        int query = key.indexOf('?');
        return query >= 0 ? key.substring(0, query) : key;
    }

    private Class<? extends Activity> target(RouteRequest request) {
        synchronized (routes) {
            return routes.get(routeKey(request.getUrl()));
        }
    }

    @Override
    public boolean canHandle(RouteRequest request) {
        // Returns false for a null request or for a url with no registered route.
        return request != null && target(request) != null;
    }

    @Override
    public boolean handle(RouteRequest request) {
        Class<? extends Activity> activityClass = target(request);
        if (activityClass == null) {
            return false;
        }
        Activity from = request.getActivity();
        // Starts from the requesting Activity when there is one, else from the context stored by
        // init; with neither, nothing is started and false is returned.
        Context start = from != null ? from : context;
        if (start == null) {
            return false;
        }
        Intent intent = new Intent(start, activityClass);
        // Query params become String extras; the bundle is added afterwards, so a bundle key
        // replaces a query param of the same name.
        Map params = RouterUtils.parseQueryParams(request.getUrl());
        for (Object key : params.keySet()) {
            intent.putExtra(String.valueOf(key), String.valueOf(params.get(key)));
        }
        Bundle bundle = request.getBundle();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(request.getFlags());
        // A result is requested only when an Activity is given and the code is 0 or more; the
        // builder's default of -1 means a plain start.
        if (from != null && request.getRequestCode() >= 0) {
            from.startActivityForResult(intent, request.getRequestCode());
        } else {
            // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(start instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            start.startActivity(intent);
        }
        return true;
    }
}
