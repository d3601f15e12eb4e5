/*
 * Holds one route map and copies all its entries into whatever map putRoutes is given; the
 * RegisterAction argument is never stored.
 */
package com.selterel.tga.router.forapp;

import java.util.Map;

import com.selterel.tga.router.handler.RouteTarget;

/**
 * description: 路由回调
 */

public final class RouteMapCallback implements RouteTarget {

    private Map routes;

    RouteMapCallback(RegisterAction factory, Map routes) {
        this.routes = routes;
    }

    @Override
    public final void putRoutes(Map  routeMap) {
        routeMap.putAll(routes);
    }
}
