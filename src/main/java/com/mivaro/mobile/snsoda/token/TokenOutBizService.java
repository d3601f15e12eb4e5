/*
 * Implements OutBizService with this app's login data. It supplies a cookie string built from the
 * stored cookies plus the customer number, an environment name mapped from UrlConfig, the member's
 * display name and cover image, and a fixed token login type. Each getter reads the current state
 * on every call and caches nothing. notifyTokenError, goLogin and goLogout take no action.
 */
package com.mivaro.mobile.snsoda.token;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.manager.MemberManager;
import com.mivaro.mobile.snsoda.utils.AccountUtil;
import com.mivaro.service.ebuy.service.user.util.CookieKeeper;
import com.mivaro.xiaopai.suningpush.AppConstant;
import com.mivaro.xiaopai.suningpush.service.OutBizService;

import java.util.Set;

public class TokenOutBizService implements OutBizService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getAuthLoginCookie() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24860,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Every stored cookie is written as key=value followed by "; ", in the order the Bundle's
        // key set returns. For example {a:1, b:2} with customer 123 gives "a=1; b=2; custno=123".
        Bundle cookies = CookieKeeper.getCookiesNew();
        Set keySet = cookies.keySet();
        StringBuilder sb = new StringBuilder();
        for (Object next : keySet) {
            sb.append(next);
            sb.append("=");
            sb.append(cookies.get((String) next));
            sb.append("; ");
        }
        // custno always comes last, even with no cookies. A null customer number is appended as
        // the text "null".
        sb.append("custno=").append(getTKCustNo());
        return sb.toString();
    }

    @Override
    public int getLoginType() {
        return AppConstant.LOGIN_TYPE_TOKEN;
    }

    @Override
    public String getAppEnv() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24859,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only "prexg" is renamed, to "xgpre". prd, pre, sit and any other value, null included,
        // come back unchanged.
        String suningEnv = UrlConfig.environment;
        if (TextUtils.equals(suningEnv, "prd")) {
            return "prd";
        } else if (TextUtils.equals(suningEnv, "pre")) {
            return "pre";
        } else if (TextUtils.equals(suningEnv, "prexg")) {
            return "xgpre";
        } else if (TextUtils.equals(suningEnv, "sit")) {
            return "sit";
        } else {
            return suningEnv;
        }
    }

    @Override
    public boolean needCloudyTrace() {
        return false;
    }

    @Override
    public void notifyTokenError(int errorCode) {
    }

    @Override
    public String getTKNick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24861,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return MemberManager.getInstance().getDisplayName();
    }

    @Override
    public String getTKCoverImgUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24862,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return AccountUtil.getInstance().getCoverImageUrl();
    }

    @Override
    public String getTKCustNo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24863,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Read from the user service each time, so the value follows the current login.
        return SuningApplication.initServices().getUserService().getCustNum();
    }

    @Override
    public void goLogin() {

    }

    @Override
    public void goLogout() {

    }
}
