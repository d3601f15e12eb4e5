/*
 * Shows a paged, two-column staggered list of short videos with pull-to-refresh and
 * pull-to-load-more, either as the general listing or, in material mode, filtered by the host
 * activity's product code. Loading starts in onViewCreated: loadVideoList sends a paged list task,
 * and onNetResult routes the response by task id to handleVideoListResult. That method turns each
 * VideoBean into a cell, appends it to dataList and asks for share counts in a second task, whose
 * result is written back into the same beans. The field dataList and pageIndex are shared by the
 * load, refresh and retry paths. Exactly one of three views (list, no-data, network-error) is made
 * visible at a time.
 */
package com.mivaro.mobile.snsoda.found.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.found.adapter.VideoFloorAdapter;
import com.mivaro.mobile.snsoda.found.bean.FoundVideoAndPicListBean;
import com.mivaro.mobile.snsoda.found.bean.ShareCntBean;
import com.mivaro.mobile.snsoda.found.bean.ShareCntlistBean;
import com.mivaro.mobile.snsoda.found.bean.VideoBean;
import com.mivaro.mobile.snsoda.found.request.ShareTask;
import com.mivaro.mobile.snsoda.found.request.UnionVideoListTask;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.popularize.widget.VideoAndPicActivity;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method here first calls PatchProxy with patchRedirect; when the result reports
 * isSupported, the method returns that result and skips its own body.
 */
