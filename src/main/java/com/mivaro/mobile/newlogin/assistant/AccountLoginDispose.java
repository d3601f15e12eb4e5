/*
 * Drives an account-and-password login screen, from the account field through the verification
 * choice to finishing after login. The account field gets a stored-history popup and typed
 * suggestions, which include common mail domains. Leaving the field or picking a history entry
 * asks the server whether verification is needed (task 109), and the reply sets the shared flags
 * that pick one mode: none, picture code, slide dialog or puzzle. login() validates the input,
 * builds a request with an RSA-encrypted password, attaches the matching risk and sends it. On
 * success a member-info query (task 1205) either saves history and finishes or opens the
 * invite-code screen.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.captcha.SnCaptchaApp;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.invite.InviteYzmActivity;
import com.mivaro.mobile.invite.LoginYzmInterface;
import com.mivaro.mobile.invite.MemberInfo;
import com.mivaro.mobile.invite.MemberInfoTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.dao.LoginHistoryDao;
import com.mivaro.mobile.login.common.model.LoginHistory;
import com.mivaro.mobile.login.common.request.NeedVerifyCodeTask;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.register.util.Jni;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.login.util.LoginChannelUtil;
import com.mivaro.mobile.newlogin.adapter.AccountSuggestionAdapter;
import com.mivaro.mobile.newlogin.adapter.LoginHistoryAdapter;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;
import com.mivaro.mobile.newlogin.module.LoginResultModel;
import com.mivaro.mobile.newlogin.module.MyMail;
import com.mivaro.mobile.newlogin.module.RdsyNeedVerifyCodeModel;
import com.mivaro.mobile.newlogin.module.Risk;
import com.mivaro.mobile.newlogin.task.IarVerifyCodeTask;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.ui.YzmDialog;
import com.mivaro.mobile.newlogin.view.CustomAccountView;
import com.mivaro.mobile.newlogin.view.CustomNewPicVerifyCodeView;
import com.mivaro.mobile.newlogin.view.CustomPasswordView;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Account/password login with image, slide and puzzle verification and the invite-code flow.
 */
public class AccountLoginDispose extends LoginBaseDispose implements SuningNetTask.OnResultListener {
    /**
     * Passed to each guarded PatchProxy.proxy call in this class; when that call reports
     * isSupported, the method body is skipped and, for methods with a return value, the proxied
     * result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Domains offered when nothing follows the "@". There are five, matching the loop bound of 5
     * in updateSuggestions.
     */
    private static final String[] shortMailDomains = new String[]{"qq.com", "163.com", "126.com", "sina.com", "sohu.com"};
    /**
     * Domains filtered by prefix once text follows the "@". The loop in updateSuggestions runs
     * over exactly these 19 entries, so adding or removing one means changing that bound too.
     */
    private static final String[] mailDomains = new String[]{"qq.com", "163.com", "126.com", "sohu.com", "sina.com", "hotmail.com", "foxmail.com", "139.com", "189.cn", "tom.com", "hotmail.com.cn", "sina.cn", "vip.qq.com", "vip.sina.com", "vip.163.com", "wo.com.cn", "21cn.com", "yeah.net", "netease.com"};

    /**
     * History dropdown. It stays null until onPrepareHistory first runs; after that it is reused
     * and only refreshed.
     */
    private PopupWindow accountPopup;
    /**
     * Backing list handed to accountAdapter. updateUsernameList clears and refills this same
     * instance, so the adapter keeps showing current names.
     */
    private List<String> usernameList;
    /**
     * Up to five stored entries loaded by initAccount. They are emptied in place when the user
     * clears history.
     */
    private List<LoginHistory> loginHistoryList;
    private LoginHistoryAdapter<String> accountAdapter;
    private AccountSuggestionAdapter suggestionAdapter;
    /**
     * Set once the user touches the account field; updateSuggestions opens the filled dropdown
     * only after that.
     */
    private boolean accountFocused = false;
    /**
     * Decides whether onPrepareHistory builds the popup or only refreshes the existing one.
     */
    private boolean isFirstPopup = true;

    private final int minPasswordLength = 6;

    public CustomAccountView accountView;
    private CustomPasswordView passwordView;


    /**
     * Latest password text, kept current by the password listener and re-read in validateInput
     * before buildLoginModel encrypts it.
     */
    private String password;
    private View accountLine;
    private View passwordLine;

