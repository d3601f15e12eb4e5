/*
 * Checks the earnings report task for a logged-in member against the backend rule. Before each
 * test, the app's URL configuration is pointed at the rule's server, so the task's request goes to
 * the test backend. The test then checks today's, the thirty-day and this month's income figures
 * in the parsed ReportEntity.
 */
package com.mivaro.mobile.snsoda.report.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.report.bean.ReportEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The earnings tab's report (the request ProceedFragmentNew sends for the logged-in member). */
@RunWith(RobolectricTestRunner.class)
public class EarningsReportTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Before
    public void setUp() throws Exception {
        // UrlConfig keeps the environment for the whole app. Setting it to the server's base URL
        // before each test keeps requests off any other host.
        UrlConfig.setEnvironment(backend.server().getBaseUrl());
    }

    @Test
    public void earningsReportIsTheMembersOwn() throws Exception {
        backend.login("13800000001", "pass1234");
        // setChannel returns the task itself, which is why it can be chained onto the constructor.
        ReportDataTask task = new ReportDataTask().setChannel("7000000001");
        task.setVersion("");
        SuningNetResult result = MineBackend.run(task);
        assertTrue(result.isSuccess());
        // The data is cast only after success is asserted, so a refusal fails on the flag rather
        // than on the cast.
        ReportEntity report = (ReportEntity) result.getData();
        assertEquals("8.40", report.getToday().getTransactionIncome());
        assertEquals("35", report.getToday().getClickNumber());
        assertEquals("60.75", report.getThirtyDays().getSettlementEstimatedIncome());
        assertEquals("41.20", report.getThisMonthTransactionEstimatedIncome());
    }
}
