package com.mivaro.oneplayer.ad.common;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;

/**
 * Helpers of the ad player.
 */
public class AdUtils {

    /** MIME type of a media URL from its extension, e.g. "video/mp4" or "image/jpeg"; "" if unknown. */
    public static String getUrlType(String url) {
        if (url == null) {
            return "";
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "" : type;
    }

    /** Whether an ad may be played on a mobile network: only while ads are enabled in the settings. */
    public static boolean canPlayOnMobileNetwork(Context context, VastAdInfo adInfo) {
        return adInfo != null && SettingConfig.AdInfo.isAdEnabled(context);
    }
}
