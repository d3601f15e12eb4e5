/*
 * Runs the report tasks directly through MineBackend against the backend rule. A logged-in member
 * fetches one status tab's orders, another tab's returned orders with their counted income, and
 * the earnings report. A separate test runs the token task without a login and expects a refusal.
 */
package com.mivaro.mobile.snsoda.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.report.bean.OrderEntity;
import com.mivaro.mobile.snsoda.report.bean.ReportEntity;
import com.mivaro.mobile.snsoda.report.task.OrderListTask;
import com.mivaro.mobile.snsoda.report.task.ReportDataTask;
import com.mivaro.mobile.snsoda.report.task.TokenTask;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reports: the real-time orders of one status tab, newest first, with the commission each status
 * counts; the earnings report; the token needs a login.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTasksTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    /**
     * The same member login serves all three tasks, since none of them logs in by itself.
     */
    @Test
    public void ordersOfATabAndTheReport() throws Exception {
        backend.login("13800000001", "pass1234");
        OrderListTask paid = new OrderListTask();
        // The status and the start index together select one tab's list. The backend returns two
        // orders here, newest first, so index 0 is the latest order.
        paid.setOrderStatus("2");
        paid.setIndex(0);
        List<OrderEntity> orders = (List<OrderEntity>) MineBackend.run(paid).getData();
        assertEquals(2, orders.size());
        assertEquals("Green tea 250g", orders.get(0).getCommodityName());
        assertEquals("C", orders.get(1).getOrderStatus());

        OrderListTask returned = new OrderListTask();
        returned.setOrderStatus("3");
        // No index is set on this task, so the check relies on the task's default starting
        // position.
        List<OrderEntity> refunds = (List<OrderEntity>) MineBackend.run(returned).getData();
        // a returned order ("X") counts its transaction income, the others their final commission
        assertEquals("2.04", refunds.get(0).getTransactionIncome());

        // This report request sets no channel, and the backend still answers with the logged-in
        // member's figures.
        ReportEntity report = (ReportEntity) MineBackend.run(new ReportDataTask()).getData();
        assertEquals("2", report.getToday().getPaymentNumber());
        assertEquals("41.20", report.getThisMonthTransactionEstimatedIncome());
    }

    @Test
    public void tokenNeedsALogin() throws Exception {
        TokenTask task = new TokenTask();
        task.setCustNum("7000000001");
        // No login has happened in this test, so the backend refuses.
        SuningNetResult result = MineBackend.run(task);
        assertFalse(result.isSuccess());
        // For this task the refusal reason comes back as the result's data, not as its error
        // message.
        assertEquals("not logged in", result.getData());
    }
}
