/*
 * Builds and binds the header cell of a product detail page inside a floor-based RecyclerView
 * list. The cell holds a swipeable banner with an optional video and up to four pictures, the name
 * and selling point with a two-line fold toggle, and the price, commission and sales figures.
 * bindViewHolder first calls bindViews, which finds the views, sets up the banner and schedules
 * the fold checks. It then takes a presale path (showPresale, which also starts a deposit
 * countdown) or a normal path (showNormalPrice, which applies flash-sale overrides). Those paths
 * then send a coupon request, chosen by the new_coupon_switch preference, whose callbacks redraw
 * prices and report through CommodityEventNotify; bindViews must run before any method that
 * touches the view fields.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.ActivityCommodity;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.request.TuikeParticularCouponTask;
import com.mivaro.mobile.snsoda.custom.span.CenterAlignImageSpan;
import com.mivaro.mobile.snsoda.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.popularize.CommodityActivityNew;
import com.mivaro.mobile.snsoda.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.snsoda.popularize.bean.ImageItem;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.share.GroupSaleCountTask;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.popularize.widget.EasyBuyBannerIndicatorView;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import com.mivaro.snlive.login_core.prefs.SwitchPrefs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 商详头部
 */
public class FloorCommodityHead extends BaseFloorCell<ProductDetailBean> implements View.OnClickListener {

    /**
     * Patch hook passed to every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns the proxied result at once and none of its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageLoader imageLoader4;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * 主图list
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    /**
     * Flash-sale window in epoch milliseconds from the constructor; applyFlashSalePrice shows the
     * window only when both ends are non-zero.
     */
    private long limitStartTime;
    private long limitEndTime;
    /**
     * Flash-sale strings that applyFlashSalePrice writes into data and the price lines, but only
     * when flashIndex is not -1.
     */
    private String flashPrice;
    private String flashCommission;
    private String flashSnPrice;

    /**
     * banner
     */
    public RecyclerView bannerRecyclerView;
    /**
     * 右下角的banner个数指示器
     */
    public EasyBuyBannerIndicatorView bannerIndicatorView;
    /**
     * banner
     */
    public VideoImageBannerAdapter bannerAdapter;
    /**
     * bannerLayoutManager
     */
    public CustomLinearLayoutManager bannerLayoutManager;

    /**
     * 领赚 banner
     */
    public View activityLayout;
    /**
     * 下方饼
     */
    public ImageView activityImage;

    /**
     * 标题
     */
    private TextView nameText;
    /**
     * 预计赚
     */
    private TextView commissionText;
    /**
     * 折后收
     */
    private TextView afterPriceLabel;

    /**
     * 秒杀后价格
     */
    private TextView afterPriceText;
    /**
     * 现价
     */
    private TextView nowPriceText;

    /**
     * 限时选购
     */
    private RelativeLayout limitSaleLayout;
    /**
     * Limit-sale time range text, filled by showNormalPrice for price type 6 and overwritten by
     * applyFlashSalePrice with the flash window.
     */
    private TextView limitSalesTimeText;
    /**
     * Selling point line; it gets the same two-line fold and toggle as the name.
     */
    private TextView salesPointText;
    /**
     * Sales line; it shows monthly sales, the presale booking count, or the flash-sale count
     * loaded by loadSaleCount, whichever wrote last.
     */
    private TextView salesValueText;

    /**
     * Fold toggles beside the name and selling point; onClick flips their selected state to switch
     * between the full and the folded text.
     */
    private ImageView nameStyleIcon;
    private ImageView sortStyleIcon;

    /**
     * Baselines read in bindViews and restored onto the toggle icons when the text folds back to
     * two lines.
     */
    private int nameBaseline;
    private int sortBaseline;

    /**
     * Full and folded texts that onClick swaps between; each folded text is built only in a posted
     * runnable, and only when the text is too long, so it stays null otherwise.
     */
    private SpannableString fullNameSpannable;
    private SpannableString truncatedNameSpannable;
    private SpannableString fullSellingPointSpannable;
    private SpannableString truncatedSellingPointSpannable;

    /**
     * newCouponLayout is hidden by the new coupon callback when the after-coupon price is missing,
     * not positive, or has no display text.
     */
    private LinearLayout couponLayout;
    private LinearLayout newCouponLayout;
    private TextView tabCouponPriceText;

    /**
     * Bonus rules line; the new coupon callback hides it when the first coupon detail has no bonus
     * rule description.
     */
    private TextView activityText;

    /**
     * Deposit countdown started by showPresale; each call cancels the previous timer, and destroy
     * cancels it and clears the field.
     */
    public CountDownTimer countDownTimer = null;

    /**
     * Two-digit day, hour, minute and second fields written by the deposit countdown on each tick.
     */
    private TextView dayText;
    private TextView hourText;
    private TextView minutesText;
    private TextView secondText;
    private LinearLayout countTimeLayout;

    /**
     * Owner callbacks for pictures and coupons; may be null, so every call site checks it first.
     */
    private CommodityEventNotify eventNotify;

    /**
     * When true, commission is computed locally from price and rate, and both coupon requests
     * return before building any task, so no coupon lines are drawn and no coupon callbacks fire.
     */
    private boolean showSpecial;

    /**
     * Callbacks from this header to the page that owns it, fired from updateBanner and the coupon
     * request callbacks.
     */
    public interface CommodityEventNotify {

        /**
         * Called with the first coupon detail from the new coupon request, after the price lines
         * have been redrawn.
         */
        void onCouponLoaded(CouponDetail detail);

        /**
         * Called at the end of each updateBanner with the picUrls field itself, the same instance
         * that getPicList and getPicUrls return.
         */
        void onPicUrlsChanged(ArrayList<String> picUrls);

        /**
         * Called with the first coupon item from the old coupon list request, whether or not its
         * price was drawn.
         */
        void onCouponItemSelected(HomeCouponItemInfoBean couponItemInfoBean);

        /**
         * Called from the new coupon callback when the first detail is null or has neither a
         * coupon detail nor bonus rules, and also right after each onCouponLoaded.
         */
        void onCouponEmpty();
    }

    /**
     * Text indicator such as 2/4 over the banner; updateBanner hides it when there is a video, and
     * the snap helper hides it on the video page.
     */
    private TextView videoIndicatorText;

    /**
     * True when the product has a video URL; the video is then item 0 of the banner, so picture k
     * sits at adapter position k instead of k - 1.
     */
    private boolean hasVideo;

    // 是否秒杀商品 -1不是秒杀商品
    private int flashIndex = -1;

    /**
     * Floor type from the constructor; getViewType multiplies it by 1000.
     */
    private int floorType;

    /**
     * Only stores references and flash-sale values; no view exists yet, and all of them are found
     * in bindViews. A flashIndex of -1 marks a product that is not a flash sale.
     */
    public FloorCommodityHead(
            FloorAdapter<BaseFloorCell> floorAdapter, SuningActivity activity, ImageLoader imageLoader3, ProductDetailBean product,
            AdapterView.OnItemClickListener gridItemClickListener, int type, int flashIndex, long limitStartTime, long limitEndTime,
            String flashPrice, String flashSnPrice, String flashCommission, CommodityEventNotify eventNotify, boolean showSpecial) {
        super(product);
        this.floorAdapter = floorAdapter;
        this.activity = activity;
        this.imageLoader4 = imageLoader3;
        this.floorType = type;
        this.itemClickListener = gridItemClickListener;
        this.flashIndex = flashIndex;
        this.limitStartTime = limitStartTime;
        this.limitEndTime = limitEndTime;
        this.flashPrice = flashPrice;
        this.flashSnPrice = flashSnPrice;
        this.flashCommission = flashCommission;
        this.eventNotify = eventNotify;
        this.showSpecial = showSpecial;
    }

