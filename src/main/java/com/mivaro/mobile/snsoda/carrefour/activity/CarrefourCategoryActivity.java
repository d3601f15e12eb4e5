/*
 * Drives a category browsing screen with four parts: a vertical second-level category list, a
 * horizontal third-level row, a four-column "all" grid, a banner pager, and a paged goods list
 * that loads more when pulled up. The CarrefourCategoryPresenter built in onCreate is given this
 * activity and starts the category and CMS loads. The public show* methods and setSearchHint then
 * push the results into the adapters. Click handlers reset the presenter's page index to 1, clear
 * the goods and request either the category page or search results for a category code. Scroll
 * callbacks from CarrefourCategoryLayout resize and move the search bar between an expanded and a
 * collapsed layout, and pause or resume the banner's auto-play. Most methods first let PatchProxy
 * handle the call and return early when it reports the call as supported.
 */
package com.mivaro.mobile.snsoda.carrefour.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.carrefour.adapter.Carrefour2thAdapter;
import com.mivaro.mobile.snsoda.carrefour.adapter.Carrefour3th2Adapter;
import com.mivaro.mobile.snsoda.carrefour.adapter.Carrefour3thAdapter;
import com.mivaro.mobile.snsoda.carrefour.adapter.CarrefourGoodsAdapter;
import com.mivaro.mobile.snsoda.carrefour.adapter.CarrefourBannerAdapter;
import com.mivaro.mobile.snsoda.carrefour.category.CarrefourCategoryPresenter;
import com.mivaro.mobile.snsoda.carrefour.bean.Carrefour2thBean;
import com.mivaro.mobile.snsoda.carrefour.bean.Carrefour3thBean;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourCategoryBean;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourGoodBean;
import com.mivaro.mobile.snsoda.carrefour.bean.CmsChildBean;
import com.mivaro.mobile.snsoda.carrefour.view.BannerIndicatorView;
import com.mivaro.mobile.snsoda.carrefour.view.BannerViewPager;
import com.mivaro.mobile.snsoda.carrefour.view.CarrefourCategoryLayout;
import com.mivaro.mobile.snsoda.carrefour.view.CarrefourCategoryView;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：家乐福二级分类列表页
 */
public class CarrefourCategoryActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, Carrefour2thAdapter.Carrefour2thClickListener, Carrefour3th2Adapter.Carrefour3th2ClickListener, Carrefour3thAdapter.Carrefour3thClickListener, CarrefourGoodsAdapter.CarrefourGoodClickListener, CarrefourCategoryLayout.OnAnimationScrollChangeListener, CarrefourCategoryLayout.PullToRefreshListener, CarrefourCategoryView {
    /**
     * Static redirect handle passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private CarrefourCategoryLayout categoryLayout;  //可收缩的分类和商品列表布局
    private RelativeLayout searchLayout;  //搜索栏布局
    private ImageView backImage;  //返回按钮
    private ImageView titleLeftImage;
    private ImageView titleCenterImage;  //滑动栏目显示和隐藏
    private RelativeLayout headLayout;  //头部布局
    private RelativeLayout topView;  //状态栏
    private RecyclerView secondLevelRecycler;  //二级分类
    private RecyclerView thirdLevelRecycler;  //三级分类
    private RecyclerView thirdLevel2Recycler; //全部分类
    private RefreshLoadRecyclerView refreshRecyclerView;
    private CarrefourGoodsAdapter goodsAdapter;
    private Carrefour2thAdapter secondLevelAdapter;
    private Carrefour3thAdapter thirdLevelAdapter;
    private Carrefour3th2Adapter thirdLevel2Adapter;
    private LinearLayout categoryTopLayout;
    private ImageView downArrowImage;
    private View shadeView;  //全部栏目的蒙层
    private LinearLayout subCategoryLayout;  //三级分类区域（精选栏目无三级分类）
    private TextView allCategoryText;  //全部分类文本
    /**
     * Set in initViews to the screen width minus 24dp, which leaves 12dp on each side.
     */
    private int searchExpandedWidth = 0;  //搜索栏的展开宽度
    /**
     * Set in initViews to the screen width minus the collapsed left offset of 138dp and a 12dp
     * right gap.
     */
    private int searchCollapsedWidth;  //搜索栏折叠的宽度
    private int searchLeftMargin;  //外侧的MarginLeft
    private int searchCollapsedLeft;  //搜索栏折叠时的MarginLeft
    private TextView searchHintText;  //真正的搜索提示文字
    private BannerViewPager bannerViewPager;
    private CarrefourBannerAdapter bannerAdapter;
    private BannerIndicatorView bannerIndicator;
    /**
     * Tracks whether banner auto-advance is running. onScrollChanged posts a new delayed message 0
     * only when this flips from false to true, so one message is queued per return below the
     * threshold.
     */
    private boolean autoPlay = true;
    private StatisticsPageBean statisticsPage;
    private ImageView tabShadowImage;  //二级目录下的阴影

