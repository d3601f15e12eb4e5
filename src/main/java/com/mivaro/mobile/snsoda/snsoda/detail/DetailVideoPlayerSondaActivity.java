/*
 * Plays one video passed in through the launching intent, shows the author's avatar and nickname,
 * and offers pause and resume, seeking, sharing and saving the video to the device. onCreate binds
 * the views, reads the intent extras, creates a PlayerPresenter that drives playback and reports
 * back through the ControlContract.View callbacks, and registers a connectivity receiver that
 * warns when the network is not Wi-Fi. The playing flag is state shared by click handling, the
 * lifecycle callbacks and the completion callback, and it decides whether onResume restarts
 * playback. Saving needs login and then storage permission: DownloadManager fetches the file, and
 * a 30-second handler message and a completion receiver both read downloadStatus to report the
 * outcome. Most methods first ask PatchProxy whether a replacement handles the call.
 */
package com.mivaro.mobile.snsoda.snsoda.detail;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.videoplayer.utils.NetworkUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.found.framework.PlayerPresenter;
import com.mivaro.mobile.snsoda.found.framework.contract.ControlContract;
import com.mivaro.mobile.snsoda.found.ui.view.PlayerView;
import com.mivaro.mobile.snsoda.home.activity.TransformLinksActivity;
import com.mivaro.mobile.snsoda.home.bean.SoDaBatchCustomLinkBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.task.ConvertLinksTask;
import com.mivaro.mobile.snsoda.snsoda.material.share.ShareCntlistTask;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.selterel.utils.android.ScreenUtils;
import com.mivaro.service.ebuy.service.user.LoginListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 小红人内容详情页面中视频播放页面
 */
public class DetailVideoPlayerSondaActivity extends SuningActivity implements View.OnClickListener, ControlContract.View {
    /**
     * Static hook read by each PatchProxy.proxy call in this class; the nested listener, receiver
     * and handler classes each declare their own.
     */
    public static ChangeQuickRedirect patchRedirect;
    private PlayerView playerView;                   // 沙发起视频播放view
    private ControlContract.Presenter presenter;
    private ViewGroup pauseAdView;                   // 暂停广告
    private ViewGroup midAdView;                      // 插片广告
    private String videoUrl;
    private ImageView playButton;
    private ImageView stopButton;
    private CircleImageView headIcon;
    private TextView nicknameView;
    private String authorHeadUrl;
    private String authorNickname;
    /**
     * Last network type seen; the receiver compares each broadcast with it, so a toast shows only
     * when the type actually changes.
     */
    private int networkType;                           // 网络类型
    private BroadcastReceiver networkReceiver;
    private String adSource = null;
    private View downloadButton;
    private View shareButton;
    private long contentId;
    private String bigPic;
    private String smallPic;
    private String shareCount;
    private Handler handler;
    private VideoDownloadReceiver downloadReceiver;
    /**
     * Id returned by DownloadManager.enqueue for the latest save; the timeout handler removes it,
     * and the completion receiver filters its query by it.
     */
    private long downloadId;
    private LoadingDialog.LoadingDialogBuilder loadingDialog;
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();
    /**
     * Stays 0 until the completion receiver stores a DownloadManager status here; the timeout
     * handler treats 0 as no outcome yet, and the platform's status constants are all nonzero.
     */
    private int downloadStatus = 0;
    /**
     * 视频是否在播放
     */
    private boolean playing = true;
    /**
     * Progress is kept in whole seconds: initializeSeekBarData sets the max in seconds, and the
     * seek listener multiplies by 1000 to get milliseconds.
     */
    private SeekBar seekBar;

