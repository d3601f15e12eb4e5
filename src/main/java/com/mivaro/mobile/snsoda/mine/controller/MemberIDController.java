/*
 * Resolves the user's customer number and makes sure a member id is stored before handing that
 * number back. fetchCustNo tries the user service's customer number, then its cached UserInfo,
 * then an asynchronous user-info query, and passes the result to handleCustNo. handleCustNo reads
 * the MemberIdBean kept in SuningSP under "union_id" and, when none is stored, calls
 * queryMemberId, which queues a callback and runs a MemberIdTask. The shared resultListener stores
 * a successful bean under that key, then hands it, or null on failure, to the queued callbacks,
 * removing each one it calls.
 */
package com.mivaro.mobile.snsoda.mine.controller;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.mine.task.MemberIdTask;
import com.mivaro.service.ebuy.bean.MemberIdBean;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户MemberID控制器
 */
public class MemberIDController {
    /**
     * Read by each PatchProxy.proxy guard in this class; when a guard reports isSupported, the
     * method returns the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MemberIDController instance;

    /**
     * Callbacks waiting for the next member-id result; access is synchronized on the list itself,
     * and entries leave the list when notifyMemberIdCallbacks calls them.
     */
    private List<MemberIdCallback> callbacks = new ArrayList<>();

    /**
     * 实例化
     */
    public static MemberIDController getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19993, new Class[0], MemberIDController.class);
        if (proxy.isSupported) {
            return (MemberIDController) proxy.result;
        }
        if (instance == null) {
            synchronized (MemberIDController.class) {
                instance = new MemberIDController();
            }
        }
        return instance;
    }

    /**
     * 获取custNo
     */
    public void fetchCustNo(final SuningActivity activity, final CustNoCallback callback) {
        // A null activity returns without calling the callback.
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 19997, new Class[]{SuningActivity.class, CustNoCallback.class}, Void.TYPE).isSupported || activity == null) {
            return;
        }
        // First source: the customer number held directly by the user service, used only when
        // non-empty.
        if (!TextUtils.isEmpty(activity.getUserService().getCustNum())) {
            handleCustNo(activity.getUserService().getCustNum(), callback);
            return;
        }
        // Second source: custNum in the cached UserInfo; when that is also missing, user info is
        // queried and the answer arrives on one of the two callbacks below.
        if (activity.getUserService().getUserInfo() != null && !TextUtils.isEmpty(activity.getUserService().getUserInfo().custNum)) {
            handleCustNo(activity.getUserService().getUserInfo().custNum, callback);
        } else {
            activity.getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onQueryFail(int errorType, String msg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errorType), msg}, this, changeQuickRedirect, false, 20007, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A failed query reports null, unlike the empty string used when no member id
                    // is obtained.
                    if (callback != null) {
                        callback.onCustNoResult(null);
                    }
                }

                @Override
                public void onQuerySuccess(UserInfo userInfo) {
                    if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 20006, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        // Null user info reports an empty string without a member-id lookup;
                        // otherwise custNum goes to handleCustNo even if it is empty.
                        if (userInfo != null) {
                            handleCustNo(userInfo.custNum, callback);
                        } else {
                            callback.onCustNoResult("");
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理custNo
     */
    private void handleCustNo(final String custNo, final CustNoCallback callback) {
        // The callback is called here without a null check, so callers must pass one; custNo is
        // reported only once a member id is stored or fetched.
        if (PatchProxy.proxy(new Object[]{custNo, callback}, this, changeQuickRedirect, false, 19998, new Class[]{String.class, CustNoCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        MemberIdBean memberIdBean = (MemberIdBean) SuningSP.getInstance().getPreferencesObj("union_id");
        // A stored bean whose member id is empty counts as missing and triggers a query.
        if (memberIdBean == null || TextUtils.isEmpty(memberIdBean.getMemberId())) {
            queryMemberId(custNo, new MemberIdCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMemberIdResult(MemberIdBean bean) {
                    if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 20008, new Class[]{MemberIdBean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A non-null bean means the task succeeded, and resultListener has already
                    // stored it under "union_id" before this runs.
                    if (bean != null) {
                        callback.onCustNoResult(custNo);
                    } else {
                        callback.onCustNoResult("");
                    }
                }
            });
        } else {
            callback.onCustNoResult(custNo);
        }
    }

    /**
     * 获取MemberId
     */
    public void queryMemberId(String custNo, MemberIdCallback callback) {
        if (PatchProxy.proxy(new Object[]{custNo, callback}, this, changeQuickRedirect, false, 20000, new Class[]{String.class, MemberIdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Records a click event with a fixed code each time a query starts.
        StatisticsTools.setClickEvent("103001001");
        addCallback(callback);
        MemberIdTask mineMemberIdTask = new MemberIdTask();
        // resultListener handles only results carrying this same task id, so the two values must
        // match.
        mineMemberIdTask.setId(5579281);
        mineMemberIdTask.setCustNo(custNo);
        mineMemberIdTask.setOnResultListener(this.resultListener);
        mineMemberIdTask.execute();
    }

    /**
     * 增加回调
     */
    private void addCallback(MemberIdCallback callback) {
        // Ignores null and skips a callback already in the list, as decided by contains and the
        // callback's equals.
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 20001, new Class[]{MemberIdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            synchronized (this.callbacks) {
                if (!this.callbacks.contains(callback)) {
                    this.callbacks.add(callback);
                }
            }
        }
    }

    /**
     * 通知回调
     */
    private void notifyMemberIdCallbacks(MemberIdBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 19992, new Class[]{MemberIdBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Takes the same lock as addCallback; the callback at the current index is invoked and
        // then removed so a later result does not reach it again.
        synchronized (this.callbacks) {
            for (int i = 0; i < this.callbacks.size(); i++) {
                this.callbacks.get(i).onMemberIdResult(bean);
                this.callbacks.remove(i);
            }
        }
    }

    SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 20002, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (task == null || result == null) {
                return;
            }
            if (task.getId() == 5579281) {
                // An unsuccessful result or one without data gives null to the callbacks and
                // stores nothing.
                if (!result.isSuccess() || result.getData() == null) {
                    notifyMemberIdCallbacks((MemberIdBean) null);
                    return;
                }
                MemberIdBean memberIdBean = (MemberIdBean) result.getData();
                // Stored before notifying, so the waiting handleCustNo callback and later
                // handleCustNo calls find the saved bean.
                SuningSP.getInstance().putObject("union_id", memberIdBean);
                notifyMemberIdCallbacks(memberIdBean);
            }
        }
    };

    /**
     * MemberId回调
     */
    public interface MemberIdCallback {
        void onMemberIdResult(MemberIdBean bean);
    }

    /**
     * Receives the customer number, an empty string when no member id or user info came back, or
     * null when the user-info query failed.
     */
    public interface CustNoCallback {
        void onCustNoResult(String custNo);
    }

    public interface UserInfoCallback {
    }
}
