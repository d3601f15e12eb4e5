/*
 * Base screen for commodity detail pages: subclasses supply the page title and item-click
 * handling, and this class builds the shared title bar, more-menu and search entry and starts the
 * network requests those pages use. Setup runs in setContentView(int), which inflates the layout,
 * wires the back, more and search buttons, and fires the home-data and config requests whose
 * results fill the default search word and decide whether the search box shows. Coupon and config
 * results come back through listeners attached to each task, while home data and mini-program
 * results arrive in onNetResult, routed by task type or id to the callbacks subclasses register.
 * Most methods first offer the call to PatchProxy and return early when a patch in quickRedirect
 * handles it. Helpers also build bracketed, comma-separated request strings from lists of similar
 * commodities and rewrite image URL size segments.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.snsoda.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.snsoda.popularize.bean.SimilarCommodityBean;
import com.mivaro.mobile.snsoda.popularize.bean.UnionProgramBean;
import com.mivaro.mobile.snsoda.popularize.share.SupportInstallmentTask;
import com.mivaro.mobile.snsoda.popularize.share.BehaviorReportTask;
import com.mivaro.mobile.snsoda.popularize.share.UnionProgramTask;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialLoginResult;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.SingleLink;
import com.mivaro.mobile.snsoda.snsoda.home.model.SelectableItem;
import com.mivaro.mobile.snsoda.snsoda.home.task.HomeFloorDataTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.Top3OrderProgressTask;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 单品页面的基类
 */
