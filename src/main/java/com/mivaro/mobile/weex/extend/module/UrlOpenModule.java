/*
 * Lets a script open a URL in a screen of the host app. The string is first given a scheme, then
 * sent as a VIEW intent carrying the app's Weex category. Android matches an activity only if its
 * filter declares every category on the intent.
 */
package com.mivaro.mobile.weex.extend.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class UrlOpenModule extends WXModule {
    private static final String WEEX_CATEGORY = "com.taobao.android.intent.category.SNWEEX";
    public static ChangeQuickRedirect changeQuickRedirect;

    @WXModuleAnno(
            moduleMethod = true,
            runOnUIThread = true
    )
    public void openURL(String url) {
        if(PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 26966, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        } else if(!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            StringBuilder builder = new StringBuilder();
            if(TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme) || TextUtils.equals("file", scheme)) {
                builder.append(url);
            } else {
                // 无协议的地址按 http 处理
                builder.append("http:");
                builder.append(url);
            }

            uri = Uri.parse(builder.toString());
            // The string is parsed again so that the intent carries the rebuilt URI, not the first
            // parse.
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addCategory("com.taobao.android.intent.category.SNWEEX");
            Context context = this.mWXSDKInstance.getContext();
            context.startActivity(intent);
        }
    }
}
