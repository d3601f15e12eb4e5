/*
 * Runs the union login end to end across two activities and the dialogs between them, and checks
 * how the bind screen sends SMS codes. The first activity is only observed through the result
 * intent it starts; that intent then builds LoginNewUnionActivity, which binds a phone by SMS code
 * and logs in. The second test builds the bind screen from a hand-made model and drives the puzzle
 * callback itself. Dialogs are found through the shown-dialog list and answered by click, with
 * pause() after each answer for the click guard.
 */
package com.mivaro.mobile.newlogin;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.util.LoginChannelUtil;
import com.mivaro.mobile.newlogin.assistant.UnionLoginBandDispose;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.newlogin.ui.ConfirmDialog;
import com.mivaro.mobile.newlogin.ui.LoginNewUnionActivity;
import com.mivaro.mobile.newlogin.ui.UnionLastActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Third-party login from UnionLastActivity with the channel used last (Alipay, through
 * the AuthTask stand-in): the new union account is bound to a phone by SMS code on
 * LoginNewUnionActivity, which logs the member in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UnionLoginTest extends LoginTestSupport {

    @Test
    public void alipayLoginBindsTheAccountToAPhone() throws Exception {
        // Fixes the channel before the activity is built; the package below makes its app show as
        // installed.
        LoginChannelUtil.setChannel(303);
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);

        UnionLastActivity last = Robolectric.buildActivity(UnionLastActivity.class).setup().get();
        last.findViewById(R.id.btn_union_login).performClick();
        confirm();  // the signed request
        confirm();  // the auth code Alipay answered
        // The bind screen is started for a result, so the test waits for that request and takes
        // its intent.
        waitFor(() -> shadowOf(last).peekNextStartedActivityForResult() != null);
        Intent bind = shadowOf(last).getNextStartedActivityForResult().intent;
        assertEquals(LoginNewUnionActivity.class.getName(), bind.getComponent().getClassName());
        assertFalse(app.getUserService().isLogin());

        // Built from that intent, the bind screen gets the model the first activity passed on.
        LoginNewUnionActivity union = Robolectric.buildActivity(LoginNewUnionActivity.class, bind).setup().get();
        ((EditText) union.findViewById(R.id.et_union_phone)).setText("13800000001");
        // Asking for a code first shows a ConfirmDialog; the code is sent only after its OK.
        union.findViewById(R.id.tv_down_time).performClick();
        waitFor(() -> visible(ConfirmDialog.class) != null);
        visible(ConfirmDialog.class).findViewById(R.id.login_confirm_ok).performClick();
        String code = smsCode("13800000001");
        ViewGroup codeView = (ViewGroup) union.findViewById(R.id.member_vcv_ver_code);
        ((EditText) codeView.getChildAt(0)).setText(code);
        ((CheckBox) union.findViewById(R.id.cb_new_rule_checkbox)).setChecked(true);
        pause();
        union.findViewById(R.id.union_login_btn).performClick();
        waitFor(() -> app.getUserService().isLogin());
        waitFor(() -> app.getUserService().getUserInfo() != null);
        assertEquals("7000000001", app.getUserService().getCustNum());
    }

    /** After a solved puzzle, the code goes to the phone entered now, also when it was changed. */
    @Test
    public void puzzleCodeGoesToThePhoneEnteredNow() throws Exception {
        // A model that is not yet bound, with a bind ticket, as the bind screen expects in its
        // bundle extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", new UnionLogonModel(new JSONObject().put("isBinding", false)
                .put("providerType", UnionLogonModel.fromZFB).put("bindTicket", "bind-1")));
        LoginNewUnionActivity union = Robolectric.buildActivity(LoginNewUnionActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        // The puzzle callback is called directly on the screen's private dispose object.
        UnionLoginBandDispose dispose = ReflectionHelpers.getField(union, "bandDispose");
        // The phone is changed between rounds; smsCode for each phone only returns once that phone
        // has a code.
        for (String phone : new String[]{"13800000001", "13800000003"}) {
            ((EditText) union.findViewById(R.id.et_union_phone)).setText(phone);
            dispose.onPuzzleResult("puzzle-token");  // the captcha's answer
            visible(ConfirmDialog.class).findViewById(R.id.login_confirm_ok).performClick();
            assertNotNull(smsCode(phone));
        }
    }

    /**
     * Answers the next AlertDialog with its positive button, or the negative one when there is no
     * positive button, then waits out the click guard.
     */
    private static void confirm() throws Exception {
        waitFor(() -> visible(AlertDialog.class) != null);
        AlertDialog dialog = (AlertDialog) visible(AlertDialog.class);
        assertNotNull(dialog);
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        pause();
    }

    /**
     * Returns the first shown dialog of the given type that is still showing, or null.
     */
    private static Dialog visible(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
