/*
 * Builds and binds the head cell of a group-buy commodity page: a picture/video banner, the tagged
 * name and selling point with expand toggles, sales count, commission, an activity image and the
 * price area, plus a coupon lookup. bindViews drives each bind: it finds the views, fills the
 * banner through setupBanner, builds the name through buildNameText, then posts truncation work
 * that needs laid-out TextViews. Prices are first drawn from data (sold-out text or group price),
 * and a coupon reply, old or new endpoint chosen by a switch pref, may later overwrite the price,
 * strikethrough and commission views. Hosts learn about pictures and coupons through
 * CommodityEventNotify, which must be set before binding to receive onPicturesLoaded.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail.CouponActivityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.request.TuikeParticularCouponTask;
import com.mivaro.mobile.snsoda.custom.span.IconSpan;
import com.mivaro.mobile.snsoda.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.popularize.CommodityActivityNew;
import com.mivaro.mobile.snsoda.popularize.bean.ImageItem;
import com.mivaro.mobile.snsoda.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.snsoda.popularize.widget.EasyBuyBannerIndicatorView;
import com.mivaro.mobile.snsoda.pingou.util.PgUtils;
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
 * Floor cell that shows one PgCommodityMergeBean and handles clicks on its two expand/collapse
 * icons itself.
 */
public class FloorPgCommodityHead extends BaseFloorCell<PgCommodityMergeBean> implements View.OnClickListener {

    /**
     * Every PatchProxy.proxy guard in this class receives this field; when the returned result
     * reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callbacks to the hosting screen, fired from setupBanner and from the two coupon replies.
     */
    public interface CommodityEventNotify {
        /**
         * Receives the live picUrls list after the banner items are set, so later binds clear and
         * refill the same list object.
         */
        void onPicturesLoaded(ArrayList<String> pictures);
        /**
         * Fired only by the old coupon path, with the first coupon item of a non-empty reply for
         * an item on sale.
         */
        void onCouponItemSelected(HomeCouponItemInfoBean couponItemInfoBean);
        /**
         * Fired only by the new coupon path, with the first CouponDetail when it has a coupon
         * detail or bonus rules.
         */
        void onCouponLoaded(CouponDetail couponDetail);
    }

    public RecyclerView bannerRecyclerView;
    public EasyBuyBannerIndicatorView bannerIndicator;
    private TextView nameText;
    private TextView sellingPointText;
    private TextView commissionText;
    public View activityLayout;
    public ImageView activityImage;
    //rlv的banner图数据
    private ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Recreated on every bind; the scroll listener reads its videoView to stop playback.
     */
    public VideoImageBannerAdapter bannerAdapter;
    public CustomLinearLayoutManager bannerLayoutManager;
    private AdapterView.OnItemClickListener itemClickListener;
    private String sampleVideoUrl = "https://video.example/pvod/sample.mp4";

    private TextView afterPriceLabel;
    private TextView afterPriceValue;
    private TextView nowPriceValue;
    private ImageView nameStyleIcon;
    private ImageView sortStyleIcon;

    private ImageLoader imageLoader;
    /**
     * Null unless setEventNotify was called; each callback site checks for null.
     */
    private CommodityEventNotify eventNotify;
    private TextView activityText;
    /**
     * The full tagged name and its two-line cut with "..."; the name icon click swaps between
     * them.
     */
    private SpannableString fullName;
    private SpannableString truncatedName;
    /**
     * Same pair for the selling point; fullSellingPoint is set only when the selling point is not
     * empty.
     */
    private SpannableString fullSellingPoint;
    private SpannableString truncatedSellingPoint;
    /**
     * Baselines read during bind and restored on the icon when the text collapses again.
     */
    private int nameBaseline;
    private int sellingPointBaseline;
    //优惠券
    private LinearLayout couponLayout;
    private LinearLayout newCouponLayout;
    private TextView couponPriceText;


    /**
     * Position of this floor, used to derive the view type.
     */
    private int floorIndex;

    /**
     * Hands floorBean to the base cell and stores the adapter, activity and loader in fields the
     * rest of the class reads.
     */
    public FloorPgCommodityHead(FloorAdapter<BaseFloorCell> floorAdapter, SuningActivity suningActivity, ImageLoader imageLoader,
                                PgCommodityMergeBean floorBean, AdapterView.OnItemClickListener itemClickListener, int index) {
        super(floorBean);
        this.floorAdapter = floorAdapter;
        activity = suningActivity;
        this.imageLoader = imageLoader;
        floorIndex = index;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getViewType() {
        // Gives each floor index its own view type value, for example index 3 gives 3000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21965, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (FloorViewHolder) proxyResult.result;
        }
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.commodity_floor_head, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21966, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The position is ignored; everything shown comes from data.
        bindViews(holder);
    }

    @Override
    public void getItemView() {
    }

    /**
     * True when data has a video URL; a video then takes banner position 0 and shifts picture
     * positions by one.
     */
    private boolean hasVideo;

    /**
     * Text "n/total" shown for pictures; hidden while the video page is current.
     */
    private TextView indicatorText;

