/*
 * Shows a one-button screen for signing in again with the channel used last time (WeChat, QQ,
 * Alipay, the e-pay app or the ebuy app), and turns each channel's credential into a union-login
 * network task. onCreate reads the stored nickname and last channel, then binds the button to the
 * matching login starter. SDK callbacks and onActivityResult return tokens or codes, often by
 * posting to UnionLastHandler so the next step runs on the main thread. Every network task reports
 * to onResult, which routes by task id to handlers that finish the screen, open a binding or
 * invitation screen, or show risk pages and error text.
 */
package com.mivaro.mobile.newlogin.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.invite.InviteStatistics;
import com.mivaro.mobile.invite.InviteYzmActivity;
import com.mivaro.mobile.invite.MemberInfo;
import com.mivaro.mobile.invite.MemberInfoTask;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.LoginStatistics;
import com.mivaro.mobile.login.LoginWebLauncher;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.statistics.LoginEventBuilder;
import com.mivaro.mobile.login.common.model.AlipayAuthResult;
import com.mivaro.mobile.login.common.request.LoginNetTask;
import com.mivaro.mobile.login.custom.dialog.CustomDialogBuilder;
import com.mivaro.mobile.login.unionLogin.task.UnionLoginTask;
import com.mivaro.mobile.login.unionLogin.task.UnionLoginTask2;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.login.util.LoginChannelUtil;
import com.mivaro.mobile.login.util.LoginSignUtil;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.newlogin.module.ZFBSignModel;
import com.mivaro.mobile.newlogin.view.CustomPrivacyProtocolView;
import com.mivaro.mobile.newlogin.view.LoginCustomerWidgetView;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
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
 * Registers itself as the result listener of every task it starts, so onResult is the single place
 * where network replies arrive; the task id set before execute decides which handler runs.
 */
public class UnionLastActivity extends LoginBaseActivity implements SuningNetTask.OnResultListener {

    /**
     * Static redirect slot read by PatchProxy.proxy at the top of each method; when the proxy
     * result reports isSupported, the patched code has already run and the original body is
     * skipped. Each inner and anonymous class carries its own slot for the same purpose.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Main-thread handler that holds the activity only weakly, so a queued message from the Alipay
     * background thread or from LoginManager cannot keep a finished activity alive; onDestroy also
     * empties its queue.
     */
    public static class UnionLastHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Cleared once the activity is collected; every read in this class is followed by a null
         * check.
         */
        private WeakReference<UnionLastActivity> activityRef;

