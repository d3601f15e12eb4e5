/*
 * Asks an HTTP DNS server for a hostname's DnsResponse.
 */
package com.mivaro.dnscache.resolver;

import com.mivaro.dnscache.model.DnsResponse;

public interface HttpDnsService {
    DnsResponse resolve(String hostname);
}
