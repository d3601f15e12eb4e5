package com.mivaro.oneplayer.ad.offline;

import android.content.Context;

/**
 * The offline ad store's state: whether the offline pre-roll under a key has been played.
 */
public class XmlInfoManager {
    private static final String PREFERENCE_NAME = "oneplayer_offline_ad";

    public void updateOfflineState(Context context, String offlineKey, boolean played) {
        if (context == null || offlineKey == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putBoolean(offlineKey, played).apply();
    }
}
