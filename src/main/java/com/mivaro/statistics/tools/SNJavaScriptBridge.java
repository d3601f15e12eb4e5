/*
 * Receives performance and error reports pushed from a web page's JavaScript, through methods
 * exposed to both the platform WebView and the UC WebView, and groups the reports by page id. Page
 * records, resource records and sampled ajax records wait in three per-instance maps until the
 * page calls onSaveResult. That call bundles what was collected for the id into a WebViewInfo,
 * removes the matching map entries and queues the bundle in SNInstrumentation's shared list. Ajax
 * errors and JS errors go straight into shared SNInstrumentation lists. Each shared list, once
 * past its threshold, sends a message to StatisticsService's handler. The three maps are plain
 * HashMaps used without a lock, while the shared lists are locked on themselves.
 */
package com.mivaro.statistics.tools;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.statistics.beans.AjaxData;
import com.mivaro.statistics.beans.JsErrorData;
import com.mivaro.statistics.beans.ResourceData;
import com.mivaro.statistics.beans.WebPageData;
import com.mivaro.statistics.beans.WebViewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SNJavaScriptBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copied into every record this bridge creates.
     */
    private final String appKey;
    /**
     * All three maps are keyed by page id and emptied per id only in onSaveResult.
     */
    private HashMap<String, WebPageData> pageDataMap = new HashMap();
    private HashMap<String, ArrayList<AjaxData>> ajaxDataMap = new HashMap();
    private HashMap<String, ArrayList<ResourceData>> resourceDataMap = new HashMap();

    public SNJavaScriptBridge(String s) {
        this.appKey = s;
    }

    @com.uc.webview.export.JavascriptInterface
    @JavascriptInterface
    public void onPushPageData(String pageId, String pageUrl, String pageData) {
        if (PatchProxy.proxy(new Object[]{pageId, pageUrl, pageData}, this, changeQuickRedirect, false, 40970, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (TextUtils.isEmpty(pageData) || TextUtils.isEmpty(pageId)) {
            return;
        } else {
            WebPageData data = new WebPageData();
            data.setTimestamp(TimeUtils.now());
            data.setPageUrl(pageUrl);
            data.setPageId(pageId);
            data.setAppKey(this.appKey);
            data.setData(pageData);
            // put replaces any earlier record with the same pageId, so only the latest page push
            // survives until onSaveResult.
            this.pageDataMap.put(pageId, data);
            logDebug("wv_page_data: " + data);
        }
    }

    @com.uc.webview.export.JavascriptInterface
    @JavascriptInterface
    public void onPushResData(String pageId, String pageUrl, String resData) {
        if (PatchProxy.proxy(new Object[]{pageId, pageUrl, resData}, this, changeQuickRedirect, false, 40971, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (TextUtils.isEmpty(resData) || TextUtils.isEmpty(pageId)) {
            return;
        } else {
            // One timestamp is shared by every resource record split from this push.
            String timeStamp = TimeUtils.now();
            // Splits on the literal delimiter "$^$", which the regex escapes. "a$^$b" yields two
            // records, "a" and "b". String.split drops trailing empty pieces, so "a$^$" yields one
            // record.
            String[] resourceSplit = resData.split("\\$\\^\\$");
            ArrayList dataList = new ArrayList();
            for(int data = 0; data < resourceSplit.length; ++data) {
                ResourceData i = new ResourceData();
                i.setTimestamp(timeStamp);
                i.setPageUrl(pageUrl);
                i.setAppKey(this.appKey);
                i.setPageId(pageId);
                i.setData(resourceSplit[data]);
                dataList.add(i);
            }
            // Repeated pushes for the same page append to the existing list instead of replacing
            // it.
            if (this.resourceDataMap.get(pageId) == null) {
                this.resourceDataMap.put(pageId, dataList);
            } else {
                this.resourceDataMap.get(pageId).addAll(dataList);
            }
            StatisticsLog.logDebugMessage("wv_res_data size: " + dataList.size());
        }

    }

    @com.uc.webview.export.JavascriptInterface
    @JavascriptInterface
    public void onPushAjaxData(String pageId, String pageUrl, String ajaxData, boolean isSamping) {
        if (PatchProxy.proxy(new Object[]{pageId, pageUrl, ajaxData, isSamping ? (byte)1 : (byte)0}, this, changeQuickRedirect, false, 40972, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        } else if (TextUtils.isEmpty(ajaxData) || TextUtils.isEmpty(pageId)) {
            return;
        } else {
            AjaxData ajaxProtocolData = new AjaxData();
            ajaxProtocolData.setTimestamp(TimeUtils.now());
            ajaxProtocolData.setPageUrl(pageUrl);
            ajaxProtocolData.setPageId(pageId);
            ajaxProtocolData.setAppKey(this.appKey);
            ajaxProtocolData.setData(ajaxData);
            StatisticsLog.logErrorMessage("timingData" + ajaxData);
            StatisticsLog.logDebugMessage("ajaxData isSampling >>>== " + isSamping);
            // Only sampled ajax records are kept for the page bundle, but every record, sampled or
            // not, goes through the error check below.
            if (isSamping) {
                if (this.ajaxDataMap.get(pageId) == null) {
                    this.ajaxDataMap.put(pageId, new ArrayList<>());
                }

                this.ajaxDataMap.get(pageId).add(ajaxProtocolData);
            }

            try {
                // A status that Integer.valueOf cannot parse throws; the catch logs the raw value
                // and the record skips the error list.
                int statusCode = Integer.valueOf(ajaxProtocolData.getHttpStatusCode());
                // With the config switch on, any status below 200 or at 400 and above counts as an
                // error. For example, 404, 0 and 101 are all added.
                if (StatisticsService.getInstance().getConfig().isAjaxErrorEnabled() && (statusCode >= 400 || statusCode < 200)) {
                    synchronized (SNInstrumentation.mAjaxErrorData) {
                        SNInstrumentation.mAjaxErrorData.add(ajaxProtocolData);
                        // The 51st entry sends message 48, and every further add sends it again
                        // while the list stays above 50.
                        if (SNInstrumentation.mAjaxErrorData.size() > 50) {
                            StatisticsService.getInstance().getHandler().sendEmptyMessage(48);
                        }

                        StatisticsLog.logDebugMessage("mAjaxErrorData.size() ==" + SNInstrumentation.mAjaxErrorData.size());
                    }
                }
            } catch (Exception e) {
                StatisticsLog.logDebugMessage("ajaxData.getHttpStatusCode() >>> " + ajaxProtocolData.getHttpStatusCode());
            }

            StatisticsLog.logDebugMessage("wv_ajax_data: " + ajaxProtocolData);
        }

    }

    @com.uc.webview.export.JavascriptInterface
    @JavascriptInterface
    public void onSaveResult(String pageId) {
        if (PatchProxy.proxy(new Object[]{pageId}, this, changeQuickRedirect, false, 40973, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        } else if (TextUtils.isEmpty(pageId)) {
            return;
        } else {
            WebPageData pageData = this.pageDataMap.get(pageId);
            // Without page data, nothing is bundled, and this id's resource and ajax lists stay in
            // their maps.
            if (pageData == null) {
                return;
            }
            WebViewInfo info = new WebViewInfo();
            info.setPageData(pageData);
            this.pageDataMap.remove(pageId);
            ArrayList dataItems = this.resourceDataMap.get(pageId);
            // Empty lists are not attached to the bundle and stay in the map.
            if (dataItems != null && dataItems.size() > 0) {
                info.setResourceDataList(dataItems);
                this.resourceDataMap.remove(pageId);
            }

            List dataItems1 = this.ajaxDataMap.get(pageId);
            if (dataItems1 != null && dataItems1.size() > 0) {
                info.setAjaxDataList(dataItems1);
                this.ajaxDataMap.remove(pageId);
            }

            synchronized(SNInstrumentation.mWebViewInfoList) {
                SNInstrumentation.mWebViewInfoList.add(info);
                int size = SNInstrumentation.mWebViewInfoList.size();
                int dataSize = 0;

                // Sums getDataSize over every queued bundle, not only the new one. For example,
                // sizes 60, 50 and 45 total 155, which passes 150 and sends message 2.
                for(int i = 0; i < size; ++i) {
                    dataSize += SNInstrumentation.mWebViewInfoList.get(i).getDataSize();
                }

                if (dataSize > 150) {
                    StatisticsService.getInstance().getHandler().sendEmptyMessage(2);
                }
            }

        }
    }

    @com.uc.webview.export.JavascriptInterface
    @JavascriptInterface
    public void onCollectJsError(String pageId, String pageUrl, String userAgent, String errSrc, String msg, String errAgrs, String host) {
        if (PatchProxy.proxy(new Object[]{pageId, pageUrl, userAgent, errSrc, msg, errAgrs, host}, this, changeQuickRedirect, false, 40974, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (TextUtils.isEmpty(pageId)) {
            return;
        } else {
            JsErrorData data = new JsErrorData(TimeUtils.now(), errAgrs, pageId, this.appKey, pageUrl, errSrc, msg, userAgent, host);
            this.logDebug("wv_jserror: " + data);
            synchronized(SNInstrumentation.mJsErrorList) {
                SNInstrumentation.mJsErrorList.add(data);
                // The 101st queued JS error sends message 3, and so does each add after it while
                // the list stays above 100.
                if (SNInstrumentation.mJsErrorList.size() > 100) {
                    StatisticsService.getInstance().getHandler().sendEmptyMessage(3);
                }
            }
        }
    }

    @com.uc.webview.export.JavascriptInterface
    @JavascriptInterface
    public void logDebug(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 40975, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsLog.logDebugMessage(content);
    }
}
