package com.mivaro.mobile.login.util;

/**
 * The registration channel the phone-login check reports (channel, store, branch, customer
 * source); empty values are left out of the request.
 */
public class ChannelConfig {
    public static String channel = "";
    public static String store = "";
    public static String branch = "";
    public static String custSource = "";
}