    // puzzle captcha (SnCaptcha) app id request state
    private volatile boolean isCaptchaLoading;
    /**
     * Empty until task 110 succeeds; prepareRisk uses it to choose between the puzzle and an
     * immediate login carrying an OTHER risk.
     */
    private String captchaAppId;

    /**
     * Wires the listeners and the suggestion adapter onto the two input views, then fills the
     * account field from stored state.
     */
    public AccountLoginDispose(LoginNewActivity act, CustomAccountView accountView,
                               CustomPasswordView passwordView, View accountLine, View passwordLine,
                               CustomNewPicVerifyCodeView verifyCodeView,
                               SlidingButtonLayout slid,
                               OnShowPassWrongDialogListener listener) {
        super(act, verifyCodeView, slid, true);
        this.accountLine = accountLine;
        this.passwordLine = passwordLine;
        setPassWrongDialogListener(listener);
        this.accountView = accountView;
        this.passwordView = passwordView;

        suggestionAdapter = new AccountSuggestionAdapter(activity);
        this.accountView.setInputType(InputType.TYPE_CLASS_TEXT);
        this.accountView.getAccountEditText().setAdapter(suggestionAdapter);
        // A threshold of 1 lets the suggestion dropdown open after a single typed character.
        this.accountView.getAccountEditText().setThreshold(1);
        // The listener fields below are initialized right after the super call, before this body
        // runs, so they are already non-null here.
        this.accountView.setAccountListener(accountListener);
        passwordView.setPasswordListener(passwordListener);
        initAccount();
    }

