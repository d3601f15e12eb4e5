/*
 * Drives third-party and partner logins for a login activity: it starts a WeChat, Alipay, QQ,
 * partner-app or web passport authorization, turns the returned code or token into a server login
 * task, and finishes the activity once login and an invitation check succeed. Network tasks report
 * back through onResult, which switches on the id each task was given. Results that arrive off the
 * UI thread or from SDK callbacks go through messageHandler, a Handler that reaches the helper
 * through a weak reference. setActivity must be called before the other methods, and release
 * clears pending messages when the screen goes away.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.invite.InviteYzmActivity;
import com.mivaro.mobile.invite.MemberInfo;
import com.mivaro.mobile.invite.MemberInfoTask;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.LoginWebLauncher;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.model.AlipayAuthResult;
import com.mivaro.mobile.login.custom.dialog.CustomDialogBuilder;
import com.mivaro.mobile.login.unionLogin.task.UnionLoginTask;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.login.util.LoginChannelUtil;
import com.mivaro.mobile.login.util.LoginSignUtil;
import com.mivaro.mobile.login.unionLogin.task.UnionLoginTask2;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.newlogin.module.ZFBSignModel;
import com.mivaro.mobile.newlogin.ui.LoginNewUnionActivity;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every task started here registers this helper as its listener, so the id set before execute()
 * decides which branch of onResult handles the reply.
 */
public class UnionLoginHelper implements SuningNetTask.OnResultListener{

    /**
     * Shared by every method's PatchProxy guard; when the proxy reports a call as supported, the
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only through setActivity; onResult and the loading helpers check it for null, but most
     * other methods dereference it directly.
     */
    private LoginBaseActivity activity;
    /**
     * Built when the helper is constructed, so it delivers on that thread's Looper; release sets
     * it to null, after which no message is posted.
     */
    public Handler messageHandler = new LoginMessageHandler(this);

    /**
     * Set from a successful union-check result in handleUnionCheckResult and later passed to
     * LoginChannelUtil.onLoginSuccess, so it only holds a meaningful value after a 102 or 107
     * reply.
     */
    private int loginType;


