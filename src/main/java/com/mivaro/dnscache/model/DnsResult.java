package com.mivaro.dnscache.model;

import java.util.ArrayList;

/**
 * A cached resolution of a domain: its records, ttl (s), the time it was stored (ms) and the
 * network it was resolved on.
 */
public class DnsResult {
    public String domain;
    public String ttl;
    public String updateTime;
    public String networkType;
    public ArrayList<DnsRecord> records;
}
