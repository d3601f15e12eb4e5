/*
 * Shows a live-broadcast banner as a group chat tab and fills an overlay once the live info
 * arrives. onCreateView inflates the layout, reads the group and catalog ids and a Parcelable
 * activity record from the arguments, and sizes and loads the first activity's image. It passes
 * that activity's name to handleLiveInfo as the live id. handleLiveInfo posts a query through
 * YXQueryLiveProcessor; on success the listener stores the link URL and calls handleLiveView,
 * which reveals the overlay and picks replay, preview or live styling from onlineFlag. A click
 * records a tracking event and navigates only once a link URL has arrived.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.live;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.math.BigDecimal;
import java.util.List;

public class LiveTabFragment extends YunxinBaseFragment {

    /**
     * Argument key of the Parcelable ActivityContent record; only the first activity is shown.
     */
    public static final String TAB_LIVE = "tab_live";

    private static final String TAG = "LiveTabFragment";

    /**
     * Static redirect hook: when PatchProxy.proxy reports a call as supported, the method returns
     * that outcome instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mImageView;

    /**
     * Made visible only by handleLiveView, after a successful query.
     */
    private RelativeLayout mRvLiveAlpha;

    private ImageView mIvAvatar;

    private TextView mTvName;

    private TextView mTvDesc;

    private TextView mLiveState;

    private TextView mLiveStateInfo;

    /**
     * Null until the live query succeeds; the click listener reads it at click time, so early
     * clicks skip navigation.
     */
    private String liveLinkUrl;

    private String groupId;

    private String catalogId;

    public LiveTabFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public LiveTabFragment(SuningBaseActivity activity) {
        super(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 28854, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Every view is looked up before the argument checks, so the fields are set even when
        // onCreateView returns early.
        View view = inflater.inflate(R.layout.item_group_tab_live, container, false);
        // 直播tab组件初始化
        mImageView = (ImageView) view.findViewById(R.id.tab_live_pic);
        mRvLiveAlpha = (RelativeLayout) view.findViewById(R.id.tab_live_alpha);
        mIvAvatar = (ImageView) view.findViewById(R.id.live_avatar);
        mTvName = (TextView) view.findViewById(R.id.live_name);
        mTvDesc = (TextView) view.findViewById(R.id.live_desc);
        mLiveState = (TextView) view.findViewById(R.id.live_state);
        mLiveStateInfo = (TextView) view.findViewById(R.id.live_state_info);

        Bundle args = getArguments();
        // Each early return leaves the banner empty, with no click listener and no live query.
        if (args == null || mActivity == null) {
            return view;

        }
        groupId = getArguments().getString("groupId");
        catalogId = getArguments().getString("catalogId");
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent record = args.getParcelable(TAB_LIVE);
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
        // The activity name serves as the live id; the query is started before the image is sized
        // and loaded, and its result is handled by the listener set in handleLiveInfo.
        handleLiveInfo(activityInfo.getActivityName());
        // The available width is the screen width less 24dp.
        int screenWidth = DimenUtils.getScreenWidth(mActivity) - DimenUtils.dip2px(mActivity, 24);
        // If either image dimension is 0, the activity record is given the fallback dimensions 702
        // by 384 before sizing, which changes the record object itself.
        if (activityInfo.getActivityImageWidth() == 0 || activityInfo.getActivityImageHeight() == 0) {
            activityInfo.setActivityImageWidth(702);
            activityInfo.setActivityImageHeight(384);
        }
        YXImageUtils.changeImageHeightByScale(screenWidth, activityInfo.getActivityImageWidth(),
                activityInfo.getActivityImageHeight(), mImageView);
        YXImageUtils.loadImageWithDefault(mActivity, mImageView, imageUrl, R.drawable.default_background_small);
        mImageView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {

                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 28859, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tracking runs before the URL check, so clicks are recorded even before the live
                // info arrives.
                InterestGroupHidePointUtils.liveTabClickHidePoints(2, groupId, catalogId);
                if (!TextUtils.isEmpty(liveLinkUrl)) {
                    BaseModule.homeBtnForward(mActivity.that, liveLinkUrl);
                }

            }
        });
        return view;
    }

    /**
     * Queries live info for liveId with the current session id and the group id; an empty id only
     * logs an error. The listener is set after post is called, and the success path ignores a null
     * entity or null live info.
     */
    private void handleLiveInfo(String liveId) {

        if (PatchProxy.proxy(new Object[]{liveId}, this, changeQuickRedirect, false, 28855, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(liveId)) {
            SuningLog.e(TAG, "直播id为空");
            return;
        }

        YXQueryLiveProcessor processor = new YXQueryLiveProcessor(mActivity.that);
        processor.post(ConnectionManager.getInstance().getSessionId(), liveId, groupId);
        processor.setListener(new YXQueryLiveProcessor.OnYXQueryLiveTabListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void succeed(LiveTabEntity liveTabEntity) {

                if (PatchProxy.proxy(new Object[]{liveTabEntity}, this, changeQuickRedirect, false, 28860, new Class[]{LiveTabEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (liveTabEntity == null || liveTabEntity.getActivityLiveInfo() == null) {
                    return;
                }
                liveLinkUrl = liveTabEntity.getActivityLiveInfo().getLinkUrl();
                handleLiveView(liveTabEntity.getActivityLiveInfo());
            }

            @Override
            public void failed(String msg) {

                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 28861, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Failures are only logged; the banner keeps its activity image and the overlay
                // stays as inflated.
                SuningLog.e(TAG, msg);
            }
        });
    }

    /**
     * Reveals the overlay and fills it from the live info: the optional head picture replaces the
     * banner image, the avatar and texts are set, and onlineFlag chooses the state label, an 11dp
     * icon and the info line.
     */
    private void handleLiveView(LiveTabEntity.ActivityLiveInfo activityLiveInfo) {

        if (PatchProxy.proxy(new Object[]{activityLiveInfo}, this, changeQuickRedirect, false, 28856, new Class[]{LiveTabEntity.ActivityLiveInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        mRvLiveAlpha.setVisibility(View.VISIBLE);
        String headPricUrl = activityLiveInfo.getHeadPicUrl();
        if (!TextUtils.isEmpty(headPricUrl)) {
            YXImageUtils.loadImageWithDefault(mActivity, mImageView, headPricUrl,
                    R.drawable.default_background_small);
        }
        YXImageUtils.loadImageWithDefault(mActivity, mIvAvatar, activityLiveInfo.getAnchorHeadPic(),
                R.drawable.default_background_small);
        mTvName.setText(activityLiveInfo.getNickName());
        mTvDesc.setText(activityLiveInfo.getTitle());
        // One 11dp square bounds rect is shared by whichever state icon is set;
        // setCompoundDrawables draws a drawable only within the bounds already set on it.
        Rect rect = new Rect(0, 0, DimenUtils.dip2px(mActivity.that, 11),
                DimenUtils.dip2px(mActivity.that, 11));
        // "0" means replay, "4" or "5" means preview, and any other value, null included, falls to
        // the live branch.
        if ( LiveTabEntity.ActivityLiveInfo.LIVE_REPLAY.equals(activityLiveInfo.getOnlineFlag())) {
            mLiveState.setText("回放");
            Drawable liveStartDrawable = ContextCompat.getDrawable(mActivity.that, R.drawable.ic_live_replay);
            liveStartDrawable.setBounds(rect);
            mLiveState.setCompoundDrawables(liveStartDrawable, null, null, null);
            // With an empty count the info line keeps its previous text; otherwise, for example,
            // "12345" shows as "1.3万观看".
            if (! TextUtils.isEmpty(activityLiveInfo.getMockCount())) {
                String mockCount = getPersonNumber(activityLiveInfo.getMockCount());
                String viewNum = mockCount + "观看";
                mLiveStateInfo.setText(viewNum);
            }
        } else if ( LiveTabEntity.ActivityLiveInfo.LIVE_PRE_1.equals(activityLiveInfo.getOnlineFlag())
                || LiveTabEntity.ActivityLiveInfo.LIVE_PRE_2.equals(activityLiveInfo.getOnlineFlag())) {
            mLiveState.setText("预告");
            Drawable liveStartDrawable = ContextCompat.getDrawable(mActivity.that, R.drawable.ic_live_play_pre);
            liveStartDrawable.setBounds(rect);
            mLiveState.setCompoundDrawables(liveStartDrawable, null, null, null);
            // Preview shows the begin time reformatted by handleDate instead of a viewer count.
            String str = handleDate(activityLiveInfo.getBeginTime());
            mLiveStateInfo.setText(str);

        } else {
            mLiveState.setText("直播中");
            Drawable liveStartDrawable = ContextCompat.getDrawable(mActivity.that, R.drawable.ic_on_live);
            liveStartDrawable.setBounds(rect);
            mLiveState.setCompoundDrawables(liveStartDrawable, null, null, null);
            if (! TextUtils.isEmpty(activityLiveInfo.getMockCount())) {
                String mockCount = getPersonNumber(activityLiveInfo.getMockCount());
                String viewNum = mockCount + "观看";
                mLiveStateInfo.setText(viewNum);
            }
        }
    }

    /**
     * Cuts a date-time string from just after its first '-' to just before its last ':' and turns
     * the remaining dashes into slashes, so the form yyyy-MM-dd HH:mm:ss yields MM/dd HH:mm. Empty
     * input, or input whose cut points are out of order, returns an empty string.
     */
    private String handleDate(String stringDate) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{stringDate}, this, changeQuickRedirect, false, 28857, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(stringDate)) {
            return "";
        } else {
            try {
                String str = stringDate.substring(stringDate.indexOf('-') + 1, stringDate.lastIndexOf(':'));
                str = str.replace('-', '/');

                return str;
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Returns counts up to 10000 unchanged and larger ones in units of 10000 with one decimal,
     * rounded up. Example: 12345 gives 1.2345, rounded half-up to 1.23, then ceil(12.3)/10 = 1.3,
     * so "1.3万"; 10001 gives "1.0万", and exactly 10000 stays "10000". The input must parse as an
     * int.
     */
    private String getPersonNumber(String onlineCount) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{onlineCount}, this, changeQuickRedirect, false, 28858, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        int num = Integer.valueOf(onlineCount);
        if (num > 10000) {
            float realNum = num / 10000f;
            BigDecimal b = new BigDecimal(realNum);
            double scaledNum = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            return Math.ceil(scaledNum * 10) / 10 + "万";
        } else {
            return onlineCount;
        }
    }

    /**
     * The four overrides below add no title, pager statistics, back handling or key handling.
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
