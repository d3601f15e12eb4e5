/*
 * Shows a paged list of category commodities in a pull-to-refresh list, then fetches coupon
 * details for the listed items and merges them into the same rows. Arguments are read first, then
 * the first page is requested; each request records its kind in requestTag, and onResult reads
 * that shared field to decide how the reply changes the list and the pull indicators. Both network
 * tasks report to the same onResult and are told apart by task id. Every method first offers the
 * call to PatchProxy and returns early when a patch handles it.
 */
package com.mivaro.mobile.snsoda.snsoda.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.base.widget.RefreshLoadRecyclerView;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.CommodityPromotionAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HasNoMoreDataAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;

import java.util.List;

public class UserOldChildFragment extends MainTabFragment implements SuningNetTask.OnResultListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Also sent as the tag on every commodity request.
     */
    public static final String TAG = "UserOldChildFragment";
    /**
     * Request kinds stored in requestTag: 1 is the initial load, 2 a pull refresh, 3 a load-more.
     */
    private static final int REQUEST_FIRST = 1;
    private static final int REQUEST_REFRESH = REQUEST_FIRST + 1;
    private static final int REQUEST_LOADMORE = REQUEST_FIRST + 2;
    private static final int PAGE_SIZE = 10;
    /**
     * One-based page index; onLoad raises it before sending, and a failed load-more lowers it
     * again so the next attempt asks for the same page.
     */
    private int currentPage = 1;
    private boolean hasMoreData = true;
    /**
     * Holds the kind of the most recent request only, so a reply is read as belonging to whichever
     * request was sent last.
     */
    private int requestTag;
    RefreshLoadRecyclerView refreshView;
    RecyclerView mRecyclerView;
    private VirtualLayoutManager virtualLayoutManager;
    private DelegateAdapter delegateAdapter;
    private CommodityPromotionAdapter homeCommoditiesAdapter;
    private HasNoMoreDataAdapter homeNoMoreAdapter;
    private SuningActivity activity;
    private View rootView;
    public static final int QUERYCATEGORYTASK = 101;//类目分类查询
    String categoryId;
    String userLevel = "";
    /**
     * Defaults to 1 but is overwritten by getIntent whenever arguments exist.
     */
    int modid = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Evaluates to 103, keeping coupon replies apart from category replies (101) in onResult.
     */
    private static final int COUPONTASK = QUERYCATEGORYTASK + 2;//优惠券信息查询

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // When a patch redirect supports this call, its view is returned in place of the inflated
        // layout.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 23787, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        rootView = inflater.inflate(R.layout.layout_home_user_old_child, container, false);
        // initView needs only rootView, but getIntent must run before initData because the first
        // request reads categoryId.
        initView();
        getIntent();
        initData();
        return rootView;
    }

    private void getIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23788, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Bundle.getString returns null and getInt returns 0 for missing keys, so a bundle lacking
        // them replaces the defaults "" and 1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("categorycode");
            userLevel = bundle.getString("userleveinfo");
            modid = bundle.getInt("modid");
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity = getSuningActivity();
        refreshView = rootView.findViewById(R.id.refresh_view);
        // Pull-down refresh is on and automatic load-more is off; whether a load may be triggered
        // is later switched per page in onCategoryCommoditiesResponse.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        // The refresh widget wraps the RecyclerView, which takes the virtual layout manager and a
        // DelegateAdapter that later holds the commodity and footer adapters.
        mRecyclerView = (RecyclerView) refreshView.getContentView();
        virtualLayoutManager = new VirtualLayoutManager(getActivity());
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        mRecyclerView.setAdapter(delegateAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration2(16));
    }


    /**
     * Adds a fixed gap below each item, in pixels; with 16 every row gets 16 pixels of bottom
     * space and no other margins.
     */
    public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration2(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;

        }
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23790, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marked as the initial load so that onResult neither completes a pull nor clears the
        // list.
        requestTag = REQUEST_FIRST;
        sendCategoryCommoditiesRequest(categoryId, Integer.toString(currentPage), Integer.toString(PAGE_SIZE), TAG);
    }

    public void sendCategoryCommoditiesRequest(String categoryId, String currentPage, String pageSize, String tag) {
        if (PatchProxy.proxy(new Object[]{categoryId, currentPage, pageSize, tag}, this, changeQuickRedirect, false, 23791, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The task id set here is what onResult switches on to route the reply.
        CategoryCommodityTask task = new CategoryCommodityTask(categoryId, currentPage, pageSize);
        task.setTag(tag);
        task.setId(QUERYCATEGORYTASK);
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23792, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = task.getId();
        switch (id) {
            case QUERYCATEGORYTASK:
                // The refresh indicator is closed before the success check so that it stops on
                // failure as well.
                if (requestTag == REQUEST_REFRESH) {
                    refreshView.onPullRefreshCompleted();
                }
                if (!result.isSuccess()) {
                    // A failed load-more closes the load indicator and undoes the page step from
                    // onLoad: moving from page 2 to 3 and failing leaves currentPage at 2.
                    if (requestTag == REQUEST_LOADMORE) {
                        refreshView.onPullLoadCompleted();
                        currentPage -= 1;
                    }
                    return;
                }
                if (!(result.getData() instanceof CategoryCommodities)) {
                    return;
                }
                // Clearing removes every sub-adapter, including the footer, so the page-1 branch
                // below adds the commodity adapter again.
                if (requestTag == REQUEST_REFRESH) {
                    delegateAdapter.clear();
                }
                CategoryCommodities categoryCommodities = (CategoryCommodities) result.getData();
                onCategoryCommoditiesResponse(categoryCommodities);
                break;

            case COUPONTASK:
                if (!result.isSuccess()) {
                    return;
                }
                if (!(result.getData() instanceof CouponDetailBundle)) {
                    return;
                }
                CouponDetailBundle couponDetailBundle = (CouponDetailBundle) result.getData();
                onCouponResponse(couponDetailBundle);
                break;
        }
    }

    public void onCategoryCommoditiesResponse(CategoryCommodities categoryCommodities) {

        if (PatchProxy.proxy(new Object[]{categoryCommodities}, this, changeQuickRedirect, false, 23793, new Class[]{CategoryCommodities.class}, Void.TYPE).isSupported) {
            return;
        }

        String lastPage = categoryCommodities.getLastPage();
        List<CouponInfo> resultList = categoryCommodities.getCommodities();

        // An empty page ends paging; only a load-more has an open indicator to close here.
        if (CollectionUtils.isEmpty(resultList)) {
            hasMoreData = false;
            if (requestTag == REQUEST_LOADMORE) {
                refreshView.onPullLoadCompleted();
            }
            return;
        }

        // Coupon details are requested for the items just received and arrive later through
        // onResult as a COUPONTASK reply.
        String idQuery = CouponInfoTask.formatCouponQuery(resultList);
        if (!TextUtils.isEmpty(idQuery)) {
            sendQueryCouponInfoRequest(idQuery, TAG);
        }
        // Created once and kept across refreshes, so the same adapter is added back after a clear.
        if (null == homeCommoditiesAdapter) {
            homeCommoditiesAdapter = new CommodityPromotionAdapter(activity, 4);
            homeCommoditiesAdapter.setColumnIndex(modid);
        }

        // Page 1, whether the first load or a refresh, replaces the items and attaches the
        // adapter; later pages append to the items already shown.
        if (currentPage == 1) {
            homeCommoditiesAdapter.setItems(resultList);
            delegateAdapter.addAdapter(homeCommoditiesAdapter);
            delegateAdapter.notifyDataSetChanged();
        } else {
            homeCommoditiesAdapter.addItems(resultList);
            homeCommoditiesAdapter.notifyDataSetChanged();
        }

        // A lastPage value of "1" marks the final page: load-more is disabled and the no-more-data
        // footer adapter is added after the commodity rows.
        if ("1".equals(lastPage)) {
            refreshView.setLoadEnabled(false);
            hasMoreData = false;
            if (null == homeNoMoreAdapter) {
                homeNoMoreAdapter = new HasNoMoreDataAdapter(activity, 15);
            }
            delegateAdapter.addAdapter(homeNoMoreAdapter);
        } else {
            refreshView.setLoadEnabled(true);
            hasMoreData = true;
        }
    }

    public void sendQueryCouponInfoRequest(String idQuery, String tag) {
        if (PatchProxy.proxy(new Object[]{idQuery, tag}, this, changeQuickRedirect, false, 23794, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CouponInfoTask task = new CouponInfoTask(idQuery);
        task.setId(COUPONTASK);
        task.setOnResultListener(this);
        // The task id again routes the reply to the coupon case in onResult.
        task.setLoadingType(0);
        task.execute();
    }

    public void onCouponResponse(CouponDetailBundle couponDetailBundle) {
        if (PatchProxy.proxy(new Object[]{couponDetailBundle}, this, changeQuickRedirect, false, 23795, new Class[]{CouponDetailBundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bundle or an empty detail list leaves the list unchanged.
        if (null == couponDetailBundle) {
            return;
        }
        List<CouponDetail> couponDetails = couponDetailBundle.getCouponDetails();
        if (CollectionUtils.isEmpty(couponDetails)) {
            return;
        }
        // Coupon data is written into the rows already shown, and the outer adapter is notified so
        // they redraw.
        homeCommoditiesAdapter.applyCoupons(couponDetails);
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 23796, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Restarting at page 1 makes onResult clear the list and the response rebuild it from the
        // new first page.
        requestTag = REQUEST_REFRESH;
        currentPage = 1;
        sendCategoryCommoditiesRequest(categoryId, Integer.toString(currentPage), Integer.toString(PAGE_SIZE), TAG);
    }

    @Override
    public void onLoad(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 23797, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        requestTag = REQUEST_LOADMORE;
        // The page is advanced before sending; onResult steps it back if the request fails.
        currentPage += 1;
        sendCategoryCommoditiesRequest(categoryId, Integer.toString(currentPage), Integer.toString(PAGE_SIZE), TAG);

    }
}
