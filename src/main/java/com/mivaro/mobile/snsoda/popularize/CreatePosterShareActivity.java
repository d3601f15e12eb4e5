/*
 * Shows a horizontally scrolling carousel of poster templates fetched from a list request, mirrors
 * the current template's title, price, commission and validity in header views, and uses a blurred
 * copy of the template image as the page backdrop. When scrolling goes idle, refreshCurrentPoster
 * and then showPoster re-read the position held by the carousel controller. Choosing a popup share
 * item sets one share flag and starts a link or QR-code request. onNetResult routes each reply by
 * task id to place a QR code on the poster, copy share text, capture the poster as a bitmap and
 * pass it to shareImages, which consumes the flag. Coupon replies that follow the list load
 * rewrite prices and commissions inside posterItems in place.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.base.utils.DecimalUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.request.TuikeParticularCouponTask;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.mine.util.PermissionSettingUtils;
import com.mivaro.mobile.snsoda.popularize.adapter.PosterCardAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.CreatePosterSunCodeBean;
import com.mivaro.mobile.snsoda.popularize.bean.PosterShareListBean;
import com.mivaro.mobile.snsoda.popularize.controller.PosterCarouselController;
import com.mivaro.mobile.snsoda.popularize.helper.PosterCallback;
import com.mivaro.mobile.snsoda.popularize.helper.PosterDetailFactory;
import com.mivaro.mobile.snsoda.popularize.share.CreatePosterSunCodeTask;
import com.mivaro.mobile.snsoda.popularize.share.PosterListTask;
import com.mivaro.mobile.snsoda.popularize.share.PosterPromoteUrlTask;
import com.mivaro.mobile.snsoda.popularize.share.ShareLogTask;
import com.mivaro.mobile.snsoda.popularize.utils.BlurUtils2;
import com.mivaro.mobile.snsoda.popularize.utils.CustomPopupWindow;
import com.mivaro.mobile.snsoda.popularize.utils.ImageViewScaleUtil;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.popularize.widget.SpeedRecyclerView;
import com.mivaro.mobile.snsoda.share.util.QrCodeGenerator;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.webview.utils.PercentUtils;
import com.mivaro.mobile.smallshop.util.ErrorReporter;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as both the click listener for the back, share, refresh and detail views and the popup's
 * item listener, so popup choices arrive in setOnItemClick and header taps arrive in onClick.
 */
