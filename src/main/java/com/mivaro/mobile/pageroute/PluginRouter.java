/*
 * Launches plugin pages for IDs that BasePageRouter.route classifies as plugin IDs. route stores
 * the arguments in fields. routePage builds a DLIntent from them, maps a known ID to a plugin
 * package, activity class and APK name, and passes them to DLPluginManager through launchPlugin2.
 * It then finishes the caller by the same source-type rule as BasePageRouter. The boolean result
 * tells BasePageRouter whether to show its not-found page.
 */
package com.mivaro.mobile.pageroute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginManager;

public class PluginRouter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    protected int source;
    protected int pageId;
    protected String pageData = "";
    protected Bundle extras;

    /**
     * Package-private; BasePageRouter builds a new instance for each plugin route and passes its
     * own context.
     */
    PluginRouter(Context context) {
        this.context = context;
    }

    public boolean route(int sourceType, int pageId, String pageData, Bundle extras) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceType, pageId, pageData, extras}, this, changeQuickRedirect, false, 11330, new Class[]{int.class, int.class, String.class, Bundle.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            this.source = sourceType;
            this.pageId = pageId;
            this.pageData = pageData;
            this.extras = extras;
            return routePage(this.pageId);
        }
    }

    /**
     * Returns false for every ID except 9001, with no exception like dispatch's 1017, so
     * BasePageRouter then shows its not-found page.
     */
    public boolean routePage(int pageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageId}, this, changeQuickRedirect, false, 11331, new Class[]{int.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            DLIntent intent = new DLIntent();
            intent.putExtra("source", source);
            // Strips the same ad keys as dispatch, from the same Bundle the BasePageRouter caller
            // passed in.
            if (extras != null) {
                // 移除广告相关参数
                extras.remove("adTypeCode");
                extras.remove("adId");
                intent.putExtras(extras);
            }
            // 调用对应插件实现
            boolean handled = false;
            switch (pageId) {
                case 9001:
                    handled = true;
                    intent.setPluginPackage("com.mivaro.mobile.yunxin");
                    intent.setPluginClass("com.mivaro.mobile.yunxin.activity.NewsListActivity");
                    launchPlugin2(intent, "libcom_suning_ebuy_yunxin.apk");
                    break;
                default:
                    break;
            }
            // Only a handled ID finishes the caller, and only for source types 2 and 3 with an
            // Activity context.
            if (handled) {
                finishActivity();
            }
            return handled;
        }
    }

    public void launchPlugin2(DLIntent intent, String apkName) {
        if (PatchProxy.proxy(new Object[]{intent, apkName}, this, changeQuickRedirect, false, 11332, new Class[]{DLIntent.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, the same rule
        // BasePageRouter.startPage applies.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        DLPluginManager.getInstance(context).launchPlugin(context, intent, apkName);
    }

    /**
     * Uses this router's own source field, set by route, not the source type stored in
     * BasePageRouter.
     */
    public void finishActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if ((source == 3 || source == 2) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
