/*
 * Runs the second step of phone login: the user types the SMS code, the server checks it, and an
 * accepted code is turned into a login through an access token. Intent extras read in onCreate set
 * the mode flags and tickets that every later request carries. Network tasks report back through
 * onResult, which dispatches on the id each task was given: 107 for the code check, 106 for the
 * token login, 108 for an SMS resend and 1014 for the member query. The chain runs in that order:
 * an accepted code leads to the token login, whose success starts the member query, whose answer
 * decides how the screen closes. Each finish call here comes after a setResult, so the caller can
 * tell the outcomes apart.
 */
package com.mivaro.mobile.newlogin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.base.utils.DeviceUtils2;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.LoginWebLauncher;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.mobile.login.common.model.LoginPhoneHistory;
import com.mivaro.mobile.login.common.request.CheckLoginAccountTask;
import com.mivaro.mobile.login.common.request.SendSmsCodeTask;
import com.mivaro.mobile.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.login.util.LoginChannelUtil;
import com.mivaro.mobile.login.util.LoginHistoryUtil;
import com.mivaro.mobile.newlogin.task.CheckTokenLoginTask;
import com.mivaro.mobile.newlogin.module.RdsySendSmsCodeModel;
import com.mivaro.mobile.newlogin.module.VerifyCodeModel;
import com.mivaro.mobile.newlogin.view.LoginCustomerWidgetView;
import com.mivaro.mobile.newlogin.view.LoginSchemeDialog;
import com.mivaro.mobile.newlogin.view.VertifyCodeView;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.service.user.task.QueryMemberIdTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 二次登录
 */
