/*
 * Builds and shares a poster for a small-shop product. It inflates one of three poster layouts,
 * fills it from a ProductDetailBean and the share controller's link bean, and routes share-button
 * clicks to chat, group, mini-program or save-image paths. The layout flags must be set before
 * attachActivity, because inflateSharePic reads them once to choose the layout and look up its
 * views. prepareShareData needs both the controller's share info and the product detail, and it
 * loads the QR image from disk asynchronously into shareBitmap, which the save path later passes
 * to saveShareImage. Chat and group shares reload that QR file and, once it loads, post message
 * 145 with the clicked view id to shareHandler two seconds later.
 */
package com.mivaro.mobile.snsoda.popularize.controller;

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
import com.mivaro.mobile.smallshop.bean.ShopInfo;
import com.mivaro.mobile.smallshop.util.CommodityTitleUtil;
import com.mivaro.mobile.smallshop.util.StatisticsUtil;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.popularize.CreateShareActivity;
import com.mivaro.mobile.snsoda.popularize.CreateSmallShopShareActivity;
import com.mivaro.mobile.snsoda.popularize.bean.CreateSmallShopShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.ActivityHelper;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Extends ShareDialogController and fills or reads its fields (activity, imageLoader, captureView,
 * shareController, shareHandler and the poster views). Each non-trivial method first calls
 * PatchProxy.proxy and returns at once when the result reports isSupported, returning
 * result.result where a value is expected.
 */
public class SmallShopShareController extends ShareDialogController {

    /**
     * Passed to every PatchProxy.proxy call here; being static, one value applies to all instances
     * and to the anonymous listeners below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Product shown on the poster. Only the first setShareData call that finds it null sets it.
     * While it is null, prepareShareData does nothing and click tracking is skipped.
     */
    private ProductDetailBean productDetail4;
    /**
     * Read by inflateSharePic and prepareShareData; for the layout choice and the sale price it
     * takes precedence over useMiniProgramLayout.
     */
    private boolean useNewLayout = false;
    /**
     * Picks the mini-program layout, the built title and the spannable price, and hides the
     * default badge; for the title it is checked before the group tag, but a pre-sale type still
     * wins for the price.
     */
    private boolean useMiniProgramLayout = false;
    /**
     * Copied into each tracked ShopInfo's image url only when non-empty; null and empty are
     * treated alike.
     */
    private String shareSource = "";
    /**
     * Looked up only when the new layout is inflated, and null until then, which is why
     * prepareShareData checks it.
     */
    private TextView oldPriceView;
    /**
     * QR bitmap from the most recent successful disk load in prepareShareData; null until such a
     * load succeeds, and read by the delayed save.
     */
    private Bitmap shareBitmap;
    /**
     * Compared with getCommodityType() to choose the ys sale price, the pre-sale hint, the
     * struck-through price and the pre-sale badge.
     */
    private final String preSaleType = "9";
    /**
     * Selects the cloud badge, but only when the type is not the pre-sale type.
     */
    private final String cloudType = "8";

    /**
     * Assigns activity and imageLoader again after super, then creates the ShareHandler bound to
     * this instance; onClick later sends it the delayed share messages.
     */
    public SmallShopShareController(CreateSmallShopShareActivity activity, ImageLoader imageLoader) {
        super(activity, imageLoader);
        this.activity = activity;
        this.imageLoader = imageLoader;
        shareHandler = new ShareHandler(this);
    }

    /**
     * Keeps an activity already held and takes the argument only when none is set. It then
     * inflates the poster and wires the buttons, so call setNewLayout and setMiniProgramLayout
     * before this.
     */
    public void attachActivity(SuningActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 22244, new Class[]{SuningActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activity == null) {
            this.activity = activity;
        }
        inflateSharePic();
        initShareButtons();
    }

