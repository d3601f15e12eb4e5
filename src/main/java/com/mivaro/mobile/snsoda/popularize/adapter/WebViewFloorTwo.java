/*
 * Behaves like WebViewFloor: it renders one web page as a floor in a floor-based list.
 * createViewHolder inflates the row and calls initWebView, which configures the web view, sets a
 * client that takes over every link, and loads the PicUrlBean URL passed to the constructor. Since
 * bindViewHolder is empty, each created holder loads its page once. Link taps turn into native
 * routing or a login prompt instead of in-page navigation. releaseWebView disposes of the most
 * recently created web view and has to be called by the owner.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.UrlBundleParser;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class WebViewFloorTwo extends BaseFloorCell<BaseBean> {

    /**
     * Every PatchProxy guard in this class reads it; a supported result makes the method return
     * immediately.
     */
    public static ChangeQuickRedirect patchRedirect;

    private int floorIndex;//第几楼
    /**
     * Hold only the newest web view and holder; if createViewHolder runs again they are
     * overwritten, and releaseWebView can then reach only the newer web view.
     */
    private WebView webView;
    private FloorViewHolder currentHolder;
    /**
     * Same object handed to super, stored as a PicUrlBean so its url is readable without casting.
     */
    private PicUrlBean data4;
    private LinearLayout webContainer;

    public WebViewFloorTwo(FloorAdapter<BaseFloorCell> floorAdapter, SuningActivity activity, PicUrlBean data, int floorIndex) {
        super(data);
        this.floorAdapter = floorAdapter;
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.data4 = data;
    }


    @Override
    public int getViewType() {
        // A floorIndex of 3 yields view type 3000, so distinct floor indexes yield distinct view
        // types.
        return floorIndex * 1000;
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 21804, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (FloorViewHolder) proxyResult.result;
        }
        // currentHolder is assigned before initWebView looks up views in it; activity and
        // floorAdapter are inherited fields filled in by the constructor.
        currentHolder = new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_webview_item, parent, false));
        initWebView(currentHolder);
        return currentHolder;
    }

    @Override
    public void onRefresh3() {
    }

    private void initWebView(FloorViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, patchRedirect, false, 21805, new Class[]{FloorViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Minimum height is element 1 of getScreenSize less 99dp; with 1920 and 99dp = 297 px, the
        // row stays at least 1623 px tall while the page is empty.
        viewHolder.itemView.setMinimumHeight(DensityUtils.getScreenSize((Context) activity)[1] - DensityUtils.dip2px(activity, 99.0F));
        webView = (WebView) viewHolder.findView(R.id.test_webview);
        webContainer = (LinearLayout) viewHolder.findView(R.id.webview_container);
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(2);
        }
        webSettings.setBlockNetworkImage(false);
        // A zero alpha makes the background see-through until page content is drawn.
        webView.setBackgroundColor(0x00000000);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        //js支持
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url}, this, patchRedirect, false, 21807, new Class[]{WebView.class, String.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = UrlBundleParser.parse(url);
                    // The tap is ignored unless the URL parses into a bundle and its text contains
                    // adTypeCode.
                    if (bundle != null && url.contains("adTypeCode")) {
                        String adTypeCode = bundle.getString("adTypeCode");
                        // String comparison, so a null adTypeCode from the bundle lands in the
                        // else branch.
                        if (TextUtils.equals(adTypeCode, String.valueOf(3037))) {
                            // Without a login, the user goes to the login screen and the URL is
                            // not forwarded; with one, homeBtnForward gets the full URL.
                            if (activity instanceof SuningActivity && !((SuningActivity) activity).getUserService().isLogin()) {
                                ActivityNavigator navigator = new ActivityNavigator(activity);
                                navigator.goToLogin();
                                return true;
                            }
                            PageRouterUtils.homeBtnForward(url);
                        } else {
                            // For any other code, routing happens only if the URL text contains
                            // adId, using the type code and adId from the bundle.
                            if (url.contains("adId")) {
                                String adId = bundle.getString("adId");
                                PageRouterUtils.getInstance().route(0, adTypeCode, adId);
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.proxy(new Object[]{view, url}, this, patchRedirect, false, 21808, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPageFinished(view, url);
            }
        });
        webSettings.setUserAgentString(SuningApplication.userAgent);
        webSettings.setCacheMode(1);
        // With a null or empty url, no page is loaded.
        if (!TextUtils.isEmpty(data4.url)) {
            webView.loadUrl(data4.url);
        }
    }


    @Override
    public void getItemView() {

    }


    /**
     * Removes the container's children, then clears history and cache, loads about:blank and
     * destroys the web view. Nulling webView makes a second call skip that block.
     */
    public void releaseWebView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21806, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != webContainer) {
            webContainer.removeAllViews();
        }
        if (null != webView) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }

}