    /**
     * Order matters: views are bound before initPlayer, which reads the extras and shows them in
     * those views, and the timeout handler exists before any download can post a message to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports the call as supported, the replacement has already handled it and
        // the body is skipped; the same guard opens most methods below.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 23396, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_sonda);
        StatusBarUtil.setStatusBarStyle(this, true);
        initViewsAndListeners();
        handler = new DownloadTimeoutHandler(this);
        initPlayer();
        registerNetworkReceiver();
    }

    private void initViewsAndListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23397, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bindViews();
        bindClickListeners();
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23398, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playerView = (PlayerView) findViewById(R.id.player_view);
        headIcon = (CircleImageView) findViewById(R.id.head_icon);
        nicknameView = (TextView) findViewById(R.id.nickname);
        playButton = (ImageView) findViewById(R.id.btn_play);
        stopButton = (ImageView) findViewById(R.id.btn_stop);
        seekBar = (SeekBar) findViewById(R.id.player_seek_bar);
        // Hidden from the start; its change listener is still attached in bindClickListeners.
        seekBar.setVisibility(View.GONE);
        downloadButton = findViewById(R.id.btn_download);
        shareButton = findViewById(R.id.iv_share);
    }

    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        // Tapping the player surface toggles playback the same way the play button does.
        findViewById(R.id.player_view).setOnClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }


    private void initPlayer() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23400, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Extras must be read first, because showAuthorInfo displays the nickname and avatar URL
        // they set.
        readIntentExtras();
        showAuthorInfo();
        presenter = new PlayerPresenter();
        presenter.attachView(this);
        ViewGroup container = (ViewGroup) playerView.getPlayerView();
        pauseAdView = (ViewGroup) findViewById(R.id.player_pause_ad_view);
        midAdView = (ViewGroup) findViewById(R.id.player_mid_ad_view);
        // The presenter gets the container from PlayerView plus the pause and mid ad containers,
        // with adSource passed as the field holds it.
        presenter.initViews(this, pauseAdView, midAdView, container, adSource);
        loadingDialog = new LoadingDialog.LoadingDialogBuilder();
        // The loading dialog is shown at once and stays until the presenter calls
        // hideVideoLoadingView; since it is cancelable, the back key can also dismiss it.
        loadingDialog.getDialog().setCancelable(true);
        loadingDialog.show(getFragmentManager());
    }

    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A missing intent or missing extras leave every field at its default: null URL and author
        // strings, and contentId 0.
        if (getIntent() == null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        videoUrl = extras.getString("video_url");
        authorHeadUrl = extras.getString("author_head_url");
        authorNickname = extras.getString("author_nickname");
        // contentId defaults to 0 and the picture and count strings default to empty, unlike the
        // URL and author fields, which stay null when absent.
        contentId = extras.getLong("CONTENTID", 0);
        bigPic = extras.getString("BIGPIC", "");
        smallPic = extras.getString("SMALLPIC", "");
        shareCount = extras.getString("COUNT", "");
    }

    private void showAuthorInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23402, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        downloadButton.setVisibility(View.VISIBLE);
        nicknameView.setVisibility(View.VISIBLE);
        headIcon.setVisibility(View.VISIBLE);
        ScreenUtils.init(this);

        // Avatar loading is skipped for a null or empty URL, and setText with a null nickname
        // shows empty text.
        if (!TextUtils.isEmpty(authorHeadUrl)) {
            Meteor.with(this).loadImage(authorHeadUrl, headIcon);
        }
        nicknameView.setText(authorNickname);
    }

    /**
     * 网络状态监听广播
     */
    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23403, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkFilter.addAction("android.net.wifi.STATE_CHANGE");
        // The current type is captured before the receiver is registered, so only later changes of
        // type get past the equality check in onReceive.
        networkType = NetworkUtils.getNetworkType(this);
        // Warns once on entry when the connection is not Wi-Fi; any later warnings come from the
        // receiver.
        if (!NetworkUtils.isWifiNetwork(this)) {
            Toast toast = Toast.makeText(this, getString(R.string.found_not_wifi), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }


        networkReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, 23421, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The type is read again on every broadcast; broadcasts whose type equals the
                // recorded one return early, so repeats for the same state never toast again.
                int type = NetworkUtils.getNetworkType(DetailVideoPlayerSondaActivity.this);
                if (networkType == type) {
                    // 网络类型未变化处理
                    return;
                }
                // The new type is recorded before the availability check, so a drop to no network
                // still updates it and the next reconnection counts as a change.
                networkType = type;
                // 网络类型发生变化
                if (NetworkUtils.isNetworkAvailable(DetailVideoPlayerSondaActivity.this)) {
                    // Toasts only when a network is available and it is not Wi-Fi, e.g. a switch
                    // from Wi-Fi to mobile data; a switch to Wi-Fi or a loss of network stays
                    // silent.
                    if (!NetworkUtils.isWifiNetwork(DetailVideoPlayerSondaActivity.this)) {
                        Toast toast = Toast.makeText(DetailVideoPlayerSondaActivity.this, getString(R.string.found_not_wifi), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        };
        // Unregistered in onDestroy.
        registerReceiver(networkReceiver, networkFilter);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23404, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // playing starts true, so the first resume starts the video; onPause clears it, so after a
        // return from the background the video stays paused with the play button showing until the
        // user taps.
        if (presenter != null && playing) {
            presenter.playVideo(videoUrl);
            ViewUtils2.setVisibility(playButton, View.GONE);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23405, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (presenter != null) {
            // Clearing playing here keeps onResume from restarting playback on return.
            presenter.showControls();
            playing = false;
            playButton.setVisibility(View.VISIBLE);
        }
        // Page statistics: fixed category, page id and title values go into statisticsPage, whose
        // page value is passed to the pause event right after a resume event in the same call.
        statisticsPage.setPgcate("10009");
        statisticsPage.setPageid("AuyLBgaAaa");
        statisticsPage.setPgtitle(getResources().getString(R.string.found_short_video));
        StatisticsUtil.onPageResume(this);
        StatisticsUtil.onPagePause(this, getString(R.string.found_short_video), "", statisticsPage.getPageValue(), "");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23406, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (presenter != null) {
            // Controls are toggled before the presenter is detached from this view.
            presenter.toggleControls();
            presenter.detachView();
        }
        if (networkReceiver != null) {
            // Both receivers are unregistered here; the download receiver exists only after
            // startDownload, and the field is nulled once it is unregistered.
            unregisterReceiver(networkReceiver);
        }
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        // With the builder dropped, a later showVideoLoadingView call builds a new one.
        loadingDialog = null;
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23407, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Unless patched, the statistics title is the simple class name.
        return getClass().getSimpleName();
    }

    /**
     * Handles taps on playback, back, download and share; every tracking call sends the same
     * commodity code with contentId in the price field and a different name value for each button.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23409, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.player_view:
            case R.id.btn_play:
            case R.id.btn_stop:
                if (null != presenter) {
                    // Pausing shows the play button; resuming hides it, replays videoUrl through
                    // the presenter and shows the loading dialog until the presenter hides it.
                    if (playing) {
                        playing = false;
                        presenter.pause();
                        playButton.setVisibility(View.VISIBLE);
                    } else {
                        playing = true;
                        playButton.setVisibility(View.GONE);
                        presenter.playVideo(videoUrl);
                        showVideoLoadingView();
                    }
                }
                break;
            case R.id.icon_back:
                // Back pauses playback and clears playing before the activity finishes.
                if (null != presenter) {
                    playing = false;
                    presenter.pause();
                }
                CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AuyLBgaAaa")
                        .setSupplierCode("sc")
                        .setCommodityName("fhan")
                        .setPgPrice("" + contentId)
                        .build();

                StatisticsUtil.trackBeanClick(commodityDetail);
                finish();
                break;
            case R.id.btn_download:
                // 传商品信息的埋点
                CommodityDetail commodityDetail1 = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AuyLBgaAaa")
                        .setSupplierCode("sc")
                        .setCommodityName("xzsc")
                        .setPgPrice("" + contentId)
                        .build();
                StatisticsUtil.trackBeanClick(commodityDetail1);
                // Playback is paused only if it was running; playing is cleared here.
                if (null != presenter && playing) {
                    playing = false;
                    presenter.pause();
                    playButton.setVisibility(View.VISIBLE);
                }
                // Without login, the permission request and the link conversion wait for the login
                // callback; a result of 1 continues the flow, and any other value drops it.
                if (!getUserService().isLogin()) {
                    gotoLogin(new LoginListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onLoginResult(int i) {
                            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 23422, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (i == 1) {
                                requestStoragePermission();
                                fetchCustomLink(contentId);
                            }
                        }
                    });

                } else {
                    // The permission request and the link conversion start side by side: the
                    // download begins only once permission is granted, while the converted link is
                    // copied to the clipboard whether or not permission is granted.
                    requestStoragePermission();
                    fetchCustomLink(contentId);
                }
                break;
            case R.id.iv_share:
                // 传商品信息的埋点
                CommodityDetail commodityDetail2 = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AuyLBgaAaa")
                        .setSupplierCode("sc")
                        .setCommodityName("fxan")
                        .setPgPrice("" + contentId)
                        .build();
                // After tracking, a share task with status type "2" and the content id is
                // submitted before the share page opens.
                StatisticsUtil.trackBeanClick(commodityDetail2);
                // 提交分享成功任务。
                submitMaterialTask("2", "" + contentId);
                // 分享
                Bundle bundle = new Bundle();
                bundle.putLong("CONTENTID", contentId);
                bundle.putString("SHARESMALLPIC", smallPic);
                bundle.putString("SHAREBIGPIC", bigPic);
                bundle.putString("COUNT", shareCount);
                // shareWays is built as "1,2,", and the trailing comma is cut, so the bundle
                // receives "1,2".
                String shareWays = "";
                shareWays += "1,";
                shareWays += "2,";
                new ActivityNavigator(this);
                if (!TextUtils.isEmpty(shareWays) && shareWays.endsWith(",")) {
                    bundle.putString("shareWays", shareWays.substring(0, shareWays.length() - 1));
                }
                // The share page receives contentId, both pictures, the COUNT text and the share
                // ways.
                new ActivityNavigator(this).goToDetailVideoPlayDownShare(bundle);
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 23410, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        if (null == task || null == result) {
            return;
        }
        // Only results of the task with id 8197 go on to handleJsonResult; the superclass handler
        // above has already seen every result.
        if (task.getId() == 8197) {
            handleJsonResult(result);
        }
    }

    private void handleJsonResult(SuningNetResult result) {
    }

    private void fetchCustomLink(long contentId) {
        if (PatchProxy.proxy(new Object[]{new Long(contentId)}, this, patchRedirect, false, 23411, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Builds the content page link from mobileAltUrl, e.g. contentId 42 gives mobileAltUrl +
        // "/bcdetail.htm?contentId=42&share_source=xsd", and sends it to ConvertLinksTask.
        String content = UrlConfig.mobileAltUrl + "/bcdetail.htm?contentId=" + contentId + "&share_source=xsd";
        ConvertLinksTask task = new ConvertLinksTask();
        task.setContent(content);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 23423, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Copies to the clipboard only when the call succeeded and the data is a
                // SoDaBatchCustomLinkBean with code "1" and non-empty link content; a different
                // code or empty content does nothing, while a failed call or missing data is
                // reported through ErrorReporter.
                if (task instanceof ConvertLinksTask) {
                    if (result.isSuccess()) {
                        if (result.getData() != null && (result.getData() instanceof SoDaBatchCustomLinkBean)) {
                            SoDaBatchCustomLinkBean data = (SoDaBatchCustomLinkBean) result.getData();
                            if (!TextUtils.isEmpty(data.getCode()) && TextUtils.equals(data.getCode(), "1") && !TextUtils.isEmpty(data.getCustomLinkContent())) {
                                copyShareTextToClipboard(shareCount, data.getCustomLinkContent());
                            }
                        } else {
                            ErrorReporter.report(TransformLinksActivity.class, UrlConfig.supisRootUrl + "conversion/bacthCustomLink.json", "tkapp-0219-2001", "调用一键转链接口无数据");
                        }
                    } else {
                        ErrorReporter.report(TransformLinksActivity.class, UrlConfig.supisRootUrl + "conversion/bacthCustomLink.json", "tkapp-0219-2001", "调用一键转链接口失败");
                    }
                }
            }
        });
        task.execute();
    }

    @Override
    public void initializeSeekBarData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23412, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        seekBar.setProgress(0);
        // The maximum is in whole seconds, truncated: a current position of 95,700 ms gives 95.
        int max = presenter.getCurrentPosition() / 1000;
        seekBar.setMax(max);
    }

    @Override
    public void showPauseView() {

    }

    /**
     * When playback ends, playing is cleared, so the next onResume does not restart the video and
     * the next tap on the player starts it again.
     */
    @Override
    public void complete() {
        playing = false;
    }

    /**
     * Restores the play icon and shows the play button.
     */
    @Override
    public void showPlayView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23413, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.mipmap.video_play);
    }

    @Override
    public void showControlView(String msg) {
    }

    @Override
    public void updateProgress(int percent, String text) {
        if (PatchProxy.proxy(new Object[]{new Integer(percent), text}, this, patchRedirect, false, 23414, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // On API 24 and later the progress change is animated; setProgress(int, boolean) does not
        // exist below that level.
        if (Build.VERSION.SDK_INT >= 24) {
            seekBar.setProgress(percent, true);
        } else {
            seekBar.setProgress(percent);
        }
    }

    /**
     * Recreates the builder if onDestroy cleared it, then shows the dialog through the fragment
     * manager.
     */
    @Override
    public void showVideoLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23415, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
        }
        loadingDialog.show(getFragmentManager());
    }

    @Override
    public void hideVideoLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check covers calls that arrive after onDestroy has cleared the builder.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Submits a ShareCntlistTask with loading type 1 for the given status type and exposure id;
     * the share click passes "2" and the content id.
     */
    private void submitMaterialTask(String statusType, String exposureId) {
        if (PatchProxy.proxy(new Object[]{statusType, exposureId}, this, patchRedirect, false, 23417, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareCntlistTask task = new ShareCntlistTask();
        task.setLoadingType(1);
        task.setParams(statusType, exposureId);
        task.execute();
    }

    /**
     * copy分享文案到粘贴板
     *
     * @param shareText    放在首行的文案
     * @param shareContent 转换后的链接内容
     */
    private void copyShareTextToClipboard(String shareText, String shareContent) {
        // Nothing is copied when shareText, which holds the COUNT extra, is empty, even if link
        // content is present.
        if (PatchProxy.proxy(new Object[]{shareText, shareContent}, this, patchRedirect, false, 23420, new Class[]{String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(shareText)) {
            return;
        }
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip == null) {
            return;
        }
        String send = "";
        // The clipboard text has two lines: the share text, then the share_editecontex string
        // resource formatted with the converted link.
        send = shareText + "\n" + getString(R.string.share_editecontex, shareContent);
        clip.setText(send);
    }

    private void startDownload() {
        // No download starts without a video URL; this check shares a line with the patch guard.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23418, new Class[0], Void.TYPE).isSupported || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (null == downloadManager) {
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
        request.setVisibleInDownloadsUi(false);
        // Saved under the public Movies directory with a millisecond timestamp as its name, e.g.
        // 1000.mp4 for a time of 1000, so each save gets a new name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, System.currentTimeMillis() + ".mp4");
        request.allowScanningByMediaScanner();
        downloadId = downloadManager.enqueue(request);
        // Message 1 fires after 30,000 ms; DownloadTimeoutHandler then treats a downloadStatus
        // still at zero as a failure and removes the download.
        handler.sendEmptyMessageDelayed(1, 30 * 1000);
        // An earlier receiver is unregistered before the new one replaces it, so only one
        // completion receiver is registered at a time.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        downloadReceiver = new VideoDownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver gets every ACTION_DOWNLOAD_COMPLETE broadcast and narrows its query by
        // downloadId.
        registerReceiver(downloadReceiver, filter);
    }


    /**
     * Only the end of a drag seeks; progress changes during the drag are ignored.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar}, this, patchRedirect, false, 23424, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                return;
            }
            // Progress is in seconds; a delta below 1000 ms between the current position and the
            // chosen second is added back, which keeps the sub-second part. E.g. a position of
            // 65,400 ms with progress 65 gives a delta of 400 and a seek to 65,400; progress 30
            // gives a delta of 35,400, so the seek goes to 30,000.
            int curDeta = presenter.getCurrentPosition() - seekBar.getProgress() * 1000;
            int correctProgress = seekBar.getProgress() * 1000;
            if (curDeta < 1000) {
                correctProgress += curDeta;
            }
            presenter.seekTo(correctProgress);
            // The play button is hidden after any seek, whatever the playing flag holds.
            ViewUtils2.setVisibility(playButton, View.GONE);
        }
    };

    /**
     * Installs PermissionConfig as the module code converter, then requests WRITE_EXTERNAL_STORAGE
     * with request code 5; any exception raised by the request is swallowed.
     */
    public void requestStoragePermission() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23419, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            PermissionRequester permissionRequester = new PermissionRequester(this);
            PermissionRequester.setModuleCodeConverter(new PermissionConfig());
            permissionRequester.requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5, new SNPermissionCallBack() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onPermissionResult(List<PermissionResult> permissionResults) {
                            if (PatchProxy.proxy(new Object[]{permissionResults}, this, patchRedirect, false, 23425, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // startDownload runs once for each granted entry in the list; null or
                            // denied entries do nothing.
                            for (int i = 0; i < permissionResults.size(); i++) {
                                if (permissionResults.get(i) != null && permissionResults.get(i).isGranted()) {
                                    // 下载视频
                                    startDownload();
                                }
                            }
                        }

                        @Override
                        public void onDialogAgreeResult(boolean agree) {
                            if (PatchProxy.proxy(new Object[]{new Byte(agree ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 23426, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Declining the explanation dialog shows the save-failed message.
                            if (!agree) {
                                SuningToast.showMessage(DetailVideoPlayerSondaActivity.this, getResources().getString(R.string.save_fail));
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Holds the activity through a WeakReference, so the 30-second delayed message does not keep a
     * finished activity reachable.
     */
    private static class DownloadTimeoutHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        WeakReference<DetailVideoPlayerSondaActivity> activityRef;

        DownloadTimeoutHandler(DetailVideoPlayerSondaActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 23427, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Acts only on message 1, and only while the activity is still reachable.
            if (message.what == 1 && activityRef != null && activityRef.get() != null && activityRef.get() != null) {
                // A downloadStatus of 0 means no completion broadcast has stored a status within
                // the 30 seconds, so the download is removed and a failure toast is shown; any
                // stored status, including a failed one, skips this.
                if (activityRef.get().downloadStatus == 0) {
                    DownloadManager downloadManager = (DownloadManager) activityRef.get().getSystemService(DOWNLOAD_SERVICE);
                    if (null == downloadManager) {
                        return;
                    }
                    downloadManager.remove(activityRef.get().downloadId);
                    // 下载失败
                    ToastHelper.showTextToast(activityRef.get(), R.string.save_pic_failure);
                }
            }
        }
    }


    /**
     * Handles download completion broadcasts: it reads the activity's downloadId and writes the
     * resulting status into downloadStatus, which the timeout handler checks.
     */
    private static class VideoDownloadReceiver extends BroadcastReceiver {

        public static ChangeQuickRedirect patchRedirect;
        private WeakReference<DetailVideoPlayerSondaActivity> activityRef;

        private VideoDownloadReceiver(DetailVideoPlayerSondaActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, 23428, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                if (null == downloadManager) {
                    return;
                }

                // The query uses the activity's downloadId, not an id from the broadcast, so any
                // completion broadcast reads this download's current status.
                DownloadManager.Query query = new DownloadManager.Query();
                // 设置过滤条件，取得特定下载任务的信息
                query.setFilterById(activityRef.get().downloadId);
                // 执行查询
                Cursor cursor = downloadManager.query(query);
                // A null or empty cursor means the download no longer exists, e.g. after the
                // timeout handler removed it, and downloadStatus is then left unchanged.
                if (null == cursor || !cursor.moveToFirst()) {
                    return;//没下载任务了
                }
                // 任务状态
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Storing any status here keeps the timeout handler from reporting a failure
                // later.
                activityRef.get().downloadStatus = status;
                // 下载失败的原因
                int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                // Paused, pending and running states only update downloadStatus; success and
                // failure each show a toast.
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL: {
                        // 下载成功
                        if (activityRef.get() != null) {
                            ToastHelper.showTextToast(context, R.string.save_pic_success);
                        }
                        break;
                    }
                    case DownloadManager.STATUS_FAILED: {
                        // 下载失败
                        if (activityRef.get() != null) {
                            ToastHelper.showTextToast(context, R.string.save_pic_failure);
                        }
                        break;
                    }
                    default:
                        break;
                }

            }
        }
    }
}
