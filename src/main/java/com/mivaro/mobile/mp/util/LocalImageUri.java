/*
 * Maps an image path from mini-program code to a Uri.
 */
package com.mivaro.mobile.mp.util;

import android.net.Uri;

import com.facebook.react.bridge.ReactContext;
import com.mivaro.mobile.mp.filesystem.SMPPath;

import java.io.File;

/**
 * 小程序内图片地址转 Uri:以 / 开头的是小程序包 assets 下的本地图片,其它按原地址解析
 */
public class LocalImageUri {

    public static Uri get(ReactContext reactContext, String path) {
        // Paths that SMPImageUtil treats as files become file Uris under the mini-program's asset
        // folder; all others pass through httpFilter before parsing.
        if (SMPImageUtil.isFile(path)) {
            return Uri.fromFile(new File(SMPPath.getAssetsFilePath(reactContext, path)));
        }
        return Uri.parse(SMPImageUtil.httpFilter(path));
    }
}
