/*
 * Shows a paged list of partner members in a pull-to-refresh recycler view, requesting pages of 20
 * items by page index. onCreate styles the window and header, builds the views and then requests
 * page 0. Pull-to-refresh and the network retry text both reset the index to 0 and clear the
 * adapter; pull-to-load advances the index. Every reply reaches onNetResult, which stops the
 * indicators and passes the members to showMembers. That method either fills or extends the
 * adapter, appends an end marker, or shows the empty or network-error layout.
 */
package com.mivaro.mobile.snsoda.partner.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.partner.bean.PartnerMemberListResult;
import com.mivaro.mobile.snsoda.partner.cell.PartnerMemberCell;
import com.mivaro.mobile.snsoda.partner.task.PartnerMemberListTask;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class PartnerMemberActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    private SuningActivity activity;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private RelativeLayout networkErrorLayout, noDataLayout;
    private TextView networkRefreshText;
    private FloorAdapter<BaseFloorCell> adapter;
    private List<BaseFloorCell> memberList;
    private int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21+ the status bar background is drawn white. From API 23 the layout extends
        // under the status bar and dark status-bar icons are requested, so they stay visible on
        // white.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_member_partner, true);
        setSatelliteMenuVisible(false);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(R.string.partner_my_member);
        // On API 23+ the header is pushed down by the status bar height, which matches the
        // fullscreen layout flag set above.
        if (Build.VERSION.SDK_INT >= 23) {
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }
        initViews();
        requestMembers();
    }

    private void initViews() {
        // activity refers to this screen and serves as the context for the layout manager and for
        // each member cell.
        activity = this;
        errorLayout = (LinearLayout) findViewById(R.id.layout_team_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_team_error_network);
        networkRefreshText = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_team_error_no_data);
        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.ry_partner_view);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setPullRefreshEnabled(true);
        // Auto-load is off, so the next page is fetched only when the pull-load gesture triggers
        // onLoad.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnLoadListener(this);
        (refreshRecyclerView.getContentView()).setFocusable(false);
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        networkRefreshText.setOnClickListener(this);
    }

    private void requestMembers() {
        PartnerMemberListTask task = new PartnerMemberListTask();
        // Index and size are sent as strings. The size is fixed at 20, and the index counts pages,
        // so the second page is requested as index 1.
        task.setPageParams(pageIndex + "", 20 + "");
        task.setId(4097);
        executeNetTask(task);
    }

    /**
     * memberList is reused: each call clears it and then fills it with the cells for this reply
     * only.
     */
    private void showMembers(PartnerMemberListResult result) {
        if (memberList != null) {
            memberList.clear();
        } else {
            memberList = new ArrayList<>();
        }
        ArrayList<PartnerMemberListResult.PartnerMemberListItem> members = result.getMembers();
        // An empty page with an empty adapter means there are no members, so the no-data panel is
        // shown. If items are already on screen it marks the end: load-more is disabled and a
        // single no-more cell is appended.
        if (members == null || members.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                showEmpty();
            } else {
                setLoadMoreEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                memberList.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(memberList);
            }
            return;
        }
        // Hides any error or no-data panel left from an earlier reply and shows the list.
        setViewState(false, true);
        for (PartnerMemberListResult.PartnerMemberListItem partnerMemberListItem: members) {
            PartnerMemberCell item = new PartnerMemberCell(activity, partnerMemberListItem, 1);
            memberList.add(item);
        }
        // An empty adapter takes the setData path, otherwise the page is appended. Refresh and
        // retry clear the adapter first, so their page 0 replaces the list instead of extending
        // it.
        if (adapter.getItemCount() == 0) {
            adapter.setData(memberList);
        } else {
            adapter.addData(memberList);
        }
    }

    /**
     * When showErrorLayout is true the list is hidden and the network-error panel is shown; the
     * no-data panel is hidden in either case.
     */
    private void setViewState(boolean showErrorLayout, boolean showErrorView) {
        refreshRecyclerView.setVisibility(showErrorLayout ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, showErrorLayout ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, showErrorLayout ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    /**
     * Counterpart of setViewState for the no-member case: it hides the list and shows only the
     * no-data panel inside errorLayout.
     */
    private void showEmpty() {
        refreshRecyclerView.setVisibility(View.GONE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    /**
     * Stops both the load-more and the refresh indicators, because either gesture may have issued
     * the request.
     */
    private void finishRefresh() {
        refreshRecyclerView.loadCompleted(true);
        refreshRecyclerView.refreshCompleted(true);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task != null && result != null) {
            // finishRefresh runs before the success check, so the indicators stop on failure too.
            // A failure shows the network-error panel even when earlier pages are on screen. A
            // success with null or other-typed data changes nothing.
            if (task.getId() == 4097) {
                finishRefresh();
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof PartnerMemberListResult) {
                        showMembers((PartnerMemberListResult) result.getData());
                    }
                } else {
                    setViewState(true, true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_network_error_refresh) {
            // errorLayout stays INVISIBLE while the reload runs; the next reply's setViewState or
            // showEmpty sets its visibility again.
            ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
            pageIndex = 0;
            adapter.clearData();
            requestMembers();
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Returns null as the statistics title.
        return null;
    }

    @Override
    public void onLoad(Object view) {
        // The index advances before the request, so after the first page (index 0) a pull-load
        // asks for index 1.
        pageIndex += 1;
        requestMembers();
    }

    @Override
    public void onRefresh(Object view) {
        // Resetting the index and clearing the adapter makes the reply take the setData path in
        // showMembers.
        pageIndex = 0;
        adapter.clearData();
        requestMembers();
    }
}