public abstract class CommodityBaseActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Patch redirect read by the PatchProxy.proxy calls in this class and its anonymous listeners;
     * when it holds a patch supporting a method, that method returns at once with the patch's
     * result instead of running its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private LinearLayout titleContainer;//详情页顶部悬停标题栏
    protected SmartTabLayout tabLayout;//详情页顶部悬停标题栏tab
    private View titleBack;//标题栏返回按钮
    private MenuPopupWindow menuPopup;//更多菜单
    protected MaterialLoginResult loginResult;
    protected String supplierCode;
    protected String priceTypeCode;
    protected String commodityCode;
    protected int selectedTab = 0;
    protected String pageTitle;

    private RelativeLayout searchLayout;//点击进入搜索页面
    /**
     * Set to this inside setContentView(int) just before initMenu runs; initMenu, showMenu and the
     * search click all dereference it, so none of them may run before that point.
     */
    private SuningActivity activity;
    /**
     * Filled from a successful HomeFloorDataTask in onNetResult; while it is still null, a search
     * click opens the search page with an empty bundle.
     */
    private SingleLink defaultWord;//默认搜索关键字
    /**
     * Written by the config task listener; its code value decides whether the search box is shown.
     */
    SelectableItem commodityConfig;
    private ImageView moreIcon;
    protected ShopInfoBean shopInfo = null;//店铺相关信息
    protected boolean shouldRefresh = false;
    /**
     * Receives the first coupon from requestCouponInfo; while null, coupon results are dropped.
     */
    private onCouponCallBack couponCallBack;
    /**
     * Receives the UnionProgramBean from a successful mini-program request in onNetResult; while
     * null, that result is dropped.
     */
    private IUnionProgramCallback unionProgramCallback;
    /**
     * Given to the config task and checked again in its listener, so only that task's result can
     * change search box visibility.
     */
    int configTaskId = 9011;

    /**
     * Called through WeakItemClickListener, and only while the activity is still reachable.
     */
    public abstract void onCommodityItemClick(AdapterView<?> parent, View view, int position, long id);

    public abstract String getPageTitle();

    /**
     * Uses the subclass's page title as the statistics title.
     */
    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20934, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getPageTitle();
    }

    /**
     * Takes over the layout-id variant so every subclass gets the shared title bar; the order
     * matters because initMenu needs activity, and setTitleAlpha and the config listener need
     * titleContainer and searchLayout already assigned.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID)}, this, quickRedirect, false, 20935, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no parent and handed to the View variant of setContentView, which this
        // class leaves to the superclass.
        View contentView = getLayoutInflater().inflate(layoutResID, null);
        setContentView(contentView);
        activity = this;
        initMenu();
        //请求默认搜索关键字
        requestHomeData();

        titleContainer = (LinearLayout) contentView.findViewById(R.id.layout_commodity_title_contaner);//顶部标题栏
        tabLayout = (SmartTabLayout) titleContainer.findViewById(R.id.commodity_title_tab);
        View rl_head_bar =  findViewById(R.id.rl_head_bar);
        searchLayout = (RelativeLayout) titleContainer.findViewById(R.id.search_layout);

        // Title bar starts fully transparent and gone; subclasses reveal it through setTitleAlpha.
        setTitleAlpha(0);
        // On API 21 and above the head bar spacer is sized to the status bar height, but only when
        // its layout params carry margins.
        if (Build.VERSION.SDK_INT >= 21) {
            if (rl_head_bar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) rl_head_bar.getLayoutParams()).height = DensityUtils.getStatusBarHeight(this);
            }
        }
        titleBack = contentView.findViewById(R.id.iv_title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20956, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        contentView.findViewById(R.id.iv_title_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20958, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                showMenu(contentView.findViewById(R.id.iv_title_more));
            }
        });

        ImageView commodityBack = (ImageView) contentView.findViewById(R.id.iv_commodity_back);
        moreIcon = (ImageView) contentView.findViewById(R.id.iv_commodity_more);
        // On API 21 and above the floating back and more icons move below the status bar: 8dp from
        // their side and status bar height plus 7dp from the top.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commodityBack.getLayoutParams();
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp), StatusBarUtil.getStatusBarHeight((Context) this) + getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp), 0, 0);
            commodityBack.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) moreIcon.getLayoutParams();
            moreLayoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight((Context) this) + getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp), getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp), 0);
            moreIcon.setLayoutParams(moreLayoutParams);
        }
        commodityBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20959, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20960, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                showMenu(moreIcon);
            }
        });

        // Hidden until the config result reports a code of at least 3; a failed or empty result
        // leaves it hidden.
        searchLayout.setVisibility(View.GONE);
        requestCommodityConfig();

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20961, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The default word goes into the bundle under "defaultWordBean" only once home
                // data has loaded it.
                Bundle bundle = new Bundle();
                if (defaultWord != null) {
                    bundle.putSerializable("defaultWordBean", defaultWord);
                }
                new ActivityNavigator(activity).goToSoDaSearch(bundle);
            }
        });
    }

    public void requestHomeData() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20936, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Fetched only for the default search keyword; onNetResult picks the result out by its
        // task type.
        HomeFloorDataTask dataTask = new HomeFloorDataTask();
        executeNetTask(dataTask);
    }

    /**
     * Loads the page config with its own listener rather than through onNetResult, tagging the
     * task with configTaskId.
     */
    public void requestCommodityConfig() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Top3OrderProgressTask progressTask = new Top3OrderProgressTask();
        progressTask.setId(configTaskId);
        progressTask.setLoadingType(0);
        progressTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 20962, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (task.getId() == configTaskId) {
                    if (result.isSuccess()) {
                        // Null or wrongly typed data returns early, keeping the current
                        // visibility.
                        if (result.getData() == null || !(result.getData() instanceof SelectableItem)) {
                            return;
                        }
                        commodityConfig = (SelectableItem) result.getData();
                        // For example, code 3 or 5 shows the search box, while code 2 hides it.
                        if (commodityConfig != null && commodityConfig.code >= 3) {
                            searchLayout.setVisibility(View.VISIBLE);
                        } else {
                            searchLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        progressTask.execute();
    }

    /**
     * Builds the more-menu from parallel arrays in which index i pairs an icon with a name, so
     * both arrays must stay the same length.
     */
    private void initMenu() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20938, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int[] iconRes = new int[]{R.mipmap.icon_home};
        String[] names = new String[]{activity.getResources().getString(R.string.home_tab)};
        List<MenuPopwindowBean> menuTitleList = new ArrayList<>();
        for (int i = 0; i < iconRes.length; i++) {
            MenuPopwindowBean popwindowBean = new MenuPopwindowBean();
            popwindowBean.setIconId(iconRes[i]);
            popwindowBean.setName(names[i]);
            menuTitleList.add(popwindowBean);
        }
        menuPopup = new MenuPopupWindow(activity, menuTitleList);
    }

    private void showMenu(View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, quickRedirect, false, 20939, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shown with offsets of 8dp and 44dp from the anchor; the item listener is attached again
        // on every show.
        menuPopup.show(activity, anchor, activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp), activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        menuPopup.setOnMenuItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, quickRedirect, false, 20963, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Items are matched by their display name against the home_tab string, so a name
                // changed in initMenu must change here too; clicks on any other entry leave the
                // menu open.
                String title = ((MenuPopwindowBean) parent.getAdapter().getItem(position)).getName();
                if (TextUtils.equals(title, activity.getResources().getString(R.string.home_tab))) {
                    new ActivityNavigator(activity).goToHome();
                    menuPopup.dismissMenu();
                }
            }
        });
    }

    public void setUnionProgramCallback(IUnionProgramCallback callback) {
        this.unionProgramCallback = callback;
    }


    /**
     * Maps 0–255 onto view alpha 0–1: 128 gives about 0.502 and visible, 0 or less hides the bar
     * entirely, and values above 255 clamp to fully opaque.
     */
    public void setTitleAlpha(int alpha) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(alpha)}, this, quickRedirect, false, 20941, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (alpha <= 0) {
            titleContainer.setAlpha(0);
            titleContainer.setVisibility(View.GONE);
        } else if (alpha > 0 && alpha <= 255) {
            titleContainer.setAlpha((float) alpha / 255);
            titleContainer.setVisibility(View.VISIBLE);
        } else if (alpha > 255) {
            titleContainer.setAlpha(1);
            titleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the width/height segment after the last dot for the given size; for example
     * "a/img.jpg_400w_400h_4e" with size 200 splits into jpg, 400w, 400h, 4e and becomes
     * "a/img.jpg_200w_200h_4e".
     */
    public String resizeImageUrl(String oldUrl, int size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{oldUrl, Integer.valueOf(size)}, this, quickRedirect, false, 20942, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(oldUrl)) {
            return "";
        }
        String resizeUrl = "";
        String fileExtension = oldUrl.substring(oldUrl.lastIndexOf(".") + 1, oldUrl.length());
        if (fileExtension.contains("_")) {
            String[] temp = fileExtension.split("_");
            if (temp.length > 2 && temp[1].contains("w") && temp[2].contains("h")) {
                String stretchInfo = temp[1] + "_" + temp[2];
                // The first occurrence of the stretch segment anywhere in the URL is replaced, and
                // the text before and after it is kept.
                resizeUrl = oldUrl.substring(0, oldUrl.indexOf(stretchInfo)) + size + "w_" + size + "h" + oldUrl.substring(oldUrl.indexOf(stretchInfo) + stretchInfo.length(), oldUrl.length());
            }
        }
        // Returns an empty string when the extension has no segments containing w and h, so
        // callers must handle that.
        return resizeUrl;
    }

    /**
     * Cuts everything from the last dot on, so "a/b.jpg" becomes "a/b"; empty input gives an empty
     * string.
     */
    public String removeFileExtension(String oldUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{oldUrl}, this, quickRedirect, false, 20943, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(oldUrl)) {
            return "";
        }
        return oldUrl.substring(0, oldUrl.lastIndexOf("."));
    }

    //价格拼接 参数:[goodsId_suId_sptype_price_pricetype,...]多个用英文,间隔
    @NonNull
    public String buildCommodityPriceParam(List<SimilarCommodityBean> snapshotInfoList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{snapshotInfoList}, this, quickRedirect, false, 20944, new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Builds "[code_supplier_type_price_priceType,...]"; emptyCount counts invalid entries so
        // the opening bracket goes before the first valid one.
        StringBuilder commodityInfo = new StringBuilder();
        int emptyCount = 0;
        for (int i = 0; i < snapshotInfoList.size(); i++) {
            SimilarCommodityBean commodity = snapshotInfoList.get(i);
            // Null entries are skipped and add nothing to the string.
            if (commodity != null) {
                String itemCode = commodity.getCommodityCode();
                String supplierCode = commodity.getSupplierCode();
                // An entry is invalid when its type, price or price type is empty or its price
                // parses to 0; item and supplier codes are not checked.
                if (TextUtils.isEmpty(commodity.getCommodityType()) || TextUtils.isEmpty(commodity.getCommodityPrice())
                        || TextUtils.isEmpty(commodity.getPriceTypeCode()) || CommonUtil.parseFloatSafe(commodity.getCommodityPrice()) == 0) {
                    //无效数据计数
                    emptyCount += 1;
                } else {
                    // Example: for [invalid, A, B], i is 1 and emptyCount is 1 at A, so "[" comes
                    // before A, "," before B, and the closing bracket gives "[A,B]".
                    if (i == emptyCount) {
                        commodityInfo.append("[");
                    } else {
                        commodityInfo.append(",");
                    }
                    commodityInfo
                            .append(itemCode)
                            .append("_")
                            .append(supplierCode)
                            .append("_")
                            .append(commodity.getCommodityType())
                            .append("_")
                            .append(commodity.getCommodityPrice())
                            .append("_")
                            .append(commodity.getPriceTypeCode());
                }
            }
        }
        // An empty list, or one whose entries are all invalid, returns an empty string with no
        // brackets.
        if (emptyCount != snapshotInfoList.size()) {
            commodityInfo.append("]");
        }
        return commodityInfo.toString();
    }

    //商品code拼接 参数:[goodsId_suId,goodsId_suId...]
    public String buildCommodityCodeParam(List<SimilarCommodityBean> snapshotInfoList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{snapshotInfoList}, this, quickRedirect, false, 20945, new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Same bracket scheme as the price builder, but only the item and supplier codes are
        // written.
        StringBuilder commodityInfo = new StringBuilder();
        int emptyCount = 0;
        for (int i = 0; i < snapshotInfoList.size(); i++) {
            SimilarCommodityBean commodity = snapshotInfoList.get(i);
            String itemCode = commodity.getCommodityCode();
            String supplierCode = commodity.getSupplierCode();
            // An entry counts as invalid when either of its codes is empty.
            if (TextUtils.isEmpty(itemCode) || TextUtils.isEmpty(supplierCode)) {
                //无效数据计数
                emptyCount += 1;
            } else {
                if (i == emptyCount) {
                    commodityInfo.append("[");
                } else {
                    commodityInfo.append(",");
                }
                commodityInfo
                        .append(itemCode)
                        .append("_")
                        .append(supplierCode);
            }
        }
        if (emptyCount != snapshotInfoList.size()) {
            commodityInfo.append("]");
        }
        return commodityInfo.toString();
    }

    public void setCouponCallBack(onCouponCallBack couponCallBack) {
        this.couponCallBack = couponCallBack;
    }

    /**
     * Requests coupon data for one product, passing the five parts joined with underscores, and
     * delivers the first coupon found to couponCallBack.
     */
    public void requestCouponInfo(String interfaceCode, String version, String parmCateId, String parmGoodsId, String parmSuId) {
        if (PatchProxy.proxy(new Object[]{interfaceCode, version, parmCateId, parmGoodsId, parmSuId}, this, quickRedirect, false, 20946, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<String> products = new ArrayList<>();
        StringBuilder addParam = new StringBuilder(interfaceCode);
        addParam.append("_").append(version).append("_").append(parmCateId).append("_").append(parmGoodsId).append("_").append(parmSuId);
        products.add(addParam.toString());
        CouponInfoTask couponInfoTask = new CouponInfoTask();
        couponInfoTask.setLoadingType(0);
        couponInfoTask.setProducts(products);
        couponInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 20965, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof HomeCouponInfoBean) {
                        HomeCouponInfoBean bean = (HomeCouponInfoBean) result.getData();
                        // Only the first coupon is passed on; an empty list or a missing callback
                        // does nothing and reports no error.
                        if (!bean.getCouponInfoBeen().isEmpty() && couponCallBack != null) {
                            HomeCouponItemInfoBean itemInfoBean = (HomeCouponItemInfoBean) bean.getCouponInfoBeen().get(0);
                            couponCallBack.onCouponLoaded(itemInfoBean);
                        }
                    } else {
                        // Success with missing or wrongly typed data, and outright failure, go to
                        // ErrorReporter under separate keys.
                        ErrorReporter.report(CommodityBaseActivity.class, "tk_sy_coupon", "tk_sy_coupon_data_space",
                                "\u9996\u9875_\u9996\u9875\u83b7\u53d6\u5546\u54c1\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    }
                } else {
                    ErrorReporter.report(CommodityBaseActivity.class, "tk_sy_coupon", "tk_sy_coupon_fail",
                            "\u9996\u9875_\u9996\u9875\u83b7\u53d6\u5546\u54c1\u4f18\u60e0\u5238_\u5931\u8d25");
                }
            }
        });
        couponInfoTask.execute();
    }

    /**
     * Empty goodsCode returns before any request; otherwise the id is taken from goodsCode
     * according to pageType.
     */
    public void requestMiniProgramInfo(String goodsCode, String supCode, int pageType) {
        if (PatchProxy.proxy(new Object[]{goodsCode, supCode, Integer.valueOf(pageType)}, this, quickRedirect, false, 20947, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(goodsCode)) {
            return;
        }
        String id = extractUrlSegment(goodsCode, pageType);
        UnionProgramTask task = new UnionProgramTask();
        task.setParams(id, supCode);
        // onNetResult recognises this task's response by id 74134.
        task.setId(74134);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    /**
     * pageType 1 keeps the text after the last "/", pageType 2 the text after the last "="; for
     * example "a/b/123" with type 1 gives "123". Other types, or no separator, give an empty
     * string.
     */
    private String extractUrlSegment(String url, int pageType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, Integer.valueOf(pageType)}, this, quickRedirect, false, 20948, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        int index = -1;
        if (pageType == 1) {
            index = url.lastIndexOf("/");
        } else if (pageType == 2) {
            index = url.lastIndexOf("=");
        }
        if (index != -1) {
            return url.substring(index + 1, url.length());
        }
        return "";
    }

    public void requestProgramInfo(String code, String suning, String priceType) {
        if (PatchProxy.proxy(new Object[]{code, suning, priceType}, this, quickRedirect, false, 20949, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends a report built from the given codes; no branch in this class handles its result.
        BehaviorReportTask reportTask = new BehaviorReportTask();
        reportTask.setRequestParams(suning, priceType, priceType, code);
        executeNetTask(reportTask);
    }

    public void setLoginResult(MaterialLoginResult loginResult) {
        this.loginResult = loginResult;
    }


    /**
     * Runs super first, then handles the home-data and mini-program responses; the two checks are
     * independent, one by task type and one by id.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 20950, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        //判空
        if (task == null || result == null) return;
        if (task instanceof HomeFloorDataTask) {
            if (!result.isSuccess()) return;
            if (!(result.getData() instanceof HomeModel)) return;
            // The default search word comes from the home model and is used by the search box
            // click.
            defaultWord = ((HomeModel) result.getData()).getSsc();
        }

        if (task.getId() == 74134) {
            if (result.isSuccess() && result.getData() != null) {
                // A successful response is cast to UnionProgramBean, so its data must be of that
                // type.
                UnionProgramBean programBean = (UnionProgramBean) result.getData();
                if (unionProgramCallback != null) {
                    unionProgramCallback.onProgramLoaded(programBean);
                }
            } else {
                //加载失败时按返回数据跳转
                if (result.getData() instanceof String) {
                    PageRouterUtils.homeBtnForward((String) result.getData());
                }
                // The reporting class depends on which subclass is running; any other subclass
                // reports nothing.
                if (this instanceof CommodityDetailActivity) {
                    ErrorReporter.report(CommodityActivityNew.class, task.getUrl(), "tk_commdotiy_miniprogram_fail",
                            "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u89e3\u6790\u8ddf\u5355\u53c2\u6570_\u5931\u8d25");
                } else if (this instanceof PgCommodityActivityNew) {
                    ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_miniprogram_fail",
                            "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u89e3\u6790\u8ddf\u5355\u53c2\u6570_\u5931\u8d25");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20951, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        releaseDialogBackListener();
    }

    @Override
    public void onSuningEvent(UserEvent event) {
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20952, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Sets Meteor's init flag back to false whenever the page resumes, undoing the true set
        // before opening chat.
        Meteor.get().init(false, R.mipmap.icon_default_img);
    }

    /**
     * Null input does nothing; otherwise the switch picks between the customer-service page and
     * the chat screen.
     */
    public void openCustomerService(final BaseBean baseBean) {
        if (PatchProxy.proxy(new Object[]{baseBean}, this, quickRedirect, false, 20953, new Class[]{BaseBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (baseBean == null) {
            return;
        }
        // A switch value of "0", or no stored value since the default is "0", opens the
        // customer-service page.
        if (SwitchManager.getInstance(this).getSwitchValue("isDirectServicesSwitch", "0").equals("0")) {
            new ActivityNavigator(this).goToCustomerService(baseBean);
        } else {
            Meteor.get().init(true, R.mipmap.icon_default_img);
            CommonUtil.applyDefaultPlaceholder();
            // The Handler posts on the calling thread's looper, so the chat opens 500 ms after
            // Meteor and the placeholder are set up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20957, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    YunXinUtils.launchChatActivityByChannelIds(CommodityBaseActivity.this, baseBean);
                }
            }, 500);
        }
    }

    /**
     * moreIcon is assigned in setContentView(int), so this may only be called after that.
     */
    public void setMoreIconVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isVisible ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 20954, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isVisible) {
            moreIcon.setVisibility(View.VISIBLE);
        } else {
            moreIcon.setVisibility(View.GONE);
        }
    }

    public void requestCommodityDetail(String commCode, String supCode) {
        if (PatchProxy.proxy(new Object[]{commCode, supCode}, this, quickRedirect, false, 20955, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SupportInstallmentTask installmentTask = new SupportInstallmentTask(commCode, supCode);
        // Tagged with its own id so result handling can tell this response from the others.
        installmentTask.setId(13088);
        executeNetTask(installmentTask);
    }

    /**
     * Implemented by subclasses and registered with setUnionProgramCallback to receive
     * mini-program results.
     */
    public interface IUnionProgramCallback {
        public void onProgramLoaded(UnionProgramBean programBean);
    }

    /**
     * Holds the activity through a WeakReference, so the listener does not keep a destroyed
     * activity alive.
     */
    public static class WeakItemClickListener implements AdapterView.OnItemClickListener {
        public static ChangeQuickRedirect quickRedirect;
        private WeakReference<CommodityBaseActivity> activityRef;

        public WeakItemClickListener(CommodityBaseActivity activity) {
            activityRef = new WeakReference<CommodityBaseActivity>(activity);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, quickRedirect, false, 20966, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Clicks after the activity has been collected are ignored.
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().onCommodityItemClick(parent, view, position, id);
            }
        }
    }
}
