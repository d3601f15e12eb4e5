package com.mivaro.oneplayer.commonutils.localconfig;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.Constant;

/**
 * The app's player settings (from PlayerParam): decode mode, view type, scale mode, log level,
 * player type and extra kernel parameters, fixed when the bridge is built. The getters that take a
 * context answer the app's value.
 */
public class PlayerConfig {
    private int decodeMode;
    private int viewType;
    private int scaleMode = Constant.ScreenFitType.DEFAULT;
    private int logLevel;
    private boolean debug;
    private int playerType;
    private String extraParams = "";
    private boolean downloadEnabled;

    public PlayerConfig(int decodeMode, int viewType, int scaleMode, int logLevel, boolean debug, int playerType,
                        String extraParams) {
        this.decodeMode = decodeMode;
        this.viewType = viewType;
        this.scaleMode = scaleMode;
        this.logLevel = logLevel;
        this.debug = debug;
        this.playerType = playerType;
        this.extraParams = extraParams == null ? "" : extraParams;
    }

    public int getDecodeMode() {
        return decodeMode;
    }

    public int getDecodeMode(Context context) {
        return decodeMode;
    }

    public int getViewType(Context context) {
        return viewType;
    }

    public int getScaleMode(Context context) {
        return scaleMode;
    }

    public int getLogLevel(Context context) {
        return logLevel;
    }

    /**
     * The fit type the player view starts with: the app's scale mode.
     */
    public int getSavedScreenFitType(Context context) {
        return scaleMode;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getPlayerType() {
        return playerType;
    }

    public int getPlayerType(Context context) {
        return playerType;
    }

    /**
     * Whether the player may play downloaded copies (from DownloadBridge, set before each player).
     */
    public void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    public String getExtraParams() {
        return extraParams;
    }
}
