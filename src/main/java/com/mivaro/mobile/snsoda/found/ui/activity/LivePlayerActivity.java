/*
 * Runs a live-room screen that plays a live stream or a replay, or shows a teaser card for a room
 * that has not started, depending on the online flag in a detail response. onCreate reads intent
 * extras, binds views, builds the player presenter and an opening loading dialog, registers a
 * network receiver, and then sends the detail request. onNetResult passes the bean to
 * onQueryLiveDetailResult, which copies its fields, lays out views through showViews and starts
 * playback through showLivePlayView(false). The presenter calls back through the
 * ControlContract.View methods to drive the loading dialog, seek bar and time labels. Until the
 * detail arrives mLiveType is null, so every branch keyed on the type does nothing.
 */
package com.mivaro.mobile.snsoda.found.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.videoplayer.utils.NetworkUtils;
import com.mivaro.mobile.util.TranslucentBarUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.found.dialog.LiveDialogFragment;
import com.mivaro.mobile.snsoda.found.bean.LiveDetailBean;
import com.mivaro.mobile.snsoda.found.framework.PlayerPresenter;
import com.mivaro.mobile.snsoda.found.framework.contract.ControlContract;
import com.mivaro.mobile.snsoda.found.request.LiveDetailTask;
import com.mivaro.mobile.snsoda.found.ui.view.LivePlayerView;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.base.SuningEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * Listens for clicks on the close, share and shopping-bag buttons and on the player itself, and
 * implements ControlContract.View so the attached PlayerPresenter can push loading, progress and
 * completion state back into the screen.
 */
public class LivePlayerActivity extends SuningActivity implements View.OnClickListener,ControlContract.View {
    
    /**
     * These values are compared with mLiveType, which is the detail bean's online flag turned into
     * a string. Both "4" and "5" are handled as teasers.
     */
    public static final String TYPE_REPLAY = "0";
    public static final String TYPE_LIVE = "1";
    public static final String TYPE_TEASER_1 = "4";
    public static final String TYPE_TEASER_2 = "5";

