/*
 * Contract for a string-keyed DNS result cache: checked and raw lookups, listing entries due for
 * refresh, storing, converting responses, and clearing.
 */
package com.mivaro.dnscache.cache;

import com.mivaro.dnscache.model.DnsResponse;
import com.mivaro.dnscache.model.DnsResult;

import java.util.ArrayList;

public abstract interface CacheStore {
	public abstract DnsResult get(String key);

	public abstract DnsResult getRaw(String key);

	public abstract ArrayList getAll();

	public abstract void put(String key, DnsResult value);

	public abstract DnsResult convert(DnsResponse dnsResponse);

	public abstract void clear();
}
