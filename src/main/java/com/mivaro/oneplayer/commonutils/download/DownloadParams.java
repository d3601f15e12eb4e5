package com.mivaro.oneplayer.commonutils.download;

/**
 * One file download: source url, target directory and file name, and an optional speed limit
 * in KB per second.
 */
public class DownloadParams {
    public String url;
    public String savePath;
    public String fileName;
    public boolean isLimitSpeed;
    public long maxSpeedKb;
}
