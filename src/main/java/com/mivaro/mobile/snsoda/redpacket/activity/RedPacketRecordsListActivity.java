/*
 * Lists the member's red-packet records page by page. requestPage builds a task for the current
 * pageNum and sets loading. onNetResult clears loading, adds each record as one text row and moves
 * to the next page. The more button shows only while fewer rows are listed than the server's
 * total, and taps made during a request are dropped.
 */
package com.mivaro.mobile.snsoda.redpacket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.redpacket.bean.RedPacketRecords;
import com.mivaro.mobile.snsoda.redpacket.task.RedPacketRecordsTask;

/**
 * The member's red-packet records, 20 a page; "more" asks for the next page until all are shown.
 */
public class RedPacketRecordsListActivity extends SuningActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 20;
    private ArrayAdapter<String> adapter;
    private TextView moreButton;
    /**
     * The next page to ask for. It advances only after a page arrives, so a failed page is asked
     * for again on the next tap.
     */
    private int pageNum = 1;
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_records, true);
        setHeaderTitle(R.string.red_packet_records_title);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_red_packet_records)).setAdapter(adapter);
        moreButton = (TextView) findViewById(R.id.tv_red_packet_records_more);
        moreButton.setOnClickListener(this);
        requestPage();
    }

    private void requestPage() {
        RedPacketRecordsTask task = new RedPacketRecordsTask();
        task.setPageParams(pageNum, PAGE_SIZE);
        loading = true;
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task instanceof RedPacketRecordsTask) {
            // Cleared for failed results too, so a failure does not lock the more button.
            loading = false;
        }
        if (!(task instanceof RedPacketRecordsTask) || result == null || !result.isSuccess()) {
            return;
        }
        RedPacketRecords records = (RedPacketRecords) result.getData();
        for (RedPacketRecords.Record record : records.getRecords()) {
            adapter.add(getString(R.string.red_packet_record_row, record.getName(), record.getAmount(), record.getTime()));
        }
        // A page with no records still moves pageNum on.
        pageNum++;
        // With totalCount 45, the 20 rows after page 1 and the 40 after page 2 keep the button
        // shown, and the 45 after page 3 hide it. A failed request leaves the button's visibility
        // unchanged.
        moreButton.setVisibility(adapter.getCount() < records.getTotalCount() ? View.VISIBLE : View.GONE);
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
        return getString(R.string.red_packet_records_title);
    }
}
