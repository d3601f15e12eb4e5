/*
 * Adds a banner floor built from the model's getHtNew() section, only for users who are logged in
 * and new. One HtBannerAdapter is created with 2 on first use and then reused. Each later call
 * replaces its item and hands it to the view again.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mivaro.mobile.snsoda.snsoda.home.adapter.HtBannerAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.PicLinkSection;

/**
 * 登录新用户有
 */
public class ChannelFloorPresenter extends BaseFloorPresenter {

    private HtBannerAdapter adapter;

    public ChannelFloorPresenter(Context context, HomePresenter presenter){
        super(context, presenter);
    }

    @Override
    public void showFloor(@NonNull HomeModel model){
        if(!view.isLoggedIn() || !view.isNewUser()){
            return;
        }

        PicLinkSection data = model.getHtNew();
        if(data == null){
            return;
        }

        if(adapter == null){
            adapter = new HtBannerAdapter(context, 2);
        }

        adapter.setItem(data);
        view.addAdapter(adapter);
    }

}
