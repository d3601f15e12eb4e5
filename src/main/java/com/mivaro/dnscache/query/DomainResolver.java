/*
 * Resolves a host to a DnsResult; LocalDomainResolver answers from the cache.
 */
package com.mivaro.dnscache.query;

import com.mivaro.dnscache.model.DnsResult;

public interface DomainResolver {
    DnsResult resolve(String host);
}
