/*
 * Runs the SMS code step of a withdrawal. onCreate reads the amount and the phone from the
 * launching intent and puts a 60-second countdown on the send button. Tapping send fires
 * SendExtractAuthCodeTask and starts the countdown at once, and onNetResult sets the button back
 * if the send fails. The confirm button checks that the code field is not empty, then passes
 * withdrawMoney on to the result screen and closes this one. While it runs, the countdown listener
 * owns the button's enabled state and label, and onDestroy stops it.
 */
package com.mivaro.mobile.snsoda.withdraw.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.mine.ui.CountDownView;
import com.mivaro.mobile.snsoda.withdraw.model.ResponseStatus;
import com.mivaro.mobile.snsoda.withdraw.task.SendExtractAuthCodeTask;

/**
 * Withdrawal step two: an SMS code goes to the bound phone (withdrawAuthPnone, again after a
 * 60 s cool-down); once the code is entered the withdrawal of withdrawMoney is applied for on the
 * result page.
 */
public class WithDrawSendCodeActivity extends SuningActivity implements View.OnClickListener {
    private CountDownView sendCodeButton;
    private EditText codeInput;
    private String money;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_send_code, true);
        setHeaderTitle(R.string.withdraw_send_code_title);
        // Kept in a field because confirm forwards it unchanged; a missing extra stays null and is
        // forwarded as null.
        money = getIntent().getStringExtra("withdrawMoney");
        ((TextView) findViewById(R.id.tv_withdraw_code_phone)).setText(
                getString(R.string.withdraw_send_code_phone, getIntent().getStringExtra("withdrawAuthPnone")));
        codeInput = (EditText) findViewById(R.id.et_withdraw_code);
        sendCodeButton = (CountDownView) findViewById(R.id.btn_withdraw_send_code);
        // The cool-down length in seconds; each tick below relabels the button with the seconds
        // left, e.g. 59, 58 and so on down.
        sendCodeButton.setTotalSeconds(60);
        sendCodeButton.setCountDownListener(new CountDownView.CountDownListener() {
            @Override
            public void onCountDownTick(int remainingSeconds) {
                // Disabled on every tick, so no second code can be requested while the countdown
                // runs; only onCountDownFinish or a failed send enables it again.
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText(getString(R.string.bind_phonenumber_code_get_again, "" + remainingSeconds));
            }

            @Override
            public void onCountDownFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.getCheckCode);
            }
        });
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_withdraw_code_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_withdraw_send_code) {
            SendExtractAuthCodeTask task = new SendExtractAuthCodeTask();
            task.setPhoneNumber(getIntent().getStringExtra("withdrawAuthPnone"));
            executeNetTask(task);
            // The countdown starts before the network answer arrives, so the button locks at once;
            // onNetResult undoes this if the send fails.
            sendCodeButton.start();
        } else if (v.getId() == R.id.btn_withdraw_code_confirm) {
            // An empty field only shows a toast and keeps the member on this screen.
            if (TextUtils.isEmpty(codeInput.getText().toString())) {
                displayToast(R.string.withdraw_code_empty);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("withdrawMoney", money);
            // Only the amount travels on in the bundle; finish() takes this screen off the back
            // stack, so going back from the result page does not return here.
            new ActivityNavigator(this).goToWithDrawResult(bundle);
            finish();
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base class sees every result first; only the send-code task gets extra handling
        // here.
        super.onNetResult(task, result);
        if (task instanceof SendExtractAuthCodeTask) {
            if (!result.isSuccess()) {
                // A failed send frees the button at once, so the member can retry without waiting
                // out the 60 seconds.
                sendCodeButton.stop();
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.getCheckCode);
                displayToast(R.string.withdraw_code_send_failed);
            } else if (result.getData() instanceof ResponseStatus && !TextUtils.isEmpty(((ResponseStatus) result.getData()).getDesc())) {
                displayToast(((ResponseStatus) result.getData()).getDesc());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer touch the button once the screen is gone.
        sendCodeButton.stop();
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.withdraw_send_code_title);
    }
}