    /**
     * Handles the account view's events: it shows and refreshes the history popup, tracks touch
     * and focus, and keeps userName and pendingFlag in step with the text.
     */
    private CustomAccountView.LoginAccountListener accountListener = new CustomAccountView.LoginAccountListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onShowHistory() {
            // Opens only when the popup is not already showing, and it relies on onPrepareHistory
            // having created accountPopup first. The dropdown is placed 37dp to the right of the
            // account view, and the arrow points up until onDismiss turns it back.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10873, new Class[0], Void.TYPE).isSupported && !accountPopup.isShowing()) {
                AccountLoginDispose.this.accountView.getArrowView().setImageResource(R.drawable.login_triangle_up_bg);
                accountPopup.showAsDropDown(AccountLoginDispose.this.accountView, DimenUtils.dip2px(AccountLoginDispose.this.activity, 37.0f), 0);
            }
        }

        @Override
        public void onAccountTouch() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10874, new Class[0], Void.TYPE).isSupported) {
                accountFocused = true;
            }
        }

        @Override
        public void onPrepareHistory() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10875, new Class[0], Void.TYPE).isSupported) {
                // The first call builds the popup as wide as the screen minus 74dp, with height -2
                // (WRAP_CONTENT). Later calls refill the same username list and redraw it in place
                // instead of creating a new window.
                if (isFirstPopup) {
                    showAccountPopup(loginHistoryList, activity.getScreenWidth() - DimenUtils.dip2px(activity, 74.0f), -2, AccountLoginDispose.this.accountView.getArrowView());
                    isFirstPopup = false;
                } else {
                    updateUsernameList(loginHistoryList);
                    accountAdapter.notifyDataSetChanged();
                    accountPopup.update();
                }
            }
        }

        @Override
        public void onAccountChanged(Editable editable) {
            if (!PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 10876, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                // userName and pendingFlag follow every edit. pendingFlag is true when
                // isMobileNumber accepts the text, the same test initAccount applies to the stored
                // account.
                userName = AccountLoginDispose.this.accountView.getAccount();
                pendingFlag = isMobileNumber(userName);
                // Suggestions are recomputed only while the field has input focus, so text set
                // from code while unfocused does not touch the dropdown.
                if (AccountLoginDispose.this.accountView.hasInputFocus()) {
                    updateSuggestions();
                }
            }
        }

        @Override
        public void onAccountFocusChange(boolean hasFocus) {
            if (!PatchProxy.proxy(new Object[]{hasFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 10877, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                // Leaving the field checks whether the typed account needs verification, so the
                // matching mode is set up before login is pressed.
                if (!hasFocus) {
                    AccountLoginDispose.this.checkNeedVerifyCode();
                }
                setBackgroundTint(hasFocus, accountLine);
            }
        }
    };

    /**
     * Handles the password view's events: it toggles masking, tints the underline on focus changes
     * and mirrors the text into the password field.
     */
    private CustomPasswordView.LoginPasswordListener passwordListener = new CustomPasswordView.LoginPasswordListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStateChanged(boolean eyeState) {
            if (!PatchProxy.proxy(new Object[]{eyeState ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 10880, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                // true shows the text plainly and false masks it. The selection is then moved to
                // the end, so the cursor stays after the last character when the transformation
                // changes.
                if (eyeState) {
                    AccountLoginDispose.this.passwordView.getPasswordEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    AccountLoginDispose.this.passwordView.getPasswordEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                AccountLoginDispose.this.passwordView.getPasswordEditText().setSelection(AccountLoginDispose.this.passwordView.getPassword().length());
            }
        }

        @Override
        public void onFocusChange4(boolean hasFocus) {
            if (!PatchProxy.proxy(new Object[]{hasFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 10879, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                setBackgroundTint(hasFocus, passwordLine);
            }
        }

        @Override
        public void onTextChanged2(Editable editable) {
            if (!PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 10878, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                password = AccountLoginDispose.this.passwordView.getPassword();
            }
        }
    };

    /**
     * Builds the history popup. It is focusable so it takes key events, and it has a background
     * drawable and outside touch enabled so a tap outside closes it.
     */
    private void showAccountPopup(List<LoginHistory> loginHistoryList, int width, int height, final ImageView imageView) {
        if (!PatchProxy.proxy(new Object[]{loginHistoryList, new Integer(width), new Integer(height), imageView}, this, changeQuickRedirect, false, 10855, new Class[]{List.class, Integer.TYPE, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            View aView = createHistoryView(loginHistoryList);
            accountPopup = new PopupWindow(aView, width, height);
            accountPopup.setTouchable(true);
            accountPopup.setFocusable(true);
            accountPopup.setBackgroundDrawable(new BitmapDrawable());
            accountPopup.setOutsideTouchable(true);
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10881, new Class[0], Void.TYPE).isSupported) {
                        imageView.setImageResource(R.drawable.login_triangle_down_bg);
                        // Focus goes back to the account field after the popup closes, unless the
                        // user has moved to the password field.
                        if (!passwordView.isPasswordFocused()) {
                            accountView.getAccountEditText().requestFocus();
                        }
                    }
                }
            });
        }
    }

    /**
     * Inflates the history list, building accountAdapter on usernameList so later refreshes
     * through updateUsernameList reuse the same adapter.
     */
    private View createHistoryView(List<LoginHistory> loginHistoryList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{loginHistoryList}, this, changeQuickRedirect, false, 10856, new Class[]{List.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View rootView = LayoutInflater.from(activity).inflate(R.layout.login_view_accountchoose_new, null);
        // Focusable in touch mode so the root view receives key events for the listener below.
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                PatchProxyResult keyResult = PatchProxy.proxy(new Object[]{view, new Integer(keyCode), event}, this, changeQuickRedirect, false, 10882, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (keyResult.isSupported) {
                    return (Boolean) keyResult.result;
                }
                // back or menu key closes the history popup
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
                    accountPopup.dismiss();
                }
                // Every key is reported as handled, so keys other than back and menu do nothing
                // while the popup has focus.
                return true;
            }
        });

        updateUsernameList(loginHistoryList);
        ListView lv = (ListView) rootView.findViewById(R.id.lv_loginhistory);
        accountAdapter = new LoginHistoryAdapter<>(activity, R.layout.login_view_accountchoose_item_new, android.R.id.text1, usernameList);
        lv.setAdapter(accountAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (!PatchProxy.proxy(new Object[]{parent, view, new Integer(pos), new Long(id)}, this, changeQuickRedirect, false, 10883, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    // pos indexes usernameList, the same list the adapter displays.
                    String username = usernameList.get(pos);
                    accountView.setAccount(username);
                    accountView.getAccountEditText().clearFocus();
                    // Choosing an account clears the password and moves focus to it. The
                    // verify-code check runs after setAccount, so it queries the chosen account.
                    passwordView.setPassword("");
                    passwordView.requestPasswordFocus();
                    accountPopup.dismiss();
                    AccountLoginDispose.this.checkNeedVerifyCode();
                }
            }
        });
        TextView clearHistory = (TextView) rootView.findViewById(R.id.history_clear);
        clearHistory.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10884, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // Deletes stored history, empties the in-memory list and hides the arrow,
                    // leaving both fields empty.
                    new LoginHistoryDao(loginDataStore).deleteAllHistoryUser();
                    AccountLoginDispose.this.loginHistoryList.clear();
                    accountPopup.dismiss();
                    accountView.setArrowVisibility(View.GONE);
                    accountView.setAccount("");
                    passwordView.setPassword("");
                }
            }
        });
        return rootView;
    }

    /**
     * Asks whether the current account needs verification. Id 109 routes the reply to onResult,
     * which sets the verify flags and calls showVerifyCodeIfNeeded. An empty account sends nothing
     * and leaves the flags as they were.
     */
    @Override
    public void checkNeedVerifyCode() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10857, new Class[0], Void.TYPE).isSupported) {
            userName = accountView.getAccount();
            if (!TextUtils.isEmpty(userName)) {
                NeedVerifyCodeTask task = new NeedVerifyCodeTask(userName);
                task.setId(109);
                task.setOnResultListener(this);
                task.execute();
            }
        }
    }

    @Override
    public void showVerifyCodeIfNeeded() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10858, new Class[0], Void.TYPE).isSupported) {
            // Picks one mode per check, in this order: none, puzzle, slide, image. Puzzle hides
            // both local views and fetches the app id. Slide clears the old token and opens the
            // slide dialog, so a token from an earlier check is never reused. Image shows a
            // freshly loaded picture code.
            if (!needVerifyCode) {
                slidingButton.setVisibility(View.GONE);
                picVerifyCodeView.setVisibility(View.GONE);
            } else if (useIarVerify) {
                requestCaptchaAppId();
                slidingButton.setVisibility(View.GONE);
                picVerifyCodeView.setVisibility(View.GONE);
            } else if (useSlideVerify) {
                slideToken = "";
                showSlideDialog();
                picVerifyCodeView.setVisibility(View.GONE);
            } else {
                picVerifyCodeView.setVisibility(View.VISIBLE);
                verifyImageHelper.refreshVerifyCode();
                slidingButton.setVisibility(View.GONE);
            }
        }
    }

    public void showSlideDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10859, new Class[0], Void.TYPE).isSupported) {
            // An open dialog is dismissed before a new one replaces it, so at most one is on
            // screen.
            if (!(loginHelper == null || !loginHelper.isShowing() || loginHelper == null)) {
                loginHelper.dismiss();
            }
            loginHelper = new YzmDialog(activity);
            loginHelper.setYzmInterface(new LoginYzmInterface() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCodeInput(String code) {
                    if (!PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, 10885, new Class[]{String.class}, Void.TYPE).isSupported) {
                        // The slide result becomes slideToken, which login() attaches as a SLIDE
                        // risk; until it is set, login() stops with a toast.
                        slideToken = code;
                        loginHelper.dismiss();
                    }
                }
            });
            loginHelper.show();
        }
    }

    private void initAccount() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10860, new Class[0], Void.TYPE).isSupported) {
            // extraInfo holds the account last logged on. In both branches the arrow shows only
            // when stored history is non-empty.
            loginHistoryList = new LoginHistoryDao(loginDataStore).getTop5LoginHistory();
            extraInfo = LoginManager.getInstance().getUserService().getLogonAccount();
            if (TextUtils.isEmpty(extraInfo)) {
                if (loginHistoryList == null || loginHistoryList.isEmpty()) {
                    accountView.setArrowVisibility(View.GONE);
                } else {
                    accountView.setArrowVisibility(View.VISIBLE);
                }
            } else {
                if (loginHistoryList == null || loginHistoryList.isEmpty()) {
                    accountView.setArrowVisibility(View.GONE);
                } else {
                    accountView.setArrowVisibility(View.VISIBLE);
                }
                // The field is prefilled only when the login channel is 1, but the mobile-number
                // test below runs regardless of channel.
                if (LoginChannelUtil.getLoginChannel() == 1) {
                    accountView.getAccountEditText().setText(extraInfo);
                    userName = extraInfo;
                }
                if (isMobileNumber(extraInfo)) {
                    // lastMessage keeps the number for the invite screen that case 1205 may open.
                    pendingFlag = true;
                    lastMessage = extraInfo;
                } else {
                    pendingFlag = false;
                }
            }
        }
    }

    private void updateUsernameList(List<LoginHistory> loginHistoryList) {
        if (!PatchProxy.proxy(new Object[]{loginHistoryList}, this, changeQuickRedirect, false, 10861, new Class[]{List.class}, Void.TYPE).isSupported) {
            // A null list yields an empty username list. Null entries are skipped, so usernameList
            // can be shorter than the history.
            int size = loginHistoryList != null ? loginHistoryList.size() : 0;
            if (usernameList == null) {
                usernameList = new ArrayList();
            }
            usernameList.clear();
            for (int i = 0; i < size; i++) {
                LoginHistory loginHistory = loginHistoryList.get(i);
                if (loginHistory != null) {
                    usernameList.add(loginHistory.getUsername());
                }
            }
        }
    }

    private void updateSuggestions() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10862, new Class[0], Void.TYPE).isSupported) {
            // Items are cleared first, so every path below starts from an empty list.
            suggestionAdapter.getItems().clear();
            String account = accountView.getAccount();
            // With empty text the dropdown is redrawn empty and shown anchored under the account
            // field; any exception from showing it is ignored.
            if (account.length() < 1) {
                if (!(AccountLoginDispose.this.activity == null || AccountLoginDispose.this.activity.isFinishing())) {
                    try {
                        suggestionAdapter.notifyDataSetChanged();
                        accountView.getAccountEditText().setDropDownAnchor(R.id.custom_login_account_number);
                        accountView.getAccountEditText().setDropDownVerticalOffset(1);
                        accountView.getAccountEditText().showDropDown();
                    } catch (Exception e) {
                    }
                }
            } else if (Pattern.compile("[\\w-][\\w.@-]*$", Pattern.CASE_INSENSITIVE).matcher(account).matches()) {
                // Reached only when the first character is a word character or hyphen and every
                // later one is a word character, dot, at sign or hyphen; other text leaves with
                // the items cleared. History entries whose username contains the input are listed
                // first.
                List<LoginHistory> containsInputLoginHistory = new LoginHistoryDao(loginDataStore).getContainsInputLoginHistory(account);
                int size = containsInputLoginHistory != null && !containsInputLoginHistory.isEmpty() ? containsInputLoginHistory.size() : 0;
                for (int i = 0; i < size; i++) {
                    String username = containsInputLoginHistory.get(i).getUsername();
                    suggestionAdapter.getItems().add(username);
                }
                // after an "@", suggest common mail domains
                if (account.length() <= 1 || !account.contains("@") || account.contains("@@")) {
                    // Domain suggestions need more than one character, an "@" and no "@@".
                    // Otherwise the dropdown is closed when no history entry matched.
                    if ((containsInputLoginHistory == null || containsInputLoginHistory.isEmpty()) && activity != null && !activity.isFinishing()) {
                        try {
                            accountView.getAccountEditText().dismissDropDown();
                        } catch (Exception e2) {
                        }
                    }
                } else {
                    String[] split = account.split("\\@");
                    if (split.length < 2) {
                        for (int i = 0; i < 5; i++) {
                            String mail = split[0] + "@" + shortMailDomains[i];
                            if (!suggestionAdapter.getItems().contains(mail)) {
                                suggestionAdapter.getItems().add(new MyMail(account + shortMailDomains[i]));
                            }
                        }
                    } else if (split.length == 2) {
                        for (int i = 0; i < 19; i++) {
                            String mail = split[0] + "@" + mailDomains[i];
                            if (!suggestionAdapter.getItems().contains(mail) && mailDomains[i].startsWith(split[1]) && !mailDomains[i].equals(split[1])) {
                                suggestionAdapter.getItems().add(new MyMail(mail));
                            }
                        }
                    }
                }
                // The filled dropdown opens only after the user has touched the field, anchored
                // below the account field with a 1px vertical offset.
                if (AccountLoginDispose.this.accountFocused) {
                    suggestionAdapter.notifyDataSetChanged();
                    if (activity != null && !activity.isFinishing()) {
                        accountView.getAccountEditText().setDropDownAnchor(R.id.custom_login_account_number);
                        accountView.getAccountEditText().setDropDownVerticalOffset(1);
                        accountView.getAccountEditText().showDropDown();
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * At most one app id request runs at a time, and none once an id is known. The loading flag is
     * cleared in onResult case 110 whether or not the request succeeded, so a failed fetch is
     * retried on the next showVerifyCodeIfNeeded.
     */
    private void requestCaptchaAppId() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10863, new Class[0], Void.TYPE).isSupported && !isCaptchaLoading && TextUtils.isEmpty(captchaAppId)) {
            // The account goes with the request, and the id 110 reply lands in onResult.
            IarVerifyCodeTask task = new IarVerifyCodeTask(accountView.getAccount());
            task.setId(110);
            task.setOnResultListener(this);
            task.execute();
            isCaptchaLoading = true;
        }
    }

    /**
     * Without a puzzle app id the model gets an OTHER risk from encryptIarCode and the login
     * request is sent at once, without the puzzle. With an id, the login request is sent only from
     * snGetDialogResult, after the puzzle reports its token.
     */
    private void prepareRisk(final LoginRequestModel loginModel) {
        if (!PatchProxy.proxy(new Object[]{loginModel}, this, changeQuickRedirect, false, 10864, new Class[]{LoginRequestModel.class}, Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(captchaAppId)) {
                loginModel.setmRisk(new Risk(Risk.Type.OTHER, encryptIarCode()));
                activity.showLoadingView();
                com.mivaro.mobile.newlogin.manager.LoginManager.getSharedInstance().getLoginInterface().login(loginModel, AccountLoginDispose.this);
                return;
            }
            // The captcha environment is the app's environment name, except that "prexg" is passed
            // as "xgpre".
            String captchaEnv = SuningUrl.ENVIRONMENT;
            if ("prexg".equals(captchaEnv)) {
                captchaEnv = "xgpre";
            }
            SnCaptchaApp.getInstance().init(activity, captchaAppId, 0, 0, captchaEnv);
            // Init and listener are set again on each puzzle login. The listener captures
            // loginModel, so the token reaches this particular request.
            SnCaptchaApp.getInstance().setSnListener(new SnCaptchaApp.SnListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void snDialogOnError() {
                }

                @Override
                public void snCancelDialog() {
                    // Cancelling only shows a toast; no request is sent, and the user has to press
                    // login again.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10886, new Class[0], Void.TYPE).isSupported) {
                        AppInstallUtil.showToast(activity, R.string.login_iar_cancle);
                    }
                }

                @Override
                public void snDialogReady() {
                }

                @Override
                public void snDialogSuccess() {
                }

                @Override
                public void snDialogClose() {
                }

                @Override
                public void snGetDialogResult(String token) {
                    if (!PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 10887, new Class[]{String.class}, Void.TYPE).isSupported) {
                        // An empty token still logs in, carrying an OTHER risk from encryptIarCode
                        // instead of a PUZZLE one.
                        if (TextUtils.isEmpty(token)) {
                            loginModel.setmRisk(new Risk(Risk.Type.OTHER, encryptIarCode()));
                        } else {
                            loginModel.setmRisk(new Risk(Risk.Type.PUZZLE, token));
                        }
                        activity.showLoadingView();
                        com.mivaro.mobile.newlogin.manager.LoginManager.getSharedInstance().getLoginInterface().login(loginModel, AccountLoginDispose.this);
                    }
                }
            });
        }
    }

    /**
     * Hides the keyboard, validates, builds the request and attaches a risk matching the flags
     * from the last verify check. The reply comes back in onResult(LoginResultModel).
     */
    @Override
    public void login() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10865, new Class[0], Void.TYPE).isSupported) {
            AppInstallUtil.hideSoftInput(activity);
            if (validateInput()) {
                LoginRequestModel model = buildLoginModel();
                if (needVerifyCode) {
                    if (useIarVerify) {
                        prepareRisk(model);
                    } else if (useSlideVerify) {
                        // Slide mode without a token stops with a toast and sends nothing.
                        if (TextUtils.isEmpty(slideToken)) {
                            AppInstallUtil.showToast(activity, R.string.login_act_login_slide_to_right);
                            return;
                        }
                        model.setmRisk(new Risk(Risk.Type.SLIDE, slideToken));
                        activity.showLoadingView();
                        com.mivaro.mobile.newlogin.manager.LoginManager.getSharedInstance().getLoginInterface().login(model, this);
                    } else if (verifyImageHelper.checkVerifyCode()) {
                        model.setmRisk(new Risk(Risk.Type.IMAGE, verifyImageHelper.getVerifyCodeUuid(), verifyImageHelper.getVerifyCode()));
                        activity.showLoadingView();
                        com.mivaro.mobile.newlogin.manager.LoginManager.getSharedInstance().getLoginInterface().login(model, this);
                    }
                } else {
                    // No verification needed, so the request goes out without a risk.
                    activity.showLoadingView();
                    com.mivaro.mobile.newlogin.manager.LoginManager.getSharedInstance().getLoginInterface().login(model, this);
                }
            }
        }
    }

    /**
     * The production environment ("prd", in any case) takes getLPEKey and every other environment
     * takes getTestLPEKey; the password is RSA-encrypted with that key. An encryption failure is
     * ignored and leaves the encrypted field empty. The app version is set only when the device
     * info service is present.
     */
    private LoginRequestModel buildLoginModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10866, new Class[0], LoginRequestModel.class);
        if (proxyResult.isSupported) {
            return (LoginRequestModel) proxyResult.result;
        }
        LoginRequestModel model = new LoginRequestModel();
        Jni jni = new Jni();
        String testLPEKey = "";
        String k = "";
        if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            k = jni.getLPEKey();
        } else {
            k = jni.getTestLPEKey();
        }
        try {
            testLPEKey = SNEncryptionUtil.encryptRSA(password, k);
        } catch (Exception e) {
        }
        model.setmVersion("1.0").setLoginName(userName).setPassword(password).setEncrypedPassword(testLPEKey).setmLocation(LoginManager.getInstance().getLocation());
        DeviceInfoService deviceInfo = LoginManager.getInstance().getDeviceInfoService();
        if (deviceInfo != null) {
            model.setAppVersion(deviceInfo.versionName);
        }
        return model;
    }


    @Override
    public void loginWithToken(String url) {

    }

    @Override
    public void loginWithIarCode(String code) {

    }

    /**
     * Checks in order: network, a non-empty account, then a password of 6 to 20 characters; the
     * first failing check shows its tip and returns false. For example, "abc12" has 5 characters
     * and fails with the password tip, while 20 characters pass and 21 fail. Both fields are
     * re-read from the views here, so buildLoginModel uses the current text.
     */
    private boolean validateInput() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10867, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (!activity.isNetworkAvailable()) {
            activity.showNetworkErrorTip();
            return false;
        }
        userName = accountView.getAccount();
        password = passwordView.getPassword();
        if (TextUtils.isEmpty(userName)) {
            AppInstallUtil.showToast(activity, R.string.login_act_logon_no_username);
            return false;
        } else if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            AppInstallUtil.showToast(activity, R.string.login_act_logon_pwd_error_tip1);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Replies are dropped when the activity is null or finishing, or the task was canceled, so
        // nothing touches a closing screen.
        if (!PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 10868, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported && activity != null && !task.isCanceled() && !activity.isFinishing()) {
            switch (task.getId()) {
                case 109:
                    // A failed reply or a null model keeps the previous flags and leaves the
                    // verification views unchanged.
                    if (result.isSuccess()) {
                        RdsyNeedVerifyCodeModel model = (RdsyNeedVerifyCodeModel) result.getData();
                        if (model != null) {
                            needVerifyCode = model.isNeedVerifyCode();
                            useIarVerify = model.isUseIarVertifycode();
                            useSlideVerify = model.isUseSlideVerifycode();
                            showVerifyCodeIfNeeded();
                            return;
                        }
                        return;
                    }
                    return;
                case 1014:
                    // The data is a Boolean. true opens a plugin activity in a new task without
                    // finishing this screen. false finishes it the same way as case 1205: channel
                    // 1, saved history, and result 1 when fromAuth is set. A failed reply only
                    // shows a failure toast.
                    if (result.isSuccess()) {
                        Boolean openFlag = (Boolean) result.getData();
                        SuningLog.i("zmdlogin" + openFlag);
                        if (openFlag.booleanValue()) {
                            DLIntent intent = new DLIntent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setPluginPackage("com.mivaro.mobile.microshop.base.initial");
                            intent.setPluginClass("com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                            intent.setClassName(activity, "com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                            activity.startActivity(intent);
                            return;
                        }
                        LoginChannelUtil.setLoginChannel(1);
                        saveLoginHistory();
                        if (activity.fromAuth) {
                            activity.setResult(1);
                        }
                        activity.finish();
                        return;
                    } else if (activity != null) {
                        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        return;
                    }
                case 110:
                    isCaptchaLoading = false;
                    if (result.isSuccess()) {
                        // The stored id lets the next prepareRisk use the puzzle.
                        captchaAppId = (String) result.getData();
                        return;
                    }
                    return;
                case 1205:
                    // Finishes a successful login once member info arrives. A failed or null
                    // result only shows a toast and keeps the screen open.
                    if (result == null || !result.isSuccess()) {
                        activity.displayToast("验证码登录失败，请重新获取验证码");
                    } else if (result.getData() != null) {
                        MemberInfo memberInfo = (MemberInfo) result.getData();
                        // With an invitation code, it is stored together with the lastkey marker,
                        // and the login then finishes.
                        if (!TextUtils.isEmpty(memberInfo.getInvitationCode())) {
                            SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", memberInfo.getInvitationCode());
                            SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm_lastkey", "lastkey");
                            LoginChannelUtil.setLoginChannel(1);
                            saveLoginHistory();
                            if (activity.fromAuth) {
                                activity.setResult(1);
                            }
                            activity.finish();
                        } else {
                            // Without a code, the stored code is cleared and the invite screen
                            // opens with the phone number from lastMessage under request code
                            // 1002.
                            SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", "");
                            Intent inviteIntent = new Intent();
                            inviteIntent.setClass(activity, InviteYzmActivity.class);
                            inviteIntent.putExtra("phoneNum", lastMessage);
                            activity.startActivityForResult(inviteIntent, 1002);
                        }
                    } else if ("".equals(SuningSP.getInstance().getPreferencesVal("sp_last_union_yzm", ""))) {
                        // With no data, the invite screen opens only when no code is stored;
                        // otherwise nothing happens and this screen stays open.
                        Intent inviteIntent = new Intent();
                        inviteIntent.setClass(activity, InviteYzmActivity.class);
                        inviteIntent.putExtra("phoneNum", lastMessage);
                        activity.startActivityForResult(inviteIntent, 1002);
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Runs after the base class has handled the result. On success it queries member info, and
     * finishing happens in case 1205. On failure, one of the three listed error codes clears a
     * non-empty password.
     */
    @Override
    public void onResult(LoginResultModel resultModel) {
        if (!PatchProxy.proxy(new Object[]{resultModel}, this, changeQuickRedirect, false, 10870, new Class[]{LoginResultModel.class}, Void.TYPE).isSupported) {
            super.onResult(resultModel);
            if (activity != null && !activity.isFinishing()) {
                if (resultModel.isSuccess()) {
                    queryMemberInfo();
                    return;
                }
                String errorCode = resultModel.getErrorCode();
                if (("E4700440".equalsIgnoreCase(errorCode) || "E4700456".equalsIgnoreCase(errorCode) || "E4700A37".equalsIgnoreCase(errorCode)) && passwordView != null && passwordView.getPassword().length() > 0) {
                    passwordView.setPassword("");
                }
            }
        }
    }


    /**
     * Saves userName with the current time formatted as "yyyy-MM-dd HH:mm:ss", and saves nothing
     * for an empty name. It is called on the onResult paths that finish the screen.
     */
    private void saveLoginHistory() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10871, new Class[0], Void.TYPE).isSupported && !TextUtils.isEmpty(userName)) {
            LoginHistoryDao dao = new LoginHistoryDao(loginDataStore);
            LoginHistory history = new LoginHistory();
            history.setUsername(userName);
            history.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            dao.createOrUpdateLoginHistory(history);
        }
    }

    /**
     * Sends the member-info task with id 1205, whose onResult case decides between finishing and
     * the invite screen.
     */
    public void queryMemberInfo() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10872, new Class[0], Void.TYPE).isSupported) {
            MemberInfoTask task2 = new MemberInfoTask();
            task2.setId(1205);
            task2.setOnResultListener(this);
            task2.execute();
        }
    }
}
