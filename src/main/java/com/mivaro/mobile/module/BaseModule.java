package com.mivaro.mobile.module;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/**
 * A module's ways into the rest of the app: open a page by its id or by a link through the app's
 * page router, and reach the app's services by name ("user", "location", "device_info"...).
 */
public class BaseModule extends Module {

    /**
     * Opens the page a link names (an app route or a web page).
     */
    public static void homeBtnForward(Context context, String url) {
        PageRouterUtils.homeBtnForward(url);
    }

    /**
     * Opens the page with this id; extras go to the page.
     */
    public static void pageRouter(Context context, int sourceType, int pageId, Bundle extras) {
        PageRouterUtils.getInstance().route(sourceType, pageId, "", extras);
    }

    public static SuningService getService(String name) {
        return BasePageRouter.getService(name);
    }
}
