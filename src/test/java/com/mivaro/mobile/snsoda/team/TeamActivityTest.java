/*
 * Opens the team screens under Robolectric while logged in as the team leader, and checks what
 * they show once the backend's answers have come. The first test opens TeamActivity as a join link
 * does, with the join flag set. It waits for the leader's card and the news, then checks the
 * single greeting toast and that the flag is reset. The second test taps the members page's more
 * button before the page starts, then checks the list holds four rows and not a second copy.
 */
package com.mivaro.mobile.snsoda.team;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.team.activity.TeamActivity;
import com.mivaro.mobile.snsoda.team.activity.TeamMembersDetailActivity;
import com.mivaro.mobile.snsoda.team.manager.TeamManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The team page opened from a join link: the leader's card, the team news and this month's
 * expected reward from the backend, and one greeting for the new member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class TeamActivityTest {
    /**
     * The rule holds the backend and the member it logs in with; both tests read that member's
     * team.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234");

    @Test
    public void joinLinkShowsTheTeamAndGreetsOnce() throws Exception {
        // Set to "1" before the page opens and expected back at "0" once the greeting toast has
        // shown, which is what keeps the greeting to one.
        TeamManager.setJoinTeamFlag("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class);
        // The extra a join link puts on the intent.
        intent.putExtra("isJoinTeamShowDialog", true);
        // setup() takes the activity through create, start and resume to visible, the lifecycle a
        // real launch gives it.
        final TeamActivity activity = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        final TextView leader = (TextView) activity.findViewById(R.id.tv_team_leader_name);
        // The leader's name is filled from an asynchronous answer, so the test polls for it
        // instead of reading it straight after setup.
        MineBackend.waitFor(() -> "Ming".equals(leader.getText().toString()));
        // Read after the wait; the count, like the name, is filled from the backend.
        assertEquals("4 members", ((TextView) activity.findViewById(R.id.tv_team_member_count)).getText().toString());
        // the team news comes with its own answer
        final TextView carousel = (TextView) activity.findViewById(R.id.tv_team_carousel);
        // Matched by its start only, since the carousel text may carry more after the first news
        // item.
        MineBackend.waitFor(() -> carousel.getText().toString().startsWith("Hong joined the team"));
        assertEquals("Welcome to the team", ShadowToast.getTextOfLatestToast());
        assertEquals("0", TeamManager.getJoinTeamFlag());
    }

    @Test
    public void tappingMoreBeforeThePageArrivesListsEachMemberOnce() throws Exception {
        // create() only: the page is built but not started, so the click below lands before any
        // start-time loading.
        ActivityController<TeamMembersDetailActivity> controller = Robolectric.buildActivity(TeamMembersDetailActivity.class).create();
        TeamMembersDetailActivity activity = controller.get();
        activity.findViewById(R.id.tv_team_members_more).performClick();
        // Starting the page now may load the first page of members again, on top of what the click
        // asked for.
        controller.start().resume().visible();
        ListView list = (ListView) activity.findViewById(R.id.lv_team_members);
        // At least four rather than exactly four, so the wait ends even if rows come in twice; the
        // exact count is checked after settling.
        MineBackend.waitFor(() -> list.getAdapter().getCount() >= 4);
        // Lets any later answer land, so a duplicate load would already show when the assertion
        // below runs.
        MineBackend.settle();
        // Four is the team's member count; a second load of the same page would push the count
        // past four.
        assertEquals(4, list.getAdapter().getCount());
    }
}
