package com.mivaro.mobile.mp.util;

import android.graphics.Path;

/**
 * SVG path 数据转 {@link Path},由 support 库的 PathParser 解析
 */
public class PathParser {

    public static Path createPathFromPathData(String pathData) {
        return android.support.v4.graphics.PathParser.createPathFromPathData(pathData);
    }
}
