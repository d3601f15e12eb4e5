/*
 * Sets up the device-session component from the com.mivaro.odin library and publishes its local id
 * as a cookie. initSession first calls initOdin, which sets the environment from
 * SuningUrl.ENVIRONMENT and then initialises the library with the application. It then reads the
 * stored id through getLocalOdin and adds it to SuningCaller as the "_device_session_id" public
 * cookie. When that id is null or empty, no cookie is added.
 */
package com.mivaro.mobile.snsoda.base.initial;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.odin.Odin;
import com.mivaro.odin.utils.DataUtil;
import com.mivaro.service.ebuy.config.SuningUrl;

public class OdinInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean initialized = false;

    public static void initOdin() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Odin.setEnv(SuningUrl.ENVIRONMENT);
        Odin.init(SuningApplication.getInstance());
    }

    public static String getLocalOdin() {
        // When a patch handles the call, its result is returned as the id instead of the library's
        // value.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13190, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return DataUtil.getLocalOdin(SuningApplication.getInstance());
    }

    public static void initSession() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13191, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initOdin();
        String localOdin = getLocalOdin();
        // TextUtils.isEmpty covers both null and "", so no cookie with an empty value is ever
        // added.
        if (!TextUtils.isEmpty(localOdin)) {
            SuningCaller.getInstance().addPublicCookie("_device_session_id", localOdin);
        }
    }
}
