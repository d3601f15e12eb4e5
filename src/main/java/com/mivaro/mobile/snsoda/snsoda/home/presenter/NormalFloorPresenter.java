/*
 * Adds the getHtNew() banner floor only for users who are not logged in. ChannelFloorPresenter
 * reads the same section for logged-in new users and builds its adapter with 2 instead of 1. Here
 * the adapter is built once and reused, with its item replaced on each call.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mivaro.mobile.snsoda.snsoda.home.adapter.HtBannerAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.PicLinkSection;

/**
 * 未登录用户有
 */
public class NormalFloorPresenter extends BaseFloorPresenter {

    private HtBannerAdapter adapter;

    public NormalFloorPresenter(Context context, HomePresenter presenter){
        super(context, presenter);
    }

    @Override
    public void showFloor(@NonNull HomeModel model){
        if(view.isLoggedIn()){
            return;
        }

        PicLinkSection data = model.getHtNew();
        if(data == null){
            return;
        }

        if(adapter == null){
            adapter = new HtBannerAdapter(context, 1);
        }

        adapter.setItem(data);
        view.addAdapter(adapter);
    }

}
