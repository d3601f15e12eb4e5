package com.selterel.tga.router.handler;

import java.util.Map;

/**
 * Fills the route table: url key to Activity class.
 */
public interface RouteTarget {
    void putRoutes(Map routeMap);
}
