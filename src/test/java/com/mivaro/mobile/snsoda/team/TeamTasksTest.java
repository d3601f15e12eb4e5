/*
 * Runs the team tasks directly against the backend as a logged-in member and checks the parsed
 * model each one returns. In the leader's test, TeamManager's team status must have arrived after
 * login before reward, orders and members are queried. The second test checks that a member
 * without a team gets a failed result whose data is the backend's message.
 */
package com.mivaro.mobile.snsoda.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.team.manager.TeamManager;
import com.mivaro.mobile.snsoda.team.model.CpsOrderResult;
import com.mivaro.mobile.snsoda.team.model.CpsRewardInfo;
import com.mivaro.mobile.snsoda.team.model.TeamMembersDetail;
import com.mivaro.mobile.snsoda.team.task.CpsOrderInfoTask;
import com.mivaro.mobile.snsoda.team.task.CpsRewardInfoTask;
import com.mivaro.mobile.snsoda.team.task.TeamMembersDetailTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Team data of the logged-in leader: team status after login, the month's CPS reward and orders,
 * members by page; a member without a team gets the backend's error message.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamTasksTest {
    /**
     * Built without a member, so each test logs in its own.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void leaderSeesTeamRewardOrdersAndMembers() throws Exception {
        backend.login("13800000001", "pass1234");
        // The status is read only after init, and is polled because it arrives asynchronously.
        TeamManager.init(RuntimeEnvironment.getApplication());
        MineBackend.waitFor(() -> "1".equals(TeamManager.getStatus()));

        CpsRewardInfoTask reward = new CpsRewardInfoTask();
        // The month the reward is asked for, in year-month form.
        reward.setMonthDate("2026-12");
        CpsRewardInfo info = (CpsRewardInfo) MineBackend.run(reward).getData();
        assertEquals(3, info.getOrderCount());
        assertEquals("193.50", info.getSalesAmount());
        // 19.35 is one tenth of the 193.50 sales amount over the 3 orders.
        assertEquals("19.35", info.getRewardAmount());

        CpsOrderInfoTask orders = new CpsOrderInfoTask();
        // Queries November's orders; the total count of 2 covers the whole month, with the mouse
        // listed first.
        orders.setQueryParams("2026-11", 2, "1");
        CpsOrderResult page = (CpsOrderResult) MineBackend.run(orders).getData();
        assertEquals(2, page.getTotalCount());
        assertEquals("Wireless mouse", page.getOrders().get(0).getCommodityName());
        assertEquals("5.90", page.getOrders().get(0).getCommission());

        TeamMembersDetailTask members = new TeamMembersDetailTask();
        // Page "2" with "3" to a page: of the four members only the fourth falls on it, hence a
        // total of 4 but a single member, Jun.
        members.setPageParams("2", "3");
        TeamMembersDetail detail = (TeamMembersDetail) MineBackend.run(members).getData();
        assertEquals(4, detail.getTotalCount());
        assertEquals(1, detail.getMembers().size());
        assertEquals("Jun", detail.getMembers().get(0).getNickName());
    }

    @Test
    public void memberWithoutTeamGetsTheErrorMessage() throws Exception {
        backend.login("13800000002", "pass5678");
        // The task runs with its default page settings; the failure comes from the member having
        // no team, not from the paging.
        SuningNetResult result = MineBackend.run(new TeamMembersDetailTask());
        assertFalse(result.isSuccess());
        // On failure the result's data is the backend's message rather than a model.
        assertEquals("no team", result.getData());
    }
}
