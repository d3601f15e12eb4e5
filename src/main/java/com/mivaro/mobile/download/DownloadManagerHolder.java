package com.mivaro.mobile.download;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.download.core.DownloadInfo;

/**
 * Names shared by the download side and the screens that show downloads: the extra that carries a
 * DownloadInfo in broadcasts and service intents, and the request to pause a running download.
 */
public class DownloadManagerHolder {

    public static final String EXTRA_DOWNLOAD_INFO = "com.mivaro.mobile.download.extra.DOWNLOAD_INFO";

    public static final String ACTION_PAUSE = "com.mivaro.mobile.download.action.PAUSE";

    /**
     * The service intent asking the download side to pause this download (the notification's
     * button), addressed within this app.
     */
    public static Intent getPauseIntent(Context context, DownloadInfo downloadInfo) {
        Intent intent = new Intent(ACTION_PAUSE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_DOWNLOAD_INFO, downloadInfo);
        return intent;
    }
}
