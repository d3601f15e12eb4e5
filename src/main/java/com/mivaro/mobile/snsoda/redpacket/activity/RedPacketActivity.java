/*
 * Shows the red-packet summary screen. onCreate binds the two text views, wires the records button
 * and starts one RedPacketRecordsTask with its default page. onNetResult fills the two texts from
 * that task's answer. A click on the records button forwards this screen's intent extras to the
 * records list.
 */
package com.mivaro.mobile.snsoda.redpacket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.redpacket.bean.RedPacketRecords;
import com.mivaro.mobile.snsoda.redpacket.task.RedPacketRecordsTask;

/**
 * The member's red packets (opened after login): the amount left to use and how many red packets
 * there are; "records" opens the list of them with the extras this page got.
 */
public class RedPacketActivity extends SuningActivity implements View.OnClickListener {
    private TextView balanceText;
    private TextView countText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet, true);
        setHeaderTitle(R.string.red_packet_title);
        balanceText = (TextView) findViewById(R.id.tv_red_packet_balance);
        countText = (TextView) findViewById(R.id.tv_red_packet_count);
        findViewById(R.id.tv_red_packet_records).setOnClickListener(this);
        // No page is set, so the task asks for page 1 with 20 records. Only the balance and the
        // total count of the answer are used.
        executeNetTask(new RedPacketRecordsTask());
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Results of other tasks and failed results are ignored, so the texts keep their layout
        // values when the request fails.
        if (task instanceof RedPacketRecordsTask && result != null && result.isSuccess()) {
            // The cast holds because RedPacketRecordsTask puts a RedPacketRecords in each success
            // it returns.
            RedPacketRecords records = (RedPacketRecords) result.getData();
            balanceText.setText(getString(R.string.red_packet_balance, records.getBalance()));
            countText.setText(getString(R.string.red_packet_count, records.getTotalCount()));
        }
    }

    @Override
    public void onClick(View v) {
        // Falls back to an empty Bundle, so a screen opened with no extras still passes a Bundle
        // to the navigator.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        new ActivityNavigator(this).goToRedPacketRecords(bundle);
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.red_packet_title);
    }
}
