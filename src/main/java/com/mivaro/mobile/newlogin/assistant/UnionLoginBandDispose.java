/*
 * Drives the phone-binding screen shown after a third-party sign-in: it binds the layout's views,
 * gets a verification code by SMS, then submits the phone, the code and the model's bind ticket to
 * finish the bind. The constructor wires the views, the provider styling and the countdown button.
 * It then starts a NeedVerifyCodeTask whose answer sets needVerifyCode, useIarVerifyCode, riskType
 * and needTicket, which later SMS requests carry. Tapping the countdown button takes one of two
 * routes: a captcha chain (token request, SnCaptchaApp puzzle, confirm dialog, SMS with the puzzle
 * token), or a confirm dialog that sends the SMS directly. Every network task reports to onResult,
 * which dispatches on the id set before execute, and a successful bind is passed on through
 * IUnionLoginListener.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.net.NetworkInfo;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.captcha.SnCaptchaApp;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.NetUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.invite.InviteStatistics;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginWebLauncher;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.request.NeedVerifyCodeTask;
import com.mivaro.mobile.login.common.request.SendSmsCodeTask;
import com.mivaro.mobile.login.custom.PicVerifyHelper;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.register.ui.RegisterVoiceVerifycodeDialog;
import com.mivaro.mobile.login.unionLogin.task.BindTicketTask;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.login.util.LoginChannelUtil;
import com.mivaro.mobile.login.util.ResourceTextUtil;
import com.mivaro.mobile.newlogin.task.IarVerifyCodeTask;
import com.mivaro.mobile.newlogin.module.RdsyNeedVerifyCodeModel;
import com.mivaro.mobile.newlogin.module.RdsySendSmsCodeModel;
import com.mivaro.mobile.newlogin.module.Risk;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.newlogin.ui.ConfirmDialog;
import com.mivaro.mobile.newlogin.view.CustomNewPicVerifyCodeView;
import com.mivaro.mobile.newlogin.view.DeleImgView;
import com.mivaro.mobile.newlogin.view.RegetCdButton;
import com.mivaro.mobile.newlogin.view.VertifyCodeView;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Each method begins with a PatchProxy.proxy call; when the returned result reports isSupported,
 * the method returns without running its own body, and isValidPhone returns the proxied result
 * instead.
 */
public class UnionLoginBandDispose implements SuningNetTask.OnResultListener {
  /**
   * Task ids passed to setId before execute; onResult compares task.getId() against these
   * constants to pick the branch that handles each response.
   */
  private static final int TASK_CHECK_PSW = 101;
  private static final int CHECK_SMS_TASK = 1001;
  private static final int CHECK_TASK = 1002;
  private static final int NEED_VERIFY_TASK = 1003;
  private static final int CAPTCHA_TASK = 1004;
  private static final int SMS_TASK = 1005;
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Eleven digits starting with 1: "13800000000" matches, while a ten-digit "1380000000" or an
   * eleven-digit number starting with 2 does not.
   */
  private static Pattern phonePattern = Pattern.compile("^1\\d{10}$");
  /**
   * Set from the NeedVerifyCodeTask answer and again from a failed SMS response; requesting a code
   * goes through the captcha only when this and useIarVerifyCode are both true.
   */
  boolean needVerifyCode = false;
  boolean useIarVerifyCode;
  /**
   * riskType and needTicket come from the same responses and are forwarded unchanged on every
   * SendSmsCodeTask built here.
   */
  String riskType;
  String needTicket;
  /**
   * Guard read in requestCaptchaToken so repeated taps cannot start a second token request while
   * one is pending; cleared in onResult's CAPTCHA_TASK branch.
   */
  public volatile boolean sendingCaptcha;
  /**
   * Token from the IarVerifyCodeTask, handed to SnCaptchaApp.init; once it is set, later code
   * requests skip the token call and open the captcha directly.
   */
  public String captchaToken;
  private LoginBaseActivity activity;
  private UnionLogonModel logonModel;
  private ImageView payWayIcon;
  private TextView payRemarkView;
  private EditText phoneInput;
  private DeleImgView deleteButton;
  private CustomNewPicVerifyCodeView picVerifyView;
  private VertifyCodeView verifyCodeView;
  private RegetCdButton countDownButton;
  private SlidingButtonLayout slideLayout;
  private CheckBox protocolCheckBox;
  private TextView protocolLinkView;
  private Button loginButton;
  private TextView titleView;
  private TextView hintView;
  /**
   * Starts at 1 and is incremented before each countdown-button request, so the first successful
   * send passes 2 to setSendCount, the second 3.
   */
  private int sendCount = 1;
  /**
   * Mirrors the protocol checkbox; submitLogin refuses to start the bind while it is false.
   */
  private boolean protocolChecked = false;
  /**
   * Null until toggleSlideVerify first loads it; "1" selects the slider check, "0" (the switch
   * default) the picture code, and hiding the checks writes an empty string.
   */
  private String slideSwitchValue;
  /**
   * Result from the slider's finish-drag callback; submitLogin requires it to be non-empty
   * whenever the slider check is active.
   */
  private String slideResult;
  /**
   * 0 for UnionLogonModel.fromWX, 1 for "AppQQProvider", 2 for "EppProvider", 3 for
   * "AppAlipayProvider"; stays 0 when nothing matches.
   */
  private int providerIndex;
  /**
   * verifyCode is read from the code view in submitLogin, puzzleToken comes from the captcha and
   * smsTicket from a COMPLETE SMS response; doLogin sends all three to BindTicketTask.
   */
  private String verifyCode;
  private String puzzleToken;
  private String smsTicket;
  /**
   * Both dialogs are created on first use and then reused, so their listeners are built only once.
   */
  private ConfirmDialog iarDialog;
  private ConfirmDialog riskDialog;
  private IUnionLoginListener loginListener;
  private PicVerifyHelper picVerifyHelper;

