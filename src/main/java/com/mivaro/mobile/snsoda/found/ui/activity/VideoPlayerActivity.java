/*
 * Shows a short product video with the author, the product and its prices, and lets the user
 * pause, seek, open the product page or open a material-download dialog. Startup runs in a fixed
 * order: views are looked up, intent extras fill the commodity and author fields, the player
 * presenter is attached, a connectivity receiver is registered, a coupon query is sent, and a
 * request for download images and text is sent. Network replies arrive in onNetResult, which sends
 * them by task id either to the shared HomeProductController or to handleDetailResult. Coupon data
 * returns through the controller's update callback. The playing flag is shared by the click
 * handler, the lifecycle methods, the presenter callbacks and the download dialog, and it decides
 * whether the video restarts on resume.
 */
package com.mivaro.mobile.snsoda.found.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.videoplayer.utils.NetworkUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.custom.views.shape.RoundImageView;
import com.mivaro.mobile.snsoda.found.bean.VideoDownloadGraphicListBean;
import com.mivaro.mobile.snsoda.found.framework.PlayerPresenter;
import com.mivaro.mobile.snsoda.found.request.VideoDownloadGraphicListTask;
import com.mivaro.mobile.snsoda.found.framework.contract.ControlContract;
import com.mivaro.mobile.snsoda.found.ui.fragment.DownloadMaterialDialog;
import com.mivaro.mobile.snsoda.found.ui.view.PlayerView;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.LoginListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 视频播放页
 */

