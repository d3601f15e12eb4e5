/*
 * Builds a product share card and handles the share-panel buttons for the Carrefour share screen.
 * The constructor stores the activity, image loader and share text and creates the ShareHandler.
 * attachActivity then inflates the card views, and it must run before prepareShareData, which
 * fills those views from the product bean stored by setProductInfo and loads the QR bitmap from
 * disk in the background. onClick routes the save, WeChat, moments and command buttons, deferring
 * work through shareHandler and the asynchronously filled qrBitmap. releaseHandler drops whatever
 * that handler still has queued.
 */
package com.mivaro.mobile.snsoda.carrefour.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.mivaro.mobile.snsoda.carrefour.activity.CreateCarrefourShareActivity;
import com.mivaro.mobile.snsoda.popularize.CreateShareActivity;
import com.mivaro.mobile.snsoda.popularize.bean.CreateSmallShopShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.popularize.controller.ShareDialogController;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.ActivityHelper;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Reuses the view fields, shareController, shareHandler and imageLoader inherited from
 * ShareDialogController, and fills those views from a ProductDetailBean.
 */
public class CarrefourShareController extends ShareDialogController{

    /**
     * Passed to every PatchProxy.proxy call below; when that call reports isSupported, the method
     * returns at once and its own body does not run.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only by setProductInfo, where the first non-null bean wins; prepareShareData returns
     * early while it is null, and onClick and shareByUrl check it before use.
     */
    private ProductDetailBean productDetail2;
    /**
     * Commodity type codes compared with getCommodityType(): "9" turns on the pre-sale price text,
     * pre-sale label, struck-through price and pre-sale badge, while "8" only picks the cloud
     * badge.
     */
    private final String preSaleType = "9", cloudType = "8";    // 预售、云购
    /**
     * Chooses between the two card layouts; it starts false and nothing in this class assigns it,
     * so initViews inflates small_shop_share_pic.
     */
    private boolean newStyle = false;
    private TextView oldPriceView;
    /**
     * Filled by the asynchronous disk load in prepareShareData; the save click hands it to
     * saveShareImage one second later, and it stays null if no load has delivered a bitmap yet.
     */
    private Bitmap qrBitmap;
    /**
     * Both values are passed unchanged to ShareUtils.shareMiniProgram in shareByUrl.
     */
    private String shareContent, shareTitle;                     //分享内容和标题

    /**
     * Assigns activity and imageLoader again after super, and creates the handler that carries the
     * delayed save and share work; no views exist until attachActivity runs.
     */
    public CarrefourShareController(CreateCarrefourShareActivity activity, ImageLoader imageloader, String content, String title) {
        super(activity, imageloader);
        this.activity = activity;
        imageLoader = imageloader;
        shareHandler = new ShareHandler(this);
        shareContent = content;
        shareTitle = title;

    }

