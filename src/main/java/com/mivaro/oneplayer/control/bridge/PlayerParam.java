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
     * Setters as the app calls them: b(String) the app's platform name (kept by the builder only), c(int) the view type,
     * b(int) the decode mode, d(int) the player type, e(int) the scale mode (Constant.ScreenFitType),
     * a(String) the setting id whose player settings are read, a(IPlayingCallback) the listener,
     * a(AbsAppInfoProvider) the info provider; a() builds.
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

        public Builder b(String appPlatform) {
            this.appPlatform = appPlatform;
            return this;
        }

        public Builder c(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public Builder b(int decodeMode) {
            this.decodeMode = decodeMode;
            return this;
        }

        public Builder d(int playerType) {
            this.playerType = playerType;
            return this;
        }

        public Builder e(int scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        public Builder a(String settingId) {
            this.settingId = settingId;
            return this;
        }

        public Builder a(IPlayingCallback playerCallBack) {
            this.playerCallBack = playerCallBack;
            return this;
        }

        public Builder a(AbsAppInfoProvider appInfoProvider) {
            this.appInfoProvider = appInfoProvider;
            return this;
        }

        public PlayerParam a() {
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
