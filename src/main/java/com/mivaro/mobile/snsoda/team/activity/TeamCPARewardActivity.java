/*
 * Shows the team's CPA reward for the current month as one line of text. onCreate loads the
 * layout, keeps the reward TextView and starts a ProspectRewardTask for the month from
 * TeamActivity.currentMonth(). When that task returns a successful result, onNetResult fills the
 * team_cpa_reward string with the month, the new-member count and the expected amount. A failed or
 * null result leaves the text as the layout set it.
 */
package com.mivaro.mobile.snsoda.team.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.team.model.ProspectRewardInfo;
import com.mivaro.mobile.snsoda.team.task.ProspectRewardTask;

/**
 * Team CPA reward: the new members who joined this month and the reward expected for them.
 */
public class TeamCPARewardActivity extends SuningActivity {
    /**
     * Looked up in onCreate before the task starts, so it is set by the time onNetResult writes
     * the formatted reward into it.
     */
    private TextView rewardText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_cpa_reward, true);
        setHeaderTitle(R.string.team_cpa_title);
        rewardText = (TextView) findViewById(R.id.tv_team_cpa_reward);
        ProspectRewardTask task = new ProspectRewardTask();
        task.setMonthDate(TeamActivity.currentMonth());
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task instanceof ProspectRewardTask && result != null && result.isSuccess()) {
            ProspectRewardInfo info = (ProspectRewardInfo) result.getData();
            rewardText.setText(getString(R.string.team_cpa_reward, info.getMonthDate(), info.getNewMemberCount(), info.getProspectAmount()));
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.team_cpa_title);
    }
}
