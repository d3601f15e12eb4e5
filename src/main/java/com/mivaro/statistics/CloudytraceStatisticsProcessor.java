/*
 * Exposes the statistics SDK as static calls backed by one process-wide StatisticsService.
 * Settings are gathered in the nested Build, reached through the static setAppKey or by creating a
 * Build directly. Build.start copies those settings into the service, MAAGlobal and GlobalContext,
 * then initialises StatisticsStarter last. Until getInstance has run, mStatisticsService is null,
 * and most static methods return at once, yielding null, false or an empty string where they have
 * a result. Most methods first ask PatchProxy whether changeQuickRedirect takes over the call; if
 * so, its result is returned and the body is skipped.
 */
package com.mivaro.statistics;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.maa.GlobalContext;
import com.mivaro.maa.MAAGlobal;
import com.mivaro.statistics.agent.outenum.AppLaunchType;
import com.mivaro.statistics.agent.outenum.ModuleDataType;
import com.mivaro.statistics.beans.MiniProgramErr;
import com.mivaro.statistics.beans.AppExclusiveInfo;
import com.mivaro.statistics.beans.NetcheckBean;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.startup.StatisticsStarter;
import com.mivaro.statistics.tools.JsonBuilder;
import com.mivaro.statistics.tools.StatisticsLog;

/**
 * 数据分析SDK，数据统计用户接入类
 *
 * 使用说明：初始化设置，参考Build类；
 * 设置用户信息，参考 setUserId 方法
 * 独立埋点的应用，需要上报页面加载流程信息以及页面名字，
 * 参考 onResume，onPause，setPageTraceName 方法
 *
 */
public class CloudytraceStatisticsProcessor {
    /**
     * Never assigned in the code here, so it holds null unless set from outside. Every
     * PatchProxy.proxy call in the outer class passes it to decide whether to divert that call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Setters only store plain fields and return this for chaining; nothing reaches the service
     * until start runs. A listener or flag changed after start therefore has no effect unless
     * start is called again.
     */
    public static class Build{
        /**
         * Consulted only by setEnv and start, the two Build methods that go through PatchProxy.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private String appKey;
        private String channel;
        private String proxyParameter;
        private CloudytraceListener listener;
        private ManuallySpecifyListener manuallySpecifyListener;
        /**
         * Defaults to true and is handed to the service's setUpdateRatio in start.
         */
        private boolean isUpdateRatio = true;
        private boolean isDebug;
        /**
         * Defaults to true and is passed to setEnableLocation together with the application
         * context.
         */
        private boolean isEnableLocation = true;
        /**
         * Stored as a raw int. setEnv stores an ordinal, and PRD.ordinal() is 1. The deprecated
         * setUrlsitOrprd stores any int without a check.
         */
        private int serverEnv = ServerEnv.PRD.ordinal(); //不传默认线上
        private String maaKey;
        /**
         * The three acceleration flags default to false and are read only by the
         * GlobalContext.setContext call in start.
         */
        private boolean isDnsFastest = false;
        private boolean isHttpFastest = false;
        private boolean isHttpsFastest = false;
        /**
         * Java and native crash capture default to on, while fatal-exception catching defaults to
         * off.
         */
        private boolean isCatchCrash = true;
        private boolean isCatchNativeCrash = true;
        private boolean isCatchFatalException = false;
        /**
         * Defaults to 0. Start always forwards it to MAAGlobal.setProxyOrEncrypt, so 0 is sent
         * even when it was never set.
         */
        private int encrypt = 0;

        /**
         * 必须设置，appKey是初始化的必设项
         * @param appKey SDK 上报到的管理系统的 AppKey
         */
        public Build setAppKey(String appKey){
            // A null key is accepted here; the rejection happens only in start.
            this.appKey = appKey;
            return this;
        }

        /**
         * 非必须设置，采样率更新，默认更新
         */
        public Build setIsUpdateRatio(boolean isUpdate){
            this.isUpdateRatio = isUpdate;
            return this;
        }

        /**
         * 非必须设置，不传的话由SDK内部维护，尽量传：app 的渠道号
         */
        public Build setChannel(String channelName){
            this.channel = channelName;
            return this;
        }

        /**
         * 非必须设置，反向代理规则，默认为空
         */
        public Build setProxyParameter(String proxyParameter){
            this.proxyParameter = proxyParameter;
            return this;
        }

