/*
 * Wires a vertical list of share cards into a RecyclerView: the constructor copies the given
 * infos, bindAdapter creates the ShareCardAdapter and layout manager, and setCardManager forwards
 * a card manager to that adapter.
 */
package com.mivaro.mobile.snsoda.popularize.manager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.popularize.adapter.ShareCardAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CardListController {

    private SuningActivity activity;
    private RecyclerView recyclerView;
    private List<ShareInfoBean> shareInfos;
    private ShareCardAdapter adapter;

    public CardListController(SuningActivity activity, RecyclerView recyclerView, List<ShareInfoBean> shareInfos) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        // Copying means later changes to the caller's list do not alter the adapter's data; a null
        // list fails in addAll.
        this.shareInfos = new ArrayList<>();
        this.shareInfos.addAll(shareInfos);
    }

    public void bindAdapter() {
        adapter = new ShareCardAdapter(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter.setShareInfos(shareInfos);
        recyclerView.setAdapter(adapter);
    }

    public void setCardManager(ICardManager manager) {
        // Has no effect until bindAdapter has created the adapter, so call bindAdapter first.
        if (adapter != null) {
            adapter.setCardManager(manager);
        }
    }
}
