/*
 * Shows the activity-notice floor on the home page only for logged-in users who are not new. It
 * reads the notice links from the home model, puts them into a single reusable adapter and adds
 * that adapter to the home presenter's list.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HomeActivityNotificationAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.LinkItemList;

import java.util.List;

/**
 * 活动通知栏
 */

public class ActivityNotificationFloorPresenter extends BaseFloorPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HomeActivityNotificationAdapter notificationAdapter;

    public ActivityNotificationFloorPresenter(Context context, HomePresenter view) {
        super(context, view);
    }

    @Override
    public void showFloor(@NonNull HomeModel sodaAllActivity) {
        // When the hot-patch redirect reports this call as handled, the patched code runs instead
        // and this body is skipped.
        if (PatchProxy.proxy(new Object[]{sodaAllActivity}, this, changeQuickRedirect, false, 24259,
                new Class[]{HomeModel.class}, void.class).isSupported) {
            return;
        }
        if (view.isLoggedIn() && !view.isNewUser()) {
            // 显示最新活动通知
            LinkItemList noticeInfo = sodaAllActivity.getNotice();
            // A missing notice or an empty link list ends the call. Nothing is added or removed
            // for this refresh.
            if (noticeInfo == null) return;
            List<LinkItemList.LinkItem> links = noticeInfo.getLinks();
            if (CollectionUtils.isEmpty(links)) return;

            // The adapter is created once and reused, so later calls only swap in the new links.
            if (notificationAdapter == null) {
                notificationAdapter = new HomeActivityNotificationAdapter(context, 9);
            }

            notificationAdapter.setNotices(links);
            view.addAdapter(notificationAdapter);
        }
    }
}
