/*
 * Bundles what a player controller needs when it is created. That is four ad callbacks (pre-roll,
 * pause, mid-roll, post-roll), the player and carrier callbacks, the view container, an app info
 * provider, a PlayerConfig, and the auto-start and low-delay flags. Instances come only from the
 * nested Builder: each of its setters returns the builder so calls can be chained, and build hands
 * the builder to the private constructor, which copies every field. ControlParam has getters and
 * no setters, so its values are fixed once built, though the objects it points to are the same
 * ones the caller passed in. ControlFactory takes the result to create the controller.
 */
package com.mivaro.oneplayer.control.control;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.carrier.ICarrierCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.control.bridge.IAppInfoProvider;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * 控制器参数
 */
public class ControlParam {
    private IAdCallBack preRollCallBack;
    private IAdCallBack pauseCallBack;
    private IAdCallBack midRollCallBack;
    private IAdCallBack postRollCallBack;
    private IPlayerCallBack playerCallBack;
    private ViewGroup container;
    private ICarrierCallBack carrierCallBack;
    private IAppInfoProvider appInfoProvider;
    private PlayerConfig config;
    /**
     * Copied from the builder, where it starts as true, so a ControlParam built without
     * setAutoStart reports isAutoStart true.
     */
    private boolean autoStart;
    private boolean lowDelay;

    /**
     * Private, so build is the only way in. It copies all eleven builder fields, so changing or
     * reusing the builder afterwards leaves an already built object unchanged.
     */
    private ControlParam(Builder builder) {
        this.preRollCallBack = builder.preRollCallBack;
        this.pauseCallBack = builder.pauseCallBack;
        this.midRollCallBack = builder.midRollCallBack;
        this.postRollCallBack = builder.postRollCallBack;
        this.playerCallBack = builder.playerCallBack;
        this.container = builder.container;
        this.carrierCallBack = builder.carrierCallBack;
        this.appInfoProvider = builder.appInfoProvider;
        this.config = builder.config;
        this.autoStart = builder.autoStart;
        this.lowDelay = builder.lowDelay;
    }

    public PlayerConfig getConfig() {
        return config;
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

    public IPlayerCallBack getPlayerCallBack() {
        return playerCallBack;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public ICarrierCallBack getCarrierCallBack() {
        return carrierCallBack;
    }

    public IAppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isLowDelay() {
        return lowDelay;
    }

    /**
     * Collects settings through chained setters. Anything not set stays null, or false for
     * lowDelay, and only autoStart defaults to true. One builder can produce several ControlParam
     * objects, each a snapshot of its fields at the moment build was called.
     */
    public static class Builder {
        /**
         * Patch hook checked by build only. The setters do not consult it.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private IAdCallBack preRollCallBack;
        private IAdCallBack pauseCallBack;
        private IAdCallBack midRollCallBack;
        private IAdCallBack postRollCallBack;
        private IPlayerCallBack playerCallBack;
        private ViewGroup container;
        private ICarrierCallBack carrierCallBack;
        private IAppInfoProvider appInfoProvider;
        private PlayerConfig config;
        //默认是自动播放
        private boolean autoStart = true;
        /**
         * Defaults to false, so low delay is off unless setLowDelay(true) is called.
         */
        private boolean lowDelay;

        public Builder setLowDelay(boolean lowDelay) {
            this.lowDelay = lowDelay;
            return this;
        }

        /**
         * Passing false is the only way to turn off the default auto start.
         */
        public Builder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public Builder setAppInfoProvider(IAppInfoProvider appInfoProvider) {
            this.appInfoProvider = appInfoProvider;
            return this;
        }

        public Builder setConfig(PlayerConfig config) {
            this.config = config;
            return this;
        }

        public Builder setPreRollCallBack(IAdCallBack preRollCallBack) {
            this.preRollCallBack = preRollCallBack;
            return this;
        }

        public Builder setPauseCallBack(IAdCallBack pauseCallBack) {
            this.pauseCallBack = pauseCallBack;
            return this;
        }

        public Builder setMidRollCallBack(IAdCallBack midRollCallBack) {
            this.midRollCallBack = midRollCallBack;
            return this;
        }

        public Builder setPostRollCallBack(IAdCallBack postRollCallBack) {
            this.postRollCallBack = postRollCallBack;
            return this;
        }

        public Builder setPlayerCallBack(IPlayerCallBack playerCallBack) {
            this.playerCallBack = playerCallBack;
            return this;
        }

        public Builder setCarrierCallBack(ICarrierCallBack carrierCallBack) {
            this.carrierCallBack = carrierCallBack;
            return this;
        }

        /**
         * Each call overwrites the previous container. Passing null brings back the state that
         * build logs as an error.
         */
        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public ControlParam build() {
            // If a hot patch handles build, its ControlParam is returned and neither the container
            // check nor the constructor runs.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35477, new Class[0],
                    ControlParam.class);
            if (result.isSupported) {
                return (ControlParam) result.result;
            }
            // A missing container only writes an error log. build does not throw, and still
            // returns an object whose getContainer gives null.
            if (null == container) {
                LogUtils.error("Builder build() container必传");
            }
            return new ControlParam(this);
        }
    }
}
