/*
 * Sends the leader-info and grade-detail requests together when the screen opens, and fills each
 * part from whichever answer arrives, in any order. Failed answers are dropped, leaving those
 * views with their layout text. The one button with a listener opens the team members page.
 */
package com.mivaro.mobile.snsoda.team.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.team.model.TeamLeaderInfo;
import com.mivaro.mobile.snsoda.team.model.TeamMembersGradeDetail;
import com.mivaro.mobile.snsoda.team.task.TeamLeaderInfoTask;
import com.mivaro.mobile.snsoda.team.task.TeamMembersGradeDetailTask;

/**
 * My team: the leader, the team size and how many members hold each grade; the member list opens
 * from here.
 */
public class MyTeamActivity extends SuningActivity implements View.OnClickListener {
    private TextView leaderNameText;
    private TextView memberCountText;
    private TextView gradesText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team, true);
        setHeaderTitle(R.string.my_team_title);
        leaderNameText = (TextView) findViewById(R.id.tv_team_leader_name);
        memberCountText = (TextView) findViewById(R.id.tv_team_member_count);
        gradesText = (TextView) findViewById(R.id.tv_team_grades);
        findViewById(R.id.btn_team_members).setOnClickListener(this);
        // The two requests do not depend on each other.
        executeNetTask(new TeamLeaderInfoTask());
        executeNetTask(new TeamMembersGradeDetailTask());
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Failure is silent; no message is shown.
        if (result == null || !result.isSuccess()) {
            return;
        }
        // Results are told apart by task class, since no ids are set.
        if (task instanceof TeamLeaderInfoTask) {
            TeamLeaderInfo info = (TeamLeaderInfo) result.getData();
            leaderNameText.setText(info.getLeaderName());
            memberCountText.setText(getString(R.string.team_member_count, info.getMemberCount()));
        } else if (task instanceof TeamMembersGradeDetailTask) {
            StringBuilder text = new StringBuilder();
            for (TeamMembersGradeDetail.GradeCount grade : ((TeamMembersGradeDetail) result.getData()).getGrades()) {
                // One line per grade, in the order returned; two grades give two lines.
                text.append(getString(R.string.team_grade_count, grade.getGradeName(), grade.getCount())).append('\n');
            }
            // trim drops the newline after the last grade.
            gradesText.setText(text.toString().trim());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the members button has this listener, so the clicked view is not checked.
        new ActivityNavigator(this).goToTeamMembersDetail();
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.my_team_title);
    }
}
