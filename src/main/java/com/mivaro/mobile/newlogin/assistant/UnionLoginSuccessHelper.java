/*
 * Prepares the login-success view for the provider type held in the UnionLogonModel. It labels the
 * view, records a channel number and a statistics label, and ends the flow in one of two ways: the
 * user taps the login button, or a one-second-per-tick countdown started by startCountdown runs
 * out. Both ways call the UnionYzmSuccess callback registered through setCallback, so register it
 * before either can happen. The click handler and the countdown share one Handler, and a tap
 * clears that Handler's queue so the countdown cannot also fire.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.util.LoginChannelUtil;
import com.mivaro.mobile.newlogin.callback.UnionYzmSuccess;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;

public class UnionLoginSuccessHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LoginBaseActivity activity;
    private UnionLogonModel logonModel;
    private UnionYzmSuccess yzmCallback;
    private TextView successText;
    private Button loginButton;
    /**
     * Handler() binds to the Looper of the thread that builds this helper, so the countdown ticks
     * run on that thread; the constructor throws if that thread has no Looper.
     */
    private Handler handler = new Handler();

    /**
     * Remaining seconds, shared by every countdown task: startCountdown overwrites it and each
     * tick decrements it.
     */
    private int countdownSeconds = 2;
    /**
     * Views are looked up in the activity's current content, so the layout holding
     * tv_union_login_success_zh and member_btn_login must already be set before this runs.
     */
    public UnionLoginSuccessHelper(LoginBaseActivity activity, UnionLogonModel model) {
        this.activity = activity;
        logonModel = model;
        initViews();
        setupProviderText();
    }
    public void setCallback(UnionYzmSuccess callback) {
        this.yzmCallback = callback;
    }

    private void initViews() {
        // The PatchProxy guard lets an installed patch take over the method; when it reports
        // isSupported, the original body is skipped. The same guard opens the other methods in
        // these files.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10974, new Class[0], void.class).isSupported) {
            return;
        }
        successText = (TextView) activity.findViewById(R.id.tv_union_login_success_zh);
        loginButton = (Button) activity.findViewById(R.id.member_btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick( View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10977, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Without a callback the tap does nothing, and any running countdown keeps going.
                if (yzmCallback != null) {
                    // The null token removes every pending message, which stops the countdown
                    // chain before onSuccess, so the countdown cannot deliver a second onSuccess
                    // later.
                    handler.removeCallbacksAndMessages(null);
                    yzmCallback.onSuccess();
                }
            }
        });
        loginButton.setClickable(true);
    }

    /**
     * Shows the count on the button at once and posts the first tick one second later. Example
     * with seconds = 2: the button reads "2s" now and "1s" after one second; after two seconds the
     * plain label returns and onSuccess fires. With 1, 0 or a negative value, the first tick
     * already ends the countdown. Each call posts its own task, and all tasks decrement the same
     * counter, so call it once per countdown.
     */
    public void startCountdown(int seconds) {
        if (PatchProxy.proxy(new Object[]{new Integer(seconds)}, this, changeQuickRedirect, false, 10975, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        countdownSeconds = seconds;
        loginButton.setText(activity.getString(R.string.app_dialog_confirm) + "  " + seconds + "s");

        // Ticks once per second; when it reaches zero the success callback fires automatically
        Runnable countdownTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10978, new Class[0], void.class).isSupported) {
                    return;
                }
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    loginButton.setText(activity.getString(R.string.app_dialog_confirm) + "  " + countdownSeconds + "s");
                    // Reposting the same Runnable keeps a single chain of ticks; only the click
                    // handler's queue clear breaks it early.
                    handler.postDelayed(this, 1000);
                } else {
                    handler.removeCallbacks(this);
                    loginButton.setClickable(true);
                    loginButton.setText(activity.getString(R.string.app_dialog_confirm));
                    if (yzmCallback != null) {
                        yzmCallback.onSuccess();
                    }
                }
            }
        };

        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * Compares the provider type with four fixed strings. Each match sets its own success text,
     * channel number and layer-4 page-statistics label. A null model, or a type that matches none,
     * leaves the text as laid out and passes channel 0 to LoginChannelUtil.
     */
    private void setupProviderText() {
        int channel = 0;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10976, new Class[0], void.class).isSupported) {
            return;
        }

        if (logonModel != null && logonModel.getProviderType().equals("WeiXinXiaoSuDaProvider")) {
            successText.setText(activity.getString(R.string.login_unionlogon_success_wechat));
            channel = 301;
            activity.getPageStatisticsData().setLayer4(activity.getString(R.string.login_layer4_new_wx_success));
        } else if (logonModel != null && logonModel.getProviderType().equals("AppQQProvider")) {
            successText.setText(activity.getString(R.string.login_unionlogon_success_qq));
            channel = 302;
            activity.getPageStatisticsData().setLayer4(activity.getString(R.string.login_layer4_new_qq_success));
        } else if (logonModel != null && logonModel.getProviderType().equals("EppProvider")) {
            successText.setText(activity.getString(R.string.login_unionlogon_success_yfb));
            channel = 304;
            activity.getPageStatisticsData().setLayer4(activity.getString(R.string.login_layer4_new_yfb_success));
        } else if (logonModel != null && logonModel.getProviderType().equals("AppAlipayProvider")) {
            successText.setText(activity.getString(R.string.login_unionlogon_success_zfb));
            channel = 303;
            activity.getPageStatisticsData().setLayer4(activity.getString(R.string.login_layer4_new_zfb_success));
        }

        LoginChannelUtil.setChannel(channel);
    }
}
