/*
 * Holds the state of one playback request as plain fields with getters and setters: the stream
 * URL, live and audio flags, seek and timing marks, carrier-choice timings, account and catalog
 * values, request values and download settings. None of the setters validates its input, and no
 * field is derived from another. The one generated value is the session id. Field initializers
 * create it as a random UUID string when the object is built, and resetSessionId replaces it. No
 * method is synchronized, so any sharing of one instance between threads must be coordinated by
 * the callers. toString joins most fields into one line.
 */
package com.mivaro.oneplayer.commonutils.control.model;

import com.zalnera.sdk.carrieroperator.SourceType;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.UUID;

/**
 * There is only the default constructor, so the field initializers set every default. They give
 * empty strings for the account and catalog strings, needPay "0", advertisementTime -1, speed
 * 1.0f, playModeValue -1, dlnaFlag -1, and vvid a new UUID string. Fields without an initializer
 * start as 0, false or null.
 */
public class PlayInfo {
    private boolean audioMode;
    private int ft;
    private String url;
    /**
     * Starts at 0 and changes only through setFileSize; nothing in this class derives it from the
     * URL.
     */
    private long fileSize;

    public void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getAudioMode() {
        return audioMode;
    }

    /**
     * Writes isLowDelay, which is declared further down. No getter reads it, so the value shows up
     * only in toString.
     */
    public void setLowDelay(boolean isLowDelay) {
        this.isLowDelay = isLowDelay;
    }
    /**
     * Kept apart from ft: setFt does not copy the old value here, so callers must call setLastFt
     * themselves.
     */
    private int lastFt;
    private boolean isLive;
    /**
     * Defaults to 0 and is stored exactly as given, with no range check; a negative value is kept
     * as is.
     */
    private long seekTime;
    private String viewFrom;
    private String vid;
    private String sectionId;
    private String sid;
    private String title;
    private String coverUrl;
    private int bitrateLevel;
    /**
     * Written only by setPreAdPlay and read only by toString.
     */
    private boolean isPreAdPlay;

