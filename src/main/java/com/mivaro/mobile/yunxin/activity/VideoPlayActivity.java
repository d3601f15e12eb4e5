/*
 * Plays a local video file full-screen in a loop and offers to save it to storage. initData reads
 * the "fileUrl" intent extra, checks that the file exists, and calls playVideo, which builds a
 * MediaPlayer with this activity as every listener and sets its data source. surfaceCreated then
 * binds the surface and prepares asynchronously; onPrepared scales the SurfaceView to the screen
 * and starts, and onCompletion rewinds so playback repeats. The player and audio focus are
 * released on surface destruction, errors, a root tap and onDestroy, and onResume rebuilds the
 * player whenever it is null. A long press opens a bottom popup whose save action checks storage
 * permission before handing the path to VideoSaveUtils.
 */
package com.mivaro.mobile.yunxin.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.helper.download.VideoSaveUtils;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.permissionhelper.YXPermissionHelperCreater;

import java.io.File;
import java.util.List;

/**
 * 视频播放Activity
 */
public class VideoPlayActivity extends SuningBaseActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback {
    private static final String TAG = "VideoPlayActivity";


    private SurfaceView mSurfaceView;
    private TextView mExistView;
    /**
     * Taken from mSurfaceView in initData, with this activity registered as its callback; it is
     * nulled on a root tap and in onDestroy.
     */
    private SurfaceHolder mSufaceHolder;
    /**
     * Null whenever no usable player exists. It is released and cleared on surface destruction,
     * playback error, a failed setDataSource, a failed prepare, a root tap and onDestroy, and
     * recreated by playVideo.
     */
    private MediaPlayer mPlayer;
    /**
     * Set only when onPause actually paused a playing video, so onResume restarts playback only in
     * that case and never starts a video that was not playing before.
     */
    private boolean mPausedInPause = false;//onPause暂停了播放


    /**
     * Local filesystem path read from the intent extra; used both as the player data source and as
     * the file saved on long press.
     */
    private String mPlayFilePath = "";//全路径名
    private SuningBaseActivity mActivity;
    /**
     * Screen size in pixels; onPrepared fits the video inside these bounds.
     */
    private int mScreenHeight;
    private int mScreenWidth;

    private RelativeLayout mRootLayout;

    /**
     * initView must run first, because initData uses mSurfaceView to get the holder; initData may
     * also finish the activity when the file is missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_surface_play);
        initView();
        initData();
    }

    //初始化View
    private void initView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.play_surface);
        mExistView = (TextView) findViewById(R.id.play_text);
        mRootLayout = (RelativeLayout) findViewById(R.id.play_main);
        // Tapping anywhere on the root stops and releases the player before closing, and gives up
        // audio focus; finish runs even when the release throws.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    abandonAudioFocus();
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                    }
                    mPlayer.release();
                    mSufaceHolder = null;
                    mPlayer = null;
                } catch (Exception e) {
                    SuningLog.i(TAG, "#fun=initData Exception="
                            + e.getMessage());
                }
                finish();
            }
        });
        // Returning true consumes the long press so it is not also delivered as a click, which
        // would close the activity.
        mRootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveVideoPopWindow(mPlayFilePath);
                return true;
            }
        });
    }

    /**
     * Builds a full-width popup sized to its content; it is focusable so it takes input while
     * shown.
     */
    public PopupWindow initPopup(View contentView) {
        PopupWindow popup = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 可以获得焦点
        popup.setFocusable(true);
        // 透明背景
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置动画
        popup.setAnimationStyle(R.style.bottomPopupAnimation);

        // Together with the non-null transparent background set above, this lets a touch outside
        // the popup dismiss it.
        popup.setOutsideTouchable(true);
        // 设置窗体范围外可点击，若上面BackgroundDraw不设置Color.TRANSPARENT,其他地方包括虚拟按键位都无效
        return popup;
    }

