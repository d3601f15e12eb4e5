/*
 * Builds product share posters and sends them to social channels. The controller is constructed
 * with one of two share activities and given product and coupon data through initShareData.
 * setShareMode or bindActivity inflates a poster layout, and prepareShareData fills it with a QR
 * code, title, prices, coupon text and limit-sale styling. onClick (view ids) and shareByIndex
 * (channel numbers) run the same readiness checks, log statistics, render the share view to a
 * bitmap and pass it, or the share text, to ShareUtils. Saving asks for storage permission first,
 * and mini-program sharing downloads its cover image on a background thread.
 */
package com.mivaro.mobile.snsoda.popularize.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.popularize.CreateShareActivity;
import com.mivaro.mobile.snsoda.popularize.CreateYGShareNewActivity;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品分享类
 *
 */

public class ProductShareController extends ShareDialogController {

    /**
     * PatchProxy hook. Every guarded method first calls PatchProxy.proxy with this redirect. When
     * the result reports isSupported, a patch has already handled the call, so the method returns
     * at once; hasCoupon returns the patch's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the older coupon block. prepareShareData shows it when hasCoupon is true or couponInfo
     * carries bonus rules, and applyLimitSaleStyle always hides it. Like the other view fields, it
     * is looked up again on every inflateLayout call.
     */
    protected LinearLayout couponLayout;
    /**
     * Shown only when hasCoupon is true; its couponPriceText then holds either the coupon detail's
     * display text or the product's coupon amount.
     */
    protected LinearLayout newCouponLayout;
    protected TextView couponPriceText;
    protected TextView activityText;
    /**
     * The first non-null coupon detail passed to initShareData; later calls keep it. Its
     * getCouponDetail feeds the new-coupon price path, and getBonusRules controls the couponLayout
     * and the full-reduction label.
     */
    protected CouponDetail couponInfo;
    /**
     * 商品信息
     */
    private ProductDetailBean product;
    /**
     * Chooses the coupon source. True reads prices from couponInfo.getCouponDetail(), false reads
     * the coupon fields of product. Every initShareData call overwrites it, unlike the
     * first-value-wins fields.
     */
    protected boolean useNewCoupon = true;
    /**
     * The most recently rendered poster bitmap from a Weixin, QQ or Weibo image share.
     * recycleShareBitmap frees it before each new share.
     */
    private Bitmap shareBitmap;
    /**
     * True only after setShareMode(0). It selects the mini-program layout, the red tag icons, the
     * disk-loaded QR code and a looser image-ready check.
     */
    private boolean miniProgramMode = false;
    /**
     * Set only when the mini-program QR image loads from disk; the fallback QR bitmaps are kept in
     * locals and never reach this field.
     */
    private Bitmap qrBitmap;
    /**
     * Read on the download thread in shareMiniProgram: "1" picks the first mini-program user name,
     * and any other value, including null, picks the second.
     */
    private String shareType4;

    /**
     * 分享模式，0 时使用小程序分享布局
     */
    private int shareMode;

    /**
     * Besides passing them to the superclass, this constructor stores the activity and loader in
     * the inherited fields. It also creates the handler that receives the delayed QQ-zone message
     * posted by onClick.
     */
    public ProductShareController(CreateShareActivity cshareActivity, ImageLoader loader) {
        super(cshareActivity, loader);
        this.activity = cshareActivity;
        imageLoader = loader;
        shareHandler = new ShareHandler(this);
    }

    /**
     * Same setup as the other constructor, for the other share activity type.
     */
    public ProductShareController(CreateYGShareNewActivity ygshareActivity, ImageLoader loader) {
        super(ygshareActivity, loader);
        this.activity = ygshareActivity;
        imageLoader = loader;
        shareHandler = new ShareHandler(this);
    }