    private ImageView mBtnPlayStop;
    private SeekBar mSeekBar;
    private TextView mTvCurrentTime;
    private TextView mTvTotalTime;
    private String mAvatarUrl;
    private String mNickname;
    private String mAudienceNumber;
    private String mGoodsNumber;
    private String mReplayUrl;
    private String mLiveType;
    private String mTeaserImageUrl;
    private String mTeaserDescription;
    private String mTeaserStartTime;
    private CircleImageView mImgAvatar;
    private TextView mTvNickname;
    private TextView mTvAudienceNumber;
    private ImageView mImgTeaser;
    private TextView mTvTeaserDescription;
    private TextView mTvTeaserStartTime;
    private TextView mTvGoodsNumber;
    private ConstraintLayout mFootLayout;
    private ConstraintLayout mTeaserLayout;
    private ConstraintLayout mHeadLayout;
    private LivePlayerView mPlayerView;
    private ControlContract.Presenter mPresenter;
    private TextView mTipReplayUrlNone;
    private String mFlvUrl;
    private String mShareTitle;
    private String mShareContent;
    private LoadingDialog.LoadingDialogBuilder mLoadingController;
    private StatisticsPageBean mPageBean;
    private String mRecordId;
    /**
     * Starts true so that the first detail result starts a replay. Taps and complete() clear it,
     * and the replay branch of showLivePlayView acts only while it is true.
     */
    private boolean mVideoPlaying = true;
    /**
     * Set just before the share screen opens and cleared in onResume and onSuningEvent. While it
     * is true, onPause skips showControls.
     */
    private boolean mShareDialogPlaying = false;
    private String mRecordShareQRCode;//二维码分享链接
    private String mAnchorHeadPic;
    private String mRecordShareUrl;
    private String mRecordShareUrlForWechat;
    private String mAnchorNickName;
    private String mCoverUrl;
    /**
     * Last network type seen. The receiver compares against it so that repeated broadcasts with an
     * unchanged type are ignored.
     */
    private int mCurrentNetworkType;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentBarUtil.setTranslucentStatus(this, true);
        setContentView(R.layout.activity_live_player);
        // Intent data must be read before initData, because the statistics bean takes mRecordId.
        // initView must run before initData, because the presenter is given the player view's
        // control root.
        getIntentData();
        initView();
        initData();
        registerNetworkChange();
        // The translucent status bar lets content draw under it, so the header is pushed down by
        // the status-bar height plus 10dp. This happens only when its params are RelativeLayout
        // params.
        if (mHeadLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeadLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 10.0F);
            mHeadLayout.setLayoutParams(layoutParams);
        }
        // Sent last, once the presenter and views exist. The reply comes back through onNetResult.
        sendQueryLiveDetailTask();
    }

    /**
     * Each extra may be missing and then stays null. The avatar and nickname are overwritten later
     * by the detail bean, while the audience count, goods count, record id and cover URL come only
     * from here.
     */
    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }
        mAvatarUrl = getIntent().getStringExtra("avatar_url");
        mNickname = getIntent().getStringExtra("nickname");
        mAudienceNumber = getIntent().getStringExtra("mockCount");
        mGoodsNumber = getIntent().getStringExtra("productCount");
        mRecordId = getIntent().getStringExtra("recordId");
        mCoverUrl = getIntent().getStringExtra("coverUrl");
    }

    /**
     * Binds every view field. It must run before initData and before any showViews call, since
     * both dereference these fields.
     */
    private void initView() {
        mHeadLayout = findViewById(R.id.live_head);
        mTeaserLayout = findViewById(R.id.live_teaser);
        mFootLayout = findViewById(R.id.live_foot);
        mPlayerView = findViewById(R.id.player_view);
        mBtnPlayStop = findViewById(R.id.btn_play_stop);
        mImgAvatar = findViewById(R.id.avatar);
        mTvNickname = findViewById(R.id.nickname);
        mTvAudienceNumber = findViewById(R.id.audience_number);
        mTvTeaserDescription = findViewById(R.id.title);
        mImgTeaser = findViewById(R.id.image);
        mTvTeaserStartTime = findViewById(R.id.start_time);
        mTvGoodsNumber = findViewById(R.id.goods_number);
        mSeekBar = findViewById(R.id.seek_bar);
        mTvCurrentTime = findViewById(R.id.current_time);
        mTvTotalTime = findViewById(R.id.total_time);
        mTipReplayUrlNone = findViewById(R.id.tip_replay_url_none);

        // All four click targets route into onClick. The player-view listener is removed in
        // onPause and restored in onResume.
        findViewById(R.id.shopping_bag).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        mPlayerView.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
    }

    /**
     * Attaches this activity as the presenter's view before initViews, so callbacks such as
     * showVideoLoadingView have a target from the start.
     */
    private void initData() {
        mPresenter = new PlayerPresenter();
        mPresenter.attachView(this);
        ViewGroup controlRoot = (ViewGroup) mPlayerView.getPlayerView();
        mPresenter.initViews(this, null, null, controlRoot, null);//视频播放初始化

        // Shown straight away while the detail and stream load. It is dismissed by
        // hideVideoLoadingView or by the teaser branch of showLivePlayView.
        mLoadingController = new LoadingDialog.LoadingDialogBuilder();//初始化视频加载进度条
        mLoadingController.getDialog().setCancelable(true);
        mLoadingController.show(this.getFragmentManager());

        // Page statistics bean later read in onPause. mRecordId + "" yields the text "null" when
        // the extra was absent.
        mPageBean = new StatisticsPageBean();//页面统计初始化
        mPageBean.setPgcate("10005");
        mPageBean.setPgtitle("直播间");
        mPageBean.setPageid("AMRjeIaaaa");
        mPageBean.setLiveId(mRecordId + "");
    }

    /**
     * 视频播放时 注册广播，监听网络切换 并进行提示
     */
    private void registerNetworkChange() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Baseline taken before registering, so a broadcast reporting the type already in place
        // returns at the equality check without a toast.
        mCurrentNetworkType = NetworkUtils.getNetworkType(this);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int netType = NetworkUtils.getNetworkType(LivePlayerActivity.this);
                if (mCurrentNetworkType == netType) {
                    return;
                }
                mCurrentNetworkType = netType;

                // Warns only when a network is up and it is not Wi-Fi, and only for live or replay
                // rooms; teaser and not-yet-known types return early. A switch to Wi-Fi or to no
                // network just updates mCurrentNetworkType.
                if (NetworkUtils.isNetworkAvailable(LivePlayerActivity.this) && !NetworkUtils.isWifiNetwork(LivePlayerActivity.this)) {
                    if (!TextUtils.equals(mLiveType, TYPE_LIVE) && !TextUtils.equals(mLiveType, TYPE_REPLAY)) {
                        return;
                    }
                    Toast toast = Toast.makeText(LivePlayerActivity.this, getString(R.string.found_not_wifi), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        };
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Lays out the screen for the current type and then fills the shared header and footer. It is
     * called only from onQueryLiveDetailResult, after mLiveType is set.
     */
    private void showViews() {
        mHeadLayout.setVisibility(View.VISIBLE);
        mFootLayout.setVisibility(View.VISIBLE);
        if (TextUtils.equals(TYPE_REPLAY, mLiveType)) {
            mTeaserLayout.setVisibility(View.GONE);
            // A replay with no URL shows a tip and gives the footer a 20.5dp bottom margin instead
            // of showing player controls.
            if (TextUtils.isEmpty(mReplayUrl)) {
                mTipReplayUrlNone.setVisibility(View.VISIBLE);
                if (mFootLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFootLayout.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtils.dip2px(this, 20.5F);
                    mFootLayout.setLayoutParams(layoutParams);
                }
            } else {
                mPlayerView.showControls();
            }

        } else if (TextUtils.equals(TYPE_LIVE, mLiveType)) {
            mTeaserLayout.setVisibility(View.GONE);
            if (mFootLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFootLayout.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 20.5F);
                mFootLayout.setLayoutParams(layoutParams);
            }
        } else if (TextUtils.equals(TYPE_TEASER_1, mLiveType) || TextUtils.equals(TYPE_TEASER_2, mLiveType)) {
            // Teasers hide the player entirely and show the teaser card instead.
            mPlayerView.setVisibility(View.GONE);
            mTeaserLayout.setVisibility(View.VISIBLE);
            if (mFootLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFootLayout.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 20.5F);
                mFootLayout.setLayoutParams(layoutParams);
            }

            mTvTeaserDescription.setText(mTeaserDescription);
            ImageView img = mTeaserLayout.findViewById(R.id.image);
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            int screenWidth = CommonUtil.getScreenWidth(this);
            layoutParams.width = -1;
            // Width -1 is MATCH_PARENT, and the height keeps a 375:210 ratio to the screen width.
            // For example, 1080px wide gives 1080*210/375 = 604px, since the integer division
            // truncates 604.8.
            layoutParams.height = screenWidth * 210 / 375;
            img.setLayoutParams(layoutParams);

            Meteor.with(this).loadImage(mTeaserImageUrl, mImgTeaser);
            mTvTeaserStartTime.setText(mTeaserStartTime);
        }
        // Runs for every type, including an unrecognised one. mGoodsNumber + "" shows "null" when
        // the extra was missing.
        Meteor.with(this).loadImage(mAvatarUrl, mImgAvatar);
        mTvNickname.setText(mNickname);
        mTvAudienceNumber.setText(String.format(getString(R.string.audience_number), mAudienceNumber));
        mTvGoodsNumber.setText(mGoodsNumber + "");
    }

    /**
     * The task id set here is the value onNetResult checks to pick out this reply.
     */
    private void sendQueryLiveDetailTask() {
        LiveDetailTask liveDetailTask = new LiveDetailTask();
        liveDetailTask.setId(8216);
        liveDetailTask.setRecordId(mRecordId);
        liveDetailTask.setLoadingType(0);
        executeNetTask(liveDetailTask);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.player_view) {
            // Only replays react to taps; live and teaser rooms ignore them.
            if (!TextUtils.equals(mLiveType, TYPE_REPLAY)) {
                return;
            }
            if (mPresenter == null) {
                return;
            }
            // Tapping a playing replay pauses it and shows the play button. Clearing mVideoPlaying
            // also stops showLivePlayView's replay branch from acting on later resumes.
            if (mVideoPlaying) {
                mVideoPlaying = false;
                mPresenter.pause();
                mBtnPlayStop.setVisibility(View.VISIBLE);
            } else {
                mVideoPlaying = true;
                mBtnPlayStop.setVisibility(View.GONE);
                mPresenter.release();

            }
        } else if (i == R.id.shopping_bag) {//购物车
            // The click is tracked before the null check, so taps are counted even before the
            // detail has loaded.
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("gwd").setCommodityName("gwd").
                    setCouponAmount(mRecordId + "").build());
            // The goods dialog needs the detail bean, so the bag does nothing until the first
            // successful reply.
            if (mLiveDetailBean == null) {
                return;
            }
            LiveDialogFragment.newInstance(mLiveDetailBean).showDialog(getFragmentManager());

        } else if (i == R.id.close) {//关闭直播间
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("gban").setCommodityName("gban").
                    setCouponAmount(mRecordId + "").build());

            if (mPresenter != null) {
                if (TextUtils.equals(mLiveType, TYPE_REPLAY)) {
                    mVideoPlaying = false;
                }
                mPresenter.play();
            }

            // Cleanup of the presenter, receiver and loading builder happens in onDestroy.
            finish();
        } else if (i == R.id.share) {
            // Sharing needs a title, content and share URL. Without them the tap is ignored and
            // not tracked.
            if (TextUtils.isEmpty(mShareTitle) || TextUtils.isEmpty(mShareContent) || TextUtils.isEmpty(mRecordShareUrl)) {
                return;
            }
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("fxan").setCommodityName("ljfx").
                    setCouponAmount(mRecordId + "").build());

            // Set before navigating away, so the onPause that follows as the share screen opens
            // skips showControls.
            mShareDialogPlaying = true;
            Bundle bundle = new Bundle();
            bundle.putString("title", this.mShareTitle);
            bundle.putString("content", this.mShareContent);
            bundle.putString("specialTitle", "");
            bundle.putString("wxCircleTitleForWap", mShareTitle + "," + mShareContent);
            bundle.putString("webpageUrl", mRecordShareUrl);
            bundle.putString("recordShareQRCode", mRecordShareQRCode);//二维码图片分享链接
            bundle.putString("teaserDescription", mTeaserDescription);//预告的图文信息
            bundle.putString("recordShareUrlForWechat", mRecordShareUrlForWechat);//微信网页分享链接
            bundle.putString("anchorNickName", mAnchorNickName);//主播自己昵称
            bundle.putString("coverUrl", mCoverUrl);//封面图地址
            // The image key is added only when there is an anchor avatar.
            if (!TextUtils.isEmpty(mAnchorHeadPic)) {
                bundle.putString("imgUrl", mAnchorHeadPic);
            }

            //分享方式由开关配置
            boolean liveBroadcastShareWx = TextUtils.equals((SwitchManager.getInstance(this).getSwitchValue("liveBroadcastShareWx", "1")), "1");
            boolean liveBroadcastSharePyq = TextUtils.equals((SwitchManager.getInstance(this).getSwitchValue("liveBroadcastSharePyq", "1")), "1");
            boolean liveBroadcastShareWb = TextUtils.equals((SwitchManager.getInstance(this).getSwitchValue("liveBroadcastShareWb", "1")), "1");
            boolean liveBroadcastShareXc = TextUtils.equals((SwitchManager.getInstance(this).getSwitchValue("liveBroadcastShareXc", "1")), "1");
            StringBuilder stringBuilder = new StringBuilder();
            if (liveBroadcastShareWx) {
                stringBuilder.append("1,");
            }
            if (liveBroadcastSharePyq) {
                stringBuilder.append("2,");
            }
            if (liveBroadcastShareWb) {
                stringBuilder.append("6,");
            }
            if (liveBroadcastShareXc) {
                stringBuilder.append("10,");
            }
            String ways = stringBuilder.toString();

            // Drops the trailing comma: with all four switches on, "1,2,6,10," becomes "1,2,6,10".
            // With all of them off, the string is empty and "999" is sent instead.
            if (!TextUtils.isEmpty(ways) && ways.endsWith(",")) {
                bundle.putString("shareWays", ways.substring(0, ways.length() - 1));
            } else {
                bundle.putString("shareWays", "999");
            }

            bundle.putInt("shareFrom", 4370);
            bundle.putString("liveId", mRecordId + "");
            new ActivityNavigator(this).goToShareActivity(bundle);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        mShareDialogPlaying = false;
        mPlayerView.setOnClickListener(this);
        showLivePlayView(true);
        // Records an event for the share, bag and close buttons, using the same codes their clicks
        // send from onClick.
        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("fxan").setCommodityName("ljfx").
                setCouponAmount(mRecordId + "").build(), false);
        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("gwd").setCommodityName("gwd").
                setCouponAmount(mRecordId + "").build(), false);

        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("gban").setCommodityName("gban").
                setCouponAmount(mRecordId + "").build(), false);

        StatisticsUtil.onPageResume(this);
    }


    /**
     * Carries no data; only its type matters to onSuningEvent below.
     */
    public static class LivePlayerEvent extends SuningEvent {
        //直播分享完毕跳转的标志
    }

    /**
     * Clears the share flag after sharing and asks the presenter to show controls, for live and
     * replay rooms only.
     */
    public void onSuningEvent(LivePlayerEvent event) {
        mShareDialogPlaying = false;
        if (TextUtils.equals(mLiveType, TYPE_REPLAY)) {
            if (!mShareDialogPlaying && mPresenter != null) {
                mPresenter.showControls();
            }
        } else if (TextUtils.equals(mLiveType, TYPE_LIVE)) {
            if (!mShareDialogPlaying && mPresenter != null) {
                mPresenter.showControls();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayerView.setOnClickListener(null);
        if (TextUtils.equals(mLiveType, TYPE_REPLAY)) {
            if (!mShareDialogPlaying && mPresenter != null) {
                mPresenter.showControls();
            }
        } else if (TextUtils.equals(mLiveType, TYPE_LIVE)) {
            if (!mShareDialogPlaying && mPresenter != null) {
                mPresenter.showControls();
            }
        }
        StatisticsUtil.onPagePause(this, "直播间", "", mPageBean.getPageValue(), "");
    }


    @Override
    public void onDestroy() {
        // Detaches the presenter and unregisters the receiver registered in onCreate. The loading
        // builder reference is dropped, so a later showVideoLoadingView would build a new one.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.toggleControls();
            mPresenter.detachView();
        }
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (mLoadingController != null) {
            mLoadingController = null;
        }
    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Base handling runs first. Only the detail task id is handled here, and a failed reply or
        // data that is not a LiveDetailBean leaves the screen as it was, with the loading dialog
        // still up.
        super.onNetResult(task, result);
        if (task.getId() == 8216) {
            if (!result.isSuccess() || result.getData() == null || !(result.getData() instanceof LiveDetailBean)) {
                return;
            }
            onQueryLiveDetailResult((LiveDetailBean) result.getData());
        }
    }

    /**
     * Latest detail bean, read by the shopping-bag button. It is null until the first successful
     * reply.
     */
    private LiveDetailBean mLiveDetailBean;

    /**
     * All fields are copied before showViews and showLivePlayView run, because both read them. For
     * example, an online flag of 1 becomes "1" and matches TYPE_LIVE.
     */
    private void onQueryLiveDetailResult(LiveDetailBean bean) {
        mReplayUrl = bean.getReplayUrl();
        mLiveType = bean.getOnlineFlag() + "";
        mTeaserImageUrl = bean.getHeadPicUrl();
        mTeaserStartTime = bean.getBeginTime();
        mFlvUrl = bean.getFlvUrl();
        // The avatar and nickname from the response replace the intent values shown in the header.
        mAvatarUrl = bean.getAnchorHeadPic();
        mNickname = bean.getAnchorNickName();

        mShareTitle = bean.getShareTitle();
        mShareContent = bean.getShareContent();
        mRecordShareQRCode = bean.getRecordShareQRCode();
        mTeaserDescription = bean.getTitle();
        mAnchorHeadPic = bean.getAnchorHeadPic();
        mRecordShareUrl = bean.getRecordShareUrl();

        mRecordShareUrlForWechat = bean.getRecordShareUrlForWechat();
        mAnchorNickName = bean.getAnchorNickName();

        mLiveDetailBean = bean;

        showViews();

        showLivePlayView(false);

        //非WiFi网络时提示
        if (!NetworkUtils.isWifiNetwork(this)) {
            if (!TextUtils.equals(mLiveType, TYPE_LIVE) && !TextUtils.equals(mLiveType, TYPE_REPLAY)) {
                return;
            }
            Toast toast = Toast.makeText(LivePlayerActivity.this, getString(R.string.found_not_wifi), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * resumed=false starts playback after a fresh detail; resumed=true comes from onResume and
     * only adjusts controls. A replay prefers its replay URL and falls back to the flv URL. When
     * it has neither, nothing happens and the play button keeps its current visibility.
     */
    private void showLivePlayView(boolean resumed) {
        if (TextUtils.equals(mLiveType, TYPE_LIVE)) {
            if (mPresenter != null) {
                if (resumed) {
                    mPresenter.hideControls();
                } else {
                    mPresenter.playVideo(mFlvUrl);
                }
                mBtnPlayStop.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(mLiveType, TYPE_REPLAY)) {
            if (mPresenter != null && mVideoPlaying) {
                if (!TextUtils.isEmpty((mReplayUrl))) {
                    if (resumed) {
                        mPresenter.hideControls();
                    } else {
                        mPresenter.playVideo(mReplayUrl);
                    }
                    mBtnPlayStop.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(mFlvUrl)) {
                        if (resumed) {
                            mPresenter.release();
                        } else {
                            mPresenter.playVideo(mFlvUrl);
                        }
                        mBtnPlayStop.setVisibility(View.GONE);
                    }
                }
            }
        } else if (TextUtils.equals(mLiveType, TYPE_TEASER_1) || TextUtils.equals(mLiveType, TYPE_TEASER_2)) {
            //还未开始，无播放无缓存。
            if (mLoadingController != null) {
                mLoadingController.dismiss();
            }
            mBtnPlayStop.setVisibility(View.GONE);
        }
    }

    @Override
    public void initializeSeekBarData() {
        mSeekBar.setProgress(0);
        int i = mPresenter.getCurrentPosition() / 1000;
        mSeekBar.setMax(i);
    }

    @Override
    public void showPlayView() {
        // Shows the play button with the play icon.
        mBtnPlayStop.setVisibility(View.VISIBLE);
        mBtnPlayStop.setImageResource(R.mipmap.video_play);
    }

    @Override
    public void showPauseView() {
    }

    @Override
    public void updateProgress(int progress, String currentTime) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mSeekBar.setProgress(progress, true);
        } else {
            mSeekBar.setProgress(progress);
        }

        if (!TextUtils.isEmpty(currentTime)) mTvCurrentTime.setText(currentTime);
    }

    @Override
    public void showVideoLoadingView() {
        if (!TextUtils.equals(mLiveType, TYPE_LIVE)
                &&
                !TextUtils.equals(mLiveType, TYPE_REPLAY)) {
            return;
        }

        if (mLoadingController == null) {//初始化视频加载进度条
            mLoadingController = new LoadingDialog.LoadingDialogBuilder();
            mLoadingController.getDialog().setCancelable(true);
        }
        mLoadingController.show(this.getFragmentManager());
    }

    @Override
    public void hideVideoLoadingView() {
        if (mLoadingController != null) {
            mLoadingController.dismiss();
        }
    }

    @Override
    public void showControlView(String totalTime) {
        mTvTotalTime.setText(totalTime);
    }

    @Override
    public void complete() {
        mVideoPlaying = false;
    }

    /**
     * SeekBar拖动事件监听器
     */
    private android.widget.SeekBar.OnSeekBarChangeListener mSeekBarChangeListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Turns the seek bar's seconds back into milliseconds and measures that
                    // against the presenter's position. For example, progress 30 gives 30000; a
                    // position of 30500 gives a difference of 500, which is under 1000, so the
                    // seek goes to 30500. A position of 31500 gives 1500 and the seek stays at
                    // 30000.
                    int progress = seekBar.getProgress() * 1000;
                    int currentPosition = mPresenter.getCurrentPosition() - progress;
                    if (currentPosition < 1000) {
                        progress += currentPosition;
                    }
                    mPresenter.seekTo(progress);
                    // Hides the play button after any seek.
                    ViewUtils2.setVisibility(mBtnPlayStop, View.GONE);
                }
            };

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public String getStatisticsTitle() {
        return null;

    }
}