    /**
     * Looks up views, then fills banner, name, selling point, sales, commission, activity, prices
     * and finally starts the coupon request, in that order.
     */
    private void bindViews(final FloorViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 21967, new Class[]{FloorViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        nameText = (TextView) holder.findView(R.id.tv_name);
        sellingPointText = (TextView) holder.findView(R.id.tv_sales_point);
        TextView tvSalesVolume = (TextView) holder.findView(R.id.tv_sales_value);
        commissionText = (TextView) holder.findView(R.id.tv_commision_value);

        afterPriceLabel = (TextView) holder.findView(R.id.tv_after_price);
        afterPriceValue = (TextView) holder.findView(R.id.tv_after_price_value);
        nowPriceValue = (TextView) holder.findView(R.id.tv_now_price_value);
        nameStyleIcon = (ImageView) holder.findView(R.id.iv_change_name_style);
        sortStyleIcon = (ImageView) holder.findView(R.id.iv_change_sort_style);
        couponLayout = (LinearLayout) holder.findView(R.id.coupon_lay);
        newCouponLayout = (LinearLayout) holder.findView(R.id.new_coupon_lay);
        couponPriceText = (TextView) holder.findView(R.id.tv_tab_coupon_price);

        activityText = (TextView) holder.findView(R.id.activity_tv);
        activityLayout = holder.findView(R.id.layout_commodity_activity);
        activityImage = (ImageView) holder.findView(R.id.new_layout_commodity_activity);

        nameStyleIcon.setOnClickListener(this);
        sortStyleIcon.setOnClickListener(this);

        //视频图片
        bannerRecyclerView = (RecyclerView) holder.findView(R.id.banner_video_and_image_recyclerview);
        bannerIndicator = (EasyBuyBannerIndicatorView) holder.findView(R.id.video_and_image_indicator_view);
        indicatorText = (TextView) holder.findView(R.id.video_image_tv_indicator);

        // A new adapter and layout manager are created on each bind, so nothing from an earlier
        // bind's banner is kept.
        bannerAdapter = new VideoImageBannerAdapter(activity);
        bannerLayoutManager = new CustomLinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        bannerRecyclerView.setLayoutManager(bannerLayoutManager);
        bannerRecyclerView.setAdapter(bannerAdapter);
        // Must be decided before setupBanner, buildNameText and the snap helper run, since all
        // three read hasVideo.
        if(!TextUtils.isEmpty(data.getVideoUrl())) {
            hasVideo = true;
        } else {
            hasVideo = false;
        }
        // Snap helper that pages the banner one item per fling and updates the indicator text and
        // dots for the target page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {

            public static ChangeQuickRedirect quickRedirect;

            @SuppressLint("SetTextI18n")
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutManager, new Integer(velocityX), new Integer(velocityY)}, this, quickRedirect, false, 21980, new Class[]{RecyclerView.LayoutManager.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                // The superclass picks the page to snap to; the code below only mirrors it in the
                // indicator and returns it unchanged.
                int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if(data != null && CollectionUtils.isNotEmpty(picUrls)) {
                    // With a video, position 0 is the video, so the counter hides there and
                    // position p shows picture p; with 4 pictures, position 2 shows "2/4".
                    if(hasVideo) {
                        if(position == 0) {
                            indicatorText.setVisibility(View.INVISIBLE);
                        } else {
                            indicatorText.setVisibility(View.VISIBLE);
                            // Math.min keeps the shown number from exceeding the picture count.
                            int shownPosition = Math.min(position, picUrls.size());
                            indicatorText.setText(shownPosition + "/" + picUrls.size());
                        }
                    } else {
                        // Without a video positions are zero-based pictures, so position 1 with 4
                        // pictures shows "2/4".
                        int shownPosition = Math.min(position + 1, picUrls.size());
                        indicatorText.setText(shownPosition + "/" + picUrls.size());
                        indicatorText.setVisibility(View.VISIBLE);
                    }
                }
                // Dots exist only when setupBanner created them for a video; without one the dots
                // view is invisible and left alone.
                if(bannerIndicator.getChildCount() != 0 && hasVideo) {
                    bannerIndicator.setCurrentIndicator(position);
                }
                return position;
            }
        };
        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, which happens when this view is bound a second time.
        bannerRecyclerView.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(bannerRecyclerView);
        bannerRecyclerView.addOnScrollListener(scrollListener);
        // setupBanner runs before buildNameText, which may call bannerAdapter.setLabelState, so
        // the adapter already has its items.
        setupBanner();

        // fullName keeps a spannable copy of the same tagged name, used both for truncating and
        // for expanding later.
        nameText.setText(buildNameText());
        fullName = new SpannableString(buildNameText());
        // Read right after setText, before the posted layout work, and restored when the name is
        // collapsed.
        nameBaseline = nameText.getBaseline();

