/*
 * Base Service that gives subclasses the login state and a user-info lookup that falls back
 * through several sources. getUserInfo first returns the user held in YunxinChatConfig if that
 * user is present, effective and not local. Otherwise it builds a user from the map returned by
 * YXUserService, filling an empty user_id with the service's user id, stores it in the config and
 * reports it. With no map, it queries the user service asynchronously when logged in, or uses the
 * local database record when not. Each fallback ends in notifyUserInfoWhenQueryFailed, which
 * reports the local record or calls fail when none exists.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dl.ebuy.dynamicload.SuningDLBaseService;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

import java.util.HashMap;

/**
 * YXSDK基础Service
 */
public class SuningBaseService extends Service {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SuningBaseService";
    /**
     * Self reference used as the Context for the config, statistics and database helpers,
     * including from the anonymous listener, where this would mean the listener.
     */
    protected Service that = this;

    public SuningBaseService() {
    }


    /**
     * 是否登录
     */
    public boolean isLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30045, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Asks the user service twice: once for the log line and once for the returned result.
        SuningLog.i(TAG, "isLogin:" + YXUserService.getInstance().isLogin());
        return YXUserService.getInstance().isLogin();
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final PluginUserInvokeListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 30046, new Class[]{PluginUserInvokeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#getUserInfo");
        // With no listener there is nowhere to report a result, so the lookup is skipped.
        if (listener == null) {
            SuningLog.w(TAG, "_fun#getUserInfo : listener is empty");
            return;
        }
        // The cached user is reused only when it is present, effective and not flagged local, so a
        // user that came from the local database is looked up again.
        if (YunxinChatConfig.getInstance(that).getUserInfo() != null && YunxinChatConfig.getInstance(that).getUserInfo().isEffective() && !YunxinChatConfig.getInstance(that).getUserInfo().isLocal) {
            listener.sucess(YunxinChatConfig.getInstance(that).getUserInfo());
            return;
        }

        HashMap<String, String> userInfoMap = YXUserService.getInstance().getUserInfo();
        SuningLog.i(TAG, "userInfoMap:" + userInfoMap);
        if (userInfoMap != null) {
            // A missing or empty user_id is replaced with the user service's id before conversion.
            if (TextUtils.isEmpty(userInfoMap.get("user_id"))) {
                SuningLog.i(TAG, "_fun#queryUserInfo : get preferences cust num");
                SuningLog.i(TAG, "userId:" + YXUserService.getInstance().getUserId());
                userInfoMap.put("user_id", YXUserService.getInstance().getUserId());
            }
            YXUserInfo userInfo = new YXUserInfo();
            userInfo.copyFromMapUserInfo(userInfoMap);
            // Caching the converted user lets later calls take the early return above.
            YunxinChatConfig.getInstance(that).setUserInfo(userInfo);
            listener.sucess(userInfo);
            return;
        }
        // With no map available, a logged-in user is queried remotely; otherwise the local
        // database record is used.
        if (YXUserService.getInstance().isLogin()) {
            queryUserInfo(listener);
        } else {
            SuningLog.w(TAG, "_fun#getUserInfo : get user info failed with unLogin");
            notifyUserInfoWhenQueryFailed(listener, getUserInfoFromLocalByCustNum());
        }
    }

    /**
     * 从基础库获取用户基本信息
     */
    private void queryUserInfo(final PluginUserInvokeListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 30047, new Class[]{PluginUserInvokeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each callback path below ends by reporting to the listener once, through either sucess
        // or fail; the listener was already checked for null in getUserInfo.
        YXUserService.getInstance().queryUserInfo(new YXUserService.GetUserInfoResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(HashMap<String, String> map) {
                if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 30052, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
                    return;
                }
                SuningLog.i(TAG, "_fun#queryUserInfo : success,user info = " + map);
                // Same conversion as the synchronous path in getUserInfo: fill user_id, convert,
                // cache and report.
                if (map != null) {
                    if (TextUtils.isEmpty(map.get("user_id"))) {
                        SuningLog.i(TAG, "_fun#queryUserInfo : get preferences cust num");
                        String custNum = YXUserService.getInstance().getUserId();
                        SuningLog.i(TAG, "custNum:" + YXUserService.getInstance().getUserId());
                        map.put("user_id", custNum);
                    }
                    YXUserInfo userInfo = new YXUserInfo();
                    userInfo.copyFromMapUserInfo(map);
                    YunxinChatConfig.getInstance(that).setUserInfo(userInfo);
                    listener.sucess(userInfo);
                    return;
                }
                // A successful call that returns a null map is recorded as a failure statistic and
                // then handled like a failed query.
                LogStatisticsUtils.getInstance(that).doLogStatisticsFail(that, "云信登录", "", LogStatisticsUtils.getLogCode("appyxuser", "2102"), "用户信息为空", this.getClass());
                notifyUserInfoWhenQueryFailed(listener, getUserInfoFromLocalByCustNum());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 30053, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                SuningLog.w(TAG, "_fun#queryUserInfo : failed");
                // Records the failure with the same statistics code as the empty-map case, then
                // falls back to the local record.
                LogStatisticsUtils.getInstance(that).doLogStatisticsFail(that, "云信登录", "", LogStatisticsUtils.getLogCode("appyxuser", "2102"), "YX-0004_用户信息获取错误", this.getClass());
                notifyUserInfoWhenQueryFailed(listener, getUserInfoFromLocalByCustNum());
            }
        });
    }

    /**
     * 通知用户信息获取失败
     */
    private void notifyUserInfoWhenQueryFailed(PluginUserInvokeListener listener, YXUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{listener, userInfo}, this, changeQuickRedirect, false, 30048, new Class[]{PluginUserInvokeListener.class, YXUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a non-null local record replaces the cached user; a null one leaves the config
        // unchanged.
        if (userInfo != null) {
            YunxinChatConfig.getInstance(that).setUserInfo(userInfo);
        }
        if (listener != null) {
            if (userInfo != null) {
                listener.sucess(userInfo);
            } else {
                // Reached when neither the user service nor the local database produced a user.
                listener.fail();
            }
        }
    }

    /**
     * 从本地数据库获取用户信息
     */
    private YXUserInfo getUserInfoFromLocalByCustNum() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30049, new Class[0], YXUserInfo.class);
        if (result.isSupported) {
            return (YXUserInfo) result.result;
        }
        SuningLog.w(TAG, "_fun#getUserInfoFromLocalByCustNum");
        // Looks up the stored record by the user service's current user id; callers treat a null
        // result as having no local user.
        return DataBaseManager.queryUserInfoByCustNum(that, YXUserService.getInstance().getUserId());
    }

    @Override
    public IBinder onBind(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 30050, new Class[]{Intent.class}, IBinder.class);
        if (result.isSupported) {
            return (IBinder) result.result;
        }
        if (SuningLog.logEnabled) {
            SuningLog.d("SuningDLBaseService", "SuningDLBaseService onBind");
        }
        // Returns no binder, so clients cannot bind to this service through onBind.
        return null;
    }

    public DeviceInfoService getDeviceInfoService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30051, new Class[0], DeviceInfoService.class);
        if (result.isSupported) {
            return (DeviceInfoService) result.result;
        }
        // Builds a new SuningDLBaseService on each call and delegates to it.
        return new SuningDLBaseService().getDeviceInfoService();
    }
}
