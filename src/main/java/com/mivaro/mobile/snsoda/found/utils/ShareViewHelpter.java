/*
 * Builds the product share card: a view inflated from a layout and filled with the product image,
 * name, prices, coupon and bonus rows, type and price badges, sale times and a QR code, plus the
 * matching plain-text share content. Callers inflate through createShareView or
 * createShareViewForSale, which hand the new view to fillShareView; buildShareInfo supplies the
 * image URL the card loads, and loadQrCode can later set the QR bitmap and report completion
 * through LoadCompleteResult. A saleType of -1 with zero times selects the regular layout, and any
 * other saleType selects the sale layout. Every method first asks PatchProxy, and when the result
 * is supported that result replaces the body.
 */
package com.mivaro.mobile.snsoda.found.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.webview.utils.PercentUtils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

/***
 * 描述： 图文生成器构造帮助类
 */
public class ShareViewHelpter {
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class; while it stays null
     * those calls are expected to report unsupported, so each method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Regular share card: passes saleType -1 and zero start and end times, so the sale block in
     * fillShareView stays off unless the product's price type code is "6".
     */
    public static ViewGroup createShareView(Context context, ProductDetailBean productDetailBean, CreateShareLinkBean createShareLinkBean, ShareInfoBean shareInfoBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, productDetailBean, createShareLinkBean, shareInfoBean}, null, changeQuickRedirect, true, 16775, new Class[]{Context.class, ProductDetailBean.class, CreateShareLinkBean.class, ShareInfoBean.class}, ViewGroup.class);
        if (proxy.isSupported) {
            return (ViewGroup) proxy.result;
        }
        return createShareViewForSale(context, productDetailBean, createShareLinkBean, shareInfoBean, -1, 0, 0);
    }

    /**
     * Returns null for a null context; otherwise inflates a fresh card with no parent and fills
     * it, so later width and visibility changes touch only this new instance.
     */
    public static ViewGroup createShareViewForSale(Context context, ProductDetailBean productDetailBean, CreateShareLinkBean createShareLinkBean, ShareInfoBean shareInfoBean, int saleType, long startTime, long endTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, productDetailBean, createShareLinkBean, shareInfoBean, Integer.valueOf(saleType), Long.valueOf(startTime), Long.valueOf(endTime)}, null, changeQuickRedirect, true, 16776, new Class[]{Context.class, ProductDetailBean.class, CreateShareLinkBean.class, ShareInfoBean.class, Integer.TYPE, Long.TYPE, Long.TYPE}, ViewGroup.class);
        if (proxy.isSupported) {
            return (ViewGroup) proxy.result;
        }
        if (context == null) {
            return null;
        }
        ViewGroup root = null;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The inflated root of the share layout must be a ViewGroup, or this cast throws.
        root = (ViewGroup) mInflater.inflate(R.layout.share_graphic_commodity_pic_creator, null);
        fillShareView(context, root, productDetailBean, createShareLinkBean, shareInfoBean, saleType, startTime, endTime);
        return root;
    }

    /**
     * Fills an already inflated card in fixed steps, and later steps overwrite earlier ones: the
     * price set first is replaced by the sale price when the sale block runs, and that is replaced
     * by the after-coupon price when a coupon applies. Reordering the blocks changes which price
     * and label the card shows.
     */
    public static void fillShareView(Context context, View shareView, ProductDetailBean productDetailBean, CreateShareLinkBean createShareLinkBean, ShareInfoBean shareInfoBean, int saleType, long startTime, long endTime) {
        if (PatchProxy.proxy(new Object[]{context, shareView, productDetailBean, createShareLinkBean, shareInfoBean, Integer.valueOf(saleType), Long.valueOf(startTime), Long.valueOf(endTime)}, null, changeQuickRedirect, true, 16777, new Class[]{Context.class, View.class, ProductDetailBean.class, CreateShareLinkBean.class, ShareInfoBean.class, Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View includeQrCode = shareView.findViewById(R.id.ll_qr_code);
        TextView tvCommodityName = (TextView) shareView.findViewById(R.id.tv_name);
        TextView tvSnprice = (TextView) shareView.findViewById(R.id.tv_price_value);
        TextView tvPrice = (TextView) shareView.findViewById(R.id.tv_special_price_value);
        ImageView ivCommodityType = (ImageView) shareView.findViewById(R.id.iv_commodity_type);
        View viewLine = shareView.findViewById(R.id.view_line);
        ImageView ivCommodityPrice = (ImageView) shareView.findViewById(R.id.iv_price_type);

        TextView tvTicketPrice = (TextView) shareView.findViewById(R.id.tv_ticket_price);
        TextView tvSpecialPrice = (TextView) shareView.findViewById(R.id.tv_special_price_text);
        TextView saleTime = (TextView) shareView.findViewById(R.id.tv_limit_sales_time);
        ImageView ivCommodityImage = (ImageView) shareView.findViewById(R.id.iv_product);
        LinearLayout couponLay = (LinearLayout) shareView.findViewById(R.id.coupon_lay);
        LinearLayout newCouponLay = (LinearLayout) shareView.findViewById(R.id.new_coupon_lay);
        TextView newCouponPriceTv = (TextView) shareView.findViewById(R.id.tv_tab_coupon_price);
        TextView new_activity_tv = (TextView) shareView.findViewById(R.id.activity_tv);
        // The product image is loaded only when shareInfoBean and its URL are both present;
        // otherwise the image view keeps whatever the layout gives it.
        if (shareInfoBean != null && shareInfoBean.getImageUrl() != null) {
            Meteor.with(context).loadImage(shareInfoBean.getImageUrl(), ivCommodityImage);
        }
        // QR code and free-shipping badge; fillQrCode does nothing when createShareLinkBean is
        // null.
        fillQrCode(context, shareView, createShareLinkBean, productDetailBean.isPgGood());
        if (!TextUtils.isEmpty(productDetailBean.getCommodityName())) {
            tvCommodityName.setVisibility(View.VISIBLE);
            tvCommodityName.setText(productDetailBean.getCommodityName());
        } else {
            tvCommodityName.setVisibility(View.GONE);
        }
        // Shows the "no sale" text when the price is empty or zero, or when the product is not
        // sold locally; either condition alone is enough.
        if (CommonUtil.isEmptyOrZeroPrice(productDetailBean.getCommodityPrice()) || !productDetailBean.isLocalSales()) {
            tvPrice.setText(context.getString(R.string.no_sale));
        } else {
            tvPrice.setText(PriceSpanUtils.createAmountPrice(context, productDetailBean.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
        }
        // The coupon source is chosen from a remote switch: the value is compared with "1", and
        // "1" is also passed as the second argument, so the nested couponInfo path is used when it
        // matches and the flat couponText fields otherwise.
        boolean isNewCoupon = TextUtils.equals(SwitchManager.getInstance(context).getSwitchValue("new_coupon_switch", "1"), "1");
        // The outer coupon row is shown when either a coupon applies or bonus rules exist, so a
        // product with bonus rules but no coupon still shows the row, with only the activity text
        // inside it.
        if (hasCoupon(context, productDetailBean, isNewCoupon) || productDetailBean.getCouponInfo() != null && productDetailBean.getCouponInfo().getBonusRules() != null) {
            couponLay.setVisibility(View.VISIBLE);
        } else {
            couponLay.setVisibility(View.GONE);
        }
        // Inner coupon label: under the new scheme it uses the coupon detail's display text, and
        // that text is left unchanged when the detail is missing; under the old scheme it formats
        // couponText with the home_price string.
        if (hasCoupon(context, productDetailBean, isNewCoupon)) {
            newCouponLay.setVisibility(View.VISIBLE);
            if (isNewCoupon) {
                if (productDetailBean.getCouponInfo() != null && productDetailBean.getCouponInfo().getCouponDetail() != null) {
                    newCouponPriceTv.setText(productDetailBean.getCouponInfo().getCouponDetail().getDisplayText());
                }
            } else {
                newCouponPriceTv.setText(context.getString(R.string.home_price, productDetailBean.getCouponText()));
            }
        } else {
            newCouponLay.setVisibility(View.GONE);
        }
        // Bonus rule text depends only on couponInfo.getBonusRules(), independent of the coupon
        // switch.
        if (productDetailBean.getCouponInfo() != null && productDetailBean.getCouponInfo().getBonusRules() != null) {
            new_activity_tv.setVisibility(View.VISIBLE);
            new_activity_tv.setText(productDetailBean.getCouponInfo().getBonusRules().getBonusRulesDesc());
        } else {
            new_activity_tv.setVisibility(View.GONE);
        }

        // Commodity type codes map to badge icons: "1" and "5" share one icon, "3", "4" and "6"
        // each have their own, and any other code or null hides the badge.
        if ("1".equals(productDetailBean.getCommodityType()) || "5".equals(productDetailBean.getCommodityType())) {
            ivCommodityType.setVisibility(View.VISIBLE);
            ivCommodityType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_ziyin));
        } else if ("3".equals(productDetailBean.getCommodityType())) {
            ivCommodityType.setVisibility(View.VISIBLE);
            ivCommodityType.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
        } else if ("4".equals(productDetailBean.getCommodityType())) {
            ivCommodityType.setVisibility(View.VISIBLE);
            ivCommodityType.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_oversea));
        } else if ("6".equals(productDetailBean.getCommodityType())) {
            ivCommodityType.setVisibility(View.VISIBLE);
            ivCommodityType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_suningjiwu));
        } else {
            ivCommodityType.setVisibility(View.GONE);
        }
        // Price type code "1" takes precedence over the PG badge; the sale block below can still
        // replace either badge with the limited-sale one.
        if ("1".equals(productDetailBean.getPriceTypeCode())) {
            viewLine.setVisibility(View.VISIBLE);
            ivCommodityPrice.setVisibility(View.VISIBLE);
            ivCommodityPrice.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_share_tag_dajuhui_red));
        } else if (productDetailBean.isPgGood()) {
            viewLine.setVisibility(View.VISIBLE);
            ivCommodityPrice.setVisibility(View.VISIBLE);
            ivCommodityPrice.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        } else {
            viewLine.setVisibility(View.GONE);
            ivCommodityPrice.setVisibility(View.GONE);
        }
        // For PG goods the label becomes the PG price text. The SN price is struck through only
        // when it is present and the commodity price is empty or lower; for example SN "129"
        // against price "99" shows 129 struck through, while "99" against "129" clears the text.
        if (productDetailBean.isPgGood()) {
            tvSpecialPrice.setVisibility(View.VISIBLE);
            tvSpecialPrice.setText(R.string.price_pg);
            tvSnprice.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(productDetailBean.getSnPrice()) && (TextUtils.isEmpty(productDetailBean.getCommodityPrice()) || Float.parseFloat(productDetailBean.getSnPrice()) > Float.parseFloat(productDetailBean.getCommodityPrice()))) {
                tvSnprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvSnprice.setText(context.getResources().getString(R.string.home_price, productDetailBean.getSnPrice()));
            } else {
                tvSnprice.setText("");
            }
        }
        // Sale layout applies when a sale type is given or the price type code is "6", so a
        // code-"6" product gets it even through createShareView.
        if (saleType != -1 || TextUtils.equals(productDetailBean.getPriceTypeCode(), "6")) {
            // The time range line needs both times to be nonzero; otherwise saleTime keeps its
            // layout visibility and text.
            if (0 != startTime && 0 != endTime) {
                saleTime.setVisibility(View.VISIBLE);
                saleTime.setText(String.format(context.getResources().getString(R.string.limit_sale_commodity_share_time), CommonUtil.formatTime(startTime, "MM/dd HH:mm"), CommonUtil.formatTime(endTime, "MM/dd HH:mm")));
            }
            tvSpecialPrice.setVisibility(View.VISIBLE);
            tvSpecialPrice.setTextColor(context.getResources().getColor(R.color.color_333333));
            tvSpecialPrice.setText(context.getResources().getString(R.string.price_limit_sale));
            tvPrice.setVisibility(View.VISIBLE);
            // Unlike the first price step, this sets the commodity price without the empty, zero
            // or local-sales check.
            tvPrice.setText(PriceSpanUtils.createAmountPrice(context, productDetailBean.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
            // The SN price is struck through only when it is strictly above the sale price; equal
            // prices clear the text.
            if (CommonUtil.parseFloatSafe(productDetailBean.getSnPrice()) <= CommonUtil.parseFloatSafe(productDetailBean.getCommodityPrice())) {
                tvSnprice.setText("");
            } else {
                tvSnprice.setVisibility(View.VISIBLE);
                tvSnprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvSnprice.setText(context.getResources().getString(R.string.home_price, productDetailBean.getSnPrice()));
            }
            viewLine.setVisibility(View.VISIBLE);
            ivCommodityPrice.setVisibility(View.VISIBLE);
            ivCommodityPrice.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_share_tag_limitsale_red));
            // The limited-sale badge is widened to 57dp by editing the existing LinearLayout
            // params, so the icon must sit directly in a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivCommodityPrice.getLayoutParams();
            params.width = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_57dp);
            ivCommodityPrice.setLayoutParams(params);
        }
        // The coupon step runs last, so an applicable coupon replaces the label and price set by
        // the regular or sale steps.
        if (hasCoupon(context, productDetailBean, isNewCoupon)) {
            if (isNewCoupon) {
                // Under the new scheme the after-coupon price comes from the coupon detail, and
                // nothing changes when that price is empty.
                if (productDetailBean.getCouponInfo() != null && productDetailBean.getCouponInfo().getCouponDetail() != null && !TextUtils.isEmpty(productDetailBean.getCouponInfo().getCouponDetail().getAfterCouponPrice())) {
                    fillCouponPrice(context, productDetailBean.getCouponInfo().getCouponDetail().getAfterCouponPrice(), productDetailBean.getCommodityPrice(), tvSpecialPrice, tvPrice, tvSnprice);
                }
            } else {
                // Under the old scheme a coupon worth at least the price leaves the earlier price
                // display as is; for example couponText "100" against price "99" returns here,
                // while "10" against "99" goes on to show couponSpecialPrice.
                if (CommonUtil.parseFloatSafe(productDetailBean.getCouponText()) >= CommonUtil.parseFloatSafe(productDetailBean.getCommodityPrice())) {
                    return;
                }
                fillCouponPrice(context, productDetailBean.getCouponSpecialPrice(), productDetailBean.getCommodityPrice(), tvSpecialPrice, tvPrice, tvSnprice);
            }
        }
    }

    /**
     * Decides whether a coupon applies. Under the new scheme it needs a coupon detail whose show
     * type is "1" or "2" and whose after-coupon price parses above zero, so "0", "-5" or an empty
     * value gives false. Under the old scheme only the product's own show type, "1" or "2", is
     * checked.
     */
    private static boolean hasCoupon(Context context, ProductDetailBean productDetailBean, boolean isNewCoupon) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, productDetailBean, new Byte(isNewCoupon ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 16778, new Class[]{Context.class, ProductDetailBean.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (isNewCoupon) {
            if (productDetailBean.getCouponInfo() == null || productDetailBean.getCouponInfo().getCouponDetail() == null) {
                return false;
            }
            if (TextUtils.equals(productDetailBean.getCouponInfo().getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(productDetailBean.getCouponInfo().getCouponDetail().getCouponShowType(), "2")) {
                return (TextUtils.isEmpty(productDetailBean.getCouponInfo().getCouponDetail().getAfterCouponPrice()) || CommonUtil.parseDoubleSafe(productDetailBean.getCouponInfo().getCouponDetail().getAfterCouponPrice()) <= ((double) 0)) ? false : true;
            } else {
                return false;
            }
        } else if (null == productDetailBean) {
            return false;
        } else {
            return TextUtils.equals(productDetailBean.getCouponShowType(), "1") || TextUtils.equals(productDetailBean.getCouponShowType(), "2");
        }
    }

    /**
     * Loads the QR image by URL straight into its view without waiting. The free-shipping badge
     * shows when the link's baoyou flag is "1" or the product is a PG good. A null link bean
     * leaves both views untouched.
     */
    private static void fillQrCode(Context context, View shareView, CreateShareLinkBean createShareLinkBean, boolean isPgGood) {
        if (PatchProxy.proxy(new Object[]{context, shareView, createShareLinkBean, new Byte(isPgGood ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 16779, new Class[]{Context.class, View.class, CreateShareLinkBean.class, Boolean.TYPE}, Void.TYPE).isSupported || createShareLinkBean == null) {
            return;
        }
        ImageView ivQrCode = (ImageView) shareView.findViewById(R.id.iv_qr_code);
        ImageView ivFreeShip = (ImageView) shareView.findViewById(R.id.iv_free_ship);
        if (!TextUtils.isEmpty(createShareLinkBean.getSpQRCode())) {
            Meteor.with(context).loadImage(createShareLinkBean.getSpQRCode(), ivQrCode);
        }
        if ("1".equals(createShareLinkBean.getBaoyou()) || isPgGood) {
            ivFreeShip.setVisibility(View.VISIBLE);
        } else {
            ivFreeShip.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike fillQrCode, this fetches the QR image through a listener and sets the bitmap itself,
     * then calls callback, so a caller can tell when the QR code is on the card. Without a QR URL
     * it applies the badge rule and calls back at once on the calling thread.
     */
    public static void loadQrCode(Context context, View shareView, final boolean isPg, final CreateShareLinkBean createShareLinkBean, final LoadCompleteResult callback) {
        if (PatchProxy.proxy(new Object[]{context, shareView, new Byte(isPg ? (byte) 1 : (byte) 0), createShareLinkBean, callback}, null, changeQuickRedirect, true, 16781, new Class[]{Context.class, View.class, Boolean.TYPE, CreateShareLinkBean.class, LoadCompleteResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Copied into a final local so the anonymous listener below can capture it.
        final View finalShareView = shareView;
        if (createShareLinkBean != null && !TextUtils.isEmpty(createShareLinkBean.getSpQRCode())) {
            Meteor.with(context).loadImage(createShareLinkBean.getSpQRCode(), new LoadListener() {
                // Separate redirect handle for the listener instance; its proxy call passes this
                // and false, unlike the static methods.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 16790, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The callback is called only from onLoadCompleted, after the bitmap and badge
                    // are applied.
                    applyQrCode(finalShareView, createShareLinkBean, imageInfo, isPg);
                    if (null != callback) {
                        callback.onComplete();
                    }

                }

            });
        } else {
            applyQrCode(finalShareView, createShareLinkBean, null, isPg);
            if (null != callback) {
                callback.onComplete();
            }
        }
    }

    /**
     * Sets the QR bitmap only when imageInfo carries one, so a null imageInfo, as on the no-URL
     * path, keeps the current image and updates only the free-shipping badge. A null link bean
     * skips everything.
     */
    private static void applyQrCode(View shareView, CreateShareLinkBean createShareLinkBean, ImageInfo imageInfo, boolean isPg) {
        if (PatchProxy.proxy(new Object[]{shareView, createShareLinkBean, imageInfo, new Byte(isPg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 16782, new Class[]{View.class, CreateShareLinkBean.class, ImageInfo.class, Boolean.TYPE}, Void.TYPE).isSupported || createShareLinkBean == null) {
            return;
        }
        ImageView ivQrCode = (ImageView) shareView.findViewById(R.id.iv_qr_code);
        ImageView ivFreeShip = (ImageView) shareView.findViewById(R.id.iv_free_ship);
        if (null != imageInfo && null != imageInfo.getBitmap()) {
            ivQrCode.setImageBitmap(imageInfo.getBitmap());
        }

        if ("1".equals(createShareLinkBean.getBaoyou()) || isPg) {
            ivFreeShip.setVisibility(View.VISIBLE);
        } else {
            ivFreeShip.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the after-coupon label and couponPrice as the main price, and strikes through the
     * commodity price only when it is strictly higher; for example commodity "99" with coupon "89"
     * shows 99 struck through, while equal values clear the struck text.
     */
    private static void fillCouponPrice(Context context, String couponPrice, String commodityPrice, TextView tvSpecialPrice, TextView tvPrice, TextView tvSnprice) {
        if (PatchProxy.proxy(new Object[]{context, couponPrice, commodityPrice, tvSpecialPrice, tvPrice, tvSnprice}, null, changeQuickRedirect, true, 16783, new Class[]{Context.class, String.class, String.class, TextView.class, TextView.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        tvSpecialPrice.setVisibility(View.VISIBLE);
        tvSpecialPrice.setTextColor(context.getResources().getColor(R.color.color_333333));
        tvSpecialPrice.setText(context.getResources().getString(R.string.price_after_coupon));
        tvPrice.setVisibility(View.VISIBLE);
        tvPrice.setText(PriceSpanUtils.createAmountPrice(context, couponPrice, R.dimen.android_public_textsize_12sp));
        if (CommonUtil.parseFloatSafe(commodityPrice) <= CommonUtil.parseFloatSafe(couponPrice)) {
            tvSnprice.setText("");
        } else {
            tvSnprice.setVisibility(View.VISIBLE);
            tvSnprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvSnprice.setText(context.getResources().getString(R.string.home_price, commodityPrice));
        }
    }

    /**
     * Prefers the given image URL resized to 600; when resizing yields an empty string, the URL is
     * built from the commodity code, supplier code and image version with 1 and 600 passed as
     * arguments.
     */
    public static ShareInfoBean buildShareInfo(ProductDetailBean productDetailBean, String imageUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{productDetailBean, imageUrl}, null, changeQuickRedirect, true, 16784, new Class[]{ProductDetailBean.class, String.class}, ShareInfoBean.class);
        if (proxy.isSupported) {
            return (ShareInfoBean) proxy.result;
        }
        ShareInfoBean shareInfoModel = new ShareInfoBean();
        String url = resizeImageUrl(imageUrl, 600);
        if (!TextUtils.isEmpty(url)) {
            shareInfoModel.setImageUrl(url);
        } else {
            shareInfoModel.setImageUrl(ImageUrlBuilder.buildImgMoreURI(productDetailBean.getCommodityCode(), productDetailBean.getSupplierCode(), 1, 600, productDetailBean.getImgVersion()));
        }
        return shareInfoModel;
    }

    /**
     * Returns "" for an empty URL and whenever the size pattern is not found, so callers must
     * treat an empty result as "no usable URL".
     */
    private static String resizeImageUrl(String imageUrl, int size) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imageUrl, Integer.valueOf(size)}, null, changeQuickRedirect, true, 16785, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        String returnUrl = "";
        // Takes the text after the last dot, or the whole URL when there is no dot, since
        // lastIndexOf then gives -1 and the start becomes 0.
        String tempUrl = imageUrl.substring(imageUrl.lastIndexOf(".") + 1, imageUrl.length());
        if (tempUrl.contains("_")) {
            String[] sizes = tempUrl.split("_");
            // Needs at least three underscore parts, with the second containing "w" and the third
            // containing "h". For example "p.jpg_400w_400h_4e" gives the parts "jpg", "400w",
            // "400h" and "4e", and tempSize "400w_400h".
            if (sizes.length > 2 && sizes[1].contains("w") && sizes[2].contains("h")) {
                String tempSize = sizes[1] + "_" + sizes[2];
                // Replaces the first occurrence of tempSize in the whole URL, so with size 600 the
                // example becomes "p.jpg_600w_600h_4e".
                returnUrl = imageUrl.substring(0, imageUrl.indexOf(tempSize)) + size + "w_" + size + "h" + imageUrl.substring(imageUrl.indexOf(tempSize) + tempSize.length(), imageUrl.length());
            }
        }
        return returnUrl;
    }

    /**
     * Text for a regular share. Coupon show type "1" with a nonempty couponText below the price,
     * such as "10" against "99", selects the coupon-price text; anything else selects the plain
     * price text.
     */
    public static String buildShareContent(Context context, ProductDetailBean productDetailBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, productDetailBean}, null, changeQuickRedirect, true, 16786, new Class[]{Context.class, ProductDetailBean.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.equals("1", productDetailBean.getCouponShowType()) && !TextUtils.isEmpty(productDetailBean.getCouponText()) && CommonUtil.parseFloatSafe(productDetailBean.getCouponText()) < CommonUtil.parseFloatSafe(productDetailBean.getCommodityPrice())) {
            return buildLimitSaleText(context, productDetailBean, -1, 0, 0);
        }
        return buildNormalText(context, productDetailBean, -1, 0, 0);
    }

    /**
     * Same choice as buildShareContent, but passes the sale type and time range through so the
     * sale wording can be used.
     */
    public static String buildShareContentForSale(Context context, ProductDetailBean productDetailBean, int saleType, long startTime, long endTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, productDetailBean, Integer.valueOf(saleType), Long.valueOf(startTime), Long.valueOf(endTime)}, null, changeQuickRedirect, true, 16787, new Class[]{Context.class, ProductDetailBean.class, Integer.TYPE, Long.TYPE, Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.equals("1", productDetailBean.getCouponShowType()) && !TextUtils.isEmpty(productDetailBean.getCouponText()) && CommonUtil.parseFloatSafe(productDetailBean.getCouponText()) < CommonUtil.parseFloatSafe(productDetailBean.getCommodityPrice())) {
            return buildLimitSaleText(context, productDetailBean, saleType, startTime, endTime);
        }
        return buildNormalText(context, productDetailBean, saleType, startTime, endTime);
    }

    /**
     * Each part is added with a leading newline, so a nonempty result starts with "\n" and an
     * empty result means no line qualified. The original price line, whether PG, regular or
     * limited-sale wording, is added only when the commodity price is above couponSpecialPrice.
     * The coupon special price line is added last, whenever it is nonempty.
     */
    private static String buildLimitSaleText(Context context, ProductDetailBean productDetailBean, int saleType, long startTime, long endTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, productDetailBean, Integer.valueOf(saleType), Long.valueOf(startTime), Long.valueOf(endTime)}, null, changeQuickRedirect, true, 16788, new Class[]{Context.class, ProductDetailBean.class, Integer.TYPE, Long.TYPE, Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Uses the same sale condition as fillShareView, written the other way round: saleType -1
        // and a price type code other than "6" select the regular wording.
        if (saleType == -1 && !TextUtils.equals(productDetailBean.getPriceTypeCode(), "6")) {
            if (productDetailBean.isPgGood()) {
                if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice()) && CommonUtil.parseFloatSafe(productDetailBean.getCommodityPrice()) > CommonUtil.parseFloatSafe(productDetailBean.getCouponSpecialPrice())) {
                    stringBuffer.append("\n");
                    stringBuffer.append(String.format(context.getString(R.string.pg_commodity_create_content_price), productDetailBean.getCommodityPrice()));
                }
            } else if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice()) && CommonUtil.parseFloatSafe(productDetailBean.getCommodityPrice()) > CommonUtil.parseFloatSafe(productDetailBean.getCouponSpecialPrice())) {
                stringBuffer.append("\n");
                stringBuffer.append(String.format(context.getString(R.string.commodity_create_content_price), productDetailBean.getCommodityPrice()));
            }
        } else {
            // Share text formats times with the year, unlike the card's month-day format.
            if (0 != startTime && 0 != endTime) {
                stringBuffer.append("\n");
                stringBuffer.append(String.format(context.getString(R.string.limit_sale_commodity_create_share_time), CommonUtil.formatTime(startTime, "yyyy/MM/dd HH:mm"), CommonUtil.formatTime(endTime, "yyyy/MM/dd HH:mm")));
            }
            if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice()) && CommonUtil.parseFloatSafe(productDetailBean.getCommodityPrice()) > CommonUtil.parseFloatSafe(productDetailBean.getCouponSpecialPrice())) {
                stringBuffer.append("\n");
                stringBuffer.append(String.format(context.getString(R.string.limit_sale_commodity_create_share_limitprice), productDetailBean.getCommodityPrice()));
            }
        }
        if (!TextUtils.isEmpty(productDetailBean.getCouponSpecialPrice())) {
            stringBuffer.append("\n");
            stringBuffer.append(String.format(context.getString(R.string.commodity_create_content_s_price), productDetailBean.getCouponSpecialPrice()));
        }
        return stringBuffer.toString();
    }


    /**
     * Builds the same newline-prefixed text without coupon lines. For PG goods it adds the SN
     * price line when the card would strike it through, and then the price formatted by
     * PercentUtils. Other regular goods get a single price line. The sale wording adds the time
     * range, the SN price when above the commodity price, and the limited-sale price.
     */
    private static String buildNormalText(Context context, ProductDetailBean productDetailBean, int saleType, long startTime, long endTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, productDetailBean, Integer.valueOf(saleType), Long.valueOf(startTime), Long.valueOf(endTime)}, null, changeQuickRedirect, true, 16789, new Class[]{Context.class, ProductDetailBean.class, Integer.TYPE, Long.TYPE, Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Same regular-versus-sale test as buildLimitSaleText and fillShareView.
        if (saleType == -1 && !TextUtils.equals(productDetailBean.getPriceTypeCode(), "6")) {
            if (productDetailBean.isPgGood()) {
                if (!TextUtils.isEmpty(productDetailBean.getSnPrice()) && (TextUtils.isEmpty(productDetailBean.getCommodityPrice()) || Float.parseFloat(productDetailBean.getSnPrice()) > Float.parseFloat(productDetailBean.getCommodityPrice()))) {
                    stringBuffer.append("\n");
                    stringBuffer.append(String.format(context.getString(R.string.pg_commodity_create_content_price), productDetailBean.getSnPrice()));
                }
                if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice())) {
                    stringBuffer.append("\n");
                    stringBuffer.append(String.format(context.getString(R.string.commodity_create_content_pg_s_price), PercentUtils.formatPrice(productDetailBean.getCommodityPrice())));
                }
            } else if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice())) {
                stringBuffer.append("\n");
                stringBuffer.append(String.format(context.getString(R.string.commodity_create_content_price), productDetailBean.getCommodityPrice()));
            }
        } else {
            if (0 != startTime && 0 != endTime) {
                stringBuffer.append("\n");
                stringBuffer.append(String.format(context.getString(R.string.limit_sale_commodity_create_share_time), CommonUtil.formatTime(startTime, "yyyy/MM/dd HH:mm"), CommonUtil.formatTime(endTime, "yyyy/MM/dd HH:mm")));
            }
            // Here the SN price line is added only when it is nonempty and parses strictly above
            // the commodity price.
            if (!TextUtils.isEmpty(productDetailBean.getSnPrice()) && CommonUtil.parseFloatSafe(productDetailBean.getSnPrice()) > CommonUtil.parseFloatSafe(productDetailBean.getCommodityPrice())) {
                stringBuffer.append("\n");
                stringBuffer.append(String.format(context.getString(R.string.limit_sale_commodity_create_share_snprice), productDetailBean.getSnPrice()));
            }
            if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice())) {
                stringBuffer.append("\n");
                stringBuffer.append(String.format(context.getString(R.string.limit_sale_commodity_create_share_limitprice), productDetailBean.getCommodityPrice()));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Called by loadQrCode once the QR state has been applied, either after the image loads or
     * immediately when there is no QR URL.
     */
    public interface LoadCompleteResult {
        void onComplete();
    }

}
