package com.mivaro.oneplayer.control.bridge;

import android.text.TextUtils;

import com.mivaro.oneplayer.carrier.ICarrierCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;

/**
 * What the app gives a PlayerSDKBridge: its listeners, its info provider and the player settings.
 * Built with Builder; the ad and carrier listeners stay null unless set, the player starts by
 * itself and low delay is off.
 */
public class PlayerParam {
    private IPlayingCallback playerCallBack;
    private IAdCallBack preRollCallBack;
    private IAdCallBack pauseCallBack;
    private IAdCallBack midRollCallBack;
    private IAdCallBack postRollCallBack;
    private ICarrierCallBack carrierCallBack;
    private IAppInfoProvider appInfoProvider;
    private PlayerConfig config;
    private boolean autoStart = true;
    private boolean lowDelay;

    public IPlayingCallback getPlayerCallBack() {
        return playerCallBack;
    }

    public IAdCallBack getPreRollCallBack() {
        return preRollCallBack;
    }

    public IAdCallBack getPauseCallBack() {
        return pauseCallBack;
    }

    public IAdCallBack getMidRollCallBack() {
        return midRollCallBack;
    }

    public IAdCallBack getPostRollCallBack() {
        return postRollCallBack;
    }

    public ICarrierCallBack getCarrierCallBack() {
        return carrierCallBack;
    }

    public IAppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isLowDelay() {
        return lowDelay;
    }

    /**
     * Setters as the app calls them: setAppPlatform(String) the app's platform name (kept by the builder
     * only), setViewType(int) the view type, setDecodeMode(int) the decode mode, setPlayerType(int) the
     * player type, setScaleMode(int) the scale mode (Constant.ScreenFitType), setSettingId(String) the
     * setting id whose player settings are read, setPlayerCallBack(IPlayingCallback) the listener,
     * setAppInfoProvider(AbsAppInfoProvider) the info provider; build() builds.
     */
    public static class Builder {
        private String appPlatform;
        private int viewType;
        private int decodeMode;
        private int playerType;
        private int scaleMode;
        private String settingId;
        private IPlayingCallback playerCallBack;
        private IAppInfoProvider appInfoProvider;

        public Builder setAppPlatform(String appPlatform) {
            this.appPlatform = appPlatform;
            return this;
        }

        public Builder setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public Builder setDecodeMode(int decodeMode) {
            this.decodeMode = decodeMode;
            return this;
        }

        public Builder setPlayerType(int playerType) {
            this.playerType = playerType;
            return this;
        }

        public Builder setScaleMode(int scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        public Builder setSettingId(String settingId) {
            this.settingId = settingId;
            return this;
        }

        public Builder setPlayerCallBack(IPlayingCallback playerCallBack) {
            this.playerCallBack = playerCallBack;
            return this;
        }

        public Builder setAppInfoProvider(AbsAppInfoProvider appInfoProvider) {
            this.appInfoProvider = appInfoProvider;
            return this;
        }

        public PlayerParam build() {
            PlayerParam param = new PlayerParam();
            param.playerCallBack = playerCallBack;
            param.appInfoProvider = appInfoProvider;
            param.config = new PlayerConfig(decodeMode, viewType, scaleMode, 0, false, playerType, "");
            if (!TextUtils.isEmpty(settingId)) {
                SettingConfig.defaultSid = settingId;
            }
            return param;
        }
    }
}
