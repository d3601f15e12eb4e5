/*
 * Calls the withdraw tasks directly as member 13800000001 against the backend and follows the
 * balance through one application. The order of calls matters. An application before any SMS code
 * is refused. A second code request straight after the first is refused by the cool-down. Only
 * after a code has been sent does an application within the balance go through.
 */
package com.mivaro.mobile.snsoda.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.withdraw.model.PayeeInfo;
import com.mivaro.mobile.snsoda.withdraw.model.WithdrawLimit;
import com.mivaro.mobile.snsoda.withdraw.model.WithdrawResult;
import com.mivaro.mobile.snsoda.withdraw.task.AutonymInfoTask;
import com.mivaro.mobile.snsoda.withdraw.task.QueryCashTask;
import com.mivaro.mobile.snsoda.withdraw.task.SendExtractAuthCodeTask;
import com.mivaro.mobile.snsoda.withdraw.task.WithdrawalApplicationTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Withdrawal: the payee's real-name info and bound phone, the cash that may be taken, the SMS
 * code with its cool-down, and the application, refused without a code or above the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTasksTest {
    /**
     * Logs in the member whose balance is 256.40 in the backend data.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234");

    @Test
    public void applicationNeedsTheSmsCodeAndTakesTheAmountOffTheBalance() throws Exception {
        assertEquals("138****0001", ((PayeeInfo) MineBackend.run(new AutonymInfoTask()).getData()).getPhoneNum());
        assertEquals("256.40", ((WithdrawLimit) MineBackend.run(new QueryCashTask()).getData()).getCommissions());

        // No code has been sent yet, so the result code is "0".
        assertEquals("0", apply("100").getResultCode());

        assertTrue(MineBackend.run(new SendExtractAuthCodeTask()).isSuccess());
        // Sent right after the first, so the cool-down refuses it.
        assertFalse("cool-down", MineBackend.run(new SendExtractAuthCodeTask()).isSuccess());

        // 300 is above the 256.40 balance, so it is refused even with a code sent.
        assertEquals("0", apply("300").getResultCode());
        WithdrawResult result = apply("100");
        // Accepted: 256.40 - 100 = 156.40, which the result reports and the next cash query
        // confirms.
        assertEquals("1", result.getResultCode());
        assertEquals("156.40", result.getCommissions());
        assertEquals("156.40", ((WithdrawLimit) MineBackend.run(new QueryCashTask()).getData()).getCommissions());
    }

    private WithdrawResult apply(String amount) throws Exception {
        WithdrawalApplicationTask task = new WithdrawalApplicationTask();
        // No code is passed; whether a code was sent is kept in the backend's state.
        task.setWithdrawParams("7000000001", amount);
        return (WithdrawResult) MineBackend.run(task).getData();
    }
}
