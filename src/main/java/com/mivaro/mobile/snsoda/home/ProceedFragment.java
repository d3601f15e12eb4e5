/*
 * Drives the earnings tab: it shows monthly income and fan commission totals, a today/yesterday
 * pager, a balance card, and a banner plus dialog that push the user to finish account setup.
 * Showing the tab fires a report request, and if the account status is unknown or marked stale it
 * fetches the customer number and sends an authentication-status request. Every response comes
 * back through onNetResult, which routes it by task id. Status responses decide which setup prompt
 * to show, or request the balance when setup is complete; report responses fill the totals and
 * rebuild the pager. The shared fields userAuthData, needsRefresh, pendingEppDialog and guideView
 * link these steps together.
 */
package com.mivaro.mobile.snsoda.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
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
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.snsoda.custom.views.MagicViewPager;
import com.mivaro.mobile.snsoda.home.activity.LockFansActivity;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.microshop.widget.GuideView;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.popularize.utils.MyScrollView;
import com.mivaro.mobile.snsoda.report.bean.ReportEntity;
import com.mivaro.mobile.snsoda.report.task.ReportDataTask;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.withdraw.model.AccountStatus;
import com.mivaro.mobile.snsoda.withdraw.model.ShareIncome;
import com.mivaro.mobile.snsoda.withdraw.task.AuthenticationTask;
import com.mivaro.mobile.snsoda.withdraw.task.QueryBofInfoTask;
import com.mivaro.mobile.snsoda.withdraw.view.MoneyTextView;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;

/**
 * 收益fragment
 */
public class ProceedFragment extends MainTabFragment implements View.OnClickListener {
    /**
     * Redirect handle read by PatchProxy at the top of every method; when PatchProxy reports a
     * supported result, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Taken from the root view in onViewCreated and used later for price formatting, the guide
     * overlay and pager item titles, so none of those may run before onViewCreated.
     */
    private Context context;

    /**
     * Setup banner; it is made visible for every account status that needs user action, and hidden
     * only once setup is complete.
     */
    private RelativeLayout bindLayout;
    private TextView bindButton;
    /**
     * Title and body of the setup banner, filled by showBindPrompt from the status branch in
     * onNetResult.
     */
    private TextView eppTitleView;
    private TextView eppContentView;
    private MagicViewPager viewPager;
    private SmartTabLayout tabLayout;
    /**
     * Rebuilt on every successful report response by setupViewPager, so pager children do not
     * outlive one refresh.
     */
    private FragmentStatePagerItemAdapter pagerAdapter;
    private TextView thisMonthIncomeView;

    private TextView lastMonthIncomeView;
    private TextView thisMonthFansView;
    private TextView totalFansView;
    /**
     * Balance and yesterday's earnings; both are masked or revealed together by the eye toggle and
     * its stored preference.
     */
    private MoneyTextView withdrawValueView;
    private ImageView balanceEyeView;
    /**
     * Has no click listener until a balance response arrives, so tapping the card before then does
     * nothing.
     */
    private LinearLayout withdrawLayout;
    /**
     * Hidden until the balance response succeeds, which tells the user the card has become
     * tappable.
     */
    private ImageView detailArrowView;
    private MoneyTextView yesterdayEarnView;

    /**
     * Handed to the host activity in onCreateView and cleared there again in onDestroyView.
     */
    private MainActivity.FragmentOnkeyListener onkeyListener;

    /**
     * Latest report payload; setupViewPager reads its today and yesterday sections, so it must be
     * set before the pager is built.
     */
    private ReportEntity reportEntity;
    /**
     * First-run guide overlay; while it is on screen, setup dialogs are deferred through
     * pendingEppDialog rather than shown over it.
     */
    private GuideView guideView;
    /**
     * Set when a setup dialog was due while the guide was showing; the guide's click callback
     * clears it and shows the dialog then.
     */
    private boolean pendingEppDialog;

    /**
     * Time of the last tap on the promotion-data entry; drives a 2000 ms debounce in onClick.
     */
    private long lastClickTime;

