/*
 * Video view that wraps a MediaPlayer drawing onto a child SurfaceView and forwards its events to
 * one status listener. initVideoView must run before any play call. play either starts a given URL
 * or asks the stream server for a video's definitions and starts the chosen one on the main
 * thread. startUrl resets the player and prepares it asynchronously; the prepared callback seeks
 * to the start offset, starts playback and begins a once-a-second progress loop. The prepared flag
 * gates the controls and queries, so pause, seek and position calls do nothing or return 0 until
 * preparation ends.
 */
package com.zalnera.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.VodInfoBean;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;
import com.mivaro.oneplayer.ppstreaming.model.BuildPlayLinkItem;
import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.sdk.base.utils.ParseUtil;
import com.zalnera.videoplayer.bean.BoxPlay2;
import com.zalnera.videoplayer.bean.PPTVMediaInfo;
import com.zalnera.videoplayer.bean.PPTVPlayCost;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Player view of the SDK. play() takes the query string of a play: "encodeurl" plays that URL,
 * "vid" asks the play server (StreamSdkManager) for the video's definitions and plays the one
 * asked for by "ft" (or the first); "seekTime" (seconds) starts later. Events go to the status
 * listener; onStatus reports 7 playing, 8 paused, 5 stopped, 10 completed, 701/702 buffering.
 */
public class PPTVView extends FrameLayout {
    public static final int STATUS_STOPPED = 5;
    public static final int STATUS_PLAYING = 7;
    public static final int STATUS_PAUSED = 8;
    public static final int STATUS_COMPLETED = 10;
    public static final int STATUS_BUFFERING_START = 701;
    public static final int STATUS_BUFFERING_END = 702;

    /**
     * Runs the vod-info answers and the progress loop on the main thread, so the listener is
     * called there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private View pauseAdView;
    private BasePlayerStatusListener listener;
    private boolean keepLastFrame;
    /**
     * Set only by the prepared callback and cleared by reset, stop and release; calls such as
     * pause, seekTo and getDuration reach the player only while it is true.
     */
    private boolean prepared;
    private int adScaleType;
    private int currentFt;
    private int scaleType;
    /**
     * Start offset for the next preparation, in milliseconds, derived from the seekTime parameter,
     * which is in seconds.
     */
    private int startPositionMs;
    private String playingUrl;
    /**
     * Wall-clock time when the current preparation began; the prepared callback subtracts it to
     * fill the play cost.
     */
    private long playStartTime;
    private final PPTVPlayCost playCost = new PPTVPlayCost();
    private final PPTVMediaInfo mediaInfo = new PPTVMediaInfo();
    /**
     * Definitions from the last vod answer, rebuilt on each successful lookup and handed out as
     * the same list object.
     */
    private final List<BoxPlay2.Channel.Item> ftList = new ArrayList<BoxPlay2.Channel.Item>();

