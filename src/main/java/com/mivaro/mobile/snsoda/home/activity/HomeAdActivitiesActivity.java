/*
 * Pages through the activities of one ad slot. requestActivities sends a page request unless one
 * is running or the last page has come. onNetResult appends the page, advances pageIndex and
 * judges from the page's size whether more may follow. The adapter reads the shared activities
 * list directly, so the one place that changes the list also calls notifyDataSetChanged.
 */
package com.mivaro.mobile.snsoda.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.bean.HomeAdActivitiesBean;
import com.mivaro.mobile.snsoda.home.bean.HomeAdActivitiesItemBean;
import com.mivaro.mobile.snsoda.home.task.HomeAdActivitiesTask;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities of one ad slot, a picture row each, 10 a page; the next page loads when the list
 * is scrolled to its end. The slot comes as "activityId" (page router), or as the banner's ad
 * bean under "adActivityAdBean" with "adActivityFromAd" set. A tap opens the activity's link.
 */
public class HomeAdActivitiesActivity extends SuningActivity implements View.OnClickListener {
    /**
     * A page shorter than this means the last page has come.
     */
    private static final int PAGE_SIZE = 10;
    private static final int TASK_ACTIVITIES = 8603;

    private final List<FloorItemBean> activities = new ArrayList<>();
    private ActivitiesAdapter adapter;
    private TextView emptyView;
    private String adId;
    /**
     * Starts at 0 and counts the pages received, so it is sent as the index of the next page.
     */
    private long pageIndex;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_ad_activities);
        TextView titleView = (TextView) findViewById(R.id.tv_ad_activities_title);
        findViewById(R.id.iv_ad_activities_back).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.tv_ad_activities_empty);

        Bundle extras = getIntent().getExtras();
        // The ad bean is used only when the flag is set and the extra has the right type;
        // otherwise the id comes from "activityId", which is null when there are no extras.
        if (extras != null && extras.getBoolean("adActivityFromAd")
                && extras.getSerializable("adActivityAdBean") instanceof HomeAdActivitiesItemBean) {
            HomeAdActivitiesItemBean adBean = (HomeAdActivitiesItemBean) extras.getSerializable("adActivityAdBean");
            adId = adBean.getAdId();
            // An empty topic falls back to the page's own title.
            titleView.setText(TextUtils.isEmpty(adBean.getTopic()) ? getStatisticsTitle() : adBean.getTopic());
        } else {
            adId = extras == null ? null : extras.getString("activityId");
            titleView.setText(getStatisticsTitle());
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_ad_activities);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ActivitiesAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A downward scroll that reaches the last row asks for more; requestActivities
                // drops the call while a request runs or when no page is left, so repeated scroll
                // events send only one request.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= activities.size() - 1) {
                    requestActivities();
                }
            }
        });
        // The first page is requested at once, with pageIndex 0.
        requestActivities();
    }

    private void requestActivities() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        HomeAdActivitiesTask task = new HomeAdActivitiesTask();
        task.setParams(adId, pageIndex, PAGE_SIZE);
        task.setId(TASK_ACTIVITIES);
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task.getId() != TASK_ACTIVITIES) {
            return;
        }
        // Cleared before the result is read, so a later scroll can ask again if more pages remain.
        loading = false;
        List<FloorItemBean> page = result.isSuccess() && result.getData() instanceof HomeAdActivitiesBean
                ? ((HomeAdActivitiesBean) result.getData()).getActivities() : null;
        if (page == null) {
            // A failed page stops paging; what is shown stays.
            hasMore = false;
        } else {
            activities.addAll(page);
            pageIndex++;
            // Example: 10 rows set hasMore to true, and the next scroll asks for page index 1; 7
            // rows mean the slot is exhausted.
            hasMore = page.size() >= PAGE_SIZE;
            adapter.notifyDataSetChanged();
        }
        // The empty text shows only when nothing at all has been loaded, whether the first page
        // failed or came back empty.
        emptyView.setVisibility(activities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_ad_activities_back) {
            finish();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.home_ad_activities_title);
    }

    private class ActivitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_ad_activity, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FloorItemBean item = activities.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_ad_activity_title)).setText(item.getTitle());
            ImageView picView = (ImageView) holder.itemView.findViewById(R.id.iv_ad_activity_pic);
            // No load is started for an item without an image url.
            if (!TextUtils.isEmpty(item.getImg())) {
                Meteor.with(HomeAdActivitiesActivity.this).loadImage(item.getImg(), picView);
            }
            // The listener captures this position's item, so a tap opens the link of the row as it
            // was bound; an item without a url does nothing when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        PageRouterUtils.homeBtnForward(item.getUrl());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return activities.size();
        }
    }
}
