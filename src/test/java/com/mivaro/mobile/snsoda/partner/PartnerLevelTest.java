/*
 * Checks the partner level and the apply and team-figure tasks against the test backend, calling
 * the loader and tasks directly with no screen. Each test logs in, and the apply test then loads
 * the level, applies twice and loads again; the team test runs the stats task for a partner.
 * `setUp` resets the level that `PartnerLevelLoader` keeps between calls before every test.
 */
package com.mivaro.mobile.snsoda.partner;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.partner.bean.PartnerApplyResult;
import com.mivaro.mobile.snsoda.partner.bean.TeamStats;
import com.mivaro.mobile.snsoda.partner.level.PartnerLevelLoader;
import com.mivaro.mobile.snsoda.partner.task.PartnerApplyTask;
import com.mivaro.mobile.snsoda.partner.task.TeamStatsTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Partner level and application: a member who may apply (level 2) applies once and becomes a
 * partner; a second application is refused. A partner's team figures are summed from the members.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerLevelTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Before
    public void setUp() throws Exception {
        // Zero is neither level that a test waits for (1 or 2), so a later `waitFor` can only pass
        // once this test's own load has set the level.
        PartnerLevelLoader.setPartnerLevel(0);
    }

    @Test
    public void applyingMakesAPartnerOnce() throws Exception {
        backend.login("13800000002", "pass5678");
        PartnerLevelLoader.loadPartnerLevel();
        // Apply only once the loaded level reads 2, the level that may apply.
        MineBackend.waitFor(() -> PartnerLevelLoader.getPartnerLevel() == 2);

        // The result is a string: "1" for the accepted first application; the identical second run
        // just below must give "0".
        assertEquals("1", ((PartnerApplyResult) MineBackend.run(new PartnerApplyTask()).getData()).getResult());
        assertEquals("0", ((PartnerApplyResult) MineBackend.run(new PartnerApplyTask()).getData()).getResult());
        // Loading again after applying must now report level 1, the partner level.
        PartnerLevelLoader.loadPartnerLevel();
        MineBackend.waitFor(() -> PartnerLevelLoader.getPartnerLevel() == 1);
    }

    @Test
    public void teamFiguresOfAPartner() throws Exception {
        backend.login("13800000001", "pass1234");
        TeamStats stats = (TeamStats) MineBackend.run(new TeamStatsTask()).getData();
        assertEquals(3, stats.getMemberCount());
        assertEquals("4", stats.getOrderCount());
        // Amounts come back as strings with two decimals, so they are compared as text.
        assertEquals("457.00", stats.getOrderAmount());
        // 22.85 is 5 % of the 457.00 order amount (457.00 × 0.05 = 22.85).
        assertEquals("22.85", stats.getEffectiveCommission());
    }
}
