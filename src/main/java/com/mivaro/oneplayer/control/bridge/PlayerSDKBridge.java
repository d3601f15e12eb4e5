/*
 * Turns app calls into calls on one IControl built from a PlayerParam, implementing the ad,
 * info-provider and player bridge interfaces. The constructor checks that PlayerSDK is
 * initialized, stores the container, then wraps each app callback and has ControlFactory create
 * the control. play turns a BaseRequest subtype into a PlayInfo and starts playback. Later
 * playback, ad, seek, record and query calls forward to the control, or return a fixed default
 * when it is null. Every method except the constructor first offers the call to PatchProxy, and
 * when that reports isSupported its result replaces the method body.
 */
package com.mivaro.oneplayer.control.bridge;

import android.net.Uri;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.battery.PowerUtil;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.callbackmanager.AdCallBackImpl;
import com.mivaro.oneplayer.control.bridge.callbackmanager.CarrierCallBackImpl;
import com.mivaro.oneplayer.control.bridge.callbackmanager.PlayerCallBackImpl;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;
import com.mivaro.oneplayer.control.bridge.model.LiveRequest;
import com.mivaro.oneplayer.control.bridge.model.LocalSegmentRequest;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.control.bridge.model.VodRequest;
import com.mivaro.oneplayer.control.control.ControlFactory;
import com.mivaro.oneplayer.control.control.ControlParam;
import com.mivaro.oneplayer.control.control.IControl;
import com.mivaro.oneplayer.utils.FileUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * PlayerSDKBridge 负责 app--PlayerSDK通信
 */

public class PlayerSDKBridge implements IAdBridge, IInfoProvider, IPlayerBridge {

    /**
     * Static hook passed to every PatchProxy.proxy call in this class; each call also passes its
     * own fixed integer, its arguments boxed into an Object array, and their Class types.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 请求参数
     */
    private BaseRequest request;

    /**
     * play control
     */
    private IControl control;

    /**
     * 广告播放回调
     */
    private AdCallBackImpl firstAdCallBack;
    /**
     * Together with firstAdCallBack, these hold the wrappers that initControl builds around
     * PlayerParam's pre-roll, pause, mid-roll and post-roll callbacks, in that order; they reach
     * the control through ControlParam.
     */
    private AdCallBackImpl secondAdCallBack;
    private AdCallBackImpl thirdAdCallBack;
    private AdCallBackImpl fourthAdCallBack;
    /**
     * 播放回调
     */
    private PlayerCallBackImpl playerCallBack;
    /**
     * 运营商回调
     */
    private CarrierCallBackImpl carrierCallBack;

    /**
     * app信息提供者
     */
    private IAppInfoProvider appInfoProvider;

    /**
     * View the control is built with; it must be set before initControl runs, because the
     * ControlParam builder reads this field.
     */
    private ViewGroup container;

    /**
     * Parameters given at construction; stays null when the SDK was not initialized.
     */
    private PlayerParam playerParam;


    /**
     * 判断SDk是否已经初始化
     * true：sdk 初始化，可以用.
     * false：请先初始化SDK
     */

