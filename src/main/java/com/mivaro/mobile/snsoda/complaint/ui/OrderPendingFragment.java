/*
 * Shows a paged, pull-to-refresh list of orders that can be complained about on a customer's
 * behalf, and opens a complaint dialog for a chosen order. initViews wires the views and makes the
 * first request. requestOrderList picks one of two search tasks by orderStatus, and onNetResult
 * routes each response by task id into showOrderData, showEmptyState or showLoadError. Paging
 * state lives in pageIndex, orderType and keyword, which the radio group, refresh and load
 * callbacks change before each new request. Row buttons call submitComplaint, whose URL response
 * (id 3) leads to showComplaintDialog.
 */
package com.mivaro.mobile.snsoda.complaint.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.widget.DividerDecoration;
import com.mivaro.mobile.snsoda.complaint.task.ComplaintOrderSearchTask;
import com.mivaro.mobile.snsoda.complaint.task.ComplaintUrlTask;
import com.mivaro.mobile.snsoda.complaint.task.ComplaintWorkerSearchTask;
import com.mivaro.mobile.snsoda.complaint.adapter.OrderPendingAdapter;
import com.mivaro.mobile.snsoda.complaint.bean.ComplaintH5Bean;
import com.mivaro.mobile.snsoda.complaint.bean.ComplaintOrderBean;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 代客投诉订单列表
 */
public class OrderPendingFragment extends SuningBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, OrderPendingAdapter.OnBtnClickListen {
    /**
     * Holds only the cells built from the latest response before they are passed to the adapter;
     * it is cleared and refilled on every response, so it is never the full list on screen.
     */
    private List<BaseFloorCell> orderList;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private FloorAdapter<BaseFloorCell> orderAdapter;
    private RecyclerView recyclerView;
    private ImageLoader imageLoader;
    private RadioButton shopOrderRadio;
    private RadioButton yigouOrderRadio;
    private RadioGroup orderTypeGroup;
    private int orderStatus;//订单状态，为0时显示订单类型切换

    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private TextView networkRefreshButton;
    private RelativeLayout noDataLayout;
    private TextView noDataTitle;
    private TextView noDataSubTitle;
    private ImageView noDataImage;

