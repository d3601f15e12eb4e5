/*
 * Base for login flows that handles the server's answer to a login attempt and the verification
 * steps it can demand. LoginCallback.onResult receives the result. On success it refreshes the
 * user session, caches the nickname and renews the device-fingerprint token if needed. On failure
 * it maps the error code to a toast, a dialog, a web page, a listener callback or verification
 * mode. Verification state is shared with subclasses through fields: slideToken comes from the
 * slide button, and captchaToken comes from one IAR request whose result arrives through
 * SuningNetTask.onResult. initCaptchaDialog passes that token to the captcha SDK, whose result
 * re-enters the flow through loginWithIarCode. Subclasses supply login, the token and IAR-code
 * variants, and checkNeedVerifyCode, which runs after most failures.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.captcha.SnCaptchaApp;
import com.mivaro.mobile.ebuy.snsdk.database.DataStore;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.LoginWebLauncher;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.PicVerifyHelper;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.register.util.Jni;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.login.util.LoginChannelUtil;
import com.mivaro.mobile.newlogin.callback.LoginCallback;
import com.mivaro.mobile.newlogin.module.LoginResultModel;
import com.mivaro.mobile.newlogin.task.IarVerifyCodeTask;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.ui.YzmDialog;
import com.mivaro.mobile.newlogin.view.CustomNewPicVerifyCodeView;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 基础的登录处理功能
 */
public abstract class LoginBaseDispose implements SuningNetTask.OnResultListener, LoginCallback {

    /**
     * Robust hot-patch hook, shared by all instances. Every guarded method below skips its own
     * body when a patch reports it handles the call.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static Pattern twelveDigitPattern = Pattern.compile("\\d{12}$");
    /**
     * Accepts exactly 11 digits starting with 1: "12345678901" matches, while a 10-digit string or
     * one starting with 2 does not.
     */
    private static Pattern mobilePattern = Pattern.compile("^1\\d{10}$");
    protected String protectedQ;
    protected String protectedR;

    LoginNewActivity activity;

    /**
     * Written only by finishDragListener when the slide button finishes a drag.
     */
    String slideToken;

    /**
     * Used as the account for the IAR request and cipher, and for the mobile check and listener
     * call after a wrong password.
     */
    String userName;

    /**
     * Filled only by a successful id-110 task result. While it is non-empty, requestIarVerifyCode
     * sends no new request. initCaptchaDialog passes its current value to the captcha SDK.
     */
    public String captchaToken;

    CustomNewPicVerifyCodeView picVerifyCodeView;

    SlidingButtonLayout slidingButton;

    /**
     * Dismissed by release if it is showing.
     */
    YzmDialog loginHelper;

    boolean pendingFlag;

    String extraInfo;

    String riskType;

    String rdsyNeedTicket;

    PicVerifyHelper verifyImageHelper;

    boolean slideMode;

    /**
     * This field and useIarVerify are copied from the server flags on a needVerifyCode failure.
     */
    boolean useSlideVerify;

    boolean useIarVerify;

    /**
     * True from the IAR request until its result arrives, so a second request cannot start in
     * between. Volatile because it is read and written across callbacks.
     */
    public volatile boolean captchaRequesting;

    String lastMessage;

    /**
     * When null, password and tab-switch failures fall back to a toast.
     */
    OnShowPassWrongDialogListener passWrongDialogListener;

    DataStore loginDataStore;

    //当前登录是否处于需要验证码的阶段
    boolean needVerifyCode = false;

    /**
     * picVerifyCodeView must be non-null, because its image and input views are read right away to
     * build the picture verification helper; slidingButton too, as its finished drag sets slideToken.
     */
    LoginBaseDispose(LoginNewActivity activity, CustomNewPicVerifyCodeView picVerifyCodeView, SlidingButtonLayout slidingButton, boolean slideMode) {
        this.activity = activity;
        this.picVerifyCodeView = picVerifyCodeView;
        this.slidingButton = slidingButton;
        // finishDragListener is a field initializer, so it runs before this constructor body and
        // is already non-null when registered here.
        this.slidingButton.setOnFinishDragListener(finishDragListener);
        this.slideMode = slideMode;
        loginDataStore = LoginManager.getInstance().getDataStore();

        verifyImageHelper = new PicVerifyHelper(this.activity, this.picVerifyCodeView.getImageView(), this.picVerifyCodeView.getInputView());
        // Sets the code type that the picture verification helper uses for its requests.
        verifyImageHelper.setCodeType("logonImg");
    }

