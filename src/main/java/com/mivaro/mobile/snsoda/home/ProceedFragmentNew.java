/*
 * Shows the proceeds tab as a vertical list of floor cells: an epp account cell, a report cell and
 * a profit cell at the top, then pages of order cells or an error cell, plus a banner and dialog
 * that prompt the user to act on the account status. Network tasks start from the lifecycle and
 * from pull gestures, and every reply returns through onNetResult, which routes by task id: 8725
 * carries the account status, 8759 the share income, 1011 an order page, and any other id the
 * report data. The cells live in floorItems, which refreshFloors hands to floorAdapter whole,
 * while refreshFloorItem redraws one cell in place after its data is set. pageNo separates a first
 * page from a later one, pendingGuideDialog holds back the account dialog while the first-run
 * overlay is up, and pendingMemberCheck makes the next onShow query the account again after the
 * user went to the authentication page.
 */
package com.mivaro.mobile.snsoda.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.activity.LockFansActivity;
import com.mivaro.mobile.snsoda.home.adapter.BalanceFloorAdapter;
import com.mivaro.mobile.snsoda.home.adapter.MoneyInformationAdapter;
import com.mivaro.mobile.snsoda.home.adapter.OrderButtonAdapter;
import com.mivaro.mobile.snsoda.home.adapter.OrderListAdapter;
import com.mivaro.mobile.snsoda.home.adapter.ProceedSettlementAdapter;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataNoBgCell;
import com.mivaro.mobile.snsoda.home.interfaces.IExplanationOfNameListener;
import com.mivaro.mobile.snsoda.microshop.widget.GuideView;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.report.bean.ReportEntity;
import com.mivaro.mobile.snsoda.report.task.OrderPicTask;
import com.mivaro.mobile.snsoda.report.task.ReportDataTask;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarColorUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.withdraw.model.AccountStatus;
import com.mivaro.mobile.snsoda.withdraw.model.ShareIncome;
import com.mivaro.mobile.snsoda.withdraw.task.AuthenticationTask;
import com.mivaro.mobile.snsoda.withdraw.task.QueryBofInfoTask;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, pull-refresh, pull-load and explanation listener, so the cells and the
 * refresh view call back into the methods below.
 */
