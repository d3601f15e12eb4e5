/*
 * Wraps a backend streamer made by the stream factory and adds reconnect, weak-network and log
 * handling around it. initPreviewConfig creates the streamer and attaches an internal listener
 * that filters and forwards streamer events to the caller's LzStreamListener, starts reconnects,
 * feeds the weak-network manager and buffers SDK log lines into a file. streamProxy must supply
 * the helper managers for reconnect and weak-network handling to happen. One StreamAVOptions
 * instance is shared by the streamer, exception reports and reconnect results, so its stateMsg
 * holds only the latest message.
 */
package com.selterel.streamproxy.stream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

import com.selterel.streamproxy.LzStreamInit;
import com.selterel.streamproxy.config.BeautyType;
import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.core.IStreamer;
import com.selterel.streamproxy.core.StreamListener;
import com.selterel.streamproxy.data.CustomVideoSource;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;
import com.selterel.streamproxy.util.StreamUtil;
import com.selterel.streamproxy.widget.LzStreamView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LzStream implements ILzStream, IReconnectManager.Callback {
    private static final String TAG = LzStream.class.getSimpleName();

    private Context context;
    private IStreamer lzStreamer;
    private StreamSource streamData;
    private IPreLoadManager preLoadManager;
    private IReconnectManager reconnectManager;
    private IWeakNetManager weakNetManager;
    private IStreamPushApi streamPushApi;
    private LzStreamListener streamListener;
    private StreamAVOptions streamAVState;
    /**
     * Created lazily as a synchronized list, since log events may be handled both on and off the
     * main thread.
     */
    private List<String> sdkLogs;

    public LzStream(Context context) {
        this.context = context;
        streamAVState = new StreamAVOptions();
        streamAVState.netWeakTimes = 15;//net_weak_times
    }

    /**
     * Sits between the streamer and the caller's listener; streamListener is read at each event,
     * so a listener set later still receives them.
     */
    private StreamListener sListener = new StreamListener() {
        @Override
        public void onStateChanged(StreamState state, StreamAVOptions options) {
            // A weak-network warning is dropped while the weak-net manager already reports weak
            // network; every other state, and the warning when no manager is set, goes through.
            if (state != StreamState.WEAK_NETWORK_WARNING
                    || weakNetManager == null
                    || !weakNetManager.isWeakNet()) {
                if (streamListener != null)
                    streamListener.onStateChanged(state, options);
            }
            // Reconnect is attempted only when a push API exists and reports started; the torch is
            // switched off first if streaming, and this object is passed for both of the last two
            // arguments, one of them as the Callback whose result() relays the outcome.
            if (state == StreamState.RECONNECT && reconnectManager != null) {
                if (streamPushApi == null || !streamPushApi.isApiStarted()) {
                    return; //直接return不做重连
                }
                if (isStarted())
                    turnLight(false); //重连前关闭闪光灯
                reconnectManager.reconnect(context, LzStream.this, LzStream.this);
            }

            // Log collection runs only when a log file path is set. Lines are flushed when an
            // event sets writeNow, or once more than 50 are buffered and the event arrives off the
            // main thread; e.g. the 51st line on a worker thread writes all 51 and empties the
            // buffer, while on the main thread the buffer keeps growing.
            if (!TextUtils.isEmpty(streamData.getLogFilePath())
                    && state == StreamState.SDK_LOG_COLLECT && options != null) {
                if (sdkLogs == null) {
                    sdkLogs = Collections.synchronizedList(new ArrayList<String>());
                }
                sdkLogs.add(options.stateMsg);
                if (options.writeNow ||
                        ((sdkLogs.size() > 50)
                                && (Looper.getMainLooper() != Looper.myLooper()))) {
                    StreamUtil.writeData2File(streamData.getLogFilePath(), sdkLogs);
                    sdkLogs.clear();
                }
            }
        }

        @Override
        public void notifyStreamAVStatus(StreamAVOptions streamAVOptions) {
            if (streamListener != null)
                streamListener.notifyStreamAVStatus(streamAVOptions);

            // Every status report also goes to the weak-net manager, along with the started flag
            // and the caller's listener.
            if (weakNetManager != null) {
                weakNetManager.disposeWeakNet(isStarted(), streamAVOptions, streamListener);
            }

            // More than 5 frame-rate drops in one report become a WARNING_REMINDER whose stateMsg
            // is overwritten with a CPU-load notice.
            if (streamAVOptions != null && streamAVOptions.fpsDropTimes > 5 && streamListener != null) {
                streamAVOptions.stateMsg = "您的设备CPU使用率过高，为保证直播画质，请清理后台应用";
                streamListener.onStateChanged(StreamState.WARNING_REMINDER, streamAVOptions);
            }
        }

        // Without a caller listener the frame passes through unchanged.
        @Override
        public CustomVideoSource onTextureCustomProcess(CustomVideoSource videoSource) {
            if (streamListener != null)
                return streamListener.onTextureCustomProcess(videoSource);
            return videoSource;
        }
    };

    /**
     * IReconnectManager Callback
     * 用重连管理器的Callback接口。
     * 直接采用streamListener回调状态回调出去。
     */
    @Override
    public void result(StreamState state) {
        // Only the two final reconnect outcomes are relayed, carrying the shared state object
        // rather than the streamer's latest options.
        if ((state == StreamState.RECONNECT_SUC
                || state == StreamState.RECONNECT_FAIL) && streamListener != null)
            streamListener.onStateChanged(state, streamAVState);
    }


    @Override
    public void streamProxy(LzStreamProxy streamProxy) throws RuntimeException {
        if (streamProxy == null) throw new RuntimeException("Stream must setup LzStreamProxy");
        preLoadManager = streamProxy.createPreLoadManager();
        reconnectManager = streamProxy.createReconnectManager();
        weakNetManager = streamProxy.createWeakNetManager();
        streamPushApi = streamProxy.createStreamPushApi();
    }

    /**
     * Works before or after initPreviewConfig: the internal listener reads this field at each
     * event, and is attached again here if the streamer already exists.
     */
    @Override
    public void setStreamListener(LzStreamListener streamListener) {
        this.streamListener = streamListener;
        if (lzStreamer != null) {
            lzStreamer.setStreamListener(sListener);
        }
    }

    @Override
    public void initPreviewConfig(StreamSource streamData) throws RuntimeException {
        // Any failure creating or configuring the streamer, including a null source, is rethrown
        // as a RuntimeException carrying the original message; the listener is attached only after
        // configuration succeeds.
        try {
            this.streamData = streamData;
            lzStreamer = LzStreamInit.getInstance().getIStreamFactory()
                    .createStreamer(context, streamData.getStreamerType(), streamData.getSourceType());
            lzStreamer.initPreviewConfig(this.streamData, streamAVState);
            lzStreamer.setStreamListener(sListener);
        } catch (Exception e) {
            throw new RuntimeException("initPreviewConfig fail:" + e.toString());
        }
    }

    /**
     * Streamer exceptions are not thrown to the caller; they are printed and reported through the
     * internal listener as EXCEPTION with the method name in stateMsg, as in the other lifecycle
     * methods below.
     */
    @Override
    public void startPreview() {
        try {
            lzStreamer.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            if (sListener != null) {
                streamAVState.stateMsg = "startPreview：" + e.toString();
                sListener.onStateChanged(StreamState.EXCEPTION, streamAVState);
            }
        }
    }

    @Override
    public void stopPreview() {
        try {
            lzStreamer.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
            if (sListener != null) {
                streamAVState.stateMsg = "stopPreview：" + e.toString();
                sListener.onStateChanged(StreamState.EXCEPTION, streamAVState);
            }
        }
    }

    @Override
    public void startStreaming(String rtmpUrl) {
        try {
            // The URL is stored in the stream source first, so the streamer reads it from there.
            streamData.updateStreamUrl(rtmpUrl);
            lzStreamer.startStreaming(streamData);
        } catch (Exception e) {
            e.printStackTrace();
            if (sListener != null) {
                streamAVState.stateMsg = "startStreaming：" + e.toString();
                sListener.onStateChanged(StreamState.EXCEPTION, streamAVState);
            }
        }
    }

    @Override
    public void stopStreaming() {
        try {
            lzStreamer.stopStreaming();
        } catch (Exception e) {
            e.printStackTrace();
            if (sListener != null) {
                streamAVState.stateMsg = "stopStreaming：" + e.toString();
                sListener.onStateChanged(StreamState.EXCEPTION, streamAVState);
            }
        }
    }

    @Override
    public void resume() {
        try {
            // resume, pause and destroy tolerate a missing streamer, unlike the start and stop
            // methods.
            if (lzStreamer != null)
                lzStreamer.resume();
        } catch (Exception e) {
            e.printStackTrace();
            if (sListener != null) {
                streamAVState.stateMsg = "resume：" + e.toString();
                sListener.onStateChanged(StreamState.EXCEPTION, streamAVState);
            }
        }
    }

    @Override
    public void pause() {
        try {
            if (lzStreamer != null)
                lzStreamer.pause();
        } catch (Exception e) {
            e.printStackTrace();
            if (sListener != null) {
                streamAVState.stateMsg = "pause：" + e.toString();
                sListener.onStateChanged(StreamState.EXCEPTION, streamAVState);
            }
        }
    }

    @Override
    public void destroy() {
        // All releases share one try block, so an exception from an earlier one skips the later
        // releases and is reported as EXCEPTION.
        try {
            if (lzStreamer != null)
                lzStreamer.destroy();

            if (preLoadManager != null) preLoadManager.release();
            if (reconnectManager != null) reconnectManager.release();
            if (weakNetManager != null) weakNetManager.release();
            if (streamPushApi != null) streamPushApi.release();
            if (sdkLogs != null) sdkLogs.clear();
        } catch (Exception e) {
            e.printStackTrace();
            if (sListener != null) {
                streamAVState.stateMsg = "destroy：" + e.toString();
                sListener.onStateChanged(StreamState.EXCEPTION, streamAVState);
            }
        }
    }

    /**
     * These effect and query methods return false when no streamer exists and otherwise pass the
     * streamer's answer through.
     */
    @Override
    public boolean updateImage(String filePath, Bitmap bitmap, int... extras) {
        return lzStreamer != null && lzStreamer.updateImage(filePath, bitmap, extras);
    }

    @Override
    public boolean picMask(boolean isMask) {
        return lzStreamer != null && lzStreamer.picMask(isMask);
    }

    @Override
    public boolean background(boolean isBack, LzStreamView streamView) {
        return lzStreamer != null && lzStreamer.background(isBack, streamView);
    }

    @Override
    public boolean mute(boolean isMute) {
        return lzStreamer != null && lzStreamer.mute(isMute);
    }

    @Override
    public boolean turnLight(boolean isTurnLight) {
        return lzStreamer != null && lzStreamer.turnLight(isTurnLight);
    }

    @Override
    public boolean mirror(boolean isMirror) {
        return lzStreamer != null && lzStreamer.mirror(isMirror);
    }

    @Override
    public boolean pushBlack(boolean isPush) {
        return lzStreamer != null && lzStreamer.pushBlack(isPush);
    }

    @Override
    public boolean switchCamera() {
        return lzStreamer != null && lzStreamer.switchCamera();
    }

    @Override
    public boolean switchFilterType(FilterConfig filterConfig, boolean isAutoSwitchFilter) {
        return lzStreamer != null && lzStreamer.switchFilterType(filterConfig, isAutoSwitchFilter);
    }

    @Override
    public boolean switchFaceEffect(FilterConfig filterConfig) {
        return lzStreamer != null && lzStreamer.switchFaceEffect(filterConfig);
    }

    @Override
    public boolean isReady() {
        return lzStreamer != null && lzStreamer.isReady();
    }

    @Override
    public boolean isStarted() {
        return lzStreamer != null && lzStreamer.isStarted();
    }

    @Override
    public boolean isFrontCamera() {
        return lzStreamer != null && lzStreamer.isFrontCamera();
    }

    @Override
    public boolean isBackground() {
        return lzStreamer != null && lzStreamer.isBackground();
    }

    @Override
    public BeautyType getFilterType() {
        // Reports filters closed when no streamer exists.
        if (lzStreamer == null)
            return BeautyType.TYPE_FILTER_CLOSE;
        return lzStreamer.getFilterType();
    }

    @Override
    public IPreLoadManager getPreLoadProxy() {
        return preLoadManager;
    }

    @Override
    public IReconnectManager getReconnectProxy() {
        return reconnectManager;
    }

    @Override
    public IWeakNetManager getWeakNetProxy() {
        return weakNetManager;
    }

    @Override
    public IStreamPushApi getStreamApiProxy() {
        return streamPushApi;
    }

    @Override
    public StreamSource getStreamSource() {
        return streamData;
    }

    @Override
    public int[] getProfile() {
        // Null until initPreviewConfig has created a streamer.
        return lzStreamer != null ? lzStreamer.getProfile() : null;
    }

    @Override
    public boolean startPreviewWithPermCheck(Activity activity) {
        return true;
    }
}
