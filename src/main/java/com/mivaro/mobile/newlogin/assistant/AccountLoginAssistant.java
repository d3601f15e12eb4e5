/*
 * Runs a phone-number SMS login screen: it keeps the number typed into the account view, asks the
 * server which extra check (picture, slider or puzzle) is needed, sends the SMS code, logs in with
 * that code and then with an access token. Every request is a net task that carries a numeric ID
 * and has this object as its listener, so onResult switches on the ID to move each reply to the
 * next step: 101 sets the check flags, 106 keeps the SMS ticket, 107 and 1105 go to
 * handleLoginResult, and 1106 starts task 105, which can finish the activity. Values such as
 * lastMessage, the check flags, riskType and the tickets live in fields here and in the base
 * class, so later requests reuse what earlier replies stored. A popup list and an auto-complete
 * drop-down fill the account field from the saved login history. Most methods first ask PatchProxy
 * whether the call is handled elsewhere and return its result early if so.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.base.utils.DeviceUtils2;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.invite.InviteYzmActivity;
import com.mivaro.mobile.invite.MemberInfo;
import com.mivaro.mobile.invite.MemberInfoTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.LoginWebLauncher;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.mobile.login.common.model.LoginPhoneHistory;
import com.mivaro.mobile.login.common.request.CheckLoginAccountTask;
import com.mivaro.mobile.login.common.request.NeedVerifyCodeTask;
import com.mivaro.mobile.login.common.request.SendSmsCodeTask;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.mobile.login.util.LoginChannelUtil;
import com.mivaro.mobile.login.util.LoginWayUtil;
import com.mivaro.mobile.newlogin.adapter.LoginHistoryAdapter;
import com.mivaro.mobile.newlogin.adapter.AccountSuggestionAdapter;
import com.mivaro.mobile.newlogin.task.CheckTokenLoginTask;
import com.mivaro.mobile.newlogin.module.RdsyNeedVerifyCodeModel;
import com.mivaro.mobile.newlogin.module.RdsySendSmsCodeModel;
import com.mivaro.mobile.newlogin.module.VerifyCodeModel;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.view.CustomAccountViewForDx;
import com.mivaro.mobile.newlogin.view.CustomNewPicVerifyCodeView;
import com.mivaro.mobile.newlogin.view.LoginSchemeDialog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AccountLoginAssistant extends LoginBaseDispose implements SuningNetTask.OnResultListener {
    /**
     * Passed to every PatchProxy.proxy call in this class and in its anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Phone-number input. lastMessage is taken from its text, and it also provides the arrow icon
     * and the anchor for both history lists.
     */
    public CustomAccountViewForDx accountView;
    /**
     * Tinted by setBackgroundTint whenever the account field gains or loses focus.
     */
    private View focusHintView;
    /**
     * Its countdown starts only after a send succeeds, on a COMPLETE reply to 106 or a successful
     * 104. It is null-checked before use.
     */
    public RegetCodeButton regetCodeButton;
    /**
     * Code input field: its focus changes tint passwordLayout, and hideKeyboard uses its window
     * token.
     */
    private EditText inputEditText;
    private View passwordLayout;
    /**
     * Holds the last puzzle token passed to loginWithIarCode, stored even when that token is
     * empty.
     */
    private String ticketCache;
    /**
     * Stays null until the account view's first onLayoutChanged calls showHistoryPopup.
     * onArrowClick, the list handlers and refreshHistoryPopup all dereference it.
     */
    private PopupWindow popupWindow;
    /**
     * Up to five saved logins read in initAccountInput. The clear button empties this list in
     * place.
     */
    private List<LoginPhoneHistory> loginHistories;
    /**
     * Usernames shown in the popup. refreshHistoryPopup refills this same list object, so
     * accountNamesAdapter, which was built with it, sees the new rows.
     */
    private List<String> accountNames;
    /**
     * Suggestions for the auto-complete field. openOfflineCardLogin clears and refills its items
     * on each text change.
     */
    private AccountSuggestionAdapter accountAdapter;
    private LoginHistoryAdapter<String> accountNamesAdapter;
    /**
     * Ticket from the last send-SMS reply whose status was COMPLETE. loginWithToken passes it to
     * CheckLoginAccountTask.
     */
    private String ticket;
    /**
     * Created lazily by showLoginScheme and then reused on later calls.
     */
    private LoginSchemeDialog schemeDialog;
    /**
     * Set by handleLoginResult: true for reply code SLR_ERR_0006 and false for SLR_ERR_0005. When
     * true, the success paths report the number to StatisticsTools.register.
     */
    private boolean registerFlow;
    /**
     * Stays false until the account view reports onIconLayout. Until then, openOfflineCardLogin
     * fills suggestions but does not show them for non-empty input.
     */
    private boolean dropDownEnabled = false;
    /**
     * True while the account field holds any text. It is updated on every text change.
     */
    private boolean hasInputText = false;
    /**
     * Makes the first onLayoutChanged build the history popup and every later one only refresh it.
     */
    private boolean firstPopupShow = true;

    /**
     * Connects the shared verify views to the base class, attaches the suggestion adapter and the
     * phone listener to the account view, then loads history and any prefilled number through
     * initAccountInput.
     */
    public AccountLoginAssistant(LoginNewActivity activity, CustomAccountViewForDx customAccountViewForDx, View focusHintView,
                                 CustomNewPicVerifyCodeView imageVerifyCodeView, SlidingButtonLayout slidingLayout, RegetCodeButton regetCodeButton,
                                 EditText inputEditText, View passwordLayout) {
        super(activity, imageVerifyCodeView, slidingLayout, false);
        this.focusHintView = focusHintView;
        this.regetCodeButton = regetCodeButton;
        this.inputEditText = inputEditText;
        this.passwordLayout = passwordLayout;
        accountView = customAccountViewForDx;
        accountAdapter = new AccountSuggestionAdapter(activity);
        customAccountViewForDx.getAccountEditText().setAdapter(accountAdapter);
        // With a threshold of 1, suggestions may show from the first typed character.
        customAccountViewForDx.getAccountEditText().setThreshold(1);
        final CustomAccountViewForDx.LoginPhoneListener phoneListener = new CustomAccountViewForDx.LoginPhoneListener() {
            @Override
            public void onArrowClick() {
                // Opens the popup only if it is not already showing: the arrow flips up, and the
                // list drops below the account view 37 dp from its left edge.
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10795, new Class[0], Void.TYPE).isSupported && !popupWindow.isShowing()) {
                    AccountLoginAssistant.this.accountView.getChooseIcon().setImageResource(R.drawable.login_triangle_up_bg);
                    popupWindow.showAsDropDown(AccountLoginAssistant.this.accountView, DimenUtils.dip2px(AccountLoginAssistant.this.activity, 37), 0);
                }
            }

            @Override
            public void onIconLayout() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10796, new Class[0], Void.TYPE).isSupported) {
                    // From this point openOfflineCardLogin may show its drop-down for typed
                    // digits.
                    dropDownEnabled = true;
                }
            }

            @Override
            public void onTextChanged(Editable editable) {

                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 10797, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }

                /*
                 * 输入变化回调
                 */
                AccountLoginAssistant.this.lastMessage = AccountLoginAssistant.this.accountView.getAccount().replaceAll("\\s", "");
                // Each edit that leaves a valid mobile number sends a new 101 request, so the
                // check flags follow the current number.
                if (isMobileNumber(lastMessage)) {
                    checkNeedVerifyCode();
                }
                hasInputText = !TextUtils.isEmpty(editable.toString());

                // Suggestions are recomputed only while the account field has focus.
                if (AccountLoginAssistant.this.accountView.isAccountFocused()) {
                    openOfflineCardLogin();
                }
            }

            @Override
            public void onFocusChange3(boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10798, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }

                AccountLoginAssistant.this.setBackgroundTint(hasFocus, AccountLoginAssistant.this.focusHintView);
            }

            @Override
            public void onLayoutChanged() {
                if (!PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10799, new Class[]{}, Void.TYPE).isSupported) {
                    if (firstPopupShow) {
                        // The popup is as wide as the screen minus 74 dp and as tall as its
                        // content. It is built here but shown only by onArrowClick.
                        showHistoryPopup(loginHistories, AccountLoginAssistant.this.activity.getScreenWidth() - DimenUtils.dip2px(AccountLoginAssistant.this.activity, 74), ViewGroup.LayoutParams.WRAP_CONTENT, AccountLoginAssistant.this.accountView.getChooseIcon());
                        firstPopupShow = false;
                    } else {
                        // Relies on the first branch having run already, because accountNames and
                        // accountNamesAdapter are created in createHistoryView.
                        refreshHistoryPopup(loginHistories);
                    }
                }
            }
        };
        customAccountViewForDx.setPhoneListener(phoneListener);
        customAccountViewForDx.setInputMode(2);
        // The puzzle path stays off until a 101 reply or a send-SMS reply turns it on.
        useIarVerify = false;
        // Runs last, because it reads and writes accountView and may start a 101 request for a
        // prefilled number.
        initAccountInput();
    }

    @Override
    public void login() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10766, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        /*
         * 点击获取验证码回调
         */
        if (isValidAccount(lastMessage)) {
            SendSmsCodeTask task = null;
            // In puzzle-captcha mode no SMS task is created here, because task stays null. The SMS
            // request is sent later from loginWithIarCode once the puzzle token is known.
            if (useIarVerify) {
                requestIarVerifyCode();
            } else if (!needVerifyCode) {
                task = new SendSmsCodeTask(lastMessage);
            } else {
                task = new SendSmsCodeTask(lastMessage);
                task.setVerifyCode(slideToken);
            }
            if (task != null) {
                // ID 106 routes the reply to the send-SMS branch of onResult, the same branch used
                // by loginWithIarCode.
                task.setId(106);
                // riskType and rdsyNeedTicket come from the latest 101 reply, or from a failed
                // send reply that handleSmsCodeResult processed.
                task.setRiskType(riskType);
                task.setTicket(rdsyNeedTicket);
                task.setOnResultListener(this);
                task.execute();
                // The loading view is hidden again in the 106 branch of onResult.
                activity.showLoadingView();
            }
        }
    }

    /**
     * Starts the puzzle check once captchaToken is known. An empty token means reply 110 has not
     * delivered one, so the user sees an error and the check flags are requested again.
     */
    public void requestIarVerifyCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10767, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(captchaToken)) {
            activity.showMessage("服务器异常，请稍后再试");
            checkNeedVerifyCode();
        } else {
            initCaptchaDialog();
        }
    }

    /*
     * 是否为有效的手机号码及验证码输入
     */
    private boolean isValidAccount(String account) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{account}, this,
                changeQuickRedirect, false, 10768, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        if (!isMobileNumber(account)) {
            activity.showToast(R.string.login_register_right_phone_number);
            return false;
        }

        if (picVerifyCodeView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(verifyImageHelper.getInputCode())) {
            activity.showToast(R.string.login_act_phone_get_verify_code_error1);
            return false;
        }

        if (slidingButton.getVisibility() == View.VISIBLE && TextUtils.isEmpty(slideToken)) {
            activity.showToast(R.string.login_act_login_slide_to_right);
            return false;
        }

        return true;
    }

    @Override
    public void checkNeedVerifyCode() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10769, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Only spaces are removed here, unlike the all-whitespace removal in onTextChanged.
        String account = accountView.getAccount().replaceAll(" ", "");
        if (LoginChannelUtil.isPhoneAccount(account)) {
            NeedVerifyCodeTask task = new NeedVerifyCodeTask(account);
            task.setId(101);
            task.setOnResultListener(this);
            task.execute();
        }
    }

    /**
     * Builds the popup around the history view and stores it in popupWindow. Showing it is left to
     * onArrowClick.
     */
    private void showHistoryPopup(List<LoginPhoneHistory> loginHistories, int width, int height, final ImageView arrowView) {

        if (PatchProxy.proxy(new Object[]{loginHistories, width, height, arrowView}, this,
                changeQuickRedirect, false, 10771, new Class[]{List.class, int.class, int.class, ImageView.class},
                Void.TYPE).isSupported) {
            return;
        }

        View view = createHistoryView(loginHistories);
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setTouchable(true);
        // Focusable and outside-touchable with a background drawable, so back presses and taps
        // outside the popup can dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10806, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // On every dismissal the arrow points down again, and focus goes back to the
                // account field if it lost it.
                arrowView.setImageResource(R.drawable.login_triangle_down_bg);
                if (!accountView.getAccountEditText().isFocused()) {
                    accountView.getAccountEditText().requestFocus();
                }
            }
        });
    }

    /**
     * Inflates the history layout, fills accountNames from the given list and wires row clicks and
     * the clear button. It also assigns accountNames and accountNamesAdapter, which
     * refreshHistoryPopup needs later.
     */
    private View createHistoryView(List<LoginPhoneHistory> loginHistories) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{loginHistories}, this,
                changeQuickRedirect, false, 10772, new Class[]{List.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.login_view_accountchoose_new, null);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, keyCode, event}, this,
                        changeQuickRedirect, false, 10807, new Class[]{View.class, int.class, KeyEvent.class}, boolean.class);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                // Dismisses on a back or menu key press and returns true for every key, so no key
                // event passes through the popup's view.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });
        // A null history list gives size 0 and so an empty popup list.
        final int size = loginHistories != null ? loginHistories.size() : 0;
        accountNames = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            LoginPhoneHistory ph = loginHistories.get(i);
            // Null entries are skipped, so row positions index accountNames, not loginHistories.
            // The click handler reads accountNames for that reason.
            if (ph != null) {
                accountNames.add(ph.getUsername());
            }
        }

        ListView list = (ListView) view.findViewById(R.id.lv_loginhistory);
        accountNamesAdapter = new LoginHistoryAdapter<String>(activity, R.layout.login_view_accountchoose_item_new, android.R.id.text1, accountNames);

        list.setAdapter(accountNamesAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (PatchProxy.proxy(new Object[]{parent, view, position, id}, this,
                        changeQuickRedirect, false, 10808, new Class[]{AdapterView.class, View.class, int.class, long.class},
                        Void.TYPE).isSupported) {
                    return;
                }

                // The chosen name fills the field, the popup closes and the check flags are
                // requested again for that number.
                accountView.setAccount(accountNames.get(position));
                accountView.getAccountEditText().clearFocus();
                popupWindow.dismiss();
                AccountLoginAssistant.this.checkNeedVerifyCode();
            }
        });
        TextView tv_clear = (TextView) view.findViewById(R.id.history_clear);
        tv_clear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,
                        false, 10809, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Deletes every stored history row, empties the in-memory list, hides the arrow
                // and clears the field.
                LoginPhoneHistoryDao dao = new LoginPhoneHistoryDao(loginDataStore);
                dao.deleteAllHistoryUser();
                AccountLoginAssistant.this.loginHistories.clear();
                popupWindow.dismiss();
                accountView.setChooseVisibility(View.GONE);
                accountView.setAccount("");
            }
        });

        return view;
    }


    /*
     * 过滤联想词
     */
    private void openOfflineCardLogin() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                10773, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Items are cleared first, so every path below starts from no suggestions.
        accountAdapter.getItems().clear();
        String input = lastMessage;
        // An empty field shows the drop-down anchored under the number view with the now-empty
        // adapter.
        if (input.length() < 1) {
            if (activity != null && !activity.isFinishing()) {
                try {
                    accountAdapter.notifyDataSetChanged();
                    accountView.getAccountEditText().setDropDownAnchor(R.id.custom_login_account_dx_number);
                    accountView.getAccountEditText().setDropDownVerticalOffset(1);
                    accountView.getAccountEditText().showDropDown();
                } catch (Exception e) {
                }
            }
            return;
        }
        // Only all-digit input is matched. For example, "138" goes on to the lookup, while "13a"
        // returns with no suggestions.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher matcher = pattern.matcher(input);
        if (!matcher.matches()) {
            return;
        }

        List<LoginPhoneHistory> containsHistory = new LoginPhoneHistoryDao(loginDataStore).getContainsInputLoginHistory(input);
        int size;
        // No match closes any open drop-down and leaves size at 0, so the loop below adds nothing.
        if (containsHistory == null || containsHistory.isEmpty()) {
            size = 0;
            if (activity != null && !activity.isFinishing()) {
                try {
                    accountView.getAccountEditText().dismissDropDown();
                } catch (Exception e) {
                }
            }
        } else {
            size = containsHistory.size();
        }
        for (int i = 0; i < size; i++) {
            LoginPhoneHistory ph = containsHistory.get(i);
            if (ph != null) {
                accountAdapter.getItems().add(ph.getUsername());
            }
        }
        // Only after onIconLayout has set dropDownEnabled are the matches shown under the number
        // view.
        if (dropDownEnabled) {
            accountAdapter.notifyDataSetChanged();
            if (activity != null && !activity.isFinishing()) {
                accountView.getAccountEditText().setDropDownAnchor(R.id.custom_login_account_dx_number);
                accountView.getAccountEditText().setDropDownVerticalOffset(1);
                accountView.getAccountEditText().showDropDown();
            }
        }

    }

    /*
     * 刷新选项
     */
    private void refreshHistoryPopup(List<LoginPhoneHistory> loginHistories) {
        if (PatchProxy.proxy(new Object[]{loginHistories}, this, changeQuickRedirect, false, 10774, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        int size = loginHistories != null ? loginHistories.size() : 0;
        accountNames.clear();
        for (int i = 0; i < size; i++) {
            LoginPhoneHistory ph = loginHistories.get(i);
            if (ph != null) {
                accountNames.add(ph.getUsername());
            }
        }
        accountNamesAdapter.notifyDataSetChanged();
        popupWindow.update();
    }

    /**
     * The SMS login takes over the phone number the password login failed with.
     */
    public void onSwitchFromPassword(String account) {
        if (isMobileNumber(account)) {
            accountView.setAccount(account);
            lastMessage = account;
            checkNeedVerifyCode();
        }
    }

    private void initAccountInput() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10775, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        extraInfo = LoginManager.getInstance().getUserService().getLogonAccount();

        loginHistories = new LoginPhoneHistoryDao(loginDataStore).getTop5LoginHistory();
        if (TextUtils.isEmpty(extraInfo)) {     //如果extraInfo为null,登录历史列表不为null，则显示下拉箭头
            if (loginHistories != null && !loginHistories.isEmpty()) {
                accountView.setChooseVisibility(View.VISIBLE);
            } else {
                accountView.setChooseVisibility(View.GONE);
            }
        } else {                                //如果extraInfo不为null，则填充输入框，且若历史列表不为null，则显示下拉箭头
            // The field is prefilled only for a mobile number when LoginChannelUtil reports login
            // type 0 and the field is still empty. Text the user already typed is never
            // overwritten.
            if (isMobileNumber(extraInfo) && LoginChannelUtil.getLoginType() == 0) {
                if (TextUtils.isEmpty(accountView.getAccount())) {
                    accountView.setAccount(extraInfo);
                    lastMessage = extraInfo;
                    checkNeedVerifyCode();
                }
            }
            if (loginHistories != null && !loginHistories.isEmpty()) {
                accountView.setChooseVisibility(View.VISIBLE);
            } else {
                accountView.setChooseVisibility(View.GONE);
            }
        }

        // The code field's focus tints passwordLayout, just as the account field tints
        // focusHintView.
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10810, new Class[]{View.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }

                setBackgroundTint(hasFocus, passwordLayout);
            }
        });
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 10776, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported
                || activity == null || activity.isFinishing() || task.isCanceled()) {
            return;
        }
        int id = task.getId();
        switch (id) {
            case 101:
                if (result.isSuccess()) {
                    RdsyNeedVerifyCodeModel rdsyNeedVerifyCodeModel = (RdsyNeedVerifyCodeModel) result.getData();
                    // A null model keeps the previous flags, but the verify views are still
                    // refreshed from them.
                    if (rdsyNeedVerifyCodeModel != null) {
                        needVerifyCode = rdsyNeedVerifyCodeModel.isNeedVerifyCode();
                        useIarVerify = rdsyNeedVerifyCodeModel.isUseIarVertifycode();
                        riskType = rdsyNeedVerifyCodeModel.getRiskType();
                        rdsyNeedTicket = rdsyNeedVerifyCodeModel.getRdsyNeedTicket();
                    }
                    showVerifyCodeIfNeeded();
                }
                break;
            case 110:
                // The request flag is cleared on both success and failure. The token is stored
                // only on success, and requestIarVerifyCode checks it.
                captchaRequesting = false;
                if (result.isSuccess()) {
                    captchaToken = (String) result.getData();
                }
                break;
            case 106:
                activity.hideLoadingView();
                RdsySendSmsCodeModel sendSmsCodeModel = (RdsySendSmsCodeModel) result.getData();
                // Only status "COMPLETE" counts as sent. The returned ticket is kept for the SMS
                // login in loginWithToken; every other outcome, including a null model, goes to
                // handleSmsCodeResult.
                if (result.isSuccess() && sendSmsCodeModel != null && sendSmsCodeModel.getStatus().equals("COMPLETE")) {
                    this.ticket = sendSmsCodeModel.getTicket();
                    if (regetCodeButton != null) {
                        regetCodeButton.startCountDown();
                    }
                    activity.showToast(R.string.login_alreadySendVerificationCode2);
                } else {
                    handleSmsCodeResult(sendSmsCodeModel);
                }
                break;
            case 104:
                activity.hideLoadingView();
                // Success starts the countdown. On failure the reply goes to
                // handleVerifyCodeResult, which maps SLR_ERR codes to messages.
                if (result.isSuccess()) {
                    if (regetCodeButton != null) {
                        regetCodeButton.startCountDown();
                    }
                    activity.showToast(R.string.login_alreadySendVerificationCode2);
                } else {
                    handleVerifyCodeResult((VerifyCodeModel) result.getData());
                }
                break;
            case 107:
            // Both login replies hide the loading view and go to handleLoginResult.
            case 1105:
                activity.hideLoadingView();
                handleLoginResult(result);
                break;
            case 1014:
                if (result.isSuccess()) {
                    // The reply data must be a Boolean. True opens the plugin activity, sets
                    // result 1001 and finishes without the usual post-login steps.
                    boolean isShoppingGrouper = (Boolean) result.getData();
                    SuningLog.i("codelogin" + isShoppingGrouper);
                    if (isShoppingGrouper) {
                        DLIntent groupIntent = new DLIntent();
                        groupIntent.setPluginPackage("com.mivaro.mobile.microshop.base.initial");
                        groupIntent.setPluginClass("com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                        groupIntent.setClassName(activity, "com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                        activity.startActivity(groupIntent);
                        activity.setResult(1001);
                        activity.finish();
                        return;
                    }
                    // The usual success steps: update the user service, reset the login type, save
                    // history and nickname, return RESULT_OK with isSuccess and finish.
                    activity.getUserService().afterLogin(false);
                    LoginChannelUtil.setLoginType(0);
                    saveLoginHistory();
                    saveUserNickname2();
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isSuccess", true));
                    if (registerFlow) {
                        StatisticsTools.register(lastMessage);
                    }
                    activity.finish();
                } else {
                    activity.showMessage("登录失败");
                }
                break;
            case 105:
                // Reply to the member-info task started by saveUserNickname after a successful
                // 1106.
                if (result != null && result.isSuccess()) {
                    if (result.getData() != null) {
                        MemberInfo info = (MemberInfo) result.getData();
                        String lastKey = info.getInvitationCode();
                        // Without an invitation code, an empty code is stored and the invite
                        // screen opens with the number, for request code 1002. With a code, it is
                        // stored and the normal success steps run.
                        if (TextUtils.isEmpty(lastKey)) {
                            SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", "");
                            Intent i = new Intent();
                            i.setClass(activity, InviteYzmActivity.class);
                            i.putExtra("phoneNum", lastMessage);
                            activity.startActivityForResult(i, 1002);
                        } else {
                            SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", lastKey);
                            SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm_lastkey", "lastkey");
                            activity.getUserService().afterLogin(false);
                            LoginChannelUtil.setLoginType(0);
                            saveLoginHistory();
                            saveUserNickname2();
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isSuccess", true));
                            if (registerFlow) {
                                StatisticsTools.register(lastMessage);
                            }
                            activity.finish();
                        }
                    } else {
                        // With no member data, the invite screen opens only if no code was stored
                        // earlier.
                        if ("".equals(SuningSP.getInstance().getPreferencesVal("sp_last_union_yzm", ""))) {
                            Intent i = new Intent();
                            i.setClass(activity, InviteYzmActivity.class);
                            i.putExtra("phoneNum", lastMessage);
                            activity.startActivityForResult(i, 1002);
                        }
                    }
                } else {
                    activity.showMessage("验证码登录失败，请重新获取验证码");
                }
                break;
            case 1106:
                activity.hideLoadingView();
                // Success asks for member info through task 105. On failure the data type picks
                // the handler: null means a network error, a String is an SLR error code, and
                // anything else is read as a JSONObject.
                if (result.isSuccess()) {
                    saveUserNickname();
                } else {
                    Object dataObj = result.getData();
                    if (dataObj == null) {
                        activity.showToast(R.string.login_network_error);
                    } else if (dataObj instanceof String) {
                        showSlrErrorToast((String) result.getData());
                    } else {
                        handleErrorCode((JSONObject) result.getData());
                    }
                }
                break;
        }
    }

    /**
     * Handles every send-SMS reply that is not COMPLETE. It takes the new risk type and check
     * flags from the reply, resets the slider, and then picks the follow-up from the reply code.
     */
    private void handleSmsCodeResult(RdsySendSmsCodeModel sendSmsCodeModel) {
        if (PatchProxy.proxy(new Object[]{sendSmsCodeModel}, this, changeQuickRedirect, false, 10777, new Class[]{RdsySendSmsCodeModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sendSmsCodeModel == null) {
            activity.showToast(R.string.login_network_error_msg);
        } else {
            riskType = sendSmsCodeModel.getRiskType();
            needVerifyCode = sendSmsCodeModel.isNeedVerifyCode();
            useIarVerify = sendSmsCodeModel.isUseIarVertifycode();
            useSlideVerify = sendSmsCodeModel.isUseSlideVerifycode();
            // The slider shows only while the server asks for the slide check, fresh each time,
            // so a trace the server refused is not sent again.
            slidingButton.reset();
            slideToken = "";
            slidingButton.setVisibility(useSlideVerify ? View.VISIBLE : View.GONE);
            showVerifyCodeIfNeeded();
            String code = sendSmsCodeModel.getCode();
            // If the server no longer asks for a check, the flags are requested again. If it asks
            // for the puzzle with code R0004, the puzzle starts and no message is shown.
            if (!needVerifyCode) {
                checkNeedVerifyCode();
            } else if (useIarVerify && TextUtils.equals(code, "R0004")) {
                requestIarVerifyCode();
                return;
            }
            String msg = sendSmsCodeModel.getMsg();
            // R2002 shows the lock dialog, labelled with the login-way text built from the object
            // stored under userName. Any other code shows the server's message if one was sent.
            if (TextUtils.equals("R2002", code)) {
                showAccountLockDialog(LoginWayUtil.getLoginWayText((ArrayList) SuningSP.getInstance().getObject(userName)));
            } else if (!TextUtils.isEmpty(msg)) {
                activity.showMessage(msg);
            }
        }
    }

    /**
     * Shows a dialog with the failure text, a cancel button and a second button whose label is the
     * phoneNum argument.
     */
    public void showAccountLockDialog(String phoneNum) {
        if (PatchProxy.proxy(new Object[]{phoneNum}, this, changeQuickRedirect, false, 10778, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        View.OnClickListener negativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        activity.showCustomDialog(null, activity.getText(R.string.login_sms_fail_to_other_login), false,
                activity.getText(R.string.login_app_dialog_cancel), R.color.color_999999, R.color.white, negativeListener,
                phoneNum, R.color.color_ff5500, R.color.white, positiveListener);
    }

    private void handleVerifyCodeResult(VerifyCodeModel verifyCodeModel) {

        if (PatchProxy.proxy(new Object[]{verifyCodeModel}, this, changeQuickRedirect, false, 10779, new Class[]{VerifyCodeModel.class}, Void.TYPE).isSupported) {
            return;
        }

        showVerifyCodeIfNeeded();
        checkNeedVerifyCode();

        if (verifyCodeModel == null) {
            activity.showToast(R.string.login_network_error);
        } else {
            String code = verifyCodeModel.getCode();
            String msg = verifyCodeModel.getMsg();
            // With no check required, SLR_ERR_0002 and SLR_ERR_0003 keep the server's message.
            // Every code not listed below is replaced by the network-error text.
            if ("SLR_ERR_0002".equals(code)) {
                if (needVerifyCode) {
                    /*
                     * 图片验证码或滑块验证码错误
                     */
                    if (!useSlideVerify) {
                        msg = activity.getString(R.string.login_act_phone_get_verify_code_error2);
                    } else {
                        msg = activity.getString(R.string.login_act_phone_get_verify_code_error3);
                    }
                }
            } else if ("SLR_ERR_0003".equals(code)) {
                if (needVerifyCode) {
                    if (!useSlideVerify) {
                        // A wrong picture code loads a new image. A wrong slide resets the slider
                        // and clears slideToken, so the old token is not sent again.
                        verifyImageHelper.refresh();
                        msg = activity.getString(R.string.login_get_voice_verify_code_pic_code_error);
                    } else {
                        slidingButton.reset();
                        slideToken = "";
                        msg = activity.getString(R.string.login_get_voice_verify_code_siller_code_error);
                    }
                }
            } else if ("SLR_ERR_0004".equals(code)) {
                msg = "短信验证码错误或已失效，请重新输入";
            } else if ("SLR_ERR_0010".equals(code)) {
                msg = activity.getString(R.string.login_get_voice_verify_code_time_used_up);
            } else if ("SLR_ERR_0011".equals(code)) {
                SuningLog.i("操作过于频繁，请您稍后再试");
                msg = "操作过于频繁，请您稍后再试";
            } else if ("SLR_ERR_0012".equals(code)) {
                msg = "您当日累计获取短信验证码已达上限，请您次日再试";
            } else if ("SLR_ERR_0013".equals(code)) {
                msg = activity.getString(R.string.login_get_voice_verify_code_not_in_right_time);
            } else if ("SLR_ERR_9999".equals(code)) {
                msg = activity.getString(R.string.login_get_voice_verify_code_failed);
            } else {
                msg = activity.getString(R.string.login_network_error);
            }
            if (!TextUtils.isEmpty(msg)) {
                activity.showMessage(msg);
            }
        }
    }

    /**
     * Maps an SLR error code from a failed login to a message. An empty code shows the
     * network-error toast and returns.
     */
    private void showSlrErrorToast(String errorCode) {
        if (PatchProxy.proxy(new Object[]{errorCode}, this, changeQuickRedirect, false, 10780, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        CharSequence toast = "";
        if (TextUtils.isEmpty(errorCode)) {
            activity.showToast(R.string.login_network_error);
            return;
        }
        if ("SLR_ERR_0002".equals(errorCode)) {
            /*
             * 图片验证码或滑块验证码错误
             */
            if (useSlideVerify) {
                if (!useSlideVerify) {
                    toast = activity.getString(R.string.login_act_phone_get_verify_code_error2);
                } else {
                    toast = activity.getString(R.string.login_act_phone_get_verify_code_error3);
                }
                activity.showToast(R.string.login_get_voice_verify_code_siller_code_error3);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else if ("SLR_ERR_0003".equals(errorCode)) {
            if (useSlideVerify) {
                /*
                 * 滑动验证码错误
                 */
                if (!useSlideVerify) {
                    toast = activity.getString(R.string.login_get_voice_verify_code_pic_code_error);
                } else {
                    toast = activity.getString(R.string.login_get_voice_verify_code_siller_code_error);
                }
            }
            // SLR_ERR_0003 shows a toast, returns RESULT_OK and finishes, whichever check was
            // used.
            activity.showToast(R.string.login_get_voice_verify_code_siller_code_error2);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if ("SLR_ERR_0004".equals(errorCode) || "SLR_ERR_0007".equals(errorCode)) {
            toast = "短信验证码错误或已失效，请重新输入";
        } else if ("SLR_ERR_0010".equals(errorCode)) {
            toast = activity.getString(R.string.login_get_voice_verify_code_time_used_up);
        } else if ("SLR_ERR_0011".equals(errorCode)) {
            SuningLog.i("操作过于频繁，请您稍后再试");
            toast = "操作过于频繁，请您稍后再试";
        } else if ("SLR_ERR_0012".equals(errorCode)) {
            toast = "您当日累计获取短信验证码已达上限，请您次日再试";
        } else if ("SLR_ERR_0013".equals(errorCode)) {
            toast = activity.getString(R.string.login_get_voice_verify_code_not_in_right_time);
        } else if ("SLR_ERR_9999".equals(errorCode)) {
            toast = activity.getString(R.string.login_get_voice_verify_code_failed);
        } else {
            toast = activity.getString(R.string.login_network_error);
        }
        activity.showMessage(toast.toString());
    }

    /**
     * Writes the given text into the account field itself.
     */
    public void showErrorMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 10781, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        accountView.getAccountEditText().setText(message);
    }

    @Override
    public void loginWithToken(String account) {

        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 10782, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        CheckLoginAccountTask task;
        if (useIarVerify) {
            task = new CheckLoginAccountTask(lastMessage,
                    "iarVerifyCode", account);
            task.setIarVerifyCode(captchaToken);
        } else {
            task = new CheckLoginAccountTask(lastMessage,
                    "", account);
        }
        task.setId(107);
        // Uses the ticket from the COMPLETE send-SMS reply. It is null if no send has completed on
        // this screen.
        task.setTicket(ticket);
        task.setIp(DeviceUtils2.getIpAddress(activity));
        task.setOnResultListener(this);
        task.execute();
        activity.showLoadingView();
        hideKeyboard();
    }

    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10783, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard using the code field's window, so the loading view is not
        // covered.
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * Reads a login reply. Null data means a network error. Success continues only for
     * SLR_ERR_0005, which logs in directly, or SLR_ERR_0006, which first shows the scheme dialog;
     * any other success code does nothing.
     */
    public void handleLoginResult(SuningNetResult result) {

        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 10784, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }

        if (result.getData() == null) {
            activity.showMessage(activity.getString(R.string.login_network_error));
            return;
        }
        VerifyCodeModel model = (VerifyCodeModel) result.getData();
        if (result.isSuccess()) {
            String acessToken = model.getAcessToken();
            if ("SLR_ERR_0005".equals(model.getCode())) {
                registerFlow = false;
                loginWithAccessToken(acessToken);
            } else if ("SLR_ERR_0006".equals(model.getCode())) {
                registerFlow = true;
                showLoginScheme(acessToken);
            }
        } else {
            // Failure passes the model's code to showSlrErrorToast.
            String errorCode = model == null ? "" : model.getCode();
            showSlrErrorToast(errorCode);
        }
    }

    private void showLoginScheme(final String acessToken) {

        if (PatchProxy.proxy(new Object[]{acessToken}, this, changeQuickRedirect, false, 10785, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The dialog is built on the first call only. Its listeners are set on every call, so
        // confirm logs in with the token passed by the latest call.
        if (schemeDialog == null) {
            schemeDialog = new LoginSchemeDialog(activity);
        }
        schemeDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10800, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                loginWithAccessToken(acessToken);
            }
        });
        schemeDialog.setCloseListener(new LoginSchemeDialog.OnCloseListener() {
            @Override
            public void onClose() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10801, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                schemeDialog.dismiss();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        if (!schemeDialog.isShowing()) {
            schemeDialog.show();
        }
    }

    /**
     * Sends task 1106 with the access token and the working number. onResult turns a successful
     * reply into the member-info request.
     */
    private void loginWithAccessToken(String acessToken) {
        if (PatchProxy.proxy(new Object[]{acessToken}, this, changeQuickRedirect, false, 10786, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        CheckTokenLoginTask task = new CheckTokenLoginTask(acessToken, lastMessage);
        task.setId(1106);
        task.setOnResultListener(this);
        task.setIp(DeviceUtils2.getIpAddress(activity));
        task.execute();
        activity.showLoadingView();
    }

    private void handleErrorCode(JSONObject json) {

        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 10787, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        if (json == null) {
            activity.showMessage("网络异常");
        } else {
            String errorCode = json.optString("errorCode");
            if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
                boolean useSlideCode = json.optBoolean("isUseSlideVerifycode");
                boolean iarCode = json.optBoolean("isIarVerifyCode");

                // The puzzle flag wins over the slider flag. With neither flag set, the
                // picture-code prompt is shown.
                if (iarCode) {
                    activity.showMessage("请输入拼图验证码");
                } else if (useSlideCode) {
                    activity.showMessage("请滑动滑动验证码");
                } else {
                    activity.showMessage("请输入图片验证码");
                }
            } else if ("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(errorCode)
                    || "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(errorCode)
                    || "CARD_PASSWORD_INITIAL".equalsIgnoreCase(errorCode)) {
                openOfflineCardLogin2();
                activity.showMessage("门店卡会员");
            } else if ("highRiskAccount".equalsIgnoreCase(errorCode)
                    || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
                // Risk codes open a page under the AQ base URL with the reply's snapshotId
                // appended as the ticket parameter.
                String snapshotId = json.optString("snapshotId");
                String url = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
                openUrl(url + snapshotId);
            } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
                String snapshotId = json.optString("snapshotId");
                openUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapshotId);
            } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
                String snapshotId = json.optString("snapshotId");
                openUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" + snapshotId);
            } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
                String snapshotId = json.optString("snapshotId");
                openUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapshotId);
            } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) {
                String snapshotId = json.optString("snapshotId");
                // Here the page opens only after the user confirms the lock dialog.
                showLockedDialog(SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + snapshotId);
            } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
                activity.showToast(R.string.login_act_logon_error_hk);
            } else if ("E4700440".equalsIgnoreCase(errorCode) || "E4700456".equalsIgnoreCase(errorCode) || "E4700A37".equalsIgnoreCase(errorCode)) {
                activity.showMessage(activity.getString(R.string.login_act_logon_error_21));
            } else {
                activity.showMessage(LoginChannelUtil.getErrorMessage(errorCode, activity));
            }
        }

    }

    /**
     * Opens the card-member login page in the login web launcher.
     */
    private void openOfflineCardLogin2() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10788, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoginWebLauncher launcher = new LoginWebLauncher(activity);
        launcher.launch(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }

    /**
     * The cancel button has no listener. The confirm button opens the given URL.
     */
    private void showLockedDialog(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 10789, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10802, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                openUrl(url);
            }
        };

        activity.showCustomDialog(null, activity.getText(R.string.login_fail_dialog_content_hint), false,
                activity.getText(R.string.app_dialog_cancel), R.color.color_222222, R.color.white, null,
                activity.getText(R.string.login_fail_dialog_confirmbtn_hint), R.color.login_tab_select_line, R.color.white, positiveListener);
    }

    private void saveLoginHistory() {
        // Skips saving when no number is held. createOrUpdateLoginHistory lets a number used
        // before be updated with the new time rather than stored twice.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10791, new Class[0], Void.TYPE).isSupported || TextUtils.isEmpty(lastMessage)) {
            return;
        }

        LoginPhoneHistoryDao dao = new LoginPhoneHistoryDao(loginDataStore);
        LoginPhoneHistory ph = new LoginPhoneHistory();
        ph.setUsername(lastMessage);
        ph.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        dao.createOrUpdateLoginHistory(ph);
    }

    /**
     * Stores the queried nickname, or an empty string when the query fails or returns null, so a
     * nickname from an earlier user is not kept.
     */
    private void saveUserNickname2() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10792, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity.getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {

            @Override
            public void onQuerySuccess(UserInfo userInfo) {

                if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 10803, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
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
            public void onQueryFail(int errorType, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorType, errorMsg}, this, changeQuickRedirect, false, 10804, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
            }
        });
    }

    /**
     * Starts the member-info task. Its ID 105 routes the reply to the invitation-code case in
     * onResult.
     */
    public void saveUserNickname() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10793, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MemberInfoTask task = new MemberInfoTask();
        task.setId(105);
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public void loginWithIarCode(String iarToken) {
        if (PatchProxy.proxy(new Object[]{iarToken}, this, changeQuickRedirect, false, 10794, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ticketCache = iarToken;
        if (TextUtils.isEmpty(iarToken)) {
            activity.showMessage("服务器异常，请稍后再试");
            checkNeedVerifyCode();
        } else {
            SendSmsCodeTask task = new SendSmsCodeTask(lastMessage);
            task.setVerifyCode("iarVerifyCode");
            task.setIarCode(iarToken);
            task.setRiskType(riskType);
            task.setTicket(rdsyNeedTicket);
            task.setId(106);
            task.setOnResultListener(this);
            task.execute();
            activity.showLoadingView();
        }
    }
}
