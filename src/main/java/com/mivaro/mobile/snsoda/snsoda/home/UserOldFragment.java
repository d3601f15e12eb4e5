/*
 * Builds the home page for returning users: a top bar with search entry, a message icon and an
 * unread red point, above a tab strip linked to a ViewPager of category pages. onCreateView
 * inflates the layout, binds views, reads the user level and then fires two requests, one for the
 * default search word and one for template categories, whose replies meet in onResult by task id.
 * Category notices flagged to show are appended to categories and turned into pager items by
 * addCategoryAndFragment; the first tab gets UserOldChildHomeFragment and the rest get
 * UserOldChildFragment. searchDefaultWord, stored from the search-word reply, is what both search
 * clicks pass to the search screen.
 */
package com.mivaro.mobile.snsoda.snsoda.home;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
import com.mivaro.mobile.snsoda.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.snsoda.custom.views.MagicViewPager;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.NotificationList;
import com.mivaro.mobile.snsoda.snsoda.home.model.SingleLink;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryByTemplateTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.HomeFloorListTask;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserOldFragment extends MainTabFragment implements SuningNetTask.OnResultListener {
    /**
     * Template id sent with the category request; TAG below is attached to that request as its
     * tag.
     */
    public static final String TEMPLATE_ID = "soda_shouye";
    /**
     * Task ids that tell the two replies apart in onResult.
     */
    public static final int USEROLD_CATELOG_TASK = 101;
    public static final int USEROLD_SEARCHWORD_TASK = 102;
    public static final String TAG = "UserOldFragment";
    /**
     * Static hook passed to each PatchProxy.proxy call in this class and its listeners; as
     * elsewhere, a body runs only when no patch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    LinearLayout mtopView;
    SmartTabLayout mTabLayout;
    MagicViewPager mViewPager;

    private FragmentStatePagerItemAdapter mVPAdapter;
    List<Fragment> mlistFragment;
    //search
    SingleLink searchDefaultWord;

    private View rootView;
    private SuningActivity activity;
    /**
     * Visible category notices in server order; index 0 becomes the home tab.
     */
    List<NotificationList.Notice> categories;
    private int mTabCurrentIndex = 0;
    /**
     * Alpha (0 to 255) restored on the top bar when tab 0 is selected again; it starts at 0,
     * matching the transparent background set in initView.
     */
    private int mCurrentAlpha = 0;
    private View searchLayout;
    private ImageView redPoint;
    /**
     * 搜索栏的搜索按钮
     */
    private TextView searchButton;
    /**
     * 搜索框中的提示文字，可以是默认提示词，或者热搜词
     */
    private TextView searchWord;

    private ImageView message;
    SodaUserInfo mSodaUserInfo;
    /**
     * Stays "" when there is no user service or the level is empty; every tab receives it as
     * userleveinfo.
     */
    String userLevel = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 23815, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // initView must run before initData, because initData sets listeners on the views bound
        // there; the user level is read before the category request goes out.
        rootView = inflater.inflate(R.layout.layout_home_user_old, container, false);
        initView();
        getSudaUserInfo();
        initData();
        return rootView;
    }

    public void getSudaUserInfo() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23816, new Class[0], Void.TYPE).isSupported) {
            UserService service = SuningApplication.getInstance().getUserService();
            // With no user service, userLevel keeps its empty default.
            if (service != null) {
                mSodaUserInfo = service.getSodaUserInfo();
                if (mSodaUserInfo != null && !TextUtils.isEmpty(mSodaUserInfo.getLevel())) {
                    userLevel = mSodaUserInfo.getLevel();
                }
            }
        }
    }

    private void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23817, new Class[0], Void.TYPE).isSupported) {
            activity = getSuningActivity();
            mtopView = (LinearLayout) rootView.findViewById(R.id.layout_home_tab);
            mViewPager = (MagicViewPager) rootView.findViewById(R.id.vp_tab);
            mTabLayout = (SmartTabLayout) rootView.findViewById(R.id.tab_layout);
            // The top bar background starts fully transparent.
            mtopView.getBackground().setAlpha(0);
            searchLayout = rootView.findViewById(R.id.search_layout);
            redPoint = (ImageView) rootView.findViewById(R.id.red_point);
            searchButton = (TextView) rootView.findViewById(R.id.text_search);
            searchWord = (TextView) rootView.findViewById(R.id.text);
            message = (ImageView) rootView.findViewById(R.id.message);
            RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) mtopView.getLayoutParams();
            // Below API 21 the bar keeps no top margin; from API 21 it is moved down by the status
            // bar height.
            if (Build.VERSION.SDK_INT < 21) {
                barParams.topMargin = 0;
            } else {
                barParams.topMargin = StatusBarUtil.getStatusBarHeight((Context) activity);
            }
            mtopView.setLayoutParams(barParams);
        }
    }

    /**
     * 设置消息已读
     *
     * @param flag true已读，false未读
     */
    public void setMessageRead(final boolean flag) {
        // Before onCreateView has run, rootView is null and the call does nothing.
        if (!PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 23818, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && rootView != null) {
            // Posting defers the change to the view's UI thread queue, so callers on other threads
            // do not touch the view directly.
            rootView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23824, new Class[0], Void.TYPE).isSupported && redPoint != null) {
                        // true hides the red point as INVISIBLE, which keeps its space in the
                        // layout; false shows it.
                        redPoint.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            });
        }
    }

    private void initData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23819, new Class[0], Void.TYPE).isSupported) {
            // Both lists start empty here; only the category reply adds to categories.
            categories = new ArrayList<>();
            mlistFragment = new ArrayList<>();
            //SearchView
            searchLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23825, new Class[]{View.class}, Void.TYPE).isSupported) {
                        StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("ss").setCommodityName("mrssc").build());
                        Bundle bundle = new Bundle();
                        // The default-word bean is attached only when the search box shows a hint;
                        // onResult sets that hint from searchDefaultWord.name.
                        if (!TextUtils.isEmpty(searchWord.getHint())) {
                            bundle.putSerializable("defaultWordBean", searchDefaultWord);
                        }
                        new ActivityNavigator(getActivity()).goToSearch(bundle);

                    }
                }
            });

            searchButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23826, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // Same navigation as the search area above, with a different name in the
                        // tracking event.
                        StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("ss").setCommodityName("ssan").build());
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(searchWord.getHint())) {
                            bundle.putSerializable("defaultWordBean", searchDefaultWord);
                        }
                        new ActivityNavigator(getActivity()).goToSearch(bundle);

                    }
                }
            });
            //消息中心
            message.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23827, new Class[]{View.class}, Void.TYPE).isSupported) {
                        StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("xxzx").setCommodityName("xxzx").build());
                        // Signed-in users get the image loader set up before the message list
                        // opens; signed-out users are sent to login.
                        boolean loginIn = SuningApplication.getInstance().getUserService().isLogin();
                        if (loginIn) {
                            Meteor.get().init(true, R.mipmap.icon_default_img);
                            YunXinUtils.launchNewsListActivity(getActivity());
                        } else {
                            new ActivityNavigator(getActivity()).goToLogin();
                        }
                    }
                }
            });
            // The two requests are sent one after the other without waiting, and each reply is
            // handled by id, so they may finish in either order.
            sendHomeCmsWordRequest();
            sendTemplateCategoryRequest(TEMPLATE_ID, TAG);

        }
    }

    /**
     * 模板分类入口
     */
    public void sendTemplateCategoryRequest(String templateId, String tag) {
        if (!PatchProxy.proxy(new Object[]{templateId, tag}, this, changeQuickRedirect, false, 23820, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            CategoryByTemplateTask categoryTask = new CategoryByTemplateTask(templateId);
            // The tag and id are set, and this fragment registered as listener, before execute so
            // the reply can be routed.
            categoryTask.setTag(tag);
            categoryTask.setId(USEROLD_CATELOG_TASK);
            categoryTask.setOnResultListener(this);
            categoryTask.execute();
        }
    }

    /**
     * 搜索热搜词
     */
    public void sendHomeCmsWordRequest() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23821, new Class[0], Void.TYPE).isSupported) {
            HomeFloorListTask homeFloorListTask = new HomeFloorListTask();
            // Id 102 routes this reply to the search-word branch of onResult.
            homeFloorListTask.setId(USEROLD_SEARCHWORD_TASK);
            homeFloorListTask.setOnResultListener(this);
            homeFloorListTask.execute();
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (!PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23822, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            switch (task.getId()) {
                case USEROLD_CATELOG_TASK:
                    // On failure the request URL is reported when the task is a JSON task, and no
                    // tabs are built.
                    if (!result.isSuccess()) {
                        if (task instanceof SuningJsonTask) {
                            ErrorReporter.report(getActivity(), ((SuningJsonTask) task).getUrl(), "home_cms_categroy_fail", "首页_类目接口_失败");
                        }
                        return;
                    } else if (!(result.getData() instanceof NotificationList)) {
                        if (task instanceof SuningJsonTask) {
                            ErrorReporter.report(getActivity(), ((SuningJsonTask) task).getUrl(), "home_cms_categroy_space", "首页_类目接口_空数据");
                        }
                        return;
                    } else {
                        List<NotificationList.Notice> notices = ((NotificationList) result.getData()).getNotices();
                        // An empty or missing notice list returns before any adapter is set,
                        // leaving the pager empty.
                        if (CollectionUtils.isEmpty(notices)) {
                            return;
                        }
                        for (int i = 0; i < notices.size(); i++) {
                            NotificationList.Notice notice = notices.get(i);
                            // Only notices whose isShow is "1" are kept; for example A("1"),
                            // B("0"), C("1") gives tabs A, the home tab, and C with modid 1 and
                            // C's id as category code.
                            if ("1".equals(notice.isShow)) {
                                categories.add(notice);
                            }
                        }
                        addCategoryAndFragment();
                        return;
                    }
                case USEROLD_SEARCHWORD_TASK:
                    if (!result.isSuccess()) {
                        if (task instanceof SuningJsonTask) {
                            ErrorReporter.report(getActivity(), ((SuningJsonTask) task).getUrl(), "home_cms_fail", "老人首页_cms接口_失败");
                        }
                        return;
                    } else if (!(result.getData() instanceof HomeModel)) {
                        if (task instanceof SuningJsonTask) {
                            ErrorReporter.report(getActivity(), ((SuningJsonTask) task).getUrl(), "home_cms_space", "老人首页_cms接口_空数据");
                        }
                        return;
                    } else {
                        // The hint changes only when the default word has a name; otherwise the
                        // box keeps its current hint.
                        searchDefaultWord = ((HomeModel) result.getData()).getSsc();
                        if (searchDefaultWord != null && !TextUtils.isEmpty(searchDefaultWord.name)) {
                            searchWord.setHint(searchDefaultWord.name);
                            return;
                        }
                        return;
                    }
                default:
                    return;
            }
        }
    }

    public void addCategoryAndFragment() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23823, new Class[0], Void.TYPE).isSupported) {
            // The pager is given its own parent view before the adapter is attached.
            mViewPager.setParentView((ViewGroup) mViewPager.getParent());
            // A new adapter is created and attached first, and its items are supplied after the
            // loop.
            mVPAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), null);
            mViewPager.setAdapter(mVPAdapter);
            ArrayList<PagerItem> pagerItems = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                // The first tab gets only the user level; every other tab also gets its category
                // id and modid, which is its index in categories.
                if (i == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userleveinfo", userLevel + "");
                    pagerItems.add(PagerItem.create(activity, categories.get(i).name, UserOldChildHomeFragment.class, bundle, i));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("categorycode", categories.get(i).id + "");
                    bundle.putString("userleveinfo", userLevel + "");
                    bundle.putInt("modid", i);
                    pagerItems.add(PagerItem.create(activity, categories.get(i).name, UserOldChildFragment.class, bundle, i));
                }
            }
            mVPAdapter.setItems(pagerItems);
            // The first page is selected before the tab strip is linked, so the strip starts on
            // tab 0.
            mViewPager.setCurrentItem(0);
            //tab和内容的联动
            mTabLayout.setViewPager(mViewPager);

            mTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
                public void onTabClicked(int position) {

                }
            });
            // The page listener is set through the tab layout, which was linked to the pager just
            // above.
            mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 23828, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        // The selected index is kept in mTabCurrentIndex.
                        mTabCurrentIndex = position;
                        // Returning to tab 0 restores the saved bar alpha and sends a tracking
                        // event; any other tab makes the bar fully opaque (255) whatever the API
                        // level.
                        if (position == 0) {
                            mtopView.getBackground().setAlpha(mCurrentAlpha);
                            StatisticsUtil.trackBeanClick(new CommodityDetailBuilder()
                                    .setCommodityCode("AW0lBCAaAa")
                                    .setSupplierCode("lmdh1")
                                    .setCommodityName("sy")
                                    .build());
                        } else if (Build.VERSION.SDK_INT < 19 || mtopView.getBackground().getAlpha() == 255) {
                            mtopView.getBackground().setAlpha(255);
                        } else {
                            mtopView.getBackground().setAlpha(255);
                        }
                    }
                }

                public void onPageScrollStateChanged(int state) {

                }
            });

        }
    }
}