public class FoundVideoFragment extends MainTabFragment implements View.OnClickListener, IPullAction.OnLoadListener,
        IPullAction.OnRefreshListener {
    /**
     * Holds the cells shown by the RecyclerView; it is replaced wholesale from dataList after each
     * page arrives.
     */
    private FloorAdapter<BaseFloorCell> adapter;
    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout, netErrorLayout;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Product code read from a VideoAndPicActivity host; it is only sent with the list request in
     * material mode and stays null under any other host.
     */
    private String sourceId;
    boolean isMaterialMode;//是否为更多素材模式
    private TextView noDataTitle;
    private TextView noDataSubTitle;
    /**
     * Filled in onCreateView according to isMaterialMode and read by the pause statistics in
     * onHide and onPause.
     */
    private StatisticsPageBean pageStatistics = new StatisticsPageBean();
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Must be called before onCreateView, because the page statistics and the request parameters
     * are chosen from this flag at that point.
     */
    public void setMaterialMode(boolean materialMode) {
        isMaterialMode = materialMode;
    }

    /**
     * Returns false, so the base class's pager statistics are off; this fragment reports its page
     * itself in onHide and onPause.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A redirect may supply the whole view, in which case the statistics below are not set.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                patchRedirect, false, 16678, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Both modes share the page category and differ only in title and page id.
        if (isMaterialMode) {
            pageStatistics.setPgcate("10009");
            pageStatistics.setPgtitle("更多素材");
            pageStatistics.setPageid("AUayzjAAAa");
        } else {
            pageStatistics.setPgcate("10009"); //设置页面类型
            pageStatistics.setPgtitle("发现");  //设置页面标题
            pageStatistics.setPageid("AuD09rAAaa"); //设置页面id
        }


        View rootView = inflater.inflate(R.layout.fragment_found_video, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect,
                false, 16679, new Class[]{View.class, Bundle.class},
                void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // sourceId has to be read before loadVideoList, since the material-mode request sends it
        // as the product code.
        if (getActivity() != null && getActivity() instanceof VideoAndPicActivity) {
            sourceId = ((VideoAndPicActivity) getActivity()).productCode;
        }
        // Sends page 1 right away; pageIndex starts at 1 and dataList is empty at this point.
        loadVideoList();
    }

    /**
     * Looks up the three state layouts, wires the retry button and the pull listeners, and sets up
     * the two-column grid, spacing and adapter.
     */
    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this,
                patchRedirect, false, 16680, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        refreshView = (RefreshLoadRecyclerView) view.findViewById(R.id.refresh_view);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.layout_net_error);
        noDataLayout = (LinearLayout) view.findViewById(R.id.layout_no_data);
        noDataTitle = (TextView) noDataLayout.findViewById(R.id.tv_no_data_title);
        noDataSubTitle = (TextView) noDataLayout.findViewById(R.id.tv_no_data_sub_title);
        view.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);

        // The refresh view wraps the RecyclerView; all layout settings go to this inner view.
        recyclerView = (RecyclerView) refreshView.getContentView();

        // Pull down refreshes and pull up loads the next page only by explicit gesture, since
        // automatic loading on reaching the end is turned off.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);

        recyclerView.setFocusable(false);

        // Two columns in vertical orientation; items fill whichever column is shorter.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this,
                        patchRedirect, false, 16698, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class},
                        void.class).isSupported) {
                    return;
                }
                // Each item gets 4.5dp on all four sides, so two neighbouring items sit 9dp apart
                // while the list edge gets 4.5dp.
                outRect.left = DimenUtils.dip2px(getActivity(), 4.5f);
                outRect.right = DimenUtils.dip2px(getActivity(), 4.5f);
                outRect.top = DimenUtils.dip2px(getActivity(), 4.5f);
                outRect.bottom = DimenUtils.dip2px(getActivity(), 4.5f);
            }
        };

        // With no item animator, the full clear-and-set of cells after each page does not animate
        // every item.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(decoration);

        // Uses the inner adapter so that items of the full-span view type stretch across both
        // columns.
        adapter = new FloorStaggeredAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this,
                patchRedirect, false, 16681, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onResume();
    }

    /**
     * Reports a page resume followed by a page pause with the mode's title and the page value from
     * pageStatistics.
     */
    @Override
    public void onHide() {
        if (PatchProxy.proxy(new Object[0], this,
                patchRedirect, false, 16682, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onHide();
        StatisticsUtil.onPageResume(getActivity());
        if (isMaterialMode) {
            StatisticsUtil.onPagePause(getActivity(), "更多素材", "", pageStatistics.getPageValue(), "");
        } else {
            StatisticsUtil.onPagePause(getActivity(), "发现", "", pageStatistics.getPageValue(), "");
        }
    }

    /**
     * Same reporting as onHide, but skipped when the fragment is no longer attached to an
     * activity, since the statistics calls need it.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this,
                patchRedirect, false, 16683, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onPause();
        if (getActivity() == null) {
            return;
        }
        StatisticsUtil.onPageResume(getActivity());
        if (isMaterialMode) {
            StatisticsUtil.onPagePause(getActivity(), "更多素材", "", pageStatistics.getPageValue(), "");
        } else {
            StatisticsUtil.onPagePause(getActivity(), "发现", "", pageStatistics.getPageValue(), "");
        }
    }

    /**
     * Builds the video list request for the current pageIndex with 20 items per page and sends it;
     * the response comes back through onNetResult.
     */
    private void loadVideoList() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect,
                false, 16684, new Class[0],
                void.class).isSupported) {
            return;
        }
        UnionVideoListTask videoListTask = new UnionVideoListTask(isMaterialMode);
        videoListTask.setLoadingType(1);
        // The id 8193 is the key onNetResult uses to send this response to handleVideoListResult.
        videoListTask.setId(8193);
        // Page and size travel as strings; after two onLoad calls pageIndex is 3, giving "3" and
        // "20".
        videoListTask.setPageAndSize(pageIndex + "", "20");
        // Only material mode filters by product code.
        if (isMaterialMode) {
            videoListTask.setProductCode(sourceId);
        }
        executeNetTask(videoListTask);
    }

    /**
     * One-based number of the next page to request; onLoad raises it, onRefresh and the retry
     * button reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Every cell loaded since the last refresh or retry, in order; each new page is appended and
     * the whole list is pushed to the adapter again.
     */
    private List<BaseFloorCell> dataList = new ArrayList<>();

    /**
     * Requests view counts for a batch of videos by sending their ids as one comma-separated
     * string, with id 8217 to route the answer to handleShareCountResult.
     */
    private void loadShareCounts(String type, List<VideoBean> beans) {
        if (PatchProxy.proxy(new Object[]{type, beans}, this, patchRedirect,
                false, 16685, new Class[]{String.class, List.class},
                void.class).isSupported) {
            return;
        }
        ShareTask shareTask = new ShareTask();
        shareTask.setLoadingType(1);
        shareTask.setId(8217);
        shareTask.setTypeAndContentIds(type, joinVideoIds(beans));
        // The tag carries the very bean list passed in, so the response handler can write counts
        // back into these objects without a lookup in dataList.
        shareTask.setTag(beans);
        executeNetTask(shareTask);
    }

    /**
     * Joins the ids with commas and no trailing separator; ids 11, 12 and 13 give "11,12,13".
     */
    private String joinVideoIds(List<VideoBean> beans) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{beans}, this, patchRedirect,
                false, 16686, new Class[]{List.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < beans.size(); i++) {
            // The last id is appended without a comma after it.
            if (i == beans.size() - 1) {
                builder.append(beans.get(i).getId());
            } else {
                builder.append(beans.get(i).getId()).append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Routes a finished request by the id set on its task; ids other than 8193 and 8217 are
     * ignored.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect,
                false, 16687, new Class[]{SuningJsonTask.class, SuningNetResult.class},
                void.class).isSupported) {
            return;
        }
        // A missing task or result is dropped, so no loading indicator is stopped in that case.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 8193:
                // The pull indicators stop before the result is examined, so they end on success,
                // failure and empty pages alike.
                stopPullRefreshAndLoad();

                handleVideoListResult(result, task);
                break;
            case 8217:
                handleShareCountResult(result, task);
                break;
        }
    }

    /**
     * Copies view counts from the response into the beans that were sent, then redraws the list;
     * on failure or an unexpected data type nothing changes.
     */
    private void handleShareCountResult(SuningNetResult result, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{result, task}, this, patchRedirect,
                false, 16688, new Class[]{SuningNetResult.class, SuningJsonTask.class},
                void.class).isSupported) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }

        if (result.getData() == null || !(result.getData() instanceof ShareCntlistBean)) {
            return;
        }
        ShareCntlistBean cntlistBean = (ShareCntlistBean) result.getData();
        if (cntlistBean == null) {
            return;
        }
        List<ShareCntBean> shareCntList = cntlistBean.getShareCntList();
        if (task instanceof ShareTask) {
            // Reads back the bean list stored as the tag by loadShareCounts.
            List<VideoBean> cachedVideoBeanList = (List<VideoBean>) ((ShareTask) task).getTag();
            for (int i = 0; i < shareCntList.size(); i++) {
                ShareCntBean bean = shareCntList.get(i);
                for (int j = 0; j < cachedVideoBeanList.size(); j++) {
                    VideoBean cachedBean = cachedVideoBeanList.get(j);
                    // Ids are compared as text, so bean id 42 matches content id "42"; the inner
                    // loop stops at the first bean that matches.
                    if (TextUtils.equals(bean.getContentId(), cachedBean.getId() + "")) {
                        cachedBean.setViewCnt(bean.getViewCnt());
                        break;
                    }
                }
            }
            // One redraw after all counts are copied, rather than one per bean.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles one page of videos: failure shows the error view, a missing or wrong-typed body
     * shows the no-data view, a non-empty page is appended and shown, and an empty page ends
     * paging.
     */
    private void handleVideoListResult(SuningNetResult result, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{result, task}, this, patchRedirect,
                false, 16689, new Class[]{SuningNetResult.class, SuningJsonTask.class},
                void.class).isSupported) {
            return;
        }
        // Failure hides the list entirely, even when earlier pages are already loaded.
        if (!result.isSuccess()) {
            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sc_foundzonevideo_fail", "素材_短视频列表数据接口_失败");
            showNetError();
            return;
        }
        if (result.getData() == null) {
            showNoData();
            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sc_foundzonevideo_data_space", "素材_短视频列表数据接口_无数据");
            return;
        }
        if (!(result.getData() instanceof FoundVideoAndPicListBean)) {
            showNoData();
            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sc_foundzonevideo_data_space", "素材_短视频列表数据接口_无数据");
            return;
        }
        FoundVideoAndPicListBean foundAllListBean = (FoundVideoAndPicListBean) result.getData();
        if (foundAllListBean == null) {
            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sc_foundzonevideo_data_space", "素材_短视频列表数据接口_无数据");
            showNoData();
            return;
        }
        // The list itself may still be null or empty; both are treated as the end of the data
        // below.
        List<VideoBean> videoList = foundAllListBean.getVideoList();

        // Inside the loop the local name adapter shadows the field; after the loop adapter again
        // refers to the list's FloorAdapter.
        if (videoList != null && !videoList.isEmpty()) {
            for (VideoBean bean : videoList) {
                // Each video becomes its own cell; the 1 and the mode flag are passed to the cell
                // as given.
                VideoFloorAdapter adapter = new VideoFloorAdapter(getSuningActivity(), bean, 1,isMaterialMode);
                dataList.add(adapter);
            }
            // Counts are requested for this page's videos only, so earlier pages keep the counts
            // they already received.
            loadShareCounts("1", videoList);

            // The adapter is emptied and refilled with all of dataList, so page 2 shows pages 1
            // and 2 together.
            if (dataList.size() > 0) {
                showContent();
                adapter.clearCells();
                adapter.setCells(dataList);
            } else {
                showNoData();
            }
            return;
        }
        // An empty page with nothing shown yet means there is no data at all.
        if (adapter.getItemCount() == 0) {
            showNoData();
        } else {
            // Pull-up loading is switched off so no further pages are requested, and an
            // end-of-list cell is appended after the loaded items.
            setLoadMoreEnabled(false);
            showContent();
            dataList.add(new NoMoreDataCell(new FloorNoMoreBean()));
            adapter.clearCells();
            adapter.refreshCells(dataList);
        }
    }


    /**
     * Turns the pull-up load gesture on or off on the refresh view.
     */
    private void setLoadMoreEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect,
                false, 16692, new Class[]{boolean.class},
                void.class).isSupported) {
            return;
        }
        refreshView.setPullLoadEnabled(enabled);
    }

    /**
     * Pull-up gesture: moves to the next page and requests it; the new cells are appended in
     * handleVideoListResult.
     */
    @Override
    public void onLoad(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect,
                false, 16690, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        pageIndex++;
        loadVideoList();
    }

    /**
     * Pull-down gesture: starts again from page 1, discarding the shown cells and the accumulated
     * dataList so the first page is not appended to old data.
     */
    @Override
    public void onRefresh(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect,
                false, 16691, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        pageIndex = 1;
        adapter.resetCells();
        dataList.clear();
        loadVideoList();
    }

    /**
     * Ends both the load and refresh animations, whichever one started the request.
     */
    private void stopPullRefreshAndLoad() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect,
                false, 16693, new Class[0],
                void.class).isSupported) {
            return;
        }
        refreshView.loadCompleted(true);
        refreshView.refreshCompleted(true);
    }

    /**
     * The retry button on the network-error view hides that view, resets paging and dataList, and
     * requests page 1 again.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect,
                false, 16694, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                ViewUtils2.setVisibility(netErrorLayout, View.GONE);
                pageIndex = 1;
                adapter.clearCells();
                dataList.clear();
                loadVideoList();
                break;
        }
    }

    /**
     * Shows only the network-error view.
     */
    private void showNetError() {
        if (PatchProxy.proxy(new Object[0], this,
                patchRedirect, false, 16695, new Class[0],
                void.class).isSupported) {
            return;
        }
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
        ViewUtils2.setVisibility(netErrorLayout, View.VISIBLE);
    }

    /**
     * Shows only the no-data view and fills its title and subtitle.
     */
    private void showNoData() {
        if (PatchProxy.proxy(new Object[0], this,
                patchRedirect, false, 16696, new Class[0],
                void.class).isSupported) {
            return;
        }
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(netErrorLayout, View.GONE);
        noDataTitle.setText("暂无素材数据");
        noDataSubTitle.setText("赶紧去推广其他商品吧～");
        noDataSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the list.
     */
    private void showContent() {
        if (PatchProxy.proxy(new Object[0], this,
                patchRedirect, false, 16697, new Class[0],
                void.class).isSupported) {
            return;
        }
        ViewUtils2.setVisibility(refreshView, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
        ViewUtils2.setVisibility(netErrorLayout, View.GONE);
    }

    /**
     * Adapter that lets holders of one view type span both grid columns; the check runs each time
     * a holder is attached, since staggered layout params are set per view.
     */
    private static class FloorStaggeredAdapter extends FloorAdapter {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Passes every attached holder to onHolderAttached; the cast expects each holder to be a
         * FloorViewHolder.
         */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            onHolderAttached((FloorViewHolder) holder);
        }

        @Override
        public void onHolderAttached(FloorViewHolder holder) {
            if (PatchProxy.proxy(new Object[]{holder}, this,
                    patchRedirect, false, 16699, new Class[]{FloorViewHolder.class},
                    void.class).isSupported) {
                return;
            }
            super.onHolderAttached(holder);
            // Only holders laid out by a StaggeredGridLayoutManager carry params that can be set
            // to full span.
            if (isStaggeredItem(holder)) {
                applyFullSpan(holder, holder.getLayoutPosition());
            }
        }

        /**
         * Returns true when the item's layout params are the staggered grid type, which guards the
         * cast in applyFullSpan.
         */
        private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this,
                    patchRedirect, false, 16700, new Class[]{RecyclerView.ViewHolder.class},
                    boolean.class);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            return holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams;
        }

        /**
         * Makes the item stretch across both columns when its view type is Integer.MAX_VALUE;
         * items of any other type keep the one-column width.
         */
        private void applyFullSpan(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, position}, this,
                    patchRedirect, false, 16701, new Class[]{RecyclerView.ViewHolder.class, int.class},
                    void.class).isSupported) {
                return;
            }
            if(holder.getItemViewType() == Integer.MAX_VALUE  ){
                ((StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }
    }
}
