/*
 * Checks SMS-code login on LoginSecondActivity from two sides: a full login and what happens to
 * the loading view once a code has been resent. Both tests start the screen with the phone in the
 * intent and click v_again to have a code sent. smsCode returns only after the backend holds the
 * code and the app has shown its sent toast. The first test checks the login state and the saved
 * login history; the second only the fragment manager.
 */
package com.mivaro.mobile.newlogin;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.mobile.newlogin.ui.LoginSecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * SMS-code login on LoginSecondActivity: a code is sent to the phone, typing it logs the
 * member in through the access-token login, and the phone joins the login history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginSecondActivityTest extends LoginTestSupport {

    @Test
    public void smsCodeLogsTheMemberIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSecondActivity.class).putExtra("phone", "13800000001");
        final LoginSecondActivity activity = Robolectric.buildActivity(LoginSecondActivity.class, intent).setup().get();
        activity.findViewById(R.id.v_again).performClick();
        String code = smsCode("13800000001");

        ViewGroup codeView = (ViewGroup) activity.findViewById(R.id.vc_code);
        ((EditText) codeView.getChildAt(0)).setText(code);
        waitFor(() -> app.getUserService().isLogin());
        // The screen closes once the login is done; the member info arrives after that.
        waitFor(activity::isFinishing);
        waitFor(() -> app.getUserService().getUserInfo() != null);
        assertEquals("7000000001", app.getUserService().getCustNum());
        // The history lookup by typed text must return this phone as its first entry.
        assertEquals("13800000001", new LoginPhoneHistoryDao(LoginManager.getInstance().getDatabaseHelper())
                .getContainsInputLoginHistory("13800000001").get(0).getUsername());
    }

    @Test
    public void resentCodeTakesTheLoadingViewAway() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSecondActivity.class).putExtra("phone", "13800000001");
        final LoginSecondActivity activity = Robolectric.buildActivity(LoginSecondActivity.class, intent).setup().get();
        activity.findViewById(R.id.v_again).performClick();
        smsCode("13800000001");
        // Commits pending fragment transactions first, so a removed loading dialog is already gone
        // when it is looked up by tag.
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentByTag("LoadingDialog"));
    }
}
