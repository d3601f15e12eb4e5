package com.zalnera.videoplayer.bean;

/**
 * Facts of the stream playing: its bitrate id and, for live, the server time in seconds.
 */
public class PPTVMediaInfo {
    public int bid;
    public long currentServerTime;
}