public class ProceedFragmentNew extends MainTabFragment implements View.OnClickListener, IPullAction.OnLoadListener,
        IPullAction.OnRefreshListener, IExplanationOfNameListener {

    /**
     * Last report data taken from a successful report reply and passed on to the report and profit
     * cells.
     */
    private ReportEntity reportEntity;
    /**
     * Page values set in onViewCreated and read when page statistics are sent in onHiddenChanged
     * and onPause.
     */
    private StatisticsPageBean pageStatistics = new StatisticsPageBean();
    private Context context;
    /**
     * Set when an account dialog was due while the guide overlay was showing; the overlay's click
     * callback shows the dialog and clears the flag.
     */
    private boolean pendingGuideDialog = false;
    /**
     * Null unless showGuide ran in this instance, so the back key and the dialog checks test it
     * first.
     */
    private GuideView guideView;
    TextView explainView;
    private final String flagValue = "1";
    /**
     * Set by the bind button and by the dialog's confirm; onShow consumes it once and queries the
     * account status and profit account again.
     */
    public boolean pendingMemberCheck = false;
    /**
     * Help page opened by the explain button.
     */
    private static final String helpUrl = UrlConfig.sumfsUrl + "staticRes/web/helpCenterDetail/index.html?questionId=4";
    /**
     * Account status from the last 8725 reply; showEppDialog reads it and does nothing while it is
     * null.
     */
    private AccountStatus accountInfo;
    /**
     * Cells in display order: the fixed cells first, then order cells page after page, then a
     * closing no-more or error cell. This is the list refreshFloors hands to floorAdapter.
     */
    private ArrayList<BaseFloorCell> floorItems = new ArrayList<>();
    /**
     * Zero-based page index: reset to 0 on first load and refresh, raised by one per pull-load,
     * and compared with 0 by the reply handling to tell a first page from a later one.
     */
    private int pageNo = 0;
    /**
     * One task object reused for every page request.
     */
    private OrderPicTask reportRequest;

    /**
     * Set from the 8725 reply and read by onClick to choose which click to track; 0 tracks
     * nothing.
     */
    private int eppStatus = 0; // 1认证 2补全 3到期

    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView contentRecyclerView;
    private LinearLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private BalanceFloorAdapter eppAdapter;
    private ProceedSettlementAdapter reportAdapter;
    private MoneyInformationAdapter profitAdapter;
    private OrderButtonAdapter errorAdapter;

    private View eppLayout;
    private TextView eppContent, appBindButton;

    /**
     * Pull-load callback from the refresh view; passes the object on as a RecyclerView to fetch
     * the next page.
     */
    @Override
    public void onLoad(Object object) {
        onLoadMore((RecyclerView) object);
    }

    /**
     * Pull-refresh callback; passes the object on as a RecyclerView to rebuild the list.
     */
    @Override
    public void onRefresh(Object object) {
        onRefreshData((RecyclerView) object);
    }


    /**
     * Callback handed to MainActivity.showNewEppDialog; only onConfirm does anything here.
     */
    public interface onEppDialogClicklistener {
        void onCancel();

        void onConfirm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_proceed_new, container, false);
        ((MainActivity) getActivity()).setKeyListener(keyListener);
        return view;
    }

    private MainActivity.FragmentOnkeyListener keyListener = new MainActivity.FragmentOnkeyListener() {
        @Override
        public void onKeyDown(int keycode, KeyEvent event) {
            // Back closes the guide overlay while it is showing; any other key, or back with no
            // overlay, is left alone here.
            if (keycode == KeyEvent.KEYCODE_BACK && guideView != null && guideView.isShown()) {
                guideView.hide();
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept for showGuide and setupTitleLayout, which build views and read the status bar
        // height from it.
        context = view.getContext();

        pageStatistics.setPgcate("10009");
        pageStatistics.setPgtitle("报表首页");
        pageStatistics.setPageid("apIM4fAaaa");

        // The list is built before the title and epp views are looked up; initAdapters already
        // pushes the fixed cells to the adapter here.
        initRecyclerView(view);
        setupTitleLayout(view);

        explainView = view.findViewById(R.id.proceed_explain);
        explainView.setOnClickListener(ProceedFragmentNew.this);

        initEppViews(view);

        // Sets immersive mode and a white status bar; onShow repeats this each time the tab is
        // shown.
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(getActivity(), true);
        }
        StatusBarColorUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.white));

        // Statistics data held by the base class, named after this tab.
        getPageStatisticsData().setPageName(getResources().getString(R.string.proceeds_tab));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.proceeds_tab));
    }

    /**
     * Sets the title bar's top margin to the status bar height so the title starts just below that
     * band.
     */
    private void setupTitleLayout(View view) {
        RelativeLayout titleLayout = view.findViewById(R.id.proceed_title_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(context);
        titleLayout.setLayoutParams(params);
    }

    /**
     * Banner filled by showEppTip and hidden by hideEppTip; its button reaches the authentication
     * page through onClick.
     */
    private void initEppViews(View view) {
        eppLayout = view.findViewById(R.id.rl_epp);
        eppContent = view.findViewById(R.id.proceed_epp_content);
        appBindButton = view.findViewById(R.id.proceed_app_bind);
        appBindButton.setOnClickListener(this);
    }

    /**
     * The refresh view wraps the RecyclerView; pull refresh and manual pull-load are on, automatic
     * load at the bottom is off.
     */
    private void initRecyclerView(View view) {
        floorAdapter = new FloorAdapter<>();
        refreshRecyclerView = view.findViewById(R.id.rl_proceed);
        contentRecyclerView = (RecyclerView) refreshRecyclerView.getContentView();

        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setAdapter(floorAdapter);

        initAdapters();
    }

    /**
     * Creates each fixed cell once and keeps it across refreshes, so a reply that updates a cell
     * reaches the one on screen. The three fixed cells are appended without clearing floorItems,
     * which is why onRefreshData clears it first. With no network the error cell follows them and
     * pull-load is turned off: offline the list shows the epp, report, profit and error cells and
     * nothing can be paged.
     */
    private void initAdapters() {
        if (eppAdapter == null) {
            eppAdapter = new BalanceFloorAdapter(getActivity(), this, null, floorAdapter, 1);
        }
        if (reportAdapter == null) {
            reportAdapter = new ProceedSettlementAdapter(getActivity(), this, null, floorAdapter, ProceedFragmentNew.this, 2);
        }
        if (profitAdapter == null) {
            profitAdapter = new MoneyInformationAdapter(getActivity(), this, null, floorAdapter, ProceedFragmentNew.this, 3);
        }
        if (errorAdapter == null) {
            errorAdapter = new OrderButtonAdapter(getActivity(), this, null, floorAdapter, 4);
        }

        floorItems.add(eppAdapter);
        floorItems.add(reportAdapter);
        floorItems.add(profitAdapter);

        if (!isNetworkAvailable()) {
            floorItems.add(errorAdapter);
            refreshRecyclerView.setPullLoadEnabled(false);
        } else {
            refreshRecyclerView.setPullLoadEnabled(true);
        }
        refreshFloors();
    }

    /**
     * Starts the first load: report data plus page 0 of the order list. When no user info is
     * cached it queries that first and starts the load only on success; a failed query leaves the
     * list with its fixed cells only.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserService().getUserInfo() == null) {
            SuningLog.i(TAG, "----- UserInfo null");
            getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
                @Override
                public void onQuerySuccess(UserInfo userInfo) {
                    String versionCode = "";
                    // The switch selects version "1" for the report data request; otherwise the
                    // version stays empty.
                    if (SwitchManager.getInstance(getActivity()).getSwitchValue("report_cash_switch", "0").equals("1")) {
                        versionCode = "1";
                    }
                    ReportDataTask dataTask = new ReportDataTask();
                    dataTask.setChannel(getUserService().getCustNum());
                    dataTask.setVersion(versionCode);
                    executeNetTask(dataTask);

                    pageNo = 0;
                    requestReportPage(pageNo);

                }

                @Override
                public void onQueryFail(int errorType, String message) {
                }
            });

        } else {
            String versionCode = "";
            if (SwitchManager.getInstance(getActivity()).getSwitchValue("report_cash_switch", "0").equals("1")) {
                versionCode = "1";
            }
            ReportDataTask dataTask = new ReportDataTask();
            dataTask.setChannel(getUserService().getCustNum());
            dataTask.setVersion(versionCode);
            executeNetTask(dataTask);

            pageNo = 0;
            requestReportPage(pageNo);
        }
    }

    /**
     * Only the 1011 branch calls refreshFloors, since only it adds or removes cells; the other
     * branches set data on an existing cell and redraw it with refreshFloorItem.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (8725 == task.getId()) {
            if (result.isSuccess()) {
                // A reply with missing or wrongly typed data changes nothing, not even the banner.
                if (result.getData() == null || !(result.getData() instanceof AccountStatus)) {
                    return;
                }

                accountInfo = (AccountStatus) result.getData();
                eppAdapter.setData(accountInfo);
                refreshFloorItem(eppAdapter);

                // The checks run in this order, so an account whose authenticated value is "2"
                // gets the first prompt whatever its valid status. Each prompt case shows the
                // banner, stores eppStatus, and shows the dialog now or leaves it for the guide
                // overlay's click.
                if (TextUtils.equals(accountInfo.getAuthenticated(), "2")) {
                    showEppTip(getString(R.string.proceed_about_to_info), getString(R.string.epp_status_to_authen));

                    eppStatus = 1;
                    if (guideView != null && guideView.isShown()) { // 展示蒙层时
                        pendingGuideDialog = true;
                    } else {
                        showEppDialog();
                    }
                } else if (TextUtils.equals(accountInfo.getValidStatus(), "3")) { // 信息未完善

                    showEppTip(getString(R.string.proceed_about_to_info), getString(R.string.incomplete_information_button));

                    eppStatus = 2;
                    if (guideView != null && guideView.isShown()) { // 展示蒙层时
                        pendingGuideDialog = true;
                    } else {
                        showEppDialog();
                    }

                } else if (TextUtils.equals(accountInfo.getValidStatus(), "2") || TextUtils.equals(accountInfo.getValidStatus(), "1")) { // 快到失效期 已失效

                    eppStatus = 3;
                    if (TextUtils.equals(accountInfo.getValidStatus(), "1")) {
                        showEppTip(getString(R.string.proceed_about_to_expire_content), getString(R.string.dialog_epp_about_to_expire_open));
                    } else {
                        showEppTip(getString(R.string.proceed_about_to_overdue_content), getString(R.string.dialog_epp_about_to_expire_open));
                    }

                    if (guideView != null && guideView.isShown()) { // 展示蒙层时
                        pendingGuideDialog = true;
                    } else {
                        showEppDialog();
                    }
                } else if (TextUtils.equals(accountInfo.getValidStatus(), "0")) {
                    hideEppTip();
                }
            }
        } else if (8759 == task.getId()) { //获取分成账户信息
            if (!result.isSuccess()) {
                ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_bb_querybof_fail", "报表_报表零钱宝账户信息_失败");
            } else {
                // A successful reply without ShareIncome data is reported and leaves the epp cell
                // unchanged.
                if (result.getData() == null || !(result.getData() instanceof ShareIncome)) {
                    ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_bb_querybof_data_space", "报表_报表零钱宝账户信息_无数据");
                    return;
                }
                ShareIncome shareIncome = (ShareIncome) result.getData();
                eppAdapter.setData(shareIncome);
                refreshFloorItem(eppAdapter);

            }
        } else if (1011 == task.getId()) {
            // Ends the pull spinners as a success before the result is checked; the failure branch
            // then reports failure to the view.
            finishLoading();
            if (result.isSuccess()) {
                // handleReportList only changes floorItems; refreshFloors below pushes the new
                // list to the adapter.
                handleReportList(result, "1");
            } else {
                // A failed later page keeps the list shown. A failed first page clears floorItems,
                // which also drops the epp, report and profit cells, so the list holds just the
                // error cell. The contains/remove pairs keep that cell from being listed twice.
                refreshRecyclerView.loadCompleted(false);
                refreshRecyclerView.refreshCompleted(false);
                if (pageNo == 0) {
                    floorItems.clear();
                    if (floorItems.contains(errorAdapter)) {
                        floorItems.remove(errorAdapter);
                    }
                    if (floorAdapter.getItems().contains(errorAdapter)) {
                        floorAdapter.getItems().remove(errorAdapter);
                    }
                    floorItems.add(errorAdapter);
                }
            }
            refreshFloors();
        } else { //获取收益数据综合接口
            // Covers every other task id, which includes the report data task since this class
            // sets no id on it. A failure sends two error reports; a success updates the report
            // and profit cells.
            if (!result.isSuccess()) {
                ErrorReporter.report(MainActivity.class, UrlConfig.sumfsUrl + "report/v2/queryReportData.json", "tkapp-0601-2001", "调用收益金数据综合接口失败");
                ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_bb_queryreport_data_space", "报表_报表收益金主数据_无数据");
            } else {
                handleReportData(result, task);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the guide overlay only while the "proceed_first" preference is still true (true
        // when unset), then stores false so later resumes skip it.
        if (PreferenceUtils.getBoolean("proceed_first", true)) {
            showGuide();
            if (guideView != null) {
                guideView.show();
                PreferenceUtils.putBoolean("proceed_first", false);
            }
        }
    }

    @Override
    public void onShow() {
        // Each time the tab is shown it resets immersive mode and reloads report data without a
        // loading indicator; the order pages are not reloaded here.
        super.onShow();

        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(getActivity(), true);
        }
        StatusBarColorUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.white));

        String versionCode = "";
        if (SwitchManager.getInstance(getActivity()).getSwitchValue("report_cash_switch", "0").equals("1")) {
            versionCode = "1";
        }
        ReportDataTask dataTask = new ReportDataTask();
        dataTask.setChannel(getUserService().getCustNum());
        dataTask.setVersion(versionCode);
        executeNetNoLoaidngTask(dataTask);

        showOpenPushDialog(false);

        // Runs the account check once after the user went to the authentication page from the
        // banner or the dialog.
        if (pendingMemberCheck) {
            pendingMemberCheck = false;
            checkMemberId();
        }
    }

    /**
     * Fills and shows the banner; the same views serve every status.
     */
    private void showEppTip(String content, String text) {
        eppContent.setText(content);
        appBindButton.setText(text);

        eppLayout.setVisibility(View.VISIBLE);
    }

    private void hideEppTip() {
        eppLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when not logged in; otherwise fetches the customer number through a callback
     * and uses it for the account queries.
     */
    private void checkMemberId() {
        if (!isLogin()) {
            return;
        }
        MemberIDController.getInstance().fetchCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
            @Override
            public void onCustNoResult(String customerNumber) {
                requestEppStatus(customerNumber);
            }
        });
    }

    /**
     * Starts the account status task (id 8725) and the profit account task (id 8759) together;
     * each reply arrives separately in onNetResult.
     */
    private void requestEppStatus(String custNo) {
        AuthenticationTask tk = new AuthenticationTask();
        tk.setValue(custNo);
        tk.setId(8725);
        tk.setLoadingType(0);
        executeNetTask(tk);

        requestProfitAccount();
    }

    /**
     * The switch selects version "2" here, not the "1" used for report data.
     */
    private void requestProfitAccount() {
        String versionCode = "";
        if (SwitchManager.getInstance(getActivity()).getSwitchValue("report_cash_switch", "0").equals("1")) {
            versionCode = "2";
        }
        QueryBofInfoTask bofInfo = new QueryBofInfoTask();
        bofInfo.setId(8759);
        bofInfo.setVersion(versionCode);
        bofInfo.setLoadingType(0);
        executeNetTask(bofInfo);
    }

    /**
     * Stores the report, passes it to the report and profit cells, then redraws both in place.
     */
    private void handleReportData(SuningNetResult result, SuningJsonTask task) {
        if (result.getData() != null) {
            reportEntity = (ReportEntity) result.getData();

            if (reportEntity == null) {
                ErrorReporter.report(LockFansActivity.class, task.getUrl(), "tk_bb_queryreport_data_space", "报表_报表收益金主数据_无数据");
                return;
            }
            reportAdapter.setReport(reportEntity);
            profitAdapter.setReportEntity(reportEntity);

            refreshFloorItem(reportAdapter);
            refreshFloorItem(profitAdapter);
        }
    }

    /**
     * Builds the first-run overlay around the explain view with a circular highlight, plus three
     * images placed by margins: an arrow near the top right, an image centred lower down and one
     * at the bottom centre. The overlay's click callback hides it and shows any dialog held back
     * by pendingGuideDialog.
     */
    private void showGuide() {
        guideView = GuideView.Builder.newInstance(context).build();
        guideView.setTargetView(explainView);
        guideView.setDirection(GuideView.Direction.LEFT_BOTTOM);
        guideView.setShape(GuideView.Shape.CIRCULAR);
        guideView.setRadius(getResources().getDimensionPixelSize(R.dimen.android_public_space_37dp));
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView() {
                guideView.hide();
                if (pendingGuideDialog) {
                    pendingGuideDialog = false;
                    showEppDialog();
                }
            }
        });

        ImageView imageViewFinger = new ImageView(context);
        imageViewFinger.setImageResource(R.mipmap.icon_arrow_guide);
        RelativeLayout.LayoutParams layoutParamsFinger = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int marginTopFinger = getResources().getDimensionPixelSize(R.dimen.android_public_space_46dp);
        int marginRightFinger = getResources().getDimensionPixelSize(R.dimen.android_public_space_80dp);
        layoutParamsFinger.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsFinger.setMargins(0, marginTopFinger, marginRightFinger, 0);
        imageViewFinger.setLayoutParams(layoutParamsFinger);
        guideView.addView(imageViewFinger);

        ImageView imageViewProceed = new ImageView(context);
        imageViewProceed.setImageResource(R.mipmap.icon_my_proceed);
        RelativeLayout.LayoutParams layoutParamsProceed = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int marginTopProceed = getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
        int marginRightProceed = getResources().getDimensionPixelSize(R.dimen.android_public_space_87dp);
        layoutParamsProceed.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsProceed.setMargins(0, marginTopProceed, marginRightProceed, 0);
        imageViewProceed.setLayoutParams(layoutParamsProceed);
        guideView.addView(imageViewProceed);

        ImageView imageViewKnow = new ImageView(context);
        imageViewKnow.setImageResource(R.mipmap.icon_know);
        RelativeLayout.LayoutParams layoutParamsKnow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int marginBottomKnow = getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
        layoutParamsKnow.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsKnow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsKnow.setMargins(0, 0, 0, marginBottomKnow);
        imageViewKnow.setLayoutParams(layoutParamsKnow);

        guideView.addView(imageViewKnow);
    }

    /**
     * The bind button sets pendingMemberCheck before opening the authentication page, so returning
     * to the tab re-queries the account in onShow. eppStatus only picks which click is tracked;
     * the page opened is the same in every case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proceed_explain: // 收益说明
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").setSupplierCode("sm").setCommodityName("sm").build());
                new ActivityNavigator(getActivity()).goToWebViewWithBackground(helpUrl);
                break;
            case R.id.proceed_app_bind:
                pendingMemberCheck = true;
                switch (eppStatus) {
                    case 1: // 未认证到认证
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").setSupplierCode("smrz").setCommodityName("qrz").build());
                        break;
                    case 2: // 未完整到完整
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").setSupplierCode("wssmrz").setCommodityName("qws").build());
                        break;
                    case 3: // 过期到开通
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").setSupplierCode("gxsfxx").setCommodityName("ljgx").build());
                        break;
                    default:
                        break;
                }
                PageRouterUtils.homeBtnForward(UrlConfig.authenticationPageUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the dialog by the same order of checks as onNetResult: authenticated "1" with valid
     * status "2" gives dialog type 3 with the overdue text. Only the first case sets track types.
     * With no stored account info, or a status that needs no prompt, no dialog is shown, and it is
     * shown only when the host is MainActivity.
     */
    private void showEppDialog() {
        if (accountInfo == null) {
            return;
        }

        String url = "";
        String content = "";
        String openText = "";
        String closeText = "";
        String openType = "";
        String closeType = "";
        int dialogType = 1;

        if (TextUtils.equals(accountInfo.getAuthenticated(), "2")) {
            dialogType = 1;
            url = UrlConfig.authenticationPageUrl;
            content = getString(R.string.dialog_epp_common_content);
            openText = getString(R.string.dialog_epp_open);
            closeText = getString(R.string.no_epp_open);
            openType = "800004001";
            closeType = "800004002";
        } else if (TextUtils.equals(accountInfo.getValidStatus(), "3")) { // 信息未完善
            dialogType = 2;
            url = UrlConfig.authenticationPageUrl;
            content = getString(R.string.dialog_epp_common_content);
            openText = getString(R.string.incomplete_information_button);
            closeText = getString(R.string.no_perfect);
            openType = "";
            closeType = "";
        } else if (TextUtils.equals(accountInfo.getValidStatus(), "2") || TextUtils.equals(accountInfo.getValidStatus(), "1")) { // 快到失效期 已失效
            dialogType = 3;
            url = UrlConfig.authenticationPageUrl;
            content = TextUtils.equals(accountInfo.getValidStatus(), "1") ? getString(R.string.dialog_epp_about_to_expire_content) : getString(R.string.dialog_epp_about_to_overdue_content);
            openText = getString(R.string.dialog_epp_about_to_expire_open);
            closeText = getString(R.string.no_update);
            openType = "";
            closeType = "";
        } else {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showNewEppDialog(url, content, openText, closeText, openType, closeType, dialogType, new onEppDialogClicklistener() {
                @Override
                public void onConfirm() {
                    // Confirm marks the account for a re-check on the next onShow; cancel does
                    // nothing.
                    pendingMemberCheck = true;
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).setKeyListener(null);
    }

    /**
     * Starts over: empties floorItems and the adapter, re-adds the kept fixed cells (their old
     * data stays until new replies arrive), reloads report data without a loading indicator and
     * asks for page 0 again.
     */
    public void onRefreshData(RecyclerView recyclerView) {
        floorItems.clear();
        floorAdapter.clearItems();
        initAdapters();

        String versionCode = "";
        if (SwitchManager.getInstance(getActivity()).getSwitchValue("report_cash_switch", "0").equals("1")) {
            versionCode = "1";
        }
        ReportDataTask dataTask = new ReportDataTask();
        dataTask.setChannel(getUserService().getCustNum());
        dataTask.setVersion(versionCode);
        executeNetNoLoaidngTask(dataTask);

        pageNo = 0;
        requestReportPage(pageNo);
    }

    /**
     * A page holding fewer order items than this is taken as the last one.
     */
    private static final int PAGE_COUNT = 20;

    public void onLoadMore(RecyclerView recyclerView) {
        // Raises pageNo before the request, so the reply handler compares against the page it
        // asked for.
        pageNo += 1;
        requestReportPage(pageNo);
    }

    @Override
    public void onExplanation(String title, String explain) {
        // Shows the title and text a cell passes in through the host activity's explanation
        // dialog, when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showExplanationDialog(title, explain);
        }
    }

    private void refreshFloors() {
        // Hands the whole floorItems list to the adapter; used after any change to which cells the
        // list holds.
        floorAdapter.setItems(floorItems);
    }

    /**
     * Finds the cell by identity rather than equals and redraws only its row; a cell not in the
     * adapter's list is skipped silently.
     */
    public void refreshFloorItem(BaseFloorCell cell) {
        List<BaseFloorCell> items = floorAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == cell) {
                floorAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void requestReportPage(int pageNo) {
        if (reportRequest == null) {
            reportRequest = new OrderPicTask();
        }
        // The task is reused, so its id is set again on each call; from one call to the next only
        // the page index changes.
        reportRequest.setId(1011);
        reportRequest.setOrderStatus("全部");
        reportRequest.setInternalCode("1");
        reportRequest.setPicParams(getUserService().getCustNum(), "200", "200", "1");
        reportRequest.setCurrIndex(pageNo);
        executeNetTask(reportRequest);
    }

    /**
     * Appends one order cell per item in the reply: a page of 20 adds 20 cells and keeps pull-load
     * on, while a page of 7 adds 7 cells plus a no-more cell and turns pull-load off. A null or
     * empty page turns pull-load off and adds the error cell on page 0, once only, or a no-more
     * cell on a later page.
     */
    private void handleReportList(SuningNetResult result, String status) {
        List<BaseBean> list = (List<BaseBean>) result.getData();
        // The page's orders follow the fixed cells and the earlier pages; a refresh starts the list again.

        if (list != null && !list.isEmpty()) {
            // A non-empty page removes from both lists any error cell left by an earlier empty or
            // failed load.
            if (floorAdapter.getItems().contains(errorAdapter)) {
                floorAdapter.getItems().remove(errorAdapter);
            }
            if (floorItems.contains(errorAdapter)) {
                floorItems.remove(errorAdapter);
            }
            for (int i = 0; i < list.size(); i++) {
                OrderListAdapter orderListAdapter = new OrderListAdapter(getSuningActivity(), this, list.get(i), floorAdapter, 5, "1");
                floorItems.add(orderListAdapter);
            }
            if (list.size() < PAGE_COUNT) {
                FloorNoMoreBean floorNoMoreBean = new FloorNoMoreBean();
                NoMoreDataNoBgCell noMoreCell = new NoMoreDataNoBgCell(floorNoMoreBean);
                floorItems.add(noMoreCell);
                refreshRecyclerView.setPullLoadEnabled(false);
            } else {
                refreshRecyclerView.setPullLoadEnabled(true);
            }
        } else {
            setLoadEnabled(false);
            // 全无
            if (pageNo == 0) {
                if (!floorItems.contains(errorAdapter)) {
                    floorItems.add(errorAdapter);
                }
            } else {
                FloorNoMoreBean floorNoMoreBean = new FloorNoMoreBean();
                NoMoreDataNoBgCell noMoreCell = new NoMoreDataNoBgCell(floorNoMoreBean);
                floorItems.add(noMoreCell);
            }
        }
    }

    /**
     * Marks both pull actions as finished and turns pull refresh back on.
     */
    private void finishLoading() {
        refreshRecyclerView.loadCompleted(true);
        refreshRecyclerView.refreshCompleted(true);
        setRefreshEnabled(true);
    }

    private void setRefreshEnabled(boolean enabled) {
        refreshRecyclerView.setPullRefreshEnabled(enabled);
    }

    private void setLoadEnabled(boolean enabled) {
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() != null) {
            StatisticsUtil.onPageResume(getActivity());
            StatisticsUtil.onPagePause(getActivity(), "报表首页", "", pageStatistics.getPageValue(), "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            StatisticsUtil.onPageResume(getActivity());
            StatisticsUtil.onPagePause(getActivity(), "报表首页", "", pageStatistics.getPageValue(), "");
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

}