        /**
         * 非必须设置，设置了回调之后，在以下操作后回调
         * 1.采样率更新
         */
        public Build setStatisticsListener(CloudytraceListener listener){
            this.listener = listener;
            return this;
        }

        public Build setManuallySpecifyListener(ManuallySpecifyListener listener) {
            this.manuallySpecifyListener = listener;
            return this;
        }

        /**
         * 非必须设置，设置上报数据是否附带地理位置信息，默认为true
         */
        public Build enableLocation(boolean enable){
            this.isEnableLocation = enable;
            return this;
        }

        /**
         * 非必须设置，是否为 Debug 模式
         */
        public Build enableDebug(boolean isDebug){
            this.isDebug = isDebug;
            return this;
        }

        /**
         * 环境的设置。0：URLSIT;1：线上；2：准生产 , 默认为1
         */
        @Deprecated
        public Build setUrlsitOrprd(int urlsitOrprd){
            // No range check: a value outside 0 to 2 is stored and later passed to the service
            // unchanged.
            this.serverEnv = urlsitOrprd;
            return this;
        }

        /**
         * 环境的设置。0：URLSIT; 1：线上; 2：准生产 ; 默认为1
         */
        public Build setEnv(ServerEnv env){
            PatchProxyResult result = PatchProxy.proxy(new Object[]{env}, this, changeQuickRedirect, false, 40574, new Class[]{ServerEnv.class}, Build.class);
            // When the call is diverted, the Build it returns is handed back instead of this
            // instance.
            if (result.isSupported) {
                return (Build) result.result;
            }
            // A null env throws NullPointerException here. Example: ServerEnv.PRE gives ordinal 2,
            // which start later passes to setServerEnv.
            this.serverEnv = env.ordinal();
            return this;
        }

        /**
         * 非必须设置，代理/加密方式，默认为0：不使用代理/加密
         */
        public Build setProxyOrEncrypt(int encrypt){
            // Not validated here; start passes the value straight to MAAGlobal.
            this.encrypt = encrypt;
            return this;
        }

        /**
         * 非必须设置，MAA key
         */
        public Build setMAAKey(String maaKey){
            // Used only as the last argument of GlobalContext.setContext in start; it stays null
            // when never set.
            this.maaKey = maaKey;
            return this;
        }

        public Build enableDnsAccelerate(boolean isDnsFastest){
            this.isDnsFastest = isDnsFastest;
            return this;
        }

        public Build enableHttpAccelerate(boolean isHttpFastest){
            this.isHttpFastest = isHttpFastest;
            return this;
        }

        public Build enableHttpsAccelerate(boolean isHttpsFastest){
            this.isHttpsFastest = isHttpsFastest;
            return this;
        }

        public Build enableCrash(boolean isEnable){
            this.isCatchCrash = isEnable;
            return this;
        }

        public Build enableNativeCrash(boolean isEnable){
            this.isCatchNativeCrash = isEnable;
            return this;
        }

        public Build enableCatchFatalException(boolean isEnable){
            this.isCatchFatalException = isEnable;
            return this;
        }

        /**
         * 数据统计上报功能初始化
         * 启动数据统计上报功能，启动成功可使用，必须使用实际的appKey
         *
         * @param context 应用上下文（强烈建议使用ApplicationContext）
         */
        public void start(Context context){
            // If diverted, none of the configuration below runs, including the singleton creation.
            if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 40575, new Class[]{Context.class}, Void.TYPE).isSupported) {
                return;
            }
            // mStatisticsService is assigned only in the outer private constructor, so getInstance
            // runs here in case the static setAppKey has not been called yet.
            CloudytraceStatisticsProcessor.getInstance();
            // These service setters run before the null appKey check. When a null key throws, the
            // service already holds the flags, the null key, the location choice and both
            // listeners.
            CloudytraceStatisticsProcessor.mStatisticsService.setDebug(isDebug);
            CloudytraceStatisticsProcessor.mStatisticsService.setCatchCrash(isCatchCrash);
            CloudytraceStatisticsProcessor.mStatisticsService.setCatchNativeCrash(isCatchNativeCrash);
            CloudytraceStatisticsProcessor.mStatisticsService.setCatchFatalException(isCatchFatalException);
            CloudytraceStatisticsProcessor.mStatisticsService.setAppKey(appKey);
            // context must be non-null. The service and StatisticsStarter receive its application
            // context, while GlobalContext below gets the context as passed.
            CloudytraceStatisticsProcessor.mStatisticsService.setEnableLocation(isEnableLocation, context.getApplicationContext());
            CloudytraceStatisticsProcessor.mStatisticsService.setUpdateRatio(isUpdateRatio);
            // Listeners that were never set are passed as null.
            CloudytraceStatisticsProcessor.mStatisticsService.setStatisticsListener(listener);
            CloudytraceStatisticsProcessor.mStatisticsService.setManuallySpecifyListener(manuallySpecifyListener);
            // Only null is rejected; an empty string passes. The exception stops start before the
            // channel, environment, MAAGlobal, GlobalContext and StatisticsStarter steps.
            if (appKey == null){
                throw new RuntimeException("appkey can not be empty!!");
            }

