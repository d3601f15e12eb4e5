package com.mivaro.mobile.snsoda.common;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Keeps the download notices the version check brings along (the server's "extraInfo" JSON).
 */
public class DownloadNoticeHelper {

    private static final String KEY_NOTICE = "download_notice_extra_info";

    public static void update(Context context, String extraInfo) {
        SuningSP.getInstance().putPreferencesVal(KEY_NOTICE, extraInfo == null ? "" : extraInfo);
    }

    /**
     * The version check failed: the notices kept from the last check stay.
     */
    public static void onCheckFailed() {
        SuningLog.i("DownloadNoticeHelper", "version check failed, keep notices: "
                + SuningSP.getInstance().getPreferencesVal(KEY_NOTICE, ""));
    }
}
