/*
 * Shows the invitation poster text: the team leader's name from a TeamLeaderInfoTask and the
 * logged-in member's customer number from the user service. On opening, a stored invite flag of
 * "1" is reset to "0" in TeamManager and shown as a single toast, so the notice appears on one
 * opening only. The poster text is written only when the leader request succeeds.
 */
package com.mivaro.mobile.snsoda.team.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.team.manager.TeamManager;
import com.mivaro.mobile.snsoda.team.model.TeamLeaderInfo;
import com.mivaro.mobile.snsoda.team.task.TeamLeaderInfoTask;

/**
 * The invitation poster: the leader's name and the member's invite code (the customer number)
 * for new members to join the team. An invitation just granted is told once.
 */
public class TeamPosterShareActivity extends SuningActivity {
    private TextView posterText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_poster_share, true);
        setHeaderTitle(R.string.team_poster_title);
        posterText = (TextView) findViewById(R.id.tv_team_poster);
        if ("1".equals(TeamManager.getInviteFlag())) {
            // Reset before the toast so that reopening the screen does not repeat the notice; any
            // value other than "1", including the default "0", shows nothing.
            TeamManager.setInviteFlag("0");
            displayToast(R.string.team_invite_granted);
        }
        executeNetTask(new TeamLeaderInfoTask());
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task instanceof TeamLeaderInfoTask && result != null && result.isSuccess()) {
            TeamLeaderInfo info = (TeamLeaderInfo) result.getData();
            posterText.setText(getString(R.string.team_poster_text, info.getLeaderName(), getUserService().getCustNum()));
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.team_poster_title);
    }
}