    /**
     * Checks useNewLayout before useMiniProgramLayout. The views bound after the branch use the
     * same ids in whichever layout was inflated, so a layout without one of those ids leaves that
     * field null.
     */
    private void inflateSharePic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (useNewLayout) {
            captureView = (ViewGroup) LayoutInflater.from(activity)
                    .inflate(R.layout.small_shop_new_share_pic, null);
            oldPriceView = (TextView) captureView.findViewById(R.id.tv_old_price_value);
            // When useNewLayout is set, this layout is the final picture. Otherwise the choice
            // below decides it. In the new-layout and mini-program branches, qrCodeImage, nameView
            // and priceView are not looked up and keep their earlier values.
            // That is why prepareShareData null-checks them.
        } else if (useMiniProgramLayout) {
            captureView = (ViewGroup) LayoutInflater.from(activity)
                    .inflate(R.layout.wx_mini_share_pic_pg, null);
        } else {
            captureView = (ViewGroup) LayoutInflater.from(activity)
                    .inflate(R.layout.small_shop_share_pic, null);
            qrCodeImage = (ImageView) captureView.findViewById(R.id.ss_name_icon);
            nameView = (TextView) captureView.findViewById(R.id.tv_special_price_tips);
            priceView = (TextView) captureView.findViewById(R.id.tv_special_sale_reprice);
        }

