/*
 * Same signature as HttpDnsService: takes a hostname, returns the server's DnsResponse.
 */
package com.mivaro.dnscache.resolver;

import com.mivaro.dnscache.model.DnsResponse;

public interface HttpLookup {
    DnsResponse resolve(String hostname);
}
