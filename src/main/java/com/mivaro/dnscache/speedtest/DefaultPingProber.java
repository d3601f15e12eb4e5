/*
 * Measures how long a TCP connect to an IP on the static port takes, in ms. Returns -1 when the
 * connect fails or times out.
 */
package com.mivaro.dnscache.speedtest;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Times a TCP connect to the IP's service port.
 */
public class DefaultPingProber implements PingProber {
    /**
     * Connect timeout in ms, shared by every probe.
     */
    public static int timeout = 60000;
    public static int port = 80;

    @Override
    public int ping(String ip) {
        Socket socket = new Socket();
        long start = System.currentTimeMillis();
        try {
            socket.connect(new InetSocketAddress(ip, port), timeout);
            return (int) (System.currentTimeMillis() - start);
        } catch (Exception e) {
            return -1;
        } finally {
            // The socket is closed on every path; a failure while closing is ignored.
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }
}
