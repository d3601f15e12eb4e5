/*
 * Holds the logged-in user's ID and social profile for the chat module and exposes them as a
 * string map. setUserId and setUserInfo store state on a single lazily created instance;
 * getUserInfo and queryUserInfo then build a fresh map from that state, so values set later appear
 * in later queries. Login status and the login screen are delegated to the host application,
 * messages are posted to the default event bus, and the location getters return 0.0.
 */
package com.mivaro.mobile.yunxin.depend;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.bean.TuikeSocialInfo;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;

import java.util.HashMap;

/**
 * 获取用户信息的服务
 *
 */

public class YXUserService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static YXUserService userService;

    /**
     * Result callback for queryUserInfo; this class only ever calls onSuccess.
     */
    public interface GetUserInfoResultListener {
        void onSuccess(HashMap<String, String> map);

        void onFailed(int nativeErrorCode, String errorInfo);
    }

    public interface LoginResultListener {
        void onLoginResult(int code);
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; a redirect result, when
     * supported, is returned instead of the shared one.
     */
    public static synchronized YXUserService getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28274,
                new Class[0], YXUserService.class);
        if (result.isSupported) {
            return (YXUserService) result.result;
        }
        if (userService == null) {
            userService = new YXUserService();
        }
        return userService;
    }

    public boolean isLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28275,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Login state comes from the host application's user service, not from the stored userId.
        return SuningApplication.getInstance().getUserService().isLogin();
    }

    public void queryUserInfo(GetUserInfoResultListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 28276,
                new Class[]{GetUserInfoResultListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Calls onSuccess synchronously on the caller's thread with a newly built map; there is no
        // asynchronous fetch.
        listener.onSuccess(getUserInfo());
    }

    public HashMap getUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28277,
                new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        // Delegates to the private builder, so each call returns a new map.
        return getYXUserInfo();
    }

    public String getUserAccount() {
        return "";
    }

    private HashMap<String, String> getYXUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28278,
                new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        // Only user ID, nickname and head picture carry data; all other keys are present with
        // empty strings so readers find every YXUser key. Before setUserId the ID is null, and
        // before setUserInfo the nickname and picture are empty.
        HashMap<String, String> userInfo = new HashMap<>();
        userInfo.put(YunXinConstant.YXUser.USER_ID, userId);
        userInfo.put(YunXinConstant.YXUser.USER_NAME, "");
        userInfo.put(YunXinConstant.YXUser.USER_GENDER, "");
        userInfo.put(YunXinConstant.YXUser.PART_NAME, "");
        userInfo.put(YunXinConstant.YXUser.NICK_NAME, mInfo != null ? mInfo.getNickName() : "");
        userInfo.put(YunXinConstant.YXUser.LOGIN_ID, "");
        userInfo.put(YunXinConstant.YXUser.LOGIN_ID_TM, "");
        userInfo.put(YunXinConstant.YXUser.HEAD_IMAGE_URL, mInfo != null ? mInfo.getHeadPic() : "");
        userInfo.put(YunXinConstant.YXUser.MOBILE_NUM, "");
        userInfo.put(YunXinConstant.YXUser.EMAIL, "");
        userInfo.put(YunXinConstant.YXUser.USER_LEVEL_NUM, "");
        userInfo.put(YunXinConstant.YXUser.PAY_MEMBER, "");
        return userInfo;
    }

    public boolean isSupperVIP() {
        return false;
    }

    public String getUserId() {
        return userId;
    }

    public void serSourceFrom(String from) {

    }

    public void goToLogin(Object context, LoginResultListener listener) {
        if (PatchProxy.proxy(new Object[]{context, listener}, this, changeQuickRedirect, false, 28279,
                new Class[]{Object.class, LoginResultListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Opens the login screen through a navigator built on the application context.
        ActivityNavigator activityNavigator = new ActivityNavigator(SuningApplication.getInstance().getApplicationContext());
        activityNavigator.goToLogin();
    }

    public void updateMessage(MessageEvent messageEvent) {
        if (PatchProxy.proxy(new Object[]{messageEvent}, this, changeQuickRedirect, false, 28280,
                new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Broadcasts the event on the default event bus so any registered subscriber receives it.
        EventBus.getDefault().post(messageEvent);
    }

    public Double getLongitude() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28281,
                new Class[0], Double.class);
        if (result.isSupported) {
            return (Double) result.result;
        }
        // No location is tracked here, so both coordinates are 0.0 unless a redirect supplies
        // them.
        return 0.0;
    }

    public Double getLatitude() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28282,
                new Class[0], Double.class);
        if (result.isSupported) {
            return (Double) result.result;
        }
        return 0.0;
    }

    /**
     * userId and mInfo are the shared state read by getUserId and the map builder.
     */
    private String userId;
    private TuikeSocialInfo mInfo;

    public void setUserInfo(TuikeSocialInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 28283,
                new Class[]{TuikeSocialInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i("YXUserService", "setUserInfo:" + info.toString());
        // Stores the profile; the next map built picks up its nickname and head picture.
        mInfo = info;
    }

    public void setUserId(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 28284,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i("YXUserService", "setUserId:" + id);
        // Replaces the ID used for the USER_ID entry and returned by getUserId.
        userId = id;
    }
}
