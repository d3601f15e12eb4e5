/*
 * Builds a product-detail screen as one RecyclerView whose VirtualLayoutManager and
 * DelegateAdapter stack four sections: a media banner, goods info, an optional coupon and a web
 * description. initView runs initViews, which creates the presenter from the intent, finds the
 * views, installs the adapters and requests the commodity detail. bindCommodity, bindCoupon and
 * setBuySelfMode then fill the sections and switch the bottom bar. The scroll listener keeps a
 * running offset that drives the header's transparency. The banner's video view is stopped on
 * downward scrolls and on pause, started after binding and on resume, and released on destroy.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.popularize.adapter.EasyBuyBannerAdapter2;
import com.mivaro.mobile.snsoda.popularize.adapter.EasyBuyCouponAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.EasyBuyGoodContentAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.WebViewFloorAdapter;
import com.mivaro.mobile.snsoda.popularize.base.EasyBuyDetailPresenter;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.snsoda.popularize.view.EasyBuyDetailView;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

/**
 * 易买详情
 *
 */
public class EasyBuyDetailActivity extends BaseDetailActivity implements View.OnClickListener, EasyBuyDetailView {
    /**
     * Redirect slot checked first in every method: when PatchProxy reports the call as supported,
     * the method returns at once and its own body does not run.
     */
    public static ChangeQuickRedirect changeRedirect;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private RecyclerView recyclerView;
    private EasyBuyBannerAdapter2 commodityAdapter;
    private EasyBuyGoodContentAdapter shopInfoAdapter;
    private WebViewFloorAdapter priceAdapter;
    private EasyBuyCouponAdapter couponAdapter;
    private EasyBuyDetailPresenter presenter;

    private TextView couponText;
    private TextView buySelfText;
    private ImageView backImage;
    private ImageView backTopImage;
    private ImageView moreTopImage;

    /**
     * 顶部按钮栏
     */
    private TextView chantOnlineText;
    private LinearLayout toPopularizeLayout;
    private LinearLayout buySelfLayout;
    private LinearLayout soldOutLayout;
    private ImageView moreImage;
    /**无货的赋值*/
    private RelativeLayout changeAreaLayout;
    private TextView changeAreaText;
    /**
     * 滚动距离
     */
    private int scrollOffset = 0;

