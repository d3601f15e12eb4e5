/*
 * Binds the header floor of a commodity detail list: a horizontal, page-snapping carousel with an
 * optional video followed by pictures, then the name, selling point, commission, share count and
 * prices. bindViewHolder first looks up the views and fills the carousel and text. It then calls
 * updatePriceViews, which fires an asynchronous coupon request. That callback may overwrite the
 * price and commission with after-coupon values, and it may start a sale-count request that
 * replaces the share-count text. The hasVideo flag and picUrls list are shared by the carousel
 * setup, the snap helper's indicator logic and the scroll listener that releases the video.
 * CommodityEventNotify reports loaded images and coupon results back to the host.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.ActivityCommodity;
import com.mivaro.mobile.snsoda.bean.coupon.CouponBundle;
import com.mivaro.mobile.snsoda.bean.coupon.CouponInfo;
import com.mivaro.mobile.snsoda.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.category.request.SodaParticularCouponTask;
import com.mivaro.mobile.snsoda.popularize.CommodityDetailActivity;
import com.mivaro.mobile.snsoda.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.snsoda.popularize.bean.ImageItem;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailNewBean;
import com.mivaro.mobile.snsoda.popularize.share.GroupSaleCountTask;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.popularize.widget.EasyBuyBannerIndicatorView;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FloorCommodityDetailHead extends BaseFloorCell<ProductDetailNewBean> implements View.OnClickListener {
    /**
     * Static redirect handle passed to each PatchProxy.proxy call; whenever that call reports
     * isSupported, the method's own body is skipped and, for non-void methods, the proxy's result
     * is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 视频轮播
     */
    public RecyclerView bannerRecyclerView;
    /**
     * Dot indicator, used only when a video occupies slot 0; without a video it is made invisible
     * and the "current/total" text is shown instead.
     */
    public EasyBuyBannerIndicatorView bannerIndicatorView;
    public VideoImageAdapter bannerAdapter;
    public CustomLinearLayoutManager layoutManager;
    /**
     * Shows "current/total" over the picture count only, so the video slot is never counted in the
     * total.
     */
    private TextView bannerIndicatorText;// 轮播图指示器文本
    /**
     * Set on each bind from whether the data has a non-empty video URL; it decides whether
     * carousel slot 0 is the video.
     */
    private boolean hasVideo;
    private ImageLoader imageLoader3;
    /**
     * Holds only picture URLs, never the video, so its size is the denominator of the indicator
     * text. It is cleared and refilled by updateBannerImages, and the same instance is handed to
     * onImagesLoaded.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Multiplied by 1000 in getViewType, so each floor index gets its own view type.
     */
    private int floorIndex;
    private AdapterView.OnItemClickListener itemClickListener;
    private SpannableString nameSpannable;
    private SpannableString sellingPointSpannable;
    private int nameBaseline, sellingPointBaseline;
    public CountDownTimer countDownTimer = null;
    private TextView nameText, sellingPointText, salesCountText,
            commissionText, afterPriceLabel, afterPriceText,
            nowPriceText, prospectiveText, couponPriceText;
    private CommodityEventNotify eventNotify;
    /**
     * Stops video playback once the user swipes away from the video in slot 0.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 21862, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 21863, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView == null) {
                return;
            }
            // The cast relies on the carousel's manager being the CustomLinearLayoutManager set in
            // bindHeaderViews, which is used here as a LinearLayoutManager.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 如果有视频，向左滑动停止视频播放
            if (hasVideo) {
                // A positive dx means the content scrolled toward later items, which is the only
                // direction in which the video can leave the screen.
                if (dx > 0) {
                    // 如果第一项不再完全可见，停止播放视频
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                        if (bannerAdapter != null && bannerAdapter.videoView != null) {
                            bannerAdapter.videoView.release();
                        }
                    }
                }
            }
        }
    };

    /**
     * Assigns floorAdapter and activity, which are inherited from BaseFloorCell. The index only
     * feeds getViewType, and eventNotify may be null because every use of it is null-checked.
     */
    public FloorCommodityDetailHead(FloorAdapter<com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell> floorAdapter, SuningActivity activity
            , ImageLoader imageLoader3, ProductDetailNewBean data
            , AdapterView.OnItemClickListener itemClickListener, int index, CommodityEventNotify eventNotify) {
        super(data);
        this.floorAdapter = floorAdapter;
        this.activity = activity;
        this.imageLoader3 = imageLoader3;
        this.floorIndex = index;
        this.itemClickListener = itemClickListener;
        this.eventNotify = eventNotify;
    }

    /**
     * Intentionally empty; all view work happens in createViewHolder and bindViewHolder.
     */
    @Override
    public void onRefresh3() {

    }

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // For example, a floor at index 2 gets view type 2000, so view holders are not shared
        // between floors at different indexes.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21848, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (FloorViewHolder) proxyResult.result;
        }
        // The row is inflated from commodity_floor_detail_head without attaching it to the parent,
        // as the RecyclerView requires.
        FloorViewHolder floorViewHolder = new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_floor_detail_head, parent, false));
        return floorViewHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21849, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without data nothing is bound, so the view keeps whatever it showed before.
        if (this.data == null) {
            return;
        }
        // The view lookups must come first, because updatePriceViews writes to the TextView fields
        // that bindHeaderViews assigns.
        bindHeaderViews(holder);
        updatePriceViews();
    }


    // 绑定头部商品的主要信息
    private void bindHeaderViews(FloorViewHolder floorViewHolder) {
        if (PatchProxy.proxy(new Object[]{floorViewHolder}, this, changeQuickRedirect, false, 21850, new Class[]{FloorViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }

        // 轮播图
        bannerRecyclerView = (RecyclerView) floorViewHolder.findView(R.id.banner_video_and_image_recyclerview);
        bannerIndicatorView = (EasyBuyBannerIndicatorView) floorViewHolder.findView(R.id.video_and_image_indicator_view);
        bannerIndicatorText = (TextView) floorViewHolder.findView(R.id.video_image_tv_indicator);
        // A new adapter and layout manager are created on every bind, so the carousel always
        // reflects the current data.
        bannerAdapter = new VideoImageAdapter(activity);
        layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        bannerRecyclerView.setLayoutManager(layoutManager);

        bannerRecyclerView.setAdapter(bannerAdapter);
        if (!TextUtils.isEmpty(this.data.getVideoUrl())) {
            hasVideo = true;
        } else {
            hasVideo = false;
        }
        // The snap helper pages one item per fling, and it also updates the indicator text and
        // dots for the page it settles on.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @SuppressLint("SetTextI18n")
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutManager, new Integer(velocityX), new Integer(velocityY)}, this, changeQuickRedirect, false, 21859, new Class[]{RecyclerView.LayoutManager.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                // The target position comes from the standard PagerSnapHelper; the rest of this
                // method only updates indicators and then returns that position unchanged.
                int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

                if (FloorCommodityDetailHead.this.data != null && CollectionUtils.isNotEmpty(picUrls)) {
                    if (hasVideo) {
                        // Slot 0 is the video, so the picture counter is hidden there. For other
                        // slots the position already equals the picture number: with 4 pictures,
                        // slot 3 shows "3/4", and min() caps it at the total.
                        if (targetSnapPosition == 0) {
                            bannerIndicatorText.setVisibility(View.INVISIBLE);
                        } else {
                            bannerIndicatorText.setVisibility(View.VISIBLE);
                            int index = Math.min(targetSnapPosition, picUrls.size());
                            bannerIndicatorText.setText(index + "/" + picUrls.size());
                        }
                    } else {
                        // Without a video, slot 0 is the first picture, so 1 is added. For
                        // example, position 0 with 3 pictures shows "1/3".
                        int index = Math.min(targetSnapPosition + 1, picUrls.size());
                        bannerIndicatorText.setText(index + "/" + picUrls.size());
                        bannerIndicatorText.setVisibility(View.VISIBLE);
                    }
                }

                // Dots are only moved when a video exists and the dot indicator has already been
                // populated, matching the setup in updateBannerImages.
                if (bannerIndicatorView.getChildCount() != 0 && hasVideo) {
                    bannerIndicatorView.setCurrentIndicator(targetSnapPosition);
                }
                return targetSnapPosition;
            }
        };
        // attachToRecyclerView throws if the RecyclerView already has a fling listener. A reused
        // view keeps the previous bind's helper, so that listener is cleared first.
        bannerRecyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(bannerRecyclerView);
        bannerRecyclerView.addOnScrollListener(scrollListener);

        nameText = (TextView) floorViewHolder.findView(R.id.tv_name);
        sellingPointText = (TextView) floorViewHolder.findView(R.id.tv_sales_point);
        salesCountText = (TextView) floorViewHolder.findView(R.id.tv_sales_value);
        commissionText = (TextView) floorViewHolder.findView(R.id.tv_commision_value);
        afterPriceLabel = (TextView) floorViewHolder.findView(R.id.tv_after_price);
        afterPriceText = (TextView) floorViewHolder.findView(R.id.tv_after_price_value);
        nowPriceText = (TextView) floorViewHolder.findView(R.id.tv_now_price_value);
        couponPriceText = (TextView) floorViewHolder.findView(R.id.tv_tab_coupon_price);
        prospectiveText = (TextView) floorViewHolder.findView(R.id.tv_prospective_value);

        // Two tagged name texts are built. The big-tag version set last is the one left on screen,
        // while nameSpannable keeps the other.
        nameSpannable = new SpannableString(PriceSpanUtils.createDetailCommodityTags(activity, this.data, false, true));
        nameBaseline = nameText.getBaseline();
        nameText.setMaxLines(Integer.MAX_VALUE);
        nameText.setText(nameSpannable);
        nameText.setText(PriceSpanUtils.createDetailCommodityBigTags(activity, this.data, false, true));

        // With an empty selling point the view is hidden, and sellingPointSpannable keeps whatever
        // value it already had.
        if (!TextUtils.isEmpty(this.data.getSellingPoint())) {
            sellingPointSpannable = new SpannableString(this.data.getSellingPoint());
            sellingPointText.setVisibility(View.VISIBLE);
            sellingPointText.setText(this.data.getSellingPoint());
        } else {
            sellingPointText.setVisibility(View.GONE);
        }
        sellingPointBaseline = sellingPointText.getBaseline();
        sellingPointText.setText(sellingPointSpannable);
        sellingPointText.setMaxLines(Integer.MAX_VALUE);
        // Fills the carousel last, after hasVideo and the indicator views have been set above.
        updateBannerImages();
    }

    private void updatePriceViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21851, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        commissionText.setVisibility(View.VISIBLE);
        String commission = data.getCommissionPrice();
        // An empty commission becomes "0", and the value is truncated to two decimals. For
        // example, "12.345" shows as 12.34 and empty shows as 0.00.
        BigDecimal bigDecimal = new BigDecimal(TextUtils.isEmpty(commission) ? "0" : commission).setScale(2, BigDecimal.ROUND_DOWN);
        commissionText.setText(PriceSpanUtils.createSplitPrice(activity,
                bigDecimal.toString(),
                R.dimen.android_public_textsize_14sp,
                R.dimen.android_public_textsize_12sp));
        // The test uses the raw string, so zero written as "0.00" or "0.0", or left empty, hides
        // the commission while keeping its space in the layout.
        if (TextUtils.isEmpty(commission) || TextUtils.equals("0.00", commission) || TextUtils.equals("0.0", commission)) {
            commissionText.setVisibility(View.INVISIBLE);
        }
        CommonUtil.setPriceTypeface(activity, commissionText);
        //领客数
        salesCountText.setVisibility(View.VISIBLE);
        salesCountText.setText(String.format(activity.getString(R.string.growth_item_good_share_count),
                CommonUtil.formatSalesCountPlain(data.getShareCount() + "", activity)));

        // The first argument is the commission amount, not a sale price; updateCommissionTip
        // builds the projected-earnings text from it.
        updateCommissionTip(TextUtils.isEmpty(commission) ? "0" : commission, this.data.getPrice());
        // 有价格且可售时展示价格，否则展示无货
        if (!TextUtils.isEmpty(this.data.getPrice()) && CommonUtil.parseFloatSafe(this.data.getPrice()) != 0 && this.data.getSaleStatus() == 0) {
            afterPriceText.setVisibility(View.VISIBLE);
            afterPriceText.setTextColor(activity.getResources().getColor(R.color.color_FF5500));
            afterPriceText.setTextSize(24);
            // Price type code "6" and pg goods get a labelled price. When both apply, the pg label
            // wins because it is checked first.
            if (TextUtils.equals("6", data.getPriceTypeCode()) || data.isPgGood()) {
                afterPriceLabel.setVisibility(View.VISIBLE);
                afterPriceText.setVisibility(View.VISIBLE);
                if (data.isPgGood()) {
                    afterPriceLabel.setText(activity.getString(R.string.pg_tab_price));
                } else if (TextUtils.equals("6", data.getPriceTypeCode())) {
                    afterPriceLabel.setText(activity.getString(R.string.limit_sale_commodity_share_price));
                }
                afterPriceText.setText(PriceSpanUtils.createAmountPrice(activity, data.getPrice(), R.dimen.android_public_text_size_16sp));
                CommonUtil.setPriceTypeface(activity, afterPriceText);
                // The crossed-out reference price appears only when snPrice is strictly higher.
                // For example, a price of 9.9 with snPrice 12 shows 12 struck through, while an
                // equal or lower snPrice clears the text.
                if (CommonUtil.parseFloatSafe(data.getSnPrice()) <= CommonUtil.parseFloatSafe(this.data.getPrice())) {
                    nowPriceText.setText("");
                } else {
                    nowPriceText.setVisibility(View.VISIBLE);
                    nowPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    nowPriceText.setText(CommonUtil.formatYuan(activity, data.getSnPrice()));
                    CommonUtil.setPriceTypeface(activity, nowPriceText);
                }
            } else {
                // 日常价格
                afterPriceLabel.setVisibility(View.GONE);
                afterPriceText.setText(PriceSpanUtils.createAmountPrice(activity, data.getPrice(), R.dimen.android_public_text_size_16sp));
                CommonUtil.setPriceTypeface(activity, afterPriceText);
                CommonUtil.setPriceTypeface(activity, nowPriceText);
            }
        } else {
            // Unsellable or unpriced items show the "no sale" text in smaller dark type and hide
            // commission and projected earnings. The coupon request below still runs, but its
            // callback skips price changes for such items.
            afterPriceLabel.setVisibility(View.GONE);
            afterPriceText.setVisibility(View.VISIBLE);
            afterPriceText.setTextColor(activity.getResources().getColor(R.color.color_222222));
            afterPriceText.setTextSize(18);
            afterPriceText.setText(activity.getString(R.string.no_sale));
            nowPriceText.setText("");
            salesCountText.setText("");
            commissionText.setVisibility(View.INVISIBLE);
            prospectiveText.setVisibility(View.GONE);
        }
        // The coupon request runs on every bind, and its result arrives asynchronously after the
        // prices above have been drawn.
        requestCoupons(this.data.getCommodityCode(), this.data.getSupplierCode(),
                this.data.getProductType(), this.data.getPrice(), this.data.getPriceTypeCode());
    }

    /**
     * With no recorded three-order completion time for the current customer, the text shows double
     * the commission. Otherwise, when the data names a next level with a known label, it shows the
     * price multiplied by that level's commission rate; if neither applies, the projected-earnings
     * view is hidden.
     */
    private void updateCommissionTip(String salePrice, String price) {
        if (PatchProxy.proxy(new Object[]{salePrice, price}, this, changeQuickRedirect, false, 21852, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        //新人判断
        if (TextUtils.isEmpty(com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils.getString("three_order_complete_time_" + SuningApplication.initServices().getUserService().getCustNum()))) {
            String txt = activity.getString(R.string.home_new_user_double_commission);
            // A non-numeric salePrice would make this BigDecimal constructor throw, and callers
            // only substitute "0" for empty input. For example, "3.456" gives 6.912, which
            // truncates to 6.91.
            BigDecimal price1 = new BigDecimal(salePrice);
            BigDecimal incomeDb = new BigDecimal(2);
            incomeDb = incomeDb.multiply(price1);
            String finalprice = String.format(txt, incomeDb.setScale(2, BigDecimal.ROUND_DOWN).toString());
            prospectiveText.setText(finalprice);
        } else {
            // A next level is used only when getSellerLevelName returns a non-empty label, which
            // for the shown mapping means level codes 2 and 3.
            if (!TextUtils.isEmpty(data.getNextLevel()) && !TextUtils.isEmpty(getSellerLevelName(data.getNextLevel()))) {
                BigDecimal salePriceBig = com.mivaro.mobile.base.utils.DecimalUtils.multiply(price, data.getNextLevelCommissionRate(), 2, 1);
                String nextSaleTip = "晋升到" + getSellerLevelName(data.getNextLevel()) + ",预估收益" + salePriceBig + "元";
                prospectiveText.setText(nextSaleTip);
            } else {
                prospectiveText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a trimmed level code to a display label: "2" and "3" get labels, any other code gets an
     * empty string, and null stays null.
     */
    private String getSellerLevelName(String levelCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{levelCode}, this, changeQuickRedirect, false, 21853, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (levelCode == null) {
            return null;
        }
        String str = "";
        levelCode = levelCode.trim();
        if ("2".equals(levelCode)) {
            str = "金牌达人";
        } else if ("3".equals(levelCode)) {
            str = "钻石达人";
        }

        return str;
    }

    // 设置轮播的视频和图片数据
    private void updateBannerImages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21854, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<ImageItem> itemList = new ArrayList<>();
        picUrls.clear();
        ArrayList<String> pics = data.getPicList();
        // 先获取图片信息
        if (!pics.isEmpty()) {
            for (int i = 0; i < pics.size(); i++) {
                // The limit counts positions, not kept pictures, so empty entries still use up a
                // slot. For example, [a, "", b, c, d] keeps a, b and c, and d at index 4 is
                // dropped.
                if (i == 4) {
                    break; // 最多4张
                }
                if (TextUtils.isEmpty(pics.get(i))) {
                    continue;
                }
                ImageItem imageItem = new ImageItem();
                imageItem.setImageUrl(pics.get(i));
                itemList.add(imageItem);
                picUrls.add(pics.get(i));
            }
        }

        // 如果有视频，默认插入0位置
        if (!TextUtils.isEmpty(data.getVideoUrl())) {
            ImageItem videoItem = new ImageItem();
            videoItem.setVideoUrl(data.getVideoUrl());
            // The video's background is the first kept picture, or empty when there are none.
            videoItem.setVideoBGUrl(picUrls.isEmpty() ? "" : picUrls.get(0));
            // 优先使用videotime，否则使用videoEndTime
            if (!TextUtils.isEmpty(data.getVideotime())) {
                videoItem.setTime(data.getVideotime());
            } else if (!TextUtils.isEmpty(data.getVideoEndTime())) {
                videoItem.setTime(data.getVideoEndTime());
            } else {
                videoItem.setTime("");
            }
            // The video always becomes slot 0, which is the layout the snap helper and scroll
            // listener assume when hasVideo is true.
            itemList.add(0, videoItem);
        }
        bannerAdapter.setItems(itemList);
        if (eventNotify != null) {
            eventNotify.onImagesLoaded(picUrls);
        }
        if (!hasVideo) {
            // The count starts at 1, or at 0 when there are no pictures, so it reads "0/0" rather
            // than "1/0".
            int countIndex = Math.min(1, picUrls.size());
            bannerIndicatorText.setText(countIndex + "/" + picUrls.size());
            bannerIndicatorText.setVisibility(View.VISIBLE);
            bannerIndicatorView.setVisibility(View.INVISIBLE);
        } else {
            bannerIndicatorText.setVisibility(View.GONE);
            bannerIndicatorText.setText("");
            // Two long indicators are set only when the indicator is still empty, so a rebind does
            // not add them again.
            if (hasVideo && bannerIndicatorView.getChildCount() == 0) {
                bannerIndicatorView.setLongIndicatorCount(2);
            }
            bannerIndicatorView.setCurrentIndicator(0);
            bannerIndicatorView.setVisibility(View.VISIBLE);
        }
        TextUtils.equals(data.getCommodityType(), "3");
    }

    // 请求优惠券
    private void requestCoupons(String commodityCode, String supplierCode, String productType, String salePrice, String priceTypeCode) {
        if (PatchProxy.proxy(new Object[]{commodityCode, supplierCode, productType, salePrice, priceTypeCode}, this, changeQuickRedirect, false, 21855, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String product = "";
        // The product key is built only when all five fields are non-empty, in the form
        // "[code_supplier_type_price_priceTypeCode]". Otherwise an empty product string is sent.
        if (!TextUtils.isEmpty(commodityCode)
                && !TextUtils.isEmpty(supplierCode)
                && !TextUtils.isEmpty(productType)
                && !TextUtils.isEmpty(salePrice)
                && !TextUtils.isEmpty(priceTypeCode)) {

            product = new StringBuilder().append("[").append(commodityCode).append("_")
                    .append(supplierCode)
                    .append("_")
                    .append(productType)
                    .append("_")
                    .append(salePrice)
                    .append("_")
                    .append(priceTypeCode)
                    .append("]")
                    .toString();
        }
        SodaParticularCouponTask task = new SodaParticularCouponTask();
        // Loading type 0 is passed for this background request; its meaning is defined by the task
        // class.
        task.setLoadingType(0);
        task.setProducts(product);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21860, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CouponBundle) {
                        CouponBundle couponBundles = (CouponBundle) result.getData();
                        // Flash-sale items trigger a sale-count lookup, whose result replaces the
                        // share-count text.
                        if (couponBundles != null && !CollectionUtils.isEmpty((Collection<?>) couponBundles.getFlashSaleItems())) {
                            // 获取销量
                            loadSaleCount(couponBundles.getFlashSaleItems());
                        }
                        if (!CollectionUtils.isEmpty((Collection<?>) couponBundles.getCouponItems())) {
                            // These are the same price and sale-status rules as updatePriceViews,
                            // so a coupon never overwrites the "no sale" display.
                            if (TextUtils.isEmpty(data.getPrice()) || CommonUtil.parseFloatSafe(data.getPrice()) == 0) {
                                return;
                            }
                            if (FloorCommodityDetailHead.this.data.getSaleStatus() != 0) {
                                return;
                            }
                            // 取第一张优惠券
                            CouponInfo couponInfo = couponBundles.getCouponItems().get(0);
                            // 看是否有领券减
                            if (couponInfo == null || (couponInfo.getCouponDetail() == null && couponInfo.getBonusRules() == null)) {
                                if (eventNotify != null) {
                                    eventNotify.onCouponsLoaded();
                                }
                            } else {
                                if (couponInfo.getCouponDetail() != null) {
                                    // Only a coupon detail changes the prices; bonus rules alone
                                    // still report the coupon through onCouponSelected.
                                    applyCouponPrice(couponInfo.getCouponDetail());
                                }
                                if (eventNotify != null) {
                                    eventNotify.onCouponSelected(couponInfo);
                                    eventNotify.onCouponsLoaded();
                                }
                            }
                        }
                    } else {// 无数据情况处理
                        ErrorReporter.report(CommodityDetailActivity.class, "tk_sy_coupon", "tk_sy_coupon_data_space", "首页_首页获取商品优惠券_无数据");
                    }
                } else {
                    ErrorReporter.report(CommodityDetailActivity.class, "tk_sy_coupon", "tk_sy_coupon_fail", "首页_首页获取商品优惠券_失败");
                }
            }
        });
        task.execute();
    }

    // 根据销量接口获取销量
    public void loadSaleCount(List<ActivityCommodity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 21856, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty((Collection<?>) list)) {
            return;
        }
        ActivityCommodity activityCommodity = list.get(0);
        if (activityCommodity == null || TextUtils.isEmpty(activityCommodity.getCommodityCode()) || TextUtils.isEmpty(activityCommodity.getActivityId())) {
            return;
        }
        GroupSaleCountTask task = new GroupSaleCountTask();
        task.setLoadingType(0);
        task.setParams(activityCommodity.getActivityId(), activityCommodity.getCommodityCode());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21861, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof GrppurSaleCounttBean)) {
                        return;
                    }
                    GrppurSaleCounttBean counttBean = (GrppurSaleCounttBean) result.getData();
                    if (counttBean == null || CollectionUtils.isEmpty((Collection<?>) counttBean.getList())) {
                        return;
                    }
                    // The first entry's count is parsed as an int and formatted, then replaces the
                    // share-count text written in updatePriceViews.
                    if (!TextUtils.isEmpty(counttBean.getList().get(0).getSaleCount())) {
                        salesCountText.setText(String.format(activity.getString(R.string.has_saled)
                                , CommonUtil.formatSalesCount(CommonUtil.parseIntSafe(counttBean.getList().get(0).getSaleCount()) + "", activity)));
                    }
                }
            }
        });
        task.execute();
    }

    // 设置领券后价格与佣金
    private void applyCouponPrice(CouponInfo.CouponActivity couponDetail) {
        if (PatchProxy.proxy(new Object[]{couponDetail}, this, changeQuickRedirect, false, 21857, new Class[]{CouponInfo.CouponActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing, unparsable or non-positive after-coupon price leaves the original price
        // display untouched.
        if (TextUtils.isEmpty(couponDetail.getAfterCouponPrice()) || CommonUtil.parseDoubleSafe(couponDetail.getAfterCouponPrice()) <= 0) {
            return;
        }
        // 优惠后价格
        if (CommonUtil.parseFloatSafe(couponDetail.getAfterCouponPrice()) != CommonUtil.parseFloatSafe(data.getPrice())) {
            afterPriceLabel.setVisibility(View.VISIBLE);
            afterPriceText.setVisibility(View.VISIBLE);
            afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_soda_after));
            afterPriceText.setText(PriceSpanUtils.createAmountPrice(activity, couponDetail.getAfterCouponPrice(), R.dimen.android_public_text_size_16sp));
            if (data.isPgGood()) {
                // pg goods compare against pgPrice, and other goods against snPrice. The reference
                // price is struck through only when it is above the after-coupon price.
                if (CommonUtil.parseFloatSafe(data.getPgPrice()) <= CommonUtil.parseFloatSafe(couponDetail.getAfterCouponPrice())) {
                    nowPriceText.setText("");
                } else {
                    nowPriceText.setVisibility(View.VISIBLE);
                    nowPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    nowPriceText.setText(CommonUtil.formatYuan(activity, data.getPgPrice()));
                }
            } else {
                if (CommonUtil.parseFloatSafe(data.getSnPrice()) <= CommonUtil.parseFloatSafe(couponDetail.getAfterCouponPrice())) {
                    nowPriceText.setText("");
                } else {
                    nowPriceText.setVisibility(View.VISIBLE);
                    nowPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    nowPriceText.setText(CommonUtil.formatYuan(activity, data.getSnPrice()));
                }
            }
        }
        if (!TextUtils.isEmpty(data.getCommissionRate())) {
            // This is the DecimalUtils imported from popularize.utils. updateCommissionTip uses
            // the one in com.mivaro.mobile.base.util instead.
            BigDecimal afterCouponMoney = DecimalUtils.multiplyScaled(couponDetail.getAfterCouponPrice(), data.getCommissionRate(), 2, 1);
            commissionText.setText(PriceSpanUtils.createSplitPrice(activity,
                    afterCouponMoney + "",
                    R.dimen.android_public_textsize_14sp,
                    R.dimen.android_android_public_space_12dp));
            // The projected-earnings text is rebuilt with the coupon-based commission and price,
            // replacing the one from updatePriceViews.
            updateCommissionTip(afterCouponMoney.toString(), couponDetail.getAfterCouponPrice());
            // A zero result hides the commission but keeps its space, just as updatePriceViews
            // does for a zero commission.
            if (afterCouponMoney != null && (TextUtils.equals("0.00", afterCouponMoney.toString()) || TextUtils.equals("0.0", afterCouponMoney.toString()))) {
                commissionText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21858, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
        }
    }

    /**
     * Callbacks to the host: picture URLs after each carousel fill, and coupon results from the
     * asynchronous coupon request.
     */
    public interface CommodityEventNotify {

        /**
         * Receives the cell's own picUrls list, which is cleared and refilled on the next bind.
         */
        void onImagesLoaded(ArrayList<String> picUrls);

        // 一个优惠券可以使用
        void onCouponSelected(CouponInfo couponInfo);

        //优惠券是否存在
        void onCouponsLoaded();
    }
}
