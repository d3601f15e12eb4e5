/*
 * Drives the recommend floor for logged-in users who are not new. showFloor only asks the view to
 * report the page. The tabs are built later in showTopic from the notices it receives, and
 * getFloorView then exposes the adapter's current tab fragment.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.snsoda.home.HomeFragment;
import com.mivaro.mobile.snsoda.snsoda.home.HomeRecommendFragment;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.RecommendAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.NotificationList;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐 登录老用户有
 */
public class RecommendFloorPresenter extends BaseFloorPresenter{

    private RecommendAdapter adapter;
    /**
     * Passed to the adapter both through its constructor and through setHomeFragment.
     */
    private HomeFragment homeFragment;

    public RecommendFloorPresenter(Context context, HomePresenter presenter, HomeFragment fragment){
        super(context, presenter);

        homeFragment = fragment;
    }

    @Override
    public void showFloor(@NonNull HomeModel model){
        if(!view.isLoggedIn() || view.isNewUser()){
            return;
        }

        view.reportPage("soda_shouye", "RecommendFloorPresenter");
    }

    @Override
    public void showTopic(NotificationList data){
        if(data == null){
            return;
        }

        List<NotificationList.Notice> items = data.getNotices();
        if(CollectionUtils.isEmpty(items)){
            return;
        }

        List<NotificationList.Notice> show = new ArrayList<>();
        // Only notices whose isShow equals "1" become tabs. A null isShow is skipped without error
        // because the constant is the receiver of equals.
        for(NotificationList.Notice item : items){
            if("1".equals(item.isShow)){
                show.add(item);
            }
        }

        if(CollectionUtils.isEmpty(show)){
            return;
        }

        // Built on the first non-empty topic list; later calls replace its categories and rebuild
        // the tabs.
        if(adapter == null){
            adapter = new RecommendAdapter(context, 13, homeFragment);
            adapter.setHomeFragment(homeFragment);
        }

        adapter.setCategories(show);
        adapter.refreshTabs();

        view.addAdapter(adapter);
        view.notifyHomeRefresh();
    }

    /**
     * Returns null until showTopic has created the adapter.
     */
    public HomeRecommendFragment getFloorView(){
        if(adapter == null){
            return null;
        }

        return adapter.getCurrentFragment();
    }

}
