/*
 * Hosts one web page inside the app. onCreate reads the launch extras, sets up the title bar, the
 * web view and its settings, then loads the start URL by GET or POST, or holds it back when
 * offline. The class is also the SNPluginInterface that the web view calls back into for titles,
 * menus, progress, back handling and share data. Page scripts reach native code through two
 * JavaScript bridges, and native code answers by running javascript: URLs. Share data read from
 * the page is kept in shareInfo and the two share flags, which set whether the default menu gets a
 * share entry. File-chooser and picture results come back through onActivityResult and go either
 * to the web view's callbacks or to an upload thread.
 */
package com.mivaro.mobile.snsoda.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.mine.task.BindPhoneRequest;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.EventTypes;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.webview.plugins.Share;
import com.mivaro.mobile.snsoda.webview.utils.WebMenuManager;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.SNWebViewClient;
import com.mivaro.mobile.ucwv.SuningWebView;
import com.mivaro.mobile.ucwv.model.UFile;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.ucwv.ui.PluginExposeManager;
import com.mivaro.mobile.ucwv.ui.title.MenuManager;
import com.mivaro.mobile.ucwv.ui.title.ShareInfo;
import com.mivaro.mobile.ucwv.ui.title.TitleInfo;
import com.mivaro.mobile.ucwv.ui.title.WebviewTitleBar;
import com.mivaro.mobile.ucwv.utils.UploadUtils;
import com.mivaro.mobile.ucwv.utils.Utils;
import com.mivaro.mobile.ucwv.view.SelectPicture;
import com.mivaro.mobile.ucwv.view.ptr.PullToRefreshWebview;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.PraisedEvent;
import com.mivaro.service.ebuy.service.base.event.WebViewEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.mivaro.statistics.tools.SNUcInstrument;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCCore;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate creates the web view, the title bar and menuManager, so methods that use them rely on
 * onCreate having reached that point; after that, plugin callbacks, bridges and click handlers
 * change the fields.
 */
public class WebViewActivity extends SuningActivity implements SNPluginInterface {

    /**
     * Passed to each PatchProxy.proxy guard in this class and its inner classes. When the returned
     * result reports isSupported, the guarded method returns at once, handing back result.result
     * if it has a return value, and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String TAG = "WebViewActivity";

    private WebviewTitleBar titleBar;
    private PullToRefreshWebview refreshWebView;
    protected BusyWebView webView;
    /**
     * Starts as the 'background' extra. Each menu tap overwrites it with the web view's current
     * URL, and the share bridges and setShareInfoStr use it as the share link when the page gives
     * none.
     */
    public String url = "";
    /**
     * Refreshed from the web view on each menu tap; setShareInfoStr uses it when the share string
     * has no usable title.
     */
    public String webTitle = "";
    /**
     * POST body; loadPage sends it as UTF-8 bytes, and only when isPost is true.
     */
    protected String param = "";
    private boolean shortCut = false;
    private boolean isShowTitle = true;
    private String activityName;
    private boolean isPost = false;
    private boolean hideMenu = false;
    /**
     * Message indicator state. onMessageUpdate sets it, and each menu tap passes it to
     * menuManager.showMenu.
     */
    private boolean hasMessageDot = false;
    private String messageText = "";
    private boolean hasMessageNum = false;
    private String pageSource;
    /**
     * One-shot statistics title: setSATitle stores it, and getStatisticsTitle returns it and
     * clears it, so later calls fall back to the web view's own statistic title.
     */
    private String statisticsTitle;
    /**
     * setLayerPageName stores it padded to seven '-'-separated parts, and getPageStatisticsData
     * attaches it to the page statistics.
     */
    private String layerPageName;
    //标志Activity finish时是否需要清除任务栈顶的activity
    private boolean clearTop;
    private ProgressBar progressBar;
    //是否在点击关闭、返回后保留当前窗口
    private boolean keepOpen = false;
    private String backActivityName;
    private LinearLayout headerLayout;
    //区分小苏铺webview和主站的webview，点击关闭按钮时需要区分
    private boolean isToHome = false;
    /**
     * Output path for the picked picture. It is set in the 1014/1015 result branch and read when
     * request 241 returns, so until then the 241 branch does nothing.
     */
    private String picturePath;
    //判断分享方式，分别为苏宁和其他分享
    private boolean hasSuningShare = false;
    private boolean hasOtherShare = false;
    private ConnectivityManager connectivityManager;
    /**
     * Where a picture result is uploaded. When it is empty, the result goes to
     * handlePendingPicture together with the pending fields instead.
     */
    public String uploadTarget;
    /**
     * Share data filled by the ShareJsBridge callbacks. Each menu tap hands it to the menu once
     * either share flag is set.
     */
    private ShareInfo shareInfo = new ShareInfo();
    /**
     * Passed unchanged to handlePendingPicture together with picturePath when request 241 returns
     * and uploadTarget is empty.
     */
    public String pendingKey;
    public int pendingCode;
    public String pendingValue;
    //选择图片
    public SelectPicture selectPicture;
    /**
     * Set through setSmarketFlag and reset to false in onResume.
     */
    private boolean smarketFlag;
    /**
     * Holds the page's full-screen video view from onShowCustomView until onHideCustomView.
     */
    private FrameLayout fullScreenContainer;
    /**
     * WebMenuManager that receives every menu list and share info built here. It stays null until
     * onCreate creates it after the web view is set up.
     */
    private MenuManager menuManager;

