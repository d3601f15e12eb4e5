package com.mivaro.xiaopai.suningpush.logic;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mivaro.xiaopai.suningpush.service.OutBizService;
import com.mivaro.xiaopai.suningpush.service.factory.ServiceFactory;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.tga.core.MdProvide;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The account side of the module ("AccountProvider"): h5_login hands the login to the host app;
 * SyncCookieAction keeps the cookies another process was given ("cookie", a JSON array of cookie
 * strings, set by "url") in this process's cookie jar.
 */
public class AccountProvide extends MdProvide {
    @Override
    public void registerActions() {
        addAction("h5_login", new MdAction() {
            @Override
            public ActionResult invoke(Context context, RouterRequest request) throws Exception {
                ServiceFactory.getInstance().createService(OutBizService.class).goLogin();
                return new ActionResult.Builder().code(8).msg("success").build();
            }
        });
        addAction("SyncCookieAction", new MdAction() {
            @Override
            public ActionResult invoke(Context context, RouterRequest request) throws Exception {
                HttpUrl url = HttpUrl.parse(request.getData().get("url"));
                List<Cookie> cookies = new ArrayList<>();
                for (JsonElement cookie : new JsonParser().parse(request.getData().get("cookie")).getAsJsonArray()) {
                    cookies.add(Cookie.parse(url, cookie.getAsString()));
                }
                HttpClientManager.getInstance().getCookieJar().saveFromResponse(url, cookies);
                return new ActionResult.Builder().code(8).msg("success").build();
            }
        });
    }
}
