/*
 * Holds the values of one play or ad statistics event in mutable fields and serialises them with
 * toMap into an ordered string map keyed by the lower-cased field names. Numeric fields always end
 * up in the map, but string fields appear only when non-empty, so clearing a string to "" drops
 * its key while clearing a number to 0 sends "0". The reset methods clear in widening scopes:
 * resetOnlineStuckData clears only the stall counters, resetPartData clears one attempt's errors
 * and timings plus the stalls, and resetData clears everything. resetPlayTime separately restarts
 * the play-time clock. playStartTime and resumeTime are not written by toMap.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.params;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values of one play or ad statistics event. Each field goes into the event under its own
 * name (toMap); values from the app (fromOutExtMap) travel as the event's extension map.
 */
public class StatsAdParams {
    /** elapsedRealtime of the play start and of the last resume, for the heartbeat play time. */
    public long playStartTime;
    /**
     * Not written by toMap. resetPlayTime and resetData both set it to 0, while resetPlayTime
     * moves playStartTime to the current elapsedRealtime instead of zeroing it.
     */
    public long resumeTime;
    /**
     * Numeric fields such as this one are turned into text with String.valueOf in toMap, so they
     * are always sent, as "0" when unset.
     */
    private long adShowConsuming;
    private String aid;
    private String bwt;
    private String cdnIp;
    private String dragBufferTime;
    /**
     * One of the four stall values, together with dragBufferTime, playBufferCount and
     * playBufferTime, that resetOnlineStuckData sets to "0".
     */
    private String dragCount;
    private int errorCode;
    private int errorType;
    private int et;
    private String ft;
    private String isAdRequest;
    private String isp;
    private int oPerrorCode;
    private String oldAndNewPlay;
    private String opcj;
    private String playBufferCount;
    private String playBufferTime;
    private long playResponseConsuming;
    /**
     * Kept as text although its setter takes a long. It stays null until setPlayTime,
     * resetPlayTime or resetData runs, and toMap leaves it out while it is null or empty.
     */
    private String playTime;
    private String playTimeEffective;
    private String playType;
    /**
     * An int, so toMap always sends it, for example playseqid=0 on a new instance.
     */
    private int playseqid;
    private String posId;
    /**
     * resetPartData zeroes this together with adShowConsuming and playResponseConsuming, so the
     * timings of each attempt start from 0.
     */
    private long programShowConsuming;
    /**
     * The four sdk error texts are cleared to "" by resetPartData, and they then stay out of the
     * event until they are set again.
     */
    private String sdkPeerErrorCode;
    private String sdkPlayerErrorCode;
    private String sdkPpboxErrorCode;
    private String sdkStreamingErrorCode;
    private String sectionId;
    private String status;
    private String videoId;
    private String vv;
    private String aci;
    private String actionevent;
    private String adPlay;
    private String cellulars;
    private String channelType;
    private int cnt;
    private String drSeq;
    private String drmPlay;
    /**
     * Set only through its setter. toMap sends it as hbplaytime and resetData zeroes it, but
     * resetPlayTime does not touch it.
     */
    private long hbPlayTime;
    private long heartbeat;
    private String isPlaySuccess;
    private int lc;
    private String mtp;
    private String mul;
    private int net_tp;
    private String opunion;
    private String opver;
    /**
     * Text rather than a number. resetPartData sets it to "0" so it stays in the event, while
     * resetData sets it to "" so it drops out.
     */
    private String playConsuming;
    private String playStatus;
    private String playerVersion;
    private String plf;
    private String powerExpend;
    private String pureUid;
    private String romChannel;
    private int rqcd;
    private String rqul;
    private String rsn;
    private String sectionTime;
    private String sequence;
    private int statsAdType;
    private String timeBetweenAndReturn;
    private String timeStamp;
    private String url;
    private String url_tp;
    private String watchMillisec;
    private String wifis;
    /**
     * Starts empty and is non-null after construction, setFromOutExtMap and resetData; toMap does
     * not read it.
     */
    private Map<String, String> fromOutExtMap = new HashMap<String, String>();

    public long getAdShowConsuming() {
        return adShowConsuming;
    }