    @Override
    public int getViewType() {
        // Example: floor type 3 gives view type 3000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int type) {

        // Inflates commodity_floor_head without attaching it to the parent; the child views are
        // looked up later, in bindViews, on every bind.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(type)}, this, changeQuickRedirect, false, 21900, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }

        FloorViewHolder headHolder = new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_floor_head, parent, false));

        return headHolder;
    }

    /**
     * Runs on every bind and rebuilds the views, spans, banner adapter and countdown each time, so
     * a rebind can send a fresh coupon request.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21901, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Without product data nothing is bound, and views from an earlier bind keep their
        // content.
        if (data == null) {
            return;
        }
        // Must run first, because every price method below writes into the view fields that
        // bindViews assigns.
        bindViews(holder);

        // Book commodity values 1, 2 and 3 take the presale path; any other value takes the normal
        // price display.
        if (data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 2 || data.getIsBookCommodity() == 3) {
            // 预售
            if (!TextUtils.isEmpty(data.getBookOriginalPrice()) && data.getSaleStatus() == 0) {
                // A presale gets its countdown and presale pricing only when it has an original
                // presale price and sale status 0; otherwise it falls into the no-sale state.
                countTimeLayout.setVisibility(View.VISIBLE);
                showPresale();
            } else {
                // No-sale state: the large price slot shows the no-sale string in dark 18sp text,
                // the other figures are cleared or hidden, and a price failure is reported to
                // ErrorReporter with the promotion endpoint path.
                afterPriceLabel.setVisibility(View.GONE);

                afterPriceText.setVisibility(View.VISIBLE);
                afterPriceText.setTextColor(activity.getResources().getColor(R.color.color_222222));
                afterPriceText.setTextSize(18);
                afterPriceText.setText(activity.getString(R.string.no_sale));
                nowPriceText.setText("");
                salesValueText.setText("");
                commissionText.setVisibility(View.INVISIBLE);
                ErrorReporter.report(activity.getClass(), UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tuike-detail-1002", "详情页-价格获取失败");
            }
        } else {
            showNormalPrice();
        }
    }

    /**
     * Finds all views of the holder and installs a new banner adapter, layout manager and snap
     * helper. It schedules the fold checks for the name and selling point, then fills the reward
     * banner and the picture banner. Because it runs on each bind, these objects are replaced
     * every time.
     */
    private void bindViews(FloorViewHolder holder) {

        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 21902, new Class[]{FloorViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }

        bannerRecyclerView = (RecyclerView) holder.findView(R.id.banner_video_and_image_recyclerview);
        bannerIndicatorView = (EasyBuyBannerIndicatorView) holder.findView(R.id.video_and_image_indicator_view);
        videoIndicatorText = (TextView) holder.findView(R.id.video_image_tv_indicator);
        activityImage = (ImageView) holder.findView(R.id.new_layout_commodity_activity);
        bannerAdapter = new VideoImageBannerAdapter(activity);
        bannerLayoutManager = new CustomLinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        bannerRecyclerView.setLayoutManager(bannerLayoutManager);

        bannerRecyclerView.setAdapter(bannerAdapter);

        // hasVideo is set here, before updateBanner, which needs it; the snap helper,
        // applyFlashSalePrice and the scroll listener read it too.
        if (!TextUtils.isEmpty(data.getVideoUrl())) {
            hasVideo = true;
        } else {
            hasVideo = false;
        }

        // Snaps one page per fling; after the base class picks the target page, the override
        // updates the n/m text and the dot indicator.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {
            @SuppressLint("SetTextI18n")
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager,
                                              int velocityX, int velocityY) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{layoutManager, new Integer(velocityX), new Integer(velocityY)}, this, changeQuickRedirect, false, 21919, new Class[]{RecyclerView.LayoutManager.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // The base PagerSnapHelper chooses the page from the fling velocity; this override
                // returns its choice unchanged and only updates the indicators.
                int targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // 切换bannerIndicatorView的位置

                if (data != null && CollectionUtils.isNotEmpty(picUrls)) {
                    // With a video, position 0 is the video and shows no count; picture k sits at
                    // position k, so target 2 with four pictures shows 2/4.
                    if (hasVideo) {
                        if (targetPosition == 0) {
                            videoIndicatorText.setVisibility(View.INVISIBLE);
                        } else {
                            videoIndicatorText.setVisibility(View.VISIBLE);
                            // Math.min keeps the count from passing the picture total, even when
                            // the target lies past the last picture.
                            int position = Math.min(targetPosition, picUrls.size());
                            videoIndicatorText.setText(position + "/" + picUrls.size());
                        }
                    } else {
                        // Without a video, position 0 is the first picture, so one is added:
                        // target 3 with four pictures shows 4/4.
                        int position = Math.min(targetPosition + 1, picUrls.size());
                        videoIndicatorText.setText(position + "/" + picUrls.size());
                        videoIndicatorText.setVisibility(View.VISIBLE);
                    }
                }

                // The dots are moved only when the indicator has children, and updateBanner
                // creates them only in the video case.
                if (bannerIndicatorView.getChildCount() != 0 && hasVideo) {
                    bannerIndicatorView.setCurrentIndicator(targetPosition);
                }
                return targetPosition;
            }
        };

        // Clears any fling listener already on this RecyclerView; SnapHelper.attachToRecyclerView
        // throws IllegalStateException when one is set, which a rebind would otherwise trigger.
        bannerRecyclerView.setOnFlingListener(null);

        pagerSnapHelper.attachToRecyclerView(bannerRecyclerView);

        /**
         * 播放视频 如果这个launch里面的item滚动下去了，暂停视频播放
         */
        bannerRecyclerView.addOnScrollListener(scrollListener);
        nameText = (TextView) holder.findView(R.id.tv_name);
        salesPointText = (TextView) holder.findView(R.id.tv_sales_point);
        salesValueText = (TextView) holder.findView(R.id.tv_sales_value);
        commissionText = (TextView) holder.findView(R.id.tv_commision_value);
        afterPriceLabel = (TextView) holder.findView(R.id.tv_after_price);
        afterPriceText = (TextView) holder.findView(R.id.tv_after_price_value);
        nowPriceText = (TextView) holder.findView(R.id.tv_now_price_value);
        limitSaleLayout = (RelativeLayout) holder.findView(R.id.layout_commodity_limitsale);
        limitSalesTimeText = (TextView) holder.findView(R.id.tv_limit_sales_time);
        nameStyleIcon = (ImageView) holder.findView(R.id.iv_change_name_style);
        sortStyleIcon = (ImageView) holder.findView(R.id.iv_change_sort_style);
        couponLayout = (LinearLayout) holder.findView(R.id.coupon_lay);
        newCouponLayout = (LinearLayout) holder.findView(R.id.new_coupon_lay);

        tabCouponPriceText = (TextView) holder.findView(R.id.tv_tab_coupon_price);

        activityText = (TextView) holder.findView(R.id.activity_tv);
        nameStyleIcon.setOnClickListener(this);
        sortStyleIcon.setOnClickListener(this);


        dayText = holder.findTextView(R.id.tv_day);
        hourText = holder.findTextView(R.id.tv_hour);
        minutesText = holder.findTextView(R.id.tv_minutes);
        secondText = holder.findTextView(R.id.tv_second);


        activityLayout = holder.findView(R.id.layout_commodity_activity);

        countTimeLayout = (LinearLayout) holder.findView(R.id.count_time_layout);

        // The full name for the fold toggle is built with createCommodityTags, while the text
        // shown below uses createCommodityBigTags; the posted runnable slices the full one using
        // the line offsets of the shown layout.
        fullNameSpannable = new SpannableString(PriceSpanUtils.createCommodityTags(activity, data, false, true, showSpecial));
        nameBaseline = nameText.getBaseline();

        // Posted so it runs after the pending layout pass, when getWidth and getLayout reflect the
        // text set a few lines below.
        nameText.post(new Runnable() {
            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21920, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Folds only when the measured text needs more than two lines; otherwise it hides
                // the toggle, and truncatedNameSpannable stays as it was.
                if (isTextTruncated(nameText)) {
                    Layout layout = nameText.getLayout();

                    // Copies the characters of the first two laid-out lines from the full text.
                    StringBuilder foldedNameBuilder = new StringBuilder();

                    for (int i = 0; i < 2; i++) {
                        foldedNameBuilder.append(fullNameSpannable.subSequence(layout.getLineStart(i), layout.getLineEnd(i)));
                    }

                    // Drops the last three characters to make room for the ellipsis: 40 characters
                    // over two lines become 37 plus "...", 40 in all. Text of three characters or
                    // fewer keeps its full length and grows by three.
                    int postfixLength = 3;
                    int foldedNameLength = foldedNameBuilder.length() > postfixLength ? foldedNameBuilder.length() - postfixLength : foldedNameBuilder.length();
                    truncatedNameSpannable = new SpannableString(foldedNameBuilder.subSequence(0, foldedNameLength) + "...");
                    int end = truncatedNameSpannable.length();
                    // Copies the tag spans that overlap the kept range onto the folded text; a
                    // span that crosses the new end is cut at that end, so it stays inside the
                    // shorter string.
                    ReplacementSpan[] spans = fullNameSpannable.getSpans(0, end, ReplacementSpan.class);
                    for (ReplacementSpan span : spans) {
                        int spanEnd = fullNameSpannable.getSpanEnd(span);
                        truncatedNameSpannable.setSpan(span, fullNameSpannable.getSpanStart(span), end <= spanEnd ? end : spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    //设置标题内容
                    nameText.setText(truncatedNameSpannable);
                    nameStyleIcon.setVisibility(View.VISIBLE);
                } else {
                    nameStyleIcon.setVisibility(View.GONE);
                }
            }
        });

        // Shown at once; the posted runnable may later replace it with the folded version.
        nameText.setText(PriceSpanUtils.createCommodityBigTags(activity, data, false, true, showSpecial));


        // fullSellingPointSpannable is rebuilt only when there is a selling point; an empty one
        // hides the line.
        if (!TextUtils.isEmpty(data.getSellingPoint())) {
            salesPointText.setVisibility(View.VISIBLE);
            salesPointText.setText(data.getSellingPoint());
            fullSellingPointSpannable = new SpannableString(data.getSellingPoint());
        } else {
            salesPointText.setVisibility(View.GONE);
        }

        // Read in the same bind pass as nameBaseline and restored by onClick when the selling
        // point folds back.
        sortBaseline = salesPointText.getBaseline();

        salesPointText.post(new Runnable() {
            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21921, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Same fold as the name, applied to the selling point and its own toggle.
                if (isTextTruncated(salesPointText)) {
                    Layout layout = salesPointText.getLayout();

                    StringBuilder foldedNameBuilder = new StringBuilder();

                    for (int i = 0; i < 2; i++) {
                        foldedNameBuilder.append(fullSellingPointSpannable.subSequence(layout.getLineStart(i), layout.getLineEnd(i)));
                    }

                    int postfixLength = 3;
                    int foldedNameLength = foldedNameBuilder.length() > postfixLength ? foldedNameBuilder.length() - postfixLength : foldedNameBuilder.length();
                    truncatedSellingPointSpannable = new SpannableString(foldedNameBuilder.subSequence(0, foldedNameLength) + "...");
                    int end = truncatedSellingPointSpannable.length();
                    ReplacementSpan[] spans = fullSellingPointSpannable.getSpans(0, end, ReplacementSpan.class);
                    for (ReplacementSpan span : spans) {
                        int spanEnd = fullSellingPointSpannable.getSpanEnd(span);
                        truncatedSellingPointSpannable.setSpan(span, fullSellingPointSpannable.getSpanStart(span), end <= spanEnd ? end : spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    //设置卖点内容
                    salesPointText.setText(truncatedSellingPointSpannable);
                    sortStyleIcon.setVisibility(View.VISIBLE);
                } else {
                    sortStyleIcon.setVisibility(View.GONE);
                }
            }
        });

        // Both run after all views above are found; updateBanner also relies on the hasVideo value
        // set earlier in this method.
        updateRewardBanner();
        updateBanner();
    }

    /**
     * 更新领赚banner
     */
    private void updateRewardBanner() {

        // Reward flag "1" shows the reward layout and loads the horizontal picture when present;
        // any other value, null included, hides the layout.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21903, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (TextUtils.equals(data.getRewardFlag(), "1")) {
            // 开启领赚
            if (!TextUtils.isEmpty(data.getHorizontalPicture())) {
                Meteor.with(activity).loadImage(data.getHorizontalPicture(), activityImage);
            }
            activityLayout.setVisibility(View.VISIBLE);
        } else {
            activityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Renders a presale with a badge before the name, the booking count, deposit or presale
     * pricing, and a countdown to the deposit end. Book types 1 and 3 show after-deposit pricing
     * with estimated earnings and send a coupon request. Book type 2, the only other value that
     * reaches here, shows the presale price, a commission percentage and the deposit saving, with
     * no coupon request.
     */
    private void showPresale() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21904, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String depositText = "预售";
        String sSpace = activity.getResources().getString(R.string.act_search_empty_space);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(depositText).append(sSpace);
        CenterAlignImageSpan centerSpan = new CenterAlignImageSpan(activity, R.mipmap.big_tk_presale);
        // The badge image span covers the badge word, characters 0 up to its length, so the image
        // is drawn in place of those characters.
        stringBuilder.setSpan(centerSpan, 0, depositText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(data.getCommodityName())) {
            stringBuilder.append(PriceSpanUtils.createCommodityBigTags(activity, data, false, true, showSpecial));
        }

        nameText.setText(stringBuilder);
        // 全部的文字
        fullNameSpannable = new SpannableString(stringBuilder);

        if (data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) {
            // 券后 预估赚赚
            salesValueText.setText(String.format(activity.getString(R.string.tk_book_num),
                    CommonUtil.formatSalesCount(data.getBookAmount() + "", activity)));

            // With a deposit saving, the hand price is the presale price minus the saving, for
            // example 199 minus 20 gives 179, and earnings are the rebate rate times that hand
            // price.
            if (!TextUtils.isEmpty(data.getBookSaveAmount())) {
                // 有定金
                afterPriceLabel.setText(activity.getString(R.string.tk_book_hand_price));
                String handlePrice = DecimalUtils.subtractAmounts(data.getBookOriginalPrice(), data.getBookSaveAmount());
                afterPriceText.setText(PriceSpanUtils.createAmountPrice(activity, handlePrice, R.dimen.android_public_text_size_16sp));
                nowPriceText.setText(String.format(activity.getString(R.string.tk_book_sale_price),
                        PriceSpanUtils.createAmountPrice(activity, data.getBookOriginalPrice(), R.dimen.android_public_text_size_16sp)));
                // 预估赚
                String earnPrice = DecimalUtils.multiplySafely(data.getRebateCommissionRate(), handlePrice);
                // 券后收入：
                commissionText.setText(String.format(activity.getString(R.string.tk_book_earn),
                        PriceSpanUtils.createAmountPrice(activity, earnPrice, R.dimen.android_public_text_size_16sp)));
                // A zero earning hides the commission line but keeps its space; only the two exact
                // zero strings are matched.
                if (TextUtils.equals("0.00", earnPrice) || TextUtils.equals("0.0", earnPrice)) {
                    commissionText.setVisibility(View.INVISIBLE);
                }
            } else {
                // 没有定金
                afterPriceLabel.setText(activity.getString(R.string.tk_book_sale));
                afterPriceText.setText(PriceSpanUtils.createAmountPrice(activity, data.getBookOriginalPrice(), R.dimen.android_public_text_size_16sp));
                String earnPrice = DecimalUtils.multiplySafely(data.getRebateCommissionRate(), data.getBookOriginalPrice());
                commissionText.setText(PriceSpanUtils.createEstimatedEarnPrice(activity, earnPrice, R.dimen.android_public_textsize_16sp, R.dimen.android_public_textsize_14sp));
                if (TextUtils.equals("0.00", earnPrice) || TextUtils.equals("0.0", earnPrice)) {
                    commissionText.setVisibility(View.INVISIBLE);
                }
            }

            CommonUtil.setPriceTypeface(activity, afterPriceText);
            CommonUtil.setPriceTypeface(activity, commissionText);

            // The preference defaults to "1" when unset, which selects the newer coupon request.
            if (TextUtils.equals(SwitchPrefs.getInstance(activity).getString("new_coupon_switch", "1"), "1")) {
                String currentBookPrice = data.getCommodityPrice();
                // When the current price is above the deposit saving, the saving is taken off
                // before the request: price 100 and saving 30 send 70; otherwise the price goes
                // unchanged.
                if ((data.getIsBookCommodity() == 2 || data.getIsBookCommodity() == 3 || data.getIsBookCommodity() == 1) &&
                        !TextUtils.isEmpty(currentBookPrice) && !TextUtils.isEmpty(data.getBookSaveAmount()) &&
                        CommonUtil.parseDoubleSafe(currentBookPrice) > CommonUtil.parseDoubleSafe(data.getBookSaveAmount())) {
                    currentBookPrice = DecimalUtils.subtractAmounts(currentBookPrice, data.getBookSaveAmount());
                }
                requestCouponInfo(data.getCommodityCode(), data.getSupplierCode(), data.getCommodityType(), currentBookPrice, data.getPriceTypeCode());
            } else {
                requestCouponList(data.getCommodityCode(), data.getSupplierCode(), data.getCommodityType(), data.getCommodityPrice(), data.getPriceTypeCode());
            }
        } else {
            salesValueText.setText(String.format(activity.getString(R.string.tk_book_num), CommonUtil.formatSalesCount(data.getBookAmount() + "", activity)));
            afterPriceLabel.setText("预售价");
            afterPriceText.setText(data.getBookOriginalPrice());
            // The rebate rate is multiplied by 100 and given a percent sign, so a rate of 0.05 is
            // shown as five percent.
            String commissionRate = DecimalUtils.multiplyAmounts(data.getRebateCommissionRate(), "100") + "%";
            commissionText.setText(String.format(activity.getString(R.string.tk_book_commsion), commissionRate));
            if (!TextUtils.isEmpty(data.getBookSaveAmount())) {
                nowPriceText.setText(String.format(activity.getString(R.string.tk_book_save_amount), PriceSpanUtils.createAmountPrice(activity, data.getBookSaveAmount(), R.dimen.android_android_public_space_12dp)));
            }
            CommonUtil.setPriceTypeface(activity, afterPriceText);
            CommonUtil.setPriceTypeface(activity, nowPriceText);
        }

        salesValueText.setVisibility(View.VISIBLE);

        // Remaining deposit time in milliseconds, measured against the device clock; any earlier
        // timer is cancelled first so that two timers never write the same fields.
        long remainTime = data.getDepositEndTime() - System.currentTimeMillis();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once a second; onFinish is empty, so the last value shown stays on screen.
        countDownTimer = new CountDownTimer(remainTime, 1000) {
            @Override
            public void onTick(long l) {
                if (PatchProxy.proxy(new Object[]{new Long(l)}, this, changeQuickRedirect, false, 21922, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Once the activity is finishing, the timer cancels itself instead of writing to a
                // closing page.
                if (!activity.isFinishing()) {
                    // Splits the remaining time into parts: 90061000 ms gives 1 day, 1 hour, 1
                    // minute and 1 second, shown as 01 01 01 01.
                    long day = l / (24 * 60 * 60 * 1000);
                    // 天 还剩余多少时间
                    long hour = (l - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                    long min = ((l - day * (24 * 60 * 60 * 1000)) - hour * (60
                            * 60 * 1000)) / (60 * 1000);
                    long sec = (((l - day * (24 * 60 * 60 * 1000)) - hour * (60
                            * 60 * 1000)) - min * (60 * 1000))
                            / 1000;
                    dayText.setText(padTwoDigits(day));
                    hourText.setText(padTwoDigits(hour));
                    minutesText.setText(padTwoDigits(min));
                    secondText.setText(padTwoDigits(sec));
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }


    /**
     * 展示价格
     */
    private void showNormalPrice() {

        // Renders a regular product in a fixed order: commission, monthly sales, the price or the
        // no-sale state, the limit-sale window, flash-sale overrides, then a coupon request. The
        // order matters, because applyFlashSalePrice checks afterPriceText for the no-sale string.
        // The coupon request also sends the price that the flash override has already written into
        // data.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21905, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 预估赚钱
        commissionText.setVisibility(View.VISIBLE);
        String commissionPrice = data.getCommissionPrice();

        // In special mode, commission is price times rate times 0.01, with the rate given as a
        // percent: price 200 and rate 15 give 30. The high rate is preferred when present.
        if (showSpecial) {
            String commissionRate;
            //优先使用高佣率
            if (!TextUtils.isEmpty(data.getHighCommissionRate())) {
                commissionRate = data.getHighCommissionRate();
            } else {
                commissionRate = data.getCommissionRate();
            }
            commissionPrice = DecimalUtils.multiplySafely(DecimalUtils.multiplySafely(data.getCommodityPrice(), commissionRate), "0.01");
        }

        commissionText.setText(PriceSpanUtils.createSplitPrice(activity, commissionPrice, R.dimen.android_public_textsize_14sp, R.dimen.android_public_textsize_12sp));
        // An empty or zero commission hides the line but keeps its space.
        if (TextUtils.isEmpty(commissionPrice) || TextUtils.equals("0.00", commissionPrice) || TextUtils.equals("0.0", commissionPrice)) {
            commissionText.setVisibility(View.INVISIBLE);
        }

        CommonUtil.setPriceTypeface(activity, commissionText);

        salesValueText.setVisibility(View.VISIBLE);
        salesValueText.setText(String.format(activity.getString(R.string.has_saled)
                , CommonUtil.formatSalesCount(CommonUtil.parseIntSafe(data.getMonthlySales()) + "", activity)));

        // 售价 0 不展示价格
        if (!TextUtils.isEmpty(data.getCommodityPrice()) && CommonUtil.parseFloatSafe(data.getCommodityPrice()) != 0 && data.getSaleStatus() == 0) {
            // A price is shown only when it is non-empty, parses to non-zero, and sale status is
            // 0; otherwise the no-sale branch below runs.
            afterPriceText.setVisibility(View.VISIBLE);
            afterPriceText.setTextColor(activity.getResources().getColor(R.color.color_ff0837));
            afterPriceText.setTextSize(24);

            // Price type 6 is a limited sale: the label shows the share-price caption, and a
            // regular price above the sale price is struck through, while an equal or lower one is
            // blanked.
            if (TextUtils.equals("6", data.getPriceTypeCode())) {
                afterPriceLabel.setVisibility(View.VISIBLE);
                afterPriceText.setVisibility(View.VISIBLE);
                afterPriceLabel.setText(activity.getString(R.string.limit_sale_commodity_share_price));
                afterPriceText.setText(PriceSpanUtils.createAmountPrice(activity, data.getCommodityPrice(), R.dimen.android_public_text_size_16sp));
                CommonUtil.setPriceTypeface(activity, afterPriceText);

                float snPrice = CommonUtil.parseFloatSafe(data.getSnPrice());
                float thePrice = CommonUtil.parseFloatSafe(data.getCommodityPrice());

                if (snPrice <= thePrice) { // 隐藏现价
                    nowPriceText.setText("");
                } else {
                    nowPriceText.setVisibility(View.VISIBLE);
                    nowPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 当前文本中间加删除线
                    nowPriceText.setText(CommonUtil.formatYuan(activity, data.getSnPrice()));
                    CommonUtil.setPriceTypeface(activity, nowPriceText);
                }
            } else {
                // Other price types show the plain price with no label.
                afterPriceLabel.setVisibility(View.GONE);
                afterPriceText.setText(PriceSpanUtils.createAmountPrice(activity, data.getCommodityPrice(), R.dimen.android_public_text_size_16sp));
                CommonUtil.setPriceTypeface(activity, afterPriceText);
                CommonUtil.setPriceTypeface(activity, nowPriceText);
            }

        } else {
            // Same no-sale state as in bindViewHolder, including the error report.
            afterPriceLabel.setVisibility(View.GONE);

            afterPriceText.setVisibility(View.VISIBLE);
            afterPriceText.setTextColor(activity.getResources().getColor(R.color.color_222222));
            afterPriceText.setTextSize(18);
            afterPriceText.setText(activity.getString(R.string.no_sale));
            nowPriceText.setText("");
            salesValueText.setText("");
            commissionText.setVisibility(View.INVISIBLE);
            ErrorReporter.report(activity.getClass(), UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tuike-detail-1002", "详情页-价格获取失败");
        }

        // The window uses the product's own begin and end times, needs both to be non-zero, and is
        // formatted as MM/dd HH:mm.
        if (TextUtils.equals("6", data.getPriceTypeCode()) && data.getBgBeginTime() != 0 && data.getBgEndTime() != 0) {
            limitSaleLayout.setVisibility(View.VISIBLE);
            String limitTimeStr = String.format(activity.getString(R.string.limit_sale_commodity_time)
                    , CommonUtil.formatTime(data.getBgBeginTime(), "MM/dd HH:mm"), CommonUtil.formatTime(data.getBgEndTime(), "MM/dd HH:mm"));
            limitSalesTimeText.setText(limitTimeStr);
        }

        //如果为秒杀商品 页面展示秒杀抢购价格
        applyFlashSalePrice();

        // The same switch as in showPresale; its default of "1" selects the newer coupon request.
        if (TextUtils.equals(SwitchPrefs.getInstance(activity).getString("new_coupon_switch", "1"), "1")) {
            requestCouponInfo(data.getCommodityCode(), data.getSupplierCode(), data.getCommodityType(), data.getCommodityPrice(), data.getPriceTypeCode());
        } else {
            requestCouponList(data.getCommodityCode(), data.getSupplierCode(), data.getCommodityType(), data.getCommodityPrice(), data.getPriceTypeCode());
        }
    }

    /**
     * For a flash-sale product, writes the flash price, flash regular price and price type 6 into
     * data, so later readers such as the coupon request see them. It then redraws the name, the
     * banner label, the commission, the limit-sale window and the price lines from the flash
     * values.
     */
    private void applyFlashSalePrice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21906, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 如果为秒杀商品 页面展示秒杀抢购价格
        if (flashIndex != -1) {

            data.setCommodityPrice(flashPrice);
            data.setSnPrice(flashSnPrice);
            data.setPriceTypeCode("6");

            nameText.setText(PriceSpanUtils.createCommodityBigTags(activity, data, false, true, showSpecial));

            // Commodity type 3 gets a banner label; with a video, its index moves up by one
            // because the video takes position 0.
            if (TextUtils.equals(data.getCommodityType(), "3")) {
                if (hasVideo) {
                    bannerAdapter.setLabelState(true, data.picIndex + 1);
                } else {
                    bannerAdapter.setLabelState(true, data.picIndex);

                }
            }

            // 全部的文字
            fullNameSpannable = new SpannableString(PriceSpanUtils.createCommodityTags(activity, data, false, true, false));
            // Commission comes from flashCommission when a flash price exists; without one, the
            // commission line is cleared.
            if (!TextUtils.isEmpty(flashPrice)) {
                commissionText.setText(PriceSpanUtils.createSplitPrice(activity, flashCommission, R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
                if (TextUtils.equals("0.00", flashPrice) || TextUtils.equals("0.0", flashPrice)) {
                    commissionText.setVisibility(View.INVISIBLE);
                }
            } else {
                commissionText.setText("");
            }

            // The flash window from the constructor, shown only when both ends are non-zero,
            // replaces any window text set from data.
            if (limitStartTime != 0 && limitEndTime != 0) {
                limitSaleLayout.setVisibility(View.VISIBLE);
                String limitTimeStr = String.format(activity.getString(R.string.limit_sale_commodity_time)
                        , CommonUtil.formatTime(limitStartTime, "MM/dd HH:mm"), CommonUtil.formatTime(limitEndTime, "MM/dd HH:mm"));
                limitSalesTimeText.setText(limitTimeStr);
            }

            // The price lines are replaced only when showNormalPrice did not put the no-sale
            // string in the price slot, so a product that is not on sale stays marked that way.
            if (!TextUtils.equals(afterPriceText.getText(), activity.getString(R.string.no_sale))) {
                afterPriceLabel.setVisibility(View.VISIBLE);
                afterPriceLabel.setText(activity.getString(R.string.limit_sale_commodity_share_price));
                afterPriceText.setVisibility(View.VISIBLE);
                afterPriceText.setText(PriceSpanUtils.createAmountPrice(activity, flashPrice, R.dimen.android_public_text_size_16sp));
                if (CommonUtil.parseFloatSafe(flashSnPrice) <= CommonUtil.parseFloatSafe(flashPrice)) { // 隐藏现价
                    nowPriceText.setText("");
                } else {
                    nowPriceText.setVisibility(View.VISIBLE);
                    nowPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 当前文本中间加删除线
                    nowPriceText.setText(CommonUtil.formatYuan(activity, flashSnPrice));
                }
            }
        }
    }

    /**
     * 更新banner
     */
    private void updateBanner() {

        // Rebuilds picUrls and the banner items: up to four non-empty pictures, four generated
        // default pictures when none remain, and a video item placed first. picUrls is cleared
        // before filling, so the list handed to eventNotify matches the current product.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21907, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        List<ImageItem> imageItems = new ArrayList<>();
        picUrls.clear();

        // Only the first four entries are examined, and empty ones are skipped without
        // replacement: six entries with the second one empty give three pictures.
        ArrayList<String> imageUrlPrefixes = data.getPicList();
        if (!imageUrlPrefixes.isEmpty()) {
            for (int i = 0; i < imageUrlPrefixes.size() && i != 4; i++) {
                if (TextUtils.isEmpty(imageUrlPrefixes.get(i))) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.setImageUrl(imageUrlPrefixes.get(i));
                imageItems.add(item);
                picUrls.add(imageUrlPrefixes.get(i));
            }
        }
        // 没有主图时使用默认图片
        if (picUrls.isEmpty()) {
            // Defaults are added only when no picture remains, which also gives picUrls.get(0)
            // below an element to use as the video cover.
            fillDefaultImages(imageItems);
        }

        // 处理视频
        if (!TextUtils.isEmpty(data.getVideoUrl())) {
            // The video item uses the first picture as its cover; its time comes from videotime,
            // else endTime, else an empty string. It is inserted at index 0, so pictures start at
            // position 1.
            ImageItem item = new ImageItem();
            item.setVideoUrl(data.getVideoUrl());
            item.setVideoBGUrl(picUrls.get(0));
            if (!TextUtils.isEmpty(data.getVideotime())) {
                item.setTime(data.getVideotime());
            } else {
                if (!TextUtils.isEmpty(data.getEndTime())) {
                    item.setTime(data.getEndTime());
                } else {
                    item.setTime("");
                }
            }
            imageItems.add(0, item);
        }
        bannerAdapter.setItems(imageItems);

        // Fired after the adapter has its items, passing the live list.
        if (eventNotify != null) {
            eventNotify.onPicUrlsChanged(picUrls);
        }

        /**
         * 显示 banner 位置
         * 有视频 不显示 视频下面的文字
         * 无视频 显示 视频下面的文字
         */
        if (!hasVideo) {
            // Without a video, the text starts at the first picture, for example 1/4, and the dots
            // are hidden.
            int position = Math.min(1, picUrls.size());
            videoIndicatorText.setText(position + "/" + picUrls.size());
            videoIndicatorText.setVisibility(View.VISIBLE);
            bannerIndicatorView.setVisibility(View.INVISIBLE);
        } else {
            // 有视频
            videoIndicatorText.setVisibility(View.GONE);
            videoIndicatorText.setText("");
            // Two dots are created only when the indicator is empty, so later binds keep the
            // existing ones; the first dot is then selected.
            if (hasVideo && bannerIndicatorView.getChildCount() == 0) {
                bannerIndicatorView.setIndicatorCount(2);
            }
            bannerIndicatorView.setCurrentIndicator(0);
            bannerIndicatorView.setVisibility(View.VISIBLE);
        }

        // Same type 3 label rule as in applyFlashSalePrice, with the index moved up by one past
        // the video.
        if (TextUtils.equals(data.getCommodityType(), "3")) {
            if (hasVideo) {
                bannerAdapter.setLabelState(true, data.picIndex + 1);
            } else {
                bannerAdapter.setLabelState(true, data.picIndex);

            }
        }
    }

    /**
     * 当未获取到商品主图时，使用默认的4张主图
     */
    private void fillDefaultImages(List<ImageItem> imageItems) {

        // Adds four default images to both the banner items and picUrls. Each URL is built from
        // the commodity code, supplier code, image index 1 to 4, the fixed argument 600, and the
        // image version.
        if (PatchProxy.proxy(new Object[]{imageItems}, this, changeQuickRedirect, false, 21908, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        String defaultUrl;
        int defaultImageCount = 4;
        for (int i = 1; i <= defaultImageCount; i++) {
            ImageItem item = new ImageItem();
            defaultUrl = ImageUrlBuilder.buildImgMoreURI(data.getCommodityCode(), data.getSupplierCode(), i, 600, data.getImgVersion());
            item.setImageUrl(defaultUrl);
            imageItems.add(item);
            picUrls.add(defaultUrl);
        }
    }

    /**
     * 请求优惠券列表
     */
    private void requestCouponList(String commodityCode, String supplierCode, String commodityType, String price, String activityType) {

        // Old coupon request: sends one product key made of code, supplier, type, price and
        // activity type joined by underscores, such as A_B_1_99.00_6. On success, the first coupon
        // item's text goes to showPresaleCouponPrice or showCouponPrice.
        if (PatchProxy.proxy(new Object[]{commodityCode, supplierCode, commodityType, price, activityType}, this, changeQuickRedirect, false, 21909, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // In special mode no task is built, so no coupon line or callback follows.
        if (showSpecial) {
            return;
        }

        ArrayList<String> products = new ArrayList<>();
        StringBuilder builder = new StringBuilder(commodityCode)
                .append("_").append(supplierCode)
                .append("_").append(commodityType)
                .append("_").append(price)
                .append("_").append(activityType);
        products.add(builder.toString());
        CouponInfoTask task = new CouponInfoTask();
        task.setLoadingType(0);
        task.setProducts(products);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21923, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    // A success without a HomeCouponInfoBean is reported and hides the coupon
                    // layout.
                    if (result.getData() == null || !(result.getData() instanceof HomeCouponInfoBean)) {
                        ErrorReporter.report(CommodityActivityNew.class, "tk_sy_coupon",
                                "tk_sy_coupon_data_space", "首页_首页获取商品优惠券_无数据");
                        couponLayout.setVisibility(View.GONE);
                        return;
                    }

                    HomeCouponInfoBean bean1 = (HomeCouponInfoBean) result.getData();

                    if (!bean1.getCouponInfoBeen().isEmpty()) {

                        // A missing or zero price, or a product not on sale, stops here before any
                        // coupon view changes or callback.
                        if (TextUtils.isEmpty(data.getCommodityPrice()) || CommonUtil.parseFloatSafe(data.getCommodityPrice()) == 0) {
                            return;
                        }

                        if (data.getSaleStatus() != 0) {
                            return;
                        }

                        HomeCouponItemInfoBean bean = bean1.getCouponInfoBeen().get(0);

                        // Only show type "1" with coupon text redraws the price, and book type 2
                        // is left as it is; eventNotify still receives the item whenever the list
                        // is non-empty.
                        if (TextUtils.equals("1", bean.getCouponShowType()) && !TextUtils.isEmpty(bean.getCouponText())) {
                            if (data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) {
                                showPresaleCouponPrice(bean.getCouponText());
                            } else if (data.getIsBookCommodity() == 2) {
                                //不展示
                            } else {
                                showCouponPrice(bean.getCouponText());
                            }
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                        if (eventNotify != null) {
                            eventNotify.onCouponItemSelected(bean);
                        }
                    } else {
                        couponLayout.setVisibility(View.GONE);
                    }

                } else {
                    // 券获取失败 可能有活动
                    couponLayout.setVisibility(View.GONE);
                    // A failed request hides the coupon layout and is reported.
                    ErrorReporter.report(CommodityActivityNew.class, "tk_sy_coupon",
                            "tk_sy_coupon_fail", "首页_首页获取商品优惠券_失败");
                }
            }
        });
        task.execute();
    }

    /**
     * 请求优惠券数据
     */
    private void requestCouponInfo(String commodityCode, String supplierCode, String commodityType, String price, String activityType) {

        // New coupon request: the same underscore key is wrapped in square brackets, such as
        // [A_B_1_99.00_6]. The response bundle may carry flash-sale items, which trigger
        // loadSaleCount, and coupon details, whose first entry drives the after-coupon price and
        // the callbacks.
        if (PatchProxy.proxy(new Object[]{commodityCode, supplierCode, commodityType, price, activityType}, this, changeQuickRedirect, false, 21910, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (showSpecial) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("[").append(commodityCode).append("_")
                .append(supplierCode).append("_")
                .append(commodityType).append("_")
                .append(price).append("_")
                .append(activityType).append("]");
        TuikeParticularCouponTask task = new TuikeParticularCouponTask();
        task.setLoadingType(0);
        task.setProducts(builder.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21924, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CouponDetailBundle)) {
                        ErrorReporter.report(CommodityActivityNew.class, "tk_sy_coupon",
                                "tk_sy_coupon_data_space", "首页_首页获取商品优惠券_无数据");
                        return;
                    }

                    CouponDetailBundle bundleBean = (CouponDetailBundle) result.getData();

                    //秒杀列表
                    if (bundleBean != null && !CollectionUtils.isEmpty(bundleBean.getFlashSaleItems())) {
                        loadSaleCount(bundleBean.getFlashSaleItems());
                    }

                    //新券
                    if (!CollectionUtils.isEmpty(bundleBean.getCouponDetails())) {

                        // Same guards as the old request: a missing or zero price, or a sale
                        // status other than 0, stops before any coupon view or callback.
                        if (TextUtils.isEmpty(data.getCommodityPrice()) || CommonUtil.parseFloatSafe(data.getCommodityPrice()) == 0) {
                            return;
                        }

                        if (data.getSaleStatus() != 0) {
                            return;
                        }

                        CouponDetail couponDetail = bundleBean.getCouponDetails().get(0);
                        // && binds tighter than ||, so this hides the layout and reports empty
                        // when the detail is null, or when both its coupon detail and its bonus
                        // rules are null.
                        if (couponDetail == null || couponDetail.getCouponDetail() == null && couponDetail.getBonusRules() == null) {
                            couponLayout.setVisibility(View.GONE);
                            if (eventNotify != null) {
                                eventNotify.onCouponEmpty();
                            }
                            return;
                        }
                        couponLayout.setVisibility(View.VISIBLE);
                        // Only show types "1" and "2" redraw the price; book type 2 still draws
                        // nothing here.
                        if (couponDetail.getCouponDetail() != null && (TextUtils.equals("1", couponDetail.getCouponDetail().getCouponShowType())
                                || TextUtils.equals("2", couponDetail.getCouponDetail().getCouponShowType()))) {

                            if (TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice()) || CommonUtil.parseDoubleSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) <= 0
                                    || TextUtils.isEmpty(couponDetail.getCouponDetail().getDisplayText())) {
                                newCouponLayout.setVisibility(View.GONE);
                            }

                            if (data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) {
                                showPresaleNewCouponPrice(couponDetail.getCouponDetail());
                            } else if (data.getIsBookCommodity() == 2) {
                                //不展示
                            } else {
                                showNewCouponPrice(couponDetail.getCouponDetail());
                            }
                        }

                        // The bonus line is only hidden here, never shown, so otherwise it keeps
                        // its layout state.
                        if (couponDetail.getBonusRules() == null || TextUtils.isEmpty(couponDetail.getBonusRules().getBonusRulesDesc())) {
                            activityText.setVisibility(View.GONE);
                        }

                        if (eventNotify != null) {
                            eventNotify.onCouponLoaded(couponDetail);
                            eventNotify.onCouponEmpty();
                        }
                    }
                } else {
                    // 券获取失败 可能有活动
                    ErrorReporter.report(CommodityActivityNew.class, "tk_sy_coupon",
                            "tk_sy_coupon_fail", "首页_首页获取商品优惠券_失败");
                }

            }
        });
        task.execute();
    }

    /**
     * 秒杀商品 加载秒杀已抢件数
     *
     * @param bundleBeanList
     */
    public void loadSaleCount(List<ActivityCommodity> bundleBeanList) {
        // Fetches the sold count for the first flash-sale item, using its activity id and
        // commodity code. On success, the sales line is rewritten with the first entry's count,
        // formatted by formatSalesCount.
        if (PatchProxy.proxy(new Object[]{bundleBeanList}, this, changeQuickRedirect, false, 21911, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(bundleBeanList)) {
            return;
        }
        ActivityCommodity bundleBean = bundleBeanList.get(0);
        // A missing first item, commodity code or activity id skips the request.
        if (bundleBean == null || TextUtils.isEmpty(bundleBean.getCommodityCode())
                || TextUtils.isEmpty(bundleBean.getActivityId())) {
            return;
        }
        GroupSaleCountTask saleCountTask = new GroupSaleCountTask();
        saleCountTask.setLoadingType(0);
        saleCountTask.setParams(bundleBean.getActivityId(), bundleBean.getCommodityCode());
        saleCountTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21925, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof GrppurSaleCounttBean)) {
                        return;
                    }
                    GrppurSaleCounttBean counttBean = (GrppurSaleCounttBean) result.getData();
                    if (counttBean == null || CollectionUtils.isEmpty(counttBean.getList())) {
                        return;
                    }
                    // An empty count leaves the earlier sales text in place.
                    if (!TextUtils.isEmpty(counttBean.getList().get(0).getSaleCount())) {
                        salesValueText.setText(String.format(activity.getString(R.string.has_saled)
                                , CommonUtil.formatSalesCount(CommonUtil.parseIntSafe(counttBean.getList().get(0).getSaleCount()) + "", activity)));
                    }
                }
            }
        });
        saleCountTask.execute();
    }

    /**
     * The after-coupon presale price is the presale price minus the deposit saving minus the
     * coupon: 199 - 20 - 10 gives 169. Earnings are the rebate rate times that price, and a zero
     * result hides the line.
     */
    private void showPresaleCouponPrice(String couponPriceYuan) {

        if (PatchProxy.proxy(new Object[]{couponPriceYuan}, this, changeQuickRedirect, false, 21912, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(couponPriceYuan)) {
            //券后价
            //yuyueprice(预售价) - deposit（定金）- cp（优惠券）
            String obtainCouponPrice = DecimalUtils.subtractAmounts(data.getBookOriginalPrice(), data.getBookSaveAmount());
            String afterCouponPrice = DecimalUtils.subtractAmounts(obtainCouponPrice, couponPriceYuan);
            afterPriceText.setText(PriceSpanUtils.createAmountPrice(activity, afterCouponPrice, R.dimen.android_public_text_size_16sp));
            String earnPrice = DecimalUtils.multiplySafely(data.getRebateCommissionRate(), afterCouponPrice);
            // 券后收入：
            commissionText.setText(String.format(activity.getString(R.string.tk_book_earn),
                    PriceSpanUtils.createAmountPrice(activity, earnPrice, R.dimen.android_public_text_size_16sp)));
            if (TextUtils.equals("0.00", earnPrice) || TextUtils.equals("0.0", earnPrice)) {
                commissionText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 领券后的价格
     *
     * @param newCouponPrice
     */
    private void showPresaleNewCouponPrice(CouponDetail.CouponActivityDetail newCouponPrice) {

        // Uses the server's after-coupon price directly; a missing or non-positive value leaves
        // the presale price and earnings untouched.
        if (PatchProxy.proxy(new Object[]{newCouponPrice}, this, changeQuickRedirect, false, 21913, new Class[]{CouponDetail.CouponActivityDetail.class}, Void.TYPE).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(newCouponPrice.getAfterCouponPrice()) || CommonUtil.parseDoubleSafe(newCouponPrice.getAfterCouponPrice()) <= 0) {
            //不展示
        } else {
            afterPriceText.setText(PriceSpanUtils.createAmountPrice(activity, newCouponPrice.getAfterCouponPrice(), R.dimen.android_public_text_size_16sp));
            String afterEarnPrice = DecimalUtils.multiplySafely(data.getRebateCommissionRate(), newCouponPrice.getAfterCouponPrice());

            // 券后收入：
            commissionText.setText(String.format(activity.getString(R.string.tk_book_earn),
                    PriceSpanUtils.createAmountPrice(activity, afterEarnPrice, R.dimen.android_public_text_size_16sp)));

            if (TextUtils.equals("0.00", afterEarnPrice) || TextUtils.equals("0.0", afterEarnPrice)) {
                commissionText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 领券后的价格
     *
     * @param newCouponPrice
     */
    private void showCouponPrice(String newCouponPrice) {

        // The coupon is an amount off. With price 99.00 and coupon 10, the label switches to the
        // after-coupon caption and shows 89.00, and the old 99.00 is struck through. Commission is
        // 89.00 times the rate, rounded down to two places, so a rate of 0.055 gives 4.89. A
        // coupon equal to or above the price, or a missing price, changes nothing.
        if (PatchProxy.proxy(new Object[]{newCouponPrice}, this, changeQuickRedirect, false, 21914, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(data.getCommodityPrice())
                || CommonUtil.parseFloatSafe(newCouponPrice) >= CommonUtil.parseFloatSafe(data.getCommodityPrice())) {
            // 无需展示
        } else {
            //优惠券减免价
            BigDecimal subtractPrice = new BigDecimal(data.getCommodityPrice()).subtract(new BigDecimal(newCouponPrice));
            // 折后收
            afterPriceLabel.setVisibility(View.VISIBLE);
            afterPriceText.setVisibility(View.VISIBLE);
            afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
            afterPriceText.setText(PriceSpanUtils.createAmountPrice(activity, String.valueOf(subtractPrice), R.dimen.android_public_text_size_16sp));

            //现价
            if (CommonUtil.parseFloatSafe(data.getCommodityPrice()) <= subtractPrice.floatValue()) { // 隐藏现价
                nowPriceText.setText("");
            } else {
                nowPriceText.setVisibility(View.VISIBLE);
                nowPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 当前文本中间加删除线
                nowPriceText.setText(CommonUtil.formatYuan(activity, data.getCommodityPrice()));

            }

            // new BigDecimal throws NumberFormatException for a non-numeric rate or price string,
            // so both must hold plain decimals; setScale with DOWN cuts 4.895 to 4.89, never 4.90.
            if (!TextUtils.isEmpty(data.getRebateCommissionRate())) {
                //券后价*佣金率
                BigDecimal beforePrice = subtractPrice.multiply(new BigDecimal(data.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                commissionText.setText(PriceSpanUtils.createSplitPrice(activity, beforePrice + ""
                        , R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
                if (beforePrice != null && (TextUtils.equals("0.00", beforePrice.toString()) || TextUtils.equals("0.0", beforePrice.toString()))) {
                    commissionText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 领券后的价格
     *
     * @param newCouponPrice
     */
    private void showNewCouponPrice(CouponDetail.CouponActivityDetail newCouponPrice) {

        // Uses the server's after-coupon price. The after-coupon label appears only when that
        // price differs from the current price, and the current price is struck through only when
        // it is higher. Commission is the after-coupon price times the rebate rate, computed by
        // DecimalUtils.multiplyScaled; a zero result hides it.
        if (PatchProxy.proxy(new Object[]{newCouponPrice}, this, changeQuickRedirect, false, 21915, new Class[]{CouponDetail.CouponActivityDetail.class}, Void.TYPE).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(newCouponPrice.getAfterCouponPrice()) || CommonUtil.parseDoubleSafe(newCouponPrice.getAfterCouponPrice()) <= 0) {
            //不展示
        } else {
            if (CommonUtil.parseFloatSafe(newCouponPrice.getAfterCouponPrice()) != CommonUtil.parseFloatSafe(data.getCommodityPrice())) {
                afterPriceLabel.setVisibility(View.VISIBLE);
                afterPriceText.setVisibility(View.VISIBLE);
                afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
                afterPriceText.setText(PriceSpanUtils.createAmountPrice(activity, newCouponPrice.getAfterCouponPrice(), R.dimen.android_public_text_size_16sp));
            }
            //现价
            if (CommonUtil.parseDoubleSafe(data.getCommodityPrice()) <= CommonUtil.parseDoubleSafe(newCouponPrice.getAfterCouponPrice())) {
                nowPriceText.setText("");
            } else {
                nowPriceText.setVisibility(View.VISIBLE);
                nowPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 当前文本中间加删除线
                nowPriceText.setText(CommonUtil.formatYuan(activity, data.getCommodityPrice()));
            }

            if (!TextUtils.isEmpty(data.getRebateCommissionRate())) {
                //券后价*佣金率
                BigDecimal beforePrice = DecimalUtils.multiplyScaled(newCouponPrice.getAfterCouponPrice(), data.getRebateCommissionRate(), 2, 1);
                commissionText.setText(PriceSpanUtils.createSplitPrice(activity, beforePrice + ""
                        , R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
                if (beforePrice != null && (TextUtils.equals("0.00", beforePrice.toString()) || TextUtils.equals("0.0", beforePrice.toString()))) {
                    commissionText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Estimates a two-line overflow by measuring the whole text on one line and comparing it with
     * twice the inner width: 900 px of text against a 400 px inner width (800 for two lines)
     * counts as truncated. The measure ignores word wrapping and span widths, and empty text
     * always gives false.
     */
    private boolean isTextTruncated(TextView textView) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{textView}, this, changeQuickRedirect, false, 21918, new Class[]{TextView.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (TextUtils.isEmpty(textView.getText())) {
            return false;
        }

        TextPaint paint = textView.getPaint();
        float textWidth = paint.measureText(textView.getText().toString());
        return textWidth > (textView.getWidth() - textView.getPaddingRight() - textView.getPaddingLeft()) * 2;
    }

    /**
     * Pads 0 to 9 with a leading zero: 7 gives 07 and 12 gives 12; values of 100 or more keep all
     * their digits.
     */
    private String padTwoDigits(long num) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(num)}, this, changeQuickRedirect, false, 21916, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (num < 10) {
            return "0" + num;
        } else {
            return num + "";
        }
    }

    /**
     * The banner's picture urls, first the main picture.
     */
    public ArrayList<String> getPicList() {
        // Returns the field itself, so callers see each later updateBanner rebuild.
        return picUrls;
    }

    /**
     * Stops the flash-sale countdown when the page goes away.
     */
    public void destroy() {
        // Clearing the field makes a second call do nothing; a later showPresale creates a new
        // timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void getItemView() {

    }

    @Override
    public void onRefresh3() {

    }

    /**
     * Each toggle flips its selected state. Selected shows the full text with no line limit and
     * sets the icon baseline to minus the text's baseline. Unselected restores the folded text,
     * two lines, and the baseline saved in bindViews. The posted runnable shows a toggle only
     * after it has built that folded text.
     */
    @Override
    public void onClick(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21917, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_change_name_style:
                // 否则就展开
                nameStyleIcon.setSelected(!nameStyleIcon.isSelected());
                if (nameStyleIcon.isSelected()) {
                    nameText.setText(fullNameSpannable);
                    nameText.setMaxLines(Integer.MAX_VALUE);
                    nameStyleIcon.setBaseline(-nameText.getBaseline());
                } else {
                    nameText.setText(truncatedNameSpannable);
                    nameText.setMaxLines(2);
                    nameStyleIcon.setBaseline(nameBaseline);
                }
                break;
            case R.id.iv_change_sort_style:
                sortStyleIcon.setSelected(!sortStyleIcon.isSelected());
                if (sortStyleIcon.isSelected()) {
                    salesPointText.setText(fullSellingPointSpannable);
                    salesPointText.setMaxLines(Integer.MAX_VALUE);
                    sortStyleIcon.setBaseline(-salesPointText.getBaseline());
                } else {
                    salesPointText.setMaxLines(2);
                    sortStyleIcon.setBaseline(sortBaseline);
                    salesPointText.setText(truncatedSellingPointSpannable);
                }
                break;
        }
    }

    /**
     * Same list instance as getPicList.
     */
    public ArrayList<String> getPicUrls() {
        return picUrls;
    }

    String sampleVideoUrl = "https://video.example/sample.mp4";


    /**
     * On a left swipe (dx > 0) in a banner with a video, the adapter's video player is reset once
     * the first fully visible item is past position 0, that is, once the video page has left the
     * view.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 21926, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 21927, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView == null) {
                return;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // 左滑处理
            if (hasVideo) {
                if (dx > 0) {
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                        if (bannerAdapter != null && bannerAdapter.videoView != null) {
                            bannerAdapter.videoView.resetPlayer();
                        }
                    }
                }
            }
        }
    };
}
