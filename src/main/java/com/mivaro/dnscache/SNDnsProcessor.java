/*
 * Public entry point for apps. Init records the on/off switch and, only when it is on, initializes
 * HttpDnsManager and marks itself initialized. Every other method does nothing, or returns null,
 * unless both flags are set. Otherwise each one delegates to the HttpDnsManager singleton or, for
 * OkHttp, installs DnsNetwork on the given client.
 */
package com.mivaro.dnscache;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.internal.Internal;
import com.mivaro.dnscache.okhttp.DnsNetwork;

/********************************************************************************
 * @purpose HttpDns Processor
 ********************************************************************************/
public class SNDnsProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 外部调用 Init
     */
    public static void Init(Context context, String appkey, boolean isHttpDnsOn) {
        if (PatchProxy.proxy(new Object[]{context, appkey, new Byte(isHttpDnsOn ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 577, new Class[]{Context.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // A null context throws even when HTTP DNS is being switched off.
        if (context == null) {
            throw new RuntimeException("DNSCache Init; context can not be null!!!");
        }
        SNDnsProcessor.isHttpDnsOn = isHttpDnsOn;
        //httspdns开关
        if (!isHttpDnsOn) {
            return;
        }
        HttpDnsManager.init(context, appkey, isHttpDnsOn);
        //SNDnsProcessor初始化标识
        isSNDnsInit = true;
    }

    /**
     * HttpDns 解析IP地址，返回DomainInfo[]
     *
     * @param domain 域名
     * @return DomainInfo[]
     */
    public static DomainInfo[] getDomainServerIp(String domain) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{domain}, null, changeQuickRedirect, true, 578,
                new Class[]{String.class}, DomainInfo[].class);
        if (result.isSupported) {
            return (DomainInfo[]) result.result;
        }

        // The argument reaches HttpDnsManager.resolve as a URL; null comes back when HTTP DNS is
        // off, Init has not completed, or resolve has no usable answer.
        if (isHttpDnsOn && isSNDnsInit) {
            //调用manager 来解析域名
            return HttpDnsManager.getInstance().resolve(domain);
        } else {
            return null;
        }
    }

    /**
     * HttpDns 定时器启动
     */
    public static void onResume() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 580, new Class[0], void.class).isSupported) {
            return;
        }
        if (isHttpDnsOn && isSNDnsInit) {
            // Resume acts only after a recorded pause, and the matching pause check is deferred
            // 1500 ms by the manager.
            HttpDnsManager.getInstance().onAppResume();
        }
    }

    /**
     * HttpDns 定时器结束
     */
    public static void onPause() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 581, new Class[0], void.class).isSupported) {
            return;
        }
        if (isHttpDnsOn && isSNDnsInit) {
            HttpDnsManager.getInstance().onAppPause();
        }
    }

    /**
     * setOkHttpNetWork
     *
     * @param okHttpClient OkHttpClient
     */
    public static void setOkHttpNetWork(OkHttpClient okHttpClient) {
        if (PatchProxy.proxy(new Object[]{okHttpClient}, null, changeQuickRedirect, true, 579,
                new Class[]{OkHttpClient.class}, void.class).isSupported) {
            return;
        }
        if (okHttpClient != null && isHttpDnsOn) {
            if (isSNDnsInit) {
                // Sets this client's network lookup to DnsNetwork through OkHttp's
                // Internal.instance; nothing is installed unless Init has already completed with
                // HTTP DNS on.
                Internal.instance.setNetwork(okHttpClient, new DnsNetwork());
            }
        }
    }

    /**
     * static变量 default false
     */

    private static boolean isSNDnsInit = false;
    /**
     * Separate from HttpDnsManager.isHttpDnsOn; Init sets this one even when switching off.
     */
    private static boolean isHttpDnsOn = false;
}
