package com.mivaro.dnscache.model;

/**
 * The HTTP DNS server's answer for one domain.
 */
public class DnsResponse {
    public String domain;
    public String ttl;
    public String networkId;
    public String deviceIp;
    public String deviceNetworkId;
    public IpEntry[] ips;

    public static class IpEntry {
        public String ip;
    }
}
