/*
 * Hosts the app's five bottom tabs and drives what happens around launch: an optional full-screen
 * DM overlay with a countdown, clipboard checks that can open link dialogs, a location-based store
 * lookup, and a fixed chain of startup dialogs. onCreate builds the tabs through BottomTabBar and
 * then tries showDmIfNeeded. While the overlay is visible, dmRefresh stays true and the startup
 * steps wait until DmMessageHandler hides it and runs DM_HIDDEN_BEFORE. MessageDispatchThread
 * polls every 500 ms and walks the int gate fields in order (login, push, grade coupon, clipboard,
 * floor, new user, ad), sending codes 1 to 8 to MainMessageHandler, which opens each dialog.
 * Dialog dismiss listeners, failed ad checks and CommonEvent set gates to 5 so the chain moves on.
 * Fragments receive activity results and key presses through registered listeners, and the tab-0
 * home fragment gets message-dot, scroll, alpha and floor-colour updates.
 */
package com.mivaro.mobile.snsoda.base;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.sdk.base.utils.LogUtils;
import com.mivaro.mobile.ebuy.barcode.model.GoodsInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.gif.GifImageView;
import com.mivaro.mobile.smallshop.util.LocationHelper;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.version.plugin.PluginVersionUpdateControl;
import com.mivaro.mobile.snsoda.base.version.request.VersionUpdateRequest;
import com.mivaro.mobile.snsoda.base.version.utils.DownloadUtils2;
import com.mivaro.mobile.snsoda.base.version.view.NotificationProgressService;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.request.TuikeParticularCouponTask;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.snsoda.home.HomeFragment2;
import com.mivaro.mobile.snsoda.home.HomeFragment3;
import com.mivaro.mobile.snsoda.home.MicroShopFragment;
import com.mivaro.mobile.snsoda.home.MineFragment;
import com.mivaro.mobile.snsoda.home.ProceedFragment;
import com.mivaro.mobile.snsoda.home.ProceedFragmentNew;
import com.mivaro.mobile.snsoda.home.SuWeiShopFragment;
import com.mivaro.mobile.snsoda.home.bean.AdvertisementBean;
import com.mivaro.mobile.snsoda.home.bean.AdvertisementCommodityBean;
import com.mivaro.mobile.snsoda.home.bean.DmNewBean;
import com.mivaro.mobile.snsoda.home.bean.DmPicBean;
import com.mivaro.mobile.snsoda.home.bean.EffectDmBean;
import com.mivaro.mobile.snsoda.home.bean.FloorHomeDialogBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCMSBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeGradeCouponBean;
import com.mivaro.mobile.snsoda.home.bean.NewUserDiaLogBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.bean.StoresByMultiChannelsBean;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.home.task.StoresByMultiChannelsTask;
import com.mivaro.mobile.snsoda.home.ui.DMH5View;
import com.mivaro.mobile.snsoda.home.ui.HomeCountDownTimer;
import com.mivaro.mobile.snsoda.message.bean.UnionMessage;
import com.mivaro.mobile.snsoda.message.request.UnionMessageCategoriesRequest;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.mine.util.PermissionSettingUtils;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.snsoda.material.MaterialFragment;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.AppUtils2;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DmCacheUtils;
import com.mivaro.mobile.snsoda.utils.DmType;
import com.mivaro.mobile.snsoda.utils.FileUtil;
import com.mivaro.mobile.snsoda.utils.FilesUtils;
import com.mivaro.mobile.snsoda.utils.ImageLoaderUtil;
import com.mivaro.mobile.snsoda.utils.ImageViewUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.utils.SuningImageUtil;
import com.mivaro.mobile.snsoda.utils.SuningImageUtil2;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends SuningActivity {
    /**
     * the quick redirect
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Milliseconds between a close trigger and the DM_HIDDEN_VIEW hide, and again between the hide
     * and DM_HIDDEN_BEFORE. With 200, the deferred startup steps run about 400 ms after the
     * countdown ends or the DM is tapped.
     */
    private static final int SHORT_DELAY_TIME = 200;
    /**
     * What codes handled by DmMessageHandler: 1000 hides the overlay and 1001 runs the startup
     * steps that onCreate skipped while it was visible. Every sender calls
     * removeMessages(DM_HIDDEN_VIEW) first, so several close triggers in quick succession leave
     * only one pending hide.
     */
    private static final int DM_HIDDEN_VIEW = 1000;
    private static final int DM_HIDDEN_BEFORE = 1001;
    /**
     * Divisor that turns the remaining milliseconds in DmCountDownTimer.onTick into whole seconds,
     * truncated. For example, 2999 ms shows 2, and anything under 1000 ms gives 0, which schedules
     * the hide.
     */
    private static final int COUNT_DOWN_INTERVAL_TIME = 1000;
    /**
     * Static and read only in onBackKeyPressed. When it is 1 and isNoGuideChannel matches, the
     * exiting back press also calls exitApplication, even without a pending update.
     */
    public static int backExitMode;
    /**
     * Last index passed to onTabChange, 0 to 4 in the addTabItem order of onCreate. The home tab's
     * own click handler scrolls or resets the home fragment only while this is still 0.
     */
    private int currentTabIndex = 0;
    /**
     * Built once by showPushDialog and reused afterwards. Because it survives between calls, its
     * isShowing check stops a second copy from opening while one is on screen.
     */
    private Dialog pushDialog;
    /**
     * Shared by showEppDialog and showNewEppDialog, so at most one of those two dialogs is visible
     * at a time. Either call returns early while the other's dialog is showing.
     */
    public Dialog eppDialog;
    /**
     * Reused by showExplanationDialog in the same way, so repeated calls while it is open do
     * nothing.
     */
    public Dialog explanationDialog;
    /**
     * Cached handles to the tab-0 fragment, filled in onCreate and again lazily in
     * updateFloorTabColor. Which of the two is set depends on the home class onCreate registered,
     * so code here checks both.
     */
    private HomeFragment2 homeFragment;
    private HomeFragment3 homeFragmentNew;
    /**
     * Set from outside this class. The first of onTabChange or onResume that finds a home fragment
     * current clears this flag and then refreshes that fragment's first inner tab, so the flag
     * fires once.
     */
    public boolean pendingTabRefresh = false;
    /**
     * Like pendingTabRefresh, but consumed only while the home fragment shows its first inner tab.
     * It then opens showHighCommissionDialog with the three dialog params.
     */
    public boolean pendingLoadRefresh = false;
    /**
     * The three params are passed to showHighCommissionDialog in this order, as the activity id,
     * the background image URL and the button image URL.
     */
    private String firstDialogParam;
    private String secondDialogParam;
    private String thirdDialogParam;
    /**
     * Data for the floor dialog that message 5 opens. It is set through setFloorHomeDialog and
     * handed straight to showFloorDialog, whose parameter is marked NotNull.
     */
    private FloorHomeDialogBean floorHomeDialog;
    /**
     * Serialized into the bundle of the grade-coupon page that message 4 opens. It is set through
     * setGradeCoupon.
     */
    private HomeGradeCouponBean gradeCoupon;
    /**
     * Read by showNewUserDialog for the image and target URL. When it is null the dialog still
     * opens, but with no image, and a tap only closes it.
     */
    public NewUserDiaLogBean newUserDialogBean;
    /**
     * Checked by showAdDialog. Null, an empty pop type, or an unusable commodity or image sets
     * adDialogState to 5 without showing anything.
     */
    public AdvertisementBean popupAdvertisement;
    /**
     * True from onCreate until the first resume that reaches clearFirstLaunch. checkTabRefresh
     * opens its direct link dialog only when this is false, which leaves the first pass to
     * checkDmUrl and the dispatch chain.
     */
    private boolean firstLaunch = false;
    /**
     * Set through setBarcodeResult and passed to showClipProductDialog when message 2 arrives.
     */
    private GoodsInfo barcodeHelper;
    /**
     * A new timer is built on each showDmView. DM_HIDDEN_VIEW cancels it and nulls this field, so
     * later ticks cannot schedule another hide.
     */
    private DmCountDownTimer dmCountDown;
    /**
     * Set only when startLocation ran, so onDestroy can stop the helper whose listener was
     * attached there.
     */
    private LocationHelper locationHelper;
    /**
     * Clipboard text saved by checkDmUrl and checkTabRefresh. Messages 1 and 2 pass it to the
     * clipboard dialogs.
     */
    private String pendingCouponId;
    /**
     * Full-screen DM container added over android.R.id.content. Its tag lets a later
     * showDmIfNeeded find it again instead of adding another.
     */
    private FrameLayout dmContentView;
    public RelativeLayout homeGuideLayout;

    /**
     * Id and picture position of the last DM recorded as shown, loaded from preferences by
     * showDmIfNeeded(true). findEffectDm then tries the picture after that position for the same
     * id.
     */
    private String dmId;
    private int dmIndex = 0;
    /**
     * True while the DM overlay is visible, from showDmView until DM_HIDDEN_VIEW. While it is set,
     * onCreate skips its startup block, showDmIfNeeded adds no second overlay, and both clipboard
     * checks in checkTabRefresh stay quiet.
     */
    private boolean dmRefresh = false;
    /**
     * Kind of DM last shown (H5, GIF or image), written by showDmView.
     */
    private String dmType = "";
    /**
     * Chooses which code the dispatch thread sends when the clipboard gate reaches 3: 1 sends
     * message 1, 2 sends message 2 and 3 sends message 3. checkDmUrl sets it to 1.
     */
    public int dmLoadMode;
    /**
     * Last numText from a MessageEvent. onNetResult uses whether it is empty when every message is
     * read, and onDestroy clears it.
     */
    public String messageNumText = "";
    /**
     * True between onResume and onPause. Every readiness check returns false while this is false,
     * so the dispatch chain pauses with the activity.
     */
    private boolean resumed;
    /**
     * Created with the activity but started at most once, and only in guideMode 2: from onCreate,
     * DM_HIDDEN_BEFORE or startGuideThread. Each start site checks for the NEW state, since a
     * Thread may be started only once.
     */
    private final Thread guideThread = new MessageDispatchThread(this);
    /**
     * A Handler built with no looper argument binds to the thread that constructs the activity.
     * The dispatch thread sends it codes 1 to 8 so the dialogs are built there, not on the polling
     * thread.
     */
    private final Handler mainHandler = new MainMessageHandler(this);
    /**
     * Created in onCreate before showDmIfNeeded, because the DM click listeners and the countdown
     * timer post their hide messages to it.
     */
    private DmMessageHandler messageHandler;
    /**
     * Incremented once per pass of the dispatch thread, about every 500 ms. It drives the timeouts
     * that release the coupon and login gates.
     */
    private int startupTick;
    /**
     * Owner of the tab host. Most methods reach fragments through bottomTabBar.getTabHost(), and
     * indexes 0 to 4 follow the addTabItem order.
     */
    private BottomTabBar bottomTabBar;
    /**
     * Time of the last back press that only showed the exit toast. It starts at 0, so the first
     * press on the home tab always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Reads the clipboard and shows the link, product and failure dialogs. It is created in
     * onCreate before checkDmUrl needs it.
     */
    private ClipboardHelper dmPresenter;
    /**
     * Gate states read by MessageDispatchThread. For the dialog gates, 1 holds the chain, 3 makes
     * the thread send its code and move to 4, and 4 holds until a dismiss listener or event sets
     * 5. Any other value lets the chain pass. loginDelayState sends nothing: 1 and 4 hold, and 3
     * is moved to 4.
     */
    public int loginDelayState = 1;
    public int pushDialogState = 1;
    public int dmPopupState = 1;
    public int couponState = 1;
    public int floorDialogState = 1;
    public int newUserDialogState = 1;
    /**
     * Set to 3 when the show_home_guide preference is "0" or absent, otherwise 2. Only 2 lets the
     * dispatch thread start, so under 3 none of the chained dialogs appear.
     */
    public int guideMode = 1;
    public int adDialogState = 1;
    /**
     * One page bean reused for exposure logging. Each dialog overwrites its fields before logging,
     * so its values are whatever the last writer left.
     */
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();

    /**
     * Activity results are forwarded to these in registration order. Entries are never removed one
     * by one; onDestroy clears the list.
     */
    private ArrayList<FragmentOnResultListener> resultListeners = new ArrayList<>();

    /**
     * Implemented by fragments that need the activity's results. onActivityResult calls every
     * registered listener with the same codes and data and does not call the superclass.
     */
    public interface FragmentOnResultListener {
        /**
         * 处理Fragment的onActivityResult
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Only one listener is held, through setKeyListener. It is told about every key press before
     * the default handling and cannot consume it, because its method returns nothing.
     */
    public interface FragmentOnkeyListener {
        /**
         * 处理Fragment 的onKey
         */
        void onKeyDown(int keyCode, KeyEvent event);
    }

    private FragmentOnkeyListener keyListener;

    /**
     * Maps a floor image URL to a #RRGGBB or #AARRGGBB string. cacheFloorColors fills it,
     * updateFloorTabColor reads it, and onDestroy clears it.
     */
    private Map<String, String> floorColorMap = new HashMap<>();
    private boolean unreadFlag = false; // 消息未读标志

    /**
     * Order matters here. The DM overlay is tried before the startup block, so a visible overlay
     * (dmRefresh true) postpones the login gate, the dispatch thread and the clipboard check until
     * DM_HIDDEN_BEFORE. Tabs are built before initHomeTabClick, and the tab-0 fragment is cached
     * only after the tab bar exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If the PatchProxy redirect reports that it handles this call, the body is skipped. Every
        // guarded method in this class follows the same pattern, and those with a result return
        // the proxy's result instead.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 12997, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // While the precise_push_first_set preference is absent or "true", each create copies the
        // TK_recommend switch value (default "1") into precise_push.
        if (TextUtils.equals("true", PreferenceUtils.getString("precise_push_first_set", "true"))) {
            PreferenceUtils.putString("precise_push", SwitchManager.getInstance(this).getSwitchValue("TK_recommend", "1"));
        }
        // Marks the first resume, so checkTabRefresh skips its direct conversion dialog and leaves
        // that case to checkDmUrl and the dispatch chain.
        firstLaunch = true;
        // Must exist before showDmIfNeeded, because the DM click listeners and the countdown timer
        // send their hide messages to it.
        messageHandler = new DmMessageHandler(this);
        bottomTabBar = (BottomTabBar) findViewById(R.id.bottom_bar);
        homeGuideLayout = (RelativeLayout) findViewById(R.id.home_guide);
        // Icon size in pixels, used for both the width and the height of every tab icon.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.android_public_space_20dp);// 选项卡图标大小

        // Applies the home-tab status bar style up front, since onTabChange only reports later
        // switches.
        updateStatusBar(getResources().getString(R.string.home_tab));
        dmPresenter = new ClipboardHelper(this);
        // Passing true reloads the saved DM id and position before the next picture is chosen. If
        // an overlay appears, dmRefresh becomes true and the block below is skipped.
        showDmIfNeeded(true);


        // loadHomeAb picks the tab-0 class: false gives HomeFragment2 and true gives
        // HomeFragment3. Much of this class checks for both, but only HomeFragment3 satisfies
        // isNewFragmentReady, which every step of the dispatch chain waits on.
        Class homeClass = !ABTestUtil.getInstance().loadHomeAb() ? HomeFragment2.class : HomeFragment3.class;
        LogUtils.error("log_tmq TestABUtil.getInstance().isTestB():" + ABTestUtil.getInstance().loadHomeAb());
        // isDpTestEnabled picks the tab-3 class in the same way: false gives MicroShopFragment and
        // true gives SuWeiShopFragment.
        Class microShopClass = !ABTestUtil.getInstance().isDpTestEnabled() ? MicroShopFragment.class : SuWeiShopFragment.class;
        // Tabs are added in this order: index 0 is home, 1 found, 2 report, 3 microshop and 4
        // mine. tabIndexOf, getMicroShopTabView and the tracking in onTabChange all depend on
        // these positions.
        bottomTabBar.init(getFragmentManager()) // 初始化
                .setImgSize((float) iconSize, (float) iconSize) // 选项卡图标大小
                .setFontSize(10.0F) // 选项卡文字大小
                .setTabPadding(getResources().getDimensionPixelSize(R.dimen.android_public_space_0dp), getResources().getDimensionPixelSize(R.dimen.android_public_space_0dp), getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp)) // 选项卡文字与图标间隙和上下间隙
                .setChangeColor(getResources().getColor(R.color.color_ff0837), getResources().getColor(R.color.color_666666)) // 选项卡选中、未选中字体颜色
                .addTabItem(getResources().getString(R.string.home_tab), R.mipmap.tab_home_new_s, R.mipmap.tab_home_new_n, homeClass)
                .addTabItem(getResources().getString(R.string.found_tab), R.mipmap.tab_home_found_s, R.mipmap.tab_home_found_n, MaterialFragment.class)
                .addTabItem(getResources().getString(R.string.report_tab), R.mipmap.tab_proceeds_s, R.mipmap.tab_proceeds_n, ProceedFragmentNew.class)
                .addTabItem(getResources().getString(R.string.microshop_tab), R.mipmap.tab_microshop_s, R.mipmap.tab_microshop_n, microShopClass)
                .addTabItem(getResources().getString(R.string.mine_tab), R.mipmap.tab_mine_new_s, R.mipmap.tab_mine_new_n, MineFragment.class)
                .setTabEnabled(true)

                .setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {// 选项卡切换监听
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onTabChange(int index, String tabName) {
                        if (PatchProxy.proxy(new Object[]{index, tabName}, this, quickRedirect, false, 13059, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        updateStatusBar(tabName);
                        SuningLog.i("TGA", "位置：" + index + "      选项卡：" + tabName);
                        // The click code is the prefix plus the 1-based position, so index 2 gives
                        // "100016003".
                        String tabCode = "10001600" + (index + 1); // 选项卡点击事件的详细点击code
                        currentTabIndex = index;
                        if (index == 0) {
                            StatisticsUtil.trackClickWithShop("o6Cs", "dibutab", "shouye", "", "");
                        } else if (1 == index) {
                            StatisticsUtil.trackClickWithShop("o6Cs", "dibutab", "sucai", "", "");
                        } else if (2 == index) {
                            StatisticsUtil.trackClickWithShop("o6Cs", "dibutab", "baobiao", "", "");
                        } else if (3 == index) {
                            StatisticsUtil.trackClickWithShop("o6Cs", "dibutab", "dianpu", "", "");
                        } else if (4 == index) {
                            StatisticsUtil.trackClickWithShop("o6Cs", "dibutab", "wode", "", "");
                        }
                        StatisticsTools.setClickEvent(tabCode);
                        // Read after the switch, so this is the newly selected tab's fragment.
                        Fragment fragment = getCurrentFragment();
                        // MicroShopFragment gets the activity each time it is selected.
                        // ProceedFragmentNew has its pendingMemberCheck flag raised.
                        if (fragment instanceof MicroShopFragment) {
                            ((MicroShopFragment) fragment).setActivity(MainActivity.this);
                        }
                        if (fragment instanceof ProceedFragmentNew) {
                            ((ProceedFragmentNew) fragment).pendingMemberCheck = true;
                        }
                        // Each pending flag is cleared before it is acted on, so whichever of
                        // onTabChange and onResume sees the home fragment first consumes it
                        // exactly once.
                        if (fragment instanceof HomeFragment2 && MainActivity.this.pendingTabRefresh) {
                            MainActivity.this.pendingTabRefresh = false;
                            ((HomeFragment2) fragment).refreshFirstTab();

                        }

                        // The high-commission dialog waits until the home fragment shows its first
                        // inner tab. Until then the flag stays set for a later switch or resume.
                        if (fragment instanceof HomeFragment2 && ((HomeFragment2) fragment).getCurrentTab() == 0 && MainActivity.this.pendingLoadRefresh) {
                            MainActivity.this.pendingLoadRefresh = false;
                            showHighCommissionDialog(firstDialogParam, secondDialogParam, thirdDialogParam);

                        }

                        if (fragment instanceof HomeFragment3 && MainActivity.this.pendingTabRefresh) {
                            MainActivity.this.pendingTabRefresh = false;
                            ((HomeFragment3) fragment).refreshFirstTab();

                        }

                        if (fragment instanceof HomeFragment3 && ((HomeFragment3) fragment).getCurrentTabIndex() == 0 && MainActivity.this.pendingLoadRefresh) {
                            MainActivity.this.pendingLoadRefresh = false;
                            showHighCommissionDialog(firstDialogParam, secondDialogParam, thirdDialogParam);
                        }
                    }
                });

        // Has to follow init, so the tab widget's first child exists to receive the click
        // listener.
        initHomeTabClick();

        // Report, microshop and mine need a logged-in user. Without one, the login screen opens,
        // tab 0 is forced and true is returned. Any other tab, or a logged-in user, returns false.
        bottomTabBar.setTabChangerIntercept(new BottomTabBar.TabChangerIntercept() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean intercept(String tabName) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tabName}, this, quickRedirect, false, 13066, new Class[]{String.class}, Boolean.TYPE);
                if (proxy.isSupported) return (Boolean) proxy.result;
                if (getResources().getString(R.string.report_tab).equals(tabName)
                        || getResources().getString(R.string.microshop_tab).equals(tabName)
                        || getResources().getString(R.string.mine_tab).equals(tabName)) {
                    // Login is checked on every attempt to enter a guarded tab, not only once.
                    if (!SuningApplication.initServices().getUserService().isLogin()) {
                        new ActivityNavigator(SuningApplication.initServices()).goToLogin();
                        if (bottomTabBar.getTabHost() != null) {
                            bottomTabBar.getTabHost().setCurrentTab(0);
                        }
                        return true;
                    }
                }
                return false;
            }
        });


        // A missing preference counts as "0", which gives guideMode 3. Only guideMode 2 starts the
        // dispatch thread.
        if (TextUtils.equals(PreferenceUtils.getString("show_home_guide", "0"), "0")) {
            guideMode = 3;
        } else {
            guideMode = 2;
        }
        // Skipped when showDmIfNeeded put up the overlay. DM_HIDDEN_BEFORE repeats these steps
        // once the overlay closes.
        if (!dmRefresh) {
            // exitRequested mirrors whether a download is in progress. When none is, the login
            // gate opens at once; otherwise it waits for a CommonEvent or the dispatch thread's
            // timeout.
            setPushEnabled(DownloadUtils2.isDownloading(this));
            if (!SuningApplication.initServices().exitRequested) {
                loginDelayState = 2;
            }
            // Thread.start may run only once per thread, hence the NEW-state check.
            if (guideMode == 2 && guideThread.getState() == Thread.State.NEW) {
                guideThread.start();
            }
            // Sets dmPopupState before the dispatch thread reaches the clipboard gate. For a
            // convertible link it also sets the pending text and dmLoadMode 1.
            checkDmUrl();
        }

        // Caches whichever home class tab 0 holds; the other field stays null.
        Fragment fragment = bottomTabBar.getTabHost().getFragment(0);
        if (fragment != null && fragment instanceof HomeFragment2) {
            homeFragment = (HomeFragment2) fragment;
        }
        if (fragment != null && fragment instanceof HomeFragment3) {
            homeFragmentNew = (HomeFragment3) fragment;
        }

        // Default page fields for the floor dialog's exposure log. showNewUserDialog and
        // showAdDialog overwrite them with their own values.
        statisticsPage.setPgcate("10009");
        statisticsPage.setPgtitle(getResources().getString(R.string.home_dialog_new));
        statisticsPage.setPageid("AI1nNTaaaa");

        // With internal_c_switch at "1" (the default), a granted fine-location permission starts
        // live location. Otherwise the fixed fallback coordinates are saved and used for the store
        // lookup. Any switch value other than "1" skips both.
        if (TextUtils.equals("1", SwitchManager.getInstance(this).getSwitchValue("internal_c_switch", "1"))) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                saveLocationAndFetchStore("118.892763", "32.084973");
            }
        }
    }

    /**
     * 开启高德定位
     */
    private void startLocation() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 12998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // initLocation runs on the shared instance before the listener is attached and
        // startLocation is called.
        LocationHelper.getInstance(this).initLocation();
        locationHelper = LocationHelper.getInstance(this);
        locationHelper.setLocationListener(new AMapLocationListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (PatchProxy.proxy(new Object[]{aMapLocation}, this, quickRedirect, false, 13077, new Class[]{AMapLocation.class}, Void.TYPE).isSupported) {
                    return;
                }
                String jingDu = "118.892763";
                String weiDu = "32.084973";
                // Only a non-null result with error code 0 replaces the fallback coordinates. A
                // failed location result therefore still triggers a store lookup, using the
                // defaults.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    jingDu = String.valueOf(aMapLocation.getLongitude());
                    weiDu = String.valueOf(aMapLocation.getLatitude());
                }
                saveLocationAndFetchStore(jingDu, weiDu);
            }
        });
        locationHelper.startLocation();
    }

    /**
     * 保存经纬度、获取当前定位门店信息
     *
     * @param jingDu
     * @param weiDu
     */
    private void saveLocationAndFetchStore(String jingDu, String weiDu) {
        if (PatchProxy.proxy(new Object[]{jingDu, weiDu}, this, quickRedirect, false, 12999, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The coordinates are saved before the request, whether or not the lookup later succeeds.
        PreferenceUtils.putString("store_longitude", jingDu);
        PreferenceUtils.putString("store_latitude", weiDu);
        StoresByMultiChannelsTask task = new StoresByMultiChannelsTask();
        task.setLocation(jingDu, weiDu);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (PatchProxy.proxy(new Object[]{suningNetTask, suningNetResult}, this, quickRedirect, false, 13087, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failure, data of another type, an empty store list or an empty joined string
                // each leave the previously saved store_code untouched.
                if (suningNetResult.isSuccess()) {
                    if (suningNetResult.getData() == null || !(suningNetResult.getData() instanceof StoresByMultiChannelsBean)) {
                        return;
                    }
                    StoresByMultiChannelsBean bean = (StoresByMultiChannelsBean) suningNetResult.getData();
                    if (bean != null && bean.getStoreList() != null && !bean.getStoreList().isEmpty()) {
                        String storeCode = CommonUtil.joinStoreCodes(bean.getStoreList());
                        if (!TextUtils.isEmpty(storeCode)) {
                            PreferenceUtils.putString("store_code", storeCode);
                        }
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * 首页选项卡再次点击时回到顶部
     */
    private void initHomeTabClick() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (bottomTabBar.getTabHost() != null) {
            // Replaces the default click on the first tab view. From another tab it switches to
            // home; when home is already current it scrolls HomeFragment2 or resets HomeFragment3
            // to its first inner tab.
            bottomTabBar.getTabHost().getTabWidget().getChildTabViewAt(0).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13089, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (bottomTabBar.getTabHost().getCurrentTab() != 0) {
                        bottomTabBar.getTabHost().setCurrentTab(0);
                    } else {
                        Fragment fragment = getCurrentFragment();
                        if (currentTabIndex == 0 && fragment instanceof HomeFragment2) {
                            ((HomeFragment2) fragment).scrollToFirstTab();
                        }
                        if (currentTabIndex == 0 && fragment instanceof HomeFragment3) {
                            ((HomeFragment3) fragment).resetToFirstTab();
                        }
                    }
                }
            });
        }
    }

    private void startLocationService() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the application-wide instance, unlike startLocation, which passes the activity.
        LocationHelper.getInstance(SuningApplication.initServices()).startLocation();
    }

    private void stopLocationService() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocationHelper.getInstance(SuningApplication.initServices()).stopLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, quickRedirect, false, 13005, new Class[]{int.class, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 200 is handled here; any other code just reaches the superclass.
        if (requestCode == 200) {

            // Exactly one result, and a granted one, is required. An empty or longer array falls
            // to the denial branch.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationService();
            } else {
                // shouldShowRequestPermissionRationale returns false after a denial with
                // don't-ask-again, so only then does a message point the user to app settings. A
                // plain denial shows nothing.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    displayAlertMessag(getString(R.string.permission_no_location_to_setting),
                            getString(R.string.to_setting),
                            new View.OnClickListener() {
                                public static ChangeQuickRedirect quickRedirect;

                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13090, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    PermissionSettingUtils.openPermissionSettings(MainActivity.this);
                                }
                            });
                }
            }
        }
    }

    /**
     * 展示Dm的方法
     */
    private void showDmIfNeeded(boolean isSync) {
        if (PatchProxy.proxy(new Object[]{isSync}, this, quickRedirect, false, 13006, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a synchronous call reloads the saved id and index; other calls reuse the values
        // already in the fields.
        if (isSync) {
            dmIndex = SuningSP.getInstance().getPreferencesVal("dm_history_data_show_dm_index", 0);
            dmId = SuningSP.getInstance().getPreferencesVal("dm_history_data_show_dm_id", "");
        }
        // Nothing happens unless the launching intent asked for the DM view and no overlay is
        // currently up.
        if (!dmRefresh && getIntent().getBooleanExtra("is_need_add_dm_view", false)) {
            FrameLayout content = (FrameLayout) this.findViewById(android.R.id.content);
            View dmAddView = content.findViewWithTag("dm_add_content_view_tag");
            // The container is tagged, so a repeated call finds the existing one instead of
            // stacking a second full-screen layer over the content.
            if (dmAddView == null) {
                dmContentView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.dm_layout, null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                dmContentView.setVisibility(View.GONE);
                dmContentView.setTag("dm_add_content_view_tag");
                content.addView(dmContentView, lp);
            } else if (dmContentView == null) {
                dmContentView = (FrameLayout) dmAddView;
            }
            // Asks for the picture after the last recorded one. When no active DM has a cached
            // asset this returns null, and showDmView returns at once.
            EffectDmBean dm = findEffectDm(dmId, dmIndex);
            // H5形式的Dm不记录展示位置
            if (isSync) {
                // Saving the position just shown makes the next launch advance one picture. For
                // example, position 1 saved now leads findEffectDm to try position 2.
                if (null != dm) {
                    if (TextUtils.isEmpty(dm.getDmH5Path())) {
                        String showDmId = dm.getDmNewBean().getId();
                        int showDmPosition = dm.getPosition();
                        SuningSP.getInstance().putPreferencesVal("dm_history_data_show_dm_index", showDmPosition);
                        SuningSP.getInstance().putPreferencesVal("dm_history_data_show_dm_id", showDmId);
                    }
                }
            }
            showDmView(dm);
        }
    }

    /**
     * 获取当前有效展示的Dm
     */
    private EffectDmBean findEffectDm(String nextId, int nextPosition) {// dm列表、position
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nextId, nextPosition}, this, quickRedirect, false, 13007, new Class[]{String.class, int.class}, EffectDmBean.class);
        if (proxy.isSupported) return (EffectDmBean) proxy.result;
        // Walks the cached DM list in stored order and returns the first entry that is active now
        // and has at least one asset on disk. Returns null when the cache is absent or nothing
        // qualifies.
        Object objectFromSD = SuningSP.getInstance().getPreferencesObj("dm_history_data");
        if (objectFromSD != null) {
            for (DmNewBean dmBean : (ArrayList<DmNewBean>) objectFromSD) {
                String startTime = dmBean.getStartTime();
                String endTime = dmBean.getEndTime();
                // Start and end must both parse as yyyy-MM-dd HH:mm:ss. A DM with an unparsable
                // time is skipped.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date start = null;
                Date end = null;
                try {
                    start = format.parse(startTime);
                    end = format.parse(endTime);
                } catch (Exception e) {
                    SuningLog.e(e.toString());
                    end = null;
                }
                Date current = new Date(System.currentTimeMillis());
                if (start == null || end == null) {
                    continue;
                }
                // Both bounds are exclusive, so a DM whose start equals the current millisecond is
                // not yet active.
                if (current.after(start) && current.before(end)) {
                    ArrayList<DmPicBean> picBeanList = dmBean.getDmPicBeanArrayList();
                    // The next position is one past the saved one. With 3 pictures and a saved
                    // position 1 for the same id, picture 2 is chosen; a saved 2 gives 3, which is
                    // out of range, so it becomes 0.
                    int position = nextPosition + 1;
                    DmPicBean dmPicBean = null;
                    // A DM with no pictures leaves every URL null, so it never qualifies below.
                    if (picBeanList != null && picBeanList.size() > 0) {
                        if (TextUtils.isEmpty(nextId)) {
                            position = 0;
                            dmPicBean = picBeanList.get(0);
                        } else {
                            // id不一致或index越界时从第一张开始
                            if (!nextId.equals(dmBean.getId()) || position < 0 || position >= picBeanList.size()) {
                                position = 0;
                            }
                            dmPicBean = picBeanList.get(position);
                        }
                    }
                    String imgUrl = dmPicBean != null ? dmPicBean.getPicUrl() : null;
                    String gifUrl = dmPicBean != null ? dmPicBean.getGifUrl() : null;
                    String h5Url = dmPicBean != null ? dmPicBean.getZipUrl() : null;
                    String videoUrl = dmPicBean != null ? dmPicBean.getVideoUrl() : null;
                    // Image and GIF paths are the URL's file name inside the DM cache directory.
                    // Whether the files exist is checked only in the final test.
                    String imagePathT922 = null;
                    if (!TextUtils.isEmpty(imgUrl)) {
                        String imgName = SuningImageUtil2.getImageName(imgUrl);
                        imagePathT922 = DmCacheUtils.getDmCachePath(MainActivity.this) + imgName;
                    }
                    String gifPathT921 = null;
                    if (!TextUtils.isEmpty(gifUrl)) {
                        String gifName = SuningImageUtil2.getImageName(gifUrl);
                        gifPathT921 = DmCacheUtils.getDmCachePath(MainActivity.this) + gifName;
                    }

                    String dmH5Path = null;
                    if (!TextUtils.isEmpty(h5Url)) {
                        // findHtmlFile resolves an HTML entry for the zip URL. A non-empty result
                        // counts as an available H5 asset.
                        dmH5Path = FileUtil.findHtmlFile(MainActivity.this, h5Url);
                    }

                    String videoPath = null;
                    if (!TextUtils.isEmpty(videoUrl)) {
                        // The video file name is the text after the last slash of the URL. The
                        // path is dropped when that file is not on disk.
                        String videoName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
                        videoPath = DmCacheUtils.getDmCachePath(SuningApplication.initServices().getApplicationContext()) + videoName;
                        File video = new File(videoPath);
                        if (!video.exists()) {
                            videoPath = null;
                        }
                    }
                    // Qualifies when any one asset is present: an existing image, an existing GIF,
                    // an H5 page or a video file. The bean records the chosen position so
                    // showDmIfNeeded can save it.
                    if ((!TextUtils.isEmpty(imagePathT922) && FilesUtils.isExsitPic(imagePathT922))
                            || (!TextUtils.isEmpty(gifPathT921) && FilesUtils.isExsitPic(gifPathT921)) || !TextUtils.isEmpty(dmH5Path) || !TextUtils.isEmpty(videoPath)) {
                        EffectDmBean effectDmBean = new EffectDmBean();
                        effectDmBean.setDmNewBean(dmBean);
                        effectDmBean.setImagePath(imagePathT922);
                        effectDmBean.setGifPath(gifPathT921);
                        effectDmBean.setVideoPath(videoPath);
                        effectDmBean.setPosition(position);
                        effectDmBean.setAdvertIds(dmPicBean.getAdUrl());
                        effectDmBean.setAdvertType(dmPicBean.getFlag());
                        effectDmBean.setDmH5Path(dmH5Path);
                        return effectDmBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 检查剪切板中的链接，决定是否需要弹出转链弹窗
     */
    private void checkDmUrl() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dmPresenter != null) {

            // Text with neither recognised domain, or no helper at all, sets the gate to 2 and
            // lets the chain pass. Text holding exactly one link returns with the state unchanged.
            // Otherwise the state becomes 3 with dmLoadMode 1, and the dispatch thread sends
            // message 1 for the conversion dialog.
            if (!TextUtils.isEmpty(dmPresenter.getClipboardText()) && (dmPresenter.getClipboardText().contains("mivaro.com") || dmPresenter.getClipboardText().contains("suning.cn"))) {
                // A single link is left to the product-query path in checkTabRefresh and
                // DM_HIDDEN_BEFORE, so the gate is not touched here.
                if (isSuningUrl(dmPresenter.getClipboardText())) {
                    return;
                }
                // In the prd environment, text containing the excluded marker string only releases
                // the gate (2). In every other environment that exception does not apply.
                if (UrlConfig.environment.equals("prd")) {
                    if (!dmPresenter.getClipboardText().contains("cnsuning")) {
                        dmPopupState = 3;
                        dmLoadMode = 1;
                        setPendingCouponId(dmPresenter.getClipboardText());
                    } else {
                        dmPopupState = 2;
                    }
                } else {
                    dmPopupState = 3;
                    dmLoadMode = 1;
                    setPendingCouponId(dmPresenter.getClipboardText());
                }
            } else {
                dmPopupState = 2;
            }
        } else {
            dmPopupState = 2;
        }
    }

    /**
     * 显示Dm
     *
     * @param effectDmBean
     */
    private void showDmView(EffectDmBean effectDmBean) {
        if (PatchProxy.proxy(new Object[]{effectDmBean}, this, quickRedirect, false, 13009, new Class[]{EffectDmBean.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean isShow = false;
        // A null bean means findEffectDm found nothing, and the overlay stays hidden.
        if (null == effectDmBean) {
            return;
        }
        String imagePath = effectDmBean.getImagePath();
        String gifPath = effectDmBean.getGifPath();
        ImageView dmImageView = (ImageView) findViewById(R.id.big_dm_view); //大图显示
        LinearLayout dmWebView = (LinearLayout) findViewById(R.id.h5_container);// 仅H5显示
        LinearLayout countDownContainer = (LinearLayout) findViewById(R.id.count_down_view);   // 倒计时父容器
        TextView countDownTextView = (TextView) findViewById(R.id.count_down_tv);   // 倒计时
        TextView isDownload = (TextView) this.findViewById(R.id.is_wifi_download);
        // Display time is 3 s for images and GIFs and 7 s for H5. The timer ticks every second, so
        // an image shows 3, 2, 1 before closing.
        int DMDuration = 3000;
        if (!TextUtils.isEmpty(effectDmBean.getDmH5Path())) {
            DMDuration = 7000;
        }
        dmCountDown = new DmCountDownTimer(DMDuration, 1000L);
        // H5 takes precedence over image and GIF. Its countdown starts immediately, because the
        // page view is added and loaded in place with no load callback.
        if (!TextUtils.isEmpty(effectDmBean.getDmH5Path())) {
            dmType = DmType.H5;
            DMH5View dmh5View = new DMH5View(MainActivity.this);
            dmWebView.addView(dmh5View);
            dmh5View.loadUrl("file://" + effectDmBean.getDmH5Path());
            dmImageView.setVisibility(View.GONE);
            dmWebView.setVisibility(View.VISIBLE);
            if (dmCountDown != null) {
                dmCountDown.start();
            }
            isShow = true;

        } else {
            // The countdown stays invisible until an image or GIF has actually loaded.
            countDownContainer.setVisibility(View.INVISIBLE);
            dmImageView.setVisibility(View.VISIBLE);
            dmWebView.setVisibility(View.GONE);
            // A GIF is preferred when its file exists. Its countdown text and timer start only in
            // the load-complete callback, so decoding time does not eat into the display time.
            if (!TextUtils.isEmpty(gifPath) && new File(gifPath).exists()) { //优先加载GIF图片
                dmType = DmType.GIF;
                // The placeholder depends on the device channel: channel "1010" gets one launcher
                // icon and every other channel gets the default.
                int resID = TextUtils.equals(SuningApplication.initServices().getDeviceInfoService().channelID, "1010") ? R.drawable.icon_laucher_tencent : R.drawable.icon_laucher;
                ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil(MainActivity.this);
                final int finalDMDuration = DMDuration;
                imageLoaderUtil.loadGif(gifPath, dmImageView, resID,
                        new ImageLoaderUtil.OnGifLoadCompleteListener() {
                            public static ChangeQuickRedirect quickRedirect;

                            @Override
                            public void onLoadComplete(String imageUri, Drawable gif) {
                                if (PatchProxy.proxy(new Object[]{imageUri, gif}, this, quickRedirect, false, 13091, new Class[]{String.class, Drawable.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                countDownContainer.setVisibility(View.VISIBLE);
                                String mark = getString(R.string.dm_sec_tip, finalDMDuration / 1000);
                                countDownTextView.setVisibility(View.VISIBLE);
                                countDownTextView.setText(mark);
                                if (dmCountDown != null) {
                                    dmCountDown.start();
                                }

                            }
                        });
                isShow = true;
            } else {
                isShow = false;
            }
            // The still image is used when there is no GIF path or the GIF branch did not run. A
            // bitmap that fails to load leaves isShow false and the overlay hidden.
            if ((TextUtils.isEmpty(gifPath) || !isShow) && !TextUtils.isEmpty(imagePath)) {
                dmType = DmType.IMAGE;
                Bitmap bmpImage = SuningImageUtil.getBitmapFromSd(imagePath);
                if (bmpImage != null) {
                    ImageViewUtils.setImageBitmap(bmpImage, dmImageView);
                    countDownContainer.setVisibility(View.VISIBLE);
                    isDownload.setVisibility(View.INVISIBLE);
                    // 显示倒计时
                    String mark = getString(R.string.dm_sec_tip, DMDuration / 1000);
                    countDownTextView.setVisibility(View.VISIBLE);
                    countDownTextView.setText(mark);
                    if (dmCountDown != null) {
                        dmCountDown.start();
                    }
                    isShow = true;
                }
            }
        }
        // Only a DM that was actually shown makes the container visible, sets dmRefresh and
        // installs the click handlers.
        if (isShow) {
            if (null != dmContentView) {
                dmRefresh = true;
                dmContentView.setVisibility(View.VISIBLE);
            }

            // The bean rides on the view's tag, so routeDmClick can read the target without a
            // field.
            dmImageView.setTag(effectDmBean);
            dmImageView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13092, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    StatisticsTools.setClickEvent("130000001");
                    getSaleService().setOneLevelSource(getString(R.string.one_level_source_dm));
                    routeDmClick(v);
                    // Tapping the DM routes to its target and closes the overlay after the short
                    // delay. Tapping the countdown (below) closes it without routing.
                    messageHandler.removeMessages(DM_HIDDEN_VIEW);
                    messageHandler.sendEmptyMessageDelayed(DM_HIDDEN_VIEW, SHORT_DELAY_TIME);
                }
            });
            countDownContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13093, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    StatisticsTools.setClickEvent("130000002");
                    messageHandler.removeMessages(DM_HIDDEN_VIEW);
                    messageHandler.sendEmptyMessageDelayed(DM_HIDDEN_VIEW, SHORT_DELAY_TIME);
                }
            });
        }
    }

    /**
     * 点击Dm
     *
     * @param view
     */
    private void routeDmClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 13010, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // advertIds holds the page route copied from the picture's ad URL. An empty value means
        // the tap only closes the DM.
        EffectDmBean dmBean = (EffectDmBean) view.getTag();
        String pageName = dmBean.getAdvertIds();
        if (!TextUtils.isEmpty(pageName)) {
            PageRouterUtils.homeBtnForward(pageName);
        }
    }

    /**
     * 刷新选项卡
     */
    public void refreshTabs(boolean doFlash) {
        if (PatchProxy.proxy(new Object[]{doFlash}, this, quickRedirect, false, 13011, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Always targets the tab-0 fragment, even when another tab is current, so the home message
        // indicator stays in step while home is hidden.
        Fragment fragment = bottomTabBar.getTabHost().getFragment(0);
        if (fragment != null && fragment instanceof HomeFragment2) {
            ((HomeFragment2) fragment).setNewsDotVisible(doFlash);
        }
        if (fragment != null && fragment instanceof HomeFragment3) {
            ((HomeFragment3) fragment).hideMsgStatusDelayed(doFlash);
        }
    }

    /**
     * 根据选中的选项卡设置状态栏样式
     */
    private void updateStatusBar(String selectTab) {
        if (PatchProxy.proxy(new Object[]{selectTab}, this, quickRedirect, false, 13012, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The five tab names all get the same status bar style. The found tab turns immersive mode
        // on; the others turn it off, except a tab named exactly 店铺, which keeps whatever state it
        // had.
        if (getResources().getString(R.string.home_tab).equals(selectTab) ||
                getResources().getString(R.string.microshop_tab).equals(selectTab) ||
                getResources().getString(R.string.report_tab).equals(selectTab) ||
                getResources().getString(R.string.mine_tab).equals(selectTab) ||
                getResources().getString(R.string.found_tab).equals(selectTab)) {
            StatusBarUtil.setStatusBarStyle(this, true);
            if (getResources().getString(R.string.found_tab).equals(selectTab)) {
                if (ImmersiveUtils.isSupported()) {
                    ImmersiveUtils.setImmersive(this, true);
                }
            } else if (!selectTab.equals("店铺") && ImmersiveUtils.isSupported()) {
                ImmersiveUtils.setImmersive(this, false);
            }
        } else {
            // Any other name gets the opposite style. After a delay, the current fragment's view
            // gets a white background (-1 is opaque white) and top padding equal to the status bar
            // height, so its content sits below the bar.
            StatusBarUtil.setStatusBarStyle(this, false);
            if (ImmersiveUtils.isSupported()) {
                ImmersiveUtils.setImmersive(this, false);
            }
            // Captured before the delay, so the padding goes to the fragment that was current at
            // call time.
            final Fragment current = getCurrentFragment();
            doDelayLoad(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13060, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (current != null && current.getView() != null) {
                        current.getView().setBackgroundColor(-1);
                        current.getView().setPadding(0, StatusBarUtil.getStatusBarHeight(MainActivity.this), 0, 0);
                    }
                }
            }, messageHandler);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, quickRedirect, false, 13013, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        if (intent != null) {
            // An intent without the extra selects tab 0, so any new intent lacking it returns the
            // user to home.
            int tabIndex = intent.getIntExtra("main_tab_index", 0);
            selectTab(tabIndex);
        }
    }

    public void setPushEnabled(boolean e) {
        if (PatchProxy.proxy(new Object[]{e}, this, quickRedirect, false, 13015, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the flag on the application object, where the login-gate checks read it back.
        SuningApplication.initServices().exitRequested = e;
    }

    @Override
    public void onNetResult(final SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 13016, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        List<UnionMessage> msgList = new ArrayList<>();
        // On failure the Base64-encoded JSON cache is decoded instead. An absent or unparsable
        // cache leaves the empty list, which counts as all read.
        if (result.isSuccess()) {
            msgList = (List<UnionMessage>) result.getData();
        } else {
            String content = PreferenceUtils.getString("unionmessage_cache");
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONArray array = new JSONArray(new String(Base64.decode(content.getBytes(), Base64.DEFAULT)));
                    msgList = UnionMessage.parseUnionMessages(array);
                } catch (JSONException e) {
                    // 缓存无法解析时按空列表处理
                }
            }
        }
        // Stops at the first unread message.
        boolean allRead = true;
        for (UnionMessage um : msgList) {
            if (!um.isReadStatus()) {
                allRead = false;
                break;
            }
        }

        // When all are read, the flag is whether messageNumText is empty; any unread message gives
        // false. For example, one unread item gives refreshTabs(false), and an all-read list with
        // messageNumText "3" also gives false.
        refreshTabs(allRead ? TextUtils.isEmpty(messageNumText) : allRead);
    }

    private void fetchMessages() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13017, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UnionMessageCategoriesRequest req = new UnionMessageCategoriesRequest();
        req.setLoadingType(0);
        // The customer number comes from the logonCustnum preference, empty when absent, and the
        // request goes out through executeNetTask.
        req.setCustNum(SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
        executeNetTask(req);
    }

    public final Fragment getCurrentFragment() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13018, new Class[0], Fragment.class);
        if (proxy.isSupported) return (Fragment) proxy.result;
        // Null before the tab host exists, so callers must check for null.
        if (bottomTabBar.getTabHost() == null) return null;
        return bottomTabBar.getTabHost().getCurrentFragment();
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 13019, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "--- onSuningEvent UserEvent " + event);
        super.onSuningEvent(event);
        // After a login or auto login, the current tab is re-selected by name and refreshed, then
        // the messages are fetched again.
        if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN
                || event.getEventType() == UserEvent.TYPE_LOGIN) {
            // 重新切换一次当前页面
            if (bottomTabBar.getTabHost() != null) {
                String curTab = bottomTabBar.getTabHost().getCurrentTabName();
                if (!TextUtils.isEmpty(curTab)) {
                    bottomTabBar.getTabHost().setCurrentTab(tabIndexOf(curTab));
                    bottomTabBar.getTabHost().refreshCurrentTab();
                }
            }
            fetchMessages();
        }
    }

    private int tabIndexOf(String tab) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tab}, this, quickRedirect, false, 13021, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) return (Integer) proxy.result;
        // Maps a tab label back to its addTabItem position. Empty or unknown labels give 0.
        if (TextUtils.isEmpty(tab)) {
            return 0;
        } else if (getResources().getString(R.string.home_tab).equals(tab)) {
            return 0;
        } else if (getResources().getString(R.string.found_tab).equals(tab)) {
            return 1;
        } else if (getResources().getString(R.string.report_tab).equals(tab)) {
            return 2;
        } else if (getResources().getString(R.string.microshop_tab).equals(tab)) {
            return 3;
        } else if (getResources().getString(R.string.mine_tab).equals(tab)) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Plain alias for selectTab.
     */
    public void switchToTab(int idx) {
        selectTab(idx);
    }

    public void selectTab(final int idx) {
        if (PatchProxy.proxy(new Object[]{idx}, this, quickRedirect, false, 13022, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ignored before the tab bar and its host exist.
        if (bottomTabBar != null && bottomTabBar.getTabHost() != null) {
            bottomTabBar.getTabHost().setCurrentTab(idx);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13023, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Set before the checks below, since the readiness methods return false while this is
        // false.
        resumed = true;
        Fragment fragment = null;
        if (bottomTabBar != null && bottomTabBar.getTabHost() != null) {
            fragment = bottomTabBar.getTabHost().getCurrentFragment();
            // Tells the current fragment it is visible again, then consumes the pending flags the
            // same way onTabChange does.
            if (null != fragment && fragment instanceof SuningBaseFragment) {
                ((SuningBaseFragment) bottomTabBar.getTabHost().getCurrentFragment()).onShow();
                if (fragment instanceof HomeFragment2 && MainActivity.this.pendingTabRefresh) {
                    MainActivity.this.pendingTabRefresh = false;
                    ((HomeFragment2) fragment).refreshFirstTab();

                }

                if (fragment instanceof HomeFragment2 && ((HomeFragment2) fragment).getCurrentTab() == 0 && MainActivity.this.pendingLoadRefresh) {
                    MainActivity.this.pendingLoadRefresh = false;
                    showHighCommissionDialog(firstDialogParam, secondDialogParam, thirdDialogParam);
                }

                if (fragment instanceof HomeFragment3 && MainActivity.this.pendingTabRefresh) {
                    MainActivity.this.pendingTabRefresh = false;
                    ((HomeFragment3) fragment).refreshFirstTab();

                }

                if (fragment instanceof HomeFragment3 && ((HomeFragment3) fragment).getCurrentTabIndex() == 0 && MainActivity.this.pendingLoadRefresh) {
                    MainActivity.this.pendingLoadRefresh = false;
                    showHighCommissionDialog(firstDialogParam, secondDialogParam, thirdDialogParam);
                }
            }
        }

        // Returns before the clipboard check and before clearFirstLaunch, so firstLaunch stays
        // true until a resume on another tab.
        if (fragment instanceof MaterialFragment) {// 发现页不做剪切板检查
            return;
        }

        // Android 10 and later only let the app with input focus read the clipboard, so from Q
        // onward the check is posted to the decor view instead of running inside onResume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            checkTabRefresh();
            clearFirstLaunch();
        } else if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().post(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13061, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    checkTabRefresh();
                    clearFirstLaunch();
                }
            });
        } else {
            // Without a window to post to, the check is skipped but the first-launch flag is still
            // cleared.
            clearFirstLaunch();
        }
    }

    private void checkTabRefresh() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13024, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Conversion dialog on later resumes, which bypasses the dispatch chain. It needs a
        // non-empty text that is not a single link but contains a recognised domain, no DM
        // showing, the prd environment, and no excluded marker string.
        if (!firstLaunch && null != dmPresenter && !TextUtils.isEmpty(dmPresenter.getClipboardText())
                && !dmRefresh && !isSuningUrl(dmPresenter.getClipboardText())
                && (dmPresenter.getClipboardText().contains("mivaro.com") || dmPresenter.getClipboardText().contains("suning.cn"))
                && UrlConfig.environment.equals("prd") && !dmPresenter.getClipboardText().contains("cnsuning")) {
            setPendingCouponId(dmPresenter.getClipboardText());
            dmPresenter.showTransformationLinkDialog(dmPresenter.getClipboardText());
            return;
        }
        // Text that is exactly one link, with no DM showing, triggers a product query with
        // firstLaunch passed through, unless it contains the 拆红包 marker.
        if (null != dmPresenter && !TextUtils.isEmpty(dmPresenter.getClipboardText())
                && !dmRefresh && isSuningUrl(dmPresenter.getClipboardText())) {
            if (!dmPresenter.getClipboardText().contains("拆红包")) {
                dmPresenter.queryClipboardProduct(firstLaunch);
            } else {
                // Paths that show nothing release a still-pending clipboard gate (1 to 2) but
                // leave 3 or 4 alone, so a dialog already queued is not lost.
                if (dmPopupState == 1) {
                    dmPopupState = 2;
                }
            }
        } else {
            if (dmPopupState == 1) {
                dmPopupState = 2;
            }
        }
    }

    /**
     * Idempotent; each resume path that reaches it ends the first-launch state.
     */
    private void clearFirstLaunch() {
        if (firstLaunch) {
            firstLaunch = false;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13025, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Cleared before the fragment is told, so readiness checks fail while paused and the
        // dispatch thread holds its chain.
        resumed = false;

        if (null != bottomTabBar.getTabHost().getCurrentFragment() && bottomTabBar.getTabHost().getCurrentFragment() instanceof SuningBaseFragment) {
            ((SuningBaseFragment) bottomTabBar.getTabHost().getCurrentFragment()).onHide();
        }
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13026, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        // The class's simple name serves as the statistics title.
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13027, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        // Without a tab bar the app exits on the first press.
        if (bottomTabBar == null) {
            SuningApplication.initServices().exitApplication();
            super.onBackPressed();
            return true;
        }

        // On any other tab, back goes to home instead of leaving.
        if (bottomTabBar.getTabHost().getCurrentTab() != 0) {
            selectTab(0);
        } else {
            // Two presses within 2000 ms are needed to leave. A press at 10000 with the last at 0
            // shows the toast and records 10000; a press at 11500 is 1500 later and proceeds,
            // while one at 12500 would show the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                displayToast(R.string.act_double_click_exit_app);
                return true;
            }

            // exitApplication runs only when the progress notification service is not running and
            // either an update is flagged or backExitMode is 1 on a no-guide channel.
            // super.onBackPressed runs in every case.
            if (!NotificationProgressService.running
                    && (PluginVersionUpdateControl.hasUpdate || VersionUpdateRequest.hasUpdate ||
                    backExitMode == 1 && isNoGuideChannel())) {
                SuningApplication.initServices().exitApplication();
            }
            super.onBackPressed();
        }
        // Always reports the key as handled.
        return true;
    }

    /**
     * 判断当前渠道是否在免引导渠道列表中
     */
    private boolean isNoGuideChannel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13028, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        boolean isNoGuide = false;
        int[] no_guide_channels = getResources().getIntArray(R.array.no_guide_channel);
        String cannelID = getDeviceInfoService().channelID;
        // Matches by suffix of the channel id. With 12 in the array, channel ids "12", "112" and
        // "9912" all match. An empty channel id never matches.
        for (int channelNum : no_guide_channels) {
            String channel = String.valueOf(channelNum);
            if (!TextUtils.isEmpty(cannelID) && cannelID.endsWith(channel)) {
                isNoGuide = true;
                break;
            }
        }
        return isNoGuide;
    }

    public void showPushDialog() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "show push switch dialog");
        // The view is inflated on every call, even when the existing dialog is showing and the
        // call returns.
        View contentView = View.inflate(this, R.layout.dialog_push, null);
        if (pushDialog == null) {
            pushDialog = new Dialog(this, R.style.customdialog);
        }
        if (pushDialog.isShowing()) {
            return;
        }
        pushDialog.setContentView(contentView);
        pushDialog.setCancelable(false);
        pushDialog.setCanceledOnTouchOutside(false);
        // Closing by either button sets pushDialogState to 5, so the dispatch chain can move on to
        // the coupon gate.
        pushDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pushDialogState = 5;
            }
        });
        ((Button) contentView.findViewById(R.id.open)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13062, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsTools.setClickEvent("100015002");
                pushDialog.dismiss();
                new ActivityNavigator(SuningApplication.initServices()).goToPushSetting();
            }
        });
        ((Button) contentView.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13063, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsTools.setClickEvent("100015001");
                pushDialog.dismiss();
            }
        });
        pushDialog.show();
        // Records when the prompt appeared.
        AppUtils2.savePushDialogTime(MainActivity.this, System.currentTimeMillis());
    }

    public void showNewUserDialog() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13030, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View contentView = View.inflate(this, R.layout.dialog_new_guide, null);
        // A fresh dialog each time. Back and outside taps are turned off, so only the content or
        // the close image ends it.
        final Dialog newUserDialog = new Dialog(this, R.style.customdialog);
        newUserDialog.setContentView(contentView);
        newUserDialog.setCancelable(false);
        newUserDialog.setCanceledOnTouchOutside(false);
        // Closing sets newUserDialogState to 5, which lets the chain reach the ad dialog.
        newUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                newUserDialogState = 5;
            }
        });
        ImageView ivMainImg = (ImageView) contentView.findViewById(R.id.iv_new_user_main);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.new_user_dialog_close);
        if (newUserDialogBean != null) {
            Meteor.with(MainActivity.this).loadImage(newUserDialogBean.getImg(), ivMainImg, R.mipmap.icon_default_img);
        }
        // The whole content view is the tap target. The close image has its own listener, so
        // tapping it closes the dialog without routing.
        contentView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13064, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                newUserDialog.dismiss();
                if (newUserDialogBean != null) {
                    PageRouter.getInstance().homeBtnForward(newUserDialogBean.getNewUserDialogUrl());
                    CommodityDetail.CommodityDetailBuilder builder = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aqJnzRaAaa").setSupplierCode("an").setCommodityName("jin");
                    StatisticsUtil.trackBeanClick(builder.build());
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13065, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                newUserDialog.dismiss();
                CommodityDetail.CommodityDetailBuilder builder = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("aqJnzRaAaa").setSupplierCode("gban").setCommodityName("gb");
                StatisticsUtil.trackBeanClick(builder.build());

            }
        });
        newUserDialog.show();

        // A resume followed at once by a pause records one exposure of the dialog as a page view.
        statisticsPage.setPgcate("10009");
        statisticsPage.setPgtitle("新人弹窗B");
        statisticsPage.setPageid("aqJnzRaAaa");
        StatisticsUtil.onPageResume(MainActivity.this);
        StatisticsUtil.onPagePause(MainActivity.this, "新人弹窗B", "", statisticsPage.getPageValue(), "");

        // Stores today's date string under show_new_guide_dialog.
        PreferenceUtils.putString("show_new_guide_dialog", CommonUtil.getCurrentDateString());
        SuningSP.getInstance().getPreferencesVal("sp_last_union_yzm", "");
    }

    public void showAdDialog() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13031, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every reason not to show sets adDialogState to 5, which lets the dispatch thread finish.
        if (popupAdvertisement == null || TextUtils.isEmpty(popupAdvertisement.getPopType())) {
            adDialogState = 5;
            return;
        }
        // Pop type 1 is a commodity ad and needs a commodity with sale status 0. Pop type 2 is an
        // activity ad and needs an image URL.
        if (TextUtils.equals(popupAdvertisement.getPopType(), "1")
                && (popupAdvertisement.getCommodityBean() == null || popupAdvertisement.getCommodityBean().getSaleStatus() != 0)) {
            //广告为商品时，商品不存在或者非在售状态
            adDialogState = 5;
            return;
        }
        if (TextUtils.equals(popupAdvertisement.getPopType(), "2") && TextUtils.isEmpty(popupAdvertisement.getPopImageUrl())) {
            //广告为活动时，活动图片为空时
            adDialogState = 5;
            return;
        }

        View contentView = View.inflate(this, R.layout.dialog_new_advertisement, null);
        final Dialog newAdvertisementDialog = new Dialog(this, R.style.customdialog);
        newAdvertisementDialog.setContentView(contentView);
        newAdvertisementDialog.setCancelable(false);
        newAdvertisementDialog.setCanceledOnTouchOutside(false);
        newAdvertisementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                adDialogState = 5;
            }
        });
        AdvertisementCommodityBean advertisementCommodityBean = popupAdvertisement.getCommodityBean();
        ConstraintLayout advertisementOneClay = (ConstraintLayout) contentView.findViewById(R.id.advertisement_one_cay);
        ConstraintLayout advertisementTwoClay = (ConstraintLayout) contentView.findViewById(R.id.advertisement_two_cay);
        ImageView ivAdvertisementActivityImg = (ImageView) contentView.findViewById(R.id.advertisement_activity_img);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.advertisement_dialog_close_img);
        // Both layouts and the activity image start hidden; the branches below reveal only one of
        // them.
        advertisementOneClay.setVisibility(View.GONE);
        advertisementTwoClay.setVisibility(View.GONE);
        ivAdvertisementActivityImg.setVisibility(View.GONE);
        ImageView ivMainCommodityImg = null;
        TextView nameTv = null;
        TextView priceTv = null;
        TextView moneyTv = null;


        if (TextUtils.equals(popupAdvertisement.getPopType(), "1")) {
            // The displayed price is chosen in order: the regular price; then the pg price when
            // both the pg action id and pg price are set; then, for book types 1 and 3 with a book
            // original price, that price minus the saved amount, or that price alone when no saved
            // amount is set.
            String showPrice = advertisementCommodityBean.getPrice();
            if (!TextUtils.isEmpty(advertisementCommodityBean.getPgActionId()) && !TextUtils.isEmpty(advertisementCommodityBean.getPgPrice())) {
                // 拼购价格
                showPrice = advertisementCommodityBean.getPgPrice();
            }
            //定金膨胀价格
            if ((advertisementCommodityBean.getIsBookCommodity() == 1 || advertisementCommodityBean.getIsBookCommodity() == 3) &&
                    !TextUtils.isEmpty(advertisementCommodityBean.getBookOriginalPrice())) {
                if (!TextUtils.isEmpty(advertisementCommodityBean.getBookSaveAmount())) {
                    showPrice = DecimalUtils.subtractAmounts(advertisementCommodityBean.getBookOriginalPrice(), advertisementCommodityBean.getBookSaveAmount());
                } else {
                    showPrice = advertisementCommodityBean.getBookOriginalPrice();
                }
            }
            // Style 1 uses the first layout with the animated title, and style 2 the second
            // layout. Any other style leaves the name, price and commission views null, and the
            // null checks below then skip them.
            if (TextUtils.equals(popupAdvertisement.getPopStyle(), "1")) {//样式一
                advertisementOneClay.setVisibility(View.VISIBLE);
                GifImageView ivDialogTitle = (GifImageView) contentView.findViewById(R.id.advertisement_dialog_title_img);
                ivMainCommodityImg = (ImageView) contentView.findViewById(R.id.advertisement_commodity_img);
                nameTv = (TextView) contentView.findViewById(R.id.advertisement_title_tv);
                priceTv = (TextView) contentView.findViewById(R.id.advertisement_price_tv);
                moneyTv = (TextView) contentView.findViewById(R.id.advertisement_commission_tv);
                // The title GIF is read from the app's assets. If reading fails, the title view
                // keeps its layout default.
                if (loadTitleGif() != null) {
                    ivDialogTitle.setBytes(loadTitleGif());
                    ivDialogTitle.startAnimation();
                }

                // Book type 2 shows the book original price as plain text; the other types get the
                // formatted price span.
                if (advertisementCommodityBean.getIsBookCommodity() == 2) {
                    priceTv.setText(advertisementCommodityBean.getBookOriginalPrice());
                } else {
                    if (priceTv != null) {
                        priceTv.setText(PriceSpanUtils.getPriceSpan(this, showPrice, R.dimen.public_text_size_12sp));
                    }
                }
            } else if (TextUtils.equals(popupAdvertisement.getPopStyle(), "2")) {//样式二
                advertisementTwoClay.setVisibility(View.VISIBLE);
                ivMainCommodityImg = (ImageView) contentView.findViewById(R.id.advertisement_commodity_img_2);
                nameTv = (TextView) contentView.findViewById(R.id.advertisement_title_tv_2);
                priceTv = (TextView) contentView.findViewById(R.id.advertisement_price_tv_2);
                moneyTv = (TextView) contentView.findViewById(R.id.advertisement_commission_tv_2);


                if (advertisementCommodityBean.getIsBookCommodity() == 2) {
                    priceTv.setText(advertisementCommodityBean.getBookOriginalPrice());
                } else {
                    if (priceTv != null) {
                        priceTv.setText(PriceSpanUtils.getPriceSpanSmall(this, showPrice, R.dimen.public_text_size_12sp));
                    }
                }
            }
            if (!TextUtils.isEmpty(advertisementCommodityBean.getCommodityName()) && nameTv != null) {
                nameTv.setText(advertisementCommodityBean.getCommodityName());
            }

            // Book type 2 shows the personal rate in a fixed template followed by a percent sign,
            // at 15 sp in style 2. Other types show the computed commission.
            if (advertisementCommodityBean.getIsBookCommodity() == 2 && moneyTv != null) {
                if (TextUtils.equals(popupAdvertisement.getPopStyle(), "2")) {
                    moneyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                }
                //定金商品佣金样式
                moneyTv.setText(String.format(getString(R.string.tk_book_commsion), advertisementCommodityBean.getPersonalRate()) + "%");
            } else {
                if (!TextUtils.isEmpty(advertisementCommodityBean.getPersonalRate()) && !TextUtils.isEmpty(showPrice) && moneyTv != null) {
                    // showPrice and the personal rate must be plain decimal strings; otherwise
                    // the commission text is left unset.
                    try {
                        BigDecimal price = new BigDecimal(showPrice);
                        BigDecimal personalRate = new BigDecimal(advertisementCommodityBean.getPersonalRate());
                        BigDecimal b100 = new BigDecimal("0.01");
                        // Commission is price × rate × 0.01, truncated to two decimals. For
                        // example, price 59.9 and rate 12 give 7.188, shown as 7.18.
                        BigDecimal money = price.multiply(personalRate).multiply(b100).setScale(2, RoundingMode.DOWN);

                        if (money != null) {
                            moneyTv.setText(PriceSpanUtils.getPriceSpan(this, String.valueOf(money), R.dimen.public_text_size_15sp));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!TextUtils.isEmpty(popupAdvertisement.getPopImageUrl()) && ivMainCommodityImg != null) {
                Meteor.with(MainActivity.this).loadImage(popupAdvertisement.getPopImageUrl(), ivMainCommodityImg, R.mipmap.icon_default_img);
            }

            ArrayList<AdvertisementCommodityBean> list = new ArrayList<>();
            // commodityPrice is reset to the regular price each time. For book types 1 to 3 it
            // becomes the price minus the saved amount when the price is larger. The coupon
            // callback below reads it.
            advertisementCommodityBean.setCommodityPrice(advertisementCommodityBean.getPrice());
            if ((advertisementCommodityBean.getIsBookCommodity() == 1 || advertisementCommodityBean.getIsBookCommodity() == 2 || advertisementCommodityBean.getIsBookCommodity() == 3) &&
                    !TextUtils.isEmpty(advertisementCommodityBean.getPrice()) &&
                    !TextUtils.isEmpty(advertisementCommodityBean.getBookSaveAmount()) && CommonUtil.parseDoubleSafe(advertisementCommodityBean.getPrice()) > CommonUtil.parseDoubleSafe(advertisementCommodityBean.getBookSaveAmount())) {
                advertisementCommodityBean.setCommodityPrice(DecimalUtils.subtractAmounts(advertisementCommodityBean.getPrice(), advertisementCommodityBean.getBookSaveAmount()));
            }
            list.add(advertisementCommodityBean);
            // Keys for the single commodity drive the coupon lookup. With no keys there is no
            // request, and the texts keep their initial values.
            ArrayList<String> commodityDatas = CommodityHelper.buildAdvertisementKeys(list);
            if (commodityDatas != null && !commodityDatas.isEmpty()) {
                // With new_coupon_switch at "1", the keys are sent as one bracketed,
                // comma-separated string, so keys a and b give "[a,b]". Any other value sends the
                // list through CouponInfoTask.
                if (TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue(
                        "new_coupon_switch", "1"), "1")) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[");
                    for (int i = 0; i < commodityDatas.size(); i++) {
                        if (i == commodityDatas.size() - 1) {
                            builder.append(commodityDatas.get(i));
                        } else {
                            builder.append(commodityDatas.get(i)).append(",");
                        }
                    }
                    builder.append("]");
                    TuikeParticularCouponTask task = new TuikeParticularCouponTask();
                    task.setLoadingType(0);
                    task.setProducts(builder.toString());
                    final TextView finalPriceTv = priceTv;
                    final TextView finalMoneyTv = moneyTv;
                    task.setOnResultListener(new SuningNetTask.OnResultListener() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                            if (PatchProxy.proxy(new Object[]{suningNetTask, suningNetResult}, this, quickRedirect, false, 13067, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Results change the dialog only if it is still showing and the
                            // commodity is not book type 2, whose texts are already final.
                            if (suningNetResult.isSuccess()) {
                                if (!(suningNetResult.getData() instanceof CouponDetailBundle)) {
                                    return;
                                }
                                CouponDetailBundle couponDetailBundle = (CouponDetailBundle) suningNetResult.getData();
                                if (couponDetailBundle == null) {
                                    return;
                                }
                                List<CouponDetail> triedCoudan = couponDetailBundle.getCouponDetails();
                                if (CollectionUtils.isEmpty(triedCoudan)) {
                                    return;
                                }
                                if (!newAdvertisementDialog.isShowing()) {
                                    return;
                                }
                                if (advertisementCommodityBean.getIsBookCommodity() == 2) {
                                    return;
                                }
                                for (CouponDetail couponDetail : triedCoudan) {
                                    // The first coupon entry matching both the commodity and
                                    // supplier code decides. A non-positive after-coupon price
                                    // ends without changes.
                                    if (couponDetail != null && couponDetail.getCouponDetail() != null && advertisementCommodityBean.getCommodityCode().equals(couponDetail.getCommodityCode())
                                            && advertisementCommodityBean.getSupplierCode().equals(couponDetail.getSupplierCode())) {
                                        if (TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice()) || CommonUtil.parseFloatSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) <= 0.0F) {
                                            return;
                                        }
                                        BigDecimal couponPriceBigDecimal = new BigDecimal(couponDetail.getCouponDetail().getAfterCouponPrice());
                                        BigDecimal afterCouponMoney = null;
                                        if (!TextUtils.isEmpty(advertisementCommodityBean.getPersonalRate())) {
                                            try {
                                                // Commission on the after-coupon price uses the same
                                                // formula as before: 80 at rate 5 gives 4.00. An
                                                // unparsable rate leaves the commission text
                                                // unchanged while the price still updates.
                                                afterCouponMoney = couponPriceBigDecimal.multiply(new BigDecimal(advertisementCommodityBean.getPersonalRate())).multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.DOWN);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (TextUtils.equals(popupAdvertisement.getPopStyle(), "1")) {
                                            finalPriceTv.setText(PriceSpanUtils.getPriceSpan(MainActivity.this, couponDetail.getCouponDetail().getAfterCouponPrice(), R.dimen.public_text_size_12sp));
                                        } else if (TextUtils.equals(popupAdvertisement.getPopStyle(), "2")) {
                                            finalPriceTv.setText(PriceSpanUtils.getPriceSpanSmall(MainActivity.this, couponDetail.getCouponDetail().getAfterCouponPrice(), R.dimen.public_text_size_12sp));
                                        }
                                        if (afterCouponMoney != null) {
                                            finalMoneyTv.setText(PriceSpanUtils.getPriceSpan(MainActivity.this, String.valueOf(afterCouponMoney), R.dimen.public_text_size_15sp));
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    });
                    task.execute();
                } else {
                    CouponInfoTask couponInfoTask = new CouponInfoTask();
                    couponInfoTask.setLoadingType(0);
                    couponInfoTask.setProducts(commodityDatas);
                    final TextView finalPriceTv = priceTv;
                    final TextView finalMoneyTv = moneyTv;
                    couponInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                            if (PatchProxy.proxy(new Object[]{suningNetTask, suningNetResult}, this, quickRedirect, false, 13068, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (suningNetResult.isSuccess()) {
                                if (!suningNetResult.isSuccess()) {
                                    return;
                                }
                                // Same guards as the other task: data present, a non-empty list,
                                // the dialog still showing, and not book type 2.
                                HomeCouponInfoBean couponInfoBean = (HomeCouponInfoBean) suningNetResult.getData();
                                if (couponInfoBean == null) {
                                    return;
                                }
                                ArrayList<HomeCouponItemInfoBean> couponItemInfoBeen = couponInfoBean.getCouponInfoBeen();
                                if (CollectionUtils.isEmpty(couponItemInfoBeen)) {
                                    return;
                                }
                                if (!newAdvertisementDialog.isShowing()) {
                                    return;
                                }
                                if (advertisementCommodityBean.getIsBookCommodity() == 2) {
                                    return;
                                }
                                for (HomeCouponItemInfoBean coupon : couponItemInfoBeen) {
                                    if (TextUtils.equals(advertisementCommodityBean.getCommodityCode(), coupon.getCommodityCode())
                                            && TextUtils.equals(advertisementCommodityBean.getSupplierCode(), coupon.getSupplierCode())) {// 商品编码和店铺编码
                                        // Only coupon show type "1" is applied as an amount off;
                                        // any other type ends without changes.
                                        if (!TextUtils.equals("1", coupon.getCouponShowType())) {
                                            return;
                                        }
                                        // Starts from the commodityPrice set before the request.
                                        // Book types 1 and 3 recompute it from the book original
                                        // price, as in the display logic.
                                        String price = advertisementCommodityBean.getCommodityPrice();
                                        if ((advertisementCommodityBean.getIsBookCommodity() == 1 || advertisementCommodityBean.getIsBookCommodity() == 3) &&
                                                !TextUtils.isEmpty(advertisementCommodityBean.getBookOriginalPrice())) {
                                            if (TextUtils.isEmpty(advertisementCommodityBean.getBookSaveAmount())) {
                                                price = advertisementCommodityBean.getBookOriginalPrice();
                                            } else {
                                                price = DecimalUtils.subtractAmounts(advertisementCommodityBean.getBookOriginalPrice(), advertisementCommodityBean.getBookSaveAmount());
                                            }
                                        }
                                        // The coupon must be smaller than the price, compared as
                                        // floats. Price 100 with coupon 100 stops here.
                                        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(coupon.getCouponText())
                                                || CommonUtil.parseFloatSafe(price) <= CommonUtil.parseFloatSafe(coupon.getCouponText())) {
                                            return;
                                        }
                                        try {
                                            BigDecimal originalPriceBigDecimal = new BigDecimal(price);
                                            BigDecimal couponMoneyBigDecimal = new BigDecimal(coupon.getCouponText());
                                            // The price after the coupon, then the commission on
                                            // it: 100 minus 15 is 85, and at rate 10 the
                                            // commission shows as 8.50.
                                            BigDecimal couponPriceBigDecimal = originalPriceBigDecimal.subtract(couponMoneyBigDecimal);
                                            BigDecimal afterCouponMoney = null;
                                            if (!TextUtils.isEmpty(advertisementCommodityBean.getPersonalRate())) {
                                                afterCouponMoney = couponPriceBigDecimal.multiply(new BigDecimal(advertisementCommodityBean.getPersonalRate())).multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.DOWN);
                                            }
                                            if (TextUtils.equals(popupAdvertisement.getPopStyle(), "1")) {
                                                finalPriceTv.setText(PriceSpanUtils.getPriceSpan(MainActivity.this, String.valueOf(couponPriceBigDecimal), R.dimen.public_text_size_12sp));
                                            } else if (TextUtils.equals(popupAdvertisement.getPopStyle(), "2")) {
                                                finalPriceTv.setText(PriceSpanUtils.getPriceSpanSmall(MainActivity.this, String.valueOf(couponPriceBigDecimal), R.dimen.public_text_size_12sp));
                                            }
                                            if (afterCouponMoney != null) {
                                                finalMoneyTv.setText(PriceSpanUtils.getPriceSpan(MainActivity.this, String.valueOf(afterCouponMoney), R.dimen.public_text_size_15sp));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    });
                    couponInfoTask.execute();
                }
            }
        } else if (TextUtils.equals(popupAdvertisement.getPopType(), "2")) {
            // Activity ads only show the pop image.
            ivAdvertisementActivityImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(popupAdvertisement.getPopImageUrl())) {
                Meteor.with(MainActivity.this).loadImage(popupAdvertisement.getPopImageUrl(), ivAdvertisementActivityImg, R.mipmap.icon_default_img);
            }
        }
        // A tap anywhere on the content closes the dialog and opens either the commodity page (the
        // pg page when isPgGood, with fromFlag 220) or, for activity ads, the activity URL when
        // one is set.
        contentView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13069, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                newAdvertisementDialog.dismiss();
                if (TextUtils.equals(popupAdvertisement.getPopType(), "1")) {
                    CommodityDetail.CommodityDetailBuilder builder = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AI1nNTaaaa").setSupplierCode("dptc").setCommodityName("dpdj");
                    StatisticsUtil.trackBeanClick(builder.build());
                    ActivityNavigator navigator = new ActivityNavigator(MainActivity.this);
                    if (advertisementCommodityBean.isPgGood()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("fromFlag", 220);
                        navigator.openPgCommodity(advertisementCommodityBean.getCommodityCode(), advertisementCommodityBean.getSupplierCode(),
                                advertisementCommodityBean.getPgActionId(),
                                advertisementCommodityBean.getActivityId(), bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", advertisementCommodityBean.getCommodityCode());
                        bundle.putString("supplierCode", advertisementCommodityBean.getSupplierCode());
                        bundle.putInt("fromFlag", 220);
                        bundle.putString("activityId", advertisementCommodityBean.getActivityId());
                        navigator.goToCommodityDetail(bundle);
                    }
                } else if (TextUtils.equals(popupAdvertisement.getPopType(), "2")) {
                    CommodityDetail.CommodityDetailBuilder builder = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AI1nNTaaaa").setSupplierCode("hdtc").setCommodityName("hddj");
                    StatisticsUtil.trackBeanClick(builder.build());
                    if (!TextUtils.isEmpty(popupAdvertisement.getActivityUrl())) {
                        PageRouterUtils.homeBtnForward(popupAdvertisement.getActivityUrl());
                    }
                }
            }
        });
        // The close image only dismisses and logs which ad type was closed.
        ivClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13070, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                newAdvertisementDialog.dismiss();
                if (TextUtils.equals(popupAdvertisement.getPopType(), "1")) {
                    CommodityDetail.CommodityDetailBuilder builder = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("AI1nNTaaaa").setSupplierCode("dptc").setCommodityName("tc");
                    StatisticsUtil.trackBeanClick(builder.build());

                } else if (TextUtils.equals(popupAdvertisement.getPopType(), "2")) {
                    CommodityDetail.CommodityDetailBuilder builder = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("AI1nNTaaaa").setSupplierCode("hdtc").setCommodityName("tc");
                    StatisticsUtil.trackBeanClick(builder.build());

                }

            }
        });
        newAdvertisementDialog.show();

        // Exposure is logged the same way as for the new-user dialog.
        statisticsPage.setPgcate("10009");
        statisticsPage.setPgtitle("首页弹窗");
        statisticsPage.setPageid("AI1nNTaaaa");
        StatisticsUtil.onPageResume(MainActivity.this);
        StatisticsUtil.onPagePause(MainActivity.this, "首页弹窗", "", statisticsPage.getPageValue(), "");
    }

    /**
     * Reads the whole asset into memory, with the buffer sized from available() and filled by one
     * read call. Any exception is logged and gives null.
     */
    private byte[] loadTitleGif() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13032, new Class[0], byte[].class);
        if (proxy.isSupported) return (byte[]) proxy.result;
        try {
            InputStream inputStream = getAssets().open("advertisement_title.gif");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return buffer;
        } catch (Exception e) {
            SuningLog.e("kit", e);
            return null;
        }
    }

    /**
     * 微店选项卡在窗口中的位置
     */
    public int[] getMicroShopTabLocation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13035, new Class[0], int[].class);
        if (proxy.isSupported) return (int[]) proxy.result;
        int[] location = new int[2];
        // Index 3 is the microshop tab in the addTabItem order; location holds its window
        // coordinates.
        View microShopTab = bottomTabBar.getTabHost().getTabWidget().getChildTabViewAt(3);
        microShopTab.getLocationInWindow(location);
        location[1] += microShopTab.getMeasuredWidth();
        return location;
    }

    /**
     * 微店选项卡
     */
    public View getMicroShopTabView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13036, new Class[0], View.class);
        if (proxy.isSupported) return (View) proxy.result;
        // Same tab view as getMicroShopTabLocation; fails before the tab host exists.
        return bottomTabBar.getTabHost().getTabWidget().getChildTabViewAt(3);
    }

    @Override
    public void onSuningEvent(MessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 13037, new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        // Message type 99 always refreshes with true and leaves messageNumText unchanged.
        if (event.messageType == 99) {
            refreshTabs(true);
            return;
        }
        // A non-empty count refreshes with false and an empty one with true. The count is then
        // stored for onNetResult.
        String numText = event.numText;
        if (!TextUtils.isEmpty(numText)) {
            SuningLog.i(TAG, "onMessageEvent:" + numText);
            refreshTabs(false);
        } else {
            refreshTabs(true);
        }
        messageNumText = numText;
    }

    public void onSuningEvent(CommonEvent<Object> event) {
        if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 13038, new Class[]{CommonEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        // Status codes map onto gates: 1 sets the coupon gate to 5; 2 releases the login gate; 3
        // makes it hold, since the thread moves 3 to 4; and 4 releases it with 5. Other statuses
        // are ignored.
        if (event.getStatus() == 1) {
            couponState = 5;
        } else if (event.getStatus() == 2) {
            loginDelayState = 2;
        } else if (event.getStatus() == 3) {
            loginDelayState = 3;
        } else if (event.getStatus() == 4) {
            loginDelayState = 5;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyCode, event}, this, quickRedirect, false, 13040, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) return (Boolean) proxy.result;
        // The listener sees every key before default handling but cannot stop it, because the
        // return value always comes from the superclass.
        if (keyListener != null) {
            keyListener.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, quickRedirect, false, 13041, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each listener gets every result, in registration order.
        if (resultListeners != null && !resultListeners.isEmpty()) {
            for (int i = 0; i < resultListeners.size(); i++) {
                resultListeners.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13042, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Removing all DM messages stops a pending hide or deferred startup step from running
        // after destruction.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        messageNumText = "";
        // Location is stopped through both the helper from startLocation and the
        // application-scoped instance.
        stopLocationService();
        if (dmPresenter != null) {
            // Clears the clipboard through the helper when the activity goes away.
            dmPresenter.clearClipboard();
        }
        floorColorMap.clear();
        resultListeners.clear();
    }

    /**
     * 按顺序等待各弹窗条件满足后，依次通知主线程展示
     */
    static class MessageDispatchThread extends Thread {
        public static ChangeQuickRedirect quickRedirect;

        /**
         * A weak reference, so the thread does not keep a finished activity alive. Each step
         * re-reads it and stops when it is gone or finishing.
         */
        private final WeakReference<MainActivity> activityRef;

        public MessageDispatchThread(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13097, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.run();
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().isFinishing()) {
                return;
            }
            // Each pass advances startupTick, sleeps 500 ms, then walks the gates in order. The
            // first gate that holds ends the pass with continue, so the next attempt comes one
            // sleep later.
            while (activityRef.get() != null) {
                if (activityRef.get().isFinishing()) {
                    return;
                }
                // Timeouts count passes. At the pass where startupTick is 6, about 3 s in, a
                // coupon gate still at 1 becomes 2. At tick 11, about 5.5 s in, a login gate still
                // at 1 does the same.
                if (activityRef.get().startupTick > 5 && activityRef.get().couponState == 1) {
                    activityRef.get().couponState = 2;
                }
                if (activityRef.get().startupTick > 10 && activityRef.get().loginDelayState == 1) {
                    activityRef.get().loginDelayState = 2;
                }
                activityRef.get().startupTick++;
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (activityRef.get() == null) {
                    return;
                }
                // Nothing advances while the activity is paused, the HomeFragment3 first inner tab
                // is not current, or login is still at 1.
                if (!activityRef.get().isNewFragmentReady() || activityRef.get().loginDelayState == 1) {
                    continue;
                }
                // Login state 3 is moved to 4 and then holds the chain until CommonEvent status 2
                // or 4 changes it.
                if (activityRef.get().loginDelayState == 3) {
                    activityRef.get().loginDelayState = 4;
                }
                if (activityRef.get().loginDelayState == 4 || !activityRef.get().isNewFragmentReady() || activityRef.get().pushDialogState == 1) {
                    continue;
                }
                // Each dialog gate works the same way: 3 sends its code to mainHandler and becomes
                // 4, while 1 and 4 hold. Readiness is checked again before each gate, so a tab
                // switch in the middle of a pass stops it.
                if (activityRef.get().pushDialogState == 3) {
                    activityRef.get().mainHandler.sendEmptyMessage(6);
                    activityRef.get().pushDialogState = 4;
                }
                if (activityRef.get().pushDialogState == 4 || !activityRef.get().isNewFragmentReady() || activityRef.get().couponState == 1) {
                    continue;
                }
                if (activityRef.get().couponState == 3) {
                    activityRef.get().mainHandler.sendEmptyMessage(4);
                    activityRef.get().couponState = 4;
                }
                if (activityRef.get().couponState == 4 || !activityRef.get().isNewFragmentReady() || activityRef.get().dmPopupState == 1) {
                    continue;
                }
                // The clipboard gate sends one of three codes chosen by dmLoadMode: 1 for the
                // conversion dialog, 2 for the product dialog, 3 for the conversion failure. Any
                // other mode sends nothing but still moves the gate to 4.
                if (activityRef.get().dmPopupState == 3) {
                    if (activityRef.get().dmLoadMode == 1) {
                        activityRef.get().mainHandler.sendEmptyMessage(1);
                    } else if (activityRef.get().dmLoadMode == 2) {
                        activityRef.get().mainHandler.sendEmptyMessage(2);
                    } else if (activityRef.get().dmLoadMode == 3) {
                        activityRef.get().mainHandler.sendEmptyMessage(3);
                    }
                    activityRef.get().dmPopupState = 4;
                }
                if (activityRef.get().dmPopupState == 4 || !activityRef.get().isNewFragmentReady() || activityRef.get().floorDialogState == 1) {
                    continue;
                }
                if (activityRef.get().floorDialogState == 3) {
                    activityRef.get().mainHandler.sendEmptyMessage(5);
                    activityRef.get().floorDialogState = 4;
                }
                if (activityRef.get().floorDialogState == 4 || !activityRef.get().isNewFragmentReady() || activityRef.get().newUserDialogState == 1) {
                    continue;
                }
                if (activityRef.get().newUserDialogState == 3) {
                    activityRef.get().newUserDialogState = 4;
                    activityRef.get().mainHandler.sendEmptyMessage(7);
                }
                if (activityRef.get().newUserDialogState == 4 || !activityRef.get().isNewFragmentReady() || activityRef.get().adDialogState == 1) {
                    continue;
                }
                if (activityRef.get().adDialogState == 3) {
                    activityRef.get().adDialogState = 4;
                    activityRef.get().mainHandler.sendEmptyMessage(8);
                }
                // Once the ad gate is past (for example 2 or 5) the thread ends. While the ad
                // dialog is open (4) it keeps looping.
                if (activityRef.get().adDialogState != 4) {
                    return;
                }
            }
        }
    }


    /**
     * Runs on the looper it was built on; for the mainHandler field, that is the thread
     * constructing the activity. It turns the dispatch thread's codes into dialogs and pages,
     * reading their data from the activity's fields.
     */
    static class MainMessageHandler extends Handler {
        public static ChangeQuickRedirect quickRedirect;

        private final WeakReference<MainActivity> activityRef;

        public MainMessageHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, 13096, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            // Messages for a collected or finishing activity are dropped.
            if (activityRef.get().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Conversion dialog for the text saved in pendingCouponId.
                case 1:
                    if (activityRef.get().dmPresenter != null) {
                        activityRef.get().dmPresenter.showTransformationLinkDialog(activityRef.get().pendingCouponId);
                    }
                    break;
                // Product dialog for the barcode result and the saved text, after which the
                // clipboard is cleared through the helper.
                case 2:
                    if (activityRef.get().dmPresenter != null) {
                        activityRef.get().dmPresenter.showClipProductDialog(activityRef.get().barcodeHelper, activityRef.get().pendingCouponId);
                        activityRef.get().dmPresenter.clearClipboard();
                    }
                    break;
                case 3:
                    if (activityRef.get().dmPresenter != null) {
                        activityRef.get().dmPresenter.showTransferFailedDialog();
                        activityRef.get().dmPresenter.clearClipboard();
                    }
                    break;
                // Opens the grade-coupon page with gradeCoupon serialized into its bundle.
                case 4: {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("couponBean", activityRef.get().gradeCoupon);
                    new ActivityNavigator(activityRef.get()).goToHomeGradeCoupon(bundle);
                    break;
                }
                case 5:
                    // Floor dialog built from the data passed to setFloorHomeDialog.
                    activityRef.get().showFloorDialog(activityRef.get().floorHomeDialog);
                    break;
                case 6:
                    activityRef.get().showPushDialog();
                    break;
                case 7:
                    activityRef.get().showNewUserDialog();
                    break;
                case 8:
                    activityRef.get().showAdDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 关闭Dm及关闭后的剪切板检查
     */
    private class DmMessageHandler extends Handler {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * Used only for the dmPopupState writes below; everything else reaches the outer instance
         * directly.
         */
        WeakReference<MainActivity> activityRef;

        DmMessageHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, 13098, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // Hides the overlay, clears dmRefresh and schedules the deferred startup. The
                // countdown is cancelled and dropped either way.
                case DM_HIDDEN_VIEW://关闭Dm
                    SuningLog.i("Robin", "-----DM_HIDDEN_VIEW-----:");
                    if (null != dmContentView) {
                        SuningLog.i("Robin", "-----DM_HIDDEN_VIEW----222-:");
                        SuningLog.e("--------mori----onResume-----DM_HIDDEN_VIEW");
                        dmRefresh = false;
                        dmContentView.setVisibility(View.GONE);
                        messageHandler.sendEmptyMessageDelayed(DM_HIDDEN_BEFORE, SHORT_DELAY_TIME);
                    }
                    if (null != dmCountDown) {
                        dmCountDown.cancel();
                        dmCountDown = null;
                    }
                    break;
                // Repeats the startup block that onCreate skipped: the download check and login
                // gate, the guarded thread start, and the clipboard check.
                case DM_HIDDEN_BEFORE:
                    setPushEnabled(DownloadUtils2.isDownloading(MainActivity.this));
                    if (!SuningApplication.initServices().exitRequested) {
                        loginDelayState = 2;
                    }
                    if (guideMode == 2) {
                        // Synchronized with startGuideThread, so the NEW check and the start
                        // cannot interleave with it.
                        synchronized (MainActivity.this) {
                            if (guideThread.getState() == Thread.State.NEW) {
                                guideThread.start();
                            }
                        }
                    }

                    // Text that is not a single link goes through checkDmUrl. A single link
                    // triggers the product query as a first-pass query. Text with the 拆红包 marker,
                    // or an empty clipboard, releases the clipboard gate.
                    if (null != dmPresenter && !TextUtils.isEmpty(dmPresenter.getClipboardText())) {
                        if (!isSuningUrl(dmPresenter.getClipboardText())) {
                            checkDmUrl();
                        } else {
                            if (!dmPresenter.getClipboardText().contains("拆红包")) {
                                dmPresenter.queryClipboardProduct(true);
                            } else {
                                // Every branch except the conversion path and the product query
                                // releases the clipboard gate, so the chain can continue.
                                activityRef.get().dmPopupState = 2;
                            }
                        }
                    } else {
                        activityRef.get().dmPopupState = 2;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Dm倒计时
     */
    public class DmCountDownTimer extends HomeCountDownTimer {
        public static ChangeQuickRedirect quickRedirect;

        TextView countDownText;

        /**
         * Total length comes from showDmView and the interval is 1000 ms. Each tick updates the
         * label and the last one schedules the close.
         */
        public DmCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The countdown label is looked up once, when the timer is built.
            countDownText = (TextView) findViewById(R.id.count_down_tv);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13094, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Finishing also schedules the hide, after clearing any pending one, so it happens
            // only once.
            countDownText.setVisibility(View.INVISIBLE);
            messageHandler.removeMessages(DM_HIDDEN_VIEW);
            messageHandler.sendEmptyMessageDelayed(DM_HIDDEN_VIEW, SHORT_DELAY_TIME);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished), new Integer(percent)}, this, quickRedirect, false, 13095, new Class[]{long.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            // Seconds remaining, truncated, so 6500 ms shows 6.
            long currentSecond = millisUntilFinished / COUNT_DOWN_INTERVAL_TIME;
            if (currentSecond > 0) {
                String mark = getString(R.string.dm_sec_tip, currentSecond);
                if (null != countDownText) {
                    countDownText.setVisibility(View.VISIBLE);
                    countDownText.setText(mark);
                }
            }
            // A tick with under one second left hides the label and schedules the close, so the DM
            // may close a little before onFinish.
            if (currentSecond == 0) {
                // 关闭Dm
                if (null != countDownText) {
                    countDownText.setVisibility(View.INVISIBLE);
                }
                messageHandler.removeMessages(DM_HIDDEN_VIEW);
                messageHandler.sendEmptyMessageDelayed(DM_HIDDEN_VIEW, SHORT_DELAY_TIME);
            }
        }
    }

    /**
     * Shows a bold title and an explanation with a close button. The dialog instance is reused,
     * and the call is ignored while it is open.
     */
    public void showExplanationDialog(String notice, String explanation) {
        if (PatchProxy.proxy(new Object[]{notice, explanation}, this, quickRedirect, false, 13044, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        View contentView = View.inflate(this, R.layout.dialog_explanation_for_name, null);
        if (explanationDialog == null) {
            explanationDialog = new Dialog(this, R.style.customdialog);
        }
        if (explanationDialog.isShowing()) {
            return;
        }
        explanationDialog.setContentView(contentView);
        explanationDialog.setCancelable(false);
        explanationDialog.setCanceledOnTouchOutside(true);

        TextView dialogNotice = (TextView) contentView.findViewById(R.id.dialog_title);
        dialogNotice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        dialogNotice.setText(notice);

        TextView dialogExplanation = (TextView) contentView.findViewById(R.id.dialog_epp_content);
        dialogExplanation.setText(explanation);

        TextView close = (TextView) contentView.findViewById(R.id.close_tv);
        close.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13074, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                explanationDialog.dismiss();
            }
        });
        explanationDialog.show();
    }

    /**
     * Confirm logs openEppCode when given, dismisses, calls listener.onConfirm and routes to
     * eppUrl. Cancel logs noEppCode, calls onCancel and dismisses. Both buttons call the listener,
     * so it must not be null.
     */
    public void showEppDialog(final String eppUrl, CharSequence contentSequence, String openEppText,
                              final String openEppCode, final String noEppCode,
                              final ProceedFragment.onEppDialogClicklistener listener) {
        if (PatchProxy.proxy(new Object[]{eppUrl, contentSequence, openEppText, openEppCode, noEppCode, listener}, this, quickRedirect, false, 13043, new Class[]{String.class, CharSequence.class, String.class, String.class, String.class, ProceedFragment.onEppDialogClicklistener.class}, Void.TYPE).isSupported) {
            return;
        }
        View contentView = View.inflate(this, R.layout.dialog_epp, null);
        if (eppDialog == null) {
            eppDialog = new Dialog(this, R.style.customdialog);
        }
        if (eppDialog.isShowing()) {
            return;
        }
        eppDialog.setContentView(contentView);
        eppDialog.setCancelable(false);
        eppDialog.setCanceledOnTouchOutside(false);
        TextView dialogTitle = (TextView) contentView.findViewById(R.id.dialog_epp_title);
        dialogTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        TextView dialogContent = (TextView) contentView.findViewById(R.id.dialog_epp_content);
        dialogContent.setText(contentSequence);

        Button open = (Button) contentView.findViewById(R.id.dialog_epp_open);
        // An empty open text keeps the layout's default button label.
        if (!TextUtils.isEmpty(openEppText)) {
            open.setText(openEppText);
        }
        open.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13072, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(openEppCode)) {
                    StatisticsTools.setClickEvent(openEppCode);
                }
                eppDialog.dismiss();
                listener.onConfirm();
                PageRouterUtils.homeBtnForward(eppUrl);
            }
        });

        Button cancel = (Button) contentView.findViewById(R.id.dialog_epp_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13073, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(noEppCode)) {
                    StatisticsTools.setClickEvent(noEppCode);
                }
                listener.onCancel();
                eppDialog.dismiss();
            }
        });
        eppDialog.show();
    }

    /**
     * Same flow as showEppDialog, with its own layout and an optional cancel label. Click tracking
     * is chosen by From: 1, 2 and 3 each have their own labels, and any other value logs no click
     * event.
     */
    public void showNewEppDialog(final String eppUrl, CharSequence contentSequence, String openEppText,
                                 String noEppText, final String openEppCode, final String noEppCode, final int From,
                                 final ProceedFragmentNew.onEppDialogClicklistener listener) {
        if (PatchProxy.proxy(new Object[]{eppUrl, contentSequence, openEppText, noEppText, openEppCode, noEppCode, new Integer(From), listener}, this, quickRedirect, false, 13045, new Class[]{String.class, CharSequence.class, String.class, String.class, String.class, String.class, Integer.TYPE, ProceedFragmentNew.onEppDialogClicklistener.class}, Void.TYPE).isSupported) {
            return;
        }
        View contentView = View.inflate(this, R.layout.dialog_epp_new, null);
        if (eppDialog == null) {
            eppDialog = new Dialog(this, R.style.customdialog);
        }
        if (eppDialog.isShowing()) {
            return;
        }
        eppDialog.setContentView(contentView);
        eppDialog.setCancelable(false);
        eppDialog.setCanceledOnTouchOutside(false);
        TextView dialogTitle = (TextView) contentView.findViewById(R.id.dialog_epp_title);
        dialogTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        TextView dialogContent = (TextView) contentView.findViewById(R.id.dialog_epp_content);
        dialogContent.setText(contentSequence);
        Button open = (Button) contentView.findViewById(R.id.dialog_epp_open);
        if (!TextUtils.isEmpty(openEppText)) {
            open.setText(openEppText);
        }
        open.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13075, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(openEppCode)) {
                    StatisticsTools.setClickEvent(openEppCode);
                }
                eppDialog.dismiss();
                switch (From) {
                    case 1:
                        CommodityDetail.CommodityDetailBuilder builder = new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("apIM4fAaaa").setSupplierCode("rztc").setCommodityName("cxrz");
                        StatisticsUtil.trackBeanClick(builder.build());
                        break;
                    case 2:
                        CommodityDetail.CommodityDetailBuilder builder1 = new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("apIM4fAaaa").setSupplierCode("wsrztc").setCommodityName("qws");
                        StatisticsUtil.trackBeanClick(builder1.build());
                        break;
                    case 3:
                        CommodityDetail.CommodityDetailBuilder builder2 = new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("apIM4fAaaa").setSupplierCode("gxsftc").setCommodityName("ljgx");
                        StatisticsUtil.trackBeanClick(builder2.build());
                        break;
                    default:
                        break;
                }
                listener.onConfirm();
                PageRouter.getInstance().homeBtnForward(eppUrl);
            }
        });

        TextView cancel = (TextView) contentView.findViewById(R.id.close_tv);
        if (!TextUtils.isEmpty(noEppText)) {
            cancel.setText(noEppText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13076, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(noEppCode)) {
                    StatisticsTools.setClickEvent(noEppCode);
                }
                listener.onCancel();
                eppDialog.dismiss();
                switch (From) {
                    case 1:
                        CommodityDetail.CommodityDetailBuilder builder = new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("apIM4fAaaa").setSupplierCode("rztc").setCommodityName("zbrz");
                        StatisticsUtil.trackBeanClick(builder.build());
                        break;
                    case 2:
                        CommodityDetail.CommodityDetailBuilder builder1 = new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("apIM4fAaaa").setSupplierCode("wsrztc").setCommodityName("zbws");
                        StatisticsUtil.trackBeanClick(builder1.build());
                        break;
                    case 3:
                        CommodityDetail.CommodityDetailBuilder builder2 = new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("apIM4fAaaa").setSupplierCode("gxsftc").setCommodityName("zbgx");
                        StatisticsUtil.trackBeanClick(builder2.build());
                        break;
                    default:
                        break;
                }

            }
        });
        // Exposure events fire only when the button labels equal the standard string resources.
        if (TextUtils.equals(noEppText, getString(R.string.no_epp_open))) {
            CommodityDetail.CommodityDetailBuilder builder = new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("apIM4fAaaa").setSupplierCode("rztc").setCommodityName("zbrz");
            StatisticsUtil.trackBeanEvent(builder.build(), false);
        }
        if (TextUtils.equals(openEppText, getString(R.string.dialog_epp_open))) {
            CommodityDetail.CommodityDetailBuilder builder = new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("apIM4fAaaa").setSupplierCode("rztc").setCommodityName("cxrz");
            StatisticsUtil.trackBeanEvent(builder.build(), false);
        }
        eppDialog.show();
    }

    /**
     * Both buttons simply dismiss; nothing else reacts to the choice.
     */
    public void showNewCouponEmptyDialog() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View contentView = View.inflate(this, R.layout.dialog_new_coupon_empty, null);
        final Dialog dialog = new Dialog(this, R.style.customdialog);//创建dialog
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView dialogTitle = (TextView) contentView.findViewById(R.id.tv_new_coupon_empty_title);
        dialogTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        Button open = (Button) contentView.findViewById(R.id.dialog_new_coupon_empty_open);
        open.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13078, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });

        Button cancel = (Button) contentView.findViewById(R.id.dialog_new_coupon_empty_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13079, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();//显示dialog
    }

    /**
     * 独家高佣Dialog
     *
     * @param activityId 跳转的活动Id
     * @param bgUrl      背景图
     * @param btnUrl     按钮 立即查看
     */
    public void showHighCommissionDialog(final String activityId, String bgUrl, String btnUrl) {
        if (PatchProxy.proxy(new Object[]{activityId, bgUrl, btnUrl}, this, quickRedirect, false, 13047, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "show exclusive high commission dialog");
        View contentView = View.inflate(this, R.layout.dialog_exclusive_high_commission, null);
//        创建dialog
        final Dialog dialog = new Dialog(this, R.style.customdialog);
        if (dialog.isShowing()) {
            return;
        }
        // Both image URLs are required. If either is empty, nothing is shown, and the pending flag
        // the caller cleared stays cleared.
        if (TextUtils.isEmpty(bgUrl) || TextUtils.isEmpty(btnUrl)) {
            return;
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ImageView ivBg = (ImageView) contentView.findViewById(R.id.iv_bg);
        Meteor.with(MainActivity.this).loadImage(bgUrl, ivBg);
        Button btngoToLook = (Button) contentView.findViewById(R.id.btn_go_to_look);
        Meteor.with(MainActivity.this).loadImage(btnUrl, btngoToLook);
        btngoToLook.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13080, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                Bundle bundle = new Bundle();
                // The exclusive page receives the activity id.
                bundle.putString("activityId", activityId);
                new ActivityNavigator(SuningApplication.initServices()).goToExclusiveHighCommission(bundle);
            }
        });
        ImageView tvClose = (ImageView) contentView.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13081, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();//显示dialog
    }

    /**
     * 设置首页楼层弹窗数据
     */
    public void setFloorHomeDialog(FloorHomeDialogBean dialog) {
        // Must be set before the floor gate reaches 3, since message 5 passes this field straight
        // to showFloorDialog.
        this.floorHomeDialog = dialog;
    }

    /**
     * 首页楼层弹窗
     *
     * @param floorHomeDialog
     */
    private void showFloorDialog(@NotNull FloorHomeDialogBean floorHomeDialog) {
        if (PatchProxy.proxy(new Object[]{floorHomeDialog}, this, quickRedirect, false, 13049, new Class[]{FloorHomeDialogBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The main and flow pictures each load only when their URL is set, and each routes to its
        // own URL when tapped.
        final String mainPicUrl = floorHomeDialog.getMainPicUrl();
        final String flowPicUrl = floorHomeDialog.getFlowPicUrl();
        final String mainUrl = floorHomeDialog.getMainUrl();
        final String flowUrl = floorHomeDialog.getFlowUrl();
        //        创建dialog
        View contentView = View.inflate(this, R.layout.dialog_home_pro, null);
        final Dialog dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(contentView);
        // Back and outside taps close this dialog too, and every way of closing sets
        // floorDialogState to 5.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);//点击空白可以取消dialog

        ImageView homeMainPic = (ImageView) contentView.findViewById(R.id.iv_home_main_pic);
        ImageView homeFlowPic = (ImageView) contentView.findViewById(R.id.iv_home_flow_pic);
        ImageView homeCloseIv = (ImageView) contentView.findViewById(R.id.iv_home_close);
        if (!TextUtils.isEmpty(mainPicUrl)) {
            Meteor.with(MainActivity.this).loadImage(mainPicUrl, homeMainPic);
        }
        if (!TextUtils.isEmpty(flowPicUrl)) {
            Meteor.with(MainActivity.this).loadImage(flowPicUrl, homeFlowPic);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                floorDialogState = 5;
            }
        });

        homeMainPic.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13085, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PageRouterUtils.homeBtnForward(mainUrl);
                CommodityDetail.CommodityDetailBuilder builder = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AI1nNTaaaa").setSupplierCode("sytc").setCommodityName("zt");
                StatisticsUtil.trackBeanEvent(builder.build(), true);
                // cancel also runs the dismiss listener, so routing from a picture releases the
                // floor gate as well.
                dialog.cancel();
            }
        });
        homeFlowPic.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13086, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PageRouterUtils.homeBtnForward(flowUrl);
                CommodityDetail.CommodityDetailBuilder builder = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AI1nNTaaaa").setSupplierCode("sytc").setCommodityName("xft");
                StatisticsUtil.trackBeanEvent(builder.build(), true);
                dialog.cancel();
            }
        });
        homeCloseIv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 13088, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.cancel();
            }
        });
        dialog.show();//显示dialog
        StatisticsUtil.onPageResume(MainActivity.this);
        // Exposure is logged with whatever page fields statisticsPage holds at that moment.
        StatisticsUtil.onPagePause(MainActivity.this, getResources().getString(R.string.home_dialog_new), "", statisticsPage.getPageValue(), "");
    }

    /**
     * 首页fragment是否在展示状态
     *
     * @return
     */
    public boolean isHomeFragmentShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13050, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        boolean result = false;
        // False while paused or when there is no current fragment. True when either home class is
        // current, whatever inner tab it shows.
        if (!resumed)
            return result;
        Fragment fragment = getCurrentFragment();
        if (fragment == null)
            return result;
        if (fragment instanceof HomeFragment2) {
            result = true;
        }
        if (fragment instanceof HomeFragment3) {
            result = true;
        }

        return result;
    }

    /**
     * 获取首页（HomeFragment2）内容view状态
     */
    public boolean isHomeFragmentReady() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13051, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        boolean result = false;
        if (!resumed)
            return result;
        Fragment fragment = getCurrentFragment();
        if (fragment == null)
            return result;
        // True only for HomeFragment2 on its first inner tab.
        if (fragment instanceof HomeFragment2 && ((HomeFragment2) fragment).getCurrentTab() == 0) {
            result = true;
        }
        return result;
    }

    /**
     * 获取首页（HomeFragment3）内容view状态
     */
    public boolean isNewFragmentReady() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13052, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        boolean result = false;
        if (!resumed)
            return result;
        Fragment fragment = getCurrentFragment();
        if (fragment == null)
            return result;
        // True only for HomeFragment3 on its first inner tab; every gate of the dispatch chain
        // waits on this.
        if (fragment instanceof HomeFragment3 && ((HomeFragment3) fragment).getCurrentTabIndex() == 0) {
            result = true;
        }
        return result;
    }

    /**
     * 卖场滚动监听回调
     *
     * @param height
     */
    public void setHomeScroll(int height) {
        if (PatchProxy.proxy(new Object[]{height}, this, quickRedirect, false, 13053, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the scroll height to the tab-0 fragment, whether or not it is current.
        Fragment fragment = bottomTabBar.getTabHost().getFragment(0);
        if (fragment != null && fragment instanceof HomeFragment2) {
            ((HomeFragment2) fragment).sendScrollMessage(height);
        }
        if (fragment != null && fragment instanceof HomeFragment3) {
            ((HomeFragment3) fragment).postMessageArg(height);
        }
    }

    /**
     * 根据卖场滚动高度设置首页背景透明度
     *
     * @param height
     */
    public void setHomeAlpha(int height) {
        if (PatchProxy.proxy(new Object[]{height}, this, quickRedirect, false, 13054, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the height to the tab-0 fragment for its background alpha, whether or not it is
        // current.
        Fragment fragment = bottomTabBar.getTabHost().getFragment(0);
        if (fragment != null && fragment instanceof HomeFragment2) {
            ((HomeFragment2) fragment).setBgAlpha(height);
        }
        if (fragment != null && fragment instanceof HomeFragment3) {
            ((HomeFragment3) fragment).setTabBgAlpha(height);
        }
    }

    /**
     * 缓存楼层颜色
     *
     * @param floorItems
     */
    public void cacheFloorColors(List<FloorItemBean> floorItems) {
        if (PatchProxy.proxy(new Object[]{floorItems}, this, quickRedirect, false, 13055, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Rebuilt from scratch on each call. Only colours that start with # and are 7 or 9
        // characters long are kept, keyed by image URL, and the first item wins for a repeated
        // URL. "#FF764A" is kept, while "#FFF" and "red" are dropped.
        floorColorMap.clear();
        for (FloorItemBean floorItem : floorItems) {
            String color = floorItem.getColor();
            if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
                if (color.length() == 7 || color.length() == 9) {
                    String url = floorItem.getImageUrl();
                    if (!TextUtils.isEmpty(url) && !floorColorMap.containsKey(url)) {
                        floorColorMap.put(url, color);
                    }
                }
            }
        }
    }

    /**
     * 更新楼层颜色
     *
     * @param position
     * @param pgtitle
     */
    public void updateFloorTabColor(int position, String pgtitle) {
        if (PatchProxy.proxy(new Object[]{position, pgtitle}, this, quickRedirect, false, 13056, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fills the cached fragment fields lazily when onCreate ran before the tab-0 fragment
        // existed.
        if (homeFragment == null) {
            Fragment fragment = bottomTabBar.getTabHost().getFragment(0);
            if (fragment instanceof HomeFragment2)
                homeFragment = (HomeFragment2) fragment;
        }
        if (homeFragmentNew == null) {
            Fragment fragment = bottomTabBar.getTabHost().getFragment(0);
            if (fragment instanceof HomeFragment3)
                homeFragmentNew = (HomeFragment3) fragment;
        }

        if (homeFragment != null) {
            // pgtitle is the lookup key. A missing or empty entry falls back to a fixed colour,
            // which differs between the two home classes.
            String color = !TextUtils.isEmpty(floorColorMap.get(pgtitle)) ? floorColorMap.get(pgtitle) : "#FF764A";
            homeFragment.setTopBarColor(color, pgtitle);
        }

        if (homeFragmentNew != null) {
            String color = !TextUtils.isEmpty(floorColorMap.get(pgtitle)) ? floorColorMap.get(pgtitle) : "#FF0837";
            homeFragmentNew.setTopBgColor(color, pgtitle);
        }
    }

    public synchronized void reservedSync(String pushCurrentID, int percent) {
    }

    /**
     * Held for fragments through the getter and setter below; nothing in this class reads it.
     */
    private HomeCMSBean.HomeRecommendCmsBean homeRecommendCms = null;

    public HomeCMSBean.HomeRecommendCmsBean getRecommendCms() {
        return homeRecommendCms;
    }

    public void setRecommendCms(HomeCMSBean.HomeRecommendCmsBean recommendCms) {
        this.homeRecommendCms = recommendCms;
    }

    public boolean isUnreadFlag() {
        return unreadFlag;
    }

    public void setUnreadFlag(boolean unreadFlag) {
        this.unreadFlag = unreadFlag;
    }

    public void addResultListener(FragmentOnResultListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, quickRedirect, false, 13039, new Class[]{FragmentOnResultListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Duplicates are allowed and each copy is called. Nothing removes a listener except the
        // clear in onDestroy.
        resultListeners.add(listener);
    }

    public void setKeyListener(FragmentOnkeyListener listener) {
        // Replaces any previous listener; null turns forwarding off.
        this.keyListener = listener;
    }

    /**
     * 校验文本中是否恰好包含一个http(s)链接
     *
     * @param url
     * @return
     */
    private boolean isSuningUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, quickRedirect, false, 13057, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        // Counts http or https addresses: the scheme, then one or more dot-separated runs of
        // characters from 0x21 to 0xFF. A space or control character ends a match.
        List<String> entries = CommonUtil.findAllMatches("http[s]?://([\\x21-\\xff]+\\.)+[\\x21-\\xff]+", url);
        boolean isValid = true;
        // True only for exactly one match, so text with no link or with two links gives false.
        if (entries.isEmpty() || entries.size() != 1) {
            isValid = false;
        }
        return isValid;
    }

    public void setFirstDialogParam(String firstDialogParam) {
        this.firstDialogParam = firstDialogParam;
    }

    public void setSecondDialogParam(String secondDialogParam) {
        this.secondDialogParam = secondDialogParam;
    }

    public void setThirdDialogParam(String thirdDialogParam) {
        this.thirdDialogParam = thirdDialogParam;
    }

    /**
     * Set from the clipboard text by checkDmUrl and checkTabRefresh; messages 1 and 2 read it.
     */
    public void setPendingCouponId(String pendingCouponId) {
        this.pendingCouponId = pendingCouponId;
    }

    /**
     * Read when message 2 opens the product dialog.
     */
    public void setBarcodeResult(GoodsInfo barcodeResult) {
        this.barcodeHelper = barcodeResult;
    }

    /**
     * Serialized when message 4 opens the grade-coupon page.
     */
    public void setGradeCoupon(HomeGradeCouponBean couponBean) {
        gradeCoupon = couponBean;
    }

    public void startGuideThread() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 13058, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Public entry for starting the dispatch thread. Like the other two start sites, it acts
        // only in guideMode 2 and at most once.
        if (guideMode == 2) {
            synchronized (MainActivity.this) {
                if (guideThread.getState() == Thread.State.NEW) {
                    guideThread.start();
                }
            }
        }
    }
}
