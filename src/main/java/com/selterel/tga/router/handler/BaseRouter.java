/*
 * Router contract: canHandle tests a request, handle performs it and returns success.
 */
package com.selterel.tga.router.handler;

import com.selterel.tga.router.request.RouteRequest;

public abstract class BaseRouter {

    public abstract boolean canHandle(RouteRequest request);

    public abstract boolean handle(RouteRequest request);
}
