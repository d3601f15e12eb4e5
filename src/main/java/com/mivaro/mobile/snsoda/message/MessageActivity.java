package com.mivaro.mobile.snsoda.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.message.adapter.UnionMessageAdapter;
import com.mivaro.mobile.snsoda.message.bean.UnionMessage;
import com.mivaro.mobile.snsoda.message.request.UnionMessageCategoriesRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Message centre: the message categories of the member with their newest message and read state,
 * and the chat entry below them. A category opens its message list.
 */
public class MessageActivity extends SuningActivity {
    private UnionMessageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_message, true);
        setHeaderTitle(R.string.message_center_title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_union_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UnionMessageAdapter(new ArrayList<UnionMessage>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // read states change while the lists are open, so the categories are asked for each time
        UnionMessageCategoriesRequest request = new UnionMessageCategoriesRequest();
        request.setCustNum(getUserService().getCustNum());
        executeNetTask(request);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task instanceof UnionMessageCategoriesRequest && result.isSuccess()) {
            adapter.setData((List<UnionMessage>) result.getData());
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.message_center_title);
    }
}
