/*
 * Wraps a PPTVView player in an inflated audio layout with a play/pause button, title and author
 * labels, a time label and a 0–100 seek bar, and reports playback events to an
 * OnPlayStatusListener. The host sets mode, type, URL, vid, seek time and labels, then calls
 * updateStatus and play, which builds a query-style parameter string and hands it to the player.
 * Player callbacks in listener mostly become Messages on mHandler, whose handleMessage updates the
 * icon, seek bar and time label and forwards events to the host listener. mStatus, the last status
 * accepted from onStatus, gates what the button, playOrPause, stop, seek and the polling loop do.
 * Audio focus is requested on play or resume and abandoned on pause, end, focus loss and detach,
 * and live and on-demand types use different seek arithmetic keyed on PlayType values compared
 * with mType.
 */
package com.mivaro.mobile.mp.snview.saudio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.player.PPTVPlayerStatusListener;
import com.zalnera.sdk.PlayType;
import com.zalnera.videoplayer.BasePlayerStatusListener;
import com.zalnera.videoplayer.PPTVView;
import com.zalnera.videoplayer.bean.PPTVMediaInfo;
import com.zalnera.videoplayer.bean.PPTVPlayCost;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.svideo.NumberFormatUtils;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A FrameLayout that also handles clicks on its own play/pause button. Non-trivial methods first
 * call PatchProxy.proxy with changeQuickRedirect and a method number, and return early, with the
 * proxy's result where a value is due, when that call reports isSupported.
 */
