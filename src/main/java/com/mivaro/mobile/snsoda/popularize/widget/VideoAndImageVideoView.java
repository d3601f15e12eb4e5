/*
 * Plays one video inside a RecyclerView item, showing a cover image and a start target until
 * playback begins, then player controls that hide themselves. The owner calls createView to
 * inflate and wire the children, then bindVideo and setVideoData to supply the URL, item view,
 * duration text and cover URL. Clicks and seek-bar gestures drive a PlayerControlPresenter, which
 * reports back through the ControlContract.View methods with progress, loading and completion. The
 * flags playing, controlShown and hasStartTime are shared by the click, seek, completion and reset
 * paths to pick which overlay is visible. A delayed message 0 on hideHandler collapses the
 * controls three seconds after an interaction.
 */
package com.mivaro.mobile.snsoda.popularize.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.videoplayer.utils.NetworkUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.found.framework.PlayerControlPresenter;
import com.mivaro.mobile.snsoda.found.framework.contract.ControlContract;
import com.mivaro.mobile.snsoda.found.ui.view.CommotyDetailPlayerView;
import com.mivaro.mobile.snsoda.popularize.CommodityActivityNew;
import com.mivaro.mobile.snsoda.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;

/**
 * Acts as the click listener for its buttons, the touch and change listener for both seek bars,
 * and the view that PlayerControlPresenter reports to.
 */
public class VideoAndImageVideoView extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, ControlContract.View {
    /**
     * Each method first calls PatchProxy.proxy with its own id; when the result isSupported, the
     * method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private View rootView;
    public ImageView playButton;
    public ImageView stopButton;
    private ImageView soundButton;
    public View startPlayLayout;
    private ImageView bgImageView;
    public ImageView coverImage;
    private TextView startPlayText;
    public View noTimePlayButton;
    private TextView totalTimeView;
    private TextView startTimeView;
    private ImageView changeBigView;
    private Context context;
    /**
     * Handles message 0, the auto-hide timeout. Most callers remove any pending 0 before posting a
     * new one, so the three-second countdown restarts from the latest interaction.
     */
    public HideControlsHandler hideHandler;
    private CommotyDetailPlayerView playerView;
    private ControlContract.Presenter presenter;
    private SeekBar seekBar, downSeekBar;
    private LoadingDialog.LoadingDialogBuilder loadingDialog;
    private BroadcastReceiver networkReceiver;
    /**
     * Network type recorded at registration and updated by the receiver, so a toast can fire only
     * when the type actually changes.
     */
    private int networkType;
    /**
     * Duration label text. When it is empty, refreshCover derives it from the presenter and uses
     * the button without a time; while it equals "00:00", updateProgress recomputes it.
     */
    String durationText;
    String videoPath = "";
    String coverUrl = "";
    private View itemView;
    /**
     * True while the stop button and full controls are the active overlay during playback; set by
     * startPlayback and onStopTrackingTouch, cleared on pause, completion and reset.
     */
    public boolean controlShown = false;
    /**
     * Holds the last value passed to setMuted; it starts true, so the first startPlayback passes
     * true.
     */
    private boolean soundOn = true;
    /**
     * playing means playback was started and has not completed; hasStartTime means setVideoData
     * supplied a non-empty duration, which picks startPlayLayout over noTimePlayButton whenever
     * the idle overlay returns.
     */
    public boolean playing, hasStartTime;

    private void setContext(Context context) {
        this.context = context;
    }

    public VideoAndImageVideoView(Context context) {
        super(context);
        setContext(context);
    }