    /**
     * Opens the launcher activity of the given package for result (request code 1) after the
     * privacy box is ticked; if that package has no launcher activity, nothing happens and no
     * message is shown.
     */
    public void launchSuningApp() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.setClickEvent("");
        if (!activity.isPrivacyChecked()) {
            LoginAssistant.showToast(activity, activity.getString(R.string.login_privacy_not_checked));
            return;
        }
        final String packageName = "com.mivaro.mobile.ebuy";
        String activityName = getLauncherActivity(activity, packageName);
        if (activityName != null) {
            Intent mainIntent = new Intent();
            mainIntent.setClassName(packageName, activityName);
            if (SuningUrl.ENVIRONMENT.equals("")) {
                mainIntent.putExtra("client_id", "");
            } else {
                mainIntent.putExtra("client_id", "");
            }
            activity.startActivityForResult(mainIntent, 1);
        }
    }

    /**
     * Registers messageHandler with LoginManager before sending the WeChat SendAuth request, so
     * messages posted through LoginManager reach this helper; the loading view stays up until a
     * message arrives and handleMessage hides it.
     */
    public void loginWithWechat() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!activity.isPrivacyChecked()) {
            LoginAssistant.showToast(activity, activity.getString(R.string.login_privacy_not_checked));
            return;
        }
        AppInstallUtil.checkAppInstalled(activity);
        LoginManager.getInstance().setHandler(messageHandler);
        IWXAPI api = ShareUtil.getWXapi(LoginManager.getInstance().getContext());
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
        showLoading();

    }

    /**
     * Sends the token through UnionLoginTask with id 107; its reply goes to handleUnionCheckResult
     * exactly like the 102 tasks.
     */
    public void requestUnionLogin(String token){

        if (PatchProxy.proxy(new Object[]{token}, this, patchRedirect, false, 10897, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        UnionLoginTask task = new UnionLoginTask(token);
        task.setId(107);
        task.setOnResultListener(this);
        task.execute();
        showLoading();
    }

    //苏宁登录（微信授权成功后调用）
    public void requestDefaultLogin(String token) {

        if (PatchProxy.proxy(new Object[]{token}, this, patchRedirect, false, 10898, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        UnionLoginTask2 request = new UnionLoginTask2(token, "");
        request.setId(102);
        request.setOnResultListener(this);
        request.execute();
        showLoading();
    }


    //eppUserlogin苏宁+
    public void requestEppLogin(String token) {

        if (PatchProxy.proxy(new Object[]{token}, this, patchRedirect, false, 10899, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        UnionLoginTask2 request = new UnionLoginTask2(token, "EppProvider");
        request.setId(102);
        request.setOnResultListener(this);
        request.execute();
        showLoading();
    }

    /**
     * Private because it is only reached from message 10, after the Alipay SDK returns a non-empty
     * auth code.
     */
    private void requestAlipayLogin(String token) {

        if (PatchProxy.proxy(new Object[]{token}, this, patchRedirect, false, 10900, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        UnionLoginTask2 request = new UnionLoginTask2(token, "AppAlipayProvider");
        request.setId(102);
        request.setOnResultListener(this);
        request.execute();
        showLoading();
    }

    /**
     * The redirect_uri value is already percent-encoded so that its own query string stays one
     * parameter of the authorize URL; the page is opened only when LoginManager has a web activity
     * class registered, with request code 6 and the URL under the "background" extra.
     */
    public void openPassportLogin() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10902, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String weexUrl = SuningUrl.PAYPASSPORT_SUNING_COM + "ids/oauth20/authorize?client_id=suning_01&response_type=code&redirect_uri="
                + SuningUrl.PASSPORT_SUNING_COM + "ids%2Flogin%3Foauth_provider%3DEppProvider%26rememberMe%3Dtrue%26agentType%3Dwap&state=state&theme=wap";

        if (LoginManager.getInstance().getWebActivityClassName() != null) {
            Intent intent = new Intent();
            intent.setClassName(activity, LoginManager.getInstance().getWebActivityClassName());
            intent.putExtra("background", weexUrl);
            activity.startActivityForResult(intent, 6);
        }
    }


    /**
     * Queries the package manager for MAIN/LAUNCHER activities restricted to the package and
     * returns the class name of the first entry only; null is returned when the package is not
     * installed, has no launcher activity, or the first entry is null.
     */
    public static String getLauncherActivity(Context context, String packageName) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, patchRedirect, true, 10904, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String launcherActivity = null;
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        Iterator iterator = infos.iterator();
        // An if rather than a loop, so with several launcher activities only the first one listed
        // is used.
        if (iterator.hasNext()) {
            ResolveInfo info = (ResolveInfo) iterator.next();
            if (info != null) {
                launcherActivity = info.activityInfo.name;
            }
        }
        return launcherActivity;
    }


    /**
     * Ignores replies once the activity is gone or finishing, or the task was cancelled, so no
     * screen is started from a dead activity.
     */
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 10905, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || activity.isFinishing() || task.isCanceled()) {
            return;
        }
        switch (task.getId()) {

            // Invitation check from requestInviteCheck: a MemberInfo with an invitation code
            // completes login, while an empty code or missing data stores a reset value and opens
            // the invite-code screen with request code 1002.
            case 105:
                if (result == null || !result.isSuccess()) {
                    // A failed request opens the invite screen only when the stored invitation
                    // value equals the compared constant; otherwise the reply is dropped with the
                    // loading view left as it was.
                    if ("".equals(SuningSP.getInstance().getPreferencesVal("sp_last_union_yzm", ""))) {
                        SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", "");
                        Intent intent = new Intent();
                        intent.setClass(activity, InviteYzmActivity.class);
                        intent.putExtra("phoneNum", "");
                        activity.startActivityForResult(intent, 1002);
                    }
                    return;
                }
                if (result.getData() != null) {
                    MemberInfo bean = (MemberInfo) result.getData();
                    if (!TextUtils.isEmpty(bean.getInvitationCode())) {
                        // Remembering the code here lets a later failed check skip the invite
                        // screen, because the failure branch only opens it when the stored value
                        // equals the compared constant.
                        SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", bean.getInvitationCode());
                        SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm_lastkey", "lastkey");
                        activity.getUserService().afterLogin(false);
                        //登录成功页面回调
                        if (result.getData() != null) {
                            LoginChannelUtil.onLoginSuccess(loginType);
                        }
                        // Called before finish(); the nickname query runs asynchronously and
                        // writes to preferences whenever it returns.
                        saveLastNickname();
                        activity.finish();
                        return;
                    } else {
                        SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", "");
                        Intent intent = new Intent();
                        intent.setClass(activity, InviteYzmActivity.class);
                        intent.putExtra("phoneNum", "");
                        activity.startActivityForResult(intent, 1002);
                        return;
                    }
                } else if ("".equals(SuningSP.getInstance().getPreferencesVal("sp_last_union_yzm", ""))) {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", "");
                    Intent intent = new Intent();
                    intent.setClass(activity, InviteYzmActivity.class);
                    intent.putExtra("phoneNum", "");
                    activity.startActivityForResult(intent, 1002);
                }
                return;

            // The data is unboxed straight to boolean, so a success reply must carry a Boolean;
            // true starts the plugin activity through DLIntent and returns without finishing this
            // activity, while false falls through to the normal login completion below.
            case 1014:
                if (result.isSuccess()) {
                    if(activity == null){
                        return;
                    }
                    // Reached only on success, so a failed 1014 reply never completes the login.
                    boolean isRegister = (boolean) result.getData();
                    SuningLog.i("unionlogin"+isRegister);
                    if (isRegister) {
                        DLIntent intent = new DLIntent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPluginPackage("com.mivaro.mobile.microshop.base.initial");
                        intent.setPluginClass("com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                        intent.setClassName(activity,"com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                        activity.startActivity(intent);
                        return;
                    }
                } else {
                    if(activity == null){
                        return;
                    }
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Shared completion for a 1014 reply whose flag is false: notify the user service,
                // report the login type, store the nickname and close the activity.
                activity.getUserService().afterLogin(false);
                //登录成功页面回调
                if (result.getData() != null) {
                    LoginChannelUtil.onLoginSuccess(loginType);
                }
                saveLastNickname();
                activity.finish();
                break;
            // Both the 107 union-token task and the 102 provider tasks use the same reply format:
            // an Integer login type on success or a UnionLogonModel on failure.
            case 107:
                handleUnionCheckResult(result);
                break;
            case 102:
                handleUnionCheckResult(result);
                break;
            // Depending on SuningUrl.ENVIRONMENT, the sign reply either goes straight to
            // handleZfbSign or waits behind a non-cancelable confirm dialog; messages 4 and 10 and
            // the QQ callback branch the same way.
            case 106:
                if (!"".equals(SuningUrl.ENVIRONMENT)) {
                    View.OnClickListener confirmListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10919, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            handleZfbSign(result);
                        }
                    };
                    CustomDialogBuilder dialogBuilder = new CustomDialogBuilder().setMessage("").setConfirmButton(activity.getString(
                            R.string.myebuy_pub_confirm), confirmListener);
                    dialogBuilder.setCancelable(false);
                    activity.showCustomDialog(dialogBuilder.create());
                } else {
                    handleZfbSign(result);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both loading helpers do nothing when no activity is set, so they are safe to call from late
     * callbacks.
     */
    private void showLoading() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10906, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity != null) {
            activity.showLoadingView();
        }
    }

    private void dismissLoading() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10907, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity != null) {
            activity.hideLoadingView();
        }
    }

    /**
     * optString gives an empty token when access_token is absent, and any exception, such as a
     * response that is not a JSONObject, is swallowed so no request is sent; unlike the other
     * provider requests this one does not show the loading view.
     */
    private void loginWithQqToken(Object response) {

        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 10908, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject jObj = (JSONObject) response;
            String accessToken = jObj.optString("access_token");
            UnionLoginTask2 request = new UnionLoginTask2(accessToken, "AppQQProvider");
            request.setId(102);
            request.setOnResultListener(UnionLoginHelper.this);
            request.execute();
        } catch (Exception e) {
        }

    }

    /**
     * 使用服务端返回的SIGN调起支付宝授权
     */
    private void handleZfbSign(SuningNetResult result) {

        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 10909, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // All three checks must pass before authorization starts: a successful reply, a non-null
        // ZFBSignModel, and a non-empty sign and target id; otherwise the method returns silently.
        if (result.isSuccess()) {
            ZFBSignModel zfbSign = (ZFBSignModel) result.getData();
            if (zfbSign != null) {
                String sign = zfbSign.getSign();
                String targetId = zfbSign.getTarget_id();
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(targetId)) {
                    // targetId is reused to hold the built parameter string, and the server sign
                    // is appended after "&" to form the full auth info string.
                    targetId = LoginSignUtil.buildParamString(LoginSignUtil.buildAuthParams("", "", targetId, false));
                    String authInfo = targetId + "&" + sign;
                    // authV2 blocks until the Alipay flow returns, so it runs on a new thread, and
                    // the result map is handed back to the UI thread as message 10.
                    Runnable authRunnable = new Runnable() {
                        @Override
                        public void run() {

                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10920, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // 构造AuthTask 对象
                            AuthTask authTask = new AuthTask(activity);
                            // 调用授权接口，获取授权结果
                            Map<String, String> result = authTask.authV2(authInfo, true);

                            // Read on the worker thread; if release() has already run, the field
                            // is null and the result is discarded.
                            if (messageHandler != null) {
                                Message msg = new Message();
                                msg.what = 10;
                                msg.obj = result;
                                messageHandler.sendMessage(msg);
                            }
                        }
                    };
                    Thread authThread = new Thread(authRunnable);
                    authThread.start();
                }
            }
        }
    }

    /**
     * Uses id 105, so the reply is handled by the invitation branch of onResult; no loading view
     * is shown for this request.
     */
    public void requestInviteCheck() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10910, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MemberInfoTask task = new MemberInfoTask();
        task.setId(105);
        task.setOnResultListener(this);
        task.execute();
    }

    private void handleUnionCheckResult(SuningNetResult result) {

        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 10912, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Loading is hidden before branching so it does not stay up whether the check leads to the
        // invitation request or to an error screen.
        dismissLoading();
        if (result.isSuccess()) {
            // On success the data is cast to Integer; for example a reply carrying 3 sets
            // loginType to 3, which LoginChannelUtil.onLoginSuccess receives once the 105
            // invitation check completes the login.
            loginType = (Integer) result.getData();
            requestInviteCheck();
        } else {
            handleLogonModel((UnionLogonModel) result.getData());
        }
    }

    /**
     * Stores the current user's nickname under sp_last_union_nickname, or an empty value if the
     * query fails or returns no user, so the stored value never keeps a previous user's nickname.
     */
    private void saveLastNickname() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10913, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity.getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {

            @Override
            public void onQuerySuccess(UserInfo userInfo) {

                if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 10921, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (userInfo != null) {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", userInfo.nickName);
                } else {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
                }
            }

            @Override
            public void onQueryFail(int i, String s) {

                if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, patchRedirect, false, 10922, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
            }
        });
    }
    /**
     * A null model means the failure reply carried no data and is shown as a network error.
     */
    private void handleLogonModel(UnionLogonModel logonModel) {

        if (PatchProxy.proxy(new Object[]{logonModel}, this, patchRedirect, false, 10914, new Class[]{UnionLogonModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (logonModel == null) {
            activity.showNetworkErrorToast();
            return;
        }

        // A binding case hands the whole model to LoginNewUnionActivity inside a Bundle under
        // "model", with request code 3.
        if (logonModel.isBinding()) {

            Intent intent = new Intent(activity, LoginNewUnionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", logonModel);
            intent.putExtra("bundle", bundle);
            activity.startActivityForResult(intent, 3);
        } else {

            String errorCode = logonModel.getErrorCode();
            String ticket = logonModel.getSnapshotId();

            // "lockedBySelf" is matched case-sensitively and asks for confirmation through
            // showRiskDialog first, while the other risk codes ignore case and open their page at
            // once; each URL carries the snapshot id as its ticket.
            if ("lockedBySelf".equals(errorCode)) {
                showRiskDialog(SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + ticket);
            } else if ("highRiskAccount".equalsIgnoreCase(errorCode) || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
                String url = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=" + ticket;
                openWebUrl(url);
            } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
                openWebUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" + ticket);
            } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
                openWebUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + ticket);
            } else {
                // Any other code is mapped to a message; an empty result shows nothing.
                String msg = LoginChannelUtil.getErrorMessage(errorCode, activity);
                if (!TextUtils.isEmpty(msg)) {
                    activity.displayToast(msg);
                }
            }
        }

    }

    /**
     * The cancel button gets no listener, so only confirm opens the given URL.
     */
    private void showRiskDialog(final String url) {

        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10915, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10923, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                openWebUrl(url);
            }
        };
        activity.displayDialog(null, activity.getText(R.string.login_fail_dialog_content_hint), false, activity.getText(R.string.app_dialog_cancel), R.color.color_222222, R.color.white, null, activity.getText(R.string.login_fail_dialog_confirmbtn_hint), R.color.login_tab_select_line, R.color.white, listener);
    }

    private void openWebUrl(String url) {

        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10916, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LoginWebLauncher launcher = new LoginWebLauncher(activity);
        launcher.openUrl(url);
    }

    public void setActivity(LoginBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the QQ request code 11101 is forwarded to the Tencent SDK; all other results are
     * ignored here.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 10917, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // QQ 登录回调的请求码
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QqLoginListener());
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message, and nulling the field also
     * stops the Alipay worker thread from posting a late result.
     */
    public void release() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10918, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }
    /**
     * Static with a weak reference so that queued messages do not keep the helper, and through it
     * the activity, in memory.
     */
    public static class LoginMessageHandler extends Handler {

        public static ChangeQuickRedirect patchRedirect;
        private WeakReference<UnionLoginHelper> activityRef;

        public LoginMessageHandler(UnionLoginHelper activity) {
            activityRef = new WeakReference<UnionLoginHelper>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 10924, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Drops the message when the helper was collected or has no activity; otherwise the
            // loading view is hidden for every message before dispatch.
            final UnionLoginHelper helper = activityRef.get();
            if (helper == null || helper.activity == null) {
                return;
            }
            LoginBaseActivity activity = helper.activity;
            activity.hideLoadingView();
            switch (msg.what) {
                // Message 7 carries a token string for requestEppLogin.
                case 7:
                    //适配EPP基础服务
                    helper.requestEppLogin((String) msg.obj);
                    break;
                // Message 4 carries a code string; it is captured by the dialog listener, which
                // rechecks the weak reference at click time because the helper may be gone by
                // then.
                case 4:
                    String code = (String) msg.obj;
                    if ("".equals(SuningUrl.ENVIRONMENT)) {
                        helper.requestDefaultLogin(code);
                    } else {
                        View.OnClickListener confirmListener = new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10925, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                UnionLoginHelper helper = activityRef.get();
                                if (helper == null || helper.activity == null) {
                                    return;
                                }
                                helper.requestDefaultLogin(code);
                            }
                        };
                        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder().setMessage(code).setConfirmButton(activity.getString(R.string.myebuy_pub_confirm), confirmListener);
                        dialogBuilder.setCancelable(false);
                        activity.showCustomDialog(dialogBuilder.create());
                    }

                    break;

                // Message 10 is posted by handleZfbSign with the Alipay result map; an empty auth
                // code ends here, with only the loading view hidden.
                case 10:
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    if (!TextUtils.isEmpty(authResult.getAuthCode())) {
                        if ("".equals(SuningUrl.ENVIRONMENT)) {
                            helper.requestAlipayLogin(authResult.getAuthCode());
                        } else {
                            View.OnClickListener confirmListener = new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10926, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    UnionLoginHelper helper = activityRef.get();
                                    if (helper == null || helper.activity == null) {
                                        return;
                                    }
                                    helper.requestAlipayLogin(authResult.getAuthCode());
                                }
                            };
                            CustomDialogBuilder dialogBuilder = new CustomDialogBuilder().setMessage(authResult.getAuthCode()).setConfirmButton(activity.getString(R.string.myebuy_pub_confirm), confirmListener);
                            dialogBuilder.setCancelable(false);
                            activity.showCustomDialog(dialogBuilder.create());
                        }
                    }
                    break;
                // Message 11 shows its string as a toast when it is non-empty, and message 12
                // shows the network error toast.
                case 11:
                    String couponInfo = (String) msg.obj;
                    if (!TextUtils.isEmpty(couponInfo)) {
                        activity.displayToast(couponInfo);
                    }
                    break;
                case 12:
                    activity.showNetworkErrorToast();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An inner class, not static, so its callbacks can reach loginWithQqToken, dismissLoading and
     * the activity of the enclosing helper.
     */
    public class QqLoginListener implements IUiListener {


        @Override
        public void onComplete(Object response) {

            if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 10927, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // The same check on SuningUrl.ENVIRONMENT decides whether the response is used at once
            // or only after the confirm dialog, which shows the raw response text.
            if ("".equals(SuningUrl.ENVIRONMENT)) {
                loginWithQqToken(response);
            } else {
                View.OnClickListener confirmListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10930, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        loginWithQqToken(response);
                    }
                };
                CustomDialogBuilder dialogBuilder = new CustomDialogBuilder().setMessage(response.toString()).setConfirmButton(activity.getString(R.string.myebuy_pub_confirm), confirmListener);
                dialogBuilder.setCancelable(false);
                activity.showCustomDialog(dialogBuilder.create());
            }
        }

        @Override
        public void onError(UiError uiError) {

            if (PatchProxy.proxy(new Object[]{uiError}, this, patchRedirect, false, 10928, new Class[]{UiError.class}, Void.TYPE).isSupported) {
                return;
            }

            // Errors and cancellation only hide the loading view; no message or retry is shown.
            dismissLoading();
        }


        @Override
        public void onCancel() {

            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10929, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            dismissLoading();
        }
    }
}
