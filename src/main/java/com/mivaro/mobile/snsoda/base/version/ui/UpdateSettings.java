package com.mivaro.mobile.snsoda.base.version.ui;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

/**
 * When the normal update dialog may show again after the user chose "later": one day later.
 */
public class UpdateSettings {

    private static final String KEY_POSTPONED_AT = "version_update_postponed_at";
    private static final long POSTPONE_MILLIS = 24L * 60 * 60 * 1000;

    public static boolean canShowDialog() {
        long postponedAt = SuningSP.getInstance().getPreferencesVal(KEY_POSTPONED_AT, 0L);
        return System.currentTimeMillis() - postponedAt >= POSTPONE_MILLIS;
    }

    static void postpone() {
        SuningSP.getInstance().putPreferencesVal(KEY_POSTPONED_AT, System.currentTimeMillis());
    }

    public static void reset() {
        SuningSP.getInstance().putPreferencesVal(KEY_POSTPONED_AT, 0L);
    }
}
