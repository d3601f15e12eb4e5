/*
 * Builds a shareable commodity poster and sends it, or share text, to the channel the user taps.
 * setShareMode or bindActivity inflates either the mini-program layout or the regular poster
 * layout and caches its child views in inherited fields. initData then stores the activity,
 * product, coupon and product code, and prepareShareData fills the cached views from those and
 * from the share info held by shareController, including a QR image. onClick checks the drawing
 * and link state, renders the share view to a bitmap and passes it, or the share text, to the
 * matching share helper while recording statistics. Most methods first ask the patch proxy and
 * return early when it reports the call as handled.
 */
package com.mivaro.mobile.snsoda.popularize.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Message;
import android.text.TextUtils;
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
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.popularize.NewShareActivity;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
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
 * Extends the base share dialog controller: captureView, the view fields assigned in inflateView,
 * shareController, shareInfo, productCode and shareHandler are all used here without being
 * declared, so they come from that base.
 */
public class ShareCommodityPicController extends ShareDialogController {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; each anonymous class below
     * declares its own.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Coupon data set once by initData; while couponFlag is true it supplies the coupon display
     * text, the after-coupon price and the show type.
     */
    protected CouponDetail couponInfo;
    protected LinearLayout couponLayout;
    protected LinearLayout newCouponLayout;
    protected TextView couponPriceView2;
    protected TextView activityTextView;
    /**
     * Product whose name, prices, type codes and coupon text fill the poster; initData sets it
     * only while it is null, and prepareShareData does nothing until it is set.
     */
    private ProductDetailBean productDetail3;
    private String shareTitle;
    /**
     * Set by the disk-load callback in prepareShareData when the stored QR file decodes to a
     * bitmap.
     */
    private Bitmap qrBitmap;
    private int shareType2; // 0 mini program share, 2 image share, otherwise link share
    /**
     * Bitmap rendered for the WeChat friend, QQ and Weibo image shares; recycleShareBitmap frees
     * it at the start of each click before a new one is rendered.
     */
    private Bitmap shareBitmap;
    /**
     * Picks the coupon source: true reads couponInfo's coupon detail, false reads the coupon
     * fields on productDetail3.
     */
    protected boolean couponFlag = true;
    private boolean miniProgram = false; // share mini app for WeChat

    /**
     * The activity and loader go to the base and are assigned again here; the handler created last
     * receives the delayed QQ zone message posted in onClick.
     */
    public ShareCommodityPicController(NewShareActivity activity, ImageLoader imageLoader) {
        super(activity, imageLoader);
        this.activity = activity;
        this.imageLoader = imageLoader;
        shareHandler = new ShareHandler(this);
    }

    /**
     * Keeps an activity already set by the constructor or initData and fills it only when null,
     * then inflates the layout for the current mode and calls initShareButtons; a later
     * setShareMode inflates a fresh tree and replaces every cached view.
     */
    public void bindActivity(SuningActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 22175, new Class[]{SuningActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activity == null) {
            this.activity = activity;
        }
        inflateView(miniProgram);
        initShareButtons();
    }

