/*
 * Starts sharing a coupon item and ends by opening one of two share screens, with each step
 * started from the previous network callback. share() checks the item, stores it and the Context
 * in the singleton, then picks a path: for items CommodityHelper marks as Pg, loadPgCommodity,
 * requestShareLink and showPgShareDialog build a PgShareBean for goToPgShare; otherwise
 * loadProductDetail, requestCreateShareLink and showShareDialog fill a Bundle for goToCreateShare.
 * The steps pass data through instance fields, and buildPicListJson refills the shared picture
 * lists on both paths. Every method first calls PatchProxy.proxy and returns the patched result
 * instead when a ChangeQuickRedirect reports isSupported.
 */
package com.mivaro.mobile.snsoda.home.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.pingou.util.PgUtils;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ImageItem;
import com.mivaro.mobile.snsoda.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.share.ProductDetailTask2;
import com.mivaro.mobile.snsoda.popularize.share.PgShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.PromotionShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.PgCommodityInfoTask;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Function:商品分享管理
 */
public class ProductShareManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ProductDetailBean productDetail;// 商品详情
    /**
     * Merged Pg commodity data set by loadPgCommodity's callback and read by requestShareLink and
     * showPgShareDialog.
     */
    private PgCommodityMergeBean commodityMergeBean;
    /**
     * Kept from share() so callbacks can start image loads and navigation after share() has
     * returned.
     */
    private Context context;
    private String commandUrl;
    /**
     * Candidate share pictures, replaced with a new list by each buildPicListJson call; the first
     * entry is the picture sent with the promotion link request.
     */
    private ArrayList<String> picUrls;
    /**
     * Entries of picUrls whose resized image reported a successful load; image listeners add to
     * whatever list this field holds when they fire.
     */
    private List<String> loadedPicUrls;
    /**
     * The item passed to share(); callbacks read this field when they run, so a second share()
     * before the first finishes changes what the first flow reads.
     */
    private CouponInfo shareInfo;


    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM's
     * class initialisation makes that happen once.
     */
    private static class SingletonHolder {
        private static final ProductShareManager INSTANCE = new ProductShareManager();
    }

    public static ProductShareManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 18288, new Class[]{}, ProductShareManager.class);
        if (proxyResult.isSupported) {
            return (ProductShareManager) proxyResult.result;
        }
        return SingletonHolder.INSTANCE;
    }

    public void share(Context context, CouponInfo info) {
        if (PatchProxy.proxy(new Object[]{context, info}, this, changeQuickRedirect, false, 18289, new Class[]{Context.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }


        // A null item is ignored silently, and context and shareInfo keep their earlier values.
        if (info == null) {
            return;
        }

        // Items without a store coupon only get a toast; no field is written and no request
        // starts.
        if (!CommodityHelper.hasStoreCoupon(info)) {
            Toast.makeText(context, "该商品商品不支持分享", Toast.LENGTH_SHORT).show();
            return;
        }

        this.context = context;

        this.shareInfo = info;

        // The path is chosen once here; the Pg path never sets productDetail and the other path
        // never sets commodityMergeBean.
        if (CommodityHelper.isPgCommodity(info)) {
            loadPgCommodity();
        } else {
            loadProductDetail();
        }
    }

    /**
     * 商品详情
     */
    private void loadProductDetail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18290, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        final ProductDetailTask2 task = new ProductDetailTask2();
        task.setId(8577);
        // subtitle and description act as commodity code and supplier code, the same roles
        // showPgShareDialog gives them on the PgShareBean.
        task.setRequestParams(shareInfo.getSubtitle(), shareInfo.getDescription(), CommonUtil.getCurrentCityCode(), 0L, 600);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 18300, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A failed detail request ends the flow with no message and no share screen.
                if (!result.isSuccess()) {
                    return;
                }
                productDetail = (ProductDetailBean) result.getData();
                // The JSON result is discarded; the call is made for its side effects, filling
                // picUrls and starting the image loads before the link request reads picUrls.
                buildPicListJson(productDetail.getPicList(), productDetail.getCommodityCode(), productDetail.getSupplierCode());
                // Started only after productDetail is set, because showShareDialog later reads
                // productDetail without a null check.
                requestCreateShareLink();
            }
        });
        task.execute();
    }

    private <T> void showShareDialog(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 18291, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        CreateShareLinkBean data = (CreateShareLinkBean) result.getData();
        // commandUrl is kept in a field, but it only reaches the bundle when it is non-empty.
        commandUrl = data.getCommandUrl();
        // A fresh id made from the prefix and the current time, separate from the one sent with
        // PromotionShareLinkTask.
        String dataFlowId = new StringBuilder().append(SuningApplication.getDataFlowPrefix()).append(System.currentTimeMillis()).toString();

        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", productDetail.getCommodityCode());
        bundle.putString("supplierCode", productDetail.getSupplierCode());
        bundle.putString("commodityName", productDetail.getCommodityName());
        bundle.putString("commodityPrice", productDetail.getCommodityPrice());
        if (shareInfo.getDiscountAmount() != null) {
            bundle.putString("couponSpecialPrice", shareInfo.getDiscountAmount().toString());
        }
        bundle.putString("isOwnCommodity", productDetail.getIsOwnCommodity());
        bundle.putString("IMG_VERSION", productDetail.getImgVersion());
        bundle.putString("commodityType", productDetail.getCommodityType());
        bundle.putString("mark", productDetail.getMark());
        bundle.putString("priceTypeCode", productDetail.getPriceTypeCode());
        // Only a limit of exactly "1" adds these four keys; any other value, including null,
        // leaves them out.
        if (TextUtils.equals(shareInfo.getLimit(),"1")) {
            bundle.putString("internal_C", shareInfo.getLimit());
            bundle.putString("area_code",shareInfo.getEndTime());
            bundle.putString("store_code", shareInfo.getStartTime());
            bundle.putString("rebateCommissionRate", shareInfo.getName());
        }


        ArrayList<String> shareUrls = new ArrayList<>();
        // Same filter as at the end of buildPicListJson, rerun here so image loads recorded since
        // then are counted, keeping picUrls order. With picUrls [a, b, c] and loadedPicUrls [c, a]
        // the list is [a, c]; with nothing loaded every picture is kept.
        if (CollectionUtils.isNotEmpty(loadedPicUrls)) {
            for (int i = 0; i < picUrls.size(); i++) {
                String url = picUrls.get(i);
                if (loadedPicUrls.contains(url)) {
                    shareUrls.add(url);
                }
            }
        } else {
            // This is the picUrls list object itself, not a copy, so later changes to that list
            // are visible through this reference.
            shareUrls = picUrls;
        }


        bundle.putStringArrayList("picList", shareUrls);
        bundle.putString("activityId", shareInfo.getUpdateTime());
        bundle.putString("activityType", "1");
        bundle.putString("couponType", shareInfo.getDisplayCode());
        bundle.putString("couponText", shareInfo.getDisplayAmount());
        bundle.putString("couponId", shareInfo.getDisplayKey());
        bundle.putInt("limitSaleFlag", -1);
        bundle.putLong("limitSaleStartTime", productDetail.getBgBeginTime());
        bundle.putLong("limitSaleEndTime", productDetail.getBgEndTime());
        bundle.putString("unencodeSearchKey", "");
        bundle.putString("dataFlowId", dataFlowId);
        // Only book types 1, 2 and 3 get the deposit keys; putString overwrites the
        // rebateCommissionRate value set in the limit "1" branch above.
        if (productDetail.getIsBookCommodity() == 1 || productDetail.getIsBookCommodity() == 2 || productDetail.getIsBookCommodity() == 3) {
            bundle.putInt("isBookCommodity", productDetail.getIsBookCommodity());
            bundle.putLong("depositEndTime", productDetail.getDepositEndTime());
            bundle.putInt("bookAmount", productDetail.getBookAmount());
            bundle.putString("bookSaveAmount", productDetail.getBookSaveAmount());
            bundle.putString("bookOriginalPrice", productDetail.getBookOriginalPrice());
            bundle.putString("rebateCommissionRate", productDetail.getRebateCommissionRate());
        }
        if (!TextUtils.isEmpty(commandUrl))
            bundle.putString("commandUrl", commandUrl);

        // getCouponBean() is serialized into the bundle, so its type must be Serializable.
        if (shareInfo != null && shareInfo.getCouponBean() != null) {
            bundle.putSerializable("new_coupon_bean", shareInfo.getCouponBean());
        }
        new ActivityNavigator(context).goToCreateShare(bundle);
    }

    /**
     * 请求分享链接
     */
    private void requestCreateShareLink() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18292, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String dataFlowId = new StringBuilder().append(SuningApplication.getDataFlowPrefix()).append(System.currentTimeMillis()).toString();

        final PromotionShareLinkTask task = new PromotionShareLinkTask();
        task.setRequestParams(shareInfo.getSubtitle(), shareInfo.getDescription(), shareInfo.getUpdateTime(), "1", shareInfo.getDisplayName(), "", shareInfo.getCurrency(), shareInfo.getDisplayCode());
        task.setDataFlowId(dataFlowId);
        task.setCommodityName(shareInfo.getTitle());
        // Uses the first picture kept by buildPicListJson, which is the first non-empty entry
        // among the product's first four pictures.
        if (CollectionUtils.isNotEmpty(picUrls)) {
            task.setPicUrl(picUrls.get(0));
        }
        task.setShareType(1);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 18301, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }


                // Only a successful link response opens the share screen; failures end the flow
                // silently.
                if (!result.isSuccess()) {
                    return;
                }
                showShareDialog(task, result);
            }
        });
        task.execute();
    }

    /**
     * 分享推广请求
     */
    private void requestShareLink(CouponInfo item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 18293, new Class[]{CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Guards the case where the commodity request succeeded but returned no data.
        if (commodityMergeBean == null) {
            return;
        }
        String dataFlowId = new StringBuilder().append(SuningApplication.getDataFlowPrefix()).append(System.currentTimeMillis()).toString();

        PgShareLinkTask task = new PgShareLinkTask();
        task.setDataFlowId(dataFlowId);
        // "1" when the item has an update time (the value sent as activityId on the other path),
        // otherwise empty.
        String limitSaleFlag = TextUtils.isEmpty(item.getUpdateTime()) ? "" : "1";
        task.setParams(item.getSubtitle(), item.getDescription(), item.getUpdateTime(), limitSaleFlag, PgUtils.convertOrigin(commodityMergeBean.getOrigin()), item.getStatus(), item.getDisplayKey());
        task.setCommodityName(item.getTitle());
        // The picture comes straight from the merged bean's list, because on this path
        // buildPicListJson has not run yet.
        if (CollectionUtils.isNotEmpty(commodityMergeBean.getPicList())) {
            task.setPicUrl(commodityMergeBean.getPicList().get(0));
        }
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 18302, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // No success check is made here; showPgShareDialog does that check itself.
                showPgShareDialog(task, result);
            }
        });
        task.execute();
    }

    private <T> void showPgShareDialog(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 18294, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!result.isSuccess()) {
            return;
        }
        CreateShareLinkBean shareBean = (CreateShareLinkBean) result.getData();
        if (shareBean == null || commodityMergeBean == null) {
            return;
        }
        // A null discount becomes "", and a null commission rate becomes the string "null"; both
        // strings go to DecimalUtils.multiplySafely unchanged.
        String couponAmount = shareInfo.getDiscountAmount() == null ? "" : shareInfo.getDiscountAmount().toString();
        String commission = String.valueOf(commodityMergeBean.getCommissionRate());
        String commissionValue = DecimalUtils.multiplySafely(couponAmount, commission);
        // The commission percentage is the rate times 100, truncated to two places; rate 0.05678
        // gives "5.67", and a null rate gives "0.00". Double.toString keeps the short decimal
        // form, which new BigDecimal(double) would not. Building the picture JSON here also
        // replaces picUrls and loadedPicUrls.
        PgShareBean bean = new PgShareBean(commodityMergeBean.getCommodityName(),
                commodityMergeBean.getSnPrice(), commodityMergeBean.getPgPrice(),
                new BigDecimal(Double.toString(commodityMergeBean.getCommissionRate() == null ? 0 : commodityMergeBean.getCommissionRate())).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_DOWN) + "",
                commissionValue, shareBean.getShareUrl(), buildPicListJson(commodityMergeBean.getPicList(), commodityMergeBean.getCommodityCode(), commodityMergeBean.getSupplierCode()), "");
        bean.setCommodityCode(shareInfo.getSubtitle());
        bean.setSupplierCode(shareInfo.getDescription());
        bean.setIsFreeShipping("1");
        bean.setSpType(shareBean.getSpType());

        // Starts from the server's flag and forces "0" only when spType is "1": a usable coupon
        // checks isPgShiftEgoCoupon, an unusable one checks isPgShiftEgo. Example: usable, spType
        // "1", isPgShiftEgoCoupon false gives "0".
        String isSupportBySp = shareBean.getIsSupportBySp();
        if (shareInfo.isUsable()) {
            if (!shareBean.isPgShiftEgoCoupon() && TextUtils.equals("1", shareBean.getSpType())) {
                isSupportBySp = "0";
            }
        } else if (!shareBean.isPgShiftEgo() && TextUtils.equals("1", shareBean.getSpType())) {
            isSupportBySp = "0";
        }

        bean.setIsSupportBySp(isSupportBySp);
        bean.setWxQrcodeUrl(shareBean.getSpQRCode());
        bean.setSpPageUrl(shareBean.getSpPageUrl());
        bean.setOrigin(commodityMergeBean.getOrigin());
        bean.setFromType(1);
        bean.setCouponShowType(shareInfo.getDisplayCode());
        bean.setCouponText(shareInfo.getDisplayAmount());
        bean.setCommandUrl(shareBean.getCommandUrl());
        bean.setCouponInfoBean(shareInfo.getCouponBean());
        new ActivityNavigator(context).goToPgShare(bean, false);
    }

    /**
     * 构建图片链接
     */
    private String buildPicListJson(ArrayList<String> picUrlsOrigin, String partnumber, String vendorCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{picUrlsOrigin, partnumber, vendorCode}, this, changeQuickRedirect, false, 18295, new Class[]{ArrayList.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // New list objects rather than clearing the old ones, so a bundle already holding the
        // previous picUrls keeps its contents.
        picUrls = new ArrayList<>();
        loadedPicUrls = new ArrayList<>();
        picUrls.clear();
        if (CollectionUtils.isNotEmpty(picUrlsOrigin)) {
            int i;
            // Looks at the first four entries only, skipping empty ones; ["a", "", "b", "c", "d"]
            // gives [a, b, c], and "d" is never reached.
            for (i = 0; i < picUrlsOrigin.size() && i != 4; i++) {
                if (!TextUtils.isEmpty(picUrlsOrigin.get(i))) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImageUrl(picUrlsOrigin.get(i));
                    picUrls.add(picUrlsOrigin.get(i));
                }
            }
        }

        // Four extra URLs are added only when at least one original picture exists, so picUrls
        // ends up empty or holds five to eight entries.
        if (CollectionUtils.isNotEmpty(picUrls)) {
            appendImageUrls(picUrls, partnumber, vendorCode);
        }

        for (int i = 0; i < picUrls.size(); i++) {
            // Each picture is requested at size 1, which is enough to learn whether the address
            // loads.
            final String url = resizeImageUrl(picUrls.get(i), 1);
            Meteor.with(context).loadImage(url, new LoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 18303, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    if (imageInfo.isLoadSuccess()) {
                        for (String picUrl : picUrls) {
                            // A hit marks every picture whose URL starts with the resized URL
                            // minus its extension; "a/b.jpg_1w_1h_4e" becomes "a/b", which matches
                            // "a/b.jpg_800w_800h_4e". When resizeImageUrl returned "", the prefix
                            // is "" and every picture is marked, so loadedPicUrls can hold
                            // duplicates.
                            if (picUrl.startsWith(stripExtension(url))) {
                                loadedPicUrls.add(picUrl);
                            }
                        }
                    }
                }
            });
        }

        // loaded pictures are collected in a new list
        ArrayList<String> shareUrls = new ArrayList<>();
        // Only loads reported before this line count; with none, all of picUrls is returned.
        if (CollectionUtils.isNotEmpty(loadedPicUrls)) {
            for (int i = 0; i < picUrls.size(); i++) {
                String url = picUrls.get(i);
                if (loadedPicUrls.contains(url)) {
                    shareUrls.add(url);
                }
            }
        } else {
            shareUrls = picUrls;
        }

        // The result is a JSON array of URL strings, e.g. ["a/b.jpg"], or "[]" for no pictures.
        JSONArray jsonArray = new JSONArray();
        for (String pic : shareUrls) {
            jsonArray.put(pic);
        }
        return jsonArray.toString();
    }

    /**
     * Cuts everything from the last "." onward, so "a/b.jpg_1w_1h_4e" gives "a/b"; null or empty
     * input gives "".
     */
    public String stripExtension(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 18296, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.substring(0, str.lastIndexOf("."));
    }

    /**
     * Returns "" unless the text after the last "." has at least three "_" parts whose second
     * contains "w" and third contains "h"; "a/b.jpg" gives "".
     */
    public String resizeImageUrl(String urlStr, int size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urlStr, size}, this, changeQuickRedirect, false, 18297, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String url = "";
        if (TextUtils.isEmpty(urlStr)) return url;
        String pngSuffix = urlStr.substring(urlStr.lastIndexOf(".") + 1, urlStr.length());
        if (pngSuffix.contains("_")) {
            String[] pngQueries = pngSuffix.split("_");
            // A suffix that splits into fewer than three parts is not resized. For
            // "a/b.jpg_800w_800h_4e", oldSize is "800w_800h" and size 1 gives
            // "a/b.jpg_1w_1h_4e".
            if (pngQueries.length > 2 && pngQueries[1].contains("w") && pngQueries[2].contains("h")) {
                String oldSize = pngQueries[1] + "_" + pngQueries[2];
                // indexOf finds the first occurrence of oldSize anywhere in the URL, which is the
                // one replaced.
                url = urlStr.substring(0, urlStr.indexOf(oldSize)) + size + "w_" + size + "h" + urlStr.substring(urlStr.indexOf(oldSize) + oldSize.length(), urlStr.length());
            }
        }
        return url;
    }

    /**
     * Appends to the caller's list in place, adding the four extra image URLs for indexes 1 to 4
     * from ImageUrlBuilder.
     */
    private void appendImageUrls(ArrayList<String> picList, String partNumber, String vendorCode) {
        if (PatchProxy.proxy(new Object[]{picList, partNumber, vendorCode}, this, changeQuickRedirect, false, 18298, new Class[]{ArrayList.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        for (int i = 1; i <= 4; i++) {
            ImageItem imageItem = new ImageItem();
            String imgUrl = ImageUrlBuilder.buildImgMoreURI(partNumber, vendorCode, i, 600, "");
            imageItem.setImageUrl(imgUrl);
            picList.add(imgUrl);
        }
    }

    private void loadPgCommodity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18299, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Builds a one-item id list such as "[123_456]" for subtitle "123" and description "456".
        String ids = "[" + shareInfo.getSubtitle() + "_" + shareInfo.getDescription() + "]";
        PgCommodityInfoTask task = new PgCommodityInfoTask();
        task.setParams(shareInfo.getSubtitle(), shareInfo.getDescription(), shareInfo.getStatus(), 600, ids, CommonUtil.getCurrentCityCode());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 18304, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (!result.isSuccess()) {
                    return;
                }
                // Must be stored before requestShareLink, which returns early when this field is
                // null.
                commodityMergeBean = (PgCommodityMergeBean) result.getData();
                requestShareLink(shareInfo);
            }
        });
        task.execute();
    }

}
