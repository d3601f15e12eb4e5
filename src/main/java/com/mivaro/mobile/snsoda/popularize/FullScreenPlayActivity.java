/*
 * Plays a single video full screen from intent extras (URL, total-time text, start progress and
 * sound flag) through a PlayerControlPresenter that calls back into this activity. Two seek bars
 * show progress in whole seconds: the main bar appears with the controls, and the thin lower bar
 * appears when they are hidden. hideHandler hides the controls 3 s after start and after each tap
 * on the player. Dragging a bar seeks the presenter, and onStop posts the main bar's progress on
 * the EventBus.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.IntHolder;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;
import com.mivaro.mobile.snsoda.found.framework.PlayerControlPresenter;
import com.mivaro.mobile.snsoda.found.framework.contract.ControlContract;

/**
 * Acts as the presenter's view and as the listener for clicks, touches and both seek bars.
 * isPlaying decides whether the play or the stop button appears when the controls are shown.
 */
public class FullScreenPlayActivity extends SuningActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, ControlContract.View {
    /**
     * Redirect slot: when PatchProxy reports a call as supported, the method returns its result
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeRedirect;
    private FrameLayout playerLayout;
    private ImageView backImage;
    /**
     * 底部控制模块
     */
    private SeekBar seekBar;
    private SeekBar downSeekBar;
    private ImageView fullScreenImage;
    private TextView totalTimeText;
    //button
    private ImageView playButton;
    private ImageView stopButton;
    //time
    private TextView currentTimeText;
    private ImageView backgroundImage;
    //Video URL
    private String playUrl;
    private ControlContract.Presenter presenter;
    private LoadingDialog.LoadingDialogBuilder loadingDialog;
    //Video Time
    private String initialTime;
    private int initialProgress;
    // 是否播放
    private boolean isPlaying = false;
    /**
     * The field default is overwritten in onCreate, where a missing extra gives false.
     */
    private boolean soundOpen = true;
    private ImageView soundImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect, false, 21422, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_view_player);
        // No extra is checked here. An empty playUrl blocks only restartPlayback, and
        // initialProgress defaults to 0.
        playUrl = getIntent().getStringExtra("playUrl");
        initialTime = getIntent().getStringExtra("time");
        initialProgress = getIntent().getIntExtra("progress", 0);
        soundOpen = getIntent().getBooleanExtra("soundIsOpen", false);
        soundImage = (ImageView)findViewById(R.id.sound);
        //Back Button
        backImage = (ImageView)findViewById(R.id.img_back);
        //Video Layout
        playerLayout = (FrameLayout)findViewById(R.id.player);
        //Play Progress
        seekBar = (SeekBar)findViewById(R.id.player_seek_bar);
        //Duration Time
        totalTimeText = (TextView)findViewById(R.id.tv_all_time);
        //Full Screen Button
        fullScreenImage = (ImageView)findViewById(R.id.img_full_screen);
        //Current Time
        currentTimeText = (TextView)findViewById(R.id.tv_start_time);
        //Background
        backgroundImage = (ImageView)findViewById(R.id.iv_bg_video);
        playButton = (ImageView)findViewById(R.id.yzm_btn_play);
        stopButton = (ImageView)findViewById(R.id.yzm_btn_stop);
        downSeekBar = (SeekBar)findViewById(R.id.player_down_seek_bar);
        // The total-time label shows the caller's string as passed; it is not computed from the
        // video.
        totalTimeText.setText(initialTime);

        // The lower bar gets the same change listener as the main bar, plus a touch listener so
        // that its drags are not taken by parent views.
        downSeekBar.setOnTouchListener(this);
        downSeekBar.setOnSeekBarChangeListener(this);
        soundImage.setOnClickListener(this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        backImage.setOnClickListener(this);
        playerLayout.setOnClickListener(this);
        fullScreenImage.setOnClickListener(this);
        // The presenter must be attached before playVideo so its callbacks reach this view.
        presenter = new PlayerControlPresenter();
        presenter.attachView(FullScreenPlayActivity.this);
        ((PlayerControlPresenter)presenter).initializeSingleView(this, playerLayout, null);
        loadingDialog = new LoadingDialog.LoadingDialogBuilder();
        loadingDialog.getDialog().setCancelable(true);
        // isPlaying is set right after playback is requested, without waiting for a start
        // callback.
        presenter.playVideo(playUrl);
        isPlaying = true;
        ((PlayerControlPresenter)presenter).setMuted(soundOpen);
        // The sound icon's selected state is always the inverse of soundOpen.
        soundImage.setSelected(!soundOpen);
        // Schedules message 0, which hides the controls after 3000 ms.
        hideHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 21423, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        // Both the back and full-screen icons just finish the activity.
        if (id == R.id.img_back || id == R.id.img_full_screen) {
            finish();
        } else if (id == R.id.yzm_btn_play) {
            // Replays from playUrl and hides both buttons until the controls are shown again.
            presenter.playVideo(playUrl);
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            isPlaying = true;
        } else if (id == R.id.yzm_btn_stop) {
            pausePlayback();
        } else if (id == R.id.player) {
            // Each tap on the player cancels the pending hide, shows the controls and starts a
            // fresh 3 s timer, so repeated taps keep them visible.
            hideHandler.removeMessages(0);
            setControlsVisible(true);
            hideHandler.sendEmptyMessageDelayed(0, 3000);
        } else if (id == R.id.sound) {
            // Flips soundOpen. The value passed to setMuted always equals the new soundOpen, the
            // same as in onCreate.
            if (soundOpen) {
                ((PlayerControlPresenter)presenter).setMuted(false);
                soundOpen = false;
            } else {
                ((PlayerControlPresenter)presenter).setMuted(true);
                soundOpen = true;
            }

            soundImage.setSelected(!soundOpen);
        }
    }

    /**
     * Handles only what == 0, which hides the controls; other message codes are ignored.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeRedirect, false, 21438, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (msg.what == 0) {
                setControlsVisible(false);
            }
        }
    };

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21424, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Posts the main bar's progress, in seconds, wrapped in an IntHolder to EventBus
        // subscribers when the screen stops.
        EventBus.getDefault().post(new IntHolder(seekBar.getProgress()));
        System.out.println(seekBar.getProgress()+"kkkkkkk2");
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21425, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pauses, toggles the controls and then detaches, so the presenter stops before it loses
        // its view; super runs last.
        if (presenter != null) {
            presenter.pause();
            presenter.toggleControls();
            presenter.detachView();
        }
        if (loadingDialog != null) {
            // Dropping the builder is why showVideoLoadingView recreates it when it is null.
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void showPlayView() {

    }

    @Override
    public void showPauseView() {

    }

    @Override
    public void initializeSeekBarData() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21426, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //初始化seekBar对象状态
        seekBar.setProgress(0);
        // The presenter reports milliseconds, and both bars work in whole seconds: 95,400 ms gives
        // a maximum of 95.
        int duration = presenter.getCurrentPosition() / 1000;
        seekBar.setMax(duration);
        currentTimeText.setText(((PlayerControlPresenter)presenter).formatDuration(0L));
        ((PlayerControlPresenter)presenter).seekTo(initialProgress);

        downSeekBar.setProgress(0);
        downSeekBar.setMax(duration);
    }

    @Override
    public void updateProgress(int currentProgress, String currentTime) {
        if (PatchProxy.proxy(new Object[]{currentProgress, currentTime}, this, changeRedirect, false, 21427, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // From API 24 (N) progress moves with animation; earlier versions set it directly. Both
        // bars always get the same value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(currentProgress, true);
            downSeekBar.setProgress(currentProgress, true);
        } else {
            seekBar.setProgress(currentProgress);
            downSeekBar.setProgress(currentProgress);
        }
    }

    @Override
    public void showVideoLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21428, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds a new dialog when onDestroy or an earlier path has cleared the field.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
        }
        loadingDialog.show(getFragmentManager());
    }

    @Override
    public void hideVideoLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21429, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void complete() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21430, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // At the end of playback only the play button shows, and isPlaying becomes false so the
        // controls offer replay.
        playButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
        isPlaying = false;
    }

    @Override
    public void showControlView(String time) {


    }


    /**
     * Converts bar seconds to milliseconds for the time label: progress 42 is formatted as 42,000
     * ms. This fires for user drags and for programmatic updates alike.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 21431, new Class[]{SeekBar.class, int.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        //缓动条控制当前时间
        currentTimeText.setText(((PlayerControlPresenter)presenter).formatDuration(progress * 1000));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{seekBar}, this, changeRedirect, false, 21432, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
            return;
        }
        // A drag that starts with the bar at 0 restarts playback from the URL before seeking.
        if (seekBar.getProgress() == 0) {
            restartPlayback();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{seekBar}, this, changeRedirect, false, 21433, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
            return;
        }
        // Bar progress is in seconds, while seeking is in milliseconds.
        int progress = seekBar.getProgress() * 1000;
        int currentPosition = presenter.getCurrentPosition();

        // When the target is within 1000 ms of the current position, progress + ctrl equals
        // currentPosition and the player is not moved backward. For example, bar 30 gives 30,000
        // ms; with the current position at 30,450, ctrl is 450 and the seek stays at 30,450.
        int ctrl = currentPosition - progress;
        if (Math.abs(ctrl) < 1000) {
            progress = progress + ctrl;
        }
        // After the seek the play button is hidden, whatever state playback was in.
        presenter.seekTo(progress);
        ViewUtils2.setVisibility(playButton, View.GONE);
    }

    public void restartPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21434, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Restarts only with a non-empty URL and a live presenter, and shows the loading dialog
        // until the presenter hides it.
        if (!TextUtils.isEmpty(playUrl) && presenter != null) {
            isPlaying = true;
            presenter.playVideo(playUrl);
            showVideoLoadingView();
        }
    }

    public void setControlsVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 21435, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows stop while playing and play otherwise, along with the time labels, main bar, back
        // and full-screen icons.
        if (visible) {
            if (isPlaying) {
                playButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
            }
            soundImage.setVisibility(View.VISIBLE);
            totalTimeText.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            currentTimeText.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.VISIBLE);
            fullScreenImage.setVisibility(View.VISIBLE);
            // The lower bar is always the opposite of the main bar: invisible with the controls
            // shown, visible when they are hidden.
            downSeekBar.setVisibility(View.INVISIBLE);
        } else {
            soundImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            totalTimeText.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            fullScreenImage.setVisibility(View.INVISIBLE);
            currentTimeText.setVisibility(View.INVISIBLE);
            backImage.setVisibility(View.INVISIBLE);
            downSeekBar.setVisibility(View.VISIBLE);
        }
    }

    public void pausePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21436, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides both buttons and clears isPlaying, so the play button appears the next time the
        // controls are shown.
        if (presenter != null) {
            presenter.pause();
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            isPlaying = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeRedirect, false, 21437, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Stops parent views from intercepting the drag. Returning false lets the SeekBar still
        // handle the event itself.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

}
