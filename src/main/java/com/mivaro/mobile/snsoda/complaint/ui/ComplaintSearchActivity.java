/*
 * Lets the user search complaint orders by keyword and then start a complaint from one of the
 * results. The search box's keyboard search action, the cancel view and the network-retry view all
 * call doSearch, which picks one of two search tasks based on the order status read from the
 * launching intent. The base activity's net-task callback, onNetResult, routes each reply by task
 * id: ids 1 and 2 fill the list or show the empty or network-error panel, and id 3 opens the
 * complaint dialog. Each result row is an OrderPendingAdapter cell that calls back into
 * submitComplaint, so a complaint can only start from a row of an earlier search. Failures and
 * empty replies are also sent to ErrorReporter together with the trimmed keyword.
 */
package com.mivaro.mobile.snsoda.complaint.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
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
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 描述：代客投诉搜索页面
 */

public class ComplaintSearchActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener,OrderPendingAdapter.OnBtnClickListen{


    /**
     * Wrapper whose content view is the RecyclerView below; every pull mode is turned off in
     * initViews, so here it is only shown or hidden to swap between the list and the error panel.
     */
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    /**
     * Created on the first list result and then cleared and refilled by each later one.
     */
    private List<BaseFloorCell> floorItems;

    private ImageLoader imageLoader;
    private EditText searchEdit;
    private ImageView deleteImage;
    private TextView cancelView;
    /**
     * Container for both the network-error panel and the no-data panel; showLoading and
     * showEmptyResult decide which child is visible.
     */
    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private TextView noDataTitle;
    private TextView noDataSubTitle;
    private TextView networkRefreshText;

    /***
     * 订单状态
     */
    private int orderStatus;
    /**
     * 订单类型，显示 易购订单 小店订单
     */
    private int orderType;

    /**
     * Loads the layout, sets up the status bar and toolbar, reads the intent extras, and then
     * builds the views and listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_search);
        StatusBarUtil.setStatusBarStyle(this, true);

        ImmersiveUtils.setImmersive(this, true);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.search_toolbar);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        // The toolbar height is the status bar plus 44dp; for example, a 72px status bar and 44dp
        // at density 3 (132px) give 204px.
        params.height = (DensityUtils.getStatusBarHeight(this)+DensityUtils.dip2px(this,44.0F));
        // Top padding equal to the status bar height keeps the toolbar's children below the status
        // bar inside the taller toolbar.
        linearLayout.setPadding(0,DensityUtils.getStatusBarHeight(this),0,0);
        linearLayout.setLayoutParams(params);
        // Fills orderStatus and orderType, which every later search and every result row read.
        loadIntentParams();
        initData();
    }

    @Override
    public String getStatisticsTitle() {
        // Fixed title reported for statistics, independent of the search mode.
        return "ComplaintSearchActivity";
    }

    /***
     * init data
     */
    private void initData(){
        // The loader is passed to each result row in showOrderList and released in onDestroy.
        imageLoader =new ImageLoader(this);
        initViews();
        initListeners();
    }

