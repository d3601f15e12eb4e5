/*
 * Shows a two-part promotion floor with today's and tomorrow's commodities for every user state,
 * since no login check is made. showFloor resets the state and fires one request for each day.
 * Each answer comes back through showFloorWithFlag, which stores its list, asks for coupon info
 * and adds the floor only once both days have data. showCoupons then applies the coupon details to
 * the same adapter.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.PromotionAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PromotionFloorPresenter extends BaseFloorPresenter{

    private PromotionAdapter adapter;
    /**
     * Arrival flags for the two day requests; showFloor clears them and showFloorWithFlag sets
     * them.
     */
    private boolean hasTodayData = false, hasTomorrowData = false;

    public PromotionFloorPresenter(Context context, HomePresenter presenter){
        super(context, presenter);
    }

    @Override
    public void showFloor(@NonNull HomeModel model){
        if(adapter == null){
            adapter = new PromotionAdapter(context, 12);
        }

        adapter.setTodayRouteUrl("");
        adapter.setTomorrowRouteUrl("");

        hasTodayData = false;
        hasTomorrowData = false;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = formatter.format(new Date(System.currentTimeMillis()));
        // Tomorrow is now plus 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. Both
        // dates are formatted as yyyy-MM-dd in the default locale.
        String tomorrow = formatter.format(new Date(System.currentTimeMillis() + 24 * 60 * 60 *1000));

        // The trailing true marks the today request and false marks the tomorrow one.
        view.requestPromotionCommodities("1", "20", today, "PromotionFloorPresenter", true);
        view.requestPromotionCommodities("1", "20", tomorrow, "PromotionFloorPresenter", false);
    }

    @Override
    public void showFloorWithFlag(CategoryCommodities data, boolean today){
        if(data == null){
            return;
        }

        List<CouponInfo> coupons = data.getCommodities();
        // An empty day returns before its flag is set, so the floor is not added in this refresh
        // if either day has no commodities.
        if(CollectionUtils.isEmpty(coupons)){
            return;
        }

        String query = CouponInfoTask.formatCouponQuery(coupons);
        view.requestCouponInfo(query, "PromotionFloorPresenter");

        if(adapter == null){
            adapter = new PromotionAdapter(context, 12);
        }

        if(today){
            adapter.setTodayItems(coupons);
            hasTodayData = true;
        }else{
            adapter.setTomorrowItems(coupons);
            hasTomorrowData = true;
        }

        // 今天和明天的数据都到齐后才添加楼层
        if(hasTodayData && hasTomorrowData){
            view.addAdapter(adapter);
            view.notifyHomeRefresh();
        }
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

        if(adapter != null){
            adapter.applyCoupons(details);

            view.notifyHomeRefresh();
        }
    }

}
