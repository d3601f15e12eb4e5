package com.mivaro.dl.ebuy.dynamicload.utils;

/**
 * Names shared by the plugin host: the proxy's intent extras and the host pages plugins open.
 */
public class DLConfigs {

    /** Extras of the intent that starts SuningDLProxyActivity: the plugin's package and class. */
    public static final String EXTRA_PACKAGE = "extra.package";
    public static final String EXTRA_CLASS = "extra.class";

    public static final String LOGIN_ACTIVITY_CLASS_NAME = "com.mivaro.mobile.newlogin.ui.LoginNewActivity";
    public static final String WEBVIEW_ACTIVITY_CLASS_NAME = "com.mivaro.mobile.snsoda.webview.WebViewActivity";
    public static final String SEARCH_ACTIVITY_CLASS_NAME = "com.mivaro.mobile.snsoda.category.SearchActivity";
    public static final String SHARE_ACTIVITY_CLASS_NAME = "com.mivaro.mobile.snsoda.share.main.ShareActivity";
    /** The host has no crop page of its own; the picture browser shows the image. */
    public static final String CROP_IMAGE_ACTIVITY_CLASS_NAME = "com.mivaro.mobile.snsoda.custom.picbrowser.ImagePagerActivity";
}