        // Field names do not match the ids. logoImage holds the QR code view, previewImage the
        // product image, titleView the selling point and originalPriceView the sale price.
        previewImage = (ImageView) captureView.findViewById(R.id.iv_product);
        logoImage = (ImageView) captureView.findViewById(R.id.iv_qr_code);
        titleTextView = (TextView) captureView.findViewById(R.id.tv_name);
        originalPriceView = (TextView) captureView.findViewById(R.id.tv_special_price_value);
        titleView = (TextView) captureView.findViewById(R.id.tv_sellpoint);
    }


    /**
     * Fills only what is still missing. Activity and product detail keep their first non-null
     * values, so a later call with another product leaves productDetail4 unchanged; productCode is
     * replaced by any non-empty value.
     */
    public void setShareData(CreateSmallShopShareActivity activity,
                             ProductDetailBean productDetail, String productCode) {
        if (PatchProxy.proxy(new Object[]{activity, productDetail, productCode}, this, changeQuickRedirect, false, 22246, new Class[]{CreateSmallShopShareActivity.class, ProductDetailBean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activity == null) {
            this.activity = activity;
        }
        if (this.productDetail4 == null) {
            this.productDetail4 = productDetail;
        }
        if (!TextUtils.isEmpty(productCode)) {
            this.productCode = productCode;
        }

    }

    public void setShareSource(String source) {
        shareSource = source;
    }

    /**
     * Does nothing until both the controller's share info and productDetail4 exist. The QR load
     * completes later, so when this returns the QR view and shareBitmap may still hold older
     * content.
     */
    @Override
    public void prepareShareData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareController.getShareInfo() == null || productDetail4 == null) {
            return;
        }
        shareInfo = shareController.getShareInfo();
        // The link bean is cast to CreateSmallShopShareLinkBean; its sdcard QR file path feeds the
        // asynchronous disk load.
        final CreateSmallShopShareLinkBean bean = (CreateSmallShopShareLinkBean) shareController.getShareLinkBean();
        //二维码显示
        imageLoader.loadDiskImage(bean.getSpQrFileInSdcard(), new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap, View view, String imgUrl, ImageLoadedParams extra) {
                if (PatchProxy.proxy(new Object[]{bitmap, view, imgUrl, extra}, this, changeQuickRedirect, false, 22252, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed load leaves both shareBitmap and the QR view with whatever they held
                // before.
                if (bitmap != null) {
                    shareBitmap = bitmap;
                    logoImage.setImageBitmap(bitmap);
                }
            }
        });

        //商品名称
        if (!TextUtils.isEmpty(productDetail4.getCommodityName())) {
            titleTextView.setVisibility(View.VISIBLE);
            if (useMiniProgramLayout) {
                titleTextView.setText(CommodityTitleUtil.buildTitle(activity, productDetail4.getCommodityName(),
                        productDetail4.getCommodityType(), "0"));
            } else if (!TextUtils.isEmpty(productDetail4.getMemberNum())) {
                titleTextView.setText(formatGroupTitle(productDetail4.getMemberNum(), productDetail4.getCommodityName()));
            } else
                titleTextView.setText(productDetail4.getCommodityName());
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        //售价
        originalPriceView.setVisibility(View.VISIBLE);
        // The order of this chain decides the price. The new layout always shows the bold pg
        // price. Otherwise a pre-sale type shows the ys price, even in the mini-program layout.
        // The mini layout builds a sized spannable from the commodity price, and all others show
        // the commodity price. An empty source price clears the text but leaves the view visible.
        if (useNewLayout) {
            originalPriceView.setText(TextUtils.isEmpty(productDetail4.getPgPrice()) ? ""
                    : formatYuanPrice(productDetail4.getPgPrice()));
        } else if (preSaleType.equals(productDetail4.getCommodityType())) {
            if (TextUtils.isEmpty(productDetail4.getYsPrice()))
                originalPriceView.setText("");
            else
                originalPriceView.setText(Html.fromHtml("&yen") + productDetail4.getYsPrice());
        } else if (useMiniProgramLayout) {
            if (TextUtils.isEmpty(productDetail4.getCommodityPrice()))
                originalPriceView.setText("");
            else {
                originalPriceView.setText(CommonUtil.buildPriceSpannable(activity, productDetail4.getCommodityPrice(), 15, 28, 17));
            }
        } else {
            if (TextUtils.isEmpty(productDetail4.getCommodityPrice()))
                originalPriceView.setText("");
            else
                originalPriceView.setText(Html.fromHtml("&yen") + productDetail4.getCommodityPrice());
        }


        //预售价提示
        if (nameView != null)
            if (preSaleType.equals(productDetail4.getCommodityType())) {
                // nameView is assigned only by the old-layout inflation. For a pre-sale type it
                // shows the pre-sale price hint string, and for every other type it is hidden.
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(activity.getString(R.string.smalshop_pre_sale_price));
            } else {
                nameView.setVisibility(View.GONE);
            }
        //价格显示
        if (useNewLayout && oldPriceView != null) {
            // Shows the commodity price formatted through the home_price string. An empty price
            // clears the text but keeps the view visible.
            oldPriceView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(productDetail4.getCommodityPrice()))
                oldPriceView.setText("");
            else {
                oldPriceView.setText(activity.getResources().getString(R.string.home_price, productDetail4.getCommodityPrice()));
                // setFlags replaces every paint flag with strike-through alone, which is why
                // anti-aliasing is switched back on in the next call.
                oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                oldPriceView.getPaint().setAntiAlias(true);
            }
        }

        if (priceView != null) {
            // Only a pre-sale item with a non-empty commodity price shows this struck-through
            // price, next to the ys sale price chosen above; any other case hides it.
            if (preSaleType.equals(productDetail4.getCommodityType()) && !TextUtils.isEmpty(productDetail4.getCommodityPrice())) {
                priceView.setVisibility(View.VISIBLE);
                priceView.setText(Html.fromHtml("&yen") + productDetail4.getCommodityPrice());
                // Same flag reset as above: strike-through replaces all flags, then anti-aliasing
                // is restored.
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceView.getPaint().setAntiAlias(true);
            } else {
                priceView.setVisibility(View.GONE);
            }
        }
        //卖点显示
        if (!TextUtils.isEmpty(productDetail4.getSellingPoint())) {
            // An empty selling point clears any earlier text without changing the view's
            // visibility.
            titleView.setText(productDetail4.getSellingPoint());
        } else {
            titleView.setText("");
        }
        //是否应该预售标签
        if (qrCodeImage != null) {
            // The pre-sale badge wins over the cloud badge, and either one shows even in the
            // mini-program layout. Other types are hidden there and get the one-hour icon
            // elsewhere.
            if (preSaleType.equals(productDetail4.getCommodityType())) {
                qrCodeImage.setVisibility(View.VISIBLE);
                qrCodeImage.setImageResource(R.drawable.icon_smallshop_pre_sale);
            } else if (cloudType.equals(productDetail4.getCommodityType())) {
                qrCodeImage.setVisibility(View.VISIBLE);
                qrCodeImage.setImageResource(R.drawable.icon_smallshop_cloud);
            } else if (useMiniProgramLayout) {
                qrCodeImage.setVisibility(View.GONE);
            } else {
                qrCodeImage.setVisibility(View.VISIBLE);
                qrCodeImage.setImageResource(R.drawable.icon_one_hour_arrive_channel);
            }
        }
    }


    /**
     * Returns the detail stored by setShareData, which is null until a non-null detail was passed.
     */
    @Override
    public ProductDetailBean getProductDetail() {
        return productDetail4;
    }


    /**
     * Refuses the group share until the activity reports the image ready, then notifies the
     * controller of the click. The cast to ShareContollerI means the activity must implement that
     * interface.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22248, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!((ShareContollerI) activity).isImageReady() && v.getId() == R.id.tv_activity_share_weixin_group) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }

        if (shareController != null) {
            shareController.onShareClick();
        }

        // Only a CreateShareActivity is finished here; the two chat cases below return on a null
        // bean instead.
        if (activity != null && activity instanceof CreateShareActivity
                && (shareController == null || shareController.getShareLinkBean() == null)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_activity_share_weixin:
                // Chat share tracks the click, then reloads the QR file. Only a successful load
                // posts the delayed share message, so a missing file leaves just the tracking and
                // the share report.
                CreateSmallShopShareLinkBean bean = (CreateSmallShopShareLinkBean) shareController.getShareLinkBean();
                if (bean == null) {
                    return;
                }
                if (productDetail4 != null) {
                    // Tracking reuses ShopInfo fields: the channel code goes into code and price,
                    // the supplier code into salesCount and the commodity code into couponPrice.
                    ShopInfo shopInfo = new ShopInfo();
                    shopInfo.setTitle("ah5HVCAAaa");
                    shopInfo.setCode("wxhy");
                    shopInfo.setPrice("wxhy");
                    shopInfo.setSalesCount(productDetail4.getSupplierCode());
                    shopInfo.setCouponPrice(productDetail4.getCommodityCode());
                    if (!TextUtils.isEmpty(shareSource)) {
                        shopInfo.setImageUrl(shareSource);
                    }
                    StatisticsUtil.trackClick(shopInfo);
                }

                imageLoader.loadDiskImage(bean.getSpQrFileInSdcard(), new ImageLoader.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap, View view, String imgUrl, ImageLoadedParams extra) {
                        if (PatchProxy.proxy(new Object[]{bitmap, view, imgUrl, extra}, this, changeQuickRedirect, false, 22253, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (bitmap != null) {
                            // The QR goes onto the poster view first. The message carrying the
                            // clicked id in arg1 reaches shareHandler 2000 ms later, followed at
                            // once by the recorded share action.
                            logoImage.setImageBitmap(bitmap);

                            Message msg = new Message();
                            msg.what = 145;
                            msg.arg1 = v.getId();
                            shareHandler.sendMessageDelayed(msg, 2 * 1000);
                            recordShareAction("2");

                        }

                    }
                });


                // Runs right away, before the asynchronous QR load has succeeded or failed.
                ActivityHelper.reportShare(activity);

                break;
            case R.id.tv_activity_share_weixin_group:
                // Same steps as the chat share, with its own click event and channel code.
                StatisticsTools.setClickEvent("130022003");
                CreateSmallShopShareLinkBean bean2 = (CreateSmallShopShareLinkBean) shareController.getShareLinkBean();


                if (bean2 == null) {
                    return;
                }

                if (productDetail4 != null) {
                    ShopInfo shopInfo = new ShopInfo();
                    shopInfo.setTitle("ah5HVCAAaa");
                    shopInfo.setCode("pyq");
                    shopInfo.setPrice("pyq");
                    shopInfo.setSalesCount(productDetail4.getSupplierCode());
                    shopInfo.setCouponPrice(productDetail4.getCommodityCode());
                    if (!TextUtils.isEmpty(shareSource)) {
                        shopInfo.setImageUrl(shareSource);
                    }
                    StatisticsUtil.trackClick(shopInfo);
                }
                imageLoader.loadDiskImage(bean2.getSpQrFileInSdcard(), new ImageLoader.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap, View view, String imgUrl, ImageLoadedParams extra) {
                        if (PatchProxy.proxy(new Object[]{bitmap, view, imgUrl, extra}, this, changeQuickRedirect, false, 22254, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (bitmap != null) {
                            logoImage.setImageBitmap(bitmap);


                            Message msg = new Message();
                            msg.what = 145;
                            msg.arg1 = v.getId();
                            shareHandler.sendMessageDelayed(msg, 2 * 1000);
                            recordShareAction("2");

                        }
                    }
                });

                ActivityHelper.reportShare(activity);
                break;
            case R.id.tv_activity_share_mini:
                // The mini-program share tracks the click, then hands the controller's first image
                // url to shareWithBitmapUrl, which downloads it off the calling thread.
                StatisticsTools.setClickEvent("130022002");
                if (productDetail4 != null) {
                    ShopInfo shopInfo = new ShopInfo();
                    shopInfo.setTitle("ah5HVCAAaa");
                    shopInfo.setCode("xcx");
                    shopInfo.setPrice("xcx");
                    shopInfo.setSalesCount(productDetail4.getSupplierCode());
                    shopInfo.setCouponPrice(productDetail4.getCommodityCode());
                    if (!TextUtils.isEmpty(shareSource)) {
                        shopInfo.setImageUrl(shareSource);
                    }
                    StatisticsUtil.trackClick(shopInfo);
                }
                ShareUtil.getWXapi(activity);
                shareWithBitmapUrl(shareController.getFirstImageUrl());

                ActivityHelper.reportShare(activity);
                break;
            case R.id.tv_activity_save_img:

                // Runs prepareShareData again so the poster reflects the current detail and a new
                // QR load starts. It fails with a toast when the controller has no share info
                // entries.
                StatisticsTools.setClickEvent("130022004");
                prepareShareData();
                final List<ShareInfoBean> shareInfoList = shareController.getShareInfoList();
                if (shareInfoList == null || shareInfoList.isEmpty()) {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                    return;
                }

                if (productDetail4 != null) {
                    ShopInfo shopInfo = new ShopInfo();
                    shopInfo.setTitle("ah5HVCAAaa");
                    shopInfo.setCode("bcxc");
                    shopInfo.setPrice("bcxc");
                    shopInfo.setSalesCount(productDetail4.getSupplierCode());
                    shopInfo.setCouponPrice(productDetail4.getCommodityCode());
                    if (!TextUtils.isEmpty(shareSource)) {
                        shopInfo.setImageUrl(shareSource);
                    }
                    StatisticsUtil.trackClick(shopInfo);
                }

                // After one second, saves the first entry with whatever shareBitmap holds at that
                // moment. If the QR load started above has not finished, the earlier bitmap or
                // null is used.
                shareHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22255, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ShareInfoBean shareInfo = shareInfoList.get(0);
                        saveShareImage(shareInfo, true, shareBitmap, true);
                    }
                }, 1 * 1000);
                break;
            default:
                break;

        }
    }


    /**
     * An empty url shows the failure toast at once. Otherwise a new thread downloads and decodes
     * the image, and shares the mini-program page only when both the bitmap and productDetail4
     * exist, using the link bean's page url, the product name and the controller's share text.
     */
    public void shareWithBitmapUrl(final String shareUrl) {
        if (PatchProxy.proxy(new Object[]{shareUrl}, this, changeQuickRedirect, false, 22249, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            return;
        }
        // Read on the calling thread before the download starts. The one-element array lets the
        // anonymous Runnable assign the decoded bitmap.
        final CreateSmallShopShareLinkBean linkBean = (CreateSmallShopShareLinkBean) shareController.getShareLinkBean();
        final Bitmap[] bitmaps = new Bitmap[1];
        //分享时加载bitmap
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22256, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    URL fileUrl = new URL(shareUrl);
                    HttpURLConnection con = (HttpURLConnection) fileUrl.openConnection();
                    con.setDoInput(true);
                    con.connect();
                    InputStream is = con.getInputStream();
                    // decodeStream returns null for data it cannot decode, which leads to the
                    // failure toast branch.
                    bitmaps[0] = BitmapFactory.decodeStream(is);
                    if (bitmaps[0] != null && productDetail4 != null) {
                        ShareUtils.shareMiniProgram(activity, "gh_110a2e7b94be", linkBean.getSpPageUrl(),
                                UrlConfig.cuxiaoUrl + "snTk_index.html#%23#!main",
                                productDetail4.getCommodityName(),
                                shareController.getShareText(), bitmaps[0], true);

                    } else {
                        SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                    }
                    is.close();
                } catch (MalformedURLException e) {
                    // Malformed URLs and I/O failures are only logged, with no toast for the user.
                    SuningLog.e("NewShareActivity", e.getMessage());
                } catch (IOException e) {
                    SuningLog.e(activity, e);
                }
            }
        });
        thread.start();


    }


    /**
     * Prefixes the price with the home_global_yuan string, shrinks index 0 to 60% and bolds the
     * whole text. For "59.9" the result is the yuan string followed by "59.9", with only its first
     * character reduced, so a longer resource string would shrink just its first character.
     */
    private SpannableString formatYuanPrice(String price) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{price}, this, changeQuickRedirect, false, 22250, new Class[]{String.class}, SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        SpannableString ssPrice = new SpannableString(activity.getResources().getString(R.string.home_global_yuan) + price);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ssPrice.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssPrice.setSpan(styleSpan, 0, ssPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssPrice;
    }

    /**
     * Builds "[N人团] name" and colours from index 0 up to memberNum.length() + 4, covering the
     * bracket, the digits, the two tag characters and the closing bracket. For "3" the end is 5,
     * so "[3人团]" is coloured while the space and the name are not. INCLUSIVE_EXCLUSIVE lets text
     * inserted at the start take the colour.
     */
    private SpannableString formatGroupTitle(String memberNum, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{memberNum, name}, this, changeQuickRedirect, false, 22251, new Class[]{String.class, String.class}, SpannableString.class);
        if (patchResult.isSupported) {
            return (SpannableString) patchResult.result;
        }
        SpannableString result = new SpannableString("[" + memberNum + "人团] " + name);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_FF5500));
        result.setSpan(colorSpan, 0, memberNum.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return result;
    }

    /**
     * Affects the inflated layout only when set before attachActivity; prepareShareData reads the
     * current value on each call.
     */
    public void setNewLayout(boolean useNewLayout) {
        this.useNewLayout = useNewLayout;
    }

    /**
     * Same timing as setNewLayout. It also changes title, price and badge handling in
     * prepareShareData without re-inflating.
     */
    public void setMiniProgramLayout(boolean useMiniProgram) {
        this.useMiniProgramLayout = useMiniProgram;
    }
}
