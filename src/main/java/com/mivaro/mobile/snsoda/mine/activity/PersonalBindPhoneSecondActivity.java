/*
 * Second step of phone binding: the user enters a phone number, asks for a verification code and
 * must tick the agreement box before the bind request is sent. The code button is a CountDownView
 * whose listener disables it and shows the remaining seconds until the countdown ends. The rule
 * text mixes plain strings with a clickable span that opens a local HTML page in a WebViewDialog.
 * The bind request is sent through executeNetTask, and onNetResult picks its reply out by task id
 * and shows a toast.
 */
package com.mivaro.mobile.snsoda.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.custom.view.WebViewDialog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.mine.task.BindPhoneRequest;
import com.mivaro.mobile.snsoda.mine.ui.CountDownView;

public class PersonalBindPhoneSecondActivity extends SuningActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText phoneInput;
    private CountDownView checkCodeButton;
    private EditText checkCodeInput;
    private CheckBox agreeCheckBox;
    private TextView ruleTextView;
    private View nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19765, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_second, true);
        setHeaderTitle(R.string.bind_phone_title);
        ruleTextView = (TextView) findViewById(R.id.linksuning);
        phoneInput = (EditText) findViewById(R.id.phone);
        checkCodeInput = (EditText) findViewById(R.id.check_code_input);
        // CountDownView drives the code button's countdown; the listener below changes its look on
        // each tick and at the end.
        checkCodeButton = (CountDownView) findViewById(R.id.get_phone_check_code);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_bind_phone_agree);
        nextButton = findViewById(R.id.btn_next);
        // Must run after ruleTextView is assigned above, because setupRuleText writes into it.
        setupRuleText();
        // countDownListener is a field initialiser, so it already exists when onCreate runs.
        checkCodeButton.setCountDownListener(countDownListener);
        // The button stays disabled for 60 seconds after each start.
        checkCodeButton.setTotalSeconds(60);
        checkCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void setupRuleText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19766, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The final text is rule_1, then the linked lqb rule, then rule_2, built by setText
        // followed by two appends.
        ruleTextView.setText(R.string.bind_phonenumber_rule_1);
        String ruleSpannableText = getString(R.string.bind_phone_lqb_rule);
        SpannableString ruleSpannableString = new SpannableString(ruleSpannableText);
        // The span covers the whole inserted string, from index 0 to its length; with
        // EXCLUSIVE_EXCLUSIVE, text appended next to it does not join the link.
        ruleSpannableString.setSpan(new RuleLinkSpan(ruleSpannableText), 0, ruleSpannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleTextView.append(ruleSpannableString);
        ruleTextView.append(getString(R.string.bind_phonenumber_rule_2));
        // A transparent highlight keeps a tapped link from leaving a coloured background.
        ruleTextView.setHighlightColor(Color.TRANSPARENT);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        ruleTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19767, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.get_phone_check_code:
                // validatePhone returns nothing, so start() below runs after it whether or not the
                // toast was shown.
                validatePhone();
                checkCodeButton.start();
                break;
            case R.id.btn_next:
                submitIfAgreed();
                break;
            default:
                break;
        }
    }

    private void validatePhone() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19768, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty number only produces a toast; no request is made here.
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            SuningToaster.showMessage(PersonalBindPhoneSecondActivity.this, R.string.act_phone_get_verify_code_error);
            return;
        }
    }

    private void submitIfAgreed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19769, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the checkbox is tested here; the phone and code are passed on exactly as typed,
        // empty or not.
        if (!agreeCheckBox.isChecked()) {
            SuningToaster.showMessage(PersonalBindPhoneSecondActivity.this, R.string.proceed_info_content_no_bind);
        } else {
            requestBind(phoneInput.getText().toString(), checkCodeInput.getText().toString());
        }
    }

    private void requestBind(String phoneNum, String checkCode) {
        if (PatchProxy.proxy(new Object[]{phoneNum, checkCode}, this, changeQuickRedirect, false, 19770, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest();
        // onNetResult compares task ids against this value to recognise the bind reply.
        bindPhoneRequest.setId(5579284);
        bindPhoneRequest.setLoadingType(1);
        // The typed phone and code are placed between two fixed values, in the order
        // BindPhoneRequest.setParams takes them.
        bindPhoneRequest.setParams("", phoneNum, checkCode, "2");
        executeNetTask(bindPhoneRequest);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19771, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class handles the result first; the bind-specific toast follows.
        super.onNetResult(task, result);
        if (task.getId() == 5579284) {
            if (result.isSuccess()) {
                SuningToaster.showMessage(PersonalBindPhoneSecondActivity.this, R.string.bind_phonenumber_success);
            } else {
                // A failed result with null data shows no message at all.
                if (result.getData() != null)
                    SuningToaster.showMessage(PersonalBindPhoneSecondActivity.this, result.getData().toString());
            }
        }
    }

    /**
     * Only the url reaches the WebViewDialog; the title argument is not passed on.
     */
    private void showContentDialog(String title, String url) {
        if (PatchProxy.proxy(new Object[]{title, url}, this, changeQuickRedirect, false, 19772, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        WebViewDialog dialog = new WebViewDialog(this, url);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Stops the countdown started from onClick when the screen is destroyed.
        checkCodeButton.stop();
    }

    /**
     * Each tick disables the button, shows the remaining seconds and switches to the light
     * background; finishing restores the enabled orange button with the get-code label.
     */
    private CountDownView.CountDownListener countDownListener = new CountDownView.CountDownListener() {
        @Override
        public void onCountDownTick(int currentSecond) {
            if (PatchProxy.proxy(new Object[]{currentSecond}, this, changeQuickRedirect, false, 19775, new Class[]{int.class}, Void.TYPE).isSupported) {
                return;
            }
            checkCodeButton.setEnabled(false);
            // The second count is formatted into the string, so currentSecond 42 fills the
            // placeholder with "42".
            checkCodeButton.setText(getString(R.string.bind_phonenumber_code_get_again, "" + currentSecond));
            checkCodeButton.setTextColor(getResources().getColor(R.color.color_ff5500));
            checkCodeButton.setBackgroundResource(R.drawable.common_solid_corner_12px_fbfbfb);
        }

        @Override
        public void onCountDownFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19774, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            checkCodeButton.setEnabled(true);
            checkCodeButton.setText(R.string.getCheckCode);
            checkCodeButton.setTextColor(getResources().getColor(R.color.white));
            checkCodeButton.setBackgroundResource(R.drawable.common_solid_corner_12px_ff5500);
        }
    };

    /**
     * Link span for the rule text: it is drawn as a blue underlined link, and a click opens the
     * bundled rule page, with the link text kept as the dialog title.
     */
    private class RuleLinkSpan extends ClickableSpan {

        String content;

        public RuleLinkSpan(String content) {
            this.content = content;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 19776, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                return;
            }
            // Overrides the default link colour while keeping the underline.
            ds.setColor(getResources().getColor(R.color.color_4E6FFA));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 19777, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Loads a page from the APK assets folder, so no network is needed to show the rules.
            showContentDialog(content, "file:///android_asset/register_yifubao_rule.html");
        }
    }
    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