public class LoginSecondActivity extends LoginBaseActivity implements
        SuningNetTask.OnResultListener {
    /**
     * Static field handed to every PatchProxy.proxy guard in this class; several anonymous
     * listeners declare their own field of the same name for their guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * hintView is shown when the input becomes empty and hidden while typing; wrongHintView shows
     * the text chosen by handleVerifyCodeError and is hidden again by typing or by tapping resend.
     */
    private TextView hintView, wrongHintView;
    private VertifyCodeView codeInputView;
    private RegetCodeButton regetCodeButton;

    /**
     * Read from the "phone" extra and sent with the code check, the token login and the resend; it
     * is also the key for the stored history list used on an R2002 resend failure.
     */
    private String phoneNumber;
    //图片验证码
    private boolean isPicVerify;
    //滑动验证码
    private boolean isSlideVerify;
    //图片验证码uuid
    private String picVerifyUuid;
    //图片验证码
    private String picVerifyCode;
    /**
     * Starts as the "ticket" extra and goes with each code check; a successful resend (id 108)
     * replaces it with the ticket the server returned, so the next check carries the new value.
     */
    private String ticket;

    //拼图验证码
    private boolean isIarVerify;
    /**
     * Read only when isIarVerify is set, otherwise null; it is sent with the code check in that
     * mode and with resends whenever the picture or slide flag is set.
     */
    private String iarVerifyCode;

    //重发短信验证码所需参数
    private String riskType;
    /**
     * Sent as the ticket on every resend; it keeps the value read from the intent, unlike ticket,
     * which a resend overwrites.
     */
    private String rdsyVerifyTicket;
    //是否需要注册
    private boolean needRegister;
    /**
     * Created on first use by showSchemeDialog and reused on later calls.
     */
    private LoginSchemeDialog schemeDialog;
    //客服组件
    private LoginCustomerWidgetView customerWidgetView;
    /**
     * Taken from LoginManager in onCreate and used only by saveLoginPhoneHistory.
     */
    private com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper dbHelper;
    //滑动验证码
    private String slideVerifyCode;

    /**
     * The layout has to be set before initViews, because every view lookup there resolves against
     * it; the extras are read first so the fields are filled before any request can start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Guard used at the top of every method here: when PatchProxy.proxy reports isSupported,
        // the method returns at once and its own body does not run.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false, 11093, new Class[]{Bundle.class},
                Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_second2);
        dbHelper = LoginManager.getInstance().getDatabaseHelper();
        readIntentExtras();
        initViews();

        getPageStatisticsData().setPageName(getPageName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
    }

    /**
     * 读取信息
     */
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11094, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The boolean extras default to false, so a missing extra leaves that mode off; the
        // picture and slide values are read only when their flag is on and otherwise stay null.
        phoneNumber = getIntent().getStringExtra("phone");
        isSlideVerify = getIntent().getBooleanExtra("isSlideVerifycode", false);
        isPicVerify = getIntent().getBooleanExtra("isPicVfyCodeView", false);
        if (isPicVerify) {
            picVerifyUuid = getIntent().getStringExtra("uuid");
            picVerifyCode = getIntent().getStringExtra("PicVfyCodeView");
        }
        if (isSlideVerify) {
            slideVerifyCode = getIntent().getStringExtra("SlideVerifycode");
        }
        // The tickets, the risk type and the iar mode all come from this one intent; iarVerifyCode
        // is read only when the iar flag is true.
        if (getIntent() != null) {
            ticket = getIntent().getStringExtra("ticket");
            riskType = getIntent().getStringExtra("riskType");
            rdsyVerifyTicket = getIntent().getStringExtra("RdsyNeedVerifyTicket");
            isIarVerify = getIntent().getBooleanExtra("isIarVerifyCode", false);
            if (isIarVerify) {
                iarVerifyCode = getIntent().getStringExtra("iarVertifycode");
            }

        }
    }

    /**
     * Wires the views and listeners; initResendButton runs as soon as the resend button is found,
     * so its countdown starts when the screen opens.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11095, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        regetCodeButton = findViewById(R.id.v_again);
        wrongHintView = findViewById(R.id.tv_wrong);
        customerWidgetView = findViewById(R.id.ll_login_title_custom);
        initResendButton();

        ((ImageView) findViewById(R.id.iv_login_title_back)).setImageResource(R.drawable.login_quickunion_back);
        TextView showNumber = findViewById(R.id.tv_show);
        // The spans color fixed character ranges 4 to 6, 7 to 9 and 23 to 26 (end exclusive) of
        // the string resource, so they depend on that text's exact length and wording; rewording
        // the string moves which characters get the opaque dark color.
        SpannableString mSpannableString = new SpannableString(getString(R.string.login_new_login_second));
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff101010")), 4, 6,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff101010")), 7, 9,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff101010")), 23, 26,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        showNumber.setText(mSpannableString);
        hintView = findViewById(R.id.tv_hint);

        initCodeInput();

        // The on-screen back arrow goes through onBackPressed, so it ends the same way as the
        // system back key.
        findViewById(R.id.iv_login_title_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        11118, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onBackPressed();
            }
        });
        customerWidgetView.setOnCustomerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /***初始化验证码输入框*/
    private void initCodeInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11096, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        codeInputView = findViewById(R.id.vc_code);
        // Each completed entry hides the keyboard and sends exactly one code-check request; the
        // input is cleared again only when an error comes back.
        codeInputView.setOnInputFinishedListener(new VertifyCodeView.OnInputFinishedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInputUnfinished() {
            }

            @Override
            public void onInputFinished(String inputCode) {
                if (PatchProxy.proxy(new Object[]{inputCode}, this, changeQuickRedirect, false,
                        11122, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                AppInstallUtil.hideKeyboard(LoginSecondActivity.this);
                requestVerifyCode(inputCode);
            }
        });
        // Typing hides both hints so an old error doesn't stay next to new input; emptying the
        // field brings back only the plain hint.
        codeInputView.setTextInputing(new VertifyCodeView.TextInputing() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInputing() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        11123, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                wrongHintView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
            }

            @Override
            public void onInputEmpty() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        11124, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                hintView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 弹出选择框，确认后用 accessToken 登录
     */
    private void showSchemeDialog(final String accessToken) {
        if (PatchProxy.proxy(new Object[]{accessToken}, this, changeQuickRedirect, false,
                11097, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The confirm and close listeners are attached only here, when the dialog is first built.
        if (schemeDialog == null) {
            schemeDialog = new LoginSchemeDialog(this);
            schemeDialog.setConfirmListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            11125, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Confirming logs in with the token from the code check; needRegister was
                    // already set to true by handleVerifyResult, so a successful login later
                    // reports a registration.
                    loginWithAccessToken(accessToken);
                }
            });
            schemeDialog.setCloseListener(new LoginSchemeDialog.OnCloseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClose() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                            11126, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Closing the dialog ends the screen with RESULT_OK and no extra, so no login
                    // is made and the caller gets no isSuccess flag.
                    schemeDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        // Skips show() when the dialog is already visible, so a repeated result does not open it
        // twice.
        if (!schemeDialog.isShowing()) {
            schemeDialog.show();
        }
    }

    /**
     * 获取验证，尝试登录
     */
    private void requestVerifyCode(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false,
                11098, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        CheckLoginAccountTask task;
        // In iar mode the request carries the type "iarVerifyCode" and the stored iar code;
        // otherwise the type is an empty string. For example, with isIarVerify false only the
        // phone number and the typed code go out, plus the ticket and IP set below.
        if (isIarVerify) {
            task = new CheckLoginAccountTask(phoneNumber, "iarVerifyCode", code);
            task.setIarVerifyCode(iarVerifyCode);
        } else {
            task = new CheckLoginAccountTask(phoneNumber, "", code);
        }

        // Id 107 sends the answer to handleVerifyResult through onResult; the loading view shown
        // here is hidden there.
        task.setId(107);
        task.setTicket(ticket);
        task.setIp(DeviceUtils2.getIpAddress(this));
        task.setOnResultListener(this);
        task.execute();
        showLoadingView();
    }


    /**
     * 初始化重新获取验证码按钮
     */
    private void initResendButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The countdown is set to 90 and started at once; a successful send (ids 104 and 108)
        // starts it again.
        regetCodeButton.setCountdownTime(90);
        regetCodeButton.startCountdown();
        regetCodeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        11127, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Clears the old error before resending so it doesn't remain beside the new
                // countdown.
                wrongHintView.setVisibility(View.GONE);
                sendRdsySmsCode();
            }
        });
    }

    /**
     * 重发短信验证码
     */
    private void sendRdsySmsCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11100, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SendSmsCodeTask task;
        // The picture or slide flag, not the iar flag, selects the form that carries the type
        // "iarVerifyCode" and the iar code; with neither flag set only the phone number goes into
        // the constructor.
        boolean includeImgCode = isPicVerify
                || isSlideVerify;
        if (!includeImgCode) {
            task = new SendSmsCodeTask(phoneNumber);
        } else {
            task = new SendSmsCodeTask();
            task.setVerifyCode("iarVerifyCode");
            task.setPhoneNumber(phoneNumber);
            task.setIarCode(iarVerifyCode);
        }
        // Id 108 routes the answer to the resend branch of onResult; the risk type and
        // rdsyVerifyTicket come unchanged from the intent.
        task.setId(108);
        task.setRiskType(riskType);
        task.setTicket(rdsyVerifyTicket);
        task.setOnResultListener(this);
        task.execute();
        showLoadingView();
    }

    /**
     * 查询会员ID
     */
    private void queryMemberId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Id 1014 routes the answer to the final branch of onResult; no loading view is shown,
        // because the token-login branch has already hidden it.
        QueryMemberIdTask task = new QueryMemberIdTask();
        task.setId(1014);
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect,
                false, 11102, new Class[]{SuningNetTask.class, SuningNetResult.class},
                Void.TYPE).isSupported) {
            return;
        }

        // Answers that arrive after the activity starts finishing, or for a cancelled task, are
        // dropped so no view of a closing screen is touched.
        if (isFinishing() || task.isCanceled()) {
            return;
        }

        switch (task.getId()) {
            // Send-code answer: success restarts the countdown; on failure the code from the
            // VerifyCodeModel goes to handleVerifyCodeError, and a null model gives an empty code,
            // which shows the network-error toast.
            case 104:
                hideLoadingView();
                if (result.isSuccess()) {
                    regetCodeButton.startCountdown();
                    showToast(R.string.login_alreadySendVerificationCode2);
                } else {
                    VerifyCodeModel retData = (VerifyCodeModel) result.getData();
                    String retCode = retData == null ? "" : retData.getCode();
                    handleVerifyCodeError(retCode);
                }
                return;
            // Code-check answers with id 105 or 107 share one handler.
            case 105:
            case 107:
                hideLoadingView();
                handleVerifyResult(result);
                return;
            // Token-login answer: success starts the member query. On failure, null data shows a
            // network toast, String data is handled as a verify error code, and any other data is
            // cast to JSONObject for handleJsonError.
            case 106:
                hideLoadingView();
                if (result.isSuccess()) {
                    queryMemberId();
                } else {
                    Object errData = result.getData();
                    if (errData == null) {
                        showToast(R.string.login_network_error);
                        return;
                    }
                    if (errData instanceof String) {
                        handleVerifyCodeError((String) result.getData());
                    } else {
                        handleJsonError((JSONObject) result.getData());
                    }
                }
                return;
            // A resend counts as done only when the call succeeded, the model is non-null and its
            // status is "COMPLETE"; the returned ticket then replaces ticket for the next code
            // check, and any other outcome goes to handleSmsCodeResult.
            case 108:
                hideLoadingView();
                RdsySendSmsCodeModel resultModel = (RdsySendSmsCodeModel) result.getData();
                if (result.isSuccess() && resultModel != null && resultModel.getStatus().equals("COMPLETE")) {
                    regetCodeButton.startCountdown();
                    showToast(R.string.login_alreadySendVerificationCode2);
                    ticket = resultModel.getTicket();
                } else {
                    handleSmsCodeResult(resultModel);
                }
                return;
            // Member-query answer: the data is cast to a boolean. When it is true, another plugin
            // screen opens and this one ends with result code 1001 instead of RESULT_OK; when it
            // is false, the login is finished here.
            case 1014:
                if (result.isSuccess()) {
                    boolean isGroupMember = (boolean) result.getData();
                    SuningLog.i("codelogin" + isGroupMember);
                    if (isGroupMember) {
                        // The DLIntent names the plugin package and class so startActivity can
                        // open the screen inside that plugin.
                        DLIntent intent = new DLIntent();
                        intent.setPluginPackage("com.mivaro.mobile.microshop.base.initial");
                        intent.setPluginClass("com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                        intent.setClassName(this, "com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                        startActivity(intent);
                        setResult(1001);
                        finish();
                        return;
                    }
                    // Runs afterLogin(false), sets the login channel to 0, saves the phone history
                    // and starts the nickname fetch, then returns RESULT_OK with isSuccess true;
                    // the registration statistic is sent only when the new-member path set
                    // needRegister.
                    getUserService().afterLogin(false);
                    LoginChannelUtil.setLoginChannel(0);
                    saveLoginPhoneHistory();
                    fetchUserNickname();
                    setResult(RESULT_OK, new Intent().putExtra("isSuccess", true));
                    if (needRegister) {
                        StatisticsTools.register(phoneNumber);
                    }
                    finish();
                } else {
                    // A failed member query only shows a toast and leaves the screen open.
                    Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Handles a failed resend. The input is always cleared; a null model means the request itself
     * failed. R2002 opens a dialog built from the history list stored under the phone number,
     * R0022 shows the message and stays, and any other code shows the message and finishes with
     * RESULT_OK.
     */
    private void handleSmsCodeResult(RdsySendSmsCodeModel retData) {
        if (PatchProxy.proxy(new Object[]{retData}, this, changeQuickRedirect, false,
                11103, new Class[]{RdsySendSmsCodeModel.class}, Void.TYPE).isSupported) {
            return;
        }
        codeInputView.clearInput();
        if (retData == null) {
            // 网络请求出错
            showToast(R.string.login_network_error_msg);
        } else {
            String retCode = retData.getCode();
            String errorMsg = retData.getMsg();
            if (TextUtils.equals("R2002", retCode)) {
                showLoginFailDialog(LoginHistoryUtil.buildHistoryMessage((ArrayList) SuningSP.getInstance().getObject(phoneNumber)));
            } else if (TextUtils.equals("R0022", retCode)) {
                displayMessage(errorMsg);
            } else {
                displayMessage(errorMsg);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 具体的错误信息（提示用户）
     */
    public void showLoginFailDialog(String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorMessage}, this, changeQuickRedirect,
                false, 11104, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        // The text from login_sms_fail_to_other_login and errorMessage are both passed to
        // displayDialog, together with the cancel text and the color resources.
        displayDialog(null, getText(R.string.login_sms_fail_to_other_login),
                false, getText(R.string.login_app_dialog_cancel), R.color.color_999999, R.color.white,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, errorMessage, R.color.color_ff5500, R.color.white,
                confirmListener);
    }


    /**
     * 拉取用户昵称
     */
    private void fetchUserNickname() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Fetches the user info and stores the nickname under "sp_last_union_nickname"; a null
        // user or a failed query stores an empty string, so a name from an earlier account is not
        // kept. The callbacks write only to storage and touch no views, so they may arrive after
        // finish.
        getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false,
                        11119, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (userInfo != null) {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname",
                            userInfo.nickName);
                } else {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
                }

            }

            @Override
            public void onQueryFail(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect,
                        false, 11120, new Class[]{int.class, String.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
            }
        });
    }

    /**
     * 处理验证码逻辑
     */
    private void handleVerifyResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
                11106, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null data is reported as a network error before the cast below.
        if (result.getData() == null) {
            displayMessage(getString(R.string.login_network_error));
            return;
        }

        VerifyCodeModel retData = (VerifyCodeModel) result.getData();
        String acessToken;
        // A success result carries the token and one of two codes: SLR_ERR_0005 logs in at once
        // with needRegister false; SLR_ERR_0006 sets needRegister and asks for confirmation in the
        // dialog first. With any other code nothing more happens, and the loading view is already
        // hidden.
        if (result.isSuccess()) {
            acessToken = retData.getAcessToken();
            if ("SLR_ERR_0005".equals(retData.getCode())) {
                needRegister = false;
                loginWithAccessToken(acessToken);
            } else if ("SLR_ERR_0006".equals(retData.getCode())) {
                // 关联新会员
                needRegister = true;
                showSchemeDialog(acessToken);
            }
        } else {
            // A failure hands the server code to handleVerifyCodeError, which picks the message or
            // closes the screen.
            String retCode = retData == null ? "" : retData.getCode();
            handleVerifyCodeError(retCode);
        }
    }

    /**
     * 登录访问
     */
    private void loginWithAccessToken(String accessToken) {
        if (PatchProxy.proxy(new Object[]{accessToken}, this, changeQuickRedirect, false,
                11107, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Id 106 sends the answer to the token-login branch of onResult, which starts the member
        // query on success.
        CheckTokenLoginTask task = new CheckTokenLoginTask(accessToken, phoneNumber);
        task.setId(106);
        task.setOnResultListener(this);
        task.setIp(DeviceUtils2.getIpAddress(this));
        task.execute();
        showLoadingView();
    }

    /**
     * 验证码验证出错逻辑
     */
    private void handleVerifyCodeError(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false,
                11108, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The input is cleared first on every error, so the user can retype from scratch; an empty
        // code is treated as a network failure.
        codeInputView.clearInput();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.login_network_error);
            return;
        }

        String errorMsg = "";
        boolean includeImgCode = isPicVerify
                || isSlideVerify;
        // SLR_ERR_0002 acts only in picture or slide mode, where it toasts and closes the screen;
        // without those modes errorMsg stays empty and no hint is shown.
        if ("SLR_ERR_0002".equals(code)) {
            // 短信验证码错误
            if (includeImgCode) {
                if (isSlideVerify) // 滑动验证码
                {
                    errorMsg = getString(R.string.login_act_phone_get_verify_code_error3);
                } else // 图片验证码
                {
                    errorMsg = getString(R.string.login_act_phone_get_verify_code_error2);
                }
                showToast(R.string.login_get_voice_verify_code_siller_code_error3);
                setResult(RESULT_OK);
                finish();
            }


        } else if ("SLR_ERR_0003".equals(code)) {
            if (includeImgCode) {
                if (isSlideVerify) {
                    errorMsg = getString(R.string.login_get_voice_verify_code_siller_code_error);
                } else {
                    errorMsg = getString(R.string.login_get_voice_verify_code_pic_code_error);
                }
            }
            showToast(R.string.login_get_voice_verify_code_siller_code_error2);
            setResult(RESULT_OK);
            finish();
        } else if ("SLR_ERR_0004".equals(code) || "SLR_ERR_0007".equals(code)) {
            // 短信验证码错误或者失效，请重新输入
            errorMsg = "短信验证码错误或已失效，请重新输入";
        } else if ("SLR_ERR_0010".equals(code)) {
            errorMsg = getString(R.string.login_get_voice_verify_code_time_used_up);
        } else if ("SLR_ERR_0011".equals(code)) {
            errorMsg = "操作过于频繁，请您稍后再试";
            SuningLog.i(errorMsg);
        } else if ("SLR_ERR_0012".equals(code)) {
            errorMsg = "您当日累计获取短信验证码已达上限，请您次日再试";
        } else if ("SLR_ERR_0013".equals(code)) {
            errorMsg = getString(R.string.login_get_voice_verify_code_not_in_right_time);
        } else if ("SLR_ERR_9999".equals(code)) {
            errorMsg = getString(R.string.login_get_voice_verify_code_failed);
        } else {
            errorMsg = getString(R.string.login_network_error);
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            wrongHintView.setText(errorMsg);
            wrongHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理服务器返回json错误信息
     */
    private void handleJsonError(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false,
                11109, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null object shows a generic network message; otherwise the "errorCode" value selects
        // the reaction, compared without regard to case.
        if (json == null) {
            displayMessage("网络异常");
        } else {
            String errorCode = json.optString("errorCode");
            // Extra verification required: the iar flag is checked first, then the slide flag, and
            // the picture prompt is the default.
            if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
                boolean isSliderImgCheck = json.optBoolean("isUseSlideVerifycode");
                boolean isIarVerifyCode = json.optBoolean("isIarVerifyCode");
                if (isIarVerifyCode)// 拼图验证码
                {
                    displayMessage("请输入拼图验证码");
                } else if (isSliderImgCheck)// 滑动验证码
                {
                    displayMessage("请滑动滑动验证码");
                } else//图片验证码
                {
                    displayMessage("请输入图片验证码");
                }
            } else if ("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(errorCode)
                    || "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(errorCode)
                    || "CARD_PASSWORD_INITIAL".equalsIgnoreCase(errorCode)) {
                openOfflineCardLogin();
            } else if ("highRiskAccount".equalsIgnoreCase(errorCode)
                    || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
                // optString returns an empty string when "snapshotId" is missing, so the page
                // still opens with an empty ticket parameter.
                String ticket = json.optString("snapshotId");
                String url = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
                openWebUrl(url + ticket);
            } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
                String ticket = json.optString("snapshotId");
                String url = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=";
                openWebUrl(url + ticket);
            } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
                String ticket = json.optString("snapshotId");
                String url = SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=";
                openWebUrl(url + ticket);
            } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
                String ticket = json.optString("snapshotId");
                String url = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=";
                openWebUrl(url + ticket);
            } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) {
                // A locked account asks for confirmation before the page opens, unlike the other
                // risk codes, which open it at once.
                String ticket = json.optString("snapshotId");
                String url = SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=";
                showUrlConfirmDialog(url + ticket);
            } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
                showToast(R.string.login_act_logon_error_hk);
            } else if ("E4700440".equalsIgnoreCase(errorCode) || "E4700456".equalsIgnoreCase(errorCode)
                    || "E4700A37".equalsIgnoreCase(errorCode)) {
                displayMessage(getString(R.string.login_act_logon_error_21));
            } else {
                // Codes not listed here get their message from LoginChannelUtil.getErrorMessage.
                displayMessage(LoginChannelUtil.getErrorMessage(errorCode, this));
            }
        }
    }

    /**
     * 打开离线登录
     */
    private void openOfflineCardLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the offline card login page, built from the REG_SUNING_COM base constant, in the
        // login web screen.
        LoginWebLauncher launcher = new LoginWebLauncher(this);
        launcher.launch(SuningUrl.REG_SUNING_COM
                + "wap/offlinecardlogin.do");
    }

    /**
     * 打开指定的地址
     */
    private void openWebUrl(String uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false,
                11111, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LoginWebLauncher launcher = new LoginWebLauncher(this);
        launcher.launch(uri);
    }

    private void showUrlConfirmDialog(final String uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false,
                11112, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only the confirm button opens the URL; the cancel listener is passed as null.
        View.OnClickListener confirmListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        11121, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                openWebUrl(uri);
            }
        };
        displayDialog(null, getText(R.string.login_fail_dialog_content_hint), false,
                getText(R.string.app_dialog_cancel), R.color.color_222222, R.color.white,
                null, getText(R.string.login_fail_dialog_confirmbtn_hint),
                R.color.login_tab_select_line, R.color.white, confirmListener);
    }

    /**
     * 保存手机号码登录历史
     */
    private void saveLoginPhoneHistory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11113, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing is saved when the phone number is empty or null.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        LoginPhoneHistoryDao loginHistoryDao = new LoginPhoneHistoryDao(
                dbHelper);
        LoginPhoneHistory loginHistory = new LoginPhoneHistory();
        loginHistory.setUsername(phoneNumber);

        // The timestamp uses the device's default time zone and the pattern "yyyy-MM-dd HH:mm:ss",
        // so 9:05:07 pm on a given day is stored as that day's date followed by "21:05:07".
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        java.util.Date curDate = new java.util.Date();
        String dateStr = dateFormat.format(curDate);
        loginHistory.setDate(dateStr);
        loginHistoryDao.createOrUpdateLoginHistory(loginHistory);
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11114, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back does not use the default close, which would report RESULT_CANCELED; it ends with
        // RESULT_OK and no isSuccess extra.
        finishWithCancel();
    }

    private void finishWithCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11115, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // When another screen has set "is_Forget_Pwd_Login", this screen treats the login as done
        // and finishes with isSuccess true; the flag is then reset so the next resume does not
        // finish again.
        boolean ispwdlogin = SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false);
        if (ispwdlogin) {
            setResult(RESULT_OK, new Intent().putExtra("isSuccess", true));
            this.finish();
            //重置标志位
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                11117, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the keyboard before the base teardown so it does not stay open after the screen is
        // gone.
        AppInstallUtil.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // Used as the page name for the statistics data set in onCreate.
        return "新登录注册-短信登录短信";
    }
}