    /**
     * Each call inflates a new tree with no parent, so the cached fields always point into the
     * latest tree. Both layouts are read through the same ids, so an id missing from one layout
     * leaves its field null for that mode.
     */
    private void inflateView(boolean miniProgram) {
        if (PatchProxy.proxy(new Object[]{miniProgram ? (byte) 1 : (byte) 0}, this, patchRedirect, false, 22176, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (miniProgram) {
            captureView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.wx_mini_share_pic, null);
        } else {
            captureView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.share_commodity_pic_creator,
                    null);
        }
        // Several fields hold views their names don't match: contentView is the line view,
        // closeImage the price-type tag, badgeImage the free-shipping icon, productImage the
        // commodity-type icon and extraView the limit-sale time text.
        previewImage = (ImageView) captureView.findViewById(R.id.iv_product);
        logoImage = (ImageView) captureView.findViewById(R.id.iv_qr_code);
        titleTextView = (TextView) captureView.findViewById(R.id.tv_name);
        originalPriceView = (TextView) captureView.findViewById(R.id.tv_price_value);
        couponPriceView = (TextView) captureView.findViewById(R.id.tv_special_price_value);
        productImage = (ImageView) captureView.findViewById(R.id.iv_commodity_type);
        badgeImage = (ImageView) captureView.findViewById(R.id.iv_free_ship);
        contentView = captureView.findViewById(R.id.view_line);
        closeImage = (ImageView) captureView.findViewById(R.id.iv_price_type);
        bottomLayout = (RelativeLayout) captureView.findViewById(R.id.rv_ticket_layout);
        descView = (TextView) captureView.findViewById(R.id.tv_ticket_price);
        couponLabelView = (TextView) captureView.findViewById(R.id.tv_special_price_text);
        extraView = (TextView) captureView.findViewById(R.id.tv_limit_sales_time);
        couponLayout = (LinearLayout) captureView.findViewById(R.id.coupon_lay);
        newCouponLayout = (LinearLayout) captureView.findViewById(R.id.new_coupon_lay);
        couponPriceView2 = (TextView) captureView.findViewById(R.id.tv_tab_coupon_price);
        activityTextView = (TextView) captureView.findViewById(R.id.activity_tv);
    }

