package com.mivaro.mmds.activity;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Base for listeners told when activities are added or removed; mode is only stored and read back.
 */
public abstract class ActivityListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mode = 0;

    public ActivityListener(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public abstract void onActivityAdded(Activity activity);

    public abstract void onActivityRemoved(Activity activity);
}
