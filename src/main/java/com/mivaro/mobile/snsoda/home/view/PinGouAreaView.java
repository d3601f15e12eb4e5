/*
 * Shows a home-floor panel with two group-buy goods. bindData sets the title from the tk_pgtitle
 * node, then redraws goods cached in goodsList or fetches them: loadPinGouGoods when
 * ABTestUtil.isPgjxTestEnabled is true, loadGoodsList otherwise. Both callbacks build a fallback
 * list from the tk_pgdadi node's tags and, on failure or an empty result, hand it to
 * loadGoodsByIds. Every successful path stores its result in goodsList and draws it with
 * showGoods. The cmsNode field is read again inside the callbacks, and any click opens the
 * group-buy page.
 */
package com.mivaro.mobile.snsoda.home.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommissionList;
import com.mivaro.mobile.snsoda.bean.CommodityGroup;
import com.mivaro.mobile.snsoda.bean.CommoditySummaryList;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.bean.HomeCmsChildNodeBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCmsChildNodeTAGBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCmsNodeBean;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.task.FavoriteCommodityPicTask;
import com.mivaro.mobile.snsoda.home.task.FloorMarketingTask;
import com.mivaro.mobile.snsoda.pingou.task.PinGouGoodsTask;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页活动楼层-拼购
 *
 */
