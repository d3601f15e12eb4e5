/*
 * Supplies one full-width item for a DelegateAdapter-based detail page: a WebView that loads the
 * product's detail web page for the given part number and vendor code. The RecyclerView callbacks
 * forward to createWebViewHolder and bindWebViewHolder. Creating the holder configures the WebView
 * once, including JavaScript, mixed content, cache, user agent and link handling. Each bind resets
 * the layout params and reloads the URL. Links tapped in the page are not opened by the WebView;
 * its client parses them and routes ad links to native pages or to login.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.UrlEnvironment;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.viewholder.PlainViewHolder;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.UrlBundleParser;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * 商品详情：网页楼层
 */
public class WebViewFloorAdapter extends DelegateAdapter.Adapter {


    /**
     * Consulted first by each method; when the redirect handles a call, its result is returned
     * instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String partNumber;
    private Context context;
    private String vendorCode;
    /**
     * A template for the item's params, with match-parent width and wrap-content height. It is
     * copied on each bind rather than handed out directly.
     */
    private VirtualLayoutManager.LayoutParams layoutParams;

    public WebViewFloorAdapter(Context context, String partNumber, String vendorCode) {
        this.context = context;
        this.partNumber = partNumber;
        this.vendorCode = vendorCode;
        layoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                VirtualLayoutManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21829, new Class[]{}, LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        com.alibaba.android.vlayout.layout.LinearLayoutHelper linearLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper(RecyclerView.HORIZONTAL);

        // The helper lays out this adapter's single item and adds a bottom margin of 44dp,
        // converted to pixels for the screen density.
        int size = 44;
        size = DensityUtils.dip2px(context, size);
        linearLayoutHelper.setMarginBottom(size);
        return linearLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWebViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this adapter creates only WebViewHolder instances.
        bindWebViewHolder((WebViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Exactly one item: the web page.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports view type 2, which matches the single item.
        return 2;
    }

    public WebViewHolder createWebViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21830, new Class[]{ViewGroup.class, Integer.TYPE}, WebViewHolder.class);
        if (result.isSupported) {
            return (WebViewHolder) result.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.easy_buy_good_webview_item, parent, false);
        return new WebViewHolder(view);
    }

    public void bindWebViewHolder(WebViewHolder holder, int position) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21831, new Class[]{WebViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // A new params object is copied from the template, so the item view never holds the
        // template instance itself.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));

        // The URL is rebuilt on every bind. The city code is read at bind time, and the page
        // reloads whenever the item is rebound.
        holder.webView.loadUrl(buildUrl());
    }

    private String buildUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21833, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Built from UrlEnvironment.baseUrl plus three query values: partNumber, vendorCode after
        // CommonUtil.padToTenDigits, and the city code from CommonUtil.getCurrentCityCode.
        return UrlEnvironment.baseUrl + "union-assets/web/fourthDetail/index.html?"
                + "partNumber=" + partNumber + "&vendorCode=" + CommonUtil.padToTenDigits(vendorCode) + "&cityCode=" + CommonUtil.getCurrentCityCode();
    }

    class WebViewHolder extends PlainViewHolder {


        WebView webView;
        Context context;

        public WebViewHolder(View itemView) {
            super(itemView);

            // The holder's views are looked up once. Its context is the item view's context, used
            // below for the login check and navigation.
            webView = (WebView) itemView.findViewById(R.id.test_webview);
            this.context = itemView.getContext();

            WebSettings webSettings = webView.getSettings();

            // Mixed-content mode exists only from API 21, so older versions skip it. Compatibility
            // mode lets some insecure subresources load on a secure page.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }


            webSettings.setBlockNetworkImage(false);
            webView.setBackgroundColor(0); // 设置背景色
            webView.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
            webView.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Apart from a handled PatchProxy redirect, every path returns true, so the
                    // WebView never follows a tapped link itself. Each link is either routed
                    // natively or dropped.
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 21835, new Class[]{WebView.class, String.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        // A link is acted on only when the parsed bundle is non-null and the URL
                        // text contains adTypeCode.
                        Bundle adInfo = UrlBundleParser.parse(url);
                        if (adInfo != null && url.contains("adTypeCode")) {
                            final String adTypeCode = adInfo.getString("adTypeCode");

                            // Type 3037 forwards the whole URL through homeBtnForward. A
                            // signed-out user in a SuningActivity is sent to login instead, and
                            // the link is not forwarded.
                            if (TextUtils.equals(adTypeCode, String.valueOf(3037))) {
                                if (context instanceof SuningActivity &&
                                        ! ((SuningActivity) context).getUserService().isLogin()) {
                                    new ActivityNavigator(context).goToLogin();
                                    return true;
                                }
                                PageRouterUtils.homeBtnForward(url);
                            } else {
                                // Other types also need adId in the URL; without it the link is
                                // dropped.
                                if (url.contains("adId")) {
                                    String adId = adInfo.getString("adId");
                                    PageRouterUtils.getInstance().route(0, adTypeCode, adId);
                                }
                            }
                        }
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 21836, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onPageFinished(view, url);
                }
            });

            // The app-wide user agent string applies to every page this WebView loads.
            webSettings.setUserAgentString(SuningApplication.userAgent);
            // LOAD_CACHE_ELSE_NETWORK serves cached content when present, even if expired, and
            // goes to the network only when nothing is cached.
            webSettings.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

}
