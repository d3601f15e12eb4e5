/*
 * Shows the team's CPS reward screen in three parts, each filled by its own request started in
 * onCreate: the current month's reward summary, a list of monthly totals and a paged list of this
 * month's orders. onNetResult ignores null or failed results and tells the others apart by task
 * type. Orders are appended to the list adapter page by page. The "more" button calls
 * requestOrders again and stays visible while fewer rows are shown than the server's total count.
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
import com.mivaro.mobile.snsoda.team.model.CpsOrderResult;
import com.mivaro.mobile.snsoda.team.model.CpsRewardInfo;
import com.mivaro.mobile.snsoda.team.task.CpsOrderInfoTask;
import com.mivaro.mobile.snsoda.team.task.CpsOrderMonthTask;
import com.mivaro.mobile.snsoda.team.task.CpsRewardInfoTask;

/**
 * Team CPS reward: this month's reward, the last three months' totals and this month's team
 * orders, 20 a page.
 */
public class TeamCPSRewardActivity extends SuningActivity implements View.OnClickListener {
    private TextView rewardText;
    private TextView monthsText;
    private TextView moreButton;
    private ArrayAdapter<String> orderAdapter;
    /**
     * Month from TeamActivity.currentMonth(), fixed in onCreate and sent with the reward request
     * and with every order-page request, so all pages belong to one month.
     */
    private String monthDate;
    /**
     * Next order page to ask for, starting at 1. It grows only on a successful order result, so
     * after a failure the next click asks for the same page again.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_cps_reward, true);
        setHeaderTitle(R.string.team_cps_title);
        rewardText = (TextView) findViewById(R.id.tv_team_cps_reward);
        monthsText = (TextView) findViewById(R.id.tv_team_cps_months);
        moreButton = (TextView) findViewById(R.id.tv_team_cps_more);
        moreButton.setOnClickListener(this);
        orderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_team_cps_orders)).setAdapter(orderAdapter);
        monthDate = TeamActivity.currentMonth();
        CpsRewardInfoTask rewardTask = new CpsRewardInfoTask();
        rewardTask.setMonthDate(monthDate);
        executeNetTask(rewardTask);
        executeNetTask(new CpsOrderMonthTask());
        requestOrders();
    }

    private void requestOrders() {
        CpsOrderInfoTask task = new CpsOrderInfoTask();
        task.setQueryParams(monthDate, pageIndex, "20");
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (result == null || !result.isSuccess()) {
            return;
        }
        if (task instanceof CpsRewardInfoTask) {
            CpsRewardInfo info = (CpsRewardInfo) result.getData();
            rewardText.setText(getString(R.string.team_cps_reward, info.getMonthDate(), info.getOrderCount(),
                    info.getSalesAmount(), info.getRewardAmount()));
        } else if (task instanceof CpsOrderMonthTask) {
            StringBuilder text = new StringBuilder();
            for (CpsOrderResult.CpsOrder month : ((CpsOrderResult) result.getData()).getOrders()) {
                text.append(getString(R.string.team_cps_month, month.getMonthDate(), month.getOrderAmount(), month.getCommission())).append('\n');
            }
            // trim drops the newline added after the last month; an empty month list gives empty
            // text.
            monthsText.setText(text.toString().trim());
        } else if (task instanceof CpsOrderInfoTask) {
            CpsOrderResult orders = (CpsOrderResult) result.getData();
            for (CpsOrderResult.CpsOrder order : orders.getOrders()) {
                orderAdapter.add(getString(R.string.team_cps_order, order.getCommodityName(), order.getOrderAmount(), order.getCommission()));
            }
            pageIndex++;
            // Compares rows shown, not pages, with the total. Example: with totalCount 45, pages 1
            // and 2 give 40 rows, and 40 < 45 keeps the button visible; page 3 adds 5, 45 is not
            // below 45, and the button hides.
            moreButton.setVisibility(orderAdapter.getCount() < orders.getTotalCount() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        requestOrders();
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.team_cps_title);
    }
}
