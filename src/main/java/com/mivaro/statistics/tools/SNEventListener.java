/*
 * Records the timing and metadata of OkHttp calls into an HttpInformationEntry taken from
 * HttpInfoManager, then hands that entry off to be stored and synced. Each OkHttp callback stamps
 * a wall-clock millisecond time into one field of the entry. callStart initialises the manager,
 * and the later callbacks depend on that. Every callback reads whatever entry the manager
 * currently returns, so the entry is state shared across callbacks rather than one held per Call.
 * Storage and sync run through trySyncHttpData, which is reached at callEnd, on callFailed, on a
 * status of 400 or more, and on an empty response body.
 */
package com.mivaro.statistics.tools;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.httpinfo.HttpInfoManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class SNEventListener extends EventListener {
    /**
     * Passed to every PatchProxy call in this class, so a loaded patch can redirect any of its
     * methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HttpInformationEntry getEntry() {
        // PatchProxy checks for a patch of this method; when isSupported is true, the patch's
        // result is returned and the manager is never asked.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40916, new Class[0], HttpInformationEntry.class);
        if (proxy.isSupported) {
            return (HttpInformationEntry) proxy.result;
        }
        // Callbacks call this repeatedly instead of caching the entry, so each read goes back to
        // HttpInfoManager's current entry.
        return HttpInfoManager.getInstance().currentEntry();
    }

    @Override
    public void callStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 40917, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The manager is initialised before getEntry is first used, so the later callbacks
            // find an entry. Any exception is swallowed, so super.callStart still runs.
            HttpInfoManager.init();
            getEntry().setRequestHostUrl(call.request().url().toString());
        } catch (Exception e) {
        }
        super.callStart(call);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        if (PatchProxy.proxy(new Object[]{call, domainName}, this, changeQuickRedirect, false, 40918, new Class[]{Call.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.dnsStart(call, domainName);
        // dnsStart and dnsEnd bracket the lookup in milliseconds from System.currentTimeMillis.
        getEntry().dnsStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (PatchProxy.proxy(new Object[]{call, domainName, inetAddressList}, this, changeQuickRedirect, false, 40919, new Class[]{Call.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        super.dnsEnd(call, domainName, inetAddressList);
        getEntry().dnsEnd = System.currentTimeMillis();
        // The resolved address list and the entry are handed to TimeUtils.fillDnsInfo. This calls
        // getEntry a second time instead of reusing the entry stamped just above.
        TimeUtils.fillDnsInfo(inetAddressList, getEntry());
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (PatchProxy.proxy(new Object[]{call, inetSocketAddress, proxy}, this, changeQuickRedirect, false, 40920, new Class[]{Call.class, InetSocketAddress.class, Proxy.class}, Void.TYPE).isSupported) {
            return;
        }
        super.connectStart(call, inetSocketAddress, proxy);
        getEntry().connectStart = System.currentTimeMillis();
    }

    @Override
    public void secureConnectStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 40921, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        super.secureConnectStart(call);
        // OkHttp fires the secure-connect events only for TLS connections, so for plain HTTP these
        // two fields are not stamped by this listener.
        getEntry().secureConnStart = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (PatchProxy.proxy(new Object[]{call, handshake}, this, changeQuickRedirect, false, 40922, new Class[]{Call.class, Handshake.class}, Void.TYPE).isSupported) {
            return;
        }
        super.secureConnectEnd(call, handshake);
        getEntry().secureConnEnd = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (PatchProxy.proxy(new Object[]{call, inetSocketAddress, proxy, protocol}, this, changeQuickRedirect, false, 40923, new Class[]{Call.class, InetSocketAddress.class, Proxy.class, Protocol.class}, Void.TYPE).isSupported) {
            return;
        }
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        getEntry().connectEnd = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 40924, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        super.requestHeadersStart(call);
        getEntry().sendStart = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (PatchProxy.proxy(new Object[]{call, request}, this, changeQuickRedirect, false, 40925, new Class[]{Call.class, Request.class}, Void.TYPE).isSupported) {
            return;
        }
        // r starts as the original request and is replaced by the rebuilt copies below. The copy
        // that finally results is what is recorded and passed to super.
        Request r = request;
        try {
            HttpInformationEntry entry = getEntry();
            // The header name comes from the entry itself. When the request carries that header,
            // its value becomes the page URL and the header is stripped from r. When the header is
            // absent or empty, setPageInfo fills the page data instead.
            String url = request.header((entry.getSN_page_source()));
            if (TextUtils.isEmpty(url)) {
                entry.setPageInfo();
            } else {
                entry.setPageUrl(url);
                r = request.newBuilder().removeHeader(entry.getSN_page_source()).build();
            }
            // Adds the trace id and trace type headers, with both keys and values taken from the
            // entry. OkHttp fires this event after the request headers have been written.
            r = r.newBuilder().addHeader(getEntry().getHiro_trace_id_key(), getEntry().getHiro_trace_id())
                    .addHeader(entry.getHiro_trace_type_key(), entry.getHiro_trace_type()).build();

            try {
                entry.setRequestHead(Collections.singletonList(r.headers()).toString());
                // sendEnd and firstPkgStart are stamped here so that a request without a body
                // still has them. requestBodyEnd overwrites both when a body is sent.
                entry.sendEnd = System.currentTimeMillis();
                entry.firstPkgStart = System.currentTimeMillis();
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        // If anything above throws, r may still be the original request, and that is what super
        // receives.
        super.requestHeadersEnd(call, r);
    }


    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (PatchProxy.proxy(new Object[]{call, byteCount}, this, changeQuickRedirect, false, 40926, new Class[]{Call.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.requestBodyEnd(call, byteCount);
        getEntry().sendEnd = System.currentTimeMillis();
        getEntry().firstPkgStart = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 40927, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        super.responseHeadersStart(call);
        // The response-headers phase is bracketed by remainingPkgStart here and firstPkgEnd in
        // responseHeadersEnd.
        getEntry().remainingPkgStart = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 40928, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
            return;
        }
        // super runs first. Failures while recording are swallowed, so they never reach OkHttp.
        super.responseHeadersEnd(call, response);
        try {
            getEntry().setFirstPkgEnd(System.currentTimeMillis());
            getEntry().setStatusCode(String.valueOf(response.code()));
            // Flattens the header block onto one line. For example, "[A: 1\nB: 2\n]" becomes "[A:
            // 1;B: 2;]", and any "|" becomes a space.
            getEntry().setResponseHead(Collections.singletonList(response.headers()).toString().replace("|", " ").replace("\n", ";"));

            // A status such as 404 syncs at once. callEnd later calls trySyncHttpData again for
            // the same call.
            if (response.code() >= 400) {
                trySyncHttpData(call);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (PatchProxy.proxy(new Object[]{call, byteCount}, this, changeQuickRedirect, false, 40929, new Class[]{Call.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.responseBodyEnd(call, byteCount);
        // Only the last three callbacks check isDisabled; the earlier ones stamp the entry
        // regardless.
        if (HttpInfoManager.isDisabled()) return;
        getEntry().remainingPkgEnd = System.currentTimeMillis();
        getEntry().setResponseLength(String.valueOf(byteCount));
        // A zero-length body triggers a sync here, before callEnd syncs again.
        if (byteCount == 0) {
            trySyncHttpData(call);
        }
    }

    @Override
    public void callEnd(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 40930, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        super.callEnd(call);
        if (HttpInfoManager.isDisabled()) return;
        this.trySyncHttpData(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        if (PatchProxy.proxy(new Object[]{call, ioe}, this, changeQuickRedirect, false, 40931, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
            return;
        }
        super.callFailed(call, ioe);
        if (HttpInfoManager.isDisabled()) return;
        // The IOException details are written into the entry before it is synced.
        TimeUtils.fillErrorInfo(getEntry(), ioe);
        trySyncHttpData(call);
    }

    /**
     * Shared end step for every sync trigger: it logs the entry, then calls store before sync on
     * the manager.
     */
    private void trySyncHttpData(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 40932, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        HttpInformationEntry entry = getEntry();
        // Falls back to the call's URL when callStart's guarded attempt left the host URL empty.
        if (TextUtils.isEmpty(entry.getRequestHostUrl())) {
            getEntry().setRequestHostUrl(call.request().url().toString());
        }
        StatisticsLog.logDebugMessage("HttpInfo: " + entry.toString());
        HttpInfoManager.getInstance().store();
        HttpInfoManager.getInstance().sync();
    }
}
