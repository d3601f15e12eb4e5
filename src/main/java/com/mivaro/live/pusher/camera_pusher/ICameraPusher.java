package com.mivaro.live.pusher.camera_pusher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.selterel.streamproxy.config.BeautyType;
import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.linkmic.ILinkMic;
import com.selterel.streamproxy.linkmic.LinkMicCallback;
import com.selterel.streamproxy.linkmic.LinkMicLayout;
import com.selterel.streamproxy.linkmic.LinkMicProfile;
import com.selterel.streamproxy.stream.ComStreamListener;
import com.selterel.streamproxy.stream.LzStreamProxy;
import com.selterel.streamproxy.widget.LzStreamView;
import com.mivaro.live.pusher.entity.LiveApiEntity;

import java.util.List;

/**
 * Controls camera preview, stream pushing, overlays, filters and link mic for one live session.
 */
public interface ICameraPusher {
    /**
     * 添加流代理
     * @param proxy 自定义代理
     * */
    void streamProxy(LzStreamProxy proxy);

    /**
     * The listener may be null. The implementation still keeps its own reconnect and texture
     * handling.
     */
    void setStreamListener(final ComStreamListener listener);

    /**
     * 初始化连麦
     * @param context 上下文
     * @param linkMicLayout 布局，用于显示连麦视图
     * @param linkMicCallback 连麦成功之后的回调
     *
     * */
    void initLinkMic(Context context, LinkMicLayout linkMicLayout, LinkMicCallback linkMicCallback);

    /**
     * 设置预览参数
     * */
    void initPreviewConfig(StreamSource streamSource);

    /**
     * 启动摄像预览，带6.0权限检查，不显示错误
     * @param activity 当前Activity
     */
    boolean startPreviewWithPermCheck(Activity activity);

    /**
     * 启动摄像预览
     */
    void startPreview();

    /**
     * 关闭摄像
     */
    void stopPreview();

    /**
     * 推流
     */
    void startStreaming(String streamUrl);

    /**
     * 停止推流
     */
    void stopStreaming();

    /**
     * 恢复摄像
     */
    void resume();

    /**
     * 暂停摄像
     */
    void pause();

    /**
     * 释放资源
     */
    void destroy();

    /**
     * 更新图片
     *
     * @param id
     * @param bitmap
     * @param xY，如果不传坐标则默认居左上角显示,传参时必须是一对坐标，包含x，y
     * @return
     */
    boolean updateImage(String id, Bitmap bitmap, int... xY);

    /**
     * 导播模式，是否开启图片背板
     *
     * @param isPicMask
     * @return 是否有效
     */
    boolean picMask(boolean isPicMask);

    /**
     * 导播模式，是否开启背板(通过invalidate触发背板对应的view刷新)
     *
     * @param isForeground     是否顶层
     * @param lzStreamView 背板view
     */
    boolean background(boolean isForeground, LzStreamView lzStreamView);

    /**
     * 是否静音
     *
     * @param isMute
     * @return 是否静音成功
     */
    boolean mute(boolean isMute);

    /**
     * 开启闪光灯
     *
     * @param isLight true:开启
     * @return
     */
    boolean turnLight(boolean isLight);

    /**
     * 是否镜像显示
     *
     * @param isMirror
     * @return
     */
    boolean mirror(boolean isMirror);

    /**
     * 设置黑屏推流
     * @param isBlack 默认false
     * @return 是否推流为黑屏成功
     */
    boolean pushBlack(boolean isBlack);

    /**
     * 切换摄像头
     *
     * @return
     */
    boolean switchCamera();

    /**
     * 切换滤镜
     *
     * @param filterConfig
     * @param isPush
     * @return
     */
    boolean switchFilterType(FilterConfig filterConfig, boolean isPush);

    /**
     * 开启美颜特效
     *
     * @return
     */
    boolean switchFaceEffect(FilterConfig faceEffectFilterConfig);


    /**
     * 初始化连麦引擎
     * @param appId 连麦引擎appId
     * */
    void initLinkMicEngine(String appId);

    /**
     * 连麦开关
     *
     * @param isOpen  true:开启
     * @param profile 频道信息
     */
    void switchLinkMic(boolean isOpen, LinkMicProfile profile);

    /**
     * Users are added to the current link mic channel. Nothing happens before initLinkMic.
     */
    void addLinkUsers(List<LinkMicProfile.User> users);

    /**
     * Takes user ids to remove from the current channel. Nothing happens before initLinkMic.
     */
    void removeLinkUsers(String ... userIds);


    /**
     * Null before initLinkMic, after releaseLinkMic, or when the factory made no link mic.
     */
    ILinkMic getLinkMic();

    /**
     * 释放连麦相关资源
     * */
    void releaseLinkMic();

    /**
     * 流相关的业务代理
     * @param apiEntity apiType
     * @param object object
     * */
    void startLiveApi(LiveApiEntity apiEntity, Object object);

    /**
     * 流相关业务停止
     * @param apiEntity apiType
     * @param object object
     * */
    void stopLiveApi(int apiType, LiveApiEntity apiEntity, Object object);

    /**
     * 当前业务是否开始中
     * */
    boolean isApiStarted();

    /**
     * Reports whether the stream reports itself as started.
     */
    boolean isRecordStarted();

    boolean isFrontCamera();

    boolean isFilterOpen();

    boolean isHardCodec();

    /**
     * While this is true, mute() acts on link mic audio instead of the stream.
     */
    boolean isLinking();

    /**
     * Reads the filter type from the stream, the one isFilterOpen checks.
     */
    BeautyType getCameraFilter();

    /**
     * 发送日志
     * */
    void sendStreamStatusLog(int type, StreamAVOptions opt);
}
