/*
 * Drives a personal-account tab screen built as a RecyclerView of floor cells: a fixed head floor
 * and data floor, followed by floors chosen from a CMS response. Loading is a chain:
 * requestMemberId fetches the customer number and sends the CMS task, and onNetResult, on that
 * result, rebuilds the floor list and only then fires the account requests (member info, cash,
 * cash account, level, EPP), whose results are pushed into the floors it has just created. Fields
 * such as headFloor, eppInfo, levelInfo and tutorInfo are shared between the result handler, the
 * click callbacks and the dialogs. Every method first offers the call to PatchProxy and returns
 * early when that reports the call as supported.
 */
package com.mivaro.mobile.snsoda.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.login.util.LoginUtils;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.HomeProductCell3;
import com.mivaro.mobile.snsoda.home.ui.HomeGridSpacingDecoration;
import com.mivaro.mobile.snsoda.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.snsoda.microshop.widget.GuideView;
import com.mivaro.mobile.snsoda.mine.adapter.CommodityBannerFloorAdapter;
import com.mivaro.mobile.snsoda.mine.adapter.DataFloorAdapter;
import com.mivaro.mobile.snsoda.mine.adapter.EnjoymentFloorAdapter;
import com.mivaro.mobile.snsoda.mine.adapter.FloorMineHead;
import com.mivaro.mobile.snsoda.mine.adapter.TitleFloorAdapter;
import com.mivaro.mobile.snsoda.mine.adapter.ToolsFloorAdapter;
import com.mivaro.mobile.snsoda.mine.bean.MineCMSBean;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.mine.task.ExclusiveTutorTask;
import com.mivaro.mobile.snsoda.mine.task.MemberIdRequest;
import com.mivaro.mobile.snsoda.mine.task.MemberInfoRequest;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.withdraw.model.AccountAuthStatus;
import com.mivaro.mobile.snsoda.withdraw.model.MemberInfo;
import com.mivaro.mobile.snsoda.withdraw.model.PredictIncome;
import com.mivaro.mobile.snsoda.withdraw.model.RewardOrder;
import com.mivaro.mobile.snsoda.withdraw.model.WeChatInfo;
import com.mivaro.mobile.snsoda.withdraw.model.WithdrawAmount;
import com.mivaro.mobile.snsoda.withdraw.task.CashAccountRequest;
import com.mivaro.mobile.snsoda.withdraw.task.CombinedDataRequest;
import com.mivaro.mobile.snsoda.withdraw.task.EppInfoRequest;
import com.mivaro.mobile.snsoda.withdraw.task.GrowthTaskRequest;
import com.mivaro.service.ebuy.service.base.event.UserEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in initRecyclerView as both the pull-to-refresh and the pull-to-load listener of the
 * RefreshLoadRecyclerView.
 */
