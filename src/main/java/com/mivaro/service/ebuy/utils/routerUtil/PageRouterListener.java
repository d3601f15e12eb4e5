package com.mivaro.service.ebuy.utils.routerUtil;

/**
 * Told when a route found no page, to open a fallback page instead.
 */
public interface PageRouterListener {
    void startDefaultPage();
}