    /**
     * Set when the user heads to a setup page or confirms the setup dialog, so the next onShow
     * asks for the account status again.
     */
    public boolean needsRefresh;

    /**
     * Last account status received; null until the first status response, and onShow keeps
     * requesting while it is null.
     */
    private AccountStatus userAuthData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The numeric argument and class arrays identify this method to PatchProxy; the same
        // pattern opens every method below with its own number.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, 17203,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The cast means this fragment must be hosted by MainActivity, or a ClassCastException is
        // thrown here.
        View rootView = inflater.inflate(R.layout.fragment_proceed, container, false);
        ((MainActivity) getActivity()).setKeyListener(onkeyListener);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeRedirect, false, 17204, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Header views are looked up once here; later network callbacks write into them without
        // re-querying the layout.
        context = view.getContext();
        tabLayout = (SmartTabLayout) view.findViewById(R.id.ad_commidities_tab_layout);
        viewPager = (MagicViewPager) view.findViewById(R.id.proceeds_viewpager);
        thisMonthIncomeView = (TextView) view.findViewById(R.id.proceed_order_this_month_settlement_income);
        lastMonthIncomeView = (TextView) view.findViewById(R.id.proceed_order_last_month_settlement_income);
        thisMonthFansView = (TextView) view.findViewById(R.id.proceed_this_month_block_fans_commission);
        totalFansView = (TextView) view.findViewById(R.id.proceed_total_block_fans_commission);
        // The explanation link also serves as the anchor that the first-run guide highlights.
        explainView = (TextView) view.findViewById(R.id.proceed_explain);
        explainView.setOnClickListener(this);

        bindLayout = (RelativeLayout) view.findViewById(R.id.layout_bind_epp);
        bindButton = (TextView) view.findViewById(R.id.proceed_app_bind);
        bindButton.setOnClickListener(this);

        eppTitleView = (TextView) view.findViewById(R.id.proceed_epp_title);
        eppContentView = (TextView) view.findViewById(R.id.proceed_epp_content);

        withdrawValueView = (MoneyTextView) view.findViewById(R.id.tv_withdraw_value);
        yesterdayEarnView = (MoneyTextView) view.findViewById(R.id.tv_withdraw_yesterday_earn);
        balanceEyeView = (ImageView) view.findViewById(R.id.img_bt_see);
        titleBgView = (ImageView) view.findViewById(R.id.proceed_title_bg);
        scrollContent = (MyScrollView) view.findViewById(R.id.scroll_content);
        // scrollListener is handed over as it stands at this point; assigning it later does not
        // reach the scroll view.
        scrollContent.setScrollViewListener(scrollListener);

        view.findViewById(R.id.layout_proceed_settlement).setOnClickListener(this);
        // The stored flag defaults to true, so a first run shows the amounts unmasked; icon and
        // both amount views are switched together so they stay in step.
        if (SuningSP.getInstance().getPreferencesVal("microshop_withdraw_key_money", true)) {
            balanceEyeView.setImageDrawable(getResources().getDrawable(R.mipmap.withdraw_icon_eye_open));
            yesterdayEarnView.setAmountVisible(true);
            withdrawValueView.setAmountVisible(true);
        } else {
            balanceEyeView.setImageDrawable(getResources().getDrawable(R.mipmap.withdraw_icon_eye_close));
            yesterdayEarnView.setAmountVisible(false);
            withdrawValueView.setAmountVisible(false);
        }

        view.findViewById(R.id.layout_all_order_detail).setOnClickListener(this);
        view.findViewById(R.id.iv_spread_data_arrow).setOnClickListener(this);
        view.findViewById(R.id.tv_spread_data).setOnClickListener(this);
        balanceEyeView.setOnClickListener(this);

        withdrawLayout = (LinearLayout) view.findViewById(R.id.layout_withdraw);
        // Cleared explicitly so the card only gains this fragment as listener after a successful
        // balance response.
        withdrawLayout.setOnClickListener(null);


        detailArrowView = (ImageView) view.findViewById(R.id.iv_to_detail);
        detailArrowView.setVisibility(View.GONE);
        view.findViewById(R.id.layout_team_reward).setOnClickListener(this);

