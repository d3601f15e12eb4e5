/*
 * Walks the withdraw screens under Robolectric against the backend: WithDrawActivity, then
 * WithDrawSendCodeActivity, then WithDrawResultActivity. Robolectric only records started
 * activities, so each screen is built from the intent the previous one started. open logs in first
 * and passes the masked account extra, which the page shows as is. Each test waits for a
 * backend-filled field before acting. One test walks the whole flow down to a zero balance, one
 * swaps the code endpoint to capture the phone sent, one checks a member without a bound phone,
 * and one sets the balance to exactly one.
 */
package com.mivaro.mobile.snsoda.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.withdraw.activity.WithDrawActivity;
import com.mivaro.mobile.snsoda.withdraw.activity.WithDrawResultActivity;
import com.mivaro.mobile.snsoda.withdraw.activity.WithDrawSendCodeActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Withdraw: the page shows the payee and the balance from the backend; with a bound phone the
 * button leads to the SMS code step, and the result page applies for the amount and shows the
 * balance left. Without a bound phone the page asks to bind one and the button stays off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class WithDrawActivityTest {
    /**
     * withAfterLogin is set for every test here; the tests log in themselves through open.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule().withAfterLogin();

    /**
     * Logs in before the page is built, so the page's first requests are made as that member.
     */
    private WithDrawActivity open(String phone, String password) throws Exception {
        backend.login(phone, password);
        // The account arrives already masked through the intent, and the page is expected to show
        // it unchanged.
        Intent intent = new Intent().putExtra("withdrawEncryAccount", "6222 **** **** 1234");
        return Robolectric.buildActivity(WithDrawActivity.class, intent).setup().get();
    }

    @Test
    public void withdrawsTheBalanceAfterTheSmsCode() throws Exception {
        WithDrawActivity page = open("13800000001", "pass1234");
        TextView money = (TextView) page.findViewById(R.id.tv_withdraw_money);
        // 256.40 is member 7000000001's balance in the backend data; once it shows, the cash query
        // has answered.
        MineBackend.waitFor(() -> "256.40".equals(money.getText().toString()));
        // Payee name and account are checked only after the balance has shown.
        assertEquals("Li Ming", ((TextView) page.findViewById(R.id.withdraw_name)).getText().toString());
        assertEquals("6222 **** **** 1234", ((TextView) page.findViewById(R.id.withdraw_account)).getText().toString());
        // Hidden for a member with a bound phone, unlike in the third test.
        assertEquals(View.GONE, page.findViewById(R.id.layout_bind_phone).getVisibility());

        page.findViewById(R.id.btn_withdraw).performClick();
        // The start is only recorded, so the test builds the next screen from this intent itself.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WithDrawSendCodeActivity.class.getName(), next.getComponent().getClassName());
        // The withdraw page finishes itself as it moves on.
        assertTrue(page.isFinishing());

        WithDrawSendCodeActivity code = Robolectric.buildActivity(WithDrawSendCodeActivity.class, next).setup().get();
        View send = code.findViewById(R.id.btn_withdraw_send_code);
        send.performClick();
        // The toast names the bound phone in its masked form.
        MineBackend.waitFor(() -> "code sent to 138****0001".equals(ShadowToast.getTextOfLatestToast()));
        // Idles one second of main-looper time; the send button must still be off, so the
        // cool-down lasts longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("cool-down", send.isEnabled());
        ((EditText) code.findViewById(R.id.et_withdraw_code)).setText("123456");
        // With a code typed in, confirm starts the result page.
        code.findViewById(R.id.btn_withdraw_code_confirm).performClick();
        next = shadowOf(code).getNextStartedActivity();
        assertEquals(WithDrawResultActivity.class.getName(), next.getComponent().getClassName());

        // Built from the confirm's intent, which is all the result page receives.
        WithDrawResultActivity result = Robolectric.buildActivity(WithDrawResultActivity.class, next).setup().get();
        TextView title = (TextView) result.findViewById(R.id.tv_withdraw_result);
        // The expected text is read from resources, so the check follows whatever that string
        // says.
        MineBackend.waitFor(() -> page.getString(R.string.withdraw_successful_text).equals(title.getText().toString()));
        // Ends with 0.00: the whole 256.40 was taken, whatever prefix the label puts before it.
        assertTrue(((TextView) result.findViewById(R.id.tv_account_balance)).getText().toString().endsWith("0.00"));
    }

    @Test
    public void theSmsCodeRequestCarriesTheBoundPhone() throws Exception {
        WithDrawActivity page = open("13800000001", "pass1234");
        TextView money = (TextView) page.findViewById(R.id.tv_withdraw_money);
        MineBackend.waitFor(() -> "256.40".equals(money.getText().toString()));
        page.findViewById(R.id.btn_withdraw).performClick();
        AtomicReference<String> asked = new AtomicReference<String>();
        // Registered after the tap but before the code page sends: it answers with a plain success
        // and records the phoneNumber parameter, or an empty string if the parameter is absent.
        backend.server().register("/sumis-web/vcsmsBase/sendExtractAuthCode.json", request -> {
            asked.set(request.param("phoneNumber", ""));
            return BackendServer.Response.json("{\"head\":{\"successFlg\":\"1\"}}");
        });
        Robolectric.buildActivity(WithDrawSendCodeActivity.class, shadowOf(page).getNextStartedActivity()).setup().get()
                .findViewById(R.id.btn_withdraw_send_code).performClick();
        // Polled until the handler has recorded a value.
        MineBackend.waitFor(() -> asked.get() != null);
        // The request carries the masked number, as the payee info gives it, not the login phone.
        assertEquals("138****0001", asked.get());
    }

    @Test
    public void withoutABoundPhoneTheButtonStaysOff() throws Exception {
        WithDrawActivity page = open("13800000002", "pass5678");
        TextView name = (TextView) page.findViewById(R.id.withdraw_name);
        // Waits on the name, because this member's page gets no balance check here.
        MineBackend.waitFor(() -> "Wang Hong".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_bind_phone).getVisibility());
        // Checked by isClickable, the property this case is expected to turn off.
        assertFalse(page.findViewById(R.id.btn_withdraw).isClickable());
    }

    @Test
    public void aBalanceOfExactlyOneLeadsToTheSmsCode() throws Exception {
        // Edits the backend data before the page opens, so the cash query for member 7000000001
        // answers with "1".
        backend.server().getData().object("withdraw").getAsJsonObject("7000000001").addProperty("commissions", "1");
        WithDrawActivity page = open("13800000001", "pass1234");
        TextView money = (TextView) page.findViewById(R.id.tv_withdraw_money);
        // The balance shows as "1", without decimals.
        MineBackend.waitFor(() -> "1".equals(money.getText().toString()));
        page.findViewById(R.id.btn_withdraw).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // A balance of exactly one still passes the page's check and leads on to the code step.
        assertEquals(WithDrawSendCodeActivity.class.getName(), next.getComponent().getClassName());
    }
}
