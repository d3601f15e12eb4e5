/*
 * Read-only set of startup options for the SMP layer, assembled with the nested Builder. Each
 * Builder setter stores one value and returns the builder for chaining. build() then passes the
 * builder to the private constructor, which copies every field across. After construction the
 * config exposes values only through getters and has no setters. Unset options keep the Builder
 * defaults: Glide initialisation on, debug and logging off, defaultLoadingResId -1, and null for
 * the environment string, every interface, the package list and the Fresco and Matisse settings.
 */
package com.mivaro.mobile.mp;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.ReactPackage;
import com.mivaro.mobile.mp.snmodule.customapi.SCustomApiInterface;
import com.mivaro.mobile.mp.snmodule.exception.ExceptionsInterface;
import com.mivaro.mobile.mp.snmodule.exitsnmp.ExitListener;
import com.mivaro.mobile.mp.snmodule.navigator.NativeNavigatorInterface;
import com.mivaro.mobile.mp.snmodule.network.NetworkingInterface;
import com.mivaro.mobile.mp.snmodule.pay.PayInterface;
import com.mivaro.mobile.mp.snmodule.share.ShareInterface;
import com.mivaro.mobile.mp.snmodule.statistics.StatisticsInterface;
import com.mivaro.mobile.mp.snmodule.system.SystemInterface;
import com.mivaro.mobile.mp.snmodule.user.UserInterface;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

/**
 * SMP配置
 */

public class SMPConfig {

    /**
     * initializeGlide是否需要初始化Glide
     */
    private boolean initializeGlide;
    /**
     * isDebug是否开启调试模式
     */
    private boolean isDebug;
    /**
     * logEnable是否开启日志
     */
    private boolean logEnable;
    /**
     * 环境
     */
    private String environment;
    /**
     * 捕获策略
     */
    private CaptureStrategy captureStrategy;
    /**
     * 自定义UI:分享
     */
    private ShareInterface shareInterface;
    /**
     * 自定义UI:获取用户信息
     */
    private UserInterface userInterface;
    /**
     * 自定义UI:支付
     */
    private PayInterface payInterface;
    /**
     * 自定义UI:网络请求
     */
    private NetworkingInterface networkingInterface;
    /**
     * 统计
     */
    private StatisticsInterface statisticsInterface;

    /**
     * 原生导航
     */
    private NativeNavigatorInterface nativeNavigatorInterface;

    /**
     * 系统接口
     */
    private SystemInterface systemInterface;

    /**
     * 自定义API
     */
    private SCustomApiInterface customAPI;

    /**
     * 默认占位图
     */
    private int defaultLoadingResId = -1;

    /**
     * 自定义扩展模块实例
     */
    private List<ReactPackage> customPackages;

    /**
     * 自定义退出时返回监听
     */
    private ExitListener exitListener;

    /**
     * 自定义异常捕获
     */
    private ExceptionsInterface exceptionsInterface;

    /**
     * frescoConfig fresco config
     */
    private ImagePipelineConfig frescoConfig;

    /**
     * Private so that instances come only from Builder.build(). Because each field is copied,
     * later setter calls on the builder do not alter a config that was already built.
     */
    private SMPConfig(Builder builder) {
        this.frescoConfig = builder.frescoConfig;
        this.initializeGlide = builder.initializeGlide;
        this.isDebug = builder.isDebug;
        this.logEnable = builder.logEnable;
        this.environment = builder.environment;
        this.captureStrategy = builder.captureStrategy;
        this.shareInterface = builder.shareInterface;
        this.userInterface = builder.userInterface;
        this.payInterface = builder.payInterface;
        this.networkingInterface = builder.networkingInterface;
        this.statisticsInterface = builder.statisticsInterface;
        this.nativeNavigatorInterface = builder.nativeNavigatorInterface;
        this.systemInterface = builder.systemInterface;
        this.customAPI = builder.customAPI;
        this.defaultLoadingResId = builder.defaultLoadingResId;
        // Only the list reference is copied, so config and builder share one list object, and
        // later changes to that list show through getCustomPackages.
        this.customPackages = builder.customPackages;
        this.exitListener = builder.exitListener;
        this.exceptionsInterface = builder.exceptionsInterface;
    }

