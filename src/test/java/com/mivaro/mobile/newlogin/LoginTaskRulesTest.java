/*
 * Calls the login interface directly, without a screen, so every answer can be asserted code by
 * code. All calls use one phone number, so the wrong-password count carries over from one call to
 * the next. The order of calls therefore matters: the three wrong passwords must come before the
 * slide checks, and the lock comes after two more wrong ones.
 */
package com.mivaro.mobile.newlogin;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.newlogin.manager.LoginManager;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;
import com.mivaro.mobile.newlogin.module.LoginResultModel;
import com.mivaro.mobile.newlogin.module.Risk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the password login rests on, through the login interface and LoginTask: wrong
 * passwords count down, after three the slide check is due and a trace that does not reach the
 * end is refused, after five the account is locked even for the right password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginTaskRulesTest extends LoginTestSupport {

    @Test
    public void wrongPasswordsLeadToTheSlideCheckAndTheLock() throws Exception {
        // remainTimes falls by one per wrong password: 4, 3, then 2.
        for (int i = 1; i <= 3; i++) {
            LoginResultModel result = login("wrong", null);
            assertFalse(result.isSuccess());
            assertEquals("badPassword.msg2", result.getErrorCode());
            assertEquals(5 - i, result.getResponse().optInt("remainTimes"));
        }
        // After three failures even the right password is refused until a slide trace is sent.
        assertEquals("needVerifyCode", login("pass1234", null).getErrorCode());
        assertEquals("needVerifyCode", login("pass1234", new Risk(Risk.Type.SLIDE, "slide:500:3:0,40,80")).getErrorCode());
        assertEquals("needVerifyCode", login("pass1234", new Risk(Risk.Type.SLIDE, "slide:20:3:0,50,100")).getErrorCode());

        Risk slide = new Risk(Risk.Type.SLIDE, "slide:500:3:0,50,100");
        // With the accepted trace, the password is checked again: a fourth wrong one still counts
        // and the fifth locks the account.
        assertEquals("badPassword.msg2", login("wrong", slide).getErrorCode());
        assertEquals("lockedBySelf", login("wrong", slide).getErrorCode());
        LoginResultModel locked = login("pass1234", slide);
        // Once locked, the right password is refused too, and the answer carries a non-empty
        // snapshotId.
        assertEquals("lockedBySelf", locked.getErrorCode());
        assertTrue(locked.getResponse().optString("snapshotId").length() > 0);
        assertFalse(app.getUserService().isLogin());
    }

    /**
     * Sends one login for the fixed phone and blocks until the callback fills the one-slot array,
     * which lets the lambda hand its result out.
     */
    private LoginResultModel login(String password, Risk risk) throws InterruptedException {
        final LoginResultModel[] answer = new LoginResultModel[1];
        LoginRequestModel model = new LoginRequestModel().setLoginName("13800000001").setPassword(password).setmRisk(risk);
        LoginManager.getInstance().getLoginInterface().login(model, result -> answer[0] = result);
        waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
