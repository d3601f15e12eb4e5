/*
 * Shows an ad landing page whose goods tabs come from one of three network requests, chosen by the
 * ad type code in the intent. onCreate styles the status bar, reads the extras and binds the
 * views, then loadByPageType shows the loading layer and runs the task for the current pageType.
 * onNetResult matches the reply by task id, hides loading, and either hands the bean to bindData,
 * which builds one HomeSubFragment page per tab, or switches to the error layers. pageType is
 * shared state: it picks the request, decides whether the head image shows, and is passed to every
 * page. hideHeadImage and showHeadImage slide the head image by animating a negative top margin,
 * and isHeaderExpanded stops either from running twice in a row.
 */
package com.mivaro.mobile.snsoda.home.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.home.bean.HomeAdCommoditiesBean;
import com.mivaro.mobile.snsoda.home.task.AdPageHeadTask;
import com.mivaro.mobile.snsoda.home.task.CouponCategoryTask;
import com.mivaro.mobile.snsoda.home.task.HomeAdCommoditiesTask;
import com.mivaro.mobile.snsoda.home.ui.HomeSubFragment;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品模板广告页面
 *
 */
public class HomeAdCommoditiesActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call in this class; whenever the returned result reports
     * isSupported, the calling method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    /**
     * Made visible only for pageType 1, in bindData; otherwise set to GONE.
     */
    private ImageView headImage;
    //广告id
    public String adId;
    //广告模板的三种类型：1 显示页头图片，2 和 3 隐藏页头图片
    private int pageType = 1;

    /**
     * Set to this activity in initViews and used for image loading and page creation, so it is
     * null until initViews runs.
     */
    private Context context;

    /**
     * contentLayout holds the tabs and pager; it and the layers below are switched by
     * updateViewState, showLoading and hideLoading.
     */
    private LinearLayout contentLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout networkTipLayout;
    /**
     * errorNetworkLayout and errorNoDataLayout are looked up inside this layout, so both must be
     * its children.
     */
    private LinearLayout errorLayout;
    private RelativeLayout errorNetworkLayout;
    private RelativeLayout errorNoDataLayout;
    private TextView refreshText;

    private boolean isHeaderShown = true;
    /**
     * True while the head image sits at its resting place; each animation flips it before
     * starting, so a repeated call during or after the slide does nothing.
     */
    private boolean isHeaderExpanded = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17381, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // From API 21 the status bar is drawn white; from API 23 the light-status-bar flag asks
        // for dark icons so they stay visible on white.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        // The layout must exist before initViews looks up views, and readIntentExtras must run
        // before initViews because initViews ends by loading data for pageType.
        setContentView(R.layout.activity_home_ad_commidities, true);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17382, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no intent, adId stays null and pageType keeps its default of 1.
        if(getIntent() == null){
            return;
        }
        adId = getIntent().getStringExtra("adId");
        // A missing extra gives 0, which matches no branch, so pageType stays 1; for example 3020
        // gives pageType 3 and later task 8853.
        int adTypeCode = getIntent().getIntExtra("adTypeCode", 0);

        //商品模板广告(有页头), 专属类型广告（无页头）
        if(3002 == adTypeCode){
            pageType = 1;
        }else if(3003 == adTypeCode){
            pageType = 2;
        }else if(3020 == adTypeCode){
            pageType = 3;
        }
    }

    private void initViews(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17383, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        context = this;
        headImage = (ImageView) findViewById(R.id.ad_commidities_headimg);
        tabLayout = (SmartTabLayout) findViewById(R.id.ad_commidities_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.ad_commidities_viewpager);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_ad_commodity_loading);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        networkTipLayout = (RelativeLayout) findViewById(R.id.layout_ad_commodity_network_tip);
        errorLayout = (LinearLayout) findViewById(R.id.layout_ad_commodity_error);
        errorNetworkLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_commodity_error_network);
        refreshText = (TextView) errorNetworkLayout.findViewById(R.id.tv_network_error_refresh);
        errorNoDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_commodity_error_no_data);

        refreshText.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);

        // Passes the status bar height as the second margin argument on API 21 and above, the same
        // versions for which onCreate colors the status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        // Uses a fixed resource title for now; bindData rewrites the statistics with the server's
        // page title once data arrives.
        applyPageStatistics(getResources().getString(R.string.home_ad_commotities));
        // Runs last because showLoading needs loadingLayout to be bound already.
        loadByPageType();
    }

    private void loadByPageType(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17384, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // pageType 1 sends task 8600, 2 sends task 8712, 3 sends task 8853; onNetResult recognises
        // the reply by the same ids.
        switch (pageType){
            case 1:
                requestHeadInfo();
                break;
            case 2:
                requestTypeTwoData();
                break;
            case 3:
                requestTypeThreeData();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when the head image is visible, which happens only for pageType 1 after bindData,
     * and while it is still expanded.
     */
    public void hideHeadImage(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17385, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(headImage.getVisibility() == View.VISIBLE && isHeaderExpanded){
            isHeaderExpanded = false;
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headImage.getLayoutParams();
            // Animates from 0 to the measured height and stores the negative, so for a 300 px
            // image topMargin runs from 0 to -300 over 500 ms and the image slides up out of view.
            // Before layout the measured height is 0 and nothing moves.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, headImage.getMeasuredHeight());
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 17398, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    int marginTop = (int) animator.getAnimatedValue();
                    layoutParams.topMargin=-marginTop;
                    headImage.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.start();

        }
    }

    /**
     * The reverse of hideHeadImage: it acts only on a visible, collapsed image and runs topMargin
     * from -height back to 0.
     */
    public void showHeadImage(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17386, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(headImage.getVisibility() == View.VISIBLE && !isHeaderExpanded){
            isHeaderExpanded = true;
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headImage.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(headImage.getMeasuredHeight(), 0);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 17399, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    int marginTop = (int) animator.getAnimatedValue();
                    layoutParams.topMargin=-marginTop;
                    headImage.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Called twice per page: once from initViews with the resource title, then from bindData with
     * the server title. Layer4 is a fixed prefix string followed by the title.
     */
    private void applyPageStatistics(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 17387, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        getPageStatisticsData().setPageName(title);
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getString(R.string.ad_commodity_statistics) + title);
    }

    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        // When the patch result is supported, its result is returned in place of the list built
        // below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17388, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // The list always holds exactly one entry, the home menu.
        List<SatelliteMenuActor> satelliteMenuActorList = new ArrayList<>();
        satelliteMenuActorList.add(getHomeMenu());
        return satelliteMenuActorList;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    /**
     * The only request here that carries adId; the other two send no ad id.
     */
    private void requestHeadInfo(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17389, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showLoading();
        AdPageHeadTask headTask = new AdPageHeadTask();
        headTask.setAdId(adId);
        headTask.setLoadingType(0);
        // This id is what onNetResult checks to route the reply to bindData.
        headTask.setId(8600);
        executeNetTask(headTask);
    }

    private void requestTypeTwoData(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17390, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showLoading();
        CouponCategoryTask categoryTask = new CouponCategoryTask();
        categoryTask.setId(8712);
        categoryTask.setLoadingType(0);
        executeNetTask(categoryTask);
    }

    private void requestTypeThreeData(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17391, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showLoading();
        HomeAdCommoditiesTask comdTask = new HomeAdCommoditiesTask();
        comdTask.setId(8853);
        comdTask.setLoadingType(0);
        executeNetTask(comdTask);
    }

    /**
     * onNetResult only calls this with a non-null HomeAdCommoditiesBean, so commoditiesBean is
     * never null here.
     */
    private void bindData(HomeAdCommoditiesBean commoditiesBean){
        if (PatchProxy.proxy(new Object[]{commoditiesBean}, this, changeQuickRedirect, false, 17392, new Class[]{HomeAdCommoditiesBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passing (false, true) shows the content, hides the error layers and hides the network
        // tip.
        updateViewState(false, true);
        setHeaderTitle(commoditiesBean.getPageTitle());
        applyPageStatistics(commoditiesBean.getPageTitle());
        if(pageType == 1){
            headImage.setVisibility(View.VISIBLE);
            Meteor.with(context).loadImage(commoditiesBean.getHeadImg(), headImage);
        }else{
            headImage.setVisibility(View.GONE);
        }

        // A new adapter on each call means a reload replaces the old pages rather than adding to
        // them.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);

        ArrayList<PagerItem> items = new ArrayList<>();
        List<HomeAdCommoditiesBean.HomeAdCommoditiesTabBean> tabBeanList = commoditiesBean.getTabList();
        // A null or empty tab list still yields one untitled page with an empty flag and no modID,
        // so the pager is never empty.
        if(tabBeanList == null || tabBeanList.isEmpty()){
            Bundle args = new Bundle();
            args.putString("adId", adId);
            args.putInt("adCommoditiesPageTypeFlag", pageType);
            args.putString("flag", "");
            items.add(PagerItem.create(context, "", HomeSubFragment.class, args));
        }else{
            // modID is the 1-based tab position as a string: the third tab gets "3".
            int i=1;
            for(HomeAdCommoditiesBean.HomeAdCommoditiesTabBean tabBean : tabBeanList){
                Bundle args = new Bundle();
                args.putString("adId", adId);
                args.putInt("adCommoditiesPageTypeFlag", pageType);
                args.putString("flag", tabBean.getId());
                args.putString("modID", i+"");
                // Only on pageType 2 does the tab whose id is "1" get the grade coupon picture
                // flag.
                if(pageType == 2 && "1".equals(tabBean.getId())){
                    args.putBoolean("adShowGradeCouponPic", true);
                }
                items.add(PagerItem.create(context, tabBean.getName(), HomeSubFragment.class, args));
                i++;
            }
        }
        pagerAdapter.setItems(items);
        viewPager.setCurrentItem(0);
        // Keeps up to 4 pages alive on each side when there are more than 4 tabs: 5 tabs give a
        // limit of 4, while 4 tabs give 2.
        if (items.size() > 4) {
            viewPager.setOffscreenPageLimit(4);
        } else {
            viewPager.setOffscreenPageLimit(2);
        }
        tabLayout.setViewPager(viewPager);
        // Hides the tab strip when there are fewer than two tabs, which includes the single
        // fallback page built for a null list.
        if(tabBeanList == null || tabBeanList.size() < 2){
            tabLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 17393, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Loading is hidden for every reply, including replies to tasks this class does not
        // handle.
        super.onNetResult(task, result);
        hideLoading();
        if(task != null && result != null){
            int taskId = task.getId();
            if(taskId == 8600 || taskId == 8712 || taskId == 8853){
                if(result.isSuccess()){
                    // A successful reply without a HomeAdCommoditiesBean binds nothing and changes
                    // no layer; only the head-info request (8600) reports it.
                    if(result.getData() != null && result.getData() instanceof HomeAdCommoditiesBean) {
                        bindData((HomeAdCommoditiesBean) result.getData());
                    }else{
                        if(task.getId() == 8600){
                            ErrorReporter.report(HomeAdCommoditiesActivity.class, UrlConfig.sumfsUrl + "tuike/ad/v1/queryAdPageHeadInfo.json",
                                    "tkapp-0208-2001", "调用商品模板广告头部信息接口无数据");
                        }
                    }
                }else{
                    if(task.getId() == 8600){
                        ErrorReporter.report(HomeAdCommoditiesActivity.class, UrlConfig.sumfsUrl + "tuike/ad/v1/queryAdPageHeadInfo.json",
                                "tkapp-0208-2001", "调用商品模板广告头部信息接口失败");
                    }
                    // On failure the error layer replaces the content; the network tip shows only
                    // when no network is available, since updateViewState hides it when its second
                    // argument is true.
                    if(!isNetworkAvailable()){
                        updateViewState(true, false);
                    }else{
                        updateViewState(true, true);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17394, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // 4 is View.INVISIBLE: the error layer is hidden and the same request for the current
        // pageType is sent again, which shows loading once more.
        if (v.getId() == R.id.tv_network_error_refresh) {
            ViewUtils2.setVisibility((View) errorLayout, 4);
            loadByPageType();
            return;
        }
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE. (false, true) shows content only; (true, true) shows
     * the error and network-error layers; (true, false) adds the network tip as well.
     * errorNoDataLayout is hidden in all three cases.
     */
    private void updateViewState(boolean isError, boolean isNetworkError) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isError ? (byte) 1 : (byte) 0), Byte.valueOf(isNetworkError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17395, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        contentLayout.setVisibility(isError ? 8 : 0);
        ViewUtils2.setVisibility((View) errorLayout, isError ? 0 : 8);
        ViewUtils2.setVisibility((View) errorNetworkLayout, isError ? 0 : 8);
        ViewUtils2.setVisibility((View) networkTipLayout, isNetworkError ? 8 : 0);
        ViewUtils2.setVisibility((View) errorNoDataLayout, 8);
    }

    /**
     * Called by each of the three request methods just before its task runs.
     */
    private void showLoading(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17396, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called at the start of onNetResult, whatever the task or result.
     */
    private void hideLoading(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17397, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
    }
}
