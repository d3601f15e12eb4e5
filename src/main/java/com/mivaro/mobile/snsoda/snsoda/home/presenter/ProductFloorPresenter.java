/*
 * Shows the product function area only for logged-in users who are not new. It copies the home
 * model's icon items into one reusable adapter and adds that adapter to the home presenter.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.FunctionalAreaAdapter2;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.IconList;

import java.util.List;

/**
 * 产品功能区
 */

public class ProductFloorPresenter extends BaseFloorPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FunctionalAreaAdapter2 adapter;

    public ProductFloorPresenter(Context context, HomePresenter view) {
        super(context, view);
    }

    @Override
    public void showFloor(@NonNull HomeModel sodaAllActivity) {
        // If a hot patch handles this call, the rest of the method is skipped.
        if (PatchProxy.proxy(new Object[]{sodaAllActivity}, this, changeQuickRedirect, false, 24269,
                new Class[]{HomeModel.class}, void.class).isSupported) {
            return;
        }
        if (view.isLoggedIn() && !view.isNewUser()) {
            // 显示产品功能区
            IconList iconList = sodaAllActivity.getIconList();
            // A null icon list or empty items means nothing is added for this refresh.
            if (iconList == null) return;
            List<IconList.IconItem> items = iconList.getItems();
            if (CollectionUtils.isEmpty(items)) return;

            // The adapter is created once; later calls only replace its data.
            if (adapter == null) {
                adapter = new FunctionalAreaAdapter2(context, 7);
            }

            adapter.setData(items);
            view.addAdapter(adapter);
        }
    }
}
