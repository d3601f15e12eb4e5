package com.mivaro.dnscache.resolver;

import java.util.ArrayList;

/**
 * The HTTP DNS server URL prefixes (DnsConfig fills it): first the one that takes the client's
 * own resolution, then the one without.
 */
public class ServerList {
    public static ArrayList<String> urls = new ArrayList<String>();
}