    /**
     * A non-null activity from the constructor is kept; the views must be inflated here before
     * prepareShareData, which dereferences them.
     */
    public void attachActivity(final SuningActivity activity2) {
        if (PatchProxy.proxy(new Object[]{activity2}, this, patchRedirect, false, 14434, new Class[]{SuningActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            activity = activity2;
        }
        initViews();
        initShareButtons();
    }

    /**
     * Inflates with a null root, so the card is built off-screen and not attached to any parent.
     * Only the old layout binds qrCodeImage, nameView and priceView, so in the new style they stay
     * null, and prepareShareData null-checks them. logoImage, bound to iv_qr_code, receives the QR
     * bitmap, while qrCodeImage, bound to ss_name_icon, shows the type badge.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14435, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (newStyle) {
            captureView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.small_shop_new_share_pic, null);
            oldPriceView = (TextView) captureView.findViewById(R.id.tv_old_price_value);
        } else {
            captureView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.small_shop_share_pic, null);
            qrCodeImage = (ImageView) captureView.findViewById(R.id.ss_name_icon);
            nameView = (TextView) captureView.findViewById(R.id.tv_special_price_tips);
            priceView = (TextView) captureView.findViewById(R.id.tv_special_sale_reprice);
        }
        previewImage = (ImageView) captureView.findViewById(R.id.iv_product);
        logoImage = (ImageView) captureView.findViewById(R.id.iv_qr_code);
        titleTextView = (TextView) captureView.findViewById(R.id.tv_name);
        originalPriceView = (TextView) captureView.findViewById(R.id.tv_special_price_value);
        titleView = (TextView) captureView.findViewById(R.id.tv_sellpoint);
    }


    /**
     * Fills only fields that are still null, so a second call with another bean keeps the first
     * one; the parameter named controller becomes the activity, and an empty type leaves
     * productCode unchanged.
     */
    public void setProductInfo(CreateCarrefourShareActivity controller, ProductDetailBean productDetailBean, String type) {
        if (PatchProxy.proxy(new Object[]{controller, productDetailBean, type}, this, patchRedirect, false, 14436, new Class[]{CreateCarrefourShareActivity.class, ProductDetailBean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            activity = controller;
        }
        if (productDetail2 == null) {
            productDetail2 = productDetailBean;
        }

        {
            if (!TextUtils.isEmpty(type)) {
                productCode = type;
            }
        }
    }

    @Override
    public void prepareShareData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both share info and product are required; without them the card keeps whatever the
        // layout or an earlier call put in it.
        if (shareController.getShareInfo() == null || productDetail2 == null) {
            return;
        }
        shareInfo = shareController.getShareInfo();
        // The QR image is read from a local file path by the image loader; the callback stores and
        // shows it only when decoding succeeds, so a failed load leaves qrBitmap as it was.
        final CreateSmallShopShareLinkBean linkBean = (CreateSmallShopShareLinkBean) shareController.getShareLinkBean();
        imageLoader.loadDiskImage(linkBean.getSpQrFileInSdcard(), new ImageLoader.OnLoadCompleteListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onLoadComplete(Bitmap bitmap, View view, String imageUri, ImageLoadedParams imageLoadedParams) {
                        if (PatchProxy.proxy(new Object[]{bitmap, view, imageUri, imageLoadedParams}, this, patchRedirect, false, 14443, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (bitmap != null) {
                            qrBitmap = bitmap;
                            logoImage.setImageBitmap(bitmap);
                        }
                    }
                });

        if (!TextUtils.isEmpty(productDetail2.getCommodityName())) {
            titleTextView.setVisibility(View.VISIBLE);
            // 拼团分享图片显示人团
            if (!TextUtils.isEmpty(productDetail2.getMemberNum())) {
                titleTextView.setText(buildGroupNameSpan(productDetail2.getMemberNum(), productDetail2.getCommodityName()));
            } else {
                titleTextView.setText(productDetail2.getCommodityName());
            }
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        originalPriceView.setVisibility(View.VISIBLE);
        // New style shows the group price through buildPriceSpan. Old style shows the pre-sale
        // price for type "9" and the normal commodity price otherwise, each prefixed with the
        // currency sign from the HTML entity. An empty price clears the text, but the view stays
        // visible.
        if (newStyle) {
            originalPriceView.setText(!TextUtils.isEmpty(productDetail2.getPgPrice()) ? buildPriceSpan(productDetail2.getPgPrice()) : "");
        } else {
            if (preSaleType.equals(productDetail2.getCommodityType())) {
                if (!TextUtils.isEmpty(productDetail2.getYsPrice())) {
                    originalPriceView.setText(Html.fromHtml("&yen") + productDetail2.getYsPrice());
                } else {
                    originalPriceView.setText("");
                }
            } else {
                if (!TextUtils.isEmpty(productDetail2.getCommodityPrice())) {
                    originalPriceView.setText(Html.fromHtml("&yen") + productDetail2.getCommodityPrice());
                } else {
                    originalPriceView.setText("");
                }
            }
        }
        // nameView exists only in the old layout; the pre-sale label shows only for type "9".
        if (nameView != null) {
            if (preSaleType.equals(productDetail2.getCommodityType())) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(activity.getString(R.string.smalshop_pre_sale_price));
            } else {
                nameView.setVisibility(View.GONE);
            }
        }
        // setFlags replaces every paint flag with the strike-through flag, so anti-aliasing has to
        // be switched back on afterwards; swapping these two calls would lose it.
        if (newStyle && oldPriceView != null) {
            oldPriceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(productDetail2.getCommodityPrice())) {
                oldPriceView.setText(activity.getResources().getString(R.string.home_price, productDetail2.getCommodityPrice()));
                //中划线
                oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                oldPriceView.getPaint().setAntiAlias(true);          //抗锯齿
            } else {
                oldPriceView.setText("");
            }
        }
        // For pre-sale items with a commodity price, that price is shown struck through beside the
        // pre-sale price; any other case hides the view.
        if (priceView != null) {
            if (preSaleType.equals(productDetail2.getCommodityType()) && !TextUtils.isEmpty(productDetail2.getCommodityPrice())) {
                priceView.setVisibility(View.VISIBLE);
                priceView.setText(Html.fromHtml("&yen") + productDetail2.getCommodityPrice());
                //中划线
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceView.getPaint().setAntiAlias(true);          //抗锯齿
            } else {
                priceView.setVisibility(View.GONE);
            }
        }
        // An empty selling point clears the text but leaves the view visible.
        if (!TextUtils.isEmpty(productDetail2.getSellingPoint())) {
            titleView.setText(productDetail2.getSellingPoint());
        } else {
            titleView.setText("");
        }
        // The badge is pre-sale for "9", cloud for "8", and hidden for every other type.
        if (qrCodeImage != null) {
            if (preSaleType.equals(productDetail2.getCommodityType())) {
                qrCodeImage.setVisibility(View.VISIBLE);
                qrCodeImage.setImageResource(R.drawable.icon_smallshop_pre_sale);
            } else if (cloudType.equals(productDetail2.getCommodityType())) {
                qrCodeImage.setVisibility(View.VISIBLE);
                qrCodeImage.setImageResource(R.drawable.icon_smallshop_cloud);
            } else {
                qrCodeImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null until setProductInfo has stored a bean.
     */
    @Override
    public ProductDetailBean getProductDetail() {
        return productDetail2;
    }

    /**
     * The activity must implement ShareContollerI, or this cast throws. The moments button is
     * refused while the activity reports the image is not ready, and onShareClick runs before any
     * button branch. A CreateShareActivity without a link bean gets an error toast and is
     * finished.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 14438, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!((ShareContollerI) activity).isImageReady() && v.getId() == R.id.tv_activity_share_weixin_group) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }
        if (shareController != null) {
            shareController.onShareClick();
        }
        if (activity instanceof CreateShareActivity && (shareController == null || shareController.getShareLinkBean() == null)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        // Keeps at most the last 8 characters of the supplier code: "1234567890" becomes
        // "34567890", a shorter code is kept whole, and it stays empty without a product or code.
        String CouponPrice = "";
        if (productDetail2 != null && !TextUtils.isEmpty(productDetail2.getSupplierCode())) {
            if (productDetail2.getSupplierCode().length() > 8) {
                CouponPrice = productDetail2.getSupplierCode().substring(productDetail2.getSupplierCode().length() - 8);
            } else {
                CouponPrice = productDetail2.getSupplierCode();
            }
        }
        switch (v.getId()) {
            // 保存到相册
            case R.id.tv_activity_save_img: {
                StatisticsTools.setClickEvent("130022004");

                prepareShareData();

                final List<ShareInfoBean> list = shareController.getShareInfoList();
                if (list == null || list.isEmpty()) {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                    return;
                }


                // The tracking bean puts the supplier code in the price field, the commodity code
                // in the price-type field, and the 8-character suffix in the coupon price only
                // when that suffix is non-empty.
                if (productDetail2 != null) {
                    CommodityDetail commodityDetail = new CommodityDetail();
                    commodityDetail.setCommodityCode("ah5HVCAAaa");
                    commodityDetail.setSupplierCode("fenxiang");
                    commodityDetail.setCommodityName("baocundaoxiangce");
                    commodityDetail.setCommodityPrice(productDetail2.getSupplierCode());
                    commodityDetail.setPriceTypeCode(productDetail2.getCommodityCode());
                    if (!TextUtils.isEmpty(CouponPrice)) {
                        commodityDetail.setCouponPrice(CouponPrice);
                    }
                    StatisticsUtil.trackBeanClick(commodityDetail);
                }

                // Saving runs one second later on shareHandler, by which time the asynchronous QR
                // load started above may have set qrBitmap; releaseHandler cancels this runnable.
                shareHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14445, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Only the first share-info entry is saved; the list was captured as a
                        // final local when the click happened.
                        ShareInfoBean shareInfoBean = list.get(0);
                        saveShareImage(shareInfoBean, true,qrBitmap,true);
                    }
                }, 1000);
                break;
            }
            // 分享到微信
            case R.id.tv_activity_share_weixin:
                StatisticsTools.setClickEvent("130022002");
                if (productDetail2 != null) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("ANIRSTaAaA").setSupplierCode("wxhy").setCommodityName("wxhy").setPriceTypeCode(productDetail2.getCommodityCode()).build());
                }

                ShareUtil.getWXapi(activity);
                shareByUrl(shareController.getFirstImageUrl());

                ActivityHelper.toActivityForeground(activity);

                break;
            // 分享到朋友圈
            case R.id.tv_activity_share_weixin_group:
                StatisticsTools.setClickEvent("130022003");

                final CreateSmallShopShareLinkBean linkBean = (CreateSmallShopShareLinkBean) shareController.getShareLinkBean();
                if (linkBean == null) {
                    return;
                }

                if (productDetail2 != null) {
                    CommodityDetail commodityDetail = new CommodityDetail();
                    commodityDetail.setCommodityCode("ah5HVCAAaa");
                    commodityDetail.setSupplierCode("fenxiang");
                    commodityDetail.setCommodityName("pengyouquan");
                    commodityDetail.setCommodityPrice(productDetail2.getSupplierCode());
                    commodityDetail.setPriceTypeCode(productDetail2.getCommodityCode());
                    if (!TextUtils.isEmpty(CouponPrice)) {
                        commodityDetail.setCouponPrice(CouponPrice);
                    }
                    StatisticsUtil.trackBeanClick(commodityDetail);
                }

                imageLoader.loadDiskImage(linkBean.getSpQrFileInSdcard(), new ImageLoader.OnLoadCompleteListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onLoadComplete(Bitmap bitmap, View view, String imageUri, ImageLoadedParams imageLoadedParams) {
                                if (PatchProxy.proxy(new Object[]{bitmap, view, imageUri, imageLoadedParams}, this, patchRedirect, false, 14444, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (bitmap != null) {
                                    logoImage.setImageBitmap(bitmap);
                                    Message message = new Message();
                                    message.what = 145;
                                    message.arg1 = v.getId();
                                    shareHandler.sendMessageDelayed(message, 2000);

                                    recordShareAction("2");
                                }
                            }
                        });

                ActivityHelper.toActivityForeground(activity);
                break;
            // The activity must be a CreateCarrefourShareActivity with a non-empty command URL.
            // The command is copied before WeChat is opened, and the tracking bean carries no
            // product fields.
            case R.id.tv_activity_command_share:
                Log.i("CarrefourShareControlle","command share");
                if(TextUtils.isEmpty(((CreateCarrefourShareActivity)activity).getCommandUrl()))
                {
                    return;
                }
                shareController.copyCommand();
                ShareUtils.openWeixin(activity);
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("ANIRSTaAaA").setSupplierCode("klfx").setCommodityName("klfx").build());
                break;
            default:
                break;
        }
    }

    /**
     * An empty URL shows the failure toast and starts no thread. Otherwise the image is fetched
     * over HttpURLConnection on a new thread, and the one-element array gives the anonymous
     * Runnable a slot to write the decoded bitmap into.
     */
    public void shareByUrl(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 14439, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            return;
        }
        final Bitmap[] bitmaps = {null};
        new Thread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14446, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    URL imgUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmaps[0] = BitmapFactory.decodeStream(is);

                    // A null decode result or a missing product ends in the failure toast instead
                    // of a share.
                    if (bitmaps[0] != null && productDetail2 != null) {

                        // The share carries the stored title and content, the product name, the
                        // current share info's link URL and the downloaded bitmap.
                        ShareUtils.shareMiniProgram(activity, shareTitle, shareContent, "http://shop.example", productDetail2.getCommodityName(), shareController.getShareInfo().linkUrl, bitmaps[0], true);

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
     * Joins the currency string with the price, for example the currency sign plus "9.90". Only
     * the first character, the start of the currency string, is drawn at 60% size, and the whole
     * text is bold.
     */
    private SpannableString buildPriceSpan(final String price) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{price}, this, patchRedirect, false, 14440, new Class[]{String.class}, SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        String str = activity.getResources().getString(R.string.home_global_yuan) + price;
        SpannableString textSpan = new SpannableString(str);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        textSpan.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(bss, 0, textSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textSpan;
    }

    /**
     * The coloured range of memberNum.length() + 4 covers "[", the number, "人团" and "]". For
     * memberNum "10" that is 6 characters, "[10人团]", leaving the space and name uncoloured.
     */
    private SpannableString buildGroupNameSpan(final String memberNum, final String pName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{memberNum, pName}, this, patchRedirect, false, 14441, new Class[]{String.class, String.class}, SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        String str = "[" + memberNum + "人团] " + pName;
        SpannableString textSpan = new SpannableString(str);
        textSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_FF5500)), 0, memberNum.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return textSpan;
    }

    /**
     * The null token removes every pending callback and message on shareHandler, including the
     * one-second save runnable and the two-second message 145, so that deferred work never runs
     * once this is called.
     */
    public void releaseHandler() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14442, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareHandler != null) {
            shareHandler.removeCallbacksAndMessages(null);
        }
    }

}
