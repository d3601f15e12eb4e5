/*
 * Hosts the app's four-tab main screen and runs, in a fixed order, the start-up popups that appear
 * over its first tab. onCreate builds the tab bar and lays a countdown overlay on top. When the
 * countdown ends, DisplayHandler hides the overlay, checks the clipboard and may start
 * PollingThread. PollingThread wakes every 500 ms and walks the stage-state fields (clipboard,
 * push switch, grade coupon, clipboard URL, floor dialog, new guide, advertisement), sending
 * ActivityHandler a message for each stage that is ready. Dialog dismiss listeners and event
 * callbacks write those states back, and the data a message uses has to be set before its stage is
 * marked ready. The activity also blocks login-only tabs for guests, tracks whether messages are
 * read and needs two back presses to exit.
 */
package com.mivaro.mobile.snsoda.snsoda;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.barcode.model.GoodsInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.ebuy.snsdk.view.gif.GifImageView;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.smallshop.util.LocationHelper;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.version.plugin.PluginVersionUpdateControl;
import com.mivaro.mobile.snsoda.base.version.request.VersionRequestState;
import com.mivaro.mobile.snsoda.base.version.utils.DownloadUtils2;
import com.mivaro.mobile.snsoda.base.version.view.NotificationProgressService;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.request.TuikeParticularCouponTask;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.snsoda.home.HomeFragment3;
import com.mivaro.mobile.snsoda.home.MineFragment;
import com.mivaro.mobile.snsoda.home.ProceedFragmentNew;
import com.mivaro.mobile.snsoda.home.bean.AdvertisementBean;
import com.mivaro.mobile.snsoda.home.bean.AdvertisementCommodityBean;
import com.mivaro.mobile.snsoda.home.bean.FloorHomeDialogBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeGradeCouponBean;
import com.mivaro.mobile.snsoda.home.bean.NewUserDiaLogBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.home.ui.HomeCountDownTimer;
import com.mivaro.mobile.snsoda.message.bean.UnionMessage;
import com.mivaro.mobile.snsoda.message.request.UnionMessageCategoriesRequest;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.mine.task.BindPhoneRequest;
import com.mivaro.mobile.snsoda.mine.util.PermissionSettingUtils;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.snsoda.growth.GrowthFragment;
import com.mivaro.mobile.snsoda.snsoda.home.HomeFragment;
import com.mivaro.mobile.snsoda.snsoda.home.NewUserHomeFragment;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.snsoda.home.helper.ScrollAnimator;
import com.mivaro.mobile.snsoda.snsoda.home.task.NewUserCouponTask;
import com.mivaro.mobile.snsoda.snsoda.material.MaterialFragment;
import com.mivaro.mobile.snsoda.utils.AppUtils2;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Many methods here open with a PatchProxy.proxy call that passes the arguments, redirectTarget
 * and a per-method number. When the returned result isSupported, the method returns that result,
 * or just returns, and skips its own body, so a change to a body has no effect while such a
 * redirect answers for it.
 */
public class HomeActivity extends SuningActivity {
    /**
     * Static redirect target passed to PatchProxy.proxy by this class, its anonymous listeners and
     * its inner classes; the static nested PollingThread and ActivityHandler declare their own.
     */
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Dereferenced without a null check in showFloorDialog, so it must be non-null by the time
     * message 5 is handled.
     */
    private FloorHomeDialogBean floorDialogBean;
    /**
     * Scanned goods handed, with pendingText, to the clipboard product dialog by ActivityHandler
     * message 2.
     */
    private GoodsInfo barcodeResult;
    /**
     * Clipboard text for the dialogs of messages 1 and 2; handleWebUrl stores the clipboard text
     * here when it marks the URL stage ready.
     */
    private String pendingText;

    /**
     * True between onResume and onPause. isHomeTabTop reports false otherwise, which holds
     * PollingThread back while the activity is not in front.
     */
    private boolean isResumed;
    /**
     * Push-switch dialog, created on first use and reused by showPushSwitchDialog.
     */
    private Dialog pushDialog;

    /**
     * Counts PollingThread passes, one per 500 ms sleep. After 6 passes (about 3 s) a grade-coupon
     * stage still at 1 is set to 2, and after 11 passes (about 5.5 s) a clipboard stage still at 1
     * is set to 2, so neither can block the chain forever.
     */
    private int pollCount;

    /**
     * Grade coupon data that message 4 puts into the Bundle under the key couponBean, null
     * included.
     */
    private HomeGradeCouponBean gradeCouponBean;
    /**
     * Stopped in onDestroy when set; startLocation and stopLocation use the LocationHelper
     * singleton instead.
     */
    private LocationHelper smallShopHelper;
    /**
     * First tab's fragment when it is a HomeFragment, otherwise null; set once in initTabBar.
     */
    private HomeFragment homeFragment;
    /**
     * Tab view that was current when initTabBar ran; handed to ScrollAnimator.
     */
    private View currentTabView;
    private View homeIconView;
    private View rocketIconView;
    private View originIconView;
    /**
     * Receives tab changes from the bar and animates the home, origin and rocket icon views;
     * showPrimary is called once after the first layout.
     */
    private ScrollAnimator scrollAnimator;
    /**
     * When set, onKeyDown passes every key-down to it before the default handling.
     */
    private FragmentOnkeyListener keyListener;
    /**
     * Overlay inflated from dm_layout and laid on top of the content; DisplayHandler message 1000
     * hides it when the countdown ends.
     */
    private FrameLayout hiddenFrame;
    /**
     * Countdown shown on hiddenFrame; message 1000 cancels it and sets it to null.
     */
    private CountdownListener countdownTask;
    /**
     * Started at most once, from DisplayHandler message 1001, and only while pollThreadState is 2.
     * It holds the activity only through a WeakReference.
     */
    private final Thread pollThread = new PollingThread(this);
    /**
     * Created with the activity on the main thread, so the messages PollingThread sends here run
     * their dialog code on the main thread.
     */
    private final Handler messageHandler = new ActivityHandler(this);

    /**
     * Picks the message PollingThread sends for a ready URL stage: 1 link dialog, 2 product
     * dialog, 3 transfer-failed dialog. handleWebUrl sets 1.
     */
    public int clipType;
    /**
     * Data for showNewGuideDialog; while it is null the dialog shows no image and a tap opens
     * nothing.
     */
    public NewUserDiaLogBean newUserDialogBean;
    /**
     * Data for showAdvertisementDialog; a null bean or an empty popType ends the advertisement
     * stage at once.
     */
    public AdvertisementBean advertisementBean;
    /**
     * These dialogs are created on first use and reused; each show method returns early while its
     * own dialog is showing.
     */
    public Dialog eppDialog;
    public Dialog threeOrderDialog;
    public Dialog promotionDialog;
    public View topView;
    public View bottomView;

    public HomeFragment homeTabFragment;
    private DisplayHandler uiHandler;
    private BottomTabBar bottomTabBar;
    private long lastBackPressTime;
    private ClipboardHelper clipboardHelper;

    /**
     * When 1, a confirmed double back on a no-guide channel also calls exitApp; see
     * onBackKeyPressed.
     */
    public static int backExitMode;

    /**
     * Last count text from a MessageEvent. onNetResult reads it when every message is read, and
     * onDestroy resets it.
     */
    public String messageNumText = "";

    public boolean homeRefreshed = false;
    public boolean tabChanged = false;
    private boolean hasChecked = false;

    /**
     * Stage states that PollingThread reads in this order: clipboard, push switch, grade coupon,
     * clipboard URL, floor dialog, new guide, advertisement. 1 means undecided, 2 nothing to show,
     * 3 ready, 4 sent or in progress, 5 done. A stage at 1 or 4 holds back every stage after it,
     * while 2 and 5 let the chain move on.
     */
    public int clipEventState = 1;
    public int pushDialogState = 1;
    public int urlCheckState = 1;
    public int gradeCouponState = 1;
    public int floorDialogState = 1;
    public int newGuideState = 1;
    /**
     * Not a stage: message 1001 starts PollingThread only while this is 2.
     */
    public int pollThreadState = 1;
    public int advertisementState = 1;
    /**
     * Shared statistics bean. The new-guide and advertisement dialogs overwrite its category,
     * title and id before they report, and showFloorDialog reports whatever values it holds at
     * that moment.
     */
    private StatisticsPageBean statisticsPageBean = new StatisticsPageBean();

