/*
 * Runs the two-mode login screen of LoginNewActivity. The constructor reads a server switch and
 * looks up every view once. setLoginMode then shows either the zm layout, with its password view,
 * or the dx layout, with the code button and yzm input, and points loginDispose at the matching
 * handler. Taps on the back, login, code, xsd and switch views go through onClick or the inner
 * listeners, which check the privacy box before calling loginDispose. Replies from network tasks
 * arrive in onResult, where a 109 reply may start a second, 110 task. Intents and activity results
 * for union login are handed to the UnionLoginHelper that unionLayout holds. loginDispose is
 * assigned only by setLoginMode, so that call must come before any tap or any releaseDispose or
 * refreshDispose call.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.invite.InviteStatistics;
import com.mivaro.mobile.login.LoginStatistics;
import com.mivaro.mobile.login.LoginWebLauncher;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.statistics.LoginEventBuilder;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.login.util.LoginChannelUtil;
import com.mivaro.mobile.newlogin.task.IarVerifyCodeTask;
import com.mivaro.mobile.newlogin.module.NeedVerifyCodeNewModel;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.view.CustomAccountView;
import com.mivaro.mobile.newlogin.view.CustomAccountViewForDx;
import com.mivaro.mobile.newlogin.view.CustomNewPicVerifyCodeView;
import com.mivaro.mobile.newlogin.view.CustomPasswordView;
import com.mivaro.mobile.newlogin.view.CustomPrivacyProtocolView;
import com.mivaro.mobile.newlogin.view.LoginCustomerWidgetView;
import com.mivaro.mobile.newlogin.view.UnionLayout;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

/**
 * Registered as the click listener of the back, login and switch views, and as the result listener
 * of the IarVerifyCodeTask it starts.
 */
public class LoginAssistant implements View.OnClickListener, SuningNetTask.OnResultListener {
    /**
     * Read by the PatchProxy.proxy guard at the top of each method. When a guard reports
     * isSupported, a replacement body has already run, so the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //login Activity context
    private LoginNewActivity activity;
    //联合登录按钮
    private UnionLayout unionLayout;
    private RelativeLayout unionTopLayout;
    /**
     * Fetched again from unionLayout.getAssistant() on every dispatch and forward call, so it may
     * be null when the layout has no assistant.
     */
    private UnionLoginHelper unionHandler;
    //自定义页面widge,客服等
    private LoginCustomerWidgetView customerWidget;

    /**
     * Containers of the two modes. After setLoginMode one of them is VISIBLE and the other GONE.
     */
    private LinearLayout zmLayout;
    private LinearLayout dxLayout;


    //title back
    private ImageView titleBack;

    private CustomAccountView zmAccountView;
    private CustomAccountViewForDx dxAccountView;

    private View dxPhoneLine;

    private View zmPhoneLine;

    private CustomPasswordView zmPasswordView;

    private View zmPicLine;
    private SlidingButtonLayout dxSlider;
    private SlidingButtonLayout zmSlider;
    private CustomNewPicVerifyCodeView dxPicVerify;
    private CustomNewPicVerifyCodeView zmPicVerify;

    //privacy note
    private CustomPrivacyProtocolView privacyView;
    //login note
    private TextView loginNote;

    //login button
    private Button logonButton;

    private TextView switchLoginType;
    //main title
    private TextView mainTitle;


    /**
     * Controls of the code login. They are handed to the dx handler's constructor, which then
     * works on the same view instances.
     */
    RegetCodeButton getCodeButton;
    EditText yzmInput;
    View yzmLine;
    Button xsdLoginButton;

    //0-手机号登录;1-账号登录
    private int loginMode = 0;

    /**
     * Points at dxDispose or zmDispose, whichever matches the mode last shown. Every login tap,
     * releaseDispose and refreshDispose goes through it.
     */
    public LoginBaseDispose loginDispose;
    /**
     * Each handler is built lazily, at most once, and is kept across mode switches, so a handler's
     * state survives switching away and back.
     */
    private AccountLoginAssistant dxDispose;
    private AccountLoginDispose zmDispose;

    /**
     * True only when the logintabmes switch reads "1", which is also its default. When it is
     * false, the switch link is INVISIBLE and mode 0 falls back to mode 1.
     */
    private boolean tabSwitchEnabled;

    private boolean pendingReset;

