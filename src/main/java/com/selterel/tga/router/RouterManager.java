/*
 * Keeps one shared list of BaseRouter handlers. route() sets up the shared RouterHandler with a
 * context, an optional target and optional paths, then registers it. handleRequest gives a request
 * to the routers in list order, and only the first router whose canHandle accepts it handles the
 * request.
 */
package com.selterel.tga.router;

import android.content.Context;
import android.util.Log;

import com.selterel.tga.router.handler.BaseRouter;
import com.selterel.tga.router.handler.RouteTarget;
import com.selterel.tga.router.handler.RouterHandler;
import com.selterel.tga.router.request.RouteRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 路由管理
 * 单例模式：不能通过 public 作用域的构造函数创建实例，必须的提供一个有 public static 修改的工厂方法
 */
public class RouterManager {
    private static String tag = "b";
    private static final RouterManager instance=new RouterManager();
    private static List routers = new LinkedList();

    private RouterManager() {
    }

    static RouterManager getInstance() {

        return instance;

    }

    /**
     * Drops every router whose runtime class equals the new one's, so each class appears at most
     * once. The new router goes to the end, so it is asked last in handleRequest.
     */
    private synchronized void addRouter(BaseRouter router) {
        if (router != null) {
            List currentRouters = new ArrayList();
            Iterator allRouters = routers.iterator();
            while (allRouters.hasNext()) {//判断是否存在相同的路由
                BaseRouter ro = (BaseRouter)allRouters.next();
                if (ro.getClass().equals(router.getClass())) {
                    currentRouters.add(ro);
                }
            }
            routers.removeAll(currentRouters);//移除同类的旧路由后加入新路由
            routers.add(router);
        } else {
            Log.e(tag, "The Routeris null");//空路由处理
        }

    }

    /**
     * The first accepting router's result is returned as is, even false, and later routers are not
     * tried. Returns false when no router accepts.
     */
    public static boolean handleRequest(RouteRequest request) {//处理所有路由的请求
        Iterator allRouters = routers.iterator();
        while (allRouters.hasNext()) {
            BaseRouter router = (BaseRouter) allRouters.next();
            if (router.canHandle(request)) {
                return router.handle(request);
            }
        }
        return false;
    }

    public final synchronized void route(Context context, RouteTarget routeTarget, String... routePath) {
        RouterHandler routerHandler = RouterHandler.getInstance();
        // A null target uses the context-only init.
        if (routeTarget == null) {
            routerHandler.init(context);
        } else {
            routerHandler.init(context, routeTarget);
        }
        // Null or empty paths leave previously set paths in place.
        if (routePath != null && routePath.length > 0) {
            RouterHandler.setRoutePaths(routePath);
        }
        addRouter(routerHandler);


    }


}
