/*
 * Forwards cookies saved outside the main process to the main process. Each cookie becomes a
 * string in a JSON array, which is routed with its URL to the "AccountProvider" SyncCookieAction.
 * In the main process saveFromResponse logs the count and returns without routing.
 */
package com.mivaro.xiaopai.suningpush.logic;

import android.content.Context;

import com.google.gson.JsonArray;
import com.selterel.livenet.cookie.persistence.CookieSyncPersistor;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.util.ActivityMgr;
import com.selterel.utils.android.Logger;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieSyncer implements CookieSyncPersistor {

    @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        String urlStr = url.toString();
        JsonArray cookieArray = new JsonArray();
        for(Cookie cookie : cookies) {
            // Cookie.toString yields each cookie in Set-Cookie header form, so the receiver gets
            // name, value and attributes together.
            cookieArray.add(cookie.toString());
        }
        Logger.debug("urlStr:" + urlStr + "|cookies=" + cookies.size());

        Context context = ActivityMgr.getContext();
        // With no current context the package name is empty, and the main-process check below is
        // made against that empty name.
        String packageName = context != null ? context.getPackageName() : "";
        // the main process does not sync
        if (packageName != null && packageName.equals(ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()))) {
            return;
        }
        MdRouter.instance()
                .route(new RouterRequest.Builder()
                        .domain("router_host")
                        .provider("AccountProvider")
                        .action("SyncCookieAction")
                        .data("cookie", cookieArray.toString())
                        .data("url", urlStr)
                        .build());
    }

    public void clearSession() { }

    @Override public void clear() { }

    public void clear(String docPath) {
    }
}
