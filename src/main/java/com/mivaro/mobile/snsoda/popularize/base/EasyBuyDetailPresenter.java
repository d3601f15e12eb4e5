/*
 * Drives a commodity detail screen: commodity, supplier and flag values read from the launching
 * intent feed a detail request (id 3). Its CouponInfo result is stored, bound to the activity, and
 * followed by a sales request and a share-info request (id 4). User actions (contact service,
 * share, open mini program, choose area) read the stored commodity and share info and return early
 * while either is missing. Choosing an area stores city and district codes and repeats the detail
 * request, so the whole bind-and-request chain runs again. Every activity access goes through
 * activityRef and stops if it yields null.
 */
package com.mivaro.mobile.snsoda.popularize.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.popularize.EasyBuyDetailActivity;
import com.mivaro.mobile.snsoda.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.snsoda.popularize.share.YzmDetailTask;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;
import com.mivaro.mobile.snsoda.share.task.ShareInfoTask;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.location.view.SelectAreaDialog;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * 轻松购/精彩购详情特有
 */

public class EasyBuyDetailPresenter extends ProductInfoPresenter {

    /**
     * Filled only by readIntentExtras; a missing extra leaves the field null, and it is sent as
     * is.
     */
    private String supplierCode;
    private String commodityCode;
    private String treasureFlag;
    /**
     * Null until a successful detail response; actions that need commodity data check it first.
     */
    private CouponInfo commodity;
    /**
     * Created on the first share-info request and reused by later ones; the id 4 branch stores
     * nothing, so its content is whatever the object passed to the task holds.
     */
    private MiniProgramInfo shareInfo;
    /**
     * Null until the user picks an area; the dialog then reopens with that address instead of the
     * location service's.
     */
    private SNAddress address;
    private String cityCode;
    private String districtCode;

    public EasyBuyDetailPresenter(SuningActivity activity) {
        super(activity);
    }


