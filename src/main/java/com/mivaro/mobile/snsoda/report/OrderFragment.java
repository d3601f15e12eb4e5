/*
 * Shows one tab's paged list of orders for a single order status, fetched with the member's
 * customer number. loadData asks MemberIDController for that number; a non-empty one is stored,
 * then checkLoadData resets pageIndex to 0 and loadOrders sends an OrderListTask with id 1011.
 * onNetResult sends 1011 results to handleOrderResult and 1013 summary results to the adapter. The
 * first non-empty page creates the adapter and then requests the summary; later results replace
 * the data on page 0 and append on other pages. Pull-to-refresh, load-more and the retry button
 * reach the same path through refreshOrders and loadNextPage.
 */
package com.mivaro.mobile.snsoda.report;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.widget.DividerDecoration;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.report.bean.OrderEntity;
import com.mivaro.mobile.snsoda.report.fragment.ReportLazyFragment;
import com.mivaro.mobile.snsoda.report.order.OrderAdapter;
import com.mivaro.mobile.snsoda.report.recycler.RecyclerLayoutUtils;
import com.mivaro.mobile.snsoda.report.task.OrderListTask;
import com.mivaro.mobile.snsoda.report.task.OrderProgressTask;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.List;
import java.util.Map;

/**
 * 实时订单明细
 *
 */