    public VideoAndImageVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    /**
     * Must run before any other method that touches child views, because every child reference is
     * assigned in initViews. The layout is inflated with attachToRoot false, so the caller
     * attaches the returned view itself.
     */
    public View createView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 22627, new Class[]{ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.banner_video_and_image_item, parent, false);
        initViews();
        return rootView;
    }

    /**
     * Looks up the children, routes their clicks to onClick and binds a new PlayerControlPresenter
     * to this view. The top seek bar, both time labels and the resize button live inside
     * playerView, while downSeekBar sits in the outer layout.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playButton = rootView.findViewById(R.id.yzm_btn_play);
        stopButton = rootView.findViewById(R.id.yzm_btn_stop);
        startPlayLayout = rootView.findViewById(R.id.ll_start_play);
        coverImage = rootView.findViewById(R.id.iv_bg_video);
        noTimePlayButton = rootView.findViewById(R.id.no_time_btn_play);
        playerView = rootView.findViewById(R.id.yzm_player_view);
        soundButton = rootView.findViewById(R.id.sound);
        startPlayText = rootView.findViewById(R.id.tv_to_start_play);
        startPlayLayout.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        playerView.setOnClickListener(this);
        noTimePlayButton.setOnClickListener(this);
        presenter = new PlayerControlPresenter();
        presenter.attachView(this);
        // The player surface from playerView is handed to the presenter's initializeSingleView
        // below.
        ViewGroup playView = (ViewGroup) playerView.getPlayerView();
        seekBar = playerView.findViewById(R.id.player_seek_bar);
        downSeekBar = rootView.findViewById(R.id.player_down_seek_bar);
        totalTimeView = playerView.findViewById(R.id.tv_all_time);
        startTimeView = playerView.findViewById(R.id.tv_start_time);
        // Uses the same id as coverImage, so both fields reference the one cover view: clicking it
        // starts playback, and startPlayback hides it.
        bgImageView = rootView.findViewById(R.id.iv_bg_video);
        changeBigView = playerView.findViewById(R.id.iv_change_big);
        changeBigView.setOnClickListener(this);
        PlayerControlPresenter presenter1 = (PlayerControlPresenter) presenter;
        presenter1.initializeSingleView(context, playView, null);
        loadingDialog = new LoadingDialog.LoadingDialogBuilder();
        // Cancelable, so the loading dialog can be dismissed with back.
        loadingDialog.getDialog().setCancelable(true);
        seekBar.setOnSeekBarChangeListener(this);
        downSeekBar.setOnSeekBarChangeListener(this);
        // These touch listeners only stop ancestors from intercepting drags; see onTouch.
        seekBar.setOnTouchListener(this);
        downSeekBar.setOnTouchListener(this);
        // Created after the views because its message handling touches them.
        initHandler();
    }

    private void initHandler() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22629, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideHandler = new HideControlsHandler() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 22649, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                // During playback, message 0 hides the stop button and the controls. Otherwise it
                // collapses only the time labels, the top seek bar and the resize button to GONE,
                // and shows the thin downSeekBar.
                if (msg.what == 0) {
                    if (controlShown) {
                        stopButton.setVisibility(View.GONE);
                        setControlsVisible(false);
                    } else {
                        totalTimeView.setVisibility(View.GONE);
                        startTimeView.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        changeBigView.setVisibility(View.GONE);
                        downSeekBar.setVisibility(View.VISIBLE);
                    }
                }
                super.handleMessage(msg);
            }
        };
    }


    /**
     * Chooses the idle overlay from durationText and loads the cover. With empty text the label is
     * derived from presenter.getCurrentPosition() and the plain play button is used; otherwise the
     * text appears on startPlayLayout. Either way, totalTimeView shows the same text.
     */
    private void refreshCover() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22630, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(durationText)) {
            hasStartTime = false;
            durationText = ((PlayerControlPresenter) presenter).formatDuration(presenter.getCurrentPosition());
            startPlayLayout.setVisibility(View.GONE);
            noTimePlayButton.setVisibility(View.VISIBLE);
            totalTimeView.setText(durationText);
        } else {
            hasStartTime = true;
            startPlayText.setText(durationText);
            totalTimeView.setText(durationText);
            startPlayLayout.setVisibility(View.VISIBLE);
            noTimePlayButton.setVisibility(View.GONE);
        }
        // Runs on every setVideoData call, so a new cover URL replaces the old image.
        Meteor meteor = Meteor.with(context);
        meteor.loadImage(coverUrl, bgImageView);
    }

    /**
     * Only stores values. videoPath is read by startPlayback and itemView is resized by the
     * orientation toggles, so this call must come before either of them.
     */
    public void bindVideo(String url, View itemView) {
        this.videoPath = url;
        this.itemView = itemView;
    }

    /**
     * Must follow createView, because refreshCover writes to views looked up there.
     */
    public void setVideoData(String timeText, String imageUrl) {
        if (PatchProxy.proxy(new Object[]{timeText, imageUrl}, this, patchRedirect, false, 22631, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        durationText = timeText;
        coverUrl = imageUrl;
        refreshCover();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 22632, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Message msg;
        // Dispatches on the clicked child's id; the four play targets share one branch.
        switch (v.getId()) {
            case R.id.yzm_player_view:
                // Each tap on the video surface restarts the three-second auto-hide.
                hideHandler.removeMessages(0);
                msg = Message.obtain();
                msg.what = 0;
                hideHandler.sendMessageDelayed(msg, 3000);
                // While playing with controls active, a tap flips the stop button and the controls
                // together. Otherwise, if an idle play target is on screen, a tap only toggles the
                // time labels, top seek bar and resize button against downSeekBar, keyed on
                // whether startTimeView is shown. isShown also requires every ancestor to be
                // visible.
                if (controlShown && !playButton.isShown()) {
                    if (stopButton.isShown()) {
                        stopButton.setVisibility(View.GONE);
                        setControlsVisible(false);
                    } else {
                        stopButton.setVisibility(View.VISIBLE);
                        setControlsVisible(true);
                    }
                } else if (playButton.isShown() || noTimePlayButton.isShown() || startPlayLayout.isShown()) {
                    if (!startTimeView.isShown()) {
                        startTimeView.setVisibility(View.VISIBLE);
                        totalTimeView.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        changeBigView.setVisibility(View.VISIBLE);
                        downSeekBar.setVisibility(View.GONE);
                    } else {
                        startTimeView.setVisibility(View.GONE);
                        totalTimeView.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        downSeekBar.setVisibility(View.VISIBLE);
                        changeBigView.setVisibility(View.GONE);
                    }
                }
                return;
            // Pausing shows the play button and clears controlShown, so later surface taps take
            // the second branch above.
            case R.id.yzm_btn_stop:
                ((PlayerControlPresenter) presenter).pause();
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                setControlsVisible(false);
                controlShown = false;
                hideHandler.removeMessages(0);
                msg = Message.obtain();
                msg.what = 0;
                hideHandler.sendMessageDelayed(msg, 3000);
                return;
            case R.id.no_time_btn_play:
            case R.id.iv_bg_video:
            case R.id.ll_start_play:
            case R.id.yzm_btn_play:
                startPlayback();
                return;
            // The selected state drives the mute flag: deselected passes true to setMuted and
            // stores soundOn true, while selected passes false. For example, starting deselected,
            // one tap selects the button and calls setMuted(false).
            case R.id.sound:
                soundButton.setSelected(!soundButton.isSelected());
                if (!soundButton.isSelected()) {
                    ((PlayerControlPresenter) presenter).setMuted(true);
                    soundOn = true;
                } else {
                    ((PlayerControlPresenter) presenter).setMuted(false);
                    soundOn = false;
                }
                return;
            // The activity type picks which toggle runs; any other context ignores the tap.
            case R.id.iv_change_big:
                if (context instanceof CommodityActivityNew) {
                    toggleOrientation();
                } else if (context instanceof PgCommodityActivityNew) {
                    toggleOrientationPg();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Common start path for every play target and for a seek drag begun while idle. The order is:
     * register the receiver and check Wi-Fi, hide the idle overlays, call playVideo, apply the
     * stored mute flag, then show the controls with controlShown true and restart the auto-hide.
     */
    private void startPlayback() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22633, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        registerNetworkReceiver();
        playing = true;
        bgImageView.setVisibility(View.GONE);
        soundButton.setVisibility(View.VISIBLE);
        startPlayLayout.setVisibility(View.GONE);
        noTimePlayButton.setVisibility(View.GONE);
        presenter.playVideo(videoPath);
        ((PlayerControlPresenter) presenter).setMuted(soundOn);
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        setControlsVisible(true);
        controlShown = true;
        hideHandler.removeMessages(0);
        Message msg = Message.obtain();
        msg.what = 0;
        hideHandler.sendMessageDelayed(msg, 3000);
        // Records a click statistic built from fixed commodity fields on every start, including
        // starts triggered from the seek bar.
        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().
                setCommodityCode("hH7K").setSupplierCode("ztsp").setCommodityName("bfan").build());
    }

    /**
     * Does the same as toggleOrientation, but for PgCommodityActivityNew, whose list is
     * contentRecyclerView. context must be that activity, because of the cast.
     */
    public void toggleOrientationPg() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22634, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PgCommodityActivityNew ba = (PgCommodityActivityNew) context;

        // Landscape goes back to portrait and portrait goes to landscape; any other orientation
        // value leaves everything unchanged.
        int currentOrientation = ba.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // itemView must have been set by bindVideo and be a direct RecyclerView child, since
            // its params are cast to RecyclerView.LayoutParams. Returning to portrait restores a
            // fixed 375dp height and shows the bottom bar.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.height = DensityUtils.dip2px(context, 375.0F);

            itemView.setLayoutParams(lp);

            ba.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ba.setBottomBarVisible(true);
            changeBigView.setImageResource(R.mipmap.change_big);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // 立即滚回顶
            ba.contentRecyclerView.scrollToPosition(0);

            // The list is scrolled to position 0, then the item height becomes the screen width
            // measured while still in portrait, before rotation is requested and the bottom bar
            // hidden.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.height = ScreenUtils.getScreenWidth(((Activity) context));

            itemView.setLayoutParams(lp);
            ba.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ba.setBottomBarVisible(false);
            changeBigView.setImageResource(R.mipmap.change_small);
        }
    }

    /**
     * Rotates CommodityActivityNew between portrait and landscape, resizing itemView and swapping
     * the resize icon between change_big and change_small; context must be that activity.
     */
    public void toggleOrientation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22635, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CommodityActivityNew ba = (CommodityActivityNew) context;
        int currentOrientation = ba.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.height = DensityUtils.dip2px(context, 375.0F);
            itemView.setLayoutParams(lp);
            ba.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ba.setBottomBarVisible(true);
            changeBigView.setImageResource(R.mipmap.change_big);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // 立即滚回顶
            ba.recyclerView.scrollToPosition(0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.height = ScreenUtils.getScreenWidth(((Activity) context));
            itemView.setLayoutParams(lp);
            ba.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ba.setBottomBarVisible(false);
            changeBigView.setImageResource(R.mipmap.change_small);
        }
    }

    /**
     * Checks for Wi-Fi once now, then watches connectivity and Wi-Fi broadcasts for later changes.
     */
    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22636, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // a receiver from an earlier playback would otherwise stay registered
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Baseline type, so the receiver ignores broadcasts that do not change it, such as
        // repeated Wi-Fi state events.
        networkType = NetworkUtils.getNetworkType(context);

        // Gives an immediate warning when playback starts off Wi-Fi.
        if (!NetworkUtils.isWifiNetwork(context)) {
            ToastHelper.showTextToast(context, R.string.found_not_wifi);
        }

        networkReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, 22650, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Example: switching from Wi-Fi to mobile data changes the type, updates the
                // baseline and toasts, because a network is available but it is not Wi-Fi. A drop
                // to no network updates the baseline without a toast.
                int networkTypeNow = NetworkUtils.getNetworkType(context);
                if (networkType == networkTypeNow) {
                    return;
                } else {
                    networkType = networkTypeNow;
                }
                if (NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifiNetwork(context)) {
                    ToastHelper.showTextToast(context, R.string.found_not_wifi);
                }
            }
        };
        // Registered on the stored context; releasePlayer or the next registerNetworkReceiver call
        // unregisters it.
        context.registerReceiver(networkReceiver, filter);
    }

    /**
     * Presenter callback that resets both bars to 0. Bar units are whole seconds, because the
     * millisecond value is divided by 1000: 95400 ms gives a max of 95.
     */
    @Override
    public void initializeSeekBarData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22637, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        seekBar.setProgress(0);
        int totalDuration = presenter.getCurrentPosition() / 1000;
        seekBar.setMax(totalDuration);
        startTimeView.setText(((PlayerControlPresenter) presenter).formatDuration(0L));

        downSeekBar.setProgress(0);
        downSeekBar.setMax(totalDuration);
    }

    /**
     * Moves both bars together, animated on API 24 and above. While durationText equals "00:00",
     * the total label is recomputed from the presenter on each call.
     */
    @Override
    public void updateProgress(int newProgress, String formatDuration) {
        if (PatchProxy.proxy(new Object[]{new Integer(newProgress), formatDuration}, this, patchRedirect, false, 22638, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(newProgress, true);
            downSeekBar.setProgress(newProgress, true);
        } else {
            seekBar.setProgress(newProgress);
            downSeekBar.setProgress(newProgress);
        }
        if (TextUtils.equals("00:00", durationText)) {
            durationText = ((PlayerControlPresenter) presenter).formatDuration(presenter.getCurrentPosition());
            totalTimeView.setText(durationText);
        }
    }

    /**
     * Recreates the builder if releasePlayer cleared it. context must be a SuningActivity, whose
     * fragment manager hosts the dialog.
     */
    @Override
    public void showVideoLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
        }
        loadingDialog.show(((SuningActivity) context).getFragmentManager());
    }

    /**
     * Does nothing after releasePlayer, which nulls the builder.
     */
    @Override
    public void hideVideoLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22640, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * This and the next two callbacks do nothing here; play and pause visuals are set by onClick,
     * startPlayback and resetPlayer.
     */
    @Override
    public void showPauseView() {

    }

    @Override
    public void showPlayView() {

    }

    @Override
    public void showControlView(String hint) {

    }

    /**
     * At the end of playback, clears playing and controlShown, hides the playing controls and
     * shows the idle overlay that suits the current orientation.
     */
    @Override
    public void complete() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22641, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playing = false;
        stopButton.setVisibility(View.GONE);
        soundButton.setVisibility(View.GONE);
        setControlsVisible(false);
        controlShown = false;
        downSeekBar.setVisibility(View.VISIBLE);
        // Any context that is not CommodityActivityNew is cast to PgCommodityActivityNew in the
        // else branch.
        if (context instanceof CommodityActivityNew) {
            boolean land = ((CommodityActivityNew) context).getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            // In landscape the cover stays hidden and only the plain play button appears. In
            // portrait the cover returns with startPlayLayout when a duration was supplied,
            // otherwise with the plain button.
            if (land) {
                bgImageView.setVisibility(View.GONE);
                startPlayLayout.setVisibility(View.GONE);
                noTimePlayButton.setVisibility(View.VISIBLE);
            } else {
                bgImageView.setVisibility(View.VISIBLE);
                if (hasStartTime) {
                    startPlayLayout.setVisibility(View.VISIBLE);
                } else {
                    noTimePlayButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            boolean land = ((PgCommodityActivityNew) context).getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            if (land) {
                bgImageView.setVisibility(View.GONE);
                startPlayLayout.setVisibility(View.GONE);
                noTimePlayButton.setVisibility(View.VISIBLE);
            } else {
                bgImageView.setVisibility(View.VISIBLE);
                if (hasStartTime) {
                    startPlayLayout.setVisibility(View.VISIBLE);
                } else {
                    noTimePlayButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the thumb position as elapsed time, converting seconds back to milliseconds (progress
     * 42 gives 42000). It fires for updateProgress calls as well as for drags.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 22642, new Class[]{SeekBar.class, int.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        startTimeView.setText(((PlayerControlPresenter) presenter).formatDuration(progress * 1000));
    }

    /**
     * Touching either bar while idle starts playback first, so there is a running video to seek
     * when the touch is released.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{seekBar}, this, patchRedirect, false, 22643, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!playing) {
            startPlayback();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{seekBar}, this, patchRedirect, false, 22644, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: progress 12 gives 12000 ms. If getCurrentPosition() is 12500, tail is 500,
        // which is under 1000, so the seek goes to 12500.
        int position = seekBar.getProgress() * 1000;
        int tail = presenter.getCurrentPosition() - position;
        if (tail < 1000) {
            position += tail;
        }
        // After the seek, the stop button is shown, controlShown is set and an auto-hide is
        // queued.
        presenter.seekTo(position);
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        controlShown = true;
        Message msg = Message.obtain();
        msg.what = 0;
        hideHandler.sendMessageDelayed(msg, 3000);

    }

    /**
     * Pauses and returns to a stopped overlay without releasing anything. If playback never
     * started, the idle start target reappears; if it had started, the play button shows and the
     * idle target is hidden.
     */
    public void resetPlayer() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.pause();
            if (!playing) {
                if (hasStartTime) {
                    startPlayLayout.setVisibility(View.VISIBLE);
                } else {
                    noTimePlayButton.setVisibility(View.VISIBLE);
                }
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                if (hasStartTime) {
                    startPlayLayout.setVisibility(View.GONE);
                } else {
                    noTimePlayButton.setVisibility(View.GONE);
                }
            }
            stopButton.setVisibility(View.GONE);
            setControlsVisible(false);
            controlShown = false;
        }
    }

    /**
     * Teardown: detaches the presenter, unregisters the network receiver, drops the dialog
     * builder, and cancels and drops hideHandler. Paths that post to hideHandler must not run
     * after this call.
     */
    public void releasePlayer() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22646, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.toggleControls();
            presenter.detachView();
        }
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        if (hideHandler != null) {
            hideHandler.removeMessages(0);
            hideHandler = null;
        }
    }

    /**
     * The full control set and the thin downSeekBar are shown as alternatives. Hiding uses
     * INVISIBLE, which keeps layout space, unlike the GONE used by the auto-hide's non-playing
     * branch.
     */
    public void setControlsVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 22647, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (visible) {
            totalTimeView.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            startTimeView.setVisibility(View.VISIBLE);
            changeBigView.setVisibility(View.VISIBLE);
            downSeekBar.setVisibility(View.GONE);
        } else {
            totalTimeView.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            startTimeView.setVisibility(View.INVISIBLE);
            changeBigView.setVisibility(View.INVISIBLE);
            downSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops ancestors from intercepting the drag; returning false still lets the SeekBar handle
     * the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, 22648, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    /**
     * Empty Handler subclass bound to the looper of the thread that constructs it; its behaviour
     * comes from the anonymous subclass in initHandler.
     */
    public static class HideControlsHandler extends Handler {
    }
}
