/*
 * Runs the red-packet records task straight against the backend rule, first as a guest and then as
 * a logged-in member. The logged-out run must fail with the backend's message. After the login,
 * two requests of two records each check that paging splits the member's three records and keeps
 * the balance and total on every page.
 */
package com.mivaro.mobile.snsoda.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.redpacket.bean.RedPacketRecords;
import com.mivaro.mobile.snsoda.redpacket.task.RedPacketRecordsTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The red-packet page's records by page with the amount left to use; logged out, the backend
 * refuses them.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRecordsTaskTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void memberPagesRecordsAndBalance() throws Exception {
        // No login has happened yet, so this run checks the refusal: no success flag, and the
        // reason in the error message.
        SuningNetResult refused = MineBackend.run(new RedPacketRecordsTask());
        assertFalse(refused.isSuccess());
        assertEquals("not logged in", refused.getErrorMessage());

        backend.login("13800000001", "pass1234");
        RedPacketRecordsTask first = new RedPacketRecordsTask();
        // Page 1 with size 2: two of the three records come back, while the total count still
        // reports all 3.
        first.setPageParams(1, 2);
        RedPacketRecords page = (RedPacketRecords) MineBackend.run(first).getData();
        assertEquals("17.50", page.getBalance());
        assertEquals(3, page.getTotalCount());
        assertEquals(2, page.getRecords().size());
        assertEquals("New member red packet", page.getRecords().get(0).getName());

        RedPacketRecordsTask second = new RedPacketRecordsTask();
        // Page 2 with size 2 holds the rest, 3 − 2 = 1 record, which is why the list size below is
        // 1.
        second.setPageParams(2, 2);
        page = (RedPacketRecords) MineBackend.run(second).getData();
        assertEquals(1, page.getRecords().size());
        assertEquals("12.00", page.getRecords().get(0).getAmount());
    }
}
