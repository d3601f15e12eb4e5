/*
 * Adapts a LivePublisher to the StreamerImp contract. initPreviewConfig creates and sets up the
 * publisher. Preview, publish, camera, overlay and filter calls are forwarded to it, and onEvent
 * turns the publisher's numeric events into StreamState changes and log messages for the listener.
 * Publishing and image work wait for isReady, which only the initialization-finished event sets; a
 * startStreaming call made earlier is held in waitInit and replayed from onEvent. That same event
 * starts a one-second task that reports upload rate and packet-drop state through
 * notifyStreamAVStatus.
 */
package com.selterel.sn_stream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.selterel.streamproxy.config.BeautyType;
import com.selterel.streamproxy.config.Constant;
import com.selterel.streamproxy.config.FaceEffectType;
import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.core.StreamListener;
import com.selterel.streamproxy.core.StreamerImp;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.util.StreamUtil;
import com.selterel.streamproxy.widget.LzStreamView;
import com.selterel.utils.android.BitmapCache;
import com.selterel.utils.android.ScreenUtils;
import com.prirara.live.LivePublisher;
import com.prirara.utils.IEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SuningStreamer extends StreamerImp implements IEvent {

    private static final String TAG = SuningStreamer.class.getSimpleName();
    private LivePublisher mPublisher;
    private Context context;

    /**
     * Name of the filter last applied by switchFilterType, used to remove it when beauty is turned
     * off.
     */
    private String beautyKey;//美颜key
    private String filterKey;//滤镜key

    /**
     * Baseline of this app's transmitted-byte counter; each status tick subtracts it to get the
     * bytes sent in the last second.
     */
    private long lastTxBytes = 0;
    /**
     * Zero means no drop window is open; the status task closes the window once it is older than
     * 3000 ms.
     */
    private long firstDropTime = 0;  //第一次丢包时间
    /**
     * A reconnect event sets it to 30, which is above the weak-network threshold of 12 used in the
     * status task.
     */
    private long intervalDrops = 0;  //统计3s内丢包数量
    /**
     * Drops counted since the last bandwidth-update event, which logs this value and zeroes it.
     */
    private long totalDrop;

    private SuningStreamView streamView;
    private long firstTimestamp = -1L;

    /**
     * Tags of every overlay added through updateImage, including the _pre preview copies, so that
     * removeImageSetting can clear them on stop.
     */
    private List<String> waterTagList;
    private ScheduledExecutorService avStatusSchedule;
    /**
     * Set when publishing is requested before initialization finishes; the ready event then starts
     * the publish and clears it.
     */
    private boolean waitInit = false;
    private boolean isFrontCamera = false;
    /**
     * True when the log path ends in a separator. The publisher then writes its own log, and
     * onLogCollect stops sending messages to the listener.
     */
    private boolean isSdkWriteLog = false;

    public SuningStreamer(final Context context) {
        this.context = context;
        waterTagList = new ArrayList<>();
    }

    @Override
    public void initPreviewConfig(StreamSource streamData, StreamAVOptions streamAVOptions) {
        super.initPreviewConfig(streamData, streamAVOptions);
        // The cast requires the stream view to be a SuningStreamView. Returning on null leaves
        // mPublisher null, so later commands do nothing or return false.
        streamView = (SuningStreamView) mStreamData.getStreamView();
        if (streamView == null) return;
        mPublisher = new LivePublisher();

        if (!TextUtils.isEmpty(streamData.getLogFilePath())) {
            // Only a path ending in a separator, meaning a directory, is passed to the publisher
            // as its log location.
            isSdkWriteLog = streamData.getLogFilePath().endsWith(File.separator);
            if (isSdkWriteLog) {
                mPublisher.setLogPath(streamData.getLogFilePath());
            }
        }

        isFrontCamera = streamData.isFrontCamera();
        // 1 selects the front camera and 0 the back, the same codes switchCamera uses.
        mPublisher.setCameraType(isFrontCamera ? 1 : 0);
        int[] profiles = getProfileInit();
        // Index 2 of the profile is the video mode; every profile built in getProfileInit uses 1.
        int videoMode = profiles[2];
        mPublisher.setVideoMode(videoMode);
        // Profiles store the long side first. Landscape keeps that order and portrait swaps it, so
        // {848, 480} becomes 480 wide and 848 high.
        int width = mStreamData.isLandSpace() ? profiles[0] : profiles[1];
        int height = mStreamData.isLandSpace() ? profiles[1] : profiles[0];
        // Orientation flag for init: 0 for landscape, 1 for portrait.
        int width2 = mStreamData.isLandSpace() ? 0 : 1;
        // This object is registered as the event sink, so the real outcome arrives later through
        // onEvent; the return value is only logged.
        int outfd = mPublisher.init(context, width, height, width2, this);
        printLog(">>>EVENT_INIT_PUBLISH_RESULT" + "  init:" + outfd);
        // Must follow init so the view can take the publisher's surface; enableSeekBar in turn
        // needs the publisher set here.
        streamView.setLivePublisher(mPublisher);
        if (mStreamData.isZoomEnabled()) {
            streamView.enableSeekBar();
        }
    }

    /**
     * Maps the stream profile to {long side, short side, video mode}. Profiles 720 and 3 give
     * 1280x720, profiles 1, 320 and 480 give 848x480, and any other value keeps
     * Constant.VIDEO_QUALITY_SN. If the cast or unboxing throws, the exception is caught and the
     * default assigned before it remains.
     */
    private int[] getProfileInit() {
        int[] profiles = null;
        try {
            profiles = Constant.VIDEO_QUALITY_SN;
            int type = (Integer) mStreamData.getStreamProfile();
            switch (type) {
                case 720:
                    profiles = new int[]{1280, 720, 1};
                    break;
                case 1:
                case 320:
                case 480:
                    profiles = new int[]{848, 480, 1};
                    break;
                case 3:
                    profiles = new int[]{1280, 720, 1};
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (profiles == null || profiles.length != 3) {
            profiles = Constant.VIDEO_QUALITY_SN;
        }
        return profiles;
    }

    @Override
    public void setStreamListener(StreamListener listener) {
        super.setStreamListener(listener);
    }

    @Override
    public int[] getProfile() {
        // Output size in width-height order: long side first in landscape, swapped in portrait,
        // e.g. 720 wide and 1280 high for profile 720 in portrait.
        int[] p = getProfileInit();
        int[] profile = new int[2];
        if (mStreamData.isLandSpace()) {
            profile[0] = p[0];
            profile[1] = p[1];
        } else {
            profile[0] = p[1];
            profile[1] = p[0];
        }
        return profile;
    }

    @Override
    public boolean startPreview() {
        if (mPublisher != null) {
            // The camera is resumed before the mask is removed, so the uncovered surface is
            // already receiving frames.
            mPublisher.resumeCamera();
        }
        if (streamView != null) {
            streamView.showSurface();
        }
        return super.startPreview();
    }

    @Override
    public boolean stopPreview() {
        if (mPublisher != null) {
            mPublisher.stopCamera();
        }
        if (streamView != null) {
            streamView.hideSurface();
        }
        return super.stopPreview();
    }

    @Override
    public boolean startStreaming(StreamSource streamData) {
        onLogCollect("EVENT_START_PUBLISH:" + isReady + "---" + mStreamData.getStreamUrl(), false);
        if (mPublisher != null) {
            // Before the ready event the URL is not sent. The replay in onEvent reads the URL from
            // mStreamData instead of this argument.
            if (isReady) {
                mPublisher.startPublish(streamData.getStreamUrl());
            } else {
                waitInit = true;
            }
        }
        // Resets the upload baseline so the first rate reported covers only bytes sent after this
        // point.
        lastTxBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        return super.startStreaming(streamData);
    }

    @Override
    public boolean stopStreaming() {
        // Clearing the pending flag stops a later ready event from starting a publish after stop
        // was called.
        waitInit = false;
        if (mPublisher != null) {
            // Overlays are removed first, which also evicts their bitmaps from BitmapCache.
            removeImageSetting();
            mPublisher.stopPublish();
        }
        return super.stopStreaming();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void destroy() {
        super.destroy();
        waitInit = false;
        if (avStatusSchedule != null) {
            // shutdownNow stops the status task before the publisher is released and nulled, after
            // which every command returns false.
            avStatusSchedule.shutdownNow();
        }
        if (mPublisher != null) {
            mPublisher.stopPublish();
            mPublisher.release();
            mPublisher = null;
        }
        if(mStreamData!=null){
            SuningStreamView streamView = (SuningStreamView) mStreamData.getStreamView();
            if (streamView != null) {
                // Empties the view's preview container, detaching the publisher's surface.
                streamView.setLivePublisher(null);
            }
        }
    }

    @Override
    public boolean updateImage(String tag, Bitmap bitmap, int... sizes) {
        // sizes is either {x, y}, {x, y, previewFlag} or {previewFlag}. isPreview is true when the
        // lone value or the third value is 1. Overlays are only registered when there are at least
        // two values, and a preview copy is registered at the unscaled position.
        if (mPublisher == null || !isReady || !isStarted) return false;
        boolean isPreview = false;
        if (sizes != null) {
            if ((sizes.length == 1 && sizes[0] == 1) || (sizes.length == 3 && sizes[2] == 1)) {
                isPreview = true;
            }
        }
        // The preview copy uses a separate tag, so it can be updated or removed apart from the
        // streamed image.
        String previewTag = tag + "_pre";
        if (sizes != null && sizes.length >= 2) {
            if (isPreview) {
                mPublisher.addImageToSurface(previewTag, sizes[0], sizes[1], true);
                if (!waterTagList.contains(previewTag)) {
                    waterTagList.add(previewTag);
                }
            }
            // Converts the position from preview pixels to stream pixels with the same factor used
            // for the bitmap below. The caller's array is changed in place.
            sizes[0] = scale(sizes[0]);
            sizes[1] = scale(sizes[1]);

            mPublisher.addImageToSurface(tag, sizes[0], sizes[1], false);
            if (!waterTagList.contains(tag)) {
                waterTagList.add(tag);
            }
        }
        if (isPreview) {
            if (bitmap != null) {
                BitmapCache.getInstance().putBitmap(previewTag, bitmap);
                mPublisher.updateImage(previewTag, bitmap);
            } else {
                mPublisher.removeImage(previewTag);
            }
        }
        if (bitmap != null) {
            // The streamed copy is converted to ARGB_8888 and scaled by the same factor as its
            // position, so the overlay keeps its size relative to the stream frame.
            Bitmap parseBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            int w = scale(bitmap.getWidth());
            int h = scale(bitmap.getHeight());
            Bitmap thumb = BitmapCache.scaleBitmap(parseBitmap, w, h);
            BitmapCache.getInstance().putBitmap(tag, thumb);
            mPublisher.updateImage(tag, thumb);
        } else {
            // A null bitmap removes the overlay with this tag.
            mPublisher.removeImage(tag);
        }
        return true;
    }

    @Override
    public boolean background(boolean toHead, LzStreamView streamView) {
        return true;
    }

    @Override
    public boolean mute(boolean mute) {
        if (mPublisher == null) return false;
        mPublisher.setMicrophoneMute(mute);
        return true;
    }

    @Override
    public boolean turnLight(boolean isTurnOn) {
        if (mPublisher == null) return false;
        int re = mPublisher.turnLight(isTurnOn);
        return re == 0;
    }

    @Override
    public boolean mirror(boolean isTurnOn) {
        if (mPublisher == null) return false;
        int re = mPublisher.setMirror(isTurnOn);
        return re == 0;
    }

    @Override
    public boolean pushBlack(boolean isTurnOn) {
        if (mPublisher == null) return false;
        int re = mPublisher.privacyMode(isTurnOn);
        return re == 0;
    }

    @Override
    public boolean switchCamera() {
        if (mPublisher != null && !StreamUtil.isFastClick(1000)) {
            // isFastClick(1000) drops repeated requests. The target is the opposite camera (0 when
            // front, 1 when back), and the flag flips whatever the publisher returns.
            int re = mPublisher.switchCamera(isFrontCamera ? 0 : 1);
            isFrontCamera = !isFrontCamera;
            return re == 0;
        }
        return false;
    }

    @Override
    public boolean picMask(boolean isFilter) {
        return true;
    }

    @Override
    public boolean switchFilterType(FilterConfig config, boolean isAlpha) {
        // The alpha path only adjusts parameters of the current filter. It returns true even when
        // setImageFilterParams skips the work because nothing is publishing.
        if (isAlpha) {
            setImageFilterParams(config);
            return true;
        }
        if (mPublisher == null || !isReady || !isStarted) return false;
        // None or close removes the filter stored under beautyKey. Any other type applies the
        // filter named filterName, using that name as its key.
        if (config.beautyType == BeautyType.TYPE_FILTER_NONE || config.beautyType == BeautyType.TYPE_FILTER_CLOSE) {
            if (!TextUtils.isEmpty(beautyKey)) {
                mPublisher.removeImage(beautyKey);
            }
        } else {
            if (!TextUtils.isEmpty(config.filterName)) {
                mPublisher.setImageFilter(config.filterName, config.filterName, config.filterPath);
                beautyKey = config.filterName;
                setImageFilterParams(config);
            }
        }
        // Records the requested type even when filterName is empty and nothing was applied.
        filter = config.beautyType;
        return true;
    }

    private void setImageFilterParams(FilterConfig config) {
        // Each adjuster becomes a name and value pair, and the list is applied to the filter named
        // config.filterName.
        if (mPublisher == null || !isReady || !isStarted || config.adjusters == null) return;
        ArrayList<PluAdjusterVisitor> list = new ArrayList<>();
        for (FilterConfig.Adjuster adjuster : config.adjusters) {
            list.add(new PluAdjusterVisitor(adjuster.adjusterName, adjuster.adjusterValue));
        }
        mPublisher.setParam(config.filterName, list);
    }

    @Override
    public boolean switchFaceEffect(FilterConfig config) {
        if (mPublisher == null || !isReady || !isStarted) return false;
        if (config.filterType == FaceEffectType.TYPE_FILTER_NONE) {
            if (!TextUtils.isEmpty(filterKey)) {
                mPublisher.removeImage(filterKey);
            }
        } else if (!TextUtils.isEmpty(config.filterName)) {
            // A non-empty path in the config only signals that resources exist; the path actually
            // passed is mStreamData's filter resource path, or empty.
            String filterPath = (mStreamData != null && !TextUtils.isEmpty(config.filterPath)) ? mStreamData.getFilterResPath() : "";
            mPublisher.setImageFilter(config.filterName, config.filterName, filterPath);
            filterKey = config.filterName;
        }
        return true;
    }

    @Override
    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    @Override
    public boolean isBackground() {
        return isBack;
    }

    @Override
    public void onEvent(Bundle d) {
        // Bundle key "event" holds the code. arg1 and arg2 are -1 when absent and remain -99 only
        // if reading them throws.
        int msg = d.getInt("event");
        int arg1 = -99;
        int arg2 = -99;
        try {
            arg1 = d.containsKey("arg1") ? d.getInt("arg1") : -1;
            arg2 = d.containsKey("arg2") ? d.getInt("arg2") : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null for events that are only logged; only a non-null state reaches the listener
        // at the end.
        StreamState state = null;
        switch (msg) {
            case 540://摄像头出错
                state = StreamState.OPEN_CAMERA_FAIL;
                onLogCollect("EVENT_CAMERA_ERROR", false);
                break;
            case 512://初始化推流结果
                state = StreamState.OPEN_CAMERA_SUCCESS;
                onLogCollect("EVENT_INIT_PUBLISH_RESULT:" + arg1, false);
                break;
            case 513://开始推流结果
                onLogCollect("EVENT_START_PUBLISH_RESULT:" + arg1, true);
                // arg1 0 means the publish started. Overlays need isStarted, so the watermark is
                // added only after it is set. beginTime is recorded only once across restarts.
                if (arg1 == 0) {
                    isStarted = true;
                    initImageSetting();
                    firstTimestamp = -1L;
                    if (mStreamAVOptions != null && mStreamAVOptions.beginTime == 0)
                        mStreamAVOptions.beginTime = System.currentTimeMillis();
                    state = StreamState.STREAMING;
                } else {
                    isStarted = false;
                    state = StreamState.RECONNECT;
                }
                break;
            case 515:    //停止直播推流
                onLogCollect("EVENT_STOP_PUBLISH_RESULT:" + arg1, true);
                // A non-zero result leaves isStarted and the state unchanged.
                if (arg1 == 0) {
                    isStarted = false;
                    state = StreamState.DISCONNECTED;
                }
                break;
            case 516:
            case 517:
            case 518:
            case 519:
            case 520:
            case 521:
            case 522:
            case 523:
            case 524:
            case 525:
            case 528:
            case 529:
            case 532:
            case 534:
            case 535:
            case 536:
            case 537:
            case 539:
            case 541:
                // These codes are only turned into text by SuningLogUtil and logged.
                onLogCollect(SuningLogUtil.getLogInfo(msg, arg1, arg2), false);
                break;
            case 527: //重连服务器
                // arg2 1 opens a drop window now and any other value closes it. Forcing 30 drops
                // makes the next status tick while streaming report weak network.
                firstDropTime = arg2 == 1 ? System.currentTimeMillis() : 0L;
                intervalDrops = 30L;
                onLogCollect("EVENT_RECONNECT_SERVER:" + arg1 + "/" + arg2, false);
                break;
            case 514://推流出错
                onLogCollect("EVENT_PUBLISH_ERROR:" + arg1 + "/" + arg2, false);
                isStarted = false;
                state = StreamState.RECONNECT;
                break;
            case 531://初始化完毕
                onLogCollect("EVENT_INITIALIZATION_FINISHED", false);
                // isReady opens publishing, overlays and filters. The status task starts here, and
                // a start requested too early is sent now.
                isReady = true;
                state = StreamState.READY;
                initAVStatusSchedule();
                if (waitInit && mPublisher != null) {
                    waitInit = false;
                    mPublisher.startPublish(mStreamData.getStreamUrl());
                }
                break;
            case 530:   //质量统计
                onLogCollect("EVENT_REPORT_STATISTIC:" + arg1 + "/" + arg2, false);
                break;
            case 533:    //更新带宽结果
                onLogCollect("EVENT_UPDATE_BANDWIDTH_RESULT:" + arg1 + "/" + arg2 + "/drop=" + totalDrop + "~", false);
                // Zeroing after the log means each bandwidth report shows only the drops since the
                // previous one.
                totalDrop = 0;
                break;
            case 542:
                break;
            case 543://丢包
                long currentTime = System.currentTimeMillis();
                // The first drop opens the 3-second window that the status task measures.
                if (firstDropTime == 0) {
                    printLog(">>>EVENT_CALLBACK_DROP---WEAK_NET_START---" + currentTime);
                    firstDropTime = currentTime;
                }
                intervalDrops = intervalDrops + 1;
                totalDrop++;
                printLog(">>>EVENT_CALLBACK_DROP---WEAK_NET_UPDATE:" + intervalDrops + " ~~~~~");
                break;
            default:
                printLog(">>>OnEvent other msg (" + msg + ")");
                break;
        }
        if (mStreamingListener != null && state != null) {
            printLog(">>>SuningStreaming---onStreamingStateChanged:" + state + "  d1:" + d);
            mStreamingListener.onStateChanged(state, mStreamAVOptions);
        }
    }

    /**
     * Messages are printed when logging is enabled. They are forwarded only when the publisher is
     * not writing its own log, as a timestamped SDK_LOG_COLLECT state. now sets writeNow, which is
     * true for publish start and stop results.
     */
    private void onLogCollect(String msg, boolean now) {
        if (msg != null) {
            printLog(">>>onLogCollect:" + msg + " mainLooper:" + (Looper.myLooper() == Looper.getMainLooper()));
        }
        if (isSdkWriteLog) {
            return;
        }
        if (msg != null && mStreamAVOptions != null && mStreamingListener != null) {
            mStreamAVOptions.stateMsg = StreamUtil.getSimpleFormatTime() + " " + msg + "\n";
            mStreamAVOptions.writeNow = now;
            mStreamingListener.onStateChanged(StreamState.SDK_LOG_COLLECT, mStreamAVOptions);
        }
    }

    private void initAVStatusSchedule() {
        // The guard stops repeated ready events from creating a second executor. After destroy
        // shuts it down, a later ready event can create a new one.
        if (avStatusSchedule == null || avStatusSchedule.isShutdown()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (isStarted) {
                        long current = TrafficStats.getUidTxBytes(android.os.Process.myUid());
                        // A zero baseline only records the counter, so the first tick reports no
                        // rate.
                        if (lastTxBytes == 0) {
                            lastTxBytes = current;
                        } else {
                            // The ticks are one second apart, so the difference is bytes per
                            // second; e.g. 153600 formats as "150KB".
                            long temp = current - lastTxBytes;
                            String speed = getBytesFormat(temp);
                            lastTxBytes = current;
                            mStreamAVOptions.avBytesPs = speed;
                        }

                        long thisTime = System.currentTimeMillis();
                        long dropTime = firstDropTime == 0 ? 0 : thisTime - firstDropTime;//距第一次丢包的毫秒数
                        // More than 12 drops sets audioFps 0 and videoFps 4. Otherwise, if drops
                        // exceed twice the rounded elapsed seconds, nothing changes: after 2500 ms
                        // the limit is round(2.5) * 2 = 6, so 7 drops is only logged. In every
                        // other case the values are 1 and 5.
                        if (intervalDrops > 12) {//如果大于12次，已经弱网
                            printLog(">>>WEAK_NET--- WEAK_START ~~~~ " + intervalDrops + " " + dropTime);
                            mStreamAVOptions.audioFps = 0;
                            mStreamAVOptions.videoFps = 4;
                        } else if (firstDropTime != 0 && (intervalDrops > Math.round((dropTime / 1000f)) * 2)) {
                            printLog(">>>WEAK_NET--- WEAK_ELSE ~~~~ " + intervalDrops + " " + dropTime);
                        } else {
                            printLog(">>>WEAK_NET--- WEAK_STOP ~~~~ " + intervalDrops + " " + dropTime);
                            mStreamAVOptions.audioFps = 1;
                            mStreamAVOptions.videoFps = 5;
                        }
                        //弱网丢包统计时间大于3秒，第一次丢包时间和丢包次数就归零，要不弱网不会在变化
                        if ((intervalDrops > 0 || firstDropTime != 0) && dropTime > 3000) {
                            firstDropTime = 0;
                            intervalDrops = 1;
                        }

                    } else {
                        if (mStreamAVOptions != null) {
                            // When not streaming, the rate shows "0KB" and any drop window is
                            // cleared.
                            mStreamAVOptions.avBytesPs = "0KB";
                            firstDropTime = 0;
                            intervalDrops = 0;
                        }
                    }
                    // The listener is notified every second whether or not streaming. The call
                    // runs on the scheduler's thread, not the main thread.
                    if (mStreamingListener != null) {
                        mStreamingListener.notifyStreamAVStatus(mStreamAVOptions);
                    }
                }
            };
            avStatusSchedule = Executors.newScheduledThreadPool(1);
            // No initial delay, then one run per second at a fixed rate.
            avStatusSchedule.scheduleAtFixedRate(runnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    private void initImageSetting() {
        if (mPublisher == null || !isReady || !isStarted) return;
        addWaterMarkImage();
    }

    private void addWaterMarkImage() {
        // The watermark is decoded from the app file path plus WATER_MARK_PATH. x puts its right
        // edge 30 dp in from the stream width, and y is 30 dp; updateImage then scales both.
        if (TextUtils.isEmpty(mStreamData.getAppFilePath())) return;
        Bitmap mWaterMarkSparkles = BitmapFactory.decodeFile(mStreamData.getAppFilePath() + Constant.WATER_MARK_PATH);
        if (mWaterMarkSparkles == null || mWaterMarkSparkles.isRecycled()) return;
        int streamWidth = StreamUtil.getTargetSize(getProfileInit(), mStreamData.isLandSpace())[0];
        updateImage("WATER_MARK", mWaterMarkSparkles, streamWidth - ScreenUtils.dp2px(context, 30f) - mWaterMarkSparkles.getWidth(), ScreenUtils.dp2px(context, 30f));
    }

    private void removeImageSetting() {
        // Removes every tag recorded so far, preview copies included, from the publisher and from
        // BitmapCache.
        if (mPublisher == null || waterTagList == null) return;
        for (String key : waterTagList) {
            mPublisher.removeImage(key);
            BitmapCache.getInstance().removeBitmap(key);
        }
    }

    /**
     * Multiplies by the profile's short side over the shorter side of the target size and
     * truncates. If the profile is {848, 480} and the target's shorter side is 720, the factor is
     * about 0.667, so 300 becomes 200.
     */
    private int scale(float size) {
        int[] targetSize = StreamUtil.getTargetSize(getProfileInit(), mStreamData.isLandSpace());
        float temp = (float) getProfileInit()[1] / (float) Math.min(targetSize[0], targetSize[1]);//短边增长比例
        return (int) ((float) size * temp);
    }

    private void printLog(String msg) {
        // Every message is logged at error level, and only when the stream data enables logging.
        if (mStreamData != null && mStreamData.isLogEnabled()) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Non-positive input gives "0 KB". digitGroups is the power of 1024 to divide by, so 1536
     * gives 1 and formats as "1.5KB", with one optional decimal and no space before the unit.
     */
    private String getBytesFormat(long n) {
        if (n <= 0) {
            return "0 KB";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(n) / Math.log10(1024));
        DecimalFormat format = new DecimalFormat("#,##0.#");
        return format.format(n / Math.pow(1024, digitGroups)) + units[digitGroups];
    }
}
