/*
 * Orders DNS records by their round trip, read as an integer, in ascending order; a missing or
 * non-numeric rtt sorts last.
 */
package com.mivaro.dnscache.sort;

import com.mivaro.dnscache.model.DnsRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Fastest first: records by round trip, unmeasured ones after the measured.
 */
public class DefaultIpSorter implements IpSorter {

    @Override
    public void sort(ArrayList<DnsRecord> records) {
        Collections.sort(records, new Comparator<DnsRecord>() {
            @Override
            public int compare(DnsRecord a, DnsRecord b) {
                // Example: rtts "35", null and "9999" sort as 35, 9999, then null, because null
                // parses to Integer.MAX_VALUE. Equal rtts keep their order because
                // Collections.sort is stable.
                return Integer.compare(rtt(a), rtt(b));
            }
        });
    }

    @Override
    public String[] getSortedIps(ArrayList<DnsRecord> records) {
        // Sorts a copy, so the caller's list keeps its order.
        ArrayList<DnsRecord> sorted = new ArrayList<DnsRecord>(records);
        sort(sorted);
        String[] ips = new String[sorted.size()];
        for (int i = 0; i < ips.length; i++) {
            ips[i] = sorted.get(i).ip;
        }
        return ips;
    }

    private static int rtt(DnsRecord record) {
        try {
            return Integer.parseInt(record.rtt);
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }
}