    /**
     * Set when the 110 task starts and cleared when its reply reaches onResult, so at most one
     * such request is outstanding at a time.
     */
    private volatile boolean verifyCodeRequesting;

    /**
     * Holds the data of a successful 110 reply. Once it is non-empty, requestVerifyCode starts no
     * further task.
     */
    private String iarVerifyCode;
    //是否隐藏联合登录
    private boolean unionHidden = false;

    public LoginAssistant(LoginNewActivity activity) {
        this.activity = activity;

        // Read before initViews runs, because initViews uses the flag to set the visibility of the
        // switch link.
        tabSwitchEnabled = "1".equals(SwitchManager.getInstance(activity).getSwitchValue
                ("logintabmes", "1"));
        initViews();
    }


    /**
     * Every lookup goes through the activity, so the activity's content view must already be set
     * when this assistant is built.
     */
    private void initViews() {
        // When PatchProxy reports isSupported, a replacement has handled the call and the original
        // body returns at once. The same guard opens every method and listener below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10811, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }

        zmLayout = activity.findViewById(R.id.ll_new_zm);
        dxLayout = activity.findViewById(R.id.ll_new_dx);

        titleBack = activity.findViewById(R.id.iv_login_title_back);
        zmAccountView = activity.findViewById(R.id.custom_login_account_number);
        dxAccountView = activity.findViewById(R.id.custom_login_account_dx_number);

        dxPhoneLine = activity.findViewById(R.id.floating_login_phone_line_dx);

        zmPhoneLine = activity.findViewById(R.id.floating_login_phone_line_zm);

        zmPasswordView = activity.findViewById(R.id.login_password_zm);
        // The forget-password link inside the password view leads to the same web flow as the
        // find-password button in the error dialog.
        zmPasswordView.setForgetListener(new CustomPasswordView.ForgetPassWordListener() {
            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10841, new
                        Class[0], Void.TYPE).isSupported) {
                    return;
                }
                onForgetPassword();
            }
        });
        zmPicLine = activity.findViewById(R.id.login_phone_pic_verifycode_line_zm);

        dxSlider = activity.findViewById(R.id.phone_sliding_layout_dx);
        zmSlider = activity.findViewById(R.id.phone_sliding_layout_zm);
        dxPicVerify = activity.findViewById(R.id.cpvcv_login_phone_verifycode_dx);
        zmPicVerify = activity.findViewById(R.id.cpvcv_login_phone_verifycode_zm);
        loginNote = activity.findViewById(R.id.tv_phone_login_note);
        logonButton = activity.findViewById(R.id.btn_logon_first);
        switchLoginType = activity.findViewById(R.id.tv_swich_login_type);
        switchLoginType.setVisibility(tabSwitchEnabled ? View.VISIBLE : View.INVISIBLE);
        unionLayout = activity.findViewById(R.id.union_parent);
        unionTopLayout = activity.findViewById(R.id.rl_union_top);
        mainTitle = activity.findViewById(R.id.tv_login_main_title);

        // During construction unionHidden still holds its initial false, so this shows both union
        // views. setUnionHidden hides them afterwards.
        if (unionHidden) {
            unionLayout.setVisibility(View.GONE);
            unionTopLayout.setVisibility(View.GONE);
        } else {
            unionLayout.setVisibility(View.VISIBLE);
            unionTopLayout.setVisibility(View.VISIBLE);
        }

        //union layout hold activity context,can't use Application context
        unionLayout.setActivity(activity);
        customerWidget = activity.findViewById(R.id.ll_login_title_custom);

        titleBack.setOnClickListener(this);
        logonButton.setOnClickListener(this);
        switchLoginType.setOnClickListener(this);

        customerWidget.setOnCustomerClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        getCodeButton = activity.findViewById(R.id.tv_yzm_get);
        yzmInput = activity.findViewById(R.id.custom_login_account_dx_yzm);
        yzmLine = activity.findViewById(R.id.login_yzm_line_bottom);
        xsdLoginButton = activity.findViewById(R.id.btn_xsd_login);

        // initButtons wires getCodeButton and xsdLoginButton, so it has to run after the lookups
        // just above.
        initButtons();
        setYzmHint(yzmInput);

        // The listeners read privacyView only when tapped, which happens after the constructor has
        // returned, so looking it up last is enough.
        privacyView = activity.findViewById(R.id.privacy_view);


    }

    /**
     * The span covers the whole hint, from 0 to its length, so only the hint is drawn at the fixed
     * size. Text the user types keeps the EditText's own size.
     */
    private void setYzmHint(EditText tv) {
        if (PatchProxy.proxy(new Object[]{tv}, this, changeQuickRedirect, false, 10812, new
                Class[]{EditText.class}, Void.TYPE).isSupported) {
            return;
        }

        SpannableString span = new SpannableString(activity.getString(R.string
                .login_input_verifycode));
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(15, true);// 字体大小为15dp
        span.setSpan(spanSize, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setHint(span);
    }

    /**
     * Sets a 60-second countdown on the code button, with listeners that do nothing, and wires the
     * code and xsd buttons.
     */
    private void initButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10813, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        getCodeButton.setCountDownSeconds(60);
        getCodeButton.setCountDownListener(new RegetCodeButton.CountDownListener() {
            @Override
            public void onTick(int leave) {

            }

            @Override
            public void onFinish(int seconds) {

            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10848,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The field is made focusable, focused and emptied before the request, so the new
                // code is typed into a blank field. login() goes to whichever handler setLoginMode
                // installed.
                yzmInput.setFocusable(true);
                yzmInput.setFocusableInTouchMode(true);
                yzmInput.requestFocus();
                yzmInput.setText("");
                loginDispose.login();
                // The stored sp_last_union_yzm value is cleared on every code request.
                SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", "");
                InviteStatistics.trackClickEvent("", "", "");
            }
        });

        xsdLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10849,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                //xsd login
                //登录
                if (loginMode == 1) {
                    // Mode 1: the privacy box must be checked, and then the handler runs its own
                    // login().
                    if (!privacyView.isChecked()) {
                        showToast(activity, activity.getString(R.string.login_privacy_not_checked));

                    } else {
                        loginDispose.login();
                    }
                } else {//动态密码登录
                    // Mode 0: the typed yzm text is passed to loginWithToken. For example, with
                    // the box checked and an empty field, nothing is sent and no toast is shown.
                    if (!privacyView.isChecked()) {
                        showToast(activity, activity.getString(R.string.login_privacy_not_checked));

                    } else if (!TextUtils.isEmpty(yzmInput.getText().toString()))
                        loginDispose.loginWithToken(yzmInput.getText().toString());
                }
                // Recorded on every tap, including taps stopped by the privacy toast.
                InviteStatistics.trackClickEvent("", "", "");
            }
        });
    }

    /**
     * Any non-zero mode is folded to 1, so 2 or -1 both become 1. Mode 0 is kept only while
     * tabSwitchEnabled is true.
     */
    public void setLoginMode(int mode) {
        if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 10814, new
                Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        if (mode != 0) {
            mode = 1;
        }
        // loginMode is stored before the show methods run, because resetCurrentDispose inside them
        // reads it to pick which handler to re-check.
        loginMode = mode;

        // With union login hidden, the customer widget stays in mode 1 whatever mode the login
        // shows.
        if (unionHidden) {
            customerWidget.setMode(1);
        } else {
            customerWidget.setMode(loginMode);
        }

        switch (loginMode) {
            case 0:
                if (tabSwitchEnabled) {
                    showDxLogin();
                } else {
                    // Rewritten before showZmLogin for the same reason: resetCurrentDispose then
                    // re-checks the zm handler rather than the dx one.
                    loginMode = 1;
                    showZmLogin();
                }
                break;
            case 1:
                showZmLogin();
                break;
            default:
                showDxLogin();
                break;
        }
    }

    /**
     * Swaps visibility and focus to the zm views, re-checks the handler of loginMode, relabels the
     * texts, and makes zmDispose the active handler.
     */
    private void showZmLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10815, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        zmLayout.setVisibility(View.VISIBLE);
        dxLayout.setVisibility(View.GONE);
        dxAccountView.getAccountEditText().clearFocus();
        zmAccountView.getAccountEditText().requestFocus();

        if (pendingReset) {
            pendingReset = false;
        }
        // Runs after loginMode has been set, so it asks the handler of the mode being shown
        // whether a verify code is needed.
        resetCurrentDispose();

        switchLoginType.setText(activity.getString(R.string.login_new_dx_txt));
        mainTitle.setText(activity.getString(R.string.login_new_zm_txt2));

        logonButton.setText(activity.getString(R.string.login_logon));
        if (zmDispose == null) {
            // The callbacks send a wrong password to showPasswordErrorDialog and a tab-switch
            // request to showNoAccountDialog.
            zmDispose = new AccountLoginDispose(activity, zmAccountView,
                    zmPasswordView, zmPhoneLine, zmPicLine, zmPicVerify, zmSlider,
                    new LoginBaseDispose
                            .OnShowPassWrongDialogListener() {
                        @Override
                        public void onPasswordWrong(String errCode, boolean isAllValid) {
                            if (PatchProxy.proxy(new Object[]{errCode, new
                                    Byte(isAllValid ? (byte) 1 : (byte) 0)}, this,
                                    changeQuickRedirect, false, 10850, new Class[]{String
                                            .class, boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            showPasswordErrorDialog(errCode, isAllValid);
                        }

                        @Override
                        public void onLoginTabSwitch(boolean hasAccTip) {
                            if (PatchProxy.proxy(new Object[]{new Byte(hasAccTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10851, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            showNoAccountDialog(hasAccTip);
                        }
                    });
        }
        loginDispose = zmDispose;
    }

    /**
     * Mirrors showZmLogin for the dx views. The dx handler receives the code button, the yzm input
     * and its line.
     */
    private void showDxLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10816, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        dxLayout.setVisibility(View.VISIBLE);
        zmLayout.setVisibility(View.GONE);

        zmAccountView.getAccountEditText().clearFocus();
        dxAccountView.getAccountEditText().requestFocus();

        if (pendingReset) {
            pendingReset = false;
        }
        resetCurrentDispose();

        switchLoginType.setText(activity.getString(R.string.login_new_zm_txt2));
        // The shared logonButton is only relabelled. onClick still calls loginDispose.login() in
        // both modes, and the installed handler decides what that does.
        logonButton.setText(activity.getString(R.string.login_get_verifycode));
        mainTitle.setText(activity.getString(R.string.login_new_dx_txt_));


        if (dxDispose == null) {
            dxDispose = new AccountLoginAssistant(activity, dxAccountView, dxPhoneLine,
                    dxPicVerify, dxSlider, getCodeButton, yzmInput, yzmLine);
        }
        loginDispose = dxDispose;
    }

    /**
     * Goes through the getters rather than the fields, so the handler for loginMode is built if it
     * is missing. loginDispose itself is left unchanged.
     */
    private void resetCurrentDispose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10817, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (loginMode == 0) {
            getDxDispose().checkNeedVerifyCode();
        } else {
            getZmDispose().checkNeedVerifyCode();
        }
    }

    /**
     * Lazy getter. It builds the dx handler from the same views as showDxLogin on first use and
     * returns the same instance after that.
     */
    private AccountLoginAssistant getDxDispose() {
        // Here the proxy can also supply the return value, which is taken from result.result when
        // isSupported is true.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 10818, new Class[0], AccountLoginAssistant.class);
        if (result.isSupported) {
            return (AccountLoginAssistant) result.result;
        }
        if (dxDispose == null) {
            dxDispose = new AccountLoginAssistant(activity, dxAccountView, dxPhoneLine,
                    dxPicVerify, dxSlider, getCodeButton, yzmInput, yzmLine);
        }
        return dxDispose;
    }

    /**
     * Lazy getter for the zm handler, built with the same views and callbacks as in showZmLogin.
     */
    private AccountLoginDispose getZmDispose() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 10819, new Class[0], AccountLoginDispose.class);
        if (result.isSupported) {
            return (AccountLoginDispose) result.result;
        }
        if (zmDispose == null) {
            zmDispose = new AccountLoginDispose(activity, zmAccountView,
                    zmPasswordView, zmPhoneLine, zmPicLine, zmPicVerify, zmSlider,
                    new LoginBaseDispose
                            .OnShowPassWrongDialogListener() {
                        @Override
                        public void onPasswordWrong(String errCode, boolean isAllValid) {
                            if (PatchProxy.proxy(new Object[]{errCode, new
                                    Byte(isAllValid ? (byte) 1 : (byte) 0)}, this,
                                    changeQuickRedirect, false, 10852, new Class[]{String
                                            .class, boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            showPasswordErrorDialog(errCode, isAllValid);
                        }

                        @Override
                        public void onLoginTabSwitch(boolean hasAccTip) {
                            if (PatchProxy.proxy(new Object[]{new Byte(hasAccTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10853, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            showNoAccountDialog(hasAccTip);
                        }
                    });
        }
        return zmDispose;
    }

    /**
     * Starts a task only when the caller's flag is true, none is outstanding and no code is stored
     * yet. For example, a second 109 reply while the first 110 task is running is ignored because
     * verifyCodeRequesting is true.
     */
    private void requestVerifyCode(boolean isFromLogin) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFromLogin ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 10820, new Class[]{boolean.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        if (isFromLogin && !verifyCodeRequesting && TextUtils.isEmpty(iarVerifyCode)) {
            // The request carries the account currently typed in the zm view.
            IarVerifyCodeTask task = new IarVerifyCodeTask(zmAccountView.getAccount());
            // onResult switches on this id to route the reply.
            task.setId(110);
            task.setOnResultListener(this);
            task.execute();
            verifyCodeRequesting = true;
        }
    }

    /**
     * Flips between 0 and 1 and reapplies the mode. With tabSwitchEnabled false, flipping from 1
     * to 0 is turned back into 1 by setLoginMode, so the zm layout stays.
     */
    private void toggleLoginMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10821, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (loginMode == 1) {
            loginMode = 0;
        } else {
            loginMode = 1;
        }

        setLoginMode(loginMode);
    }


    /**
     * Fills only the zm account view. The dx view is left as it is.
     */
    public void setAccount(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 10822, new
                Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        //account login is main login mode,set super account into it.
        zmAccountView.setAccount(data);
    }

    /**
     * Clears the stored logonNewAccount value, then opens the forget-password page. If an account
     * is typed, it is passed RSA-encrypted as the username parameter.
     */
    private void onForgetPassword() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10823, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        //清空账号密码
        SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");

        String url = SuningUrl.AQ_SUNING_COM + "asc/wap/forgetpsw/show_1.do";
        String account = zmAccountView.getAccount();

        if (TextUtils.isEmpty(account)) {
            new LoginWebLauncher(activity).open(url);
        } else {
            String encryptedAccount;

            // If encryption throws, the page still opens, just without the username parameter.
            try {
                encryptedAccount = SNEncryptionUtil.encryptRSA(account,
                        "");

            } catch (Exception e) {
                new LoginWebLauncher(activity).open(url);
                return;
            }

            new LoginWebLauncher(activity).open(url + "?username=" + encryptedAccount);
        }


    }

    /**
     * Opens the fixed registration page in the same web launcher.
     */
    private void onRegister() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10824, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        String url = SuningUrl.REG_SUNING_COM + "wap/companystep1_show1.do";
        new LoginWebLauncher(activity).open(url);
    }

    /**
     * AppInstallUtil is notified and a TYPE_LOGIN_CANCEL UserEvent is posted before the activity
     * finishes, so listeners learn of the cancel. The caller then gets result code 3.
     */
    public void cancelLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10825, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        AppInstallUtil.notifyLoginCancel(activity);

        EventBus.getDefault().post(new UserEvent(
                UserEvent.TYPE_LOGIN_CANCEL));

        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10826, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Taps that AppInstallUtil.isFastClick(400) flags are dropped before any branch runs.
        if (AppInstallUtil.isFastClick(400)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_login_title_back) {
            //退出登录页面
            cancelLogin();
        } else if (id == R.id.btn_logon_first) {
            //登录
            LoginStatistics.onClickEvent(new LoginEventBuilder()
                    .setPageId("").setModuleId("").setElementId("").build());


            // The main button is blocked until the privacy box is checked, the same rule the xsd
            // button keeps.
            if (!privacyView.isChecked()) {
                showToast(activity, activity.getString(R.string.login_privacy_not_checked));

            } else {
                loginDispose.login();
            }
        } else if (id == R.id.tv_swich_login_type) {
            //切换登录类型
            LoginStatistics.onClickEvent(new LoginEventBuilder()
                    .setPageId("").setModuleId("").setElementId("").build());

            // The switch link flips the mode, subject to the tabSwitchEnabled fallback in
            // setLoginMode.
            toggleLoginMode();
        } else if (id == R.id.tv_swich_reg_to_forget_pw) {
            //忘记密码 和 注册免费用户
            if (loginMode == 1) {
                onForgetPassword();
            } else {
                onRegister();
            }
        }
    }

    /**
     * Lets the activity read the same privacy box the taps check. A patched result arrives boxed
     * as a Boolean and is unboxed here.
     */
    public boolean isPrivacyChecked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10827, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return privacyView.isChecked();
    }


    /**
     * Static, so it works with any Context. It inflates toast_view, writes the message into its
     * text view and shows it centred with zero offsets for LENGTH_SHORT.
     */
    public static void showToast(Context context, String message) {
        if (PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true,
                10828, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.toast_view, null, false);
        TextView text = v.findViewById(R.id.text);
        text.setText(message);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult data) {
        if (PatchProxy.proxy(new Object[]{task, data}, this, changeQuickRedirect, false, 10829,
                new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replies are ignored once the activity is null or finishing, or when the task has been
        // cancelled.
        if (activity == null || activity.isFinishing() || task.isCanceled()) {
            return;
        }

        switch (task.getId()) {
            case 101:
                break;
            case 109:
                // A 109 reply carries a NeedVerifyCodeNewModel. Its isUseIarVertifycode flag
                // decides whether requestVerifyCode starts the 110 task, and a null model starts
                // nothing.
                NeedVerifyCodeNewModel model = (NeedVerifyCodeNewModel) data.getData();
                if (null != model) {
                    this.requestVerifyCode(model.isUseIarVertifycode());
                }
                break;
            case 110:
                // The outstanding flag is cleared whatever the outcome, but a code is kept only
                // when the reply succeeded.
                verifyCodeRequesting = false;
                if (data.isSuccess()) {
                    iarVerifyCode = (String) data.getData();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Releases only the handler of the current mode. The other handler, if it was built, is not
     * touched.
     */
    public void releaseDispose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10830, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        loginDispose.release();

    }

    /**
     * Re-runs the verify-code check on the handler of the current mode.
     */
    public void refreshDispose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10831, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        loginDispose.checkNeedVerifyCode();
    }


    /**
     * With no intent or no extras, asks the union assistant to open passport login. Otherwise the
     * code extra is posted to the helper's messageHandler as message 7, and nothing is posted when
     * the code or the handler is null.
     */
    public void dispatchIntent(Intent dataIntent) {
        if (PatchProxy.proxy(new Object[]{dataIntent}, this, changeQuickRedirect, false, 10832,
                new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        unionHandler = unionLayout.getAssistant();
        if (unionHandler == null) {
            return;
        }

        if (dataIntent == null || dataIntent.getExtras() == null) {
            unionLayout.getAssistant().openPassportLogin();
            return;
        }

        String code = dataIntent.getExtras().getString("code");

        if (null != code && null != unionHandler.messageHandler) {
            unionHandler.messageHandler.sendMessage(unionHandler.messageHandler.obtainMessage(
                    7, code));
        }
    }

    /**
     * Forwards the code the same way as dispatchIntent. A missing intent or missing extras does
     * nothing here rather than opening passport login.
     */
    public void dispatchIntentWithCode(Intent dataIntent) {
        if (PatchProxy.proxy(new Object[]{dataIntent}, this, changeQuickRedirect, false, 10833,
                new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        unionHandler = unionLayout.getAssistant();
        if (unionHandler == null) {
            return;
        }

        if (dataIntent != null && dataIntent.getExtras() != null) {
            String code = dataIntent.getStringExtra("code");
            if (null != code && null != unionHandler.messageHandler) {
                unionHandler.messageHandler.sendMessage(unionHandler.messageHandler.obtainMessage(
                        7, code));
            }
        }
    }


    /**
     * Hands the activity result on unchanged, and only when unionLayout holds an assistant.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data
        }, this, changeQuickRedirect, false, 10834, new Class[]{int.class, int.class, Intent
                .class}, Void.TYPE).isSupported) {
            return;
        }
        unionHandler = unionLayout.getAssistant();
        if (unionHandler == null) {
            return;
        }
        unionHandler.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both branches show the same tip text. With isAllValid false the buttons are a cancel that
     * does nothing and find-password. With it true they are find-password and a button that moves
     * to the dx handler. errCode is final so the inner listener can capture it.
     */
    private void showPasswordErrorDialog(final String errCode, final boolean isAllValid) {
        if (PatchProxy.proxy(new Object[]{errCode, new Byte(isAllValid ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 10835, new Class[]{String.class, boolean
                        .class}, Void.TYPE).isSupported) {
            return;
        }
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        View.OnClickListener modeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10854,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onForgetPassword();
            }
        };

        if (!isAllValid) {
            activity.showChoiceDialog(null, activity.getText
                    (R.string.login_act_logon_pwd_error_tip2), false, activity.getText
                    (R.string.app_dialog_cancel), R.color.black, R.color.white, cancelListener,
                    activity.getText(R.string.login_act_logon_find_pwd), R.color.white, R.color
                            .login_tab_select_line, modeListener);
        } else {

            View.OnClickListener switchListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false,
                            10842, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // setLoginMode(0) runs first, and then errCode is handed to the dx handler,
                    // which getDxDispose builds if it does not exist yet.
                    setLoginMode(0);
                    getDxDispose().onSwitchFromPassword(errCode);
                }
            };

            //让用户选择是否切换到手机号登录
            activity.showChoiceDialog(null, activity.getText
                    (R.string.login_act_logon_pwd_error_tip2), true, activity.getText
                    (R.string.login_act_logon_find_pwd), R.color.black, R.color.white, modeListener,
                    activity.getText(R.string.login_logon_phone_tab), R.color.white, R.color
                            .login_tab_color_ff5c54, switchListener);
        }
    }


    /**
     * Posts each focus change to its view's queue, so it runs after pending layout. The current
     * mode's account field gets focus and the soft keyboard, the other mode's field is only
     * cleared, and any exception inside a runnable is swallowed.
     */
    public void focusAccountInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10837, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }

        if (loginMode != 1) {
            final CustomAccountViewForDx dxView = getDxDispose().accountView;
            dxView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10843,
                            new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    try {
                        dxView.getAccountEditText().clearFocus();
                        dxView.getAccountEditText().requestFocus();
                        LoginChannelUtil.showSoftInput(activity, dxView.getAccountEditText());
                    } catch (Exception e) {
                    }
                }
            });

            final CustomAccountView zmView = getZmDispose().accountView;
            zmView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10844,
                            new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    try {
                        zmView.getAccountEditText().clearFocus();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            final CustomAccountView zmView = getZmDispose().accountView;
            zmView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10845,
                            new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    try {
                        zmView.getAccountEditText().clearFocus();
                        zmView.getAccountEditText().requestFocus();
                        LoginChannelUtil.showSoftInput(activity, zmView.getAccountEditText());
                    } catch (Exception e) {
                    }

                }
            });

            final CustomAccountViewForDx dxView = getDxDispose().accountView;
            dxView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10846,
                            new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    try {
                        dxView.getAccountEditText().clearFocus();
                    } catch (Exception e) {
                    }
                }
            });
        }

    }


    /**
     * Stores the flag, hides both union views and puts the widget in mode 1. The null checks let
     * this run even when a union view was not found.
     */
    public void setUnionHidden(boolean unionHidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(unionHidden ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 10838, new Class[]{boolean.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        this.unionHidden = unionHidden;
        if (null != unionLayout) {
            unionLayout.setVisibility(View.GONE);
        }
        if (null != unionTopLayout) {
            unionTopLayout.setVisibility(View.GONE);
        }
        customerWidget.setMode(1);
    }


    /**
     * isDual comes from the handler's hasAccTip. When true, a choice dialog offers a cancel that
     * does nothing and a button that switches to mode 0. When false, only the error toast is
     * shown.
     */
    private void showNoAccountDialog(boolean isDual) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDual ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10839, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDual) {
            activity.showChoiceDialog(null, activity.getText
                    (R.string.login_new_no_account), true, activity.getText
                    (R.string.myebuy_custom_card_cancel), R.color.black, R.color.white, new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, activity.getText(R.string.login_new_dx_txt), R.color.white, R.color
                    .login_tab_select_line, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10847, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    setLoginMode(0);
                }
            });

        } else {
            activity.showErrorToast(R.string.login_act_logon_error_21);
        }
    }

    /**
     * Releases the union assistant when unionLayout holds one. Nothing else is reset here.
     */
    public void refreshUnionState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (unionLayout.getAssistant() != null) {
            unionLayout.getAssistant().release();
        }
    }
}
