/*
 * Drives the login screen as a user would, through clicks, typed text and drags, against the
 * backend rule set up in LoginTestSupport, then checks the app's user service. Each test builds
 * its own LoginNewActivity, and the two login tests wait with waitFor for backend answers, toasts
 * and dialogs instead of sleeping. Wherever a click is guarded against double taps, pause() comes
 * before it. The last two tests need no backend answer: one checks the phone field's input
 * filtering, the other which third-party login the screen offers when a given package is
 * installed.
 */
package com.mivaro.mobile.newlogin;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.ui.YzmDialog;
import com.mivaro.mobile.newlogin.view.CustomAccountView;
import com.mivaro.mobile.newlogin.view.CustomAccountViewForDx;
import com.mivaro.mobile.newlogin.view.CustomPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account and password login on LoginNewActivity. The backend refuses wrong passwords,
 * asks for the slide check after three, and logs the member in with the right password and a
 * slide; the app's login state changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginNewActivityTest extends LoginTestSupport {

    @Test
    public void passwordLoginPassesTheSlideCheckAfterWrongPasswords() throws Exception {
        final LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // The screen may open in SMS mode; the account and password block is only shown after the
        // mode switch is clicked.
        if (activity.findViewById(R.id.ll_new_zm).getVisibility() != View.VISIBLE) {
            activity.findViewById(R.id.tv_swich_login_type).performClick();
            pause();
        }
        // Login is refused while the privacy box is unchecked, so it is ticked first and the
        // assertion makes sure the click took.
        activity.findViewById(R.id.icon_privacy).performClick();
        assertTrue(activity.isPrivacyChecked());
        CustomAccountView account = (CustomAccountView) activity.findViewById(R.id.custom_login_account_number);
        final CustomPasswordView password = (CustomPasswordView) activity.findViewById(R.id.login_password_zm);
        account.setAccount("13800000002");

        // Three wrong passwords, one per loop; the toast count is cumulative, so try i waits until
        // more than i toasts were shown (after 1, 2, then 3).
        for (int i = 0; i < 3; i++) {
            password.getPasswordEditText().setText("wrong" + i);
            pause();
            activity.findViewById(R.id.btn_logon_first).performClick();
            // The lambda below needs an effectively final copy of the loop counter.
            final int tries = i;
            waitFor(() -> ShadowToast.shownToastCount() > tries);
        }
        assertFalse(app.getUserService().isLogin());

        // the fourth try is answered with the slide check
        password.getPasswordEditText().setText("pass5678");
        // Lets the click guard's interval pass, or the second and later clicks on the same button
        // would be dropped.
        pause();
        activity.findViewById(R.id.btn_logon_first).performClick();
        // The fourth try gets no toast to wait for; the answer shows the slide check as a
        // YzmDialog.
        waitFor(() -> slideDialog() != null);
        assertFalse(app.getUserService().isLogin());
        Dialog slideDialog = slideDialog();
        SlidingButtonLayout slider = (SlidingButtonLayout) slideDialog.findViewById(R.id.phone_sliding_login_soda);
        // The slide only clears the check; the login itself needs a further click on the login
        // button.
        dragAcross(slider);

        pause();
        activity.findViewById(R.id.btn_logon_first).performClick();
        waitFor(() -> app.getUserService().isLogin());
        waitFor(() -> app.getUserService().getUserInfo() != null);
        assertEquals("7000000002", app.getUserService().getCustNum());
        // A successful login also closes the screen.
        waitFor(activity::isFinishing);
    }

    /** After three codes to one phone the backend asks for the slide; once slid, the fourth code comes and logs in. */
    @Test
    public void smsLoginPassesTheSlideCheckAfterThreeCodes() throws Exception {
        final LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((CustomAccountViewForDx) activity.findViewById(R.id.custom_login_account_dx_number)).setAccount("13800000001");
        // Four code requests to one phone, each waiting for a new toast; after the fourth the
        // slide layout is expected inside the screen instead of a dialog.
        for (int i = 0; i < 4; i++) {
            final int toasts = ShadowToast.shownToastCount();
            activity.findViewById(R.id.tv_yzm_get).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
        }
        View slider = activity.findViewById(R.id.phone_sliding_layout_dx);
        assertEquals(View.VISIBLE, slider.getVisibility());
        dragAcross(slider);

        // The fifth request comes after the slide and is the one whose code is read back through
        // smsCode.
        activity.findViewById(R.id.tv_yzm_get).performClick();
        String code = smsCode("13800000001");
        ((EditText) activity.findViewById(R.id.custom_login_account_dx_yzm)).setText(code);
        // In SMS mode the privacy box is ticked only now, just before the login click.
        activity.findViewById(R.id.icon_privacy).performClick();
        pause();
        activity.findViewById(R.id.btn_xsd_login).performClick();
        waitFor(() -> app.getUserService().getUserInfo() != null);
        assertEquals("7000000001", app.getUserService().getCustNum());
    }

    @Test
    public void spacesPastedAfterThePhoneNumberAreDropped() throws Exception {
        final LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.custom_login_account_dx_number).findViewById(R.id.account);
        // Typing "138 1" then appending two spaces must leave the text as it was, with the cursor
        // at its end (index 5, the text's length).
        phone.setText("138 1");
        phone.getText().append("  ");
        assertEquals("138 1", phone.getText().toString());
        assertEquals(5, phone.getSelectionStart());
    }

    @Test
    public void storeAppLoginIsOfferedWithoutWeChat() {
        // Installing this package with version code 300 makes the screen offer the store-app
        // login; with no other such app installed, exactly one union entry is expected.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.mivaro.mobile.ebuy";
        store.versionCode = 300;
        shadowOf(app.getPackageManager()).installPackage(store);
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ViewGroup union = activity.findViewById(R.id.union_parent);
        assertEquals(1, union.getChildCount());
        // Each union entry is a group whose second child holds its label.
        TextView label = (TextView) ((ViewGroup) union.getChildAt(0)).getChildAt(1);
        assertEquals(activity.getString(R.string.union_logon_suning), label.getText().toString());
    }

    /**
     * Returns the first YzmDialog still on screen, or null; waitFor polls it until the dialog
     * appears.
     */
    private static Dialog slideDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof YzmDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
