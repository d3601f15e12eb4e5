/*
 * Shows the daily-push list screen: onCreate reads the launch extras, binds the views and starts a
 * template query, and onNetResult routes the answer. A template with data sets the title and
 * header image and then builds the pager. An empty or failed answer is reported through
 * ErrorReporter. When the network is down, that answer swaps the content for an error view whose
 * refresh text reruns the query; otherwise the pager is built without a header. The pager holds
 * one DayPushFragment page that receives the filter extras, so the tab strip is hidden, and page
 * statistics are sent by hand from onResume and onPause.
 */
package com.mivaro.mobile.snsoda.snsoda.daypush;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.snsoda.snsoda.daypush.template.TemplateQueryTask;
import com.mivaro.mobile.snsoda.snsoda.daypush.template.bean.DayPushTemplateBean;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日必推
 */
public class DayPushActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Every method below first calls PatchProxy.proxy with this redirect; when the result reports
     * isSupported, the call was handled there and the method body is skipped, returning the
     * proxied result where the method has one.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Both ids start as empty strings but are overwritten by Bundle.getString, which yields null
     * for an absent key, so either may be null once readIntentExtras has found extras.
     */
    public String templateId = "";
    public String categoryId = "";
    private Context context;
    private RelativeLayout loadingLayout;
    private LinearLayout contentLayout;
    private RelativeLayout networkTipLayout;
    private LinearLayout errorLayout;
    private RelativeLayout noDataLayout;
    private RelativeLayout networkErrorLayout;
    private TextView refreshText;
    private View titleContainer;
    private View headBar;
    private TextView titleView;
    private ImageView backButton;
    private ImageView moreButton;
    private MenuPopupWindow popupMenu;
    private ImageView headerImage;
    /**
     * Set when the header slide-up animation starts, so expandHeader animates at most once per
     * activity; nothing shown clears it.
     */
    private boolean headerHidden = false;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private StatisticsPageBean pageBean;
    /**
     * hasTodayParam records that an isToday extra was present at all; isToday stays true unless
     * that extra is exactly the string false. Both are forwarded to the fragment in loadPages.
     */
    private boolean hasTodayParam = false;
    private boolean isToday = true;
    private String areaIndex = "";
    private String areaItemIndex = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 23246, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (ImmersiveUtils.isSupported()) {
            StatusBarUtil.setStatusBarStyle(this, true);
            ImmersiveUtils.setImmersive(this, true);
        }
        setContentView(R.layout.activity_day_push_commodity);
        // Extras must be read before initViews, because initViews ends by starting the template
        // query that uses templateId, and loadPages later forwards the other extras.
        readIntentExtras();
        initViews();
        initPopupMenu();
        // pageBean is only read in onPause, where it supplies the page value for the pause
        // statistic.
        pageBean = new StatisticsPageBean();
        pageBean.setPageid("AuYobMaaAa");
        pageBean.setPgcate("10003");
        pageBean.setPgtitle("每日必推列表页");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        StatisticsUtil.onPageResume(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        String pageValue = pageBean.getPageValue();
        StatisticsUtil.onPagePause(this, "每日必推列表页", "", pageValue, "");
    }

    /**
     * 接受参数
     */
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        // Without extras every field keeps its default: empty ids, no today filter present, and
        // isToday true.
        if (extras == null) {
            return;
        }
        templateId = extras.getString("templateId");
        categoryId = extras.getString("categoryId");
        //添加今日必推筛选参数
        if (extras.containsKey("isToday")) {
            hasTodayParam = true;
            String isToday = extras.getString("isToday");
            // The comparison is exact and case-sensitive: a value of False or a missing string
            // leaves isToday true, while hasTodayParam is still set.
            if ("false".equals(isToday)) {
                this.isToday = false;
            }
        }
        areaIndex = extras.getString("areaIndex");
        areaItemIndex = extras.getString("areaItemIndex");
    }

    private void initPopupMenu() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // picId and title are parallel arrays walked by the same index, so they must keep the same
        // length and order: home first, then feedback.
        int[] picId = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] title = {getResources().getString(R.string.home_tab), getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> data = new ArrayList<MenuPopwindowBean>();
        for (int i = 0; i < picId.length; i++) {
            MenuPopwindowBean registerBean = new MenuPopwindowBean();
            registerBean.setIconId(picId[i]);
            registerBean.setName(title[i]);
            data.add(registerBean);
        }
        popupMenu = new MenuPopupWindow(this, data);
    }

    private void showPopupMenu(View button) {
        if (PatchProxy.proxy(new Object[]{button}, this, patchRedirect, false, 23251, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The menu is shown against the more button, with the 8dp and 44dp dimension resources
        // passed to show as its offsets.
        popupMenu.show(this, button, getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp), getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        // The listener is set again on each show; items are matched by their displayed name
        // against the same string resources used in initPopupMenu, so both places must use the
        // same strings.
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 23264, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                String title = ((MenuPopwindowBean) parent.getAdapter().getItem(position)).getName();
                if (TextUtils.equals(title, getResources().getString(R.string.home_tab))) {
                    // Going home also finishes this screen, while the feedback branch leaves it on
                    // the back stack.
                    new ActivityNavigator(DayPushActivity.this).goToHome();
                    finish();
                    popupMenu.dismiss();
                } else if (TextUtils.equals(title, getResources().getString(R.string.act_about_score))) {
                    new ActivityNavigator(DayPushActivity.this).goToFeedback();
                    popupMenu.dismiss();
                }
            }
        });
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        context = this;
        headerImage = findViewById(R.id.ad_commidities_headimg);
        tabLayout = findViewById(R.id.ad_commidities_tab_layout);
        viewPager = findViewById(R.id.ad_commidities_viewpager);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_ad_commodity_loading);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        networkTipLayout = (RelativeLayout) findViewById(R.id.layout_ad_commodity_network_tip);

        errorLayout = (LinearLayout) findViewById(R.id.layout_ad_commodity_error);
        // The network-error and no-data views are looked up inside errorLayout, and the refresh
        // text inside the network-error view, so these lookups depend on that nesting in the
        // layout.
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_commodity_error_network);
        refreshText = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);

        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_commodity_error_no_data);

        refreshText.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);

        titleContainer = findViewById(R.id.layout_title_container);
        headBar = findViewById(R.id.rl_head_bar);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // On Lollipop and later the head bar is sized to the status bar height, matching the
        // immersive window set in onCreate; the params object is changed in place during onCreate,
        // before the first layout pass, so no setLayoutParams call follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //4.4上不需要处理
            if (headBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) headBar.getLayoutParams();
                mlp.height = DensityUtils.getStatusBarHeight(this);
            }
        }

        // The request starts as the last setup step, after every view that the result handlers
        // touch has been found.
        loadTemplate();
    }

    public void expandHeader() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs only while the header image is visible and not yet slid away; the title bar is
        // shown at the same moment.
        if (headerImage.getVisibility() == View.VISIBLE && !headerHidden) {
            headerHidden = true;
            titleContainer.setVisibility(View.VISIBLE);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
            // The animator counts from 0 to the header's measured height and writes the negative
            // value into topMargin, sliding the image up out of view over 500 ms; for a 300 px
            // header the margin goes from 0 to -300. If the header has not been measured yet, the
            // height is 0 and nothing moves.
            final ValueAnimator animator = ValueAnimator.ofInt(0, headerImage.getMeasuredHeight());
            animator.setDuration(500); // 播放时长
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 23266, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    int value = (int) animation.getAnimatedValue();
                    params.topMargin = -value;
                    headerImage.setLayoutParams(params);
                }
            });
            animator.start();
        }
    }

    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23255, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<SatelliteMenuActor>) proxyResult.result;
        }
        // The satellite menu gets a single entry, the home action.
        List<SatelliteMenuActor> actors = new ArrayList<SatelliteMenuActor>();
        actors.add(getHomeMenu());
        return actors;
    }

    private void loadTemplate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showLoading();

        // Id 9001 is what onNetResult matches to recognise this request's answer, so both must
        // change together.
        TemplateQueryTask queryTask = new TemplateQueryTask();
        queryTask.setTemplateId(templateId);
        queryTask.setLoadingType(0);
        queryTask.setId(9001);
        executeNetTask(queryTask);
    }

    private void onTemplateLoaded(DayPushTemplateBean templateBean) {
        if (PatchProxy.proxy(new Object[]{templateBean}, this, patchRedirect, false, 23257, new Class[]{DayPushTemplateBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Content is shown and the error and tip views hidden before the data check, so a bean
        // without data leaves an empty content area with no pages.
        showErrorState(false, true);
        if (templateBean == null || templateBean.getData() == null) {
            return;
        }

        titleView.setText(templateBean.getData().getName());
        headerImage.setVisibility(View.VISIBLE);
        // icon_dl is the placeholder passed along with the header image URL.
        Meteor.with(context).loadImage(templateBean.getData().getHeadImageUrl(), headerImage, R.drawable.icon_dl);
        loadPages();
    }

    private void loadPages() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new adapter replaces the old one on every call, so a retry after refresh rebuilds the
        // pager instead of adding pages.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        ArrayList<PagerItem> items = new ArrayList<PagerItem>();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        // The fragment receives hasTodayParam under the isHotPromotion key, next to the raw
        // isToday value and the area indexes, which may be null when the extras lacked them.
        bundle.putBoolean("isHotPromotion", hasTodayParam);
        bundle.putBoolean("isToday", isToday);
        bundle.putString("areaIndex", areaIndex);
        bundle.putString("areaItemIndex", areaItemIndex);
        items.add(PagerItem.create(context, "", DayPushFragment.class, bundle));

        pagerAdapter.setItems(items);
        viewPager.setCurrentItem(0);
        // With only the single page added here, the else branch applies and the offscreen limit is
        // 2.
        if (items.size() > 4) {
            viewPager.setOffscreenPageLimit(4);
        } else {
            viewPager.setOffscreenPageLimit(2);
        }
        // The tab strip is still bound to the pager but hidden, since one page needs no tabs.
        tabLayout.setViewPager(viewPager);
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 23259, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // The loading overlay is hidden before any check, so it goes away even for null input or
        // other task ids.
        hideLoading();
        if (task == null || result == null) {
            return;
        }
        if (task.getId() == 9001) {
            if (result.isSuccess()) {
                // A successful answer only counts if its data is a DayPushTemplateBean; anything
                // else is handled like a failure, with its own report tag.
                if (result.getData() != null && (result.getData() instanceof DayPushTemplateBean)) {
                    onTemplateLoaded((DayPushTemplateBean) result.getData());
                } else {
                    ErrorReporter.report(DayPushActivity.this, task.getUrl(), "home_cms_mrbt_more_space", "查询模板信息_空数据");
                    // Offline, the content is replaced by the network-error view with its refresh
                    // text. Online, the pager is still built with the current filters, but no
                    // title or header image is set.
                    if (!isNetworkAvailable()) {
                        showErrorState(true, false);
                    } else {
                        showErrorState(false, true);
                        loadPages();
                    }
                }
            } else {
                ErrorReporter.report(DayPushActivity.this, task.getUrl(), "home_cms_mrbt_more_fail", "查询模板信息_失败");
                if (!isNetworkAvailable()) {
                    showErrorState(true, false);
                } else {
                    showErrorState(false, true);
                    loadPages();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23260, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                // errorLayout is made invisible rather than gone while the query reruns; each 9001
                // branch of onNetResult sets it again through showErrorState.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                loadTemplate();
                break;
            case R.id.iv_back_top:
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showPopupMenu(moreButton);
                break;
        }
    }

    /**
     * isShow true hides the content and shows the error and network-error views; isActivity false
     * shows the network tip. The two calls used here are (true, false) when offline and (false,
     * true) to show content; noDataLayout is hidden in every case.
     */
    private void showErrorState(boolean isShow, boolean isActivity) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0), new Byte(isActivity ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 23261, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        contentLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, isShow ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, isShow ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkTipLayout, isActivity ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * No statistics title is supplied here; the page title is passed directly to StatisticsUtil in
     * onPause instead.
     */
    @Override
    public String getStatisticsTitle() {
        return null;
    }

    /**
     * Pager statistics from the base class are turned off for this screen.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
}
