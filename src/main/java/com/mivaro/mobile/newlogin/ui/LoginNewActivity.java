/*
 * Runs the main login screen. onCreate inflates the layout, builds a LoginAssistant that owns the
 * form, applies the launch extras, and then picks login mode 1 or 0 by comparing two remote switch
 * values with the installed version name. Later lifecycle calls and the results of screens started
 * from here go to the same assistant. A UnionLoginHelper is created lazily in getAuthHelper when
 * an auth code comes back. The screen closes itself when a login is found on resume, when the
 * forgot-password flag is set in shared preferences, or when a child screen reports success, and
 * in the success cases it sets result 1.
 */
package com.mivaro.mobile.newlogin.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.invite.InviteStatistics;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.newlogin.assistant.LoginAssistant;
import com.mivaro.mobile.newlogin.assistant.UnionLoginHelper;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

public class LoginNewActivity extends LoginBaseActivity {

    /**
     * Static hook checked by every PatchProxy.proxy call in this class. When a loaded patch
     * supports the method id passed in, the patch's result is used and the rest of the method body
     * is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created in onCreate before anything else touches it. Every later callback dereferences it
     * without a null check.
     */
    private LoginAssistant loginAssistant;
    /**
     * Stays null until getAuthHelper first runs on a screen that is not finishing.
     */
    private UnionLoginHelper authHelper;
    /**
     * 标识登录页是否由授权页进入
     */
    public boolean fromAuth = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 11062, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        //新登录
        setContentView(R.layout.layout_login_new);

        // Must exist before handleIntentExtras, which writes the account and the union flag into
        // it.
        loginAssistant = new LoginAssistant(this);
        handleIntentExtras();
        //审核版本开关:当前版本与开关版本一致且开关打开时使用审核模式
        try {
            // If the own package lookup throws NameNotFoundException, neither setLoginMode call
            // runs. The assistant then keeps whatever mode it started with, and onCreate
            // continues.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String shenhedesc = SwitchManager.getInstance(this).getSwitchValue("appstore_shenhe_desc", "0");
            String shenheValue = SwitchManager.getInstance(this).getSwitchValue("appstore_shenhe_value", "0");
            // Mode 1 needs both conditions: the version name equals the desc switch exactly, and
            // the value switch is "1". The default "0" for either switch, or any other version,
            // gives mode 0.
            if (packageInfo.versionName.equals(shenhedesc) && "1".equals(shenheValue)) {
                loginAssistant.setLoginMode(1);
            } else {
                loginAssistant.setLoginMode(0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e(" com.mivaro.mobile.newlogin.ui.LoginNewActivity", e);
        }
        loginAssistant.focusAccountInput();
        AppInstallUtil.onPageCreate();
        InviteStatistics.trackHomeExposure();
    }

    private void handleIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11063, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = null;
        String accountName = null;
        // With no extras, accountName stays null and fromAuth stays false, so neither branch below
        // changes the assistant.
        if (null != getIntent().getExtras()) {
            bundle = getIntent().getExtras();
            accountName = bundle.getString("loginId");
            this.fromAuth = bundle.getBoolean("fromAuth", false);
        }
        // A missing or empty loginId leaves the account field as the assistant set it.
        if (!TextUtils.isEmpty(accountName)) {
            loginAssistant.setAccount(accountName);
        }
        if (this.fromAuth) {
            loginAssistant.setUnionHidden(true);
        }
    }

    @Override
    public boolean interceptBack() {
        // Cancels the assistant's login and, unless a patch answers, always returns true to report
        // the back press as handled.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11064, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        loginAssistant.cancelLogin();
        return true;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After finishing, the method still refreshes the device token and calls super.onResume.
        if (isLogin()) {
            finish();
        }
        DeviceFpManager.updateToken();
        super.onResume();
        // The flag is consumed here: it is cleared after finishing, so a later resume of this or
        // any other screen that reads it does not close again.
        if (SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false)) {
            finish();
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }

    public UnionLoginHelper getAuthHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11066, new Class[0], UnionLoginHelper.class);
        if (result.isSupported) {
            return (UnionLoginHelper) result.result;
        }

        // Once the screen is finishing, no helper is created, so this can return null if it was
        // never built earlier.
        if (authHelper == null && !isFinishing()) {
            authHelper = new UnionLoginHelper();
            authHelper.setActivity(this);
        }
        return authHelper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 11067, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the assistant before the RESULT_OK filter, so the assistant
        // also sees cancelled results.
        loginAssistant.forwardActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 100 && resultCode == 1001) {
            loginAssistant.releaseDispose();
            loginAssistant.refreshDispose();
            return;
        }

        switch (requestCode) {
            case 100:
                // A true isSuccess extra closes the screen with result 1. A missing intent or a
                // false flag resets the assistant's dispose objects instead.
                if (data != null && data.getBooleanExtra("isSuccess", false)) {
                    setResult(1);
                    finish();
                } else {
                    loginAssistant.releaseDispose();
                    loginAssistant.refreshDispose();
                }
                break;
            case 101:
                loginAssistant.dispatchIntent(data);
                break;
            case 6:
                loginAssistant.dispatchIntentWithCode(data);
                break;
            // A null intent or an empty authCode does nothing. Otherwise the code starts a union
            // login through the lazily created helper.
            case 1:
                if (data == null) {
                    return;
                }

                String code = data.getStringExtra("authCode");
                if (!TextUtils.isEmpty(code)) {
                    getAuthHelper().requestUnionLogin(code);
                }
                break;
            // Closes with result 1 without looking at the returned intent.
            case 1002:
                setResult(1);
                finish();
                break;
            case 3:
                // Reads the same isNeedClose extra that LoginNewUnionActivity.finishWithResult
                // writes into its result.
                final boolean isClose = data.getBooleanExtra("isNeedClose", false);
                if (isClose)
                    finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11068, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppInstallUtil.onPageDestroy(this);
        // Clears the handler held by the LoginManager singleton before the base class tears the
        // screen down.
        loginAssistant.refreshUnionState();
        LoginManager.getInstance().setHandler((Handler) null);
        super.onDestroy();
    }

    @Override
    public boolean isPrivacyChecked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11069, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // The privacy agreement state lives in the assistant's form, so the base class asks
        // through this override.
        return loginAssistant.isPrivacyChecked();
    }

    @Override
    public String getStatisticsTitle() {
        // Fixed statistics title. Unlike the other methods, it has no patch check.
        return "新登录去除注册";
    }
}
