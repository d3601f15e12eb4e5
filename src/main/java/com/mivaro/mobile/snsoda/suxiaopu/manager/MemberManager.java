/*
 * Refreshes a member's cached profile through two chained network calls and derives a display name
 * from it. refreshMemberInfo fetches base info and stores it in a shared object store under
 * "memberBaseInfo", then starts syncMemberInfo. syncMemberInfo saves the grade code to preferences
 * and writes the returned member id back into that stored object. getDisplayName only reads the
 * store, so it reflects whatever the last completed calls left there.
 */
package com.mivaro.mobile.snsoda.suxiaopu.manager;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.base.member.MemberBaseInfoTask;
import com.mivaro.mobile.snsoda.bean.MemberBaseInfo;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.mine.task.MemberInfoTask;
import com.mivaro.mobile.snsoda.mine.bean.MineMergeBean;

public class MemberManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and only once, even when several threads make that first call at the same
     * time.
     */
    private static class InstanceHolder {
        public static final MemberManager INSTANCE = new MemberManager();
    }


    public static MemberManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void refreshMemberInfo(final String memberId) {
        // When PatchProxy reports the call as supported, this body is skipped; the same guard
        // opens the other patched methods and listeners below.
        if (PatchProxy.proxy(new Object[]{memberId}, this, changeQuickRedirect, false, 25097, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        MemberBaseInfoTask memberBaseInfoTask = new MemberBaseInfoTask();
        memberBaseInfoTask.setEppActiveStat("1");
        memberBaseInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 25100, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    // On failure the previously stored base info, if any, is left as it was.
                    if (result.isSuccess()) {
                        MemberBaseInfo baseInfo = (MemberBaseInfo) result.getData();
                        SuningSP.getInstance().putObject("memberBaseInfo",baseInfo);
                    }
                    // Runs whether or not the base info call succeeded, so a member sync follows
                    // every finished base-info request.
                    MemberManager.this.syncMemberInfo(memberId);
                }
            }
        });
        memberBaseInfoTask.execute();
    }
    private void syncMemberInfo(final String memberId) {
        if (PatchProxy.proxy(new Object[]{memberId}, this, changeQuickRedirect, false, 25098, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        MemberInfoTask memberInfoTask = new MemberInfoTask();
        memberInfoTask.setId(5579281);
        memberInfoTask.setLoadingType(0);
        memberInfoTask.setMemberId(memberId);
        memberInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed result, or a successful one with no data, leaves both the grade code
                // and the stored base info untouched.
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 25101, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported || !result.isSuccess()) {
                    return;
                }
                MineMergeBean data = (MineMergeBean) result.getData();
                if (data == null) {
                    return;
                }
                // An empty grade code keeps the previously saved one instead of clearing it.
                if (!TextUtils.isEmpty(data.getGradeCode())) {
                    PreferenceUtils.putString("grade_code", data.getGradeCode());
                }
                Object object1 = SuningSP.getInstance().getObject("memberBaseInfo");
                MemberBaseInfo baseInfo = (MemberBaseInfo) object1;
                // If no base info was ever stored, for example because the first call failed, the
                // member id from this response is dropped.
                if (baseInfo == null) {
                    return;
                }
                // Writes the modified object back so the stored base info carries the member id
                // from this response.
                baseInfo.setMemberId(data.getMemberId());
                SuningSP.getInstance().putObject("memberBaseInfo",baseInfo);
            }
        });
        memberInfoTask.execute();
    }

    public String getDisplayName() {
        String str;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25099, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        MemberBaseInfo baseInfo = (MemberBaseInfo) SuningSP.getInstance().getObject("memberBaseInfo");
        if (baseInfo == null) {
            return "";
        }
        // Falls back in the order nickname, user name, account name, member id; for example, an
        // empty nickname with user name "u1" gives "u1", and when all four are empty the result is
        // an empty string.
        if (!TextUtils.isEmpty(baseInfo.getNickName())) {
            str = baseInfo.getNickName();
        } else if (!TextUtils.isEmpty(baseInfo.getUserName())) {
            str = baseInfo.getUserName();
        } else if (!TextUtils.isEmpty(baseInfo.getAccountName())) {
            str = baseInfo.getAccountName();
        } else if (TextUtils.isEmpty(baseInfo.getMemberId())) {
            str = "";
        } else {
            str = baseInfo.getMemberId();
        }
        return str;
    }
}
