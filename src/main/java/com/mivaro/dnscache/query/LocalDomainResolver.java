package com.mivaro.dnscache.query;

import com.mivaro.dnscache.cache.CacheStore;
import com.mivaro.dnscache.model.DnsResult;

/**
 * Answers from the cache only; an expired or missing entry gives null.
 */
public class LocalDomainResolver implements DomainResolver {
    private final CacheStore cache;

    public LocalDomainResolver(CacheStore cache) {
        this.cache = cache;
    }

    @Override
    public DnsResult resolve(String host) {
        return cache.get(host);
    }
}