        public UnionLastHandler(UnionLastActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Same patch hook as in the activity methods; a patched handler skips everything
            // below, including hiding the spinner.
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 11183, new Class[]{Message.class},
                    Void.TYPE).isSupported) {
                return;
            }
            // A message may be handled after the activity is gone; it is then dropped without
            // effect.
            UnionLastActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The spinner is hidden before dispatch for every message, whatever its what code,
            // including codes that fall to the default case.
            activity.hideLoadingView();
            switch (msg.what) {
                // 易付宝授权返回
                case 7:
                    // what 7 carries the e-pay authorization code as a String; onActivityResult
                    // posts it for request codes 100 and 6.
                    activity.requestEppLogin((String) msg.obj);
                    break;
                //授权结果展示
                case 10:
                    // what 10 carries the Map returned by the Alipay AuthTask on the background
                    // thread started in handleZfbSignResult; AlipayAuthResult wraps it to read
                    // status, memo, result code and auth code.
                    final AlipayAuthResult result = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = result.getResultStatus();
                    SuningLog.i(activity.TAG, "resultStatus " + resultStatus + " memo " + result.getMemo() +
                            " result code " + result.getResultCode());
                    // Without an auth code nothing further happens here, and the spinner is
                    // already hidden.
                    if (!TextUtils.isEmpty(result.getAuthCode())) {
                        // 使用授权码获取授权令牌
                        if ("".equals(SuningUrl.ENVIRONMENT)) {
                            activity.requestAlipayLogin(result.getAuthCode());
                        } else {
                            View.OnClickListener btnListener = new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11185,
                                            new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // The weak reference is read again because the click can come
                                    // long after this message was handled and the activity may
                                    // have been destroyed meanwhile.
                                    UnionLastActivity activity = activityRef.get();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.requestAlipayLogin(result.getAuthCode());
                                }
                            };
                            // Confirm is the only button on this dialog, so the exchange runs only
                            // when it is pressed.
                            final CustomDialogBuilder dialog = new CustomDialogBuilder().setMessage(result.getAuthCode())
                                    .setPositiveButton(activity.getString(R.string.myebuy_pub_confirm), btnListener);
                            dialog.setCancelable(false);
                            activity.showDialog(dialog.create());
                        }
                    }
                    break;
                case 4:
                    // what 4 carries a token String and leads to requestUnionLogin, behind the
                    // same environment check and confirm dialog as the Alipay case.
                    final String token = (String) msg.obj;
                    if ("".equals(SuningUrl.ENVIRONMENT)) {
                        activity.requestUnionLogin(token);
                    } else {
                        View.OnClickListener btnListener = new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11184,
                                        new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                UnionLastActivity activity = activityRef.get();
                                if (activity == null) {
                                    return;
                                }
                                activity.requestUnionLogin(token);
                            }
                        };
                        final CustomDialogBuilder dialog = new CustomDialogBuilder().setMessage(token)
                                .setPositiveButton(activity.getString(R.string.myebuy_pub_confirm), btnListener);
                        dialog.setCancelable(false);
                        activity.showDialog(dialog.create());
                    }

                    break;
                case 11:
                    // what 11 comes from sendErrorMessage; empty or null text shows nothing,
                    // though the spinner has already been hidden.
                    String content = (String) msg.obj;
                    if (!TextUtils.isEmpty(content)) {
                        activity.showToast(content);
                    }
                    break;

                case 12:
                    // what 12 is sent by handleLoginFailure for fail type 1010 and opens the login
                    // error dialog.
                    activity.showLoginErrorDialog();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Set once in the constructor, so messages can be posted even before onCreate; LoginManager
     * gets a reference to it during a WeChat login.
     */
    private Handler handler;
    /**
     * Last login channel read in onCreate; the values 301 to 305 each select a button, and any
     * other value gets the ebuy button.
     */
    private int loginType;
    /**
     * Privacy checkbox read by isPrivacyAgreed before the WeChat and ebuy logins.
     */
    private CustomPrivacyProtocolView privacyView;
    /**
     * Nickname stored after an earlier union login, defaulting to empty; it fills the name view
     * and picks the switch-account text.
     */
    private String nickname;
    /**
     * Tencent SDK instance, created on the first QQ login and reused by later attempts on this
     * screen.
     */
    private Tencent tencent;

    public UnionLastActivity() {
        // A Handler built with no looper argument binds to the thread that constructs it, which
        // for an activity is the main thread, so all handleMessage work runs on the UI thread.
        handler = new UnionLastHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11131, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_last);
        // Reads the nickname written by the user-info query in handleLoginSuccess; the default is
        // empty when none was saved.
        nickname = SuningSP.getInstance().getPreferencesVal("sp_last_union_nickname", "");
        // The channel decides the button text, background and click action in the switch below.
        loginType = LoginChannelUtil.getLastLoginChannel();
        Button button = (Button) findViewById(R.id.btn_union_login);
        TextView name = (TextView) findViewById(R.id.tv_name);
        //标题栏返回按钮
        findViewById(R.id.iv_login_title_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11170, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // The title back button only finishes, with no result code or cancel event, unlike
                // onBackPressed.
                finish();
            }
        });
        //标题栏在线客服
        LoginCustomerWidgetView customer = (LoginCustomerWidgetView) findViewById(R.id.ll_login_title_custom);
        customer.setMode(1);
        customer.setOnCustomerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //用户协议
        privacyView = (CustomPrivacyProtocolView) findViewById(R.id.cp_private);
        privacyView.setMode(1);
        // Without a stored nickname the name view keeps the text from the layout.
        if (!TextUtils.isEmpty(nickname)) {
            name.setText(nickname);
        }

        // Each case sets text, background and click action for one channel; 305 and the default
        // both wire the ebuy login and differ only in when exposure is tracked.
        switch (loginType){
            case 301:
                InviteStatistics.trackDefaultExposure();
                button.setText(getText(R.string.login_last_union_login_wx));
                button.setBackgroundResource(R.drawable.login_last_union_btn_wx);
                button.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11176, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // WeChat needs the privacy box ticked first; an unticked box shows a toast
                        // and stops here.
                        if (!isPrivacyAgreed()) {
                            return;
                        }
                        // The WeChat client must be installed, checked by its package name,
                        // because the auth request is handed to that app.
                        if (AppInstallUtil.isAppInstalled(UnionLastActivity.this, "com.tencent.mm")) {
                            loginWithWechat();
                        } else {
                            SuningToast.showMessage(UnionLastActivity.this, R.string.login_eb_union_no_wx);
                        }
                    }
                });
                break;
            case 303:
                button.setText(getText(R.string.login_last_union_login_zfb));
                button.setBackgroundResource(R.drawable.login_last_union_btn_zfb);
                button.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11178, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // The Alipay path first requests a server signature (task 106) rather than
                        // calling the SDK directly; the SDK call happens once that reply arrives.
                        if (AppInstallUtil.isAppInstalled(UnionLastActivity.this, "com.eg.android.AlipayGphone")) {
                            requestZfbSign();
                        } else {
                            SuningToast.showMessage(UnionLastActivity.this, R.string.login_eb_union_no_zfb);
                        }
                    }
                });
                break;

            case 302:
                button.setText(getText(R.string.login_last_union_login_qq));
                button.setBackgroundResource(R.drawable.login_last_union_btn_qq);
                button.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11177, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // Only installation of the QQ client is checked before loginWithQq starts
                        // the Tencent SDK login.
                        if (AppInstallUtil.isAppInstalled(UnionLastActivity.this, "com.tencent.mobileqq")) {
                            loginWithQq();
                        } else {
                            SuningToast.showMessage(UnionLastActivity.this, R.string.login_eb_union_no_zfb);
                        }
                    }
                });
                break;
            case 305:
                button.setText(getText(R.string.login_last_union_login_ebuy));
                button.setBackgroundResource(R.drawable.login_last_union_btn_ebuy);
                button.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11180, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // The box is checked here and again inside loginWithEbuy; an unticked box
                        // stops at this first check, so only one toast appears.
                        if (!isPrivacyAgreed()) {
                            return;
                        }
                        // The ebuy app must be installed, since loginWithEbuy launches its
                        // launcher activity and waits for an auth code back.
                        if (AppInstallUtil.isAppInstalled(UnionLastActivity.this, "com.mivaro.mobile.ebuy")) {
                            loginWithEbuy();
                        } else {
                            SuningToast.showMessage(UnionLastActivity.this, R.string.login_eb_union_no_ebuy);
                        }
                    }
                });
                InviteStatistics.trackExposureWithBlank();
                break;
            case 304:
                button.setText(getText(R.string.login_last_union_login_epp));
                button.setBackgroundResource(R.drawable.login_last_union_btn_yfb);
                button.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11179, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // loginWithEpp chooses between an installed e-pay app and the web
                        // authorization page.
                        loginWithEpp();
                    }
                });
                break;
            default:
                InviteStatistics.trackExposureWithBlank();
                button.setText(getText(R.string.login_last_union_login_ebuy));
                button.setBackgroundResource(R.drawable.login_last_union_btn_ebuy);
                button.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11181, new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        if (!isPrivacyAgreed()) {
                            return;
                        }
                        if (AppInstallUtil.isAppInstalled(UnionLastActivity.this, "com.mivaro.mobile.ebuy")) {
                            loginWithEbuy();
                        } else {
                            SuningToast.showMessage(UnionLastActivity.this, R.string.login_eb_union_no_ebuy);
                        }
                    }
                });
                break;
        }
        //切换账号
        final TextView change = (TextView)findViewById(R.id.tv_change_account);
        // The switch-account text depends on both a stored nickname and loginType; with no
        // nickname the second text is used.
        if(!TextUtils.isEmpty(nickname)){
            if(loginType == 0){
                change.setText(R.string.login_last_union_change_account);
                switch (loginType){
                    case 301:
                        InviteStatistics.trackClickEvent("", "", "");
                        break;
                    case 302:
                    case 303:
                        break;
                    case 304:
                    case 305:
                        InviteStatistics.trackClickEvent("", "", "");
                        break;
                    default:
                        InviteStatistics.trackClickEvent("", "", "");
                        break;
                }
            }else{
                change.setText(R.string.login_union_logon2);
            }
        }else{
            change.setText(R.string.login_union_logon2);
        }
        change.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11182, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is tracked by channel before leaving; channels 302 and 303 track
                // nothing here.
                switch (loginType){
                    case 301:
                        InviteStatistics.trackClickEvent("", "", "");
                        break;
                    case 302:
                    case 303:
                        break;
                    case 304:
                    case 305:
                        InviteStatistics.trackClickEvent("", "", "");
                        break;
                    default:
                        InviteStatistics.trackClickEvent("", "", "");
                        break;
                }
                LoginStatistics.trackEvent(new LoginEventBuilder().setPageId("").setModuleId("").setElementId("")
                        .build());
                // The full login screen is opened and this one finished, so back from there does
                // not return here.
                startActivity(new Intent(UnionLastActivity.this,LoginNewActivity.class));
                finish();
            }
        });

        // 页面统计埋点
        getPageStatisticsData().setPageName(getStatisticsTitle());
        // Page statistics fields are filled after the views are bound; getStatisticsTitle supplies
        // the page name.
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_login));
    }

    //检查隐私条款是否勾选
    private boolean isPrivacyAgreed() {
        // Returns whether the privacy box is ticked and shows a centered toast when it is not, so
        // callers only need to return on false.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11132, new Class[]{}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (!privacyView.isChecked()) {
            showToast(getString(R.string.login_privacy_not_checked));
            return false;
        } else {
            return true;
        }
    }

    //苏宁登录
    public void loginWithEbuy(){
        // Tracks the click, checks privacy again, then launches the ebuy app's launcher activity
        // for request code 1; onActivityResult reads an authCode extra from its result and
        // exchanges it in requestAuthCodeLogin.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoginStatistics.trackEvent(new LoginEventBuilder().setPageId("").setModuleId("").setElementId("")
                .build());
        if (!isPrivacyAgreed()) {
            return;
        }
        // getLauncherActivity returns null when the package has no launcher activity, and then
        // nothing is launched and no message is shown.
        String activityName = getLauncherActivity(this, "com.mivaro.mobile.ebuy");
        if(null != activityName) {
            Intent intent = new Intent();
            intent.setClassName("com.mivaro.mobile.ebuy", activityName);
            intent.putExtra("client_id", SuningUrl.ENVIRONMENT.equals("") ? "" : "");
            startActivityForResult(intent, 1);
        }
    }

    //自定义Toast
    private void showToast(String message) {
        // Builds a custom short toast from the toast_view layout, centered on screen, instead of
        // the platform's default toast look; a new Toast is created for each call.
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 11134, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.toast_view, null, false);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(message);
        Toast mToast = new Toast(this);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    //QQ登录
    private void loginWithQq() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The SDK instance is created from ShareUtil.TECENT_APP_ID when that is set, and kept for
        // later calls.
        if (tencent == null) {
            if (!TextUtils.isEmpty(ShareUtil.TECENT_APP_ID)) {
                tencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID, this);
            } else {
                tencent = Tencent.createInstance("", this);
            }
        }
        // Starts the SDK login for the get_user_info scope; the reply reaches a
        // TencentLoginListener, directly or through onActivityResult for request code 11101. The
        // spinner shown afterwards is hidden by onError, onCancel or the later union-login result.
        tencent.login(this, "get_user_info", new TencentLoginListener());
        showLoadingView();
    }

    /**
     * 腾讯登陆监听
     */
    private class TencentLoginListener implements IUiListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onComplete(final Object response) {
            // On success the raw response goes to requestQqLogin, at once or after a confirm
            // dialog that shows the response, by the same environment check used for WeChat and
            // Alipay; the spinner stays up until the task result hides it.
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11186, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            if ("".equals(SuningUrl.ENVIRONMENT)) {
                requestQqLogin(response);
            } else {
                View.OnClickListener btnListener = new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11189, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        requestQqLogin(response);
                    }
                };
                final CustomDialogBuilder dialog = new CustomDialogBuilder().setMessage(response.toString())
                        .setPositiveButton(getString(R.string.myebuy_pub_confirm), btnListener);
                dialog.setCancelable(false);
                showDialog(dialog.create());
            }
        }

        @Override
        public void onError(UiError e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11187, new Class[]{UiError.class}, Void.TYPE).isSupported) {
                return;
            }
            // Errors only hide the spinner; no message is shown.
            hideLoadingView();
        }

        @Override
        public void onCancel() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11188, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Cancelling, like an error, only hides the spinner.
            hideLoadingView();
        }
    }

    //支付宝登录sign标识请求
    private void requestZfbSign() {
        // Asks the server, through LoginNetTask with id 106, for the sign and target id needed to
        // build the Alipay auth string; the reply reaches onResult case 106 and then
        // handleZfbSignResult.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11136,
                new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        LoginNetTask task = new LoginNetTask();
        task.setLoadingType(0);
        task.setId(106);
        task.setOnResultListener(this);
        task.execute();
    }

    //聚合登录
    private void requestUnionLogin(String hmac) {
        // Exchanges a token through UnionLoginTask2 with id 102, so the reply goes to
        // handleBindResult. Every UnionLoginTask2 sender in this class uses id 102 and differs
        // only in the second argument, where requestEppLogin, requestAlipayLogin and
        // requestQqLogin name a provider.
        if (PatchProxy.proxy(new Object[]{hmac}, this, changeQuickRedirect, false, 11137,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        UnionLoginTask2 task = new UnionLoginTask2(hmac,"");
        task.setId(102);
        task.setOnResultListener(this);
        task.execute();
        // The spinner is shown after execute; handleBindResult hides it when the reply arrives.
        showLoadingView();
    }

    //授权码登录
    public void requestAuthCodeLogin(String authCode) {
        // Exchanges the auth code returned by the ebuy app through UnionLoginTask with id 109;
        // onResult routes 109 to handleBindResult, the same as 102.
        if (PatchProxy.proxy(new Object[]{authCode}, this, changeQuickRedirect, false, 11138,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        UnionLoginTask task = new UnionLoginTask(authCode);
        task.setId(109);
        task.setOnResultListener(this);
        task.execute();
        showLoadingView();
    }


    // 登录成功后处理
    private void handleLoginSuccess(SuningNetResult result) {
        // Handles id 1014. On success the data is read as a Boolean: true opens the group identity
        // plugin activity in a new task and returns without finishing; false completes the login,
        // saves the account name or refreshes the stored nickname, then finishes. A failed result
        // shows a short toast only.
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11139, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result.isSuccess()) {
            // Unboxing throws if the data is not a non-null Boolean, so the reply for id 1014 must
            // carry one.
            boolean data = (boolean) result.getData();
            SuningLog.i("unionlogin" + data);
            if(data){
                DLIntent groupIntent = new DLIntent();
                // FLAG_ACTIVITY_NEW_TASK starts the plugin activity in its own task; package,
                // plugin class and class name together point the loader at the same class.
                groupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                groupIntent.setPluginPackage("com.mivaro.mobile.microshop.base.initial");
                groupIntent.setPluginClass("com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                groupIntent.setClassName(this, "com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                startActivity(groupIntent);
                return;
            }else{
                getUserService().afterLogin(false);
            }
            if (getUserService() != null) {
                // A cached UserInfo is saved right away; otherwise the user info is queried and
                // the callback only updates the nickname preference that onCreate reads next time.
                UserInfo userInfo = getUserService().getUserInfo();
                if (userInfo != null) {
                    saveUserAccount(userInfo);
                } else {
                    getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void onQuerySuccess(UserInfo userInfo) {
                            if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 11171, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (userInfo != null) {
                                // A null user info or a failed query writes an empty nickname, so
                                // the next visit shows the layout's name text.
                                SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname",
                                        userInfo.nickName);
                            } else {
                                SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname",
                                        "");
                            }
                        }

                        @Override
                        public void onQueryFail(int retCode, String errMsg) {
                            if (PatchProxy.proxy(new Object[]{retCode, errMsg}, this, changeQuickRedirect, false, 11172, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname",
                                    "");
                        }
                    });
                }
            }
            // Finishes without waiting for the query callback, which touches only preferences and
            // not this screen.
            finish();
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

    //聚合登录结果处理
    private void handleBindResult(SuningNetResult result) {
        // Common handler for ids 102 and 109. The spinner is hidden first; success moves on to the
        // member-info query, and failure reads the data as a UnionLogonModel, null included, to
        // choose binding or an error path.
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11140, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        hideLoadingView();
        if (result.isSuccess()) {
            requestInviteYzm();
        } else {
            handleUnionLogonModel((UnionLogonModel) result.getData());
        }
    }

    //查询会员信息
    public void requestInviteYzm() {
        // Fetches member info through MemberInfoTask with id 110; no spinner is shown, since
        // handleBindResult has just hidden it.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11142, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        MemberInfoTask task = new MemberInfoTask();
        task.setId(110);
        task.setOnResultListener(this);
        task.execute();
    }

    //保存用户名
    private void saveUserAccount(UserInfo info) {
        // Stores the first non-empty of mobile number, email, nickname and user name under
        // SP_XD_USERNAME; for example, a user with no mobile number but an email gets the email
        // saved. If all four are empty, the user name value is stored as it is.
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 11143, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        String username = info.mobileNum;
        if (TextUtils.isEmpty(username)) {
            username = info.email;
        }
        if (TextUtils.isEmpty(username)) {
            username = info.nickName;
        }
        if (TextUtils.isEmpty(username)) {
            username = info.userName;
        }
        SuningSP.getInstance().putPreferencesVal("SP_XD_USERNAME", username);
    }

    //判断是否需要绑定
    private void handleUnionLogonModel(UnionLogonModel model) {
        // A null model leaves nothing to decide on, so the login error dialog is shown.
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 11144, new Class[]{UnionLogonModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (model == null) {
            showLoginErrorDialog();
        } else {
            // A model that needs binding is put, serialized, into a bundle for
            // LoginNewUnionActivity with request code 3; its isNeedClose extra decides in
            // onActivityResult whether this screen closes too.
            if (model.isBinding()) {
                Intent intent = new Intent(this, LoginNewUnionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 3);
            } else {
                // Otherwise the error code picks the follow-up: lockedBySelf (matched
                // case-sensitively) asks for confirmation before opening its page, the risk and
                // suspicious-login codes (matched ignoring case) open web pages with the snapshot
                // id as ticket, and any other code becomes toast text.
                String errorcode = model.getErrorCode();
                String snapshotId = model.getSnapshotId();
                if ("lockedBySelf".equals(errorcode)) {
                    showUrlConfirmDialog(SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + snapshotId);
                } else if ("highRiskAccount".equalsIgnoreCase(errorcode) || "suspectedHighRiskAccount".equalsIgnoreCase(errorcode)) {
                    String url = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
                    openWebUrl(url + snapshotId);
                } else if ("suspiciousLogin".equalsIgnoreCase(errorcode)) {
                    openWebUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" + snapshotId);
                } else if ("maliciousRegister".equalsIgnoreCase(errorcode)) {
                    openWebUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapshotId);
                } else {
                    // getErrorMessage gives a text for every code, its last branch covering
                    // unmatched ones.
                    String errorMessage = getErrorMessage(errorcode);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        showToast(errorMessage);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results of activities started here: Tencent login, the ebuy app (1), the binding
        // screen (3), the e-pay app (100) and the web authorization page (6).
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 11145,
                new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // The Tencent result is forwarded before the RESULT_OK check, so the SDK also gets non-OK
        // results and can report them to the listener.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new TencentLoginListener());
        }

        // For every other request code, only RESULT_OK is acted on.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // Request code 1 comes from the ebuy app; a non-empty authCode extra starts the
                // auth-code login, anything else is ignored.
                if (data != null) {
                    String authCode = data.getStringExtra("authCode");
                    if (!TextUtils.isEmpty(authCode)) {
                        requestAuthCodeLogin(authCode);
                    }
                }
                break;
            case 3:
                // Request code 3 comes from LoginNewUnionActivity; this screen closes only when it
                // returns isNeedClose as true.
                boolean isNeedClose = data.getBooleanExtra("isNeedClose", false);
                if (isNeedClose) {
                    finish();
                }
                break;
            case 100:
                // Request code 100 comes from the e-pay app. A code in the extras is posted as
                // what 7, so requestEppLogin runs on a later loop pass; no extras at all fall back
                // to the web authorization page, while extras without a code do nothing.
                Bundle bundle = data != null ? data.getExtras() : null;
                if (bundle != null) {
                    String eppCode = bundle.getString("code");
                    if (eppCode != null && handler != null) {
                        handler.sendMessage(handler.obtainMessage(7, eppCode));
                    }
                } else {
                    loginWithWebAuth();
                }
                break;
            case 6:
                // Request code 6 comes from the web page started by loginWithWebAuth, with the
                // code as a plain string extra.
                if (data != null) {
                    String eppCode = data.getStringExtra("code");
                    if (eppCode != null && handler != null) {
                        handler.sendMessage(handler.obtainMessage(7, eppCode));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 11146,
                new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replies arriving after finish or for cancelled tasks are dropped, so the handlers below
        // can assume a live screen.
        if (isFinishing() || task.isCanceled()) {
            return;
        }
        int id = task.getId();
        // Task ids started in this class are 102 and 109 (union login), 106 (Alipay sign) and 110
        // (member info); 108, 1002 and 1014 are routed here too.
        switch (id) {
            case 102:
                handleBindResult(result);
                break;
            case 106:
                //支付宝登录获取标识
                if ("".equals(SuningUrl.ENVIRONMENT)){
                    handleZfbSignResult(result);
                }else {
                    View.OnClickListener btnListener = new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11173, new Class[]{View.class},
                                    Void.TYPE).isSupported) {
                                return;
                            }
                            handleZfbSignResult(result);
                        }
                    };
                    final CustomDialogBuilder dialog = new CustomDialogBuilder().setMessage("")
                            .setPositiveButton(getString(R.string.pub_confirm), btnListener);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(true);
                    showDialog(dialog.create());

                }
                break;
            case 110:
                // A successful member-info reply completes the login with afterLogin, then saves
                // the account name and invitation code and finishes.
                if (result != null && result.isSuccess()) {
                    getUserService().afterLogin(false);
                    if (result.getData() != null) {
                        MemberInfo memberInfo = (MemberInfo) result.getData();
                        if (memberInfo != null) {
                            // Phone, then email, then name: the first non-empty value is saved as
                            // the account name.
                            String userName = memberInfo.getPhone();
                            if (TextUtils.isEmpty(userName)) {
                                userName = memberInfo.getEmail();
                            }
                            if (TextUtils.isEmpty(userName)) {
                                userName = memberInfo.getName();
                            }
                            SuningSP.getInstance().putPreferencesVal("SP_XD_USERNAME", userName);

                            //保存邀请码
                            String defaultYzm = memberInfo.getInvitationCode();
                            // The invitation code is stored only when non-empty, together with the
                            // lastkey marker preference.
                            if (!TextUtils.isEmpty(defaultYzm)) {
                                SuningSP.getInstance().putPreferencesVal(
                                        "sp_last_union_yzm", memberInfo.getInvitationCode());
                                SuningSP.getInstance().putPreferencesVal(
                                        "sp_last_union_yzm_lastkey", "lastkey");
                            }
                            finish();
                        } else {
                            SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm",
                                    "");
                            Intent intent = new Intent();
                            intent.setClass(UnionLastActivity.this, InviteYzmActivity.class);
                            intent.putExtra("phoneNum", "");
                            startActivityForResult(intent, 1002);
                        }
                    } else {
                        // With no member data, the invitation code screen opens with request code
                        // 1002 only when the stored code still equals the default value.
                        String lastInput = SuningSP.getInstance().getPreferencesVal("sp_last_union_yzm", "");
                        if("".equals(lastInput)){
                            SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm",
                                    "");
                            Intent intent = new Intent();
                            intent.setClass(UnionLastActivity.this, InviteYzmActivity.class);
                            intent.putExtra("phoneNum", "");
                            startActivityForResult(intent, 1002);
                        }
                    }
                } else {
                    showToast("");
                }
                break;
            case 1002:
                // A reply with id 1002 returns result code 1 and closes the screen.
                setResult(1);
                finish();
                break;
            case 108:
                // Id 108 is a plain login reply, handled separately from the union-login path.
                handleLoginResult(result);
                break;
            case 109:
                handleBindResult(result);
                break;
            case 1014:
                handleLoginSuccess(result);
                break;
            default:
                break;
        }
    }

    /**
     * Handles id 108: success completes the login and finishes, failure reads the data as a Bundle
     * whose loginFailType picks the follow-up in handleLoginFailure.
     */
    private void handleLoginResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11147,
                new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result.isSuccess()) {
            getUserService().afterLogin(false);
            finish();
        } else {
            handleLoginFailure((Bundle) result.getData());
        }
    }

    //登录失败处理
    private void handleLoginFailure(Bundle bundle) {
        // Maps loginFailType to a follow-up: 1002 the offline card page; 1003 to 1006 the
        // high-risk, suspicious-login, malicious-registration and locked-account pages built from
        // loginFailSnapshotId; 1007 an error-code lookup; 1008 and 1011 to 1013 fixed texts; 1010
        // the error dialog. Unknown types do nothing.
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 11148,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        int type = bundle.getInt("loginFailType");
        switch (type) {
            case 1002:
                openOfflineCardLogin();
                break;
            case 1003:
                openHighRiskPage(bundle);
                break;
            case 1004:
                openSuspiciousLoginPage(bundle);
                break;
            case 1005:
                openMaliciousRegPage(bundle);
                break;
            case 1006:
                openLockedAccountPage(bundle);
                break;
            case 1007:
                // A missing error code becomes unknown, which matches none of the named codes in
                // getErrorMessage and so gets its last-branch text.
                String errorcode = bundle.getString("loginFailErrorcode");
                if (TextUtils.isEmpty(errorcode)) {
                    errorcode = "unknown";
                }
                if ("".equalsIgnoreCase(errorcode)) {
                    openOfflineCardLogin();
                } else if ("".equalsIgnoreCase(errorcode)) {
                    sendErrorMessage(getString(R.string.login_errmes_e3));
                } else {
                    String errorMessage = getErrorMessage(errorcode);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        sendErrorMessage(errorMessage);
                    }
                }
                break;
            case 1008:
                sendErrorMessage(getString(R.string.login_act_logon_error_26));
                break;
            case 1010:
                // The dialog is shown through the handler as what 12 rather than directly, so it
                // runs after the spinner is hidden.
                if (handler != null) {
                    handler.sendEmptyMessage(12);
                }
                break;
            case 1011:
            case 1012:
                sendErrorMessage(getString(R.string.myebuy_act_register_error_13));
                break;
            case 1013:
                sendErrorMessage(getString(R.string.login_act_logon_error_hk));
                break;
            default:
                break;
        }
    }

    /**
     * Posts the text as what 11, so the toast comes from handleMessage after the spinner is
     * hidden; with a null handler nothing is sent.
     */
    private void sendErrorMessage(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 11149,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            Message message = new Message();
            message.what = 11;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    //线下卡登录页
    private void openOfflineCardLogin() {
        // Opens the offline card login page, built from the registration host constant, in a new
        // LoginWebLauncher.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11150,
                new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        LoginWebLauncher launcher = new LoginWebLauncher(this);
        launcher.open(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }

    //是否跳转
    private void showUrlConfirmDialog(final String url) {
        // Shows a two-button dialog with the login-failure hint; the confirm button opens the URL,
        // and the cancel button has no listener here. Locked accounts reach it from both
        // handleUnionLogonModel and openLockedAccountPage.
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 11151,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11174, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                openWebUrl(url);
            }
        };
        // The arguments give title, content, cancel text with its text and background colors and
        // listener, then confirm text with its colors and listener.
        showCustomDialog(null, getText(R.string.login_fail_dialog_content_hint), false,
                getText(R.string.app_dialog_cancel), R.color.cart_color_222222, R.color.white,
                null, getText(R.string.login_fail_dialog_confirmbtn_hint),
                R.color.login_tab_select_line, R.color.white, clickListener);

    }

    //跳转H5页面
    private void openWebUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 11152,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each risk page opens through a new LoginWebLauncher with the URL exactly as built by the
        // caller.
        LoginWebLauncher lancher = new LoginWebLauncher(this);
        lancher.open(url);
    }

    //错误码转提示文案
    private String getErrorMessage(String error) {
        // Turns a server error code into display text by case-insensitive comparison, checked top
        // to bottom so the first match wins; an unmatched code, null included, falls to the last
        // branch, so the result is never null. For example, BADPASSWORD.MSG2 matches
        // badPassword.msg2 and gets login_act_logon_error_12.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false,
                11153, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String message = null;
        if ("".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_register_error_35);
        } else if ("".equalsIgnoreCase(error) || "".equalsIgnoreCase(error)
                || "".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_21);
        } else if ("".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_3);
        } else if ("".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_5);
        } else if ("".equalsIgnoreCase(error) || "".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_6);
        } else if ("".equalsIgnoreCase(error) || "".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_7);
        } else if ("".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_8);
        } else if ("".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_9);
        } else if ("serviceNotAvailable".equalsIgnoreCase(error)) {
            // serviceNotAvailable and unsupportedCredentials map to the same text.
            message = getString(R.string.login_act_logon_error_11);
        } else if ("badPassword.msg1".equalsIgnoreCase(error) || "".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_4);
        } else if ("badPassword.msg2".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_12);
        } else if ("badVerifyCode".equalsIgnoreCase(error)
                || "needVerifyCode".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_13);
        } else if ("lockedByManual".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_14);
        } else if ("lockedBySystem".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_19);
        } else if ("unsupportedCredentials".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_11);
        } else if ("uncategorized".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_15);
        } else if ("badPwdOfNotBindingMemberCard.msg1".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_16);
        } else if ("badPwdOfNotBindingMemberCard.msg2".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_17);
        } else if ("sopSuspiciousLogin".equalsIgnoreCase(error)
                || "sopSuspectedHighRiskAccount".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_25);
        } else if ("noAliasName".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_27);
        } else if ("hkAccountNotAvailable".equalsIgnoreCase(error)) {
            message = getString(R.string.login_act_logon_error_hk);
        } else {
            message = getString(R.string.login_flight_info_pay_error);
        }
        return message;
    }

    //高危页面
    private void openHighRiskPage(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 11154,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The snapshot id from the failure bundle becomes the ticket; a missing id makes the
        // string concatenation append null.
        String snapshotId = bundle.getString("loginFailSnapshotId");
        String url = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
        openWebUrl(url + snapshotId);
    }

    //恶意注册处理页
    private void openMaliciousRegPage(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 11155,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same pattern as the high-risk page, for the malicious-registration page.
        openWebUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" +
                bundle.getString(("loginFailSnapshotId")));
    }

    //跳转可疑登录页面
    private void openSuspiciousLoginPage(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 11156,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same pattern, for the suspicious-login page.
        openWebUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" +
                bundle.getString(("loginFailSnapshotId")));
    }

    //跳转安全中心页面
    private void openLockedAccountPage(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 11157,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Locked accounts get the confirm dialog before the page opens, matching the lockedBySelf
        // case in handleUnionLogonModel.
        showUrlConfirmDialog(SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" +
                bundle.getString("loginFailSnapshotId"));
    }

    //易付宝登录
    private void requestEppLogin(String hmac) {
        if (PatchProxy.proxy(new Object[]{hmac}, this, changeQuickRedirect, false, 11158,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends the e-pay code with provider EppProvider and id 102; handler message what 7 is its
        // only caller.
        UnionLoginTask2 task = new UnionLoginTask2(hmac, "EppProvider");
        task.setId(102);
        task.setOnResultListener(this);
        task.execute();
        showLoadingView();
    }

    //微信登录
    private void loginWithWechat() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11159, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Tracks the click, then registers the handler with LoginManager before sending the WeChat
        // auth request; onDestroy sets that handler back to null.
        LoginStatistics.trackEvent(new LoginEventBuilder().setPageId("").setModuleId("").setElementId("")
                .build());
        LoginManager.getInstance().setHandler(handler);
        LoginManager.getInstance();
        // The WeChat API comes from ShareUtil for the LoginManager context, and SendAuth asks for
        // the snsapi_userinfo scope.
        IWXAPI api = ShareUtil.getWXapi(LoginManager.getContext());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo"; // 固定写死
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
        // The spinner stays up until a handler message arrives, since every message hides it
        // first.
        showLoadingView();
    }

    //易付宝
    private void loginWithEpp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11160, new Class[]{},
                Void.TYPE).isSupported) {
            return;
        }
        // findEppActivity returns empty when no installed activity answers the e-pay authorize
        // action, which sends the user to the web authorization page.
        String activityName = findEppActivity();
        if (TextUtils.isEmpty(activityName)) {
            loginWithWebAuth();
        } else {
            Intent intent = new Intent();
            // Targets the found class in the e-pay package explicitly and passes the client id and
            // source extras it reads.
            intent.setClassName("com.mivaro.mobile.epa", activityName);
            intent.putExtra("source", "");
            intent.putExtra("client_id", "suning_01");
            // The explicit intent is started for request code 100 only if the package manager
            // resolves it; otherwise nothing happens.
            List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_ALL);
            if (acts != null && acts.size() > 0) {
                startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11161, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Drops pending messages, such as a late Alipay result, so none run after destroy; the
        // handler is also removed from LoginManager.
        handler.removeCallbacksAndMessages(null);
        LoginManager.getInstance().setHandler((Handler) null);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11162, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // 忘记密码后需要关闭activity
        if (SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false)) {
            finish();
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11163, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Back cancels the flow: a login-cancel user event is posted and result code 3 returned
        // before finishing.
        EventBus.getDefault().post(new UserEvent(UserEvent.TYPE_LOGIN_CANCEL));
        setResult(3);
        finish();
    }

    @Override
    public String getStatisticsTitle() {
        return "";
    }

    /**
     * 使用易付宝WebAuth登录
     */
    private void loginWithWebAuth() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11164,
                new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Builds an OAuth 2.0 authorize URL for a code response whose redirect_uri is already
        // percent-encoded, and opens it in the web view activity named by LoginManager with
        // request code 6; with no name set, nothing opens.
        String url = SuningUrl.PAYPASSPORT_SUNING_COM
                + "ids/oauth20/authorize?client_id=suning_01&response_type=code&redirect_uri="
                + SuningUrl.PASSPORT_SUNING_COM
                + "ids%2Flogin%3Foauth_provider%3DEppProvider%26rememberMe%3Dtrue%26agentType%3Dwap&state=state&theme=wap";
        if (LoginManager.getInstance().getWebViewActivityName() != null) {
            Intent intent = new Intent();
            intent.setClassName(this, LoginManager.getInstance().getWebViewActivityName());
            intent.putExtra("background", url);
            startActivityForResult(intent, 6);
        }
    }

    private String findEppActivity() {
        // Queries activities for the e-pay authorize action and category and returns the first
        // match's class name, or empty when none resolve.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11165, new Class[0],
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String ret = "";
        Intent intent = new Intent();
        intent.setAction("com.mivaro.mobile.epaAuthorize");
        intent.addCategory("com.mivaro.mobile.epa");
        List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent, 0);
        if (acts != null && !acts.isEmpty()) {
            ResolveInfo info = acts.get(0);
            if (info != null && info.activityInfo != null) {
                ret = info.activityInfo.name;
            }
        }
        return ret;
    }

    public static String getLauncherActivity(Context ctx, String pkgName) {
        // Returns the class name of the first launcher activity in the package, or null when the
        // package has none or is not installed.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctx, pkgName}, null, changeQuickRedirect, true,
                11166, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkgName);
        List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(intent, 0);
        if (null == list || list.isEmpty()) {
            return null;
        }
        Iterator<ResolveInfo> iterator = list.iterator();
        if (iterator.hasNext()) {
            ResolveInfo homeInfo = iterator.next();
            if (homeInfo != null) {
                // Only the first entry of the list is used; later launcher activities are never
                // looked at.
                return homeInfo.activityInfo.name;
            }
        }
        return null;
    }

    //支付宝
    private void handleZfbSignResult(SuningNetResult result) {
        // Builds the Alipay auth string from the server's target id and sign, then runs
        // AuthTask.authV2 on a new thread because that SDK call blocks; its result Map is posted
        // as what 10. A failed reply, a null model or a missing sign or target id ends the flow
        // silently.
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11167, new Class[]{SuningNetResult.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (result.isSuccess()) {
            ZFBSignModel signModel = (ZFBSignModel) result.getData();
            if (signModel != null) {
                String sign = signModel.getSign();
                String clientId = signModel.getTarget_id();
                if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(clientId)) {
                    return;
                }
                // The auth parameters are built from the target id and joined into a query string;
                // the server sign is appended after an ampersand to form payInfo.
                String info = LoginSignUtil.buildParamString(LoginSignUtil.buildAuthParams(
                        "", "", clientId, false));
                SuningLog.i(TAG, "" + sign + " sign length " + sign.length());
                final String payInfo = info +
                        "&" + sign;
                Runnable authRunnable = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11175, new Class[]{},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        com.alipay.sdk.app.AuthTask authTask = new com.alipay.sdk.app.AuthTask(UnionLastActivity.this);
                        // authV2 is told to show its loading UI and returns a Map of result fields
                        // read by AlipayAuthResult.
                        Map<String, String> result = authTask.authV2(payInfo, true);
                        SuningLog.i(TAG, "zfb authinfo " + payInfo);
                        if (handler != null) {
                            Message message = new Message();
                            message.what = 10;
                            message.obj = result;
                            handler.sendMessage(message);
                        }
                    }
                };
                // A plain thread is used, so the auth result reaches the UI only through the
                // handler message.
                new Thread(authRunnable).start();
            }
        }
    }

    //支付宝登录
    private void requestAlipayLogin(String hmac) {
        if (PatchProxy.proxy(new Object[]{hmac}, this, changeQuickRedirect, false, 11168, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Exchanges the Alipay auth code with provider AppAlipayProvider and id 102; handler
        // message what 10 calls it, directly or from the confirm dialog.
        UnionLoginTask2 task = new UnionLoginTask2(hmac, "AppAlipayProvider");
        task.setId(102);
        task.setOnResultListener(this);
        task.execute();
        showLoadingView();
    }

    private void requestQqLogin(Object response) {
        // Reads access_token from the Tencent response and sends it with provider AppQQProvider
        // and id 102; the response must be a JSONObject, and any exception is logged and ends the
        // flow.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11169, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject jsonResponse = (JSONObject) response;
            String token = jsonResponse.optString("access_token");
            UnionLoginTask2 task = new UnionLoginTask2(token, "AppQQProvider");
            task.setId(102);
            task.setOnResultListener(this);
            task.execute();
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }
}