public class VideoPlayerActivity extends SuningActivity implements View.OnClickListener,
        ControlContract.View {
    /**
     * Robust hot-patch hook. A method body that starts with PatchProxy.proxy first offers the call
     * to a loaded patch, and it returns early, or returns the patch's result, when the patch
     * reports isSupported.
     */
    public static ChangeQuickRedirect patchRedirect;
    private String adUrl = null;  // 广告链接
    private PlayerView playerView;
    private CircleImageView headIconView;
    private TextView nicknameView;
    private TextView commodityDesView;
    private TextView commodityNameView;
    private RoundImageView commodityIconView;
    private TextView priceView;
    private LinearLayout newCouponLayout;
    private TextView activityView;
    private TextView couponView;
    private TextView zhuanView;
    private TextView moneyView;
    private Button shareButton;
    private ImageView playButton;
    private ImageView stopButton;
    private SeekBar seekBar;
    private ControlContract.Presenter presenter;
    private ViewGroup pauseAdView;
    private ViewGroup midAdView;
    /**
     * Set only when the download dialog opens: an empty-user token plus the current millisecond
     * time. While it is empty, onPause sends no page statistics.
     */
    private String shareId;
    private StatisticsPageBean statisticsPageBean = new StatisticsPageBean();
    /**
     * Filled by the 8197 detail request in handleDetailResult and passed to the download dialog.
     * Until that reply arrives it is empty, and description stays null.
     */
    private ArrayList<String> imageUrlList = new ArrayList<>();
    private String description;
    /**
     * Replaced by the serialized "commodity" extra in parseIntent. The coupon query and the detail
     * request read its codes after that.
     */
    private FloorItemGoodBean commodity = new FloorItemGoodBean();
    /**
     * Set in onCouponItemUpdated from the controller's coupon-item map. It can become null there,
     * and it is handed to the download dialog as it is.
     */
    private HomeCouponItemInfoBean couponInfo = new HomeCouponItemInfoBean();
    private CouponDetail couponBean = new CouponDetail();
    /**
     * Starts true, so the first onResume starts playback. It is cleared by a pause tap, the back
     * button, opening the download dialog and the presenter's complete callback, and it is set
     * again only by a play tap or setPlaying.
     */
    private boolean playing = true; // 声明变量判断本次生命周期是否在播放
    private LoadingDialog.LoadingDialogBuilder loadingDialog;
    private View guideView;
    private View guideCloseView;
    private View downloadView;
    private View commodityLayout;

    private HomeProductController productController;

    /**
     * Creates the controller on first use and then returns the same instance. The coupon query,
     * the update listener and the task results must all reach one shared controller.
     */
    public HomeProductController getProductController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16559, new Class[0],
                HomeProductController.class);
        if (result.isSupported) {
            return (HomeProductController) result.result;
        }
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    /**
     * 网络监听receiver
     */
    private BroadcastReceiver networkReceiver;
    /**
     * Last network type seen. The receiver compares against it so that the several broadcasts sent
     * for one change produce at most one toast.
     */
    private int networkType;  // 网络类型
    private String videoUrl;  // 播放器地址
    private String authorHeadUrl;  // 作者头像
    private String authorNickname;  // 作者昵称
    /***
     * 来源页面类型，为 1 时隐藏商品信息和下载按钮
     */
    private int fromType = 2;  // 默认2
    /**
     * 限购标记，-1 表示未携带限购信息
     */
    private int limitSaleFlag;
    /**
     * 活动开始时间
     */
    private long limitSaleStartTime;
    /**
     * 活动结束时间
     */
    private long limitSaleEndTime;
    /**
     * 活动售价
     */
    private String limitSaleCommodityPrice;
    /**
     * 活动划线价
     */
    private String limitSaleLinePrice;
    /**
     * 限购佣金
     */
    private String limitCommissionPrice;

    /***
     * 优惠券信息更新回调
     */
    private HomeProductController.IUpdateItem updateItemListener = new HomeProductController.IUpdateItem() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onSalesUpdated() {

        }

        // Coupon callback, registered on the controller in bindListeners. It first hides both
        // coupon views, then applies two lookups in turn. When both match, the second lookup's
        // coupon text and price overwrite the first's.
        @Override
        public void onCouponItemUpdated() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16587, new Class[0],
                    Void.TYPE).isSupported) {
                return;
            }
            // 状态初始化
            activityView.setVisibility(View.GONE);
            newCouponLayout.setVisibility(View.GONE);
            // The old-style coupon map is keyed by the commodity code alone. A missing entry
            // leaves couponInfo null and skips the first block.
            couponInfo = getProductController().getCouponItemMap().get(commodity
                    .getCommodityCode());

            if (couponInfo != null) {
                String couponType = couponInfo.getCouponShowType();
                // Only show types "1" and "2" display a coupon. Any other type leaves the layout
                // hidden.
                if (TextUtils.equals("1", couponType) ||
                        TextUtils.equals("2", couponType)) {
                    if (!TextUtils.isEmpty(couponInfo.getCouponText())) {
                        newCouponLayout.setVisibility(View.VISIBLE);
                        couponView.setVisibility(View.VISIBLE);
                        couponView.setText(String.format(Locale.getDefault(), getString(R.string
                                .found_coupon), couponInfo.getCouponText()));
                        // The price after the coupon is the sale price minus the coupon text, and
                        // both must parse as decimals. Example: "99.00" minus "10" gives 89.00. A
                        // commission rate of "0.035" then gives 3.11500, which is truncated by
                        // RoundingMode.DOWN to 3.11.
                        BigDecimal commodityPrice = new BigDecimal(commodity.getCommodityPrice());
                        BigDecimal couponPrice = new BigDecimal(couponInfo.getCouponText());
                        BigDecimal price = commodityPrice.subtract(couponPrice);
                        if (!TextUtils.isEmpty(commodity.getRebateCommissionRate())) {
                            BigDecimal money = price.multiply(new BigDecimal(commodity
                                    .getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            moneyView.setText(money + "");
                        }
                        priceView.setText("¥" + price.toString());
                    }
                }
            }

            // The newer coupon map is keyed by the commodity code followed by the supplier code
            // after CommonUtil.padToTenDigits, so the lookup must build the key the same way.
            couponBean = getProductController().getCouponMap().get(commodity.getCommodityCode()
                    + CommonUtil.padToTenDigits(commodity.getSupplierCode()));

            // This block runs after the old-style block. For show types "1" or "2" it replaces the
            // coupon text with the display text from the server.
            if (couponBean != null) {
                // 新红包
                if (couponBean.getCouponDetail() != null && !TextUtils.isEmpty(couponBean.getCouponDetail().getCouponShowType())
                        && (TextUtils.equals(couponBean.getCouponDetail().getCouponShowType(), "1")
                        || TextUtils.equals(couponBean.getCouponDetail().getCouponShowType(), "2"))
                        ) {
                    newCouponLayout.setVisibility(View.VISIBLE);
                    couponView.setVisibility(View.VISIBLE);
                    couponView.setText(couponBean.getCouponDetail().getDisplayText());
                    // The after-coupon price is shown only when it parses to a value above zero.
                    // Otherwise the coupon layout is hidden again, even if the first block made it
                    // visible.
                    if (!TextUtils.isEmpty(couponBean.getCouponDetail().getAfterCouponPrice()) && CommonUtil.parseFloatSafe
                            (couponBean.getCouponDetail().getAfterCouponPrice()) > 0) {
                        BigDecimal price = new BigDecimal(couponBean.getCouponDetail().getAfterCouponPrice());
                        priceView.setText("¥" + price.toString());
                        if (!TextUtils.isEmpty(commodity.getRebateCommissionRate())) {
                            BigDecimal money = price.multiply(new BigDecimal(commodity
                                    .getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            moneyView.setText(money + "");
                        }
                    } else {
                        newCouponLayout.setVisibility(View.GONE);
                    }
                }
                // 新满减
                if (couponBean.getBonusRules() != null && !TextUtils.isEmpty(couponBean.getBonusRules().getBonusRulesDesc())) {
                    // The full-reduction label is a fixed string. It appears whenever the bonus
                    // rules carry a non-empty description, independent of the coupon show type.
                    activityView.setVisibility(View.VISIBLE);
                    activityView.setText(getString(R.string.grade_coupon_full_reduction));
                }
            }
        }

        @Override
        public void onMySelectedUpdated() {

        }
    };

    /**
     * 拖动进度条  快进快退
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // When a drag ends, the bar position is turned into a seek. Taps and intermediate progress
        // are ignored.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar}, this, patchRedirect, false, 16588,
                    new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                return;
            }
            // The bar counts whole seconds, and initializeSeekBarData sets its max from a
            // millisecond position divided by 1000. The value is multiplied back to milliseconds
            // for the presenter.
            int progress = seekBar.getProgress() * 1000;
            int currentPosition = presenter.getCurrentPosition();
            int del = currentPosition - progress;
            if (del < 1000) {
                progress += del;
            }
            // After seeking, the play overlay is hidden. The playing flag is left unchanged.
            presenter.seekTo(progress);
            ViewUtils2.setVisibility(playButton, View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 16560,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // 设置状态栏样式
        StatusBarUtil.setStatusBarStyle(this, true);
        // The order matters. initViews must run first because initPlayer's parseIntent and
        // bindCommodityInfo write into the looked-up views. The coupon query and the detail
        // request need the commodity that parseIntent has loaded.
        initViews();
        initPlayer();
        registerNetworkReceiver();
        loadCouponInfo();
        requestVideoDetail();

        // The first-use guide is shown until the close or download button stores false under
        // VIDEOPLAY_FIRST. showGuide also checks fromType, which parseIntent has set by this
        // point.
        if (PreferenceUtils.getBoolean("VIDEOPLAY_FIRST", true)) {
            showGuide();
        }

    }

    private void showGuide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16561, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }

        // The guide appears only for source type 2. Type 1 has already hidden it in
        // bindCommodityInfo.
        if (this.fromType == 2) {
            guideView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16562, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        findViews();
        bindListeners();
    }

    private void findViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16563, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        playerView = findViewById(R.id.player_view);
        headIconView = findViewById(R.id.head_icon);
        nicknameView = findViewById(R.id.nickname);
        commodityDesView = findViewById(R.id.commodity_des);
        commodityNameView = findViewById(R.id.name);
        commodityIconView = findViewById(R.id.icon);
        priceView = findViewById(R.id.price);
        newCouponLayout = findViewById(R.id.new_coupon_lay);
        activityView = findViewById(R.id.activity_tv);
        couponView = findViewById(R.id.quan);
        zhuanView = findViewById(R.id.zhuan);
        moneyView = findViewById(R.id.money);
        playButton = findViewById(R.id.btn_play);
        stopButton = findViewById(R.id.btn_stop);
        shareButton = findViewById(R.id.btn_share);
        seekBar = findViewById(R.id.player_seek_bar);
        downloadView = findViewById(R.id.btn_download);
        guideView = findViewById(R.id.show_guide);
        guideCloseView = findViewById(R.id.guide_close);
        commodityLayout = findViewById(R.id.ll_video_commodity);
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16564, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        // The back, play, download and player-surface views send clicks to onClick. The bar uses
        // the drag listener, and the controller gets the coupon callback.
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        findViewById(R.id.btn_zimaifan).setOnClickListener(this);
        findViewById(R.id.player_view).setOnClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(this);
        guideCloseView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        getProductController().setUpdateItemListener(updateItemListener);
    }

    private void initPlayer() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16565, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        // Extras must be read before binding, because bindCommodityInfo uses fromType, the author
        // fields and the commodity.
        parseIntent();
        bindCommodityInfo();
        presenter = new PlayerPresenter();
        presenter.attachView(this);
        ViewGroup rootView = (ViewGroup) playerView.getPlayerView();
        pauseAdView = findViewById(R.id.player_pause_ad_view);
        midAdView = findViewById(R.id.player_mid_ad_view);
        // The presenter receives the pause-ad and mid-ad containers, the player's root view and
        // adUrl. adUrl stays null here unless it is assigned elsewhere.
        presenter.initViews(this, pauseAdView, midAdView, rootView, adUrl);
        // A cancelable loading dialog covers the screen while the video loads. The presenter
        // closes it through hideVideoLoadingView.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder();
        loadingDialog.getDialog().setCancelable(true);
        loadingDialog.show(getFragmentManager());
    }

    private void parseIntent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16566, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        // If there is no intent or no extras, the field defaults are kept: fromType 2, an empty
        // commodity and a limit flag of 0.
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Bundle.getInt returns 0 for a missing key, so a bundle without "from_type" gives 0
        // rather than the field's default of 2. In that case neither the type 1 hiding nor the
        // guide applies.
        fromType = bundle.getInt("from_type");
        videoUrl = bundle.getString("video_url");
        authorHeadUrl = bundle.getString("author_head_url");
        authorNickname = bundle.getString("author_nickname");
        commodity = (FloorItemGoodBean) bundle.getSerializable("commodity");
        limitSaleFlag = bundle.getInt("limitSaleFlag", -1);
        limitSaleStartTime = bundle.getLong("limitSaleStartTime", 0L);
        limitSaleEndTime = bundle.getLong("limitSaleEndTime", 0L);
        limitSaleCommodityPrice = bundle.getString("limitSaleCommodityPrice");
        limitSaleLinePrice = bundle.getString("limitSaleLinePrice");
        limitCommissionPrice = bundle.getString("limitCommissionPrice");
        // When limit-sale data is present, its sale, line and commission prices replace the
        // commodity's own prices. Everything later, including the coupon query key and the price
        // display, then uses the limit-sale values.
        if (-1 != limitSaleFlag) {
            commodity.setCommodityPrice(limitSaleCommodityPrice);
            commodity.setSnPrice(limitSaleLinePrice);
            commodity.setCommissionPrice(limitCommissionPrice);
        }
    }

    private void bindCommodityInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16567, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        // 来源类型为 1 时隐藏商品信息、下载按钮、作者信息和引导
        if (fromType == 1) {
            commodityLayout.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
            nicknameView.setVisibility(View.GONE);
            headIconView.setVisibility(View.GONE);
            commodityDesView.setVisibility(View.GONE);
            guideView.setVisibility(View.GONE);
            // For type 1 the early return skips filling in the author, the commodity and the
            // prices.
            return;
        } else {
            commodityLayout.setVisibility(View.VISIBLE);
            downloadView.setVisibility(View.VISIBLE);
            nicknameView.setVisibility(View.VISIBLE);
            headIconView.setVisibility(View.VISIBLE);
            commodityDesView.setVisibility(View.VISIBLE);
        }

        int width = ScreenUtils.getScreenWidth(this);
        if (!TextUtils.isEmpty(authorHeadUrl)) {
            Meteor.with(this).loadImage(authorHeadUrl, headIconView);
        }
        // 达人姓名
        nicknameView.setText(authorNickname);
        ConstraintLayout.LayoutParams hasNewLineParams = (ConstraintLayout.LayoutParams)
                nicknameView.getLayoutParams();
        // Text widths are the screen width minus fixed margins. Example: on a 1080-pixel screen
        // with density 3, the nickname gets 1080 − 201 = 879 pixels, and the description gets 1080
        // − 72 = 1008.
        hasNewLineParams.width = width - DensityUtils.dip2px(this, 67.0F);
        nicknameView.setLayoutParams(hasNewLineParams);

        // 达人卖点
        commodityDesView.setText(commodity.getSellingPoint());
        ConstraintLayout.LayoutParams desParams = (ConstraintLayout.LayoutParams) commodityDesView
                .getLayoutParams();
        desParams.width = width - DensityUtils.dip2px(this, 24.0F);
        commodityDesView.setLayoutParams(desParams);

        if (!TextUtils.isEmpty(commodity.getCmmdtyPicUrl())) {
            Meteor.with(this).loadImage(commodity.getCmmdtyPicUrl(), commodityIconView);
            commodityIconView.setBorderColor(ContextCompat.getColor(this, R.color.color_ff0837));
            commodityIconView.setBorderWidth((float) DensityUtils.dip2px(this, 1.0F));
            commodityIconView.setCornerRadius(DensityUtils.dip2px(this, 3.0F));
        }
        commodityNameView.setText(commodity.getCommodityName());

        ConstraintLayout.LayoutParams nameParams = (ConstraintLayout.LayoutParams) commodityNameView
                .getLayoutParams();
        nameParams.width = width - DensityUtils.dip2px(this, 92.0F);
        commodityNameView.setLayoutParams(nameParams);

        // An empty price, or a commodity not sold locally, shows the no-sale text. INVISIBLE hides
        // the commission views but keeps their space in the layout.
        if (TextUtils.isEmpty(commodity.getCommodityPrice()) || !commodity.getIsLocalSales()) {
            priceView.setText(getString(R.string.no_sale));
            zhuanView.setVisibility(View.INVISIBLE);
            moneyView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setText("¥" + commodity.getCommodityPrice());
            zhuanView.setVisibility(View.VISIBLE);
            moneyView.setText(commodity.getCommissionPrice());
        }
    }

    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16568, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // The current type is stored before the receiver exists, so the first broadcast that only
        // repeats this state is ignored. The toast here appears whenever Wi-Fi is absent, even
        // with no network at all.
        networkType = NetworkUtils.getNetworkType(this);
        if (!NetworkUtils.isWifiNetwork(this)) {
            Toast toast = Toast.makeText(this, getString(R.string.found_not_wifi), Toast
                    .LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        networkReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false,
                        16585, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                int type = NetworkUtils.getNetworkType(VideoPlayerActivity.this);
                // Several actions are registered, so one change can send more than one broadcast.
                // Only a change of type gets past this check.
                if (networkType == type) {
                    return;
                }
                networkType = type;
                // On a change, the warning appears only when a network is up and it is not Wi-Fi.
                // Going offline shows nothing.
                if (NetworkUtils.isNetworkAvailable(VideoPlayerActivity.this) &&
                        !NetworkUtils.isWifiNetwork(VideoPlayerActivity.this)) {
                    Toast toast = Toast.makeText(VideoPlayerActivity.this, getString(R.string
                                    .found_not_wifi),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        };
        // Unregistered in onDestroy.
        registerReceiver(networkReceiver, intentFilter);
    }

    private void loadCouponInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16569, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        // One entry in the form code_supplier_type_price_priceType. The price is the one
        // parseIntent may have replaced with the limit-sale price.
        ArrayList<String> codeList = new ArrayList<>();
        //编码_供应商_单品类型_售价_价格类型
        codeList.add(commodity.getCommodityCode() + "_" + commodity.getSupplierCode() + "_" +
                commodity.getCommodityType() + "_" + commodity.getCommodityPrice() + "_" +
                commodity.getPriceTypeCode());
        String newCouponSwitchValue = SwitchManager.getInstance(this).getSwitchValue
                ("new_coupon_switch", "1");

        if (TextUtils.equals(newCouponSwitchValue, "1")) {
            // Both values of the switch send the same query. The results come back through
            // onNetResult to the controller.
            getProductController().queryCouponInfo(this, codeList);
        } else {
            getProductController().queryCouponInfo(this, codeList);
        }
    }

    private void requestVideoDetail() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16570, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        VideoDownloadGraphicListTask task = new VideoDownloadGraphicListTask();
        // Id 8197 is the value onNetResult matches in order to route this reply to
        // handleDetailResult.
        task.setId(8197);
        task.setCodes(commodity.getCommodityCode(), commodity.getSupplierCode());
        task.setLoadingType(0);
        executeNetTask(task);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16571, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Playback restarts on every resume while playing is true, including the first resume
        // after onCreate. A pause, the download dialog or the end of the video stops this.
        if (presenter != null && playing) {
            presenter.playVideo(videoUrl);
            ViewUtils2.setVisibility(playButton, View.GONE);
        }
    }

    /**
     * Public, and it does the same as the onResume branch, for callers that need playback to
     * restart outside the lifecycle.
     */
    public void resumeVideo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16572, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        if (presenter != null && playing) {
            presenter.playVideo(videoUrl);
            ViewUtils2.setVisibility(playButton, View.GONE);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16573, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        super.onPause();
        // On pause the controls are shown. Page statistics carry the share id only after the
        // download dialog has set one.
        if (presenter != null) {
            presenter.showControls();
        }
        if (!TextUtils.isEmpty(shareId)) {
            statisticsPageBean.setShareid(shareId);
            statisticsPageBean.setPageid("aHfmvRaAAA");
            statisticsPageBean.setPgtitle(getResources().getString(R.string.found_short_video));
            StatisticsUtil.onPageResume(this);
            StatisticsUtil.onPagePause(this, getString(R.string.found_short_video), "",
                    statisticsPageBean.getPageValue(), "");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16574, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The presenter is detached and the receiver unregistered here. The loading builder is
        // only cleared, and showVideoLoadingView recreates it if it is needed again.
        if (presenter != null) {
            presenter.toggleControls();
            presenter.detachView();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }

    /**
     * Sets the flag that onResume and resumeVideo check. Despite the parameter name, true means
     * playback should resume.
     */
    public void setPlaying(boolean pause) {
        this.playing = pause;
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16575, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The simple class name is reported as the statistics title.
        return getClass().getSimpleName();
    }

    private void showDownloadDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16576, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        // A new share id is made each time the dialog opens, and onPause reads it later.
        shareId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
        // The dialog receives the playing state from before it opened. The flag is then cleared so
        // that resumes behind the dialog do not restart the video.
        DownloadMaterialDialog dialog = DownloadMaterialDialog.newInstance(commodity, couponInfo,
                couponBean, description,
                videoUrl, imageUrlList,
                playing, this, limitSaleFlag, limitSaleStartTime, limitSaleEndTime);
        playing = false;
        dialog.setShareId(shareId);
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "DownloadMaterialDialog");
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16577,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The player surface and the play and stop views share one toggle. It is driven by the
        // playing flag, not by asking the presenter.
        switch (v.getId()) {
            case R.id.player_view:
            case R.id.btn_play:
            case R.id.btn_stop:
                // Pausing shows the overlay play button. Resuming hides it, restarts the video URL
                // and shows the loading dialog until the presenter hides it.
                if (presenter != null) {
                    // 根据当前播放状态切换播放或暂停
                    if (playing) {
                        playing = false;
                        presenter.pause();
                        playButton.setVisibility(View.VISIBLE);
                    } else {
                        playing = true;
                        playButton.setVisibility(View.GONE);
                        presenter.playVideo(videoUrl);
                        showVideoLoadingView();
                    }
                }
                break;
            case R.id.guide_close:
                guideView.setVisibility(View.GONE);
                // Closing the guide stores the first-use flag as false, so the guide is not shown
                // on later visits.
                PreferenceUtils.putBoolean("VIDEOPLAY_FIRST", false);
                break;
            case R.id.icon_back:
                if (presenter != null) {
                    playing = false;
                    presenter.pause();
                }
                finish();
                break;
            case R.id.btn_download:
                guideView.setVisibility(View.GONE);
                PreferenceUtils.putBoolean("VIDEOPLAY_FIRST", false);
                // 点击下载视频素材按钮的统计
                StatisticsUtil.trackBeanClick(new CommodityDetail
                        .CommodityDetailBuilder().setCommodityCode("aHfmvRaAAA")
                        .setSupplierCode("xiazaisucai")
                        .setCommodityName("xiazaisucai")
                        .setPriceTypeCode(commodity.getCommodityCode())
                        .setCouponPrice(commodity.getSupplierCode())
                        .setCommodityPrice(commodity.getSupplierCode())
                        .build());
                // The video is paused but playing is left true, so showDownloadDialog can pass the
                // earlier state to the dialog before clearing it.
                if (presenter != null) {
                    if (playing) {
                        presenter.pause();
                    }
                }
                // Logged-out users are sent to login first. The dialog opens only when the login
                // result code is 1, and the return skips the direct open below.
                if (!getUserService().isLogin()) {
                    gotoLogin(new LoginListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onLoginResult(int resultCode) {
                            if (PatchProxy.proxy(new Object[]{new Integer(resultCode)}, this,
                                    patchRedirect, false, 16586, new Class[]{int.class}, Void
                                            .TYPE).isSupported) {
                                return;
                            }
                            if (resultCode == 1) {
                                showDownloadDialog();
                            }
                        }
                    });
                    return;
                }
                showDownloadDialog();
                break;
            case R.id.btn_share:
                StatisticsUtil.trackBeanClick(new CommodityDetail
                        .CommodityDetailBuilder().setCommodityCode("aHfmvRaAAA")
                        .setSupplierCode("chakanxiangqing")
                        .setCommodityName("chakanxiangqing")
                        .setPriceTypeCode(commodity.getCommodityCode())
                        .setCouponPrice(commodity.getSupplierCode())
                        .setCommodityPrice(commodity.getSupplierCode())
                        .build());
                // Group-buy goods go to their own page with the group action id. Other goods go to
                // the normal detail page.
                if (commodity.isPgGood()) {
                    new ActivityNavigator(this).goToPgCommodity(commodity.getCommodityCode(), commodity
                            .getSupplierCode(), commodity.getPgActionId(), "");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode", commodity.getCommodityCode());
                    bundle.putString("supplierCode", commodity.getSupplierCode());
                    //判断是否携带限购信息
                    bundle.putInt("limitSaleFlag", limitSaleFlag);
                    bundle.putLong("limitSaleStartTime", limitSaleStartTime);
                    bundle.putLong("limitSaleEndTime", limitSaleEndTime);
                    // The flag and times are always passed. The three limit-sale prices are added
                    // only when the flag is not -1, which matches the check in parseIntent.
                    if (-1 != limitSaleFlag) {
                        bundle.putString("limitSaleCommodityPrice", limitSaleCommodityPrice);
                        bundle.putString("limitSaleLinePrice", limitSaleLinePrice);
                        bundle.putString("limitCommissionPrice", limitCommissionPrice);
                    }
                    new ActivityNavigator(this).goToCommodityDetail(bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 16578,
                new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // The base class handles the reply first. A null task or result stops the routing.
        if (task == null || result == null) {
            return;
        }
        // Ids 8595 and 8984 go to the product controller for coupon handling, and 8197 is the
        // detail request sent from onCreate.
        switch (task.getId()) {
            case 8595:
                getProductController().onTaskResult(task, result, null);
                break;
            case 8984: {
                getProductController().onTaskResult(task, result, null);
                break;
            }
            case 8197:
                handleDetailResult(result);
                break;
            default:
                break;
        }
    }

    private void handleDetailResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 16579, new Class[]{SuningNetResult.class}, Void
                .TYPE).isSupported) {
            return;
        }
        // Failed replies and data of another type are dropped, so imageUrlList and description
        // keep their current values.
        if (!result.isSuccess()) {
            return;
        }
        if (result.getData() == null || !(result.getData() instanceof VideoDownloadGraphicListBean)) {
            return;
        }
        VideoDownloadGraphicListBean listBean = (VideoDownloadGraphicListBean) result.getData();
        // Server images are appended to the list that showDownloadDialog passes on, and the
        // description replaces the current one.
        this.imageUrlList.addAll(listBean.getImageUrlList());
        description = listBean.getDescription();
    }

    @Override
    public void initializeSeekBarData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16580, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        // The bar resets to zero, and its max is the presenter's position in whole seconds.
        // Example: 95,400 ms gives a max of 95.
        seekBar.setProgress(0);
        int total = presenter.getCurrentPosition() / 1000;
        seekBar.setMax(total);
    }

    @Override
    public void complete() {
        // Called when playback ends. Clearing the flag keeps onResume from restarting the video,
        // and the next tap starts it again.
        playing = false;
    }

    @Override
    public void showPauseView() {
    }

    @Override
    public void showPlayView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16581, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        // The presenter calls this to show the play icon on the overlay button.
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.mipmap.video_play);
    }

    @Override
    public void updateProgress(int max, String secMax) {
        if (PatchProxy.proxy(new Object[]{max, secMax}, this, patchRedirect, false, 16582,
                new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The animated setProgress overload exists only from API 24 (N). Older devices jump
        // without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            seekBar.setProgress(max,true);
        }else{
            seekBar.setProgress(max);
        }
    }

    @Override
    public void showControlView(String url) {

    }

    @Override
    public void showVideoLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16583, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        // The builder is null after onDestroy or if the field was never set, so it is recreated
        // before it is shown.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
        }
        loadingDialog.show(getFragmentManager());
    }

    @Override
    public void hideVideoLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16584, new Class[0], Void
                .TYPE).isSupported) {
            return;
        }
        // Dismissing is skipped when no builder exists, for example after onDestroy has cleared
        // it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
