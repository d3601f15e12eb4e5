/*
 * Shows one activity tab in a group chat: a horizontal strip of icon activities as a header over a
 * vertical list of activity cards, sized from the picture ratio of the first card. onCreateView
 * reads the content and group info from the arguments, then wires the full-screen callback,
 * computes the ratio, builds the icon strip and finally the card list. That order matters because
 * the card list takes the icon view as its header and the height step reads both adapters. The
 * computed height and the right-side view are handed to the tab-change listener, which therefore
 * has to be set with setmListener before the view is created. The same listener also hears when
 * the list expands to full screen.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.yunxin.activity.adapter.SpaceItemDecoration;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views.ActivityRecyclerView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views.RightView;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

public class ActivitiesTabFragment extends YunxinBaseFragment {

    public static final String TAB_ACTIVITIES = "tab_activities";
    private QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent mActivityContent;
    private RightView mRightView;
    private ActivityTabAdapterWrapper mAdapter;
    private IconActivityAdapter mIconAdapter;
    /**
     * Height-to-width ratio of the first card picture; 0 means unknown and switches the sizing to
     * fallbacks.
     */
    private float mScale;
    private OnTabChangeListener mListener;
    private ActivityRecyclerView mTabRecyclerView;
    private View mIconView;
    /**
     * Height from the last sizing pass; it stays 0 if no pass ran and is still reported to the
     * listener.
     */
    private int maxHeight;
    private String mGroupId;
    private String mCatalogId;
    private int mGroupType;

    @SuppressLint("ValidFragment")
    public ActivitiesTabFragment(SuningBaseActivity activity) {
        super(activity);
    }

    public ActivitiesTabFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_group_tab_activities, container, false);
        if (getArguments() != null) {
            mActivityContent = getArguments().getParcelable(TAB_ACTIVITIES);
            mGroupId = getArguments().getString("groupId");
            mCatalogId = getArguments().getString("catalogId");
            mGroupType = getArguments().getInt("groupType");
        }
        // Without content or a host activity, the bare layout is returned, so no adapters are
        // built and the listener gets no height.
        if (null == mActivityContent || null == mActivity || null == mActivity.that){
            return view;
        }
        initView(view);
        // The ratio must be set before the icon strip is built, because the strip's height uses
        // it.
        mScale = getPictureScale(mActivityContent);
        initIconActivityInfo();
        initItemActivityInfo();
        return view;
    }

    /**
     * 取得图片比例
     *
     * @return 高宽比
     */
    private float getPictureScale(QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent mActivityContent) {
        // Example: a first card of width 750 and height 300 gives 300 / 750 = 0.4. An empty or
        // null list, a null first card or a zero width give 0, which avoids a division by zero.
        if (mActivityContent.getActivityList() != null && !mActivityContent.getActivityList().isEmpty()) {
            QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo activityInfo = mActivityContent.getActivityList().get(0);
            if (activityInfo != null) {
                int activityImageWidth = activityInfo.getActivityImageWidth();
                int activityImageHeight = activityInfo.getActivityImageHeight();
                if (activityImageWidth != 0) {
                    return (float) activityImageHeight / activityImageWidth;
                }
            }
        }
        return 0;
    }

    private void initView(View view) {
        mRightView = (RightView) view.findViewById(R.id.right_view);
        mTabRecyclerView = (ActivityRecyclerView) view.findViewById(R.id.tab_recyclerview);
        mTabRecyclerView.setOnFullScreenListener(new ActivityRecyclerView.OnFullScreenListener() {
            @Override
            public void onScreenFull() {
                if (null == mAdapter || null == mTabRecyclerView){
                    return;
                }
                // Only a list with more than one card expands to fill the parent, and the listener
                // is then told the tab is full.
                if (mAdapter.getRealItemCount() > 1) {
                    ViewGroup.LayoutParams layoutParams = mTabRecyclerView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mTabRecyclerView.setLayoutParams(layoutParams);
                    if (mListener != null) {
                        mListener.onTabChange(true);
                    }
                }
            }
        });
    }

    private void initIconActivityInfo() {
        // Inflated without a parent because it is attached later as the card list header.
        mIconView = LayoutInflater.from(mActivity.that).inflate(R.layout.item_group_tab_icon_activities, null);
        RecyclerView iconRecyclerView = (RecyclerView) mIconView.findViewById(R.id.icon_recyclerview);
        LinearLayout recyclerParent = (LinearLayout) mIconView.findViewById(R.id.recycler_parent);
        //设置横向layoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity.that);
        //设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconRecyclerView.setLayoutManager(linearLayoutManager);
        //计算item 的间距
        int iconSize = 0;
        if (mActivityContent.getIconActivityList() != null) {
            iconSize = mActivityContent.getIconActivityList().size();
        }
        // Spacing is computed from the icon count and fixed dp sizes; a result of 0 or less adds
        // no decoration.
        int itemSpace = ViewUtils.getItemSpace(getActivity(), iconSize, 4, DimenUtils.dip2px(mActivity.that, 50), DimenUtils.dip2px(mActivity.that, 12));
        if (itemSpace > 0) {
            iconRecyclerView.addItemDecoration(new SpaceItemDecoration(itemSpace));
        }
        mIconAdapter = new IconActivityAdapter(mActivity.that, mActivityContent.getIconActivityList());
        mIconAdapter.setOnItemClickListener(new IconActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, String url) {
                if (!TextUtils.isEmpty(url)) {
                    BaseModule.homeBtnForward(mActivity.that, url);
                }
                // 3: interest group
                if (mGroupType == 3){
                    InterestGroupHidePointUtils.activityTabClickHidePoints(position + 2,mGroupId,mCatalogId);
                }
            }
        });
        iconRecyclerView.setAdapter(mIconAdapter);
        // With at least one icon, the strip's height follows the card ratio over the screen width
        // minus 24dp, or a fixed ratio when the card ratio is unknown.
        if (mIconAdapter.getItemCount() > 0) {
            int width = DimenUtils.getScreenWidth(mActivity.that) - DimenUtils.dip2px(mActivity.that, 24);
            if (mScale > 0) {
                YXImageUtils.changeViewHeightByScale(width, mScale, recyclerParent);
            } else {
                YXImageUtils.changeViewHeightByScale(width, 0.25641027F, recyclerParent);
            }

        }
    }

    private void initItemActivityInfo() {
        ActivityTabAdapter adapter = new ActivityTabAdapter(mActivityContent.getActivityList(), mActivity.that);
        adapter.setOnItemClickListener(new ActivityTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, String url) {
                if (!TextUtils.isEmpty(url)) {
                    BaseModule.homeBtnForward(mActivity.that, url);
                }
                // 3: interest group
                if (mGroupType == 3){
                    // Card clicks are reported at position + 6, so the first card reports 6.
                    InterestGroupHidePointUtils.activityTabClickHidePoints(position + 6,mGroupId,mCatalogId);
                }
            }
        });
        mAdapter = new ActivityTabAdapterWrapper(adapter);
        // The icon view is always added as the header, even when there are no icons.
        mAdapter.addHeaderView(mIconView);
        mTabRecyclerView.setAdapter(mAdapter);
        mTabRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity.that));
        changeTabHeight();
    }


    private void changeTabHeight() {
        int screenWidth = DimenUtils.getScreenWidth(mActivity.that) - DimenUtils.dip2px(mActivity.that, 24);
        // With icons, cards and a known ratio, the sizing is called with a factor of 2.0 and a
        // 30dp value; its return becomes maxHeight, and the right view starts in full mode.
        if (mIconAdapter.getItemCount() > 0 && mAdapter.getRealItemCount() > 0 && mScale > 0) {
            maxHeight = YXImageUtils.changeViewHeightByScale(screenWidth, mScale, mTabRecyclerView, 2.0F, DimenUtils.dip2px(mActivity.that, 30));
            mRightView.init(mAdapter.getRealItemCount(), true);
        } else if (mAdapter.getRealItemCount() > 0 && mScale > 0) {
            // Without icons, 3 cards give a span of 2 and full mode, while 1 card gives a span of
            // 1 and non-full mode.
            int spanCount = mAdapter.getRealItemCount() > 1 ? 2 : 1;
            boolean isFull = mAdapter.getRealItemCount() > 1 ? true : false;
            maxHeight = YXImageUtils.changeViewHeightByScale(screenWidth, mScale, mTabRecyclerView, spanCount, DimenUtils.dip2px(mActivity.that, 30));
            mRightView.init(mAdapter.getRealItemCount(), isFull);
        }
        if (null != mListener){
            // This is reached even when neither branch ran, in which case maxHeight keeps its
            // earlier value and the right view is left uninitialised.
            mListener.onObtainHeightAndRightView(maxHeight, mRightView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are not consumed here.
        return false;
    }

    public void setmListener(OnTabChangeListener listener) {
        mListener = listener;
    }

    @Override
    public String getPagerStatistics() {
        return null;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are not consumed either, and the two statistics methods above supply no
        // page statistics.
        return false;
    }

    public interface OnTabChangeListener {
        void onTabChange(boolean isFull);

        void onObtainHeightAndRightView(int maxHeight, RightView rightView);
    }
}
