/*
 * Caches DNS results in memory, keyed by string, and judges freshness from each result's
 * updateTime (milliseconds) and ttl (seconds). convert turns a resolver response into a result
 * with ttl capped at 300 s. put stores it only if it has records and none is null. get hides
 * entries older than ttl plus expireSeconds, getAll lists entries within 3 s of their ttl, and
 * getRaw skips all checks. Each method first lets PatchProxy handle the call.
 */
package com.mivaro.dnscache.cache;

import android.annotation.SuppressLint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dnscache.model.DnsRecord;
import com.mivaro.dnscache.model.DnsResponse;
import com.mivaro.dnscache.model.DnsResult;
import com.mivaro.dnscache.util.DnsUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存实现
 */
public final class MemoryCache2 implements CacheStore {

	@SuppressLint("NewApi")
	public MemoryCache2() {
		initialCapacity = 8;
		loadFactor = 32;
		cache = new ConcurrentHashMap<String, DnsResult>(8, 32.0F);
	}

	/**
	 * 判断缓存是否过期
	 */
	private static boolean isExpired(DnsResult dnsResult, long expireSeconds) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dnsResult, new Long(expireSeconds)}, null, changeQuickRedirect, true, 604, new Class[]{DnsResult.class, Long.TYPE}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		// updateTime is milliseconds, so it is cut to seconds; a null or non-numeric updateTime or
		// ttl throws NumberFormatException, which callers here do not catch.
		long timestamp = Long.parseLong(dnsResult.updateTime) / 1000L;
		long ttl = Long.parseLong(dnsResult.ttl);
		long currentTime = System.currentTimeMillis() / 1000L;
		// With ttl 300 and expireSeconds 20, the entry counts as expired once more than 320 s have
		// passed since updateTime.
		boolean isExpired = currentTime - timestamp > ttl + expireSeconds;
		return isExpired;
	}
	
	/**
	 * 获取缓存
	 */
	@Override
	public final DnsResult get(String key) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 598, new Class[]{String.class}, DnsResult.class);
		if (proxyResult.isSupported) {
			return (DnsResult) proxyResult.result;
		}
		DnsResult result = (DnsResult) cache.get(key);
		if (result == null)
			return null;
		if (result != null && isExpired(result, expireSeconds)) // 处理dns缓存过期，本地缓存提前失效，可以修改失效时间
			return null;
		return result;
	}

	/**
	 * 获取已过期或即将过期的缓存
	 */
	@Override
	public final ArrayList getAll() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 600, new Class[0], ArrayList.class);
		if (proxyResult.isSupported) {
			return (ArrayList) proxyResult.result;
		}
		ArrayList<DnsResult> list = new ArrayList<DnsResult>();
		// The value is read again through get, so an entry removed meanwhile gives null and is
		// skipped.
		for(Map.Entry entry : (Set<Map.Entry>) cache.entrySet()) {
			DnsResult dnsResult = (DnsResult) cache.get(entry.getKey());
			// A margin of -3 lists an entry with ttl 300 once more than 297 s have passed, ahead
			// of when get would hide it.
			if (dnsResult != null && isExpired(dnsResult, -3L)) {
				list.add(dnsResult);
			}
		}

		return list;
	}

	/**
	 * 添加缓存
	 */
	@Override
	public final void put(String key, DnsResult value) {
		if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 603, new Class[]{String.class, DnsResult.class}, Void.TYPE).isSupported) {
			return;
		}
		// Null results and results with no records are dropped without changing the cache.
		if (value == null)
			return;
		if (value.records == null)
			return;
		if (value.records.size() <= 0)
			return;
		Iterator iterator = value.records.iterator();
		DnsRecord ips;
		// The loop reaches the store step only after every record has been checked; a null record
		// ends it without storing.
		do {
			if (!iterator.hasNext()) {
				if (cache.get(key) != null) {
					cache.remove(key);
				}
				cache.put(key, value);
				return;
			}
			ips = (DnsRecord) iterator.next();
		} while (ips != null);
	}

	@Override
	public final DnsResult getRaw(String key) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 601, new Class[]{String.class}, DnsResult.class);
		if (proxyResult.isSupported) {
			return (DnsResult) proxyResult.result;
		}
		// Returns the stored entry even if it has expired, which lets callers still use stale
		// addresses.
		return (DnsResult) cache.get(key);
	}
	/**
	 * 转换缓存
	 */
	@Override
	public final DnsResult convert(DnsResponse dnsResponse) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dnsResponse}, this, changeQuickRedirect, false, 599, new Class[]{DnsResponse.class}, DnsResult.class);
		if (proxyResult.isSupported) {
			return (DnsResult) proxyResult.result;
		}
		// A null response, null IP array or empty IP array gives null.
		if (dnsResponse == null)
			return null;
		
		if (dnsResponse.ips == null)
			return null;
		
		if (dnsResponse.ips.length == 0)
			return null;

		try {
			DnsResult result = new DnsResult();
			result.domain = dnsResponse.domain;
			result.networkType = dnsResponse.networkId;
			// Age is counted from conversion time, not from when the server answered.
			result.updateTime = String.valueOf(System.currentTimeMillis());
			result.records = new ArrayList<DnsRecord>();
			// A ttl of "600" becomes "300" and "60" stays "60"; a non-numeric ttl throws
			// NumberFormatException, which the catch turns into null.
			result.ttl = String.valueOf(Math.min(MAX_TTL, Integer.valueOf(dnsResponse.ttl).intValue()));
			// Produces one record per IP, in the response's order.
			for (DnsResponse.IpEntry ipEntry : dnsResponse.ips) {
				DnsRecord dnsRecord = new DnsRecord();
				dnsRecord.ip = ipEntry.ip;
				result.records.add(dnsRecord);
			}
			if (result.records == null)
				return null;
			if (result.records.size() == 0)
				return null;
			return result;
		} catch (Exception ex) {
			DnsUtils.log("DnsCacheManager", "convertDomainModel");
		}
		return null;
	}

	@Override
	public final void clear() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 602, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		cache.clear();
	}

	/**
	 * Static and mutable, so one change applies to every instance; get adds it to ttl before
	 * calling an entry expired.
	 */
	public static int expireSeconds = 20; // 本地缓存提前失效默认20秒
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final int MAX_TTL = 300;
	private final int initialCapacity;
	private final int loadFactor;
	@SuppressLint("NewApi")
	public ConcurrentHashMap cache;
}