    private boolean isSdkInitialized() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35340, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            // Boolean and primitive results come back boxed in proxyResult.result and are unboxed
            // by the cast.
            return (boolean) proxyResult.result;
        }
        // Needs both a PlayerSDK instance and its isInit flag; a null instance short-circuits, so
        // isInit is never called on null.
        return (PlayerSDK.getInstance() != null && PlayerSDK.getInstance().isInit());
    }

    /**
     * sdk构造函数,只负责初始化播放器和初始化保存播放的参数
     *
     * @param container   播放器容器
     * @param playerParam 播放器参数
     */

    public PlayerSDKBridge(ViewGroup container, PlayerParam playerParam) {
        // When the SDK is not ready, the constructor returns early and leaves control, the
        // callbacks and the parameters null. Every forwarding method then does nothing or returns
        // its default, and performClickAd checks readiness again.
        if (!isSdkInitialized()) {
            LogUtils.error("sdk not init return");
            return;
        }
        this.playerParam = playerParam;
        // container is assigned before initControl because the builder there passes this field to
        // the control.
        this.container = container;
        // playerParam and its getConfig() must be non-null here, since initControl dereferences
        // both.
        initControl(playerParam);

    }

    /**
     * 播放器播放方法
     *
     * @param request 播放请求
     */

    @Override
    public void play(BaseRequest request) {
        // Arguments are passed boxed, together with their Class types, so a registered patch can
        // match the signature.
        if (PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, 35341, new Class[]{BaseRequest.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge play");
        // A null request is rejected before it can replace the stored one, so the previous request
        // stays in place.
        if (request == null) {
            LogUtils.error("参数设置错误 return");
            return;
        }
        // Stored first because buildPlayInfo reads channelId, appId, startPosition and the subtype
        // fields from this.request rather than from its argument.
        this.request = request;
        if (control != null) {
            control.startPlay(buildPlayInfo(request));
        }
        // Power tracking is told about every non-null request, even when no control exists; stop()
        // sends the matching onPlayStop.
        PowerUtil.onPlayStart(PlayerSDK.appContext);
    }

    private PlayInfo buildPlayInfo(BaseRequest request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, 35342, new Class[]{BaseRequest.class}, PlayInfo.class);
        if (proxyResult.isSupported) {
            return (PlayInfo) proxyResult.result;
        }
        // Fields shared by all request types are copied from the argument. channelId, appId and
        // startPosition come from the stored request, which play sets to the same object but
        // requestBoxPlay leaves unchanged.
        PlayInfo info = new PlayInfo();
        info.setChannelId(this.request.channelId);
        info.setAppId(this.request.appId);
        info.setStartPosition(this.request.startPosition);
        info.setTokenId(request.tokenId);
        info.setUserType(request.userType);
        info.setAppPlt(request.appPlt);
        info.setAppVersionCode(request.appVersion);
        info.setAppChannel(request.appChannel);
        info.setDeviceId(request.deviceId);
        info.setVip(request.isVip);
        info.setLogin(request.isLogin);
        info.setDeviceType(request.deviceType);
        info.setUserId(request.userId);
        info.setSourceType(request.sourceType);
        info.setExtra(request.extra);
        info.setTerminalCategory(request.terminalCategory);
        info.setOverrideType(request.overrideType);
        info.setCookie(request.cookie);
        info.setNetType(request.netType);
        // sectionId exists only on LiveRequest; other request types leave it null.
        info.setSectionId(request instanceof LiveRequest ? ((LiveRequest) request).sectionId : null);
        info.setMatchId(request.matchId);
        info.setProgramNature(request.programNature);
        // 未指定播放类型且开启标志时使用类型7
        if (request.playType == 0 && request.overrideType) {
            info.setPlayMode(7);
        } else {
            // Example: playType 0 with overrideType false passes 0 through, while playType 3 is
            // used as given whatever overrideType is.
            info.setPlayMode(request.playType);
        }
        // At most one branch applies. The URL and VOD branches test the stored request, the live
        // and local-segment branches test the argument, and all casts read from the stored
        // request. A request of none of these types gets no URL or vid.
        if (this.request instanceof UrlPlayRequest) {
            LogUtils.error("urlPlayRequest url: " + ((UrlPlayRequest) this.request).url);
            // The URL string is parsed into a Uri and resolved to a file path by FileUtils; that
            // path, not the raw URL, becomes the play URL.
            String path = FileUtils.getFilePathByUri(PlayerSDK.appContext, Uri.parse(((UrlPlayRequest) this.request).url));
            LogUtils.error("urlPlayRequest path: " + path);
            info.setUrl(path);
        } else if (this.request instanceof VodRequest) {
            info.setVid(((VodRequest) this.request).vid);
            info.setVodType(((VodRequest) this.request).vodType);
            info.setOffline(((VodRequest) this.request).offline);
            // Offline VOD replaces whichever play mode was chosen above with 23, including the 7
            // from the override rule.
            if (((VodRequest) this.request).offline) {
                info.setPlayMode(23);
            }
        } else if (request instanceof LiveRequest) {
            // Live requests are flagged live and carry the look-back settings; their videoId fills
            // the same vid field that VOD uses.
            info.setLive(true);
            info.setVid(((LiveRequest) this.request).videoId);
            info.setLookBack(((LiveRequest) this.request).lookBack);
            info.setLookBackTime(((LiveRequest) this.request).lookBackTime);
        } else if (request instanceof LocalSegmentRequest) {
            // The local segment's playlist is used as the URL directly, without the Uri-to-path
            // conversion applied to UrlPlayRequest.
            info.setUrl(((LocalSegmentRequest) this.request).playlist);
        }
        return info;
    }

    /**
     * 暂停播放，默认withAd为true
     */

    @Override
    public void pause() {
        // pause reaches the control only through pauseWithAd, so a patch on pauseWithAd also
        // changes how pause behaves.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35343, new Class[0], void.class).isSupported) {
            return;
        }
        // A plain pause always passes true, so ads pause too.
        pauseWithAd(true);
    }

    @Override
    public void pauseWithAd(boolean isAd) {
        // Boolean arguments reach PatchProxy as a Byte holding 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(isAd ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 35344, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge pause withAd: " + isAd);
        if (control != null)
            control.pauseWithAd(isAd);
    }

    /**
     * 关闭播放器，默认使用用户关闭code
     */

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35345, new Class[0], void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge stop");
        // Stops with the user-close ad error code. Calling stopWithCode directly skips the
        // onPlayStop notification that follows here.
        stopWithCode(AdErrorEnum.OTHER_USER_CLOSE.getCode());
        PowerUtil.onPlayStop(PlayerSDK.appContext);
    }

    /**
     * 关闭播放器，可传入关闭code
     *
     * @param code 关闭code
     */
    @Override
    public void stopWithCode(int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, patchRedirect, false, 35346, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge stop");
        if (control != null)
            control.stopWithCode(code);
    }

    /**
     * 继续播放器
     */

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35347, new Class[0], void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge resume");
        if (control != null) {
            control.resume();
        }
    }

    /**
     * 销毁播放器，默认code为关闭code
     */

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35348, new Class[0], void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge destroy");
        // destroyWithCode already calls cleanUp, so on this path cleanUp runs twice; it only
        // writes a log line.
        destroyWithCode(AdErrorEnum.OTHER_USER_CLOSE.getCode());
        cleanUp();
    }

    /**
     * 销毁播放器，可指定关闭code
     *
     * @param code 关闭code
     */

    @Override
    public void destroyWithCode(int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, patchRedirect, false, 35349, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge destroy");
        // Unlike stop(), neither destroy path notifies PowerUtil.
        if (control != null)
            control.destroyWithCode(code);
        cleanUp();
    }

    /**
     * 当前是否在播放
     */

    @Override
    public boolean isPlaying() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35350, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        LogUtils.info("bridge isPlaying");
        // Reports false when no control exists, for example after the SDK check failed in the
        // constructor.
        if (control != null)
            return control.isPlaying();
        return false;
    }

    /**
     * 当前是否正在广告播放
     */

    @Override
    public boolean isAdPlaying(int adPosition) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(adPosition)}, this, patchRedirect, false, 35351, new Class[]{int.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        LogUtils.info("bridge isAdPlaying");
        // adPosition is forwarded unchanged; its meaning is defined by the control.
        if (control != null)
            return control.isAdPlaying(adPosition);
        return false;
    }

    /**
     * 获取视频时长
     */

    @Override
    public int getDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35352, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        LogUtils.info("bridge getDuration");
        // Falls back to 0 when no control exists.
        if (control != null)
            return control.getDuration();
        return 0;
    }

    /**
     * 设置广告音量
     *
     * @param volume 音量
     */

    @Override
    public void setAdVolume(float volume) {
        // Forwards only to the control's setAdVolume; video volume goes through the separate
        // setVideoVolume call below.
        if (PatchProxy.proxy(new Object[]{new Float(volume)}, this, patchRedirect, false, 35354, new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge setAdVolume");
        if (control != null)
            control.setAdVolume(volume);

    }

    @Override
    public void setVideoVolume(float volume) {
        if (PatchProxy.proxy(new Object[]{new Float(volume)}, this, patchRedirect, false, 35357, new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge setVideoVolume:" + volume);
        if (control != null) {
            control.setVideoVolume(volume);
        }
    }

    @Override
    public void setVideoMute(boolean isMute) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 35358, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge setVideoMute:" + isMute);
        if (control != null) {
            control.setVideoMute(isMute);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 35359, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge setLooping:" + isLooping);
        if (control != null) {
            control.setLooping(isLooping);
        }
    }

    @Override
    public long getLiveCurrentPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35360, new Class[0], long.class);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        // Starts at 0, so a missing control yields 0, and the logged value is the one returned.
        long timestamp = 0;
        if (control != null) {
            timestamp = control.getLiveCurrentPosition();
        }
        LogUtils.info("bridge getLiveCurrentPosition:" + timestamp);
        return timestamp;
    }

    @Override
    public void preLoadStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35364, new Class[0], void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge preLoadStart");
        if (control != null) {
            control.preLoadStart();
        }
    }

    @Override
    public int getCurrentState() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35367, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        LogUtils.info("bridge getCurrentState");
        if (control != null) {
            return control.getCurrentState();
        }
        // Falls back to Constant.PlayState.IDLE when no control exists.
        return Constant.PlayState.IDLE;
    }

    @Override
    public int getCurrentFt() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35368, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        LogUtils.info("bridge getCurrentFt");
        if (control != null) {
            return control.getCurrentFt();
        }
        // Returns -1 when there is no control.
        return -1;
    }


    @Override
    public SNStatsStartPlayParams getStartPlayStats() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35369, new Class[0], SNStatsStartPlayParams.class);
        if (proxyResult.isSupported) {
            return (SNStatsStartPlayParams) proxyResult.result;
        }
        LogUtils.info("bridge getStartPlayStats");
        if (control != null) {
            // Both stats getters return the control's objects directly, and null when no control
            // exists, so callers must check for null.
            return control.getStartPlayParams();
        }
        return null;
    }

    @Override
    public SNStatsPlayParams getPlayStats() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35370, new Class[0], SNStatsPlayParams.class);
        if (proxyResult.isSupported) {
            return (SNStatsPlayParams) proxyResult.result;
        }
        LogUtils.info("bridge getPlayStats");
        if (control != null) {
            return control.getPlayParams();
        }
        return null;
    }

    @Override
    public String getPlayerStr() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35373, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        LogUtils.info("bridge getPlayerStr");
        if (control != null) {
            // Gives the control's current URL, or null without a control.
            return control.getCurrentUrl();
        }
        return null;
    }

    @Override
    public void keepLastFrame(boolean keepIt) {
        if (PatchProxy.proxy(new Object[]{new Byte(keepIt ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 35374, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge keepLastFrame");
        if (control != null) {
            // Forwards to setKeepLastFrame with the flag unchanged.
            control.setKeepLastFrame(keepIt);
        }
    }

    @Override
    public void setSsaBeanInfo(SNStatsInfoBean ssaBeanInfo) {
        if (PatchProxy.proxy(new Object[]{ssaBeanInfo}, this, patchRedirect, false, 35375, new Class[]{SNStatsInfoBean.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge setSsaBeanInfo");
        if (control != null) {
            control.setStatsInfo(ssaBeanInfo);
        }
    }

    @Override
    public void requestBoxPlay(BaseRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, 35379, new Class[]{BaseRequest.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge requestBoxplay");
        if (control != null) {
            // Switches playback through changePlay instead of startPlay, and neither replaces the
            // stored request nor notifies PowerUtil. buildPlayInfo therefore still takes
            // channelId, appId, startPosition and the subtype fields from the request last passed
            // to play, so play must have run first.
            control.changePlay(buildPlayInfo(request));
        }
    }

    @Override
    public void vodSeek(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 35387, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge vodSeek");
        if (control != null) {
            // A VOD seek goes to seekTo with the position as given; liveSeek below uses a separate
            // control call.
            control.seekTo(position);
        }
    }

    @Override
    public void liveSeek(int ft) {
        if (PatchProxy.proxy(new Object[]{new Integer(ft)}, this, patchRedirect, false, 35388, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge liveSeek");
        if (control != null) {
            // ft is passed as given to the control's liveSeek.
            control.liveSeek(ft);
        }
    }

    @Override
    public int getCurrentPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35389, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        LogUtils.info("bridge getCurrentPosition");
        if (control != null) {
            return control.getCurrentPosition();
        }
        // Returns -1 when there is no control.
        return -1;

    }


    @Override
    public void changeFt(int ft, String streamOperatorId, int failType) {
        if (PatchProxy.proxy(new Object[]{new Integer(ft), streamOperatorId, new Integer(failType)}, this, patchRedirect, false, 35391, new Class[]{int.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge changeFt");
        if (control != null) {
            // All three quality-switch arguments pass to the control unchanged.
            control.changeFt(ft, streamOperatorId, failType);
        }
    }

    @Override
    public void setFitType(int fitType) {
        if (PatchProxy.proxy(new Object[]{new Integer(fitType)}, this, patchRedirect, false, 35393, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Uses player type 0 with the given fit type; call setFitTypeAndPlayer to choose another
        // player type.
        setFitTypeAndPlayer(fitType, 0);
    }

    @Override
    public void setFitTypeAndPlayer(int buttonFitType, int buttonPlayerType) {
        if (PatchProxy.proxy(new Object[]{new Integer(buttonFitType), new Integer(buttonPlayerType)}, this, patchRedirect, false, 35394, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge fitType::" + buttonFitType + " player::" + buttonPlayerType);
        if (control != null) {
            control.setFitType(buttonFitType, buttonPlayerType);
        }
    }

    /**
     * 设置视频缩放比例
     *
     * @param liveNotOpenScaleRate 缩放比例
     */
    @Override
    public void setVideoScaleRate(float liveNotOpenScaleRate) {
        if (PatchProxy.proxy(new Object[]{new Float(liveNotOpenScaleRate)}, this, patchRedirect, false, 35395, new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge setVideoScaleRate::scaleRate= " + liveNotOpenScaleRate);
        if (control != null) {
            // The scale rate is forwarded as a float, without any range check here.
            control.setVideoScaleRate(liveNotOpenScaleRate);
        }
    }

    /**
     * 录制视频接口
     *
     * @param path 录制地址
     */
    @Override
    public void startRecord(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, patchRedirect, false, 35396, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge startRecord::url= " + path);
        if (control != null) {
            // The path is forwarded without checks; the control handles the recording.
            control.startRecord(path);
        }

    }

    /**
     * 停止录制接口
     *
     * @param isCancel 是否取消
     */
    @Override
    public void stopRecord(boolean isCancel) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCancel ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 35398, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge stopRecord::isCancel= " + isCancel);
        if (control != null) {
            // The cancel flag is forwarded unchanged.
            control.stopRecord(isCancel);
        }

    }

    @Override
    public int getScaleMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35403, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        LogUtils.info("bridge getScaleMode");
        if (control != null) {
            return control.getFitType();
        }
        // Reads the control's fit type, and falls back to Constant.ScreenFitType.DEFAULT without a
        // control.
        return Constant.ScreenFitType.DEFAULT;
    }

    private void initControl(PlayerParam playerParam) {
        if (PatchProxy.proxy(new Object[]{playerParam}, this, patchRedirect, false, 35405, new Class[]{PlayerParam.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge init");
        // Each app callback from PlayerParam is wrapped in its own impl object; the four ad
        // wrappers differ only in which PlayerParam getter supplies the inner callback.
        firstAdCallBack = new AdCallBackImpl(playerParam.getPreRollCallBack());
        secondAdCallBack = new AdCallBackImpl(playerParam.getPauseCallBack());
        thirdAdCallBack = new AdCallBackImpl(playerParam.getMidRollCallBack());
        fourthAdCallBack = new AdCallBackImpl(playerParam.getPostRollCallBack());

        playerCallBack = new PlayerCallBackImpl(playerParam.getPlayerCallBack());
        carrierCallBack = new CarrierCallBackImpl(playerParam.getCarrierCallBack());

        // The app info provider goes to the control as is, without a wrapper.
        appInfoProvider = playerParam.getAppInfoProvider();


        // Every wrapper, the container, and PlayerParam's autoStart, lowDelay and config values
        // are packed into a single ControlParam.
        ControlParam controlParam = new ControlParam.Builder()
                .setCarrierCallBack(carrierCallBack)
                .setMidRollCallBack(thirdAdCallBack)
                .setPostRollCallBack(fourthAdCallBack)
                .setAppInfoProvider(appInfoProvider)
                .setPlayerCallBack(playerCallBack)
                .setPreRollCallBack(firstAdCallBack)
                .setPauseCallBack(secondAdCallBack)
                .setContainer(container)
                .setAutoStart(playerParam.isAutoStart())
                .setLowDelay(playerParam.isLowDelay())
                .setConfig(playerParam.getConfig())
                .build();
        // The decode mode is written to the static SettingConfig.decodeMode before the control is
        // created, so code that reads it during creation sees this value. Because the field is
        // static, it is shared by all bridges, and a bridge built later overwrites it.
        SettingConfig.decodeMode = playerParam.getConfig().getDecodeMode();
        // From here on, every bridge method forwards to this one control instance.
        control = ControlFactory.create(controlParam);
    }

    private void cleanUp() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35406, new Class[0], void.class).isSupported) {
            return;
        }
        // Only logs; no field is reset, so control and the callbacks stay referenced after
        // destroy.
        LogUtils.error("bridge clean");
    }

    @Override
    public void stopAdOfType(final int adPosition) {
        if (PatchProxy.proxy(new Object[]{new Integer(adPosition)}, this, patchRedirect, false, 35408, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Stopping an ad by position uses the user-close code, the same default used by stop and
        // destroy.
        stopAdWithCode(adPosition, AdErrorEnum.OTHER_USER_CLOSE.getCode());

    }

    /**
     * Public but not an interface override; adErrorObject is an int close code passed straight to
     * control.stopAd.
     */
    public void stopAdWithCode(int adPosition, int adErrorObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(adPosition), new Integer(adErrorObject)}, this, patchRedirect, false, 35409, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge stopAd");
        if (control != null) {
            control.stopAd(adPosition, adErrorObject);
        }

    }


    @Override
    public void performClickAd(int adType) {
        if (PatchProxy.proxy(new Object[]{new Integer(adType)}, this, patchRedirect, false, 35413, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        LogUtils.error("bridge performClickAd");
        // Unlike the other forwarding methods, this one also checks SDK readiness at call time, so
        // a click is ignored whenever isInit is false, even if a control was built earlier.
        if (!isSdkInitialized() || control == null) {
            return;
        }
        control.performClickAd(adType);

    }

}
