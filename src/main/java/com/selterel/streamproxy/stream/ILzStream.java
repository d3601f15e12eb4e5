/*
 * Declares the push-stream control surface: preview and streaming lifecycle, image, camera and
 * filter effects, state queries, and access to preload, reconnect, weak-network and push-API
 * helpers. In LzStream, streamProxy supplies those helpers and initPreviewConfig must run before
 * preview or streaming.
 */
package com.selterel.streamproxy.stream;

import android.app.Activity;
import android.graphics.Bitmap;

import com.selterel.streamproxy.config.BeautyType;
import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;
import com.selterel.streamproxy.widget.LzStreamView;

public interface ILzStream {
    /**
     * 视频采集流配置
     *
     * @param streamData 流配置
     */
    void initPreviewConfig(StreamSource streamData) throws RuntimeException;

    void startPreview();

    void stopPreview();

    /**
     * In LzStream the URL is written into the stream source before the streamer starts.
     */
    void startStreaming(String rtmpUrl);

    void stopStreaming();

    void resume();

    void pause();

    void destroy();

    /**
     * 以下是美颜、镜像、替换图片等操作接口
     */
    boolean updateImage(String key, Bitmap bitmap, int... previewPosition);

    boolean picMask(boolean isMask);

    boolean background(boolean isBack, LzStreamView streamView);

    boolean mute(boolean isMute);

    boolean turnLight(boolean isTurnLight);

    boolean mirror(boolean isMirror);

    boolean pushBlack(boolean isPush);

    boolean switchCamera();

    boolean switchFilterType(FilterConfig filterConfig, boolean isAutoSwitchFilter);

    boolean switchFaceEffect(FilterConfig filterConfig);


    /**
     * In LzStream each of these queries returns false while no streamer has been created.
     */
    boolean isReady();

    boolean isStarted();

    boolean isFrontCamera();

    boolean isBackground();

    BeautyType getFilterType();


    /**
     * 以下是各种proxy的获取接口
     */
    IPreLoadManager getPreLoadProxy();

    IReconnectManager getReconnectProxy();

    IWeakNetManager getWeakNetProxy();

    IStreamPushApi getStreamApiProxy();

    StreamSource getStreamSource();

    /**
     * @return 当前推流的视频配置
     */
    int[] getProfile();


    void setStreamListener(LzStreamListener streamListener);

    /**
     * LzStream rejects null and builds all four helpers from this proxy, replacing any from an
     * earlier call.
     */
    void streamProxy(LzStreamProxy streamProxy);

    boolean startPreviewWithPermCheck(Activity activity);
}
