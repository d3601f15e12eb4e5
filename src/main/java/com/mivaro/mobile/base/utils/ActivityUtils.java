/*
 * Finds the Activity behind a Context or a framework Fragment, and returns null when there is
 * none.
 */
package com.mivaro.mobile.base.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;

public class ActivityUtils {

    /**
     * 获取Activity
     */
    @Nullable
    public static Activity getActivity(Context context) {
        // Unwraps the chain of ContextWrapper base contexts until an Activity appears. A null
        // context, or a chain that ends in a non-wrapper context, leaves the loop and returns
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 获取Activity
     */
    @Nullable
    public static Activity getActivity(Fragment fragment) {
        // A null fragment gives null. Otherwise the result is whatever Fragment.getActivity
        // returns, which can also be null.
        if (fragment == null) {
            return null;
        } else {
            return fragment.getActivity();
        }
    }
}
