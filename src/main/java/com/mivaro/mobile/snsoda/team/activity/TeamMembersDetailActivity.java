/*
 * Lists the team's members page by page. onCreate sets up the adapter and the "more" button and
 * asks for page 1. Each successful TeamMembersDetailTask result adds its members as formatted
 * rows, moves pageNum on and shows the button only while fewer rows are shown than the total. The
 * loading flag is set when a request starts and cleared when its result arrives, and clicks in
 * between do nothing, so one page is not fetched twice.
 */
package com.mivaro.mobile.snsoda.team.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.team.model.TeamMembersDetail;
import com.mivaro.mobile.snsoda.team.task.TeamMembersDetailTask;

/**
 * The team's members, 20 a page; "more" asks for the next page until all are shown.
 */
public class TeamMembersDetailActivity extends SuningActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 20;
    private ArrayAdapter<String> adapter;
    private TextView moreButton;
    /**
     * Next page to request; it moves on only after a success, so after a failure the same page is
     * asked for again.
     */
    private int pageNum = 1;
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_members_detail, true);
        setHeaderTitle(R.string.team_members_title);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_team_members)).setAdapter(adapter);
        moreButton = (TextView) findViewById(R.id.tv_team_members_more);
        moreButton.setOnClickListener(this);
        requestPage();
    }

    private void requestPage() {
        TeamMembersDetailTask task = new TeamMembersDetailTask();
        task.setPageParams(pageNum + "", PAGE_SIZE + "");
        loading = true;
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Cleared before the success check, so a failed or null result still lets the button work
        // again; results of other tasks leave the flag as it is.
        if (task instanceof TeamMembersDetailTask) {
            loading = false;
        }
        if (!(task instanceof TeamMembersDetailTask) || result == null || !result.isSuccess()) {
            return;
        }
        TeamMembersDetail detail = (TeamMembersDetail) result.getData();
        for (TeamMembersDetail.Member member : detail.getMembers()) {
            adapter.add(getString(R.string.team_member_row, member.getNickName(), member.getGradeName(), member.getJoinDate()));
        }
        pageNum++;
        moreButton.setVisibility(adapter.getCount() < detail.getTotalCount() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (loading) {
            return;
        }
        requestPage();
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.team_members_title);
    }
}