public class SAudio extends FrameLayout implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call; the method bodies below run only when that call does
     * not report isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Message codes for mHandler: listener callbacks send one of these, and handleMessage switches
     * on them. Only ON_CONTINUE_PLAY is public.
     */
    private static final int ON_REPLAY = 3000;
    private static final int ON_UPDATE_PROGRESS = 4000;
    private static final int ON_PROGRESS = 5000;
    public static final int ON_CONTINUE_PLAY = 6001;
    private static final int ON_PLAY_END = 8001;
    private static final int ON_PLAY_ERROR = 9001;
    private static final int ON_SEEK_COMPLETE = 9002;

    /**
     * 底层播放器生命周期事件
     **/
    private static final int ON_START = 1002;
    /**
     * These values don't overlap the codes above, so the single switch in handleMessage can tell
     * both groups apart.
     */
    private static final int ON_STATUS = 1003;
    private static final int ON_ONBUFFERING_UPDATE = 1004;
    private static final int ON_BUFFER_START = 1005;
    private static final int ON_BUFFER_END = 1006;

    /**
     * Seek bar maximum, so progress is a percentage; several formulas below also use a literal
     * 100, so they assume this stays 100.
     */
    protected static final int MAXPROGRESS = 100;

    /**
     * Span that live drag percentages are scaled against: progress 75 gives mSeekPos (100 - 75) *
     * 1800 / 100 = 450, and onPrepared inverts it as 100 - 450 * 100 / 1800 = 75.
     */
    private static final long LIVE_DURATION = 1800;

    /**
     * When set, onCompletion queues ON_CONTINUE_PLAY so play() restarts after the end has been
     * reported.
     */
    private boolean mLoop;
    private String mName;
    private String mAuthor;
    private String poster;
    /**
     * Also handed to the player in initVideoView, so setPoster and the player share this view.
     */
    private SimpleDraweeView pauseAdImageView;
    private View mControllerLayout;
    private ImageView ivPlayOrPause;
    private TextView mNameTv, mAuthorTv;

    private TextView mCurrentTimeTv;
    private SeekBar mSeekBar;

    /**
     * Last status accepted from onStatus; 0 until the first one. 701, 702 and a 2000 arriving
     * during 12 are never stored. Read by the button, playOrPause, stop, seek, the polling loop
     * and the focus listener.
     */
    private int mStatus = 0;

    protected PPTVView mVideoView = null;

    /**
     * Set in initView to one hour before construction; live progress and the live start-time label
     * both measure from this anchor.
     */
    private long liveStartTime;
    /**
     * Live rewind from now in milliseconds, set when a live drag is released; in mode 2 play()
     * sends it in whole seconds as seekTime when positive.
     */
    private long liveSeektime = 0L;
    /**
     * Absolute timestamp of the live position picked by a drag; 0 means no drag yet, and then the
     * bar is held at the maximum.
     */
    private long livePlayertime = 0L;
    private int mSeekTo = 0;
    /**
     * Live offset derived in onProgressChanged from the dragged percentage; onPrepared turns it
     * back into a percentage.
     */
    private long mSeekPos = 0;

    /**
     * Obtained from the application context in initView; when null, both focus helpers do nothing.
     */
    private AudioManager mAudioManager;
    private String mUrl = "";
    /**
     * Start offset appended as seekTime only when positive, in mode 1, mode 2 for on-demand type,
     * and mode 4.
     */
    private int mSeekTime = 0;
    /**
     * Chooses how play() starts: 1 and 2 build strings for mVideoView.play, 4 uses playUrl, and
     * any other value calls play with an empty string.
     */
    private int mMode;
    /**
     * Compared with PlayType.LIVE and PlayType.VOD values; initView sets it to 1 before any
     * setType call.
     */
    private int mType;
    private String mVid;
    /**
     * Holds the last parameter string built for modes 1 and 2; mode 4 and other modes leave it
     * unchanged.
     */
    public String mParam;
    /**
     * Read only by updateStatus, which shows the controls or shrinks the view to 1 pixel.
     */
    private boolean mControls = true;

    private OnPlayStatusListener mOnPlayStatusListener;

    private int mDurationTime;

    /**
     * Latest percentage from onBufferingUpdate, used by getCurrentBuffered.
     */
    private int mBufferPercent;
    /**
     * Root of the inflated layout; updateStatus resizes it when controls are off.
     */
    private View mContainView;

    /**
     * Field initializers such as mHandler, listener and mAfChangeListener run before this body, so
     * initView can already use them.
     */
    public SAudio(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public void setOnPlayStatusListener(OnPlayStatusListener onPlayStatusListener) {
        mOnPlayStatusListener = onPlayStatusListener;
    }

    /**
     * Takes effect only at the next updateStatus call.
     */
    public void setControls(boolean controls) {
        mControls = controls;
    }

    /**
     * Sets an image URI on the pause-ad view only; the poster field is not written.
     */
    public void setPoster(String poster) {
        if (PatchProxy.proxy(new Object[]{poster}, this, changeQuickRedirect, false, 9378, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        if (pauseAdImageView != null) {
            pauseAdImageView.setImageURI(poster);
        }
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }


    /**
     * Copies name and author into the labels, falling back to fixed placeholders when null or
     * empty, then applies mControls. It dereferences mVideoView and the label views, so it needs
     * initView to have run and stop not to have released the player.
     */
    public void updateStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9379, new Class[0], Void.TYPE).isSupported)
            return;
        if (TextUtils.isEmpty(mName)) {
            mNameTv.setText("未知音频");
        } else {
            mNameTv.setText(mName);
        }

        if (TextUtils.isEmpty(mAuthor)) {
            mAuthorTv.setText("未知作者");
        } else {
            mAuthorTv.setText(mAuthor);
        }

        if (mControls) {
            mVideoView.setVisibility(VISIBLE);
            mControllerLayout.setVisibility(VISIBLE);
        } else {
            mVideoView.setVisibility(INVISIBLE);
            mControllerLayout.setVisibility(GONE);
            // Deferred with post so the resize runs later from the view's message queue rather
            // than inside this call.
            mContainView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9396, new Class[0], Void.TYPE).isSupported)
                        return;
                    // 无控件时将容器缩为1像素
                    ViewGroup.LayoutParams params = mContainView.getLayoutParams();
                    params.height = 1;
                    params.width = 1;
                    mContainView.setLayoutParams(params);

                    // The container's own LayoutParams object is handed to this view as well, so
                    // the wrapper gets the same 1 by 1 size.
                    SAudio.this.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Called once from the constructor: inflates the layout, wires the button, seek bar and
     * player, starts the 250 ms polling loop and fetches the AudioManager.
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9380, new Class[]{Context.class}, Void.TYPE).isSupported)
            return;
        LayoutInflater layoutInflater;
        if (context instanceof ThemedReactContext) {
            // RN环境下通过当前Activity获取LayoutInflater
            ThemedReactContext themedReactContext = ((ThemedReactContext) context);
            layoutInflater = (LayoutInflater) themedReactContext.getCurrentActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } else {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Inflated without a parent and then added, so the child takes default layout parameters
        // from addView.
        View view = layoutInflater.inflate(R.layout.smp_view_saudio_player, null, false);
        addView(view);
        mContainView = view;

        // Anchors the live timeline one hour in the past; live percentages span from here to the
        // current clock.
        liveStartTime = System.currentTimeMillis() - 3600 * 1000;

        pauseAdImageView = view.findViewById(R.id.pause_ad_iv);

        mControllerLayout = (RelativeLayout) view.findViewById(R.id.rl_controller);

        ivPlayOrPause = view.findViewById(R.id.ic_play_or_pause);
        ivPlayOrPause.setOnClickListener(this);
        mNameTv = view.findViewById(R.id.tv_name);
        mAuthorTv = view.findViewById(R.id.tv_author);
        mCurrentTimeTv = (TextView) view.findViewById(R.id.current_time);

        //进度条控件
        mSeekBar = view.findViewById(R.id.seekbar);
        // The bar works in percent; both drag handlers and the progress callbacks convert to and
        // from this 0–100 range.
        mSeekBar.setMax(MAXPROGRESS);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 9413, new Class[]{SeekBar.class}, Void.TYPE).isSupported)
                    return;
                // Seeking happens only on release, not while the thumb moves.
                int progress = seekBar.getProgress();
                // Live: the span from liveStartTime to now is split at the drop point. With the
                // anchor one hour back and progress 75, totalTime is about 3,600,000,
                // livePlayertime about liveStartTime + 2,700,000 and liveSeektime about 900,000;
                // the player is stopped and play() reopens, in mode 2 with seekTime=900.
                if (mType == PlayType.LIVE.getValue()) {
                    long totalTime = System.currentTimeMillis() - liveStartTime;
                    livePlayertime = (long) (totalTime * progress / 100f) + liveStartTime;
                    liveSeektime = (long) (totalTime * (100 - progress) / 100f);
                    abandonAudioFocus();
                    mVideoView.stop(false);
                    play();
                } else if (mType == PlayType.VOD.getValue()) {
                    // On demand: the percentage maps straight onto the duration, for example 50 of
                    // a 240 duration gives 120, and the player seeks in place without restarting.
                    long seekPos = mVideoView.getDuration() * progress / 100;
                    mVideoView.seek((int)seekPos);
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onSeeking();
                    }
                }
                SMPLog.e("pptv_sdk", "onStopTrackingTouch mSeekTo = " + mSeekTo);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9414, new Class[]{SeekBar.class, int.class, boolean.class}, Void.TYPE).isSupported)
                    return;
                // Drags during status 10 or 5 are ignored here; onStopTrackingTouch has no such
                // check and still runs on release.
                if (fromUser && (mStatus == 10 //回播的时候拖动无效
                        || mStatus == 5)) {
                    return;
                } else if (fromUser) {
                    SMPLog.i("pptv_sdk", "onProgressChanged: status=" + mStatus);
                    if (mType == PlayType.LIVE.getValue()) {
                        // Offset from the live edge: 75 gives (100 - 75) * 1800 / 100 = 450.
                        // Multiplying before dividing keeps whole percentages from truncating to
                        // zero.
                        mSeekPos = (MAXPROGRESS - progress) * LIVE_DURATION / MAXPROGRESS;
                    }
                }
            }
        });

        //底层播放器本身
        mVideoView = view.findViewById(R.id.video_view);
        // The pause-ad view is shared with the player here, before the listener is attached.
        mVideoView.initVideoView(context, pauseAdImageView);// 初始化播放组件
        mVideoView.setKeepLastFrame(true);// 保留最后一帧

        // All player events go through listener, which turns most of them into mHandler messages.
        mVideoView.setOnPlayerStatusListener(listener);

        mVideoView.setAdScaleType(0);
        mType = 1;
        // 轮询更新当前播放位置
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9415, new Class[0], Void.TYPE).isSupported)
                    return;
                // Only status 7 reports time: the host gets getRelTime and getDuration, and the
                // label shows getRelTime through secToTime.
                if (mStatus == 7) {
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBindtimeupdate(mVideoView.getRelTime(), mVideoView.getDuration());
                    }
                    String currentTime = NumberFormatUtils.secToTime((int) mVideoView.getRelTime());
                    setTimeText(currentTime);
                }

                // Reposts itself on every run, so the loop ends only when stop or
                // onDetachedFromWindow calls removeCallbacksAndMessages; that also keeps it from
                // reaching mVideoView after stop nulls it.
                mHandler.postDelayed(this, 250);
            }
        }, 250);
        // getAudioManager also assigns the field itself; this line stores the same result again.
        mAudioManager = getAudioManager(context);

    }

    /**
     * Looks the manager up through the application context; if that context is null, returns
     * whatever mAudioManager already holds, which is null on the first call from initView.
     */
    public AudioManager getAudioManager(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9381, new Class[]{Context.class}, AudioManager.class);
        if (proxyResult.isSupported)
            return (AudioManager) proxyResult.result;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            mAudioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    public void setMode(int mode) {
        mMode = mode;
    }
    /**
     * Both play and the drag handlers branch on this, so it must be set before either.
     */
    public void setType(int type) {
        mType = type;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setSeekTime(int seekTime) {
        mSeekTime = seekTime;
    }

    /**
     * The polling loop and the ON_PROGRESS handler both write this label, so whichever runs last
     * wins.
     */
    public void setTimeText(String timeText) {
        if (PatchProxy.proxy(new Object[]{timeText}, this, changeQuickRedirect, false, 9382, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        mCurrentTimeTv.setText(timeText);
    }

    /**
     * Requests focus, then either resumes in status 8 or builds parameters from mMode, mType,
     * mUrl, mSeekTime, liveSeektime and mVid and starts a new play. Player exceptions are logged
     * and swallowed, and onBindplay fires only if the start call returns normally.
     */
    public void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9383, new Class[0], Void.TYPE).isSupported)
            return;
        requestAudioFocus();
        // Resuming keeps the current position and skips rebuilding parameters.
        if (mStatus == 8) {
            mVideoView.resume();
            return;
        }

        String param = "";
        switch (mMode) {
            case 1: {
                // For example url u with seek 30 gives encodeurl=u&seekTime=30.
                param = String.format("%s=%s", "encodeurl", mUrl);
                if (mSeekTime > 0) {
                    param = String.format("%s&%s=%d", param, "seekTime", mSeekTime);
                }
                mParam = param;
            }
            break;
            case 2: {
                // For example on demand with seek 30 and vid v gives playType=1&seekTime=30&vid=v.
                if (mType == PlayType.VOD.getValue()) {
                    param = String.format("%s=%s", "playType", 1);
                    if (mSeekTime > 0) {
                        param = String.format("%s&%s=%d", param, "seekTime", mSeekTime);
                    }
                } else {
                    // Live sends playType=2 plus the drag rewind in whole seconds, so 900,000
                    // becomes seekTime=900. For a type matching neither value, param starts empty
                    // and any suffix begins with an ampersand.
                    if (mType == PlayType.LIVE.getValue()) {
                        param = String.format("%s=%s", "playType", 2);
                    }
                    if (liveSeektime > 0) {
                        param = String.format("%s&%s=%d", param, "seekTime", liveSeektime / 1000);
                    }
                }
                if (!TextUtils.isEmpty(mVid)) {
                    param = String.format("%s&%s=%s", param, "vid", mVid);
                }
                mParam = param;

            }
            break;
            default:
                break;
        }

        // 模式4直接按地址播放，其余模式走play
        if (mMode != 4) {
            try {
                mVideoView.play(getContext(), param);
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onBindplay();
                }
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }
        } else {
            // Mode 4 discards the string built above and passes mUrl directly, with only
            // seekTime=n or an empty string.
            try {
                if (mSeekTime > 0) {
                    param = String.format("%s=%s", "seekTime", mSeekTime);
                } else {
                    param = "";
                }
                mVideoView.playUrl(getContext(), mUrl, param);
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onBindplay();
                }
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }
        }
    }

    /**
     * Asks for transient focus on the music stream with mAfChangeListener as the callback; returns
     * false without an AudioManager or when the request is not granted.
     */
    private boolean requestAudioFocus() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9384, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported)
            return ((Boolean) proxyResult.result).booleanValue();
        if (mAudioManager == null) {
            return false;
        }
        int result = mAudioManager.requestAudioFocus(mAfChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 处理音频播放/暂停
     */
    public void playOrPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9385, new Class[0], Void.TYPE).isSupported)
            return;
        // Pauses in status 7 or 702 and resumes in status 8; in any other status it does nothing,
        // whereas the on-screen button also starts playback from 0, 5 or 10.
        if (mStatus == 7
                || mStatus == 702) {
            abandonAudioFocus();
            mVideoView.pause(true);
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onBindpause();
            }
        } else if (mStatus == 8) {
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onBindplay();
            }
            requestAudioFocus();
            mVideoView.resume();
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9386, new Class[0], Void.TYPE).isSupported)
            return;
        // Acts only in status 7, 702 or 8; otherwise the call is ignored. When it acts it stops,
        // notifies onStop, releases the player, detaches the listener and clears every pending
        // handler message, polling loop included.
        if (mStatus == 7
                || mStatus == 702
                || mStatus == 8) {
            if (mVideoView != null) {
                mVideoView.stop(false);
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onStop();
                }
                mVideoView.unInitVideoView();
                mVideoView.setOnPlayerStatusListener(null);
                // From here on getDuration and getCurrentPosition return -1 and onClick returns
                // early.
                mVideoView = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    public void seek(int msec) {
        if (PatchProxy.proxy(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 9387, new Class[]{int.class}, Void.TYPE).isSupported)
            return;
        if (mStatus == 7
                || mStatus == 702
                || mStatus == 8) {
            // Clamps into the playable range: below 1 becomes 1, and at or past the end becomes
            // 99% of the duration, so 250 with a 200 duration seeks to 198.
            if (msec < 1) {
                msec = 1;
            } else if (mVideoView != null && msec >= mVideoView.getDuration()) {
                msec = (int) (mVideoView.getDuration() * 0.99);
            }
            if (mVideoView != null) {
                mVideoView.seek(msec);
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onSeeking();
                }
            }
        }
    }

    /**
     * Returns -1 once stop has released the player.
     */
    public long getDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9388, new Class[0], Long.TYPE);
        if (proxyResult.isSupported)
            return ((Long) proxyResult.result).longValue();
        if (mVideoView != null) {
            return mVideoView.getDuration();
        } else {
            return -1;
        }
    }

    public long getCurrentPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9389, new Class[0], Long.TYPE);
        if (proxyResult.isSupported)
            return ((Long) proxyResult.result).longValue();
        if (mVideoView != null) {
            return mVideoView.getRelTime();
        } else {
            return -1;
        }
    }

    /**
     * True for every status except 7, including the initial 0.
     */
    public boolean isPaused() {
        return mStatus != 7;
    }

    /**
     * Scales the duration by the last buffer percentage: 240 at 50 percent gives 120.
     */
    public long getCurrentBuffered() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9390, new Class[0], Long.TYPE);
        if (proxyResult.isSupported)
            return ((Long) proxyResult.result).longValue();
        return (getDuration() * mBufferPercent) / 100;
    }

    /**
     * Player callbacks. Most build a Message, drop any pending one of the same kind with
     * removeMessages and send the new one, so only the latest of each kind waits in the queue and
     * the UI work happens in handleMessage.
     */
    private BasePlayerStatusListener listener = new PPTVPlayerStatusListener() {

        @Override
        public void onStarted() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9407, new Class[0], Void.TYPE).isSupported)
                return;
            // The new message is not queued yet when removeMessages runs, so it survives the
            // removal of older ones.
            Message msg = mHandler.obtainMessage(ON_START);
            mHandler.removeMessages(ON_START);
            mHandler.sendMessage(msg);
            // Startup costs are only logged.
            PPTVPlayCost cost = mVideoView.getPPTVPlayCost();
            SMPLog.e("pptv_sdk", "onStarted: streamSdkCost=" + cost.streamSdkCost
                    + ", requestAdCost=" + cost.requestAdCost
                    + ", videoPlayCost=" + cost.videoPlayCost
                    + ", p2pFristKeyCost=" + cost.p2pFristKeyCost);
        }

        @Override
        public void onStoped() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9408, new Class[0], Void.TYPE).isSupported)
                return;
            SMPLog.e("pptv_sdk", "player onStoped");
        }

        @Override
        public void onBufferingUpdate(int percent) {
            if (PatchProxy.proxy(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, 9400, new Class[]{int.class}, Void.TYPE).isSupported)
                return;
            Message msg = mHandler.obtainMessage(ON_ONBUFFERING_UPDATE);
            // The percentage rides in arg1; the handler applies it to the secondary progress and
            // to mBufferPercent.
            msg.arg1 = percent;
            mHandler.removeMessages(ON_ONBUFFERING_UPDATE);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onBufferStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9401, new Class[0], Void.TYPE).isSupported)
                return;
            Message msg = mHandler.obtainMessage(ON_BUFFER_START);
            mHandler.removeMessages(ON_BUFFER_START);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onBufferEnd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9402, new Class[0], Void.TYPE).isSupported)
                return;
            Message msg = mHandler.obtainMessage(ON_BUFFER_END);
            mHandler.removeMessages(ON_BUFFER_END);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onCompletion() {
            /**
             * 当播放完成时回调
             */
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9403, new Class[0], Void.TYPE).isSupported)
                return;
            // The loop restart is queued after ON_PLAY_END, so the handler reports the end before
            // it runs play(). The hasMessages check stops repeated completions from queuing more
            // than one restart.
            Message msg = mHandler.obtainMessage(ON_PLAY_END);
            mHandler.sendMessage(msg);

            if (mLoop && !mHandler.hasMessages(ON_CONTINUE_PLAY)) {
                mHandler.sendEmptyMessage(ON_CONTINUE_PLAY);
            }
        }

        @Override
        public void onError(int frameworkErr, int implErr, int extra) {
            if (PatchProxy.proxy(new Object[]{new Integer(frameworkErr), new Integer(implErr), new Integer(extra)}, this, changeQuickRedirect, false, 9404, new Class[]{int.class, int.class, int.class}, Void.TYPE).isSupported)
                return;
            Message msg = mHandler.obtainMessage(ON_PLAY_ERROR);
            mHandler.removeMessages(ON_PLAY_ERROR);
            // Error types: 88212 maps to 3, 88301 to 4, anything else to 2. The handler passes the
            // type to onBinderror, while the toast shows the raw implErr.
            int errorType = 2;
            switch (implErr) {
                case 88212:
                    errorType = 3;
                    break;
                case 88301:
                    errorType = 4;
                    break;
                default:
                    break;
            }
            msg.arg1 = errorType;
            mHandler.sendMessage(msg);
            // The toast is posted through mHandler rather than shown directly in this callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9412, new Class[0], Void.TYPE).isSupported)
                        return;
                    Toast.makeText(getContext(), "播放失败 错误码 ：" + implErr, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onPrepared() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9405, new Class[0], Void.TYPE).isSupported)
                return;
            /*
             * onPrepared表示已经可以开始准备播放了,此时可以做一些初始化工作
             */
            long totaltime = mVideoView.getDuration();
            Integer default_ft = mVideoView.getCurrentFt();
            Integer default_scale = mVideoView.getCurrentScaleType();
            SMPLog.e("pptv_sdk", "onPrepared: totaltime=" + totaltime + ", default_ft=" + default_ft + ", default_scale=" + default_scale);
            // Only live streams act here: after a drag to 75, mSeekPos 450 maps back to 100 - 450
            // * 100 / 1800 = 75; with no drag it stays 100.
            if (mType == PlayType.LIVE.getValue()) {
                int progress = MAXPROGRESS;
                if (mSeekPos > 0) {
                    progress = (int) (MAXPROGRESS - mSeekPos * MAXPROGRESS / LIVE_DURATION);
                }
                Message msg = mHandler.obtainMessage(ON_UPDATE_PROGRESS);
                msg.arg1 = progress;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onAdSizeChanged(int arg1, int arg2) {
        }

        @Override
        public void onAdWebViewVisibleChanged(int arg1) {
        }

        @Override
        public void onAdError(int framework_err, int impl_err) {
        }

        @Override
        public void onAdLoading() {
        }

        @Override
        public void onAdFinished() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9399, new Class[0], Void.TYPE).isSupported)
                return;
            SMPLog.e("pptv_sdk", "---onAdFinished--");
        }

        @Override
        public void onLoading(boolean isStartPlay) {
        }

        @Override
        public void onProgressUpdate(int position, int duration) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(duration)}, this, changeQuickRedirect, false, 9406, new Class[]{int.class, int.class}, Void.TYPE).isSupported)
                return;
            SMPLog.e("pptv_sdk", "460 onProgressUpdate current ="+ position +",duration ="+ duration);
            PPTVMediaInfo mediaInfo =  mVideoView.getPPTVMediaInfo();
            SMPLog.e("audio_dev", "111 onProgressUpdate bid ="+ mediaInfo.bid);
            SMPLog.e("audio_dev", "111 onProgressUpdate currentServerTime ="+ mediaInfo.currentServerTime);
            if (mType == PlayType.LIVE.getValue()) {
                // Live: current gets the anchor's clock time and duration gets the current clock,
                // both as HH:mm:ss; ON_PROGRESS uses only current.
                Calendar cal = GregorianCalendar.getInstance();
                cal.setTimeInMillis(liveStartTime);
                String startTime = String.format("%02d:%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
                cal.setTimeInMillis(System.currentTimeMillis());
                String nowTime = String.format("%02d:%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
                mHandler.removeMessages(ON_PROGRESS);
                Message msg = mHandler.obtainMessage(ON_PROGRESS);
                Bundle data = msg.getData();
                data.putString("current", startTime);
                data.putString("duration", nowTime);
                msg.setData(data);
                mHandler.sendMessage(msg);

                // After a drag, the chosen position advances 1000 per callback and is re-expressed
                // as a percentage of the growing window: with the anchor one hour back and a drop
                // at 75, the next callback gives about 2,701,000 * 100 / 3,601,000, still 75.
                // Without a drag the bar is pinned at the maximum.
                if (livePlayertime != 0L) {
                    livePlayertime = livePlayertime + 1000;
                    int progress = (int) ((livePlayertime - liveStartTime) * 100 / (System.currentTimeMillis() - liveStartTime));

                    if (progress != mSeekBar.getProgress()) {
                        mSeekBar.setProgress(progress);
                    }
                } else {
                    mSeekBar.setProgress(MAXPROGRESS);
                }

            } else if (mType == PlayType.VOD.getValue()) {
                mHandler.removeMessages(ON_PROGRESS);
                Message msg = mHandler.obtainMessage(ON_PROGRESS);
                Bundle data = msg.getData();
                // On demand: position and duration go through secToTime for the label text.
                data.putString("current", NumberFormatUtils.secToTime(position));
                data.putString("duration", NumberFormatUtils.secToTime(duration));
                msg.setData(data);
                mHandler.sendMessage(msg);

                // Float division: position 60 of 240 gives 25. With duration 0 the result is NaN
                // or infinity, which the int cast turns into 0 or Integer.MAX_VALUE, and the seek
                // bar clamps the latter to its maximum.
                int progress = (int)(position * 100f / duration);
                if (progress != mSeekBar.getProgress()) {
                    mSeekBar.setProgress(progress);
                }
            }
        }

        @Override
        public void onSeekComplete(int position, int duration) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(duration)}, this, changeQuickRedirect, false, 9409, new Class[]{int.class, int.class}, Void.TYPE).isSupported)
                return;
            Message msg = mHandler.obtainMessage(ON_SEEK_COMPLETE);
            mHandler.removeMessages(ON_SEEK_COMPLETE);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSizeChanged(int arg1, int arg2) {
        }

        @Override
        public void onStatus(int status) {
            if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 9410, new Class[]{int.class}, Void.TYPE).isSupported)
                return;
            SMPLog.e("pptv_sdk", "onStatus: status=" + mStatus + ", new status=" + status);
            // 701 and 702 are dropped without touching mStatus or the UI.
            if (status == 701) {
                return;
            }
            if (status == 702) {
                return;
            }
            // A 2000 arriving while the stored status is 12 triggers a replay through ON_REPLAY
            // instead of being stored.
            if (status == 2000 && mStatus == 12) {
                mHandler.sendEmptyMessage(ON_REPLAY);
                return;
            }
            // ON_STATUS carries no value: handleMessage reads mStatus when it runs, so a burst of
            // statuses renders only the latest.
            mStatus = status;
            Message msg = mHandler.obtainMessage(ON_STATUS);
            mHandler.removeMessages(ON_STATUS);
            mHandler.sendMessage(msg);

        }

        @Override
        public void onResolutionChanged(int resolution) {

        }

        @Override
        public void onPauseAdView() {
        }

        @Override
        public void onPauseAdFinished() {
        }

        @Override
        public void onPlayInfoErrorCode(final String errorCode, final String errorMessage) {
            if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 9398, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
                return;
            // Shows the raw code and message as a toast through mHandler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9411, new Class[0], Void.TYPE).isSupported)
                        return;
                    Toast.makeText(getContext(), errorCode + "---" + errorMessage, Toast.LENGTH_SHORT).show();
                }
            });

        }
    };


    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this view; every message and the polling loop run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 9397, new Class[]{Message.class}, Void.TYPE).isSupported)
                return;
            switch (msg.what) {
                case ON_REPLAY: {
                    // Replays the current stream after a 2000 status during 12.
                    mVideoView.replay();
                    break;
                }
                case ON_UPDATE_PROGRESS: {
                    // Values below 100 seek to getBoxplayTimeOffset plus the percentage itself
                    // before setting the bar; 100 only sets the bar.
                    int progress = msg.arg1;
                    if (progress < 100) {
                        int starttime = (int) mVideoView.getBoxplayTimeOffset() + progress;
                        mVideoView.seek(starttime);
                        if (mOnPlayStatusListener != null) {
                            mOnPlayStatusListener.onSeeking();
                        }
                    }
                    mSeekBar.setProgress(progress);
                    break;
                }
                case ON_PROGRESS: {
                    Bundle data = msg.getData();
                    String current = data.getString("current");
                    setTimeText(current);
                    break;
                }
                case ON_CONTINUE_PLAY: {
                    play();
                    break;
                }
                case ON_PLAY_END: { //播放完成
                    // End of playback: shows the play icon, releases focus and notifies
                    // onBindended; a looped restart follows through ON_CONTINUE_PLAY.
                    ivPlayOrPause.setImageResource(R.drawable.smp_ic_audio_play);
                    abandonAudioFocus();
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBindended();
                    }
                    break;
                }
                case ON_START: {
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onCanplay();
                    }
                    break;
                }
                case ON_STATUS: {
                    // The icon follows mStatus: 7 shows pause, 8 shows play, 5 and 10 show play
                    // and reset both progress values; other statuses leave the UI as is.
                    if (mStatus == 7) {
                        ivPlayOrPause.setImageResource(R.drawable.smp_ic_audio_pause);
                    } else if (mStatus == 8) {
                        ivPlayOrPause.setImageResource(R.drawable.smp_ic_audio_play);
                    } else if (mStatus == 5
                            || mStatus == 10) {
                        ivPlayOrPause.setImageResource(R.drawable.smp_ic_audio_play);
                        mSeekBar.setProgress(0);
                        mSeekBar.setSecondaryProgress(0);
                    }
                    break;
                }
                case ON_ONBUFFERING_UPDATE: {
                    // Secondary progress shares the 0–100 scale with the primary progress.
                    int percent = msg.arg1;
                    mSeekBar.setSecondaryProgress(percent);
                    mBufferPercent = percent;
                    break;
                }
                case ON_BUFFER_START: {
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBindwaiting();
                    }
                    break;
                }
                case ON_BUFFER_END: {
                    break;
                }
                case ON_SEEK_COMPLETE:
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onSeeked();
                    }
                    break;
                case ON_PLAY_ERROR: {
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBinderror(msg.arg1);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 音频焦点改变监听器，注册音频焦点，当拨打电话或者其他地方播放音乐时，暂停播放
     */
    private AudioManager.OnAudioFocusChangeListener mAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (PatchProxy
                    .proxy(new Object[] { new Integer(focusChange) },
                            this, changeQuickRedirect, false, 9416,
                            new Class[] { int.class }, Void.TYPE).isSupported)
                return;
            // Transient loss pauses only in status 7; regaining focus resumes only from status 8.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (mVideoView != null && mStatus == 7) {
                    mVideoView.pause(true);
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (mVideoView != null && mStatus == 8) {
                    mVideoView.resume();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Permanent loss stops the player with stop(true), notifies onStop and releases
                // focus; unlike stop(), mVideoView stays set and the handler is not cleared.
                if (mVideoView != null && mStatus == 7) {
                    mVideoView.stop(true);
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onStop();
                    }
                }
                abandonAudioFocus();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9391, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        int id = v.getId();
        // This check must stay before closePauseAD, which dereferences mVideoView.
        if (mVideoView == null) {
            return;
        }
        closePauseAD();
        if (id == R.id.ic_play_or_pause) {
            SMPLog.e("pptv_sdk", "mStatus =" + mStatus);
            // Status 0, 10 or 5 starts a fresh play; 7 or 702 releases focus and pauses; 8
            // notifies onBindplay, requests focus and resumes; anything else is only logged.
            if (mStatus == 0
                    || mStatus == 10
                    || mStatus == 5) {
                play();
            } else if (mStatus == 7
                    || mStatus == 702) {
                abandonAudioFocus();
                mVideoView.pause(true);
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onBindpause();
                }
            } else if (mStatus == 8) {
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onBindplay();
                }
                requestAudioFocus();
                mVideoView.resume();
            } else {
                SMPLog.e("pptv_sdk", "unknown state: " + mStatus);
            }
        }
    }

    /**
     * Releases focus held for mAfChangeListener; does nothing without an AudioManager.
     */
    private void abandonAudioFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9392, new Class[0], Void.TYPE).isSupported)
            return;
        if (mAudioManager == null) {
            return;
        }
        mAudioManager.abandonAudioFocus(mAfChangeListener);
    }


    /**
     * Only forwards to the superclass after the proxy check.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9393, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Tears down on detach whatever mStatus is: focus, player, listener and all handler messages
     * including the polling loop. Unlike stop(), mVideoView is not set to null here.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9394, new Class[0], Void.TYPE).isSupported)
            return;
        super.onDetachedFromWindow();
        abandonAudioFocus();
        if (mVideoView != null) {
            mVideoView.stop(false);
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onStop();
            }
            mVideoView.unInitVideoView();
            mVideoView.setOnPlayerStatusListener(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 关闭暂停广告
     */
    private void closePauseAD() {
        // Needs a non-null mVideoView; onClick checks that before calling.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9395, new Class[0], Void.TYPE).isSupported)
            return;
        mVideoView.stopPauseAD();
    }

    /**
     * Events sent to the host: onBindplay from play and resume, onBindpause on pause,
     * onBindtimeupdate from the 250 ms loop, onBindwaiting on buffer start, onBindended at the
     * end, onBinderror with types 2 to 4, onSeeking and onSeeked around seeks, onCanplay on start,
     * and onStop from stop, focus loss and detach.
     */
    public interface OnPlayStatusListener {
        public void onBindplay();

        public void onBindwaiting();

        public void onBindtimeupdate(long currentTime, long duration);

        public void onBindended();

        public void onBindpause();

        public void onBinderror(int errorCode);

        public void onSeeking();

        public void onSeeked();

        public void onCanplay();

        public void onStop();

    }

}