    /**
     * Runs in a fixed order. The core parameter and the theme are applied before setContentView
     * inflates the layout. readIntentParams fills url, keepOpen, isToHome and hideMenu before
     * initTitleBarListeners and the empty-URL check use them. The start page is requested before
     * the JavaScript bridges and the custom client are attached. With an empty url, finishSelf is
     * called and the method returns before any web view setup.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 25809, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setSatelliteMenuVisible(false);
        // A switch value of '0', which is also the default when the switch is absent, selects
        // swv=true; any other value selects swv=false.
        if ("0".equals(SwitchManager.getInstance(this).getSwitchValue("CIFUSeUCWeb6", "0"))) {
            UCCore.setParam("swv=true");
        } else {
            UCCore.setParam("swv=false");
        }
        // With the transparent extra set, the root, the refresh view and its inner content view
        // all get color 0, which is alpha 0, so what lies behind the activity shows through.
        boolean isAgentConfigChanged = this.getIntent().getBooleanExtra("bg_color_transparent", false);
        if (isAgentConfigChanged) {
            setTheme(R.style.TransNoTitleBar);

        } else {
            //使用无标题主题
            setTheme(android.R.style.Theme_NoTitleBar);
        }
        setContentView(R.layout.activity_webview_uc);
        if (isAgentConfigChanged) {
            findViewById(R.id.layout_webview_root).setBackgroundColor(0);
            findViewById(R.id.webview).setBackgroundColor(0);
            // The refresh container's content view is the web view itself, so it needs its own
            // transparent background as well.
            View contentView = ((PullBaseView) findViewById(R.id.webview)).getContentView();
            contentView.setBackgroundColor(0);
        }
        titleBar = (WebviewTitleBar) findViewById(R.id.webview_title_bar);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        fullScreenContainer = (FrameLayout) findViewById(R.id.fl_video_full_screen);
        this.readIntentParams();
        this.initTitleBarListeners();
        // Registered before the empty-URL check, so the receiver is in place on every path past
        // this point; onDestroy unregisters it.
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(connectivityReceiver, connectivityFilter);
        if (TextUtils.isEmpty(url)) {
            finishSelf();
            return;
        }
        // When url carries both markers, the page is not shown: a toast appears, home opens, and
        // the activity ends through finish() directly, so keepOpen does not apply here.
        if (url != null && url.contains("mapp.mivaro.com/a.php") && url.contains("pack=com.mivaro.mobile.ebuy")) {
            // 提示客户端已经打开
            displayToast(R.string.act_webview_ebuy_already_open);
            // 跳转到首页
            ActivityNavigator navigator = new ActivityNavigator(this);
            navigator.goToHome();
            this.finish();
            return;
        }
        // Title-bar visibility is decided from the start URL before the web view is configured.
        applyTitleVisibility(url);

        headerLayout = (LinearLayout) findViewById(R.id.header);

        refreshWebView = (PullToRefreshWebview) findViewById(R.id.webview);
        // Pull-to-refresh is off unless the launch intent asks for it; the page can change it
        // later through enablePullRefresh.
        boolean enablePullRefresh = this.getIntent().getBooleanExtra("webview_enable_pull_refresh", false);
        refreshWebView.setPullRefreshEnabled(enablePullRefresh);
        webView = refreshWebView.getContentView();
        webView.setPageTitle(activityName);
        webView.setPageSource(pageSource);
        webView.setClearTop(clearTop);
        // With this activity as plugin interface, the web view calls the SNPluginInterface methods
        // below, such as showTitle, setMenuButtonList and onWebviewBackKeyPressed.
        webView.setPluginInterface(this);
        PluginExposeManager.newInstance().registerPlugin("Share", Share.class);
        //5.0 以上版本允许加载混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(0);
        }
        //禁止 file 协议跨域访问，不保存密码
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setSavePassword(false);

        menuManager = new WebMenuManager(this, webView);

        // 'wapfinish80' equal to '1' turns setEnableFinishWhen80Percent on; an absent switch or
        // any other value leaves it off.
        if ("1".equals(SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("wapfinish80", "0"))) {
            webView.setEnableFinishWhen80Percent(true);
        } else {
            webView.setEnableFinishWhen80Percent(false);
        }
        //来源应用的回流入口
        String backurl = this.getIntent().getStringExtra("backurl");
        // Only a non-blank backurl reaches showFlowBanner, which can still leave the banner hidden
        // when no app name can be found.
        if (backurl != null && !TextUtils.isEmpty(backurl.trim())) {
            this.showFlowBanner(backurl);
        }
        // The start URL is recorded first. It is cleared only after an immediate load, so when
        // offline it stays set and only the progress bar moves, to 15.
        webView.setFirstLoadUrl(url);
        if (SuningApplication.getInstance().getNetConnectService().isNetworkAvailable()) {
            this.loadPage(isPost, url, param == null ? "" : param);
            webView.setFirstLoadUrl("");
        } else {
            this.setLoadingProgress(15);
        }

        // Both message indicators start hidden; onMessageUpdate decides whether they appear.
        titleBar.setURNumVisibility(View.INVISIBLE, "");
        titleBar.setURVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages reach PinGouJsBridge as window.pgunionJsBridge and ShareJsBridge as
        // window.shareJsBridge.
        webView.addJavascriptInterface(new PinGouJsBridge(), "pgunionJsBridge");
        webView.addJavascriptInterface(new ShareJsBridge(), "shareJsBridge");

        if (webView != null) {
            // Calls the page's closeWap function if one exists. The try/catch catches the
            // reference error when closeWap is not defined, so no script error escapes.
            webView.loadUrl("javascript:try{if(closeWap && typeof(closeWap) == 'function'){closeWap()};}catch(e){console.log('exception closeWap');};");

            // Keeps the base SNWebViewClient behaviour and adds two things: share data is read
            // after each load, and the phone-binding success pages are intercepted.
            webView.setWebViewClient(new SNWebViewClient(this, webView) {
                @Override
                public void onPageStarted(WebView s_webview, String url, Bitmap favicon) {

                    if (PatchProxy.proxy(new Object[]{s_webview, url, favicon}, this, changeQuickRedirect, false, 25857, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onPageStarted(s_webview, url, favicon);
                }

                @Override
                public void onPageFinished(WebView s_webview, String url) {
                    if (PatchProxy.proxy(new Object[]{s_webview, url}, this, changeQuickRedirect, false, 25858, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onPageFinished(s_webview, url);
                    // Reads the title, shareurl, shareimg and sharecontent attributes of the
                    // element with id isshareurl and passes them to getSuningShare. If the element
                    // is missing, getAttribute on null throws inside the page, the bridge is not
                    // called, and hasSuningShare stays false.
                    webView.loadUrl("javascript:window.shareJsBridge.getSuningShare(document.getElementById(\"isshareurl\").getAttribute(\"title\")," +
                            "document.getElementById(\"isshareurl\").getAttribute(\"shareurl\")," +
                            "document.getElementById(\"isshareurl\").getAttribute(\"shareimg\")," +
                            "document.getElementById(\"isshareurl\").getAttribute(\"sharecontent\"))");
                    // Does the same with the og:title, og:url, og:description and og:image meta
                    // tags for getOtherShare. Any missing tag likewise stops the call, so all four
                    // must be present.
                    webView.loadUrl("javascript:window.shareJsBridge.getOtherShare(document.querySelector('meta[property=\"og:title\"]').getAttribute(\"content\")," +
                            "document.querySelector('meta[property=\"og:url\"]').getAttribute(\"content\")," +
                            "document.querySelector('meta[property=\"og:description\"]').getAttribute(\"content\")," +
                            "document.querySelector('meta[property=\"og:image\"]').getAttribute(\"content\"))");

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{view, request}, this, changeQuickRedirect, false, 25859, new Class[]{WebView.class, WebResourceRequest.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // The bind request is sent for either success page. Only a link that also
                    // contains '100013' is handed to the home router and consumed; otherwise the
                    // URL still goes on to the default handling below.
                    if (request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString())) {
                        //绑定/修改手机成功页
                        if (TextUtils.equals(UrlConfig.mpayUrl + "/epwm/eppUpdateMobile/success.htm", request.getUrl().toString())
                                || request.getUrl().toString().contains(UrlConfig.aqUrl + "/asc/wap/mobile/rebindsuccess_1.do")) {
                            BindPhoneRequest bindPhoneRequest = new BindPhoneRequest();
                            bindPhoneRequest.setLoadingType(1);
                            bindPhoneRequest.setType("2");
                            WebViewActivity.this.executeNetTask(bindPhoneRequest);
                            //链接含 100013 时交给首页路由处理
                            if (request.getUrl().toString().contains("100013")) {
                                PageRouterUtils.homeBtnForward(request.getUrl().toString());
                                return true;
                            }
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }

            });
            webView.setOnVideoFullScreenListener(new SuningWebView.OnVideoFullScreenListener() {
                @Override
                public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

                    if (PatchProxy.proxy(new Object[]{view, callback}, this, changeQuickRedirect, false, 25860, new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The container is emptied first, so only the newest full-screen view is
                    // shown, and that view fills the container.
                    WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    fullScreenContainer.removeAllViews();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    fullScreenContainer.addView(view, params);
                    fullScreenContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onHideCustomView() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25861, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Emptying and hiding the container drops the full-screen view, so the page
                    // below is visible again.
                    WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    fullScreenContainer.removeAllViews();
                    fullScreenContainer.setVisibility(View.GONE);

                }
            });
        }
    }

    public void loadPage(boolean isPost, String url, String param) {

        if (PatchProxy.proxy(new Object[]{new Byte(isPost ? (byte) 1 : (byte) 0), url, param}, this, changeQuickRedirect, false, 25811, new Class[]{boolean.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (url.contains("manzuo")) {
            url = SuningUrl.PASSPORT_SUNING_COM +
                    "ids/trustLogin?sysCode=manzuowap&targetUrl=" +
                    URLEncoder.encode(url) +
                    "&mode=restrict&cancelOptimize=true";
        }
        SuningLog.e("---webview---", "url = " + url);
        UserService userService = getUserService();
        SuningLog.e("---webview---", "isLogin = " + userService.isLogin());

        if (url.contains("isSNMobileLogin") && !userService.isLogin()) {
            gotoLogin();
        } else if (isPost) {

            webView.postUrl(url, EncodingUtils.getBytes(param, "utf-8"));
        } else {
            webView.loadUrlIns(url);
        }
    }

    private void showFlowBanner(String url) {

        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 25812, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String appName = this.getIntent().getStringExtra("appName");
        if (TextUtils.isEmpty(appName)) {
            if (url.contains("qqnews://")) {
                appName = getString(R.string.act_webview_tencent_news);
            } else if (url.contains("snssdk")) {
                appName = getString(R.string.act_webview_today_top_line);
            } else {
                return;
            }
        }

        final ViewGroup flowIcon = (ViewGroup) findViewById(R.id.layout_flow_icon);
        ImageView topLineImg = (ImageView) findViewById(R.id.img_topline_back);
        TextView topLineText = (TextView) findViewById(R.id.txt_from_app);
        ImageView topLineClose = (ImageView) findViewById(R.id.img_topline_close);
        topLineText.setText(appName);
        // Copied into a final local so the anonymous listener can capture it.
        final String fullUrl = url;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25862, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    Uri courseUri = Uri.parse(fullUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, courseUri);
                    WebViewActivity.this.startActivity(it);
                } catch (Exception e) {
                    SuningLog.e(this, e);
                }
                flowIcon.setVisibility(View.GONE);
            }
        };
        topLineImg.setOnClickListener(listener);
        topLineText.setOnClickListener(listener);

        topLineClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25863, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                flowIcon.setVisibility(View.GONE);
            }
        });
        flowIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the launch extras into fields. When an extra is absent, the defaults are: title
     * shown, GET, clear-top on, close allowed, menu shown. String extras stay null when absent,
     * and onCreate treats a null url as empty.
     */
    private void readIntentParams() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25813, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // activityName：表示Activity显示的Title
        activityName = this.getIntent().getStringExtra("activityName");
        // background: 当前Activity要加载的网址
        url = this.getIntent().getStringExtra("background");
        // 是否通过快捷入口进入
        shortCut = this.getIntent().getBooleanExtra("param_shortcut", false);
        // param:如果url为Post方式,此参数才有效
        param = this.getIntent().getStringExtra("param");
        // isShowTitle：标志Activity是否显示标题
        isShowTitle = this.getIntent().getBooleanExtra("isShowTitle", true);
        // isPost：标志加载url是否通过post发送
        isPost = this.getIntent().getBooleanExtra("isPost", false);
        // 是否需要清空任务栈顶
        clearTop = this.getIntent().getBooleanExtra("isNeedClearTop", true);
        // webview跳转来源
        pageSource = this.getIntent().getStringExtra("webview_source");
        // 记录当前WebView来源Activity
        backActivityName = this.getIntent().getStringExtra("activity_name_on_back");
        // 是否在点击关闭、返回后保留当前窗口
        keepOpen = this.getIntent().getBooleanExtra("webview_isnotclose", false);
        // 区分小苏铺webview和主站的webview，点击关闭按钮后，跳转首页
        isToHome = this.getIntent().getBooleanExtra("isToHome", false);
        // isHideMenu only hides the menu button in initTitleBarListeners; the menu listener is
        // still attached.
        hideMenu = this.getIntent().getBooleanExtra("isHideMenu", false);
    }

    /**
     * Hides the title bar when the intent turned it off or the URL contains 'SNMWCshopInfoView'.
     * Otherwise it shows the bar with activityName, and the bar keeps its current title when
     * activityName is empty.
     */
    private void applyTitleVisibility(String url) {

        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 25814, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isShowTitle || (url != null && url.contains("SNMWCshopInfoView"))) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(activityName)) {
                titleBar.showTitleTxt(activityName);
            }
        }
    }

    /**
     * Plugin callback that puts page-supplied text in the title bar.
     */
    @Override
    public void showTitle(String str) {

        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 25815, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        titleBar.showTitleTxt(str);
    }

    /**
     * Lets the page show or remove the title bar after applyTitleVisibility has set it.
     */
    @Override
    public void enableTitleShow(boolean flag) {

        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25817, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (flag) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the page switch pull-to-refresh after onCreate set it from the intent.
     */
    @Override
    public void enablePullRefresh(boolean refresh) {

        if (PatchProxy.proxy(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25818, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        refreshWebView.setPullRefreshEnabled(refresh);
    }

    /**
     * Builds a TitleInfo from the page's JSON and lets the title bar render it.
     */
    @Override
    public void showTitleFromJsonStr(JSONObject jsonObject) {

        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 25819, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        TitleInfo titleInfo = new TitleInfo(jsonObject);
        titleBar.showTitle(titleInfo);
    }

    /**
     * Appends the view to the header strip above the page and makes the strip visible; repeated
     * calls stack views in call order.
     */
    public void addHeader(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25820, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        headerLayout.addView(view);
        headerLayout.setVisibility(View.VISIBLE);
        headerLayout.invalidate();
    }

    /**
     * Resumes the web view, turns its built-in zoom controls off and clears smarketFlag. The null
     * check covers an onCreate that returned before webView was assigned.
     */
    @Override
    public void onResume() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25821, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.getSettings().setBuiltInZoomControls(false);
        }
        if (smarketFlag) {
            smarketFlag = false;
        }
    }

    /**
     * When a statistics title is already pending, pagerStatisticsOnPause and then
     * pagerStatisticsOnResume are called first. A non-empty title then replaces it; an empty one
     * leaves the old value.
     */
    @Override
    public void setSATitle(String title) {

        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 25822, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(statisticsTitle)) {
            pagerStatisticsOnPause();
            pagerStatisticsOnResume();
        }
        if(!TextUtils.isEmpty(title)){
            statisticsTitle = title;
        }
    }

    /**
     * Returns the title from setSATitle once and clears it; while none is pending, the web view's
     * statistic title is used. For example, after setSATitle('A') the first call returns 'A' and
     * the next returns webView.getStatisticTitle().
     */
    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25823, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String argTitle;
        if (TextUtils.isEmpty(statisticsTitle)) {
            argTitle = webView.getStatisticTitle();
        } else {
            argTitle = statisticsTitle;
            statisticsTitle = null;
        }
        return argTitle;
    }

    /**
     * Pads the name to seven '-'-separated parts with 'null'. 'a-b-c' splits into 3 parts, so four
     * '-null' are appended: 'a-b-c-null-null-null-null'. For 'a-b-', split drops the trailing
     * empty part, giving 2 parts and five '-null'; the leading '-' is removed because the name
     * already ends with one: 'a-b-null-null-null-null-null'. Names with seven or more parts are
     * stored as given.
     */
    public void setLayerPageName(String layerPageName) {

        if (PatchProxy.proxy(new Object[]{layerPageName}, this, changeQuickRedirect, false, 25824, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // As in setSATitle, an existing name runs the pause and resume statistics hooks before the
        // new name is stored. An empty argument leaves the stored name unchanged.
        if (!TextUtils.isEmpty(this.layerPageName)) {
            pagerStatisticsOnPause();
            pagerStatisticsOnResume();
        }
        if (!TextUtils.isEmpty(layerPageName)) {
            String temp[] = layerPageName.split("-");
            StringBuffer buffer = null;
            // 不足 7 段时用 "-null" 补齐
            if (temp.length < 7) {
                buffer = new StringBuffer();
                for (int i = 0; i < 7 - temp.length; i++) {
                    buffer.append("-");
                    buffer.append("null");
                }
                if (layerPageName.endsWith("-"))
                    layerPageName += buffer.toString().replaceFirst("-", "");
                else
                    layerPageName += buffer.toString();
            }
            this.layerPageName = layerPageName;
        }

    }

    /**
     * Adds the padded layer page name to the base statistics data. It is null if setLayerPageName
     * never got a non-empty value.
     */
    @Override
    public StatisticsData getPageStatisticsData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25825, new Class[]{}, StatisticsData.class);
        if (result.isSupported) {
            return (StatisticsData) result.result;
        }
        StatisticsData data=super.getPageStatisticsData();
        data.setLayerPageName(layerPageName);
        return data;
    }

    /**
     * Pauses the web view along with the activity and hides its zoom controls.
     */
    @Override
    public void onPause() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25826, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        webView.onPause();
        webView.getSettings().setDisplayZoomControls(false);

    }

    /**
     * Posts SUXIAOPU_CLOSE when the intent has a non-empty 'suxiaopu' extra and unregisters the
     * connectivity receiver. It then takes the web view down: JavaScript off, hidden,
     * handleDestroy, detached by clearing its parent, its children removed, destroyed. Any
     * exception in that teardown is logged, so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25827, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        // 从苏小铺入口打开时，关闭时发出通知
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("suxiaopu"))) {
            CommonEvent<Integer> event = new CommonEvent<>(EventTypes.SUXIAOPU_CLOSE, EventTypes.SUXIAOPU_CLOSE);
            EventBus.getDefault().post(event);
        }

        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (webView != null) {
            try {
                SNUcInstrument.quitWebView(webView);

                if (webView.getSettings() != null)
                    webView.getSettings().setJavaScriptEnabled(false);

                webView.setVisibility(View.GONE);
                webView.handleDestroy();

                ((ViewGroup) webView.getParent()).removeAllViews();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception ex) {
                SuningLog.e(TAG, ex);
            }
        }
        super.onDestroy();
    }

    /**
     * Only a first back press, with repeat count 0, goes to onBackKeyPressed. Held back keys and
     * all other keys return false without reaching super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 25828, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && this.onBackKeyPressed()) {
            return true;
        }
        return false;
    }

    /**
     * With web history, steps back and shows the close button that initTitleBarListeners hid.
     * Without history, opens home when isToHome is set, records a click statistic and calls
     * finishSelf. Always returns true, so the key is consumed even when keepOpen stops the
     * activity from finishing.
     */
    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25829, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            titleBar.showClose();
        } else {
            // 区分小苏铺webview和主站的webview，点击关闭，返回首页
            if (isToHome) {
                ActivityNavigator activityNavigator = new ActivityNavigator(this);
                activityNavigator.goToHome();
            }
            CommodityDetail detail = new CommodityDetail();
            detail.setCommodityCode("aV71cAAAAa");
            detail.setSupplierCode("fhan");
            detail.setCommodityName("fhan");
            StatisticsUtil.trackBeanClick(detail);
            finishSelf();
        }
        return true;
    }

    /**
     * With keepOpen set this does nothing, so back, close and the empty-URL path in onCreate all
     * leave the activity open.
     */
    @Override
    public void finishSelf() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25830, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (!keepOpen) {
            finish();
        }
    }

    /**
     * A back request from the web view runs the same logic as the hardware back key.
     */
    @Override
    public boolean onWebviewBackKeyPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25831, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return this.onBackKeyPressed();
    }

    /**
     * With null, builds the default menu by walking indices 0 to 9 in order. Entries come out as
     * Home (101), Feedback (106), share (102) and, only when a share flag is set, share (100),
     * whatever the order of the case labels. With a page array, keeps in array order only the
     * objects whose 'type' is 1, 6, 7 or 9; a missing type reads as 0 and is dropped. The local
     * MenuManager only serves as the outer instance that MenuButton needs, and the finished list
     * goes to menuManager.
     */
    @Override
    public void setMenuButtonList(JSONArray menuBtns) {

        if (PatchProxy.proxy(new Object[]{menuBtns}, this, changeQuickRedirect, false, 25832, new Class[]{JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        if (menuBtns == null) {
            MenuManager manager = new MenuManager(this, webView);
            List<MenuManager.MenuButton> lits = new ArrayList<MenuManager.MenuButton>();
            for (int i = 0; i <= 9; i++) {
                switch (i) {
                    case 1:
                        JSONObject mjs = new JSONObject();
                        try {
                            mjs.put("title", "Home");
                            mjs.put("callBack", "home");
                            mjs.put("params", "101");
                            lits.add(manager.new MenuButton(mjs));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9:
                        if (hasSuningShare || hasOtherShare) {
                            JSONObject mjs3 = new JSONObject();
                            try {
                                mjs3.put("title", "Title");
                                mjs3.put("callBack", "share");
                                mjs3.put("params", "100");
                                lits.add(manager.new MenuButton(mjs3));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 6:
                        JSONObject mjs4 = new JSONObject();
                        try {
                            mjs4.put("title", "Feedback");
                            mjs4.put("callBack", "feedback");
                            mjs4.put("params", "106");
                            lits.add(manager.new MenuButton(mjs4));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        JSONObject mjs5 = new JSONObject();
                        try {
                            mjs5.put("title", "Title");
                            mjs5.put("callBack", "share");
                            mjs5.put("params", "102");
                            lits.add(manager.new MenuButton(mjs5));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
            menuManager.setMenuButtonList(lits);
            return;
        }

        int length = 0;
        try {
            length = menuBtns.length();
            MenuManager manager = new MenuManager(this, webView);
            List<MenuManager.MenuButton> menuButtons = new ArrayList<MenuManager.MenuButton>();
            for (int i = 0; i < length; i++) {
                JSONObject menusJsonObj = (JSONObject) menuBtns.get(i);
                int type = menusJsonObj.optInt("type");
                switch (type) {
                    case 1:
                        break;
                    case 6:
                        break;
                    case 7:
                        break;
                    case 9:
                        break;
                    default:
                        continue;
                }
                menuButtons.add(manager.new MenuButton(menusJsonObj));
            }
            menuManager.setMenuButtonList(menuButtons);
        } catch (JSONException e) {
            // A JSONException while reading the array stops the update, so the previous menu
            // stays.
            SuningLog.e("showRightButtons", e);
        }
    }

    /**
     * Handles request codes 1014, 1015, 241 and 1016 here and forwards every other code to the web
     * view. For these codes a non-OK result only releases the pending file-chooser callback. On
     * OK, 1014 and 1015 feed the chooser callback, preferring the array one and falling back to
     * the single-Uri one, then let selectPicture process the picture with output 'pic_6.jpg' in
     * the app image folder. 241 uploads or hands over that picture, and 1016 notifies the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 25833, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported){
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1014
                || requestCode == 1015
                || requestCode == 241
                || requestCode == 1016) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1014:
                    case 1015:
                        if (webView != null) {

                            ValueCallback mUploadMessageShigh = webView.getWebChromeClient().getValueCallbackHigh();
                            if (mUploadMessageShigh != null) {
                                sendFilesToCallback21(mUploadMessageShigh, data);
                            } else {
                                deliverFileChooserResult(data);
                            }
                            if (selectPicture != null) {

                                File fileUri = Utils.getImageFilePath(WebViewActivity.this);
                                picturePath = new File(fileUri, "pic_6.jpg").getPath();
                                selectPicture.setFileOutPath(picturePath);
                                selectPicture.handlePicResult(resultCode, data);
                            }
                        }
                        break;
                    case 241:
                        // picturePath is set only by an earlier 1014/1015 result while
                        // selectPicture existed, so without one this branch does nothing.
                        if (picturePath != null) {
                            if (TextUtils.isEmpty(uploadTarget)) {
                                handlePendingPicture(pendingKey, pendingCode, pendingValue, picturePath);
                            } else {
                                UFile file = new UFile();
                                file.setFormName("images");
                                Bitmap bitmap = null;
                                bitmap = SuningImageUtil.getBitmapFromSd(picturePath);
                                if (bitmap != null) {
                                    // The upload name is the bitmap's hash code plus '.jpg', for
                                    // example '12345.jpg'.
                                    file.setFileName(bitmap.hashCode() + ".jpg");
                                    file.setData(Utils.bitmap2byteArr(bitmap));
                                }
                                List<UFile> files = new ArrayList<UFile>();
                                files.add(file);
                                uploadFilesAsync(uploadTarget, files);
                            }
                        }
                        break;
                    case 1016:
                        webView.loadUrl("javascript:sendGuiMiShowSuccess()");
                        break;
                    default:
                        break;
                }
            } else {
                clearFileCallback();
            }
        } else {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uploads on a new thread and passes the outcome to the page's uploadSuccess function as a
     * quoted string. A failed upload yields null, which string concatenation turns into the text
     * 'null'.
     */
    private void uploadFilesAsync(final String target, final List<UFile> files) {

        if (PatchProxy.proxy(new Object[]{target, files}, this, changeQuickRedirect, false, 25834, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        new Thread() {
            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25864, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // uploading files here
                final String result = uploadFiles(target, files);

                webView.loadUrl("javascript:uploadSuccess('" + result + "')");
            }
        }.start();
    }

    // 图片上传
    private String uploadFiles(String target, List<UFile> files) {

        // Posts the files to target and reads the JSON reply. errorCode '1' shows errorMessage, or
        // a default failure text when that is empty, and returns null; any other code returns the
        // 'url' value. A RuntimeException during the upload leaves the reply null and shows the
        // default toast. Bad JSON or a missing field is only logged, and null is returned.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{target, files}, this, changeQuickRedirect, false, 25835, new Class[]{String.class, List.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String uploadResult = null;
        try {
            uploadResult = UploadUtils.uploadFile(target, null, files);
            SuningLog.d(" = UploadPicActivity upload = ", uploadResult);
        } catch (RuntimeException e) {
            SuningLog.e(TAG, e);
        }
        if (uploadResult != null) {
            try {
                JSONObject obj = new JSONObject(uploadResult);
                if ("1".equalsIgnoreCase(obj.getString("errorCode"))) {
                    String errorMsg = obj.getString("errorMessage");
                    SuningToast.showMessage(
                            WebViewActivity.this,
                            TextUtils.isEmpty(errorMsg) ? getString(R.string.bestie_upload_fail) : errorMsg);
                } else {
                    return obj.getString("url");
                }
            } catch (JSONException e) {
                SuningLog.e(TAG, e);
            }
        } else {
            SuningToast.showMessage(
                    WebViewActivity.this,
                    R.string.bestie_upload_fail);
        }
        return null;
    }

    /**
     * With keepOpen set, close and back are hidden and get no listeners. Otherwise close records
     * click '1100101', opens home when isToHome is set and calls finishSelf, and back runs
     * onBackKeyPressed. The close button always starts hidden until onBackKeyPressed first steps
     * back. This must run after readIntentParams, which supplies keepOpen and hideMenu.
     */
    private void initTitleBarListeners() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25836, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        if (isNotClose()) {
            titleBar.enableShowClose(false);
            titleBar.hideBack();
        } else { // title bar
            titleBar.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25865, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    WebViewActivity.this.setClickEvent("1100101");
                    // 区分小苏铺webview和主站的webview，点击关闭，返回首页
                    if (isToHome) {
                        ActivityNavigator activityNavigator = new ActivityNavigator(WebViewActivity.this);
                        activityNavigator.goToHome();
                    }
                    finishSelf();
                }
            });
            titleBar.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25866, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onBackKeyPressed();
                }
            });
        }
        titleBar.hideClose();
        if (hideMenu) {
            titleBar.hideMenu();
        }
        // Each tap saves the current URL and title into url and webTitle, asks the page to run
        // doShareURL, then opens the menu with the message indicators. Page share info is applied
        // only after one of the bridges has reported it.
        titleBar.setMenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25867, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                WebViewActivity.this.setClickEvent("1100102");
                url = webView.getUrl();
                webTitle = webView.getTitle();
                requestShareUrl();
                menuManager.showMenu(titleBar.mBtnMenu, webTitle, url, hasMessageDot, hasMessageNum, messageText);
                if (hasSuningShare || hasOtherShare) {
                    menuManager.setShareInfo(shareInfo);
                }
            }
        });
    }

    /**
     * Asks the page to run its global doShareURL function.
     */
    private void requestShareUrl() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25838, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        webView.loadUrl("javascript:doShareURL()");
    }

    @Override
    public void setSmarketFlag(boolean smarketFlag) {
        this.smarketFlag = smarketFlag;

    }

    // 收到刷新事件时重新加载页面
    public void onSuningEvent(WebViewEvent webViewEvent) {
        if(PatchProxy.proxy(new Object[]{webViewEvent}, this, changeQuickRedirect, false, 25840, new Class[]{WebViewEvent.class}, Void.TYPE).isSupported){
            return;
        }
        // Only TYPE_REFRESH events reload the page; other event types are ignored.
        if (webViewEvent.getEventType() == WebViewEvent.TYPE_REFRESH) {
            reloadWebView();
        }
    }

    // 收到点赞事件时通知页面更新列表
    public void onSuningEvent(PraisedEvent praisedEvent) {
        if(PatchProxy.proxy(new Object[]{praisedEvent}, this, changeQuickRedirect, false, 25841, new Class[]{PraisedEvent.class}, Void.TYPE).isSupported){
            return;
        }
        // contentId and userId go into the script without quotes and the flag as 1 or 0, for
        // example updateList(12,34,1).
        String contentId = praisedEvent.contentId;
        String userId = praisedEvent.userId;
        int isPraised = praisedEvent.isPraised ? 1 : 0;
        webView.loadUrl("javascript:updateList(" + contentId + "," + userId + "," + isPraised + ")");
    }

    @Override
    public void onMessageUpdate(MessageEvent event) {
        if(PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 25842, new Class[]{MessageEvent.class}, Void.TYPE).isSupported){
            return;
        }
        // 消息类型固定置为 0，只走隐藏分支
        event.messageType = 0;
        if (event.messageType == 1) {
            if (getUserService().isLogin()) {
                SuningLog.e("---message---", "WebViewActivity onMessageUpdate showDot login");
                hasMessageDot = true;
                messageText = event.numText;
                titleBar.setURVisibility(View.VISIBLE);
            } else {
                SuningLog.e("---message---", "WebViewActivity onMessageUpdate showDot not login");
                hasMessageDot = false;
                titleBar.setURVisibility(View.INVISIBLE);
            }
        } else if (event.messageType == 2) {
            if (getUserService().isLogin()) {
                SuningLog.e("---message---", "WebViewActivity onMessageUpdate showNum login");
                messageText = event.numText;
                titleBar.setURNumVisibility(View.VISIBLE, event.numText);
                hasMessageNum = true;
                menuManager.updateMessageNum(hasMessageNum, messageText);
            } else {
                SuningLog.e("---message---", "WebViewActivity onMessageUpdate showNum not login");
                titleBar.setURNumVisibility(View.INVISIBLE, "");
                hasMessageNum = false;
            }
        } else {
            // Clearing both flags also keeps the next menu tap from passing a dot or a number to
            // the menu.
            hasMessageDot = false;
            hasMessageNum = false;
            titleBar.setURVisibility(View.INVISIBLE);
            titleBar.setURNumVisibility(View.INVISIBLE, "");
        }
    }

    /**
     * Its one method logs wxQrcodeUrl and spPageUrl and passes all sixteen strings, in the same
     * order, to showPgShare.
     */
    private final class PinGouJsBridge {
        @JavascriptInterface
        public void goNewUnionPinGouShareVC(String title, String imageUrl, String linkUrl, String price, String pgPrice, String couponPrice, String pgNum, String type
                , String commodityCode, String supplierCode, String isFreeShipping, String isSupportBySp, String spType, String wxQrcodeUrl, String spPageUrl, String origin) {
            if(PatchProxy.proxy(new Object[]{title, imageUrl, linkUrl, price, pgPrice, couponPrice, pgNum, type,   commodityCode, supplierCode, isFreeShipping, isSupportBySp, spType, wxQrcodeUrl, spPageUrl, origin}, this, changeQuickRedirect, false, 25868, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported){
                return;
            }

            Log.i(TAG, "get spQRCode:" + wxQrcodeUrl);
            Log.i(TAG, "get spPageUrl:" + spPageUrl);
            showPgShare(title, imageUrl, linkUrl, price, pgPrice, couponPrice, pgNum, type,  commodityCode, supplierCode, isFreeShipping, isSupportBySp, spType, wxQrcodeUrl, spPageUrl, origin);
        }
    }

    /**
     * Progress from the web view; onCreate also calls it with 15 when starting offline.
     */
    @Override
    public void setLoadingProgress(int progress) {

        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 25843, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        progressBar.setProgress(progress);
    }

    /**
     * Hides the progress bar; showLoadingProgress makes it visible again.
     */
    @Override
    public void hideLoadingProgress() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25844, new Class[]{}, Void.TYPE).isSupported){
            return;
        }

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingProgress() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25845, new Class[]{}, Void.TYPE).isSupported){
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the current page; the WebViewEvent refresh handler calls it.
     */
    public void reloadWebView() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25846, new Class[]{}, Void.TYPE).isSupported){
            return;
        }

        webView.reload();
    }

    /**
     * Reports keepOpen; initTitleBarListeners uses it to hide close and back.
     */
    @Override
    public boolean isNotClose() {
        return keepOpen;
    }

    @Override
    public boolean isShortCut() {
        return shortCut;
    }

    @Override
    public void setIsShotCut(boolean isshortcut) {
        this.shortCut = isshortcut;
    }

    /**
     * Ignored once either bridge has reported share data. Otherwise the string is split on commas
     * and read by position as appType, title, content, image, share URL and circle flag. Missing,
     * empty or 'undefined' parts fall back to '0', webTitle, a default text, '' and url with '_1.'
     * changed to '_0.'. Example: '1,Hello,,img.png' gives appType '1', title 'Hello', the default
     * content, image 'img.png', the rewritten url, and wxCircleTitle 'Hello,' plus the default
     * text, since no sixth part is '1'. A null string sends an empty ShareInfo.
     */
    @Override
    public void setShareInfoStr(String sharestring) {
        if (PatchProxy.proxy(new Object[]{sharestring}, this, changeQuickRedirect, false, 25847, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 页面未提供分享信息时，解析 h5 传入的分享字符串
        if (!hasSuningShare && !hasOtherShare) {
            ShareInfo info = new ShareInfo();
            String tmpUrl = (url == null ? "" : url);
            String tmpWebTitle = (webTitle == null ? "" : webTitle);
            if (sharestring != null) {
                info.shareurl = tmpUrl.replace("_1.", "_0.");
                String[] sharelist = sharestring.split(",");
                int length = sharelist.length;
                if (length > 0) {
                    info.appType = sharelist[0];
                    SuningLog.d("==webview saveShareInfo== appType", info.appType);
                    if (TextUtils.isEmpty(info.appType) || "undefined".equalsIgnoreCase(info.appType)) {
                        info.appType = "0";
                    }
                }
                if (length > 1) {
                    info.title = sharelist[1];
                    SuningLog.d("==webview saveShareInfo== title ", info.title);
                    if (TextUtils.isEmpty(info.title) || "undefined".equalsIgnoreCase(info.title)) {
                        info.title = tmpWebTitle;
                    }

                }
                if (length > 2) {
                    info.context = sharelist[2];
                    SuningLog.d("==webview saveShareInfo== context", info.context);
                    if (TextUtils.isEmpty(info.context) || "undefined".equalsIgnoreCase(info.context) || "null".equals(info.context)) {
                        info.context = getString(R.string.act_webview_shareinfo_default);
                    }
                }
                if (length > 3) {
                    info.shareimg = sharelist[3];
                    SuningLog.d("==webview saveShareInfo== shareimg", info.shareimg);
                    if ("undefined".equalsIgnoreCase(info.shareimg)
                            || "null".equals(info.shareimg) || TextUtils.isEmpty(info.shareimg)) {
                        info.shareimg = "";
                    }
                }
                if (length > 4) {
                    String tempUrl = sharelist[4];
                    SuningLog.d("==webview saveShareInfo== shareurl", tempUrl);
                    if (!TextUtils.isEmpty(tempUrl) && !"undefined".equalsIgnoreCase(tempUrl)
                            && !"null".equalsIgnoreCase(tempUrl)) {
                        info.shareurl = tempUrl;
                    }
                }

                boolean isFriendsTopic = false;
                if (length > 5) {
                    String shareType = sharelist[5];
                    SuningLog.d("==webview saveShareInfo== wxCircle", shareType);
                    isFriendsTopic = !TextUtils.isEmpty(shareType) && "1".equals(shareType);
                }
                if (TextUtils.isEmpty(info.context)) {
                    info.context = getString(R.string.act_webview_shareinfo_default);
                }
                if (isFriendsTopic) {
                    info.wxCircleTitle = info.title;
                } else {
                    info.wxCircleTitle = info.title + "," + info.context;
                }
            }
            menuManager.setShareInfo(info);
        }
    }

    @Override
    public String getPageTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25848, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return webView.getPageTitle();
    }

    /**
     * Only logs the protocol string; nothing else is done with it.
     */
    @Override
    public void callCustomBlock(String protocolStr) {
        if(PatchProxy.proxy(new Object[]{protocolStr}, this, changeQuickRedirect, false, 25849, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }



        SuningLog.e(TAG, "into callCustomBlock\nprotocolStr = " + protocolStr);

    }

    /**
     * Packs the fields into a PgShareBean and opens the share page through goToPgShare with false.
     * The constructor takes pgNum before couponPrice, the reverse of this method's parameter
     * order, so keep that mapping if either side changes.
     */
    public void showPgShare(String title, String imageUrl, String linkUrl, String price, String pgPrice, String couponPrice, String pgNum, String type
            , String commodityCode, String supplierCode, String isFreeShipping, String isSupportBySp, String spType, String wxQrcodeUrl, String spPageUrl, String origin) {
        if(PatchProxy.proxy(new Object[]{title, imageUrl, linkUrl, price, pgPrice, couponPrice, pgNum, type,   commodityCode, supplierCode, isFreeShipping, isSupportBySp, spType, wxQrcodeUrl, spPageUrl, origin}, this, changeQuickRedirect, false, 25850, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        PgShareBean bean = new PgShareBean(title, imageUrl, linkUrl, price, pgPrice, pgNum, couponPrice, type);
        bean.setCommodityCode(commodityCode);
        bean.setSupplierCode(supplierCode);
        bean.setIsFreeShipping(isFreeShipping);
        bean.setIsSupportBySp(isSupportBySp);
        bean.setSpType(spType);
        bean.setWxQrcodeUrl(wxQrcodeUrl);
        bean.setSpPageUrl(spPageUrl);
        bean.setOrigin(origin);
        new ActivityNavigator(this).goToPgShare(bean, false);
    }

    /**
     * The two get methods are called by the scripts injected in onPageFinished and fill the shared
     * shareInfo; the page can call shareMini2WXFriend directly.
     */
    private final class ShareJsBridge {
        /**
         * Marks page share data as present and fills shareInfo with appType '1'. A usable title is
         * kept and the default share title text becomes the content; a missing or 'undefined'
         * title is replaced by that text and the content stays empty. Example: 'Sale' gives title
         * 'Sale' with the default text as content; 'undefined' gives the default text as title and
         * '' as content. A missing share URL falls back to url, and the default menu is rebuilt so
         * its share entry appears.
         */
        @JavascriptInterface
        public void getSuningShare(String title, String shareurl, String shareimg, String sharecontent) {
            if(PatchProxy.proxy(new Object[]{title, shareurl, shareimg, sharecontent}, this, changeQuickRedirect, false, 25870, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported){
                return;
            }

            hasSuningShare = true;
            int i = 0;
            if (!TextUtils.isEmpty(title) && !TextUtils.equals("undefined", title)) {
                i = R.string.share_title_tuike;
            } else {
                title = getString(R.string.share_title_tuike);
            }
            if (TextUtils.isEmpty(shareurl) || TextUtils.equals("undefined", shareurl)) {
                shareurl = url;
            }
            shareInfo.appType = "1";
            shareInfo.title = title;
            shareInfo.shareimg = shareimg;
            shareInfo.context = i == 0 ? "" : getString(i);
            shareInfo.shareurl = shareurl;
            shareInfo.wxCircleTitle = shareInfo.title;
            setMenuButtonList(null);
        }

        /**
         * Fills shareInfo the same way from the og meta values, but also passes shareInfo to
         * menuManager at once instead of waiting for the next menu tap.
         */
        @JavascriptInterface
        public void getOtherShare(String title, String shareurl, String sharecontent, String shareimg) {
            if(PatchProxy.proxy(new Object[]{title, shareurl, sharecontent, shareimg}, this, changeQuickRedirect, false, 25871, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported){
                return;
            }

            hasOtherShare = true;
            int i = 0;
            if (!TextUtils.isEmpty(title) && !TextUtils.equals("undefined", title)) {
                i = R.string.share_title_tuike;
            } else {
                title = getString(R.string.share_title_tuike);
            }
            if (TextUtils.isEmpty(shareurl) || TextUtils.equals("undefined", shareurl)) {
                shareurl = url;
            }
            shareInfo.appType = "1";
            shareInfo.title = title;
            shareInfo.shareimg = shareimg;
            shareInfo.context = i == 0 ? "" : getString(i);
            shareInfo.shareurl = shareurl;
            shareInfo.wxCircleTitle = shareInfo.title;
            menuManager.setShareInfo(shareInfo);
            setMenuButtonList(null);
        }

        /**
         * 条帖通用分享
         *
         * @param appType
         * @param title
         * @param shareurl
         * @param shareimg
         * @param type
         * @param channelId
         * @param shareTitle
         */
        @JavascriptInterface
        public void shareMini2WXFriend(final String appType, final String title, String shareurl, String shareimg, int type, String channelId, String shareTitle) {

            String sharelinkUrl = shareurl;
            String shareImgUrl = shareimg;
            if (PatchProxy.proxy(new Object[]{appType, title, shareurl, shareimg, type, channelId, shareTitle}, this, changeQuickRedirect, false, 25872, new Class[]{String.class, String.class, String.class, String.class, int.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }

            // When a task URL filter is available, the image and link URLs go through it. Both sit
            // in one try, so a malformed image URL also leaves the link unfiltered, and the
            // original values are used.
            SuningHurlStack.UrlFilter service = SuningCaller.getInstance().getTaskUrlFilter();
            if (service != null) {
                try {
                    if (!TextUtils.isEmpty(shareimg)) {
                        shareImgUrl = service.performFiltering(new URL(shareimg)).toString();
                    }
                    if (!TextUtils.isEmpty(shareurl)) {
                        sharelinkUrl = service.performFiltering(new URL(shareurl)).toString();
                    }
                } catch (Exception ex) {
                    SuningLog.e(TAG, ex);
                }
            }

            Bitmap referenceBitmap;
            referenceBitmap = null;
            // Without an image URL, the bundled icon is decoded and the share runs on this thread;
            // otherwise ShareImageTask loads the image on a new thread first. Both paths pass
            // shareTitle, channelId, the link, title and appType in the same order.
            if (TextUtils.isEmpty(shareImgUrl) || TextUtils.equals(shareImgUrl, "undefined")) {
                if (referenceBitmap == null) {
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_info);
                }
                ShareUtils.shareMiniProgram(WebViewActivity.this, shareTitle, channelId, sharelinkUrl, title, appType, referenceBitmap, true);
            } else {
                ShareImageTask task = new ShareImageTask(shareImgUrl, appType, title, shareTitle, channelId, sharelinkUrl);
                new Thread(task).start();
            }
        }
    }

    /**
     * Loads the share image away from the calling thread, then calls shareMiniProgram in the same
     * argument order as the direct path. content holds the page title and title holds shareTitle.
     */
    private class ShareImageTask implements Runnable {

        private String imageUrl;
        private String appType;
        private String content;
        private String title;
        private String channel;
        private String linkUrl;
        private Bitmap bitmap;

        public ShareImageTask(String imgUrl, String appType, String content, String shareTitle, String channelId, String shareUrl) {
            this.imageUrl = imgUrl;
            this.appType = appType;
            this.content = content;
            this.title = shareTitle;
            this.channel = channelId;
            this.linkUrl = shareUrl;
        }

        @Override
        public void run() {
            if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25869, new Class[]{}, Void.TYPE).isSupported){
                return;
            }

            bitmap = com.mivaro.mobile.snsoda.utils.SuningImageUtil2.loadBitmap(imageUrl, false);
            ShareUtils.shareMiniProgram(WebViewActivity.this, title, channel, linkUrl, content, appType, bitmap, true);
        }
    }

    /**
     * Delivers the chooser result to the array-based file callback. With no intent, the file named
     * by webView.getFileName in the app folder on external storage is used if it exists; otherwise
     * the intent's data Uri is used. After a delivered value destroyFileCallback runs, and with no
     * value clearFileCallback runs. Exceptions are only logged, and only when logging is on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void sendFilesToCallback21(ValueCallback<Uri[]> callback, Intent intent) {

        if (PatchProxy.proxy(new Object[]{callback, intent}, this, changeQuickRedirect, false, 25851, new Class[]{ValueCallback.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        Uri[] results = null;
        try {
            if (intent == null) {
                String fileDir = Environment.getExternalStorageDirectory() + File.separator + "Suning" + File.separator;
                String path = fileDir + webView.getFileName();
                File file = new File(path);
                if (file.exists()) {
                    results = new Uri[]{getFileUri(file)};
                }
            } else {
                Uri dataUri = intent.getData();
                if (dataUri != null) {
                    results = new Uri[]{dataUri};
                }
            }
            if (results != null) {
                callback.onReceiveValue(results);
                destroyFileCallback();
            } else {
                clearFileCallback();
            }
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "h5 upload image android 5.0 exception");
            }
        }

    }

    /**
     * Single-Uri version of sendFilesToCallback21, used when the array callback is absent. The
     * stored-file fallback applies only when the intent itself is null; an intent without data
     * clears the callback. Nothing happens when no single-Uri callback is pending.
     */
    private void deliverFileChooserResult(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 25852, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            ValueCallback<Uri> mUploadMessages = webView.getWebChromeClient().getValueCallback();
            if (mUploadMessages != null) {
                Uri result;
                if (intent == null) {
                    result = null;
                } else {
                    result = intent.getData();
                }
                if (result == null && intent == null) {
                    String fileDir = Environment.getExternalStorageDirectory() + File.separator + "Suning" + File.separator;
                    String path = fileDir + webView.getFileName();
                    File file = new File(path);
                    if (file.exists()) {
                        result = getFileUri(file);
                    }
                }
                if (result != null) {
                    mUploadMessages.onReceiveValue(result);
                    destroyFileCallback();
                } else {
                    clearFileCallback();
                }
            }
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "h5 upload image android 4.0+ exception");
            }
        }
    }

    /**
     * Used whenever no file is delivered, including cancelled results; it returns quietly when
     * there is no web view or chrome client.
     */
    private void clearFileCallback() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25853, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        if (webView == null || webView.getWebChromeClient() == null)
            return;
        webView.getWebChromeClient().clearValueCallBack();
    }

    /**
     * Used right after a value has been delivered to a file callback.
     */
    private void destroyFileCallback() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 25854, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        if (webView == null || webView.getWebChromeClient() == null)
            return;
        webView.getWebChromeClient().destoryValueCallBack();
    }

    /**
     * From API 24 on, the Uri comes from FileProvider with the authority that PluginExposeManager
     * supplies; older versions use a plain file Uri.
     */
    private Uri getFileUri(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 25855, new Class[]{File.class}, Uri.class);
        if (result.isSupported) {
            return (Uri) result.result;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(this, PluginExposeManager.newInstance().getAppFileProvider(), file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 接收网络状态改变
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        // On each connectivity change, maps the active network to '0' when none is available, '1'
        // for Wi-Fi and '2' for any other type. It then calls the page's notice function with that
        // value, but only when the page sets window.networkChangeShopNotice; the try/catch keeps
        // pages without either from raising an error. Example: switching to mobile data runs
        // notice(2).
        @Override
        public void onReceive(Context context, Intent intent) {

            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 25856, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }

            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo aNet = null;
                if (connectivityManager != null) {
                    aNet = connectivityManager.getActiveNetworkInfo();
                }
                String netState = "0";
                if (aNet != null && aNet.isAvailable()) {
                    netState = aNet.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";

                }

                if (webView != null) {
                    String url = "javascript:try{if(window.networkChangeShopNotice && notice && typeof(notice) == 'function'){notice("
                            + netState + ")};}"
                            + "catch(e){console.log('exception notice');};";
                    webView.loadUrl(url);
                }
            }
        }
    };

    private void handlePendingPicture(String key, int i, String str, String filename) {

    }
}
