/*
 * Builds a shareable picture of a group-buy product and sends it to several share targets,
 * recording a tracking event for each action. bindActivity and setShareType inflate one of two
 * picture layouts into captureView and cache its child views. bindShareData stores the
 * PgShareBean, the coupon data and the coupon-source flag, and prepareShareData then fills the
 * cached views and the code image. onClick serves the older host activity and shareByIndex the
 * newer one; both hand the rendered share view, a saved file of it or the share text to the share
 * helpers. The fields shareType3, pinGouMode and couponInfoMode are set before sharing and steer
 * every later branch.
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
import com.mivaro.mobile.snsoda.pingou.util.PgUtils;
import com.mivaro.mobile.snsoda.popularize.CreatePGShareActivity;
import com.mivaro.mobile.snsoda.popularize.CreatePGShareNewActivity;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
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
 * Fields used here but not declared here, such as activity, shareController, imageLoader,
 * captureView, productCode, shareInfo, shareHandler and the cached views, come from
 * ShareDialogController.
 */
public class PgShareController extends ShareDialogController {
    /**
     * Each method first offers its call to PatchProxy with this redirect and a fixed method
     * number. When the result reports isSupported, the method returns at once; hasCoupon and
     * getMiniProgramId return the proxy's result in that case.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Taken from the bean in bindShareData. Its coupon detail is read only when couponInfoMode is
     * true, but its bonus rules decide whether the coupon block and the full-reduction text show
     * in either mode.
     */
    protected CouponDetail couponInfo;
    /**
     * Outer coupon block. It shows when either a coupon or bonus rules exist.
     */
    protected LinearLayout couponLayout;
    /**
     * Row with the coupon amount. It shows only when hasCoupon is true.
     */
    protected LinearLayout newCouponLayout;
    protected TextView couponPriceText;
    protected TextView activityText;
    private PgShareBean shareBean;
    /**
     * Picks the coupon source: true reads couponInfo's coupon detail, false reads the coupon
     * fields of shareBean.
     */
    protected boolean couponInfoMode = true;    //true:优惠券信息；false：pg
    /**
     * Becomes true only when setShareType receives 0. It selects the mini layout at inflation, and
     * later the red tag, the price label and the mini-program tracking tags.
     */
    private boolean pinGouMode = false;         //小程序分享样式
    /**
     * Keeps the code bitmap that loaded from the disk cache in prepareShareData.
     */
    private Bitmap loadedBitmap;
    /**
     * Last mode given to setShareType; the branches test 0, 1 and 2. Before setShareType runs it
     * is 0 while pinGouMode is still false, so checks such as "shareType3 == 0 || pinGouMode"
     * already pass.
     */
    private int shareType3;
    /**
     * Picture rendered for the latest file-based share. recycleBitmap frees it before the next
     * share renders a new one.
     */
    private Bitmap shareBitmap;

    /**
     * For the older share screen. onClick casts the stored activity to CreatePGShareActivity, so
     * onClick works only with this host.
     */
    public PgShareController(CreatePGShareActivity activity, ImageLoader imageLoader) {
        super(activity, imageLoader);
    }

    /**
     * For the newer share screen. shareByIndex casts the stored activity to
     * CreatePGShareNewActivity.
     */
    public PgShareController(CreatePGShareNewActivity activity, ImageLoader imageLoader) {
        super(activity, imageLoader);
    }

    /**
     * Keeps an activity that is already stored and adopts the argument only when none is set. It
     * then inflates the layout for the current pinGouMode and calls initShareButtons. Called
     * before setShareType, it inflates the standard layout, which setShareType later replaces.
     */
    public void bindActivity(SuningActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, quickRedirect, false, 22187, new Class[]{SuningActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activity == null) {
            this.activity = activity;
        }
        // activity must be non-null by this point, because LayoutInflater.from needs a context.
        inflateShareLayout(pinGouMode);     //绑定分享layout
        initShareButtons();     //绑定分享button
    }

    /**
     * 设置分享模式，为 0 时使用小程序分享样式
     */
    public void setShareType(int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, quickRedirect, false, 22188, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Mode 0 turns on the mini style, and any other value keeps the standard picture. For
        // example, mode 2 gives pinGouMode false and shareType3 2.
        boolean isMini;
        if (mode != 0) {
            isMini = false;
        } else {
            isMini = true;
        }
        pinGouMode = isMini;
        shareType3 = mode;
        // Inflation creates a fresh captureView and rebinds every cached view. prepareShareData
        // therefore has to run after this call to fill the new views.
        inflateShareLayout(pinGouMode);     //设置了模式之后，重新绑定分享layout
    }