    public void setAdShowConsuming(long adShowConsuming) {
        this.adShowConsuming = adShowConsuming;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getBwt() {
        return bwt;
    }

    public void setBwt(String bwt) {
        this.bwt = bwt;
    }

    public String getCdnIp() {
        return cdnIp;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public String getDragBufferTime() {
        return dragBufferTime;
    }

    public void setDragBufferTime(String dragBufferTime) {
        this.dragBufferTime = dragBufferTime;
    }

    public String getDragCount() {
        return dragCount;
    }

    public void setDragCount(String dragCount) {
        this.dragCount = dragCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getEt() {
        return et;
    }

    public void setEt(int et) {
        this.et = et;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public String getIsAdRequest() {
        return isAdRequest;
    }

    public void setIsAdRequest(String isAdRequest) {
        this.isAdRequest = isAdRequest;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public int getOPerrorCode() {
        return oPerrorCode;
    }

    public void setOPerrorCode(int oPerrorCode) {
        this.oPerrorCode = oPerrorCode;
    }

    public String getOldAndNewPlay() {
        return oldAndNewPlay;
    }

    public void setOldAndNewPlay(String oldAndNewPlay) {
        this.oldAndNewPlay = oldAndNewPlay;
    }

    public String getOpcj() {
        return opcj;
    }

    public void setOpcj(String opcj) {
        this.opcj = opcj;
    }

    public String getPlayBufferCount() {
        return playBufferCount;
    }

    public void setPlayBufferCount(String playBufferCount) {
        this.playBufferCount = playBufferCount;
    }

    public String getPlayBufferTime() {
        return playBufferTime;
    }

    public void setPlayBufferTime(String playBufferTime) {
        this.playBufferTime = playBufferTime;
    }

    public long getPlayResponseConsuming() {
        return playResponseConsuming;
    }

    public void setPlayResponseConsuming(long playResponseConsuming) {
        this.playResponseConsuming = playResponseConsuming;
    }

    /**
     * Returns the stored text, for example "1500" after setPlayTime(1500), or null on a new
     * instance.
     */
    public String getPlayTime() {
        return playTime;
    }

    /**
     * Stores the decimal text of the value, so a negative input is kept as, for example, "-20",
     * and toMap still counts it as non-empty.
     */
    public void setPlayTime(long playTime) {
        this.playTime = String.valueOf(playTime);
    }

    public String getPlayTimeEffective() {
        return playTimeEffective;
    }

    /**
     * Uses the same conversion as setPlayTime; resetPlayTime sets both fields back to "0"
     * together.
     */
    public void setPlayTimeEffective(long playTimeEffective) {
        this.playTimeEffective = String.valueOf(playTimeEffective);
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public int getPlayseqid() {
        return playseqid;
    }

    public void setPlayseqid(int playseqid) {
        this.playseqid = playseqid;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public long getProgramShowConsuming() {
        return programShowConsuming;
    }

    public void setProgramShowConsuming(long programShowConsuming) {
        this.programShowConsuming = programShowConsuming;
    }

    public String getSdkPeerErrorCode() {
        return sdkPeerErrorCode;
    }

    public void setSdkPeerErrorCode(String sdkPeerErrorCode) {
        this.sdkPeerErrorCode = sdkPeerErrorCode;
    }

    public String getSdkPlayerErrorCode() {
        return sdkPlayerErrorCode;
    }

    public void setSdkPlayerErrorCode(String sdkPlayerErrorCode) {
        this.sdkPlayerErrorCode = sdkPlayerErrorCode;
    }

    public String getSdkPpboxErrorCode() {
        return sdkPpboxErrorCode;
    }

    public void setSdkPpboxErrorCode(String sdkPpboxErrorCode) {
        this.sdkPpboxErrorCode = sdkPpboxErrorCode;
    }

    public String getSdkStreamingErrorCode() {
        return sdkStreamingErrorCode;
    }

    public void setSdkStreamingErrorCode(String sdkStreamingErrorCode) {
        this.sdkStreamingErrorCode = sdkStreamingErrorCode;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVv() {
        return vv;
    }

    public void setVv(String vv) {
        this.vv = vv;
    }

    public String getAci() {
        return aci;
    }

    public void setAci(String aci) {
        this.aci = aci;
    }

    public String getActionevent() {
        return actionevent;
    }

    public void setActionevent(String actionevent) {
        this.actionevent = actionevent;
    }

    public String getAdPlay() {
        return adPlay;
    }

    public void setAdPlay(String adPlay) {
        this.adPlay = adPlay;
    }

    public String getCellulars() {
        return cellulars;
    }

    public void setCellulars(String cellulars) {
        this.cellulars = cellulars;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getDrSeq() {
        return drSeq;
    }

    public void setDrSeq(String drSeq) {
        this.drSeq = drSeq;
    }

    public String getDrmPlay() {
        return drmPlay;
    }

    public void setDrmPlay(String drmPlay) {
        this.drmPlay = drmPlay;
    }

    public long getHbPlayTime() {
        return hbPlayTime;
    }

    public void setHbPlayTime(long hbPlayTime) {
        this.hbPlayTime = hbPlayTime;
    }

    public long getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(long heartbeat) {
        this.heartbeat = heartbeat;
    }

    public String getIsPlaySuccess() {
        return isPlaySuccess;
    }

    public void setIsPlaySuccess(String isPlaySuccess) {
        this.isPlaySuccess = isPlaySuccess;
    }

    public int getLc() {
        return lc;
    }

    public void setLc(int lc) {
        this.lc = lc;
    }

    public String getMtp() {
        return mtp;
    }

    public void setMtp(String mtp) {
        this.mtp = mtp;
    }

    public String getMul() {
        return mul;
    }

    public void setMul(String mul) {
        this.mul = mul;
    }

    public int getNet_tp() {
        return net_tp;
    }

    public void setNet_tp(int net_tp) {
        this.net_tp = net_tp;
    }

    public String getOpunion() {
        return opunion;
    }

    public void setOpunion(String opunion) {
        this.opunion = opunion;
    }

    public String getOpver() {
        return opver;
    }

    public void setOpver(String opver) {
        this.opver = opver;
    }

    public String getPlayConsuming() {
        return playConsuming;
    }

    public void setPlayConsuming(String playConsuming) {
        this.playConsuming = playConsuming;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public String getPlf() {
        return plf;
    }

    public void setPlf(String plf) {
        this.plf = plf;
    }

    public String getPowerExpend() {
        return powerExpend;
    }

    public void setPowerExpend(String powerExpend) {
        this.powerExpend = powerExpend;
    }

    public String getPureUid() {
        return pureUid;
    }

    public void setPureUid(String pureUid) {
        this.pureUid = pureUid;
    }

    public String getRomChannel() {
        return romChannel;
    }

    public void setRomChannel(String romChannel) {
        this.romChannel = romChannel;
    }

    public int getRqcd() {
        return rqcd;
    }

    public void setRqcd(int rqcd) {
        this.rqcd = rqcd;
    }

    public String getRqul() {
        return rqul;
    }

    public void setRqul(String rqul) {
        this.rqul = rqul;
    }

    public String getRsn() {
        return rsn;
    }

    public void setRsn(String rsn) {
        this.rsn = rsn;
    }

    public String getSectionTime() {
        return sectionTime;
    }

    public void setSectionTime(String sectionTime) {
        this.sectionTime = sectionTime;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public int getStatsAdType() {
        return statsAdType;
    }

    public void setStatsAdType(int statsAdType) {
        this.statsAdType = statsAdType;
    }

    public String getTimeBetweenAndReturn() {
        return timeBetweenAndReturn;
    }

    public void setTimeBetweenAndReturn(String timeBetweenAndReturn) {
        this.timeBetweenAndReturn = timeBetweenAndReturn;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_tp() {
        return url_tp;
    }

    public void setUrl_tp(String url_tp) {
        this.url_tp = url_tp;
    }

    public String getWatchMillisec() {
        return watchMillisec;
    }

    public void setWatchMillisec(String watchMillisec) {
        this.watchMillisec = watchMillisec;
    }

    public String getWifis() {
        return wifis;
    }

    public void setWifis(String wifis) {
        this.wifis = wifis;
    }

    public Map<String, String> getFromOutExtMap() {
        // Returns this object's own map, not a copy, so entries a caller puts into it change what
        // this instance holds until setFromOutExtMap or resetData replaces it.
        return fromOutExtMap;
    }

    /** Values the app passes in for the extension map; null clears them. */
    public void setFromOutExtMap(Map<String, String> fromOutExtMap) {
        // Copies the entries into a new HashMap, so later changes to the caller's map do not show
        // up here.
        this.fromOutExtMap = fromOutExtMap == null ? new HashMap<String, String>() : new HashMap<String, String>(fromOutExtMap);
    }

    /** Play time back to "0", counted again from now. */
    public void resetPlayTime() {
        // Sets "0" rather than "", so toMap still sends playtime and playtimeeffective, each as 0,
        // after this call.
        playTime = "0";
        playTimeEffective = "0";
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so differences
        // taken from it are not affected by changes to the wall clock.
        playStartTime = android.os.SystemClock.elapsedRealtime();
        resumeTime = 0;
    }

    /** Clears the stalls counted for the online-play event. */
    public void resetOnlineStuckData() {
        // Uses "0" so the four stall keys stay in the event. resetData instead sets them to "",
        // and toMap then omits them, so playbuffercount is sent as 0 after this call but is absent
        // after resetData.
        playBufferCount = "0";
        playBufferTime = "0";
        dragCount = "0";
        dragBufferTime = "0";
    }

    /** Clears the values of one play attempt: errors, consumings and stalls. */
    public void resetPartData() {
        // Ids, url, version, network fields and play times are left as they are; only the error
        // codes, the sdk error texts, the consuming timings and the stall counters change.
        errorCode = 0;
        errorType = 0;
        oPerrorCode = 0;
        et = 0;
        // The sdk error texts become "", which drops their keys from toMap, while the int codes
        // above are still sent as 0.
        sdkPeerErrorCode = "";
        sdkPlayerErrorCode = "";
        sdkPpboxErrorCode = "";
        sdkStreamingErrorCode = "";
        adShowConsuming = 0;
        programShowConsuming = 0;
        playResponseConsuming = 0;
        // playConsuming is text and is set to "0", so it stays in the event like the stall
        // counters cleared next.
        playConsuming = "0";
        resetOnlineStuckData();
    }

    /** Back to the state of a new instance. */
    public void resetData() {
        // Strings become "" instead of null, and toMap treats both alike because put skips either.
        // After this call, only the 15 numeric keys remain in the map, each as "0".
        adShowConsuming = 0;
        aid = "";
        bwt = "";
        cdnIp = "";
        dragBufferTime = "";
        dragCount = "";
        errorCode = 0;
        errorType = 0;
        et = 0;
        ft = "";
        isAdRequest = "";
        isp = "";
        oPerrorCode = 0;
        oldAndNewPlay = "";
        opcj = "";
        playBufferCount = "";
        playBufferTime = "";
        playResponseConsuming = 0;
        playTime = "";
        playTimeEffective = "";
        playType = "";
        playseqid = 0;
        posId = "";
        programShowConsuming = 0;
        sdkPeerErrorCode = "";
        sdkPlayerErrorCode = "";
        sdkPpboxErrorCode = "";
        sdkStreamingErrorCode = "";
        sectionId = "";
        status = "";
        videoId = "";
        vv = "";
        aci = "";
        actionevent = "";
        adPlay = "";
        cellulars = "";
        channelType = "";
        cnt = 0;
        drSeq = "";
        drmPlay = "";
        hbPlayTime = 0;
        heartbeat = 0;
        isPlaySuccess = "";
        lc = 0;
        mtp = "";
        mul = "";
        net_tp = 0;
        opunion = "";
        opver = "";
        playConsuming = "";
        playStatus = "";
        playerVersion = "";
        plf = "";
        powerExpend = "";
        pureUid = "";
        romChannel = "";
        rqcd = 0;
        rqul = "";
        rsn = "";
        sectionTime = "";
        sequence = "";
        statsAdType = 0;
        timeBetweenAndReturn = "";
        timeStamp = "";
        url = "";
        url_tp = "";
        watchMillisec = "";
        wifis = "";
        // Zeroed here, whereas resetPlayTime sets it to the current elapsedRealtime.
        playStartTime = 0;
        resumeTime = 0;
        fromOutExtMap = new HashMap<String, String>();
    }

    /** Every field that has a value, under its field name. */
    public Map<String, String> toMap() {
        // LinkedHashMap keeps the put order, so keys come out in the order listed below, with
        // skipped keys simply absent.
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Numbers go through String.valueOf, which never yields an empty string, so these keys
        // always pass the put filter; for example, a new instance gives adshowconsuming=0.
        put(map, "adshowconsuming", String.valueOf(adShowConsuming));
        // String fields are passed as they are, and a null or "" value leaves the key out of the
        // map.
        put(map, "aid", aid);
        put(map, "bwt", bwt);
        put(map, "cdnip", cdnIp);
        put(map, "dragbuffertime", dragBufferTime);
        put(map, "dragcount", dragCount);
        put(map, "errorcode", String.valueOf(errorCode));
        put(map, "errortype", String.valueOf(errorType));
        put(map, "et", String.valueOf(et));
        put(map, "ft", ft);
        put(map, "isadrequest", isAdRequest);
        put(map, "isp", isp);
        put(map, "operrorcode", String.valueOf(oPerrorCode));
        put(map, "oldandnewplay", oldAndNewPlay);
        put(map, "opcj", opcj);
        put(map, "playbuffercount", playBufferCount);
        put(map, "playbuffertime", playBufferTime);
        put(map, "playresponseconsuming", String.valueOf(playResponseConsuming));
        put(map, "playtime", playTime);
        put(map, "playtimeeffective", playTimeEffective);
        put(map, "playtype", playType);
        put(map, "playseqid", String.valueOf(playseqid));
        put(map, "posid", posId);
        put(map, "programshowconsuming", String.valueOf(programShowConsuming));
        put(map, "sdkpeererrorcode", sdkPeerErrorCode);
        put(map, "sdkplayererrorcode", sdkPlayerErrorCode);
        put(map, "sdkppboxerrorcode", sdkPpboxErrorCode);
        put(map, "sdkstreamingerrorcode", sdkStreamingErrorCode);
        put(map, "sectionid", sectionId);
        put(map, "status", status);
        put(map, "videoid", videoId);
        put(map, "vv", vv);
        put(map, "aci", aci);
        put(map, "actionevent", actionevent);
        put(map, "adplay", adPlay);
        put(map, "cellulars", cellulars);
        put(map, "channeltype", channelType);
        put(map, "cnt", String.valueOf(cnt));
        put(map, "drseq", drSeq);
        put(map, "drmplay", drmPlay);
        put(map, "hbplaytime", String.valueOf(hbPlayTime));
        put(map, "heartbeat", String.valueOf(heartbeat));
        put(map, "isplaysuccess", isPlaySuccess);
        put(map, "lc", String.valueOf(lc));
        put(map, "mtp", mtp);
        put(map, "mul", mul);
        put(map, "net_tp", String.valueOf(net_tp));
        put(map, "opunion", opunion);
        put(map, "opver", opver);
        put(map, "playconsuming", playConsuming);
        put(map, "playstatus", playStatus);
        put(map, "playerversion", playerVersion);
        put(map, "plf", plf);
        put(map, "powerexpend", powerExpend);
        put(map, "pureuid", pureUid);
        put(map, "romchannel", romChannel);
        put(map, "rqcd", String.valueOf(rqcd));
        put(map, "rqul", rqul);
        put(map, "rsn", rsn);
        put(map, "sectiontime", sectionTime);
        put(map, "sequence", sequence);
        put(map, "statsadtype", String.valueOf(statsAdType));
        put(map, "timebetweenandreturn", timeBetweenAndReturn);
        put(map, "timestamp", timeStamp);
        put(map, "url", url);
        put(map, "url_tp", url_tp);
        put(map, "watchmillisec", watchMillisec);
        put(map, "wifis", wifis);
        return map;
    }

    /**
     * Adds the pair only when the value is non-null and non-empty, so the map never holds empty
     * values. An existing key would be overwritten, but toMap uses each key only once.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null && value.length() > 0) {
            map.put(key, value);
        }
    }
}
