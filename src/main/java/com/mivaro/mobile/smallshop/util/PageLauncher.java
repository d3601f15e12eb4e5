/*
 * Starts activities from a stored Context and can finish the calling Activity afterwards.
 * openFeedback builds a feedback page URL from UrlConfig and hands it to openBackgroundPage, which
 * targets the web activity class configured on the application, and startIntent performs the
 * launch. The context and the finish flag are fixed at construction.
 */
package com.mivaro.mobile.smallshop.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.smallshop.SmallShopApplication;

public class PageLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private boolean finishAfterStart;

    /**
     * Defaults to leaving the calling screen open.
     */
    public PageLauncher(Context context) {
        this(context, false);
    }

    public PageLauncher(Context context, boolean finishAfterStart) {
        this.context = context;
        this.finishAfterStart = finishAfterStart;
    }

    private void startIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 12619, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        final boolean isActivity = context instanceof Activity;
        // A non-Activity context has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK here or startActivity throws.
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // finishAfterStart has no effect for non-Activity contexts.
        if (finishAfterStart && isActivity) {
            ((Activity) context).finish();
        }
    }

    public void openBackgroundPage(String background) {
        if (PatchProxy.proxy(new Object[]{background}, this, changeQuickRedirect, false, 12620, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // When the application has no web activity class name, nothing is launched; otherwise the
        // URL travels in the background extra.
        if (SmallShopApplication.getInstance().getWebActivityClassName() != null) {
            Intent intent = new Intent();
            intent.setClassName(context, SmallShopApplication.getInstance().getWebActivityClassName());
            intent.putExtra("background", background);
            startIntent(intent);
        }
    }

    public void openFeedback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12621, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reads nsUrl at call time, so it follows the host chosen by UrlConfig.setEnvironment.
        openBackgroundPage(new StringBuffer().append(UrlConfig.nsUrl)
                .append("staticRes/web/feedback_v2/index.html").toString());
    }
}
