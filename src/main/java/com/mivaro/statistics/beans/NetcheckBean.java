package com.mivaro.statistics.beans;

/**
 * A network check request: the URL, the port to ping and the IP.
 */
public class NetcheckBean {
    public final String url;
    public final int pingPort;
    public final String ip;
    public boolean dockway;

    public NetcheckBean(String url, int pingPort, String ip) {
        this.url = url;
        this.pingPort = pingPort;
        this.ip = ip;
    }

    public void setDockway(boolean dockway) {
        this.dockway = dockway;
    }
}