    /**
     * Reposts itself every second only while the player is prepared and playing, so a pause, stop
     * or reset ends the loop on its next run; callers also remove it before restarting so that two
     * loops never run.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                if (listener != null) {
                    listener.onProgressUpdate(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    public PPTVView(Context context) {
        super(context);
    }

    public PPTVView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Creates the player and its surface; pauseAdView is shown while paused. */
    public void initVideoView(Context context, View pauseAdView) {
        this.pauseAdView = pauseAdView;
        surfaceView = new SurfaceView(context);
        // The surface fills the view; the player gets its display only once the holder reports
        // that the surface was created.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mediaPlayer = new MediaPlayer();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching the display when the surface goes keeps the player from drawing into a
                // destroyed surface.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                playCost.videoPlayCost = System.currentTimeMillis() - playStartTime;
                if (listener != null) {
                    listener.onPrepared();
                }
                // An offset of 0 plays from the beginning; e.g. seekTime=30 was stored as 30000 ms
                // and is sought before start.
                if (startPositionMs > 0) {
                    mp.seekTo(startPositionMs);
                }
                mp.start();
                if (listener != null) {
                    listener.onStarted();
                    listener.onStatus(STATUS_PLAYING);
                }
                // Starts the progress loop; its first run comes right after start, so the listener
                // gets a position at once.
                mainHandler.post(progressUpdater);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion();
                    listener.onStatus(STATUS_COMPLETED);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    // MediaPlayer's what and extra become the first two error codes and the third
                    // is always 0; returning true marks the error as handled, so the completion
                    // callback is not fired as well.
                    listener.onError(what, extra, 0);
                }
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only buffering start and end are forwarded, each as a callback plus its status
                // code; returning false leaves all other info unhandled.
                if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onBufferStart();
                    listener.onStatus(STATUS_BUFFERING_START);
                } else if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBufferEnd();
                    listener.onStatus(STATUS_BUFFERING_END);
                }
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (listener != null) {
                    listener.onSeekComplete(mp.getCurrentPosition(), mp.getDuration());
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (listener != null) {
                    listener.onSizeChanged(width, height);
                }
            }
        });
    }

    public void unInitVideoView() {
        // Stops the progress loop before release so that it never touches a released player.
        mainHandler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // With the player nulled, later play calls only log and the controls do nothing until
            // initVideoView runs again.
            mediaPlayer = null;
        }
        prepared = false;
        if (surfaceView != null) {
            removeView(surfaceView);
            surfaceView = null;
        }
    }

    public void setOnPlayerStatusListener(BasePlayerStatusListener listener) {
        this.listener = listener;
    }

    public void setKeepLastFrame(boolean keepLastFrame) {
        this.keepLastFrame = keepLastFrame;
    }

    public void setAdScaleType(int adScaleType) {
        this.adScaleType = adScaleType;
    }

    /** Plays from a play query string (see the class comment). */
    public void play(Context context, String param) {
        // Prefixing a fixed scheme and host lets Uri decode the key=value pairs; e.g.
        // "vid=123&ft=2&seekTime=30" yields vid 123, definition 2 and a start at 30 s.
        final Uri query = Uri.parse("play://play?" + (param == null ? "" : param));
        // A missing or malformed seekTime parses to 0, so playback starts at the beginning.
        final int seekSeconds = ParseUtil.parseInt(query.getQueryParameter("seekTime"));
        String url = query.getQueryParameter("encodeurl");
        // A direct URL wins over a vid when both are given.
        if (!TextUtils.isEmpty(url)) {
            startUrl(url, seekSeconds);
            return;
        }
        String vid = query.getQueryParameter("vid");
        // With neither a URL nor a vid, the listener gets error code 10001 and nothing plays.
        if (TextUtils.isEmpty(vid)) {
            if (listener != null) {
                listener.onPlayInfoErrorCode("10001", "no url or vid to play");
            }
            return;
        }
        final long requestStart = System.currentTimeMillis();
        final int ft = ParseUtil.parseInt(query.getQueryParameter("ft"));
        // The raw ft text is passed as the allowed definition, while the parsed ft (0 when absent)
        // picks among the answers; each request gets a fresh random UUID as its vvid.
        BuildPlayLinkItem item = new BuildPlayLinkItem.BuildPlayLinkBuilder().setCid(vid).setAllowFt(query.getQueryParameter("ft"))
                .setVvid(UUID.randomUUID().toString()).setContext(context).build();
        // Both callbacks post their work to the main handler, so listener calls and the player
        // start happen on the main thread whichever thread answers.
        StreamSdkManager.getInstance().requestVodInfo(item, new StreamSdkManager.IOnVodInfoCallback() {
            @Override
            public void msgFailedCallback(final ErrMsg errMsg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPlayInfoErrorCode(String.valueOf(errMsg.getCode()), errMsg.getMessage());
                        }
                    }
                });
            }

            @Override
            public void msgSuccessCallback(final ArrayList<VodInfoBean> list) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playCost.streamSdkCost = System.currentTimeMillis() - requestStart;
                        // Only the first VodInfoBean is used, and findListBean chooses from its
                        // items using ft; an empty answer or a null choice reports 10002.
                        VodInfoBean.ListBean bean = list == null || list.isEmpty() ? null : VodInfoBean.findListBean(list.get(0).getListItems(), ft);
                        if (bean == null) {
                            if (listener != null) {
                                listener.onPlayInfoErrorCode("10002", "no playable definition");
                            }
                            return;
                        }
                        // The definition list is replaced, not merged: each entry's name is parsed
                        // as its ft number (0 if not numeric) and its watch is set to 1.
                        ftList.clear();
                        for (VodInfoBean.ListBean listBean : list.get(0).getListItems()) {
                            BoxPlay2.Channel.Item ftItem = new BoxPlay2.Channel.Item();
                            ftItem.ft = ParseUtil.parseInt(listBean.getItemName());
                            ftItem.watch = 1;
                            ftList.add(ftItem);
                        }
                        // The chosen definition becomes current and is also recorded as the media
                        // info's bid.
                        currentFt = ParseUtil.parseInt(bean.getItemName());
                        mediaInfo.bid = currentFt;
                        startUrl(bean.getPlayUrl(), seekSeconds);
                    }
                });
            }
        });
    }

    /** Plays the URL directly; param may carry "seekTime" in seconds. */
    public void playUrl(Context context, String url, String param) {
        // Decodes the parameters the same way as play, but reads only seekTime; the URL is played
        // as given.
        Uri query = Uri.parse("play://play?" + (param == null ? "" : param));
        startUrl(url, ParseUtil.parseInt(query.getQueryParameter("seekTime")));
    }

    private void startUrl(String url, int seekSeconds) {
        // Without initVideoView there is no player, so the call only logs.
        if (mediaPlayer == null) {
            LogUtils.error("PPTVView play before initVideoView");
            return;
        }
        try {
            mainHandler.removeCallbacks(progressUpdater);
            // reset returns the player to idle so that a new data source can be set whatever state
            // the last play left; prepared is cleared so the controls wait for the new
            // preparation.
            mediaPlayer.reset();
            prepared = false;
            playingUrl = url;
            // Seconds to milliseconds, e.g. 90 s becomes 90000 ms.
            startPositionMs = seekSeconds * 1000;
            playStartTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onLoading(true);
            }
            mediaPlayer.setDataSource(getContext(), Uri.parse(url));
            // Preparation runs in the background and ends in the prepared or error callback; if
            // setting the source or starting preparation throws, error (1, 0, 0) is reported
            // instead.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("PPTVView play error: " + e);
            if (listener != null) {
                listener.onError(1, 0, 0);
            }
        }
    }

    /** Pauses; with showPauseAd the pause view is shown. */
    public void pause(boolean showPauseAd) {
        // Only a prepared, playing player is paused; otherwise the call does nothing, not even a
        // status report.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mainHandler.removeCallbacks(progressUpdater);
            // The pause view is shown only when asked for and when one was given to initVideoView;
            // it stays until resume or stopPauseAD hides it.
            if (showPauseAd && pauseAdView != null) {
                pauseAdView.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onPauseAdView();
                }
            }
            if (listener != null) {
                listener.onStatus(STATUS_PAUSED);
            }
        }
    }

    public void resume() {
        // Resuming hides any pause view first, then restarts playback and the progress loop.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            stopPauseAD();
            mediaPlayer.start();
            mainHandler.post(progressUpdater);
            if (listener != null) {
                listener.onStatus(STATUS_PLAYING);
            }
        }
    }

    public void stopPauseAD() {
        // Only a visible pause view is hidden, so onPauseAdFinished is reported once for each time
        // the view is shown.
        if (pauseAdView != null && pauseAdView.getVisibility() == VISIBLE) {
            pauseAdView.setVisibility(GONE);
            if (listener != null) {
                listener.onPauseAdFinished();
            }
        }
    }

    /** Stops the play; without keepLastFrame (or when showing the stop state) the picture goes. */
    public void stop(boolean showStopState) {
        mainHandler.removeCallbacks(progressUpdater);
        // A prepared player is stopped; one that has not finished preparing is reset instead,
        // since MediaPlayer.stop is not valid in those states.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        } else if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        // With keepLastFrame set the surface stays visible and keeps the last picture; replay
        // makes it visible again in either case.
        if (surfaceView != null && !keepLastFrame) {
            surfaceView.setVisibility(INVISIBLE);
        }
        if (listener != null) {
            listener.onStoped();
            listener.onStatus(STATUS_STOPPED);
        }
    }

    /** Plays the last URL again from the start. */
    public void replay() {
        if (surfaceView != null) {
            surfaceView.setVisibility(VISIBLE);
        }
        // Nothing happens when no URL was ever started; otherwise the same URL, for a vid the
        // resolved one, is prepared again from position 0.
        if (!TextUtils.isEmpty(playingUrl)) {
            startUrl(playingUrl, 0);
        }
    }

    public void seek(int positionMs) {
        // Seeks made before preparation are dropped; to begin later, pass a start offset to play.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Duration in ms, 0 before prepared. */
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    /** Position in seconds. */
    public long getRelTime() {
        // Integer division drops the fraction, e.g. 61999 ms reports 61 s.
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    /** For live: seconds between the stream start and the server time; 0 for on demand. */
    public long getBoxplayTimeOffset() {
        return 0;
    }

    public Integer getCurrentFt() {
        // Boxed from the int field, so it is 0, not null, before any vid play.
        return currentFt;
    }

    public Integer getCurrentScaleType() {
        return scaleType;
    }

    public List<BoxPlay2.Channel.Item> getFtList() {
        // The live list is returned, and a later vid play clears and refills it.
        return ftList;
    }

    public PPTVPlayCost getPPTVPlayCost() {
        return playCost;
    }

    public PPTVMediaInfo getPPTVMediaInfo() {
        // Each call stamps the current time in seconds into the shared media info object before
        // returning it.
        mediaInfo.currentServerTime = System.currentTimeMillis() / 1000;
        return mediaInfo;
    }

    /** The activity this view lives in, or null. */
    public Activity getCurrentActivity() {
        Context context = getContext();
        // Walks down the chain of base contexts until an Activity is found; reaching a context
        // that is not a wrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
