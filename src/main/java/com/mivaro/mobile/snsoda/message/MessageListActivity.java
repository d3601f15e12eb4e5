/*
 * Pages through a category's messages. requestPage sends the category id and the current page
 * index; onNetResult appends the page, advances the index and uses the page's size to decide
 * whether more remain. The loading flag is set before each request and cleared on any result of
 * this request type, which keeps the scroll listener from sending a second request while one is
 * still out. The first page is requested at the end of onCreate, once the adapter and listener are
 * in place.
 */
package com.mivaro.mobile.snsoda.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.message.adapter.UnionMessageListAdapter;
import com.mivaro.mobile.snsoda.message.bean.UnionMessageList;
import com.mivaro.mobile.snsoda.message.request.UnionMessageListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one category (CATEGORY_ID, titled CATEGORY_NAME), 20 a page; scrolling to the
 * end asks for the next page until a page comes back short. A message opens its page.
 */
public class MessageListActivity extends SuningActivity {
    private static final int PAGE_SIZE = 20;
    private UnionMessageListAdapter adapter;
    private String categoryId;
    private int currIndex;
    private boolean hasMore = true;
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_message_list, true);
        categoryId = getIntent().getStringExtra("CATEGORY_ID");
        setHeaderTitle(getIntent().getStringExtra("CATEGORY_NAME"));
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_union_message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UnionMessageListAdapter(new ArrayList<UnionMessageList>());
        adapter.setMarkType(getIntent().getStringExtra("mark_string"));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // when its end is in view.
                if (!view.canScrollVertically(1) && hasMore && !loading) {
                    requestPage();
                }
            }
        });
        requestPage();
    }

    private void requestPage() {
        loading = true;
        UnionMessageListRequest request = new UnionMessageListRequest();
        request.setCategoryId(categoryId);
        request.setCurrIndex(currIndex);
        executeNetTask(request);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (!(task instanceof UnionMessageListRequest)) {
            return;
        }
        // The flag is cleared before the success check, so after a failed page the next scroll to
        // the end retries the same index.
        loading = false;
        if (!result.isSuccess()) {
            return;
        }
        List<UnionMessageList> page = (List<UnionMessageList>) result.getData();
        // A full page of 20 means more may follow. Pages of 20, 20 and 7 stop after the third
        // request, while a last page of exactly 20 leads to one further request.
        hasMore = page.size() == PAGE_SIZE;
        currIndex++;
        adapter.addData(page);
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.message_center_title);
    }
}
