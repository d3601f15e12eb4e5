package com.mivaro.mobile.snsoda.base.version.request;

/**
 * Result of the last version check: true when the server demands a forced update (the shells
 * then leave the whole app on back).
 */
public class VersionRequestState {

    public static boolean forceUpdate = false;
}
