/*
 * Turns resolved IPs into connection targets. fromIps builds one DomainInfo per IP, in the given
 * order. Each url is the request URL with its host replaced by that IP through
 * DnsUtils.replaceHost, while host keeps the original hostname.
 */
package com.mivaro.dnscache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dnscache.util.DnsUtils;

/********************************************************************************
 * @purpose 域名缓存IP信息
 * @usage 引用SNDnsProcessor
 ********************************************************************************/
public class DomainInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private DomainInfo(String id, String url, String host) {
        this.id = id;
        this.url = url;
        this.host = host;
    }

    /**
     *  输入：ip列表
     *  输出：DomainInfo[]
     */
    public static DomainInfo[] fromIps(String[] ips, String url, String host) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ips, url, host}, null, changeQuickRedirect, true, 576,
                new Class[]{String[].class, String.class, String.class}, DomainInfo[].class);
        if (result.isSupported) {
            return (DomainInfo[]) result.result;
        }
        // The array matches ips in length and order, so an empty ips gives an empty array; fromIps
        // sets every id to the empty string.
        DomainInfo[] domainInfos = new DomainInfo[ips.length];
        for (int i = 0; i < ips.length; i++) {
            String ip = ips[i];
            String newurl = DnsUtils.replaceHost(url,host,ip);
            domainInfos[i] = new DomainInfo("",newurl,host);
        }

        return domainInfos;
    }

    public String id = null;
    public String url = null;
    public String host = "";
}
