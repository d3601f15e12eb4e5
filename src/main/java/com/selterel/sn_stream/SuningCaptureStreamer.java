/*
 * Publishes a screen-capture stream through a LivePublisher and reports state and traffic to the
 * StreamerImp listener. initPreviewConfig must run first: it creates the publisher and
 * ScreenCaptureHelper and sizes the stream from the profile and window. It then calls onEvent with
 * event 531, which marks the streamer ready, starts a once-per-second status task and starts
 * publishing if startStreaming came earlier. Captured frames reach the publisher through
 * handleCameraData, or handleMaskData while a mask or cover image is active, with isMaskMode
 * choosing the source. onEvent maps publisher codes to StreamState changes and records frame
 * drops, which the status task turns into the fps flags of mStreamAVOptions.
 */
package com.selterel.sn_stream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Process;
import android.text.format.Formatter;
import android.util.Log;

import com.selterel.sn_stream.capture.ScreenCaptureHelper;
import com.selterel.streamproxy.config.Constant;
import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.core.StreamerImp;
import com.selterel.streamproxy.data.CustomVideoSource;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.widget.LzStreamView;
import com.selterel.utils.android.BitmapCache;
import com.selterel.utils.android.Logger;
import com.selterel.utils.android.ScreenUtils;
import com.prirara.live.LivePublisher;
import com.prirara.utils.IEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SuningCaptureStreamer extends StreamerImp implements ScreenCaptureHelper.Callback, IEvent {
    private static final String TAG = "SuningCaptureStreamer";

    private LivePublisher mPublisher;
    private Context context;
    private ScreenCaptureHelper mCaptureHelper;

    /**
     * Single-thread schedule created on the first ready event and shut down only in destroy.
     */
    private ScheduledExecutorService avStatusSchedule;

    /**
     * Baseline for the per-second upload byte delta; set in startStreaming and advanced on each
     * status tick.
     */
    private long lastTxBytes = 0L;//最后的流量数据
    /**
     * Time of the first drop event of the current weak-network episode; 0 means no episode is
     * open.
     */
    private long lastDrop = 0L;
    /**
     * Largest span in ms from lastDrop to a later drop event; both are reset 10 s after the
     * episode's last recorded span ends.
     */
    private long dropDuring = 0L;
    /**
     * Time of the first frame since publishing last started; frame times given to the listener are
     * relative to it.
     */
    private long firstTimestamp = -1;
    /**
     * Ratio from screen pixels to stream pixels, set by getTargetSize and applied to the
     * watermark's position and size.
     */
    private float scale = 1.0f;
    private boolean waitInit =false;
    /**
     * 0 passes captured frames through, 1 drops them while the mask renders, 2 sends null in their
     * place after a forced cover image.
     */
    private int isMaskMode=0;//0不是撒遮罩或者垫图 1遮罩 2垫图
    /**
     * handleCameraData advances this once per frame and stops at 20, so it reaches 0 exactly once,
     * on the fifth frame. The watermark is set at that point (and again on each later start), and
     * mask and image calls are refused before it.
     */
    private int firstCapture=-5;//第几次处理数据 从-5开始计数，0 开始处理数据；
    private int[] videoProfile = null;//数组有三个参数，第1个：宽度；第2个高度；第3个码率模式；

    public SuningCaptureStreamer(Context context) {
        this.context = context;
    }

    @Override
    public void initPreviewConfig(StreamSource streamSource, StreamAVOptions options) {
        super.initPreviewConfig(streamSource, options);
        mPublisher = new LivePublisher();
        mCaptureHelper = new ScreenCaptureHelper();
        mCaptureHelper.initScreenProjection(this.context);

        // 初始化编码参数
        int[] q = getProfileInit();
        mPublisher.setVideoMode(q[2]);//设置码率模式
        // Landscape uses the first entry as width and portrait swaps the two, the same mapping
        // getProfile applies.
        int w = mStreamData.isLandSpace() ? q[0] : q[1];
        int h = mStreamData.isLandSpace() ? q[1] : q[0];
        boolean isPortrait = mStreamData.isLandSpace() ? false : true;

        // init
        int result = mPublisher.init(context, w, h, isPortrait?1:0, this);
        Log.e(TAG, "EVENT_INIT_PUBLISH_RESULT  init:" + result);

        startPreview();

        // Delivered to onEvent directly, so isReady is true and the status schedule runs before
        // this method returns.
        Bundle bundle = new Bundle();
        bundle.putInt("event", 531);
        this.onEvent(bundle);
    }

    /**
     * Computes the stream size once and caches it: maps the profile code to width, height and
     * bitrate mode, and uses Constant.VIDEO_QUALITY_SN for unknown codes, a failed cast or an
     * array that is not three long. It then fits the size to the window. Later calls return the
     * cached array, so a changed profile is not picked up.
     */
    private int[] getProfileInit() {
        if (videoProfile != null)
            return videoProfile;

        try {
            // A null or non-Integer profile throws here; the exception is caught and the check
            // below picks the default.
            int profile = (Integer) mStreamData.getStreamProfile();
            switch (profile) {
                case 1:
                    videoProfile = new int[]{848, 480, 1};
                    break;
                case 3:
                    videoProfile = new int[]{1280, 720, 1};
                    break;
                case 320:
                case 480:
                    videoProfile = new int[]{848, 480, 1};
                    break;
                case 720:
                    videoProfile = new int[]{1280, 720, 1};
                    break;
                default:
                    videoProfile = Constant.VIDEO_QUALITY_SN;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (videoProfile == null || videoProfile.length != 3) {
            videoProfile = Constant.VIDEO_QUALITY_SN;
        }

        int[] windowSize;
        if (context instanceof Activity) {
            windowSize = ScreenUtils.getScreenSize((Activity) context);
        } else {
            // Without an Activity the window is taken as the profile itself, e.g. {720, 1280} for
            // 1280x720, which gives scale 1 and leaves the size unchanged.
            windowSize = new int[]{videoProfile[1], videoProfile[0]};
        }

        getTargetSize(videoProfile, windowSize[0], windowSize[1]);
        return videoProfile;
    }

    //根据手机屏幕大小获取推流大小，先按高度缩放，超出宽度时按宽度缩放，params[2]为码率模式
    private void getTargetSize(int[] params, float width, float height) {
        float ph = params[0];//获取当前模式的高度，先假设模式肯定是竖屏的
        float pw = params[1];//获取当前模式的宽度, 假设肯定是竖屏

        float res[] = {pw, ph};

        //按高缩放
        scale = ph / height;//手机整体缩放到目标高度的缩放比
        float tw = scale * width;
        if (tw <= pw) {
            res[0] = (int) tw;
            res[1] = (int) ph;
        } else {//按宽缩放
            scale = pw / width;
            res[0] = pw;
            res[1] = (int) (scale * height);
        }

        //将缩放结果放在params的0和1位
        params[0] = (int) res[1];//竖屏高度
        params[1] = (int) res[0];//竖屏宽度

        Logger.error(">>>getWindowSize:" + width + "/" + height + " --- " + ScreenUtils.getInstance().getShortSide() + "/" + ScreenUtils.getInstance().getLongSide() + " --- " + (int) res[0] + "/" + (int) res[1] + " ---profile:" + params[0] + "/" + params[1]);

    }

    @Override
    public boolean startStreaming(StreamSource streamSource) {
        if (this.mPublisher != null) {
            // Before the ready event, only waitInit is set and event 531 starts publishing later.
            if (this.isReady) {
                this.mPublisher.startPublish(streamSource.getStreamUrl());
                // The watermark is applied here only after the fifth frame; before that,
                // handleCameraData applies it when the counter reaches 0.
                if (firstCapture >= 0)
                    initImageSetting();
                if(mCaptureHelper != null)
                    mCaptureHelper.startScreenProjection(this);
            } else {
                waitInit=true;
            }
        }

        // Taken here so the first status tick reports bytes sent since streaming began.
        lastTxBytes = TrafficStats.getUidTxBytes(Process.myUid());
        return super.startStreaming(streamSource);
    }

    @Override
    public boolean stopStreaming() {
        // Cleared so that a ready event arriving after the stop does not start publishing.
        waitInit=false;
        if (mCaptureHelper != null)
            mCaptureHelper.release();
        if (this.mPublisher != null) {
            // Removed before stopPublish, while mPublisher is known to be non-null.
            removeImageSetting();
            this.mPublisher.stopPublish();
        }
        return super.stopStreaming();
    }

    @Override
    public void destroy() {
        super.destroy();
        waitInit=false;
        // Reset so that a later session does not start with frames dropped or replaced.
        isMaskMode=0;
        if (avStatusSchedule != null)
            avStatusSchedule.shutdownNow();
        if (mCaptureHelper != null)
            mCaptureHelper.release();
        if (this.mPublisher != null) {
            // Stop comes before release, and the field is nulled so every method that checks
            // mPublisher turns into a no-op.
            this.mPublisher.stopPublish();
            this.mPublisher.release();
            this.mPublisher = null;
        }
        if (mStreamData != null) {
            // The view's publisher reference is cleared because that publisher has just been
            // released.
            SuningStreamView suningStreamView = (SuningStreamView) mStreamData.getStreamView();
            if (suningStreamView != null)
                suningStreamView.setLivePublisher(null);
        }
    }

    @Override
    public boolean picMask(boolean enable) {
        // Refused until the publisher exists and the fifth frame has been handled.
        if (mPublisher == null || firstCapture < 0) return false;

        // The microphone follows the mask state even when there is no mask content and false is
        // returned.
        mute(enable);
        if (mStreamData.getMaskContent() == null) return false;//都是拿到content才初始化，没content的什么都不做
        if (enable) {
            // Enabling works only from mode 0, so a second enable, or one during a cover image,
            // returns false.
            if (isMaskMode != 0)
                return false;
            isMaskMode = 1;
            if (mCaptureHelper != null)
                mCaptureHelper.startMaskRender(mStreamData.getMaskContent(), getProfile()[0], getProfile()[1]);
        } else {
            //停止遮罩渲染
            if (mCaptureHelper != null)
                mCaptureHelper.stopMaskRender();
            // Disabling always resets to mode 0, which also ends cover-image mode 2.
            isMaskMode = 0;
        }
        return true;
    }

    @Override
    public boolean turnLight(boolean param) {
        // This capture-only streamer reports false for light, mirror, camera and filter controls.
        return false;
    }

    @Override
    public boolean mute(boolean muted) {
        if (this.mPublisher == null) {
            return false;
        } else {
            this.mPublisher.setMicrophoneMute(muted);
            return true;
        }
    }

    @Override
    public boolean mirror(boolean mirror) {
        return false;
    }

    @Override
    public boolean isFrontCamera() {
        return false;
    }

    @Override
    public boolean switchCamera() {
        return false;
    }

    @Override
    public boolean switchFaceEffect(FilterConfig filterConfig) {
        return false;
    }

    @Override
    public boolean isBackground() {
        return this.isBack;
    }

    @Override
    public boolean switchFilterType(FilterConfig filterConfig, boolean immediately) {
        return false;
    }

    @Override
    public boolean background(boolean background, LzStreamView streamView) {
        // Reports success without acting on the view.
        return true;
    }

    /**
     * Returns a new orientation-adjusted [width, height] array, e.g. fitted {1280, 590} gives
     * {590, 1280} in portrait and {1280, 590} in landscape.
     */
    @Override
    public int[] getProfile() {
        int[] q = getProfileInit();
        int[] d = new int[2];
        if (this.mStreamData.isLandSpace()) {//横屏
            d[0] = q[0];
            d[1] = q[1];
        } else {
            d[0] = q[1];
            d[1] = q[0];
        }
        return d;
    }

    @Override
    public int[] getProfileArray() {
        return getProfile();
    }

    @Override
    public void onEvent(Bundle bundle) {
        // 获取当前事件码
        int type = bundle.getInt("event");
        // 获取事件信息
        int arg1 = bundle.containsKey("arg1") ? bundle.getInt("arg1") : -1;
        // Missing args read as -1, not Bundle's default 0, so they cannot be mistaken for the
        // success value checked below.
        int arg2 = bundle.containsKey("arg2") ? bundle.getInt("arg2") : -1;

        // Stays null for informational codes; only a non-null state is sent to the listener at the
        // end.
        StreamState state = null;
        switch (type) {

            case 512:
            case 533: {
                break;
            }
            case 513: {
                Log.e(TAG, ">>>EVENT_START_PUBLISH_RESULT:  EVENT_ARG1:" + arg1);
                // Only arg1 0 counts as started; beginTime is set only while still 0, so a restart
                // keeps the first start time.
                if (arg1 == 0) {
                    this.isStarted = true;
                    this.firstTimestamp = -1;
                    if (this.mStreamAVOptions != null && mStreamAVOptions.beginTime == 0)
                        this.mStreamAVOptions.beginTime = System.currentTimeMillis();
                    state = StreamState.STREAMING;
                }
                break;
            }
            case 514: {
                Log.e(TAG, ">>>EVENT_PUBLISH_ERROR:  EVENT_ARG1:" + arg1 + " EVENT_ARG2:" + arg2);
                // Any publish error moves to RECONNECT, whatever the args.
                this.isStarted = false;
                state = StreamState.RECONNECT;
                break;
            }
            case 515: {
                Log.e(TAG, ">>>EVENT_STOP_PUBLISH_RESULT:  EVENT_ARG1:" + arg1);
                if (arg1 == 0) {
                    this.isStarted = false;
                    state = StreamState.DISCONNECTED;
                }
                break;
            }
            case 516:
            case 517:
            case 518:
            case 519:
            case 520:
            case 521:
            case 524:
            case 525:
            case 529:
            case 530:
            case 532:
            case 534:
            case 535:
            case 536:
            case 537:
            case 538: {
                Log.e(TAG, "EVENT_STREAM_INFO--- type: "+type+" EVENT_ARG1:" + arg1 + " EVENT_ARG2:" + arg2);
                break;
            }
            case 527: {
                Log.e(TAG, "EVENT_PUBLISH_ERROR:  EVENT_RECONNECT_SERVER~~~~~");
                break;
            }
            case 531: {

                Log.e(TAG, ">>>EVENT_INITIALIZATION_FINISHED" );

                this.isReady = true;
                state = StreamState.READY;
                this.initAVStatusSchedule();

                // Starts the publish that startStreaming deferred, using the URL from mStreamData.
                if (waitInit) {
                    if(mPublisher != null)
                        this.mPublisher.startPublish(this.mStreamData.getStreamUrl());
                }
                break;
            }
            case 542: {
		Log.e(TAG, ">>>EVENT_CALLBACK_MEDIADATA---frame:"+bundle.containsKey("frame"));
                if (bundle.containsKey("frame")) {

                    byte[] buffer = bundle.getByteArray("frame");
                    long timestamp = System.currentTimeMillis();
                    // The first frame after a start becomes time 0, so the first source carries 0
                    // and later ones the elapsed ms.
                    if (firstTimestamp < 0) {
                        firstTimestamp = timestamp;
                    }

                    CustomVideoSource customVideoSource = null;
                    // With no listener the frame is read but not passed on.
                    if (mStreamingListener != null) {
                        int[] p = getProfile();

                        customVideoSource = new CustomVideoSource(
                                buffer
                                , p[0]
                                , p[1]
                                , 0
                                , 0
                                , timestamp - firstTimestamp);
                        this.mStreamingListener.onTextureCustomProcess(customVideoSource);
                    }
                }
                break;
            }
            case 543: {
                long current = System.currentTimeMillis();
                // Example: first drop at 1000 opens the episode; a drop at 1500 sets dropDuring
                // 500; at 1650, 650 - 500 = 150 is not over 200 so it stays 500; at 1800 it
                // becomes 800.
                if (dropDuring == 0 && lastDrop == 0) {
                    Log.e(TAG, ">>>WEAK_NET---CALLBACK_DROP ~~~~~~ START ~~~~~" + current);
                    lastDrop = current;
                } else {
                    long tmpDuring = current - lastDrop;
                    if (dropDuring == 0 || (tmpDuring - dropDuring) > 200) {
                        dropDuring = tmpDuring;
                    }
                }
                break;
            }
            default:
                Log.w(TAG, "OnEvent unkonw msg");
                break;
        }


        if (this.mStreamingListener != null && state != null) {
            Log.e(TAG, ">>>SuipaiStreaming---onStreamingStateChanged: " + state+"  d1:"+ bundle);
            this.mStreamingListener.onStateChanged(state, this.mStreamAVOptions);
        }
    }

    @Override
    public void handleCameraData(Bitmap arg) {
        // Capped at 20 so the counter cannot overflow and passes through 0 only once.
        if(firstCapture < 20){
            firstCapture++;
        }
        // Sets the watermark at the moment image calls stop being refused.
        if(firstCapture == 0){
            initImageSetting();
        }

        if (arg != null)
            Logger.error(">>>handleCameraData orgin ---- width:" + arg.getWidth() + " height:" + arg.getHeight());

        if (mPublisher != null){
            // Mode 1 discards the captured frame, leaving the publisher fed by the mask path.
            if(isMaskMode == 1){
                return;
            }
            mPublisher.handleCameraData(isMaskMode != 0?null:arg, true);
        }

    }

    /**
     * Before the fifth captured frame mask bitmaps are ignored; force switches to mode 2, after
     * which handleCameraData sends null instead of captured frames.
     */
    @Override
    public void handleMaskData(Bitmap bitmap, boolean force) {
        if (firstCapture < 0)
            return;
        if (mPublisher != null)
            mPublisher.handleCameraData(bitmap,true);
        if(force)
            isMaskMode = 2;
    }

    private void initAVStatusSchedule() {
        // Runs only when no live schedule exists, so repeated ready events do not start a second
        // task.
        if (avStatusSchedule == null || avStatusSchedule.isShutdown()) {
            Runnable statusTask = new Runnable() {
                @Override
                public void run() {
                    if (isStarted) {
                        long currTx = TrafficStats.getUidTxBytes(Process.myUid());//获取当前app流量信息
                        // A zero baseline means none was taken, so this tick only records one.
                        if (lastTxBytes == 0)//第一次获取
                            lastTxBytes = currTx;
                        else {
                            long diff = currTx - lastTxBytes;
                            String tmp = Formatter.formatFileSize(context, diff);
                            // Localized unit labels from Formatter are rewritten to "KB".
                            if (tmp.contains("千字节")) {
                                tmp = tmp.replace("千字节", "KB");
                            } else if(tmp.contains("字节")) {
                                tmp = tmp.replace("字节", "KB");
                            }

                            lastTxBytes = currTx;
                            mStreamAVOptions.avBytesPs = tmp;
                        }

                        if (dropDuring > 0) {
                            long now = System.currentTimeMillis();
                            // Example: lastDrop 1000 and dropDuring 500 are cleared at the first
                            // tick after time 11500.
                            if (lastDrop + dropDuring + 10000 < now) {
                                dropDuring = 0;
                                lastDrop = 0;
                            }
                        }

                        // Over 3 s of drops gives audio 0 and video 4, no drops gives 1 and 5, and
                        // spans from 1 to 3000 ms keep the previous flags.
                        if (dropDuring > 3000) {
                            mStreamAVOptions.audioFps = 0;
                            mStreamAVOptions.videoFps = 4;

                        } else if (dropDuring == 0) {
                            mStreamAVOptions.audioFps = 1;
                            mStreamAVOptions.videoFps = 5;
                        }

                    } else  if(mStreamAVOptions != null) {
                        mStreamAVOptions.avBytesPs = "0KB";
                        dropDuring = 0;
                        lastDrop = 0;
                    }


                    if (mStreamingListener != null)
                        mStreamingListener.notifyStreamAVStatus(mStreamAVOptions);
                }
            };
            avStatusSchedule = Executors.newScheduledThreadPool(1);
            // The first run is immediate, then one per second on the pool's single thread.
            avStatusSchedule.scheduleAtFixedRate(statusTask, 0, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * Places the watermark 20 dp from the right edge and 40 dp from the top in screen pixels. With
     * a width of 1080, density 3 and a 120 px mark: x = 1080 - 60 - 120 = 900 and y = 120, scaled
     * in updateImage by 0.547 to 492 and 65.
     */
    private void initImageSetting() {
        Bitmap mark = BitmapFactory.decodeFile(mStreamData.getAppFilePath() + Constant.WATER_MARK_PATH);
        int width = mStreamData.isLandSpace()?ScreenUtils.getInstance().getLongSide():ScreenUtils.getInstance().getShortSide();
        int screenX = width- ScreenUtils.dp2px(context, 20.0F)-mark.getWidth();
        int screenY = ScreenUtils.dp2px(context, 40.0F);
        updateImage("WATER_MARK",mark, screenX, screenY);
    }

    private void removeImageSetting() {
        if(mPublisher != null){
            // Null bitmap at 0,0 clears the overlay; the cached copy is removed with it.
            mPublisher.addScreenImage(0, 0,  null);
            BitmapCache.getInstance().removeBitmap("WATER_MARK");
        }
    }

    @Override
    public boolean updateImage(String key, Bitmap image, int... points) {
        // Refused before the publisher exists or the fifth frame; only "WATER_MARK" with exactly
        // two points is handled, and anything else returns false.
        if(mPublisher == null || firstCapture < 0){
            return false;
        }
        if(points == null || points.length!= 2){
            return false;
        }
        if ("WATER_MARK".equals(key)) {
            // The caller's points array is overwritten with stream coordinates.
            points[0] = scale(points[0]);
            points[1] = scale(points[1]);
            if (image != null) {
                // The image is copied to ARGB_8888 and shrunk by the same ratio as the points, so
                // it keeps its place relative to the screen.
                Bitmap bitmap = BitmapCache.scaleBitmap(image.copy(Bitmap.Config.ARGB_8888, false), scale(image.getWidth()), scale(image.getHeight()));
                BitmapCache.getInstance().putBitmap(key, bitmap);
                mPublisher.addScreenImage(points[0], points[1], bitmap);
            } else {
                mPublisher.addScreenImage(points[0], points[1], null);
            }

            return true;
        }
        return false;
    }

    private int scale(float px){
        // The int cast truncates toward zero, e.g. 65.6 becomes 65.
        return (int) (px * scale);
    }
}