            // Skipped when null, so setChannel is never called with null from here.
            if (channel != null){
                CloudytraceStatisticsProcessor.mStatisticsService.setChannel(channel);
            }

            // Always sent. An environment set earlier through the static setServerEnv is therefore
            // replaced by the builder's value, which is 1 unless changed.
            CloudytraceStatisticsProcessor.mStatisticsService.setServerEnv(serverEnv);

            // Only a non-null proxy parameter reaches MAAGlobal; otherwise MAAGlobal keeps its
            // current value.
            if (proxyParameter != null){
                MAAGlobal.setProxyParameter(proxyParameter);
            }

            MAAGlobal.setProxyOrEncrypt(encrypt);
            
            // GlobalContext gets the context as passed, plus the debug flag, the three
            // acceleration flags and maaKey.
            GlobalContext.setContext(context, isDebug, isDnsFastest, isHttpFastest, isHttpsFastest, maaKey);
            // Runs last, after the service, MAAGlobal and GlobalContext have been configured.
            StatisticsStarter.getInstance().init(context.getApplicationContext());
        }
    }
 
    // 防止重复实例化
    private CloudytraceStatisticsProcessor() {
        // 初始化
        mStatisticsService = StatisticsService.getInstance();
        // This builder is the one the static setAppKey returns. A Build created with new is
        // separate from it, but both write into the same service when start runs.
        mBuild = new Build();
    }

    /**
     * volatile, so a thread that passes the unlocked null check sees a fully constructed instance.
     */
    private static volatile CloudytraceStatisticsProcessor statisticsProcessor = null;
 
    // 获取单例
    private static CloudytraceStatisticsProcessor getInstance() {
        // A diverted call returns without constructing anything, so mStatisticsService and mBuild
        // are not initialised by that call.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40539, new Class[0], CloudytraceStatisticsProcessor.class);
        if (result.isSupported) {
            return (CloudytraceStatisticsProcessor) result.result;
        }
        // Double-checked locking. The outer test skips the lock once the instance exists; the
        // inner test, under the lock, stops two threads that both saw null from constructing it
        // twice.
        if (statisticsProcessor == null) {
            synchronized (CloudytraceStatisticsProcessor.class) {
                if (statisticsProcessor == null) {
                    statisticsProcessor = new CloudytraceStatisticsProcessor();
                }
            }
        }
        return statisticsProcessor;
    }
 
    /**
     * Null until the private constructor runs through getInstance. Facade calls that check it
     * before then are dropped, not queued. Example: setUserId called before setAppKey or
     * Build.start records nothing.
     */
    private static StatisticsService mStatisticsService;

    /**
     * Null until getInstance runs; afterwards it is reachable only through the static setAppKey.
     */
    private static Build mBuild;
 
    //-------------------------------------------------------------------------------------
    //---------------------------------------SDK初始化--------------------------------------
    //-------------------------------------------------------------------------------------

    /**
     * 必须设置，appKey是初始化的必设项
     */
    public static Build setAppKey(String key){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 40540, new Class[]{String.class}, Build.class);
        if (result.isSupported) {
            return (Build) result.result;
        }
        //初始化
        getInstance();
        // Each call returns the same mBuild. A later setAppKey therefore replaces the key on the
        // builder that earlier calls returned.
        return mBuild.setAppKey(key);
    }

    /**
     * 设置网络类型，细分特定类型（"2G","3G","4G"）
     * @param cellPhoneType 网络类型
     */
    public static void setCellPhoneType(String cellPhoneType) {
        if (PatchProxy.proxy(new Object[]{cellPhoneType}, null, changeQuickRedirect, true, 40541, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if(mStatisticsService == null) {
            return;
        }
        // The value is forwarded unchanged, with no check against the listed network types.
        mStatisticsService.setCellPhoneType(cellPhoneType);
    }

    /**
     * 设置域名，sit环境采用sit域名上报
     * mode：（模式）
     * 0：sit环境
     * 1：线上环境
     * @param mode 模式
     */
    @Deprecated
    public static void setUrlsitOrprd(int mode){
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, null, changeQuickRedirect, true, 40542, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(mStatisticsService == null) {
            return;
        }
        // The int goes to the service unchanged, unlike setServerEnv, which converts through
        // ordinal.
        mStatisticsService.setServerEnv(mode);
    }

    /**
     * 设置域名，sit环境采用sit域名上报，默认为线上
     *
     * @param env 环境
     */
    public static void setServerEnv(ServerEnv env){
        if (PatchProxy.proxy(new Object[]{env}, null, changeQuickRedirect, true, 40543, new Class[]{ServerEnv.class}, Void.TYPE).isSupported) {
            return;
        }
        if(mStatisticsService == null) {
            return;
        }
        // A null env throws NullPointerException. Unlike Build.setEnv, this call reaches the
        // service immediately, but a later Build.start overwrites it with the builder's value.
        mStatisticsService.setServerEnv(env.ordinal());
    }

    //-------------------------------------------------------------------------------------
    //---------------------------------------页面跟踪模块--------------------------------------
    //-------------------------------------------------------------------------------------

    /**
     * PV埋点方式：设置页面resume
     * 启动计时，并设置pv埋点
     * 如果需要更准确的地址解析，请配合onPause，setPageTraceName一起使用
     *
     * @param activity 页面activity
     */
    public static void onResume(Context activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 40544, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // Sends null as the page parameters; the two-argument overload forwards its string
        // instead.
        mStatisticsService.onPageResume(activity, null);
    }

    /**
     * PV埋点方式：设置页面resume
     * 启动计时，并设置pv埋点，并保存参数
     *
     * 配合接下来的setPageTraceName方法使用，参考说明
     *
     * @param activity 页面activity
     * @param map      页面参数
     */
    public static void onResume(Context activity, String map) {
        if (PatchProxy.proxy(new Object[]{activity, map}, null, changeQuickRedirect, true, 40545, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // The map string is forwarded as is and is not parsed here.
        mStatisticsService.onPageResume(activity, map);
    }

    /**
     * 页面埋点，结束计时
     * 如果需要更准确的地址解析，请配合setPageTraceName一起使用
     */
    public static void onPause(Context activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 40546, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // The activity is used only in the redirect check; onPagePause receives no argument.
        mStatisticsService.onPagePause();
    }

    /**
     * PV埋点方式：设置页面跟踪名字
     *
     * @param activity   页面activity
     * @param pageName   页面跟踪名
     */
    public static void setPageTraceName(Context activity, String pageName) {
        if (PatchProxy.proxy(new Object[]{activity, pageName}, null, changeQuickRedirect, true, 40547, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // Both the activity and the name go to the service, which pairs them with the page
        // reported by onResume.
        mStatisticsService.setPageTraceName(activity, pageName);
    }

    /**
     * 设置性能数据
     */
    public static void setPerfData(String netOut, String concurrentNum, String netIn, String fileId,String settlementCycle) {
        if (PatchProxy.proxy(new Object[]{netOut, concurrentNum, netIn, fileId, settlementCycle}, null, changeQuickRedirect, true, 40548, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // All five strings are forwarded in the same order, with no checks.
        mStatisticsService.setPerfData(netOut, concurrentNum, netIn, fileId, settlementCycle);
    }

    //-------------------------------------------------------------------------------------
    //------------------------------------------自定义事件-----------------------------------
    //-------------------------------------------------------------------------------------
    /**
     * 数据统计：添加单个自定义数据
     *
     * @param key key不能包含"="
     * @param reportType reportType关键字标签
     * @param value value是object类型
     * @param isDebug 未使用
     */
    public static void setCustomData(String key,String reportType, Object value, boolean isDebug) {
        if (PatchProxy.proxy(new Object[]{key, reportType, value, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 40549, new Class[]{String.class, String.class, Object.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // isDebug is dropped. The second slot gets an empty string and realtime is fixed to false.
        mStatisticsService.setCustomData(key, "", reportType, value, false);
    }

    /**
     * 数据统计：添加单个自定义数据
     *
     * @param key   key不能包含"="
     * @param reportType  reportType关键字标签
     * @param value value是object类型
     */
    public static void setCustomData(String key, String reportType, Object value) {
        if (PatchProxy.proxy(new Object[]{key, reportType, value}, null, changeQuickRedirect, true, 40550, new Class[]{String.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // Same service call as the four-argument overload above: an empty second slot and realtime
        // false.
        mStatisticsService.setCustomData(key, "", reportType, value, false);
    }

    /**
     * 数据统计：添加单个自定义数据
     *
     * @param eventId    埋点ID
     * @param reportType reportType关键字标签
     * @param value      value是object类型
     * @param userId     未使用
     * @param realtime   是否实时上报
     */
    public static void setCustomData(String eventId, String reportType, Object value, boolean userId, boolean realtime) {
        if (PatchProxy.proxy(new Object[]{eventId, reportType, value, new Byte(userId ? (byte) 1 : (byte) 0), new Byte(realtime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 40551, new Class[]{String.class, String.class, Object.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // userId is ignored; only realtime reaches the service, and eventId fills the first slot.
        mStatisticsService.setCustomData(eventId, "", reportType, value, realtime);
    }

    /**
     * 数据统计：设置自定义信号
     *
     * @param eventId    埋点ID
     * @param eventType  记录类型
     * @param reportType 原KEY
     * @param value      value是object类型
     * @param userId     未使用
     * @param realtime   是否实时上报
     */
    public static void setCustomData(String eventId, String eventType, String reportType, Object value, boolean userId, boolean realtime) {
        if (PatchProxy.proxy(new Object[]{eventId, eventType, reportType, value, new Byte(userId ? (byte) 1 : (byte) 0), new Byte(realtime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 40552, new Class[]{String.class, String.class, String.class, Object.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // eventId goes first and eventType second; userId is dropped. Overload resolution picks
        // this form when six arguments are passed.
        mStatisticsService.setCustomData(eventId, eventType, reportType, value, realtime);
    }

    /**
     * 数据统计：设置自定义信号
     *
     * @param eventType 记录类型
     * @param key       key不能包含"="
     * @param reportType  原KEY
     * @param value     value是object类型
     * @param isDebug    未使用
     */
    public static void setCustomData(String eventType, String key, String reportType, Object value, boolean isDebug) {
        if (PatchProxy.proxy(new Object[]{eventType, key, reportType, value, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 40553, new Class[]{String.class, String.class, String.class, Object.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // eventType fills the first slot and key the second, with realtime false. With five
        // arguments, a call whose third argument is a String and fourth an Object resolves here,
        // not to the eventId form.
        mStatisticsService.setCustomData(eventType, key, reportType, value, false);
    }

    /**
     * 数据统计：设置自定义信号
     *
     * @param eventType 记录类型
     * @param key       key不能包含"="
     * @param reportType 原KEY
     * @param value     value是object类型
     */
    public static void setCustomData(String eventType, String key, String reportType, Object value) {
        if (PatchProxy.proxy(new Object[]{eventType, key, reportType, value}, null, changeQuickRedirect, true, 40554, new Class[]{String.class, String.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // Same forwarding as the isDebug overload just above, without the unused flag.
        mStatisticsService.setCustomData(eventType, key, reportType, value, false);
    }

    //-------------------------------------------------------------------------------------
    //------------------------------------------设置业务数据---------------------------------
    //-------------------------------------------------------------------------------------

    /**
     * 设置业务错误数据
     *
     * @param level 错误等级 INFO、WARN、ERROR
     * @param code 错误编码
     * @param message 错误描述
     * @param extraInfo1 扩展信息1
     * @param extraInfo2 扩展信息2
     * @param extraInfo3 扩展信息3
     * @param extraInfo4 扩展信息4
     * @param extraInfo5 扩展信息5
     * @param extraInfo6 扩展信息6
     */
    public static void setBusiExceptionData(String level, String code, String message, String extraInfo1, String extraInfo2, String extraInfo3, String extraInfo4, String extraInfo5, String extraInfo6) {
        if (PatchProxy.proxy(new Object[]{level, code, message, extraInfo1, extraInfo2, extraInfo3, extraInfo4, extraInfo5, extraInfo6}, null, changeQuickRedirect, true, 40555, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // Any Exception from the service is logged and swallowed, so the caller never sees it;
        // Errors still propagate.
        try {
            mStatisticsService.setBusiExceptionData(level, code, message, extraInfo1, extraInfo2, extraInfo3, extraInfo4, extraInfo5, extraInfo6);
        }catch (Exception e){
            StatisticsLog.logErrorMessage("Set business error that happen exception: " + e.toString());
        }
    }

    /**
     * 设置用户ID
     * @param userId 用户的id
     */
    public static void setUserId(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, 40556, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // The id goes to the service unchanged, including null.
        mStatisticsService.setUserId(userId);
    }

    /**
     * 设置用户信息
     *
     * @param cardNo 会员卡号
     * @param cityInfo 城市信息
     * @param devToken 设备令牌
     */
    public static void setUserId(String cardNo, String cityInfo, String devToken) {
        if (PatchProxy.proxy(new Object[]{cardNo, cityInfo, devToken}, null, changeQuickRedirect, true, 40557, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // This overload calls the service's setUserInfo, not setUserId, and keeps the argument
        // order.
        mStatisticsService.setUserInfo(cardNo, cityInfo, devToken);
    }

    /**
     * 设置非静态资源的日志采样比例
     * 正常使用情况下，使用后台设置的采样比例，不用额外设置
     *
     * @param badPercent 采样比例
     */
    @Deprecated
    public static void setNoResUrlSamplingRate(int badPercent){
        if (PatchProxy.proxy(new Object[]{new Integer(badPercent)}, null, changeQuickRedirect, true, 40558, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // Writes straight into the service's sampling config; badPercent is not range-checked
        // here.
        mStatisticsService.getSamplingConfig().setNoResUrlSamplingRate(badPercent);
    }


    /**
     * 设置静态资源的日志采样比例
     * 正常使用情况下，使用后台设置的采样比例，不用额外设置
     *
     * @param badPercent 采样比例
     */
    @Deprecated
    public static void setResUrlSamplingRate(int badPercent){
        if (PatchProxy.proxy(new Object[]{new Integer(badPercent)}, null, changeQuickRedirect, true, 40559, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // Same path as the non-static-resource rate, but it targets the static-resource setting.
        mStatisticsService.getSamplingConfig().setResUrlSamplingRate(badPercent);
    }

    /**
     * 获取页面来源 header 的 key
     *
     * @return header key
     */
    public static String getPageHeaderKey(){
        // A fixed key, returned without a redirect check and usable before initialisation.
        return "sn_page_source";
    }

    /**
     * 设置客户端与h5 webview加速标识
     *
     * @param isWebViewFaster 是否加速
     */
    public static void setWebViewFaster(boolean isWebViewFaster){
        // Writes the static flag directly, with no redirect or initialisation check, so it takes
        // effect even before start.
        MAAGlobal.isWebViewFaster = isWebViewFaster;
    }

    /**
     * 设置app从点击icon到第一个页面的各时间点
     *
     * @param appIconClickTime icon点击的时间点，小于0时按0处理
     */
    public static void setAppLaunchTimeData(AppLaunchType appLaunchType, String appName, long appIconClickTime){
        if (PatchProxy.proxy(new Object[]{appLaunchType, appName, new Long(appIconClickTime)}, null, changeQuickRedirect, true, 40560, new Class[]{AppLaunchType.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // Negative times clamp to 0; for example, -120 becomes 0, while 1500 passes unchanged. The
        // clamp runs after the initialisation check, so nothing is recorded before init either
        // way.
        if (appIconClickTime < 0) {
            appIconClickTime = 0;
        }
        // A null launch type defaults to AppLaunchType.icon.
        if (appLaunchType == null) {
            appLaunchType = AppLaunchType.icon;
        }
        mStatisticsService.setAppLaunchTimeData(appLaunchType, appName, appIconClickTime);

    }

    /**
     * 模块开始处初始化模块加速统计
     *
     * @param moduleName 模块名称
     */
    public static String moduleStart(String moduleName, String url){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{moduleName, url}, null, changeQuickRedirect, true, 40561, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mStatisticsService == null) {
            // Callers get null when the SDK is not initialised and must handle it.
            return null;
        }
        return mStatisticsService.moduleStart(moduleName, url);
    }

    /**
     * 设置模块各事件点
     *
     * @param moduleDataType 模块加速事件类型
     * @param moduleName     模块名称
     */
    public static void setModuleInitTimeData(ModuleDataType moduleDataType, String moduleName){
        if (PatchProxy.proxy(new Object[]{moduleDataType, moduleName}, null, changeQuickRedirect, true, 40562, new Class[]{ModuleDataType.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // Both arguments are forwarded unchecked, including a null type or name.
        mStatisticsService.setModuleInitTimeData(moduleDataType, moduleName);
    }

    /**
     * 设置模块各个时间点, 单位毫秒
     *
     * @param moduleName         模块名称
     * @param moduleStartInit    模块开始初始化
     * @param moduleStartRequest 访问接口开始时间
     * @param moduleNetRequest   对应模块网络请求时间
     * @param moduleFrameLoad    页面框架初始加载
     * @param moduleDOMReady     页面框架加载完毕
     * @param moduleFirstPaint   首屏paint 时间点
     */
    public static void setModuleTime(String moduleName, long moduleStartInit, long moduleStartRequest, long moduleNetRequest, long moduleFrameLoad, long moduleDOMReady, long moduleFirstPaint) {
        if (PatchProxy.proxy(new Object[]{moduleName, new Long(moduleStartInit), new Long(moduleStartRequest), new Long(moduleNetRequest), new Long(moduleFrameLoad), new Long(moduleDOMReady), new Long(moduleFirstPaint)}, null, changeQuickRedirect, true, 40563, new Class[]{String.class, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // Timestamps are forwarded as given, with no ordering or sign checks between them.
        mStatisticsService.setModuleTime(moduleName, moduleStartInit, moduleStartRequest, moduleNetRequest, moduleFrameLoad, moduleDOMReady, moduleFirstPaint);
    }

    /**
     * 功能：手动上报事件日志内容
     *
     * @param filePath 事件日志内容
     * @param fileName 日志文件名
     * @param upload   true: 立即上报;  false:仅拷贝到统计文件夹，静默上报
     * @param compress true: 压缩加密;  false: 不压缩加密
     * @param isAddCommonParam true:添加公共参数
     * @param listener 回调地址，可为空
     */
    public static void uploadLogFile(String filePath, Object fileName, boolean upload, boolean compress, boolean isAddCommonParam, final CloudytraceLogFileUploadListener listener) {
        if (PatchProxy.proxy(new Object[]{filePath, fileName, new Byte(upload ? (byte) 1 : (byte) 0), new Byte(compress ? (byte) 1 : (byte) 0), new Byte(isAddCommonParam ? (byte) 1 : (byte) 0), listener}, null, changeQuickRedirect, true, 40564, new Class[]{String.class, Object.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, CloudytraceLogFileUploadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // The two trailing arguments are fixed to true and false, the same as in the boolean
        // overload below. The service's return value is discarded, and the listener, which may be
        // null, is passed through as given.
        mStatisticsService.uploadLogFile(filePath, fileName, upload, compress, isAddCommonParam, true, false, listener);
    }
    /**
     * 功能：手动上报事件日志内容
     *
     * @param filePath 事件日志内容
     * @param fileName 日志文件名
     * @param upload   true: 立即上报;  false:仅拷贝到统计文件夹，静默上报
     * @param compress true: 压缩加密;  false: 不压缩加密
     * @param isAddCommonParam true:添加公共参数
     */
    public static boolean uploadLogFile(String filePath, Object fileName, boolean upload, boolean compress, boolean isAddCommonParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath, fileName, new Byte(upload ? (byte) 1 : (byte) 0), new Byte(compress ? (byte) 1 : (byte) 0), new Byte(isAddCommonParam ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 40565, new Class[]{String.class, Object.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (mStatisticsService == null) {
            return false;
        }
        // The same service call with a null listener. The service's boolean is returned, or false
        // when uninitialised.
        return mStatisticsService.uploadLogFile(filePath, fileName, upload, compress, isAddCommonParam, true, false, null);
    }

    /**
     * 设置SDK缓存日志大小
     *
     * @param cacheSize  缓存大小
     */
    public static void setLogFileCacheSize(long cacheSize) {
        if (PatchProxy.proxy(new Object[]{new Long(cacheSize)}, null, changeQuickRedirect, true, 40566, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // The size is forwarded without bounds checking.
        mStatisticsService.setLogFileCacheSize(cacheSize);
    }

    /**
     * 自定义服务端测速
     * @param url 地址
     * @param pingPortStr 端口
     * @param ip ip
     * @param isDockway 是否代理
     */
    public static boolean postNetcheck(String url, int pingPortStr, String ip, boolean isDockway){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Integer(pingPortStr), ip, new Byte(isDockway ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 40567, new Class[]{String.class, Integer.TYPE, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The service is not used below, but the method still returns false until it exists; the
        // request itself goes through JsonBuilder.postNetcheck.
        if (mStatisticsService == null) {
            return false;
        }
        NetcheckBean netcheckBean = new NetcheckBean(url, pingPortStr, ip);
        // isDockway is set on the bean after construction rather than passed to its constructor.
        netcheckBean.setDockway(isDockway);
        return JsonBuilder.postNetcheck(netcheckBean);
    }

    /**
     * 获取自定义信号采样率
     *
     * @return 未初始化时返回null
     */
    public static String getCustomSampling() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40568, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mStatisticsService == null) {
            return null;
        }
        // Reads the value from the service's current sampling config at call time.
        return mStatisticsService.getSamplingConfig().getCustomSampling();
    }

    /**
     * 自定义采集用户位置
     *
     * @param screenTag  场景定位tag
     * @param district  区县
     * @param province  省份
     * @param city  城市
     * @param longitude  经度
     * @param latitude   纬度
     */
    public static void setCustomLocation(String screenTag, String district, String province,
                                              String city, String longitude, String latitude) {
        if (PatchProxy.proxy(new Object[]{screenTag, district, province, city, longitude, latitude}, null, changeQuickRedirect, true, 40569, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // The service takes city before district and province, so the arguments are reordered
        // here. Longitude and latitude keep their order.
        mStatisticsService.setCustomLocation(screenTag, city, district, province, longitude, latitude);
    }

    /**
     *
     * @param isTimingUpload true:获取定时上报的采样结果; fasle:获取实时上报的采样结果
     * @return true: 采样通过; false:采样未通过
     */
    public static boolean isLogFileSampling(boolean isTimingUpload) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isTimingUpload ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 40570, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (mStatisticsService == null) {
            return false;
        }
        // true picks the timed-upload sampling result and false the realtime one. Both give false
        // before initialisation.
        if (isTimingUpload) {
            return mStatisticsService.isTimingLogFileSampling();
        }
        return mStatisticsService.isRealtimeLogFileSampling();
    }

    /**
     * 刷新 设备Id 和 网络信息
     *
     * @param deviceId 手机设备ID
     * @param cellPhoneType 网络类型
     * @param IMEI imei
     * @param IMSI imsi
     * @param ICCID iccid
     * @param MAC MAC
     * @param mac0 mac0
     * @param oaId oaId
     * @param androidId androidId
     * @param gaId  gaId
     */
    public static void refreshAppExclusiveInfo(String deviceId, String cellPhoneType,
                                                                       String IMEI, String IMSI,
                                                                       String ICCID, String MAC,
                                                                       String mac0, String oaId,
                                                                       String androidId, String gaId) {
        if (PatchProxy.proxy(new Object[]{deviceId, cellPhoneType, IMEI, IMSI, ICCID, MAC, mac0, oaId, androidId, gaId}, null, changeQuickRedirect, true, 40571, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Goes straight to AppExclusiveInfo without the initialisation check, so device details
        // can be refreshed before start.
        AppExclusiveInfo.refresh(deviceId, cellPhoneType, IMEI, IMSI, ICCID, MAC, mac0, oaId, androidId, gaId);
    }

    /**
     * 小程序异常上报
     *
     * @param miniProgramError 上报实体
     */
    public static void miniProgramError(MiniProgramErr miniProgramError) {
        if (PatchProxy.proxy(new Object[]{miniProgramError}, null, changeQuickRedirect, true, 40572, new Class[]{MiniProgramErr.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatisticsService == null) {
            return;
        }
        // The bean is forwarded as is, including null.
        mStatisticsService.miniProgramError(miniProgramError);
    }

    public static String getDeviceToken(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40573, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mStatisticsService == null) {
            // Returns an empty string when uninitialised, unlike getCustomSampling and
            // moduleStart, which return null.
            return "";
        }
        return mStatisticsService.getDeviceToken();
    }
}
