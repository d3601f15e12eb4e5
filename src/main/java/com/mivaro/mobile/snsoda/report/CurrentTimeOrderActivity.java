/*
 * Shows a live order-detail screen with four status tabs, each backed by an OrderFragment in a
 * ViewPager that a SmartTabLayout drives. onCreate styles the status bar, fills the page
 * statistics bean and sends one tracking event per tab name, then calls initViews. initViews finds
 * the views, builds the popup menu and calls initViewPager last, which creates the fragments and
 * the adapter. Tab titles in statusTitleIds, the fragment keys 0–3 and the tab-name codes in
 * onPageSelected all line up by position, so a change to one must be matched in the others. Every
 * method here first asks PatchProxy.proxy and skips its own body, returning the proxy's result
 * where it has one, when that result reports isSupported.
 */
package com.mivaro.mobile.snsoda.report;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.ActivityTracker;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.snsoda.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时订单明细
 *
 */
public class CurrentTimeOrderActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Handed to every PatchProxy.proxy call of this class; the anonymous and inner classes each
     * declare their own field of the same name for their calls.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set to this in initViews before initMenuItems runs, because initMenuItems hands it to
     * MenuPopupWindow; reordering those two calls would pass null.
     */
    private SuningActivity activity;
    /**
     * Built once in initMenuItems and reused by every showPopupMenu call.
     */
    private MenuPopupWindow popupMenu;
    private ImageView shareButton;
    private TextView orderTabText;
    private LinearLayout orderLayout;

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Keyed by tab position 0 to 3; OrderPagerAdapter answers getItem and getCount from it.
     */
    private SparseArray<OrderFragment> fragments;

    /**
     * Indexed by position in getPageTitle, so it must hold at least as many entries as fragments
     * (four each here).
     */
    private int[] statusTitleIds =
            new int[]{R.string.act_report_order_all_status, R.string.act_report_order_already_account, R.string.act_report_order_already_pay, R.string.act_report_order_pay_solid};

    /**
     * Created with the activity, so it is never null; onCreate fills its category, title and id,
     * and onPause reads its page value.
     */
    private StatisticsPageBean pageBean = new StatisticsPageBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each method passes its own distinct number to the proxy; when the result is supported
        // even super.onCreate is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 22711, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_time_order);
        // setStatusBarColor needs Lollipop or later. From M on, the light-status-bar flag darkens
        // the status bar icons so they stay readable on white. LAYOUT_FULLSCREEN lets content draw
        // under the status bar, which is why initViews pushes the top bar down on M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 让状态栏字体变深
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Immersive mode is turned on only where ImmersiveUtils reports support; otherwise the
        // window keeps the styling above.
        boolean immersive = ImmersiveUtils.isSupported();
        if (immersive) {
            ImmersiveUtils.setImmersive(this, true);
        }
        pageBean.setPgcate("10009");
        pageBean.setPgtitle("订单明细页");
        pageBean.setPageid("aVh5rdaaAA");

        // One event per tab-name code, in tab order, each sent with false; the same builder values
        // are sent with true in initViewPager and onPageSelected.
        StatisticsUtil.trackBeanEvent( new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aVh5rdaaAA").setSupplierCode("ztdh").setCommodityName("qbzt").build() , false);
        StatisticsUtil.trackBeanEvent( new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aVh5rdaaAA").setSupplierCode("ztdh").setCommodityName("yjs").build() , false);
        StatisticsUtil.trackBeanEvent( new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aVh5rdaaAA").setSupplierCode("ztdh").setCommodityName("yfk").build() , false);
        StatisticsUtil.trackBeanEvent( new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aVh5rdaaAA").setSupplierCode("ztdh").setCommodityName("ysx").build() , false);
        // Runs after setContentView so findViewById can find the layout's views.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22712, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Must come before initMenuItems, which builds the popup with this field.
        activity = this;
        initMenuItems();
        shareButton = (ImageView) findViewById(R.id.bt_share);
        orderTabText = (TextView) findViewById(R.id.tv_ebuy_order_tab);
        orderLayout = (LinearLayout) findViewById(R.id.ll_ebuy_order);
        tabLayout = (SmartTabLayout) findViewById(R.id.report_ebuy_order_indicator);
        viewPager = (ViewPager) findViewById(R.id.report_ebuy_view_pager);

        // On M and later the decor view was set to lay out fullscreen, so the top bar's top margin
        // is set to the status bar height to keep it below the status bar. This only happens when
        // the layout params support margins, and requestLayout applies the new margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RelativeLayout orderTabLayout = (RelativeLayout) findViewById(R.id.ll_order_tab);
            if (orderTabLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) orderTabLayout.getLayoutParams()).setMargins(0, StatusBarUtil.getStatusBarHeight(CurrentTimeOrderActivity.this), 0, 0);
                orderTabLayout.requestLayout();
            }
        }

        // The tab text, back icon and share button all route to onClick, which switches on the
        // view id.
        orderTabText.setOnClickListener(this);
        findViewById(R.id.icon_title_back).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        initViewPager();
    }

    private void initViewPager() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22713, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All four fragments are made up front; the first argument is the status "0" to "3",
        // matching the position, and all four share the second argument "1".
        fragments = new SparseArray<OrderFragment>();
        fragments.put(0, OrderFragment.newInstance("0", "1"));
        fragments.put(1, OrderFragment.newInstance("1", "1"));
        fragments.put(2, OrderFragment.newInstance("2", "1"));
        fragments.put(3, OrderFragment.newInstance("3", "1"));
        // Uses the framework FragmentManager, matching the android.app.Fragment type that getItem
        // returns.
        OrderPagerAdapter adapter = new OrderPagerAdapter(activity.getFragmentManager());
        viewPager.setAdapter(adapter);
        // The position-0 tab event is sent here with true because the listener below is only
        // attached after the adapter is set.
        StatisticsUtil.trackBeanEvent( new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aVh5rdaaAA").setSupplierCode("ztdh").setCommodityName("qbzt").build() , true);

        // Called after setAdapter so the tab layout can take its tabs and their titles from the
        // adapter.
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 22719, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                String pagename;
                pagename = "";

                // Maps position to tab-name code, for example 2 gives "yfk". Any position outside
                // 0 to 3 falls back to the position-0 code "qbzt".
                if (position == 3) {
                    pagename = "ysx";
                } else if (position == 2) {
                    pagename = "yfk";
                } else if (position == 1) {
                    pagename = "yjs";
                } else if (position == 0) {
                    pagename = "qbzt";
                } else {
                    pagename = "qbzt";
                }

                // Sent with true, like the initial event in initViewPager, and with the same
                // commodity code and supplier code as the events in onCreate.
                StatisticsUtil.trackBeanEvent( new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aVh5rdaaAA").setSupplierCode("ztdh").setCommodityName(pagename).build() , true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initMenuItems() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22714, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // drawableIds[i] pairs with texts[i] in the loop, so both arrays must keep the same length
        // and order.
        int[] drawableIds = new int[]{R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] texts = new String[]{getString(R.string.home_tab), getString(R.string.act_about_score)};
        List<MenuPopwindowBean> loadingMenuItems = new ArrayList<MenuPopwindowBean>();
        for (int i = 0; i < drawableIds.length; ++i) {
            MenuPopwindowBean pwb = new MenuPopwindowBean();
            pwb.setIconId(drawableIds[i]);
            pwb.setName(texts[i]);
            loadingMenuItems.add(pwb);
        }
        // The menu keeps the list built above; onItemClick later matches items by these names.
        popupMenu = new MenuPopupWindow(activity, loadingMenuItems);
    }

    private void showPopupMenu(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 22715, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Anchors the popup to the given view, with 8dp and 44dp offsets converted to pixels. The
        // item listener is set again each time the menu opens.
        popupMenu.show(activity, view, activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp),
                activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 22720, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                // Items are matched by display name against the same string resources used in
                // initMenuItems. A name that matches neither does nothing and leaves the menu
                // open.
                MenuPopwindowBean pwb = (MenuPopwindowBean) parent.getAdapter().getItem(position);
                String name = pwb.getName();
                if (TextUtils.equals(name, getString(R.string.home_tab))) {
                    StatisticsTools.setClickEvent("800002001");
                    ActivityNavigator navigator = new ActivityNavigator(activity);
                    navigator.goToHome();
                    popupMenu.dismiss();
                } else if (TextUtils.equals(name, getString(R.string.act_about_score))) {
                    StatisticsTools.setClickEvent("800002002");
                    ActivityNavigator navigator = new ActivityNavigator(activity);
                    navigator.goToFeedback();
                    popupMenu.dismiss();
                }
            }
        });
    }

    @Override
    public String getStatisticsTitle() {
        // Without a supported patch result this returns the class's simple name,
        // "CurrentTimeOrderActivity".
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22716, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return this.getClass().getSimpleName();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Reports the page with the fixed title and pageBean's page value after super.onPause.
        if (pageBean != null) {
            StatisticsUtil.onPageResume(this);
            StatisticsUtil.onPagePause(this, "订单明细页", "", pageBean.getPageValue(), "");
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 22718, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.icon_title_back:
                // With more than one tracked activity, finish returns to the one below. With a
                // null list, an empty list or only this screen (for example when it was opened
                // with nothing beneath it, so the size is 1), it opens home instead of leaving the
                // app empty.
                List<Activity> activityList = ActivityTracker.getInstance().activities;
                if (activityList != null && activityList.size() > 1) {
                    finish();
                } else {
                    new ActivityNavigator(this).goToHome();
                }
                break;
            case R.id.bt_share:
                // The menu is anchored to the share button itself.
                showPopupMenu(shareButton);
                break;
            default:
                break;
        }
    }

    /**
     * Serves the prebuilt fragments by position; pages and titles both come from the outer class's
     * fields.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect patchRedirect;

        OrderPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 22721, new Class[]{Integer.TYPE}, Fragment.class);
            if (result.isSupported) {
                return (Fragment) result.result;
            } else {
                // Returns the prebuilt fragment; SparseArray.get returns null for a key that was
                // never put.
                return fragments.get(position);
            }
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22722, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            } else {
                // Four, as filled in initViewPager.
                return fragments.size();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 22723, new Class[]{Integer.TYPE}, CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            } else {
                // A position with no entry in statusTitleIds would throw
                // ArrayIndexOutOfBoundsException, so titles must keep pace with fragments.
                return getResources().getString(statusTitleIds[position]);
            }
        }
    }
}
