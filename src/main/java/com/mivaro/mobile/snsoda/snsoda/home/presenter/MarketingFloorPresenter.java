/*
 * Builds a marketing floor for logged-in users who are not new, in three asynchronous steps driven
 * by view callbacks. showFloor records the getZjhdSection() items by their subDesc and asks the
 * view for commodities with those ids. showPromotion matches the returned categories back to those
 * items and fills the adapter. showCoupons then adds the coupon details requested for the shown
 * commodities. The marketingItems map and the adapter carry state between the steps, so no step
 * does anything useful until the one before it has run.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.bean.CategoryResult;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.MarketingAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.model.ComboSection;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeItemList;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.ProductViewModel;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营销活动
 */
public class MarketingFloorPresenter extends BaseFloorPresenter{

    /**
     * Keyed by subDesc, which showPromotion later matches against each returned categoryId; an
     * item with a repeated subDesc replaces the earlier one.
     */
    private Map<String, ComboSection.ComboItem> marketingItems;
    private MarketingAdapter adapter;

    public MarketingFloorPresenter(Context context, HomePresenter presenter){
        super(context, presenter);

        marketingItems = new HashMap<>();
    }

    @Override
    public void showFloor(@NonNull HomeModel model){
        if(!view.isLoggedIn() || view.isNewUser()){
            return;
        }

        ComboSection combo = model.getZjhdSection();
        if(combo == null){
            return;
        }

        List<ComboSection.ComboItem> items = combo.getItems();
        if(CollectionUtils.isEmpty(items)){
            return;
        }

        StringBuilder ids = new StringBuilder();

        // Items with an empty subDesc are neither stored nor requested. For subDescs "a", "" and
        // "b", the request ids become "a,b," and the log shows "a,b".
        for(ComboSection.ComboItem item : items){
            if(TextUtils.isEmpty(item.subDesc)){
                continue;
            }

            marketingItems.put(item.subDesc, item);

            ids.append(item.subDesc).append(',');
        }

        // No request goes out when no item has a subDesc.
        if(ids.length() > 0){
            Log.d("MarketingFloorPresenter", "market ids: " + ids.substring(0, ids.length() - 1));

            view.requestCommodities(ids.toString(), "1", "20", "MarketingFloorPresenter");
        }
    }

    @Override
    public void showPromotion(HomeItemList data){
        if(data == null){
            return;
        }

        List<CategoryResult> items = data.getItems();
        if(CollectionUtils.isEmpty(items)){
            return;
        }

        List<ProductViewModel> vms = new ArrayList<>();
        List<CouponInfo> coupons = new ArrayList<>();
        // Categories without a stored item or without commodities are skipped, and only the first
        // commodity of each category is used. This keeps coupons and vms the same length and in
        // the same order.
        for(CategoryResult category : items){
            String categoryId = category.getCategoryId();
            ComboSection.ComboItem item = marketingItems.get(categoryId);

            if(item == null){
                continue;
            }

            List<CouponInfo> list = category.getCommodities();
            if(CollectionUtils.isEmpty(list)){
                continue;
            }

            CouponInfo coupon = list.get(0);
            coupons.add(coupon);

            ProductViewModel vm = new ProductViewModel(item, coupon);
            vms.add(vm);
        }

        if(CollectionUtils.isEmpty(vms)){
            return;
        }

        if(adapter == null){
            adapter = new MarketingAdapter(context, 8);
        }

        adapter.setData(vms);
        view.addAdapter(adapter);

        view.notifyHomeRefresh();

        // Coupon details for the shown commodities arrive later through showCoupons.
        String query = CouponInfoTask.formatCouponQuery(coupons);
        view.requestCouponInfo(query, "MarketingFloorPresenter");
    }

    @Override
    public void showCoupons(CouponDetailBundle data){
        if(data == null){
            return;
        }

        List<CouponDetail> details = data.getCouponDetails();
        if(CollectionUtils.isEmpty(details)){
            return;
        }

        // Details that arrive before any promotion has created the adapter are dropped.
        if(adapter != null){
            adapter.addCoupons(details);
            adapter.onReset();
        }
    }

}
