/*
 * Holds the play parameters shared by the request models below: format and quality choices, start,
 * seek and time-range values, grey-release parameters, download settings and the app, device and
 * viewer identity. Subclasses add their own content key (live ids, a VOD id, a URL or a local
 * playlist) and build their toString by appending to this class's text, so the base fields always
 * come first in a log line. All fields are public and mutable and nothing here validates them.
 * Defaults such as formatType -1, needPay "0" and keepLastFrame true stay in place until a caller
 * overwrites them.
 */
package com.mivaro.oneplayer.control.bridge.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.sdk.carrieroperator.SourceType;
import com.mivaro.oneplayer.utils.basemode.BaseModel;

public abstract class BaseRequest extends BaseModel {
    /**
     * Static hook that PatchProxy.proxy checks in toString. While no patch is set on it, the
     * normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * ft 参数
     */
    public int formatType = -1;
    /**
     * 是否是音频
     */
    public boolean isAudio;
    /**
     * 开始时间
     */
    public int seekTo;
    /**
     * 播放来源
     */
    public String viewFrom;
    /**
     * 是否低延迟
     */
    public boolean isLowDelay = false;
    /**
     * 是不是本地点播
     */
    public boolean isLocal = false;
    /**
     * 上一次请求内核清晰度
     */
    public int lastSelectFt = -1;
    /**
     * 是否保留最后一帧
     */
    public boolean keepLastFrame = true;
    /**
     * 来源类型
     */
    public SourceType sourceType;
    /**
     * 码流类型
     */
    public int streamMode;
    /**
     * 终端类型
     */
    public int terminalCategory;
    /**
     * tokenId,灰度参数之一
     */
    public String tokenId = "";
    /**
     * 栏目id，灰度参数之一
     */
    public String cataId = "";
    /**
     * 是否需要付费，灰度参数之一
     */
    public String needPay = "0";
    /**
     * 节目性质，灰度参数之一
     */
    public String programNature = "";
    /**
     * 开始时间
     */
    public int beginTime = 0;
    /**
     * 结束时间
     */
    public int endTime = 0;
    /**
     * 来源
     */
    public String source = "";
    /**
     * 是否已启动p2p sdk
     */
    public int isStartedP2pSdk = -1;
    /**
     * 播放协议
     */
    public String playProtocol = "";
    /**
     * 预缓冲是打开还是关闭
     */
    public boolean prebuffering;
    /**
     * 下载使用的路径
     */
    public String downloadPath = "";
    /**
     * 下载使用的清晰度
     */
    public int downloadFt;
    /**
     * The app, device and viewer the play is for (handed on to PlayInfo by the bridge).
     */
    public String channelId;
    /**
     * Like channelId, it is a plain string with no default, so it stays null until the caller
     * fills it in.
     */
    public String appId;
    /**
     * 起播位置(毫秒)
     */
    public long startPosition;
    /**
     * This field and the identity fields after it start as null, false or 0. None of them appear
     * in toString, so a log line cannot show whether they were filled in.
     */
    public String userType;
    public String appPlt;
    public String appVersion;
    public String appChannel;
    public String deviceId;
    public boolean isVip;
    public boolean isLogin;
    public String deviceType;
    public String userId;
    public String extra;
    /**
     * 未指定播放类型时用类型7
     */
    public boolean overrideType;
    public String cookie;
    public String netType;
    public String matchId;
    /**
     * 播放类型,0为未指定
     */
    public int playType;

    @Override
    public String toString() {
        // When a hot patch is registered for this method, its string is returned as is and the
        // formatting below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35470, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Prints only part of the state. isLocal, sourceType, startPosition, playType,
        // overrideType and all identity fields from channelId onward are left out. A null String
        // field prints as "null" rather than failing.
        return "BaseRequest: " + " ft: " + formatType
                + " isAudio: " + isAudio
                + " seekTo: " + seekTo
                + " viewFrom: " + viewFrom
                + " lastSelectFt: " + lastSelectFt
                + " keepLastFrame: " + keepLastFrame
                + " 灰度参数：  tokenId： " + tokenId
                + " cataId： " + cataId
                + " needPay： " + needPay
                + " needPay： " + needPay
                + " programNature： " + programNature
                + " beginTime： " + beginTime
                + " endTime： " + endTime
                + " source：" + source
                + " streamMode: " + streamMode
                + " terminalCategory: " + terminalCategory
                + "isLowDelay: " + isLowDelay
                + " isstartedp2psdk:" + isStartedP2pSdk
                + " playProtocol:" + playProtocol
                + " prebuffering:" + prebuffering
                + " downloadPath:" + downloadPath
                + " downloadFt:" + downloadFt;
    }
}
