/*
 * Returns a collected string for a scene, with the source chosen by the "key_manm" switch that
 * SwitchPrefs reads. When the switch is "1", which is also the default when it is unset, the
 * string comes from the Collector singleton. An Application is passed along when one can be
 * reached from the context. Any other switch value takes the string from GestureUtils.getParam().
 * An exception from the collector is printed, and the result stays "".
 */
package com.mivaro.snlive.login_core.mmds;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.detect.service.GestureUtils;
import com.mivaro.mmds.Collector;
import com.mivaro.snlive.login_core.prefs.SwitchPrefs;

public class MmdsUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getMmds(Context context, Collector.SCENE scene) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, scene}, null, changeQuickRedirect, true,
                40384, new Class[]{Context.class, Collector.SCENE.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // SwitchPrefs.getInstance uses the context to open its preferences on its first call, so
        // the null-context branch below is reached without failing only after the preferences have
        // already been loaded.
        String key_manm = SwitchPrefs.getInstance(context)
            .getString("key_manm", "1");
        String mmds = "";
        if ("1".equals(key_manm)) {
            try {
                if (context != null) {
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null && applicationContext instanceof Application) {
                        mmds = Collector.getInstance().getMMDS((Application) applicationContext, scene);
                    } else {
                        mmds = Collector.getInstance().getMMDS(scene);
                    }
                } else {
                    mmds = Collector.getInstance().getMMDS(scene);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mmds = GestureUtils.getParam();
        }
        return mmds;
    }
}