    /**
     * Adds each scroll delta to scrollOffset, so the offset tracks distance from the top. For
     * example, 120 px down and then 40 px up leaves 80.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int x, int y) {
            // Same early-return redirect guard as in every other method here.
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(x), new Integer(y)}, this, changeRedirect, false, 21418, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, x, y);
            scrollOffset += y;
            updateAlphaByScroll(scrollOffset);
            // Any downward scroll (y > 0) stops banner video playback. The chain is null-checked
            // because the banner may not have created its video view yet.
            if (y > 0 && commodityAdapter != null && commodityAdapter.currentBannerAdapter != null && commodityAdapter.currentBannerAdapter.videoView != null) {
                commodityAdapter.currentBannerAdapter.videoView.stopPlayback();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeRedirect, false, 21419, new Class[]{RecyclerView.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_easy_buy_detail;
    }

    /**
     * Sets listeners on views that initViews assigns, so this must run after initView; calling it
     * earlier would dereference null fields.
     */
    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21407, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backImage.setOnClickListener(this);
        backTopImage.setOnClickListener(this);
        moreTopImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        chantOnlineText.setOnClickListener(this);
        toPopularizeLayout.setOnClickListener(this);
        buySelfLayout.setOnClickListener(this);
        changeAreaText.setOnClickListener(this);
    }

    /**
     * Immersive styling is applied before initViews so that the header sizing below is done
     * against the immersive window.
     */
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21408, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ImmersiveUtils.isSupported()) {
            StatusBarUtil.setStatusBarStyle(this, true);
            ImmersiveUtils.setImmersive(this, true);
        }
        initViews();
    }

    /**
     * The presenter must read the intent before the adapters are built, because
     * WebViewFloorAdapter takes the commodity and supplier codes from it.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21409, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        presenter = new EasyBuyDetailPresenter(this);
        presenter.readIntentExtras(getIntent());

        // Sets the inherited scroll range to 100 dp in pixels, which is 300 px on a density-3
        // screen.
        scrollRange = DensityUtils.dip2px(EasyBuyDetailActivity.this, 100.0F);
        // 顶部按钮栏布局
        toPopularizeLayout = (LinearLayout)findViewById(R.id.commodity_to_popularize);
        chantOnlineText = (TextView)findViewById(R.id.commodity_chant_online);
        couponText = (TextView)findViewById(R.id.tv_get_coupon_discount);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        buySelfText = (TextView)findViewById(R.id.tv_buy_self);

        maskView = findViewById(R.id.rl_head_bar);
        contentLayout = (ConstraintLayout)findViewById(R.id.head_layout);
        buySelfLayout = (LinearLayout)findViewById(R.id.commodity_buy_self);
        changeAreaText = (TextView)findViewById(R.id.tv_change_area);
        changeAreaLayout = (RelativeLayout)findViewById(R.id.layout_change_area);

        soldOutLayout = (LinearLayout)findViewById(R.id.commodity_sold_out);

        backImage = (ImageView)findViewById(R.id.iv_back);
        backTopImage = (ImageView)findViewById(R.id.iv_back_top);
        moreTopImage = (ImageView)findViewById(R.id.iv_more_top);
        moreImage = (ImageView)findViewById(R.id.iv_more);

        // One VirtualLayoutManager and one DelegateAdapter hold all sections, so a single
        // RecyclerView scrolls the whole page.
        layoutManager = new VirtualLayoutManager(this);
        delegateAdapter = new DelegateAdapter(layoutManager);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // 商品图片播放
        commodityAdapter = new EasyBuyBannerAdapter2(this);
        // 商品信息
        shopInfoAdapter = new EasyBuyGoodContentAdapter(this);
        // 图文描述
        priceAdapter = new WebViewFloorAdapter(this, presenter.getCommodityCode(), presenter.getSupplierCode());
        // 优惠券
        couponAdapter = new EasyBuyCouponAdapter(this);

        // The order of addAdapter sets the order on screen from top to bottom: banner, goods info,
        // coupon, description. Because the coupon section sits in the middle, bindCoupon can
        // remove it without disturbing the others.
        delegateAdapter.addAdapter(commodityAdapter);
        delegateAdapter.addAdapter(shopInfoAdapter);
        delegateAdapter.addAdapter(couponAdapter);
        delegateAdapter.addAdapter(priceAdapter);

        // On API 21 and later, maskView takes the status bar height when its params support
        // margins. Earlier versions keep the layout's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && maskView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)maskView.getLayoutParams()).height = DensityUtils.getStatusBarHeight(EasyBuyDetailActivity.this);
        }

        // The listener is registered only after the adapters are attached, and scrollOffset starts
        // at 0, so the offset counts from the top of the list.
        recyclerView.addOnScrollListener(scrollListener);

        initMenu();
        // The detail request goes out last, once every view and adapter it may update exists.
        presenter.requestCommodityDetail();
    }

    /**
     * Passes the item to the banner and, if a video view already exists, to that video. Playback
     * is started in a posted Runnable so it runs after the current pass, and the chain is checked
     * again there because the video view may still be missing.
     */
    public void bindCommodity(CouponInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeRedirect, false, 21410, new Class[]{CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        commodityAdapter.setBannerData(info);
        if (commodityAdapter.currentBannerAdapter != null && commodityAdapter.currentBannerAdapter.videoView != null) {
            commodityAdapter.currentBannerAdapter.videoView.setGoodsInfo(info);
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21420, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (commodityAdapter != null && commodityAdapter.currentBannerAdapter != null && commodityAdapter.currentBannerAdapter.videoView != null) {
                    commodityAdapter.currentBannerAdapter.videoView.startPlayback();
                }
            }
        });
    }

    /**
     * Goods info is always set. The coupon section and the coupon text are filled only when
     * hasCouponFor(false) is true; otherwise the coupon adapter is removed from the list.
     */
    public void bindCoupon(CouponInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeRedirect, false, 21411, new Class[]{CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        shopInfoAdapter.setGoodInfo(info);
        if (info.hasCouponFor(false)) {
            couponAdapter.setCouponInfo(info);
            String desc = info.getCouponSubtitle();
            // The coupon subtitle goes into the commodity_coupon format string, and the label
            // becomes visible only in this branch.
            couponText.setText(String.format(getString(R.string.commodity_coupon), desc));
            couponText.setVisibility(View.VISIBLE);
            // The buy-self label drops to 11 sp, likely to fit beside the coupon text that now
            // shows.
            buySelfText.setTextSize(11);
        } else {
            // Removing the adapter takes the coupon section out of the list entirely rather than
            // leaving an empty row.
            delegateAdapter.removeAdapter(couponAdapter);
        }
    }

    /**
     * Toggles two groups as exact opposites. true shows the buy-self and popularize actions and
     * hides the sold-out and change-area views; false does the reverse.
     */
    public void setBuySelfMode(boolean isBuySelf) {
        if (PatchProxy.proxy(new Object[]{new Byte(isBuySelf ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 21412, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isBuySelf) {
            changeAreaLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.GONE);
            buySelfLayout.setVisibility(View.VISIBLE);
            toPopularizeLayout.setVisibility(View.VISIBLE);
        } else {
            changeAreaLayout.setVisibility(View.VISIBLE);
            soldOutLayout.setVisibility(View.VISIBLE);
            buySelfLayout.setVisibility(View.GONE);
            toPopularizeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until initViews has created the presenter, because every branch needs it.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 21413, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (presenter == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.commodity_chant_online) {
            // 跳转到在线客服
            presenter.contactService();
        } else if (id == R.id.commodity_to_popularize) {
            // 到推广
            presenter.onShareClick();
        } else if (id == R.id.commodity_buy_self) {
            // 自购
            if (!SuningApplication.initServices().getUserService().isLogin()) {
                // Buy-self requires a logged-in user; without one the user is sent to login and
                // shareCommodity is not called.
                gotoLogin();
                return;
            }
            presenter.shareCommodity();
        } else if (id == R.id.tv_change_area) {
            // 切换地址
            presenter.showAreaDialog();
        } else if (id == R.id.iv_more || id == R.id.iv_more_top) {
            // 打开更多
            popUp(moreImage);
        } else if (id == R.id.iv_back || id == R.id.iv_back_top) {
            // 返回
            if (presenter.getCommodity() != null) {
                // The click is recorded only when commodity details have loaded. Fixed constants
                // fill the code, supplier, name and rule fields, and the commodity's subtitle,
                // remarkSource and description fill the price fields. The screen closes in either
                // case.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("Ar2nvHaaAa")
                        .setSupplierCode("caozuo").setCommodityName("fanhui").setCouponRuleId("prd")
                        .setPriceTypeCode(presenter.getCommodity().getSubtitle())
                        .setCouponPrice(presenter.getCommodity().getRemarkSource()).setCommodityPrice(presenter.getCommodity().getDescription()).build());
            }
            finish();
        }
    }

    /**
     * Restarts banner video playback, if a video view exists, each time the screen returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21414, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (commodityAdapter != null && commodityAdapter.currentBannerAdapter != null && commodityAdapter.currentBannerAdapter.videoView != null) {
            commodityAdapter.currentBannerAdapter.videoView.startPlayback();
        }
    }

    /**
     * Stops the banner video so it does not keep playing while the screen is hidden.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21415, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (commodityAdapter != null && commodityAdapter.currentBannerAdapter != null && commodityAdapter.currentBannerAdapter.videoView != null) {
            commodityAdapter.currentBannerAdapter.videoView.stopPlayback();
        }
    }

    /**
     * Releases the video view after super.onDestroy; the null checks cover a banner that never
     * created one.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (commodityAdapter != null && commodityAdapter.currentBannerAdapter != null && commodityAdapter.currentBannerAdapter.videoView != null) {
            commodityAdapter.currentBannerAdapter.videoView.release();
        }
    }

    /**
     * Shows the inherited menu anchored at the given view, offset by two dimension resources.
     * onClick always passes moreImage, whichever of the two more icons was tapped.
     */
    public void popUp(View position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeRedirect, false, 21417, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        menu.show(this, position, getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp), getResources()
                .getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        // The item listener is set again on every popUp call, replacing any earlier one.
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (PatchProxy.proxy(new Object[]{arg0, arg1, new Integer(arg2), new Long(arg3)}, this, changeRedirect, false, 21421, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (presenter == null) {
                    return;
                }
                // Items are matched by their display name against string resources, so a menu
                // label must equal R.string.home_tab or R.string.act_about_score exactly to react.
                // Any other name does nothing.
                MenuPopwindowBean bean = (MenuPopwindowBean)arg0.getAdapter().getItem(arg2);
                String n = bean.getName();
                // Home records the click (when details have loaded), opens the home screen,
                // finishes this screen and closes the menu.
                if (TextUtils.equals(n, getResources().getString(R.string.home_tab))) {
                    if (presenter.getCommodity() != null) {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("Ar2nvHaaAa")
                                .setSupplierCode("caozuo").setCommodityName("shouye").setCouponRuleId("prd")
                                .setPriceTypeCode(presenter.getCommodity().getSubtitle())
                                .setCouponPrice(presenter.getCommodity().getRemarkSource())
                                .setCommodityPrice(presenter.getCommodity().getDescription()).build());
                    }
                    //首页
                    ActivityNavigator activityNavigator = new ActivityNavigator(context);
                    activityNavigator.goToHome();
                    // finish is called before dismiss, so the menu is closed while the activity is
                    // already finishing.
                    finish();
                    menu.dismiss();
                } else if (TextUtils.equals(n, getResources().getString(R.string.act_about_score))) {
                    if (presenter.getCommodity() != null) {
                        // 意见反馈
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("Ar2nvHaaAa")
                                .setSupplierCode("caozuo").setCommodityName("fankui").setCouponRuleId("prd")
                                .setPriceTypeCode(presenter.getCommodity().getSubtitle())
                                .setCouponPrice(presenter.getCommodity().getRemarkSource())
                                .setCommodityPrice(presenter.getCommodity().getDescription()).build());
                    }
                    // Feedback opens the feedback screen and closes the menu, but leaves this
                    // detail screen open.
                    ActivityNavigator navigator = new ActivityNavigator(context);
                    navigator.goToFeedback();
                    menu.dismiss();
                }
            }
        });
    }

    /**
     * Returns null, so no statistics title is supplied for this screen.
     */
    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