public class OrderFragment extends ReportLazyFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String ORDER_STATUS_FLAG = "ORDER_STATUS";
    private static final String ORDER_FLAG = "ORDER_FLAG";

    private View rootView;
    private RefreshLoadRecyclerView recordList;
    private DividerDecoration itemDecoration;
    private RecyclerView recyclerView;
    /**
     * Zero-based page number. checkLoadData resets it and loadNextPage raises it; it decides
     * whether results replace or append, and whether an empty result shows the empty state.
     */
    private int pageIndex;

    /**
     * Stays null until the first non-empty page arrives; onRestoreState uses that to tell whether
     * orders were ever shown.
     */
    private OrderAdapter adapter;
    /**
     * Set only from a non-empty customer number; refreshOrders checks it to decide whether the
     * number must be fetched first.
     */
    private String memberNo;
    /**
     * A single task object is reused for every page request, with its fields overwritten before
     * each execute.
     */
    private OrderListTask orderTask;
    private String orderStatus;
    private ImageView backTopButton;
    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private TextView retryButton;
    private RelativeLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataTitle;
    private TextView noDataSubTitle;
    private String orderFlag;

    public OrderFragment() {
    }

    /**
     * param1 becomes the order status and param2 the order flag; the activity passes "0" to "3"
     * and "1".
     */
    public static OrderFragment newInstance(String param1, String param2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param1, param2}, null, patchRedirect, true, 22724, new Class[]{String.class, String.class}, OrderFragment.class);
        if (result.isSupported) {
            return (OrderFragment) result.result;
        }
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(ORDER_STATUS_FLAG, param1);
        args.putString(ORDER_FLAG, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 22725, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(activity);
        // Arguments are read in onAttach so they are set before any load, which means the fragment
        // must be made through newInstance; otherwise getArguments returns null.
        orderStatus = getArguments().getString(ORDER_STATUS_FLAG);
        orderFlag = getArguments().getString(ORDER_FLAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 22726, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The inflated view is kept for the fragment's life and returned again on later calls;
        // onDestroyView detaches it from its parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order, container, false);
        }

        return rootView;
    }

    @Override
    public void initView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, patchRedirect, false, 22727, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The network-error and no-data panels are both nested in errorLayout, and showEmptyState
        // and onClick switch between them.
        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_ad_activity_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_activity_error_network);
        retryButton = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_activity_error_no_data);
        noDataTitle = (TextView) noDataLayout.findViewById(R.id.tv_no_data_title);
        noDataSubTitle = (TextView) noDataLayout.findViewById(R.id.tv_no_data_sub_title);
        noDataImage = (ImageView) noDataLayout.findViewById(R.id.iv_no_data);

        recordList = (RefreshLoadRecyclerView) this.rootView.findViewById(R.id.order_records);
        backTopButton = (ImageView) this.rootView.findViewById(R.id.iv_back_top);
        recyclerView = (RecyclerView) recordList.getContentView();
        // A vertical, non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAnimation(null);

        // scrollListener is a field initialised at construction, so it is already set when
        // initView runs.
        recyclerView.addOnScrollListener(scrollListener);
        recordList.setOnLoadListener(this);
        recordList.setOnRefreshListener(this);

        backTopButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 22743, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)
                    .isSupported) {
                return;
            }
            // The back-to-top button shows once the first fully visible item is past position 20:
            // 21 shows it and 20 hides it. INVISIBLE keeps its space in the layout.
            if (RecyclerLayoutUtils.getFirstCompletelyVisiblePosition(recyclerView) > 20) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopButton, View.INVISIBLE);
            }
        }
    };

    @Override
    public void loadData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22728, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The number arrives through a callback. A null or empty number stops here, with no
        // request and no error state shown.
        MemberIDController.getInstance().fetchCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCustNoResult(String custNo) {
                if (PatchProxy.proxy(new Object[]{custNo}, this, patchRedirect, false, 22744, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(custNo)) {
                    setMemberNo(custNo);
                }
            }
        });
    }

    private void setMemberNo(String memberNo) {
        if (PatchProxy.proxy(new Object[]{memberNo}, this, patchRedirect, false, 22729, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the number before loading so that loadOrders can put it in the request.
        this.memberNo = memberNo;
        // 检查当前栏位数据
        checkLoadData();
    }

    void loadOrders(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect, false, 22730, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (orderTask == null) {
            orderTask = new OrderListTask();
        }
        // onNetResult routes results by this id, so it must match the case there.
        orderTask.setId(1011);
        orderTask.setOrderStatus(orderStatus);
        orderTask.setInternalCode("1");
        // Sends the member number, two fixed "200" values and the flag taken from the arguments.
        orderTask.setPicParams(memberNo, "200", "200", orderFlag);
        orderTask.setIndex(index);
        executeNetTask(orderTask);
    }

    void checkLoadData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22731, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resetting to page 0 makes the result replace the adapter's data instead of appending.
        pageIndex = 0;
        loadOrders(pageIndex);
    }

    void loadSummary() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22732, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OrderProgressTask progTask = new OrderProgressTask();
        // A fresh task is used each time; onNetResult handles id 1013 by passing the data to the
        // adapter.
        progTask.setId(1013);
        executeNetTask(progTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 22733, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // super.onNetResult runs first; a null task or result then stops further handling.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 1011:
                if (result.isSuccess()) {
                    handleOrderResult(result, orderFlag);
                } else {
                    // On failure, both load-more and refresh are ended with false, the list is
                    // swapped for the no-data panel and the error is reported with the task's URL.
                    recordList.loadCompleted(false);
                    recordList.refreshCompleted(false);

                    showEmptyState();

                    ErrorReporter.report(CurrentTimeOrderActivity.class, task.getUrl(), "tuike-report-1002", "报表-示例商城订单明细数据缺失");
                }
                break;
            case 1013:
                if (result.isSuccess()) {
                    // The summary only reaches the adapter if it exists; loadSummary is only
                    // called right after the adapter is created.
                    Map progMap = (Map) result.getData();
                    if (adapter != null) {
                        adapter.setProgressItems(progMap);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
        }
    }

    private void showEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22734, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the list and shows the error container with the no-data panel, keeping the network
        // panel hidden.
        recordList.setVisibility(View.GONE);

        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);

        noDataImage.setImageResource(R.mipmap.dlres_empty_order);
        noDataTitle.setText("暂无订单数据");
        noDataSubTitle.setText("赶紧去推广赚佣金吧～");
        noDataSubTitle.setVisibility(View.VISIBLE);
    }

    private void handleOrderResult(SuningNetResult result, final String orderFlag) {
        if (PatchProxy.proxy(new Object[]{result, orderFlag}, this, patchRedirect, false, 22735, new Class[]{SuningNetResult.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unchecked cast: the result data is assumed to be a list of OrderEntity.
        final List<OrderEntity> records = (List<OrderEntity>) result.getData();
        if (records == null || records.isEmpty()) {
            // An empty first page shows the empty state; an empty later page leaves the rows
            // already shown in place.
            if (pageIndex == 0) {
                showEmptyState();
            }
        } else {
            showOrders(records, orderFlag);
        }
        // More pages are assumed only when a page holds a non-zero multiple of 20 records. For
        // example, 20 or 40 records means there is more, while 17, 0 or null means there is none.
        // The same value ends both load-more and refresh.
        boolean nomore = records == null || records.isEmpty() || records.size() % 20 != 0;
        recordList.loadCompleted(!nomore);
        recordList.refreshCompleted(!nomore);
    }

    private void showOrders(List<OrderEntity> records, String orderFlag) {
        if (PatchProxy.proxy(new Object[]{records, orderFlag}, this, patchRedirect, false, 22736, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        updateAdapter(records, orderFlag, false);
    }

    private void updateAdapter(List<OrderEntity> records, String flag, boolean podMode) {
        if (PatchProxy.proxy(new Object[]{records, flag, new Byte(podMode ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 22737, new Class[]{List.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The first non-empty result builds the adapter with its records and then requests the
        // summary. After that, page 0 (or podMode) replaces the data and other pages append; for
        // example, pageIndex 2 calls addData. showOrders always passes podMode as false.
        if (adapter == null) {

            // Each switch counts as on only when its value equals "1", and "1" is also the default
            // used when no value is set.
            boolean tklogisticsDetailSwitch = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("TK_LogisticsDetail_Switch", "1"), "1");
            boolean xsdlogisticsDetailSwitch = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("XSD_LogisticsDetail_Switch", "1"), "1");

            // The TK switch goes into the constructor, while the XSD switch is applied through
            // setLogisticsEnabled.
            adapter = new OrderAdapter(records, flag, tklogisticsDetailSwitch);
            adapter.setLogisticsEnabled(xsdlogisticsDetailSwitch);
            recyclerView.setAdapter(adapter);

            loadSummary();
        } else if (podMode || pageIndex == 0) {
            adapter.setData(records);
        } else {
            adapter.addData(records);
        }
    }

    @Override
    public void saveState(Bundle outState) {
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // saveState keeps no orders, so a page rebuilt without its list loads them again; a view
        // made again by the same fragment keeps its list.
        if (adapter == null) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes the decoration before the base class tears down the view.
        recyclerView.removeItemDecoration(itemDecoration);
        super.onDestroyView();
        // rootView is reused by onCreateView, so it is detached here; the cast assumes it still
        // has a parent that is a ViewGroup.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void onLoad(Object owner) {
        // The owner is cast to RecyclerView, so the list view must pass one.
        loadNextPage((RecyclerView) owner);
    }

    @Override
    public void onRefresh(Object owner) {
        refreshOrders((RecyclerView) owner);
    }

    public void loadNextPage(RecyclerView parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 22739, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Raised before the request, so after page 0 a load-more asks for page 1, and its result
        // is appended.
        pageIndex++;
        loadOrders(pageIndex);
    }

    public void refreshOrders(RecyclerView parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 22740, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a member number the whole chain starts again from fetching it; otherwise page 0
        // is reloaded.
        if (TextUtils.isEmpty(memberNo)) {
            loadData();
        } else {
            checkLoadData();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 22742, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back_top:
                // Scrolls the list back to its first item.
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.tv_network_error_refresh:
                // Hides the error container before refreshing, so a new result decides what is
                // shown.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                refreshOrders(recyclerView);
                break;
            default:
                break;
        }
    }

    public interface OnScrollChangeListener {
    }
}
