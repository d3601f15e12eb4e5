package com.mivaro.mobile.snsoda.utils;

/**
 * What the launch ad (DM) shows: a web page, an animated GIF or a still image.
 */
public class DmType {

    public static final String H5 = "h5";
    public static final String GIF = "gif";
    public static final String IMAGE = "image";
}
