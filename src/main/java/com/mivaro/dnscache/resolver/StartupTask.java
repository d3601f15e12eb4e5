package com.mivaro.dnscache.resolver;

import java.util.ArrayList;

/**
 * The server prefixes the lookups start from: those of ServerList.
 */
public class StartupTask {
    public static ArrayList<String> prefixes = ServerList.urls;
}
