/*
 * Opens the team home by sending three independent requests (leader info, carousel lines and the
 * expected reward for the current month) and fills the matching views from each successful answer
 * as it arrives. Failed answers are dropped silently. The welcome toast depends on both the intent
 * extra and a flag stored through TeamManager, and the flag is reset so the greeting shows only
 * once. Each of the four buttons opens another team page through ActivityNavigator.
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
import com.mivaro.mobile.snsoda.team.manager.TeamManager;
import com.mivaro.mobile.snsoda.team.model.CarouselInfo;
import com.mivaro.mobile.snsoda.team.model.ProspectRewardInfo;
import com.mivaro.mobile.snsoda.team.model.TeamLeaderInfo;
import com.mivaro.mobile.snsoda.team.task.CarouselTask;
import com.mivaro.mobile.snsoda.team.task.ProspectRewardTask;
import com.mivaro.mobile.snsoda.team.task.TeamLeaderInfoTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Team home: the leader's card, the carousel of team news, this month's expected reward and the
 * entries to members, CPS and CPA rewards and the invitation poster. Opened with
 * isJoinTeamShowDialog after a join link, it greets the new member once.
 */
public class TeamActivity extends SuningActivity implements View.OnClickListener {
    private TextView leaderNameText;
    private TextView memberCountText;
    private TextView monthSalesText;
    private TextView carouselText;
    private TextView prospectRewardText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team, true);
        setHeaderTitle(R.string.team_title);
        leaderNameText = (TextView) findViewById(R.id.tv_team_leader_name);
        memberCountText = (TextView) findViewById(R.id.tv_team_member_count);
        monthSalesText = (TextView) findViewById(R.id.tv_team_month_sales);
        carouselText = (TextView) findViewById(R.id.tv_team_carousel);
        prospectRewardText = (TextView) findViewById(R.id.tv_team_prospect_reward);
        findViewById(R.id.btn_team_members).setOnClickListener(this);
        findViewById(R.id.btn_team_cps).setOnClickListener(this);
        findViewById(R.id.btn_team_cpa).setOnClickListener(this);
        findViewById(R.id.btn_team_invite).setOnClickListener(this);
        // The flag must equal "1"; any other value, or a missing extra, skips the greeting.
        if (getIntent().getBooleanExtra("isJoinTeamShowDialog", false) && "1".equals(TeamManager.getJoinTeamFlag())) {
            // Reset before the toast, so reopening the screen does not greet again.
            TeamManager.setJoinTeamFlag("0");
            displayToast(R.string.team_join_welcome);
        }
        executeNetTask(new TeamLeaderInfoTask());
        executeNetTask(new CarouselTask());
        ProspectRewardTask rewardTask = new ProspectRewardTask();
        // The month string is computed once at open, so a screen left open past the end of the
        // month keeps asking for the old month.
        rewardTask.setMonthDate(currentMonth());
        executeNetTask(rewardTask);
    }

    /**
     * Formats the current time as a four-digit year, a dash and a two-digit month. Locale.US keeps
     * the digits ASCII under any device locale, and the device's default time zone decides the
     * month.
     */
    static String currentMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (result == null || !result.isSuccess()) {
            return;
        }
        // Results are matched by task class, since no ids are set.
        if (task instanceof TeamLeaderInfoTask) {
            TeamLeaderInfo info = (TeamLeaderInfo) result.getData();
            leaderNameText.setText(info.getLeaderName());
            memberCountText.setText(getString(R.string.team_member_count, info.getMemberCount()));
            // Here leader info also fills the month sales line, which the My team screen does not
            // show.
            monthSalesText.setText(getString(R.string.team_month_sales, info.getMonthSales()));
        } else if (task instanceof CarouselTask) {
            CarouselInfo info = (CarouselInfo) result.getData();
            // Carousel lines are joined with newlines into one text view.
            carouselText.setText(android.text.TextUtils.join("\n", info.getLines()));
        } else if (task instanceof ProspectRewardTask) {
            ProspectRewardInfo info = (ProspectRewardInfo) result.getData();
            prospectRewardText.setText(getString(R.string.team_prospect_reward, info.getProspectAmount()));
        }
    }

    @Override
    public void onClick(View v) {
        // A navigator is made on each click.
        ActivityNavigator navigator = new ActivityNavigator(this);
        int id = v.getId();
        if (id == R.id.btn_team_members) {
            navigator.goToTeamMembersDetail();
        } else if (id == R.id.btn_team_cps) {
            navigator.goToTeamCpsReward();
        } else if (id == R.id.btn_team_cpa) {
            navigator.goToTeamCpaReward();
        } else if (id == R.id.btn_team_invite) {
            // Clicks on any other view do nothing.
            navigator.goToTeamPosterShare();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.team_title);
    }
}
