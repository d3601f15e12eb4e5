/*
 * Shows the category entry floor only for logged-in users who are not new. The banner list from
 * the home model goes into one reusable banner adapter, which is then added to the home presenter.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HomeBannerAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.model.BannerList;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;

import java.util.List;

/**
 * 分类入口
 */

public class CategoryFloorPresenter extends BaseFloorPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private HomeBannerAdapter categoryAdapter;

    public CategoryFloorPresenter(Context context, HomePresenter view) {
        super(context, view);
    }

    @Override
    public void showFloor(@NonNull HomeModel sodaAllActivity) {
        // A patch that supports this call takes over, and the body below does not run.
        if (PatchProxy.proxy(new Object[]{sodaAllActivity}, this, changeQuickRedirect, false, 24260,
                new Class[]{HomeModel.class}, void.class).isSupported) {
            return;
        }
        if (view.isLoggedIn() && !view.isNewUser()) {
            // 显示分类入口
            BannerList bannersModel = sodaAllActivity.getBanner();
            // A null banner model or an empty banner list ends the call silently. No adapter is
            // added for that refresh.
            if (bannersModel == null) return;
            List<BannerList.BannerItem> banners = bannersModel.getBanners();
            if (CollectionUtils.isEmpty(banners)) return;

            // The adapter is built on first use only; each later call just resets its banners.
            if (categoryAdapter == null) {
                categoryAdapter = new HomeBannerAdapter(context, 6);
            }

            categoryAdapter.setBanners(banners);
            view.addAdapter(categoryAdapter);
        }
    }
}