    /**
     * Keeps an activity that is already set and adopts act only when none is set. It then inflates
     * the layout for the current miniProgramMode (false unless setShareMode(0) ran earlier) and
     * builds the share buttons.
     */
    public void bindActivity(SuningActivity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 22215, new Class[]{SuningActivity.class}, void.class).isSupported) {
            return;
        }
        if (null == activity) {
            activity = act;
        }
        inflateLayout(miniProgramMode);
        initShareButtons();
    }

    /**
     * Inflates a new poster from wx_mini_share_pic or share_commodity_pic_creator with no parent,
     * then rebinds every view field to it. Anything written to the old views is lost, so
     * prepareShareData has to run after the last inflation. Both layouts need all of these ids; a
     * missing id leaves its field null and the later setters throw.
     */
    private void inflateLayout(boolean miniProgramMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(miniProgramMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22216, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        if (miniProgramMode) {
            captureView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.wx_mini_share_pic, null);
        } else {
            captureView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.share_commodity_pic_creator, null);
        }
        previewImage = (ImageView) captureView.findViewById(R.id.iv_product);
        logoImage = (ImageView) captureView.findViewById(R.id.iv_qr_code);
        titleTextView = (TextView) captureView.findViewById(R.id.tv_name);
        originalPriceView = (TextView) captureView.findViewById(R.id.tv_price_value);
        couponPriceView = (TextView) captureView.findViewById(R.id.tv_special_price_value);
        productImage = (ImageView) captureView.findViewById(R.id.iv_commodity_type);
        badgeImage = (ImageView) captureView.findViewById(R.id.iv_free_ship);
        contentView = captureView.findViewById(R.id.view_line);
        closeImage = (ImageView) captureView.findViewById(R.id.iv_price_type);
        descView = (TextView) captureView.findViewById(R.id.tv_ticket_price);
        couponLabelView = (TextView) captureView.findViewById(R.id.tv_special_price_text);
        extraView = (TextView) captureView.findViewById(R.id.tv_limit_sales_time);
        bottomLayout = (RelativeLayout) captureView.findViewById(R.id.rv_ticket_layout);
        couponLayout = (LinearLayout) captureView.findViewById(R.id.coupon_lay);
        newCouponLayout = (LinearLayout) captureView.findViewById(R.id.new_coupon_lay);
        couponPriceText = (TextView) captureView.findViewById(R.id.tv_tab_coupon_price);
        activityText = (TextView) captureView.findViewById(R.id.activity_tv);
    }

    /**
     * 切换分享模式，并按模式重新加载分享图布局
     *
     * @param mode 分享模式，0 为小程序分享
     */
    public void setShareMode(int mode) {
        // Mode 0 is the only value that turns on mini-program mode. The raw value is still kept in
        // shareMode because onClick, shareByIndex and saveShareImage also branch on 1 and 2.
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 22217, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        miniProgramMode = mode == 0 ? true : false;
        shareMode = mode;
        // Re-inflating replaces every view field, so prepareShareData has to be called again to
        // fill the new poster.
        inflateLayout(miniProgramMode);
    }

    /**
     * 设置小程序分享类型
     *
     * @param shareType 为 "1" 时使用另一个小程序
     */
    public void setShareType(String shareType) {
        this.shareType4 = shareType;
    }

    public void initShareData(CreateShareActivity act, ProductDetailBean info, CouponDetail betterCouponDetail, boolean result, String code) {
        // Merges data in a first-value-wins way. activity, product and couponInfo are only taken
        // while they are still null, and productCode is only replaced by a non-empty code.
        // useNewCoupon is always overwritten. So a second call with a different product keeps the
        // first product but switches the coupon source.
        if (PatchProxy.proxy(new Object[]{act, info, betterCouponDetail, new Byte(result ? (byte) 1 : (byte) 0), code}, this, changeQuickRedirect, false, 22218, new Class[]{CreateShareActivity.class, ProductDetailBean.class, CouponDetail.class, boolean.class, String.class}, void.class).isSupported) {
            return;
        }
        if (null == activity) {
            activity = act;
        }
        if (null == product) {
            product = info;
        }
        if (!TextUtils.isEmpty(code)) {
            productCode = code;
        }
        if (null == couponInfo) {
            couponInfo = betterCouponDetail;
        }
        useNewCoupon = result;

    }


    public void initShareData(CreateYGShareNewActivity act, ProductDetailBean info, CouponDetail betterCouponDetail, boolean result, String code) {
        // Same merging rules as the CreateShareActivity overload; only the activity type differs.
        if (PatchProxy.proxy(new Object[]{act, info, betterCouponDetail, new Byte(result ? (byte) 1 : (byte) 0), code}, this, changeQuickRedirect, false, 22219, new Class[]{CreateYGShareNewActivity.class, ProductDetailBean.class, CouponDetail.class, boolean.class, String.class}, void.class).isSupported) {
            return;
        }
        if (null == activity) {
            activity = act;
        }
        if (null == product) {
            product = info;
        }
        if (!TextUtils.isEmpty(code)) {
            productCode = code;
        }
        if (null == couponInfo) {
            couponInfo = betterCouponDetail;
        }
        useNewCoupon = result;
    }

    /**
     * 准备分享相关的数据
     */
    @Override
    public void prepareShareData() {
        // Fills the poster views for the current mode. Nothing happens until the share controller
        // has share info and a product has been set, so calling this too early leaves the poster
        // empty.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22220, new Class[0], void.class).isSupported) {
            return;
        }

        if (shareController.getShareInfo() == null || product == null) {
            return;
        }
        shareInfo = shareController.getShareInfo();
        // In mini-program mode the QR image comes from a file saved on the device by the
        // share-link bean. Every other case, and a missing file path, draws a QR code from
        // shareInfo.linkUrl.
        if (miniProgramMode) {
            CreateShareLinkBean shareLinkBean = (CreateShareLinkBean) shareController.getShareLinkBean();
            if (shareLinkBean != null && !TextUtils.isEmpty(shareLinkBean.getSpQrFileInSdcard())) {
                // The disk load is asynchronous. The rest of this method fills the other views
                // right away, and the QR image appears when the listener runs.
                imageLoader.loadDiskImage(shareLinkBean.getSpQrFileInSdcard(), new ImageLoader.OnLoadCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams params) {
                        if (PatchProxy.proxy(new Object[]{bitmap, view, url, params}, this, changeQuickRedirect, false, 22229, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, void.class).isSupported) {
                            return;
                        }

                        // On success the loaded bitmap is also kept in qrBitmap. A null bitmap,
                        // such as an unreadable file, falls back to a QR code generated from the
                        // link.
                        if (bitmap != null) {
                            qrBitmap = bitmap;
                            logoImage.setImageBitmap(bitmap);
                        } else {
                            String shareByImagePath = shareInfo.linkUrl;
                            Bitmap qrBitmap = createQrBitmap(shareByImagePath);
                            logoImage.setImageBitmap(qrBitmap);
                        }
                    }
                });
            } else {
                Bitmap qrBitmap = createQrBitmap(shareInfo.linkUrl);
                logoImage.setImageBitmap(qrBitmap);
            }
        } else {
            Bitmap qrBitmap = createQrBitmap(shareInfo.linkUrl);
            logoImage.setImageBitmap(qrBitmap);
        }

        // An empty or null commodity name hides the title row; otherwise the name is drawn with
        // its tag spans at scale 1.0.
        if (!TextUtils.isEmpty(product.getCommodityName())) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(PriceSpanUtils.createCommodityTagsScaled(activity, product, false, false, 1.0F));
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        // The special-price view starts with the plain commodity price; showPrice, called near the
        // end for coupon cases, can replace it.
        couponPriceView.setText(PriceSpanUtils.createAmountPrice(activity, product.getCommodityPrice(), R.dimen.android_public_textsize_12sp));

        // The ticket block always starts hidden. The coupon block appears when hasCoupon is true
        // or couponInfo has bonus rules. For example, with no usable coupon and bonus rules
        // present, couponLayout is visible but newCouponLayout stays hidden.
        bottomLayout.setVisibility(View.GONE);
        if (!this.hasCoupon() && (couponInfo == null || couponInfo != null && couponInfo.getBonusRules() == null)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
        }
        if (this.hasCoupon()) {
            newCouponLayout.setVisibility(View.VISIBLE);
            if (useNewCoupon) {
                if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                    couponPriceText.setText(couponInfo.getCouponDetail().getDisplayText());
                }
            } else {
                // Old coupon path: the product's coupon text is shown with a currency-coupon
                // suffix. For example, "10" becomes "10元券".
                couponPriceText.setText(product.getCouponText() + "元券");
            }
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }

        // Bonus rules on the coupon detail show the full-reduction label, whatever hasCoupon says.
        if (couponInfo != null && couponInfo.getBonusRules() != null) {
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(activity.getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            activityText.setVisibility(View.GONE);
        }

        // The free-shipping badge shows only when the share info's baoyou flag is exactly "1".
        if ("1".equals(shareInfo.getBaoyou())) {
            badgeImage.setVisibility(View.VISIBLE);
        } else {
            badgeImage.setVisibility(View.GONE);
        }
        // Picks the type icon by commodity type: "1" and "5" share icon_ziyin, while "3", "4" and
        // "6" each have their own icon. Any other value hides it.
        if ("1".equals(product.getCommodityType()) || "5".equals(product.getCommodityType())) {
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_ziyin));
        } else if ("3".equals(product.getCommodityType())) {
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
        } else if ("4".equals(product.getCommodityType())) {
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea));
        } else if ("6".equals(product.getCommodityType())) {
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_suningjiwu));
        } else {
            productImage.setVisibility(View.GONE);
        }

        // Price type "1" shows the separator and the price tag. The red tag is used in
        // mini-program mode.
        if ("1".equals(product.getPriceTypeCode())) {
            contentView.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.VISIBLE);
            if (miniProgramMode) {
                closeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_dajuhui_red));
            } else {
                closeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_dajuhui));
            }
        } else {
            contentView.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
        }

        productImage.setVisibility(View.GONE);
        badgeImage.setVisibility(View.GONE);

        // -1 means no limit-sale flag. If the host is either share activity, its getLimitSaleFlag
        // replaces that default.
        int flag = -1;
        if (activity instanceof CreateYGShareNewActivity) {
            flag = ((CreateYGShareNewActivity) activity).getLimitSaleFlag();
        }

        if (activity instanceof CreateShareActivity) {
            flag = ((CreateShareActivity) activity).getLimitSaleFlag();
        }
        //根据限时购判断页面样式
        if (TextUtils.equals(product.getPriceTypeCode(), "6") || -1 != flag) {
            applyLimitSaleStyle();
        }

        // The price shown after the coupon is worked out only when hasCoupon is true; showPrice is
        // skipped otherwise.
        String couponSpecialPrice = "";
        if (this.hasCoupon()) {

            // New coupon path: the price comes straight from the coupon detail. If that detail is
            // missing, showPrice gets an empty string.
            if (useNewCoupon) {
                if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                    couponSpecialPrice = couponInfo.getCouponDetail().getAfterCouponPrice();
                }
            } else if (CommonUtil.parseDoubleSafe(product.getCouponText()) < CommonUtil.parseDoubleSafe(product.getCommodityPrice())) {
                couponSpecialPrice = product.getCouponSpecialPrice();
            }
            showPrice(couponSpecialPrice, product.getCommodityPrice());
        }
    }

    private boolean hasCoupon() {
        // Decides whether a coupon should be shown, using the source chosen by useNewCoupon. In
        // both paths the coupon show type has to be "1" or "2".
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22221, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // New path: there must also be an after-coupon price that is non-empty and parses above
        // zero.
        if (useNewCoupon) {
            if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                if (TextUtils.equals(couponInfo.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(couponInfo.getCouponDetail().getCouponShowType(), "2")) {
                    if (TextUtils.isEmpty(couponInfo.getCouponDetail().getAfterCouponPrice())) {
                        return false;
                    }
                    // For example, show type "2" with after-coupon price "19.9" gives true, while
                    // "0" or "-1" gives false.
                    if (CommonUtil.parseDoubleSafe(couponInfo.getCouponDetail().getAfterCouponPrice()) <= 0) {
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        } else {
            // Old path: with no product the answer is false. Otherwise only the product's show
            // type matters, with no price check.
            if (product == null) {
                return false;
            }
            if (TextUtils.equals(product.getCouponShowType(), "1") || TextUtils.equals(product.getCouponShowType(), "2")) {
                return true;
            }
            return false;
        }
    }

    private void applyLimitSaleStyle() {
        // Restyles the poster for a limit-sale item. It reads start and end times from the host
        // activity, relabels the price, strikes through a higher original price, and swaps in the
        // limit-sale tag at a fixed width.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22222, new Class[0], void.class).isSupported) {
            return;
        }

        long startTime = 0;
        long endTime = 0;

        // Both times default to 0. Hosts of other types leave them at 0, so no time range is
        // shown.
        if (activity instanceof CreateYGShareNewActivity) {
            startTime = ((CreateYGShareNewActivity) activity).getLimitSaleStartTime();
            endTime = ((CreateYGShareNewActivity) activity).getLimitSaleEndTime();
        }

        if (activity instanceof CreateShareActivity) {
            startTime = ((CreateShareActivity) activity).getLimitSaleStartTime();
            endTime = ((CreateShareActivity) activity).getLimitSaleEndTime();
        }

        // The time range appears only when both times are non-zero. Each time is formatted as
        // "MM/dd HH:mm" and put into the limit_sale_commodity_share_time template. If either time
        // is 0, extraView keeps whatever visibility the layout gave it.
        if (0 != startTime && 0 != endTime) {
            extraView.setVisibility(View.VISIBLE);
            String date = String.format(activity.getString(R.string.limit_sale_commodity_share_time), CommonUtil.formatTime(startTime, "MM/dd HH:mm"), CommonUtil.formatTime(endTime, "MM/dd HH:mm"));
            extraView.setText(date);
        }
        // The price label changes to the limit-sale text, darker (333333) in mini-program mode and
        // 666666 otherwise.
        couponLabelView.setVisibility(View.VISIBLE);
        if (miniProgramMode) {
            couponLabelView.setTextColor(activity.getResources().getColor(R.color.color_333333));
        } else {
            couponLabelView.setTextColor(activity.getResources().getColor(R.color.color_666666));
        }
        couponLabelView.setText(activity.getResources().getString(R.string.limit_sale_commodity_share_price));
        couponPriceView.setVisibility(View.VISIBLE);
        couponPriceView.setText(PriceSpanUtils.createAmountPrice(activity, product.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
        // The original price is shown struck through only when it is above the commodity price.
        // For example, snPrice "59" with price "39" shows the struck-through 59, while "39" with
        // "39" clears the text.
        if (CommonUtil.parseDoubleSafe(product.getSnPrice()) <= CommonUtil.parseDoubleSafe(product.getCommodityPrice())) {
            originalPriceView.setText("");
        } else {
            originalPriceView.setVisibility(View.VISIBLE);
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceView.setText(activity.getResources().getString(R.string.home_price, product.getSnPrice()));
        }
        // Limit-sale posters never show the ticket or coupon blocks. Badge and type icons are
        // hidden only in the non-mini layout.
        bottomLayout.setVisibility(View.GONE);
        couponLayout.setVisibility(View.GONE);
        if (!miniProgramMode) {
            badgeImage.setVisibility(View.GONE);
            productImage.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        if (miniProgramMode) {
            closeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_limitsale_red));
        } else {
            closeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_limitsale));
        }
        // The cast requires the tag image to sit in a LinearLayout in both poster layouts;
        // otherwise it throws ClassCastException. The width is set from the 57dp dimension
        // resource.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.closeImage.getLayoutParams();
        lp.width = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_57dp);
        closeImage.setLayoutParams(lp);
    }

    /**
     * Returns the product stored by the first initShareData call, or null before that.
     */
    @Override
    public ProductDetailBean getProductDetail() {
        return product;
    }

    @Override
    public void onClick(View v) {
        // Handles taps on share buttons by view id. The guards below run first and can toast,
        // finish the activity or return. Then the previous bitmap is freed and the chosen channel
        // runs.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22223, new Class[]{View.class}, void.class).isSupported) {
            return;
        }

        // The share image must be ready in mode 2, and in mini-program mode for every button
        // except the mini-program one. For example, tapping the Weixin button in mode 0 before the
        // image is ready only shows image_not_complete.
        if (!((ShareContollerI) activity).isImageReady() && (shareMode == 2 || (miniProgramMode && v.getId() != R.id.tv_activity_share_mini))) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }
        // Modes 0 and 2 need a rendered share view. Without one, the activity is closed after a
        // failure toast.
        if ((shareMode == 0 || shareMode == 2) && shareController.getShareView() == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        // The share text is copied before any channel is chosen, so even a tap that later stops at
        // a guard has already copied it.
        if (shareController != null) {
            shareController.copyShareText();
        }
        // Outside mini-program mode, a missing share info or empty link URL ends the share screen.
        if (!miniProgramMode) {
            if (shareController == null || shareController.getShareInfo() == null || TextUtils.isEmpty(shareController.getShareInfo().linkUrl)) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                activity.finish();
                return;
            }
        }
        // CreateYGShareNewActivity hosts also need a share-link bean.
        if (activity != null && activity instanceof CreateYGShareNewActivity) {
            if (shareController == null || shareController.getShareLinkBean() == null) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                activity.finish();
                return;
            }
        }
        // The id sent in image-share tracking is the supplier code for commodity types "1" and
        // "4", cut to its last 8 characters. For example, "0070123456" becomes "70123456", and a
        // code of 8 characters or fewer is used as is.
        String productId = "";
        if (("1".equals(product.getCommodityType()) || "4".equals(product.getCommodityType()))) {
            if (!TextUtils.isEmpty(product.getSupplierCode())) {
                if (product.getSupplierCode().length() > 8) {
                    productId = product.getSupplierCode().substring(product.getSupplierCode().length() - 8);
                } else {
                    productId = product.getSupplierCode();
                }
            }
        }
        // Frees the bitmap from the previous share before a new one is rendered, so only one
        // poster bitmap is held at a time.
        recycleShareBitmap();
        switch (v.getId()) {
            case R.id.tv_activity_share_weixin:
                StatisticsTools.setClickEvent("300004001");

                // In modes other than 0 and 2 (for example 1), the Weixin button only logs and
                // opens Weixin. It returns before the loading view and recordShareAction.
                if (shareMode != 0 && 2 != shareMode) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("0My")
                            .setSupplierCode("wafx")
                            .setCommodityName("wxhy")
                            .setPriceTypeCode(product.getCommodityCode())
                            .setCommodityPrice(product.getSupplierCode())
                            .setCouponPrice(product.getSupplierCode()).build());
                    ShareUtils.openWeixin(activity);
                    return;
                }
                // Image share: the share view is rendered, saved through ShareImageUtil with the
                // first image URL, and the single saved path is passed to the Weixin image share.
                // The loading view wraps this synchronous work.
                activity.showLoadingView();
                List<String> resultList = new ArrayList<>();
                View view = shareController.getShareView();
                shareBitmap = createViewBitmap(view);
                String mPicturePath = com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true);
                resultList.add(mPicturePath);
                ShareUtils.shareImagesToWeixin(activity, resultList);
                activity.hideLoadingView();
                recordShareAction("1");
                // Tracking after the share depends on the mode. Mode 2 sends the image-share
                // record with the shortened productId when there is one, and mode 0 or
                // mini-program mode sends the mini-program record.
                if (2 == shareMode) {
                    CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("0My")
                            .setSupplierCode("tpfx")
                            .setCommodityName("wxhy")
                            .setPriceTypeCode(product.getCommodityCode())
                            .setCouponPrice(product.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(productId)) {
                        detail.setCouponPrice(productId);
                    }
                    StatisticsUtil.trackBeanClick(detail);
                } else if (shareMode == 0 || miniProgramMode) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("0My")
                            .setSupplierCode("xcxfx")
                            .setCommodityName("wxhy")
                            .setPriceTypeCode(product.getCommodityCode())
                            .setCommodityPrice(product.getSupplierCode())
                            .setCouponPrice(product.getSupplierCode()).build());
                }
                break;
            case R.id.tv_activity_share_weixin_group:
                StatisticsTools.setClickEvent("300004002");
                // Timeline tracking is sent before sharing. The bitmap is rendered into a local,
                // not into shareBitmap, and is shared only when rendering returns a bitmap.
                if (miniProgramMode || shareMode == 0) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("0My")
                            .setSupplierCode("xcxfx")
                            .setCommodityName("pyq")
                            .setPriceTypeCode(product.getCommodityCode())
                            .setCommodityPrice(product.getSupplierCode())
                            .setCouponPrice(product.getSupplierCode()).build());
                } else {
                    CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("0My")
                            .setSupplierCode("tpfx")
                            .setCommodityName("pyq")
                            .setPriceTypeCode(product.getCommodityCode())
                            .setCouponPrice(product.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(productId)) {
                        detail.setCouponPrice(productId);
                    }
                    StatisticsUtil.trackBeanClick(detail);
                }
                activity.showLoadingView();
                Bitmap bitmap = this.createViewBitmap(shareController.getShareView());
                if (bitmap != null) {
                    ShareUtils.shareBitmapToWeixinTimeline(activity, bitmap);
                }
                activity.hideLoadingView();
                recordShareAction("2");
                break;
            case R.id.tv_activity_share_mini:
                // Sets up the Weixin API before shareMiniProgram. That method downloads the first
                // image on another thread, so failures there show up as toasts, not here.
                ShareUtil.getWXapi(activity);
                shareMiniProgram(shareController.getFirstImageUrl());

                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("0My")
                        .setSupplierCode("xcxfx")
                        .setCommodityName("wxhy")
                        .setPriceTypeCode(product.getCommodityCode())
                        .setCommodityPrice(product.getSupplierCode())
                        .setCouponPrice(product.getSupplierCode()).build());
                break;
            case R.id.tv_activity_share_qq:
                StatisticsTools.setClickEvent("300004003");
                // Mode 2 shares the rendered poster as an image. Every other mode sends the plain
                // share text to QQ. Both record share action "0".
                if (2 == shareMode) {
                    CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("0My")
                            .setSupplierCode("tpfx")
                            .setCommodityName("qq")
                            .setPriceTypeCode(product.getCommodityCode())
                            .setCouponPrice(product.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(productId)) {
                        detail.setCouponPrice(productId);
                    }
                    StatisticsUtil.trackBeanClick(detail);
                    activity.showLoadingView();
                    List<String> resultqqList = new ArrayList<>();
                    View qqview = shareController.getShareView();
                    shareBitmap = createViewBitmap(qqview);
                    String mqqPicturePath = com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true);
                    resultqqList.add(mqqPicturePath);
                    ShareUtils.shareImagesToQQ(activity, resultqqList);
                    activity.hideLoadingView();

                } else {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("0My")
                            .setSupplierCode("wafx")
                            .setCommodityName("qq")
                            .setPriceTypeCode(product.getCommodityCode())
                            .setCommodityPrice(product.getSupplierCode())
                            .setCouponPrice(product.getSupplierCode()).build());
                    ShareUtils.shareTextToQQ(activity, shareController.getShareText());
                }
                recordShareAction("0");
                break;
            case R.id.tv_activity_share_qqzone:
                StatisticsTools.setClickEvent("300004005");
                // Shows the share popup, then posts message 145 carrying the tapped view id to
                // shareHandler two seconds later. Share action "3" is recorded at once, not after
                // the delay.
                showSharePopup();
                Message msg1 = new Message();
                msg1.what = 145;
                msg1.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msg1, 2000);
                recordShareAction("3");
                break;
            case R.id.tv_activity_share_weibo:
                StatisticsTools.setClickEvent("300004004");
                // Weibo mirrors QQ: mode 2 sends the saved poster image with the share text, and
                // other modes send only the text.
                if (2 == shareMode) {
                    CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("0My")
                            .setSupplierCode("tpfx")
                            .setCommodityName("weibo")
                            .setPriceTypeCode(product.getCommodityCode())
                            .setCouponPrice(product.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(productId)) {
                        detail.setCouponPrice(productId);
                    }
                    StatisticsUtil.trackBeanClick(detail);
                    activity.showLoadingView();
                    List<String> resultListweibo = new ArrayList<>();
                    View weiboview = shareController.getShareView();
                    shareBitmap = createViewBitmap(weiboview);
                    String weiboPath = com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true);
                    resultListweibo.add(weiboPath);
                    ShareUtils.shareImagesToWeibo(activity, shareController.getShareText(), resultListweibo);
                    activity.hideLoadingView();
                } else {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("0My")
                            .setSupplierCode("wafx")
                            .setCommodityName("weibo")
                            .setPriceTypeCode(product.getCommodityCode())
                            .setCommodityPrice(product.getSupplierCode())
                            .setCouponPrice(product.getSupplierCode()).build());
                    ShareUtils.shareTextToWeibo((Activity) activity, shareController.getShareText());
                }
                recordShareAction("4");
                break;
            case R.id.tv_activity_save_img:
                // Saving goes through the storage permission request. The save runs later from the
                // permission callback.
                requestStoragePermission();
                break;
            case R.id.tv_activity_command_share:
                Log.i("ShareController", "command share");
                // For CreateShareActivity hosts an empty command URL stops the share; other hosts
                // continue. The command is copied, Weixin is opened, and tracking depends on mode
                // 0, mode 1, or anything else.
                if (activity instanceof CreateShareActivity) {
                    if (TextUtils.isEmpty(((CreateShareActivity) activity).getCommandUrl())) {
                        return;
                    }
                }
                shareController.copyCommand();
                ShareUtils.openWeixin(activity);
                if (shareMode == 0) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("0My")
                            .setSupplierCode("xcxfx")
                            .setCommodityName("5")

                            .build());
                } else if (shareMode == 1) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("0My")
                            .setSupplierCode("wafx")
                            .setCommodityName("5")

                            .build());
                } else {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("0My")
                            .setSupplierCode("tpfx")
                            .setCommodityName("6")
                            .build());
                }
                break;
        }
    }


    /**
     * 按渠道序号分享
     */
    public void shareByIndex(int index) {
        // Shares by channel number. It runs the same guards, productId derivation and bitmap
        // release as onClick, but here index 3 (mini program) is the exception to the image-ready
        // check. Numbers outside 1 to 8 do nothing after the guards, though the share text has
        // been copied and the old bitmap freed by then.
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 22224, new Class[]{int.class}, void.class).isSupported) {
            return;
        }

        if (!((ShareContollerI) activity).isImageReady() && (shareMode == 2 || (miniProgramMode && index != 3))) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }
        if ((shareMode == 0 || shareMode == 2) && shareController.getShareView() == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        if (shareController != null) {
            shareController.copyShareText();
        }
        if (!miniProgramMode) {
            if (shareController == null || shareController.getShareInfo() == null || TextUtils.isEmpty(shareController.getShareInfo().linkUrl)) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                activity.finish();
                return;
            }
        }
        if (activity != null && activity instanceof CreateYGShareNewActivity) {
            if (shareController == null || shareController.getShareLinkBean() == null) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                activity.finish();
                return;
            }
        }
        String productId = "";
        if (("1".equals(product.getCommodityType()) || "4".equals(product.getCommodityType()))) {
            if (!TextUtils.isEmpty(product.getSupplierCode())) {
                if (product.getSupplierCode().length() > 8) {
                    productId = product.getSupplierCode().substring(product.getSupplierCode().length() - 8);
                } else {
                    productId = product.getSupplierCode();
                }
            }
        }
        recycleShareBitmap();

        // Unlike onClick, the channels here do not depend on shareMode. Channels 1, 4 and 5 always
        // share the rendered poster image, and channels 1 to 5 first toast copy_message.
        switch (index) {
            //微信
            case 1:
                StatisticsTools.setClickEvent("300004001");
                activity.showLoadingView();
                List<String> result = new ArrayList<>();
                View view = shareController.getShareView();
                shareBitmap = createViewBitmap(view);
                String mPicturePath = com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true);
                result.add(mPicturePath);
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                ShareUtils.shareImagesToWeixin(activity, result);
                activity.hideLoadingView();
                recordShareAction("1");
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("0My")
                        .setSupplierCode("xcxfx")
                        .setCommodityName("wxhy")
                        .setPriceTypeCode(product.getCommodityCode())
                        .setCommodityPrice(product.getSupplierCode())
                        .setCouponPrice(product.getSupplierCode()).build());
                break;
            //朋友圈
            case 2:
                StatisticsTools.setClickEvent("300004002");
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("0My")
                        .setSupplierCode("xcxfx")
                        .setCommodityName("pyq")
                        .setPriceTypeCode(product.getCommodityCode())
                        .setCommodityPrice(product.getSupplierCode())
                        .setCouponPrice(product.getSupplierCode()).build());
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                activity.showLoadingView();
                Bitmap bitmap = this.createViewBitmap(shareController.getShareView());
                if (bitmap != null) {
                    ShareUtils.shareBitmapToWeixinTimeline(activity, bitmap);
                }
                activity.hideLoadingView();
                recordShareAction("2");
                break;
            //小程序
            case 3:
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                ShareUtil.getWXapi(activity);
                shareMiniProgram(shareController.getFirstImageUrl());
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("0My")
                        .setSupplierCode("xcxfx")
                        .setCommodityName("wxhy")
                        .setPriceTypeCode(product.getCommodityCode())
                        .setCommodityPrice(product.getSupplierCode())
                        .setCouponPrice(product.getSupplierCode()).build());
                break;
            // Weibo always sends the image-share tracking record, with the shortened productId
            // when one exists, then shares the saved poster with the share text.
            case 4://新浪微博
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                StatisticsTools.setClickEvent("300004004");
                CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("0My")
                        .setSupplierCode("tpfx")
                        .setCommodityName("weibo")
                        .setPriceTypeCode(product.getCommodityCode())
                        .setCouponPrice(product.getSupplierCode()).build();
                if (!TextUtils.isEmpty(productId)) {
                    detail.setCouponPrice(productId);
                }
                StatisticsUtil.trackBeanClick(detail);
                activity.showLoadingView();
                List<String> weiboList = new ArrayList<>();
                View shareView = shareController.getShareView();
                shareBitmap = createViewBitmap(shareView);
                String weiboPath = com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true);
                weiboList.add(weiboPath);
                ShareUtils.shareImagesToWeibo(activity, shareController.getShareText(), weiboList);
                activity.hideLoadingView();
                recordShareAction("4");
                break;
            case 5://QQ
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                StatisticsTools.setClickEvent("300004003");
                CommodityDetail detail1 = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("0My")
                        .setSupplierCode("tpfx")
                        .setCommodityName("qq")
                        .setPriceTypeCode(product.getCommodityCode())
                        .setCouponPrice(product.getSupplierCode()).build();
                if (!TextUtils.isEmpty(productId)) {
                    detail1.setCouponPrice(productId);
                }
                StatisticsUtil.trackBeanClick(detail1);
                activity.showLoadingView();
                List<String> qqList = new ArrayList<>();
                View qqview = shareController.getShareView();
                shareBitmap = createViewBitmap(qqview);
                String mqqPicturePath = com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true);
                qqList.add(mqqPicturePath);
                ShareUtils.shareImagesToQQ(activity, qqList);
                activity.hideLoadingView();
                recordShareAction("0");
                break;
            // Opens an SMS with an empty recipient and the share text as the body.
            case 6:// 短信
                CommonUtil.sendSms(activity, "", shareController.getShareText());
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("0My")
                        .setSupplierCode("xcxfx")
                        .setCommodityName("dxfx")
                        .setPriceTypeCode(product.getCommodityCode())
                        .setCommodityPrice(product.getSupplierCode())
                        .setCouponPrice(product.getSupplierCode()).build());
                break;
            // Saving goes through the permission request, as in onClick.
            case 7:
                requestStoragePermission();
                break;
            // Here the empty command URL check covers CreateYGShareNewActivity hosts, the opposite
            // host type from onClick's check.
            case 8:
                Log.i("ShareController", "command share");
                if (activity instanceof CreateYGShareNewActivity) {
                    if (TextUtils.isEmpty(((CreateYGShareNewActivity) activity).getCommandUrl())) {
                        return;
                    }
                }
                shareController.copyCommand();
                ShareUtils.openWeixin(activity);
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("0My")
                        .setSupplierCode("xcxfx")
                        .setCommodityName("5")
                        .build());
                break;
        }
    }


    /**
     * 保存分享图片至本地
     */
    private void saveShareImage() {
        // Saves the rendered share view to the gallery. It is called only from the permission
        // callback, after storage access is granted.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22225, new Class[0], void.class).isSupported) {
            return;
        }

        // Tracking depends on the mode: mini-program mode or mode 0 logs the mini-program record,
        // mode 2 logs the image-share record, and mode 1 logs nothing.
        if (shareMode == 0 || miniProgramMode) {
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("0My")
                    .setSupplierCode("xcxfx")
                    .setCommodityName("bcdxc")
                    .setPriceTypeCode(product.getCommodityCode())
                    .setCommodityPrice(product.getSupplierCode())
                    .setCouponPrice(product.getSupplierCode()).build());
        } else if (2 == shareMode) {
            // Same last-8-characters rule for the supplier code as in onClick.
            String productId = "";
            if (("1".equals(product.getCommodityType()) || "4".equals(product.getCommodityType()))) {
                if (!TextUtils.isEmpty(product.getSupplierCode())) {
                    if (product.getSupplierCode().length() > 8) {
                        productId = product.getSupplierCode().substring(product.getSupplierCode().length() - 8);
                    } else {
                        productId = product.getSupplierCode();
                    }
                }
            }
            CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("0My")
                    .setSupplierCode("tpfx")
                    .setCommodityName("bcdxc")
                    .setPriceTypeCode(product.getCommodityCode())
                    .setCouponPrice(product.getSupplierCode()).build();
            if (!TextUtils.isEmpty(productId)) {
                detail.setCouponPrice(productId);
            }

            StatisticsUtil.trackBeanClick(detail);
        }
        // The file name is the current time in milliseconds followed by "_shareCommodity.jpg", so
        // repeated saves don't clash. A null render shows save_fail and saves nothing.
        Bitmap bitmap = this.createViewBitmap(shareController.getShareView());
        if (bitmap != null) {
            CommonUtil.saveBitmapToGallery(activity, bitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
        } else {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
        }

    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 5. The module code converter is set on
     * PermissionRequester itself (a static setter) before the request. Any exception thrown while
     * setting up the request is caught, so the save just doesn't happen.
     */
    private void requestStoragePermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22226, new Class[0], void.class).isSupported) {
            return;
        }

        try {
            PermissionRequester requester = new PermissionRequester(activity);
            PermissionRequester.setModuleCodeConverter(new PermissionConfig());
            String[] storagePermission = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            int requestCode = 5;
            requester.requestPermissions(storagePermission, requestCode,
                    new SNPermissionCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onPermissionResult(List<PermissionResult> results) {
                            if (PatchProxy.proxy(new Object[]{results}, this, changeQuickRedirect, false, 22230, new Class[]{List.class}, void.class).isSupported) {
                                return;
                            }

                            // saveShareImage runs once for each granted entry. With the single
                            // permission requested here, that means at most one save.
                            for (int i = 0; i < results.size(); i++) {
                                if (null != results.get(i) && results.get(i).isGranted()) {
                                    saveShareImage();
                                }
                            }
                        }

                        @Override
                        public void onDialogAgreeResult(boolean isAgree) {
                            if (PatchProxy.proxy(new Object[]{new Byte(isAgree ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22231, new Class[]{boolean.class}, void.class).isSupported) {
                                return;
                            }

                            // A declined permission dialog reports save_fail; agreeing does
                            // nothing here, since the save waits for onPermissionResult.
                            if (!isAgree) {
                                SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * 分享到微信小程序
     */
    public void shareMiniProgram(final String imageUrl) {
        // Shares the product as a mini-program card with a cover image downloaded from imageUrl.
        // An empty URL or a missing share-link bean shows a failure toast before any thread
        // starts.
        if (PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 22227, new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            return;
        }
        final CreateShareLinkBean bean = (CreateShareLinkBean) shareController.getShareLinkBean();
        if (bean == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            return;
        }

        // A one-slot array holds the downloaded bitmap because the anonymous Runnable can only
        // capture effectively final locals.
        final Bitmap[] bmp = new Bitmap[1];
        // The download runs on a new thread because Android forbids network access on the main
        // thread. Everything after start() runs after this method has returned.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22232, new Class[0], void.class).isSupported) {
                    return;
                }

                InputStream is;
                try {
                    // Opens the connection and decodes the whole response into one bitmap. A
                    // response that can't be decoded gives null and leads to the failure toast.
                    URL url = new URL(imageUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    bmp[0] = BitmapFactory.decodeStream(is);
                    if (bmp[0] != null && null != product) {
                        String userName = "";
                        // The card uses the page path from the share-link bean, the current
                        // productCode, the product name and the share title. The user name is
                        // chosen by shareType4.
                        if (TextUtils.equals(shareType4, "1")) {
                            userName = "YOUR_MINI_PROGRAM_ID_A";
                        } else {
                            userName = "YOUR_MINI_PROGRAM_ID_B";
                        }
                        String path = bean.getSpPageUrl();
                        ShareUtils.shareMiniProgram(activity, userName, path, productCode, product.getCommodityName(), shareController.getShareTitle(), bmp[0], false);
                    } else {
                        SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                    }
                    is.close();
                } catch (MalformedURLException e) {
                    SuningLog.e("NewShareActivity", e.getMessage());

                } catch (IOException e) {
                    SuningLog.e(activity, e);

                }
            }
        }).start();

    }


    /**
     * 释放掉分享图的内存
     */
    public void recycleShareBitmap() {
        // Frees the poster bitmap unless it is already recycled, then clears the field so a later
        // call does nothing. Bitmaps rendered into locals, such as for the timeline share, are not
        // affected.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22228, new Class[0], void.class).isSupported) {
            return;
        }

        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
    }
}
