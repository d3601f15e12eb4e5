package com.mivaro.mobile.snsoda.base.version.request;

/**
 * Result of the last version check: true when the server offers a newer version.
 */
public class VersionUpdateRequest {

    public static boolean hasUpdate = false;
}