    /**
     * onActivityResult hands each result to all of these in list order; onDestroy clears the list.
     */
    private ArrayList<FragmentOnResultListener> resultListeners = new ArrayList<>();
    private int pageIndex = 0;
    private boolean isHiddenPending = false;
    private String lastClipText = "";
    private boolean hasQueried = false;
    private Map<String, String> paramMap = new HashMap<>();
    private int selectedIndex = 0;
    private long lastClickTime = -1L;
    /**
     * Called for each tab click before the switch; returning true keeps the tab from changing.
     */
    private BottomTabBar.TabChangerIntercept tabChangerIntercept = new BottomTabBar.TabChangerIntercept() {
        @Override
        public boolean intercept(String tag) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, redirectTarget, false, 23199, new Class[]{String.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Tab tags are the tab labels, so they are matched against the same strings that
            // initTabBar used to add the tabs.
            Log.d(TAG, "tab click id: " + tag);
            String mainTabHome = getString(R.string.home_tab_home);
            String mainTabMine = getString(R.string.home_tab_mine);
            String mainTabGrowth = getString(R.string.home_tab_growth);
            String mainTabMaterial = getString(R.string.home_tab_material);
            int position;
            CommodityDetail event = null;
            // Immersive mode is turned off only for the mine tab and turned back on for every
            // other tag.
            if (mainTabMine.equals(tag)) {
                if (ImmersiveUtils.isSupported()) {
                    ImmersiveUtils.setImmersive(HomeActivity.this, false);
                }
            } else {
                if (ImmersiveUtils.isSupported()) {
                    ImmersiveUtils.setImmersive(HomeActivity.this, true);
                }
            }
            // Maps the label to the position set up in initTabBar (0 home, 1 material, 2 growth, 3
            // mine) and builds a click-tracking event. The four events share their commodity and
            // supplier codes and differ only in the name. Unknown tags get position -1 and no
            // tracking.
            if (mainTabHome.equals(tag)) { //首页
                position = 0;
                event = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("dbdh").setCommodityName("jxbt").build();
            } else if (mainTabMaterial.equals(tag)) { //专区逛逛
                position = 1;
                event = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("dbdh").setCommodityName("zqbb").build();
            } else if (mainTabGrowth.equals(tag)) { //成长管理
                position = 2;
                event = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("dbdh").setCommodityName("czgl").build();
            } else if (mainTabMine.equals(tag)) { //个人资产
                position = 3;
                event = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("dbdh").setCommodityName("grzx").build();
            } else {
                position = -1;
            }
            if (event != null) {
                StatisticsUtil.trackBeanClick(event);
            }
            // Posted on every click, including clicks on unknown tags (position -1) and clicks
            // that the login check below then blocks.
            HomeFragment.TabClickEvent tabEvent = new HomeFragment.TabClickEvent(position);
            EventBus.getDefault().post(tabEvent);

            // 拦截需要登录的 TAB
            if (mainTabMine.equals(tag) || mainTabGrowth.equals(tag) || mainTabMaterial.equals(tag)) {
                // Material, growth and mine need a logged-in user; the home tab never does.
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    // 如果没有登陆, 则先去登陆
                    new ActivityNavigator(HomeActivity.this).goToLogin();
                    // 当前页面仍是展示首页
                    if (bottomTabBar.getTabHost() != null) {
                        bottomTabBar.getTabHost().setCurrentTab(0);
                    }
                    // Blocks the switch. After a login event, onSuningEvent(UserEvent) moves to
                    // the tab host's saved tab name, if it has one.
                    return true;
                }
            }
            // Lets the tab host switch as usual.
            return false;
        }
    };

    /**
     * Builds the screen and starts the countdown. PollingThread is not started here but later, by
     * DisplayHandler, once the countdown is over.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirectTarget, false, 23127, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // With the window background drawable removed, only the layout's own views paint the
        // screen.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_home);

        // Remote switch sn_tk_homepagegraying equal to 1 renders the whole window in grayscale;
        // any other value, including the default 0, leaves the colors as they are.
        String homepageGraying = SwitchManager.getInstance(this).getSwitchValue("sn_tk_homepagegraying", "0");
        if (TextUtils.equals(homepageGraying, "1")) {
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            // 饱和度，保留范围 0～1
            colorMatrix.setSaturation(0f);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            // A hardware layer drawn with a zero-saturation color filter turns everything under
            // the decor view gray.
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }

        if (ImmersiveUtils.isSupported()) {
            StatusBarUtil.setStatusBarStyle(this, true);
            ImmersiveUtils.setImmersive(this, true);
        }

        // initViews must run first, because initTabBar uses bottomTabBar and the three icon views
        // that initViews looks up.
        initViews();
        initTabBar();
        clipboardHelper = new ClipboardHelper(this);
        uiHandler = new DisplayHandler();
        // Added as the last child of android.R.id.content, so it covers the layout set above until
        // message 1000 hides it.
        hiddenFrame = (FrameLayout) View.inflate(this, R.layout.dm_layout, null);
        ((FrameLayout) findViewById(android.R.id.content)).addView(hiddenFrame);
        countdownTask = new CountdownListener();
        countdownTask.countdownText = (TextView) hiddenFrame.findViewById(R.id.count_down_tv);
        // A tick at zero or the finish sends message 1000 to uiHandler. That message hides the
        // overlay and, 200 ms later, runs the clipboard and polling start-up as message 1001.
        countdownTask.start();
        // Posted so that showPrimary runs after the tab bar has been laid out.
        bottomTabBar.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23193, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                scrollAnimator.showPrimary();
            }
        });

        // Queues entry 0 with DialogHelper; onResume may queue entry 4.
        DialogHelper.getInstance().enqueue(this, 0);
    }

    /**
     * Looks up the tab bar and the three icon views that ScrollAnimator animates, all from
     * activity_home.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bottomTabBar = (BottomTabBar) findViewById(R.id.bottom_bar);
        originIconView = findViewById(R.id.icon_origin);
        rocketIconView = findViewById(R.id.icon_rocket);
        homeIconView = findViewById(R.id.icon_home);
    }

    /**
     * Builds the four tabs and wires ScrollAnimator and the login intercept to the bar. Positions
     * follow the addTabItem order, and getTabIndexByName and the intercept both rely on that
     * order.
     */
    private void initTabBar() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23129, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // tab 图标高度
        int imageSize = getResources().getDimensionPixelSize(R.dimen.android_public_space_19dp);
        // 图片和文字之间的间距
        int imagePadding = getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp);

        // The order of addTabItem calls fixes the positions 0 home, 1 material, 2 growth, 3 mine.
        // Each tab takes a label, a selected and an unselected icon, and a fragment class.
        bottomTabBar.init(getFragmentManager()).setImgSize((float) imageSize, (float) imageSize)
        .setFontSize(10.0F).setTabPadding(0.0F, 0.0F, imagePadding)
        .setChangeColor(getResources().getColor(R.color.home_tab_selected),
                getResources().getColor(R.color.home_tab_unselected))
        .addTabItem(getString(R.string.home_tab_home),
                R.mipmap.icon_tab_home_selected,
                R.mipmap.icon_tab_home_unselected, NewUserHomeFragment.class)
        .addTabItem(getString(R.string.home_tab_material),
                R.mipmap.icon_tab_material_selected,
                R.mipmap.icon_tab_material_unselected, MaterialFragment.class)
        .addTabItem(getString(R.string.home_tab_growth),
                R.mipmap.icon_tab_growth_selected,
                R.mipmap.icon_tab_growth_unselected, GrowthFragment.class)
        .addTabItem(getString(R.string.home_tab_mine),
                R.mipmap.icon_tab_mine_selected,
                R.mipmap.icon_tab_mine_unselected, MineFragment.class)
        .setShowDivider(true);

        // The first tab's class is NewUserHomeFragment, so homeFragment stays null unless that
        // fragment is also a HomeFragment.
        Fragment firstTab = bottomTabBar.getTabHost().getFragment(0);
        homeFragment = firstTab instanceof HomeFragment ? (HomeFragment) firstTab : null;

        currentTabView = bottomTabBar.getTabHost().getCurrentTabView();
        scrollAnimator = new ScrollAnimator(this, currentTabView, homeIconView, originIconView, rocketIconView);
        // ScrollAnimator receives tab changes, and the intercept decides for each click whether
        // the switch is blocked.
        bottomTabBar.setOnTabChangeListener(scrollAnimator);
        bottomTabBar.setTabChangerIntercept(tabChangerIntercept);
    }

    /**
     * Returns the ScrollAnimator created in initTabBar, or null before that method has run.
     */
    public ScrollAnimator getHomePresenter() {
        return scrollAnimator;
    }

    /**
     * Starts updates on the application-wide LocationHelper; called once the location permission
     * (request 200) is granted.
     */
    private void startLocation() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocationHelper.getInstance(SuningApplication.getInstance()).startLocation();
    }

    /**
     * Stops the same LocationHelper singleton; onDestroy calls it.
     */
    private void stopLocation() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23134, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocationHelper.getInstance(SuningApplication.getInstance()).stopLocation();
    }

    /**
     * Only request code 200, the location request, is handled here. Exactly one granted result
     * starts location. Otherwise, when the system will no longer show a rationale, an alert offers
     * the app's permission settings. Other codes go only to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, redirectTarget, false, 23137, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again, so at that point only the settings screen can grant the
                // permission.
                displayAlertMessag(getString(R.string.permission_no_location_to_setting), getString(R.string.to_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23225, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PermissionSettingUtils.openPermissionSettings(HomeActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Decides the clipboard URL stage from the clipboard text. Text that mentions either mall host
     * becomes a pending link (urlCheckState 3, clipType 1), except in prd when it also contains
     * mallstage. Every other case ends the stage with 2. Message 1001 calls this only when the
     * text is not exactly one http URL.
     */
    private void handleWebUrl() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (clipboardHelper != null) {
            if (!TextUtils.isEmpty(clipboardHelper.getClipboardText()) && (clipboardHelper.getClipboardText().contains("mall.example") || clipboardHelper.getClipboardText().contains("mall-cn.example"))) {
                // Text with exactly one URL returns without touching urlCheckState, so the stage
                // stays where it was.
                if (isSingleHttpUrl(clipboardHelper.getClipboardText())) {
                    return;
                }
                // In prd, text that contains mallstage is not offered and ends the stage with 2;
                // any other matching text is offered.
                if (UrlConfig.environment.equals("prd")) {
                    if (!clipboardHelper.getClipboardText().contains("mallstage")) {
                        urlCheckState = 3;
                        clipType = 1;
                        setPendingText(clipboardHelper.getClipboardText());
                    } else {
                        urlCheckState = 2;
                    }
                } else {
                    // Outside prd every matching text is offered, mallstage included.
                    urlCheckState = 3;
                    clipType = 1;
                    setPendingText(clipboardHelper.getClipboardText());
                }
            } else {
                urlCheckState = 2;
            }
        } else {
            urlCheckState = 2;
        }
    }

    /**
     * Fires NewUserCouponTask with loading type 0; each login event runs it.
     */
    private void requestHomeData() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NewUserCouponTask task = new NewUserCouponTask();
        task.setLoadingType(0);
        task.execute();
    }

    /**
     * Forwards the flag to setMessageRead2 on the first tab when that fragment is a
     * NewUserHomeFragment; with any other first-tab fragment the flag is dropped.
     */
    public void setMessageDotVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, 23144, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Fragment fragment = bottomTabBar.getTabHost().getFragment(0);
        if (fragment instanceof NewUserHomeFragment) {
            NewUserHomeFragment newUserHomeFragment = (NewUserHomeFragment) fragment;
            newUserHomeFragment.setMessageRead2(isVisible);
        }
    }

    /**
     * A new intent may carry main_tab_index; when the extra is missing, tab 0 is selected.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, redirectTarget, false, 23145, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);

        if (intent != null) {
            int index = intent.getIntExtra("main_tab_index", 0);
            selectTab(index);
        }
    }

    public void setBarcodeResult(GoodsInfo barcodeResult) {
        this.barcodeResult = barcodeResult;
    }

    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    /**
     * Sets the floor dialog's data; message 5 shows it once floorDialogState is 3.
     */
    public void setFloorHomeDialog(FloorHomeDialogBean bean) {
        this.floorDialogBean = bean;
    }

    /**
     * Sets the grade coupon's data; message 4 hands it on once gradeCouponState is 3.
     */
    public void setGradeCoupon(HomeGradeCouponBean couponBean) {
        this.gradeCouponBean = couponBean;
    }

    /**
     * Stores the flag in the application's exitRequested. Message 1001 sets it from
     * DownloadUtils2.isDownloading and reads it back straight away.
     */
    public void setAppStateFlag(boolean flag) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, 23147, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningApplication.getInstance().exitRequested = flag;
    }

    /**
     * Delegates to selectTab.
     */
    public void switchToTab(int position) {
        selectTab(position);
    }

    public BottomTabBar getBottomTabBar() {
        return bottomTabBar;
    }

    /**
     * Works out the message read state from a list of UnionMessage: the result data on success,
     * otherwise the Base64 JSON cached under unionmessage_cache. An empty list, a missing cache or
     * an unreadable cache counts as all read.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, redirectTarget, false, 23148, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        List<UnionMessage> list = new ArrayList<>();
        if (result.isSuccess()) {
            list = (List<UnionMessage>) result.getData();
        } else { //兼容网络失败情况
            String data = PreferenceUtils.getString("unionmessage_cache");
            if (!TextUtils.isEmpty(data)) {
                try {
                    // The cache is Base64 text of a JSON array; a JSONException keeps the empty
                    // list.
                    list = UnionMessage.parseUnionMessages(new JSONArray(new String(Base64.decode(data.getBytes(), Base64.DEFAULT))));
                } catch (JSONException e) {
                    // unreadable cache, keep the empty list
                }
            }
        }
        // The loop stops at the first unread message.
        boolean isReadAll = true;
        for (UnionMessage message : list) {
            if (!message.isReadStatus()) {
                isReadAll = false;
                break;
            }
        }
        // With every message read, true is passed only when messageNumText is empty; for example,
        // all read with count text 3 passes false. Any unread message passes false.
        setMessageDotVisible(isReadAll ? TextUtils.isEmpty(messageNumText) : isReadAll);
    }

    /**
     * Requests message categories for the stored logonCustnum, or an empty number when none is
     * stored, with loading type 0; onNetResult reads the outcome.
     */
    private void requestUnionMessages() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UnionMessageCategoriesRequest request = new UnionMessageCategoriesRequest();
        request.setLoadingType(0);
        request.setCustNum(SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
        executeNetTask(request);
    }

    /**
     * Fragment of the current tab, or null before the tab host exists.
     */
    public final Fragment getCurrentFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23150, new Class[0], Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        if (bottomTabBar.getTabHost() == null) {
            return null;
        }
        return bottomTabBar.getTabHost().getCurrentFragment();
    }

    /**
     * On login, this restores the saved tab and refreshes the new-user coupon data. It also
     * refreshes user info with callbacks that do nothing, and requests message categories again so
     * the read state follows the new account.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, redirectTarget, false, 23151, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "--- onSuningEvent UserEvent " + event);
        super.onSuningEvent(event);
        if (event.getEventType() == UserEvent.TYPE_LOGIN) {
            if (bottomTabBar.getTabHost() != null) {
                // The saved name is a tab label. It is mapped back to a position and then cleared,
                // so it is applied only once.
                final String clazzName = bottomTabBar.getTabHost().getSavedTabName();
                if (!TextUtils.isEmpty(clazzName)) {
                    bottomTabBar.getTabHost().setCurrentTab(getTabIndexByName(clazzName));
                    bottomTabBar.getTabHost().clearSavedTabName();
                }
            }
            requestHomeData();
            getUserService().querySodaUserInfo(true, new UserService.QuerySodaUserInfoCallback() {
                @Override
                public void onQuerySodaSuccess(SodaUserInfo sodaUserInfo) {

                }

                @Override
                public void onQuerySodaFail(int i, String s) {

                }
            });
            //重新请求消息数据
            requestUnionMessages();
        }
    }

    /**
     * Maps a tab label to its position, with mine_tab as a second label for position 3. An empty
     * or unknown label gives 0, the home tab.
     */
    private int getTabIndexByName(String clazzName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazzName}, this, redirectTarget, false, 23152, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        int position = 0;
        if (TextUtils.isEmpty(clazzName)) {
            return position;
        }
        if (getResources().getString(R.string.home_tab_home).equals(clazzName)) {
            position = 0;
        } else if (getResources().getString(R.string.home_tab_material).equals(clazzName)) {
            position = 1;
        } else if (getResources().getString(R.string.home_tab_growth).equals(clazzName)) {
            position = 2;
        } else if (getResources().getString(R.string.home_tab_mine).equals(clazzName)) {
            position = 3;
        } else if (getResources().getString(R.string.mine_tab).equals(clazzName)) {
            position = 3;
        }
        return position;
    }

    /**
     * Ignored until both the bar and its tab host exist; the position is passed on without a range
     * check.
     */
    public void selectTab(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, redirectTarget, false, 23153, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (bottomTabBar != null && bottomTabBar.getTabHost() != null) {
            bottomTabBar.getTabHost().setCurrentTab(position);
        }
    }

    /**
     * Marks the activity resumed. Then, when the current tab is home, a user is logged in and a
     * three-order completion time is stored for that user, it queues DialogHelper entry 4.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        isResumed = true;
        Fragment fragment = (bottomTabBar == null || bottomTabBar.getTabHost() == null) ? null : bottomTabBar.getTabHost().getCurrentFragment();
        // The material, growth and mine tabs return here; a null fragment goes on to the checks
        // below.
        if (fragment instanceof MaterialFragment || fragment instanceof GrowthFragment || fragment instanceof MineFragment) {
            return;
        }

        UserService userService = SuningApplication.getInstance().getUserService();
        if (userService == null || !userService.isLogin()) {
            return;
        }
        // The key is per customer: three_order_complete_time_ followed by custNum.
        String orderTime = PreferenceUtils.getString("three_order_complete_time_" + userService.getCustNum());
        if (TextUtils.isEmpty(orderTime)) {
            return;
        }

        // Android Q 上延后到界面绘制后再弹框
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (getWindow() != null && getWindow().getDecorView() != null) {
                // The Runnable runs on a later pass of the main thread, after onResume has
                // returned.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23194, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        DialogHelper.getInstance().enqueue(HomeActivity.this, 4);
                    }
                });
            }
        } else {
            DialogHelper.getInstance().enqueue(HomeActivity.this, 4);
        }
    }

    /**
     * Clearing isResumed makes isHomeTabTop false, so PollingThread only waits while the activity
     * is paused. The visible fragment is told through onHide when it is a base-fragment subclass.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23156, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        isResumed = false;
        if (bottomTabBar.getTabHost().getCurrentFragment() != null && bottomTabBar.getTabHost().getCurrentFragment() instanceof SuningBaseFragment) {
            SuningBaseFragment suningBaseFragment = (SuningBaseFragment) bottomTabBar.getTabHost().getCurrentFragment();
            suningBaseFragment.onHide();
        }
    }

    /**
     * The statistics title is the simple class name, HomeActivity.
     */
    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23157, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getClass().getSimpleName();
    }

    /**
     * On any other tab, back returns to tab 0. On tab 0 a second press within 2000 ms leaves:
     * presses at 10000 and 11500 ms (gap 1500) leave, while presses at 10000 and 12500 ms (gap
     * 2500) only show the hint again and restart the window. Every branch returns true.
     */
    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23158, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without a tab bar the app exits on the first press.
        if (bottomTabBar == null) {
            SuningApplication.getInstance().exitApp();
            super.onBackPressed();
            return true;
        }
        if (bottomTabBar.getTabHost().getCurrentTab() != 0) {
            selectTab(0);
            return true;
        } else {
            // lastBackPressTime starts at 0, so the first press always shows the exit hint.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                displayToast(R.string.act_double_click_exit_app);
            } else {
                // exitApp runs only while NotificationProgressService is not running and either an
                // update is forced or backExitMode is 1 on a no-guide channel. Otherwise only the
                // activity's own back handling runs.
                if (!NotificationProgressService.running && (PluginVersionUpdateControl.forceUpdate
                        || VersionRequestState.forceUpdate || (backExitMode == 1 && isNoGuideChannel()))) {
                    SuningApplication.getInstance().exitApp();
                }
                super.onBackPressed();

            }
            return true;
        }
    }

    /**
     * True when the device channel ID ends with any number from no_guide_channel; a channel ending
     * in 1024 matches when 1024 is in the array. A null or empty channel ID never matches.
     */
    private boolean isNoGuideChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23159, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isNoGuideChannel = false;

        int[] channels = getResources().getIntArray(R.array.no_guide_channel);
        String endChannelID = getDeviceInfoService().channelID;
        for (int mChannel : channels) {
            String channel = String.valueOf(mChannel);
            if (!TextUtils.isEmpty(endChannelID) && endChannelID.endsWith(channel)) {
                isNoGuideChannel = true;
                break;
            }
        }
        return isNoGuideChannel;
    }

    /**
     * Timer that writes the remaining seconds into count_down_tv. Its end, or a tick at zero
     * seconds, schedules message 1000 on uiHandler.
     */
    public class CountdownListener extends HomeCountDownTimer {
        TextView countdownText;
        HomeActivity activity = HomeActivity.this;

        protected CountdownListener() {
            super(0L, 0L);
        }

        @Override
        public void onTick(long millisUntilFinished, int countDownInterval) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished, countDownInterval}, this, redirectTarget, false, 23230, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Whole seconds, truncated: 2500 ms shows 2, and 999 ms counts as 0.
            long secondsLeft = millisUntilFinished / 1000;
            if (secondsLeft > 0) {
                String msg = activity.getString(R.string.dm_sec_tip, secondsLeft);
                if (countdownText != null) {
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(msg);
                }
            }
            // A tick at zero seconds hides the text and starts the same hand-off as onFinish.
            if (secondsLeft == 0) {
                if (countdownText != null) {
                    countdownText.setVisibility(View.INVISIBLE);
                }
                // removeMessages runs first, so a zero tick followed by onFinish leaves a single
                // 1000 message, which fires 200 ms later.
                activity.uiHandler.removeMessages(1000);
                activity.uiHandler.sendEmptyMessageDelayed(1000, 200);
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23229, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // countdownText is assigned in onCreate before start is called.
            countdownText.setVisibility(View.INVISIBLE);
            activity.uiHandler.removeMessages(1000);
            activity.uiHandler.sendEmptyMessageDelayed(1000, 200);
        }
    }

    /**
     * Shown by ActivityHandler message 6 once the push stage is ready. Dismissing it with either
     * button sets pushDialogState to 5, which lets PollingThread move on to the grade-coupon
     * stage. The time of the show is saved through AppUtils2.savePushDialogTime.
     */
    public void showPushSwitchDialog() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "show push switch dialog");
        View rItem = View.inflate(this, R.layout.dialog_push, null);
        // While the reused dialog is showing, another call does nothing, and the stage stays at 4
        // until the dialog is dismissed.
        if (pushDialog == null) {// 第一次创建对话框
            pushDialog = new Dialog(this, R.style.customdialog);
        }
        if (pushDialog.isShowing()) {
            return;
        }
        pushDialog.setContentView(rItem);
        pushDialog.setCancelable(false);
        pushDialog.setCanceledOnTouchOutside(false);
        pushDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pushDialogState = 5;
            }
        });
        Button open = rItem
                .findViewById(R.id.open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23195, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsTools.setClickEvent("100015002");
                pushDialog.dismiss();
                // Navigation here uses the application context, not the activity.
                new ActivityNavigator(SuningApplication.getInstance())
                        .goToPushSetting();
            }
        });
        Button cancel = rItem
                .findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23196, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsTools.setClickEvent("100015001");
                pushDialog.dismiss();
            }
        });
        pushDialog.show();

        long time = System.currentTimeMillis();
        // 保存上次弹窗时间
        AppUtils2.savePushDialogTime(this, time);
    }

    /**
     * Shown by message 7, with a new non-cancelable dialog each time. Dismissing it sets
     * newGuideState to 5, which lets the advertisement stage run. The date of the show is stored
     * under show_new_guide_dialog.
     */
    public void showNewGuideDialog() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View rItem = View.inflate(this, R.layout.dialog_new_guide, null);
        Dialog dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(rItem);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                newGuideState = 5;
            }
        });
        ImageView ivNewUserMain = rItem
                .findViewById(R.id.iv_new_user_main);
        ImageView ivNewUserDialogClose = rItem
                .findViewById(R.id.new_user_dialog_close);

        if (newUserDialogBean != null) {
            Meteor.with(this).loadImage(newUserDialogBean.getImg(), ivNewUserMain, R.mipmap.icon_default_img);
        }

        // A tap anywhere on the content closes the dialog and, when data is present, opens the
        // bean's link and tracks the click.
        rItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23197, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                if (newUserDialogBean != null) {
                    PageRouter.getInstance().homeBtnForward(newUserDialogBean.getNewUserDialogUrl());
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aqJnzRaAaa").setSupplierCode("an").setCommodityName("jin").build());
                }
            }
        });
        // The close image only dismisses and tracks a close event.
        ivNewUserDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23198, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aqJnzRaAaa").setSupplierCode("gban").setCommodityName("gb").build());
            }
        });
        dialog.show();
        // temp is the same object as statisticsPageBean, not a copy. The fields are filled, then a
        // page resume and a page pause are reported back to back for the dialog.
        StatisticsPageBean temp = statisticsPageBean;
        temp.setPgcate("10009");
        temp.setPgtitle("新人弹窗B");
        temp.setPageid("aqJnzRaAaa");
        StatisticsUtil.onPageResume(this);
        StatisticsUtil.onPagePause(this, "新人弹窗B", "", statisticsPageBean.getPageValue(), "");

        // 记录本次弹窗日期
        String time = CommonUtil.getCurrentDateString();
        PreferenceUtils.putString("show_new_guide_dialog", time);
    }

    /**
     * Shown by message 8 for the advertisement stage. popType 1 is a commodity popup and needs a
     * commodity with saleStatus 0; popType 2 is an activity image and needs popImageUrl. When a
     * check fails or the data is missing, advertisementState is set to 5 and nothing is shown. A
     * shown dialog sets 5 on dismissal, which ends PollingThread.
     */
    public void showAdvertisementDialog() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (advertisementBean != null && !TextUtils.isEmpty(advertisementBean.getPopType())) {
            if (TextUtils.equals(advertisementBean.getPopType(), "1") && (advertisementBean.getCommodityBean() == null || advertisementBean.getCommodityBean().getSaleStatus() != 0)) {
                advertisementState = 5;
                return;
            }
            if (TextUtils.equals(advertisementBean.getPopType(), "2") && TextUtils.isEmpty(advertisementBean.getPopImageUrl())) {
                advertisementState = 5;
                return;
            }
            // Non-cancelable: only the close image or a tap on the content dismisses it.
            View rItem = View.inflate(this, R.layout.dialog_new_advertisement, null);
            Dialog dialog = new Dialog(this, R.style.customdialog);
            dialog.setContentView(rItem);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    advertisementState = 5;
                }
            });

            final AdvertisementCommodityBean commodityBean = advertisementBean.getCommodityBean();
            ConstraintLayout layoutAdvertisementOneDay = rItem.findViewById(R.id.advertisement_one_cay);
            ConstraintLayout layoutAdvertisementTwoDay = rItem.findViewById(R.id.advertisement_two_cay);
            ImageView ivAdvertisementActivity = rItem.findViewById(R.id.advertisement_activity_img);
            ImageView ivAdvertisementClose = rItem.findViewById(R.id.advertisement_dialog_close_img);

            // All three sections start hidden; the branch chosen by popType and popStyle shows one
            // of them.
            layoutAdvertisementOneDay.setVisibility(View.GONE);
            layoutAdvertisementTwoDay.setVisibility(View.GONE);
            ivAdvertisementActivity.setVisibility(View.GONE);
            // The price shown is the base price, or the group price when both pgActionId and
            // pgPrice are set. Book types 1 and 3 with an original price replace it with original
            // minus saveAmount (99 and 20 give 79), or with the original price when no saving is
            // set.
            if (TextUtils.equals(advertisementBean.getPopType(), "1")) {
                String price = commodityBean.getPrice();
                if (!TextUtils.isEmpty(commodityBean.getPgActionId()) && !TextUtils.isEmpty(commodityBean.getPgPrice())) {
                    // 拼购需要显示拼购价
                    price = commodityBean.getPgPrice();
                }
                if (commodityBean.getIsBookCommodity() == 1 || commodityBean.getIsBookCommodity() == 3) {
                    if (!TextUtils.isEmpty(commodityBean.getBookOriginalPrice())) {
                        String sPrice = commodityBean.getBookOriginalPrice(); //原价
                        if (!TextUtils.isEmpty(commodityBean.getBookSaveAmount())) { //优惠价
                            sPrice = DecimalUtils.subtractAmounts(sPrice, commodityBean.getBookSaveAmount());
                            price = sPrice;
                        } else {
                            price = commodityBean.getBookOriginalPrice();
                        }
                    }
                }
                GifImageView ivAdvertisementTitle = null;
                ImageView ivAdvertisementImage = null;
                TextView tvAdvertisementTitle = null;
                TextView tvAdvertisementPrice = null;
                TextView tvAdvertisementCommission = null;

                // popStyle 1 uses the first layout, with an animated title read from assets;
                // popStyle 2 uses the second layout. Any other style looks up no views, so the
                // null checks below skip the title, commission and image.
                if (TextUtils.equals(advertisementBean.getPopStyle(), "1")) {
                    layoutAdvertisementOneDay.setVisibility(View.VISIBLE);
                    ivAdvertisementTitle = rItem.findViewById(R.id.advertisement_dialog_title_img);
                    ivAdvertisementImage = rItem.findViewById(R.id.advertisement_commodity_img);
                    tvAdvertisementTitle = rItem.findViewById(R.id.advertisement_title_tv);
                    tvAdvertisementPrice = rItem.findViewById(R.id.advertisement_price_tv);
                    tvAdvertisementCommission = rItem.findViewById(R.id.advertisement_commission_tv);
                    // 加载本地图片
                    if (loadAdvertisementGif() != null) {
                        ivAdvertisementTitle.setBytes(loadAdvertisementGif());
                        ivAdvertisementTitle.startAnimation();
                    }
                    // 价格显示
                    if (commodityBean.getIsBookCommodity() == 2) {
                        // Book type 2 shows bookOriginalPrice as plain text instead of a formatted
                        // price.
                        tvAdvertisementPrice.setText(commodityBean.getBookOriginalPrice());
                    } else if (tvAdvertisementPrice != null) {
                        tvAdvertisementPrice.setText(PriceSpanUtils.createAmountPrice(this, price, R.dimen.public_text_size_12sp));
                    }
                } else if (TextUtils.equals(advertisementBean.getPopStyle(), "2")) {
                    layoutAdvertisementTwoDay.setVisibility(View.VISIBLE);
                    ivAdvertisementImage = rItem.findViewById(R.id.advertisement_commodity_img_2);
                    tvAdvertisementTitle = rItem.findViewById(R.id.advertisement_title_tv_2);
                    tvAdvertisementPrice = rItem.findViewById(R.id.advertisement_price_tv_2);
                    tvAdvertisementCommission = rItem.findViewById(R.id.advertisement_commission_tv_2);
                    if (commodityBean.getIsBookCommodity() == 2) {
                        tvAdvertisementPrice.setText(commodityBean.getBookOriginalPrice());
                    } else if (tvAdvertisementPrice != null) {
                        tvAdvertisementPrice.setText(PriceSpanUtils.createFormattedPrice(this, price, R.dimen.public_text_size_12sp));
                    }
                }

                // 标题显示
                if (!TextUtils.isEmpty(commodityBean.getCommodityName()) && tvAdvertisementTitle != null) {
                    tvAdvertisementTitle.setText(commodityBean.getCommodityName());
                }
                // 佣金计算
                if (commodityBean.getIsBookCommodity() == 2 && tvAdvertisementCommission != null) {
                    // Book type 2 shows the rate itself, formatted with tk_book_commsion and
                    // followed by a percent sign; style 2 enlarges that text to 15sp.
                    if (TextUtils.equals(advertisementBean.getPopStyle(), "2")) {
                        tvAdvertisementCommission.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    }
                    tvAdvertisementCommission.setText(String.format(getString(R.string.tk_book_commsion),
                            commodityBean.getPersonalRate()) + "%");
                } else if (!TextUtils.isEmpty(commodityBean.getPersonalRate()) &&
                        !TextUtils.isEmpty(price) &&
                        tvAdvertisementCommission != null) {
                    // Commission is price × personalRate × 0.01, cut toward zero to 2 decimals:
                    // 79.9 × 12 × 0.01 = 9.588, shown as 9.58. A non-numeric price or rate leaves
                    // the text unchanged.
                    try {
                        BigDecimal price_bd = new BigDecimal(price);
                        BigDecimal rate_bd = new BigDecimal(commodityBean.getPersonalRate());
                        BigDecimal temp = new BigDecimal("0.01");
                        BigDecimal commission_bd = price_bd.multiply(rate_bd)
                                .multiply(temp)
                                .setScale(2, RoundingMode.DOWN);
                        if (commission_bd != null) {
                            tvAdvertisementCommission
                                    .setText(PriceSpanUtils.createAmountPrice(this,
                                            String.valueOf(commission_bd), R.dimen.public_text_size_15sp));
                        }
                    } catch (NumberFormatException e) {
                        // 价格有可能不是数字
                        e.printStackTrace();
                    }
                }
                // 商品图显示
                if (!TextUtils.isEmpty(advertisementBean.getPopImageUrl()) && ivAdvertisementImage != null) {
                    Meteor.with(this)
                            .loadImage(advertisementBean.getPopImageUrl(), ivAdvertisementImage, R.mipmap.icon_default_img);
                }
                ArrayList<AdvertisementCommodityBean> commodityBeans = new ArrayList<>();
                // commodityPrice starts as the raw price. For book types 1 to 3 with a price above
                // saveAmount it becomes price minus saveAmount, so 100 and 30 give 70. The older
                // coupon path reads it later.
                commodityBean.setCommodityPrice(commodityBean.getPrice());
                if ((commodityBean.getIsBookCommodity() == 1 || commodityBean.getIsBookCommodity() == 2 || commodityBean.getIsBookCommodity() == 3) &&
                        !TextUtils.isEmpty(commodityBean.getPrice()) && !TextUtils.isEmpty(commodityBean.getBookSaveAmount()) &&
                        CommonUtil.parseDoubleSafe(commodityBean.getPrice()) > CommonUtil.parseDoubleSafe(commodityBean.getBookSaveAmount())) {
                    commodityBean.setCommodityPrice(DecimalUtils.subtractAmounts(commodityBean.getPrice(), commodityBean.getBookSaveAmount()));
                }
                commodityBeans.add(commodityBean);
                // Coupon lookup keys for the one commodity. When there are none, no coupon request
                // is made and the dialog keeps the prices set above.
                final ArrayList<String> ids = CommodityHelper.buildAdvertisementKeys(commodityBeans);
                if (ids != null && !ids.isEmpty()) {
                    // 请求优惠券列表
                    String newCoupSwitch = SwitchManager.getInstance(this).getSwitchValue("new_coupon_switch", "1");
                    // Switch new_coupon_switch, default 1, selects the newer coupon request; any
                    // other value uses CouponInfoTask.
                    if (TextUtils.equals(newCoupSwitch, "1")) {
                        // 券中心新接口
                        StringBuilder param = new StringBuilder();
                        // Joins the keys as they are, with commas and inside brackets: keys a and
                        // b give [a,b].
                        param.append("[");
                        for (int i = 0; i < ids.size(); i++) {
                            if (i != ids.size() - 1) {
                                param.append(ids.get(i));
                                param.append(",");
                            } else {
                                param.append(ids.get(i));
                            }
                        }
                        param.append("]");

                        // Copied into effectively final locals so the anonymous listener can
                        // capture the views.
                        TextView finalTvAdvertisementPrice = tvAdvertisementPrice;
                        TextView finalTvAdvertisementCommission = tvAdvertisementCommission;
                        TuikeParticularCouponTask action = new TuikeParticularCouponTask();
                        action.setLoadingType(0);
                        action.setProducts(param.toString());
                        action.setOnResultListener(new SuningNetTask.OnResultListener() {
                            @Override
                            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                                if (PatchProxy.proxy(new Object[]{task, result}, this, redirectTarget, false, 23200, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Only a successful CouponDetailBundle with at least one coupon
                                // updates the views, and only while the dialog is still on screen
                                // and the commodity is not book type 2. Every other case returns
                                // and leaves the prices unchanged.
                                if (result.isSuccess()) {
                                    if (!(result.getData() instanceof CouponDetailBundle)) {
                                        return;
                                    }

                                    CouponDetailBundle bundle = (CouponDetailBundle) result.getData();
                                    if (bundle == null) {
                                        return;
                                    }
                                    List<CouponDetail> coupons = bundle.getCouponDetails();
                                    if (CollectionUtils.isEmpty(coupons)) {
                                        return;
                                    }
                                    if (!dialog.isShowing()) {
                                        return;
                                    }
                                    if (commodityBean.getIsBookCommodity() == 2) {
                                        //预售商品只显示定金不显示优惠后价格
                                        return;
                                    }
                                    // Picks the first coupon that has details and whose commodity
                                    // and supplier codes equal the commodity's. equals is called
                                    // on the commodity's own codes, so they must be non-null.
                                    CouponDetail coupon = null;
                                    for (CouponDetail info : coupons) {
                                        if (info == null ||
                                                info.getCouponDetail() == null || !commodityBean.getCommodityCode().equals(info.getCommodityCode()) ||
                                                !commodityBean.getSupplierCode().equals(info.getSupplierCode())) {
                                            continue;
                                        }
                                        coupon = info;
                                        break;
                                    }

                                    if (coupon == null) {
                                        return;
                                    }


                                    // afterCouponPrice replaces the shown price and is the base for the
                                    // commission. An empty or non-positive value leaves both as
                                    // they are.
                                    if (TextUtils.isEmpty(coupon.getCouponDetail().getAfterCouponPrice()) ||
                                            CommonUtil.parseFloatSafe(coupon.getCouponDetail().getAfterCouponPrice()) <= 0) {
                                        return;
                                    }

                                    // Commission from afterCouponPrice, cut to 2 decimals toward zero:
                                    // 70 × 5 × 0.01 = 3.50. Without a personal rate, the
                                    // commission text is left unchanged.
                                    final BigDecimal couponPrice_bd = new BigDecimal(coupon.getCouponDetail().getAfterCouponPrice());
                                    BigDecimal commission_bd = null;
                                    if (!TextUtils.isEmpty(commodityBean.getPersonalRate())) {
                                        try {
                                            BigDecimal rate_bd = new BigDecimal(commodityBean.getPersonalRate());
                                            BigDecimal temp = new BigDecimal("0.01");
                                            commission_bd = couponPrice_bd.multiply(rate_bd)
                                                    .multiply(temp)
                                                    .setScale(2, RoundingMode.DOWN);
                                        } catch (NumberFormatException e) {
                                            // 佣金比例有可能不是数字
                                            e.printStackTrace();
                                        }
                                    }
                                    // Price formatting follows popStyle, as in the first fill.
                                    if (TextUtils.equals(advertisementBean.getPopStyle(), "1")) {
                                        finalTvAdvertisementPrice.setText(PriceSpanUtils.createAmountPrice(HomeActivity.this,
                                                coupon.getCouponDetail().getAfterCouponPrice(), R.dimen.public_text_size_12sp));
                                    } else if (TextUtils.equals(advertisementBean.getPopStyle(), "2")) {
                                        finalTvAdvertisementPrice.setText(PriceSpanUtils.createFormattedPrice(HomeActivity.this,
                                                coupon.getCouponDetail().getAfterCouponPrice(), R.dimen.public_text_size_12sp));
                                    }

                                    if (commission_bd != null) {
                                        finalTvAdvertisementCommission
                                                .setText(PriceSpanUtils.createAmountPrice(HomeActivity.this,
                                                        String.valueOf(commission_bd), R.dimen.public_text_size_15sp));
                                    }
                                }
                            }
                        });
                        action.execute();
                    } else {
                        // Older path: CouponInfoTask takes the key list itself rather than a
                        // bracketed string.
                        TextView finalTvAdvertisementPrice1 = tvAdvertisementPrice;
                        TextView finalTvAdvertisementCommission1 = tvAdvertisementCommission;
                        CouponInfoTask mHomeCouponInfoTask = new CouponInfoTask();
                        mHomeCouponInfoTask.setLoadingType(0);
                        mHomeCouponInfoTask.setProducts(ids);
                        mHomeCouponInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                            @Override
                            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                                if (PatchProxy.proxy(new Object[]{task, result}, this, redirectTarget, false, 23201, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (result.isSuccess()) {
                                    if (result.isSuccess()) {
                                        // The same guards as the newer path: data present, items
                                        // present, dialog still showing, commodity not book type
                                        // 2.
                                        final HomeCouponInfoBean mHomeCouponInfoBean = (HomeCouponInfoBean) result.getData();
                                        if (mHomeCouponInfoBean == null) {
                                            return;
                                        }
                                        final ArrayList<HomeCouponItemInfoBean> mHomeCouponItemInfoBeenList = mHomeCouponInfoBean.getCouponInfoBeen();
                                        if (CollectionUtils.isEmpty(mHomeCouponItemInfoBeenList)) {
                                            return;
                                        }
                                        // 再次判断当前弹窗是否还在显示中
                                        if (!dialog.isShowing()) {
                                            return;
                                        }
                                        if (commodityBean.getIsBookCommodity() == 2) {
                                            //预售商品只显示定金不显示优惠后价格
                                            return;
                                        }
                                        HomeCouponItemInfoBean homeCouponItemInfoBean = null;
                                        // Takes the first item whose commodity and supplier codes
                                        // match, compared with TextUtils.equals, which accepts
                                        // nulls. The item must have couponShowType 1 to be used.
                                        for (HomeCouponItemInfoBean itemInfoBean : mHomeCouponItemInfoBeenList) {
                                            if (TextUtils.equals(commodityBean.getCommodityCode(), itemInfoBean.getCommodityCode()) &&
                                                    TextUtils.equals(commodityBean.getSupplierCode(), itemInfoBean.getSupplierCode())) {
                                                homeCouponItemInfoBean = itemInfoBean;
                                                break;
                                            }
                                        }
                                        if (homeCouponItemInfoBean == null || !TextUtils.equals("1", homeCouponItemInfoBean.getCouponShowType())) {
                                            return;
                                        }

                                        // 这里需要根据预售状态重新计算价格
                                        String couponPriceText = commodityBean.getCommodityPrice();
                                        // The base is commodityPrice, but book types 1 and 3 with
                                        // an original price use original minus saveAmount, or the
                                        // original price alone, as in the first fill.
                                        if ((commodityBean.getIsBookCommodity() == 1 || commodityBean.getIsBookCommodity() == 3)
                                                && !TextUtils.isEmpty(commodityBean.getBookOriginalPrice())) {
                                            if (TextUtils.isEmpty(commodityBean.getBookSaveAmount())) {
                                                couponPriceText = commodityBean.getBookOriginalPrice();
                                            } else {
                                                String sPrice = commodityBean.getBookOriginalPrice(); //原价
                                                couponPriceText = DecimalUtils.subtractAmounts(sPrice, commodityBean.getBookSaveAmount());
                                            }
                                        }
                                        if (TextUtils.isEmpty(couponPriceText)) {
                                            return;
                                        }
                                        // 优惠价格
                                        String discountPriceText = homeCouponItemInfoBean.getCouponText();
                                        // couponText is the discount amount. An empty discount, or
                                        // a discount that is not below the base price, leaves the
                                        // prices as they are.
                                        if (TextUtils.isEmpty(discountPriceText)) {
                                            return;
                                        }
                                        // A base of 50 with a discount of 50 returns here, because
                                        // the price after the coupon would not be positive.
                                        if (CommonUtil.parseFloatSafe(couponPriceText) <= CommonUtil.parseFloatSafe(discountPriceText)) {
                                            return;
                                        }

                                        // The price after the coupon is base − discount, and the
                                        // commission is that × personalRate × 0.01, cut to 2
                                        // decimals: 70 − 10 = 60, and rate 5 gives 3.00. Any
                                        // exception, such as a non-numeric value, leaves the views
                                        // untouched.
                                        try {
                                            BigDecimal originPrice_bd = new BigDecimal(couponPriceText);
                                            BigDecimal discountPrice_bd = new BigDecimal(discountPriceText);
                                            BigDecimal couponPrice_bd = originPrice_bd.subtract(discountPrice_bd);

                                            BigDecimal commission_bd = null;
                                            if (!TextUtils.isEmpty(commodityBean.getPersonalRate())) {
                                                BigDecimal rate_bd = new BigDecimal(commodityBean.getPersonalRate());
                                                BigDecimal temp = new BigDecimal("0.01");
                                                commission_bd = couponPrice_bd.multiply(rate_bd)
                                                        .multiply(temp)
                                                        .setScale(2, RoundingMode.DOWN);
                                            }
                                            if (TextUtils.equals(advertisementBean.getPopStyle(), "1")) {
                                                finalTvAdvertisementPrice1.setText(PriceSpanUtils.createAmountPrice(HomeActivity.this,
                                                        String.valueOf(couponPrice_bd), R.dimen.public_text_size_12sp));
                                            } else if (TextUtils.equals(advertisementBean.getPopStyle(), "2")) {
                                                finalTvAdvertisementPrice1.setText(PriceSpanUtils.createFormattedPrice(HomeActivity.this,
                                                        String.valueOf(couponPrice_bd), R.dimen.public_text_size_12sp));
                                            }
                                            if (commission_bd != null) {
                                                finalTvAdvertisementCommission1
                                                        .setText(PriceSpanUtils.createAmountPrice(HomeActivity.this,
                                                                String.valueOf(commission_bd), R.dimen.public_text_size_15sp));
                                            }
                                        } catch (Exception e) {
                                            // 价格有可能不是数字
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                        mHomeCouponInfoTask.execute();
                    }
                }

            } else if (TextUtils.equals(advertisementBean.getPopType(), "2")) {
                // popType 2 shows only the activity image.
                ivAdvertisementActivity.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(advertisementBean.getPopImageUrl())) {
                    Meteor.with(this)
                            .loadImage(advertisementBean.getPopImageUrl(), ivAdvertisementActivity, R.mipmap.icon_default_img);
                }
            }

            // A tap on the content closes the dialog and opens the target. For popType 1 that is
            // the group commodity page when isPgGood, otherwise the commodity detail, both with
            // fromFlag 220. For popType 2 it is the activity URL, when one is present.
            rItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23202, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dialog.dismiss();
                    if (TextUtils.equals(advertisementBean.getPopType(), "1")) {
                            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AI1nNTaaaa").setSupplierCode("dptc").setCommodityName("dpdj").build());
                            ActivityNavigator activityNavigator = new ActivityNavigator(HomeActivity.this);
                            if (commodityBean.isPgGood()) {
                                Bundle bundles = new Bundle();
                                bundles.putInt("fromFlag", 220);
                                activityNavigator.openPgCommodity(commodityBean.getCommodityCode(), commodityBean.getSupplierCode(), commodityBean.getPgActionId(),
                                        commodityBean.getActivityId(), bundles);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("commodityCode", commodityBean.getCommodityCode());
                                bundle.putString("supplierCode", commodityBean.getSupplierCode());
                                bundle.putInt("fromFlag", 220);
                                bundle.putString("activityId", commodityBean.getActivityId());
                                activityNavigator.goToCommodityDetail(bundle);
                            }
                    } else if (TextUtils.equals(advertisementBean.getPopType(), "2")) {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AI1nNTaaaa").setSupplierCode("hdtc").setCommodityName("hddj").build());
                        if (!TextUtils.isEmpty(advertisementBean.getActivityUrl())) {
                            PageRouterUtils.homeBtnForward(advertisementBean.getActivityUrl());
                        }
                    }
                }
            });

            // Close only dismisses the dialog and tracks which popup type was closed.
            ivAdvertisementClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23203, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dialog.dismiss();
                    if (TextUtils.equals(advertisementBean.getPopType(), "1")) {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AI1nNTaaaa").setSupplierCode("dptc").setCommodityName("tc").build());
                    } else if (TextUtils.equals(advertisementBean.getPopType(), "2")) {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AI1nNTaaaa").setSupplierCode("hdtc").setCommodityName("tc").build());
                    }
                }
            });

            // The same statistics pattern as the new-guide dialog, on the shared bean.
            dialog.show();
            StatisticsPageBean temp = statisticsPageBean;
            temp.setPgcate("10009");
            temp.setPgtitle("首页弹窗");
            temp.setPageid("AI1nNTaaaa");
            StatisticsUtil.onPageResume(this);
            StatisticsUtil.onPagePause(this, "首页弹窗", "", statisticsPageBean.getPageValue(), "");
        } else {
            // No bean or an empty popType: the stage ends without a dialog.
            advertisementState = 5;
        }
    }

    /**
     * Reads assets/advertisement_title.gif into one buffer sized by available(), using a single
     * read call. Any exception is logged and gives null, which skips the title animation.
     */
    private byte[] loadAdvertisementGif() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23163, new Class[0], byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        try {
            InputStream is = getAssets().open("advertisement_title.gif");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return buffer;
        } catch (Exception e) {
            SuningLog.e("sam", e);
            return null;
        }
    }

    /**
     * Type 99 passes true to setMessageDotVisible. Other types pass false when they carry count
     * text and true when it is empty, and they store that text, null included, in messageNumText
     * for onNetResult.
     */
    @Override
    public void onSuningEvent(MessageEvent messageEvent) {
        if (PatchProxy.proxy(new Object[]{messageEvent}, this, redirectTarget, false, 23168, new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (messageEvent == null) {
            return;
        }
        if (messageEvent.messageType == 99) {
            setMessageDotVisible(true);
        } else {
            String numText = messageEvent.numText;
            if (!TextUtils.isEmpty(numText)) {
                setMessageDotVisible(false);
            } else {
                setMessageDotVisible(true);
            }
            this.messageNumText = numText;
        }
    }

    /**
     * Status codes drive two stage fields. 1 ends the grade-coupon stage (5). 2, 3 and 4 set the
     * clipboard stage to nothing (2), ready (3, which PollingThread turns into 4) and done (5).
     * Other statuses are ignored.
     */
    public void onSuningEvent(CommonEvent<Object> event) {
        if (PatchProxy.proxy(new Object[]{event}, this, redirectTarget, false, 23169, new Class[]{CommonEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.getStatus() == 1) {
            gradeCouponState = 5;
        } else if (event.getStatus() == 2) {
            clipEventState = 2;
        } else if (event.getStatus() == 3) {
            clipEventState = 3;
        } else if (event.getStatus() == 4) {
            clipEventState = 5;
        }
    }

    /**
     * keyListener sees every key-down first but cannot consume it; the base class still decides
     * the return value.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, redirectTarget, false, 23171, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (keyListener != null) {
            keyListener.onFragmentKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Results go only to the registered fragment listeners, each with the same arguments.
     */
    @Override
    public void onActivityResult(int reqeustCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(reqeustCode), Integer.valueOf(resultCode), data}, this, redirectTarget, false, 23172, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (resultListeners != null && !resultListeners.isEmpty()) {
            for (int i = 0; i < resultListeners.size(); i++) {
                resultListeners.get(i).onFragmentResult(reqeustCode, resultCode, data);
            }
        }
    }

    /**
     * Drops pending countdown and start-up messages, stops location, clears the clipboard through
     * the helper and empties the map and the listener list. PollingThread is not stopped here; it
     * returns on a pass that finds the activity finishing or collected.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23173, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (smallShopHelper != null) {
            smallShopHelper.stopLocation();
        }
        messageNumText = "";
        // Stops the LocationHelper singleton that onRequestPermissionsResult may have started.
        stopLocation();
        if (clipboardHelper != null) {
            clipboardHelper.clearClipboard();
        }
        paramMap.clear();
        resultListeners.clear();
    }

    /**
     * Reused confirm dialog built from the given texts. Confirm tracks, dismisses, calls
     * listener.onConfirm and then navigates: type 1 checks the user's phone first, and other types
     * go straight to targetUrl. Cancel tracks, calls listener.onCancel and opens the withdrawal
     * page when isWithdrawal. listener is called without a null check, so callers must pass one.
     */
    public void showEppDialog(final String targetUrl, CharSequence msg, String confirmText, String cancelText, final String confirmStatistics, final String cancelStatistics, final int type, final boolean isWithdrawal, final ProceedFragmentNew.onEppDialogClicklistener listener) {
        if (PatchProxy.proxy(new Object[]{targetUrl, msg, confirmText, cancelText, confirmStatistics, cancelStatistics, Integer.valueOf(type), new Byte(isWithdrawal ? (byte) 1 : (byte) 0), listener}, this, redirectTarget, false, 23176, new Class[]{String.class, CharSequence.class, String.class, String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, ProceedFragmentNew.onEppDialogClicklistener.class}, Void.TYPE).isSupported) {
            return;
        }
        View epp_rItem = View.inflate(this, R.layout.dialog_epp_new, null);
        if (eppDialog == null) {
            eppDialog = new Dialog(this, R.style.customdialog);
        }
        // Returns while the dialog is showing, so the texts and listener of the earlier call stay
        // in effect.
        if (eppDialog.isShowing()) {
            return;
        }
        eppDialog.setContentView(epp_rItem);
        eppDialog.setCancelable(false);
        eppDialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = epp_rItem.findViewById(R.id.dialog_epp_title);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView content = epp_rItem.findViewById(R.id.dialog_epp_content);
        content.setText(msg);
        Button open = epp_rItem.findViewById(R.id.dialog_epp_open);
        if (!TextUtils.isEmpty(confirmText)) {
            open.setText(confirmText);
        }
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23208, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(confirmStatistics)) {
                    StatisticsTools.setClickEvent(confirmStatistics);
                }
                eppDialog.dismiss();
                CommodityDetail detail;
                // Types 1 to 3 track the same confirm event; other types track nothing.
                switch (type) {
                    case 1://绑定电话前置
                        detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("avGWAQAaAA").setSupplierCode("txrztk").setCommodityName("qrz").build();
                        StatisticsUtil.trackBeanClick(detail);
                        break;
                    case 2:
                        detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("avGWAQAaAA").setSupplierCode("txrztk").setCommodityName("qrz").build();
                        StatisticsUtil.trackBeanClick(detail);
                        break;
                    case 3:
                        detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("avGWAQAaAA").setSupplierCode("txrztk").setCommodityName("qrz").build();
                        StatisticsUtil.trackBeanClick(detail);
                        break;
                    default:
                        break;
                }
                listener.onConfirm();

                // Type 1 refreshes user info first. With a phone number it goes to targetUrl.
                // Without one it sends BindPhoneRequest with type 2 and opens the check page in a
                // web view, passing targetUrl URL-encoded as nextTargetUrl (a:b/c?d=1 becomes
                // a%3Ab%2Fc%3Fd%3D1). A failed query goes to targetUrl.
                if (type == 1) {
                    getUserService().querySodaUserInfo(true, new UserService.QuerySodaUserInfoCallback() {
                        @Override
                        public void onQuerySodaSuccess(SodaUserInfo sodaUserInfo) {
                            if (PatchProxy.proxy(new Object[]{sodaUserInfo}, this, redirectTarget, false, 23209, new Class[]{SodaUserInfo.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (sodaUserInfo != null && !TextUtils.isEmpty(sodaUserInfo.getPhone())) {
                                PageRouterUtils.homeBtnForward(targetUrl);
                            } else {
                                String url = targetUrl;
                                try {
                                    url = URLEncoder.encode(targetUrl, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                BindPhoneRequest phoneRequest = new BindPhoneRequest();
                                phoneRequest.setLoadingType(1);
                                phoneRequest.setType("2");
                                phoneRequest.execute();

                                new ActivityNavigator(HomeActivity.this).goToWebViewWithBackground(UrlConfig.aqUrl + "/asc/wap/mobile/check_1.do?nextTargetUrl=" + url);
                            }
                        }

                        @Override
                        public void onQuerySodaFail(int i, String s) {
                            if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), s}, this, redirectTarget, false, 23210, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            PageRouterUtils.homeBtnForward(targetUrl);
                        }
                    });
                } else {
                    PageRouter.getInstance().homeBtnForward(targetUrl);
                }
            }
        });
        TextView close = epp_rItem.findViewById(R.id.close_tv);
        if (!TextUtils.isEmpty(cancelText)) {
            close.setText(cancelText);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23211, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(cancelStatistics)) {
                    StatisticsTools.setClickEvent(cancelStatistics);
                }
                listener.onCancel();
                // The withdrawal page is opened before the dialog is dismissed, and only when
                // isWithdrawal is set.
                if (isWithdrawal) {
                    PageRouter.getInstance().homeBtnForward(UrlConfig.withdrawalPageUrl);
                }
                eppDialog.dismiss();
                CommodityDetail detail;
                switch (type) {
                    case 1:
                        detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("avGWAQAaAA").setSupplierCode("txrztk").setCommodityName("zbrz").build();
                        StatisticsUtil.trackBeanClick(detail);
                        break;
                    case 2:
                        detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("avGWAQAaAA").setSupplierCode("txrztk").setCommodityName("zbrz").build();
                        StatisticsUtil.trackBeanClick(detail);
                        break;
                    case 3:
                        detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("avGWAQAaAA").setSupplierCode("txrztk").setCommodityName("zbrz").build();
                        StatisticsUtil.trackBeanClick(detail);
                        break;
                    default:
                        break;
                }
            }
        });
        // Exposure events: one when the cancel text equals no_epp_open, one when the confirm text
        // equals dialog_epp_open; both can fire for the same dialog.
        if (TextUtils.equals(cancelText, getString(R.string.no_epp_open))) {
            CommodityDetail temp = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").setSupplierCode("rztc").setCommodityName("zbrz").build();
            StatisticsUtil.trackBeanEvent(temp, false);
        }
        if (TextUtils.equals(confirmText, getString(R.string.dialog_epp_open))) {
            CommodityDetail temp = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").setSupplierCode("rztc").setCommodityName("cxrz").build();
            StatisticsUtil.trackBeanEvent(temp, false);
        }
        eppDialog.show();
    }

    /**
     * Reused non-cancelable dialog that only its button closes; a call while it is showing does
     * nothing.
     */
    public void showThreeOrderDialog() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23177, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_three_order, null);
        if (threeOrderDialog == null) {
            threeOrderDialog = new Dialog(this, R.style.customdialog);
        }
        if (threeOrderDialog.isShowing()) {
            return;
        }
        threeOrderDialog.setContentView(view);
        threeOrderDialog.setCancelable(false);
        threeOrderDialog.setCanceledOnTouchOutside(false);
        TextView iKnow = (TextView) view.findViewById(R.id.i_know_tv);
        iKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23213, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                threeOrderDialog.dismiss();
            }
        });
        threeOrderDialog.show();
    }

    /**
     * Skipped while the three-order dialog or this dialog is showing; in that case the message is
     * dropped, not queued.
     */
    public void showPromotionDialog(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, redirectTarget, false, 23178, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_promotion, null);
        if (promotionDialog == null) {
            promotionDialog = new Dialog(this, R.style.customdialog);
        }
        if ((threeOrderDialog != null && threeOrderDialog.isShowing())
                || promotionDialog.isShowing()) {
            return;
        }
        promotionDialog.setContentView(view);
        promotionDialog.setCancelable(false);
        promotionDialog.setCanceledOnTouchOutside(false);
        TextView tv_message = (TextView) view.findViewById(R.id.dialog_promotion_title);
        tv_message.setText(message);
        ImageView close = (ImageView) view.findViewById(R.id.dialog_promotion_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23214, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                promotionDialog.dismiss();
            }
        });
        promotionDialog.show();
    }

    /**
     * A new dialog on each call, with the QR image loaded from url when one is given. Dismissing
     * it sets advertisementState to 5, the same value the advertisement dialog sets, so it also
     * ends the advertisement stage in PollingThread.
     */
    public void showExclusiveTutorDialog(String copyText, String url) {
        if (PatchProxy.proxy(new Object[]{copyText, url}, this, redirectTarget, false, 23179, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        View rItem = View.inflate(this, R.layout.dialog_new_exclusive_tutor, null);
        Dialog dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(rItem);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                advertisementState = 5;
            }
        });

        ImageView ivQr = rItem.findViewById(R.id.exclusive_dialog_qr);
        Button addWx = rItem.findViewById(R.id.exclusive_dialog_add_wx);
        TextView recommendSave = rItem.findViewById(R.id.exclusive_dialog_save_pic);
        ImageView ivClose = rItem.findViewById(R.id.exclusive_dialog_close_img);

        if (!TextUtils.isEmpty(url)) {
            Meteor.with(this)
                    .loadImage(url, ivQr);
        }

        // Copies copyText, opens the chat app through ShareUtils.openWeixin and shows a toast;
        // with empty text only the dialog closes.
        addWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23215, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(
                        Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    if (!TextUtils.isEmpty(copyText)) {
                        clipboard.setText(copyText);
                        ShareUtils.openWeixin(HomeActivity.this);
                        AppInstallUtil.showToast(HomeActivity.this,
                                R.string.act_shake_cloudbox_copy_toast_2);
                    }
                }
            }
        });
        // The permission request starts before the dialog closes, and the later save captures ivQr
        // as it is at that time.
        recommendSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23216, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                requestSaveQrPermission(ivQr);
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23217, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 5 through PermissionRequester, after
     * setting its module-code converter. Each granted result in the callback saves the image. A
     * refused agreement dialog shows save_fail, and exceptions while requesting are only printed.
     */
    private void requestSaveQrPermission(ImageView image) {
        if (PatchProxy.proxy(new Object[]{image}, this, redirectTarget, false, 23180, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            PermissionRequester permissionRequester = new PermissionRequester(
                    this);
            PermissionRequester.setModuleCodeConverter(new PermissionConfig());
            permissionRequester.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    5, new SNPermissionCallBack() {
                        @Override
                        public void onPermissionResult(List<PermissionResult> list) {
                            if (PatchProxy.proxy(new Object[]{list}, this, redirectTarget, false, 23218, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            for (int i = 0; i < list.size(); i++) {
                                PermissionResult result = list.get(i);
                                if (result != null && result.isGranted()) {
                                    saveQrBitmap(image);
                                }
                            }
                        }

                        @Override
                        public void onDialogAgreeResult(boolean isOK) {
                            if (PatchProxy.proxy(new Object[]{new Byte(isOK ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, 23219, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (!isOK) {
                                SuningToast.showMessage(HomeActivity.this, getResources().getString(R.string.save_fail));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the view's drawing as a bitmap and saves it to the gallery as the current
     * milliseconds followed by _exclusiveDialogQr.jpg; a null capture shows save_fail instead.
     */
    private void saveQrBitmap(ImageView image) {
        if (PatchProxy.proxy(new Object[]{image}, this, redirectTarget, false, 23181, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Bitmap resource = CommonUtil.captureView(image);
        if (resource != null) {
            CommonUtil.saveBitmapToGallery(HomeActivity.this, resource, System.currentTimeMillis() + "_exclusiveDialogQr.jpg");
            AppInstallUtil.showToast(HomeActivity.this,
                    R.string.save_success);
        } else {
            AppInstallUtil.showToast(HomeActivity.this,
                    R.string.save_fail);
        }
    }

    /**
     * Static class holding the activity through a WeakReference, so the loop does not keep a
     * finished activity alive. Each pass applies the two timeouts, bumps pollCount, sleeps 500 ms
     * and then walks the stages in order. The first stage at 1 or 4, or home not on top, ends the
     * pass with continue. The thread returns when the activity is gone or finishing, or when the
     * advertisement stage is 2 or 5.
     */
    static class PollingThread extends Thread {
        public static ChangeQuickRedirect redirectTarget;

        private final WeakReference<HomeActivity> activityRef;

        public PollingThread(HomeActivity activity) {
            activityRef = new WeakReference<HomeActivity>(activity);
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23232, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.run();
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().isFinishing()) {
                return;
            }
            while (activityRef.get() != null) {
                if (activityRef.get().isFinishing()) {
                    return;
                }
                // The timeouts keep a stage that gets no answer from blocking the chain; see
                // pollCount.
                if (activityRef.get().pollCount > 5 && activityRef.get().gradeCouponState == 1) {
                    activityRef.get().gradeCouponState = 2;
                }
                if (activityRef.get().pollCount > 10 && activityRef.get().clipEventState == 1) {
                    activityRef.get().clipEventState = 2;
                }
                activityRef.get().pollCount++;
                // 定期检测
                try {
                    // An interrupt only cuts this sleep short; the loop goes on.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (activityRef.get() == null) {
                    return;
                }

                // 如果用户切换了tab, 就继续等待
                if (!activityRef.get().isHomeTabTop() || activityRef.get().clipEventState == 1) {
                    // Each gate checks isHomeTabTop again, so switching tabs or pausing the
                    // activity holds the chain; no stage is skipped, the thread waits.
                    continue;
                }
                // A ready clipboard stage becomes 4 without any message and waits there until
                // event status 4 sets it to 5.
                if (activityRef.get().clipEventState == 3) {
                    activityRef.get().clipEventState = 4;
                }
                if (activityRef.get().clipEventState == 4 ||
                        !activityRef.get().isHomeTabTop() ||
                        activityRef.get().pushDialogState == 1) {
                    continue;
                }
                // Ready push stage: message 6 shows the dialog, and its dismissal sets 5.
                if (activityRef.get().pushDialogState == 3) {
                    activityRef.get().messageHandler.sendEmptyMessage(6);
                    activityRef.get().pushDialogState = 4;
                }

                if (activityRef.get().pushDialogState == 4 ||
                        !activityRef.get().isHomeTabTop() || activityRef.get().gradeCouponState == 1) {
                    continue;
                }

                // Ready grade-coupon stage: message 4 opens the coupon page, and event status 1
                // later sets 5.
                if (activityRef.get().gradeCouponState == 3) {
                    activityRef.get().messageHandler.sendEmptyMessage(4);
                    activityRef.get().gradeCouponState = 4;
                }

                if (activityRef.get().gradeCouponState == 4 ||
                        !activityRef.get().isHomeTabTop() || activityRef.get().urlCheckState == 1) {
                    continue;
                }
                // Ready URL stage: clipType picks message 1, 2 or 3. Any other clipType sends
                // nothing, but the state still becomes 4.
                if (activityRef.get().urlCheckState == 3) {
                    if (activityRef.get().clipType == 1) {
                        activityRef.get().messageHandler.sendEmptyMessage(1);
                    } else if (activityRef.get().clipType == 2) {
                        activityRef.get().messageHandler.sendEmptyMessage(2);
                    } else if (activityRef.get().clipType == 3) {
                        activityRef.get().messageHandler.sendEmptyMessage(3);
                    }
                    activityRef.get().urlCheckState = 4;
                }

                if (activityRef.get().urlCheckState == 4 ||
                        !activityRef.get().isHomeTabTop() || activityRef.get().floorDialogState == 1) {
                    continue;
                }
                // Ready floor stage: message 5 shows the floor dialog, and its dismissal sets 5.
                if (activityRef.get().floorDialogState == 3) {
                    activityRef.get().messageHandler.sendEmptyMessage(5);
                    activityRef.get().floorDialogState = 4;
                }

                if (activityRef.get().floorDialogState == 4 ||
                        !activityRef.get().isHomeTabTop() || activityRef.get().newGuideState == 1) {
                    continue;
                }
                // Setting 4 before sending means the 5 that a dismissal writes on the main thread
                // can never be overwritten afterwards by this thread.
                if (activityRef.get().newGuideState == 3) {
                    activityRef.get().newGuideState = 4;
                    activityRef.get().messageHandler.sendEmptyMessage(7);
                }
                if (activityRef.get().newGuideState == 4 ||
                        !activityRef.get().isHomeTabTop() || activityRef.get().advertisementState == 1) {
                    continue;
                }
                if (activityRef.get().advertisementState == 3) {
                    activityRef.get().advertisementState = 4;
                    activityRef.get().messageHandler.sendEmptyMessage(8);
                }
                // Reaching this point with 2 or 5 ends the thread. With 4 the loop keeps polling
                // until the dialog is dismissed.
                if (activityRef.get().advertisementState != 4) {
                    return;
                }
            }
        }
    }

    /**
     * Main-thread side of PollingThread: each message number shows one popup. It is static and
     * holds the activity through a WeakReference, and it drops messages once the activity is gone
     * or finishing.
     */
    static class ActivityHandler extends Handler {
        public static ChangeQuickRedirect redirectTarget;

        private final WeakReference<HomeActivity> activityRef;

        public ActivityHandler(HomeActivity activity) {
            activityRef = new WeakReference<HomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, redirectTarget, false, 23231, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Clipboard link dialog for pendingText.
                case 1: {
                    if (activityRef.get().clipboardHelper != null) {
                        activityRef.get().clipboardHelper.showTransformationLinkDialog(activityRef.get().pendingText);
                    }

                    break;
                }
                // Product dialog for barcodeResult and pendingText, then clears the clipboard.
                case 2: {
                    if (activityRef.get().clipboardHelper != null) {
                        activityRef.get().clipboardHelper.showClipProductDialog(activityRef.get().barcodeResult, activityRef.get().pendingText);
                        activityRef.get().clipboardHelper.clearClipboard();
                    }

                    break;
                }
                // Transfer-failed dialog, then clears the clipboard.
                case 3: {
                    if (activityRef.get().clipboardHelper != null) {
                        activityRef.get().clipboardHelper.showTransferFailedDialog();
                        activityRef.get().clipboardHelper.clearClipboard();
                    }
                    break;
                }
                // Opens the grade coupon page with gradeCouponBean under the key couponBean.
                case 4: {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("couponBean", activityRef.get().gradeCouponBean);
                    new ActivityNavigator(activityRef.get()).goToHomeGradeCoupon(bundle);
                    break;
                }
                case 5: {
                    activityRef.get().showFloorDialog(activityRef.get().floorDialogBean);
                    break;
                }
                case 6: {
                    activityRef.get().showPushSwitchDialog();
                    break;
                }
                case 7: {
                    activityRef.get().showNewGuideDialog();
                    break;
                }
                case 8: {
                    activityRef.get().showAdvertisementDialog();
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * 界面更新handler
     */
    private class DisplayHandler extends Handler {
        WeakReference<HomeActivity> activityRef = new WeakReference<HomeActivity>(HomeActivity.this);
        HomeActivity activity = HomeActivity.this;

        /**
         * Two main-thread steps after the countdown. 1000 hides the overlay, cancels the countdown
         * and schedules 1001 for 200 ms later. 1001 records the download state, releases the
         * clipboard stage, starts PollingThread and decides the URL stage from the clipboard.
         */
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, redirectTarget, false, 23233, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    SuningLog.i("Robin", "-----DM_HIDDEN_VIEW-----:");
                    if (activity.hiddenFrame != null) {
                        SuningLog.i("Robin", "-----DM_HIDDEN_VIEW----222-:");
                        SuningLog.e("--------kim----onResume-----DM_HIDDEN_VIEW");
                        activity.isHiddenPending = false;
                        activity.hiddenFrame.setVisibility(View.GONE);
                        // 1001 is scheduled only when the overlay exists; hiddenFrame is set in
                        // onCreate before the countdown starts.
                        activity.uiHandler.sendEmptyMessageDelayed(1001, 200);
                    }
                    if (activity.countdownTask != null) {
                        activity.countdownTask.cancel();
                        activity.countdownTask = null;
                    }
                    break;
                case 1001:
                    //更新下载状态
                    activity.setAppStateFlag(DownloadUtils2.isDownloading(activity));
                    // Unless an exit is requested, as just set from DownloadUtils2.isDownloading,
                    // the clipboard stage is set to 2 at once so PollingThread does not wait on
                    // it.
                    if (!SuningApplication.getInstance().exitRequested) {
                        activity.clipEventState = 2;
                    }
                    if (activity.pollThreadState == 2) {
                        // Synchronized on the activity, with a NEW-state check, so the thread is
                        // started only once; calling start on a Thread that has already started
                        // throws IllegalThreadStateException.
                        synchronized (activity) {
                            if (activity.pollThread.getState() == Thread.State.NEW) {
                                activity.pollThread.start();
                            }
                        }
                    }
                    // No helper or an empty clipboard ends the URL stage with 2.
                    if (activity.clipboardHelper == null
                            || TextUtils.isEmpty(activity.clipboardHelper.getClipboardText())) {
                        activityRef.get().urlCheckState = 2;
                    } else if (activity.isSingleHttpUrl(activity.clipboardHelper.getClipboardText())) {
                        if (activity.clipboardHelper.getClipboardText().contains("拆红包")) {
                            activity.clipboardHelper.queryClipboardProduct(true);
                        } else {
                            activityRef.get().urlCheckState = 2;
                        }
                    } else  {
                        // Text with zero URLs or several URLs goes to handleWebUrl.
                        activity.handleWebUrl();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Cancelable floor popup with a main image and a floating image, each opening its own URL.
     * Back, a touch outside, close or a tap on an image all set floorDialogState to 5, because
     * cancel also dismisses and so runs the dismiss listener.
     */
    private void showFloorDialog(@NotNull FloorHomeDialogBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, redirectTarget, false, 23182, new Class[]{FloorHomeDialogBean.class}, Void.TYPE).isSupported) {
            return;
        }
        String mainPicUrl = bean.getMainPicUrl();
        String flowPicUrl = bean.getFlowPicUrl();
        final String mainUrl = bean.getMainUrl();
        final String flowUrl = bean.getFlowUrl();
        View rItem = View.inflate(this, R.layout.dialog_home_pro, null);
        final Dialog dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(rItem);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView mainPic = rItem.findViewById(R.id.iv_home_main_pic);
        ImageView flowPic = rItem.findViewById(R.id.iv_home_flow_pic);
        ImageView close = rItem.findViewById(R.id.iv_home_close);
        if (!TextUtils.isEmpty(mainPicUrl)) {
            Meteor.with(this)
                    .loadImage(mainPicUrl, mainPic);
        }
        if (!TextUtils.isEmpty(flowPicUrl)) {
            Meteor.with(this)
                    .loadImage(flowPicUrl, flowPic);
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                floorDialogState = 5;
            }
        });

        mainPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23220, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PageRouterUtils.homeBtnForward(mainUrl);

                CommodityDetail temp = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AI1nNTaaaa").setSupplierCode("sytc").setCommodityName("zt").build();
                StatisticsUtil.trackBeanEvent(temp, true);
                dialog.cancel();
            }
        });
        flowPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23221, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PageRouterUtils.homeBtnForward(flowUrl);

                // 打点
                CommodityDetail temp = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AI1nNTaaaa").setSupplierCode("sytc").setCommodityName("xft").build();
                StatisticsUtil.trackBeanEvent(temp, true);
                dialog.cancel();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 23223, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.cancel();
            }
        });

        dialog.show();
        StatisticsUtil.onPageResume(this);
        // Reports the page with the shared bean's current value; this method does not fill the
        // bean itself.
        StatisticsUtil.onPagePause(this, getResources().getString(R.string.home_dialog_new), "", statisticsPageBean.getPageValue(), "");
    }

    /**
     * True only while the activity is resumed and the current fragment is a HomeFragment3 whose
     * own tab index is 0. Any other fragment, or none, gives false and holds PollingThread.
     */
    public boolean isHomeTabTop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, 23185, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isHomePage = false;
        if (isResumed) {
            Fragment fragment = getCurrentFragment();
            if (fragment == null) {
                return false;
            }
            if (fragment instanceof HomeFragment3) {
                isHomePage = ((HomeFragment3) fragment).getCurrentTabIndex() == 0;
            }
        }
        return isHomePage;
    }

    private boolean isSingleHttpUrl(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, redirectTarget, false, 23190, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The class [\x21-\xff] takes every character from 0x21 to 0xFF, so a space ends a URL.
        // Text with one http address followed by a space and words counts one match; two addresses
        // separated by a space count two.
        List<String> mList = CommonUtil.findAllMatches("http[s]?://([\\x21-\\xff]+\\.)+[\\x21-\\xff]+", text);
        // True only for exactly one match; no URL and several URLs both give false.
        return !mList.isEmpty() && mList.size() == 1;
    }

    /**
     * Fragments receive activity results through this; onActivityResult passes each result to
     * every registered listener.
     */
    public interface FragmentOnResultListener {
        void onFragmentResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Receives each key-down from onKeyDown once it is set as keyListener.
     */
    public interface FragmentOnkeyListener {
        void onFragmentKey(int keyCode, KeyEvent event);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
}
