/*
 * Hosts a transparent web view inside a FrameLayout so web content can be overlaid on the page
 * behind it. Every constructor calls initView, which builds a root layout holding the web view and
 * registers this view as the web view's plugin interface. Callers then use loadUrl to show content
 * and destroyWebView to release it. Of the interface callbacks, finishSelf destroys the web view
 * and setLoadingProgress writes a log line; the rest do nothing or return false or null.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.statistics.tools.SNUcInstrument;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMH5View extends FrameLayout implements View.OnClickListener, SNPluginInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Created in initView by every constructor; loadUrl and destroyWebView check it for null
     * before use.
     */
    private BusyWebView webView;

    public DMH5View(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DMH5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    /**
     * 功    能：init
     */
    private void initView() {
        // When PatchProxy reports the call as supported by a redirect, the method returns without
        // running its own body; every method guarded this way in these files follows the same
        // rule.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears any existing children so that the view ends up with exactly one child, the root
        // layout.
        removeAllViews();
        FrameLayout mRootLayout = new FrameLayout(context);
        mRootLayout.setBackgroundColor(Color.TRANSPARENT);

        webView = new BusyWebView(context);
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        webView.setFadingEdgeLength(0);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);//设置webview加载时映的背景色，透明
        // Web view callbacks are delivered to the SNPluginInterface methods of this view from here
        // on.
        webView.setPluginInterface(this);
        webView.getSettings().setSupportZoom(false);


        FrameLayout.LayoutParams webLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootLayout.addView(webView, webLp);
        addView(mRootLayout);
    }

    public void destroyWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (webView != null) {
            // The teardown steps run in order; the first exception skips the steps after it and is
            // only logged, under the tag HomeH5AnimationView.
            try {
                SNUcInstrument.quitWebView(webView);
                webView.handleDestroy();
                ((ViewGroup) (webView.getParent())).removeAllViews();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                SuningLog.e("HomeH5AnimationView", e);
            }
        }
    }

    public void loadUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 18801, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either value is ignored and nothing
        // is loaded.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrlIns(url);
        }

    }

    /**
     * From here on, each interface callback except finishSelf and setLoadingProgress has an empty
     * body or returns a fixed false or null.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showTitleFromJsonStr(JSONObject jsonObject) {

    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public void setIsShotCut(boolean isShotCut) {

    }

    @Override
    public boolean isShortCut() {
        return false;
    }

    @Override
    public void setSmarketFlag(boolean smarketFlag) {

    }

    @Override
    public void enableTitleShow(boolean enable) {

    }

    @Override
    public void enablePullRefresh(boolean enable) {

    }

    @Override
    public void setMenuButtonList(JSONArray allJSectionSource) {

    }

    @Override
    public void setShareInfoStr(String shareInfo) {

    }

    @Override
    public void callCustomBlock(String methodName) {

    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    @Override
    public void finishSelf() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A finish request from the web content tears down only the web view; nothing else is
        // closed.
        destroyWebView();
    }

    @Override
    public void setSATitle(String title) {

    }

    @Override
    public boolean isNotClose() {
        return false;
    }

    @Override
    public void setLoadingProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 18804, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Progress is written to the log and not shown anywhere.
        SuningLog.i("DMH5View", "---setLoadingProgress--" + progress);
    }

    @Override
    public boolean onWebviewBackKeyPressed() {
        return false;
    }
}
