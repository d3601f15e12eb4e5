/*
 * Takes a phone number with no member yet through the SMS-code screen up to the agreement dialog,
 * then checks both what the dialog's links open and what agreeing does. The code is requested and
 * typed as in a normal login; because the number is new, the test expects the dialog instead of a
 * login and asserts that nobody is logged in yet. The link is checked by calling its span
 * directly, and the registration by waiting for the user service to report a login and a member
 * number.
 */
package com.mivaro.mobile.newlogin;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.ui.LoginSecondActivity;
import com.mivaro.mobile.newlogin.view.LoginSchemeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The agreement dialog a new phone number gets before it registers: its links open the
 * agreement pages in the web page activity, agreeing registers and logs the new member in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginSchemeDialogTest extends LoginTestSupport {

    @Test
    public void newPhoneAgreesToTheAgreementsAndRegisters() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSecondActivity.class).putExtra("phone", "13900000009");
        final LoginSecondActivity activity = Robolectric.buildActivity(LoginSecondActivity.class, intent).setup().get();
        // v_again asks the backend for a code to the phone given in the intent.
        activity.findViewById(R.id.v_again).performClick();
        String code = smsCode("13900000009");
        ViewGroup codeView = (ViewGroup) activity.findViewById(R.id.vc_code);
        ((EditText) codeView.getChildAt(0)).setText(code);
        // Typing the full code submits it; for this number the answer is the agreement dialog, not
        // a login.
        waitFor(() -> schemeDialog() != null);
        assertFalse(app.getUserService().isLogin());

        Dialog dialog = schemeDialog();
        TextView links = (TextView) dialog.findViewById(R.id.tv_link);
        // The links are clickable spans inside one TextView; the first span is fired directly,
        // since no touch layout is needed for that.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        assertTrue(spans.length > 0);
        spans[0].onClick(links);
        // The span starts the page from the activity, so the started intent is read from the
        // activity's shadow.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mivaro.mobile.snsoda.webview.WebViewActivity", page.getComponent().getClassName());
        assertTrue(page.getStringExtra("background").contains("sodaProtocol"));

        dialog.findViewById(R.id.button_sure).performClick();
        waitFor(() -> app.getUserService().isLogin());
        waitFor(() -> app.getUserService().getUserInfo() != null);
        // The member number the backend gave the new registration.
        assertEquals("7100000009", app.getUserService().getCustNum());
    }

    /**
     * Returns the first LoginSchemeDialog still on screen, or null.
     */
    private static Dialog schemeDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoginSchemeDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
