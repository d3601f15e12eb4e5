/*
 * Collects one playback's start-up measurements: error codes and messages, stream and ad timings,
 * ad download speed, and P2P and peer timestamps. Callers fill it through the setters and read it
 * back either through the direct getters or through four inner view classes that read the outer
 * fields live. resetData is called between plays. The JSON error-data text is a separate cached
 * string that only setSdk_error_data rebuilds, and only when given a non-empty vvid. When a Robust
 * patch is installed for a method, PatchProxy returns the patched result and the body below it is
 * skipped.
 */
package com.mivaro.oneplayer.commonutils.snstatistics;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SNStatsStartPlayParams {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * errorCode and errorMsg can be read only through their direct getters and toString; none of
     * the inner views exposes them.
     */
    private long errorCode;//错误码
    private String errorMsg;//错误信息
    private int sdkErrorSource;//错误来源
    private int currentFt;//清晰度
    private long sdkStreamSdkConsuming;//拉流sdk准备耗时时间
    private long sdkRequestAdConsuming;//播前AD请求返回总耗时
    private long sdkP2pFirstFrameConsuming;//p2p起播耗时
    private long sdkVideoPlayConsuming;//播放开播耗时
    private long sdkDownloadAdConsuming;//单次广告下载耗时（时间间隔）
    private int playADType;//广告类型
    private int downloadSpeed;//广告下载速率BPS
    /**
     * Unlike the other fields this is a running sum: setMerge_asConsuming adds to it, and only
     * resetData brings it back to 0.
     */
    private long mergeAsConsuming;//整体广告耗时（merge广告）,因网络引起慢启请求错误的情况
    private int sdkP2pErrorCode;//P2P错误码（请求平台数据超时、序列头数据超时、首片数据超时、server返回鉴权失败、server返回别名无效、从CDN下载分片无数据）
    private String sdkP2pErrorMsg;//P2P错误信息（请求平台数据超时、序列头数据超时、首片数据超时、server返回鉴权失败、server返回别名无效、从CDN下载分片无数据）
    private int sdkP2pErrorSource;//P2P错误来源
    private long sdkFirstFrameDownloadSize;//首帧下载大小
    private long sdkFirstFrameDownloadTime;//首帧下载耗时
    private long sdkPlayerRequestServerTime;////pptv信号发送给服务器时间,PPBox发出信号时的系统时间（毫秒级）
    private long sdkPlayerGotFirstPacketTime;//pptv信号连接服务器时间,PPBox获得第一个数据包时的系统时间（毫秒级）
    private long sdkP2pGotRequestTime;//pptv服务器发起连接时间,PPBox获得第一个CDN Upload数据包时的系统时间（毫秒级）
    private long sdkP2pSendFirstPacketTime;//发送第一个数据包时间,PPBox发出第一个Upload数据包时的系统时间（毫秒级）
    private long sdkPeerReceiveConnectTime;//SN的PPBox和PeerProxy连接时长
    private long sdkPeerRequestCdnTime;//SN的PPBox和PeerProxy请求cdn时间
    private long sdkPeerResponseCdnTime;//CDN响应时间，PeerProxy收到第一个CDN Upload数据包时的系统时间（毫秒级）
    private long sdkPeerSendDataTime;//SN的PPBox和PeerProxy发送数据量
    private int sdkStreamingErrorCode;//PPTV取流器错误码
    private int sdkPlayerErrorCode;//PPTV播放器错误码
    private int sdkP2psdkErrorCode;//PPTV P2PSDK错误码
    private int sdkPeerErrorCode;//PPTV Peer错误码
    private int sdkDlnaErrorCode;//PPTV Dlna错误码
    /**
     * These three parts change only through a setSdk_error_data call with a non-empty vvid or
     * through resetData, which empties them.
     */
    private String sdkErrorDataVvid = "";
    private String sdkErrorDataP2psdkMsg = "";
    private String sdkErrorDataPeerMsg = "";
    /**
     * This is JSON object text with the string keys vvid, time, p2psdk_error_msg and
     * peer_error_msg. It is built once when the object is created, from the three fields above as
     * they are then (empty) and the creation time in milliseconds. setSdk_error_data rebuilds it
     * from the new values and the current time when its vvid is non-empty; resetData does not.
     */
    private String sdkErrorData = "{\"vvid\":\"" + sdkErrorDataVvid + "\"," +
            "\"time\":\"" + System.currentTimeMillis() + "\"," +
            "\"p2psdk_error_msg\":\"" + sdkErrorDataP2psdkMsg + "\"," +
            "\"peer_error_msg\":\"" + sdkErrorDataPeerMsg + "\"}";//PPTV错误事件信息
    /**
     * Each view is created by its getter on first use and kept afterwards; resetData does not drop
     * them. Because they read the outer fields when called, a kept view shows values set or reset
     * after it was created.
     */
    private PPTVPlayCost pptvPlayCost;
    private PPTVPlayErrorCode pptvPlayErrorCode;
    private PPTVPrePlayInfo pptvPrePlayInfo;
    private PPBoxPeerStartTimeBean ppBoxPeerStartTimeBean;

    /**
     * Returns the same PPTVPlayCost on every call after the first, so holding on to it is enough
     * to see later timing updates.
     */
    public PPTVPlayCost getPPTVPlayCost() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 35067, new Class[]{}, PPTVPlayCost.class);
        if(proxy.isSupported) {
            return (PPTVPlayCost) proxy.result;
        }

        if (pptvPlayCost == null) {
            pptvPlayCost = new PPTVPlayCost();
        }
        return pptvPlayCost;
    }

    /**
     * The instance is created once and reused. It also exposes sdkErrorData, which is rebuilt by
     * setSdk_error_data.
     */
    public PPTVPlayErrorCode getPPTVPlayErrorCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 35068, new Class[]{}, PPTVPlayErrorCode.class);
        if(proxy.isSupported) {
            return (PPTVPlayErrorCode) proxy.result;
        }

        if (pptvPlayErrorCode == null) {
            pptvPlayErrorCode = new PPTVPlayErrorCode();
        }
        return pptvPlayErrorCode;
    }

    /**
     * Same lazy, reused creation as getPPTVPlayCost, for the four player and P2P timestamps.
     */
    public PPTVPrePlayInfo getPPTVPrePlayInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 35069, new Class[]{}, PPTVPrePlayInfo.class);
        if(proxy.isSupported) {
            return (PPTVPrePlayInfo) proxy.result;
        }

        if (pptvPrePlayInfo == null) {
            pptvPrePlayInfo = new PPTVPrePlayInfo();
        }
        return pptvPrePlayInfo;
    }

    /**
     * Same lazy, reused creation, for the four peer timestamps.
     */
    public PPBoxPeerStartTimeBean getPPBoxPeerStartTimeBean() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 35070, new Class[]{}, PPBoxPeerStartTimeBean.class);
        if(proxy.isSupported) {
            return (PPBoxPeerStartTimeBean) proxy.result;
        }

        if (ppBoxPeerStartTimeBean == null) {
            ppBoxPeerStartTimeBean = new PPBoxPeerStartTimeBean();
        }
        return ppBoxPeerStartTimeBean;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Reads sdkErrorSource, the value stored by setSdk_errorSource.
     */
    public int getSdk_errorSource() {
        return sdkErrorSource;
    }

    /**
     * Returns what setPlayFt stored; the field and its setter use different names.
     */
    public int getCurrentFt() {
        return currentFt;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    /**
     * Returns the sum built up by setMerge_asConsuming since the last reset, not a single value.
     */
    public long getMerge_asConsuming() {
        return mergeAsConsuming;
    }

    public int getSdk_p2pErrorCode() {
        return sdkP2pErrorCode;
    }

    public String getSdk_p2pErrorMsg() {
        return sdkP2pErrorMsg;
    }

    public int getSdk_p2pErrorSource() {
        return sdkP2pErrorSource;
    }

    public long getSdk_firstFrameDownloadSize() {
        return sdkFirstFrameDownloadSize;
    }

    public long getSdk_firstFrameDownloadTime() {
        return sdkFirstFrameDownloadTime;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSdk_errorSource(int sdkErrorSource) {
        this.sdkErrorSource = sdkErrorSource;
    }

    /**
     * Stores into currentFt, which getCurrentFt reads back and toString prints as playFt.
     */
    public void setPlayFt(int ft) {
        this.currentFt = ft;
    }

    /**
     * These five timing setters and setPlayADType have no direct getter in the outer class; their
     * values are read through PPTVPlayCost.
     */
    public void setSdk_streamSdkConsuming(long sdkStreamSdkConsuming) {
        this.sdkStreamSdkConsuming = sdkStreamSdkConsuming;
    }

    /**
     * Overwrites the stored value. setMerge_asConsuming also calls this, but only for a positive
     * request time.
     */
    public void setSdk_requestAdConsuming(long requestAdConsuming) {
        this.sdkRequestAdConsuming = requestAdConsuming;
    }

    public void setSdk_p2pFirstFrameConsuming(long p2pFirstFrameConsuming) {
        this.sdkP2pFirstFrameConsuming = p2pFirstFrameConsuming;
    }

    public void setSdk_videoPlayConsuming(long videoPlayConsuming) {
        this.sdkVideoPlayConsuming = videoPlayConsuming;
    }

    public void setSdk_downloadAdConsuming(long downloadAdConsuming) {
        this.sdkDownloadAdConsuming = downloadAdConsuming;
    }

    public void setPlayADType(int type) {
        this.playADType = type;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    //merge广告耗时为請求广告时间+下载时间
    public void setMerge_asConsuming(long requestAdConsuming, long downloadAdConsuming) {
        if (PatchProxy.proxy(new Object[]{requestAdConsuming, downloadAdConsuming}, this, quickRedirect, false, 35071, new Class[]{long.class, long.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only a positive request time replaces sdkRequestAdConsuming, so a call that passes 0 or
        // less keeps the earlier value.
        if (requestAdConsuming > 0) {
            setSdk_requestAdConsuming(requestAdConsuming);
        }
        // Adds instead of assigning. Calls (200, 300) then (0, 150) leave mergeAsConsuming at 500
        // and then 650, while sdkRequestAdConsuming stays 200. sdkDownloadAdConsuming is not
        // touched here.
        this.mergeAsConsuming += requestAdConsuming + downloadAdConsuming;
    }

    public void setSdk_p2pErrorCode(int sdkP2pErrorCode) {
        this.sdkP2pErrorCode = sdkP2pErrorCode;
    }

    public void setSdk_p2pErrorMsg(String sdkP2pErrorMsg) {
        this.sdkP2pErrorMsg = sdkP2pErrorMsg;
    }

    public void setSdk_p2pErrorSource(int sdkP2pErrorSource) {
        this.sdkP2pErrorSource = sdkP2pErrorSource;
    }

    public void setSdk_firstFrameDownloadSize(long sdkFirstFrameDownloadSize) {
        this.sdkFirstFrameDownloadSize = sdkFirstFrameDownloadSize;
    }

    public void setSdk_firstFrameDownloadTime(long sdkFirstFrameDownloadTime) {
        this.sdkFirstFrameDownloadTime = sdkFirstFrameDownloadTime;
    }

    /**
     * The four error-code setters and the deprecated dlna one have no direct getters;
     * PPTVPlayErrorCode reads their fields.
     */
    public void setSdk_streaming_error_code(int code) {
        this.sdkStreamingErrorCode = code;
    }

    public void setSdk_player_error_code(int code) {
        this.sdkPlayerErrorCode = code;
    }

    public void setSdk_p2psdk_error_code(int code) {
        this.sdkP2psdkErrorCode = code;
    }

    public void setSdk_peer_error_code(int code) {
        this.sdkPeerErrorCode = code;
    }

    @Deprecated
    public void setSdk_dlna_error_code(int code) {
        this.sdkDlnaErrorCode = code;
    }

    public void setSdk_error_data(String vvid, String p2psdkMsg, String peerMsg) {
        if (PatchProxy.proxy(new Object[]{vvid, p2psdkMsg, peerMsg}, this, quickRedirect, false, 35072, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // All three checks test vvid, not the value being stored. A null or empty vvid therefore
        // makes the whole call do nothing. With a non-empty vvid, both messages are stored as
        // given, even when they are empty or null.
        if (!TextUtils.isEmpty(vvid)) {
            this.sdkErrorDataVvid = vvid;
        }
        if (!TextUtils.isEmpty(vvid)) {
            this.sdkErrorDataP2psdkMsg = p2psdkMsg;
        }
        if (!TextUtils.isEmpty(vvid)) {
            this.sdkErrorDataPeerMsg = peerMsg;
            // Rebuilt by plain concatenation with the current time. With vvid "v1", messages "a"
            // and "b" at time 1000 the text is
            // {"vvid":"v1","time":"1000","p2psdk_error_msg":"a","peer_error_msg":"b"}. A null
            // message becomes the text null inside its quotes.
            this.sdkErrorData = "{\"vvid\":\"" + sdkErrorDataVvid + "\"," +
                    "\"time\":\"" + System.currentTimeMillis() + "\"," +
                    "\"p2psdk_error_msg\":\"" + sdkErrorDataP2psdkMsg + "\"," +
                    "\"peer_error_msg\":\"" + sdkErrorDataPeerMsg + "\"}";
        }
    }

    /**
     * The first four timestamp setters here feed PPTVPrePlayInfo and the last four feed
     * PPBoxPeerStartTimeBean; none of the eight has a direct getter.
     */
    public void setSdk_playerRequestServerTime(long sdkPlayerRequestServerTime) {
        this.sdkPlayerRequestServerTime = sdkPlayerRequestServerTime;
    }

    public void setSdk_playerGotFirstPacketTime(long sdkPlayerGotFirstPacketTime) {
        this.sdkPlayerGotFirstPacketTime = sdkPlayerGotFirstPacketTime;
    }

    public void setSdk_p2PGotRequestTime(long sdkP2PGotRequestTime) {
        this.sdkP2pGotRequestTime = sdkP2PGotRequestTime;
    }

    public void setSdk_p2PSendFirstPacketTime(long sdkP2PSendFirstPacketTime) {
        this.sdkP2pSendFirstPacketTime = sdkP2PSendFirstPacketTime;
    }

    public void setSdk_peerReceiveConnectTime(long sdkPeerReceiveConnectTime) {
        this.sdkPeerReceiveConnectTime = sdkPeerReceiveConnectTime;
    }

    public void setSdk_peerRequestCdnTime(long sdkPeerRequestCdnTime) {
        this.sdkPeerRequestCdnTime = sdkPeerRequestCdnTime;
    }

    public void setSdk_peerResponseCdnTime(long sdkPeerResponseCdnTime) {
        this.sdkPeerResponseCdnTime = sdkPeerResponseCdnTime;
    }

    public void setSdk_peerSendDataTime(long sdkPeerSendDataTime) {
        this.sdkPeerSendDataTime = sdkPeerSendDataTime;
    }

    public void resetData() {
        // Resets every scalar field to 0 or the empty string. It has no PatchProxy check, and the
        // constructor does not call it, so a fresh object keeps the field defaults until the first
        // reset.
        errorCode = 0;//错误码
        // Before the first reset errorMsg and sdkP2pErrorMsg are null, because they have no
        // initializer. After a reset they are empty strings.
        errorMsg = "";//错误信息
        sdkErrorSource = 0;//错误来源
        currentFt = 0;//清晰度
        sdkStreamSdkConsuming = 0;//拉流sdk准备耗时时间
        sdkRequestAdConsuming = 0;//播前AD请求返回总耗时
        sdkP2pFirstFrameConsuming = 0;//p2p起播耗时
        sdkVideoPlayConsuming = 0;//播放开播耗时
        sdkDownloadAdConsuming = 0;//单次广告下载耗时（时间间隔）
        playADType = 0;//广告类型
        downloadSpeed = 0;//广告下载速率BPS
        mergeAsConsuming = 0;//整体广告耗时（merge广告）, 因网络引起慢启请求错误的情况
        sdkP2pErrorCode = 0;//P2P错误码（请求平台数据超时、序列头数据超时、首片数据超时、server返回鉴权失败、server返回别名无效、从CDN下载分片无数据）
        sdkP2pErrorMsg = "";//P2P错误信息（请求平台数据超时、序列头数据超时、首片数据超时、server返回鉴权失败、server返回别名无效、从CDN下载分片无数据）
        sdkP2pErrorSource = 0;//P2P错误来源
        sdkFirstFrameDownloadSize = 0;//首帧下载大小
        sdkFirstFrameDownloadTime = 0;//首帧下载耗时
        sdkStreamingErrorCode = 0;
        sdkPlayerErrorCode = 0;
        sdkP2psdkErrorCode = 0;
        sdkPeerErrorCode = 0;
        sdkDlnaErrorCode = 0;
        // Because only the parts are emptied here, getSdk_error_data keeps returning the last
        // built text after a reset, until the next setSdk_error_data call with a non-empty vvid.
        sdkErrorDataVvid = "";
        sdkErrorDataP2psdkMsg = "";
        sdkErrorDataPeerMsg = "";

        sdkPlayerRequestServerTime = 0;
        sdkPlayerGotFirstPacketTime = 0;
        sdkP2pGotRequestTime = 0;
        sdkP2pSendFirstPacketTime = 0;
        sdkPeerReceiveConnectTime = 0;
        sdkPeerRequestCdnTime = 0;
        sdkPeerResponseCdnTime = 0;
        sdkPeerSendDataTime = 0;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 35073, new Class[]{}, String.class);
        if(proxy.isSupported) {
            return (String) proxy.result;
        }

        // Labels follow the setter names rather than the field names, so currentFt prints as
        // playFt. The four view fields print null until their getter has run once. After that they
        // print the default Object text, since the views define no toString.
        return "SNStatsStartPlayParams{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", sdk_errorSource=" + sdkErrorSource +
                ", playFt=" + currentFt +
                ", sdk_streamSdkConsuming=" + sdkStreamSdkConsuming +
                ", sdk_requestAdConsuming=" + sdkRequestAdConsuming +
                ", sdk_p2pFirstFrameConsuming=" + sdkP2pFirstFrameConsuming +
                ", sdk_videoPlayConsuming=" + sdkVideoPlayConsuming +
                ", sdk_downloadAdConsuming=" + sdkDownloadAdConsuming +
                ", playADType=" + playADType +
                ", downloadSpeed=" + downloadSpeed +
                ", merge_asConsuming=" + mergeAsConsuming +
                ", sdk_p2pErrorCode=" + sdkP2pErrorCode +
                ", sdk_p2pErrorMsg='" + sdkP2pErrorMsg + '\'' +
                ", sdk_p2pErrorSource=" + sdkP2pErrorSource +
                ", sdk_firstFrameDownloadSize=" + sdkFirstFrameDownloadSize +
                ", sdk_firstFrameDownloadTime=" + sdkFirstFrameDownloadTime +
                ", sdk_streaming_error_code=" + sdkStreamingErrorCode +
                ", sdk_player_error_code=" + sdkPlayerErrorCode +
                ", sdk_p2psdk_error_code=" + sdkP2psdkErrorCode +
                ", sdk_peer_error_code=" + sdkPeerErrorCode +
                ", sdk_dlna_error_code=" + sdkDlnaErrorCode +
                ", sdk_error_data_vvid='" + sdkErrorDataVvid + '\'' +
                ", sdk_error_data_p2psdkMsg='" + sdkErrorDataP2psdkMsg + '\'' +
                ", sdk_error_data_peerMsg='" + sdkErrorDataPeerMsg + '\'' +
                ", sdk_error_data='" + sdkErrorData + '\'' +
                ", sdk_playerRequestServerTime=" + sdkPlayerRequestServerTime +
                ", sdk_playerGotFirstPacketTime=" + sdkPlayerGotFirstPacketTime +
                ", sdk_p2PGotRequestTime=" + sdkP2pGotRequestTime +
                ", sdk_p2PSendFirstPacketTime=" + sdkP2pSendFirstPacketTime +
                ", sdk_peerReceiveConnectTime=" + sdkPeerReceiveConnectTime +
                ", sdk_peerRequestCdnTime=" + sdkPeerRequestCdnTime +
                ", sdk_peerResponseCdnTime=" + sdkPeerResponseCdnTime +
                ", sdk_peerSendDataTime=" + sdkPeerSendDataTime +
                ", pptvPlayCost=" + pptvPlayCost +
                ", pptvPlayErrorCode=" + pptvPlayErrorCode +
                ", pptvPrePlayInfo=" + pptvPrePlayInfo +
                ", ppBoxPeerStartTimeBean=" + ppBoxPeerStartTimeBean +
                '}';
    }

    /**
     * Non-static inner class whose getters return the outer object's peer timing fields as they
     * are at the moment of the call, so one instance stays current across setter calls and resets.
     */
    public class PPBoxPeerStartTimeBean {
        /**
         * Each inner view has its own instance-level quickRedirect, separate from the outer
         * class's static one.
         */
        public ChangeQuickRedirect quickRedirect;

        public long getSdk_peerReceiveConnectTime() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35074, new Class[0], Long.TYPE);
            if(proxy.isSupported) {
                return (long) proxy.result;
            }

            return sdkPeerReceiveConnectTime;
        }

        public long getSdk_peerRequestCdnTime() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35075, new Class[0], Long.TYPE);
            if(proxy.isSupported) {
                return (long) proxy.result;
            }

            return sdkPeerRequestCdnTime;
        }

        public long getSdk_peerResponseCdnTime() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35076, new Class[0], Long.TYPE);
            if(proxy.isSupported) {
                return (long) proxy.result;
            }

            return sdkPeerResponseCdnTime;
        }

        public long getSdk_peerSendDataTime() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35077, new Class[0], Long.TYPE);
            if(proxy.isSupported) {
                return (long) proxy.result;
            }

            return sdkPeerSendDataTime;
        }
    }

    /**
     * Live view of the player and P2P timestamps that the four setters after setSdk_error_data
     * fill; values read 0 until set and again after resetData.
     */
    public class PPTVPrePlayInfo {
        public ChangeQuickRedirect quickRedirect;

        public long getSdk_playerRequestServerTime() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 35089, new Class[]{}, Long.TYPE);
            if(proxy.isSupported) {
                return (Long) proxy.result;
            }

            return sdkPlayerRequestServerTime;
        }

        public long getSdk_playerGotFirstPacketTime() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 35090, new Class[]{}, Long.TYPE);
            if(proxy.isSupported) {
                return (Long) proxy.result;
            }

            return sdkPlayerGotFirstPacketTime;
        }

        public long getSdk_p2PGotRequestTime() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 35091, new Class[]{}, Long.TYPE);
            if(proxy.isSupported) {
                return (Long) proxy.result;
            }

            return sdkP2pGotRequestTime;
        }

        public long getSdk_p2PSendFirstPacketTime() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 35092, new Class[]{}, Long.TYPE);
            if(proxy.isSupported) {
                return (Long) proxy.result;
            }

            return sdkP2pSendFirstPacketTime;
        }
    }

    /**
     * Read-only view of the per-component error codes plus the error-data text. Every code
     * reads 0 until it has been set or after a reset.
     */
    public class PPTVPlayErrorCode {
        public ChangeQuickRedirect quickRedirect;

        public int getSdk_streaming_error_code() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35084, new Class[0], Integer.TYPE);
            if(proxy.isSupported) {
                return (int) proxy.result;
            }

            return sdkStreamingErrorCode;
        }

        public int getSdk_player_error_code() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35085, new Class[0], Integer.TYPE);
            if(proxy.isSupported) {
                return (int) proxy.result;
            }

            return sdkPlayerErrorCode;
        }

        public int getSdk_p2psdk_error_code() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35086, new Class[0], Integer.TYPE);
            if(proxy.isSupported) {
                return (int) proxy.result;
            }

            return sdkP2psdkErrorCode;
        }

        public int getSdk_peer_error_code() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35087, new Class[0], Integer.TYPE);
            if(proxy.isSupported) {
                return (int) proxy.result;
            }

            return sdkPeerErrorCode;
        }

        @Deprecated
        public int getSdk_dlna_error_code() {
            // Unlike the other getters in this view it has no PatchProxy check, so a patch cannot
            // replace it.
            return sdkDlnaErrorCode;
        }

        /**
         * Returns the text last built, at creation or by setSdk_error_data. Values passed to
         * setSdk_error_data show up here.
         */
        public String getSdk_error_data() {
            // Only a setSdk_error_data call with a non-empty vvid changes this text. An empty or
            // null vvid, or a reset, leaves it unchanged, so it can still show values from an
            // earlier play.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 35088, new Class[]{}, String.class);
            if(proxy.isSupported) {
                return (String) proxy.result;
            }

            return sdkErrorData;
        }
    }

    /**
     * Live view of the five start-up timings and the ad type. The request-ad time is whatever
     * setSdk_requestAdConsuming or a positive request passed to setMerge_asConsuming stored last.
     */
    public class PPTVPlayCost {
        public ChangeQuickRedirect quickRedirect;

        public long getSdk_streamSdkConsuming() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35078, new Class[0], Long.TYPE);
            if(proxy.isSupported) {
                return (long) proxy.result;
            }

            return sdkStreamSdkConsuming;
        }

        public long getSdk_requestAdConsuming() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35079, new Class[0], Long.TYPE);
            if(proxy.isSupported) {
                return (long) proxy.result;
            }

            return sdkRequestAdConsuming;
        }

        public long getSdk_p2pFirstFrameConsuming() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35080, new Class[0], Long.TYPE);
            if(proxy.isSupported) {
                return (long) proxy.result;
            }

            return sdkP2pFirstFrameConsuming;
        }

        public long getSdk_videoPlayConsuming() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35081, new Class[0], Long.TYPE);
            if(proxy.isSupported) {
                return (long) proxy.result;
            }

            return sdkVideoPlayConsuming;
        }

        public long getSdk_downloadAdConsuming() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35082, new Class[0], Long.TYPE);
            if(proxy.isSupported) {
                return (long) proxy.result;
            }

            return sdkDownloadAdConsuming;
        }

        /**
         * Returns the value from setPlayADType; the outer class has no other getter for it.
         */
        public int getPlayADType() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35083, new Class[0], Integer.TYPE);
            if(proxy.isSupported) {
                return (int) proxy.result;
            }

            return playADType;
        }
    }
}
