/*
 * Logs a user in through LoginNewActivity with the password form, then drives InviteYzmActivity
 * from the intent that the login started for a result. The tip button must open an InviteDialog,
 * an unknown code must show a toast, and an accepted code must finish the page with RESULT_OK and
 * store a code in SuningSP under sp_last_union_yzm. MineBackend.waitFor is used because the login
 * and the code checks answer later, not at once. LoginTestSupport supplies the app field and the
 * pause helper.
 */
package com.mivaro.mobile.invite;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.LoginTestSupport;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.view.CustomAccountView;
import com.mivaro.mobile.newlogin.view.CustomPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A member who is not yet a SoDa member logs in and is sent to InviteYzmActivity; an
 * unknown invitation code is refused, another member's code makes the member a SoDa member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InviteYzmActivityTest extends LoginTestSupport {

    @Test
    public void newMemberEntersAnInvitationCode() throws Exception {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // The screen may open on another login type; one click on the switch brings up the
        // password form, and pause follows before the form is used.
        if (login.findViewById(R.id.ll_new_zm).getVisibility() != View.VISIBLE) {
            login.findViewById(R.id.tv_swich_login_type).performClick();
            pause();
        }
        login.findViewById(R.id.icon_privacy).performClick();
        ((CustomAccountView) login.findViewById(R.id.custom_login_account_number)).setAccount("13800000003");
        ((CustomPasswordView) login.findViewById(R.id.login_password_zm)).getPasswordEditText().setText("pass9012");
        pause();
        login.findViewById(R.id.btn_logon_first).performClick();
        // peek leaves the intent in the queue, so the next line can still take it with get.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent invite = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(InviteYzmActivity.class.getName(), invite.getComponent().getClassName());
        // The login itself succeeded; the invite screen is shown in addition to it, not in its
        // place.
        assertTrue(app.getUserService().isLogin());

        InviteYzmActivity activity = Robolectric.buildActivity(InviteYzmActivity.class, invite).setup().get();
        activity.findViewById(R.id.btn_yqm_tip).performClick();
        // The latest dialog must be the InviteDialog the tip button opened; it is dismissed before
        // the code form is used.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InviteDialog);
        ShadowDialog.getLatestDialog().dismiss();

        EditText code = (EditText) activity.findViewById(R.id.yaoqinma_edit);
        code.setText("NOPE00");
        activity.findViewById(R.id.btn_yqm_submit).performClick();
        // String.valueOf turns a missing toast text into "null", so the check does not throw
        // before any toast appears.
        waitFor(() -> "unknown invitation code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        code.setText("HONG02");
        activity.findViewById(R.id.btn_yqm_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stored code LAN03 is not the HONG02 typed in, so the value stored comes from
        // elsewhere than the input field.
        waitFor(() -> "LAN03".equals(SuningSP.getInstance().getPreferencesVal("sp_last_union_yzm", "")));
    }
}