        RelativeLayout proceedLayout = (RelativeLayout) view.findViewById(R.id.proceed_title_layout);
        TextView titleView = (TextView) view.findViewById(R.id.proceed_title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // From API 21 the header is drawn under the status bar, so its height becomes status bar
        // height plus the 40dp dimension and the title's top margin grows by the same status bar
        // height; below 21 only the dp values are used.
        if (Build.VERSION.SDK_INT >= 21) {
            proceedLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(context)
                    + getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp)));
            layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(context) + getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp), 0, 0);
        } else {
            proceedLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp)));
            layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp), 0, 0);
        }
        titleView.setLayoutParams(layoutParams);

        // Names this page for the page statistics that isPagerStatisticsEnable turns on.
        getPageStatisticsData().setPageName(getResources().getString(R.string.proceeds_tab));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.proceeds_tab));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect, false, 17205, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);

        // The report request needs the customer number, so when no user info is cached it queries
        // the user first and sends the report in the success callback; on failure nothing is
        // requested.
        if (getUserService().getUserInfo() == null) {
            SuningLog.i(TAG, "----- UserInfo null");
            getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
                @Override
                public void onQuerySuccess(UserInfo userInfo) {
                    if (PatchProxy.proxy(new Object[]{userInfo}, this, changeRedirect, false, 17221, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // The switch defaults to "0"; only the value "1" sends version "1", and any
                    // other value sends an empty version, for example the default "0" gives "".
                    String swithVersion = SwitchManager.getInstance(getActivity())
                            .getSwitchValue("report_cash_switch", "0");
                    boolean isSwitch = swithVersion.equals("1") ? true : false;
                    String version = isSwitch ? "1" : "";
                    ReportDataTask task = new ReportDataTask();
                    task.setChannel(getUserService().getCustNum());
                    task.setVersion(version);
                    // Uses the loading variant, unlike onShow, which requests the same report
                    // without a loading indicator.
                    executeNetTask(task);
                }

                @Override
                public void onQueryFail(int resultCode, String msg) {
                }
            });
        } else {
            String swithVersion = SwitchManager.getInstance(getActivity())
                    .getSwitchValue("report_cash_switch", "0");
            boolean isSwitch = swithVersion.equals("1") ? true : false;
            String version = isSwitch ? "1" : "";
            ReportDataTask task = new ReportDataTask();
            task.setChannel(getUserService().getCustNum());
            task.setVersion(version);
            executeNetTask(task);
        }
    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeRedirect, false, 17207, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }

        // Id 8725 is the one queryMemberId assigns to the authentication-status task.
        if (8725 == task.getId()) {
            if (result.isSuccess()) {
                // Missing or wrongly typed data is ignored, so userAuthData keeps its previous
                // value.
                if (result.getData() == null || (!(result.getData() instanceof AccountStatus))) {
                    return;
                }
                AccountStatus userAuthData = (AccountStatus) result.getData();
                this.userAuthData = userAuthData;
                // Status "2" shows the EPP binding prompt; the other branches reuse the same
                // banner views with different texts.
                if (TextUtils.equals(userAuthData.getAuthenticated(), "2")) {
                    showBindPrompt(getString(R.string.proceed_info_title),
                            getString(R.string.proceed_info_content),
                            getString(R.string.proceed_info_bind));
                    bindLayout.setVisibility(View.VISIBLE);
                    // While the guide overlay is visible the dialog is deferred rather than
                    // stacked on it; with no guide or a hidden guide it appears at once.
                    if (guideView != null && (guideView == null || guideView.isShown())) {
                        pendingEppDialog = true;
                    } else {
                        showEppDialog();
                    }

                } else if (TextUtils.equals(userAuthData.getAuthenticated(), "1")) {
                    // Status "1" shows the prompt whose button text is the agreement label,
                    // matching the agreement page that onClick opens for this status.
                    showBindPrompt(getString(R.string.proceed_info_title_no_bind),
                            getString(R.string.proceed_info_content_no_bind),
                            getString(R.string.dialog_epp_agree));
                    bindLayout.setVisibility(View.VISIBLE);
                    if (guideView != null && (guideView == null || guideView.isShown())) {
                        pendingEppDialog = true;
                    } else {
                        showEppDialog();
                    }

                } else if (TextUtils.equals(userAuthData.getAuthenticated(), "0")) {
                    // Status "0" with mobile flag "0" means setup is done: the banner is hidden
                    // and the balance is requested; any other mobile flag shows the
                    // phone-completion prompt.
                    if (TextUtils.equals(userAuthData.getMobileBound(), "0")) {
                        bindLayout.setVisibility(View.GONE);
                        queryWithdrawAccount();
                    } else {
                        showBindPrompt(getString(R.string.incomplete_information_title),
                                getString(R.string.incomplete_information_content),
                                getString(R.string.incomplete_information_button));
                        bindLayout.setVisibility(View.VISIBLE);
                        if (guideView != null && (guideView == null || guideView.isShown())) {
                            pendingEppDialog = true;
                        } else {
                            showEppDialog();
                        }
                    }
                }
            }
            return;
        }

        // Id 8759 is the one queryWithdrawAccount assigns to the balance task.
        if (8759 == task.getId()) {
            if (result.isSuccess()) {
                if (result.getData() == null || (!(result.getData() instanceof ShareIncome))) {
                    ErrorReporter.report(MainActivity.class,
                            task.getUrl(),
                            "tk_bb_querybof_data_space", "报表_报表零钱宝账户信息_无数据");
                    return;
                }
                // The card becomes tappable and shows its arrow only after valid balance data has
                // arrived.
                withdrawLayout.setOnClickListener(this);
                detailArrowView.setVisibility(View.VISIBLE);
                ShareIncome shareData = (ShareIncome) result.getData();
                // Empty fields leave the previously shown amount in place instead of blanking it.
                if (!TextUtils.isEmpty(shareData.getShareHolding())) {
                    withdrawValueView.setAmount(shareData.getShareHolding());
                }
                if (!TextUtils.isEmpty(shareData.getYesterdayIncome())) {
                    yesterdayEarnView.setAmount(shareData.getYesterdayIncome());
                }
            } else {
                ErrorReporter.report(MainActivity.class,
                        task.getUrl(),
                        "tk_bb_querybof_fail", "报表_报表零钱宝账户信息_失败");
            }
            return;
        }
        // Any other task id is treated as the report response, which is the ReportDataTask sent
        // from onActivityCreated and onShow.
        if (result.isSuccess()) {
            handleReportResult(result, task);
        } else {
            // A failed report call files two error reports, one against the fixed report URL and
            // one against the task's own URL.
            ErrorReporter.report(MainActivity.class,
                    UrlConfig.sumfsUrl + "report/v2/queryReportData.json",
                    "tkapp-0601-2001", "调用收益金数据综合接口失败");
            ErrorReporter.report(MainActivity.class,
                    task.getUrl(),
                    "tk_bb_queryreport_data_space", "报表_报表收益金主数据_无数据");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 17208, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();

        // The guide is tied to the stored "proceed_first" flag, which is cleared only once a guide
        // view exists and has been shown, so a failed build tries again on the next resume.
        if (PreferenceUtils.getBoolean("proceed_first", true)) {
            showGuide();

            if (null != guideView) {
                guideView.show();
                PreferenceUtils.putBoolean("proceed_first", false);
            }
        }
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 17209, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onShow();
        // Turns off the immersive style each time this tab becomes visible, when the device
        // supports it.
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(getActivity(), false);
        }
        String swithVersion = SwitchManager.getInstance(getActivity())
                .getSwitchValue("report_cash_switch", "0");
        boolean isSwitch = swithVersion.equals("1") ? true : false;
        String version = isSwitch ? "1" : "";
        ReportDataTask task = new ReportDataTask();
        task.setChannel(getUserService().getCustNum());
        task.setVersion(version);
        // Refreshes the report every time the tab is shown, without a loading indicator.
        executeNetNoLoaidngTask(task);
        showOpenPushDialog(false);

        // Status is requested again after the user returned from a setup step, or while no status
        // has been received yet; the flag is reset before the request goes out.
        if (needsRefresh || userAuthData == null) {
            needsRefresh = false;
            queryMemberId();
        }
    }

    private void queryMemberId() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 17210, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logged-out users get no status request, so userAuthData stays null and the next onShow
        // tries again.
        if (!isLogin()) {
            return;
        }

        // The customer number is fetched asynchronously; the status task is only built inside the
        // callback.
        MemberIDController.getInstance().fetchCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
            @Override
            public void onCustNoResult(String custNo) {
                if (PatchProxy.proxy(new Object[]{custNo}, this, changeRedirect, false, 17222, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                AuthenticationTask task = new AuthenticationTask();
                task.setValue(custNo);
                // This id must match the 8725 branch in onNetResult, or the response falls through
                // to the report handler.
                task.setId(8725);
                task.setLoadingType(0);
                executeNetTask(task);
            }
        });
    }

    //查询零钱宝账户信息
    private void queryWithdrawAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 17211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        QueryBofInfoTask queryBofInfoTask = new QueryBofInfoTask();
        // This id must match the 8759 branch in onNetResult.
        queryBofInfoTask.setId(8759);
        queryBofInfoTask.setLoadingType(0);
        executeNetTask(queryBofInfoTask);
    }

    private void handleReportResult(SuningNetResult result, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{result, task}, this, changeRedirect, false, 17212, new Class[]{SuningNetResult.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // A response with null data changes nothing on screen and files no error report.
        if (null != result.getData()) {
            reportEntity = (ReportEntity) result.getData();
            if (reportEntity == null) {
                ErrorReporter.report(LockFansActivity.class,
                        task.getUrl(),
                        "tk_bb_queryreport_data_space", "报表_报表收益金主数据_无数据");
                return;
            }
            // Each of the four totals is formatted as a price with the 13sp size dimension and
            // then set bold.
            thisMonthIncomeView.setText(PriceSpanUtils.createAmountPrice(context, reportEntity.getThisMonthSettlementEstimatedIncome(), R.dimen.android_public_textsize_13sp));
            setBoldText(thisMonthIncomeView);
            lastMonthIncomeView.setText(PriceSpanUtils.createAmountPrice(context, reportEntity.getLastMonthSettlementEstimatedIncome(), R.dimen.android_public_textsize_13sp));
            setBoldText(lastMonthIncomeView);
            thisMonthFansView.setText(PriceSpanUtils.createAmountPrice(context, reportEntity.getThisMonthFansStateAmt(), R.dimen.android_public_textsize_13sp));
            setBoldText(thisMonthFansView);
            totalFansView.setText(PriceSpanUtils.createAmountPrice(context, reportEntity.getAccumulativeWaitFansStateAmt(), R.dimen.android_public_textsize_13sp));
            setBoldText(totalFansView);
            // The pager is rebuilt from the newly stored reportEntity on every successful report.
            setupViewPager();
        }
    }

    private void setBoldText(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 17213, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fake bold is applied on the paint, so it survives setText with a new span string.
        view.getPaint().setFakeBoldText(true);
    }

    private void setupViewPager() {
        PagerItem pagerItem;
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 17214, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The pager is given its own parent view before the adapter is set.
        viewPager.setParentView((ViewGroup) viewPager.getParent());
        // A fresh adapter on the child fragment manager replaces the previous one each time.
        pagerAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);

        // Two tabs are built, today then yesterday; both bundles use the same four keys, so
        // ProceedIncomeFragment reads either one the same way.
        ArrayList<PagerItem> pagerItems = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("transactionIncome", reportEntity.getToday().getTransactionIncome());
        bundle.putString("paymentNumber", reportEntity.getToday().getPaymentNumber());
        bundle.putString("clickNumber", reportEntity.getToday().getClickNumber());
        bundle.putString("settlemenEstimatedIncome", reportEntity.getToday().getSettlementEstimatedIncome());
        pagerItem = PagerItem.create(context, context.getResources().getString(R.string.act_today), ProceedIncomeFragment.class, bundle);
        pagerItems.add(pagerItem);

        bundle = new Bundle();
        bundle.putString("transactionIncome", reportEntity.getYesterday().getTransactionIncome());
        bundle.putString("paymentNumber", reportEntity.getYesterday().getPaymentNumber());
        bundle.putString("clickNumber", reportEntity.getYesterday().getClickNumber());
        bundle.putString("settlemenEstimatedIncome", reportEntity.getYesterday().getSettlementEstimatedIncome());
        pagerItem = PagerItem.create(context, context.getResources().getString(R.string.act_yesterday), ProceedIncomeFragment.class, bundle);
        pagerItems.add(pagerItem);

        pagerAdapter.setItems(pagerItems);
        viewPager.setCurrentItem(0);
        // With the two items built above, 2 > 2 is false and the limit passed is 0; the 2 branch
        // only applies with three or more tabs.
        if (pagerItems.size() > 2) {
            viewPager.setOffscreenPageLimit(2);
        } else {
            viewPager.setOffscreenPageLimit(0);
        }

        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeRedirect, false, 17223, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The event code is the prefix with the one-based tab number appended, so tab 0
                // sends "700001001" and tab 1 sends "700001002".
                StatisticsTools.setClickEvent("70000100" + (position + 1));
                if (position == 0) {
                    StatisticsUtil.trackClickWithShop("QS6", "caozuo", "jr", "", "");
                } else {
                    StatisticsUtil.trackClickWithShop("QS6", "caozuo", "zr", "", "");

                }
            }
        });
    }


    private void showGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 17215, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new overlay is built on each call, anchored to the explanation link and drawn as a
        // circle with the 37dp radius.
        guideView = GuideView.Builder.newInstance(context).build();
        guideView.setTargetView(explainView);

        guideView.setDirection(GuideView.Direction.LEFT_BOTTOM);
        guideView.setShape(GuideView.Shape.CIRCULAR);
        guideView.setRadius(getResources().getDimensionPixelSize(R.dimen.android_public_space_37dp));

        // Tapping the overlay hides it and then shows a setup dialog that was deferred while it
        // was visible, clearing the pending flag first so it shows once.
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView() {
                if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 17224, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                guideView.hide();
                if (pendingEppDialog) {
                    pendingEppDialog = false;
                    showEppDialog();
                }
            }
        });

        // Three images are layered on the overlay: an arrow near the top right, a caption centred
        // lower down, and a dismiss hint centred near the bottom.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.icon_arrow_guide);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        int top = getResources().getDimensionPixelSize(R.dimen.android_public_space_46dp);
        int right = getResources().getDimensionPixelSize(R.dimen.android_public_space_80dp);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, top, right, 0);
        imageView.setLayoutParams(params);
        guideView.addView(imageView);

        imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.icon_my_proceed);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        top = getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
        right = getResources().getDimensionPixelSize(R.dimen.android_public_space_87dp);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, top, right, 0);
        imageView.setLayoutParams(params);
        guideView.addView(imageView);

        imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.icon_know);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int bottom = getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        params.setMargins(0, 0, 0, bottom);
        imageView.setLayoutParams(params);
        guideView.addView(imageView);
    }

    private void showBindPrompt(String title, String content, String button) {
        // Each view is null-checked, so a call made before the views are bound changes nothing.
        if (PatchProxy.proxy(new Object[]{title, content, button}, this, changeRedirect, false, 17216, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != eppTitleView) {
            eppTitleView.setText(title);
        }
        if (null != eppContentView) {
            eppContentView.setText(content);
        }
        if (null != bindButton) {
            bindButton.setText(button);
        }
    }

    private MyScrollView scrollContent;
    ImageView titleBgView;
    TextView explainView;

    MyScrollView.ScrollViewListener scrollListener;
    /**
     * The web page addresses are built once, at class load, from UrlConfig.sumfsUrl.
     */
    private static final String helpCenterUrl = UrlConfig.sumfsUrl + "staticRes/web/helpCenterDetail/index.html?questionId=4";
    //佣金积分明细
    private static final String commissionRecordsUrl = UrlConfig.sumfsUrl + "staticRes/weex/commissionRecords.index.js";
    //效果概览
    private static final String effectOverviewUrl = UrlConfig.sumfsUrl + "staticRes/web/effectOverview/index.html";
    private static final String withdrawUrl = UrlConfig.sumfsUrl + "staticRes/web/withdraw/index.web.html";

    private static final String incomeFundAgreementUrl = UrlConfig.sumfsUrl + "staticRes/web/incomeFund/agreement.html?source=1";

    /**
     * Callback that MainActivity.showEppDialog reports to; here only confirm matters, and it marks
     * the status for re-query.
     */
    public interface onEppDialogClicklistener {
        void onCancel();
        void onConfirm();
    }

    private static final String phoneWithdrawUrl = UrlConfig.sumfsUrl + "staticRes/web/withdraw/phone.web.html";
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 17217, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Routes every click by view id; the card listener only exists after a balance response
        // and the bind button only acts once a status is known.
        switch (v.getId()) {
            case R.id.proceed_explain:
                StatisticsTools.setClickEvent("800003001");
                StatisticsUtil.trackClickWithShop("QS6", "caozuo", "sm", "", "");
                new ActivityNavigator(getActivity()).goToWebView(helpCenterUrl);
                break;
            case R.id.proceed_app_bind:
                // Before the first status response there is no known target, so the tap is
                // ignored.
                if(userAuthData == null){
                    return;
                }
                // Each setup route sets needsRefresh before leaving, so onShow re-queries the
                // status when the user comes back.
                if ("2".equals(userAuthData.getAuthenticated())) {//绑定EPP
                    StatisticsTools.setClickEvent("800005001");
                    needsRefresh = true;
                    PageRouterUtils.homeBtnForward(withdrawUrl);
                }else if ("1".equals(userAuthData.getAuthenticated())) {
                    needsRefresh = true;
                    PageRouterUtils.homeBtnForward(incomeFundAgreementUrl);
                }else if (TextUtils.equals(userAuthData.getAuthenticated(), "0")){
                    // Status "0" with mobile flag "0" is already complete, so the button does
                    // nothing in that case.
                    if(!TextUtils.equals(userAuthData.getMobileBound(), "0")){
                        needsRefresh = true;
                        PageRouterUtils.homeBtnForward(phoneWithdrawUrl);
                    }
                }
                break;
            case R.id.layout_withdraw:
                StatisticsUtil.trackClickWithShop("QS6", "caozuo", "zzc", "", "");
                PageRouterUtils.homeBtnForward(UrlConfig.sumfsUrl + "staticRes/web/incomeFund/index.html");
                break;
            // Decides by whether the balance view is currently shown: if it is, both amounts are
            // masked and false is stored; otherwise they are revealed and true is stored.
            case R.id.img_bt_see:
                if (withdrawValueView.isShown()) {
                    SuningSP.getInstance().putPreferencesVal("microshop_withdraw_key_money", false);
                    balanceEyeView.setImageDrawable(getResources().getDrawable(R.mipmap.withdraw_icon_eye_close));
                    withdrawValueView.setAmountVisible(false);
                    yesterdayEarnView.setAmountVisible(false);
                } else {
                    SuningSP.getInstance().putPreferencesVal("microshop_withdraw_key_money", true);
                    balanceEyeView.setImageDrawable(getResources().getDrawable(R.mipmap.withdraw_icon_eye_open));
                    withdrawValueView.setAmountVisible(true);
                    yesterdayEarnView.setAmountVisible(true);
                }
                break;
            case R.id.layout_all_order_detail:
                //全部订单详情
                StatisticsTools.setClickEvent("700001003");
                StatisticsUtil.trackClickWithShop("QS6", "caozuo", "qbddmx", "", "");
                new ActivityNavigator(getActivity()).goToCurrentTimeOrder();
                break;
            case R.id.layout_team_reward:
                //组团奖励
                StatisticsTools.setClickEvent("700001008");
                StatisticsUtil.trackClickWithShop("QS6", "caozuo", "tdjl", "", "");
                new ActivityNavigator(getActivity()).goToTeam();
                break;
            case R.id.layout_proceed_settlement:
                //结算记录
                StatisticsTools.setClickEvent("700001004");
                StatisticsUtil.trackClickWithShop("QS6", "caozuo", "jsjl", "", "");
                new ActivityNavigator(getActivity()).goToWebView(UrlConfig.sumfsUrl + "staticRes/web/withdraw/settlement.web.html");
                break;
            case R.id.iv_spread_data_arrow:
            case R.id.tv_spread_data:
                //查看更多推广数据
                StatisticsTools.setClickEvent("700001005");
                StatisticsUtil.trackClickWithShop("QS6", "caozuo", "gdsj", "", "");
                // Taps less than 2000 ms after the previous one are ignored, and because the time
                // is recorded below on every tap, for example taps at 0, 1500 and 3000 ms only
                // open the page once.
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    if (getUserService().getUserInfo() == null) {
                        SuningLog.i(TAG, "----- UserInfo null");
                        // With no cached user info, the user is queried first and the page opens
                        // only on success; on failure a network error toast is shown.
                        getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
                            @Override
                            public void onQuerySuccess(UserInfo userInfo) {
                                if (PatchProxy.proxy(new Object[]{userInfo}, this, changeRedirect, false, 17225, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                //效果概览
                                new ActivityNavigator(getActivity()).goToWebView(effectOverviewUrl);
                            }

                            @Override
                            public void onQueryFail(int resultCode, String msg) {
                                if (PatchProxy.proxy(new Object[]{new Integer(resultCode), msg}, this, changeRedirect, false, 17226, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                displayToast(R.string.network_error_title);
                            }
                        });
                    } else {
                        new ActivityNavigator(getActivity()).goToWebView(effectOverviewUrl);
                    }
                }
                lastClickTime =System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    //根据账户状态弹出开通提示框
    private void showEppDialog(){
        // Picks the dialog's target page, message and button from the stored status, using the
        // same three cases as the banner, and asks MainActivity to show it.
        if(PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, 17218, new Class[0], Void.TYPE).isSupported){
            return;
        }
        if(userAuthData == null){
            return;
        }
        String url = null;
        CharSequence message = null;
        String button = null;
        String from = "";
        String to = "";
        if("2".equals(userAuthData.getAuthenticated())){
            //绑定EPP
            url = withdrawUrl;
            // The span is placed where the bold key text first appears in the message and covers
            // four characters from that point.
            SpannableString eppSpannable = new SpannableString(getString(R.string.dialog_epp_content));
            message = eppSpannable;

            String boldKey = getString(R.string.dialog_epp_epp);
            int index = eppSpannable.toString().indexOf(boldKey);
            eppSpannable.setSpan(new StyleSpan(Typeface.BOLD), index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            button =  getString(R.string.dialog_epp_open);
            // Only the status "2" dialog carries statistics codes; the other cases pass empty
            // strings.
            from = "800004001";
            to = "800004002";
        }else if("1".equals(userAuthData.getAuthenticated())){
            //绑定余付宝
            url = incomeFundAgreementUrl;
            message = getString(R.string.dialog_epp_content_yfb);
            button = getString(R.string.dialog_epp_agree);
        }else {
            //绑定手机号
            if(TextUtils.equals(userAuthData.getMobileBound(), "0")){
                return;
            }
            url = phoneWithdrawUrl;
            message = getString(R.string.incomplete_information_dialog_content);
            button = getString(R.string.incomplete_information_button);
        }
        // The dialog is shown only when the host activity is MainActivity; otherwise the call ends
        // without one.
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).showEppDialog(url, message, button, from, to, new onEppDialogClicklistener() {
                @Override
                public void onConfirm() {
                    // Confirming marks the status stale so the next onShow sends a new status
                    // request.
                    needsRefresh = true;
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Opts this tab into the page statistics configured in onViewCreated.
        return true;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 17220, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Removes the key listener registered in onCreateView; like that call, it requires the
        // host to be MainActivity.
        super.onDestroyView();
        ((MainActivity) getActivity()).setKeyListener(null);
    }
}
