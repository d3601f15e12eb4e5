package com.mivaro.oneplayer.ad.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.webkit.MimeTypeMap;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.offline.XmlInfoManager;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.utils.encryptutils.MD5;

import java.io.File;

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

    /**
     * The extra info sent with an ad request: the app channel, the play's vvid and the position.
     */
    public static String buildExtraInfo(AdParam adParam, Context context) {
        return "aci=" + GlobalConfig.getAci(context) + "&vvid=" + (adParam.getVvId() == null ? "" : adParam.getVvId())
                + "&posId=" + (adParam.getPosId() == null ? "" : adParam.getPosId());
    }

    /**
     * Fills the touch macros of a click url with where the click went down and up on the ad.
     */
    public static String replaceClickMacros(String url, PointF touchDown, PointF touchUp) {
        if (url == null) {
            return null;
        }
        return url.replace("__DOWN_X__", String.valueOf((int) touchDown.x))
                .replace("__DOWN_Y__", String.valueOf((int) touchDown.y))
                .replace("__UP_X__", String.valueOf((int) touchUp.x))
                .replace("__UP_Y__", String.valueOf((int) touchUp.y));
    }

    /**
     * Where a downloaded ad media file is kept: the player's cache dir, by the md5 of its url.
     */
    public static File getCachedAdFile(Context context, String url) {
        return new File(DirectoryManager.getCacheDir(context), "ad" + File.separator + MD5.md5(url));
    }

    public static boolean isCachedAd(Context context, VastAdInfo adInfo) {
        return adInfo != null && adInfo.mediaFile != null && adInfo.mediaFile.getUrl() != null
                && getCachedAdFile(context, adInfo.mediaFile.getUrl()).exists();
    }

    /**
     * Every ad of the list ended: an offline pre-roll is marked played in the offline store.
     */
    public static void handleAdStop(AdParam adParam, Context context) {
        if (adParam != null && adParam.isOfflinePreAd()) {
            new XmlInfoManager().updateOfflineState(context, adParam.offlineKey, true);
        }
    }

    /**
     * The picture of a static ad from its downloaded file; null when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }
}
