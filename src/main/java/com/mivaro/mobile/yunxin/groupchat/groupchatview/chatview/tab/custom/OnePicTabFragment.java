/*
 * Shows one tappable banner image as a custom tab in a group chat tab pager. onCreateView inflates
 * the layout and reads the group id, catalog id, tab type and a Parcelable activity record from
 * the fragment arguments. It then sizes and loads the first activity's image and sets a click that
 * opens the activity URL and records a click event chosen by tab type. Missing arguments,
 * activity, record or list leave the image empty and unclickable.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.custom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * 自定义tab：仅有一个图片的， 可点击跳转。
 */
public class OnePicTabFragment extends YunxinBaseFragment {

    /**
     * Argument key of the Parcelable ActivityContent record; only the first entry of its activity
     * list is shown.
     */
    public static final String TAB_ONE_PICTURE = "tab_one_pic";

    /**
     * Static redirect hook: when PatchProxy.proxy reports a call as supported, the method returns
     * that outcome instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mImageView;

    private String groupId;

    private String catalogId;

    /**
     * Kept as a String; only "3" and "4" lead to a click event being recorded.
     */
    private String tabType;

    public OnePicTabFragment() {
    }

    @SuppressLint("ValidFragment")
    public OnePicTabFragment(SuningBaseActivity activity) {
        super(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 28852, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.item_group_tab_one_pic, container, false);
        mImageView = (ImageView) view.findViewById(R.id.tab_pic);
        Bundle args = getArguments();
        // Each early return hands back the inflated layout with no image and no click listener.
        if (args == null || mActivity == null) {
            return view;

        }
        groupId = getArguments().getString("groupId");
        catalogId = getArguments().getString("catalogId");
        tabType = getArguments().getString("tabType");
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent record = args.getParcelable(TAB_ONE_PICTURE);
        if (record == null) {
            return view;
        }
        List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> activityList =
                record.getActivityList();
        if (activityList == null || activityList.isEmpty()) {
            return view;
        }
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo activityInfo = activityList.get(0);
        String imageUrl = activityInfo.getActivityImage();
        final String clickUrl = activityInfo.getActivityUrl();
        // The available width is the screen width less 24dp, passed with the activity's image
        // width and height to size mImageView.
        int screenWidth = DimenUtils.getScreenWidth(mActivity) - DimenUtils.dip2px(mActivity, 24);
        YXImageUtils.changeImageHeightByScale(screenWidth, activityInfo.getActivityImageWidth(),
                activityInfo.getActivityImageHeight(), mImageView);
        YXImageUtils.loadImageWithDefault(mActivity, mImageView, imageUrl, R.drawable.default_background_small);
        // The listener reads tabType, groupId and catalogId at click time, after onCreateView has
        // filled them.
        mImageView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28853, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An empty URL skips navigation, but the click is still recorded below.
                if (!TextUtils.isEmpty(clickUrl)) {
                    BaseModule.homeBtnForward(mActivity.that, clickUrl);
                }
                // Both branches pass 2 with the same ids; only the tracking method differs.
                if ("3".equals(tabType)) {
                    InterestGroupHidePointUtils.custTab1ClickHidePoints(2, groupId, catalogId);
                } else if ("4".equals(tabType)) {
                    InterestGroupHidePointUtils.custTab2ClickHidePoints(2, groupId, catalogId);
                }
            }
        });
        return view;
    }

    /**
     * The four overrides below return null or false, adding no title, pager statistics, back
     * handling or key handling.
     */
    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public String getPagerStatistics() {
        return null;
    }
}
