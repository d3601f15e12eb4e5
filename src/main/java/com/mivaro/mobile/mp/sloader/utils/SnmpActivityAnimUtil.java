/*
 * Sets slide transitions for mini program pages: entry slides up from the bottom and exit slides
 * down. Each call sets the pending transition, so it belongs right after startActivity or finish.
 */
package com.mivaro.mobile.mp.sloader.utils;

import android.app.Activity;

import com.mivaro.mobile.mp.R;

/**
 * 小程序页面进出动画:从底部进入,向底部退出
 */
public class SnmpActivityAnimUtil {

    public static void animInFromBotoom(Activity activity) {
        activity.overridePendingTransition(R.anim.smp_slide_in_bottom, R.anim.smp_no_anim);
    }

    public static void animOutToBotoom(Activity activity) {
        // The exit animation is set only once the activity is finishing, so calling this before
        // finish() does nothing.
        if (activity.isFinishing()) {
            activity.overridePendingTransition(R.anim.smp_no_anim, R.anim.smp_slide_out_bottom);
        }
    }
}
