package com.mivaro.plugin;

import com.mivaro.mobile.yunxin.R;

/**
 * The chat screens name the picture of an empty list by a numeric code (100000, 100004, ...)
 * that this class turns into a drawable. The code-to-picture table is the app's hidden resource
 * table and is not written here: every code gives the one plain empty-list placeholder.
 */
public class PictureCodeResolver {

    private static int emptyPicture(int code) {
        return R.mipmap.dlres_empty_all;
    }

    public static int getResourceId(int code) {
        return emptyPicture(code);
    }

    public static int getResId(int code) {
        return emptyPicture(code);
    }

    public static int getIconResId(int code) {
        return emptyPicture(code);
    }

    public static int getDrawableId(int code) {
        return emptyPicture(code);
    }

    public static int getDrawableResId(int code) {
        return emptyPicture(code);
    }

    public static int getBackgroundResId(int code) {
        return emptyPicture(code);
    }

    public static int getEmptyImageId(int code) {
        return emptyPicture(code);
    }

    public static int getEmptyImageResId(int code) {
        return emptyPicture(code);
    }

    public static int getEmptyIconResId(int code) {
        return emptyPicture(code);
    }

    public static int getEmptyDrawableId(int code) {
        return emptyPicture(code);
    }
}