    public int getFt() {
        return ft;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Never null, because the vvid initializer assigns it when the object is built. It changes
     * only through resetSessionId.
     */
    public String getVvid() {
        return vvid;
    }

    public int getLastFt() {
        return lastFt;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    /**
     * Null until setSourceType is called.
     */
    private SourceType sourceType;

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setLastFt(int lastFt) {
        this.lastFt = lastFt;
    }

    public String getViewFrom() {
        return viewFrom;
    }

    public void setViewFrom(String viewFrom) {
        this.viewFrom = viewFrom;
    }

    /**
     * The four carrier values are stored separately and default to 0 or false. No method computes
     * one of them from another, so callers must keep them consistent.
     */
    private long carrierShowTime;
    private long carrierBeginToContinueTime;
    private long carrierChoiceToContinueTime;
    private boolean isCarrierChoice;

    public long getCarrierShowTime() {
        return carrierShowTime;
    }

    public void setCarrierShowTime(long carrierShowTime) {
        this.carrierShowTime = carrierShowTime;
    }

    public long getCarrierBeginToContinueTime() {
        return carrierBeginToContinueTime;
    }

    public void setCarrierBeginToContinueTime(long carrierBeginToContinueTime) {
        this.carrierBeginToContinueTime = carrierBeginToContinueTime;
    }

    public long getCarrierChoiceToContinueTime() {
        return carrierChoiceToContinueTime;
    }

    public void setCarrierChoiceToContinueTime(long carrierChoiceToContinueTime) {
        this.carrierChoiceToContinueTime = carrierChoiceToContinueTime;
    }

    public boolean isCarrierChoice() {
        return isCarrierChoice;
    }

    public void setCarrierChoice(boolean carrierChoice) {
        isCarrierChoice = carrierChoice;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Written only by setAppVersionCode and read only by toString.
     */
    private String appVersionCode;

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }


    public void setPreAdPlay(boolean preAdPlay) {
        isPreAdPlay = preAdPlay;
    }

    /**
     * Created once for each PlayInfo. The getter returns this same object every time and there is
     * no setter, so callers fill it in place; resetSessionId leaves it unchanged.
     */
    private StatisticsStartPlay statisticsStartPlay = new StatisticsStartPlay();

    public StatisticsStartPlay getStatisticsStartPlay() {
        return statisticsStartPlay;
    }

    /**
     * Written only by setFileName and read only by toString.
     */
    private String fileName;

    @Override
    public String toString() {
        // String concatenation prints null references as the word null. Most string fields are
        // wrapped in single quotes, but title and downloadPath are not. The downloadPath entry
        // shows downloadPathValue. Fields declared from channelId down, and others such as
        // fileSize, speed, sourceType and the buffer and load times, are not printed.
        return "PlayInfo{" +
                "audioMode=" + audioMode +
                ", ft=" + ft +
                ", url='" + url + '\'' +
                ", lastFt=" + lastFt +
                ", isLive=" + isLive +
                ", seekTime=" + seekTime +
                ", viewFrom='" + viewFrom + '\'' +
                ", vid='" + vid + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", sid='" + sid + '\'' +
                ", pushId='" + pushId + '\'' +
                ", username='" + username + '\'' +
                ", keepLastFrame=" + keepLastFrame +
                ", tokenId='" + tokenId + '\'' +
                ", cataId='" + cataId + '\'' +
                ", needPay='" + needPay + '\'' +
                ", programNature='" + programNature + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", source='" + source + '\'' +
                ", fileName='" + fileName + '\'' +
                ", vvid='" + vvid + '\'' +
                ", carrierShowTime=" + carrierShowTime +
                ", carrierBeginToContinueTime=" + carrierBeginToContinueTime +
                ", carrierChoiceToContinueTime=" + carrierChoiceToContinueTime +
                ", isCarrierChoice=" + isCarrierChoice +
                ", appVersionCode='" + appVersionCode + '\'' +
                ", isLowDelay='" + isLowDelay + '\'' +
                ", isPreAdPlay=" + isPreAdPlay +
                ", playMode=" + playMode +
                ", isResumeDmc=" + isResumeDmc +
                ", title=" + title +
                ", isDlnaPlay=" + isDlnaPlay +
                ", streamMode=" + streamMode +
                ", prebuffering=" + prebuffering +
                ", downloadPath=" + downloadPathValue +
                ", downloadFt=" + downloadFt +
                '}';
    }

    // 重新生成本次播放的会话 id
    public void resetSessionId() {
        // Only the session id changes here; every other field keeps its value. As a result, a
        // PlayInfo reused for another play reports a new vvid while the rest stays the same.
        vvid = UUID.randomUUID().toString().toLowerCase();
    }

    /**
     * The initializer runs for every new instance, so each PlayInfo starts with its own
     * 36-character id even if resetSessionId is never called.
     */
    private String vvid = UUID.randomUUID().toString().toLowerCase();

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPushId() {
        return pushId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String pushId = "";
    /**
     * Starts as an empty string, so getUsername returns "" rather than null unless setUsername is
     * given null.
     */
    private String username = "";

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getProgramNature() {
        return programNature;
    }

    public void setProgramNature(String programNature) {
        this.programNature = programNature;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The defaults are strings, not numbers: needPay is the text "0". beginTime and endTime are
     * int 0. cataId, needPay and source have no getters here and are read only by toString.
     */
    private boolean keepLastFrame;
    private String tokenId = "";
    private String cataId = "";
    private String needPay = "0";
    private String programNature = "";
    private int beginTime = 0;
    private int endTime = 0;
    private String source = "";

    public boolean isKeepLastFrame() {
        return keepLastFrame;
    }

    public void setKeepLastFrame(boolean keepLastFrame) {
        this.keepLastFrame = keepLastFrame;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private boolean isLowBitrate;

    public boolean isLowBitrate() {
        return isLowBitrate;
    }

    public void setLowBitrate(boolean lowBitrate) {
        isLowBitrate = lowBitrate;
    }

    private String playStr;

    /**
     * Each read, and each write in setPlayStr2, logs the value at info level through LogUtils, so
     * every call adds one log line.
     */
    public String getPlayStr2() {
        LogUtils.info("PlayInfo getPlayStr(): " + playStr);
        return playStr;
    }

    public void setPlayStr2(String playStr) {
        LogUtils.info("PlayInfo setPlayStr(): " + playStr);
        this.playStr = playStr;
    }

    private boolean isLowDelay;
    /**
     * Starts at -1 rather than 0, so -1 means no other value has been stored since construction.
     */
    private long advertisementTime = -1;

    public long getAdvertisementTime() {
        return advertisementTime;
    }

    public void setAdvertisementTime(long advertisementTime) {
        this.advertisementTime = advertisementTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Defaults to 1.0f. There is no range check, so 0 or a negative value is stored as given.
     */
    private float speed = 1.0f;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * The four buffer and load marks have setters only. No getter or toString reads them here.
     */
    private long bufferStartTime;
    private long bufferEndTime;
    private long loadStartTime;
    private long loadEndTime;

    public void setBufferStartTime(long bufferStartTime) {
        this.bufferStartTime = bufferStartTime;
    }

    public void setBufferEndTime(long bufferEndTime) {
        this.bufferEndTime = bufferEndTime;
    }

    public void setLoadStartTime(long loadStartTime) {
        this.loadStartTime = loadStartTime;
    }

    public void setLoadEndTime(long loadEndTime) {
        this.loadEndTime = loadEndTime;
    }

    /**
     * Null until setPlayUrlExtra is called.
     */
    private String playUrlExtra;

    public String getPlayUrlExtra() {
        return playUrlExtra;
    }

    public void setPlayUrlExtra(String playUrlExtra) {
        this.playUrlExtra = playUrlExtra;
    }

    private int playMode;

    /**
     * Reads playModeValue, which setPlayMode writes and which starts at -1. Because playModeValue
     * is public, outside code can also change it without this setter.
     */
    public int getPlayMode() {
        return playModeValue;
    }

    public void setPlayMode(int playMode) {
        this.playModeValue = playMode;
    }

    private boolean isResumeDmc;

    private boolean isDlnaPlay;

    public int getBitrateLevel() {
        return bitrateLevel;
    }

    public void setBitrateLevel(int bitrateLevel) {
        this.bitrateLevel = bitrateLevel;
    }

    public int getStreamMode() {
        return streamMode;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }

    /**
     * Defaults to 0 and is stored as given, with no check.
     */
    private int streamMode;

    public String getHeaderKey() {
        return headerKey;
    }

    public void setHeaderKey(String headerKey) {
        this.headerKey = headerKey;
    }

    /**
     * Null until setHeaderKey is called.
     */
    private String headerKey;

    public boolean isCarrierChoiceFlag() {
        return carrierChoiceFlag;
    }

    public void setCarrierChoiceFlag(boolean carrierChoiceFlag) {
        this.carrierChoiceFlag = carrierChoiceFlag;
    }

    /**
     * Independent of isCarrierChoice: each has its own accessors, and setting one does not change
     * the other.
     */
    private boolean carrierChoiceFlag;

    /**
     * The explicit false matches the Java default. Only setPrebuffering changes it.
     */
    private boolean prebuffering = false;

    public boolean isPrebuffering() {
        return prebuffering;
    }

    public void setPrebuffering(boolean prebuffering) {
        this.prebuffering = prebuffering;
    }

    /**
     * Starts at -1, unlike the other int fields, which start at 0.
     */
    private int dlnaFlag = -1;

    public void setDlnaFlag(int dlnaFlag) {
        this.dlnaFlag = dlnaFlag;
    }

    /**
     * setDownloadPathValue leaves this field alone, so after that call this field and
     * downloadPathValue can hold different paths.
     */
    private String downloadPath = "";

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        this.downloadPathValue = downloadPath;
    }

    /**
     * Returns downloadPathValue, which setDownloadPath and setDownloadPathValue change. It starts as empty.
     */
    public String getDownloadPath() {
        return downloadPathValue;
    }

    public void setDownloadPathValue(String downloadPathValue) {
        this.downloadPathValue = downloadPathValue;
    }

    public int playModeValue = -1;
    private String downloadPathValue = "";

    public int getDownloadFt() {
        return downloadFt;
    }

    public void setDownloadFt(int downloadFt) {
        this.downloadFt = downloadFt;
    }

    /**
     * Defaults to 0 and is stored as given.
     */
    private int downloadFt = 0;

    public boolean isDlnaPlay() {
        return dlnaPlay;
    }

    public void setDlnaPlay(boolean dlnaPlay) {
        this.dlnaPlay = dlnaPlay;
    }

    /**
     * isDlnaPlay() reads this field, which defaults to false and changes only through setDlnaPlay.
     */
    private boolean dlnaPlay = false;

    /**
     * Request values the bridge hands on (see PlayerSDKBridge.buildPlayInfo).
     */
    private String channelId;
    /**
     * The request values from channelId to lookBackTime have setters only. None of them has a
     * getter or appears in toString.
     */
    private String appId;
    /**
     * Stored separately from seekTime; setting one does not change the other.
     */
    private long startPosition;
    private String userType;
    private String appPlt;
    private String appChannel;
    private String deviceId;
    private boolean vip;
    private boolean login;
    private String deviceType;
    private String userId;
    private String extra;
    private int terminalCategory;
    private boolean overrideType;
    private String cookie;
    private String netType;
    private String matchId;
    private int vodType;
    private boolean offline;
    private boolean lookBack;
    private long lookBackTime;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAppPlt(String appPlt) {
        this.appPlt = appPlt;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTerminalCategory(int terminalCategory) {
        this.terminalCategory = terminalCategory;
    }

    public void setOverrideType(boolean overrideType) {
        this.overrideType = overrideType;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setVodType(int vodType) {
        this.vodType = vodType;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setLookBack(boolean lookBack) {
        this.lookBack = lookBack;
    }

    public void setLookBackTime(long lookBackTime) {
        this.lookBackTime = lookBackTime;
    }

    /**
     * Stream cache mode chosen at prepare; preload prepares without starting (the next start plays);
     * the bitrate the kernel reports; the long-link URL of a live stream.
     */
    private boolean streamCache;
    private boolean preload;
    /**
     * Written only by setBitrate and not read anywhere in this class.
     */
    private long bitrate;
    private String longLinkUrl;

    public void setStreamCache(boolean streamCache) {
        this.streamCache = streamCache;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public String getLongLinkUrl() {
        return longLinkUrl;
    }

    /**
     * An int, 0 by default through the field initializer, returned as last set by setBeginTime.
     */
    public int getBeginTime() {
        return beginTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