public class CreatePosterShareActivity extends SuningActivity implements View.OnClickListener , CustomPopupWindow.OnItemClickListener {
    private ImageView blurView, backButton;
    private Runnable refreshRunnable;
    private Context context;
    private SuningActivity activity;
    private TextView titleView, sellingPointView, priceView, commissionView, durationView, percentView,
            commissionTextView;
    private SpeedRecyclerView posterRecyclerView;
    private CustomPopupWindow sharePopupWindow;
    private ArrayList<PosterShareListBean.PosterShareItemBean> posterItems = new ArrayList<>();
    private View noDataLayout, noDataView, noNetLayout,networkRefreshButton;
    private PosterCarouselController posterLayoutController = null;
    /**
     * Starts at -1 so that the first showPoster(0) passes its "same position" guard; afterwards it
     * holds the last position whose backdrop load was scheduled.
     */
    private int currentTemplateIndex = -1;
    private PosterShareListBean shareInfo;
    private LinearLayout popularizeLayout,detailLayout;
    private String shareId;
    /**
     * setOnItemClick sets one of these and the share reply later reads it in shareImages; only the
     * first true flag in the order checked there is handled, and each branch clears its own flag
     * only after a successful share.
     */
    private boolean shareToWeixin = false,shareToWeixinGroup = false,shareToQq = false,shareToWeibo = false,saveImage = false;
    /**
     * Copy of the controller position taken by refreshCurrentPoster; the scroll listener passes it
     * to showPoster right after that refresh.
     */
    private int currentPosition = 0;
    /**
     * shareText comes from the selected item and feeds the clipboard and the weibo text;
     * promoteQrCodeUrl is filled from the 8723 or 8852 reply before showQrCode(false) loads it.
     */
    private String shareText,promoteQrCodeUrl;
    private StatisticsPageBean statisticsBean = new StatisticsPageBean();
    /**
     * Holds the most recent capture from captureCurrentPoster so that onDestroy can recycle it.
     */
    private Bitmap  posterBitmap;
    /**
     * Set to the first item when the list is shown; refreshCurrentPoster declares a local of the
     * same name, so scrolling leaves this field unchanged.
     */
    private PosterShareListBean.PosterShareItemBean selectedItem;
    /**
     * Read once in initViews; the value "0" hides the detail entry and makes onPosterItemClick
     * return at once.
     */
    private String previewSwitchValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_share_poster);
        statisticsBean.setPgtitle(getResources().getString(R.string.xszy_xthb));
        statisticsBean.setPageid("REbK");
        // initViews also sends the list request, so the content view must be set before this call,
        // and the statistics bean fields are set first.
        initViews();
        StatusBarUtil.setStatusBarStyle(this, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A share id exists only after a share request has generated one, so the bean carries it
        // only from then on.
        if (!TextUtils.isEmpty(shareId)) {
            statisticsBean.setShareid(shareId);
        }
        // Both page hooks of the statistics helper run on pause, with the page value read from the
        // bean after the share id has been added.
        StatisticsUtil.onPageResume(this);
        StatisticsUtil.onPagePause(this, getResources().getString(R.string.commodity_popularize_title), "", statisticsBean.getPageValue(), "");
    }

    private void initViews() {
        context = this;
        activity = this;
        sharePopupWindow = new CustomPopupWindow(activity,0);
        blurView = findViewById(R.id.blurView);
        backButton = findViewById(R.id.iv_fragment_back);
        percentView = findViewById(R.id.poster_percent);
        priceView = findViewById(R.id.poster_commodity_price);
        commissionView = findViewById(R.id.poster_commodity_commission);
        commissionTextView = findViewById(R.id.poster_commodity_commission_text);
        posterRecyclerView = findViewById(R.id.speedrecyclerView);
        titleView = findViewById(R.id.poster_title);
        sellingPointView = findViewById(R.id.poster_sellingPoint);
        durationView = findViewById(R.id.poster_duration);
        popularizeLayout = findViewById(R.id.ll_to_popularize);
        detailLayout = findViewById(R.id.detail_layout);
        noDataLayout = findViewById(R.id.ll_no_data);
        noDataView = findViewById(R.id.no_data);
        noNetLayout = findViewById(R.id.no_net);
        // The refresh button is looked up inside the no-network layout, where its id lives.
        networkRefreshButton = noNetLayout.findViewById(R.id.tv_network_error_refresh);
        sharePopupWindow.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        popularizeLayout.setOnClickListener(this);
        networkRefreshButton.setOnClickListener(this);
        detailLayout.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        posterRecyclerView.setLayoutManager(layoutManager);
        // The controller is bound with position 0 before any adapter exists, so getCurrentPosition
        // reads 0 until the user scrolls.
        posterLayoutController = new PosterCarouselController();
        posterLayoutController.setCurrentPosition(0);
        posterLayoutController.bindRecyclerView(posterRecyclerView);

        // Only the exact value "0", which is also the default when the switch is absent, hides the
        // detail entry; any other value leaves it visible.
        previewSwitchValue = SwitchManager.getInstance(this).getSwitchValue("tk_pushpic_previewdetails", "0");
        if (previewSwitchValue.equals("0")) {
            detailLayout.setVisibility(View.GONE);
        }
        // The reply arrives in onNetResult as id 8722. The scroll listener added next does nothing
        // until posterItems is filled, because of its empty-list guard.
        requestPosterList();
        setupScrollListener();
    }

    /**
     * Fills the header for the first item. Commission views are shown only when the commission
     * parses above 0. Whatever item is passed, the counter, the share text and the backdrop are
     * always taken from position 0.
     */
    private void bindPosterItem(PosterShareListBean.PosterShareItemBean item) {
        if (CommonUtil.parseFloatSafe(item.getCommission()) > 0) {
            commissionView.setVisibility(View.VISIBLE);
            commissionTextView.setVisibility(View.VISIBLE);
        } else {
            commissionView.setVisibility(View.GONE);
            commissionTextView.setVisibility(View.GONE);
        }

        // Type "1" shows the price and formats the commission as a currency amount. Any other type
        // hides the price, relabels the commission and shows it as a percent, formatPercent's
        // output followed by "%".
        if ("1".equals(item.getPosterType())) {
            priceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getPrice())) {
                priceView.setText(CommonUtil.formatYuan(this, item.getPrice()));
            }
            if (!TextUtils.isEmpty(item.getCommission())) {
                commissionView.setText(CommonUtil.formatYuan(this, item.getCommission()));
            }
        } else {
            priceView.setVisibility(View.GONE);
            commissionTextView.setText(context.getString(R.string.create_poster_share_commission_title));
            if (!TextUtils.isEmpty(item.getCommission())) {
                commissionView.setText(PercentUtils.formatPercent(item.getCommission()) + "%");
            }
        }

        if (!TextUtils.isEmpty(item.getActivityTitle())) {
            titleView.setText(item.getActivityTitle());
        }
        if (!TextUtils.isEmpty(item.getSellingPoint())) {
            sellingPointView.setText(item.getSellingPoint());
        }
        // The validity line is written only when the selling point and both times are present;
        // otherwise the view keeps its previous text.
        if (!TextUtils.isEmpty(item.getSellingPoint()) && !TextUtils.isEmpty(item.getStartTime()) && !TextUtils.isEmpty(item.getEndTime())) {
            durationView.setText(formatValidity(item.getStartTime(), item.getEndTime()));
        }
        // For example, five items give "1/5".
        percentView.setText("1/" + posterItems.size());
        shareText = posterItems.get(0).getShareText();
        // Because currentTemplateIndex is still -1, this call gets past showPoster's repeat guard
        // and schedules the first backdrop load.
        showPoster(0);
    }

    /**
     * Captures the carousel item at the controller position. It returns null when the layout
     * manager has no view for that position, for example before layout has run, and every caller
     * treats null as failure.
     */
    private Bitmap captureCurrentPoster() {
        View view = posterRecyclerView.getLayoutManager().findViewByPosition(posterLayoutController.getCurrentPosition());
        if (view == null) return null;
        RelativeLayout posterLayout = view.findViewById(R.id.poster_main_view);
        posterBitmap = createBitmapFromView(posterLayout);
        return posterBitmap;
    }

    /**
     * Re-measures the view at its current width and height with EXACTLY, then lays it out at the
     * origin and draws it onto a white canvas, so transparent areas come out white. The view must
     * already be laid out with a non-zero size, because Bitmap.createBitmap rejects a zero width
     * or height.
     */
    public Bitmap createBitmapFromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return cacheBitmap;
    }

    /**
     * Sizes and places the QR block in 750x1334 design units. For a 375x667 poster, the image
     * becomes 375*160/750=80 wide and 667*160/1334=80 high, the container becomes 95 by 110, and a
     * 15-unit margin truncates to 7. Link mode fills the image at once; poster mode fills it after
     * a remote load.
     */
    private void showQrCode(boolean isShareLink) {
        View view = posterRecyclerView.getLayoutManager().findViewByPosition(posterLayoutController.getCurrentPosition());
        if (view == null) return;
        RelativeLayout posterLayout = view.findViewById(R.id.poster_main_view);
        LinearLayout qrCodeLayout = view.findViewById(R.id.ll_qr_code);
        ImageView qrCodeImage = qrCodeLayout.findViewById(R.id.iv_poster_qr_code);
        TextView qrCodeText = qrCodeLayout.findViewById(R.id.tv_poster_qr_code);
        LinearLayout.LayoutParams qrParams = (LinearLayout.LayoutParams) qrCodeImage.getLayoutParams();
        qrParams.height = posterLayout.getMeasuredHeight() * 160 / 1334;
        qrParams.width = posterLayout.getMeasuredWidth() * 160 / 750;
        int[] margin = calculateMargins(posterLayout, 15, 15, 15, 0);
        qrParams.setMargins(margin[0], margin[1], margin[2], margin[3]);
        qrCodeImage.setLayoutParams(qrParams);
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) qrCodeText.getLayoutParams();
        int[] textMargin = calculateMargins(posterLayout, 0, 8, 0, 0);
        textParams.setMargins(textMargin[0], textMargin[1], textMargin[2], textMargin[3]);
        qrCodeText.setTextSize(8);
        qrCodeText.setLayoutParams(textParams);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qrCodeLayout.getLayoutParams();
        layoutParams.height = posterLayout.getMeasuredHeight() * 220 / 1334;
        layoutParams.width = posterLayout.getMeasuredWidth() * 190 / 750;
        // The coordinate string must hold both parts as "x|y". Splitting on "[|]" matches a
        // literal bar, since a bare "|" is alternation in a regex.
        if (!TextUtils.isEmpty(posterItems.get(posterLayoutController.getCurrentPosition()).getQrcodeCoordinate())) {
            String[] qrCoordinates = posterItems.get(posterLayoutController.getCurrentPosition()).getQrcodeCoordinate().split("[|]");
            int qrCodeX = DecimalUtils.parseInt(qrCoordinates[0]);
            int qrCodeY = DecimalUtils.parseInt(qrCoordinates[1]);
            int calcuLeftMargin = qrCodeX * posterLayout.getMeasuredWidth() / 750;
            int calcuTopMargin = qrCodeY * posterLayout.getMeasuredHeight() / 1334;
            // Clamps the box inside the poster. On 375x667, "700|1200" scales to left 350 and top
            // 600; 350+95 exceeds 375, so left becomes 280, and 600+110 exceeds 667, so top
            // becomes 557.
            int newLeftMargin = (calcuLeftMargin + layoutParams.width) > posterLayout.getMeasuredWidth() ? posterLayout.getMeasuredWidth() - layoutParams.width : calcuLeftMargin;
            int newTopMargin = (calcuTopMargin + layoutParams.height) > posterLayout.getMeasuredHeight() ? posterLayout.getMeasuredHeight() - layoutParams.height : calcuTopMargin;
            layoutParams.setMargins(newLeftMargin, newTopMargin, 0, 0);
            qrCodeLayout.setLayoutParams(layoutParams);
        }
        if (isShareLink) {
            // show share link qr code
            if (!TextUtils.isEmpty(shareInfo.getPromoteUrl())) {
                // Here the QR is generated locally and synchronously, so the caller in onNetResult
                // can capture and share the poster right after this method returns.
                qrCodeImage.setImageBitmap(QrCodeGenerator.createQrCode(shareInfo.getPromoteUrl()));
            }
        } else {
            // show poster qr code
            if (!TextUtils.isEmpty(promoteQrCodeUrl)) {
                // Sharing waits for this load callback so that the captured poster already
                // contains the loaded QR image.
                Meteor.with(context).loadImage(promoteQrCodeUrl, qrCodeImage, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo info) {
                        // isShareLink is false on this path, so Weibo gets the share text without
                        // the promote-url line.
                        shareImages(promoteQrCodeUrl, buildPosterImageList(), isShareLink);
                    }
                });
            }
        }
    }

    // 按 750x1334 设计稿比例换算边距
    private int[] calculateMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // Returns left, top, right and bottom in that order, with integer truncation. On a
        // 1080x1920 view, 15 units give 15*1080/750=21 (21.6) horizontally and 15*1920/1334=21
        // (21.59) vertically.
        int[] margin = new int[4];
        int marginLeft = leftMargin * view.getMeasuredWidth() / 750;
        int marginTop = topMargin * view.getMeasuredHeight() / 1334;
        int marginRight = rightMargin * view.getMeasuredWidth() / 750;
        int marginBottom = bottomMargin * view.getMeasuredHeight() / 1334;
        margin[0] = marginLeft;
        margin[1] = marginTop;
        margin[2] = marginRight;
        margin[3] = marginBottom;
        return margin;
    }

    /**
     * Id 8722 routes the reply in onNetResult. The network refresh button calls this method again
     * after a failure.
     */
    private void requestPosterList() {
        PosterListTask posterListTask = new PosterListTask();
        posterListTask.setId(8722);
        posterListTask.setLoadingType(1);
        posterListTask.setPageParams("0", "20");
        executeNetTask(posterListTask);
    }

    /**
     * Builds a fresh share id from the token and the current milliseconds, so each tap produces a
     * new id. The reply comes back as 8852 and is handled in poster-QR mode.
     */
    private void requestShareLink(String itemCode, String supplierCode, String activityId, String pgId) {
        shareId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
        CreatePosterSunCodeTask createPosterSunCodeTask = new CreatePosterSunCodeTask();
        createPosterSunCodeTask.setParams(itemCode, supplierCode, activityId, pgId);
        createPosterSunCodeTask.setId(8852);
        createPosterSunCodeTask.setShareId(shareId);
        createPosterSunCodeTask.setLoadingType(1);
        executeNetTask(createPosterSunCodeTask);
    }

    /**
     * Also builds a fresh share id. The reply comes back as 8723, whose qrFlag chooses between
     * link-QR and poster-QR handling.
     */
    private void requestPromoteUrl(String custNum, String isNpp, String channelId, String activityUrl, String activityId) {
        shareId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
        PosterPromoteUrlTask posterPromoteUrlTask = new PosterPromoteUrlTask();
        posterPromoteUrlTask.setId(8723);
        posterPromoteUrlTask.setLoadingType(1);
        posterPromoteUrlTask.setParams(custNum, isNpp, channelId, activityUrl, activityId);
        posterPromoteUrlTask.setShareId(shareId);
        executeNetTask(posterPromoteUrlTask);
    }

    /**
     * Logs the chosen target with the codes that setOnItemClick passes. Id 8744 has no case in
     * onNetResult, so its reply goes to the default branch.
     */
    private void reportShare(String shareType, String activityId) {
        ShareLogTask shareLogTask = new ShareLogTask();
        shareLogTask.setId(8744);
        shareLogTask.setLoadingType(1);
        shareLogTask.setParams(getUserService().getCustNum(), "2", "", "", shareType, activityId);
        executeNetTask(shareLogTask);
    }

    /**
     * Returns on null or empty input. The adapter is given the posterItems field; the only caller
     * passes that same list. After the first item is bound, a coupon request is sent for the
     * type-"1" items that buildCouponItemIds keeps.
     */
    private void showPosterList(ArrayList<PosterShareListBean.PosterShareItemBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        PosterCardAdapter posterCardAdapter = new PosterCardAdapter(context, posterItems, getUserService().getCustNum());
        posterRecyclerView.setAdapter(posterCardAdapter);
        selectedItem = data.get(0);
        bindPosterItem(data.get(0));

        ArrayList<String> couponIds = buildCouponItemIds(data);
        if(CollectionUtils.isEmpty(couponIds)){
            return;
        }
        // When the switch is "1", which is also its default, the ids are joined into a bracketed
        // list without quotes, e.g. ["A_1","B_2"] becomes "[A_1,B_2]", and sent as task id 1.
        // Otherwise the list is sent as task id 0. Each id picks its handler in onNetResult.
        if (TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("new_coupon_switch", "1"), "1")) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (int i = 0; i < couponIds.size(); i++) {
                if (i == couponIds.size() - 1) {
                    builder.append(couponIds.get(i));
                } else {
                    builder.append(couponIds.get(i));
                    builder.append(",");
                }
            }
            builder.append("]");
            TuikeParticularCouponTask tuikeParticularCouponTask = new TuikeParticularCouponTask();
            tuikeParticularCouponTask.setLoadingType(0);
            tuikeParticularCouponTask.setProducts(builder.toString());
            tuikeParticularCouponTask.setId(1);
            executeNetTask(tuikeParticularCouponTask);
        } else {
            CouponInfoTask couponInfoTask = new CouponInfoTask();
            couponInfoTask.setLoadingType(0);
            couponInfoTask.setProducts(couponIds);
            couponInfoTask.setId(0);
            executeNetTask(couponInfoTask);
        }
    }

    /**
     * Returns null for null or empty input; otherwise returns a list that may be empty. Only type
     * "1" items with a commodity type, price and price type code are kept. Commodity and supplier
     * codes are not checked, and StringBuilder writes a null one as "null".
     */
    public static ArrayList<String> buildCouponItemIds(ArrayList<PosterShareListBean.PosterShareItemBean> data) {
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }
        ArrayList<String> couponItemIds = new ArrayList<>();
        for (PosterShareListBean.PosterShareItemBean item : data) {
            if (item == null) {
                continue;
            }
            if (!TextUtils.equals(item.getPosterType(), "1")) {
                continue;
            }
            if (TextUtils.isEmpty(item.getCommodityType()) || TextUtils.isEmpty(item.getPrice()) || TextUtils.isEmpty(item.getPriceTypeCode())) {
                continue;
            }
            StringBuilder itemIdBuilder = new StringBuilder();
            // The id joins five fields with "_": code 100, supplier 200, type 1, price 99.00 and
            // price type 4 give "100_200_1_99.00_4".
            itemIdBuilder.append(item.getCommodityCode()).append("_").append(item.getSupplierCode()).append("_").append(item.getCommodityType());
            itemIdBuilder.append("_").append(item.getPrice()).append("_").append(item.getPriceTypeCode());
            couponItemIds.add(itemIdBuilder.toString());
        }

        return couponItemIds;
    }

    /**
     * Only the idle state acts, so a fling updates the header and backdrop once, after it settles.
     * The header refresh runs first because it sets currentPosition, which showPoster then reads.
     */
    private void setupScrollListener() {
        posterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (posterItems == null || posterItems.isEmpty()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshCurrentPoster();
                    showPoster(currentPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Skips an empty list, a repeat of the last loaded position and any out-of-range position. The
     * index is recorded before the URL check, so an item with an empty URL is marked as loaded and
     * is not retried until another position is shown.
     */
    private void showPoster(int positon) {
        if (posterItems == null || posterItems.isEmpty()) {
            return;
        }
        if (currentTemplateIndex == positon) {
            return;
        }
        if (positon >= posterItems.size() || positon < 0) {
            return;
        }
        currentTemplateIndex = positon;
        String url = CommonUtil.ensureHttpPrefix(posterItems.get(positon).getTemplateImgUrl());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The click code is the number parsed from the string plus the position; position 2 gives
        // "121001003".
        StatisticsTools.setClickEvent("" + (Integer.parseInt("121001001") + positon));
        // Cancelling the pending runnable means that rapid position changes load only the latest
        // backdrop.
        blurView.removeCallbacks(refreshRunnable);
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // The load is posted, so the activity may already be destroyed when the runnable
                // runs.
                if (isDestroyed()) {
                    return;
                }
                Meteor.with(CreatePosterShareActivity.this).loadImage(url, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        // When the load gives no bitmap, the default image is blurred instead, so
                        // the backdrop always changes.
                        Bitmap bitmap = imageInfo != null && imageInfo.getBitmap() != null ? imageInfo.getBitmap()
                                : BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_img);
                        ImageViewScaleUtil.crossFadeImage(blurView, BlurUtils2.blurBitmap(blurView.getContext(), bitmap, 15));
                    }
                });
            }
        };
        // A delay of 0 still defers the load to a later pass of the main looper, after the current
        // scroll callback returns.
        blurView.postDelayed(refreshRunnable, 0);
    }

    /**
     * With a template URL, the capture is saved through saveBitmapAsJpegOrBarcode keyed by that
     * URL; without one, it goes to the share cache as "posterShare.jpg". A failed capture leaves
     * the list empty, and shareImages reports an empty list as a failure.
     */
    private List<String> buildPosterImageList() {
        List<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(posterItems.get(posterLayoutController.getCurrentPosition()).getTemplateImgUrl())) {
            Bitmap bitmap = captureCurrentPoster();
            if (bitmap != null) {
                String path = ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(bitmap, posterItems.get(posterLayoutController.getCurrentPosition()).getTemplateImgUrl(), true);
                images.add(path);
            }
        } else {
            Bitmap bitmap = captureCurrentPoster();
            if (bitmap != null) {
                images.add(ShareImageUtil.getInstance().saveBitmapToShareCache(bitmap, "posterShare.jpg"));
            }
        }
        return images;
    }

    /**
     * A time containing "-" is taken as already formatted, and both strings are joined as given.
     * Otherwise both must be numeric epoch milliseconds; Long.valueOf throws NumberFormatException
     * for any other text. The values are formatted as yyyy-MM-dd in the default time zone.
     */
    private String formatValidity(String startTime, String endTime) {
        StringBuilder builder = new StringBuilder();
        builder.append("有效期：");
        if (startTime.contains("-")) {
            builder.append(startTime).append("至").append(endTime);
        } else {
            Long startTimeStr = Long.valueOf(startTime);
            Long endTimeStr = Long.valueOf(endTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date startData = new Date(startTimeStr);
            Date endDate = new Date(endTimeStr);
            builder.append(simpleDateFormat.format(startData)).append("至").append(simpleDateFormat.format(endDate));
        }

        return builder.toString();
    }

    /**
     * Renders the item at the controller position into the header and stores that position in
     * currentPosition. It differs from bindPosterItem in relabelling the commission whenever a
     * type-"1" price is present and in counting from the real position. Negative positions are
     * ignored.
     */
    private void refreshCurrentPoster() {
        if (posterLayoutController.getCurrentPosition() < 0 || posterLayoutController.getCurrentPosition() > posterItems.size()) {
            return;
        }
        currentPosition = posterLayoutController.getCurrentPosition();
        PosterShareListBean.PosterShareItemBean selectedItem = posterItems.get(posterLayoutController.getCurrentPosition());
        if (CommonUtil.parseFloatSafe(selectedItem.getCommission()) > 0) {
            commissionView.setVisibility(View.VISIBLE);
            commissionTextView.setVisibility(View.VISIBLE);
        } else {
            commissionView.setVisibility(View.GONE);
            commissionTextView.setVisibility(View.GONE);
        }
        if ("1".equals(selectedItem.getPosterType())) {
            priceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(selectedItem.getPrice())) {
                priceView.setText(CommonUtil.formatYuan(this, selectedItem.getPrice()));
                commissionTextView.setText(context.getString(R.string.poster_share_earn));
            }
            if (!TextUtils.isEmpty(selectedItem.getCommission())) {
                commissionView.setText(CommonUtil.formatYuan(this, selectedItem.getCommission()));
            }
        } else {
            priceView.setVisibility(View.GONE);
            commissionTextView.setText(context.getString(R.string.create_poster_share_commission_title));
            if (!TextUtils.isEmpty(selectedItem.getCommission())) {
                commissionView.setText(PercentUtils.formatPercent(selectedItem.getCommission()) + "%");
            }
        }
        if (!TextUtils.isEmpty(selectedItem.getActivityTitle())) {
            titleView.setText(selectedItem.getActivityTitle());
        }
        if (!TextUtils.isEmpty(selectedItem.getSellingPoint())) {
            sellingPointView.setText(selectedItem.getSellingPoint());
        }
        if (!TextUtils.isEmpty(selectedItem.getSellingPoint()) && !TextUtils.isEmpty(selectedItem.getStartTime()) && !TextUtils.isEmpty(selectedItem.getEndTime())) {
            durationView.setText(formatValidity(selectedItem.getStartTime(), selectedItem.getEndTime()));
        }

        // Positions are 0-based, so position 2 of 5 shows "3/5".
        percentView.setText((posterLayoutController.getCurrentPosition() + 1) + "/" + posterItems.size());
        shareText = selectedItem.getShareText();
    }

    /**
     * Link mode appends a line built from the promote URL to the share text; when there is no
     * share info yet, the clipboard is set to an empty string. Poster mode copies only the share
     * text. onDestroy clears the clipboard later.
     */
    private void copyShareText(boolean isShareLink) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        if (isShareLink) {
            if (shareInfo == null) {
                cm.setText("");
            } else {
                cm.setText(shareText + "\n" + getResources().getString(R.string.share_editecontex, shareInfo.getPromoteUrl()));
            }
        } else {
            cm.setText(shareText);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        switch (task.getId()) {
            case 0:
                applyCouponPrices(task, result);
                break;
            case 1:
                applyCouponDiscount(task, result);
                break;
            case 8722:
                if (result.isSuccess()) {
                    if (!(result.getData() instanceof PosterShareListBean)) {
                        ErrorReporter.report(CreatePosterShareActivity.class, task.getUrl(), "tk_sy_huabao_activitylist_data_space", "首页_小推画报数据获取_无数据");
                    } else {
                        // An empty list shows the no-data state. A non-empty one is copied into a
                        // new ArrayList, so posterItems no longer shares its list object with the
                        // reply bean.
                        if(((PosterShareListBean) result.getData()).getPostershareList().size() !=0){
                            noDataLayout.setVisibility(View.GONE);
                            posterItems = new ArrayList<>(((PosterShareListBean) result.getData()).getPostershareList());
                            showPosterList(posterItems);
                        }else
                        {
                            showNoDataState(true);
                        }

                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.poster_share_failed), Toast.LENGTH_SHORT).show();
                    // A failed request shows the no-network variant, whose refresh button calls
                    // requestPosterList again.
                    showNoDataState(false);
                    ErrorReporter.report(CreatePosterShareActivity.class, task.getUrl(), "tk_sy_huabao_activitylist_fail", "小推画报_小推画报数据获取_失败");
                    return;
                }
                break;
            case 8723:
                if (result.isSuccess()) {
                    if (!(result.getData() instanceof PosterShareListBean)) {
                        ErrorReporter.report(CreatePosterShareActivity.class, task.getUrl(), "tk_sy_huabao_promoteurl_data_space", "_点击分享获取分享链接_无数据");
                        SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    } else {
                        shareInfo = (PosterShareListBean) result.getData();
                        // qrFlag "0" means link mode: the QR is generated from the promote URL,
                        // and the poster is captured and shared straight away. Any other value
                        // loads the spQrCode image, and sharing happens in showQrCode's load
                        // callback.
                        if (TextUtils.equals(shareInfo.getQrFlag(), "0")) {
                            showQrCode(true);
                            copyShareText(true);
                            List<String> posterImages = buildPosterImageList();
                            shareImages(shareInfo.getPromoteUrl(), posterImages, true);
                        } else {
                            promoteQrCodeUrl = shareInfo.getSpQrCode();
                            if (TextUtils.isEmpty(promoteQrCodeUrl)) {
                                SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                                return;
                            }
                            showQrCode(false);
                            copyShareText(true);
                        }

                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.poster_share_failed), Toast.LENGTH_SHORT).show();
                    ErrorReporter.report(CreatePosterShareActivity.class, task.getUrl(), "tk_sy_huabao_promoteurl_fail", "_点击分享获取分享链接_失败");
                }
                break;
            case 8852:
                if (result.isSuccess()) {
                    // Needs a CreatePosterSunCodeBean with a non-empty spQRCode. The QR is then
                    // loaded in poster mode, and only the plain share text is copied.
                    if (result.getData() == null || !(result.getData() instanceof CreatePosterSunCodeBean)) {
                        return;
                    }
                    CreatePosterSunCodeBean create = (CreatePosterSunCodeBean) result.getData();
                    if (create == null) return;
                    promoteQrCodeUrl = create.getSpQRCode();
                    if (TextUtils.isEmpty(promoteQrCodeUrl)) {
                        Toast.makeText(context, context.getString(R.string.poster_share_failed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showQrCode(false);
                    copyShareText(false);
                } else {
                    Toast.makeText(context, context.getString(R.string.poster_share_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each coupon entry updates only the first poster item whose commodity and supplier codes both
     * match. The break after that match applies even when the price condition fails. The header is
     * refreshed only if some price changed.
     */
    private void applyCouponPrices(SuningJsonTask task, SuningNetResult result) {
        boolean needRefresh = false;
        if (result.isSuccess() && posterItems != null && !CollectionUtils.isEmpty(posterItems)) {
            HomeCouponInfoBean homeCouponInfoBean = (HomeCouponInfoBean) result.getData();
            if (homeCouponInfoBean == null) {
                return;
            }
            ArrayList<HomeCouponItemInfoBean> items = homeCouponInfoBean.getCouponInfoBeen();
            if (CollectionUtils.isEmpty(items)) {
                return;
            }
            for (HomeCouponItemInfoBean homeCouponItemInfoBean : items) {
                for (PosterShareListBean.PosterShareItemBean item : posterItems) {
                    if (item.getCommodityCode().equals(homeCouponItemInfoBean.getCommodityCode()) && item.getSupplierCode().equals(homeCouponItemInfoBean.getSupplierCode())) {
                        if (TextUtils.equals(homeCouponItemInfoBean.getCouponShowType(), "1")
                                && !TextUtils.isEmpty(item.getPrice()) && !TextUtils.isEmpty(homeCouponItemInfoBean.getCouponText())
                                && CommonUtil.parseFloatSafe(item.getPrice()) > CommonUtil.parseFloatSafe(homeCouponItemInfoBean.getCouponText())) {
                            // Here the coupon amount is subtracted from the price. The guard above
                            // makes sure the price is strictly greater, so the result stays
                            // positive. Rate is a percent, scaled by 0.01: 99.00 - 10 = 89.00, and
                            // 89.00 * 5 * 0.01 = 4.4500 truncated to 4.45. The price is changed in
                            // place, so every run of this subtracts again.
                            BigDecimal price = new BigDecimal(item.getPrice());
                            price = price.subtract(new BigDecimal(homeCouponItemInfoBean.getCouponText()));
                            item.setPrice(String.valueOf(price));
                            if (!TextUtils.isEmpty(item.getRate())) {
                                item.setCommission(String.valueOf(price.multiply(new BigDecimal(item.getRate())).multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.DOWN)));
                            }
                            needRefresh = true;
                        }
                        break;
                    }

                }
            }
            if (needRefresh) {
                refreshCurrentPoster();
            }
        }
    }

    /**
     * Uses afterCouponPrice directly as the new price, so a repeated reply gives the same value.
     * Show type "1" or "2" and a price above 0 are required. There is no break, so every matching
     * item is updated. With after-price 59.90 and rate 8, the commission is 59.90*8*0.01=4.7920,
     * truncated to 4.79.
     */
    private void applyCouponDiscount(SuningJsonTask task, SuningNetResult result) {
        boolean needRefresh = false;
        if (result.isSuccess() && posterItems != null && !CollectionUtils.isEmpty(posterItems)) {
            if (!(result.getData() instanceof CouponDetailBundle)) {
                return;
            }
            CouponDetailBundle couponDetailBundle = (CouponDetailBundle) result.getData();
            if (couponDetailBundle == null) {
                return;
            }
            List<CouponDetail> items = couponDetailBundle.getCouponDetails();
            if (CollectionUtils.isEmpty(items)) {
                return;
            }
            for (CouponDetail item : items) {
                for (PosterShareListBean.PosterShareItemBean posterCoupon : posterItems) {
                    if (TextUtils.equals(posterCoupon.getCommodityCode(), item.getCommodityCode()) && TextUtils.equals(posterCoupon.getSupplierCode(), item.getSupplierCode())) {
                        if (item.getCouponDetail() != null) {
                            if (!TextUtils.isEmpty(item.getCouponDetail().getCouponShowType())) {
                                if ((TextUtils.equals(item.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(item.getCouponDetail().getCouponShowType(), "2"))
                                        && !TextUtils.isEmpty(item.getCouponDetail().getAfterCouponPrice()) && CommonUtil.parseFloatSafe(item.getCouponDetail().getAfterCouponPrice()) > 0) {
                                    posterCoupon.setPrice(String.valueOf(item.getCouponDetail().getAfterCouponPrice()));
                                    if (!TextUtils.isEmpty(posterCoupon.getRate())) {
                                        posterCoupon.setCommission(String.valueOf(new BigDecimal(item.getCouponDetail().getAfterCouponPrice())
                                                .multiply(new BigDecimal(posterCoupon.getRate()))
                                                .multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.DOWN)));
                                    }
                                    needRefresh = true;
                                }
                            }
                        }
                    }
                }
            }
            if (needRefresh) {
                refreshCurrentPoster();
            }
        }
    }

    /**
     * Checks the flags in a fixed order and handles the first one that is set. When the URL or the
     * image list is empty, it shows the failure toast and returns before the flag is cleared and
     * before the popup is dismissed. The group branch shares a fresh capture rather than the saved
     * file.
     */
    private void shareImages(String url, List<String> images, boolean isShareLink) {
        if (shareToWeixin) {
            if (TextUtils.isEmpty(url) || images.isEmpty()) {
                SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                return;
            }

            ShareUtils.shareImagesToWeixin(this, images);
            shareToWeixin = false;
        } else if (shareToWeixinGroup) {
            if (TextUtils.isEmpty(url) || images.isEmpty()) {
                SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                return;
            }
            Bitmap bitmap = captureCurrentPoster();
            if (bitmap != null) {
                ShareUtils.shareBitmapToWeixinTimeline(this, bitmap);
            } else {
                SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
            }
            shareToWeixinGroup = false;
        } else if (shareToQq) {
            if (TextUtils.isEmpty(url) || images.isEmpty()) {
                SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                return;
            }
            ShareUtils.shareImagesToQQ(this, images);
            shareToQq = false;
        } else if (shareToWeibo) {
            if (TextUtils.isEmpty(url) || images.isEmpty()) {
                SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                return;
            }
            if (isShareLink) {
                // This path runs only after an 8723 reply, which has just set shareInfo.
                ShareUtils.shareImagesToWeibo(this, shareText + "\n" + getResources().getString(R.string.share_editecontex, shareInfo.getPromoteUrl()), images);
            } else {
                ShareUtils.shareImagesToWeibo(this, shareText, images);
            }
            shareToWeibo = false;
        } else if (saveImage) {
            // The save flag is cleared in saveImageToStorage, and only after a successful save.
            checkSavePermission();
        }
        sharePopupWindow.dismiss();
    }

    /**
     * Request code 200 is matched in onRequestPermissionsResult, which performs the save once
     * permission is granted.
     */
    private void checkSavePermission(){
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},200);
        } else {
            saveImageToStorage();
        }
    }

    /**
     * Saves the current capture as a PNG keyed by the template URL, then broadcasts a
     * media-scanner request for the file's Uri. A null capture shows the failure toast and keeps
     * saveImage set.
     */
    private void saveImageToStorage() {
        Bitmap bitmap = captureCurrentPoster();
        if(bitmap == null){
            SuningToast.showMessage(context, context.getResources().getString(R.string.save_fail));
            return;
        }
        String filePath = ShareImageUtil.getInstance().saveBitmapAsPng(bitmap, posterItems.get(posterLayoutController.getCurrentPosition()).getTemplateImgUrl(), true, false);
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri =Uri.fromFile(new File(filePath));
        intent.setData(uri);
        sendBroadcast(intent);
        SuningToast.showMessage(context, context.getResources().getString(R.string.save_success));
        saveImage = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImageToStorage();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    displayAlertMessag(getString(R.string.permission_no_save_to_setting),
                            getString(R.string.to_setting), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PermissionSettingUtils.openPermissionSettings(context);
                                }
                            });
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.save_fail));
                }
            }
        }
    }

    /**
     * Does nothing when the preview switch is "0", and sends the user to log in when there is no
     * customer number or the user is not logged in. Type "1" opens the item page through
     * CommodityHelper, with the item fields placed in the builder as shown; the presence of a pg
     * id chooses between the two open methods.
     */
    public void onPosterItemClick(PosterShareListBean.PosterShareItemBean item) {
        if (previewSwitchValue.equals("0")) {
            return;
        }
        if (TextUtils.isEmpty(getUserService().getCustNum()) || !SuningApplication.initServices().getUserService().isLogin()) {
            gotoLogin();
            return;
        }

        if ("1".equals(item.getPosterType())) {
            CouponInfo couponInfo = new CouponInfo.CouponInfoBuilder()
                    .withCouponId(item.getCommodityCode())
                    .withSubtitle(item.getSupplierCode())
                    .withChannel(item.getPriceTypeCode())
                    .withStoreName(item.getProActivityId())
                    .withCurrency(item.getPgActiveId())
                    .build();
            if (TextUtils.isEmpty(item.getPgActiveId())) {
                CommodityHelper.openCommodityWithGuide(this, 0, couponInfo, false);
            } else {
                CommodityHelper.openPgCommodityWithGuide(this, 0, couponInfo, false);
            }

        } else {
            // Other types ask the factory's fetcher for a path asynchronously, and the callback
            // opens that path in a web view.
            PosterDetailFactory.create(item).fetchPoster(item, getUserService().getCustNum(), new PosterCallback() {
                @Override
                public void onUrlReceived(String miniPath) {
                    if("1".equals(item.getPosterType())){
                        ShareUtils.openMiniProgram(context, "YOUR_MINI_PROGRAM_ID", miniPath);
                        return;
                    }
                    new ActivityNavigator(context).goToWebViewWithBackground(miniPath);
                }
            });
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment_back:
                StatisticsUtil.trackClickWithShop("REbK", "caozuo", "fanhui", "", "");
                finish();
                break;
            case R.id.ll_to_popularize:
                if (!SuningApplication.initServices().getUserService().isLogin()) {
                    new ActivityNavigator(context).goToLogin();
                    break;
                }
                if (posterItems == null || posterItems.isEmpty()) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                PosterShareListBean.PosterShareItemBean item = posterItems.get(posterLayoutController.getCurrentPosition());
                if (TextUtils.equals(item.getPosterType(), "1")) {
                    StatisticsUtil.trackShopPrdTkClick("REbK", "" + (posterLayoutController.getCurrentPosition() + 1),
                            "fx", item.getSupplierCode(), item.getCommodityCode(), item.getProActivityId());
                } else if (TextUtils.equals(item.getPosterType(), "2")) {
                    StatisticsUtil.trackShopPrdTkClick("REbK", "" + (posterLayoutController.getCurrentPosition() + 1),
                            "fx", "", "", item.getProActivityId());
                }
                sharePopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 0.5f;
                activity.getWindow().setAttributes(lp);
                break;

            case R.id.tv_network_error_refresh:
                requestPosterList();
                break;
            case R.id.detail_layout:
                if (posterItems == null || posterItems.isEmpty()) break;
                onPosterItemClick(posterItems.get(posterLayoutController.getCurrentPosition()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (posterBitmap != null && !posterBitmap.isRecycled()) {
            posterBitmap.recycle();
            posterBitmap = null;
        }
        ClipboardHelper clipboardHelper = new ClipboardHelper(this);
        clipboardHelper.clearClipboard();
    }

    @Override
    public void setOnItemClick(View v) {
        String posterType = "";
        String activityId = "";
        String cpeActiveId = "";
        PosterShareListBean.PosterShareItemBean posterInfo = posterItems.get(posterLayoutController.getCurrentPosition());
        if (posterInfo != null) {
            posterType = posterInfo.getPosterType();
            activityId = posterInfo.getProActivityId();
            cpeActiveId = posterInfo.getPgActiveId();
        }

        if (!TextUtils.isEmpty(posterType)) {
            if (TextUtils.equals(posterType, "1")) {
                String commodityCode = posterInfo.getCommodityCode();
                String supdierCode = posterInfo.getSupplierCode();
                requestShareLink(commodityCode, supdierCode, activityId, cpeActiveId);
            } else if (TextUtils.equals(posterType, "2") && !TextUtils.isEmpty(posterInfo.getActivityUrl())) {
                requestPromoteUrl(getUserService().getCustNum(), "1", "111", posterInfo.getActivityUrl(), activityId);
            }
        }

        switch (v.getId()) {
            case R.id.microshop_share_weixin:
                if (posterInfo == null) {
                    return;
                }
                shareToWeixin = true;
                if(!TextUtils.isEmpty(activityId)){
                    // Share-log codes by target: "1" for the weixin item, "2" for the group, "0"
                    // for qq and "4" for weibo; a log is sent only when an activity id exists.
                    reportShare("1",activityId);
                }
                break;
            case R.id.microshop_share_weixin_group:
                if (posterInfo == null) {
                    return;
                }
                shareToWeixinGroup = true;
                if(!TextUtils.isEmpty(activityId)){
                    reportShare("2",activityId);
                }
                break;
            case R.id.microshop_share_qq:
                if (posterInfo == null) {
                    return;
                }
                shareToQq = true;
                if(!TextUtils.isEmpty(activityId)){
                    reportShare("0",activityId);
                }
                break;
            case R.id.microshop_share_weibo:
                if (posterInfo == null) {
                    return;
                }
                shareToWeibo = true;
                if(!TextUtils.isEmpty(activityId)){
                    reportShare("4",activityId);
                }
                break;
            case R.id.microshop_save_img:
                // Save goes through the same share request above, so saving happens only when that
                // reply reaches shareImages.
                saveImage = true;
                break;
            default:
                break;
        }
    }

    /**
     * Both states show the outer layout: true shows the no-data view, and false shows the
     * no-network view with its refresh button.
     */
    public void showNoDataState(boolean isNoData) {
        if (isNoData) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        }
    }
}