    /**
     * Null unless setFrescoConfig was called; no default Fresco configuration is created here.
     */
    public ImagePipelineConfig getFrescoConfig() {
        return frescoConfig;
    }

    public boolean isInitializeGlide() {
        return initializeGlide;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * logEnable() and isLogEnable() read the same field, so either name gives the same answer.
     */
    public boolean logEnable() {
        return logEnable;
    }

    /**
     * Null unless setEnvironment was called; the string is passed through unchecked.
     */
    public String getEnvironment() {
        return environment;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    /**
     * Matisse capture strategy, null unless set through the builder.
     */
    public CaptureStrategy getCaptureStrategy() {
        return captureStrategy;
    }

    /**
     * Same field as getCustomApiInterface; both return the instance given to the builder's
     * setSCustomApiInterface.
     */
    public SCustomApiInterface getCustomAPI() {
        return customAPI;
    }

    public ShareInterface getShareInterface() {
        return shareInterface;
    }

    public UserInterface getUserInterface() {
        return userInterface;
    }

    public PayInterface getPayInterface() {
        return payInterface;
    }

    public NetworkingInterface getNetworkingInterface() {
        return networkingInterface;
    }

    public StatisticsInterface getStatisticsInterface() {
        return statisticsInterface;
    }

    public NativeNavigatorInterface getNativeNavigatorInterface() {
        return nativeNavigatorInterface;
    }

    /**
     * Stays -1 unless setDefaultLoadingResId was called with another value.
     */
    public int getDefaultLoadingResId() {
        return defaultLoadingResId;
    }

    public SystemInterface getSystemInterface() {
        return systemInterface;
    }

    public SCustomApiInterface getCustomApiInterface() {
        return customAPI;
    }

    /**
     * Null when setCustomPackages was never called; no empty list is substituted.
     */
    public List<ReactPackage> getCustomPackages() {
        return customPackages;
    }

    public ExitListener getExitListener() {
        return exitListener;
    }

    public ExceptionsInterface getExceptionsInterface() {
        return exceptionsInterface;
    }


    /**
     * Mutable collector of options. A builder can be reused, and each build() call snapshots its
     * current values into a new config.
     */
    public static class Builder {

        private ImagePipelineConfig frescoConfig;

        /**
         * Defaults to true, so Glide initialisation is requested unless setInitializeGlide(false)
         * is called.
         */
        private boolean initializeGlide = true;

        /**
         * Debug mode and logging stay off unless enabled explicitly.
         */
        private boolean isDebug = false;
        private boolean logEnable = false;
        private String environment;

        /**
         * Every interface implementation defaults to null, and the config keeps whatever instance
         * or null is set.
         */
        private CaptureStrategy captureStrategy;
        private ShareInterface shareInterface;
        private UserInterface userInterface;
        private PayInterface payInterface;
        private NetworkingInterface networkingInterface;
        private StatisticsInterface statisticsInterface;
        private NativeNavigatorInterface nativeNavigatorInterface;
        private SystemInterface systemInterface;
        private SCustomApiInterface customAPI;
        /**
         * Same -1 default as the config field, carried over unchanged when no id is set.
         */
        private int defaultLoadingResId = -1;
        private List<ReactPackage> customPackages;
        private ExitListener exitListener;
        private ExceptionsInterface exceptionsInterface;

        /**
         * fresco config
         *
         * @param frescoConfig fresco配置
         * @return
         */
        public Builder setFrescoConfig(ImagePipelineConfig frescoConfig) {
            this.frescoConfig = frescoConfig;
            // Each setter returns this so calls chain, e.g. new
            // Builder().setIsDebug(true).setLogEnable(true).build(). If a setter is called twice,
            // the last value wins.
            return this;
        }

        /**
         * glide初始化
         *
         * @param initializeGlide glide是否需要初始化
         * @return
         */
        public Builder setInitializeGlide(boolean initializeGlide) {
            this.initializeGlide = initializeGlide;
            return this;
        }

        /**
         * 是否debug模式
         *
         * @param isDebug 是否开启调试模式
         * @return
         */
        public Builder setIsDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * 是否开启日志打印
         *
         * @param logEnable 是否开启日志
         * @return
         */
        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        /**
         * 启动环境
         *
         * @param environment 环境
         * @return
         */
        public Builder setEnvironment(String environment) {
            // No validation is done, so null or any string is accepted.
            this.environment = environment;
            return this;
        }

        /**
         * 捕获策略
         *
         * @param captureStrategy 捕获策略
         * @return
         */
        public Builder setCaptureStrategy(CaptureStrategy captureStrategy) {
            this.captureStrategy = captureStrategy;
            return this;
        }

        /**
         * 自定义分享
         *
         * @param shareInterface 分享类实例
         * @return
         */
        public Builder setShareInterface(ShareInterface shareInterface) {
            this.shareInterface = shareInterface;
            return this;
        }

        /**
         * 自定义用户信息，如获取用户信息
         *
         * @param userInterface 用户类实例
         * @return
         */
        public Builder setUserInterface(UserInterface userInterface) {
            this.userInterface = userInterface;
            return this;
        }

        /**
         * 自定义支付接口
         *
         * @param payInterface 支付类实例
         * @return
         */
        public Builder setPayInterface(PayInterface payInterface) {
            this.payInterface = payInterface;
            return this;
        }

        /**
         * 自定义网络请求接口
         *
         * @param networkingInterface 网络请求类实例
         * @return
         */
        public Builder setNetworkingInterface(NetworkingInterface networkingInterface) {
            this.networkingInterface = networkingInterface;
            return this;
        }

        /**
         * 自定义统计接口
         *
         * @param statisticsInterface 统计类实例
         * @return
         */
        public Builder setStatisticsInterface(StatisticsInterface statisticsInterface) {
            this.statisticsInterface = statisticsInterface;
            return this;
        }

        /**
         * @param nativeNavigatorInterface 导航类实例
         * @return
         */
        public Builder setNativeNavigatorInterface(NativeNavigatorInterface nativeNavigatorInterface) {
            this.nativeNavigatorInterface = nativeNavigatorInterface;
            return this;
        }

        /**
         * @param systemInterface 系统类实例
         * @return
         */
        public Builder setSystemInterface(SystemInterface systemInterface) {
            this.systemInterface = systemInterface;
            return this;
        }

        /**
         * @param customAPI zi定义API类实例
         * @return
         */
        public Builder setSCustomApiInterface(SCustomApiInterface customAPI) {
            // The setter name differs from the config getters getCustomAPI and
            // getCustomApiInterface, which both read this value.
            this.customAPI = customAPI;
            return this;
        }

        /**
         * 设置默认进入占位图
         *
         * @param defaultLoadingResId 图片资源Id
         * @return
         */
        public Builder setDefaultLoadingResId(int defaultLoadingResId) {
            this.defaultLoadingResId = defaultLoadingResId;
            return this;
        }


        /**
         * 设置自定义扩展模块
         *
         * @param customPackages 扩展模块实例集合
         * @return
         */
        public Builder setCustomPackages(List<ReactPackage> customPackages) {
            // The list is kept by reference, so adding packages to it after build() changes what
            // the built config returns.
            this.customPackages = customPackages;
            return this;
        }

        /**
         * 设置自定义退出监听
         *
         * @param exitListener 退出监听实例
         * @return
         */
        public Builder setExitListener(ExitListener exitListener) {
            this.exitListener = exitListener;
            return this;
        }

        /**
         * 设置自定义错误捕获
         *
         * @param exceptionsInterface 错误处理类实例
         * @return
         */
        public Builder setExceptionsInterface(ExceptionsInterface exceptionsInterface) {
            this.exceptionsInterface = exceptionsInterface;
            return this;
        }

        public SMPConfig build() {
            // Each call creates a new config. With nothing set, the result has initializeGlide
            // true, isDebug and logEnable false, defaultLoadingResId -1 and every other value
            // null.
            return new SMPConfig(this);
        }
    }
}
