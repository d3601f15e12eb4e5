/*
 * Sends ad monitoring pings as HTTP GETs on background threads. The static entry points split a
 * '|'-separated URL string, let VastAdMonitor keep any URL it stores for offline sending, and
 * start one thread per remaining URL. sendMonitorInBackground instead hands the whole string to
 * one thread whose run splits it. Each URL goes through requestMonitorUrl, which counts 200–299 as
 * success for the internal monitoring host and 200–399 for third-party hosts. Failures are
 * reported to AdStatsManager, and a failed third-party URL is saved through AdMonitorManager,
 * where a later successful send with retryOnFail removes it.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.monitor.AdMonitorManager;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.net.URLEncoder;

public class SendMonitorRequest extends Thread {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String url;
    private final Context context;
    /**
     * Set only by the three-argument constructor. When true, a successful third-party request
     * removes the URL from AdMonitorManager's saved failures.
     */
    private boolean retryOnFail;

    public SendMonitorRequest(String url, Context context) {
        this.url = url;
        // Keeping the application context avoids holding an Activity while the thread runs; a null
        // context stays null.
        this.context = context != null ? context.getApplicationContext() : context;
    }

    public SendMonitorRequest(String url, Context context, boolean retryOnFail) {
        this.url = url;
        this.context = context != null ? context.getApplicationContext() : context;
        this.retryOnFail = retryOnFail;
    }

    /**
     * 子线程发送监控请求，不处理结果
     *
     * @param context   上下文对象
     * @param urlsStr   监控地址，多个时以|分隔
     * @param adType    广告类型
     * @param isNested  是否为嵌套广告
     */
    public static void sendMonitor(Context context, String urlsStr, String adType, boolean isNested) {
        // If a runtime patch is installed and supports this call, the patch runs and the body is
        // skipped. Every method in this class opens with the same check.
        if (PatchProxy.proxy(new Object[]{context, urlsStr, adType, new Byte(isNested ? (byte) 1 : (byte) 0)},
            null, changeQuickRedirect, true, 34431, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(urlsStr)) {
            return;
        }

        String[] urls = splitUrls(urlsStr);

        // For example, "a|b" starts two threads. An empty piece from "a||b" is still passed to
        // handleOfflineMonitor.
        for (String url : urls) {
            // 已作为离线监控处理的地址不再发送
            boolean isStored = VastAdMonitor.handleOfflineMonitor(context, url, adType, isNested);
            if (!isStored) {
                SendMonitorRequest httpThread = new SendMonitorRequest(url, context);
                httpThread.start();
            }
        }

    }

    public static void sendMonitorWithRedirect(Context context, String urlsStr, String adType, boolean isNested, String rmurl) {
        if (PatchProxy.proxy(new Object[]{context, urlsStr, adType, new Byte(isNested ? (byte) 1 : (byte) 0), rmurl},
            null, changeQuickRedirect, true, 34432, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(urlsStr)) {
            return;
        }

        String[] urls = splitUrls(urlsStr);

        for (String url : urls) {
            // 已作为离线监控处理的地址不再发送
            boolean isStored = VastAdMonitor.handleOfflineMonitor(context, url, adType, isNested);
            if (!isStored) {
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(rmurl)) {
                    // rmurl is URL-encoded and added with '&' as one more query parameter, so "a
                    // b" becomes "&rmurl=a+b". The append is skipped when either value is empty,
                    // and it happens after the offline check, so URLs that were stored never carry
                    // it.
                    url = url + "&rmurl=" + URLEncoder.encode(rmurl);
                }
                SendMonitorRequest httpThread = new SendMonitorRequest(url, context);
                httpThread.start();
            }
        }

    }

    /**
     * 使用独立的子线程来发送请求
     *
     * @param context     上下文对象
     * @param monitorUrls 监控地址
     */
    public static void sendMonitorInBackground(Context context, String monitorUrls, boolean retryOnFail) {
        if (PatchProxy.proxy(new Object[]{context, monitorUrls, new Byte(retryOnFail ? (byte) 1 : (byte) 0)},
            null, changeQuickRedirect, true, 34433, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This path does no offline check and no splitting; run splits the string and requests
        // each URL in turn on this one thread.
        SendMonitorRequest httpThread = new SendMonitorRequest(monitorUrls, context, retryOnFail);
        httpThread.start();
    }

    public void requestMonitorUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url},
            this, changeQuickRedirect, false, 34434, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // This is an exclusive upper bound. A 302 reply therefore counts as success for a
            // third-party URL but as failure for an internal one, since 302 < 300 is false.
            int errorCodeLess400 = 400;
            if (isJpUrl(url)) {
                errorCodeLess400 = 300;
            }
            // The body runs once, so each URL gets a single attempt per call.
            for (int i = 0; i < 1; ++i) {
                BaseLocalModel httpModel = HttpUtils.httpGetForAD(this.context, url, true);
                if (httpModel != null && httpModel.getErrorCode() < errorCodeLess400 && httpModel.getErrorCode() >= 200) {
                    // Only third-party URLs sent with retryOnFail are removed from the saved
                    // failures; this class never saves internal URLs there.
                    if (!isJpUrl(url) && retryOnFail) {
                        AdMonitorManager adMonitor = new AdMonitorManager(this.context);
                        adMonitor.removeMonitor(url);
                    }
                    return;
                }

                try {
                    SNStatsPlayParams snStatsPlayParams = new SNStatsPlayParams();
                    snStatsPlayParams.setStatsAdType(2);

                    if (isJpUrl(url)) {
                        snStatsPlayParams.setEt(AdErrorEnum.REQ_JP_FAIL.getCode());
                    } else {
                        snStatsPlayParams.setEt(AdErrorEnum.REQ_THIRD_MONITOR_FAIL.getCode());
                        AdMonitorManager adMonitor = new AdMonitorManager(this.context);
                        adMonitor.saveFailedMonitor(url);
                    }

                    snStatsPlayParams.setNet_tp(NetworkUtils.getNetworkState(this.context));
                    snStatsPlayParams.setCnt(1);
                    snStatsPlayParams.setRqul(url);
                    // A null model is reported as code -1.
                    snStatsPlayParams.setRqcd(httpModel == null ? -1 : httpModel.getErrorCode());
                    // Errors while reporting are caught, so the failure log below still runs.
                    AdStatsManager.getInstance(context).reportPlayFailure(snStatsPlayParams);

                } catch (Exception e) {
                    LogUtils.error("adlog monitor: send monitor fails, try catch message:" + e.getMessage());
                }

                LogUtils.error("adlog monitor: send ad monitor fails, isThirdAdMonitor:" + !isJpUrl(url) + ", errorCode:" + (httpModel == null ? -1 : httpModel.getErrorCode()) + "， url:" + url);

            }
        } catch (Exception e) {
            LogUtils.debug("adlog: 发送第三方检测失败" + url);
            LogUtils.error(e.toString(), e);
        }
    }

    /**
     * 内部监控
     * <p>
     * 内部监控地址，200~300说明成功，其它失败
     * 外部监控地址，200~400说明成功，其它失败
     */
    private boolean isJpUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url},
            this, changeQuickRedirect, false, 34435, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Matching is by prefix only, over http or https; a null URL counts as third-party.
        return url != null && (url.startsWith("http://monitor.ads.example") || url.startsWith("https://monitor.ads.example"));
    }

    public static String[] splitUrls(String urls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urls},
            null, changeQuickRedirect, true, 34436, new Class[]{String.class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        // Null or empty input returns null, which callers must check. Both static senders reach
        // this point only with non-empty text.
        if (urls == null || urls.equals("")) {
            return null;
        }
        LogUtils.debug("devuser url:" + urls);
        // '|' is a regex metacharacter, so it is escaped to split on the literal bar. String.split
        // drops trailing empty pieces.
        String[] urlArr = urls.split("\\|");
        LogUtils.debug("devuser urls.length:" + urlArr.length);
        return urlArr;
    }


    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The emptiness check guarantees that splitUrls returns an array, so urls is never
            // null in the loop.
            if (url != null && !url.equals("")) {
                String[] urls = splitUrls(url);
                for (int i = 0; i < urls.length; ++i) {
                    String curUrl = urls[i];
                    LogUtils.debug("devuser monitor:" + i + "---" + curUrl);
                    // requestMonitorUrl catches exceptions from the request, so one failing URL
                    // does not stop the ones after it.
                    requestMonitorUrl(curUrl);
                }
            }
        } catch (Exception e) {
            LogUtils.error("发送第三方检测失败:" + e);
        }
    }
}
