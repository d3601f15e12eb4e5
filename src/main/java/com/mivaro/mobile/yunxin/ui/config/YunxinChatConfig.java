/*
 * Keeps the chat module's configuration in one shared object, stored in the inherited instance
 * field. Creating that object resolves the service environment and the logging switch, then
 * initialises AddressManager. Environment strings come from YunXinConfig first, and the app
 * manifest meta-data fills any that are empty. The object also holds the current user info, a user
 * service, and pop-message and subscription flags, which default to true. It can resolve a user id
 * from the stored info, with a user service as fallback.
 */
package com.mivaro.mobile.yunxin.ui.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.network.socket.core.AddressManager;

/**
 * 云信配置类
 */
public final class YunxinChatConfig extends YunxinEnvConfig {
    private Context mContext;
    private static final String TAG = YunxinChatConfig.class.getSimpleName();
    private YXUserService userService;
    private boolean isNeedSubscription = true;
    private YXUserInfo userInfo;
    private boolean showPopMessage = true;
    public static long yxTimeStep;

    /**
     * 构造方法
     */
    private YunxinChatConfig(Context context) {
        super();
        mContext = context;
        // Only when nothing is stored yet does this object become the shared one and run
        // initEnvironment; otherwise it is neither registered nor initialised.
        if (instance == null) {
            instance = this;
            initEnvironment();
        }
    }

    /**
     * The context matters only while no instance exists; once one is stored, later calls ignore
     * their argument and return it.
     */
    public static YunxinChatConfig getInstance(Context context) {
        if (instance != null) {
            return (YunxinChatConfig) instance;
        }
        return new YunxinChatConfig(context);
    }

    /**
     * 初始化环境配置开关
     */
    public void initEnvironment() {
        String envService = null;
        String envClient = null;

        Context context = mContext;
        SuningLog.i(TAG, "YunXinConfig.getInstance() :" + YunXinConfig.getInstance());
        envService = YunXinConfig.getInstance().getAppEnvService();
        envClient = YunXinConfig.getInstance().getAppEnvClient();

        ApplicationInfo appInfo = null;
        // Both lookup failures are logged and swallowed, so appInfo stays null and only the
        // YunXinConfig values are used.
        try {
            if (context != null) {
                if (context.getPackageManager() != null) {
                    appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e(TAG, "fun#networkCacheDirectory :" + e);
        } catch (NullPointerException e) {
            SuningLog.e(TAG, "fun#NullPointerException :" + e);
        }
        // Manifest meta-data key ENV_SERVICE is read only when YunXinConfig gave an empty or null
        // value, so a configured value always wins.
        if (TextUtils.isEmpty(envService) || envService == null) {
            if (appInfo != null && appInfo.metaData != null) {
                envService = appInfo.metaData.getString("ENV_SERVICE");
            }
        }

        if (TextUtils.isEmpty(envClient) || envClient == null) {
            if (appInfo != null && appInfo.metaData != null) {
                envClient = appInfo.metaData.getString("ENV_CLIENT");
            }
        }

        SuningLog.d("env init", " envService == " + envService);
        SuningLog.d("env init", " envClient == " + envClient);

        // Matching ignores case, and any unrecognised or null value falls back to PRD; for example
        // "SIT" selects SIT while "uat" selects PRD.
        if ("prd".equalsIgnoreCase(envService)) {
            setServiceEnv(Env.PRD);
        } else if ("pre".equalsIgnoreCase(envService)) {
            setServiceEnv(Env.PRE);
        } else if ("sit".equalsIgnoreCase(envService)) {
            setServiceEnv(Env.SIT);
        } else if ("prexg".equalsIgnoreCase(envService)) {
            setServiceEnv(Env.PREXG);
        } else{
            setServiceEnv(Env.PRD);
        }

        // Logging is switched on only for "debug"; "release", any other string and null all
        // disable it.
        if ("release".equalsIgnoreCase(envClient)) {
            SuningLog.logEnabled = false;
        } else if ("debug".equalsIgnoreCase(envClient)) {
            SuningLog.logEnabled = true;
        } else {
            SuningLog.logEnabled = false;
        }
        // Runs on every call, after the service environment has been set.
        AddressManager.init();

    }

    public boolean isShowPopMessage() {
        return showPopMessage;
    }

    public void setShowPopMessage(boolean showPopMessage) {
        this.showPopMessage = showPopMessage;
    }




    public YXUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isNeedSubscription() {
        return isNeedSubscription;
    }

    public void setNeedSubscription(boolean needSubscription) {
        isNeedSubscription = needSubscription;
    }

    public void setUserInfo(YXUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public  String getUserId (Context context, YXUserService userService){
        // A null context keeps "-1", which is not empty, so the service is not consulted. With a
        // context but no stored user info the id becomes "" and the given service is asked. If
        // that service is null, "" is returned.
        String userId = "-1";
        if(context != null){
            // May create the shared instance when none exists yet.
            YunxinChatConfig config = getInstance(context);
            YXUserInfo userInfo = config.getUserInfo();
            userId = userInfo == null ? "" : userInfo.custNum;
        }
        if(TextUtils.isEmpty(userId) && userService != null){
            userId = userService.getUserId();
        }
        return userId;
    }

    public  String getUserIdByActivity (Context context, SuningBaseActivity suningBaseActivity){
        // Same lookup as getUserId, except that the fallback is the YXUserService singleton rather
        // than a passed service; the activity argument is not read.
        String userId = "-1";
        if(context != null){
            YunxinChatConfig config = getInstance(context);
            YXUserInfo userInfo = config.getUserInfo();
            userId = userInfo == null ? "" : userInfo.custNum;
        }
        if(TextUtils.isEmpty(userId) ){
            userId = YXUserService.getInstance().getUserId();
        }
        return userId;
    }

    /**
     * 设置用户昵称
     */
    public void setYXUserNickName(String yxNickName) {
        // Does nothing until a user info object has been set.
        if (userInfo != null) {
            userInfo.yxNickName = yxNickName;
        }
    }


    public YXUserService getUserService() {
        return userService;
    }

    public void setUserService(YXUserService userService) {
        this.userService = userService;
    }
}
