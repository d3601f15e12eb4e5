/*
 * Shows a ranked product list whose pages are RecommendFragment instances in a ViewPager, with an
 * optional horizontal category strip above them. onCreate binds the views, reads the fromType
 * extra and calls loadPageData. For one fixed ad id, loadPageData builds a single page from cached
 * CMS data. For any other id it starts a RankListTemplateTask with id 0, and onNetResult then
 * builds either one page or one page per category flag. As the RankLinearLayout scrolls, onScroll
 * feeds updateHeadAlpha, which fades in the header. onPageSelected and onItemClick2 keep the pager
 * and the strip pointing at the same index. The share button and its display are reported to
 * statistics, keyed by fromType.
 */
package com.mivaro.mobile.snsoda.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.home.adapter.RankCategoryAdapter;
import com.mivaro.mobile.snsoda.home.bean.BangDanCmsBean;
import com.mivaro.mobile.snsoda.home.bean.BangDanCmsListBean;
import com.mivaro.mobile.snsoda.home.bean.RankCategoryBean;
import com.mivaro.mobile.snsoda.home.bean.RankListTemplateBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.task.RankListTemplateTask;
import com.mivaro.mobile.snsoda.home.RecommendFragment;
import com.mivaro.mobile.snsoda.home.view.RankLinearLayout;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for pager changes, clicks, category-strip clicks and rankLayout
 * scrolls. initViews and every pager setup register it.
 */
