package com.mivaro.dnscache.model;

/**
 * One resolved IP of a domain, its ttl and its measured round trip (ms, "9999" when unreachable).
 */
public class DnsRecord {
    public String ip;
    public String ttl;
    public String rtt;
}