public class PinGouAreaView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Robust patch slot; each method checks PatchProxy first and skips its body when a patch
     * handled the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView nameText;
    private ImageView image1, image2;
    private TextView commissionText1, commissionText2;//佣金
    private Context context;
    private View rootView;
    /**
     * Stored by bindData and read again by the network callbacks, so they build fallback IDs from
     * whichever node was bound last.
     */
    private HomeCmsNodeBean cmsNode;
    /**
     * Goods last drawn; once non-empty, later bindData calls redraw them without a request.
     * Package-private, so classes in this package can read or set it.
     */
    List<CouponInfo> goodsList;

    public PinGouAreaView(Context context) {
        super(context);
        initView(context);
    }

    public PinGouAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this view, keeps the title, image and commission views, and makes
     * the whole panel clickable.
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19254, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.home_floor_marketing_pin_gou_layout, this);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        image1 = rootView.findViewById(R.id.img1);
        image2 = rootView.findViewById(R.id.img2);
        commissionText1 = (TextView) rootView.findViewById(R.id.tv_commission1);
        commissionText2 = (TextView) rootView.findViewById(R.id.tv_commission2);

        setOnClickListener(this);
    }

    public void bindData(HomeCmsNodeBean cmsNode) {
        if (PatchProxy.proxy(new Object[]{cmsNode}, this, changeQuickRedirect, false, 19255, new Class[]{HomeCmsNodeBean.class}, Void.TYPE).isSupported) {
            return;
        }

        this.cmsNode = cmsNode;
        // A null node returns before any loading, so the panel keeps its previous content.
        if (cmsNode == null) {
            return;
        }
        for (HomeCmsChildNodeBean childNodeBean : cmsNode.getNodes()) {
            // Each tk_pgtitle node with tags sets the title, so when several exist the last one
            // wins.
            if ((childNodeBean != null) && (childNodeBean.getModelFullCode().equals("tk_pgtitle")) && (CollectionUtils.isNotEmpty(childNodeBean.getTag()))) {
                nameText.setText(childNodeBean.getTag().get(0).getElementName());
            }
        }

        // Cached goods skip the network, so a rebind after a successful load never refreshes them.
        if (CollectionUtils.isNotEmpty(goodsList)) {
            showGoods(goodsList);
        } else {
            // The A/B switch only chooses the first source; both sources fall back to
            // loadGoodsByIds the same way.
            if (ABTestUtil.isPgjxTestEnabled(context)) {
                loadPinGouGoods();
            } else {
                loadGoodsList();
            }
        }
    }

    /**
     * Used by all three loaders. Slot one comes from the first item, slot two only when a second
     * exists, so one item leaves slot two as it was and an empty or null list changes nothing.
     * Each item's getScope is loaded as the image and getExtra formatted as a 12sp amount in the
     * price typeface.
     */
    public void showGoods(List<CouponInfo> couponItems) {
        if (PatchProxy.proxy(new Object[]{couponItems}, this, changeQuickRedirect, false, 19256, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        if (CollectionUtils.isNotEmpty(couponItems)) {
            commissionText1.setText(PriceSpanUtils.createAmountPrice(getContext(), couponItems.get(0).getExtra(), R.dimen.android_public_textsize_12sp));
            Meteor.with(context).loadImage(couponItems.get(0).getScope(), image1);
            CommonUtil.setPriceTypeface(context, commissionText1);

            if (couponItems.size() > 1) {
                Meteor.with(context).loadImage(couponItems.get(1).getScope(), image2);
                commissionText2.setText(PriceSpanUtils.createAmountPrice(getContext(), couponItems.get(1).getExtra(), R.dimen.android_public_textsize_12sp));
                CommonUtil.setPriceTypeface(context, commissionText2);
            }
        }
    }

    /**
     * 加载拼购分类商品列表
     */
    private void loadGoodsList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19257, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        FloorMarketingTask goodTask = new FloorMarketingTask();
        goodTask.setPageAndImageSize(2, 200);
        goodTask.setId(8805);
        goodTask.setLoadingType(0);
        goodTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19261, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The fallback list is built before the result is checked, from tk_pgdadi tags
                // only: each tag's part number becomes the coupon ID and its vendor code the
                // subtitle, so two tags give two entries. The tk_pgtitle branch adds nothing.
                List<CouponInfo> couponItemsTemp = new ArrayList<>();
                for (HomeCmsChildNodeBean childNodeBean : cmsNode.getNodes()) {
                    if (childNodeBean.getModelFullCode().equals("tk_pgtitle")) {
                        //拼购标题
                    } else if (childNodeBean.getModelFullCode().equals("tk_pgdadi")) {
                        //拼购兜底
                        for (HomeCmsChildNodeTAGBean tag : childNodeBean.getTag()) {
                            CouponInfo couponItemSingle = new CouponInfo.CouponInfoBuilder().withCouponId(tag.getPartnumber()).withSubtitle(tag.getVendorCode()).build();
                            couponItemsTemp.add(couponItemSingle);
                        }
                    }
                }
                // A failed request and a missing or empty commodity list both fall back to the
                // configured IDs; only a non-empty list is cached and drawn directly.
                if (!result.isSuccess()) {
                    loadGoodsByIds(couponItemsTemp);
                    return;
                }
                CommissionList commissionList = (CommissionList) result.getData();
                if ((commissionList == null) || (CollectionUtils.isEmpty(commissionList.getCommodities()))) {
                    loadGoodsByIds(couponItemsTemp);
                    return;
                } else {
                    goodsList = commissionList.getCommodities();
                    showGoods(goodsList);
                }
            }
        });
        goodTask.execute();
    }

    /**
     * Source used when the A/B switch is on; its callback builds the same fallback IDs but skips
     * null nodes and null tags, and expects a CommoditySummaryList.
     */
    private void loadPinGouGoods() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PinGouGoodsTask goodsTask = new PinGouGoodsTask();
        goodsTask.setParams("", "0", "1");
        goodsTask.setLoadingType(0);
        goodsTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19262, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }

                List<CouponInfo> couponItemsTemp = new ArrayList<>();
                for (HomeCmsChildNodeBean childNodeBean : cmsNode.getNodes()) {
                    if ((childNodeBean == null) || (!childNodeBean.getModelFullCode().equals("tk_pgdadi"))) {
                        continue;
                    }
                    //拼购兜底
                    for (HomeCmsChildNodeTAGBean tag : childNodeBean.getTag()) {
                        if (tag == null) {
                            continue;
                        }
                        CouponInfo couponItemSingle = new CouponInfo.CouponInfoBuilder().withCouponId(tag.getPartnumber()).withSubtitle(tag.getVendorCode()).build();
                        couponItemsTemp.add(couponItemSingle);
                    }
                }
                // Same rule as loadGoodsList: failure or empty commodities go to loadGoodsByIds.
                if (!result.isSuccess()) {
                    loadGoodsByIds(couponItemsTemp);
                    return;
                }
                CommoditySummaryList commissionList = (CommoditySummaryList) result.getData();
                if ((commissionList == null) || (CollectionUtils.isEmpty(commissionList.getCommodities()))) {
                    loadGoodsByIds(couponItemsTemp);
                    return;
                } else {
                    goodsList = commissionList.getCommodities();
                    showGoods(goodsList);
                }
            }
        });
        goodsTask.execute();
    }

    /**
     * Last step of both fallbacks: requests commodity data for the given IDs in the current city,
     * with keys from CommodityHelper.buildCommodityKeys.
     */
    private void loadGoodsByIds(List<CouponInfo> couponItemsInput) {
        if (PatchProxy.proxy(new Object[]{couponItemsInput}, this, changeQuickRedirect, false, 19259, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        FavoriteCommodityPicTask commodityPicTask = new FavoriteCommodityPicTask();
        commodityPicTask.setParams(CommonUtil.getCurrentCityCode(), CommodityHelper.buildCommodityKeys(couponItemsInput), "200", "200");
        commodityPicTask.setLoadingType(0);
        commodityPicTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19263, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A failure here ends the chain with no further fallback, leaving the slots and
                // goodsList unchanged.
                if (!result.isSuccess()) {
                    return;
                }
                CommodityGroup commodityGroup = (CommodityGroup) result.getData();
                // Replaces the cache, so later bindData calls reuse these goods.
                goodsList = commodityGroup.getCommodities();
                showGoods(goodsList);
            }
        });
        commodityPicTask.execute();
    }

    /**
     * Every click builds a new navigator and opens the group-buy page, whatever goods are shown.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19260, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        ActivityNavigator mNavigator = new ActivityNavigator(context);
        mNavigator.goToPinGou();
    }
}
