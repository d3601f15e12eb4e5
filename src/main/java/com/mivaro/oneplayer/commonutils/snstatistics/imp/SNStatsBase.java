/*
 * Collects playback statistics for one player session and sends them as periodic and event-driven
 * reports. initData creates four shared parameter builders and gives the same instances to five
 * per-phase helper objects, so values any of them write end up in the reports built here. The
 * onPlayStart, onPlayPause and onPlayEnd calls fill in timing, network, power and error fields,
 * then pass them to SNStatisticsManager and, when bip sending is on, to SNDacManager. A Handler
 * runs two timers: a repeating online report every 5 minutes while a report is pending, and a
 * heartbeat rescheduled every heartBeatInterval. resetData clears session state and pending timers
 * at init, at play end and on release, and initData must run first because the context and
 * builders are null until then.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.imp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.battery.PowerMonitorHelper;
import com.mivaro.oneplayer.commonutils.control.IControlProvider;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatisticsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.StatsCallback;
import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacManager;
import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacOnlineParams;
import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacParams;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.HeartBeatAction;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.SNStatsHeartBeat;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;
import com.mivaro.oneplayer.utils.network.TowerInfoDetail;
import com.mivaro.oneplayer.utils.network.WifiInfoDetail;

import java.util.List;
import java.util.Map;

/**
 * Instances can only be created inside this package because the constructor is package-private.
 * Each instance holds one session's clocks, flags and builders, and passes itself to every helper
 * through setSNStatsBaseImp.
 */
public class SNStatsBase {

    public String sessionTag;
    private Context context;
    public IControlProvider controlProvider;
    /**
     * Null until initData. The same instance is shared with all five helpers and is handed to
     * SNStatisticsManager on every report.
     */
    SNStatsPlayParams playParams;
    SNStatsStartPlayParams startPlayParams;
    /**
     * Sent on its own through SNDacManager on pause and end. It is filled with error fields only
     * at play end.
     */
    private SNDacParams dacParams;
    /**
     * Sent with each online report, which happens at start, pause, end and every 5 minutes while
     * pending.
     */
    private SNDacOnlineParams dacOnlineParams;
    SNStatsPreAdImp preAdStats;
    SNStatsMidAdImp midAdStats;
    SNStatsEndAdImp endAdStats;
    SNStatsPlayerControlImp playerControlStats;
    SNStatsIPlayerImp iPlayerStats;

    /**
     * Base on the elapsedRealtime clock for the DAC online watch time. It is restamped only by
     * resetData, so the value grows across every report of a session.
     */
    public long watchStartTime;
    /**
     * Base for the playParams watch time. It is checked against zero before use, and resetData
     * restamps it.
     */
    public long playStartTime;
    public long dragStartTime;
    /**
     * Start of the current heartbeat period. Pause and rate-change reports measure the partial
     * interval from this value.
     */
    private long lastHeartBeatTime;
    /**
     * The constructor sets it to the current clock, but resetData sets it to 0.
     */
    public long bufferStartTime;
    boolean hasPlayed;
    public boolean isPaused;
    public boolean isPlayEnded;
    public boolean isSectionChanged;
    /**
     * When true, the next resetData keeps the builder contents and clears this flag, so it skips
     * exactly one full reset.
     */
    public boolean skipResetOnce;
    public boolean isPlaying;
    public boolean isLive;

    public boolean isOnlineSent;
    /**
     * Set true at play start and false by resetData. The 5-minute timer only sends a report while
     * this is true.
     */
    private boolean onlineReportPending;
    /**
     * Heartbeat period in milliseconds. It defaults to 15000 here and is replaced from
     * SettingConfig in initData.
     */
    private long heartBeatInterval;
    private final int MSG_PLAYING_STAT = 1;
    private final int MSG_HEARTBEAT = 2;
    private Handler handler;
    private boolean statsEnabled; //上报总开关
    private boolean bipSendEnabled; //上报bip开关

