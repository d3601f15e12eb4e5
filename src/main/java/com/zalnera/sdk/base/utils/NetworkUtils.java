package com.zalnera.sdk.base.utils;

/**
 * Network constants of the SDK's HTTP calls.
 */
public class NetworkUtils {
    public static final String USER_AGENT = com.mivaro.oneplayer.utils.network.NetworkUtils.USER_AGENT;
}