    boolean isMobileNumber(String userName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userName}, this, patchRedirect, false, 10746, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Null or empty names return false before the regex is tried.
        return !TextUtils.isEmpty(userName) && mobilePattern.matcher(userName).matches();
    }

    /**
     * 生成IAR随机验证码密文(RSA加密) 规则：{userName}_{yyyyMMddHHmmssSSS}_iarVerifyCode
     */
    String encryptIarCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10747, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            String key = "";
            Jni jni = new Jni();
            // Case-insensitive "prd" selects the production key from Jni; every other environment
            // uses the test key.
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                key = jni.getLPEKey();
            } else {
                key = jni.getTestLPEKey();
            }
            // The timestamp is 17 digits, from year down to milliseconds. The plaintext is then
            // userName + "_" + those digits + "_iarVerifyCode". A null userName appends the text
            // "null".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            String date = sdf.format(new Date());
            //根据约定规则生成IAR随机验证码密文
            String tokenPlain = new StringBuffer().append(userName).append("_").append(date).append("_").append("iarVerifyCode").toString();
            return SNEncryptionUtil.encryptRSA(tokenPlain, key);
        } catch (Exception e) {
            SuningLog.e("Exception sendLogonReqForIar");
            return "";
        }
    }

    /**
     * 需要拼图验证码时请求IAR验证码密文
     */
    public void showVerifyCodeIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both flags are needed: they are set together only on a needVerifyCode failure whose
        // response marks IAR verification.
        if (needVerifyCode && useIarVerify) {
            requestIarVerifyCode();
        }
    }

    /**
     * 请求IAR验证码（拼图）密文
     */
    private void requestIarVerifyCode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sends a request only when none is in flight and no token is held yet. After a failed
        // request captchaToken stays empty, so a later call tries again.
        if (!captchaRequesting && TextUtils.isEmpty(captchaToken)) { // 只请求一次
            IarVerifyCodeTask task = new IarVerifyCodeTask(userName);
            // Id 110 is what onResult switches on to recognise this task's reply.
            task.setId(110);
            task.setOnResultListener(this);
            task.execute();
            captchaRequesting = true;
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 10750, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replies that arrive after the activity is finishing, or for a cancelled task, are
        // dropped without touching any field.
        if (activity == null || task.isCanceled() || activity.isFinishing()) {
            return;
        }

        switch (task.getId()) {
            case 110: // IAR验证码
                // Cleared on both success and failure, so a failed request does not block the next
                // one.
                captchaRequesting = false; // 请求完成
                if (result.isSuccess()) {
                    // The payload is read as a String; a failure leaves captchaToken as it was.
                    captchaToken = (String) result.getData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(LoginResultModel loginResultModel) {
        if (PatchProxy.proxy(new Object[]{loginResultModel}, this, patchRedirect, false, 10751, new Class[]{LoginResultModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The loading view is hidden before either branch, so success and failure both end the
        // spinner.
        activity.hideLoadingView();

        if (loginResultModel.isSuccess()) {
            activity.getUserService().afterLogin(false);
            saveUserNickname();
            // 如果登陆之前的设备指纹过期了
            if (loginResultModel.isDfpTokenExpired()) {
                DeviceFpManager.updateToken();
            }
        } else {
            handleLoginFailure(loginResultModel);
        }
    }

    /**
     * Always writes the nickname key. A missing user info or a failed query stores an empty
     * string, so the nickname of an earlier account is overwritten.
     */
    private void saveUserNickname() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10752, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity.getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 10760, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (userInfo != null) {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", userInfo.nickName);
                } else {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
                }
            }

            @Override
            public void onQueryFail(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, patchRedirect, false, 10761, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
            }
        });
    }

    /**
     * 登录失败 处理
     */
    private void handleLoginFailure(LoginResultModel loginResultModel) {
        if (PatchProxy.proxy(new Object[]{loginResultModel}, this, patchRedirect, false, 10753, new Class[]{LoginResultModel.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject respJo = loginResultModel.getResponse();
        if (respJo == null) {
            // With no response body the attempt is reported as a network error, and the early
            // return also skips the checkNeedVerifyCode call at the end.
            showErrorMessage("网络异常");
            return;
        }
        String errorCode = loginResultModel.getErrorCode();
        // 密码错误
        if ("badPassword.msg2".equalsIgnoreCase(errorCode) || "badPassword.msg1".equalsIgnoreCase(errorCode)) {
            // The isGraped flag, when true, takes priority over the remaining-attempts messages.
            if (respJo.optBoolean("isGraped")) {
                showErrorMessage(activity.getString(R.string.login_act_logon_error_26));
            } else {
                // 剩余登陆次数
                int remainTimes = respJo.optInt("remainTimes");
                // The value 100002 gets the listener path only together with badPassword.msg1.
                // With msg2 it falls to the else branch and, being over 3, shows error_4.
                if (remainTimes == 100002 && "badPassword.msg1".equalsIgnoreCase(errorCode)) {
                    // The switch defaults to "1" when unset. Tab switching is offered only if it
                    // is "1" and the user name is a mobile number.
                    String switchStatus = SwitchManager.getInstance(activity).getSwitchValue("logintabmes", "1");
                    boolean canSwitchLoginTab = "1".equals(switchStatus) &&
                            !TextUtils.isEmpty(userName) &&
                            isMobileNumber(userName);
                    if (passWrongDialogListener != null) {
                        passWrongDialogListener.onPasswordWrong(userName, canSwitchLoginTab);
                    } else {
                        showErrorMessage(activity.getString(R.string.login_act_logon_error_4));
                    }
                } else {
                    showErrorMessage(remainTimes > 3 ? activity.getString(R.string.login_act_logon_error_4) :
                            activity.getString(R.string.login_act_logon_account_lock).replace("{0}", Integer.toString(remainTimes)));
                }
            }

            // 需要验证码
        } else if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
            // 是否使用滑动验证码
            boolean isUseSlideVerifycode = respJo.optBoolean("isUseSlideVerifycode");
            boolean isIarVerfiyCode = respJo.optBoolean("isIarVerifyCode");
            // The verification kinds are ranked: puzzle (IAR) wins over slide, and slide over the
            // picture code.
            if (isIarVerfiyCode) {
                showErrorMessage("请输入拼图验证码");
            } else if (isUseSlideVerifycode) {
                showErrorMessage("请滑动滑动验证码");
            } else {
                showErrorMessage("请输入图片验证码");
            }
            // The flags must be set before showVerifyCodeIfNeeded, which reads needVerifyCode and
            // useIarVerify to decide whether to request the IAR token.
            needVerifyCode = true;//标记着已经进入验证码输入阶段
            useSlideVerify = isUseSlideVerifycode;
            useIarVerify = isIarVerfiyCode;

            showVerifyCodeIfNeeded();

        } else if ("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(errorCode) ||
                "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(errorCode) ||
                "CARD_PASSWORD_INITIAL".equalsIgnoreCase(errorCode)) {
            // 是否是一卡通登录
            openOfflineCardLogin();
        } else if ("highRiskAccount".equalsIgnoreCase(errorCode) ||
                "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            // 帐号高危
            String snapshotId = respJo.optString("snapshotId");
            // optString returns "" when snapshotId is absent, giving a URL that ends in "ticket=".
            String url = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
            openUrl(url + snapshotId);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            String snapshotId = respJo.optString("snapshotId");
            openUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapshotId);
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
            String snapshotId = respJo.optString("snapshotId");
            openUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" + snapshotId);

        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            String snapshotId = respJo.optString("snapshotId");
            openUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapshotId);

        } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) { // 账号被锁定

            String snapshotId = respJo.optString("snapshotId");
            // Unlike the other risk codes, a locked account first shows a confirm dialog; the page
            // opens only if the user taps through.
            showAccountLockDialog(SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + snapshotId);

        } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) { // 港澳账户不可用
            showErrorMessage(activity.getString(R.string.login_act_logon_error_hk));
        } else if ("E4700440".equalsIgnoreCase(errorCode) ||
                "E4700456".equalsIgnoreCase(errorCode) ||
                "E4700A37".equalsIgnoreCase(errorCode)) {
            if (passWrongDialogListener != null) {
                String switchStatus = SwitchManager.getInstance(activity).getSwitchValue("logintabmes", "1");
                // The listener only learns whether the "logintabmes" switch is "1"; the decision
                // to change tabs is left to it.
                passWrongDialogListener.onLoginTabSwitch("1".equals(switchStatus));
            } else {
                showErrorMessage(activity.getString(R.string.login_act_logon_error_21));
            }
        } else {
            // 错误码映射
            showErrorMessage(LoginChannelUtil.getErrorMessage(errorCode, activity));
        }
        // Runs for every failure with a response except needVerifyCode, so subclasses can update
        // their verification state after the failure has been reported.
        if (!"needVerifyCode".equalsIgnoreCase(errorCode)) {
            checkNeedVerifyCode();
        }
    }

    /**
     * 弹框打开账户锁定链接
     */
    private void showAccountLockDialog(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10754, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        View.OnClickListener gotoListener = new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10762, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reads the url captured from the enclosing call.
                openUrl(url);
            }
        };
        // gotoListener goes with the confirm label; the listener argument beside the cancel label
        // is null.
        activity.displayDialog(null, activity.getText(R.string.login_fail_dialog_content_hint),
                false, activity.getText(R.string.app_dialog_cancel), R.color.color_222222, R.color.white,
                null, activity.getText(R.string.login_fail_dialog_confirmbtn_hint), R.color.login_tab_select_line, R.color.white, gotoListener);
    }

    private void showErrorMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 10755, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        activity.displayToast(message);
    }

    public void openUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10756, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        new LoginWebLauncher(activity).launch(url);
    }

    private void openOfflineCardLogin() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10757, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Card-password results always open this fixed page, whatever else the response holds.
        new LoginWebLauncher(activity).launch(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }

    public abstract void login();

    public abstract void loginWithToken(String token);

    public abstract void loginWithIarCode(String code);

    /**
     * Keeps only the latest drag result; a later drag overwrites an earlier token.
     */
    private SlidingButtonLayout.OnFinshDragListener finishDragListener = new SlidingButtonLayout.OnFinshDragListener() {

        @Override
        public void onFinishDrag(String message) {
            slideToken = message;
        }
    };

    /**
     * 登录失败且不需要验证码时调用
     */
    public abstract void checkNeedVerifyCode();

    /**
     * 设置按钮背景色
     */
    /**
     * Closes the slide dialog of the verification step that is being left.
     */
    public void release() {
        // Checking isShowing first avoids dismissing a dialog that was never shown or is already
        // closed.
        if (loginHelper != null && loginHelper.isShowing()) {
            loginHelper.dismiss();
        }
    }

    public void setBackgroundTint(boolean bool, View v) {
        // The boolean is boxed as a Byte for the patch hook's argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(bool ? (byte) 1 : (byte) 0), v}, this, patchRedirect, false, 10758, new Class[]{Boolean.TYPE, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null view is ignored. Otherwise true gives the first colour and false the second.
        if (v == null) {
            return;
        }
        if (bool) {
            v.setBackgroundColor(activity.getResources().getColor(R.color.login_tab_color_ff5c54));
        } else {
            v.setBackgroundColor(activity.getResources().getColor(R.color.pub_color_six_login));
        }
    }

    /**
     * onPasswordWrong handles badPassword.msg1 with remainTimes 100002; onLoginTabSwitch handles
     * the three E47 codes.
     */
    public interface OnShowPassWrongDialogListener {
        void onPasswordWrong(String userName, boolean canSwitch);

        void onLoginTabSwitch(boolean canSwitch);
    }

    public void setPassWrongDialogListener(OnShowPassWrongDialogListener passWrongDialogListener) {
        this.passWrongDialogListener = passWrongDialogListener;
    }

    /**
     * 初始化智敏验证码
     */
    public void initCaptchaDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String env = SuningUrl.ENVIRONMENT;
        // Only "prexg" is renamed before it goes to the captcha SDK; every other environment name
        // passes unchanged.
        if ("prexg".equals(env)){
            env = "xgpre";
        }
        // Reads captchaToken now, so this must run after the id-110 result has stored it, or the
        // SDK receives null or an empty token.
        SnCaptchaApp.getInstance().init(activity, captchaToken, 0, 0, env);
        SnCaptchaApp.getInstance().setDialogTextView(activity.getString(R.string.login_zm_pding), activity.getString(R.string.login_zm_environment_is_ok));
        SnCaptchaApp.getInstance().setSnListener(new SnCaptchaApp.SnListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void snCancelDialog() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10763, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AppInstallUtil.showToast(activity, R.string.login_iar_cancle);
            }

            @Override
            public void snGetDialogResult(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 10764, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                //验证成功, 传入码值登录
                loginWithIarCode(s);
            }

            @Override
            public void snDialogOnError() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10765, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Errors that arrive after the activity is finishing change nothing; otherwise
                // only the loading view is hidden.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.hideLoadingView();
            }

            @Override
            public void snDialogSuccess() {

            }

            @Override
            public void snDialogReady() {

            }

            @Override
            public void snDialogClose() {

            }
        });
    }
}
