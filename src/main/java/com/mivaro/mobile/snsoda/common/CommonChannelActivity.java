/*
 * Shows a channel page chosen by a templateId taken from the launching intent. Two network tasks
 * start at creation: one for a banner image and background colour, one for the list of channels.
 * Results come back to onNetResult, which tells them apart by the id each task was given. The
 * channel list becomes one ChannelFragment per entry, stored by position and served by the inner
 * adapter to the ViewPager and the tab strip. A popup menu offers home and feedback, and the
 * scroll layout's offset shows whether the header is fully expanded.
 */
package com.mivaro.mobile.snsoda.common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.common.category.CategoryInfo;
import com.mivaro.mobile.snsoda.common.channel.TemplateQueryTask;
import com.mivaro.mobile.snsoda.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.snsoda.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.snsoda.snsoda.home.model.NotificationList;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryByTemplateTask;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonChannelActivity
 *
 * @description: 通用频道页
 */
public class CommonChannelActivity extends SuningActivity implements View.OnClickListener, ChannelScrollLayout.OnAnimationScrollChangeListener {
    /**
     * Static hook read by PatchProxy in most methods; while it is null, each method runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView adImage;
    private View menuButton;
    /**
     * Fragments keyed by page position 0..n-1, rebuilt by setupPager; the adapter reads this field
     * each time it is called.
     */
    private SparseArray<ChannelFragment> fragments;
    private SmartTabLayout tabLayout;
    private ViewPager channelViewPager;
    private ChannelScrollLayout scrollLayout;
    private MenuPopupWindow menuPopup;
    /**
     * Channel entries from the category task; index i gives the title of page i and the id passed
     * to fragment i.
     */
    private List<NotificationList.Notice> channelItems;

