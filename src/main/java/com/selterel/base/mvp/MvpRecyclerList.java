/*
 * Abstract fragment that shows one RecyclerView list inside a pull-to-refresh frame, with optional
 * paging triggered by scrolling. initView finds the container, the recycler and the refresh frame.
 * initData then creates the subclass's layout manager and adapter, wires refresh and, when
 * enabled, adds a load-more policy with a hidden footer. Load results arrive through onLoadSuccess
 * and onLoadError, which replace or append adapter data and end the refresh. The flags isFirst,
 * isLoadMore and hasMore carry state between loading, paging and error retries.
 */
package com.selterel.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selterel.base.R;
import com.selterel.base.mvp.util.ScrollHelper;
import com.selterel.base.mvp.base.MvpListView;
import com.selterel.coreviews.CommonContainer;
import com.selterel.coreviews.ptrlayout.PtrFrameLayout;
import com.selterel.coreviews.ptrlayout.RefreshState;
import com.selterel.coreviews.recyclerview.LoadMorePolicy;
import com.selterel.coreviews.recyclerview.RecyclerViewLoadMorePolicy;
import com.selterel.coreviews.recyclerview.adapter.BaseRcvQuickAdapter;
import com.selterel.coreviews.recyclerview.adapter.QuickListAdapter;

import java.util.List;

/**
 * manager a single recycler.
 *
 */
@RequiresApi
public abstract class MvpRecyclerList<T> extends MvpStatusFragment
        implements MvpListView<T>, PtrFrameLayout.OnRefreshListener, LoadMorePolicy.OnLoadMoreListener,
        BaseRcvQuickAdapter.OnItemClickListener {

    /**
     * Page size returned by getPageSize, which also sizes the load-more policy; subclasses change
     * it by overriding getPageSize.
     */
    private static int DEFAULT_SIZE = 30;
    protected RecyclerView recyclerView;
    public PtrFrameLayout ptrFrameLayout;
    protected CommonContainer commonContainer;
    /**
     * When false, no load-more policy is created, and both setHasMore and onLoadMore skip paging;
     * it must be set before initData runs.
     */
    protected boolean loadMore = true;
    protected boolean disableRefresh = false;
    protected boolean hasMore = true;
    /**
     * Passed to showLoading; cleared after the first successful load and set again by onErrorClick
     * and clear.
     */
    protected boolean isFirst = true;
    /**
     * Blocks repeated onLoadMore requests until a load succeeds or setPtrComplete runs.
     */
    public boolean isLoadMore = false;

    private int layoutResId;
    private boolean isFirstToBottom;
    private RecyclerViewLoadMorePolicy policy;

    public RecyclerView.LayoutManager layoutManager;
    public QuickListAdapter<T> adapter;


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Order matters: initLoadMore reads the adapter and recyclerView that initRecycler sets,
        // and both need initView to have found the views.
        super.initData(savedInstanceState);
        initRecycler();
        initLoadMore();
    }


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        commonContainer = (CommonContainer) rootView.findViewById(R.id.viewContainer);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_content);
    }

    @Override
    protected int getLayout() {
        // Zero means no custom layout was set, so the default list layout is used.
        return layoutResId != 0 ? layoutResId : R.layout.lz_mvp_base_list_view;
    }

    public void setLayout(int layoutId) {
        this.layoutResId = layoutId;
    }

    private void initRecycler() {
        layoutManager = createLayoutManager();
        adapter = createAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ptrFrameLayout.setOnRefreshListener(this);
        // disableRefresh is read only here, so setDisableRefresh has effect only when called
        // before initData.
        ptrFrameLayout.setRefreshDisabled(disableRefresh);
    }

    private void initFootView() {
        View footerView = View.inflate(getContext(), R.layout.lz_mvp_list_foot, null);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setFooterView(footerView);
    }


    public void initLoadMore() {
        if (!loadMore) {
            return;
        }
        policy = new RecyclerViewLoadMorePolicy(recyclerView, getPageSize(), 0.6f);
        policy.setOnLoadMoreListener(this);
        //init footer view
        if (adapter.getFooterCount() <= 0) {
            initFootView();
            adapter.hideFooter();
        }
    }

    @Override
    public void onLoading(boolean isRefresh) {
        showLoading(isFirst);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setDisableRefresh(boolean disable) {
        this.disableRefresh = disable;
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(this);
    }

    protected abstract QuickListAdapter<T> createAdapter();

    @Override
    public void onLoadSuccess(List<T> data, boolean isRefresh) {
        showContent();
        onLoadSuccessHandler(data, isRefresh);
    }

    public void onLoadSuccessHandler(List<T> data, boolean isRefresh) {
        // An empty refresh shows the empty state and then still falls through to replaceAll,
        // leaving the adapter empty.
        if (data.size() == 0 && isRefresh) {
            adapter.hideFooter();
            showEmpty(emptyWithRefresh());
        }
        isFirst = false;
        isLoadMore = false;
        ptrFrameLayout.refreshComplete(RefreshState.REFRESH_SUCCESS);
        if (isRefresh) {
            adapter.replaceAll(data);
        } else {
            adapter.addAll(data);
        }
    }

    private boolean emptyWithRefresh() {
        return false;
    }

    @Override
    public void onLoadError(List<T> data, Throwable error, boolean isRefresh) {
        showContent();
        // The full error view appears only when a refresh fails with no items shown; otherwise
        // showError receives false.
        showError(isRefresh && adapter != null && adapter.getDataCount() == 0);
        setPtrComplete();
    }

    public void setPtrComplete() {
        ptrFrameLayout.refreshComplete(RefreshState.REFRESH_FAILURE);
        isLoadMore = false;
    }

    @Override
    public void onErrorClick(View errorView) {
        super.onErrorClick(errorView);
        isFirst = true;
        onRefresh();
    }


    @Override
    public void setHasMore(final boolean hasMore) {
        // Stored before the loadMore check because scrollToBottom reads it even when paging is
        // off.
        this.hasMore = hasMore;
        if (!loadMore) {
            return;
        }
        policy.setHasMore(hasMore);
    }

    @Override
    public int getPageSize() {
        return DEFAULT_SIZE;
    }


    @Override
    public void onItemClick(final View view, final int position) {

    }

    @Override
    public void onRefresh() {
        isFirstToBottom = false;
    }

    @Override
    public void onLoadMore() {
        if (!isLoadMore && loadMore) {
            onFilterLoadMore();
        }
    }

    @RequiresApi
    public void clear() {
        isFirst = true;
        ScrollHelper.scrollToTop(recyclerView);
        adapter.clear();
    }

    /**
     * Subclasses extend this to fetch the next page; the isLoadMore flag it sets blocks further
     * onLoadMore calls until a result arrives.
     */
    public void onFilterLoadMore() {
        isLoadMore = true;
    }

    @Override
    public void scrollToBottom() {
        // Marks the first time the end is reached with no more data; onRefresh clears the mark.
        if (!hasMore) {
            if (!isFirstToBottom) {
                isFirstToBottom = true;
            }
        }
    }
}