    /**
     * Inflates either the mini layout or the standard one, with no parent, and caches its children
     * in the inherited view fields. Both layouts are searched with the same ids.
     */
    private void inflateShareLayout(boolean isMini) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMini ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 22189, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isMini) {
            captureView = (ViewGroup) LayoutInflater.from(activity).inflate(
                    R.layout.wx_mini_share_pic, null);
            // couponLabelView is bound only for the mini layout. prepareShareData touches it only
            // when pinGouMode is true.
            couponLabelView = (TextView) captureView.findViewById(R.id.tv_special_price_text);
        } else {
            captureView = (ViewGroup) LayoutInflater.from(activity).inflate(
                    R.layout.share_commodity_pic_creator, null);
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
        bottomLayout = (RelativeLayout) captureView.findViewById(R.id.rv_ticket_layout);
        couponLayout = (LinearLayout) captureView.findViewById(R.id.coupon_lay);
        newCouponLayout = (LinearLayout) captureView.findViewById(R.id.new_coupon_lay);
        couponPriceText = (TextView) captureView.findViewById(R.id.tv_tab_coupon_price);
        activityText = (TextView) captureView.findViewById(R.id.activity_tv);
    }

    /**
     * Stores share content for the older activity. The activity is adopted only when none is set,
     * and productCode is replaced only by a non-empty value. couponInfo is refreshed only when
     * content is non-null, so a null content sets shareBean to null but keeps the previous coupon
     * data.
     */
    public void bindShareData(CreatePGShareActivity activity, PgShareBean content,
                              boolean isInfo, String productCode) {
        if (PatchProxy.proxy(new Object[]{activity, content, new Byte(isInfo ? (byte) 1 : (byte) 0), productCode}, this, quickRedirect, false, 22190, new Class[]{CreatePGShareActivity.class, PgShareBean.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activity == null) {
            this.activity = activity;
        }
        shareBean = content;
        if (!TextUtils.isEmpty(productCode)) {
            this.productCode = productCode;
        }
        if (content != null) {
            couponInfo = content.getCouponInfoBean();
        }
        couponInfoMode = isInfo;
    }

    /**
     * Same storing rules as the other overload, for the newer activity type. Both overloads write
     * the same fields, so the last call wins.
     */
    public void bindShareData(CreatePGShareNewActivity activity, PgShareBean content,
                              boolean isInfo, String productCode) {
        if (PatchProxy.proxy(new Object[]{activity, content, new Byte(isInfo ? (byte) 1 : (byte) 0), productCode}, this, quickRedirect, false, 22191, new Class[]{CreatePGShareNewActivity.class, PgShareBean.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activity == null) {
            this.activity = activity;
        }
        shareBean = content;
        if (!TextUtils.isEmpty(productCode)) {
            this.productCode = productCode;
        }
        if (content != null) {
            couponInfo = content.getCouponInfoBean();
        }
        couponInfoMode = isInfo;
    }

    /**
     * Fills the captured picture from shareController and shareBean in a fixed order: code image,
     * title, prices, origin icon, tag, coupon rows, then the after-coupon price. It does nothing
     * without shareController. If shareBean is null it stops after setting the code image, leaving
     * the text views as inflated.
     */
    @Override
    public void prepareShareData() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareController == null) {
            return;
        }
        // In mini mode, a cached code image named by the share link bean is used first. The
        // listener sets logoImage when the disk load completes.
        if (pinGouMode) {
            // The cast requires the share link bean of shareController to be a PgShareBean.
            PgShareBean bean = (PgShareBean) shareController.getShareLinkBean();
            if (bean != null && !TextUtils.isEmpty(bean.getWxQrCachePath())) {
                //如果二维码缓存地址不为空，加载此二维码
                imageLoader.loadDiskImage(bean.getWxQrCachePath(), new ImageLoader.OnLoadCompleteListener() {
                    // Anonymous classes carry their own redirect field, so their callbacks are
                    // offered to PatchProxy separately from the outer methods.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoadComplete(Bitmap arg0, View arg1, String arg2,
                                               ImageLoadedParams arg3) {
                        if (PatchProxy.proxy(new Object[]{arg0, arg1, arg2, arg3}, this, changeQuickRedirect, false, 22201, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null bitmap means the cached file did not load, so the code image is
                        // rebuilt from the share link URL. loadedBitmap keeps only a successful
                        // load.
                        if (arg0 != null) {
                            logoImage.setImageBitmap(arg0);
                            loadedBitmap = arg0;
                        } else {
                            //二维码获取失败，重新生成二维码
                            shareInfo = shareController.getShareInfo();
                            String url = shareInfo.linkUrl;
                            Bitmap bitmap = createQrBitmap(url);
                            logoImage.setImageBitmap(bitmap);
                        }
                    }
                });
            } else {
                //如果二维码缓存地址为空，生成此二维码
                shareInfo = shareController.getShareInfo();
                Bitmap bitmap = createQrBitmap(shareInfo.linkUrl);
                logoImage.setImageBitmap(bitmap);
            }
        } else {
            shareInfo = shareController.getShareInfo();
            Bitmap bitmap = createQrBitmap(shareInfo.linkUrl);
            logoImage.setImageBitmap(bitmap);
        }

        // Without a bean only the code image is set; the text, icons and prices keep their
        // inflated state.
        if (shareBean == null) {
            return;
        }

        // title
        if (!TextUtils.isEmpty(shareBean.getCommodityName())) { //商品名称
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(PriceSpanUtils.createPgShareTags(activity, shareBean, 1.0F));
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        // design price for pg
        if (!TextUtils.isEmpty(shareBean.getPgCommodityPrice())) {
            couponPriceView.setVisibility(View.VISIBLE);
            if (pinGouMode) {
                couponPriceView.setText(PriceSpanUtils.createAmountPrice(activity, shareBean.getPgCommodityPrice(),
                        R.dimen.android_public_textsize_12sp));
                // Only the mini layout has the label beside the main price; it is bound in
                // inflateShareLayout for that layout alone.
                couponLabelView.setVisibility(View.VISIBLE);
                couponLabelView.setText(activity.getResources().getString(R.string.pg_tab_price));
            } else {
                couponPriceView.setText(activity.getResources().getString(R.string.home_price,
                        shareBean.getPgCommodityPrice()));
            }

            originalPriceView.setVisibility(View.VISIBLE);  //原价
            // The regular price shows struck through only when it is higher than the group price.
            // For example, "59.9" against "39.9" gives 59.9 > 39.9 and shows the struck price,
            // while "39.9" against "39.9" clears the text. Float.parseFloat throws
            // NumberFormatException for a non-numeric price.
            if (TextUtils.isEmpty(shareBean.getCommodityPrice())) {
                originalPriceView.setText("");
            } else if (TextUtils.isEmpty(shareBean.getPgCommodityPrice())) {
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.setText(activity.getResources().getString(R.string.home_price,
                        shareBean.getCommodityPrice()));
            } else if (Float.parseFloat(shareBean.getCommodityPrice()) > Float.parseFloat(shareBean.getPgCommodityPrice())) {
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.setText(activity.getResources().getString(R.string.home_price,
                        shareBean.getCommodityPrice()));
            } else {
                originalPriceView.setText("");
            }
        } else {
            originalPriceView.setVisibility(View.GONE);
            // The main price here is the regular price, and in mini mode the price label is hidden
            // because there is no group price to name.
            couponPriceView.setVisibility(View.VISIBLE);
            if (pinGouMode) {
                couponLabelView.setVisibility(View.GONE);
                couponPriceView.setText(PriceSpanUtils.createAmountPrice(activity, shareBean.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
            } else {
                couponPriceView.setText(activity.getResources().getString(R.string.home_price, shareBean.getCommodityPrice()));
            }
        }

        // commodity icon
        if ("1".equals(PgUtils.convertOrigin(shareBean.getOrigin()))) {   //1：自营
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_ziyin));
        } else if ("9".equals(shareBean.getOrigin())) {      //9：海外自营
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
        } else if ("5".equals(shareBean.getOrigin())) {     //5：海外
            productImage.setVisibility(View.VISIBLE);
            productImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea));
        } else {
            productImage.setVisibility(View.GONE);
        }

        // free shipping
        if ("1".equals(shareBean.getIsFreeShipping())) {
            badgeImage.setVisibility(View.VISIBLE);
        } else {
            badgeImage.setVisibility(View.GONE);
        }

        // price tag style
        productImage.setVisibility(View.GONE);
        badgeImage.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        if (pinGouMode) {
            closeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        } else {
            closeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_lpg));
        }
        bottomLayout.setVisibility(View.GONE);

        // coupon layout
        if (!hasCoupon() && (couponInfo == null || couponInfo.getBonusRules() == null)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
        }
        //优惠券
        if (hasCoupon()) {
            newCouponLayout.setVisibility(View.VISIBLE);
            if (couponInfoMode) {
                if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                    couponPriceText.setText(couponInfo.getCouponDetail().getDisplayText());
                }
            } else {
                couponPriceText.setText(shareBean.getCouponText() + "元");
            }
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }
        //满减活动
        if (couponInfo != null && couponInfo.getBonusRules() != null) {
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(activity.getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            activityText.setVisibility(View.GONE);
        }

        // bottom coupon
        String couponSpecialPrice = "";
        if (hasCoupon()) {
            if (couponInfoMode) {
                // use coupon
                if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                    couponSpecialPrice = couponInfo.getCouponDetail().getAfterCouponPrice();
                }
            } else {
                // design price for pg
                if (CommonUtil.parseDoubleSafe(shareBean.getCouponText()) < CommonUtil.parseDoubleSafe(shareBean.getCommodityPrice())) {
                    couponSpecialPrice = shareBean.getCouponSpecialPrice();
                }
            }

            showPrice(couponSpecialPrice, shareBean.getPgCommodityPrice());
        }
    }

    /**
     * Returns the stored bean as the product detail. It is null until bindShareData supplies
     * content.
     */
    @Override
    public ProductDetailBean getProductDetail() {
        return shareBean;
    }

    /**
     * Click handler for the older share screen. It checks that the picture is ready and the share
     * view exists, notifies the activity, then dispatches on the clicked view id. The targets are
     * save, Weixin friends, timeline, mini program, Qzone, QQ, Weibo or command share, and most
     * cases send a tracking record. A missing share text or bean finishes the activity instead.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 22193, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // image not ready
        if (!((ShareContollerI) activity).isImageReady()) {
            if (shareType3 == 2 || (pinGouMode && v.getId() != R.id.tv_activity_share_mini)) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
                return;
            }
        }

        // Modes 0 and 2 share a rendered picture, so a null share view ends the screen with a
        // failure toast.
        if (shareType3 == 0 || shareType3 == 2) {
            if (shareController.getShareView() == null) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                activity.finish();
                return;
            }
        }

        if (shareController != null) {
            ((CreatePGShareActivity) activity).onShareClick();
        }

        if (TextUtils.isEmpty(((ShareContollerI) shareController).getShareText()) || shareBean == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        // Frees the previous share's bitmap before any case renders a new one, so shareBitmap
        // holds at most one rendered picture.
        recycleBitmap();
        // A supplier code longer than eight characters is cut to its last eight; for example,
        // "0070123456" (10 chars) gives substring(2) = "70123456". Shorter codes stay whole. The
        // value is filled only for origin "1" after convertOrigin or raw origin "5", and stays
        // empty otherwise.
        String suppliercodeEnd9bit = "";
        if (("1".equals(PgUtils.convertOrigin(shareBean.getOrigin())) || "5".equals(shareBean.getOrigin()))
                && !TextUtils.isEmpty(shareBean.getSupplierCode())) {
            if (shareBean.getSupplierCode().length() > 8) {
                suppliercodeEnd9bit = shareBean.getSupplierCode().substring(shareBean.getSupplierCode().length() - 8);
            } else {
                suppliercodeEnd9bit = shareBean.getSupplierCode();
            }
        }
        // Where a case builds a CommodityDetail, it serves only as a tracking record. The
        // commodity code goes into the price-type-code slot and the supplier code into the
        // commodity-price slot, which the trimmed supplier code replaces when it is non-empty.
        switch (v.getId()) {
            // save img
            case R.id.tv_activity_save_img:
                requestSavePermission();
                break;

            // wx friends
            case R.id.tv_activity_share_weixin:
                StatisticsTools.setClickEvent("300004001");
                // Modes 0 and 2 save the rendered picture as a file, share its path to Weixin and
                // record action "1". Other modes only open Weixin after tracking.
                if (shareType3 == 0 ||
                        2 == shareType3) {
                    activity.showLoadingView();
                    final List<String> thumbPaths = new ArrayList<>();
                    // shareBitmap keeps the rendered picture so the next recycleBitmap call can
                    // free it.
                    shareBitmap = createViewBitmap(shareController.getShareView());
                    thumbPaths.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareImagesToWeixin(activity, thumbPaths);
                    activity.hideLoadingView();
                    recordShareAction("1");

                    // The two tracking records differ only in the supplier-code tag, which is
                    // chosen from shareType3 and pinGouMode.
                    if (shareType3 == 0 || pinGouMode) {
                        CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("wxhy").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                        if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                            bean.setCommodityPrice(suppliercodeEnd9bit);
                        }
                        StatisticsUtil.trackBeanClick(bean);
                    } else {
                        CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("tpfx").setCommodityName("wxhy").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                        if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                            bean.setCommodityPrice(suppliercodeEnd9bit);
                        }
                        StatisticsUtil.trackBeanClick(bean);
                    }
                } else {
                    CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("wafx").setCommodityName("wxhy").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean);
                    ShareUtils.openWeixin(activity);
                }
                break;
            // wx group
            case R.id.tv_activity_share_weixin_group:
                StatisticsTools.setClickEvent("300004002");
                activity.showLoadingView();
                // The timeline share renders into a local bitmap that is not stored in
                // shareBitmap. If rendering returns null, the share is skipped with no message.
                Bitmap groupBitmap = createViewBitmap(shareController.getShareView());
                if (groupBitmap != null) {
                    ShareUtils.shareBitmapToWeixinTimeline(activity, groupBitmap);
                }
                activity.hideLoadingView();
                // Mode 1 outside mini mode records no tracking event for the timeline.
                if (shareType3 == 0 || pinGouMode) {
                    CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("pyq").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean);
                } else if (2 == shareType3) {
                    CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("tpfx").setCommodityName("pyq").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean);
                }
                break;
            // mini program share
            case R.id.tv_activity_share_mini:
                // Gets the Weixin API object, then shareFromUrl downloads the first image URL on a
                // background thread and shares a mini-program card once the image decodes.
                ShareUtil.getWXapi(activity);
                shareFromUrl(shareController.getFirstImageUrl());
                CommodityDetail miniBean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("xcx").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                    miniBean.setCommodityPrice(suppliercodeEnd9bit);
                }
                StatisticsUtil.trackBeanClick(miniBean);
                break;
            case R.id.tv_activity_share_qqzone:
                // Shows the share popup and sends message 145, carrying the clicked view id in
                // arg1, to shareHandler after 2000 ms.
                StatisticsTools.setClickEvent("300004005");
                showSharePopup();
                Message msg = new Message();
                msg.what = 145;
                msg.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msg, 2000L);
                break;

            // qq friends
            case R.id.tv_activity_share_qq:
                StatisticsTools.setClickEvent("300004003");
                // Mode 2 shares the rendered picture to QQ as a saved file. Other modes share only
                // the share text.
                if (2 == shareType3) {
                    CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("tpfx").setCommodityName("qq").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean);
                    activity.showLoadingView();
                    List<String> thumbPaths = new ArrayList<>();
                    shareBitmap = createViewBitmap(shareController.getShareView());
                    thumbPaths.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareImagesToQQ(activity, thumbPaths);
                    activity.hideLoadingView();
                } else {
                    CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("wafx").setCommodityName("qq").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean);
                    ShareUtils.shareTextToQQ(activity, shareController.getShareText());
                }
                break;

            // weibo share
            case R.id.tv_activity_share_weibo:
                StatisticsTools.setClickEvent("300004004");
                // Same split as QQ: mode 2 shares the saved picture with the share text to Weibo,
                // and other modes share the text alone.
                if (2 == shareType3) {
                    CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("tpfx").setCommodityName("weibo").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean);

                    activity.showLoadingView();
                    List<String> thumbPaths = new ArrayList<>();
                    shareBitmap = createViewBitmap(shareController.getShareView());
                    thumbPaths.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareImagesToWeibo(activity, shareController.getShareText(), thumbPaths);
                    activity.hideLoadingView();
                } else {
                    CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("wafx").setCommodityName("weibo").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean);
                    ShareUtils.shareTextToWeibo((Activity) activity, shareController.getShareText());
                }
                break;

            //指令分享
            case R.id.tv_activity_command_share:
                Log.i("PGShareController", "command share");
                // Reads the command URL from the older activity. An empty URL returns with nothing
                // copied or tracked; otherwise the command is copied and Weixin opened.
                String commandText = ((CreatePGShareActivity) activity).getCommandUrl();
                if (TextUtils.isEmpty(commandText)) {
                    return;
                }
                shareController.copyCommand();
                ShareUtils.openWeixin(activity);
                // These tracking records carry only the tag for the mode and, when present, the
                // trimmed supplier code; no commodity code is set.
                if (shareType3 == 0) {
                    CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("5").build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean);
                } else if (shareType3 == 1) {
                    CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("wafx").setCommodityName("5").build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean);
                } else {
                    //其他分享类型
                    CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("tpfx").setCommodityName("6").build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Index-based counterpart of onClick for the newer share screen: 1 Weixin friends, 2 timeline,
     * 3 mini program, 4 Weibo, 5 QQ, 6 SMS, 7 save picture, 8 command share; any other index does
     * nothing. Unlike onClick, its picture shares do not depend on shareType3. Most cases first
     * show the copy message.
     */
    public void shareByIndex(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, quickRedirect, false, 22194, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // image not ready
        if (!((ShareContollerI) activity).isImageReady()) {
            // While the picture is not ready, mode 2 blocks every index and mini mode allows only
            // index 3, the mini-program share.
            if (shareType3 == 2
                    || (pinGouMode && index != 3)) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
                return;
            }
        }
        // A null share view in modes 0 or 2 finishes the screen before any index is handled.
        if (shareType3 == 0 || shareType3 == 2) {
            if (shareController.getShareView() == null) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                activity.finish();
                return;
            }
        }

        // Casts to CreatePGShareNewActivity, so shareByIndex works only with the newer activity.
        if (shareController != null) {
            ((CreatePGShareNewActivity) activity).onShareClick();
        }

        if (TextUtils.isEmpty(((ShareContollerI) shareController).getShareText()) || shareBean == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        // Frees the previously rendered bitmap before a new share renders again.
        recycleBitmap();
        String suppliercodeEnd9bit = "";
        if (("1".equals(PgUtils.convertOrigin(shareBean.getOrigin())) || "5".equals(shareBean.getOrigin()))
                && !TextUtils.isEmpty(shareBean.getSupplierCode())) {
            if (shareBean.getSupplierCode().length() > 8) {
                suppliercodeEnd9bit = shareBean.getSupplierCode().substring(shareBean.getSupplierCode().length() - 8);
            } else {
                suppliercodeEnd9bit = shareBean.getSupplierCode();
            }
        }
        switch (index) {
            // save img
            case 7:
                requestSavePermission();
                break;

            // wx friends
            case 1:
                // Renders and saves the picture, shows the copy message, shares the saved path to
                // Weixin friends and records action "1". The tracking tag is fixed whatever the
                // mode.
                StatisticsTools.setClickEvent("300004001");
                activity.showLoadingView();
                final List<String> thumbPaths = new ArrayList<>();
                shareBitmap = createViewBitmap(shareController.getShareView());
                thumbPaths.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true));
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                ShareUtils.shareImagesToWeixin(activity, thumbPaths);
                activity.hideLoadingView();
                recordShareAction("1");
                CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("wxhy").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                    bean.setCommodityPrice(suppliercodeEnd9bit);
                }
                StatisticsUtil.trackBeanClick(bean);
                break;
            // mini program share
            case 3:
                // As in onClick, the mini-program card is shared from a background download of the
                // first image URL.
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                ShareUtil.getWXapi(activity);
                shareFromUrl(shareController.getFirstImageUrl());
                CommodityDetail bean8 = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("xcx").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                    bean8.setCommodityPrice(suppliercodeEnd9bit);
                }
                StatisticsUtil.trackBeanClick(bean8);
                break;
            // qq friends
            case 5:
                // Always shares the saved picture to QQ, with a fixed tracking tag whatever the
                // mode.
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                StatisticsTools.setClickEvent("300004003");
                CommodityDetail bean3 = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("tpfx").setCommodityName("qq").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                    bean3.setCommodityPrice(suppliercodeEnd9bit);
                }
                StatisticsUtil.trackBeanClick(bean3);

                activity.showLoadingView();
                List<String> tPaths = new ArrayList<>();
                shareBitmap = createViewBitmap(shareController.getShareView());
                tPaths.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true));
                ShareUtils.shareImagesToQQ(activity, tPaths);
                activity.hideLoadingView();
                break;
            // weibo share
            case 4:
                // Always shares the saved picture together with the share text to Weibo.
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                StatisticsTools.setClickEvent("300004004");
                CommodityDetail bean4 = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("tpfx").setCommodityName("weibo").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                    bean4.setCommodityPrice(suppliercodeEnd9bit);
                }
                StatisticsUtil.trackBeanClick(bean4);

                activity.showLoadingView();
                List<String> tbPaths = new ArrayList<>();
                shareBitmap = createViewBitmap(shareController.getShareView());
                tbPaths.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, shareController.getFirstImageUrl(), true));
                ShareUtils.shareImagesToWeibo(activity, shareController.getShareText(), tbPaths);
                activity.hideLoadingView();
                break;

            case 6:
                // Passes an empty recipient and the share text to CommonUtil.sendSms.
                CommonUtil.sendSms(activity, "", shareController.getShareText());
                CommodityDetail bean5 = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("dxfx").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                    bean5.setCommodityPrice(suppliercodeEnd9bit);
                }
                StatisticsUtil.trackBeanClick(bean5);
                break;

            case 2:
                StatisticsTools.setClickEvent("300004002");
                activity.showLoadingView();
                // The copy message and the timeline share happen only when rendering succeeds. The
                // tracking record below is sent even when it fails.
                Bitmap bm = createViewBitmap(shareController.getShareView());
                if (bm != null) {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                    ShareUtils.shareBitmapToWeixinTimeline(activity, bm);
                }
                activity.hideLoadingView();
                CommodityDetail bean2 = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("pyq").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
                if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                    bean2.setCommodityPrice(suppliercodeEnd9bit);
                }
                StatisticsUtil.trackBeanClick(bean2);
                break;
            //指令分享
            case 8:
                // Same command flow as onClick, with the command URL read from the newer activity.
                // An empty URL returns before anything is copied or tracked.
                Log.i("PGShareController", "command share");
                CreatePGShareNewActivity createPGShareNewActivity = (CreatePGShareNewActivity) activity;
                String commandtext = createPGShareNewActivity.getCommandUrl();
                if (TextUtils.isEmpty(commandtext)) {
                    return;
                }
                shareController.copyCommand();
                ShareUtils.openWeixin(activity);
                if (shareType3 == 0) {
                    CommodityDetail bean9 = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("5").build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean9.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean9);
                } else if (shareType3 == 1) {
                    CommodityDetail bean9 = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("wafx").setCommodityName("5").build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean9.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean9);
                } else {
                    //其他分享类型
                    CommodityDetail bean9 = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("tpfx").setCommodityName("6").build();
                    if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                        bean9.setCommodityPrice(suppliercodeEnd9bit);
                    }
                    StatisticsUtil.trackBeanClick(bean9);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs from the permission callback after storage access is granted. It records a tracking
     * event for mode 0 or mini mode, or for mode 2, and mode 1 outside mini mode records none. It
     * then renders the share view and saves it to the gallery as "<millis>_shareCommodity.jpg".
     * shareBean is read without a null check, because both dispatchers return earlier when it is
     * null.
     */
    private void saveImage() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String suppliercodeEnd9bit = "";
        if (("1".equals(PgUtils.convertOrigin(shareBean.getOrigin())) || "5".equals(shareBean.getOrigin()))
                && !TextUtils.isEmpty(shareBean.getSupplierCode())) {
            if (shareBean.getSupplierCode().length() > 8) {
                suppliercodeEnd9bit = shareBean.getSupplierCode().substring(shareBean.getSupplierCode().length() - 8);
            } else {
                suppliercodeEnd9bit = shareBean.getSupplierCode();
            }
        }
        if (shareType3 == 0 || pinGouMode) {
            CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("bcdxc").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
            if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                bean.setCommodityPrice(suppliercodeEnd9bit);
            }
            StatisticsUtil.trackBeanClick(bean);
        } else if (2 == shareType3) {
            CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("tpfx").setCommodityName("bcdxc").setPriceTypeCode(shareBean.getCommodityCode()).setCommodityPrice(shareBean.getSupplierCode()).build();
            if (!TextUtils.isEmpty(suppliercodeEnd9bit)) {
                bean.setCommodityPrice(suppliercodeEnd9bit);
            }
            StatisticsUtil.trackBeanClick(bean);
        }
        // This bitmap stays local and is not stored in shareBitmap.
        Bitmap bm = createViewBitmap(shareController.getShareView());
        if (bm != null) {
            CommonUtil.saveBitmapToGallery(activity, bm, System.currentTimeMillis() + "_shareCommodity.jpg");
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
        } else {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
        }
    }

    /**
     * 请求存储权限
     */
    private void requestSavePermission() {
        // Requests write access to external storage with request code 5, and saves only from the
        // callback, after the user has answered. An exception thrown while building the request is
        // caught and dropped with no message.
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22196, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            PermissionRequester requester = new PermissionRequester(activity);
            PermissionRequester.setModuleCodeConverter(new PermissionConfig());
            String[] permissionsAll = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            requester.requestPermissions(permissionsAll, 5, new SNPermissionCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionResult(List<PermissionResult> results) {
                    if (PatchProxy.proxy(new Object[]{results}, this, changeQuickRedirect, false, 22202, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // saveImage runs once for each granted entry in the results; a denied or null
                    // entry saves nothing.
                    for (int i = 0; i < results.size(); i++) {
                        if (results.get(i) != null && results.get(i).isGranted()) {
                            saveImage();
                        }
                    }
                }

                @Override
                public void onDialogAgreeResult(boolean arg0) {
                    if (PatchProxy.proxy(new Object[]{new Byte(arg0 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22203, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Declining the explanation dialog shows a save failure.
                    if (!arg0) {
                        SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * An empty URL is rejected with a toast. Otherwise a new thread downloads and decodes the
     * image. If both the bitmap and shareBean exist, it shares a mini-program card built from the
     * bean's page URL, productCode, the commodity name, the share text and that bitmap.
     */
    public void shareFromUrl(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, quickRedirect, false, 22197, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            return;
        }
        // A one-element array lets the anonymous Runnable store the decoded bitmap, since it can
        // capture only effectively final locals.
        final Bitmap[] bitmap = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22204, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    URL myFileUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // BitmapFactory.decodeStream returns null for data it cannot decode, which
                    // leads to the failure toast branch.
                    bitmap[0] = BitmapFactory.decodeStream(is);
                    if (bitmap[0] != null && shareBean != null) {
                        ShareUtils.shareMiniProgram(activity, getMiniProgramId(), shareBean.getSpPageUrl(), productCode,
                                shareBean.getCommodityName(), shareController.getShareText(), bitmap[0], false);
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
        });
        thread.start();
    }

    /**
     * In coupon-info mode, a coupon counts only when the detail's show type is "1" or "2" and its
     * after-coupon price, read through parseDoubleSafe, is above zero. For example, "0" gives
     * false and "29.9" gives true. In the other mode only the bean's show type "1" or "2" matters,
     * with no price check.
     */
    private boolean hasCoupon() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22198, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (couponInfoMode) {
            if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                if (!TextUtils.equals(couponInfo.getCouponDetail().getCouponShowType(), "1") && !TextUtils.equals(couponInfo.getCouponDetail().getCouponShowType(), "2")) {
                    return false;
                }
                if (TextUtils.isEmpty(couponInfo.getCouponDetail().getAfterCouponPrice())) {
                    return false;
                }
                return !(CommonUtil.parseDoubleSafe(couponInfo.getCouponDetail().getAfterCouponPrice()) <= 0.0);
            }
            return false;
        } else {
            if (shareBean == null) {
                return false;
            }
            return TextUtils.equals(shareBean.getCouponShowType(), "1") || TextUtils.equals(shareBean.getCouponShowType(), "2");
        }
    }

    /**
     * Chooses between two mini-program ids by whether the bean's sp type is "2". shareBean must be
     * non-null here; shareFromUrl's thread checks it before this call.
     */
    private String getMiniProgramId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22199, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return TextUtils.equals(shareBean.getSpType(), "2") ? "YOUR_MINI_PROGRAM_ID_SP2" : "YOUR_MINI_PROGRAM_ID";
    }

    /**
     * Recycles the stored share bitmap if it is still live and clears the field, so a second call
     * finds null and does nothing.
     */
    public void recycleBitmap() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22200, new Class[0], Void.TYPE).isSupported) {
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