    /**
     * 弹出保存视频菜单
     */
    private void saveVideoPopWindow(final String videoUrl) {
        // Blocks a second save while VideoSaveUtils still has one pending; isSaving is cleared
        // only in its callbacks.
        SuningLog.i(TAG, "_fun#saveVideoPopWindow:isSaving = " + isSaving
                + " ,imageUrl=" + videoUrl);
        if (isSaving) {
            mActivity.displayToast("视频正在保存");
            return;
        }
        // The inflated menu has save, cancel and forward entries; the forward entry is hidden
        // below, leaving save and cancel.
        final View mForwardPopupView = ((LayoutInflater) that
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_pic_menu, null);
        final PopupWindow mPopupWindow = initPopup(mForwardPopupView);

        mPopupWindow.showAtLocation(mRootLayout,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        TextView tvSavePic = (TextView) mForwardPopupView
                .findViewById(R.id.tvSavePic);
        TextView tvCancel = (TextView) mForwardPopupView
                .findViewById(R.id.tvCancel);
        TextView tvForwardTo = (TextView) mForwardPopupView
                .findViewById(R.id.tvForward);
        tvForwardTo.setVisibility(View.GONE);


        tvSavePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SuningLog.i(TAG, "_fun#saveVideoPopWindow:onClick = " + v);

                // Storage write permission is checked each time save is tapped, not when the menu
                // opens.
                YXPermissionHelperCreater.getInstance().startCheckPermission(that, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2705, new YXPermissionHelperCreater.YunXinPermissionCallback() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> permissionResults) {
                        // Only the first result is inspected. Saving proceeds only if that result
                        // is granted and is the write-storage permission; otherwise the popup
                        // stays open and nothing happens.
                        if (permissionResults != null && permissionResults.size() != 0) {
                            PermissionResult permissionResult = permissionResults.get(0);
                            if (permissionResult.isGranted() && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionResult.getPermission())) {
                                saveVideo(mPopupWindow, videoUrl);
                            }
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean isAgree) {

                    }
                });


            }
        });

        // Cancel only closes the menu and leaves the player untouched.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }


    /**
     * Shared between saveVideoPopWindow and the VideoSaveUtils callbacks; it is set true just
     * before the save starts.
     */
    private boolean isSaving = false;//视频正在保存的状态

    /**
     * 保存视频
     */
    private void saveVideo(final PopupWindow mPopupWindow, String videoUrl) {
        // An empty path or a missing popup aborts with a failure toast, and the popup is dismissed
        // when there is one.
        if ((TextUtils.isEmpty(videoUrl) && mActivity != null) || mPopupWindow == null) {
            mActivity.displayToast("视频保存失败");
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            return;
        }
        isSaving = true;
        VideoSaveUtils.saveFile(mActivity.that, videoUrl,
                new VideoSaveUtils.SaveFileCallback() {
                    @Override
                    public void onSuccess(int imageSavedState) {
                        isSaving = false;
                        // The save result is an int state: 1 means the file was written, and any
                        // other value is reported as the video already existing.
                        if (imageSavedState == 1) {
                            mActivity.displayToast("视频保存成功");
                        } else {
                            mActivity.displayToast("该视频已经存在");
                        }
                    }

                    @Override
                    public void onFailure() {
                        isSaving = false;
                        mActivity.displayToast("视频保存失败");
                    }
                });
        // The popup closes right after the save starts, without waiting for the callback; the
        // callback's toast reports the outcome.
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    /**
     * 获取数据
     */
    private void initData() {
        // mActivity is this same activity; the toasts elsewhere in this class go through it.
        mActivity = this;

        if (getIntent() == null) {
            return;
        }
        // Exceptions from reading the extra or the screen size are only logged, and setup
        // continues.
        try {
            mPlayFilePath = getIntent().getStringExtra("fileUrl");
            // An empty extra, or a path with no file on disk, closes the activity with a "video
            // not found" toast before any player or surface setup.
            if (TextUtils.isEmpty(mPlayFilePath) || !new File(mPlayFilePath).exists()) {
                if (mActivity != null) {
                    mActivity.displayToast("找不到视频");
                }
                finish();
                return;
            }
            mScreenHeight = getDeviceInfoService().getScreenHeight(that);
            mScreenWidth = getDeviceInfoService().getScreenWidth(that);
        } catch (Exception e) {
            SuningLog.i(TAG,
                    "#fun=initData:get path exception=" + e.getMessage());
        }

        // Needed by requestAudioFocus, which playVideo calls a few lines below.
        audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);

        SuningLog.i(TAG, "#fun=initData:get pathString=" + mPlayFilePath);
        mSufaceHolder = mSurfaceView.getHolder();

        // Registering the callback before the surface exists lets surfaceCreated attach the player
        // made by playVideo and start preparation.
        mSufaceHolder.addCallback(this);
        mSufaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The player is created here with its data source, but preparation is left to
        // surfaceCreated, which sets the display before calling prepareAsync.
        playVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A player is created only when none exists, so the one made during onCreate is not
        // duplicated. After surfaceDestroyed has released it, this recreates it and surfaceCreated
        // prepares it.
        // A player that onPause paused is started again here.
        if (mPlayer == null) {
            playVideo();
        } else if (mPausedInPause) {
            try {
                requestAudioFocus();
                mPlayer.start();
            } catch (Exception e) {
                SuningLog.i(TAG, "#fun=onResume:e=" + e.getMessage());
            }
        }
        // Cleared on every resume, so a later pause that found the video not playing cannot cause
        // an unwanted start.
        mPausedInPause = false;

        SuningLog.i(TAG, "#fun=onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Audio focus is given up only when a playing video is paused, which matches the
            // requestAudioFocus call in onResume.
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    abandonAudioFocus();
                    mPlayer.pause();
                    mPausedInPause = true;
                }
            }
        } catch (Exception e) {
            SuningLog.i(TAG, "#fun=onPause:e=" + e.getMessage());
        }
        SuningLog.i(TAG, "#fun=onPause");
    }

    @Override
    public void finish() {
        // With the animation switch on, the base finish variant taking a flag is used, and the
        // exit transition on mProxyActivity is overridden with yunxinAnimScaleSmall; a failure
        // there is only logged.
        if (YxSwitchManager.getInstance().getNeedActivityAnimSwitch(that)) {
            super.finish(true);
            if(mProxyActivity != null){
                try {
                    mProxyActivity.overridePendingTransition(0, yunxinAnimScaleSmall);
                } catch (Exception e) {
                    SuningLog.d(TAG,"#fun_finish ex="+e.getMessage());
                }
            }
        } else {
            super.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSufaceHolder != null) {
            mSufaceHolder = null;
        }

        // Final cleanup stops, releases and nulls the player and gives up audio focus. If
        // surfaceDestroyed already did this, mPlayer is null and nothing runs.
        try {
            if (mPlayer != null) {
                abandonAudioFocus();
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }

                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            SuningLog.i(TAG, "#fun=onDestroy Exception=" + e.getMessage());
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        SuningLog.i(TAG, "#fun=surfaceChanged:surfaceChanged called");
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        SuningLog.i(TAG, "#fun=surfaceCreated:srefaceCreated called");

        try {
            // Runs each time the surface is created, including after onResume rebuilt the player;
            // onPrepared then starts playback.
            mPlayer.setDisplay(arg0);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure to attach or prepare releases the player; the activity stays open with
            // nothing playing.
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }

                mPlayer.release();
                mPlayer = null;
            }
            SuningLog.i(TAG,
                    "#fun=surfaceCreated:srefaceCreated e=" + e.getMessage());
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // Releases the player whenever the surface goes away. onResume then creates a fresh player
        // and the next surfaceCreated prepares it, so playback restarts from the beginning rather
        // than the old position.
        try {
            SuningLog.i(TAG, "#fun=surfaceDestroyed:surfaceDestroyed called");
            if (mPlayer != null) {
                abandonAudioFocus();
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }

                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            SuningLog
                    .i(TAG, "#fun=surfaceDestroyed Exception=" + e.getMessage());
        }

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {
        SuningLog
                .i(TAG,
                        "#fun=onVideoSizeChanged:Video Size Change onVideoSizeChanged called");
    }

    @Override
    public void onSeekComplete(MediaPlayer arg0) {
        SuningLog.i(TAG, "#funonSeekComplete:onSeekComplete called");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        int vWidth = mp.getVideoWidth();

        int vHeight = mp.getVideoHeight();
        float wRatio = 0;
        float hRatio = 0;

        SuningLog.i(TAG, "onPrepared vWidth = " + vWidth + ",vHeight = "
                + vHeight);

        try {
            // 按屏幕等比缩放视频
            wRatio = (float) vWidth / (float) mScreenWidth;
            hRatio = (float) vHeight / (float) mScreenHeight;
            float ratio = Math.max(wRatio, hRatio);
            vWidth = (int) Math.ceil((float) vWidth / ratio);
            vHeight = (int) Math.ceil((float) vHeight / ratio);
            mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(vWidth,
                    vHeight));
            // Starting here means playback begins only once the player is prepared and the view is
            // sized; any exception skips the start and is only logged.
            mp.start();
        } catch (Exception e) {
            SuningLog.i(TAG, "_fun#onPrepared:Exception=" + e.getMessage());
        }

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        SuningLog.i(TAG, "#fun=onInfo:some msg or alarm");
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                SuningLog.i(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                SuningLog.i(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                SuningLog.i(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                SuningLog.i(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
        }
        // Returning false tells MediaPlayer the info event was not handled; every case above only
        // logs.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        SuningLog.i(TAG, "#fun=onError:onError called");
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                SuningLog.i(TAG, "Play Error=MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                SuningLog.i(TAG, "Play Error=MEDIA_ERROR_UNKNOWN");
                break;
            default:
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                SuningLog.i(TAG, "MEDIA_ERROR_IO");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                SuningLog.i(TAG, "MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                SuningLog
                        .i(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                SuningLog.i(TAG, "MEDIA_ERROR_TIMED_OUT");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                SuningLog.i(TAG, "MEDIA_ERROR_UNSUPPORTED");
                break;
        }

        // Any playback error ends the activity: the player is released, audio focus is given up, a
        // "cannot play" toast is shown and finish runs.
        try {
            if (mPlayer != null) {
                abandonAudioFocus();
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }

                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            SuningLog.i(TAG, "#fun=onDestroy Exception=" + e.getMessage());
        }

        if (mActivity != null) {
            mActivity.displayToast("无法播放该视频");
        }

        finish();
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        SuningLog.i(TAG, "#fun=onCompletion:onComletion called");
        // mExistView is shown after the first full playback and stays visible, since no code here
        // hides it again.
        mExistView.setVisibility(View.VISIBLE);
        // Playback loops: the same player is rewound and restarted, or recreated if it was
        // released.
        againPlayVideo();

    }

    private void playVideo() {
        // Every player callback is routed to this activity. This method is called from initData,
        // from onResume when mPlayer is null, and from againPlayVideo.
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        SuningLog.i(TAG, "pathString = " + mPlayFilePath);

        try {
            // Focus is requested before the source is set. The boolean result is ignored, so
            // playback goes ahead even when focus is denied.
            requestAudioFocus();
            mPlayer.setDataSource(mPlayFilePath);
            SuningLog.i(TAG, "setDataSource called");
        } catch (Exception e) {
            SuningLog.i(TAG, "Exception=" + e.getMessage());
            // A data source that cannot be set releases the player, shows a "cannot play" toast
            // and closes the activity.
            try {
                if (mPlayer != null) {
                    abandonAudioFocus();
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }

                    mPlayer.release();
                    mPlayer = null;
                }
                if (mActivity != null) {
                    mActivity.displayToast("无法播放该视频");
                }
                finish();
            } catch (Exception ex) {
                SuningLog.i(TAG, "#fun=onDestroy Exception=" + ex.getMessage());
            }
        }
    }

    private void againPlayVideo() {
        try {
            if (mPlayer != null) {
                // A player that reached completion can be sought and started again without being
                // prepared anew, so rewinding to 0 and starting replays it.
                mPlayer.seekTo(0);
                if (!mPlayer.isPlaying()) {
                    mPlayer.start();
                }
            } else {
                playVideo();
            }
        } catch (Exception e) {
            SuningLog.i(TAG,
                    "#fun=againPlayVideo Exception=" + e.getMessage());
        }
    }

    private AudioManager audioManager;

    public void abandonAudioFocus() {
        // Called from every release path and from onPause; it passes the same null listener that
        // requestAudioFocus uses.
        audioManager.abandonAudioFocus(null);
    }

    public boolean requestAudioFocus() {
        // Asks for transient focus on the music stream; returns true only when the result equals
        // AUDIOFOCUS_REQUEST_GRANTED.
        int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
       if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        } else
            return false;
    }

    @Override
    public String getStatisticsTitle() {
        // Page title this activity reports to the base class for statistics.
        return "云信消息-视频播放";
    }
}
