/*
 * Builds a product share poster and sends it, or share text, to the channel whose button is
 * clicked. Callers bind an activity and a mode with bindActivity and setShareMode, which both
 * inflate the poster layout, and pass data in with setShareData. They then call prepareShareData
 * to fill the views with name, prices, origin icon, coupon and QR code, after which onClick
 * handles a button. The calls share shareBean, couponInfo, useCouponInfo, shareMode and
 * pingouMode, and shareBitmap, which onClick frees through releaseBitmap before rendering again.
 * Each method first calls PatchProxy.proxy and returns at once, with the proxied result for
 * non-void methods, when that call reports isSupported.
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
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.pingou.util.PgUtils;
import com.mivaro.mobile.snsoda.popularize.NewPGShareActivity;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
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

public class PgShareImageController extends ShareDialogController {

    /**
     * Static handle passed to every PatchProxy.proxy call in this class, each call with its own
     * method index.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Coupon data taken from the share bean in setShareData. It is read only when useCouponInfo is
     * true, apart from the full-reduction line, which uses its bonus rules in either case.
     */
    protected CouponDetail couponInfo;
    protected LinearLayout couponArea;
    protected TextView couponText;
    protected TextView fullReductionText;
    protected LinearLayout couponTextLayout;
    /**
     * Chooses the coupon source: true reads couponInfo's coupon detail, false reads the share
     * bean's own coupon fields (show type, coupon text, special price).
     */
    protected boolean useCouponInfo = true;
    private PgShareBean shareBean;
    /**
     * Last poster bitmap rendered for a WeChat, QQ or Weibo image share; releaseBitmap recycles it
     * and clears the field.
     */
    private Bitmap shareBitmap;
    /**
     * Mode passed to setShareMode. onClick treats 0 and 2 as poster modes that need a share view,
     * and 2 as the only mode that sends a poster image to QQ and Weibo.
     */
    private int shareMode;
    /**
     * True exactly when setShareMode last received 0; it selects the mini-program layout and its
     * price label, QR source and tracking labels.
     */
    private boolean pingouMode = false;
    /**
     * Keeps the QR bitmap loaded from the disk cache in prepareShareData.
     */
    private Bitmap loadedBitmap;

    public PgShareImageController(NewPGShareActivity activity, ImageLoader loader
    ) {
        super(activity, loader);
    }

    /**
     * Only sets the activity if none is set yet, then inflates the layout for the current
     * pingouMode and sets up the share buttons. setShareMode also re-inflates, so whichever of the
     * two runs last decides which layout the view fields point at.
     */
    public void bindActivity(SuningActivity context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 22163, new Class[]{SuningActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activity == null) {
            this.activity = context;
        }
        inflateView(pingouMode);
        initShareButtons();
    }

    public void setShareMode(int mode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(mode)}, this, changeQuickRedirect, false, 22164, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Mode 0 gives true, any other mode false; for example 2 gives false and selects the
        // commodity poster layout.
        pingouMode = mode == 0 ? true : false;
        this.shareMode = mode;
        inflateView(pingouMode);
    }

    /**
     * Replaces captureView and points every view field at the new layout, so views filled earlier
     * by prepareShareData are dropped and it has to run again.
     */
    private void inflateView(boolean pingouMode) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(pingouMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22165, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (pingouMode) {
            // couponLabelView is assigned only for this layout. In the other layout it keeps any
            // earlier value, and prepareShareData touches it only when pingouMode is true.
            captureView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.wx_mini_share_pic,
                    null);
            couponLabelView = (TextView) captureView
                    .findViewById(R.id.tv_special_price_text);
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
        bottomLayout = (RelativeLayout) captureView.findViewById(R.id.rv_ticket_layout);
        descView = (TextView) captureView.findViewById(R.id.tv_ticket_price);
        couponArea = (LinearLayout) captureView.findViewById(R.id.coupon_lay);
        couponTextLayout = (LinearLayout) captureView.findViewById(R.id.new_coupon_lay);
        couponText = (TextView) captureView.findViewById(R.id.tv_tab_coupon_price);
        fullReductionText = (TextView) captureView.findViewById(R.id.activity_tv);
    }

    /**
     * Stores share inputs without touching the views; prepareShareData applies them later.
     */
    public void setShareData(SuningActivity context, PgShareBean shareBean,
                             boolean useCoupon, String productCode) {
        if (PatchProxy.proxy(new Object[]{context, shareBean, Byte.valueOf
                (useCoupon ? (byte) 1 : (byte) 0), productCode}, this, changeQuickRedirect, false,
                22166, new Class[]{SuningActivity.class, PgShareBean.class, Boolean.TYPE,
                        String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activity == null) {
            this.activity = context;
        }

        this.shareBean = shareBean;

        // An empty productCode keeps whatever code was already stored.
        if (!TextUtils.isEmpty(productCode)) {
            this.productCode = productCode;
        }

        // A null shareBean leaves couponInfo at its previous value, while the shareBean field
        // itself becomes null.
        if (shareBean != null) {
            couponInfo = shareBean.getCouponInfoBean();
        }

        this.useCouponInfo = useCoupon;
    }

    /**
     * Fills the inflated views from shareController and shareBean. It returns early without a
     * controller, sets the QR image first, and stops after the QR step when shareBean is null.
     */
    @Override
    public void prepareShareData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22167, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareController == null) {
            return;
        }

        if (pingouMode) {
            // This local shareBean is the controller's link bean and hides the field; code after
            // this block reads the field again.
            PgShareBean shareBean = (PgShareBean) shareController.getShareLinkBean();
            // With a cached QR path, the image comes from the disk cache; without one, a QR bitmap
            // is generated from the share link.
            if (shareBean != null && !TextUtils.isEmpty(shareBean.getWxQrCachePath())) {
                imageLoader.loadDiskImage(shareBean.getWxQrCachePath(),
                        new ImageLoader.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(Bitmap bitmap, View contentView, String
                                    imageUrl, ImageLoadedParams loadedParams) {
                                if (PatchProxy.proxy(new Object[]{bitmap, contentView, imageUrl,
                                        loadedParams}, this, changeQuickRedirect, false, 22173,
                                        new Class[]{Bitmap.class, View.class, String.class,
                                                ImageLoadedParams.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A null result from the cache falls back to building the QR code
                                // from the share link, so the poster always gets a QR image.
                                if (bitmap != null) {
                                    logoImage.setImageBitmap(bitmap);
                                    loadedBitmap = bitmap;
                                } else {
                                    shareInfo = shareController.getShareInfo();
                                    String linkUrl = shareInfo.linkUrl;
                                    Bitmap scaleBitmap = createQrBitmap(linkUrl);
                                    logoImage.setImageBitmap(scaleBitmap);
                                }
                            }
                        });
            } else {
                shareInfo = shareController.getShareInfo();
                Bitmap scaleBitmap = createQrBitmap(shareInfo.linkUrl);
                logoImage.setImageBitmap(scaleBitmap);
            }
        } else {
            shareInfo = shareController.getShareInfo();
            Bitmap scaleBitmap = createQrBitmap(shareInfo.linkUrl);
            logoImage.setImageBitmap(scaleBitmap);
        }

        if (shareBean == null) {
            return;
        }
        // The title is built from the whole bean by PriceSpanUtils, not just the name, and is
        // hidden when the name is empty.
        if (!TextUtils.isEmpty(shareBean.getCommodityName())) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(PriceSpanUtils.createPgShareTags(activity, shareBean, 1.0f));
        } else {
            titleTextView.setVisibility(View.GONE);
        }


        // With a group price, that price is the main price and the commodity price becomes a
        // struck-through original. Without one, the commodity price is the main price and the
        // original row is hidden.
        if (!TextUtils.isEmpty(shareBean.getPgCommodityPrice())) {
            couponPriceView.setVisibility(View.VISIBLE);
            if (pingouMode) {
                couponPriceView.setText(PriceSpanUtils.getPriceSpan(activity, shareBean.getPgCommodityPrice(),
                        R.dimen.android_public_textsize_12sp));
                couponLabelView.setVisibility(View.VISIBLE);
                couponLabelView.setText(activity.getResources().getString(R.string.pg_tab_price));
            } else {
                couponPriceView.setText(activity.getResources().getString(R
                        .string.home_price, shareBean.getPgCommodityPrice()));
            }
            originalPriceView.setVisibility(View.VISIBLE);

            // Float.parseFloat throws on non-numeric text, so both prices must be numeric strings
            // here. Example: commodity "99" and group "79" gives 99 > 79, so "99" is shown struck
            // through; "79" against "79" leaves the row blank.
            if (!TextUtils.isEmpty(shareBean.getCommodityPrice())) {
                if (TextUtils.isEmpty(shareBean.getPgCommodityPrice()) || (Float.parseFloat(shareBean
                        .getCommodityPrice()) > Float.parseFloat(shareBean.getPgCommodityPrice
                        ()))) {
                    originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceView.setText(activity.getResources().getString(R
                            .string.home_price, shareBean.getCommodityPrice()));
                } else {
                    originalPriceView.setText("");
                }
            } else {
                originalPriceView.setText("");
            }
        } else {
            // In this branch the mini-program layout also hides its price label.
            originalPriceView.setVisibility(View.GONE);
            couponPriceView.setVisibility(View.VISIBLE);
            if (pingouMode) {
                couponLabelView.setVisibility(View.GONE);
                couponPriceView.setText(PriceSpanUtils.getPriceSpan(activity, shareBean.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
            } else {
                couponPriceView.setText(activity.getResources().getString(R.string.home_price, shareBean.getCommodityPrice()));
            }
        }

        // A non-empty mark takes precedence over origin. Only code "1" goes through
        // PgUtils.convertOrigin; "9", "5", "14" and "15" are compared as raw strings. Any other
        // value hides the icon.
        if (TextUtils.isEmpty(shareBean.getMark())) {
            if ("1".equals(PgUtils.convertOrigin(shareBean.getOrigin()))) {
                productImage.setVisibility(View.VISIBLE);
                productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_ziyin));
            } else if ("9".equals(shareBean.getOrigin())) {
                productImage.setVisibility(View.VISIBLE);
                productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
            } else if ("5".equals(shareBean.getOrigin())) {
                productImage.setVisibility(View.VISIBLE);
                productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea));
            } else if ("14".equals(shareBean.getOrigin())) {
                productImage.setVisibility(View.VISIBLE);
                productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.laox_ic_oversea));
            } else if ("15".equals(shareBean.getOrigin())) {
                productImage.setVisibility(View.VISIBLE);
                productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.supishi_ic_oversea));
            } else {
                productImage.setVisibility(View.GONE);
            }
        } else {
            if ("1".equals(PgUtils.convertOrigin(shareBean.getMark()))) {
                // 自营
                productImage.setVisibility(View.VISIBLE);
                productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_ziyin));
            } else if ("9".equals(shareBean.getMark())) {
                // 跨境自营
                productImage.setVisibility(View.VISIBLE);
                productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
            } else if ("5".equals(shareBean.getMark())) {
                // 境外购
                productImage.setVisibility(View.VISIBLE);
                productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea));
            } else if ("14".equals(shareBean.getMark())) {
                productImage.setVisibility(View.VISIBLE);
                productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.laox_ic_oversea));
            } else if ("15".equals(shareBean.getMark())) {
                productImage.setVisibility(View.VISIBLE);
                productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.supishi_ic_oversea));
            } else {
                productImage.setVisibility(View.GONE);
            }
        }

        if ("1".equals(shareBean.getIsFreeShipping())) {
            badgeImage.setVisibility(View.VISIBLE);
        } else {
            badgeImage.setVisibility(View.GONE);
        }
        productImage.setVisibility(View.GONE);
        badgeImage.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        if (pingouMode) {
            closeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap
                    .ic_share_tag_lpg_red));
        } else {
            closeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap
                    .ic_share_tag_lpg));
        }

        // The coupon area is shown when a coupon price applies or when full-reduction bonus rules
        // exist. The two rows inside it are then toggled on their own.
        bottomLayout.setVisibility(View.GONE);
        if (isCouponShown() || (couponInfo != null && couponInfo.getBonusRules() != null)) {
            couponArea.setVisibility(View.VISIBLE);
        } else {
            couponArea.setVisibility(View.GONE);
        }
        if (isCouponShown()) {
            couponTextLayout.setVisibility(View.VISIBLE);
            // The coupon text comes from couponInfo's display text or from the bean's coupon
            // amount plus a suffix, for example "10" becomes "10元券". With couponInfo selected but
            // no coupon detail, the text is left unchanged.
            if (useCouponInfo) {
                if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                    couponText.setText(couponInfo.getCouponDetail().getDisplayText());
                }
            } else {
                couponText.setText(shareBean.getCouponText() + "元券");
            }

        } else {
            couponTextLayout.setVisibility(View.GONE);
        }
        if (couponInfo != null && couponInfo.getBonusRules() != null) {
            fullReductionText.setVisibility(View.VISIBLE);
            fullReductionText.setText(activity.getResources().getString(R.string
                    .grade_coupon_full_reduction));
        } else {
            fullReductionText.setVisibility(View.GONE);
        }
        // Works out the after-coupon price passed to showPrice together with the group price. It
        // stays empty when no coupon source supplies one.
        String couponPrice = "";
        if (isCouponShown()) {
            if (useCouponInfo) {
                if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                    couponPrice = couponInfo.getCouponDetail().getAfterCouponPrice();
                }
            } else {
                // The bean's special price is used only when the coupon amount is below the group
                // price. Example: coupon "10", price "59" gives 10 < 59, so the special price is
                // used; coupon "60" gives "".
                if (CommonUtil.parseDoubleSafe(shareBean.getCouponText()) < CommonUtil
                        .parseDoubleSafe
                                (shareBean.getPgCommodityPrice())) {
                    couponPrice = shareBean.getCouponSpecialPrice();
                } else {
                    couponPrice = "";
                }
            }
            showPrice(couponPrice, shareBean.getPgCommodityPrice());
        }
    }

    /**
     * Decides whether a coupon price is shown. Using couponInfo, it needs a coupon detail with
     * show type "1" or "2" and an after-coupon price above zero, so type "2" with "59.9" gives
     * true while "0" gives false. Using the bean, it needs only show type "1" or "2" on a non-null
     * bean.
     */
    private boolean isCouponShown() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22168, new Class[0],
                Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean flag = false;
        if (useCouponInfo) {
            if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                if (!TextUtils.equals(couponInfo.getCouponDetail().getCouponShowType(), "1") && !TextUtils
                        .equals(couponInfo.getCouponDetail().getCouponShowType(), "2")) {
                    return false;
                } else if (TextUtils.isEmpty(couponInfo.getCouponDetail().getAfterCouponPrice())) {
                    return false;
                } else if (CommonUtil.parseDoubleSafe(couponInfo.getCouponDetail().getAfterCouponPrice()) <= 0d) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            if (shareBean == null) {
                return false;
            }
            flag = (TextUtils.equals(shareBean.getCouponShowType(), "1")
                    || TextUtils.equals(shareBean.getCouponShowType(), "2")) ? true : false;
        }
        return flag;
    }

    /**
     * Returns the bean given to setShareData, which may be null if none was set.
     */
    @Override
    public ProductDetailBean getProductDetail() {
        return shareBean;
    }

    /**
     * Checks run in a fixed order before the switch: image readiness, a share view in poster
     * modes, copying the share text, then non-empty share text and a bean. Each failed check shows
     * a toast and returns, and the last two also close the activity.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22169, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // 判断是否显示了所有图片
        if ((!((ShareContollerI) activity).isImageReady()) &&
                ((shareMode == 2) || (pingouMode &&
                        v.getId() != R.id.tv_activity_share_mini))) {
            // Reached when the activity reports its images not ready and either mode 2 is active
            // or pingouMode is on and the button is anything but the mini-program one; the
            // mini-program share loads its own image from a URL.
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }
        // Modes 0 and 2 render the share view into a bitmap, so without a view they close the
        // activity instead of sharing.
        if ((shareMode == 0 || shareMode == 2) && shareController.getShareView() == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        if (shareController != null) {
            ((NewPGShareActivity) activity).copyShareText();
        }
        String copyContent = shareController != null ? shareController.getShareText() : null;
        // The text is read after copyShareText, so an empty text here also stops the image shares.
        if (TextUtils.isEmpty(copyContent) || shareBean == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        // Frees the previous poster bitmap before any case below renders a new one into
        // shareBitmap.
        releaseBitmap();

        switch (v.getId()) {
            case R.id.tv_activity_share_weixin: {//微信分享
                StatisticsTools.setClickEvent("300004001");
                // Modes other than 0 and 2 only track the click and open WeChat, since the text is
                // already copied. Modes 0 and 2 render the poster, save it through ShareImageUtil
                // and share the saved image.
                if (shareMode != 0 && 2 != shareMode) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA").setSupplierCode
                                    ("wenanfenxiang").setCommodityName("weixinhaoyou")
                            .setPriceTypeCode(shareBean.getCommodityCode()).setCouponPrice
                                    (shareBean.getSupplierCode())
                            .setCommodityPrice(shareBean.getSupplierCode()).build());
                    ShareUtils.openWeixin(activity);
                } else {
                    activity.showLoadingView();
                    List<String> wxImageUrlList = new ArrayList<>();
                    shareBitmap = createViewBitmap(shareController.getShareView());//weixin
                    wxImageUrlList.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode
                            (shareBitmap, shareController.getFirstImageUrl(), true));

                    ShareUtils.shareImagesToWeixin(activity, wxImageUrlList);
                    activity.hideLoadingView();
                    recordShareAction("1");
                    // Only modes 0 and 2 reach here, so mode 2 gets the first tracking label and
                    // mode 0, or the default state before any setShareMode call, gets the second.
                    if (shareMode != 0 && !pingouMode) {
                        StatisticsUtil.trackBeanClick(new CommodityDetail
                                .CommodityDetailBuilder
                                ().setCommodityCode("aJS6UMAaAA").setSupplierCode
                                ("tupianfenxiang").setCommodityName("weixinhaoyou")
                                .setPriceTypeCode(shareBean.getCommodityCode()).setCouponPrice
                                        (shareBean.getSupplierCode()).setCommodityPrice
                                        (shareBean.getSupplierCode()).build());
                    } else {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder
                                ().setCommodityCode("aJS6UMAaAA").setSupplierCode
                                ("xiaochengxufenxiang").setCommodityName("weixinhaoyou")
                                .setPriceTypeCode(shareBean.getCommodityCode()).setCouponPrice
                                        (shareBean.getSupplierCode())
                                .setCommodityPrice(shareBean.getSupplierCode()).build());
                    }
                }
                break;
            }
            case R.id.tv_activity_share_weixin_group: {
                StatisticsTools.setClickEvent("300004002");
                activity.showLoadingView();
                // The timeline bitmap is local and not stored in shareBitmap, so releaseBitmap
                // never recycles it; nothing is shared when rendering returns null.
                Bitmap viewBitmap = createViewBitmap(shareController.getShareView());
                if (viewBitmap != null) {
                    ShareUtils.shareBitmapToWeixinTimeline(activity, viewBitmap);
                }
                activity.hideLoadingView();
                // Tracking is recorded for mode 0 or pingouMode and for mode 2. Other modes share
                // without tracking.
                if (pingouMode || shareMode == 0) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA").setSupplierCode
                                    ("xiaochengxufenxiang").setCommodityName("pengyouquan")
                            .setPriceTypeCode(shareBean.getCommodityCode()).setCouponPrice
                                    (shareBean.getSupplierCode())
                            .setCommodityPrice(shareBean.getSupplierCode()).build());
                } else if (2 == shareMode) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA").setSupplierCode
                                    ("tupianfenxiang").setCommodityName("pengyouquan")
                            .setPriceTypeCode(shareBean.getCommodityCode()).setCouponPrice
                                    (shareBean.getSupplierCode())
                            .setCommodityPrice(shareBean.getSupplierCode()).build());

                }
                break;
            }
            case R.id.tv_activity_share_mini:
                ShareUtil.getWXapi(activity);
                // Downloads the first image on a background thread and shares it as a mini-program
                // card; see shareImageFromUrl.
                shareImageFromUrl(shareController.getFirstImageUrl());
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode
                        ("aJS6UMAaAA").setSupplierCode
                        ("xiaochengxufenxiang").setCommodityName("xiaochengxu")
                        .setPriceTypeCode(shareBean.getCommodityCode()).setCouponPrice
                                (shareBean.getSupplierCode())
                        .setCommodityPrice(shareBean.getSupplierCode()).build());
                break;
            case R.id.tv_activity_save_img://保存图片
                if (shareMode == 0 || pingouMode) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA").setSupplierCode
                                    ("xiaochengxufenxiang")
                            .setCommodityName("bcdxc").setPriceTypeCode(shareBean.getCommodityCode
                                    ()).setCouponPrice(shareBean.getSupplierCode())
                            .setCommodityPrice(shareBean.getSupplierCode()).build());
                } else if (2 == shareMode) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA").setSupplierCode
                                    ("tupianfenxiang").setCommodityName("bcdxc")
                            .setPriceTypeCode(shareBean.getCommodityCode()).setCouponPrice
                                    (shareBean.getSupplierCode())
                            .setCommodityPrice(shareBean.getSupplierCode()).build());

                }
                // The saved file name is the current millisecond count followed by
                // "_shareCommodity.jpg", so each save gets a new name; a null bitmap shows the
                // failure toast instead.
                Bitmap viewBitmap = createViewBitmap(shareController.getShareView());
                if (viewBitmap != null) {
                    CommonUtil.saveBitmapToGallery(activity, viewBitmap, System.currentTimeMillis
                            () + "_shareCommodity.jpg");
                    SuningToast.showMessage(activity, activity.getResources()
                            .getString(R.string.save_success));
                } else {
                    SuningToast.showMessage(activity, activity.getResources()
                            .getString(R.string.save_fail));
                }
                break;
            case R.id.tv_activity_share_qq:
                StatisticsTools.setClickEvent("300004003");
                // Only mode 2 sends the rendered poster to QQ; every other mode sends the share
                // text.
                if (2 == shareMode) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA").setSupplierCode
                                    ("tupianfenxiang").setCommodityName("qq")
                            .setPriceTypeCode(shareBean.getCommodityCode()).setCouponPrice
                                    (shareBean.getSupplierCode())
                            .setCommodityPrice(shareBean.getSupplierCode()).build());
                    activity.showLoadingView();
                    List<String> qqImageUrlList = new ArrayList<>();
                    shareBitmap = createViewBitmap(shareController.getShareView());//qq
                    qqImageUrlList.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode
                            (shareBitmap, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareImagesToQQ(activity, qqImageUrlList);
                    activity.hideLoadingView();
                } else {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA").setSupplierCode
                                    ("wenanfenxiang").setCommodityName("qq")
                            .setPriceTypeCode(shareBean.getCommodityCode()).setCouponPrice
                                    (shareBean.getSupplierCode())
                            .setCommodityPrice(shareBean.getSupplierCode()).build());
                    ShareUtils.shareTextToQQ(activity, shareController.getShareText());
                }
                break;
            case R.id.tv_activity_share_weibo:
                StatisticsTools.setClickEvent("300004004");
                // As with QQ, mode 2 sends the poster with the share text to Weibo, and other
                // modes send only the text.
                if (2 == shareMode) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA").setSupplierCode
                                    ("tupianfenxiang").setCommodityName("weibo")
                            .setPriceTypeCode(shareBean.getCommodityCode()).setCouponPrice
                                    (shareBean.getSupplierCode())
                            .setCommodityPrice(shareBean.getSupplierCode()).build());
                    activity.showLoadingView();
                    List<String> weiboImageUrlList = new ArrayList<>();
                    shareBitmap = createViewBitmap(shareController.getShareView());//weibo
                    weiboImageUrlList.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true));

                    ShareUtils.shareImagesToWeibo(activity, shareController.getShareText(), weiboImageUrlList);
                    activity.hideLoadingView();
                } else {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA").setSupplierCode
                                    ("wenanfenxiang").setCommodityName("weibo")
                            .setPriceTypeCode(shareBean.getCommodityCode()).setCouponPrice
                                    (shareBean.getSupplierCode())
                            .setCommodityPrice(shareBean.getSupplierCode()).build());
                    ShareUtils.shareTextToWeibo((Activity) activity, shareController.getShareText());
                }
                break;
            case R.id.tv_activity_share_qqzone://QQ空间
                StatisticsTools.setClickEvent("300004005");
                // After showing the popup, posts message 145 carrying the clicked button id to
                // shareHandler with a 2000 ms delay; that handler does the rest.
                showSharePopup();
                Message msg = new Message();
                msg.what = 145;
                msg.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msg, 2 * 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Returns with a failure toast for an empty URL. Otherwise the download and share run on a new
     * thread, so this method returns before the share happens.
     */
    public void shareImageFromUrl(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 22170, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string
                    .activity_share_create_fial));
            return;
        }
        // One-element array so the anonymous Runnable can write the decoded bitmap into a final
        // local.
        final Bitmap[] bitmap = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22174, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, which leads to the
                    // failure toast below.
                    bitmap[0] = BitmapFactory.decodeStream(is);
                    // The null check on shareBean also protects getMiniProgramId, which reads
                    // shareBean without checking it.
                    if (bitmap[0] != null && shareBean != null) {
                        ShareUtils.shareMiniProgram(activity, getMiniProgramId(), shareBean.getSpPageUrl(),
                                productCode, shareBean.getCommodityName(), shareController.getShareText(),
                                bitmap[0], false);
                    } else {
                        SuningToast.showMessage(activity, activity.getResources().getString(R.string
                                .activity_share_create_fial));
                    }
                    is.close();
                } catch (MalformedURLException e) {
                    // URL and I/O failures are only logged. No toast is shown, and the stream is
                    // not closed when the error comes after it was opened.
                    SuningLog.e("NewShareActivity", e.getMessage());
                } catch (IOException io) {
                    SuningLog.e(activity, io);
                }
            }
        });
        thread.start();
    }

    /**
     * Returns one of two constant program ids: the first when the bean's spType is "2", the second
     * for any other value, including null. The caller must ensure shareBean is non-null.
     */
    private String getMiniProgramId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22171, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String programId = "";
        if (TextUtils.equals(shareBean.getSpType(), "2")) {
            programId = "YOUR_MINI_PROGRAM_ID_SP_TYPE_2";
        } else {
            programId = "YOUR_MINI_PROGRAM_ID";
        }
        return programId;
    }

    /**
     * Safe to call repeatedly: it recycles shareBitmap only if not already recycled, then clears
     * the field so the next call does nothing.
     */
    public void releaseBitmap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22172, new Class[0], Void.TYPE).isSupported) {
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
