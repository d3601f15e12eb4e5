/*
 * Holds process-wide static download state: a request list, a counter and a mode.
 */
package com.selterel.livenet.download;

import com.selterel.livenet.download.model.RequestInfo;

import java.util.ArrayList;

public class DownloadRegistry {

    private static ArrayList<RequestInfo> requests = new ArrayList<>();
    public static int count;

    public static int mode = 1;

}
