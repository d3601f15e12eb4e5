/*
 * Sets a dedicated resource id for Glide's ViewTarget, so Glide stores its request under that id
 * instead of the view's plain tag. This leaves setTag free for other code. Any exception from the
 * call is logged and not rethrown.
 */
package com.mivaro.mobile.mp.config;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.util.SMPLog;

public class GlideConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void config(Application application) {
        if (!PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 8093, new Class[]{Application.class}, Void.TYPE).isSupported) {
            try {
                ViewTarget.setTagId(R.string.glide_tag_id);
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }
        }
    }
}
