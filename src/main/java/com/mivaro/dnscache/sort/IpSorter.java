/*
 * Orders records in place, or returns their IPs in sorted order.
 */
package com.mivaro.dnscache.sort;

import com.mivaro.dnscache.model.DnsRecord;

import java.util.ArrayList;

public interface IpSorter {
    void sort(ArrayList<DnsRecord> records);

    String[] getSortedIps(ArrayList<DnsRecord> records);
}