public class MineFragment extends MainTabFragment implements IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Passed to every PatchProxy.proxy call in this class and in its anonymous callbacks, each
     * call also passing its own integer key and parameter types.
     */
    public static ChangeQuickRedirect patchRedirect;
    private View rootView;

    /**
     * Taken from getSuningActivity in initView; used as the context for the image loader, the
     * layout manager and every floor cell.
     */
    private SuningActivity activity;
    private GuideView guideView;
    private RefreshLoadRecyclerView refreshView;
    //RecyclerView
    private RecyclerView recyclerView;
    private MyHomeGrideLayoutManager layoutManager;
    private HomeGridSpacingDecoration itemDecoration;
    /**
     * The one adapter for all floors; each floor cell receives it in its constructor, and the span
     * lookup reads its items by position.
     */
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private HomeProductController productController;
    /**
     * Rebuilt by buildFloorList on each CMS result, and handed to the adapter as a whole whenever
     * the adapter is empty.
     */
    private List<BaseFloorCell> floorItems;
    private ImageLoader imageLoader;

    private String custNo;
    private LinearLayout headLayout;
    private CircleImageView headImage;
    private TextView nicknameText;
    private ImageView msgIcon;
    /**
     * Last EPP status from task 8725; showEppDialog returns without showing anything while this is
     * null.
     */
    private AccountAuthStatus eppInfo;
    /**
     * Last RewardOrder from task 9011; its order count decides in showEppDialog whether an
     * unauthenticated user gets the three-order dialog instead.
     */
    private RewardOrder levelInfo;
    /**
     * Cached tutor details; openPersonalInfo uses them directly when both the URL and the number
     * are non-empty, and requests them otherwise.
     */
    private WeChatInfo tutorInfo;
    /**
     * Recreated on every rebuild; most result cases dereference it, which is why the account
     * requests are only sent after buildFloorList has set it.
     */
    private FloorMineHead headFloor;
    private DataFloorAdapter cashFloor;
    private CommodityBannerFloorAdapter personHtFloor;
    /**
     * Only set when the CMS response has a non-empty person_icon_old floor, hence the null check
     * before EPP results are passed to it.
     */
    private ToolsFloorAdapter iconFloor;

    // Set after the first onShow, so later shows reload the account data
    private boolean hasShown;
    /**
     * Set by onRefresh.
     */
    private boolean refreshRequested;
    /**
     * Cells appended after the floors by refreshAdapter; every path into buildFloorList clears
     * this list first.
     */
    private List<BaseFloorCell> pendingItems = new ArrayList<>();
    // Number of header floors, passed to the item decoration
    private int floorCount = 0;
    // True once CMS floors have been built; a failed CMS reload then keeps the old floors
    private boolean hasFloors = false;
    /**
     * Set when the recommendation title floor is added, and reset by onRefresh before the reload
     * arrives.
     */
    private boolean hasRecommend = false;
    /**
     * Filled in onPause and read through getPageValue for the page-pause statistic.
     */
    private StatisticsPageBean pageStats = new StatisticsPageBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only when PatchProxy does not handle the call does the normal inflate-and-load path run.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                patchRedirect, false, 17160, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        rootView = inflater.inflate(R.layout.fragment_mine_new, container, false);
        // initView must run before loadInitialData, because the request chain ends in onNetResult,
        // which uses refreshView, floorAdapter and itemDecoration created there.
        initView(rootView);
        loadInitialData();
        return rootView;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }


    private void initView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, patchRedirect, false,
                17161, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        if (rootView == null) {
            return;
        }
        // The image loader is created per view; onDestroyView destroys it, so a recreated view
        // gets a fresh one here.
        activity = getSuningActivity();
        imageLoader = new ImageLoader(activity);
        initRecyclerView(rootView);

        headImage = (CircleImageView) rootView.findViewById(R.id.iv_mine_title_head);
        nicknameText = (TextView) rootView.findViewById(R.id.iv_mine_title_nickname);
        msgIcon = (ImageView) rootView.findViewById(R.id.iv_mine_title_msg);
        headLayout = (LinearLayout) rootView.findViewById(R.id.mine_head_layout);

        // The title bar starts hidden and fades in while scrolling
        headLayout.setAlpha(0);
        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        RelativeLayout headLayoutDetail = (RelativeLayout) rootView.findViewById(R.id.mine_head_layout_detail);
        LinearLayout.LayoutParams headDetailParams = (LinearLayout.LayoutParams) headLayoutDetail.getLayoutParams();
        // From Lollipop on, the bar grows by the status bar height and its content is pushed down
        // by the same amount; e.g. a 72px status bar and a 132px 44dp dimension give a 204px bar
        // with a 72px top margin. Below Lollipop the bar is just the 44dp height with no margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headParams.height = StatusBarUtil.getStatusBarHeight((Context) activity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp);
            headDetailParams.topMargin = StatusBarUtil.getStatusBarHeight((Context) activity);
        } else {
            headParams.height = getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp);
            headDetailParams.topMargin = 0;
        }
        headLayout.setLayoutParams(headParams);
        headLayoutDetail.setLayoutParams(headDetailParams);


        ImageView topTipView = new ImageView(activity);
        topTipView.setImageResource(R.mipmap.i_see_yin);
        ImageView fansView = new ImageView(activity);
        fansView.setImageResource(R.mipmap.new_fans_yin);

        // The message icon opens the same flow as a click on the head floor, openPersonalInfo.
        msgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false,
                        17192, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                openPersonalInfo();
            }
        });
    }


    private void initRecyclerView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false,
                17162, new Class[]{View.class}, void.class).isSupported) {
            return;
        }

        refreshView = (RefreshLoadRecyclerView) view.findViewById(R.id.rrv_home_mine);
        // Pull-to-refresh is always on; pull-to-load follows the precise_push switch, and
        // auto-load is off, so loading only starts on a user gesture.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(isPrecisePushEnabled());
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        recyclerView = (RecyclerView) refreshView.getContentView();
        // Two-span grid; the lookup below decides whether a floor fills one span or both.
        layoutManager = new MyHomeGrideLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect,
                        false, 17193, new Class[]{int.class}, int.class);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Product cells take half a row, every other floor the full row
                if (floorAdapter.getItems().get(position) instanceof HomeProductCell3) {
                    // Two consecutive product cells therefore share one row, each taking one of
                    // the two spans.
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Spacing given as pixels converted from 6dp and 12dp; buildFloorList later tells the
        // decoration how many header floors precede the grid items.
        itemDecoration = new HomeGridSpacingDecoration(
                DensityUtils.dip2px(SuningApplication.initServices(), 6f),
                DensityUtils.dip2px(SuningApplication.initServices(), 12f));
        recyclerView.addItemDecoration(itemDecoration);
        // Registers the listener below, which fades the title bar while the list scrolls.
        recyclerView.setOnScrollListener(scrollListener);
        // Starts empty; refreshAdapter fills it when the first CMS result, or its fallback,
        // arrives.
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
    }

    /**
     * Created with the fragment, before initRecyclerView registers it.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false,
                    17194, new Class[]{RecyclerView.class, int.class}, void.class).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect,
                    false, 17195, new Class[]{RecyclerView.class, int.class, int.class}, void.class).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // layoutManager stays null until initRecyclerView has run.
            if (layoutManager == null) {
                return;
            }
            // Fade the title bar in over the first 255 pixels of scrolling
            int scrollDistance = getScrollDistance();
            // e.g. a distance of 100px gives alpha 100/255, about 0.39; 300px or a negative value
            // gives full opacity.
            if (scrollDistance >= 0 && scrollDistance <= 255) {
                headLayout.setAlpha((float) scrollDistance / 255);
            } else {
                headLayout.setAlpha(1.0f);
            }
        }
    };

    /**
     * Approximate scroll offset, computed from the first visible item.
     */
    private int getScrollDistance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17163, new Class[]{}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Reads the manager from the RecyclerView itself rather than from the field, and returns 0
        // if none is set.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView != null) {
            // Assumes every row above is as tall as the first visible one: position 2, height
            // 300px and top -50px give 2*300+50 = 650.
            return position * firstVisibleChildView.getHeight() - firstVisibleChildView.getTop();
        }
        return 0;
    }

    @Override
    public void onLoad(Object loader) {
    }


    /**
     * Only an event with status 1048582 has any effect; a null event is ignored.
     */
    public void onSuningEvent(CommonEvent<Object> event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false,
                17164, new Class[]{CommonEvent.class}, void.class).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        int liveEventStatus = event.getStatus();
        if (liveEventStatus == 1048582) {
            // On that status the pull-load setting is re-read from the switch and the whole chain
            // is reloaded, CMS floors included.
            refreshView.setPullLoadEnabled(isPrecisePushEnabled());
            requestMemberId();
        }
    }

    /**
     * Called once, from onCreateView: fills the page statistics data, then starts the request
     * chain.
     */
    private void loadInitialData() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17165, new Class[]{}, void.class).isSupported) {
            return;
        }
        SuningLog.e("initData=");
        getPageStatisticsData().setPageName(getResources().getString(R.string.mine_statistic_title));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.mine_statistic_title));
        requestMemberId();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17166, new Class[]{}, void.class).isSupported) {
            return;
        }
        super.onPause();
        // The pageStats fields are set before getPageValue is read in the pause call; onPageResume
        // is called right before onPagePause with the same activity.
        pageStats.setPgcate("10009");
        pageStats.setPgtitle("\u4e2a\u4eba\u4e2d\u5fc3\u9875");
        pageStats.setPageid("avGWAQAaAA");
        StatisticsUtil.onPageResume(getActivity());
        StatisticsUtil.onPagePause(getActivity(), "\u4e2a\u4eba\u4e2d\u5fc3\u9875", "", pageStats.getPageValue(), "");
    }

    /**
     * Fetches the customer number, then loads the CMS floors.
     */
    private void requestMemberId() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17167, new Class[]{}, void.class).isSupported) {
            return;
        }
        // Asynchronous: the CMS task only goes out once MemberIDController hands back the customer
        // number, and nothing else is requested until its result arrives.
        MemberIDController.getInstance().fetchCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onCustNoResult(String custNo) {
                if (PatchProxy.proxy(new Object[]{custNo}, this, patchRedirect, false,
                        17196, new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                MineFragment.this.custNo = custNo;
                MemberIdRequest memberIdTask = new MemberIdRequest();
                // 8597 is the id onNetResult switches on for the CMS floors; this task uses
                // loading type 1, while the account requests below use 0.
                memberIdTask.setId(8597);
                memberIdTask.setLoadingType(1);
                executeNetTask(memberIdTask);
            }
        });
    }


    private void requestMemberInfo() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17168, new Class[]{}, void.class).isSupported) {
            return;
        }
        MemberInfoRequest memberInfoTask = new MemberInfoRequest();
        // The result is routed to case 5579281, which fills the head floor, the title bar avatar
        // and the nickname.
        memberInfoTask.setId(5579281);
        memberInfoTask.setLoadingType(0);
        executeNetTask(memberInfoTask);
    }

    private void requestSodaCashInfo() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17169, new Class[]{}, void.class).isSupported) {
            return;
        }
        CombinedDataRequest sodaMineTask = new CombinedDataRequest();
        sodaMineTask.setId(8759);
        // Carries the logged-in customer number and user id; result case 8759 gives the withdraw
        // amount to the head floor.
        sodaMineTask.setCustNum(LoginUtils.getCustNum());
        sodaMineTask.setUserId(LoginUtils.getUserId());
        sodaMineTask.setLoadingType(0);

        executeNetTask(sodaMineTask);
    }

    private void requestEppInfo() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17170, new Class[]{}, void.class).isSupported) {
            return;
        }
        EppInfoRequest eppInfoRequest = new EppInfoRequest();
        // Result case 8725 caches the EPP status for the head floor, the tools floor and
        // showEppDialog.
        eppInfoRequest.setId(8725);
        eppInfoRequest.setLoadingType(0);
        executeNetTask(eppInfoRequest);
    }

    private void requestLevelInfo() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17171, new Class[]{}, void.class).isSupported) {
            return;
        }
        GrowthTaskRequest request = new GrowthTaskRequest();
        // Result case 9011 caches the RewardOrder that showEppDialog checks.
        request.setId(9011);
        request.setLoadingType(0);
        executeNetTask(request);
    }

    /**
     * Called by openPersonalInfo when no usable tutor info is cached; result case 9010 then shows
     * the tutor dialog or a toast.
     */
    public void requestTutorInfo() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17172, new Class[]{}, void.class).isSupported) {
            return;
        }
        ExclusiveTutorTask tutorInfoTask = new ExclusiveTutorTask();
        tutorInfoTask.setId(9010);
        tutorInfoTask.setLoadingType(0);
        executeNetTask(tutorInfoTask);
    }

    private void requestCashAccount() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17173, new Class[]{}, void.class).isSupported) {
            return;
        }
        CashAccountRequest request = new CashAccountRequest();
        // Sends the account id from LoginUtils; result case 9012 carries the PredictIncome for the
        // data and head floors.
        request.setAccountId(LoginUtils.getAccountId());
        request.setId(9012);
        request.setLoadingType(0);
        executeNetTask(request);
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17174, new Class[]{}, void.class).isSupported) {
            return;
        }
        super.onShow();
        SuningLog.i("MineFragment", "onShow");
        Meteor.get().init(false, R.mipmap.icon_default_img);
        // The first show does nothing here because onCreateView has already started the full
        // chain; later shows reload member, EPP, cash and cash-account data, but neither the CMS
        // floors nor the level info.
        if (hasShown) {
            requestMemberInfo();
            requestEppInfo();
            requestSodaCashInfo();
            requestCashAccount();

        }
        hasShown = true;
    }



    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17175, new Class[]{}, void.class).isSupported) {
            return;
        }
        super.onResume();
        // Only member info, and only once the tab has been shown, so the profile is re-read when
        // the screen resumes.
        if (hasShown) {
            requestMemberInfo();
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false,
                17176, new Class[]{SuningJsonTask.class, SuningNetResult.class}, void.class).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // A null result ends the refresh and load indicators without touching floors or caches.
        if (result == null) {
            stopLoading();
            return;
        }
        getProductController().onTaskResult(task, result, this);
        switch (task.getId()) {
            // CMS floors; on success the account data is requested as well
            case 8597:
                // A CMS result ends loading and turns pull-load off whatever its outcome, so the
                // indicator never stays spinning.
                stopLoading();
                setPullLoadEnabled(false);
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof MineCMSBean)) {
                        ErrorReporter.report(HomeActivity.class, task.getUrl(), "tk_mine_btuikewode_data_space", "\u6211\u7684_\u6211\u7684CMS\u6570\u636e\u63a5\u53e3_\u65e0\u6570\u636e");
                        ErrorReporter.report(getActivity(), task.getUrl(), "mine_cms_space", "\u6211\u7684cms\u63a5\u53e3_\u7a7a\u6570\u636e");
                        // With no floors built yet, the fallback shows just the head and data
                        // floors so the account data still has floors to land in; once hasFloors
                        // is true, an empty reload keeps the floors on screen and sends no account
                        // requests.
                        if (!hasFloors) {
                            floorAdapter.clear();
                            floorCount = 0;
                            pendingItems.clear();
                            buildFloorList(null);
                            requestMemberInfo();
                            requestSodaCashInfo();
                            requestCashAccount();
                            requestLevelInfo();
                            requestEppInfo();
                        }
                        return;
                    }
                    MineCMSBean cms = (MineCMSBean) result.getData();
                    // The adapter, floorCount and pendingItems are reset before buildFloorList,
                    // which only ever counts floorCount upward and appends pendingItems.
                    floorAdapter.clear();
                    floorCount = 0;
                    pendingItems.clear();
                    buildFloorList(cms);

                    // Sent only after the rebuild, since their result handlers write into
                    // headFloor, cashFloor and iconFloor.
                    requestMemberInfo();
                    requestSodaCashInfo();
                    requestCashAccount();
                    requestLevelInfo();
                    requestEppInfo();
                } else {
                    ErrorReporter.report(HomeActivity.class, task.getUrl(), "tk_mine_btuikewode_fail", "\u6211\u7684_\u6211\u7684CMS\u6570\u636e\u63a5\u53e3_\u5931\u8d25");
                    ErrorReporter.report(getActivity(), task.getUrl(), "mine_cms_fail", "\u6211\u7684cms\u63a5\u53e3_\u5931\u8d25");
                    // Same fallback as for empty data, so a failed first load still shows the two
                    // fixed floors.
                    if (!hasFloors) {
                        floorAdapter.clear();
                        floorCount = 0;
                        pendingItems.clear();
                        buildFloorList(null);
                        requestMemberInfo();
                        requestSodaCashInfo();
                        requestCashAccount();
                        requestLevelInfo();
                        requestEppInfo();
                    }
                }
                break;
            case 5579281:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof MemberInfo)) {
                        ErrorReporter.report(HomeActivity.class, task.getUrl(), "tk_mine_combination_data_space", "\u6211\u7684_\u6211\u7684\u6570\u636e\u5408\u5e76\u63a5\u53e3_\u65e0\u6570\u636e");
                        ErrorReporter.report(getActivity(), task.getUrl(), "mine_memberinfo_space", "\u6211\u7684\u4e2a\u4eba\u4fe1\u606f_\u7a7a\u6570\u636e");
                        return;
                    }
                    MemberInfo memberInfo = (MemberInfo) result.getData();
                    // Without a built head floor the member info is dropped entirely, title bar
                    // included.
                    if (headFloor != null) {
                        headFloor.setUserInfo(memberInfo);
                        // An empty head URL keeps the current avatar; an empty nickname shows the
                        // set-nickname hint instead.
                        if (!TextUtils.isEmpty(memberInfo.getHeadUrl())) {
                            Meteor.with(getActivity()).loadImage(memberInfo.getHeadUrl(), headImage, R.mipmap.micro_shop_default_head);
                        }
                        if (!TextUtils.isEmpty(memberInfo.getNickName())) {
                            nicknameText.setText(memberInfo.getNickName());
                        } else {
                            nicknameText.setText(getActivity().getString(R.string.act_mine_personal_information_set_nickname));
                        }
                    }
                } else {
                    ErrorReporter.report(HomeActivity.class, task.getUrl(), "tk_mine_combination_fail", "\u6211\u7684_\u6211\u7684\u6570\u636e\u5408\u5e76\u63a5\u53e3_\u5931\u8d25");
                    ErrorReporter.report(getActivity(), task.getUrl(), "mine_memberinfo_fail", "\u6211\u7684\u4e2a\u4eba\u4fe1\u606f_\u5931\u8d25");
                }
                break;

            case 9012:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof PredictIncome)) {
                        ErrorReporter.report(HomeActivity.class, task.getUrl(), "tk_bb_querybof_data_space", "\u62a5\u8868_\u62a5\u8868\u96f6\u94b1\u5b9d\u8d26\u6237\u4fe1\u606f_\u65e0\u6570\u636e");
                    } else {
                        PredictIncome predictIncome = (PredictIncome) result.getData();
                        if (predictIncome != null) {
                            // The same income data feeds both the data floor and the head floor's
                            // asset display.
                            cashFloor.setPredictIncome(predictIncome);
                            headFloor.setAssetInfo(predictIncome);
                        }
                    }
                } else {
                    ErrorReporter.report(HomeActivity.class, task.getUrl(), "tk_bb_querybof_fail", "\u62a5\u8868_\u62a5\u8868\u96f6\u94b1\u5b9d\u8d26\u6237\u4fe1\u606f_\u5931\u8d25");
                }
                break;

            case 9010:
                if (result.isSuccess()) {
                    // Every failing path here, request failure, wrong data type, or a missing URL
                    // or number, ends in the same no-tutor toast.
                    if (result.getData() == null || !(result.getData() instanceof WeChatInfo)) {
                        AppInstallUtil.showToast(getActivity(), R.string.mine_no_exclusive_tutor);
                        return;
                    }
                    tutorInfo = (WeChatInfo) result.getData();
                    if (tutorInfo == null || TextUtils.isEmpty(tutorInfo.getWeChatUrl())
                            || TextUtils.isEmpty(tutorInfo.getWeChatNo())) {
                        AppInstallUtil.showToast(getActivity(), R.string.mine_no_exclusive_tutor);
                    } else {
                        ((HomeActivity) getActivity()).showExclusiveTutorDialog(tutorInfo.getWeChatNo(), tutorInfo.getWeChatUrl());
                    }
                } else {
                    AppInstallUtil.showToast(getActivity(), R.string.mine_no_exclusive_tutor);
                }
                break;

            case 9011:
                if (result.isSuccess()) {
                    // Failures and unexpected data are ignored without a report; levelInfo then
                    // keeps its previous value.
                    if (result.getData() == null || !(result.getData() instanceof RewardOrder)) {
                        return;
                    }
                    levelInfo = (RewardOrder) result.getData();
                    headFloor.setWithdrawCount(levelInfo);
                }
                break;

            case 8725:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof AccountAuthStatus)) {
                        return;
                    }
                    eppInfo = (AccountAuthStatus) result.getData();
                    headFloor.setWithdrawStatus(eppInfo);
                    // The tools floor only exists when the CMS sent a non-empty icon floor, so it
                    // is updated only when present.
                    if (iconFloor != null){
                        iconFloor.setToolsInfo(eppInfo);
                    }
                }
                break;
            case 8759:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof WithdrawAmount)) {
                        ErrorReporter.report(HomeActivity.class, task.getUrl(), "tk_bb_querybof_data_space", "\u62a5\u8868_\u62a5\u8868\u96f6\u94b1\u5b9d\u8d26\u6237\u4fe1\u606f_\u65e0\u6570\u636e");
                        ErrorReporter.report(getActivity(), task.getUrl(), "mine_sodacashinfo_space", "\u6211\u7684\u96f6\u94b1\u5b9d\u4fe1\u606f_\u7a7a\u6570\u636e");
                        return;
                    }
                    WithdrawAmount soda = (WithdrawAmount) result.getData();
                    // Only the head floor receives the withdraw amount.
                    headFloor.setWithdrawInfo(soda);
                } else {
                    ErrorReporter.report(HomeActivity.class, task.getUrl(), "tk_bb_querybof_fail", "\u62a5\u8868_\u62a5\u8868\u96f6\u94b1\u5b9d\u8d26\u6237\u4fe1\u606f_\u5931\u8d25");
                    ErrorReporter.report(getActivity(), task.getUrl(), "mine_sodacashinfo_fail", "\u6211\u7684\u96f6\u94b1\u5b9d\u4fe1\u606f_\u5931\u8d25");
                }
                break;
        }
    }

    /**
     * Builds the floor list: the fixed head and data floors, then the CMS floors.
     *
     * @param cms
     */
    private void buildFloorList(MineCMSBean cms) {
        if (PatchProxy.proxy(new Object[]{cms}, this, patchRedirect, false,
                17177, new Class[]{MineCMSBean.class}, void.class).isSupported) {
            return;
        }
        // The list object is reused across rebuilds, so the adapter may still hold a reference to
        // it.
        if (floorItems == null) {
            floorItems = new ArrayList<>();
        } else {
            floorItems.clear();
        }
        // The head floor gets the adapter, the activity and the customer number from the user
        // service; its callbacks route a head click to openPersonalInfo, a withdraw click to
        // showEppDialog and an ineligible withdraw to showHome.
        headFloor = new FloorMineHead(floorAdapter, activity, getUserService().getCustNum(), 0, new FloorMineHead.IMineHeadCallBack() {
            @Override
            public void onHeadClick() {
                if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                        17197, new Class[]{}, void.class).isSupported) {
                    return;
                }
                openPersonalInfo();
            }

            @Override
            public void onWithdrawClick() {
                if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                        17198, new Class[]{}, void.class).isSupported) {
                    return;
                }
                showEppDialog();
            }

            @Override
            public void onWithdrawNotEligible() {
                if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                        17199, new Class[]{}, void.class).isSupported) {
                    return;
                }
                showHome();
            }
        });
        floorItems.add(headFloor);
        // floorCount counts every floor added: e.g. head, data, banner and tools floors give 4,
        // which is passed to setHeaderCount.
        floorCount++;
        cashFloor = new DataFloorAdapter(floorAdapter, activity, 1);
        floorItems.add(cashFloor);
        floorCount++;
        // A null cms, from a failed or empty CMS response, stops after the two fixed floors, which
        // are then handed to the adapter with their header count.
        if (cms != null) {
            ArrayList<BaseBean> floorList = cms.getFloorList();
            // A CMS bean with no floor list is treated like null: two fixed floors, and hasFloors
            // stays false.
            if (floorList == null || floorList.isEmpty()) {
                itemDecoration.setHeaderCount(floorCount);
                refreshAdapter();
                return;
            }
            // Set before any entry is checked, so a list whose entries are all skipped still
            // counts as built.
            hasFloors = true;
            for (int i = 0; i < floorList.size(); i++) {
                BaseBean bean = floorList.get(i);
                // Null beans, unknown floor types, non-FloorBean beans and floors with an empty
                // floorBeen list are skipped; the floors keep the CMS order.
                if (bean != null) {
                    if ("person_ht_old".equals(bean.getFloorType())) {
                        if (bean instanceof FloorBean) {
                            List<? extends BaseBean> baseBeanList = ((FloorBean) bean).getFloorBeen();
                            if (baseBeanList == null || baseBeanList.isEmpty()) {
                                continue;
                            }
                            // This floor is created anew on each rebuild, with the current bean,
                            // adapter and image loader.
                            personHtFloor = new CommodityBannerFloorAdapter(activity, imageLoader, bean, 2, floorAdapter);
                            floorItems.add(personHtFloor);
                            floorCount++;
                        }
                    } else if ("tk_zxq2".equals(bean.getFloorType())) {
                        if (bean instanceof FloorBean) {
                            List<? extends BaseBean> baseBeanList = ((FloorBean) bean).getFloorBeen();
                            if (baseBeanList == null || baseBeanList.isEmpty()) {
                                continue;
                            }
                            floorItems.add(new EnjoymentFloorAdapter(activity, bean, 3, floorAdapter));
                            floorCount++;
                        }
                    } else if ("person_icon_old".equals(bean.getFloorType())) {
                        if (bean instanceof FloorBean) {
                            List<? extends BaseBean> baseBeanList = ((FloorBean) bean).getFloorBeen();
                            if (baseBeanList == null || baseBeanList.isEmpty()) {
                                continue;
                            }
                            // Kept in a field so EPP results can reach it after the rebuild.
                            iconFloor = new ToolsFloorAdapter(activity, bean, 4, floorAdapter);
                            floorItems.add(iconFloor);
                            floorCount++;
                        }
                    } else if ("tk_tjbtt".equals(bean.getFloorType())) {
                        // Recommendation title floor, only when precise push is switched on
                        if (bean instanceof FloorBean) {
                            List<? extends BaseBean> baseBeanList = ((FloorBean) bean).getFloorBeen();
                            // An empty list or a switched-off precise_push switch both skip the
                            // title floor, and hasRecommend then stays false.
                            if (baseBeanList == null || baseBeanList.isEmpty() || !isPrecisePushEnabled()) {
                                continue;
                            }
                            floorItems.add(new TitleFloorAdapter(activity, bean, 5));
                            floorCount++;
                            hasRecommend = true;
                        }
                    }
                }
            }
            // The decoration learns how many floors come before the product grid before the
            // adapter receives the list.
            itemDecoration.setHeaderCount(floorCount);
            refreshAdapter();
        } else {
            itemDecoration.setHeaderCount(floorCount);
            refreshAdapter();
        }
    }

    /**
     * Whether the "precise_push" switch is on.
     *
     * @return
     */
    private boolean isPrecisePushEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17178, new Class[]{}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A missing switch value defaults to "1", so the feature counts as on unless the switch
        // holds some other value.
        return TextUtils.equals("1", SwitchManager.getInstance(getActivity()).getSwitchValue("precise_push", "1"));
    }


    private void refreshAdapter() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17180, new Class[]{}, void.class).isSupported) {
            return;
        }
        // The pending items are added to floorItems in both branches.
        floorItems.addAll(pendingItems);
        // An empty adapter takes the whole list; a non-empty one only gets the pending items
        // appended, so the floors it already shows stay in place.
        if (floorAdapter.getItemCount() == 0) {
            floorAdapter.setItems(floorItems);
        } else {
            floorAdapter.addItems(pendingItems);
        }
    }

    public HomeProductController getProductController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17181, new Class[]{}, HomeProductController.class);
        if (result.isSupported) {
            return (HomeProductController) result.result;
        }
        // Created lazily on the first call, which onNetResult makes for every result.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false,
                17182, new Class[]{UserEvent.class}, void.class).isSupported) {
            return;
        }
        super.onSuningEvent(event);
    }

    @Override
    public void onRefresh(Object refresher) {
        if (PatchProxy.proxy(new Object[]{refresher}, this, patchRedirect, false,
                17183, new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        // Re-runs the full chain from the customer number; the CMS result later ends the refresh
        // through stopLoading.
        requestMemberId();
        hasRecommend = false;
        refreshRequested = true;
    }

    private void stopLoading() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17184, new Class[]{}, void.class).isSupported) {
            return;
        }
        // Completes both the load and the refresh indicators and turns pull-refresh back on.
        refreshView.loadCompleted(true);
        refreshView.refreshCompleted(true);
        setPullRefreshEnabled(true);
    }

    private void setPullLoadEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                17185, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        refreshView.setPullLoadEnabled(enabled);
    }

    private void setPullRefreshEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                17186, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        refreshView.setPullRefreshEnabled(enabled);
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17187, new Class[]{}, void.class).isSupported) {
            return;
        }

        super.onDestroyView();
        // Destroyed and cleared with the view; initView creates a new loader when the view is
        // rebuilt.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }


    @Override
    public void onHide() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17188, new Class[]{}, void.class).isSupported) {
            return;
        }
        super.onHide();
        // Redraws position 0, where buildFloorList always places the head floor.
        if(headFloor!=null){
            floorAdapter.notifyItemChanged(0);
        }
        if(guideView!=null && guideView.isShown()){
            guideView.hide();
            SuningSP.getInstance().putPreferencesVal("isShowMineNewFans","1");
        }
    }




    /**
     * Shows the EPP account dialog matching the current authentication state.
     */
    private void showEppDialog() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17189, new Class[]{}, void.class).isSupported) {
            return;
        }
        if (eppInfo == null) {
            return;
        }
        String hrefUrl = "";
        String contentInfo = null;
        String position = "";
        String positionLeft = "";
        String operType = "";
        String operTypeLeft = "";
        int disgnosis = 0;
        boolean showImage = false;
        // Authenticated "0": no level info, an empty order count or a count of 2 or less shows the
        // three-order dialog; e.g. count "3" with expired "1" shows the about-to-expire dialog
        // with its image, and expired "2" the overdue text. Any other expired value shows nothing.
        if (TextUtils.equals(eppInfo.getAuthenticated(),"0")) {
            if (levelInfo == null || TextUtils.isEmpty(levelInfo.getOrderCount()) || Integer.valueOf(levelInfo.getOrderCount()) <= 2){
                showHome();
                return;
            }
            if (TextUtils.equals(eppInfo.getExpired(),"1") || TextUtils.equals(eppInfo.getExpired(),"2")) {
                hrefUrl = UrlConfig.withdrawalAuthPageUrl;
                if (TextUtils.equals(eppInfo.getExpired(),"1")) {
                    contentInfo = getString(R.string.dialog_epp_about_to_expire_content);
                    showImage = true;
                } else {
                    contentInfo = getString(R.string.dialog_epp_about_to_overdue_content);
                }
                position = getString(R.string.dialog_epp_about_to_expire_open);
                positionLeft = getString(R.string.no_update);
                operType = "";
                operTypeLeft = "";
                disgnosis = 3;
            } else {
                return;
            }
        } else if (TextUtils.equals(eppInfo.getAuthenticated(),"1")) {
            // Authenticated "1": the common dialog, with its two operation codes and diagnosis 1.
            hrefUrl = UrlConfig.withdrawalAuthPageUrl;
            contentInfo = getString(R.string.dialog_epp_common_content);
            position = getString(R.string.dialog_epp_open);
            positionLeft = getString(R.string.no_epp_open);
            operType = "800004001";
            operTypeLeft = "800004002";
            disgnosis = 1;
        }

        // Only shown when hosted by HomeActivity; both click callbacks are empty, so nothing
        // further happens here on confirm or cancel.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).showEppDialog(hrefUrl, contentInfo, position, positionLeft, operType,
                    operTypeLeft, disgnosis, showImage, new ProceedFragmentNew.onEppDialogClicklistener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    private void showHome() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17190, new Class[]{}, void.class).isSupported) {
            return;
        }
        // Does nothing when the host is not a HomeActivity.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).showThreeOrderDialog();
        }
    }

    /**
     * Shows the exclusive tutor dialog, requesting the tutor info first if it is missing.
     */
    private void openPersonalInfo() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                17191, new Class[]{}, void.class).isSupported) {
            return;
        }
        // Returns when the fragment is not attached, since the code below uses getActivity.
        if (!isAdded()){
            return;
        }
        // The click is tracked before the tutor check, so every tap is recorded whether the dialog
        // opens now or after the request.
        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("avGWAQAaAA").setSupplierCode("grxx")
                .setCommodityName("zsds").build());
        if(tutorInfo == null || TextUtils.isEmpty(tutorInfo.getWeChatUrl()) || TextUtils.isEmpty(tutorInfo.getWeChatNo())) {
            requestTutorInfo();
        } else {
            ((HomeActivity)getActivity()).showExclusiveTutorDialog(tutorInfo.getWeChatNo(), tutorInfo.getWeChatUrl());
        }
    }

}