public class RankListActivity extends SuningActivity implements ViewPager.OnPageChangeListener
        ,View.OnClickListener,RankCategoryAdapter.List2thOnclickListener,RankLinearLayout.OnAnimationScrollChangeListener{
    private TextView shareText;
    private String headImage;
    private View shareLayout;
    private String adId;
    private StatisticsPageBean statisticsPage;//汇告页面对象

    private ViewPager viewPager;
    private RankLinearLayout rankLayout;
    private RecyclerView categoryRecycler;
    private RankCategoryAdapter categoryAdapter;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private ImageView backIcon;
    private ImageView backIconTop;
    private ImageView moreIcon;
    private ImageView moreIconTop;
    private View headBar;
    private TextView titleText;
    private TextView titleTopText;
    private ConstraintLayout headLayout;
    private RelativeLayout navLayout;
    private ImageView advImage;

    private MenuPopupWindow menuPopup;
    /**
     * Passed to every page under the bundle key moudleBgColor. It is assigned only in onNetResult,
     * so when loadPageData builds its cached-CMS page the value has not been set yet.
     */
    private String moduleBgColor;
    /**
     * These four share fields are filled only from a successful template result. onClick hands
     * them to the template share screen.
     */
    private String shareContent;
    private String shareButtonContent;
    private String reportBgImg;
    private String userListName;

    /**
     * Stays -1 when the fromType extra is absent or empty. The report switches handle only 0 to 3,
     * so with -1 no commodity code is set.
     */
    private int fromType = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_list);
        if (ImmersiveUtils.isSupported()) {
            StatusBarUtil.setStatusBarStyle(this, true);
            ImmersiveUtils.setImmersive(this, true);
        }
        // initViews must run first, because both load paths write into advImage, the titles and
        // viewPager. readFromType must come before loadPageData because onNetResult can call
        // reportShareBackground, which reads fromType.
        initViews();
        readFromType();
        loadPageData();

    }

    @Override
    public void onPause(){
        super.onPause();
        // statisticsPage is created only when a successful result's title matches
        // home_today_recommend; on any other page nothing is reported here.
        if(statisticsPage != null){
            StatisticsUtil.onPageResume(this);
            StatisticsUtil.onPagePause(this,getString(R.string.commodity_popularize_title),"",statisticsPage.getPageValue(),"");
        }
    }

    private void loadPageData() {
        adId = getIntent().getStringExtra("adId");
        headImage = getIntent().getStringExtra("headimg");
        // Without an ad id the pager never gets an adapter, and the screen stays empty apart from
        // the header views.
        if (TextUtils.isEmpty(adId)) {
            Log.e(TAG,"adid is null");
            return;
        }
        if (TextUtils.equals(adId, "8888")) {//高佣榜定义的广告Id
            // Reads the cached CMS list stored under band_dan_cms_data. If that cache is absent,
            // this branch returns without building any page.
            BangDanCmsListBean mBangDanCmsListBean = (BangDanCmsListBean) SuningSP.getInstance().getObject("band_dan_cms_data");
            if (mBangDanCmsListBean == null) {
                return;
            }
            // The data list is looked up by ad id, so an id missing from the cache yields null and
            // falls through to the fixed-title branch.
            BangDanCmsBean cmsBean = (BangDanCmsBean) mBangDanCmsListBean.getDataList().get(adId);
            if (cmsBean != null) {
                Meteor.with(this).loadImage(cmsBean.getBgUrl(), advImage);
                String pageId = "";
                // Position 1, position 2 and any other value pick one of three page ids.
                // onNetResult repeats the same mapping.
                if(cmsBean.getPosition() == 1){
                    pageId = "APOgHNaaaa";
                }else if(cmsBean.getPosition() == 2){
                    pageId = "aPOgHEaAaa";
                }else{
                    pageId = "ApofhgaAAA";
                }
                titleText.setText(cmsBean.getName());
                titleTopText.setText(cmsBean.getName());
                pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);

                ArrayList<PagerItem> items = new ArrayList<>();
                Bundle bangdanBundle = new Bundle();
                bangdanBundle.putString("moudleBgColor", moduleBgColor);
                bangdanBundle.putString("adId", adId);
                bangdanBundle.putString("pageID",pageId);
                // categoryPos is 1-based, so a single-page setup always passes 1.
                bangdanBundle.putInt("categoryPos",1);
                items.add(PagerItem.create(this, "", RecommendFragment.class, bangdanBundle));

                pagerAdapter.setItems(items);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(this);
            }else{
                titleText.setText("高佣榜");
                titleTopText.setText("高佣榜");
                pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);

                if(TextUtils.isEmpty(headImage)){
                    advImage.setImageDrawable(getResources().getDrawable(R.mipmap.tk_gyb));
                }else{
                    Meteor.with(this).loadImage(headImage, advImage);
                }
                ArrayList<PagerItem> items = new ArrayList<>();
                Bundle bangdanBundle = new Bundle();
                bangdanBundle.putString("moudleBgColor", "");
                bangdanBundle.putString("adId", adId);
                bangdanBundle.putString("pageID","APOgHNaaaa");
                bangdanBundle.putInt("categoryPos",1);
                items.add(PagerItem.create(this, "", RecommendFragment.class, bangdanBundle));
                pagerAdapter.setItems(items);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(this);
            }
            return;
        }
        // Task id 0 lets onNetResult tell this request apart; results with any other id are
        // ignored there.
        RankListTemplateTask task = new RankListTemplateTask();
        task.setAdId(adId);
        task.setId(0);
        executeNetTask(task);

    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task.getId() == 0) {
            // Unlike loadPageData, a missing cache is tolerated here: cmsBean stays null and the
            // header image falls back to headimg or tk_gyb.
            BangDanCmsListBean mBangDanCmsListBean = (BangDanCmsListBean) SuningSP.getInstance().getObject("band_dan_cms_data");
            BangDanCmsBean cmsBean = null;
            if (mBangDanCmsListBean != null) {
                cmsBean = (BangDanCmsBean) mBangDanCmsListBean.getDataList().get(adId);
            }
            // pageId stays empty when there is no CMS entry, unless the today-recommend title
            // match further down overwrites it.
            String pageId = "";
            if(cmsBean != null){
                Meteor.with(this).loadImage(cmsBean.getBgUrl(), advImage);
                if(cmsBean.getPosition() == 1){
                    pageId = "APOgHNaaaa";
                }else if(cmsBean.getPosition() == 2){
                    pageId = "aPOgHEaAaa";
                }else{
                    pageId = "ApofhgaAAA";
                }
            }else{
                if(TextUtils.isEmpty(headImage)){
                    advImage.setImageDrawable(getResources().getDrawable(R.mipmap.tk_gyb));
                }else{
                    Meteor.with(this).loadImage(headImage, advImage);
                }
            }
            // A failed request still shows one page. It uses the CMS colour and name when an entry
            // exists; otherwise the titles are left as they were. moduleBgColor is assigned before
            // the bundle is filled so the page receives it.
            if (!result.isSuccess()) {
                if (cmsBean != null) {
                    moduleBgColor = cmsBean.getItemColor();
                    titleText.setText(cmsBean.getName());
                    titleTopText.setText(cmsBean.getName());
                }
                pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);

                ArrayList<PagerItem> items = new ArrayList<>();
                Bundle bangdanBundle = new Bundle();
                bangdanBundle.putString("adId", adId);
                bangdanBundle.putString("moudleBgColor", moduleBgColor);
                bangdanBundle.putString("pageID",pageId);
                bangdanBundle.putInt("categoryPos",1);
                items.add(PagerItem.create(this, "", RecommendFragment.class, bangdanBundle));

                pagerAdapter.setItems(items);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(this);

                return;
            }
            // On success the task's data is cast to RankListTemplateBean.
            RankListTemplateBean data = (RankListTemplateBean) result.getData();
            moduleBgColor = data.getMoudleBgColor();
            // The CMS item colour is used only when the template gives an empty colour.
            if(TextUtils.isEmpty(moduleBgColor) && cmsBean != null){
                moduleBgColor = cmsBean.getItemColor();
            }
            titleText.setText(data.getCommodityPageTitle());
            titleTopText.setText(data.getCommodityPageTitle());
            shareContent = data.getShareContent();
            shareButtonContent = data.getShareButtonContent();
            reportBgImg = data.getReportBgImg();
            userListName = data.getUserListName();
            // Only the exact string "1" turns on multi-share; any other value, including null,
            // hides the share button.
            boolean isMultiShare = TextUtils.equals("1",data.getIsMultiShare())? true:false;
            shareLayout.setVisibility(isMultiShare?View.VISIBLE:View.GONE);
            shareText.setText(shareButtonContent);
            // The share background is reported once for each successful result that leaves the
            // button visible.
            if(shareLayout.getVisibility() == View.VISIBLE){
                reportShareBackground();
            }
            // This check runs after the CMS-derived pageId is set, so a title match wins. For
            // example, a position-2 entry titled like home_today_recommend ends up with the
            // today-recommend id, and statisticsPage is created for onPause.
            if(TextUtils.equals(data.getCommodityPageTitle(),getResources().getString(R.string.home_today_recommend))){
                pageId = "atLkuNaaAA";
                statisticsPage = new StatisticsPageBean();
                statisticsPage.setPgcate("10009");
                statisticsPage.setPgtitle(getResources().getString(R.string.home_today_recommend));
                statisticsPage.setPageid(pageId);
            }
            // Flag "1" swaps the back and more icons to their commodity-title variants and turns
            // the lower title black; the top-bar icons are left untouched.
            if(!TextUtils.isEmpty(data.getTitleCategoryColorFlag()) && data.getTitleCategoryColorFlag().equals("1")){
                backIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_commodity_title_back));
                moreIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_commodity_title_more));
                titleText.setTextColor(getResources().getColor(R.color.black));
            }

            // With no category flags the screen falls back to a single page carrying the template
            // colour. navLayout stays hidden because it is shown only further down.
            if(CollectionUtils.isEmpty(data.getFlags())){
                pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);

                ArrayList<PagerItem> items = new ArrayList<>();
                Bundle bangdanBundle = new Bundle();
                bangdanBundle.putString("moudleBgColor", moduleBgColor);
                bangdanBundle.putString("adId", adId);
                bangdanBundle.putString("pageID",pageId);
                bangdanBundle.putInt("categoryPos",1);
                items.add(PagerItem.create(this, "", RecommendFragment.class, bangdanBundle));

                pagerAdapter.setItems(items);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(this);
                return;
            }
            // Selecting index 0 matches the pager, which starts on its first page. The click
            // report uses the same pageId as the pages.
            categoryAdapter.setPageId(pageId);
            categoryAdapter.setItems(data.getFlags());
            categoryAdapter.selectItem(0);
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode(pageId)
                    .setSupplierCode("leimu")
                    .setCommodityName("leimu0").build());
            navLayout.setVisibility(View.VISIBLE);
            // Only an empty colour is skipped. Color.parseColor expects a form such as #RRGGBB.
            if(!TextUtils.isEmpty(data.getCategoryBgColor()))
                categoryRecycler.setBackgroundColor(Color.parseColor(data.getCategoryBgColor()));
            categoryAdapter.setColors(data.getCategoryBgColor(),data.getCategorySelectColor(),data.getTitleCategoryColorFlag());


            pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);

            ArrayList<PagerItem> items = new ArrayList<>();
            // Builds one page per flag, in the same order as the strip, so strip positions equal
            // pager indices. The flag at index 0 gets categoryPos 1 and the flag text as its page
            // title.
            for(int i=0;i<data.getFlags().size();i++){
                RankCategoryBean bean = (RankCategoryBean) data.getFlags().get(i);
                Bundle bundle = new Bundle();
                bundle.putString("flagId", bean.getId());
                bundle.putString("adId", adId);
                bundle.putString("pageID",pageId);
                bundle.putInt("categoryPos",i+1);
                bundle.putString("moudleBgColor", moduleBgColor);
                items.add(PagerItem.create(this, bean.getFlag(), RecommendFragment.class, bundle));
            }
            pagerAdapter.setItems(items);
            viewPager.setAdapter(pagerAdapter);
            // Up to three pages on each side of the current page are kept alive, so switching
            // between nearby categories does not rebuild them.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(this);

        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        rankLayout = (RankLinearLayout) findViewById(R.id.recommededLayout);
        categoryRecycler =  (RecyclerView) findViewById(R.id.list_2th_recyclerview);
        headLayout = (ConstraintLayout) findViewById(R.id.head_layout);
        headBar = findViewById(R.id.rl_head_bar);
        titleText = (TextView) findViewById(R.id.tv_title);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        titleTopText = (TextView) findViewById(R.id.tv_title_top);
        backIconTop = (ImageView) findViewById(R.id.iv_back_top);
        moreIconTop = (ImageView) findViewById(R.id.iv_more_top);
        navLayout = (RelativeLayout) findViewById(R.id.nav_layout);
        advImage = (ImageView) findViewById(R.id.adv_img);
        shareLayout = findViewById(R.id.share_layout);
        shareText =  (TextView) findViewById(R.id.share);

        backIcon.setOnClickListener(this);
        backIconTop.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        moreIconTop.setOnClickListener(this);
        rankLayout.setScrollListener(this);
        shareLayout.setOnClickListener(this);


        // A horizontal layout puts the category flags in a single scrolling row; clicks on them
        // come back through onItemClick2.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(manager);
        categoryAdapter = new RankCategoryAdapter(this);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(this);

        // From API 21 on, headBar's height is set to the status-bar height so it covers the area
        // behind the immersive status bar. The existing params object is changed in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0
            if(headBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                int statusBarHeight = DensityUtils.getStatusBarHeight(this);
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) headBar.getLayoutParams();
                param.height = statusBarHeight;
            }
        }

        initMenu();

    }

    private void readFromType() {
        Intent intent = getIntent();
        if(intent == null){return;}
        String from = intent.getStringExtra("fromType");
        if(TextUtils.isEmpty(from)){return;}
        // Integer.valueOf throws NumberFormatException for a non-numeric extra, so senders must
        // pass digits such as "2".
        fromType = Integer.valueOf(from);
    }

    private void initMenu() {
        // Icons and names are paired by index, and the arrays must have equal length. showMenu
        // matches clicks by name, so the two names must differ.
        int[] imgs = new int[]{R.mipmap.icon_home,R.mipmap.icon_feedback};
        String[] names = new String[]{getResources().getString(R.string.home_tab),getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> beans = new ArrayList<>();
        for(int i=0;i<imgs.length;i++){
            MenuPopwindowBean bean = new MenuPopwindowBean();
            bean.setIconId(imgs[i]);
            bean.setName(names[i]);
            beans.add(bean);
        }

        menuPopup = new MenuPopupWindow(this,beans);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onScroll(float oldHeight,float y) {
        // The float scroll values are truncated to int before the alpha calculation.
        updateHeadAlpha((int)y, (int)oldHeight);
    }

    public boolean isAtTop() {
        return rankLayout.getScrollY() == 0;
    }

    @Override
    public void onItemClick2(RankCategoryBean bean, int position) {
        // This triggers onPageSelected, which selects the same item again in the strip and scrolls
        // it into view.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the strip in step when the user swipes the pager; together with onItemClick2 this
        // links the two in both directions.
        categoryAdapter.selectItem(position);
        categoryRecycler.scrollToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Uses three bands of y against oldHeight. With oldHeight 200: y 0 or below hides both header
     * views; y 100 gives alpha 0.1 × 100 / 200 = 0.05, so the middle band never goes above 0.1.
     * From y 190 on both views are fully opaque. If oldHeight is 0, any positive y lands in the
     * last band, so the division never runs.
     */
    public void updateHeadAlpha(int y, int oldHeight) {
        if(y <= 0){
            headBar.setAlpha(0f);
            headBar.setVisibility(View.INVISIBLE);
            headLayout.setAlpha(0f);
            headLayout.setVisibility(View.GONE);
        } else if (y > 0 && y < oldHeight - 10) {
            headBar.setAlpha(0.1f * y /oldHeight);
            headBar.setVisibility(View.VISIBLE);
            headLayout.setAlpha( 0.1f * y /oldHeight);
            headLayout.setVisibility(View.VISIBLE);
            // Icons in the strip come back while the header is still fading. The flag changes only
            // when navLayout is shown and only if its state differs.
            if(navLayout.getVisibility() == View.VISIBLE &&
                    categoryAdapter.isHideIcons()){
                categoryAdapter.setHideIcons(false);
            }
        }else if(y >= oldHeight - 10){
            headLayout.setAlpha(1f);
            headLayout.setVisibility(View.VISIBLE);
            headBar.setAlpha(1f);
            headBar.setVisibility(View.VISIBLE);
            // Once the header is fully shown, the strip icons are hidden, under the same
            // visibility and state checks as above.
            if(navLayout.getVisibility() == View.VISIBLE &&
                    !categoryAdapter.isHideIcons()){
                categoryAdapter.setHideIcons(true);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
            case R.id.iv_back_top:
                this.finish();
                break;
            case R.id.iv_more:
                showMenu(moreIcon);
                break;
            case R.id.iv_more_top:
                showMenu(moreIconTop);
                break;
            case R.id.share_layout:
                // The click is reported before navigation, using the same fromType codes as the
                // background report.
                reportShareClick();
                ActivityNavigator navigator = new ActivityNavigator(this);
                navigator.goToTemplateShare(adId,shareContent,shareButtonContent,reportBgImg,userListName);
                break;
        }
    }

    private void showMenu(View v) {

        // The menu opens at offsets of 8dp and 44dp from the tapped icon. Its click listener is
        // set again on every call.
        menuPopup.show(this,v,getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp),
                getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        menuPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                String text = ((MenuPopwindowBean)parent.getAdapter().getItem(pos)).getName();
                // Choosing home opens the home screen and also finishes this activity; feedback
                // opens the feedback screen and keeps this one on the back stack.
                if(TextUtils.equals(text,getResources().getString(R.string.home_tab))){
                    ActivityNavigator navigator = new ActivityNavigator(RankListActivity.this);
                    navigator.goToHome();
                    finish();
                    menuPopup.dismiss();
                }else if(TextUtils.equals(text,getResources().getString(R.string.act_about_score))){
                    ActivityNavigator navigator = new ActivityNavigator(RankListActivity.this);
                    navigator.goToFeedback();
                    menuPopup.dismiss();
                }
            }
        });

    }

    /**
     * fromType values 0 to 3 map to four commodity codes; any other value leaves the code unset.
     * The record is sent as a click.
     */
    private void reportShareClick() {
        CommodityDetail detail = new CommodityDetail();
        detail.setSupplierCode("plfx");
        detail.setCommodityName("plfx");
        switch (fromType){
            case 0:
                detail.setCommodityCode("APOgHNaaaa");
                break;
            case 1:
                detail.setCommodityCode("aPOgHEaAaa");
                break;
            case 2:
                detail.setCommodityCode("ApofhgaAAA");
                break;
            case 3:
                detail.setCommodityCode("atLkuNaaAA");
                break;
        }
        StatisticsUtil.trackBeanClick(detail);
    }

    /**
     * Uses the same mapping as reportShareClick but with the name plfxbg, and sends the record
     * through trackBeanEvent instead of as a click.
     */
    private void reportShareBackground() {
        CommodityDetail detail = new CommodityDetail();
        detail.setSupplierCode("plfx");
        detail.setCommodityName("plfxbg");
        switch (fromType){
            case 0:
                detail.setCommodityCode("APOgHNaaaa");
                break;
            case 1:
                detail.setCommodityCode("aPOgHEaAaa");
                break;
            case 2:
                detail.setCommodityCode("ApofhgaAAA");
                break;
            case 3:
                detail.setCommodityCode("atLkuNaaAA");
                break;
        }
        StatisticsUtil.trackBeanEvent(detail,false);
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
