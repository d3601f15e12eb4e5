/*
 * Starts sharing a coupon item and ends by opening a share screen, taking one of two request
 * chains chosen by CommodityHelper. For ordinary items it fetches product detail, builds the
 * picture list, requests a promotion share link and passes a Bundle to goToCreateShare. For items
 * that isPgCommodity accepts, it fetches merged commodity info, requests a Pg share link and
 * passes a PgShareBean to goToPgShare. Every step runs on one shared instance, and its fields
 * carry the context, item, fetched beans and picture lists from each callback to the next, so each
 * step depends on what the step before it stored.
 */
package com.mivaro.mobile.snsoda.home.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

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
import com.mivaro.mobile.snsoda.popularize.share.PgCommodityInfoTask;
import com.mivaro.mobile.snsoda.popularize.share.PgShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.ProductDetailTask2;
import com.mivaro.mobile.snsoda.popularize.share.PromotionShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ShareHelper {

    /**
     * Set by share and read by every later callback, so a callback sees the context and item of
     * the most recent share call.
     */
    private Context context;
    private CouponInfo shareItem;

    /**
     * Stored only when a product detail result succeeds; handleShareLink reads it without a null
     * check and relies on that earlier step.
     */
    private ProductDetailBean productDetail;
    /**
     * Stored only when a merge result succeeds; requestPgShare and handlePgShareResult both return
     * early while it is null.
     */
    private PgCommodityMergeBean commodityMergeBean;
    /**
     * Urls whose thumbnail preload reported success; each buildPicListJson call replaces it with a
     * new empty list.
     */
    private List<String> loadedPicUrls;
    /**
     * Command url from the latest promotion share link; it is copied into the bundle only when
     * non-empty.
     */
    private String commandUrl;

    /**
     * Up to four source picture urls followed by four generated ones, rebuilt by each
     * buildPicListJson call; the first entry is the picture sent with the promotion share link
     * request.
     */
    private ArrayList<String> picUrls;

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created then and not when ShareHelper loads.
     */
    private static class SingletonHolder {
        private static final ShareHelper INSTANCE = new ShareHelper();
    }

    public static ShareHelper getInstance() {
        return ShareHelper.SingletonHolder.INSTANCE;
    }

    /**
     * Does nothing for a null item; otherwise the chosen request chain finishes asynchronously
     * through its result listeners.
     */
    public void share(Context context, CouponInfo item) {
        if (item == null) {
            return;
        }
        // Items without a store coupon stop here with a toast and leave the stored context and
        // item unchanged.
        if (!CommodityHelper.hasStoreCoupon(item)) {
            Toast.makeText(context, "该商品商品不支持分享", Toast.LENGTH_SHORT).show();
            return;
        }
        this.context = context;
        this.shareItem = item;
        if (CommodityHelper.isPgCommodity(item)) {
            fetchCommodityMerge();
        } else {
            fetchProductDetail();
        }

    }

    private void fetchProductDetail() {
        ProductDetailTask2 task = new ProductDetailTask2();
        task.setId(8577);
        task.setRequestParams(shareItem.getSubtitle(), shareItem.getDescription(), CommonUtil.getCurrentCityCode(), 0L, 600);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                productDetail = (ProductDetailBean) result.getData();
                // The returned JSON is discarded; the call runs for its effect on picUrls and
                // loadedPicUrls, which requestShareLink and handleShareLink read next, so it must
                // come before requestShareLink.
                buildPicListJson(productDetail.getPicList(), productDetail.getCommodityCode(), productDetail.getSupplierCode());
                requestShareLink();
            }
        });
        task.execute();
    }

    private <T> void handleShareLink(SuningNetTask<T> task, SuningNetResult result) {
        commandUrl = ((CreateShareLinkBean) result.getData()).getCommandUrl();
        // A new id made from the token and the current time, separate from the one sent with the
        // link request.
        String dataFlowId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", productDetail.getCommodityCode());//商品code
        bundle.putString("supplierCode", productDetail.getSupplierCode());//供应商code
        bundle.putString("commodityName", productDetail.getCommodityName());//商品名称
        bundle.putString("commodityPrice", productDetail.getCommodityPrice());
        if (shareItem.getDiscountAmount() != null) {
            bundle.putString("couponSpecialPrice", shareItem.getDiscountAmount().toString());
        }
        bundle.putString("isOwnCommodity", productDetail.getIsOwnCommodity());
        bundle.putString("IMG_VERSION", productDetail.getImgVersion());
        bundle.putString("commodityType", productDetail.getCommodityType());
        bundle.putString("mark", productDetail.getMark());
        bundle.putString("priceTypeCode", productDetail.getPriceTypeCode());

        // These four entries are added only when the limit is exactly "1"; a booking commodity
        // below replaces rebateCommissionRate with the product's own rate.
        if (TextUtils.equals(shareItem.getLimit(), "1")) {
            bundle.putString("internal_C", shareItem.getLimit());
            bundle.putString("area_code", shareItem.getEndTime());
            bundle.putString("store_code", shareItem.getStartTime());
            bundle.putString("rebateCommissionRate", shareItem.getName());
        }

        ArrayList<String> tempList = new ArrayList<>();
        // When any preload has succeeded, only those pictures are sent, kept in picUrls order;
        // otherwise every entry of picUrls is sent.
        if (CollectionUtils.isNotEmpty(loadedPicUrls)) {
            for (int i = 0; i < picUrls.size(); i++) {
                String url = picUrls.get(i);
                if (loadedPicUrls.contains(url)) {
                    tempList.add(url);
                }
            }
        } else {
            tempList = picUrls;
        }
        bundle.putStringArrayList("picList", tempList);
        bundle.putString("activityId", shareItem.getUpdateTime());
        bundle.putString("activityType", "1");
        bundle.putString("couponType", shareItem.getDisplayCode());
        bundle.putString("couponText", shareItem.getDisplayAmount());//券文案
        bundle.putString("couponId", shareItem.getDisplayKey());
        bundle.putInt("limitSaleFlag", -1);
        bundle.putLong("limitSaleStartTime", productDetail.getBgBeginTime());//秒杀开始时间
        bundle.putLong("limitSaleEndTime", productDetail.getBgEndTime());//秒杀结束时间
        bundle.putString("unencodeSearchKey", "");
        bundle.putString("dataFlowId", dataFlowId);
        bundle.putBoolean("isUseOldCouponFlag", true);

        // Only booking values 1, 2 and 3 add the deposit and booking fields; any other value
        // leaves them out of the bundle.
        if (productDetail.getIsBookCommodity() == 1 || productDetail.getIsBookCommodity() == 2 || productDetail.getIsBookCommodity() == 3) {
            bundle.putInt("isBookCommodity", productDetail.getIsBookCommodity());
            bundle.putLong("depositEndTime", productDetail.getDepositEndTime());//定金支付截止时间
            bundle.putInt("bookAmount", productDetail.getBookAmount());//定金总数
            bundle.putString("bookSaveAmount", productDetail.getBookSaveAmount());//预定立减金额
            bundle.putString("bookOriginalPrice", productDetail.getBookOriginalPrice());//预定原价
            bundle.putString("rebateCommissionRate", productDetail.getRebateCommissionRate());//佣金率
        }
        // A missing or empty command url leaves the key absent instead of storing an empty value.
        if (!TextUtils.isEmpty(commandUrl)) {
            bundle.putString("commandUrl", commandUrl);
        }
        if ((shareItem != null) && (shareItem.getCouponBean() != null)) {
            bundle.putSerializable("new_coupon_bean", shareItem.getCouponBean());
        }
        new ActivityNavigator(context).goToCreateShare(bundle);
    }

    private void requestShareLink() {
        String dataFlowId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
        PromotionShareLinkTask task = new PromotionShareLinkTask();
        task.setRequestParams(shareItem.getSubtitle(), shareItem.getDescription(),
                shareItem.getUpdateTime(), "1", shareItem.getDisplayName(), "", shareItem.getCurrency(), shareItem.getDisplayCode());
        task.setDataFlowId(dataFlowId);
        task.setCommodityName(shareItem.getTitle());
        // Without any picture, no picture url is set on the task.
        if (CollectionUtils.isNotEmpty(picUrls)) {
            task.setPicUrl(picUrls.get(0));
        }
        task.setShareType(1);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed link request ends the flow silently, and no share screen opens.
                if (!result.isSuccess()) {
                    return;
                }
                handleShareLink(task, result);
            }
        });
        task.execute();
    }

    private void requestPgShare(CouponInfo item) {
        // Returns without a request when no merged commodity data has been stored.
        if (commodityMergeBean == null) {
            return;
        }
        String dataFlowId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
        PgShareLinkTask task = new PgShareLinkTask();
        task.setDataFlowId(dataFlowId);
        // An empty update time sends an empty activity type; any other value sends "1".
        String activityType = TextUtils.isEmpty(item.getUpdateTime()) ? "" : "1";
        task.setParams(item.getSubtitle(), item.getDescription(),
                item.getUpdateTime(), activityType, PgUtils.convertOrigin(commodityMergeBean.getOrigin()), item.getStatus(), item.getDisplayKey());
        task.setCommodityName(item.getTitle());
        if (CollectionUtils.isNotEmpty(commodityMergeBean.getPicList())) {
            task.setPicUrl(commodityMergeBean.getPicList().get(0));
        }
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                handlePgShareResult(task, result);
            }
        });
        task.execute();
    }

    /**
     * A failed result, a null bean or missing merge data ends the flow without opening a screen.
     */
    private <T> void handlePgShareResult(SuningNetTask<T> task, SuningNetResult result) {
        if (!result.isSuccess()) {
            return;
        }
        CreateShareLinkBean bean = (CreateShareLinkBean) result.getData();
        if (bean == null || commodityMergeBean == null) {
            return;
        }
        // Passes the discount amount as a string, or an empty string when it is null, together
        // with the commission rate to multiplySafely.
        String multiply = shareItem.getDiscountAmount() != null ? shareItem.getDiscountAmount().toString() : "";
        multiply = DecimalUtils.multiplySafely(multiply, String.valueOf(commodityMergeBean.getCommissionRate()));

        // Commission percent: the double goes through Double.toString so BigDecimal keeps its
        // decimal form, e.g. 0.0525 becomes "0.0525", times 100 gives 5.2500, and scale 2 rounding
        // down gives "5.25".
        PgShareBean pgShareBean = new PgShareBean(commodityMergeBean.getCommodityName(),
                commodityMergeBean.getSnPrice(),
                commodityMergeBean.getPgPrice(),
                new BigDecimal(java.lang.Double.toString(commodityMergeBean.getCommissionRate())).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_DOWN) + "",
                multiply,
                bean.getShareUrl(),
                buildPicListJson(commodityMergeBean.getPicList(), commodityMergeBean.getCommodityCode(), commodityMergeBean.getSupplierCode()), "");
        pgShareBean.setCommodityCode(shareItem.getSubtitle());
        pgShareBean.setSupplierCode(shareItem.getDescription());
        pgShareBean.setIsFreeShipping("1");
        pgShareBean.setSpType(bean.getSpType());
        pgShareBean.setUseOldCoupon(true);
        String isSupportBySp = bean.getIsSupportBySp();
        // isSupportBySp is forced to "0" when spType is "1" and the shift flag for the item's case
        // is false; usable items check isPgShiftEgoCoupon and others check isPgShiftEgo, and in
        // every other case the server value is kept.
        if (shareItem.isUsable()) {
            if (!bean.isPgShiftEgoCoupon()) {
                if (TextUtils.equals("1", bean.getSpType())) {
                    isSupportBySp = "0";
                }
            }
        } else {
            if (!bean.isPgShiftEgo()) {
                if (TextUtils.equals("1", bean.getSpType())) {
                    isSupportBySp = "0";
                }
            }
        }
        pgShareBean.setIsSupportBySp(isSupportBySp);
        pgShareBean.setWxQrcodeUrl(bean.getSpQRCode());
        pgShareBean.setSpPageUrl(bean.getSpPageUrl());
        pgShareBean.setOrigin(commodityMergeBean.getOrigin());

        pgShareBean.setFromType(1);
        pgShareBean.setCouponShowType(shareItem.getDisplayCode());
        pgShareBean.setCouponText(shareItem.getDisplayAmount());//优惠卷文案
        pgShareBean.setCommandUrl(bean.getCommandUrl());
        pgShareBean.setCouponInfoBean(shareItem.getCouponBean());

        pgShareBean.setUseOldCoupon(true);

        new ActivityNavigator(context).goToPgShare(pgShareBean, false);
    }

    /**
     * Rebuilds picUrls and loadedPicUrls, starts a thumbnail preload for each url, and returns the
     * chosen urls as a JSON array string.
     */
    private String buildPicListJson(ArrayList<String> picList, String commodityCode, String supplierCode) {
        picUrls = new ArrayList<>();
        loadedPicUrls = new ArrayList<>();
        picUrls.clear();
        if (CollectionUtils.isNotEmpty(picList)) {
            for (int index = 0; index < picList.size(); index++) {
                // Only the first four positions are examined and empty entries are skipped, so
                // fewer than four source urls may be kept.
                if (index == 4) {
                    break;
                }
                if (!TextUtils.isEmpty(picList.get(index))) {
                    ImageItem itemVo = new ImageItem();
                    itemVo.setImageUrl(picList.get(index));
                    picUrls.add(picList.get(index));
                }
            }
        }
        // The four generated urls are added only when at least one source url was kept, so an
        // empty source list leaves picUrls empty.
        if (CollectionUtils.isNotEmpty(picUrls)) {
            fillImageUrls(picUrls, commodityCode, supplierCode);
        }
        // Preload small thumbnails; each successful load marks the matching urls as loaded
        for (int i = 0; i < picUrls.size(); i++) {
            // Asks for a 1w_1h variant as a cheap probe; resizeImageUrl returns an empty string
            // when the url has no size part.
            String url = resizeImageUrl(picUrls.get(i), 1);
            Meteor.with(context).loadImage(url, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (imageInfo.isLoadSuccess()) {
                        for (String temUrl : picUrls) {
                            // Matches by prefix: stripping "a/b.jpg_1w_1h_4e" gives "a/b", which
                            // marks "a/b.jpg_800w_800h_4e" as loaded; an empty probe url strips to
                            // "", which every url starts with.
                            if (temUrl.startsWith(stripImageExtension(url))) {
                                loadedPicUrls.add(temUrl);
                            }
                        }
                    }
                }
            });
        }

        // Only load callbacks that have already run by this point are counted; with none, the JSON
        // falls back to all of picUrls.
        if (CollectionUtils.isNotEmpty(loadedPicUrls)) {
            for (int i = 0; i < picUrls.size(); i++) {
                String url = picUrls.get(i);
                if (loadedPicUrls.contains(url)) {
                    picList.add(url);
                }
            }
        } else {
            picList = picUrls;
        }

        JSONArray array = new JSONArray();
        for (String url : picList) {
            array.put(url);
        }
        return array.toString();
    }

    /**
     * Cuts everything from the last dot, e.g. "a/b.jpg_1w_1h" gives "a/b"; an empty or null url
     * gives "".
     */
    public String stripImageExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.substring(0, url.lastIndexOf("."));
    }

    /**
     * For "a/b.jpg_800w_800h_4e" with width 1, the part after the last dot splits into jpg, 800w,
     * 800h and 4e; the first "800w_800h" in the url is replaced, giving "a/b.jpg_1w_1h_4e".
     * Without a second part holding "w" and a third holding "h", it returns "".
     */
    public String resizeImageUrl(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String newUrl = "";
        String extension = url.substring(url.lastIndexOf(".") + 1, url.length());
        if (extension.contains("_")) {
            String[] pics = extension.split("_");
            if (pics.length > 2 && pics[1].contains("w") && pics[2].contains("h")) {
                String placeHolder = pics[1] + "_" + pics[2];
                String oldWidthAndHeight = placeHolder;
                newUrl = url.substring(0, url.indexOf(oldWidthAndHeight)) + width + "w_" + width + "h" + url.substring(url.indexOf(oldWidthAndHeight) + oldWidthAndHeight.length(), url.length());
            }
        }
        return newUrl;
    }

    /**
     * Appends four urls built by ImageUrlBuilder for image indexes 1 to 4 at size 600, after any
     * source urls already in the list.
     */
    private void fillImageUrls(ArrayList<String> picUrlsList, String commodityCode, String supplierCode) {
        int index = 1;
        while (index <= 4) {
            ImageItem imageItem = new ImageItem();
            String controlUrl = ImageUrlBuilder.buildImgMoreURI(commodityCode, supplierCode, index, 600, "");
            imageItem.setImageUrl(controlUrl);
            picUrlsList.add(controlUrl);
            index++;
        }
    }

    private void fetchCommodityMerge() {
        // Wraps the item's two codes in brackets, e.g. subtitle 123 and description 456 give
        // "[123_456]".
        String labelTitle = "[" + shareItem.getSubtitle() + "_" + shareItem.getDescription() + "]";
        PgCommodityInfoTask task = new PgCommodityInfoTask();
        task.setParams(shareItem.getSubtitle(), shareItem.getDescription(), shareItem.getStatus(), 600, labelTitle, CommonUtil.getCurrentCityCode());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                // The merge bean must be stored before requestPgShare, which returns early while
                // it is null.
                commodityMergeBean = (PgCommodityMergeBean) result.getData();
                requestPgShare(shareItem);
            }
        });
        task.execute();
    }
}
