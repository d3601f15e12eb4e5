/*
 * Loads one recommend tab's commodity list page by page, then the coupon details for each page,
 * and feeds both into the shared CommodityListAdapter. loadCategory and loadCoupons each start a
 * task, and onJsonResult routes the answer by task type. A commodity answer triggers the coupon
 * request for the same items. The fragment is told through onVisibleChanged whether more pages can
 * follow.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.util.Log;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.popularize.base.BaseFragmentPresenter;
import com.mivaro.mobile.snsoda.snsoda.home.HomeRecommendFragment;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.CommodityListAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;

import java.util.List;

/**
 * 分类
 */
public class RecommendTabPresenter extends BaseFragmentPresenter<HomeRecommendFragment>{

    private CommodityListAdapter adapter;
    /**
     * Page number sent with each category request of 10 items; this class sets it to 1 and never
     * changes it.
     */
    public int pageNum;

    public RecommendTabPresenter(HomeRecommendFragment fragment, CommodityListAdapter adapter){
        super(fragment);
        this.adapter = adapter;

        pageNum = 1;
    }

    public void loadCategory(String categoryId){
        Log.e("RecommendTabPresenter", "categoryId: " + categoryId);

        CategoryCommodityTask task = new CategoryCommodityTask(categoryId, Integer.toString(pageNum), Integer.toString(10));
        task.setLoadingType(0);

        execute2(task);
    }

    public void loadCoupons(String query){
        CouponInfoTask task = new CouponInfoTask(query);
        task.setLoadingType(0);

        execute2(task);
    }

    @Override
    public void onJsonResult(SuningJsonTask task,  SuningNetResult result){
        if(task instanceof CategoryCommodityTask){
            handleRecommendResult(result);
        }else if(task instanceof CouponInfoTask){
            handleCouponResult(result);
        }
    }

    private void handleRecommendResult(SuningNetResult result){
        // When the fragment reference yields null, the result is dropped and the adapter is left
        // as it is.
        if(fragmentRef.get() == null){
            return;
        }

        HomeRecommendFragment fragment = fragmentRef.get();

        // A failed call, a payload of another type and an empty list each report false to
        // onVisibleChanged.
        if(!result.isSuccess()){
            fragment.onVisibleChanged(false);

            return;
        }

        if(!(result.getData() instanceof CategoryCommodities)){
            fragment.onVisibleChanged(false);

            return;
        }

        CategoryCommodities data = (CategoryCommodities) result.getData();
        List<CouponInfo> items = data.getCommodities();

        if(CollectionUtils.isEmpty(items)){
            fragment.onVisibleChanged(false);

            return;
        }

        // Coupons are requested for exactly this page's items.
        String query = CouponInfoTask.formatCouponQuery(items);
        loadCoupons(query);

        // A lastPage equal to "1" reports false and any other value reports true. Both branches
        // add the page through addItems and redraw.
        if("1".equals(data.getLastPage())){
            fragment.onVisibleChanged(false);

            adapter.addItems(items);
            adapter.notifyDataSetChanged();
        }else{
            fragment.onVisibleChanged(true);

            adapter.addItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    private void handleCouponResult(SuningNetResult result){
        // Coupon results are applied without the fragment check that commodity results get.
        if(!result.isSuccess()){
            return;
        }

        if(!(result.getData() instanceof CouponDetailBundle)){
            return;
        }

        CouponDetailBundle bundle = (CouponDetailBundle) result.getData();
        List<CouponDetail> items = bundle.getCouponDetails();

        if(CollectionUtils.isEmpty(items)){
            return;
        }

        adapter.bindCoupons(items);

        adapter.notifyDataSetChanged();
    }

}