    /**
     * Type 0 turns mini-program mode on and any other value turns it off; for example 2 gives the
     * regular layout with image sharing. The view tree is re-inflated, so views filled earlier are
     * discarded and prepareShareData must run again.
     */
    public void setShareMode(int shareType) {
        if (PatchProxy.proxy(new Object[]{shareType}, this, patchRedirect, false, 22177, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        miniProgram = shareType != 0 ? false : true;
        shareType2 = shareType;
        inflateView(miniProgram);
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Activity, product and coupon are set only while still null, so a second call can't replace
     * them; an empty productCode keeps the previous code, while couponFlag is overwritten on every
     * call. Call this before prepareShareData, which needs productDetail3.
     */
    public void initData(SuningActivity activity, ProductDetailBean productDetail3, CouponDetail couponInfo,
            boolean couponFlag, String productCode) {
        if (PatchProxy.proxy(new Object[]{activity, productDetail3, couponInfo, couponFlag ? (byte) 1 : (byte) 0, productCode}, this, patchRedirect, false, 22178, new Class[]{SuningActivity.class, ProductDetailBean.class, CouponDetail.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activity == null) {
            this.activity = activity;
        }
        if (this.productDetail3 == null) {
            this.productDetail3 = productDetail3;
        }
        if (!TextUtils.isEmpty(productCode)) {
            this.productCode = productCode;
        }
        if (this.couponInfo == null) {
            this.couponInfo = couponInfo;
        }
        this.couponFlag = couponFlag;
    }

    /**
     * Returns without touching the views if the controller has no share info yet or no product was
     * given. It sets the QR image, title, price, coupon rows, badges and type icons in that order;
     * the limit-sale binding runs after them, so its visibility choices override the earlier ones,
     * and showPrice runs last when a coupon qualifies.
     */
    @Override
    public void prepareShareData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22179, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareController.getShareInfo() == null) {
            return;
        }
        if (productDetail3 == null) {
            return;
        }
        // Cached in the field from which the asynchronous disk-load callback reads the link URL.
        shareInfo = shareController.getShareInfo();
        // Mini-program mode prefers the QR file that the share link bean has already stored on
        // disk; every other path generates a QR from the link URL.
        if (miniProgram) {
            CreateShareLinkBean shareLinkBean = (CreateShareLinkBean) shareController.getShareLinkBean();
            if (shareLinkBean != null && !TextUtils.isEmpty(shareLinkBean.getSpQrFileInSdcard())) {
                imageLoader.loadDiskImage(shareLinkBean.getSpQrFileInSdcard(), new ImageLoader.OnLoadCompleteListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onLoadComplete(Bitmap bitmap, View view, String imageUri,
                            ImageLoadedParams loadedParams) {
                        if (PatchProxy.proxy(new Object[]{bitmap, view, imageUri, loadedParams}, this, patchRedirect, false, 22185, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // When the disk file fails to decode, the callback falls back to a QR
                        // built from the link URL, the same as the non-file paths.
                        if (null != bitmap) {
                            qrBitmap = bitmap;
                            logoImage.setImageBitmap(bitmap);
                        } else {
                            String linkUrl = shareInfo.linkUrl;
                            Bitmap bitmap1 = createQrBitmap(linkUrl);
                            logoImage.setImageBitmap(bitmap1);
                        }
                    }
                });
            } else {
                Bitmap bitmap = createQrBitmap(shareInfo.linkUrl);
                logoImage.setImageBitmap(bitmap);
            }
        } else {
            Bitmap bitmap = createQrBitmap(shareInfo.linkUrl);
            logoImage.setImageBitmap(bitmap);
        }

        // An empty or null name hides the title; otherwise the scaled span helper builds the title
        // text from the whole product.
        if (!TextUtils.isEmpty(productDetail3.getCommodityName())) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(PriceSpanUtils.createCommodityTagsScaled(activity, productDetail3, false, false,
                    1.0f));
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        // The current commodity price goes into the special-price slot, sized with the 12sp
        // dimension.
        couponPriceView.setText(PriceSpanUtils.createAmountPrice(activity, productDetail3.getCommodityPrice(),
                R.dimen.android_public_textsize_12sp));
        // The ticket layout is hidden on every path through this method.
        bottomLayout.setVisibility(View.GONE);

        // The outer coupon container shows when a coupon qualifies or the coupon info carries
        // bonus rules, so the inner coupon row and activity text below can each show on their own
        // inside it.
        if (isCouponShown() || (couponInfo != null && couponInfo.getBonusRules() != null)) {
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        if (isCouponShown()) {
            newCouponLayout.setVisibility(View.VISIBLE);
            // With couponFlag the text comes from the coupon detail's display text. Otherwise
            // the product's coupon text gets a suffix, e.g. "10" becomes "10元券".
            if (couponFlag) {
                if (couponInfo != null) {
                    if (couponInfo.getCouponDetail() != null) {
                        couponPriceView2.setText(couponInfo.getCouponDetail().getDisplayText());
                    }
                }
            } else {
                couponPriceView2.setText(productDetail3.getCouponText() + "元券");
            }
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }
        // Bonus rules only switch on a fixed full-reduction string; the rules themselves are not
        // shown.
        if (couponInfo != null && couponInfo.getBonusRules() != null) {
            activityTextView.setVisibility(View.VISIBLE);
            activityTextView.setText(activity.getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            activityTextView.setVisibility(View.GONE);
        }
        // The badge shows only for the exact string "1"; null or any other value hides it.
        if ("1".equals(shareInfo.getBaoyou())) {
            badgeImage.setVisibility(View.VISIBLE);
        } else {
            badgeImage.setVisibility(View.GONE);
        }

        // The commodity type string picks the icon: "1" and "5" share one icon, while "3", "4",
        // "6", "14" and "15" each have their own; any other value, including null, hides it.
        if ("1".equals(productDetail3.getCommodityType()) || "5".equals(productDetail3.getCommodityType())) {
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_ziyin));
        } else if ("3".equals(productDetail3.getCommodityType())) {
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
        } else if ("4".equals(productDetail3.getCommodityType())) {
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea));
        } else if ("6".equals(productDetail3.getCommodityType())) {
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_suningjiwu));
        } else if ("14".equals(productDetail3.getCommodityType())) {
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.laox_ic_oversea));
        } else if ("15".equals(productDetail3.getCommodityType())) {
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.supishi_ic_oversea));
        } else {
            productImage.setVisibility(View.GONE);
        }
        // For price type "1" the line and tag end up visible only in mini-program mode; in the
        // regular layout the inner branch hides both again, giving the same result as any other
        // price type.
        if ("1".equals(productDetail3.getPriceTypeCode())) {
            contentView.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.VISIBLE);
            if (miniProgram) {
                closeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap
                        .ic_share_tag_dajuhui_red));
            } else {
                contentView.setVisibility(View.GONE);
                closeImage.setVisibility(View.GONE);
            }
        } else {
            contentView.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
        }

        // -1 is kept when the host isn't a NewShareActivity. bindLimitSaleInfo casts activity to
        // NewShareActivity, so the price type "6" path needs that host.
        int mLimitSaleFlag = -1;
        if (activity instanceof NewShareActivity) {
            mLimitSaleFlag = ((NewShareActivity) activity).getLimitSaleFlag();
        }
        if (TextUtils.equals(productDetail3.getPriceTypeCode(), "6") || -1 != mLimitSaleFlag) {
            bindLimitSaleInfo();
        }

        // This holds the discounted price passed to showPrice: the coupon detail's after-coupon
        // price, or the product's coupon special price when the coupon text parses lower than the
        // commodity price. For example coupon "10" against price "59" uses the special price,
        // while "60" against "59" leaves it empty.
        String priceTypeCode = "";
        if (isCouponShown()) {
            if (couponFlag) {
                if (couponInfo != null) {
                    if (couponInfo.getCouponDetail() != null) {
                        priceTypeCode = couponInfo.getCouponDetail().getAfterCouponPrice();
                    }
                }
            } else {
                if (CommonUtil.parseDoubleSafe(productDetail3.getCouponText()) < CommonUtil.parseDoubleSafe(productDetail3.getCommodityPrice()))
                    priceTypeCode = productDetail3.getCouponSpecialPrice();
            }
            showPrice(priceTypeCode, productDetail3.getCommodityPrice());
        }
    }

    /**
     * Switches the poster to limit-sale display: time range, limit-sale price label, current price
     * and struck-through list price; it then hides the coupon and ticket layouts and shows the
     * limit-sale tag. The host is read through a NewShareActivity cast.
     */
    private void bindLimitSaleInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22180, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long limitSaleStartTime = ((NewShareActivity) activity).getLimitSaleStartTime();
        long limitSaleEndTime = ((NewShareActivity) activity).getLimitSaleEndTime();
        // A start or end of 0 means no range, and the time view keeps its layout visibility;
        // otherwise both times are formatted as MM/dd HH:mm into the string resource.
        if (0 != limitSaleStartTime && 0 != limitSaleEndTime) {
            extraView.setVisibility(View.VISIBLE);
            String shareTime = String.format(activity.getString(R.string.limit_sale_commodity_share_time), CommonUtil.formatTime(limitSaleStartTime, "MM/dd HH:mm"), CommonUtil
                    .formatTime(limitSaleEndTime, "MM/dd HH:mm"));
            extraView.setText(shareTime);
        }

        // The label is always shown, darker in mini-program mode than in the regular layout.
        couponLabelView.setVisibility(View.VISIBLE);
        if (miniProgram) {
            couponLabelView.setTextColor(activity.getResources().getColor(R.color.color_333333));
        } else {
            couponLabelView.setTextColor(activity.getResources().getColor(R.color.color_666666));
        }
        couponLabelView.setText(activity.getResources().getString(R.string.limit_sale_commodity_share_price));
        couponPriceView.setVisibility(View.VISIBLE);
        couponPriceView.setText(PriceSpanUtils.createAmountPrice(activity, productDetail3.getCommodityPrice(),
                R.dimen.android_public_textsize_12sp));

        // The list price appears struck through only when it parses above the current price; for
        // example 99 against 79 shows it, while 79 against 79 leaves the text empty.
        if (CommonUtil.parseFloatSafe(productDetail3.getSnPrice()) <= CommonUtil.parseFloatSafe(productDetail3.getCommodityPrice())) {
            originalPriceView.setText("");
        } else {
            originalPriceView.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's whole flag set with the strike-through flag.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceView.setText(activity.getResources().getString(R.string.home_price, productDetail3.getSnPrice
                    ()));
        }

        // Hides the coupon layout even if prepareShareData showed it, so limit-sale posters carry
        // no coupon row; the regular layout also drops the badge and type icons.
        bottomLayout.setVisibility(View.GONE);
        couponLayout.setVisibility(View.GONE);
        if (!miniProgram) {
            badgeImage.setVisibility(View.GONE);
            productImage.setVisibility(View.GONE);
        }

        contentView.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        if (miniProgram) {
            closeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap
                    .ic_share_tag_limitsale_red));
        } else {
            closeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap
                    .ic_share_tag_limitsale));
        }
        // The cast requires closeImage to sit in a LinearLayout in both layouts; its width is set
        // from the 57dp dimension.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) closeImage.getLayoutParams();
        lp.width = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_57dp);
        closeImage.setLayoutParams(lp);
    }

    /**
     * Null until initData supplies a product.
     */
    @Override
    public ProductDetailBean getProductDetail() {
        return productDetail3;
    }

    /**
     * Guards run in this order before any share: image not yet drawn, no share view in types 0 and
     * 2, no link URL outside mini-program mode, and no share link bean when the host is a
     * NewShareActivity. The last three finish the activity. copyShareText runs between the guards,
     * so the text is copied even when a later guard closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 22181, new Class[]{View.class}, Void
                .TYPE).isSupported) {
            return;
        }
        // In type 2, or in mini-program mode for any button except the mini-program one, an
        // undrawn image stops the click with a toast but keeps the screen open; the host is cast
        // to ShareContollerI to ask.
        if (!((ShareContollerI) activity).isImageReady() && (shareType2 == 2 || (miniProgram && v.getId() != R.id
                .tv_activity_share_mini))) { // 流引流做图片分享的时候，判断view是否已经绘制完毕。
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }
        // view_type captureview为null时 提示 图片生成失败
        if (shareType2 == 0 || shareType2 == 2) {
            if (null == shareController.getShareView()) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string
                        .activity_share_create_fial));
                activity.finish();
                return;
            }
        }

        if (null != shareController) {
            shareController.copyShareText();
        }
        if (!miniProgram) { // NativeAPI分享，URL为null时无法分享
            if (shareController == null || shareController.getShareInfo() == null || TextUtils.isEmpty
                    (shareController.getShareInfo().linkUrl)) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string
                        .activity_share_create_fial));
                activity.finish();
                return;
            }
        }
        if (activity != null && activity instanceof NewShareActivity && (shareController == null || shareController.getShareLinkBean() == null)) { // BuildShareLink返回异常时结束当前Activity
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        // Frees the bitmap from the previous click before any branch renders a new one.
        recycleShareBitmap();

        switch (v.getId()) {
            // Types 0 and 2 each track their own save event, and other types track none; the save
            // itself runs for every type.
            case R.id.tv_activity_save_img:
                // 图片
                if (shareType2 == 0 || miniProgram) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA")
                            .setSupplierCode("xiaochengxufenxiang")
                            .setCommodityName("bcdxc")
                            .setPriceTypeCode(productDetail3.getCommodityCode())
                            .setCommodityPrice(productDetail3.getSupplierCode())
                            .setCouponPrice(productDetail3.getSupplierCode())
                            .build());
                } else if (2 == shareType2) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA")
                            .setSupplierCode("tupianfenxiang")
                            .setCommodityName("bcdxc")
                            .setPriceTypeCode(productDetail3.getCommodityCode())
                            .setCommodityPrice(productDetail3.getSupplierCode())
                            .setCouponPrice(productDetail3.getSupplierCode())
                            .build());
                }

                // Renders the share view to a new bitmap and saves it to the gallery as "<current
                // millis>_shareCommodity.jpg", with a success or failure toast.
                Bitmap saveBitmap = createViewBitmap(shareController.getShareView());
                if (saveBitmap != null) {
                    CommonUtil.saveBitmapToGallery(activity, saveBitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
                } else {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                }
                break;
            case R.id.tv_activity_share_weixin:
                // 微信朋友
                StatisticsTools.setClickEvent("300004001");
                // Types 0 and 2 send a saved image file; other types track the copy-text event and
                // call openWeixin, since the share text was already copied above.
                if (shareType2 == 0 || 2 == shareType2) {
                    // 图片分享
                    activity.showLoadingView();
                    List<String> filePath = new ArrayList<String>();
                    // The bitmap is kept in shareBitmap so the next click's recycleShareBitmap
                    // frees it; saveBitmapAsJpegOrBarcode returns the file path added to the list.
                    shareBitmap = createViewBitmap(shareController.getShareView());
                    filePath.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController
                            .getFirstImageUrl(), true));
                    ShareUtils.shareImagesToWeixin(activity, filePath);
                    activity.hideLoadingView();
                    // Channel codes passed to recordShareAction in this method: "1" WeChat
                    // friends, "2" timeline, "0" QQ, "3" QQ zone, "4" Weibo.
                    recordShareAction("1");

                    if (shareType2 == 0 || miniProgram) {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("aJS6UMAaAA")
                                .setSupplierCode("xiaochengxufenxiang")
                                .setCommodityName("weixinhaoyou")
                                .setPriceTypeCode(productDetail3.getCommodityCode())
                                .setCommodityPrice(productDetail3.getSupplierCode())
                                .setCouponPrice(productDetail3.getSupplierCode())
                                .build());
                    } else if (2 == shareType2) {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("aJS6UMAaAA")
                                .setSupplierCode("tupianfenxiang")
                                .setCommodityName("weixinhaoyou")
                                .setPriceTypeCode(productDetail3.getCommodityCode())
                                .setCommodityPrice(productDetail3.getSupplierCode())
                                .setCouponPrice(productDetail3.getSupplierCode())
                                .build());
                    }
                } else {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA")
                            .setSupplierCode("wenanfenxiang")
                            .setCommodityName("weixinhaoyou")
                            .setPriceTypeCode(productDetail3.getCommodityCode())
                            .setCommodityPrice(productDetail3.getSupplierCode())
                            .setCouponPrice(productDetail3.getSupplierCode())
                            .build());
                    ShareUtils.openWeixin(activity);
                }
                break;
            case R.id.tv_activity_share_weixin_group:
                // 微信朋友圈
                StatisticsTools.setClickEvent("300004002");
                // The timeline share always uses the rendered bitmap whatever the share type; only
                // the tracked event differs.
                if (miniProgram || shareType2 == 0) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA")
                            .setSupplierCode("xiaochengxufenxiang")
                            .setCommodityName("pengyouquan")
                            .setPriceTypeCode(productDetail3.getCommodityCode())
                            .setCommodityPrice(productDetail3.getSupplierCode())
                            .setCouponPrice(productDetail3.getSupplierCode())
                            .build());
                } else {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA")
                            .setSupplierCode("tupianfenxiang")
                            .setCommodityName("pengyouquan")
                            .setPriceTypeCode(productDetail3.getCommodityCode())
                            .setCommodityPrice(productDetail3.getSupplierCode())
                            .setCouponPrice(productDetail3.getSupplierCode())
                            .build());
                }

                activity.showLoadingView();
                // A null bitmap skips the share call, but the action is still recorded below.
                Bitmap bitmapshare2 = createViewBitmap(shareController.getShareView());
                if (bitmapshare2 != null) {
                    ShareUtils.shareBitmapToWeixinTimeline(activity, bitmapshare2);
                }
                activity.hideLoadingView();
                recordShareAction("2");
                break;
            case R.id.tv_activity_share_qq:
                // QQ
                StatisticsTools.setClickEvent("300004003");
                // Only type 2 sends an image file to QQ; other types send the share text.
                if (2 == shareType2) {
                    // 图片分享
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA")
                            .setSupplierCode("tupianfenxiang")
                            .setCommodityName("qq")
                            .setPriceTypeCode(productDetail3.getCommodityCode())
                            .setCommodityPrice(productDetail3.getSupplierCode())
                            .setCouponPrice(productDetail3.getSupplierCode())
                            .build());
                    activity.showLoadingView();
                    List<String> filePathQQ = new ArrayList<String>();
                    shareBitmap = createViewBitmap(shareController.getShareView());
                    filePathQQ.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap,
                            shareController.getFirstImageUrl(), true));
                    ShareUtils.shareImagesToQQ(activity, filePathQQ);
                    activity.hideLoadingView();
                } else {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA")
                            .setSupplierCode("wenanfenxiang")
                            .setCommodityName("qq")
                            .setPriceTypeCode(productDetail3.getCommodityCode())
                            .setCommodityPrice(productDetail3.getSupplierCode())
                            .setCouponPrice(productDetail3.getSupplierCode())
                            .build());
                    ShareUtils.shareTextToQQ(activity, shareController.getShareText());
                }


                recordShareAction("0");
                break;
            case R.id.tv_activity_share_qqzone:
                // QQ空间
                StatisticsTools.setClickEvent("300004005");
                // Shows the popup and posts a message with what 145 and the button id after 2000
                // ms, so shareHandler performs the share later; the action is recorded at once.
                showSharePopup();
                Message msgQQ = new Message();
                msgQQ.what = 145;
                msgQQ.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msgQQ, 2000);

                recordShareAction("3");
                break;
            case R.id.tv_activity_share_weibo:
                // 新浪微博
                StatisticsTools.setClickEvent("300004004");
                // Only type 2 sends an image file, together with the share text, to Weibo; other
                // types send the text alone.
                if (2 == shareType2) {
                    // 图片分享
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA")
                            .setSupplierCode("tupianfenxiang")
                            .setCommodityName("weibo")
                            .setPriceTypeCode(productDetail3.getCommodityCode())
                            .setCommodityPrice(productDetail3.getSupplierCode())
                            .setCouponPrice(productDetail3.getSupplierCode())
                            .build());
                    activity.showLoadingView();
                    List<String> filePathBlog = new ArrayList<String>();
                    shareBitmap = createViewBitmap(shareController.getShareView());
                    filePathBlog.add(ShareImageUtil.getInstance()
                            .saveBitmapAsJpegOrBarcode(shareBitmap,
                                    shareController.getFirstImageUrl(), true));
                    ShareUtils.shareImagesToWeibo(activity, shareController.getShareText(), filePathBlog);
                    activity.hideLoadingView();
                } else {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA")
                            .setSupplierCode("wenanfenxiang")
                            .setCommodityName("weibo")
                            .setPriceTypeCode(productDetail3.getCommodityCode())
                            .setCommodityPrice(productDetail3.getSupplierCode())
                            .setCouponPrice(productDetail3.getSupplierCode())
                            .build());
                    ShareUtils.shareTextToWeibo((Activity) activity, shareController.getShareText());
                }
                recordShareAction("4");
                break;
            // Calls getWXapi, then starts the threaded mini-program share with the first image
            // URL; the click is tracked at once, without waiting for the thread.
            case R.id.tv_activity_share_mini:
                ShareUtil.getWXapi(activity);
                shareToMiniProgram(shareController.getFirstImageUrl());
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("aJS6UMAaAA")
                        .setSupplierCode("xiaochengxufenxiang")
                        .setCommodityName("xiaochengxu")
                        .setPriceTypeCode(productDetail3.getCommodityCode())
                        .setCommodityPrice(productDetail3.getSupplierCode())
                        .setCouponPrice(productDetail3.getSupplierCode())
                        .build());
                break;
            default:
                break;
        }
    }

    // 微信小程序分享
    public void shareToMiniProgram(final String url) {
        // An empty URL shows the failure toast and stops. Otherwise a new thread downloads the
        // image, decodes it and passes it with the link bean's page URL, productCode, name and
        // share text to shareMiniProgram; the one-element array lets the runnable store the
        // decoded bitmap.
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 22182, new Class[]{String.class}, Void
                .TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            return;
        }
        // Read before the thread starts and captured as final; its page URL is read inside the
        // thread.
        final CreateShareLinkBean shareLinkBean = (CreateShareLinkBean) shareController.getShareLinkBean();
        final Bitmap[] holdbitmap = new Bitmap[1];
        new Thread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22186, new Class[0], Void.TYPE)
                        .isSupported) {
                    return;
                }
                // URL and I/O errors are only logged, so the user sees no toast for them.
                try {
                    URL pictureUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) pictureUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream in = conn.getInputStream();
                    holdbitmap[0] = BitmapFactory.decodeStream(in);
                    // A stream that fails to decode yields null, and that or a missing product
                    // shows the failure toast instead of sharing.
                    if (null != holdbitmap[0] && null != productDetail3) {
                        String branchInfo = TextUtils.equals("1", "1") ? "YOUR_MINI_PROGRAM_ID" :
                                "YOUR_TEST_MINI_PROGRAM_ID";
                        ShareUtils.shareMiniProgram(activity, branchInfo, shareLinkBean.getSpPageUrl(), productCode,
                                productDetail3.getCommodityName(), shareController.getShareText(), holdbitmap[0], false);
                    } else {
                        SuningToast.showMessage(activity, activity.getResources().getString(R.string
                                .activity_share_create_fial));
                    }
                    in.close();
                } catch (MalformedURLException e) {
                    SuningLog.e("NewShareActivity", e.getMessage());
                } catch (IOException e) {
                    SuningLog.e(activity, e);
                }
            }
        }).start();
    }

    /**
     * Recycles the last rendered share bitmap unless it is already recycled, then clears the
     * field, so repeat calls do nothing.
     */
    public void recycleShareBitmap() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != shareBitmap) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
    }

    /**
     * Decides whether the coupon row and discounted price appear, reading the fields on each of
     * its three calls in prepareShareData. Without couponFlag, a product show type of "1" or "2"
     * is enough, with no price check, and a missing product gives false.
     */
    private boolean isCouponShown() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22184, new Class[0],
                Boolean.TYPE);
        // A patched implementation's result replaces everything below.
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // With couponFlag, the show type must be "1" or "2" and the after-coupon price must
        // parse above 0. E.g. "0" or "-5" gives false.
        if (couponFlag) {
            if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                if (TextUtils.equals(couponInfo.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals
                        (couponInfo.getCouponDetail().getCouponShowType(), "2")) {
                    if (!TextUtils.isEmpty(couponInfo.getCouponDetail().getAfterCouponPrice()) &&
                            !(CommonUtil.parseDoubleSafe(couponInfo.getCouponDetail().getAfterCouponPrice()) <= 0)) {
                        return true;
                    }
                }
            } else {
                // No coupon detail gives false here; a detail that fails either check falls
                // through to the final false.
                return false;
            }
        } else {
            if (productDetail3 == null) {
                return false;
            }
            if (TextUtils.equals(productDetail3.getCouponShowType(), "1") || TextUtils.equals(productDetail3.getCouponShowType(),
                    "2")) {
                return true;
            }
        }
        return false;
    }

}