    /***
     * init views
     */
    private void initViews(){
        deleteImage = (ImageView) findViewById(R.id.iv_search_delete);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setHint(getString(R.string.order_search_hint));
        cancelView = (TextView) findViewById(R.id.tv_search_cancel);
        errorLayout = (LinearLayout) findViewById(R.id.layout_ad_activity_error);
        // Both error panels and their text views are looked up inside errorLayout, not in the
        // whole window.
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_activity_error_network);
        networkRefreshText = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_activity_error_no_data);
        noDataTitle = (TextView) noDataLayout.findViewById(R.id.tv_no_data_title);
        noDataSubTitle = (TextView) noDataLayout.findViewById(R.id.tv_no_data_sub_title);

        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.rrv_home_function_actities);
        // Refresh, auto-load and load-more pulling are all switched off below, but this activity
        // is still registered for both the refresh and load callbacks.
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        refreshRecyclerView.setOnLoadListener(this);
        ((RecyclerView) refreshRecyclerView.getContentView()).setFocusable(false);
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is drawn after every row, including the last one, which sits above the
        // no-more-data footer.
        final DividerDecoration dividerDecoration = new DividerDecoration();
        dividerDecoration.setDividerDrawable(getResources().getDrawable(R.drawable.common_divider_12));
        dividerDecoration.setShowLastDivider(true);
        recyclerView.addItemDecoration(dividerDecoration);
        // The adapter starts empty and is filled only by showOrderList.
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);

    }

    /***
     * init listener
     */
    private void initListeners(){
        findViewById(R.id.img_search_back).setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        networkRefreshText.setOnClickListener(this);
      // The keyboard search action runs the search and hides the keyboard, in that order.
      searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
              // Only the search action is handled; returning false lets the editor's default
              // handling still run for every action.
              if (actionId == EditorInfo.IME_ACTION_SEARCH ){
                  doSearch();
                  hideSoftKeyboard();
              }
              return false;
          }
      });

      searchEdit.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
              // The delete icon is visible only while the box holds text; clearing the box through
              // the icon fires this callback and hides the icon again.
              if(TextUtils.isEmpty(s)){
                  deleteImage.setVisibility(View.GONE);
              }else{
                  deleteImage.setVisibility(View.VISIBLE);
              }
          }

          @Override
          public void afterTextChanged(Editable editable) {

          }
      });
    }

    /**
     * 加载intent传递过来的信息
     * 处理中 1
     * 已完成 2
     */
    private void loadIntentParams(){
        // With no intent, both fields keep Java's default of 0, so orderType ends up 0 rather than
        // the extra's default of 3.
        if(getIntent() == null){
            return;
        }
        // A missing status extra gives 0, which later selects the order search task; a missing
        // type extra gives 3.
        orderStatus = getIntent().getIntExtra("key_order_status",0);
        orderType = getIntent().getIntExtra("key_order_type",3);



    }

    /**
     * 执行搜索
     */
    private void doSearch(){
        // The text is trimmed first, so a whitespace-only query shows a toast and sends no
        // request.
        if(TextUtils.isEmpty(searchEdit.getText().toString().trim())){
            displayToast(R.string.complaint_please_input_content);
            return;
        }

        // For example, status 0 with type 3 sends the order task with "3"; status 1 sends the
        // worker task with "1" and the keyword.
        if(orderStatus == 0){
            ComplaintOrderSearchTask complaintOrdersTask = new ComplaintOrderSearchTask();
            complaintOrdersTask.setId(1);

            // The two long arguments are 1 and 10 here, while the worker task below gets 0 and 10.
            complaintOrdersTask.setParams(""+orderType, searchEdit.getText().toString().trim(), 1L, 10L);
            executeNetTask(complaintOrdersTask);
        }else{
            ComplaintWorkerSearchTask complaintWorkerTask = new ComplaintWorkerSearchTask();
            complaintWorkerTask.setId(2);

            complaintWorkerTask.setParams(""+orderStatus, searchEdit.getText().toString().trim(), 0L, 10L);
            executeNetTask(complaintWorkerTask);
        }

    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {

        // A reply missing its task or its result is dropped without any change to the UI.
        if (null == task || null == result) {
            return;
        }

        // Ids match those set in doSearch (1 and 2) and in submitComplaint (3).
        switch (task.getId()) {
            case 1:
                if(result.isSuccess()){
                    // On transport success, the list is shown and the panels are hidden first;
                    // each check below may then switch to the empty panel instead.
                    showLoading(false);

                    if(result.getData() == null){
                        showEmptyResult();
                        // 1 易购订单, 3 小店订单
                        if(orderType == 1){
                            ErrorReporter.report(ComplaintSearchActivity.class,task.getUrl(),"tk_mine_yg_order_search_data_space","我的代客投诉_易购订单搜索_无数据_"+searchEdit.getText().toString().trim());
                        }else if(orderType == 3){
                            ErrorReporter.report(ComplaintSearchActivity.class,task.getUrl(),"tk_mine_xd_order_search_data_space","我的代客投诉_小店订单搜索_无数据_"+searchEdit.getText().toString().trim());
                        }
                        return;
                    }

                    // A non-null payload of an unexpected type shows the empty panel but sends no
                    // report.
                    if(!(result.getData() instanceof ComplaintOrderBean)){
                        showEmptyResult();
                        return;
                    }

                    ComplaintOrderBean complaintOrderBean = (ComplaintOrderBean) result.getData();
                    // The bean's own success flag is checked separately from the network result's
                    // flag.
                    if(!complaintOrderBean.isSuccess()){
                        showEmptyResult();
                        return;
                    }

                    showOrderList(complaintOrderBean.getData());
                }else{
                    // On transport failure, the list is hidden and the network panel is shown; its
                    // refresh text reruns doSearch with the current keyword.
                    showLoading(true);
                    displayToast(R.string.network_error_title);
                    // Reports are sent only for types 1 and 3; any other type gets only the toast.
                    if(orderType == 1){
                        ErrorReporter.report(ComplaintSearchActivity.class,task.getUrl(),"tk_mine_yg_order_search_fail","我的代客投诉_易购订单搜索_失败_"+searchEdit.getText().toString().trim());
                    }else if(orderType == 3){
                        ErrorReporter.report(ComplaintSearchActivity.class,task.getUrl(),"tk_mine_xd_order_search_fail","我的代客投诉_小店订单搜索_失败_"+searchEdit.getText().toString().trim());
                    }
                }
                break;
            // Mirrors case 1, except that the reports are keyed by orderStatus (1 or 2) instead of
            // orderType.
            case 2:
                if(result.isSuccess()){
                    showLoading(false);

                    if(result.getData() == null){
                        showEmptyResult();
                        // 1 处理中, 2 已完成
                        if(orderStatus == 1){
                            ErrorReporter.report(ComplaintSearchActivity.class,task.getUrl(),"tk_mine_queryworkering_data_space","我的代客投诉_订单搜索处理中_无数据_"+searchEdit.getText().toString().trim());
                        }else if(orderStatus == 2){
                            ErrorReporter.report(ComplaintSearchActivity.class,task.getUrl(),"tk_mine_queryworkerend_data_space","我的代客投诉_订单搜索已完成_无数据_"+searchEdit.getText().toString().trim());
                        }
                        return;
                    }

                    if(!(result.getData() instanceof ComplaintOrderBean)){
                        showEmptyResult();
                        return;
                    }

                    ComplaintOrderBean complaintOrderBean = (ComplaintOrderBean) result.getData();
                    if(!complaintOrderBean.isSuccess()){
                        showEmptyResult();
                        return;
                    }

                    showOrderList(complaintOrderBean.getData());
                }else{
                    showLoading(true);
                    displayToast(R.string.network_error_title);
                    if(orderStatus == 1){
                        ErrorReporter.report(ComplaintSearchActivity.class,task.getUrl(),"tk_mine_queryworkering_fail","我的代客投诉_订单搜索处理中_失败_"+searchEdit.getText().toString().trim());
                    }else if(orderStatus == 2){
                        ErrorReporter.report(ComplaintSearchActivity.class,task.getUrl(),"tk_mine_queryworkerend_fail","我的代客投诉_订单搜索已完成_失败_"+searchEdit.getText().toString().trim());
                    }
                }
                break;
            // The complaint-link reply never changes list or panel visibility, and its failures
            // are only reported, with no toast.
            case 3:
                if(!result.isSuccess()){
                    ErrorReporter.report(ComplaintSearchActivity.class,task.getUrl(),"tk_mine_complainturl_fail","我的代客投诉_订单搜索发起投诉_失败");
                    return;
                }

                if(result.getData() == null){
                    ErrorReporter.report(ComplaintSearchActivity.class,task.getUrl(),"tk_mine_complainturl_data_space","我的代客投诉_订单搜索发起投诉_无数据_"+searchEdit.getText().toString().trim());
                    return;
                }

                if(!(result.getData() instanceof ComplaintH5Bean)){
                    return;
                }

                ComplaintH5Bean complaintH5Bean = (ComplaintH5Bean) result.getData();
                // The dialog opens only when the inner success flag is set, data is present and
                // the link is non-empty; otherwise nothing visible happens.
                if(complaintH5Bean.isSuccess() && complaintH5Bean.getData() != null &&
                        !TextUtils.isEmpty(complaintH5Bean.getData().getComplaintUrl())){
                    // The order ids are read back from the task that sent the request, since the
                    // reply holds only the link.
                    if(task instanceof ComplaintUrlTask){
                        ComplaintUrlTask complaintUrlTask=(ComplaintUrlTask)task;
                        showComplaintDialog(complaintH5Bean.getData().getComplaintUrl(),complaintUrlTask.getOmsOrderId(), complaintUrlTask.getOmsOrderItemId());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示订单列表
     * @param orderBean
     */
    private void showOrderList(ComplaintOrderBean.DataBean orderBean){
        // The list is taken from the reply's data without a null check on that data object.
        List<ComplaintOrderBean.DataBean.OrderBean> orderBeans = orderBean.getCustomerWorkers();

        // The same list object is reused across searches: it is emptied here rather than replaced.
        if(floorItems != null){
            floorItems.clear();
        }else {
            floorItems = new ArrayList<>();
        }

        // With no orders, the empty panel is shown; the adapter keeps its earlier rows, but the
        // list is hidden.
        if(orderBeans == null || orderBeans.isEmpty()){
            showEmptyResult();
            return;
        }

        refreshRecyclerView.setVisibility(View.VISIBLE);

        for (ComplaintOrderBean.DataBean.OrderBean bean : orderBeans) {
            // Each row gets this activity as its click listener, which is how submitComplaint is
            // reached, plus the current type and status.
            OrderPendingAdapter pendingAdapter = new OrderPendingAdapter(orderType,this,
                    bean,
                    0,
                    imageLoader,
                    orderStatus,
                    this);
            // Rows built here are flagged as coming from search.
            pendingAdapter.setFromSearch(true);
            floorItems.add(pendingAdapter);
        }

        // A footer cell follows the rows, so three orders produce four cells.
        floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));

        // Clearing before adding replaces earlier results instead of appending to them.
        floorAdapter.clearData();
        floorAdapter.addData(floorItems);
    }

    /***
     * 置搜索结果为空
     * */
    private void showEmptyResult() {
        // Hides the list and shows only the no-data panel, with a fixed title and no subtitle.
        refreshRecyclerView.setVisibility(View.GONE);

        ViewUtils2.setVisibility((View)errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View)noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) networkErrorLayout, View.GONE);
        noDataTitle.setText("暂无搜索结果");
        noDataSubTitle.setVisibility(View.GONE);
    }

    /**
     * 展示列表 OR 加载失败
     *
     * @param isError
     */
    private void showLoading(boolean isError) {
        // isError true shows the error container with its network panel; false shows the list. The
        // no-data panel is hidden in both cases.
        refreshRecyclerView.setVisibility(isError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View)errorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) networkErrorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View)noDataLayout, View.GONE);
    }

    /**
     * 点击发起投诉按钮
     * @param qrCodeUrl 图片地址
     * @param omsOrderId 订单号
     * @param omsOrderItemId  子订单号
     */
    private void showComplaintDialog(String qrCodeUrl, String omsOrderId, String omsOrderItemId){
        // ComplaintWayDialog receives the link, type and order ids only through this Bundle's
        // arguments.
        ComplaintWayDialog dialog = new ComplaintWayDialog();
        Bundle bundle = new Bundle();
        bundle.putString("qr_code_url", qrCodeUrl);
        bundle.putInt("order_type", orderType);
        bundle.putString("oms_ord_id", omsOrderId);
        bundle.putString("oms_ord_item_id", omsOrderItemId);
        dialog.setArguments(bundle);
        // Shown through the platform fragment manager under a fixed tag.
        dialog.show(getFragmentManager(), "stockAdjustDialog");
    }


    /**
     * Called by a result row; id 3 lets onNetResult route the reply to the dialog branch.
     */
    @Override
    public void submitComplaint(String omsOrderId, String omsOrderItemId, String phoneNum,
                                int skuType) {
        ComplaintUrlTask complaintUrlTask = new ComplaintUrlTask();
        complaintUrlTask.setId(3);
        complaintUrlTask.setParams(omsOrderId, omsOrderItemId, phoneNum, skuType);
        executeNetTask(complaintUrlTask);
    }

    /**
     * Load-more has no action in this screen.
     */
    @Override
    public void onLoad(Object tag) {

    }

    @Override
    public void onRefresh(Object tag) {
        doSearch();
    }

    public void hideSoftKeyboard() {
        // Returns quietly when there is no input service, no focused view or no window token, so
        // calling it is harmless when the keyboard is already hidden.
        InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
        if(imm == null){
            return;
        }
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The cancel view and the retry view both run the search; the delete icon only clears the
        // text and leaves the current results on screen.
        switch (view.getId()){
            case R.id.img_search_back:
                finish();
                break;
            case R.id.iv_search_delete:
                searchEdit.setText("");
                break;
            case R.id.tv_search_cancel:
                doSearch();
                break;
            case R.id.tv_network_error_refresh:
                doSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }
}
