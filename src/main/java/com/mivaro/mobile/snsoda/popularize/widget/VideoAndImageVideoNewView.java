/*
 * Builds and drives a video banner item: createView inflates a separate layout, wires its buttons
 * and seek bars to this object, and attaches a PlayerControlPresenter that plays the video inside
 * the embedded player view. The inflated root is returned to the caller and is not added to this
 * ConstraintLayout, so this object acts as the item's controller. Callers must supply data through
 * bindVideo and setMedia. Clicks and seek-bar drags call the presenter, and the presenter calls
 * back through the ControlContract.View methods to report progress, loading and completion. A
 * ControlHandler shared by all paths hides the controls 3000 ms after the latest interaction.
 * While playback has been started, a broadcast receiver shows a toast when the network type
 * changes to one that is not Wi-Fi.
 */
package com.mivaro.mobile.snsoda.popularize.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import com.mivaro.mobile.snsoda.popularize.CommodityDetailActivity;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;

public class VideoAndImageVideoNewView extends ConstraintLayout implements
        View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, ControlContract.View {
    /**
     * Every method below first passes its arguments to PatchProxy.proxy with this redirect field;
     * when the result reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeRedirect;
    private Context context;
    private View rootView;
    private ControlContract.Presenter presenter;
    public ImageView playButton;
    public ImageView stopButton;
    private CommotyDetailPlayerView playerView;
    private SeekBar seekBar;
    private SeekBar downSeekBar;
    private TextView totalTimeText, startTimeText, startPlayText;
    private ImageView bgImage, changeBigView, soundButton;
    /**
     * Created in initViews and recreated on demand by showVideoLoadingView, because release sets
     * it to null.
     */
    private LoadingDialog.LoadingDialogBuilder loadingDialog;
    String videoUrl = "";
    String imageUrl = "";
    String durationText;
    /**
     * True from startVideo or a seek until pause, completion or resetView; the hide message and
     * the player-view click branch both read it to choose which controls to show or hide.
     */
    public boolean playingVideo = false;
    /**
     * Passed to setMuted when playback starts, so the flag set by the last sound toggle carries
     * over into the next startVideo call.
     */
    private boolean soundOn = true;
    /**
     * Holds message 0, the delayed hide-controls request; each path removes pending copies before
     * queueing a new one, except onStopTrackingTouch.
     */
    public ControlHandler handler;
    public ImageView coverImage;
    /**
     * Set by startVideo and cleared by complete; onStartTrackingTouch and resetView use it to tell
     * an item that has never started from one that is paused mid-video.
     */
    public boolean started;
    public View noTimePlayButton, startPlayLayout;
    /**
     * Set by updateDisplay: true when setMedia supplied a non-empty duration. It selects between
     * the large start layout with duration text and the plain noTimePlayButton.
     */
    public boolean durationKnown;
    /**
     * The network type recorded when the receiver was registered. The receiver updates it, so
     * repeated broadcasts for the same type produce only one toast.
     */
    private int networkType;
    private BroadcastReceiver networkReceiver;
    /**
     * The RecyclerView item whose height toggleOrientation changes; it must be set through
     * bindVideo before the full-screen button is used.
     */
    private View itemView;

    public VideoAndImageVideoNewView(Context context) {
        super(context);
        setContext(context);
    }

    public VideoAndImageVideoNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * The layout is inflated with attachToRoot false, so the caller decides where to add the
     * returned view. initViews reads rootView and therefore must run after the inflate.
     */
    public View createView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeRedirect, false, 22604,
                new Class[]{ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.banner_video_and_image_item, parent, false);
        initViews();
        return rootView;
    }

    /**
     * Looks up every child view, registers this object as the click, seek and touch listener, and
     * attaches the presenter before asking it to set up its player inside the player view's
     * container. bgImage and coverImage come from the same id, so they refer to one view.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 22605,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playButton = (ImageView) rootView.findViewById(R.id.yzm_btn_play);
        stopButton = (ImageView) rootView.findViewById(R.id.yzm_btn_stop);
        startPlayLayout = rootView.findViewById(R.id.ll_start_play);
        coverImage = (ImageView) rootView.findViewById(R.id.iv_bg_video);
        noTimePlayButton = rootView.findViewById(R.id.no_time_btn_play);
        playerView = (CommotyDetailPlayerView) rootView.findViewById(R.id.yzm_player_view);
        soundButton = (ImageView) rootView.findViewById(R.id.sound);
        startPlayText = (TextView) rootView.findViewById(R.id.tv_to_start_play);
        startPlayLayout.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        playerView.setOnClickListener(this);
        noTimePlayButton.setOnClickListener(this);
        presenter = new PlayerControlPresenter();
        presenter.attachView(this);
        ViewGroup playerParent = (ViewGroup) playerView.getPlayerView();
        seekBar = (SeekBar) playerView.findViewById(R.id.player_seek_bar);
        downSeekBar = (SeekBar) rootView.findViewById(R.id.player_down_seek_bar);
        totalTimeText = (TextView) playerView.findViewById(R.id.tv_all_time);
        startTimeText = (TextView) playerView.findViewById(R.id.tv_start_time);
        bgImage = (ImageView) rootView.findViewById(R.id.iv_bg_video);
        changeBigView = (ImageView) playerView.findViewById(R.id.iv_change_big);
        changeBigView.setOnClickListener(this);
        ((PlayerControlPresenter) presenter).initializeSingleView(context, playerParent, null);
        loadingDialog = new LoadingDialog.LoadingDialogBuilder();
        loadingDialog.getDialog().setCancelable(true);
        seekBar.setOnSeekBarChangeListener(this);
        downSeekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnTouchListener(this);
        downSeekBar.setOnTouchListener(this);
        // The handler is created last, and only through this path, so handler is null until
        // createView has run.
        initHandler();
    }

    /**
     * The anonymous ControlHandler uses the no-argument Handler constructor, so it is bound to the
     * looper of the thread that calls createView.
     */
    private void initHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 22606,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Message 0 hides the player controls after a delay
        handler = new ControlHandler() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeRedirect, false, 22625,
                        new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only what 0 is handled; other messages fall through to the default Handler
                // behaviour.
                switch (msg.what) {
                    case 0:
                        // While playing, the stop button goes away together with the top controls,
                        // and setControlsVisible(false) shows the thin bottom bar instead.
                        if (playingVideo) {
                            stopButton.setVisibility(GONE);
                            setControlsVisible(false);
                        } else {
                            totalTimeText.setVisibility(GONE);
                            startTimeText.setVisibility(GONE);
                            seekBar.setVisibility(GONE);
                            changeBigView.setVisibility(GONE);
                            downSeekBar.setVisibility(VISIBLE);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Chooses which start control to show from durationText, then loads the cover image with
     * Meteor. It runs once per setMedia call.
     */
    private void updateDisplay() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 22607,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no duration given, the presenter's getCurrentPosition value is formatted as a
        // placeholder total, and only the bare play button is offered.
        if (TextUtils.isEmpty(durationText)) {
            durationKnown = false;
            durationText = ((PlayerControlPresenter) presenter).formatDuration(presenter.getCurrentPosition());
            startPlayLayout.setVisibility(GONE);
            noTimePlayButton.setVisibility(VISIBLE);
            totalTimeText.setText(durationText);
        } else {
            durationKnown = true;
            startPlayText.setText(durationText);
            totalTimeText.setText(durationText);
            startPlayLayout.setVisibility(VISIBLE);
            noTimePlayButton.setVisibility(GONE);
        }
        Meteor.with(context).loadImage(imageUrl, bgImage);
    }

    /**
     * Only stores the URL and item view. Nothing is loaded until startVideo passes videoUrl to the
     * presenter.
     */
    public void bindVideo(String url, View view) {
        videoUrl = url;
        itemView = view;
    }

    /**
     * Must be called after createView, because updateDisplay writes to the views that initViews
     * looked up.
     */
    public void setMedia(String duration, String imageUrl) {
        if (PatchProxy.proxy(new Object[]{duration, imageUrl}, this, changeRedirect, false, 22608,
                new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        durationText = duration;
        this.imageUrl = imageUrl;
        updateDisplay();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 22609,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each case here is keyed on a view id from the inflated layout, so a view without one of
        // these ids does nothing when clicked.
        switch (v.getId()) {
            case R.id.sound:
                // The selected state flips first. A newly unselected button calls setMuted(true)
                // and stores true, and a newly selected one calls setMuted(false) and stores
                // false.
                soundButton.setSelected(!soundButton.isSelected());
                if (!soundButton.isSelected()) {
                    ((PlayerControlPresenter) presenter).setMuted(true);
                    soundOn = true;
                } else {
                    ((PlayerControlPresenter) presenter).setMuted(false);
                    soundOn = false;
                }
                break;
            // All four start controls share one path, so any of them, including a tap on the cover
            // image, begins playback.
            case R.id.no_time_btn_play:
            case R.id.ll_start_play:
            case R.id.iv_bg_video:
            case R.id.yzm_btn_play:
                startVideo();
                break;
            // Pausing swaps the stop button for the play button and hides the controls at once.
            // The delayed hide that follows then acts on the paused layout.
            case R.id.yzm_btn_stop:
                presenter.pause();
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                setControlsVisible(false);
                playingVideo = false;
                handler.removeMessages(0);
                Message message1 = Message.obtain();
                message1.what = 0;
                handler.sendMessageDelayed(message1, 3000);
                break;
            // A tap on the player restarts the 3000 ms hide timer before toggling, so controls
            // that are shown stay up for a full 3 seconds after the latest tap.
            case R.id.yzm_player_view:
                handler.removeMessages(0);
                Message message2 = Message.obtain();
                message2.what = 0;
                handler.sendMessageDelayed(message2, 3000);
                // While playing with the play button hidden, each tap alternates between showing
                // the stop button with the full controls and hiding both.
                if (playingVideo && !playButton.isShown()) {
                    if (stopButton.isShown()) {
                        stopButton.setVisibility(View.GONE);
                        setControlsVisible(false);
                    } else {
                        stopButton.setVisibility(View.VISIBLE);
                        setControlsVisible(true);
                    }
                } else if (playButton.isShown() || noTimePlayButton.isShown() || startPlayLayout.isShown()) {
                    if (!startTimeText.isShown()) {
                        startTimeText.setVisibility(View.VISIBLE);
                        totalTimeText.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        changeBigView.setVisibility(View.VISIBLE);
                        downSeekBar.setVisibility(View.GONE);
                    } else {
                        startTimeText.setVisibility(View.GONE);
                        totalTimeText.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        downSeekBar.setVisibility(View.VISIBLE);
                        changeBigView.setVisibility(View.GONE);
                    }
                }
                break;
            // The instanceof check guards the cast inside toggleOrientation, which would throw if
            // the context were any other type.
            case R.id.iv_change_big:
                if (context instanceof CommodityDetailActivity) {
                    toggleOrientation();
                }
                break;
        }
    }

    /**
     * Order matters: the receiver is registered and the overlays hidden before playVideo, mute is
     * applied right after it starts, and the hide timer is queued last so controls show for 3000
     * ms. A click-tracking event is sent on every start.
     */
    private void startVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 22610,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Calling this on each start is fine, because registerNetworkReceiver unregisters any
        // earlier receiver before registering a new one.
        registerNetworkReceiver();
        started = true;
        bgImage.setVisibility(View.GONE);
        soundButton.setVisibility(View.VISIBLE);
        startPlayLayout.setVisibility(View.GONE);
        noTimePlayButton.setVisibility(View.GONE);
        presenter.playVideo(videoUrl);
        ((PlayerControlPresenter) presenter).setMuted(soundOn);
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        setControlsVisible(true);
        playingVideo = true;
        handler.removeMessages(0);
        Message message = Message.obtain();
        message.what = 0;
        handler.sendMessageDelayed(message, 3000);
        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("hH7K")
                .setSupplierCode("ztsp")
                .setCommodityName("bfan").build());
    }

    /**
     * Works from the current configuration: landscape goes back to portrait with the item at 375
     * dp, and portrait goes to landscape with the item at full screen height. Callers must ensure
     * that context is a CommodityDetailActivity and that itemView belongs to a RecyclerView.
     */
    public void toggleOrientation() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 22611,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CommodityDetailActivity activity = (CommodityDetailActivity) this.context;
        int orientation = activity.getResources().getConfiguration().orientation;
        RecyclerView.LayoutParams layoutParams;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.height = DensityUtils.dip2px(context, 375.0F);
                itemView.setLayoutParams(layoutParams);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.setBottomVisible(true);
                changeBigView.setImageResource(R.mipmap.change_big);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // Scrolling the list to its first position before growing the item keeps the
                // full-screen item aligned with the top of the list.
                activity.recyclerView.scrollToPosition(0);
                layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.height = ScreenUtils.getScreenHeight((Activity) context);
                itemView.setLayoutParams(layoutParams);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.setBottomVisible(false);
                changeBigView.setImageResource(R.mipmap.change_small);
                break;
        }
    }

    /**
     * Listens for connectivity and Wi-Fi state broadcasts. The current network type is sampled
     * first so that the receiver reacts only to a later change.
     */
    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 22612,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        networkType = NetworkUtils.getNetworkType(context);
        // A toast is shown immediately at play time if the device is not on Wi-Fi, before any
        // broadcast arrives.
        if (!NetworkUtils.isWifiNetwork(context)) {
            ToastHelper.showTextToast(context, R.string.found_not_wifi);
        }
        // Unregistering the old receiver keeps only one receiver registered, however many times
        // playback is started.
        if (null != networkReceiver) {
            context.unregisterReceiver(networkReceiver);
        }
        networkReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeRedirect, false, 22626,
                        new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // One network change can send several of the registered broadcasts, so any that
                // report the already-recorded type are dropped.
                int type = NetworkUtils.getNetworkType(context);
                if (networkType == type) {
                    return;
                }
                networkType = type;
                // The toast needs both a usable network and a non-Wi-Fi type, so losing the
                // connection entirely stays silent.
                if (NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifiNetwork(context)) {
                    ToastHelper.showTextToast(context, R.string.found_not_wifi);
                }
            }
        };
        context.registerReceiver(networkReceiver, filter);
    }

    @Override
    public void initializeSeekBarData() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 22613,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        seekBar.setProgress(0);
        int duration = presenter.getCurrentPosition() / 1000;
        seekBar.setMax(duration);
        startTimeText.setText(((PlayerControlPresenter) presenter).formatDuration(0));
        downSeekBar.setProgress(0);
        downSeekBar.setMax(duration);
    }

    @Override
    public void showPlayView() {

    }

    @Override
    public void showPauseView() {

    }

    @Override
    public void showControlView(String text) {

    }

    /**
     * seekTo is in the seek bars' units, which initializeSeekBarData set to seconds. It is applied
     * to both bars, and onProgressChanged then refreshes the elapsed-time text.
     */
    @Override
    public void updateProgress(int seekTo, String text) {
        if (PatchProxy.proxy(new Object[]{seekTo, text}, this, changeRedirect, false, 22614,
                new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // setProgress with an animate flag exists only from API 24, so older devices jump straight
        // to the new value.
        if (Build.VERSION.SDK_INT >= 24) {
            seekBar.setProgress(seekTo, true);
            downSeekBar.setProgress(seekTo, true);
        } else {
            seekBar.setProgress(seekTo);
            downSeekBar.setProgress(seekTo);
        }
        // A total of "00:00" is treated as not yet known and is recomputed from the presenter on
        // each progress update until it changes.
        if (TextUtils.equals("00:00", durationText)) {
            durationText = ((PlayerControlPresenter) presenter).formatDuration(presenter.getCurrentPosition());
            totalTimeText.setText(durationText);
        }
    }

    /**
     * The cast requires the context to be a SuningActivity, since the dialog is shown with its
     * fragment manager.
     */
    @Override
    public void showVideoLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 22615,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
        }
        loadingDialog.show(((SuningActivity) context).getFragmentManager());
    }

    @Override
    public void hideVideoLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 22616,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns the item to its idle state and clears started, so the next drag or tap restarts
     * playback through startVideo.
     */
    @Override
    public void complete() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 22617,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        started = false;
        stopButton.setVisibility(View.GONE);
        soundButton.setVisibility(View.GONE);
        setControlsVisible(false);
        playingVideo = false;
        downSeekBar.setVisibility(View.VISIBLE);
        // The cover and start controls are restored only when hosted in a CommodityDetailActivity;
        // any other host keeps only the bottom bar.
        if (context instanceof CommodityDetailActivity) {
            int currentOrientation = ((CommodityDetailActivity) context).getResources().getConfiguration().orientation;
            switch (currentOrientation) {
                // In landscape the cover stays hidden and the bare play button is shown whatever
                // durationKnown is.
                case Configuration.ORIENTATION_LANDSCAPE:
                    bgImage.setVisibility(View.GONE);
                    startPlayLayout.setVisibility(GONE);
                    noTimePlayButton.setVisibility(View.VISIBLE);
                    break;
                // In portrait or any other orientation the cover returns, along with whichever
                // start control updateDisplay chose.
                default:
                    bgImage.setVisibility(View.VISIBLE);
                    if (durationKnown) {
                        startPlayLayout.setVisibility(View.VISIBLE);
                    } else {
                        noTimePlayButton.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Progress is in seconds, so it is multiplied by 1000 before formatting. For example, progress
     * 75 is formatted from 75000 ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (PatchProxy.proxy(new Object[]{seekBar, progress, new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 22618,
                new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        startTimeText.setText(((PlayerControlPresenter) presenter).formatDuration(progress * 1000));
    }

    /**
     * Dragging a bar before playback has started begins playback first, so the seek made when the
     * drag ends applies to a running video.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{seekBar}, this, changeRedirect, false, 22619,
                new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!started) {
            startVideo();
        }
    }

    /**
     * Converts the bar's seconds back to milliseconds, seeks, and marks playback as running, with
     * a new hide message queued 3000 ms later.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{seekBar}, this, changeRedirect, false, 22620,
                new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
            return;
        }
        int seekTo = seekBar.getProgress() * 1000;
        int duration = presenter.getCurrentPosition();
        int remainTime = duration - seekTo;
        // Less than a second left: seek straight to the end
        if (remainTime < 1000) {
            // For example, with a total of 60500 ms and progress 60, seekTo is 60000 and 500 ms
            // remain, so seekTo becomes 60500.
            seekTo += remainTime;
        }
        presenter.seekTo(seekTo);
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        playingVideo = true;
        Message message = Message.obtain();
        message.what = 0;
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * Pauses and restores the idle layout. An item that never started shows its start control
     * again, while a paused one shows the play button and keeps its start control hidden.
     */
    public void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 22621,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.pause();
            if (!started) {
                if (durationKnown) {
                    startPlayLayout.setVisibility(View.VISIBLE);
                } else {
                    noTimePlayButton.setVisibility(View.VISIBLE);
                }
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                if (durationKnown) {
                    startPlayLayout.setVisibility(View.GONE);
                } else {
                    noTimePlayButton.setVisibility(View.GONE);
                }
            }
            stopButton.setVisibility(View.GONE);
            setControlsVisible(false);
            playingVideo = false;
        }
    }

    /**
     * Detaches the presenter, unregisters the receiver and drops the dialog and handler. After
     * this, any click path that posts to the handler would find it null.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 22622,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.toggleControls();
            presenter.detachView();
        }
        if (null != networkReceiver) {
            context.unregisterReceiver(networkReceiver);
        }
        if (null != loadingDialog) {
            loadingDialog = null;
        }
        // Pending hide messages are removed before handler is set to null, so none is delivered
        // after release.
        if (null != handler) {
            handler.removeMessages(0);
            handler = null;
        }
    }

    /**
     * The top controls switch between VISIBLE and INVISIBLE, so they keep their layout space, and
     * the bottom bar is always shown when they are not.
     */
    public void setControlsVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 22623,
                new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isVisible) {
            totalTimeText.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            startTimeText.setVisibility(View.INVISIBLE);
            changeBigView.setVisibility(INVISIBLE);
            downSeekBar.setVisibility(View.VISIBLE);
        } else {
            totalTimeText.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.VISIBLE);
            changeBigView.setVisibility(VISIBLE);
            downSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Attached to both seek bars so that a horizontal drag stays with the bar.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeRedirect,
                false, 22624, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        // Stops the parent, such as the scrolling list, from taking over the gesture mid-drag.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event unconsumed, so the SeekBar still handles the touch and
        // reports progress.
        return false;
    }

    /**
     * An empty Handler subclass; initHandler supplies the message handling in an anonymous
     * subclass.
     */
    public static class ControlHandler extends Handler {
    }
}