    /**
     * Replaced in initViews by the intent's "templateId" extra, which is null when the launching
     * intent has no such extra.
     */
    private String templateId = "1111";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15247, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_channel);
        // setContentView must run first, because initViews looks up views from this layout.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds the popup before any click on the menu button can call showMenu, which uses it.
        initMenu();

        findViewById(R.id.icon_title_back).setOnClickListener(this);
        menuButton = findViewById(R.id.bt_menu);
        menuButton.setOnClickListener(this);
        adImage = (ImageView) findViewById(R.id.iv_ad);
        tabLayout = (SmartTabLayout) findViewById(R.id.channel_indicator);
        channelViewPager = (ViewPager) findViewById(R.id.channel_vp);
        scrollLayout = (ChannelScrollLayout) findViewById(R.id.scroll_layout);
        // The activity receives the header collapse progress through onScrollChanged.
        scrollLayout.setScrollListener(this);

        templateId = getIntent().getStringExtra("templateId");
        // Both requests use templateId, so it must be read from the intent before these calls.
        loadHeaderInfo();
        loadChannelList();
    }

    /**
     * 获取频道列表
     */
    private void loadChannelList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CategoryByTemplateTask categoryTask = new CategoryByTemplateTask(templateId);
        // This id is how onNetResult tells the category result apart from the header result.
        categoryTask.setId(16386);
        executeNetTask(categoryTask);
    }

    /**
     * 获取顶部banner图
     */
    private void loadHeaderInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TemplateQueryTask task = new TemplateQueryTask(templateId);
        // This id routes the header result to the first case in onNetResult.
        task.setId(16385);
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 15251, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        switch (task.getId()) {
            case 16385:
                if (result != null && result.isSuccess()) {
                    // The header result carries a CategoryInfo with the banner URL and an optional
                    // colour string.
                    CategoryInfo info = (CategoryInfo) result.getData();
                    String url = info.headImageUrl;
                    Meteor.with(this).loadImage(url, adImage);
                    String bgColor = info.backgroundColor;
                    if (!TextUtils.isEmpty(bgColor)) {
                        try {
                            // Color.parseColor throws on a string it cannot read, and the empty
                            // catch then leaves the pager's background as it was.
                            channelViewPager.setBackgroundColor(Color.parseColor(bgColor));
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case 16386:
                if (result != null && result.isSuccess()) {
                    // Replaces any earlier list; the adapter's titles come from this field, so it
                    // must match the fragments built next.
                    channelItems = ((NotificationList) result.getData()).getNotices();
                    setupPager();
                }
                break;
            default:
                break;
        }
    }

    private void setupPager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A fresh array on each call means a later result does not mix with fragments from an
        // earlier list.
        fragments = new SparseArray<>();
        // With an empty list no adapter is set, so the pager and tab strip stay without pages.
        if (channelItems.size() > 0) {
            for (int i = 0; i < channelItems.size(); i++) {
                NotificationList.Notice notice = channelItems.get(i);
                fragments.put(i, ChannelFragment.newInstance(notice.id));
            }
            ChannelPagerAdapter adapter = new ChannelPagerAdapter(getFragmentManager());
            // Fragments are put in the array before this call, because the adapter reads getCount
            // and getItem from the array.
            channelViewPager.setAdapter(adapter);
            // Called after setAdapter so the tab strip can read the pages and their titles from
            // the adapter.
            tabLayout.setViewPager(channelViewPager);
        }
    }

    /**
     * 初始化菜单
     */
    private void initMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15253, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Icons and titles are parallel arrays matched by index; the loop runs over the icon
        // array, so the title array must be at least as long.
        int[] menuIconId = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] menuTitle = {getString(R.string.home_tab), getString(R.string.act_about_score)};

        List<MenuPopwindowBean> menuList = new ArrayList<>();
        for (int i = 0; i < menuIconId.length; i++) {
            MenuPopwindowBean beanMenu = new MenuPopwindowBean();
            // 设置图片和标题
            beanMenu.setIconId(menuIconId[i]);
            beanMenu.setName(menuTitle[i]);
            menuList.add(beanMenu);
        }
        menuPopup = new MenuPopupWindow(this, menuList);
    }

    /**
     * Shows the popup at the anchor with the 8dp and 44dp dimension offsets, then sets its item
     * listener again on every call.
     */
    private void showMenu(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15254, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // 设置popup window显示
        menuPopup.show(this, v, getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp),
                getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));

        // 为menuPopup设置条目点击事件
        menuPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15257, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // 获取数据
                MenuPopwindowBean clickStr = (MenuPopwindowBean) parent.getAdapter().getItem(position);

                // The clicked item is matched by its title text against the same string resources
                // used in initMenu, not by its position, so reordering the menu needs no change
                // here.
                if (TextUtils.equals(clickStr.getName(), getString(R.string.home_tab))) {
                    // 点击首页
                    StatisticsTools.setClickEvent("800002001");
                    // Opens the home screen with the click recorded first; the popup is dismissed
                    // after navigation starts.
                    ActivityNavigator jumpUtil = new ActivityNavigator(CommonChannelActivity.this);
                    jumpUtil.goToHome();
                    // 隐藏menuPopup
                    menuPopup.dismiss();

                } else if (TextUtils.equals(clickStr.getName(), getString(R.string.act_about_score))) {
                    // 点击意见反馈
                    StatisticsTools.setClickEvent("800002002");
                    // Same steps as for home, but this one opens feedback.
                    ActivityNavigator jumpUtil = new ActivityNavigator(CommonChannelActivity.this);
                    jumpUtil.goToFeedback();
                    // 隐藏menuPopup
                    menuPopup.dismiss();

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15255, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.icon_title_back:
                finish();
                break;
            case R.id.bt_menu:
                // The popup is anchored to the stored menu button instead of the clicked view,
                // which is the same view for this case.
                showMenu(menuButton);
                break;
            default:
                break;
        }
    }

    public boolean isScrolledToTop() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15256, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // scrollTo in ChannelScrollLayout never lets the offset go below 0, so 0 means the header
        // is fully expanded.
        return scrollLayout.getScrollY() == 0;
    }

    /**
     * Receives the header collapse limit and the current offset from ChannelScrollLayout on each
     * drag it takes; no action is taken on them here.
     */
    @Override
    public void onScrollChanged(float maxScrollY, float scrollY) {
    }

    @Override
    public String getStatisticsTitle() {
        // No title is reported to statistics for this page.
        return null;
    }

    /**
     * Reads the activity's fragments and channelItems at call time, so setupPager must fill both
     * before it sets an instance of this adapter on the pager.
     */
    private class ChannelPagerAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15258, new Class[]{Integer.TYPE}, Fragment.class);
            if (proxyResult.isSupported) {
                return (Fragment) proxyResult.result;
            }
            // Returns the fragment built in advance for this position rather than creating one;
            // every position from 0 to getCount() - 1 has an entry.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15259, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
            // The page count equals the number of channel entries, because setupPager adds one
            // fragment per entry.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15260, new Class[]{Integer.TYPE}, CharSequence.class);
            if (proxyResult.isSupported) {
                return (CharSequence) proxyResult.result;
            }
            // The tab label is the name of the channel entry at the same index as its fragment.
            return channelItems.get(position).name;
        }
    }
}