        // Posted so the TextView has been measured and laid out; getWidth and getLayout are needed
        // for the truncation test.
        nameText.post(new Runnable() {

            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 21981, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // When the name needs more than two lines, cut it to two with "..." and show the
                // expand icon; otherwise the icon is hidden.
                if (isTextTruncated(nameText)) {
                    Layout layout = nameText.getLayout();

                    // Collects the text of the first two layout lines from fullName, so the cut
                    // matches where the view wrapped.
                    StringBuilder result = new StringBuilder(0);
                    for (int i = 0; i < 2; i++) {
                        result.append(fullName.subSequence(layout.getLineStart(i), layout.getLineEnd(i)));
                    }
                    // Drops the last 3 characters to make room for "...": two lines totalling 40
                    // characters keep 37 plus "...", still 40.
                    int codeLayer = result.length();
                    if (codeLayer > 3) {
                        truncatedName = new SpannableString(result.subSequence(0, codeLayer - 3) + "...");
                    } else {
                        truncatedName = new SpannableString(result.subSequence(0, codeLayer) + "...");
                    }
                    // The SpannableString built from a plain string has no spans, so icon spans
                    // from fullName are copied back onto it.
                    int l = truncatedName.length();
                    // Only spans starting inside the kept length are fetched.
                    ReplacementSpan[] spans = fullName.getSpans(0, l, ReplacementSpan.class);
                    for (ReplacementSpan span : spans) {
                        int end = fullName.getSpanEnd(span);
                        // A span that runs past the cut is clamped to end at the truncated length
                        // l.
                        truncatedName.setSpan(span, fullName.getSpanStart(span), l > end ? end : l,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    nameText.setText(truncatedName);
                    // The icon appears only after truncation, so truncatedName is set whenever the
                    // icon can be clicked.
                    nameStyleIcon.setVisibility(View.VISIBLE);
                } else {
                    nameStyleIcon.setVisibility(View.GONE);
                }
            }
        });

        // Empty selling point hides its view; fullSellingPoint then keeps whatever it held before.
        if(!TextUtils.isEmpty(data.getSellingPoint())) {
            fullSellingPoint = new SpannableString(data.getSellingPoint());
            sellingPointText.setVisibility(View.VISIBLE);
            sellingPointText.setText(data.getSellingPoint());
        } else {
            sellingPointText.setVisibility(View.GONE);
        }

        // Captured before layout, like nameBaseline, for restoring the icon on collapse.
        sellingPointBaseline = sellingPointText.getBaseline();
        sellingPointText.post(new Runnable() {

            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 21982, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Same two-line cut as for the name, applied to the selling point and its
                // sortStyleIcon.
                if (isTextTruncated(sellingPointText)) {
                    Layout layout = sellingPointText.getLayout();
                    StringBuilder result = new StringBuilder(0);
                    for (int i = 0; i < 2; i++) {
                        result.append(fullSellingPoint.subSequence(layout.getLineStart(i), layout.getLineEnd(i)));
                    }
                    int codeLayer = result.length();
                    if (codeLayer > 3) {
                        truncatedSellingPoint = new SpannableString(result.subSequence(0, codeLayer - 3) + "...");
                    } else {
                        truncatedSellingPoint = new SpannableString(result.subSequence(0, codeLayer) + "...");
                    }
                    int l = truncatedSellingPoint.length();
                    ReplacementSpan[] spans = fullSellingPoint.getSpans(0, l, ReplacementSpan.class);
                    for (ReplacementSpan span : spans) {
                        int end = fullSellingPoint.getSpanEnd(span);
                        truncatedSellingPoint.setSpan(span, fullSellingPoint.getSpanStart(span), l > end ? end : l,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    sellingPointText.setText(truncatedSellingPoint);
                    sortStyleIcon.setVisibility(View.VISIBLE);
                } else {
                    sortStyleIcon.setVisibility(View.GONE);
                }
            }
        });

        // Shows member count, a label string and the formatted sales count; the sold-out branch
        // below clears it again.
        tvSalesVolume.setVisibility(View.VISIBLE);
        tvSalesVolume.setText(data.getMemberNum() + activity.getString(R.string.pg_commodity_share_nums)
                + CommonUtil.formatSalesCount("" + data.getSaledStore(), activity));

        // Shows the commission from the group price before any coupon reply may replace it.
        updateCommission();

        //活动
        if(TextUtils.equals(data.getRewardFlag(), "1")) {
            // The activity image loads only when a horizontal picture URL exists; the layout shows
            // whenever rewardFlag is "1".
            if(!TextUtils.isEmpty(data.getHorizontalPicture())) {
                Meteor.with(activity).loadImage(data.getHorizontalPicture(), activityImage);
            }
            activityLayout.setVisibility(View.VISIBLE);
        } else {
            activityLayout.setVisibility(View.GONE);
        }

        // Sold out replaces the price area with the no-sale text in dark 18sp, clears the sales
        // and regular price text and hides the commission.
        if (isSoldOut()) {
            //售罄显示为无货，
            afterPriceLabel.setVisibility(View.GONE);
            afterPriceValue.setVisibility(View.VISIBLE);
            afterPriceValue.setTextColor(activity.getResources().getColor(R.color.color_222222));
            afterPriceValue.setTextSize(18);
            afterPriceValue.setText(activity.getString(R.string.no_sale));
            tvSalesVolume.setText("");
            nowPriceValue.setVisibility(View.VISIBLE);
            nowPriceValue.setText("");
            commissionText.setVisibility(View.INVISIBLE);
        } else {
            //未售罄显示拼购价，
            afterPriceLabel.setVisibility(View.VISIBLE);
            // On sale, the group price shows in red 24sp and the regular price below it with a
            // strikethrough.
            afterPriceLabel.setText(activity.getString(R.string.pg_tab_price));
            afterPriceValue.setVisibility(View.VISIBLE);
            afterPriceValue.setTextColor(activity.getResources().getColor(R.color.color_ff0837));
            afterPriceValue.setTextSize(24);
            afterPriceValue.setText(PriceSpanUtils.createAmountPrice(activity, data.getPgPrice(), R.dimen.android_public_text_size_16sp));
            CommonUtil.setPriceTypeface(activity, afterPriceValue);
            // setFlags replaces all paint flags, so anti-aliasing is set again together with the
            // strikethrough.
            nowPriceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            nowPriceValue.setVisibility(View.VISIBLE);
            nowPriceValue.setText(CommonUtil.formatYuan(activity, data.getSnPrice()));
            CommonUtil.setPriceTypeface(activity, nowPriceValue);
        }
        // The pref defaults to "1", so the new coupon endpoint is used unless the switch is set to
        // another value; both get the converted origin and store id "99".
        if (TextUtils.equals(SwitchPrefs.getInstance(activity).getString("new_coupon_switch", "1"), "1")) {
            requestNewCoupon(data.getCommodityCode(), data.getSupplierCode(), PgUtils.convertOrigin(data.getOrigin()), data.getPgPrice(), "99");
        } else {
            requestCoupon(data.getCommodityCode(), data.getSupplierCode(), PgUtils.convertOrigin(data.getOrigin()), data.getPgPrice(), "99");
        }
    }

    /**
     * Treats text as truncated when its drawn width on one line exceeds twice the view's inner
     * width, a proxy for needing more than two lines.
     */
    private boolean isTextTruncated(TextView t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 21979, new Class[]{TextView.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Empty text counts as not truncated, so the expand icon stays hidden.
        if (TextUtils.isEmpty(t.getText())) {
            return false;
        }
        // Example: width 300 with padding 10 and 10 leaves 280; text measuring 600 px exceeds 560
        // and counts as truncated.
        int availableTextWidth = t.getWidth() - t.getPaddingRight() - t.getPaddingLeft();
        if (t.getPaint().measureText(t.getText().toString()) > availableTextWidth * 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a builder of optional source tag, group-buy tag, shipping tag and then the commodity
     * name, each tag covered by an IconSpan; an empty string if data or the name is missing.
     */
    private CharSequence buildNameText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21968, new Class[0], CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        // Nothing else is appended or spanned here, so no tags show without a name.
        if (data == null || TextUtils.isEmpty(data.getCommodityName())) {
            return "";
        }
        SpannableStringBuilder nameTextBuilder = new SpannableStringBuilder();
        String ziYinTag = activity.getString(R.string.act_search_ziyin);
        String overSeaTag = activity.getString(R.string.commodity_oversea);
        String overSeaZiYinTag = activity.getString(R.string.commodity_oversea_ziyin);
        String emptyTag = activity.getString(R.string.act_search_empty_space);
        String shipment = activity.getString(R.string.commodity_baoyou);
        String pg = activity.getString(R.string.pricetype_pg);
        String supish = activity.getResources().getString(R.string.pricetype_supishi);
        String laox = activity.getResources().getString(R.string.pricetype_laox);
        // mark, when present, decides the source tag; origin is consulted only when mark is empty,
        // with the same value groups.
        if(TextUtils.isEmpty(data.getMark())) {
            if(!TextUtils.isEmpty(data.getOrigin())) {
                // Values 1, 3, 4, 7, 8, 10 and 11 share one tag and icon; values not listed in any
                // branch add no source tag.
                if ("1".equals(data.getOrigin()) || "3".equals(data.getOrigin())
                        || "4".equals(data.getOrigin()) || "7".equals(data.getOrigin())
                        || "8".equals(data.getOrigin()) || "10".equals(data.getOrigin())
                        || "11".equals(data.getOrigin())) {
                    nameTextBuilder.append(ziYinTag).append(emptyTag);
                    IconSpan ziYinIconSpan = new IconSpan(activity.getApplicationContext(), R.mipmap.big_icon_ziyin);
                    nameTextBuilder.setSpan(ziYinIconSpan, 0, ziYinTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("9".equals(data.getOrigin())) {
                    nameTextBuilder.append(overSeaZiYinTag).append(emptyTag);
                    IconSpan overseaZiyinIconSpan = new IconSpan(activity.getApplicationContext(), R.mipmap.big_ic_oversea_ziyin);
                    nameTextBuilder.setSpan(overseaZiyinIconSpan, 0, overSeaZiYinTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Value 9 also sets the banner label at picIndex, moved one place right when a
                    // video sits at position 0.
                    if(hasVideo) {
                        bannerAdapter.setLabelState(true, data.picIndex+ 1);
                    } else {
                        bannerAdapter.setLabelState(true, data.picIndex);
                    }
                } else if ("5".equals(data.getOrigin())) {
                    nameTextBuilder.append(overSeaTag).append(emptyTag);
                    IconSpan overSeaIconSpan = new IconSpan(activity.getApplicationContext(), R.mipmap.big_ic_oversea);
                    nameTextBuilder.setSpan(overSeaIconSpan, 0, overSeaTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if(TextUtils.equals("14", data.getOrigin())) {
                    nameTextBuilder.append(laox).append(emptyTag);
                    IconSpan laoxIconSpan = new IconSpan(activity.getApplicationContext(), R.mipmap.laox_ic_oversea);
                    nameTextBuilder.setSpan(laoxIconSpan, 0, laox.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if(TextUtils.equals("15", data.getOrigin())) {
                    nameTextBuilder.append(supish).append(emptyTag);
                    IconSpan supishIconSpan = new IconSpan(activity.getApplicationContext(), R.mipmap.supishi_ic_oversea);
                    nameTextBuilder.setSpan(supishIconSpan, 0, supish.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // Same value mapping as the origin branch above, including the banner label for 9.
            if ("1".equals(data.getMark()) || "3".equals(data.getMark())
                    || "4".equals(data.getMark()) || "7".equals(data.getMark())
                    || "8".equals(data.getMark()) || "10".equals(data.getMark())
                    || "11".equals(data.getMark())) {
                nameTextBuilder.append(ziYinTag).append(emptyTag);
                IconSpan ziYinIconSpan = new IconSpan(activity.getApplicationContext(), R.mipmap.big_icon_ziyin);
                nameTextBuilder.setSpan(ziYinIconSpan, 0, ziYinTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("9".equals(data.getMark())) {
                nameTextBuilder.append(overSeaZiYinTag).append(emptyTag);
                IconSpan overseaZiyinIconSpan = new IconSpan(activity.getApplicationContext(), R.mipmap.big_ic_oversea_ziyin);
                nameTextBuilder.setSpan(overseaZiyinIconSpan, 0, overSeaZiYinTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(hasVideo) {
                    bannerAdapter.setLabelState(true, data.picIndex+ 1);
                } else {
                    bannerAdapter.setLabelState(true, data.picIndex);
                }
            } else if ("5".equals(data.getMark())) {
                nameTextBuilder.append(overSeaTag).append(emptyTag);
                IconSpan overSeaIconSpan = new IconSpan(activity.getApplicationContext(), R.mipmap.big_ic_oversea);
                nameTextBuilder.setSpan(overSeaIconSpan, 0, overSeaTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if(TextUtils.equals("14", data.getMark())) {
                nameTextBuilder.append(laox).append(emptyTag);
                IconSpan laoxIconSpan = new IconSpan(activity.getApplicationContext(), R.mipmap.laox_ic_oversea);
                nameTextBuilder.setSpan(laoxIconSpan, 0, laox.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if(TextUtils.equals("15", data.getMark())) {
                nameTextBuilder.append(supish).append(emptyTag);
                IconSpan supishIconSpan = new IconSpan(activity.getApplicationContext(), R.mipmap.supishi_ic_oversea);
                nameTextBuilder.setSpan(supishIconSpan, 0, supish.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The group-buy and shipping tags are added for every named commodity, after any source
        // tag.
        nameTextBuilder.append(pg).append(emptyTag);
        // indexOf finds the first occurrence of the tag text, which is the spot the tag was just
        // appended when no earlier text contains it.
        int index = nameTextBuilder.toString().indexOf(pg);
        IconSpan pgIconSpan = new IconSpan(activity.getApplicationContext(), R.mipmap.big_icon_pg);
        nameTextBuilder.setSpan(pgIconSpan, index, pg.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameTextBuilder.append(shipment).append(emptyTag);
        int mindex = nameTextBuilder.toString().indexOf(shipment);
        IconSpan shipIconSpan = new IconSpan(activity.getApplicationContext(), R.mipmap.big_icon_baoyou);
        nameTextBuilder.setSpan(shipIconSpan, mindex, shipment.length() + mindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The name is appended last with no span, so only the tags carry icons.
        nameTextBuilder.append(data.getCommodityName());
        return nameTextBuilder;
    }

    /**
     * Fills the banner from up to four pictures, falls back to generated URLs, prepends a video
     * item when present, then sets up the counter or the dots.
     */
    private void setupBanner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<ImageItem> images = new ArrayList<>();
        // picUrls is shared with the listener and the snap helper, so it is cleared and refilled
        // rather than replaced.
        picUrls.clear();
        ArrayList<String> picList = ((PgCommodityMergeBean) data).getPicList();
        // Only the first four entries are examined; empty entries among them are skipped, so fewer
        // than four pictures may result.
        if(!picList.isEmpty()) {
            for(int i = 0; i < picList.size(); ++i) {
                if(i == 4) {
                    break;
                }
                if(!TextUtils.isEmpty(picList.get(i))) {
                    ImageItem image = new ImageItem();
                    image.setImageUrl(picList.get(i));
                    images.add(image);

                    picUrls.add(picList.get(i));
                }
            }
        }
        // With no usable picture URLs, four generated URLs take their place, so picUrls is not
        // empty below.
        if(picUrls.isEmpty()) {
            addDefaultImages(images);
        }
        if(!TextUtils.isEmpty(data.getVideoUrl())) {
            ImageItem item = new ImageItem();
            item.setVideoUrl(data.getVideoUrl());
            // The video item uses the first picture as its background, which exists after the
            // fallback above.
            item.setVideoBGUrl(picUrls.get(0));
            // Time comes from videotime, else endTime, else an empty string.
            if(!TextUtils.isEmpty(data.getVideotime())) {
                item.setTime(data.getVideotime());
            } else if(!TextUtils.isEmpty(data.getEndTime())) {
                item.setTime(data.getEndTime());
            } else {
                item.setTime("");
            }
            // Inserted at index 0, so the video is the first page and pictures shift by one.
            images.add(0, item);
        }
        // Items are set before notifying, so the host sees the same pictures the banner shows.
        bannerAdapter.setItems(images);
        if (eventNotify != null) {
            eventNotify.onPicturesLoaded(picUrls);
        }

        // Without a video the counter starts at "1/N" and the dots are hidden; Math.min gives
        // "0/0" only for an empty list.
        if(!hasVideo) {
            int count = Math.min(1, picUrls.size());
            indicatorText.setText(count + "/" + picUrls.size());
            indicatorText.setVisibility(View.VISIBLE);
            bannerIndicator.setVisibility(View.INVISIBLE);
        } else {
            // With a video the counter is hidden and two dots are created only if the dots view
            // has none yet, then the first is selected.
            indicatorText.setVisibility(View.GONE);
            indicatorText.setText("");
            if(hasVideo) {
                if(bannerIndicator.getChildCount() == 0) {
                    bannerIndicator.setIndicatorCount(2);
                }
            }
            bannerIndicator.setCurrentIndicator(0);
            bannerIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds four generated image URLs, numbered 1 to 4 at size 600, to both the banner items and
     * picUrls.
     */
    private void addDefaultImages(List<ImageItem> images) {
        if (PatchProxy.proxy(new Object[]{images}, this, changeQuickRedirect, false, 21970, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 1; i <= 4; i++) {
            ImageItem item = new ImageItem();
            String defaultUrl = ImageUrlBuilder.buildImgMoreURI(data.getCommodityCode(), data.getSupplierCode(), i, 600, "");
            item.setImageUrl(defaultUrl);
            images.add(item);
            picUrls.add(defaultUrl);
        }
    }

    /**
     * Shows group price times commission rate, cut to 2 decimals; hides the view when either input
     * is missing.
     */
    private void updateCommission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String commission = "";
        if (!TextUtils.isEmpty(data.getPgPrice()) && data.getCommissionRate() != null) {
            // RoundingMode.DOWN truncates: 19.90 × 0.05 = 0.995 becomes 0.99; the rate goes
            // through String.valueOf so BigDecimal gets its decimal form.
            commission = new BigDecimal(data.getPgPrice()).multiply(new BigDecimal(String.valueOf(data.getCommissionRate())))
                    .setScale(2, RoundingMode.DOWN).toString();
        }
        commissionText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(commission)) {
            commissionText.setText(PriceSpanUtils.createEstimatedEarnPrice(activity, commission, R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
            CommonUtil.setPriceTypeface(activity, commissionText);
            // A zero result keeps its space but is invisible, e.g. 19.90 × 0.0 gives 0.00.
            if (TextUtils.equals("0.00", commission) || TextUtils.equals("0.0", commission)) {
                commissionText.setVisibility(View.INVISIBLE);
            }
        } else {
            commissionText.setVisibility(View.GONE);
        }
    }

    /**
     * Sold out when data is null, stock is 0, saleStatus is anything but 1, either price is missing,
     * or the group price is not below the regular price; in every case the price area shows "no sale"
     * instead of prices.
     */
    private boolean isSoldOut() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21972, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            // Example: group price 99 and regular price 99 count as sold out because the group
            // price is not lower.
            return data == null ||
                    data.getStockAmount() == 0 ||
                    data.getSaleStatus() != 1 ||
                    TextUtils.isEmpty(data.getPgPrice()) || TextUtils.isEmpty(data.getSnPrice()) ||
                    Float.parseFloat(data.getPgPrice()) >= Float.parseFloat(data.getSnPrice());
        }
    }

    //普通优惠券处理
    public void requestCoupon(String commodityCode, String supplierCode, String itemPartNumCode, String pprice, String storeid) {
        // Old endpoint: sends one product key "code_supplier_origin_price_store" in a list and
        // shows the first coupon's text as a discount.
        if (PatchProxy.proxy(new Object[]{commodityCode, supplierCode, itemPartNumCode, pprice, storeid}, this, changeQuickRedirect, false, 21973, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example key with store id 99: "A1_S2_O3_19.90_99".
        StringBuilder productsBuilder = new StringBuilder(commodityCode);
        productsBuilder.append("_").append(supplierCode).append("_").append(itemPartNumCode).append("_").append(pprice).append("_").append(storeid);
        ArrayList<String> productsList = new ArrayList<>();
        productsList.add(productsBuilder.toString());

        // Loading type 0 is passed to both coupon tasks.
        CouponInfoTask task = new CouponInfoTask();
        task.setLoadingType(0);
        task.setProducts(productsList);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            public static ChangeQuickRedirect quickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 21983, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed call hides the coupon area and reports; a success without the expected
                // bean reports and leaves the layout unchanged.
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof HomeCouponInfoBean)) {
                        ErrorReporter.report(CommodityActivityNew.class, "tk_sy_coupon",
                                "tk_sy_coupon_data_space", "首页_首页获取商品优惠券_无数据");
                        return;
                    }
                    HomeCouponInfoBean homeCouponInfoBean = (HomeCouponInfoBean) result.getData();
                    // An empty coupon list hides the coupon area.
                    if (homeCouponInfoBean.getCouponInfoBeen().isEmpty()) {
                        couponLayout.setVisibility(View.GONE);
                    } else {
                        // Sold-out items keep their no-sale display; no coupon price or callback
                        // is applied.
                        if (isSoldOut() || data.getSaleStatus() != 1) {
                            return;
                        }
                        // Only the first coupon is used.
                        HomeCouponItemInfoBean bean = homeCouponInfoBean.getCouponInfoBeen().get(0);
                        // Show type "1" with a non-empty text is treated as an amount off the
                        // group price; any other case hides the coupon area but still notifies the
                        // host.
                        if (TextUtils.equals("1", bean.getCouponShowType()) && !TextUtils.isEmpty(bean.getCouponText())) {
                            showCouponPrice(bean.getCouponText());
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                        if (eventNotify != null) {
                            eventNotify.onCouponItemSelected(homeCouponInfoBean.getCouponInfoBeen().get(0));
                        }
                    }
                } else {
                    couponLayout.setVisibility(View.GONE);
                    ErrorReporter.report(CommodityActivityNew.class, "tk_sy_coupon",
                            "tk_sy_coupon_fail", "首页_首页获取商品优惠券_失败");
                }
            }
        });
        task.execute();
    }

    //新优惠券处理
    public void requestNewCoupon(String commodityCode, String supplierCode, String itemPartNumCode, String pprice, String storeid) {
        // New endpoint: sends the same product key wrapped in brackets as one string and uses the
        // first CouponDetail of the bundle.
        if (PatchProxy.proxy(new Object[]{commodityCode, supplierCode, itemPartNumCode, pprice, storeid}, this, changeQuickRedirect, false, 21974, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuilder productsBuilder = new StringBuilder();
        // Example: "[A1_S2_O3_19.90_99]".
        productsBuilder.append("[").append(commodityCode).append("_").append(supplierCode).append("_").append(itemPartNumCode).append("_").append(pprice).append("_").append(storeid).append("]");
        TuikeParticularCouponTask couponTask = new TuikeParticularCouponTask();
        couponTask.setLoadingType(0);
        couponTask.setProducts(productsBuilder.toString());
        couponTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 21984, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Each failure path here hides the coupon area, unlike the old path's missing-data
                // case.
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CouponDetailBundle)) {
                        ErrorReporter.report(CommodityActivityNew.class, "tk_sy_coupon",
                                "tk_sy_coupon_data_space", "首页_首页获取商品优惠券_无数据");
                        couponLayout.setVisibility(View.GONE);
                        return;
                    }

                    CouponDetailBundle bundle = (CouponDetailBundle) result.getData();
                    // Empty details hide the coupon area; a sold-out item also hides it without
                    // notifying.
                    if (!CollectionUtils.isEmpty(bundle.getCouponDetails())) {
                        if (isSoldOut() || data.getSaleStatus() != 1) {
                            couponLayout.setVisibility(View.GONE);
                        } else {
                            CouponDetail couponDetail = bundle.getCouponDetails().get(0);
                            // A detail with neither a coupon detail nor bonus rules is ignored.
                            if(couponDetail == null || (couponDetail.getCouponDetail() == null && couponDetail.getBonusRules() == null)) {
                                couponLayout.setVisibility(View.GONE);
                            } else {
                                couponLayout.setVisibility(View.VISIBLE);
                                if(couponDetail.getCouponDetail() != null) {
                                    // Only show types "1" and "2" change the price; other types
                                    // leave the coupon area visible with prices untouched.
                                    if(TextUtils.equals("1", couponDetail.getCouponDetail().getCouponShowType())
                                            || TextUtils.equals("2", couponDetail.getCouponDetail().getCouponShowType())){
                                        // Missing or non-positive after-coupon price, or missing
                                        // display text, hides the inner new-coupon view;
                                        // showActivityPrice repeats its own checks.
                                        if (TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice())
                                                || CommonUtil.parseDoubleSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) <= 0
                                                || TextUtils.isEmpty(couponDetail.getCouponDetail().getDisplayText())) {
                                            newCouponLayout.setVisibility(View.GONE);
                                        }
                                        showActivityPrice(couponDetail.getCouponDetail());
                                    }
                                } else {
                                    couponLayout.setVisibility(View.GONE);
                                }
                                if(couponDetail.getBonusRules() != null){
                                }
                                // The host is notified for any usable detail, whatever its show
                                // type.
                                if (eventNotify != null) {
                                    eventNotify.onCouponLoaded(couponDetail);
                                }
                            }
                        }
                    } else {
                        couponLayout.setVisibility(View.GONE);
                    }
                } else {
                    couponLayout.setVisibility(View.GONE);
                    ErrorReporter.report(CommodityActivityNew.class, "tk_sy_coupon",
                            "tk_sy_coupon_fail", "首页_首页获取商品优惠券_失败");
                }
            }
        });
        couponTask.execute();
    }

    //普通优惠券价格显示
    private void showCouponPrice(String couponPrice) {
        // Replaces the price area with group price minus couponPrice and recomputes the commission
        // from that lower price.
        if (PatchProxy.proxy(new Object[]{couponPrice}, this, changeQuickRedirect, false, 21975, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Rechecked here since the price area must keep its sold-out state.
        if (isSoldOut() || data.getSaleStatus() != 1) {
            return;
        }
        // A coupon worth the whole group price or more is ignored, so the after-coupon price stays
        // above zero.
        if (CommonUtil.parseFloatSafe(couponPrice) >= CommonUtil.parseFloatSafe(data.getPgPrice())) {
            return;
        }
        // Example: group price 59.00 and coupon 10 give 49.00, shown as the after-coupon price
        // with 59.00 struck through.
        BigDecimal afterPrice = new BigDecimal(data.getPgPrice()).subtract(new BigDecimal(couponPrice));
        afterPriceLabel.setVisibility(View.VISIBLE);
        afterPriceValue.setVisibility(View.VISIBLE);
        afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
        afterPriceValue.setText(PriceSpanUtils.createAmountPrice(activity, String.valueOf(afterPrice), R.dimen.android_public_text_size_16sp));
        // True only for a zero or negative coupon, in which case the struck-through price is
        // cleared.
        if (CommonUtil.parseFloatSafe(data.getPgPrice()) <= afterPrice.floatValue()) {
            nowPriceValue.setText("");
        } else {
            nowPriceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            nowPriceValue.setVisibility(View.VISIBLE);
            nowPriceValue.setText(CommonUtil.formatYuan(activity, data.getPgPrice()));
        }
        // Without a rate the commission from updateCommission stays as it was.
        if (data.getCommissionRate() == null) {
            return;
        }
        // Example: 49.00 × 0.1 = 4.900 cut to 4.90.
        BigDecimal commission = afterPrice.multiply(new BigDecimal(String.valueOf(data.getCommissionRate()))).
                setScale(2, RoundingMode.DOWN);
        commissionText.setText(PriceSpanUtils.createEstimatedEarnPrice(activity, commission + "", R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
        if (commission != null && (TextUtils.equals("0.00", commission.toString()) || TextUtils.equals("0.0", commission.toString()))) {
            commissionText.setVisibility(View.INVISIBLE);
        }
    }

    //新优惠券价格显示
    private void showActivityPrice(CouponActivityDetail activityDetail) {
        // Like showCouponPrice, but takes the after-coupon price from the server instead of
        // subtracting a coupon amount.
        if (PatchProxy.proxy(new Object[]{activityDetail}, this, changeQuickRedirect, false, 21976, new Class[]{CouponActivityDetail.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isSoldOut() || data.getSaleStatus() != 1) {
            return;
        }
        // Empty, unparsable or non-positive prices leave the group price display in place.
        if (TextUtils.isEmpty(activityDetail.getAfterCouponPrice()) || CommonUtil.parseDoubleSafe(activityDetail.getAfterCouponPrice()) <= 0) {
            return;
        }
        // A price not below the group price is ignored.
        if (CommonUtil.parseFloatSafe(activityDetail.getAfterCouponPrice()) >= CommonUtil.parseFloatSafe(data.getPgPrice())) {
            return;
        }
        afterPriceLabel.setVisibility(View.VISIBLE);
        afterPriceValue.setVisibility(View.VISIBLE);
        afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
        // The server's string is shown as given.
        afterPriceValue.setText(PriceSpanUtils.createAmountPrice(activity, activityDetail.getAfterCouponPrice(), R.dimen.android_public_text_size_16sp));
        if (CommonUtil.parseDoubleSafe(data.getPgPrice()) < CommonUtil.parseDoubleSafe(activityDetail.getAfterCouponPrice())) {
            nowPriceValue.setText("");
        } else {
            nowPriceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            nowPriceValue.setVisibility(View.VISIBLE);
            nowPriceValue.setText(CommonUtil.formatYuan(activity, data.getPgPrice()));
        }
        // Without a rate the earlier commission stays.
        if (data.getCommissionRate() == null) {
            return;
        }
        // Commission on the after-coupon price, truncated to 2 decimals, e.g. 39.90 × 0.05 = 1.995
        // becomes 1.99.
        BigDecimal commission = new BigDecimal(activityDetail.getAfterCouponPrice()).multiply(new BigDecimal(String.valueOf(data.getCommissionRate())))
                .setScale(2, RoundingMode.DOWN);
        commissionText.setText(PriceSpanUtils.createEstimatedEarnPrice(activity, commission + "", R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
        if (commission != null && (TextUtils.equals("0.00", commission.toString()) || TextUtils.equals("0.0", commission.toString()))) {
            commissionText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Created with the cell and added to the banner on each bind; only onScrolled adds behavior.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, quickRedirect, false, 21985, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, quickRedirect, false, 21986, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // The cast below assumes a LinearLayoutManager, which CustomLinearLayoutManager is
            // used as on bind.
            if (recyclerView == null) {
                return;
            }
            // Resets the video player once the banner is scrolled right and the video page is no
            // longer the first fully visible item.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // 视频已滑出首位时暂停播放
            if(hasVideo && dx > 0 && linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                if(bannerAdapter != null){
                    if (bannerAdapter.videoView != null) {
                        bannerAdapter.videoView.resetPlayer();
                    }
                }
            }
        }
    };

    /**
     * Must be called before bindViews for onPicturesLoaded to be delivered on that bind.
     */
    public void setEventNotify(CommodityEventNotify eventNotify) {
        this.eventNotify = eventNotify;
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21978, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each icon toggles its selected state and switches its text between the full version with
        // unlimited lines and the two-line cut.
        switch (v.getId()) {
            case R.id.iv_change_name_style:
                nameStyleIcon.setSelected(!nameStyleIcon.isSelected());
                if(nameStyleIcon.isSelected()) {
                    // Expanded: the icon's baseline is set to the negative of the text's baseline.
                    nameText.setText(fullName);
                    nameText.setMaxLines(Integer.MAX_VALUE);
                    nameStyleIcon.setBaseline(-nameText.getBaseline());
                } else {
                    // Collapsed: restores the cut text, the two-line limit and the baseline read
                    // during bind.
                    nameText.setText(truncatedName);
                    nameText.setMaxLines(2);
                    nameStyleIcon.setBaseline(nameBaseline);
                }
                break;
            case R.id.iv_change_sort_style:
                sortStyleIcon.setSelected(!sortStyleIcon.isSelected());
                if(sortStyleIcon.isSelected()) {
                    sellingPointText.setText(fullSellingPoint);
                    sellingPointText.setMaxLines(Integer.MAX_VALUE);
                    sortStyleIcon.setBaseline(-sellingPointText.getBaseline());
                } else {
                    sellingPointText.setText(truncatedSellingPoint);
                    sellingPointText.setMaxLines(2);
                    sortStyleIcon.setBaseline(sellingPointBaseline);
                }
                break;
        }
    }

    /**
     * Empty override; refreshing has no effect on this cell.
     */
    @Override
    public void onRefresh3() {

    }
}