    /**
     * Set once any page with rows arrives and not reset in this class; it decides whether a failed
     * request shows the empty state or the network error view.
     */
    private boolean dataLoaded = false;
    /**
     * 1 for the default tab, 3 when rb_order_shop is checked; it is sent with order-type searches,
     * stored in the complaint dialog arguments and used to pick which error event is reported.
     * submitComplaint can overwrite it.
     */
    private int orderType = 1;
    /**
     * Zero-based page counter; refresh and tab changes reset it to 0 and onLoad increments it.
     */
    private int pageIndex = 0;
    /**
     * Sent with every search request and checked before error reports; it is not reassigned in
     * this class.
     */
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_pending, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Reads order_status from the arguments, leaving 0 when there are none, then binds the views
     * and sets up the list. The adapter must be attached before the closing requestOrderList call,
     * because the response handlers and the tab listener both use orderAdapter.
     */
    private void initViews(View rootView) {
        if (getArguments() != null) {
            orderStatus = getArguments().getInt("order_status");
        }
        imageLoader = new ImageLoader(getActivity());
        orderTypeGroup = (RadioGroup) rootView.findViewById(R.id.rg_order_type);
        shopOrderRadio = (RadioButton) rootView.findViewById(R.id.rb_order_shop);
        yigouOrderRadio = (RadioButton) rootView.findViewById(R.id.rb_order_yigou);

        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_ad_activity_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_activity_error_network);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_activity_error_no_data);
        networkRefreshButton = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataTitle = (TextView) noDataLayout.findViewById(R.id.tv_no_data_title);
        noDataSubTitle = (TextView) noDataLayout.findViewById(R.id.tv_no_data_sub_title);
        noDataImage = (ImageView) noDataLayout.findViewById(R.id.iv_no_data);
        // The refresh button lives only inside the network error view; onClick hides the error
        // layout and starts a refresh.
        networkRefreshButton.setOnClickListener(this);

        refreshRecyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_home_function_actities);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setPullRefreshEnabled(true);
        // Auto-load is off but pull-to-load is on, so the next page is requested only when the
        // user pulls up; setLoadEnabled(false) later turns this off after an empty page or a
        // failure.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnLoadListener(this);
        ((RecyclerView) refreshRecyclerView.getContentView()).setFocusable(false);

        // The refresh wrapper's content view is the RecyclerView that displays the cells.
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration divider = new DividerDecoration();
        divider.setDividerDrawable(getResources().getDrawable(R.drawable.common_divider_12));
        divider.setDividerEnabled(true);
        recyclerView.addItemDecoration(divider);
        // Each OrderPendingAdapter built in showOrderData is one BaseFloorCell item of this
        // adapter.
        orderAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(orderAdapter);

        // Only order_status 0 searches by order type, so the tab switch is shown only then.
        if(orderStatus == 0){
            orderTypeGroup.setVisibility(View.VISIBLE);
        }else{
            orderTypeGroup.setVisibility(View.GONE);
        }

        // Unchecks the other button by hand, recolours both and sets orderType. It then resets
        // paging and clears the adapter before requesting, so showOrderData finds an empty adapter
        // and uses setData.
        orderTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if(checkedId == R.id.rb_order_shop){
                    yigouOrderRadio.setChecked(false);
                    shopOrderRadio.setTextColor(getResources().getColor(R.color.color_ff4c42));
                    yigouOrderRadio.setTextColor(getResources().getColor(R.color.color_666666));
                    orderType = 3;
                }else{
                    shopOrderRadio.setChecked(false);
                    yigouOrderRadio.setTextColor(getResources().getColor(R.color.color_ff4c42));
                    shopOrderRadio.setTextColor(getResources().getColor(R.color.color_666666));
                    orderType = 1;
                }
                pageIndex = 0;
                orderAdapter.clearData();
                requestOrderList();
            }
        });

        // The first page is requested as soon as the view is built.
        requestOrderList();
    }

    /**
     * Status 0 sends task id 1 with orderType and page pageIndex + 1. Any other status sends task
     * id 2 with the status and pageIndex unchanged. Both use a page size of 10. Example: after one
     * pull-up pageIndex is 1, so task 1 asks for page 2 while task 2 asks for page 1. The ids are
     * how onNetResult tells the responses apart.
     */
    private void requestOrderList() {
        if (orderStatus == 0) {//按订单类型查询
            ComplaintOrderSearchTask complaintOrderSearchTask = new ComplaintOrderSearchTask();
            complaintOrderSearchTask.setId(1);
            complaintOrderSearchTask.setParams(orderType + "", keyword, pageIndex + 1, 10L);
            executeNetTask(complaintOrderSearchTask);
        } else {
            ComplaintWorkerSearchTask complaintWorkerSearchTask = new ComplaintWorkerSearchTask();
            complaintWorkerSearchTask.setId(2);
            complaintWorkerSearchTask.setParams(orderStatus + "", keyword, pageIndex, 10L);
            executeNetTask(complaintWorkerSearchTask);
        }
    }

    /**
     * data is dereferenced directly, so it must be non-null. An empty batch on an empty adapter
     * shows the empty state. An empty batch after earlier pages appends a single no-more-data cell
     * and disables pull-load. A non-empty batch hides the error view, marks dataLoaded and builds
     * one cell per order.
     */
    private void showOrderData(ComplaintOrderBean.DataBean data) {
        List<ComplaintOrderBean.DataBean.OrderBean> orderBeanList = data.getCustomerWorkers();
        if (orderList != null) {
            orderList.clear();
        } else {
            orderList = new ArrayList<>();
        }

        if (orderBeanList == null || orderBeanList.isEmpty()) {//空数据加载
            if (orderAdapter.getItemCount() == 0) {
                showEmptyState();
                return;
            }

            // Loading is switched off so no further page is requested once the end marker is
            // shown.
            setLoadEnabled(false);
            refreshRecyclerView.setVisibility(View.VISIBLE);
            //No more data
            BaseFloorCell moreCell = new NoMoreDataCell(new FloorNoMoreBean());
            orderList.add(moreCell);

            orderAdapter.addData(orderList);
            return;
        }

        showLoadError(false);
        dataLoaded = true;

        for (ComplaintOrderBean.DataBean.OrderBean crop : orderBeanList) {
            // Each cell receives the current orderType, the shared imageLoader and orderStatus,
            // and this fragment as its button listener, so row buttons reach submitComplaint.
            orderList.add(new OrderPendingAdapter(orderType, getActivity(), crop, 0, imageLoader, orderStatus, this));
        }

        // Example: after a refresh the adapter count is 0, so the first batch replaces the data;
        // on page 2 the count is 10, so the new batch is appended.
        if (orderAdapter.getItemCount() == 0) {
            orderAdapter.setData(orderList);
        } else {
            orderAdapter.addData(orderList);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        finishRefreshLoad();
        if (task == null || result == null) {
            return;
        }

        switch (task.getId()) {
            case 1://按订单类型查询
                if (result.isSuccess()) {
                    // A successful request with no payload reports a no-data event only when
                    // keyword is empty, with the event chosen by orderType, then shows the empty
                    // state even if pages are already on screen.
                    if (result.getData() == null) {
                        if(orderType == 1 && TextUtils.isEmpty(keyword)){
                            ErrorReporter.report(ValetComplaintOrderActivity.class,task.getUrl(), "tk_mine_yg_order_list_data_space","\u6211\u7684\u4ee3\u5ba2\u6295\u8bc9_\u6613\u8d2d\u8ba2\u5355\u7533\u8bc9\u5217\u8868_\u65e0\u6570\u636e");
                        }else if(orderType == 3 && TextUtils.isEmpty(keyword)){
                            ErrorReporter.report(ValetComplaintOrderActivity.class,task.getUrl(), "tk_mine_xd_order_list_data_space","\u6211\u7684\u4ee3\u5ba2\u6295\u8bc9_\u5c0f\u5e97\u8ba2\u5355\u7533\u8bc9\u5217\u8868_\u65e0\u6570\u636e");
                        }
                        showEmptyState();
                        return;
                    }
                    // The type check guards the cast; another payload type or a failure flag
                    // inside the bean also leads to the empty state.
                    if (result.getData() instanceof ComplaintOrderBean) {
                        ComplaintOrderBean complaintOrderBean = (ComplaintOrderBean) result.getData();
                        if (complaintOrderBean.isSuccess()) {
                            showOrderData(complaintOrderBean.getData());
                        } else {
                            showEmptyState();
                        }
                    } else {
                        showEmptyState();
                    }
                } else {//加载失败
                    // Before any rows have loaded, a failure shows the empty state; after that it
                    // shows the network error view with its refresh button, plus a toast. An error
                    // event is reported only for orderType 1 or 3 with an empty keyword.
                    setLoadEnabled(false);
                    if (!dataLoaded) {
                        showEmptyState();
                    } else {
                        showLoadError(true);
                        displayToast(R.string.network_error_title);
                    }
                    if(orderType == 1 && TextUtils.isEmpty(keyword)){
                        ErrorReporter.report(ValetComplaintOrderActivity.class,task.getUrl(), "tk_mine_yg_order_list_fail","\u6211\u7684\u4ee3\u5ba2\u6295\u8bc9_\u6613\u8d2d\u8ba2\u5355\u7533\u8bc9\u5217\u8868_\u5931\u8d25");
                    }
                    if(orderType == 3 && TextUtils.isEmpty(keyword)){
                        ErrorReporter.report(ValetComplaintOrderActivity.class,task.getUrl(), "tk_mine_xd_order_list_fail","\u6211\u7684\u4ee3\u5ba2\u6295\u8bc9_\u5c0f\u5e97\u8ba2\u5355\u7533\u8bc9\u5217\u8868_\u5931\u8d25");
                    }
                }
                break;
            // Handled like id 1, except that a null payload is not reported. Failure reports are
            // still keyed on orderType, although this search sends the status instead.
            case 2://按订单状态查询
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof ComplaintOrderBean)) {
                        showEmptyState();
                        return;
                    }
                    ComplaintOrderBean complaintOrderBean = (ComplaintOrderBean) result.getData();
                    if (complaintOrderBean.isSuccess()) {
                        showOrderData(complaintOrderBean.getData());
                    } else {
                        showEmptyState();
                    }
                } else {//加载失败
                    setLoadEnabled(false);
                    if (!dataLoaded) {
                        showEmptyState();
                    } else {
                        showLoadError(true);
                        displayToast(R.string.network_error_title);
                    }
                    if(orderType == 1 && TextUtils.isEmpty(keyword)){
                        ErrorReporter.report(ValetComplaintOrderActivity.class,task.getUrl(), "tk_mine_yg_order_list_fail","\u6211\u7684\u4ee3\u5ba2\u6295\u8bc9_\u6613\u8d2d\u8ba2\u5355\u7533\u8bc9\u5217\u8868_\u5931\u8d25");
                    }
                    if(orderType == 3 && TextUtils.isEmpty(keyword)){
                        ErrorReporter.report(ValetComplaintOrderActivity.class,task.getUrl(), "tk_mine_xd_order_list_fail","\u6211\u7684\u4ee3\u5ba2\u6295\u8bc9_\u5c0f\u5e97\u8ba2\u5355\u7533\u8bc9\u5217\u8868_\u5931\u8d25");
                    }
                }
                break;
            case 3://获取H5投诉地址
                // The dialog opens only when the bean succeeded, carries data and a non-empty URL,
                // and the task is a ComplaintUrlTask, so the order ids can be read back from it.
                // Other outcomes show nothing; only a null payload or a failed request are
                // reported.
                if(result.isSuccess()){
                    if (result.getData() == null) {
                        ErrorReporter.report(ValetComplaintOrderActivity.class,task.getUrl(), "tk_mine_complainturl_data_space","\u6211\u7684\u4ee3\u5ba2\u6295\u8bc9_\u8ba2\u5355\u5217\u8868\u53d1\u8d77\u6295\u8bc9_\u65e0\u6570\u636e");
                        return;
                    }
                    if (!(result.getData() instanceof ComplaintH5Bean)) {
                        return;
                    }
                    ComplaintH5Bean complaintH5Bean = (ComplaintH5Bean) result.getData();
                    if (complaintH5Bean.isSuccess() && complaintH5Bean.getData() != null && !TextUtils.isEmpty(complaintH5Bean.getData().getComplaintUrl())) {
                        if(task instanceof ComplaintUrlTask){
                            ComplaintUrlTask complaintUrlTask = (ComplaintUrlTask)task;
                            showComplaintDialog(complaintH5Bean.getData().getComplaintUrl(), complaintUrlTask.getOmsOrderId(), complaintUrlTask.getOmsOrderItemId());
                        }
                    }
                }else{
                    ErrorReporter.report(ValetComplaintOrderActivity.class,task.getUrl(), "tk_mine_complainturl_fail","\u6211\u7684\u4ee3\u5ba2\u6295\u8bc9_\u8ba2\u5355\u5217\u8868\u53d1\u8d77\u6295\u8bc9_\u5931\u8d25");
                }
                break;
        }
    }

    /**
     * Passes the complaint URL, the current orderType and the order and item ids as arguments,
     * then shows the dialog with the fragment manager under a fixed tag.
     */
    private void showComplaintDialog(String complainturl, String omsOrderId, String omsOrderItemId) {
        ComplaintWayDialog complaintWayDialog = new ComplaintWayDialog();
        Bundle bundle = new Bundle();
        bundle.putString("qr_code_url", complainturl);
        bundle.putInt("order_type", orderType);
        bundle.putString("oms_ord_id", omsOrderId);
        bundle.putString("oms_ord_item_id", omsOrderItemId);
        complaintWayDialog.setArguments(bundle);
        complaintWayDialog.show(getFragmentManager(), "stockAdjustDialog");
    }

    /**
     * Called for every result, because a response may answer either a pull-down refresh or a
     * pull-up load.
     */
    private void finishRefreshLoad() {
        refreshRecyclerView.refreshCompleted(true);
        refreshRecyclerView.loadCompleted(true);
    }

    /**
     * 设置是否可以上拉加载
     *
     * @param enabled 是否启用上拉加载
     */
    private void setLoadEnabled(boolean enabled) {
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    public int getOrderType() {
        return orderType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                // The error layout is hidden first; the refresh then restarts from the first page
                // with a cleared adapter.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                // onRefresh ignores its argument, so any object serves.
                onRefresh(new Object());
                break;
            default:
                break;
        }
    }

    /**
     * true hides the list and shows only the network error view; false shows the list and hides
     * the error layout. The no-data view is hidden in both cases.
     */
    private void showLoadError(boolean loadError) {
        refreshRecyclerView.setVisibility(loadError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, loadError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, loadError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    /**
     * Hides the list and shows the no-data view with a fixed image, title and subtitle; the
     * network error view is hidden so only one message appears.
     */
    private void showEmptyState() {
        refreshRecyclerView.setVisibility(View.GONE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
        noDataImage.setImageResource(R.mipmap.dlres_empty_order);
        noDataTitle.setText("\u6682\u65e0\u8ba2\u5355\u6570\u636e");
        noDataSubTitle.setText("\u8d76\u7d27\u53bb\u63a8\u5e7f\u8d5a\u4f63\u91d1\u5427\uff5e");
        noDataSubTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoad(Object o) {
        // Advances the page before requesting. Each successful non-empty response is appended, so
        // rows appear in the order the responses arrive.
        pageIndex += 1;
        requestOrderList();
    }

    @Override
    public void onRefresh(Object o) {
        // Resets to the first page and clears the adapter, so the next response goes through
        // setData rather than addData.
        pageIndex = 0;
        orderAdapter.clearData();
        requestOrderList();
    }

    @Override
    public void submitComplaint(String omsOrderId, String orderItemId, String orderType,int type) {
        if(!TextUtils.isEmpty(orderType)){
            this.orderType = CommonUtil.parseIntSafe(orderType);
        }
        ComplaintUrlTask complaintUrlTask = new ComplaintUrlTask();
        complaintUrlTask.setId(3);
        complaintUrlTask.setParams(omsOrderId,orderItemId,orderType,type);
        executeNetTask(complaintUrlTask);
    }

    @Override
    public void onDestroyView() {
        // The cells were given this loader when they were built. It is released here, and the
        // field is cleared so a second call skips the release.
        super.onDestroyView();
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

}