    /**
     * Makes the zero-length first heartbeat go out once per instance, because resetData does not
     * clear it.
     */
    private boolean heartBeatStarted;
    private BroadcastReceiver netChangeReceiver;
    /**
     * Guards unregisterReceiver, which throws if the receiver is not currently registered.
     */
    private boolean receiverRegistered;

    @Deprecated
    public int legacyCountO, legacyCountP, legacyCountQ;

    /**
     * All clocks use elapsedRealtime, which keeps running during sleep and ignores wall-clock
     * changes, so each duration is a plain subtraction.
     */
    SNStatsBase() {
        watchStartTime = SystemClock.elapsedRealtime();
        playStartTime = SystemClock.elapsedRealtime();
        dragStartTime = SystemClock.elapsedRealtime();
        lastHeartBeatTime = SystemClock.elapsedRealtime();

        bufferStartTime = SystemClock.elapsedRealtime();
        hasPlayed = false;

        isPaused = false;
        isPlayEnded = false;
        isSectionChanged = false;
        skipResetOnce = false;
        isPlaying = false;
        isLive = false;

        isOnlineSent = false;
        onlineReportPending = false;

        heartBeatInterval = 15 * 1000;
        // A Handler built with only a callback binds to the Looper of the thread running this
        // constructor, so that thread needs a Looper, and both timers fire there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PLAYING_STAT:
                        // onPlayOnline ends by calling setPlayingStats, which re-arms this
                        // message, so the report repeats every 5 minutes until resetData or
                        // removePlayingStat cancels it.
                        if (onlineReportPending) {
                            onPlayOnline();
                        }
                        break;
                    case MSG_HEARTBEAT:
                        // A heartbeat that fires on time reports a full interval, then
                        // setHeartBeatStats schedules the next one.
                        long interval = heartBeatInterval;
                        SNStatsHeartBeat.onHBEvent(context, interval, playParams);
                        setHeartBeatStats();
                        break;
                }
                return false;
            }
        });

        legacyCountO = 0;
        legacyCountP = 0;
        legacyCountQ = 0;
        statsEnabled = true;
        bipSendEnabled = true;
        heartBeatStarted = false;
    }

    /**
     * Only the first context supplied is kept. Each call builds new builders and wires the same
     * instances into every helper. Order matters: the builders exist before resetData so the reset
     * applies to them, and initBuildParams runs last so its constant fields are set after the
     * reset.
     */
    void initData(Context context, boolean statsEnabled, boolean bipSend) {

        LogUtils.error("SNStats =============>>>register");
        if (null == this.context) {
            // The application context outlives any Activity passed in, and it is later used to
            // register the network receiver.
            this.context = context.getApplicationContext();
        }
        this.statsEnabled = statsEnabled;
        bipSendEnabled = bipSend;
        LogUtils.error(" ---- bipsend: " + bipSend);
        playParams = new SNStatsPlayParams();
        startPlayParams = new SNStatsStartPlayParams();
        dacParams = new SNDacParams();
        dacOnlineParams = new SNDacOnlineParams();

        preAdStats = new SNStatsPreAdImp();
        preAdStats.setContext(this.context).setSNDacBuilder(dacParams).setSNDacOnlineBuilder(dacOnlineParams)
                .setSNStatsPlayBuilder(playParams).setSNStatsStartPlayBuilder(startPlayParams).setSNStatsBaseImp(this);
        midAdStats = new SNStatsMidAdImp();
        midAdStats.setContext(this.context).setSNDacBuilder(dacParams).setSNDacOnlineBuilder(dacOnlineParams)
                .setSNStatsPlayBuilder(playParams).setSNStatsStartPlayBuilder(startPlayParams).setSNStatsBaseImp(this);
        endAdStats = new SNStatsEndAdImp();
        endAdStats.setContext(this.context).setSNDacBuilder(dacParams).setSNDacOnlineBuilder(dacOnlineParams)
                .setSNStatsPlayBuilder(playParams).setSNStatsStartPlayBuilder(startPlayParams).setSNStatsBaseImp(this);

        playerControlStats = new SNStatsPlayerControlImp();
        playerControlStats.setContext(this.context).setSNDacBuilder(dacParams).setSNDacOnlineBuilder(dacOnlineParams)
                .setSNStatsPlayBuilder(playParams).setSNStatsStartPlayBuilder(startPlayParams).setSNStatsBaseImp(this);

        iPlayerStats = new SNStatsIPlayerImp();
        iPlayerStats.setContext(this.context).setSNDacBuilder(dacParams).setSNDacOnlineBuilder(dacOnlineParams)
                .setSNStatsPlayBuilder(playParams).setSNStatsStartPlayBuilder(startPlayParams).setSNStatsBaseImp(this);

        SNStatisticsManager.getInstance().init(this.context, statsEnabled);
        // Also clears any controlProvider and pending timer messages left over from an earlier
        // session.
        resetData();
        heartBeatInterval = SettingConfig.Static.getHeartbeatInterval(this.context);
        //网络变化
        registerNetWorkChange();
        // Fills constant identification fields after the reset above.
        initBuildParams();
    }

    /**
     * 反注册
     */
    public void release() {
        resetData();
        unRegisterNetWorkChange();
        LogUtils.error("SNStats =============>>>unregister");
    }

    /**
     * Uses controlProvider, which resetData sets to null, so the caller must set it again for each
     * session before calling this. The ad type is 2 for an SSA ad and 1 otherwise.
     */
    void setStartPlayInfo() {
        if (null != controlProvider) {
            AdSsaInfo adSSaInfo = controlProvider.getAdSsaInfo();
            if (null != adSSaInfo && null != startPlayParams) {
                startPlayParams.setPlayADType(adSSaInfo.isSsaAd() ? 2 : 1);
                startPlayParams.setSdk_downloadAdConsuming(adSSaInfo.getDownloadAdConsuming());
                startPlayParams.setMerge_asConsuming(adSSaInfo.getMergeAsConsuming(), 0L);
            }
        }
    }

    /**
     * 设置目标终端类型
     */
    public void setTerminalCategory(int type) {
        // Requires initData first, because dacParams is created there.
        dacParams.setTerminalCategory(type);
    }

    /**
     * Writes constant channel, version and configuration fields. It runs from initData and again
     * at every play start, so the fields are present whatever a reset in between did.
     */
    private void initBuildParams() {
        if (null != playParams) {
            playParams.setRomChannel("phone.android.sports");
            playParams.setChannelType("1");
            playParams.setPlayerVersion("1.8.84.202001091730-Dev");
            playParams.setOpver("1.8.84.202001091730-Dev");
            playParams.setAdPlay(String.valueOf(2));
            // "1" when the new play API is enabled in settings, "2" otherwise.
            playParams.setOldAndNewPlay(SettingConfig.PlayInfo.isUseNewPlay(context) ? "1" : "2");
            playParams.setOpunion(GlobalConfig.getAppId());
            playParams.setOpcj(SettingConfig.defaultSid);
            playParams.setDrSeq(SettingConfig.PlayInfo.getDefaultBitstream(context) + "");

            // Builds the identifier as the device id and MAC address joined by "|".
            playParams.setPureUid(GlobalConfig.getDeviceId(context) + "|" + NetworkUtils.getMacAddress(context));
        }
        if (null != dacParams) {
            dacParams.setDRseq(SettingConfig.PlayInfo.getDefaultBitstream(context) + "");
            dacParams.setAppid(GlobalConfig.getAppId());
        }
    }

    /**
     * Marks the session as playing and arms the pending online report. Play time is reset only
     * when isAdRequest is non-empty and not "1". An empty value leaves play time untouched.
     */
    private void setPlayInfo() {
        this.isPlayEnded = false;
        this.isPlaying = true;
        onlineReportPending = true;
        if (null != playParams) {
            playParams.setPlayStatus("1");
            String isAdRequest = playParams.getIsAdRequest();
            if (!TextUtils.isEmpty(isAdRequest) && !isAdRequest.equals("1")) {
                playParams.resetPlayTime();
            }
        }
        // Consuming is computed before initBuildParams, which does not touch these fields.
        setPlayConsuming();
        initBuildParams();
    }

    /**
     * Adds the response time to the ad-show or the program-show time, depending on whether
     * isAdRequest is "1". The sum is stored back and also as the play-consuming string. Example:
     * response 300, ad show 1200, isAdRequest "1" gives an ad show of 1500 and playConsuming
     * "1500". An empty value takes the program branch.
     */
    private void setPlayConsuming() {
        if (null != playParams) {
            long temp = playParams.getPlayResponseConsuming();
            String isAd = playParams.getIsAdRequest();
            if (!TextUtils.isEmpty(isAd) && "1".equals(isAd)) {
                temp += playParams.getAdShowConsuming();
                playParams.setAdShowConsuming(temp);
                playParams.setPlayConsuming(String.valueOf(temp));
            } else {
                temp += playParams.getProgramShowConsuming();
                playParams.setProgramShowConsuming(temp);
                playParams.setPlayConsuming(String.valueOf(temp));
            }
        }
    }

    /**
     * Copies error details into dacParams just before the end-of-play DAC send. This is called
     * only from onPlayEnd, only when bip sending is on, and after that method has checked that
     * dacParams is not null.
     */
    private void setPlayEndInfo() {
        if (null != playParams) {
            dacParams.setSdk_streaming_error_code(playParams.getSdkStreamingErrorCode());//sdk透传的错误码 streamsdk
            dacParams.setSdk_ppbox_error_code(playParams.getSdkPpboxErrorCode());//sdk透传的错误码 p2p
            dacParams.setSdk_peer_error_code(playParams.getSdkPeerErrorCode());//sdk透传的错误码 peer

            dacParams.setOPerrorCode(playParams.getOPerrorCode() + "");
            // The player error code is copied only when the error type parses to 2.
            if (ParseUtil.parseInt(playParams.getErrorType() + "") == 2) {
                dacParams.setPlayernh_error(playParams.getErrorCode() + "");
            }
            dacParams.setError_type(playParams.getErrorType() + "");
            dacParams.setNewplayapi(playParams.getOldAndNewPlay());
            dacParams.setScene(playParams.getOpcj());
        }
    }

    /**
     * Fills the time- and network-dependent fields of both online builders just before each online
     * report.
     */
    private void setPlayOnlineInfo() {
        if (null != playParams) {
            if (playStartTime > 0) {
                // Measured from playStartTime, so it is cumulative. Example: 300000 milliseconds
                // after the reset, the field reads "300000".
                playParams.setWatchMillisec(String.valueOf(SystemClock.elapsedRealtime() - playStartTime));
            }
            playParams.setTimeStamp(String.valueOf(System.currentTimeMillis()));
            String playType = playParams.getPlayType();
            // The section time is updated only when the play type is "1".
            if (!TextUtils.isEmpty(playType) && playType.equals("1")) {
                playParams.setSectionTime(String.valueOf(System.currentTimeMillis()));
            }

            //wifi
            if (NetworkUtils.isWifiNetwork(context)) {
                List<WifiInfoDetail> wiFiDetailInfoMax;
                wiFiDetailInfoMax = NetworkUtils.getWiFiDetailList(context);
                StringBuilder wifiJson = new StringBuilder("[");
                if (null != wiFiDetailInfoMax && wiFiDetailInfoMax.size() > 0) {
                    int counter = 0;
                    for (WifiInfoDetail item : wiFiDetailInfoMax) {
                        if (counter >= 5) {
                            break;
                        }
                        wifiJson.append(item.toJson());
                        wifiJson.append(",");
                        counter++;
                    }
                    // drop the trailing comma
                    wifiJson.setLength(wifiJson.length() - 1);
                    wifiJson.append("]");
                    playParams.setWifis(wifiJson.toString());
                }
            } else if (NetworkUtils.isMobileNetwork(context)) {
                List<TowerInfoDetail> towerInfoDetailMax = NetworkUtils.getTowerInfoDetailList(context);
                StringBuilder cellularJson = new StringBuilder("[");
                if (null != towerInfoDetailMax && towerInfoDetailMax.size() > 0) {
                    int counter = 0;
                    for (TowerInfoDetail item : towerInfoDetailMax) {
                        if (counter >= 5) {
                            break;
                        }
                        cellularJson.append(item.toJson());
                        cellularJson.append(",");
                        counter++;
                    }
                    // drop the trailing comma
                    cellularJson.setLength(cellularJson.length() - 1);
                    cellularJson.append("]");
                    playParams.setCellulars(cellularJson.toString());
                }
            }
        }
        if (null != dacOnlineParams) {
            dacOnlineParams.setTimestamp(System.currentTimeMillis() + "");
            dacOnlineParams.setWatchmillisec((int) (SystemClock.elapsedRealtime() - watchStartTime));
            dacOnlineParams.setSectiontime(System.currentTimeMillis() + "");
            // NetworkUtils type 0 is reported as 1, type 1 as 0, and every other value as -1.
            int netType = NetworkUtils.getNetworkType(context);
            if (0 == netType) {
                dacOnlineParams.setNetwork_type(1);
            } else if (1 == netType) {
                dacOnlineParams.setNetwork_type(0);
            } else {
                dacOnlineParams.setNetwork_type(-1);
            }
            dacOnlineParams.setVersion(GlobalConfig.getVersion());
            if (null != playParams) {
                dacOnlineParams.setStatus(ParseUtil.parseInt(playParams.getStatus()));
                dacOnlineParams.setStuck_count(ParseUtil.parseInt(playParams.getPlayBufferCount()));
                dacOnlineParams.setStuck_duration_sum(ParseUtil.parseInt(playParams.getPlayBufferTime()));
                dacOnlineParams.setCdnip(playParams.getCdnIp());
                dacOnlineParams.setFt(playParams.getFt());
                dacOnlineParams.setBwt(playParams.getBwt());

                dacOnlineParams.setIsp(ParseUtil.parseInt(playParams.getIsp()));
                dacOnlineParams.setSectionid(ParseUtil.parseInt(playParams.getSectionId()));
                dacOnlineParams.setDc(playParams.getDragCount());
                dacOnlineParams.setDst(playParams.getDragBufferTime());
            }
        }
    }

    /**
     * Sends a heartbeat event on each connectivity change: mobile, Wi-Fi or no network. A network
     * that is available but neither mobile nor Wi-Fi sends nothing.
     */
    private void registerNetWorkChange() {
        netChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ignores any broadcast whose action is not the connectivity change.
                if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    return;
                }
                if (NetworkUtils.isNetAvailable(context)) {
                    if (NetworkUtils.isMobileNetwork(context)) {
                        SNStatsHeartBeat.onEvent(HeartBeatAction.NET_MOBILE, playParams);
                    } else if (NetworkUtils.isWifiNetwork(context)) {
                        SNStatsHeartBeat.onEvent(HeartBeatAction.NET_WIFI, playParams);
                    }
                } else {
                    SNStatsHeartBeat.onEvent(HeartBeatAction.NET_NONE, playParams);
                }
            }
        };
        if (null != context) {
            // Without a scheduler Handler, onReceive runs on the main thread. Registration is
            // skipped if there is no context.
            context.registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    /**
     * The flag stays true if unregisterReceiver throws, because the reset comes after the call
     * inside the try.
     */
    private void unRegisterNetWorkChange() {
        if (null != netChangeReceiver && null != context) {
            if (receiverRegistered) {
                try {
                    context.unregisterReceiver(netChangeReceiver);
                    receiverRegistered = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An "errorcode" entry that parses as an integer is stored in playParams and removed from the
     * caller's map, so it is not forwarded. Example: {"errorcode":"404","x":"1"} sets the error
     * code to 404 and forwards {"x":"1"}. A non-numeric code throws inside the try, the entry
     * stays, and it is forwarded with the rest.
     */
    public void setStaticInfoFromOut(Map<String, String> info) {
        if (null != info && info.size() > 0) {
            if (info.containsKey("errorcode")) {
                String tempError = info.get("errorcode");
                if (!TextUtils.isEmpty(tempError)) {
                    try {
                        playParams.setErrorCode(Integer.valueOf(tempError));
                        info.remove("errorcode");
                    } catch (Exception e) {

                    }
                }
            }
            if (null != playParams) {
                playParams.setFromOutExtMap(info);
            }
            if (null != dacParams) {
                dacParams.setFromOutExtMap(info);
            }
        }
    }

    /**
     * Full builder resets are skipped once when skipResetOnce is set. The partial playParams reset
     * and the session flags, clocks and timers are cleared on every call.
     */
    private void resetData() {
        LogUtils.error("SNStats SNStatisticsConstant ===== resetData");

        if (!skipResetOnce) {
            if (null != playParams) {
                playParams.resetData();
            }
            if (null != dacParams) {
                dacParams.resetData();
            }
            if (null != dacOnlineParams) {
                dacOnlineParams.resetData();
            }
            if (null != playerControlStats) {
                playerControlStats.resetData();
            }
            if (null != iPlayerStats) {
                iPlayerStats.resetData();
            }
            if (null != preAdStats) {
                preAdStats.resetData();
            }
            if (null != startPlayParams) {
                startPlayParams.resetData();
            }
        } else {
            skipResetOnce = false;
        }
        if (null != playParams) {
            playParams.resetPartData();
        }
        onlineReportPending = false;
        isPlaying = false;
        isPaused = false;
        hasPlayed = false;
        // Restarts the session clocks, so later watch times count from this reset.
        watchStartTime = SystemClock.elapsedRealtime();
        playStartTime = SystemClock.elapsedRealtime();
        dragStartTime = SystemClock.elapsedRealtime();

        bufferStartTime = 0;
        isSectionChanged = false;
        // Later code reading controlProvider gets null until the caller sets it again.
        controlProvider = null;
        // Cancels both timers so a finished session cannot report into the next one.
        if (handler.hasMessages(MSG_PLAYING_STAT)) {
            handler.removeMessages(MSG_PLAYING_STAT);
        }
        if (handler.hasMessages(MSG_HEARTBEAT)) {
            handler.removeMessages(MSG_HEARTBEAT);
        }

    }

    /**
     * The first call for this instance sends a heartbeat with a zero interval. Each call then
     * restarts the periodic schedule.
     */
    void setHeartBeatStats() {
        if (!heartBeatStarted) {
            heartBeatStarted = true;
            SNStatsHeartBeat.onHBEvent(context, 0L, playParams);
        }
        resetHeartBeatStats();
    }

    /**
     * Removing first leaves at most one heartbeat message queued. lastHeartBeatTime marks the
     * start of the new period.
     */
    private void resetHeartBeatStats() {
        removeHeartBeatStats();
        lastHeartBeatTime = SystemClock.elapsedRealtime();
        handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, heartBeatInterval);
    }

    void removeHeartBeatStats() {
        if (handler.hasMessages(MSG_HEARTBEAT)) {
            handler.removeMessages(MSG_HEARTBEAT);
        }
    }

    /**
     * Reports the partial interval since the last heartbeat, capped at heartBeatInterval, then
     * restarts the period. Example: with a 15000 interval, 6000 elapsed reports 6000 and 20000
     * elapsed reports 15000.
     */
    void changePlayRateHBT() {
        long old = SystemClock.elapsedRealtime();
        long interval = old - lastHeartBeatTime;
        if (interval >= heartBeatInterval) {
            interval = heartBeatInterval;
        }
        SNStatsHeartBeat.onHBEvent(context, interval, playParams);
        resetHeartBeatStats();
    }

    /**
     * Reports the partial interval like changePlayRateHBT but does not reschedule, so heartbeats
     * stop until setHeartBeatStats runs again. The restamped start time makes the next measurement
     * begin at the pause.
     */
    void pauseHBT() {
        long old = SystemClock.elapsedRealtime();
        long interval = old - lastHeartBeatTime;
        if (interval >= heartBeatInterval) {
            interval = heartBeatInterval;
        }
        SNStatsHeartBeat.onHBEvent(context, interval, playParams);

        lastHeartBeatTime = SystemClock.elapsedRealtime();
        removeHeartBeatStats();
    }

    /**
     * The power monitor starts before its reading is taken. setPlayInfo must run before
     * onPlayOnline so the pending flag is set before the first report and its 5-minute re-arm.
     */
    void onPlayStart() {
        PowerMonitorHelper.getInstance(context).start();
        setPlayInfo();
        if (null != playParams) {
            playParams.setPowerExpend(PowerMonitorHelper.getInstance(context).getPowerExpend());
            SNStatisticsManager.getInstance().setPlayParams(playParams);
        }
        onPlayOnline();
    }

    /**
     * onlineReportPending stays true here, so the 5-minute reports keep going while paused.
     */
    void onPlayPause() {
        if (null != playParams) {
            playParams.setPowerExpend(PowerMonitorHelper.getInstance(context).getPowerExpend());
            SNStatisticsManager.getInstance().setPlayParams(playParams);
        }
        if (null != dacParams) {
            if (bipSendEnabled) {
                SNDacManager.sendDac(dacParams);
            }
        }
        onPlayOnline();
    }

    /**
     * The summary is logged and saved to the preference "play_info_err" under "err_content",
     * replacing the previous entry. The final online report is sent before resetData because the
     * reset clears the builders that the report reads.
     */
    void onPlayEnd() {
        if (null != playParams) {
            StringBuilder sb = new StringBuilder();
            sb.append("new err code: ").append(" peer: ").append(" null ")
                    .append(" p2p: ").append(playParams.getSdkPpboxErrorCode())
                    .append(" streamsdk: ").append(playParams.getSdkStreamingErrorCode())
                    .append(" " + "playerKernel: ").append(playParams.getSdkPlayerErrorCode())
                    .append(" other: ").append(playParams.getErrorCode());

            LogUtils.error(" play error content： " + sb.toString());
            PreferencesUtils.setPreferences(context, "play_info_err", "err_content", sb.toString());

            playParams.setPowerExpend(PowerMonitorHelper.getInstance(context).getPowerExpend());
            SNStatisticsManager.getInstance().setPlayParams(playParams);
        }

        if (null != dacParams) {
            if (bipSendEnabled) {
                setPlayEndInfo();
                SNDacManager.sendDac(dacParams);
            }
        }
        onPlayOnline();
        // onPlayOnline just re-armed the 5-minute timer, so it is cancelled here.
        removePlayingStat();
        resetData();
    }

    /**
     * Fills fields, hands playParams to the manager and then calls resetOnlineStuckData. The order
     * means the manager receives the values before that reset runs.
     */
    private void onPlayOnline() {
        setPlayOnlineInfo();

        if (null != playParams) {
            SNStatisticsManager.getInstance().setPlayOnlineParams(playParams);
            playParams.resetOnlineStuckData();
        }
        if (null != dacOnlineParams) {
            if (bipSendEnabled) {
                SNDacManager.sendDacOnline(dacOnlineParams);
            }
        }
        // Re-arms the 5-minute timer unless one is already queued.
        setPlayingStats();
    }

    /**
     * Returns early when a message is already queued, so repeated calls neither stack timers nor
     * push back the next report. The delay is 300000 milliseconds.
     */
    void setPlayingStats() {
        if (handler.hasMessages(MSG_PLAYING_STAT)) {
            return;
        }
        // 5分钟
        handler.sendEmptyMessageDelayed(MSG_PLAYING_STAT, 5 * 60 * 1000);
    }

    private void removePlayingStat() {
        if (handler.hasMessages(MSG_PLAYING_STAT)) {
            handler.removeMessages(MSG_PLAYING_STAT);
        }
    }

    /**
     * The callback is stored on the SNStatisticsManager singleton, so it is shared by every
     * instance of this class rather than belonging to this one.
     */
    public void setStatsCallback(StatsCallback callback) {
        SNStatisticsManager.getInstance().setStatsCallback(callback);
    }
}
