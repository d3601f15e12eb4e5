package com.mivaro.mobile.snsoda.base.version.plugin;

/**
 * The update state of the app's plug-ins, beside the app's own (VersionUpdateRequest,
 * VersionRequestState): whether a plug-in update is known and whether it is forced. The shells
 * exit the whole app on back when either is set. This build loads no plug-ins, so no plug-in
 * update is ever known and both stay false.
 */
public class PluginVersionUpdateControl {

    public static boolean hasUpdate = false;

    public static boolean forceUpdate = false;
}
