/*
 * Refreshes one domain on its own thread. It either asks the manager's HTTP DNS client for fresh
 * IPs or deep-copies the current cache entry. It then optionally re-pings and re-sorts the records
 * and stores the result in the manager's cache. Finally it drops the domain's pendingUpdates
 * entry, which lets scheduleUpdate start a new run right away.
 */
package com.mivaro.dnscache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.dnscache.model.DnsResponse;
import com.mivaro.dnscache.model.DnsResult;
import com.mivaro.dnscache.util.DnsUtils;

/********************************************************************************
 * @purpose 域名更新操作
 ********************************************************************************/
public final class DnsUpdateTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String domain;
    private final Boolean useHttpDns;
    final HttpDnsManager manager;

    DnsUpdateTask(HttpDnsManager manager, Boolean useHttpDns, String domain) {
        this.manager = manager;
        this.useHttpDns = useHttpDns;
        this.domain = domain;
    }

    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 605, new Class[0], void.class).isSupported) {
            return;
        }
        try
        {
            Thread.currentThread().setName("Get Http Dns Data");

            DnsResult result = null;
            //判断是否需要http请求
            if (useHttpDns) {
                DnsResponse response = this.manager.httpDnsClient.resolve(this.domain);

                if (response == null || response.ips == null) {
                    // Every early return, and any caught exception, leaves the pendingUpdates
                    // entry in place, so scheduleUpdate will not rerun this domain until 60 s
                    // after that entry was created.
                    return;
                }
                if (response.ips.length == 0) {
                    return;
                }
                //将response转换为DnsResult
                result = this.manager.dnsCache.convert(response);
            } else {
                // Working on a copy lets updateLatency rewrite rtt values and reorder records
                // without touching the instance getRaw returned; the cache sees the changes only
                // when put stores the copy.
                DnsResult cacheResult = this.manager.dnsCache.getRaw(this.domain);
                if (cacheResult == null || cacheResult.records == null) {
                    return;
                }
                if (cacheResult.records.size() == 0) {
                    return;
                }
                //深度copy cacheResult
                result = HttpDnsManager.copyDnsResult(cacheResult);
            }

            if (result == null || result.records == null) {
                return;
            }
            if (result.records.size() == 0) {
                return;
            }

            // 测速并重新排序IP
            if (HttpDnsManager.isRefreshEnabled) {
                this.manager.updateLatency(result);
            }

            //将DnsResult加入到cache中并移出pendingUpdate
            this.manager.dnsCache.put(result.domain, result);

            //如果此时domain正按照记录更新，则正常移出
            if (this.manager.pendingUpdates.get(this.domain) == null) {
                // The cache entry above is keyed by result.domain, taken from the converted or
                // copied result, while removal here uses the requested domain; the null check just
                // skips an entry that is already gone.
                return;
            }

            this.manager.pendingUpdates.remove(this.domain);
        } catch (Exception e) {
            DnsUtils.log("updateTask thread", e.toString());
        }
    }
}