  /**
   * Order matters: initViews must bind the views before applyProviderUi and initCountDownButton
   * use them. checkNeedVerify reads phoneInput, so if the field does not yet hold a valid number,
   * the first check is sent without one.
   */
  public UnionLoginBandDispose(LoginBaseActivity activity, UnionLogonModel logonModel) {
    this.activity = activity;
    this.logonModel = logonModel;
    initViews();
    applyProviderUi();
    initCountDownButton();
    checkNeedVerify();
  }

  /**
   * Looks up every view from the activity layout, which must therefore contain all of these ids.
   * It then hooks the phone watcher, the protocol checkbox, the login button, the slider and the
   * code-input callbacks, and opens the soft keyboard on the phone field.
   */
  private void initViews() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10931, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    payWayIcon = (ImageView) activity.findViewById(R.id.login_iv_pay_way);
    payRemarkView = (TextView) activity.findViewById(R.id.login_tv_pay_remark);
    phoneInput = (EditText) activity.findViewById(R.id.et_union_phone);
    deleteButton = (DeleImgView) activity.findViewById(R.id.img_union_delete);
    picVerifyView = (CustomNewPicVerifyCodeView) activity.findViewById(R.id.cpvcv_login_phone_verifycode_zm);
    verifyCodeView = (VertifyCodeView) activity.findViewById(R.id.member_vcv_ver_code);
    countDownButton = (RegetCdButton) activity.findViewById(R.id.tv_down_time);
    slideLayout = (SlidingButtonLayout) activity.findViewById(R.id.phone_sliding_layout_zm);
    protocolCheckBox = (CheckBox) activity.findViewById(R.id.cb_new_rule_checkbox);
    protocolLinkView = (TextView) activity.findViewById(R.id.cb_new_rule_linksuning);
    loginButton = (Button) activity.findViewById(R.id.union_login_btn);
    titleView = (TextView) activity.findViewById(R.id.tv_login_new_title_name);
    hintView = (TextView) activity.findViewById(R.id.tv_union_login_hint);
    titleView.setText(activity.getString(R.string.login_new_union_title));
    deleteButton.bindEditText(phoneInput);
    titleView.setVisibility(View.VISIBLE);
    phoneInput.setHintTextColor(activity.getResources().getColor(R.color.color_999999));
    picVerifyView.setCornerRadiusDp(6.5);
    phoneInput.addTextChangedListener(phoneWatcher);
    phoneInput.requestFocus();
    protocolCheckBox.setOnCheckedChangeListener(protocolCheckListener);
    // The helper takes the image and input of picVerifyView; submitLogin later asks it to check
    // the typed picture code.
    picVerifyHelper = new PicVerifyHelper(activity, picVerifyView.getImageView(), picVerifyView.getInputView());
    loginButton.setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10971,
                new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        // The login button records a click event and leaves all validation to submitLogin.
        InviteStatistics.trackClickEvent("", "", "");
        submitLogin();
      }
    });
    slideLayout.setOnFinishDragListener(new SlidingButtonLayout.OnFinshDragListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onFinishDrag(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 10972,
                new Class[]{String.class}, void.class).isSupported) {
          return;
        }
        // Only stores the drag result; nothing is sent until the user taps the login button.
        slideResult = result;
      }
    });
    verifyCodeView.setTextInputing(textInputingListener);
    LoginChannelUtil.showSoftInput(activity, phoneInput);
  }

  private void loadSlideSwitch() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10932, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    // Reads the "regslideverify" switch with "0" as the fallback, so the picture-code check is
    // used unless the switch returns another value.
    slideSwitchValue = SwitchManager.getInstance(activity).getSwitchValue("regslideverify", "0");
  }

  /**
   * Chooses icon, title, analytics layer and agreement label from logonModel's provider type,
   * compared case by case with equals.
   */
  private void applyProviderUi() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10933, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    String agreement2 = "";
    // If logonModel is null or no type matches, the icon and title keep their earlier values,
    // providerIndex stays 0 and the agreement label passed to setProtocolSpan is empty.
    if (logonModel != null && logonModel.getProviderType().equals(UnionLogonModel.fromWX)) {
      providerIndex = 0;
      payWayIcon.setImageDrawable(
          activity.getResources().getDrawable(R.drawable.login_icon_unionlogon_wechat));
      titleView.setText(activity.getString(R.string.login_unionlogon_pagetitle_wechat));
      agreement2 = activity.getString(R.string.login_unionlogon_success_wechat);
      activity.getPageStatisticsData().setLayer4(activity.getString(R.string.login_layer4_wx_bind));
    } else if (logonModel != null && logonModel.getProviderType().equals("AppQQProvider")) {
      providerIndex = 1;
      payWayIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.login_icon_unionlogon_qq));
      titleView.setText(activity.getString(R.string.login_unionlogon_pagetitle_qq));
      activity.getPageStatisticsData().setLayer4(activity.getString(R.string.login_layer4_qq_bind));
      agreement2 = activity.getString(R.string.login_unionlogon_success_qq);
    } else if (logonModel != null && logonModel.getProviderType().equals("EppProvider")) {
      providerIndex = 2;
      payWayIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.login_icon_unionlogon_yfb));
      titleView.setText(activity.getString(R.string.login_unionlogon_pagetitle_yfb));
      activity.getPageStatisticsData().setLayer4(activity.getString(R.string.login_layer4_yfb_bind));
      agreement2 = activity.getString(R.string.login_unionlogon_success_yfb);
    } else if (logonModel != null && logonModel.getProviderType().equals("AppAlipayProvider")) {
      providerIndex = 3;
      payWayIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.login_icon_unionlogon_zfb));
      titleView.setText(activity.getString(R.string.login_unionlogon_pagetitle_zfb));
      activity.getPageStatisticsData().setLayer4(activity.getString(R.string.login_layer4_zfb_bind));
      agreement2 = activity.getString(R.string.login_unionlogon_success_zfb);
    }
    // Only constructed, with no reference kept; it receives protocolLinkView and the chosen
    // providerIndex.
    new AgreementLinkHelper(activity, protocolLinkView, providerIndex);
    setProtocolSpan(agreement2);
  }

  private void initCountDownButton() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10934, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    countDownButton.setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10973,
                new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        InviteStatistics.trackClickEvent("", "", "");
        sendCount++;
        requestVerifyCode();
      }
    });
    // Gives the button a 60-second total; startCountDown is called from onResult after a
    // successful SMS response.
    countDownButton.setTotalSeconds(60);
    countDownButton.setCountDownListener(countDownListener);
    countDownButton.setText(activity.getString(R.string.login_get_verifycode));
  }

  /**
   * Validates the phone, then picks a route. With needVerifyCode and useIarVerifyCode both true,
   * it fetches a captcha token, or opens the captcha if a token is already held. Otherwise it
   * shows the risk confirm dialog, whose confirm button calls sendSmsCode.
   */
  private void requestVerifyCode() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10935, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    String phone = phoneInput.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      activity.showToast(R.string.login_hotelbook_info_linker_phone_null_check);
      return;
    }
    if (!isValidPhone(phone)) {
      activity.showToast(R.string.login_register_right_phone_number);
      return;
    }
    // needVerifyCode alone is not enough; without useIarVerifyCode the flow falls through to the
    // confirm dialog.
    if (needVerifyCode) {
      if (useIarVerifyCode) {
        if (TextUtils.isEmpty(captchaToken)) {
          requestCaptchaToken();
        } else {
          startCaptcha();
        }
        return;
      }
    }
    if (riskDialog == null) {
      riskDialog = new ConfirmDialog(activity, dismissListener, confirmListener);
    }
    riskDialog.show();
  }

  private void requestCaptchaToken() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10936, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    // Does nothing while a request is in flight or once a token is held; the phone is attached
    // only when it matches the pattern, otherwise the no-argument task is sent.
    if (!sendingCaptcha && TextUtils.isEmpty(captchaToken)) {
      IarVerifyCodeTask task = new IarVerifyCodeTask();
      String phone = phoneInput.getText().toString();
      if (isValidPhone(phone)) {
        task = new IarVerifyCodeTask(phone);
      }
      task.setId(CAPTCHA_TASK);
      task.setOnResultListener(this);
      task.execute();
      activity.showLoading();
      // Set after execute and cleared in onResult's CAPTCHA_TASK branch whether or not the call
      // succeeded.
      sendingCaptcha = true;
    }
  }

  private boolean isValidPhone(String phone) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{phone}, this, patchRedirect, false, 10937,
        new Class[]{String.class}, boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // Returns false for null or empty input before the pattern is tried.
    return !TextUtils.isEmpty(phone) && phonePattern.matcher(phone).matches();
  }

  /**
   * Sends the SMS request with riskType and needTicket from the latest answer. The SMS_TASK branch
   * of onResult stores the ticket and starts the countdown, or hands failures to
   * handleSendSmsResult.
   */
  private void sendSmsCode() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10938, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    String phone = phoneInput.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      activity.showToast(R.string.login_hotelbook_info_linker_phone_null_check);
      return;
    }
    SendSmsCodeTask sendTask;
    if (!needVerifyCode) {
      sendTask = new SendSmsCodeTask(phone);
    } else {
      sendTask = new SendSmsCodeTask(phone);
    }
    if (sendTask != null) {
      sendTask.setId(SMS_TASK);
      sendTask.setRiskType(riskType);
      sendTask.setTicket(needTicket);
      sendTask.setOnResultListener(this);
      sendTask.execute();
      activity.showLoading();
    }
  }

  /**
   * Shows the slider or the picture code, or hides both. Because of the early return it acts only
   * while slideSwitchValue is null or empty; the first call with show true loads the switch, and
   * that choice then holds for later calls.
   */
  private void toggleSlideVerify(boolean show) {
    if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10939,
        new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (!TextUtils.isEmpty(slideSwitchValue)) {
      return;
    }
    if (show) {
      loadSlideSwitch();
      if ("1".equals(slideSwitchValue)) {
        picVerifyView.setVisibility(View.GONE);
        slideLayout.setVisibility(View.VISIBLE);
        // Resetting the slider and clearing slideResult forces a fresh drag before the next
        // submit.
        slideLayout.reset();
        slideResult = "";
      } else {
        picVerifyView.setVisibility(View.VISIBLE);
        slideLayout.setVisibility(View.GONE);
        // A new picture code is fetched and the old input cleared, so a stale answer is not
        // resubmitted.
        picVerifyHelper.refreshCode();
        picVerifyView.getInputView().setText("");
      }
    } else {
      slideSwitchValue = "";
      picVerifyView.setVisibility(View.GONE);
      slideLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the server's error text and stays silent when that text is empty.
   */
  private void showResultError(SuningNetResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 10940,
        new Class[]{SuningNetResult.class}, void.class).isSupported) {
      return;
    }
    String message = result.getErrorMessage();
    if (!TextUtils.isEmpty(message)) {
      activity.showMessage(message);
    }
  }

  /**
   * Runs the client checks in order and stops at the first failure with a toast: phone present,
   * phone matching the pattern, picture code when slideSwitchValue is "0", slider dragged when it
   * is "1", code of at least four characters, protocol accepted.
   */
  private void submitLogin() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10941, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    String phone = phoneInput.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      activity.showToast(R.string.login_please_enter_email_or_tel);
      return;
    }
    if (!isValidPhone(phone)) {
      activity.showToast(R.string.login_register_right_phone_number);
      return;
    }
    // While slideSwitchValue is still null or empty, neither of these two checks applies.
    if ("0".equals(slideSwitchValue) && !picVerifyHelper.checkCode()) {
      return;
    }
    if ("1".equals(slideSwitchValue) && TextUtils.isEmpty(slideResult)) {
      activity.showToast(R.string.login_act_login_slide_to_right);
      return;
    }
    verifyCode = verifyCodeView.getCode();
    // For example "123" is rejected and "1234" passes; no upper length limit is checked here.
    if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 4) {
      activity.showToast(R.string.login_pls_input_correct_code);
    } else if (!protocolChecked) {
      activity.showToast(R.string.login_register_please_read_protocol);
    } else {
      checkNetworkAndLogin();
    }
  }

  /**
   * Shows the loading indicator and starts the bind only when an active network is connected;
   * onResult hides the indicator when the reply arrives.
   */
  private void checkNetworkAndLogin() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10942, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    NetworkInfo networkInfo = NetUtils.getActiveNetwork(activity);
    if (networkInfo != null && networkInfo.isConnected()) {
      activity.showLoading();
      doLogin();
    } else {
      activity.showToast(R.string.myebuy_network_withoutnet);
    }
  }

  /**
   * Maps numeric error codes to messages. 800 shows the server text, 796 offers the voice-code
   * dialog, and 797 to 799 give voice-code toasts. 802 brings up the picture or slider check,
   * while 2 and any unlisted code fall back to the network-error toast.
   */
  private void handleVerifyCodeError(SuningNetResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 10943,
        new Class[]{SuningNetResult.class}, void.class).isSupported) {
      return;
    }
    int error = result.getErrorCode();
    switch (error) {
      case 2:
        activity.showToast(R.string.login_network_error);
        break;
      case 800:
        showResultError(result);
        break;
      case 796: {
        RegisterVoiceVerifycodeDialog dialog = new RegisterVoiceVerifycodeDialog(activity);
        // The dialog is shown only while the activity is alive, but its listener is attached
        // either way.
        if (!activity.isFinishing()) {
          dialog.show();
        }
        dialog.setOnVoiceVerifycodeListener(new RegisterVoiceVerifycodeDialog.OnVoiceVerifycodeListener() {
          @Override
          public void onVoiceVerifycode() {
          }
        });
        break;
      }
      case 797:
        activity.showToast(R.string.login_get_voice_verify_code_failed);
        break;
      case 798:
        activity.showToast(R.string.login_get_voice_verify_code_time_used_up);
        break;
      case 799:
        activity.showToast(R.string.login_get_voice_verify_code_not_in_right_time);
        break;
      case 802:
        // The toast below is chosen from slideSwitchValue after toggleSlideVerify has had the
        // chance to load it, so it names the check that is on screen.
        toggleSlideVerify(true);
        if ("0".equals(slideSwitchValue)) {
          activity.showToast(R.string.login_get_voice_verify_code_pic_code_error);
        } else if ("1".equals(slideSwitchValue)) {
          activity.showToast(R.string.login_get_voice_verify_code_siller_code_error);
        }
        break;
      default:
        activity.showToast(R.string.login_network_error);
        break;
    }
  }


  /**
   * Builds the bind request from the trimmed phone, the typed code, the SMS ticket and the bind
   * ticket carried by logonModel.
   */
  private void doLogin() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10946, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    String phone = phoneInput.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      activity.showToast(R.string.login_hotelbook_info_linker_phone_null_check);
      return;
    }
    Risk risk = null;
    // A puzzle Risk is attached only when the captcha route was required and a puzzle token
    // exists; otherwise null is passed.
    if (needVerifyCode && useIarVerifyCode && !TextUtils.isEmpty(puzzleToken)) {
      risk = new Risk(Risk.Type.PUZZLE, puzzleToken);
    }
    // smsTicket stays null until an SMS response with status COMPLETE arrives.
    BindTicketTask task = new BindTicketTask(phone, verifyCode, smsTicket, logonModel.getBindTicket(), risk);
    task.setId(CHECK_TASK);
    task.setOnResultListener(this);
    task.execute();
  }

  /**
   * Asks whether a verification step is required. The answer lands in onResult's NEED_VERIFY_TASK
   * branch. Called at construction, after a failed send that needs no verification, and after an
   * empty puzzle result.
   */
  private void checkNeedVerify() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10947, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    NeedVerifyCodeTask task = new NeedVerifyCodeTask();
    String phoneNumber = phoneInput.getText().toString();
    if (isValidPhone(phoneNumber)) {
      task = new NeedVerifyCodeTask(phoneInput.getText().toString());
    }
    task.setId(NEED_VERIFY_TASK);
    task.setOnResultListener(this);
    task.execute();
  }

  /**
   * Opens the page through LoginWebLauncher; used for the risk pages and, from the lock dialog,
   * the unlock page.
   */
  private void openUrl(String url) {
    if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10948,
        new Class[]{String.class}, void.class).isSupported) {
      return;
    }
    LoginWebLauncher launcher = new LoginWebLauncher(activity);
    launcher.open(url);
  }

  /**
   * Unlock prompt: only the confirm button opens url, while the cancel button is given a null
   * listener.
   */
  private void showLockDialog(final String url) {
    if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10949,
        new Class[]{String.class}, void.class).isSupported) {
      return;
    }
    View.OnClickListener confirmClick = new View.OnClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10959,
                new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        openUrl(url);
      }
    };
    activity
        .showDialog(null, activity.getText(R.string.login_fail_dialog_content_hint), false,
            activity.getText(R.string.app_dialog_cancel), R.color.color_222222, R.color.white, null,
            activity.getText(R.string.login_fail_dialog_confirmbtn_hint),
            R.color.login_tab_select_line, R.color.white, confirmClick);
  }

  /**
   * Reads errorCode, compared case-insensitively, from a failed bind. The risk and
   * suspicious-login codes open a page built from SuningUrl.AQ_SUNING_COM, a path and snapshotId.
   * lockedBySelf asks first through showLockDialog, hkAccountNotAvailable toasts, and other codes
   * take their text from LoginChannelUtil.getErrorMessage.
   */
  private void handleLoginError(JSONObject object) {
    if (PatchProxy.proxy(new Object[]{object}, this, patchRedirect, false, 10950,
        new Class[]{JSONObject.class}, void.class).isSupported) {
      return;
    }
    if (object == null) {
      activity.showMessage("");
    } else {
      String errorCode = object.optString("errorCode");
      String snapshotId;
      String ticketStr;
      if ("highRiskAccount".equalsIgnoreCase(errorCode) || "suspectedHighRiskAccount"
          .equalsIgnoreCase(errorCode)) {
        // optString returns an empty string when snapshotId is absent, so the URL then ends in
        // "ticket=" with no value.
        snapshotId = object.optString("snapshotId");
        ticketStr = "asc/wap/highrisk/getinfo_1.do?ticket=";
        openUrl(SuningUrl.AQ_SUNING_COM + ticketStr + snapshotId);
      } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
        snapshotId = object.optString("snapshotId");
        ticketStr = "asc/wap/maliciousreg/getinfo_1.do?ticket=";
        openUrl(SuningUrl.AQ_SUNING_COM + ticketStr + snapshotId);
      } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
        snapshotId = object.optString("snapshotId");
        ticketStr = "asc/wap/loginpro/getinfo.do?ticket=";
        openUrl(SuningUrl.AQ_SUNING_COM + ticketStr + snapshotId);
      } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
        snapshotId = object.optString("snapshotId");
        ticketStr = "asc/wap/maliciousreg/getinfo_1.do?ticket=";
        openUrl(SuningUrl.AQ_SUNING_COM + ticketStr + snapshotId);
      } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) {
        snapshotId = object.optString("snapshotId");
        ticketStr = "asc/wap/lockaccount/show_1.do?ticket=";
        showLockDialog(SuningUrl.AQ_SUNING_COM + ticketStr + snapshotId);
      } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
        activity.showToast(R.string.login_act_logon_error_hk);
      } else if ("".equalsIgnoreCase(errorCode) || "".equalsIgnoreCase(errorCode)
          || "".equalsIgnoreCase(errorCode)) {
        activity.showMessage(activity.getString(R.string.login_act_logon_error_21));
      } else {
        activity.showMessage(LoginChannelUtil.getErrorMessage(errorCode, activity));
      }
    }

  }

  /**
   * Single callback for every task, dispatching on task id. Replies that arrive after the activity
   * is gone or finishing are dropped; otherwise the loading indicator is hidden before any branch
   * runs.
   */
  @Override
  public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
    if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 10951,
        new Class[]{SuningNetTask.class, SuningNetResult.class}, void.class).isSupported) {
      return;
    }
    if (activity == null || activity.isFinishing()) {
      return;
    }
    activity.hideLoading();
    // Logs the call, then hides the extra checks on success or shows them on failure.
    if (task.getId() == TASK_CHECK_PSW) {
      CustomLogManager.get(activity)
          .collect(task, ResourceTextUtil.getString(R.string.login_module_name_member),
              ResourceTextUtil.getString(R.string.login_interface_desc_risk));
      if (result.isSuccess()) {
        toggleSlideVerify(false);
      } else {
        toggleSlideVerify(true);
      }
    } else if (task.getId() == NEED_VERIFY_TASK) {
      if (result.isSuccess()) {
        // A failed call or a null model leaves the previous flags in place.
        RdsyNeedVerifyCodeModel model = (RdsyNeedVerifyCodeModel) result.getData();
        if (model != null) {
          needVerifyCode = model.isNeedVerifyCode();
          useIarVerifyCode = model.isUseIarVertifycode();
          riskType = model.getRiskType();
          needTicket = model.getRdsyNeedTicket();
        }
      }
    } else if (task.getId() == CAPTCHA_TASK) {
      activity.hideLoading();
      sendingCaptcha = false;
      if (result.isSuccess()) {
        // On success the token is kept and the captcha opens at once; on failure this branch shows
        // nothing, and the next tap requests a new token.
        captchaToken = (String) result.getData();
        startCaptcha();
      }
    } else if (task.getId() == SMS_TASK) {
      activity.hideLoading();
      // Only status "COMPLETE" counts as sent; any other status, even on a successful call, goes
      // to handleSendSmsResult.
      RdsySendSmsCodeModel model = (RdsySendSmsCodeModel) result.getData();
      if (result.isSuccess() && model != null && model.getStatus().equals("COMPLETE")) {
        smsTicket = model.getTicket();
        activity.showToast(R.string.login_alreadySendVerificationCode2);
        countDownButton.startCountDown();
        countDownButton.setSendCount(sendCount);
        verifyCodeView.startInput();
      } else {
        handleSendSmsResult(model);
      }
    } else if (task.getId() == CHECK_SMS_TASK) {
      CustomLogManager.get(activity).collect(task,
          ResourceTextUtil.getString(R.string.login_module_name_member),
          ResourceTextUtil.getString(R.string.login_interface_desc_send_message));
      if (result.isSuccess()) {
        activity.showToast(R.string.login_alreadySendVerificationCode);
        countDownButton.startCountDown();
        countDownButton.setSendCount(sendCount);
        verifyCodeView.startInput();
      } else {
        handleVerifyCodeError(result);
      }
    } else if (task.getId() == CHECK_TASK) {
      CustomLogManager.get(activity).collect(task, ResourceTextUtil.getString(R.string.login_module_name_member),
          ResourceTextUtil.getString(R.string.login_interface_desc_check_message_code_new));
      if (result.isSuccess()) {
        // The listener is optional; it receives two empty strings, and without one a successful
        // bind has no further effect here.
        if (loginListener != null) {
          loginListener.onUnionLogin("", "");
        }
      } else {
        // The failure data picks the handler: null gives the network toast, a String goes to
        // handleSmsError, and anything else is cast to JSONObject for handleLoginError.
        Object object = result.getData();
        if (object == null) {
          activity.showToast(R.string.login_network_error);
        } else if (object instanceof String) {
          handleSmsError((String) result.getData());
        } else {
          handleLoginError((JSONObject) result.getData());
        }
      }
    } else {
      // Any other id treats the data as a message string and shows it only if it is non-empty.
      String msg = (String) result.getData();
      if (!TextUtils.isEmpty(msg)) {
        activity.showMessage(msg);
      }
    }
  }


  /**
   * Turns a string error from the bind call into a message. Null or empty input gives the network
   * toast; otherwise the text is picked by comparing error against literals and checking
   * useIarVerifyCode, and is shown only if it ends up non-empty.
   */
  private void handleSmsError(String error) {
    if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 10952,
        new Class[]{String.class}, void.class).isSupported) {
      return;
    }
    if (TextUtils.isEmpty(error)) {
      activity.showToast(R.string.login_network_error);
      return;
    }
    boolean iarEnabled = useIarVerifyCode;
    String msg = "";
    if ("".equals(error)) {
      if (iarEnabled) {
        if (useIarVerifyCode) {
          msg = ResourceTextUtil.getString(R.string.login_act_phone_get_verify_code_error4);
        } else {
          msg = ResourceTextUtil.getString(R.string.login_act_phone_get_verify_code_error3);
        }
      }
    } else if (!"".equals(error) && !"".equals(error)) {
      if (!"".equals(error) && !"".equals(error)) {
        if ("".equals(error)) {
          msg = ResourceTextUtil.getString(R.string.login_get_voice_verify_code_time_used_up);
        } else if ("".equals(error)) {
          msg = "操作过于频繁，请您稍后再试";
          SuningLog.i(msg);
        } else if ("".equals(error)) {
          msg = "您当日累计获取短信验证码已达上限，请您次日再试";
        } else if ("".equals(error)) {
          msg = ResourceTextUtil.getString(R.string.login_get_voice_verify_code_not_in_right_time);
        } else if ("".equals(error)) {
          msg = ResourceTextUtil.getString(R.string.login_get_voice_verify_code_failed);
        } else {
          msg = ResourceTextUtil.getString(R.string.login_network_error);
        }
      } else {
        msg = "";
      }
    } else if (iarEnabled) {
      if (useIarVerifyCode) {
        msg = ResourceTextUtil.getString(R.string.login_get_voice_verify_code_iar_code_error);
      } else {
        msg = ResourceTextUtil.getString(R.string.login_get_voice_verify_code_siller_code_error);
      }
    }
    if (!TextUtils.isEmpty(msg)) {
      activity.showMessage(msg);
    }
  }

  /**
   * Handles a send that did not complete. A null model gives a network toast. Otherwise the flags
   * are refreshed; when verification and the captcha apply and the code matches its literal, the
   * captcha route is taken and returns before any message. In all other cases the server msg is
   * shown if non-empty.
   */
  private void handleSendSmsResult(RdsySendSmsCodeModel model) {
    if (PatchProxy.proxy(new Object[]{model}, this, patchRedirect, false, 10953,
        new Class[]{RdsySendSmsCodeModel.class}, void.class).isSupported) {
      return;
    }
    if (model == null) {
      activity.showToast(R.string.login_network_error_msg);
      return;
    }
    riskType = model.getRiskType();
    needVerifyCode = model.isNeedVerifyCode();
    useIarVerifyCode = model.isUseIarVertifycode();
    String code = model.getCode();
    if (needVerifyCode) {
      if (useIarVerifyCode && TextUtils.equals(code, "")) {
        if (TextUtils.isEmpty(captchaToken)) {
          requestCaptchaToken();
        } else {
          startCaptcha();
        }
        return;
      }
    } else {
      // When no verification is needed, the need-verify check is re-run so the flags match the
      // server's current answer.
      checkNeedVerify();
    }
    String msg = model.getMsg();
    if (!TextUtils.isEmpty(msg)) {
      activity.showMessage(msg);
    }
  }

  /**
   * Initialises the captcha library with captchaToken and the environment name, then registers
   * callbacks; a solved puzzle arrives in snGetDialogResult and is passed to onPuzzleResult.
   */
  public void startCaptcha() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10954, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    String env = SuningUrl.ENVIRONMENT;
    // The "prexg" environment reaches the library as an empty string; every other value passes
    // through unchanged.
    if ("prexg".equals(env)) {
      env = "";
    }
    SnCaptchaApp.getInstance().init(activity, captchaToken, 0, 0, env);
    SnCaptchaApp.getInstance()
        .setDialogTextView(activity.getString(R.string.login_zm_pding),
            activity.getString(R.string.login_zm_environment_is_ok));
    SnCaptchaApp.getInstance().setSnListener(new SnCaptchaApp.SnListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void snCancelDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10960,
                new Class[0], void.class).isSupported) {
          return;
        }
        // Cancel only toasts; captchaToken is kept, so the next tap reopens the captcha with the
        // same token.
        AppInstallUtil.showToast(activity, R.string.login_iar_cancle);
      }

      @Override
      public void snDialogSuccess() {
      }

      @Override
      public void snDialogClose() {
      }

      @Override
      public void snGetDialogResult(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 10961,
                new Class[]{String.class}, void.class).isSupported) {
          return;
        }
        onPuzzleResult(s);
      }

      @Override
      public void snDialogOnError() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10962,
                new Class[0], void.class).isSupported) {
          return;
        }
        // The loading indicator is hidden only while the activity is still alive.
        if (activity == null || activity.isFinishing()) {
          return;
        }
        activity.hideLoading();
      }

      @Override
      public void snDialogReady() {
      }

    });
  }

  /**
   * Stores the token before checking it, so an empty token also replaces an earlier one, and
   * doLogin then omits the Risk. An empty token shows a message and re-runs checkNeedVerify; a
   * non-empty one leads to the confirm dialog that sends the SMS.
   */
  public void onPuzzleResult(String token) {
    if (PatchProxy.proxy(new Object[]{token}, this, patchRedirect, false, 10955,
        new Class[]{String.class}, void.class).isSupported) {
      return;
    }
    puzzleToken = token;
    if (TextUtils.isEmpty(token)) {
      activity.showMessage("");
      checkNeedVerify();
      return;
    }
    String phone = phoneInput.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      activity.showToast(R.string.login_hotelbook_info_linker_phone_null_check);
      return;
    }
    showIarDialog();
  }

  /**
   * Validates the phone again, then shows a confirm dialog that is created once and reused for
   * every later puzzle.
   */
  private void showIarDialog() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10956, new Class[0],
        Void.TYPE).isSupported) {
      return;
    }
    final String phone = phoneInput.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      activity.showToast(R.string.login_hotelbook_info_linker_phone_null_check);
      return;
    }
    if (!isValidPhone(phone)) {
      activity.showToast(R.string.login_register_right_phone_number);
      return;
    }
    if (iarDialog == null) {
      iarDialog = new ConfirmDialog(activity, new View.OnClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10963,
                  new Class[]{View.class}, void.class).isSupported) {
            return;
          }
          if (iarDialog != null) {
            iarDialog.dismiss();
          }
        }
      }, new View.OnClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10964,
                  new Class[]{View.class}, void.class).isSupported) {
            return;
          }
          if (iarDialog != null) {
            iarDialog.dismiss();
          }
          // Reads the phone when the button is clicked, not the value checked above, and sends
          // puzzleToken as the IAR code; the reply is handled by the SMS_TASK branch like any
          // other send.
          SendSmsCodeTask task = new SendSmsCodeTask(phoneInput.getText().toString().trim());
          task.setVerifyCode("iarVerifyCode");
          task.setIarCode(puzzleToken);
          task.setRiskType(riskType);
          task.setTicket(needTicket);
          task.setId(SMS_TASK);
          task.setOnResultListener(UnionLoginBandDispose.this);
          task.execute();
          activity.showLoading();
        }
      });
    }
    iarDialog.show();
  }

  /**
   * Assembles the remark line from five pieces: left text, the provider agreement in the highlight
   * color, a conjunction, the phone agreement in the normal text color, and right text.
   */
  private void setProtocolSpan(String agreement2) {
    if (PatchProxy.proxy(new Object[]{agreement2}, this, patchRedirect, false, 10957,
        new Class[]{String.class}, void.class).isSupported) {
      return;
    }
    String agreement1 = activity.getResources().getString(R.string.login_new_unionlogon_txt_phone);
    SpannableString agreementString2 = new SpannableString(agreement2);
    SpannableString agreementString1 = new SpannableString(agreement1);
    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.login_tab_color_ff5c54));
    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(activity.getResources().getColor(R.color.login_text_normal));
    agreementString2.setSpan(colorSpan1, 0, agreement2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    agreementString1.setSpan(colorSpan2, 0, agreement1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    payRemarkView.setText(activity.getString(R.string.login_new_unionlogon_txt_left));
    payRemarkView.append(agreementString2);
    payRemarkView.append(activity.getString(R.string.login_and2));
    payRemarkView.append(agreementString1);
    payRemarkView.append(activity.getString(R.string.login_new_unionlogon_txt_right));
    // LinkMovementMethod lets clickable spans in this text respond to taps, and the transparent
    // highlight color hides the tap highlight.
    payRemarkView.setMovementMethod(LinkMovementMethod.getInstance());
    payRemarkView.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
  }

  /**
   * Must be set before a bind completes, or onResult has no one to notify.
   */
  public void setLoginListener(IUnionLoginListener listener) {
    this.loginListener = listener;
  }


  /**
   * Recolours the countdown button as the phone is typed: the active color when the text matches
   * the pattern, silver otherwise. Only the color changes here; requestVerifyCode repeats the
   * validity check.
   */
  private TextWatcher phoneWatcher = new TextWatcher() {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 10958,
              new Class[]{Editable.class}, void.class).isSupported) {
        return;
      }
      if (isValidPhone(s.toString())) {
        countDownButton.setTextColor(
            activity.getResources().getColorStateList(R.color.pub_login_color_twenty_one));
      } else {
        countDownButton
            .setTextColor(activity.getResources().getColorStateList(R.color.Silver));
      }
    }
  };

  /**
   * Hides the hint while code digits are being entered and shows it again when the input is
   * emptied.
   */
  private VertifyCodeView.TextInputing textInputingListener = new VertifyCodeView.TextInputing() {
    public static ChangeQuickRedirect patchRedirect;


    @Override
    public void onInputing() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10965,
              new Class[0], void.class).isSupported) {
        return;
      }
      hintView.setVisibility(View.GONE);
    }

    @Override
    public void onInputEmpty() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10966,
              new Class[0], void.class).isSupported) {
        return;
      }
      hintView.setVisibility(View.VISIBLE);
    }
  };


  /**
   * Buttons of riskDialog; they dereference riskDialog directly, which works because
   * requestVerifyCode creates the dialog before showing it.
   */
  View.OnClickListener dismissListener = new View.OnClickListener() {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onClick(View v) {
      if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10967,
              new Class[]{View.class}, void.class).isSupported) {
        return;
      }
      riskDialog.dismiss();
    }
  };

  View.OnClickListener confirmListener = new View.OnClickListener() {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onClick(View v) {
      if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10968,
              new Class[]{View.class}, void.class).isSupported) {
        return;
      }
      // Dismisses first so the dialog is gone while the SMS request runs.
      riskDialog.dismiss();
      sendSmsCode();
      activity.showLoading();
    }
  };

  /**
   * Unchecking records the refusal and reminds the user with a toast; checking only records it.
   */
  private CompoundButton.OnCheckedChangeListener protocolCheckListener =
      new CompoundButton.OnCheckedChangeListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (PatchProxy.proxy(new Object[]{buttonView,
              new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect,
              false, 10969, new Class[]{CompoundButton.class, boolean.class},
              void.class).isSupported) {
            return;
          }
          if (isChecked) {
            protocolChecked = true;
          } else {
            protocolChecked = false;
            activity.showToast(R.string.login_register_please_read_protocol);
          }
        }

      };
  // 倒计时监听
  private RegetCdButton.CountDownListener countDownListener = new RegetCdButton.CountDownListener() {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onSecondsElapsed(int seconds) {
    }

    // When the countdown ends, the button color is recomputed from the current phone text, as
    // phoneWatcher does.
    @Override
    public void onFinish(int lastSecond) {
      if (PatchProxy.proxy(new Object[]{new Integer(lastSecond)}, this,
              patchRedirect, false, 10970, new Class[]{int.class}, void.class)
              .isSupported) {
        return;
      }
      if (isValidPhone(phoneInput.getText().toString())) {
        countDownButton.setTextColor(
            activity.getResources().getColorStateList(R.color.pub_login_color_twenty_one));
      } else {
        countDownButton.setTextColor(activity.getResources().getColorStateList(R.color.Silver));
      }
    }
  };

  /**
   * Callback for a completed bind; this class calls onUnionLogin with two empty strings.
   */
  public interface IUnionLoginListener {
    void onUnionLogin(String phone, String pwd);
  }
}