    /**
     * Must run before requestCommodityDetail, otherwise the request is built with null codes.
     */
    public void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        supplierCode = extras.getString("supplierCode");
        commodityCode = extras.getString("commodityCode");
        treasureFlag = extras.getString("treasureFlag");
    }

    /**
     * 请求详情
     */
    public void requestCommodityDetail() {
        YzmDetailTask task = new YzmDetailTask();
        task.setCommodityParams(commodityCode, supplierCode, "800", "800");
        task.setTreasureFlag(treasureFlag);
        task.setCityCode(cityCode);
        task.setDistrictCode(districtCode);
        // Id 3 routes the response to the detail branch of onJsonResult.
        task.setId(3);
        execute2(task);
    }


    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        // A response arriving after the activity reference has been cleared is dropped.
        if (activityRef.get() == null) {
            return;
        }
        EasyBuyDetailActivity activity = (EasyBuyDetailActivity) activityRef.get();
        int id = task.getId();
        if (id == 3) {
            if (!result.isSuccess()) {
                return;
            }
            // The stored commodity replaces any earlier one, including after an area change.
            commodity = (CouponInfo) result.getData();

            // Buy-self mode is on only when the commodity's code is exactly "0".
            activity.setBuySelfMode("0".equals(commodity.getCode()));
            activity.bindCommodity(commodity);
            activity.bindCoupon(commodity);

            // The share-info request reads the commodity's status and coupon code, so it has to
            // follow the assignment above.
            requestSaledStore(commodity);// 请求销量

            /**分享*/
            requestShareInfo();
        } else if (id == 4) {
            if (!result.isSuccess()) {
                return;
            }
        }
    }

    /**
     * Requires a loaded commodity and a logged-in user; without login it opens the login screen
     * and records no click.
     */
    public void contactService() {
        PgCommodityMergeBean commodityMergeBean = new PgCommodityMergeBean();
        if (activityRef.get() == null || commodity == null) {
            return;
        }
        EasyBuyDetailActivity activity = (EasyBuyDetailActivity) activityRef.get();
        if (!SuningApplication.initServices().getUserService().isLogin()) {
            new ActivityNavigator(activity).goToLogin();
            return;
        }
        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("Ar2nvHaaAa")
                .setSupplierCode("kf")
                .setCommodityName("kefu")
                .setCouponRuleId("prd")
                .setPriceTypeCode(commodity.getSubtitle())
                .setCouponPrice(commodity.getRemarkSource())
                .setCommodityPrice(commodity.getDescription()).build());
        commodityMergeBean.setCommodityCode(commodity.getSubtitle());
        commodityMergeBean.setSupplierCode(commodity.getDescription());
        commodityMergeBean.setGroupMember(commodity.getDescription());
        commodityMergeBean.setClassCode(commodity.getPromoText());
        commodityMergeBean.setBrandId(commodity.getQrCode());
        commodityMergeBean.setGroupId(commodity.getCampaign());
        commodityMergeBean.setPgPrice(commodity.getStoreId());
        commodityMergeBean.getPicList().addAll(commodity.getTags());
        commodityMergeBean.setOrigin("1");
        if (!TextUtils.isEmpty(commodity.getUpdateTime())) {
            commodityMergeBean.setPgActivityId(commodity.getUpdateTime());
        }

        // With the switch at its default "0", the merge bean goes to the customer service page. Any other
        // value opens chat directly.
        if (SwitchManager.getInstance(activity).getSwitchValue("isDirectServicesSwitch", "0").equals("0")) {

            new ActivityNavigator(activity).goToCustomerService(commodityMergeBean);
        } else {

            // The direct-chat path sets up the image loader and default placeholder, then launches
            // chat 500 ms later on the calling thread's looper.
            Meteor.get().init(true, R.mipmap.icon_default_img);
            CommonUtil.applyDefaultPlaceholder();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YunXinUtils.launchChatActivityByChannelId(activity);
                }
            }, 500);

        }
    }

    /**
     * 分享商品
     */
    public void onShareClick() {
        // Works once requestShareInfo has created shareInfo, even before its response arrives;
        // both objects travel to the share screen as serializable bundle extras.
        if (activityRef.get() == null || commodity == null || shareInfo == null) {
            return;
        }

        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("Ar2nvHaaAa")
                .setSupplierCode("fxan")
                .setCommodityName("lijifenxiang")
                .setCouponRuleId("prd")
                .setPriceTypeCode(commodity.getSubtitle())
                .setCouponPrice(commodity.getRemarkSource())
                .setCommodityPrice(commodity.getDescription()).build());

        EasyBuyDetailActivity activity = (EasyBuyDetailActivity) activityRef.get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("union_commodity", commodity);
        bundle.putSerializable("union_share_info", shareInfo);
        new ActivityNavigator(activity).goToYzmShare(bundle);
    }

    private void requestShareInfo() {
        if (shareInfo == null) {
            shareInfo = new MiniProgramInfo();
        }
        ShareInfoTask task = new ShareInfoTask(commodityCode, supplierCode, shareInfo);
        // Concatenates an application token with the current time in milliseconds, so repeated
        // requests get different ids unless made in the same millisecond.
        String uid = SuningApplication.getEmptyToken() + System.currentTimeMillis();
        task.setRequestId(uid);
        task.setCommodityStatus(commodity.getStatus());
        task.setCouponCode(commodity.getCouponCode());
        task.setTreasureFlag(treasureFlag);
        task.setId(4);
        execute2(task);
    }

    /**
     * Opens the mini program only when share info has a non-empty description, which requires the
     * share-info request to have filled it.
     */
    public void shareCommodity() {
        if (activityRef.get() == null) {
            return;
        }
        EasyBuyDetailActivity activity = (EasyBuyDetailActivity) activityRef.get();
        if (commodity == null) {
            return;
        }
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getDescription())) {
            return;
        }

        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("Ar2nvHaaAa")
                .setSupplierCode("zmf")
                .setCommodityName("zimaifan")
                .setCouponRuleId("prd")
                .setPriceTypeCode(commodity.getSubtitle())
                .setCouponPrice(commodity.getRemarkSource())
                .setCommodityPrice(commodity.getDescription()).build());

        ShareUtils.openMiniProgram(activity, shareInfo.getUserName(), shareInfo.getDescription());
    }

    /**
     * 选择区域
     */
    public void showAreaDialog() {
        if (activityRef.get() == null || commodity == null) {
            return;
        }
        EasyBuyDetailActivity activity = (EasyBuyDetailActivity) activityRef.get();
        SelectAreaDialog.Builder areaBuilder = new SelectAreaDialog.Builder();
        areaBuilder.setAddress(address == null ? SuningApplication.initServices().getLocationService().getAddress() : address);
        areaBuilder.setAreaType(1);
        areaBuilder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(SNAddress snAddress) {
                address = snAddress;
                cityCode = snAddress.getCityPDCode();
                districtCode = snAddress.getDistrictPDCode();

                requestCommodityDetail();
            }
        });
        areaBuilder.show(activity.getFragmentManager());
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    /**
     * After the superclass refresh, rebinds the coupon view from the stored commodity when one has
     * been loaded.
     */
    @Override
    public void refreshList() {
        super.refreshList();
        if (activityRef.get() == null || commodity == null) {
            return;
        }
        ((EasyBuyDetailActivity) activityRef.get()).bindCoupon(commodity);
    }

    public CouponInfo getCommodity() {
        return commodity;
    }

}
