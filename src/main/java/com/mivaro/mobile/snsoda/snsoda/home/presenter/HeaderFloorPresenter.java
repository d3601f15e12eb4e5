/*
 * Adds the new-user header floor for everyone except logged-in users who are not new, which means
 * logged-out users and new users. Each call reuses one adapter and refreshes its order count from
 * the view. It sets the rule text only when getXrgztc() returns data.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mivaro.mobile.snsoda.snsoda.home.adapter.HomeNewUserHeadAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.TitleTag;

/**
 * 未登录/新用户有
 */
public class HeaderFloorPresenter extends BaseFloorPresenter {

    private HomeNewUserHeadAdapter adapter;

    public HeaderFloorPresenter(Context context, HomePresenter presenter){
        super(context, presenter);
    }

    @Override
    public void showFloor(@NonNull HomeModel model){
        if(view.isLoggedIn() && !view.isNewUser()){
            return;
        }

        if(adapter == null){
            adapter = new HomeNewUserHeadAdapter(context, 0);
        }

        adapter.setOrderCount(view.getOrderCount());

        TitleTag data = model.getXrgztc();
        // When the section is absent, the rule text from an earlier call stays on the reused
        // adapter.
        if(data != null){
            adapter.setRuleContent(data.name);
        }

        view.addAdapter(adapter);
    }

}