    /**
     * 40dp. This is the scaled scroll distance over which the search bar morphs from expanded to
     * collapsed, and also the bar's top margin when fully expanded.
     */
    private int collapseOffset;  //折叠偏移量
    /**
     * True after onScrollChanged has applied the transparent-header style, and false after it has
     * applied the white-header style. The flag lets each style be applied once per transition
     * instead of on every scroll event.
     */
    private boolean searchWhiteState = false;  //搜索栏是否处于展开时的样式
    /**
     * 110dp of raw scroll. At or beyond this distance, banner auto-play is stopped.
     */
    private int bannerHideThreshold;
    private Drawable searchBgNormal;
    private Drawable searchBgWhite;

    private CarrefourCategoryPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14320, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carre_four);
        // initViews must run first because the immersive block below reads topView.
        initViews();
        //沉浸式时设置状态栏
        if (ImmersiveUtils.isSupported()) {
            StatusBarUtil.setStatusBarStyle(CarrefourCategoryActivity.this, true);
            ImmersiveUtils.setImmersive(CarrefourCategoryActivity.this, true);
            // topView is sized to the status bar height so the header content sits below the
            // status bar when the window draws behind it.
            RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
            topLayoutParams.height = DensityUtils.getStatusBarHeight(CarrefourCategoryActivity.this);
            topView.setLayoutParams(topLayoutParams);
        }

        presenter = new CarrefourCategoryPresenter(this);
        // Both loads start here, after all adapters exist in initViews, so the results have views
        // to land in.
        presenter.loadCategoryPage();
        presenter.loadCmsInfo();

        // onPause reads statisticsPage, so it must be built in onCreate.
        statisticsPage = new StatisticsPageBean();
        statisticsPage.setPgcate("10003");
        statisticsPage.setPgtitle("家乐福列表页新");
        statisticsPage.setPageid("An0wddaAAa");
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14321, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        context = this;
        // These two search bar backgrounds are swapped by onScrollChanged and scrollSearchBar as
        // the header switches between transparent and white.
        searchBgNormal = getResources().getDrawable(R.mipmap.tk_carre_four_search_1);
        searchBgWhite = getResources().getDrawable(R.mipmap.tk_carre_four_search_2);
        categoryLayout = (CarrefourCategoryLayout) findViewById(R.id.id_carrelayout);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        backImage = (ImageView) findViewById(R.id.img_back);
        titleLeftImage = (ImageView) findViewById(R.id.img_title_left);
        titleCenterImage = (ImageView) findViewById(R.id.img_title_center);
        headLayout = (RelativeLayout) findViewById(R.id.head_layout);
        topView = (RelativeLayout) findViewById(R.id.top_view);
        secondLevelRecycler = (RecyclerView) findViewById(R.id.carre_four_2th_recyclerView);
        thirdLevelRecycler = (RecyclerView) findViewById(R.id.carre_four_3th_recyclerView);
        thirdLevel2Recycler = (RecyclerView) findViewById(R.id.carre_four_3th2_recyclerView);
        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.carre_four_list_recyclerView);
        categoryTopLayout = (LinearLayout) findViewById(R.id.id_carrelayout_topview);
        downArrowImage = (ImageView) findViewById(R.id.tk_carre_four_down);
        shadeView = findViewById(R.id.carre_shade_view);
        subCategoryLayout = (LinearLayout) findViewById(R.id.carre_2th_layout);
        allCategoryText = (TextView) findViewById(R.id.tv_all_category);
        searchHintText = (TextView) findViewById(R.id.tv_search_hint);
        tabShadowImage = (ImageView) findViewById(R.id.iv_pg_tab_shadow);
        bannerIndicator = (BannerIndicatorView) findViewById(R.id.banner_indicator_view);

        downArrowImage.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        // Second-level categories are shown as a vertical list.
        LinearLayoutManager firstLayoutManager = new LinearLayoutManager(context);
        secondLevelAdapter = new Carrefour2thAdapter(context);
        secondLevelRecycler.setLayoutManager(firstLayoutManager);
        secondLevelRecycler.setAdapter(secondLevelAdapter);

        // Despite its name, this manager lays out a single horizontal row for the third-level
        // categories.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thirdLevelAdapter = new Carrefour3thAdapter(context);
        thirdLevelRecycler.setLayoutManager(gridLayoutManager);
        thirdLevelRecycler.setAdapter(thirdLevelAdapter);

        // The "all categories" grid uses four columns and shares its data with the third-level
        // row.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 4);
        thirdLevel2Adapter = new Carrefour3th2Adapter(context);
        thirdLevel2Recycler.setLayoutManager(gridLayoutManager2);
        thirdLevel2Recycler.setAdapter(thirdLevel2Adapter);

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(context);
        // The goods list lives inside the content view of RefreshLoadRecyclerView. The
        // recycled-view pool for view type 0 is raised to 20 so that long lists reuse more rows.
        goodsAdapter = new CarrefourGoodsAdapter(context);
        ((RecyclerView) refreshRecyclerView.getContentView()).setLayoutManager(linearLayoutManager3);
        ((RecyclerView) refreshRecyclerView.getContentView()).setAdapter(goodsAdapter);
        ((RecyclerView) refreshRecyclerView.getContentView()).getRecycledViewPool().setMaxRecycledViews(0, 20);

        // Only manual pull-up loading is enabled. Pull-down refresh is handled by categoryLayout
        // through onRefresh2 instead.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);

        //搜索栏初始化
        searchCollapsedLeft = DensityUtils.dip2px(context, 138.0F);  //搜索栏折叠的左偏移
        // Example at density 3 on a 1080px-wide screen: collapsed left is 414, collapsed width is
        // 1080 - 414 - 36 = 630, collapseOffset is 120, outer left margin is 36, and expanded
        // width is 1080 - 72 = 1008.
        searchCollapsedWidth = ScreenUtils.getScreenWidth(this) - searchCollapsedLeft - DensityUtils.dip2px(context, 12.0F);  //搜索栏折叠的宽度
        collapseOffset = DensityUtils.dip2px(CarrefourCategoryActivity.this, 40.0F);  //折叠偏移量
        searchLeftMargin = DensityUtils.dip2px(CarrefourCategoryActivity.this, 12.0F);  //外侧的MarginLeft
        bannerHideThreshold = DensityUtils.dip2px(context, 110.0F);

        // The search bar starts in its expanded layout: full width minus 12dp on each side, with a
        // 12dp left margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
        searchExpandedWidth = ScreenUtils.getScreenWidth(CarrefourCategoryActivity.this) - DensityUtils.dip2px(context, 24.0F);
        layoutParams.width = searchExpandedWidth;
        layoutParams.leftMargin = searchLeftMargin;
        searchLayout.setLayoutParams(layoutParams);

        categoryLayout.setScrollChangeListener(this);
        bannerViewPager = (BannerViewPager) findViewById(R.id.viewpager);
        // Pages are separated by 20px, and up to three pages on each side of the current one are
        // kept attached.
        bannerViewPager.setPageMargin(20);
        bannerViewPager.setOffscreenPageLimit(3);
        bannerAdapter = new CarrefourBannerAdapter(context);
        bannerViewPager.setAdapter(bannerAdapter);

        // A 12dp spacer is appended at the end of the top layout.
        View view = new View(context);
        view.setMinimumHeight(DensityUtils.dip2px(context, 12.0F));
        view.setMinimumWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        categoryTopLayout.addView(view);

        secondLevelAdapter.setClickListener(this);
        thirdLevelAdapter.setClickListener(this);
        thirdLevel2Adapter.setClickListener(this);
        goodsAdapter.setClickListener(this);
        backImage.setOnClickListener(this);
        categoryLayout.setRefreshListener(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14322, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing pending message 0 stops the banner's delayed auto-advance before the handler is
        // detached. onScrollChanged posts the same message code.
        bannerViewPager.getHandler().removeMessages(0);
        bannerViewPager.setHandler(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14323, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // The pause is reported with the page value from the statisticsPage built in onCreate.
        StatisticsUtil.onPagePause(CarrefourCategoryActivity.this, "家乐福列表页新", "", statisticsPage.getPageValue(), "");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14324, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        StatisticsUtil.onPageResume(CarrefourCategoryActivity.this);
    }

    @Override
    public void onScrollChanged(float left, float top) {
        if (PatchProxy.proxy(new Object[]{new Float(left), new Float(top)}, this, changeQuickRedirect, false, 14325, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Banner auto-play is only managed while the banner area is visible. showBanners makes it
        // visible only for a non-empty banner list.
        if (categoryTopLayout.getVisibility() == View.VISIBLE) {
            // The raw, unscaled scroll value is compared here. Scrolling past 110dp stops
            // auto-play. Coming back under it re-posts message 0 after 3000 ms, but only on the
            // first event after it stopped.
            if (top >= bannerHideThreshold) {
                autoPlay = false;
                bannerViewPager.getHandler().removeMessages(0);
            } else {
                if (!autoPlay) {
                    bannerViewPager.getHandler().sendEmptyMessageDelayed(0, 3000);
                }
                autoPlay = true;
            }
        }

        // Scaling by 0.4 slows the morph. With collapseOffset at 120px, the bar is fully collapsed
        // after 300px of raw scroll.
        top = top * 0.4f;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
        // Linear interpolation between the two layouts. In the density-3 example, scaled top 60
        // gives topMargin 60, width 1008 - 378 * 60 / 120 = 819, and leftMargin 36 + 378 * 0.5 =
        // 225.
        if (top <= collapseOffset) {  //折叠偏移量，用于判断搜索栏是否展开还是折叠状态
            layoutParams.topMargin = (int) (collapseOffset - top);  //顶部Margin逐渐变为0
            layoutParams.width = (int) (searchExpandedWidth - (searchExpandedWidth - searchCollapsedWidth) * top / collapseOffset);  //搜索栏宽度按偏移比例缩小

            layoutParams.leftMargin = (int) (searchLeftMargin + (searchCollapsedLeft - searchLeftMargin) * top / collapseOffset);   //左Margin按偏移比例增大，如果top超过10dp会有中间标题隐藏
            // The center title is hidden once the scaled scroll passes 10dp. It is shown again
            // only by the top <= 0 branch below or by scrollSearchBar.
            if (top > DensityUtils.dip2px(context, 10.0F)) {
                titleCenterImage.setVisibility(View.INVISIBLE);
            }
            titleLeftImage.setVisibility(View.INVISIBLE);  //左侧标题隐藏
            // Switches to the transparent header with a white back icon, once per transition.
            if (!searchWhiteState) {
                searchLayout.setBackground(searchBgNormal);
                headLayout.setBackground(null);
                topView.setBackground(null);
                backImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back_white));
                searchWhiteState = true;
            }
        } else if (top > collapseOffset) {
            layoutParams.topMargin = DensityUtils.dip2px(context, 0.0F);
            layoutParams.width = searchCollapsedWidth;
            titleLeftImage.setVisibility(View.VISIBLE);  //左侧标题显示
            layoutParams.leftMargin = searchCollapsedLeft;
            // Switches to the opaque white header with a dark back icon and the white search
            // background, once per transition.
            if (searchWhiteState) {
                headLayout.setBackgroundColor(getResources().getColor(R.color.white));
                topView.setBackgroundColor(getResources().getColor(R.color.white));
                backImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
                searchLayout.setBackground(searchBgWhite);
                searchWhiteState = false;
            }
        }
        // For zero or negative scroll, the formulas above would give a topMargin larger than
        // collapseOffset. This branch snaps the bar back to the exact expanded layout and shows
        // the center title.
        if (top <= 0) {
            //如果偏移量小于等于0
            titleCenterImage.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = searchLeftMargin;
            layoutParams.width = searchExpandedWidth;
            layoutParams.topMargin = collapseOffset;
        }
        searchLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onOverScrolled(float top) {
        if (PatchProxy.proxy(new Object[]{new Float(top)}, this, changeQuickRedirect, false, 14326, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Overscroll adjusts the current search bar layout by a delta. It does not recompute the
        // layout from an absolute position.
        scrollSearchBar(top);
    }

    public RelativeLayout.LayoutParams getSearchLayoutParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14327, new Class[0], RelativeLayout.LayoutParams.class);
        if (proxyResult.isSupported) {
            return (RelativeLayout.LayoutParams) proxyResult.result;
        }
        // Returns the bar's own params object. Callers that change it must call setLayoutParams to
        // apply the change.
        return (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
    }

    /**
     * Works incrementally from the current params. It applies header style changes directly and
     * does not update searchWhiteState.
     */
    private void scrollSearchBar(float top) {
        if (PatchProxy.proxy(new Object[]{new Float(top)}, this, changeQuickRedirect, false, 14328, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
        // A positive delta shrinks the top margin and width and grows the left margin, one pixel
        // each per pixel of delta. Once the top margin reaches 0 or less, the bar snaps to the
        // collapsed layout with the white header.
        if (top > 0) {
            if (layoutParams.topMargin <= collapseOffset) {
                layoutParams.topMargin = (int) (layoutParams.topMargin - top);
                layoutParams.width = (int) (layoutParams.width - top);
                layoutParams.leftMargin = (int) (layoutParams.leftMargin + top);
                if (layoutParams.topMargin <= 0) {
                    headLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    topView.setBackgroundColor(getResources().getColor(R.color.white));
                    backImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
                    searchLayout.setBackground(searchBgWhite);
                    layoutParams.topMargin = 0;
                    layoutParams.width = searchCollapsedWidth;
                    layoutParams.leftMargin = searchCollapsedLeft;
                    titleLeftImage.setVisibility(View.VISIBLE);
                }
            }
        } else if (top < 0) {
            if (layoutParams.topMargin <= collapseOffset) {
                layoutParams.topMargin = (int) (layoutParams.topMargin - top);
                layoutParams.width = searchCollapsedWidth + (searchExpandedWidth - searchCollapsedWidth) * layoutParams.topMargin / collapseOffset;
                layoutParams.leftMargin = searchCollapsedLeft - (searchCollapsedLeft - searchLeftMargin) * layoutParams.topMargin / collapseOffset;
                titleLeftImage.setVisibility(View.INVISIBLE);
                searchLayout.setBackground(searchBgNormal);
                headLayout.setBackground(null);
                topView.setBackground(null);
                backImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back_white));
            }
            // The top margin is clamped at collapseOffset, restoring the exact expanded width and
            // margin.
            if (layoutParams.topMargin >= collapseOffset) {
                layoutParams.topMargin = collapseOffset;
                layoutParams.width = searchExpandedWidth;
                layoutParams.leftMargin = searchLeftMargin;
            }
        }
        // The center title is visible only while the top margin is greater than 30dp.
        if(layoutParams.topMargin <= DensityUtils.dip2px(context, 30.0F)){
            titleCenterImage.setVisibility(View.INVISIBLE);
        }else{
            titleCenterImage.setVisibility(View.VISIBLE);
        }
        searchLayout.setLayoutParams(layoutParams);
    }

    public void loadMore(RecyclerView absListView) {
        if (PatchProxy.proxy(new Object[]{absListView}, this, changeQuickRedirect, false, 14329, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        // When secondLevelAdapter reports its first item selected, the next page comes from
        // loadCategoryPage. Otherwise it is the search for the category code currently selected in
        // the third-level row.
        if (secondLevelAdapter.isFirstItemSelected()) {
            presenter.loadCategoryPage();
        } else {
            presenter.loadSearchResult(thirdLevelAdapter.getSelectedCategoryCode());
        }
    }

    public void refreshList(RecyclerView absListView) {

    }

    private void resetPullState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ends both the load and refresh indicators, and keeps pull-down refresh on this list
        // disabled.
        refreshRecyclerView.loadCompleted(true);
        refreshRecyclerView.refreshCompleted(true);
        setRefreshEnabled(false);
    }

    private void setRefreshEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14331, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView.setPullRefreshEnabled(enabled);
    }

    private void setLoadEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14332, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Turns the pull-up load footer on or off. Handlers that start a fresh category load turn
        // it back on.
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    /**
     * 显示默认二级、三级分类列表
     *
     * @param bean
     */
    public void showCategories(CarrefourCategoryBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 14333, new Class[]{CarrefourCategoryBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ends any pull refresh on categoryLayout, such as one started by onRefresh2.
        categoryLayout.finishRefresh();

        // The synthetic "精选" entry is inserted at index 0 of the list the bean returned. It gets
        // code "001", which the second-level onItemClick checks for.
        List<Carrefour2thBean> categories = bean.getCategory();
        if (bean.isOpenJx()) {
            Carrefour2thBean secondCategoryBean = new Carrefour2thBean();  //添加精选分类
            secondCategoryBean.setName("精选");
            secondCategoryBean.setCode("001");
            categories.add(0, secondCategoryBean);
            // The featured tab shows no sold counts and has no third-level area.
            goodsAdapter.setShowSoldCount(false);
            subCategoryLayout.setVisibility(View.GONE);

            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("An0wddaAAa")
                            .setSupplierCode("tab0")
                            .setCommodityName("tab0tab0")
                            .build(),
                    false);
        } else {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("An0wddaAAa")
                            .setSupplierCode("tab1")
                            .setCommodityName("tab1tab1")
                            .build(),
                    false);
        }
        secondLevelAdapter.setItems(categories);
        // Whichever branch ran, index 0 ends up selected: the featured entry when isOpenJx() is
        // true, otherwise the bean's first category.
        secondLevelAdapter.selectItem(0);
    }

    /**
     * 显示默认商品列表
     */
    public void showDefaultGoods() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Appends a single item with layout type 1 without clearing the list. Loading is then
        // disabled because there is nothing further to page.
        List<CarrefourGoodBean> goodsList = new ArrayList<>();
        CarrefourGoodBean bean = new CarrefourGoodBean();
        bean.setLayoutType(1);
        goodsList.add(bean);
        goodsAdapter.addGoods(goodsList);
        resetPullState();
        setLoadEnabled(false);
    }

    /**
     * 显示Banner广告
     *
     * @param bannerList
     */
    public void showBanners(List<CmsChildBean> bannerList) {
        if (PatchProxy.proxy(new Object[]{bannerList}, this, changeQuickRedirect, false, 14335, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list returns before categoryTopLayout is made visible, so the banner
        // branch of onScrollChanged stays inactive.
        if (CollectionUtils.isEmpty(bannerList)) {
            return;
        }

        categoryTopLayout.setVisibility(View.VISIBLE);
        bannerAdapter.setBanners(bannerList);
        // The indicator receives the pager's handler alongside the page count.
        bannerIndicator.showIndicators(bannerList.size(), bannerViewPager.getHandler());
        bannerIndicator.bindViewPager(bannerViewPager);
    }

    /**
     * 显示商品列表
     *
     * @param carrefourGoodList
     */
    public void showGoodsList(List<CarrefourGoodBean> carrefourGoodList) {
        if (PatchProxy.proxy(new Object[]{carrefourGoodList}, this, changeQuickRedirect, false, 14336, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Page 1 replaces the list, and any later page is appended to it.
        if (presenter.getPageIndex() == 1) {
            goodsAdapter.clearGoods();
        }
        goodsAdapter.addGoods(carrefourGoodList);
        resetPullState();
    }

    /**
     * 修改搜索提示
     *
     * @param hintWord
     */
    public void setSearchHint(String hintWord) {
        if (PatchProxy.proxy(new Object[]{hintWord}, this, changeQuickRedirect, false, 14337, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        searchHintText.setText(hintWord);
    }

    /**
     * 占位符骨架图
     *
     * @param showPlaceholder
     */
    public void showPlaceholderGoods(boolean showPlaceholder) {
        if (PatchProxy.proxy(new Object[]{new Byte(showPlaceholder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14338, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // false does nothing. true replaces the list with one layout-type-2 item and disables
        // pull-up load until a category click calls setLoadEnabled(true) again.
        if (showPlaceholder) {
            goodsAdapter.clearGoods();
            List<CarrefourGoodBean> goodsList = new ArrayList<>();
            CarrefourGoodBean bean = new CarrefourGoodBean();
            bean.setLayoutType(2);
            goodsList.add(bean);
            goodsAdapter.addGoods(goodsList);
            resetPullState();
            setLoadEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14339, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.tk_carre_four_down:
                // Toggles between the one-row third-level list and the full grid with its shade.
                // The collapsed state set here is repeated in the second- and third-level
                // onItemClick handlers.
                if (thirdLevel2Recycler.getVisibility() == View.GONE) {
                    thirdLevel2Recycler.setVisibility(View.VISIBLE);
                    downArrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.tk_carre_four_arrow_up));
                    shadeView.setVisibility(View.VISIBLE);
                    allCategoryText.setVisibility(View.VISIBLE);
                    thirdLevelRecycler.setVisibility(View.GONE);
                    tabShadowImage.setVisibility(View.GONE);
                } else {
                    thirdLevel2Recycler.setVisibility(View.GONE);
                    downArrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.tk_carre_four_arrow_down));
                    shadeView.setVisibility(View.GONE);
                    allCategoryText.setVisibility(View.GONE);
                    thirdLevelRecycler.setVisibility(View.VISIBLE);
                    tabShadowImage.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.search_layout:
                // Before opening search, the click is tracked. The hot-word list and default word
                // are then passed on.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("An0wddaAAa")
                                .setSupplierCode("ssk")
                                .setCommodityName("ssk")
                                .build());
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("hot_words", presenter.getSearchChildList());
                // When the presenter has no main search child, both the default word and its link
                // are passed as empty strings.
                bundle.putString("default_word", presenter.getMainSearchChild() == null ? "" : presenter.getMainSearchChild().getElementName());
                bundle.putString("default_word_link_url", presenter.getMainSearchChild() == null ? "" : presenter.getMainSearchChild().getLinkUrl());
                ActivityNavigator activityNavigator = new ActivityNavigator(context);
                activityNavigator.goToCarrefourSearch(bundle);
                break;
        }
    }

    @Override
    public void onItemClick(int position, Carrefour2thBean bean) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), bean}, this, changeQuickRedirect, false, 14340, new Class[]{Integer.TYPE, Carrefour2thBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Collapses the "all" grid if it is open, matching the collapsed state used by the arrow
        // toggle.
        if (thirdLevel2Recycler.getVisibility() == View.VISIBLE) {
            thirdLevel2Recycler.setVisibility(View.GONE);
            downArrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.tk_carre_four_arrow_down));
            shadeView.setVisibility(View.GONE);
            allCategoryText.setVisibility(View.GONE);
            thirdLevelRecycler.setVisibility(View.VISIBLE);
            tabShadowImage.setVisibility(View.VISIBLE);
        }

        // Paging is reset and the list cleared before any new load, so showGoodsList treats the
        // next result as page 1.
        presenter.setPageIndex(1);
        goodsAdapter.clearGoods();
        setLoadEnabled(true);
        // This matches the featured entry that showCategories inserts at index 0 with code "001".
        // The featured content is reloaded through loadCategoryPage.
        if (position == 0 && bean.getCode().equals("001")) {
            //如果点击的是第一个栏目,并且栏目是精选栏目,也就是栏目code为001的时候
            subCategoryLayout.setVisibility(View.GONE);
            presenter.loadCategoryPage();
            goodsAdapter.setShowSoldCount(false);
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("An0wddaAAa")
                    .setSupplierCode("tab0")
                    .setCommodityName("tab0tab0")
                    .build());
        } else {
            //统计与分类使用的栏目下标
            int tabPosition;
            // When secondLevelAdapter reports it is not the first category, the index used for
            // statistics and the third-level adapters is shifted by one. For example, position 2
            // becomes 3.
            if (!secondLevelAdapter.isFirstCategory()) {
                tabPosition = position + 1;
            } else {
                tabPosition = position;
            }
            goodsAdapter.setShowSoldCount(true);
            secondLevelAdapter.selectItem(position);  //选中当前二级分类
            // The row and the grid receive the same subcategory list and tab index.
            thirdLevelAdapter.setItemsWithTabIndex(bean.getSubCategory(), tabPosition);  //初始化相应的三级分类
            thirdLevel2Adapter.setItemsWithTabIndex(bean.getSubCategory(), tabPosition);  //初始化相应的全部分类
            // With no subcategories, the area is hidden and no goods load is requested, so the
            // list stays cleared.
            if (CollectionUtils.isEmpty(bean.getSubCategory())) {
                subCategoryLayout.setVisibility(View.GONE);
            } else {
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("An0wddaAAa")
                        .setSupplierCode("tab" + tabPosition)
                        .setCommodityName("tab" + tabPosition + "tab1")
                        .build());
                subCategoryLayout.setVisibility(View.VISIBLE);
                // The first subcategory is selected, and its goods are requested straight away.
                thirdLevelAdapter.selectItem(0);
                presenter.loadSearchResult(bean.getSubCategory().get(0).getCategoryCode());
            }
        }
    }

    @Override
    public void onItemClick(int thirdCategoryPosition, List<Carrefour3thBean> thirdCategories) {
        if (PatchProxy.proxy(new Object[]{new Integer(thirdCategoryPosition), thirdCategories}, this, changeQuickRedirect, false, 14341, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The row is selected at the given index, and the grid is refilled with the passed list.
        // The index must be valid for that list because its code is read with get.
        thirdLevelAdapter.selectItem(thirdCategoryPosition);
        thirdLevel2Adapter.setItems(thirdCategories);
        goodsAdapter.clearGoods();

        setLoadEnabled(true);
        presenter.setPageIndex(1);
        // The new load starts from page 1 with the code of the clicked entry.
        presenter.loadSearchResult(thirdCategories.get(thirdCategoryPosition).getCategoryCode());
    }

    @Override
    public void onItemClick(int position, Carrefour3thBean bean) {
        //三级分类和全部分类的点击响应
        if (PatchProxy.proxy(new Object[]{new Integer(position), bean}, this, changeQuickRedirect, false, 14342, new Class[]{Integer.TYPE, Carrefour3thBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Serves clicks from both the third-level row and the grid. It resets paging, selects the
        // item in the row and refreshes the grid rows so they redraw.
        presenter.setPageIndex(1);
        goodsAdapter.clearGoods();
        setLoadEnabled(true);
        thirdLevelAdapter.selectItem(position);
        thirdLevel2Adapter.notifyDataSetChanged();
        // Closes the grid and its shade, returning to the single-row view.
        thirdLevel2Recycler.setVisibility(View.GONE);
        downArrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.tk_carre_four_arrow_down));
        shadeView.setVisibility(View.GONE);
        allCategoryText.setVisibility(View.GONE);
        thirdLevelRecycler.setVisibility(View.VISIBLE);
        presenter.loadSearchResult(bean.getCategoryCode());
        tabShadowImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGoodClick(int position, CarrefourGoodBean bean) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), bean}, this, changeQuickRedirect, false, 14343, new Class[]{Integer.TYPE, CarrefourGoodBean.class}, Void.TYPE).isSupported) {
            return;
        }
        DeviceInfoService deviceInfoService = SuningApplication.initServices().getDeviceInfoService();
        // The detail URL uses the union commodity's subtitle as commodityCode, its description as
        // supplierCode, and the app version name from the device info service.
        String url = new StringBuilder(UrlConfig.mobileBaseUrl)
                .append("/tkjlf.html#/fourth?commodityCode=")
                .append(bean.getUnionCommodity().getSubtitle())
                .append("&supplierCode=")
                .append(bean.getUnionCommodity().getDescription())
                .append("&version=")
                .append(deviceInfoService.versionName)
                .toString();

        PageRouterUtils.homeBtnForward(url);
    }

    @Override
    public void onLoad(Object t) {
        // The pull-up load callback passes the list view. loadMore does not use the argument.
        loadMore((RecyclerView) t);
    }

    @Override
    public void onRefresh(Object t) {
        refreshList((RecyclerView) t);
    }

    @Override
    public void onEmptyRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14344, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns without acting if presenter or secondLevelAdapter has not been set yet.
        if (presenter == null) {
            return;
        }
        if (secondLevelAdapter == null) {
            return;
        }
        // After clearing the list, the retry follows the same branch as loadMore, without
        // resetting the page index.
        goodsAdapter.clearGoods();
        if (secondLevelAdapter.isFirstItemSelected()) {
            presenter.loadCategoryPage();
        } else {
            presenter.loadSearchResult(thirdLevelAdapter.getSelectedCategoryCode());
        }
    }

    @Override
    public void onRefresh2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14345, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A pull refresh on categoryLayout reloads the category page from page 1. showCategories
        // then ends the refresh.
        presenter.setPageIndex(1);
        presenter.loadCategoryPage();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    public boolean isTitleLeftVisible() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14346, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // True once the search bar has collapsed, because both collapse paths make the left title
        // visible.
        return titleLeftImage.getVisibility() == View.VISIBLE;
    }
}
