package com.mivaro.dnscache.okhttp;

import com.mivaro.dnscache.DomainInfo;
import com.mivaro.dnscache.HttpDnsManager;
import com.mivaro.dnscache.util.DnsUtils;
import com.squareup.okhttp.internal.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * OkHttp's name lookup through HTTP DNS, falling back to the system resolver.
 */
public class DnsNetwork implements Network {

    @Override
    public InetAddress[] resolveInetAddresses(String host) throws UnknownHostException {
        DomainInfo[] infos = HttpDnsManager.getInstance().resolve("http://" + host);
        if (infos == null || infos.length == 0) {
            return Network.DEFAULT.resolveInetAddresses(host);
        }
        // The addresses keep the order of the infos HttpDnsManager returned.
        InetAddress[] addresses = new InetAddress[infos.length];
        for (int i = 0; i < infos.length; i++) {
            addresses[i] = InetAddress.getByName(DnsUtils.getHost(infos[i].url));
        }
        return addresses;
    }
}
