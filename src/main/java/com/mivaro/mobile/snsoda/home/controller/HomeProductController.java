/*
 * Builds and sends the network tasks that fetch extra data for lists of commodities, and caches
 * each answer in a map keyed by commodity. The extra data covers coupons, GrppurSaleCount and Pg
 * sales counts, Pg prices, Pg goods info, my-selected state, commission rates, LimitSale sales and
 * fan order data. A caller runs a query method with its hosting SuningBaseFragment or
 * SuningActivity, which executes the task under a fixed id. onTaskResult then takes the finished
 * task, switches on that id, merges the data into the matching map and calls the registered
 * listener, so the screen can redraw from the getters. Empty or failed answers only send an
 * ErrorReporter event, chosen by the concrete host type.
 */
package com.mivaro.mobile.snsoda.home.controller;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.ActivityCommodity;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.SearchResultActivity;
import com.mivaro.mobile.snsoda.category.request.AddShopTask;
import com.mivaro.mobile.snsoda.category.request.TuikeParticularCouponTask;
import com.mivaro.mobile.snsoda.category.request.CommodityMarkBatchTask;
import com.mivaro.mobile.snsoda.category.fragment.SearchResultFragment;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.found.ui.fragment.FoundGraphicFragment;
import com.mivaro.mobile.snsoda.home.GradeActivity;
import com.mivaro.mobile.snsoda.home.SuWeiShopFragment;
import com.mivaro.mobile.snsoda.home.MineFragment;
import com.mivaro.mobile.snsoda.home.RightsFragment;
import com.mivaro.mobile.snsoda.home.activity.HighCommissionActivity;
import com.mivaro.mobile.snsoda.home.activity.HomeAdCommoditiesActivity;
import com.mivaro.mobile.snsoda.home.activity.HomeGradeCouponActivity;
import com.mivaro.mobile.snsoda.home.activity.LockFansActivity;
import com.mivaro.mobile.snsoda.home.activity.PresidentListActivity;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.PgGoodItemBean;
import com.mivaro.mobile.snsoda.home.bean.PgPriceBean;
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;
import com.mivaro.mobile.snsoda.home.task.MySelectedQueryTask;
import com.mivaro.mobile.snsoda.home.task.PgPriceTask;
import com.mivaro.mobile.snsoda.home.task.PgSalesTask;
import com.mivaro.mobile.snsoda.home.task.CommodityRateTask;
import com.mivaro.mobile.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.home.task.HomeCouponInfoTask;
import com.mivaro.mobile.snsoda.home.ui.HomeSubFragment;
import com.mivaro.mobile.snsoda.home.ui.HomeSubFragment4;
import com.mivaro.mobile.snsoda.limitsale.activity.LimitSaleActivity;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleItem;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleCommodity;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleItemList;
import com.mivaro.mobile.snsoda.limitsale.preparing.LimitSalePreparingFragment;
import com.mivaro.mobile.snsoda.limitsale.preparing.LimitSaleRushingFragment;
import com.mivaro.mobile.snsoda.limitsale.task.SalesTask;
import com.mivaro.mobile.snsoda.mine.bean.QueryFansOrderDataBean;
import com.mivaro.mobile.snsoda.mine.task.QueryFansOrderDataTask;
import com.mivaro.mobile.snsoda.pingou.fragment.PinGouFragment;
import com.mivaro.mobile.snsoda.pingou.fragment.PgRecommendFragment;
import com.mivaro.mobile.snsoda.pingou.activity.PgSearchActivity;
import com.mivaro.mobile.snsoda.pingou.activity.PinGouActivity;
import com.mivaro.mobile.snsoda.pingou.bean.IPgCommodity;
import com.mivaro.mobile.snsoda.pingou.task.PgGoodsInfoTask;
import com.mivaro.mobile.snsoda.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;
import com.mivaro.mobile.snsoda.popularize.share.GroupSaleCountTask;
import com.mivaro.mobile.snsoda.suxiaopu.ui.ChooseGoodsActivity;
import com.mivaro.mobile.snsoda.suxiaopu.ui.ChooseGoodsFragment;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Function:首页全局控制器，主要控制首页的内部商品信息（如历史销量、商品优惠券等）
 *
 */
public class HomeProductController {
    public String startIndex = "0";
    public String pageSize = "50";

    public boolean hasMore = true;


    /**
     * Static hook read by the PatchProxy.proxy call that opens most methods here. While it is
     * null, proxy reports unsupported and the normal body runs. Each method passes its own
     * constant id and Class array to that call, so a new or changed signature needs a matching id
     * and array.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One listener serves several results: coupon results (8595/8817, 8984), GrppurSaleCount
     * (8995), my-selected (8704) and Pg sales (8708). onTaskResult reads it through
     * getUpdateItemListener each time and skips the call when it is null.
     */
    public IUpdateItem updateItemListener;
    /**
     * Called after an 8711 result adds entries to pgPriceMap; it is not called when that result is
     * empty or failed.
     */
    public IPgPriceUpdate pgPriceUpdateListener;
    /**
     * Called after an 8738 result is merged into pgGoodsMap with putAll.
     */
    public IPgCommodityActUpdate pgCommodityActUpdateListener;
    /**
     * Called only after an 8834 result adds at least one list to limitSaleGoodsMap; set only
     * through setLimitSaleGoodsStateUpdateListener.
     */
    private ILimitSaleGoodsStateUpdate limitSaleGoodsStateUpdateListener; // 限时限量商品销量更新
    /**
     * Called after an 8836 result fills rateGoodsMap; set only through
     * setComissionRateUpdateListener.
     */
    private IComissionRateUpdate comissionRateUpdateListener;
    /**
     * Called after an 8848 result fills fansOrderMap; a null listener just skips the call.
     */
    private IFansOrderDataUpdate fansOrderDataUpdateListener; // 达标礼金门槛进度
    /**
     * Each 8595/8817 answer replaces this list with the list from the response instead of merging
     * into it, so it holds only the latest batch, while couponItemMap keeps entries from every
     * batch.
     */
    public ArrayList<HomeCouponItemInfoBean> couponItemList = new ArrayList<>();

    /**
     * Keyed by commodity code only; a later item with the same code overwrites the earlier one,
     * whatever its supplier.
     */
    public ConcurrentHashMap<String, HomeCouponItemInfoBean> couponItemMap = new ConcurrentHashMap<>();

    /**
     * Replaced by the coupon details of each 8984 answer, which may be null or empty.
     */
    public List<CouponDetail> couponList = new ArrayList<>();
    /**
     * Key is commodity code followed by CommonUtil.padToTenDigits of the supplier code, with no
     * separator, so commodity A with supplier s is stored under "A" + padToTenDigits("s").
     */
    public ConcurrentHashMap<String, CouponDetail> couponMap = new ConcurrentHashMap<>();
    /**
     * Same key shape as couponMap, filled from the flash-sale items of an 8984 answer, so one
     * code-plus-padded-supplier string reads both maps.
     */
    public ConcurrentHashMap<String, ActivityCommodity> commodityCouponMap = new ConcurrentHashMap<>();

    /**
     * Key is GrppurId followed by part number with no separator, e.g. "G1" and "P9" give "G1P9";
     * items missing a part number or sale count are never stored.
     */
    public ConcurrentHashMap<String, GrppurSaleCounttBean.GrppurSaleCounttItemBean> grppurSaleCountMap = new ConcurrentHashMap<>();

    /**
     * Keyed by commodity code only, from 8704 answers; entries are added or overwritten, and
     * nothing in this class removes them.
     */
    public ConcurrentHashMap<String, FloorItemGoodBean> mySelectedGoodsMap = new ConcurrentHashMap<>();

    /**
     * Pg sales items from 8708 answers, keyed by commodity code as returned.
     */
    public ConcurrentHashMap<String, PgSalesBean.PgSalesItemBean> pgSalesMap = new ConcurrentHashMap<>();
    /**
     * Key is commodity code plus supplier code exactly as returned, with no padding, e.g. "A" and
     * "S1" give "AS1".
     */
    public ConcurrentHashMap<String, PgPriceBean.PgPriceItemBean> pgPriceMap = new ConcurrentHashMap<>();

    /**
     * Insertion-ordered map that this class only exposes through getOrderedGoodsMap.
     */
    public LinkedHashMap<String, FloorItemGoodBean> orderedGoodsMap = new LinkedHashMap<>();
    // 拼购存入商品基本信息map
    private HashMap<String, PgGoodItemBean> pgGoodsMap = new HashMap<>();
    // 限时限量商品销量信息map
    private HashMap<String, LimitSaleItem> limitSaleGoodsMap = new HashMap<>();
    /**
     * Plain HashMap, unlike the concurrent maps above; keyed by commodity code plus supplier code
     * as returned by the 8836 answer.
     */
    private HashMap<String, FloorItemGoodBean> rateGoodsMap = new HashMap<>(); // 商品预估佣金比例
    /**
     * Keyed by the fan customer number from each 8848 order item.
     */
    private HashMap<String, QueryFansOrderDataBean.QueryFansOrderItemBean> fansOrderMap = new HashMap<>();// 达标礼金门槛进度

    /**
     * 首页分页的页数标志
     */
    public int currentPage = 0;

    /**
     * 查询优惠券信息
     *
     * @param fragment
     * @param couponActiveIds
     */
    public void queryCouponInfo(final SuningBaseFragment fragment, final ArrayList<String> couponActiveIds) {
        if (PatchProxy.proxy(new Object[]{fragment, couponActiveIds},
                this, changeQuickRedirect, false, 17868, new Class[]{SuningBaseFragment.class, ArrayList.class},
                void.class).isSupported) {
            return;
        }
        if (fragment == null) {
            return;
        }

        // Sends the coupon activity ids as a HomeCouponInfoTask under id 8595, the id onTaskResult
        // handles in its HomeCouponInfoBean branch. No tag is set, so in that branch the activity
        // is null and only the fragment type picks an error event. A null fragment sends nothing,
        // and the id list is passed on without checks.
        HomeCouponInfoTask homeCouponTask = new HomeCouponInfoTask();
        homeCouponTask.setLoadingType(0);
        homeCouponTask.setCouponActiveIds(couponActiveIds);
        homeCouponTask.setId(8595);
        fragment.executeNetTask(homeCouponTask);
    }

    /**
     * 查询商品优惠券信息
     *
     * @param fragment
     * @param products
     */
    public void queryCouponCount(final SuningBaseFragment fragment, final ArrayList<String> products) {
        if (PatchProxy.proxy(new Object[]{fragment, products},
                this, changeQuickRedirect, false, 17869, new Class[]{SuningBaseFragment.class, ArrayList.class},
                void.class).isSupported) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // Sends a CouponInfoTask for the product list, also under id 8595, so its answer goes to
        // the same onTaskResult case as queryCouponInfo. List type 2 is set only for
        // PinGouFragment and PgRecommendFragment hosts; other fragments keep the task default.
        CouponInfoTask infoTask = new CouponInfoTask();
        infoTask.setLoadingType(0);
        infoTask.setProducts(products);
        infoTask.setId(8595);
        // 区分是否是拼购
        if (fragment instanceof PinGouFragment || fragment instanceof PgRecommendFragment) {
            infoTask.setListType(2);
        }
        fragment.executeNetTask(infoTask);
    }

    /**
     * 查询优惠券信息
     *
     * @param activity
     * @param products
     */
    public void queryCouponInfo(final SuningActivity activity, final ArrayList<String> products) {
        if (PatchProxy.proxy(new Object[]{activity, products},
                this, changeQuickRedirect, false, 17870, new Class[]{SuningActivity.class, ArrayList.class},
                void.class).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }

        // Chooses the request by host type. A HomeGradeCouponActivity gets a HomeCouponInfoTask
        // that treats the list as coupon activity ids; any other activity gets a CouponInfoTask
        // that treats it as products. Both use id 8595, but only the CouponInfoTask is tagged with
        // the activity, and onTaskResult reads that tag back to choose activity-based error
        // events.
        if (activity instanceof HomeGradeCouponActivity) {
            HomeCouponInfoTask homeCouponTask = new HomeCouponInfoTask();
            homeCouponTask.setLoadingType(0);
            homeCouponTask.setCouponActiveIds(products);
            homeCouponTask.setId(8595);
            activity.executeNetTask(homeCouponTask);
        } else {
            CouponInfoTask infoTask = new CouponInfoTask();
            infoTask.setLoadingType(0);
            infoTask.setProducts(products);
            infoTask.setId(8595);
            infoTask.setTag(activity);
            // 区分是否是拼购
            if (activity instanceof PgSearchActivity) {
                infoTask.setListType(2);
            }
            activity.executeNetTask(infoTask);
        }
    }

    /**
     * 查询商品优惠券信息
     *
     * @param activity
     * @param products
     */
    public void queryCouponCount(final SuningActivity activity, final ArrayList<String> products) {
        if (PatchProxy.proxy(new Object[]{activity, products},
                this, changeQuickRedirect, false, 17871,
                new Class[]{SuningActivity.class, ArrayList.class}, void.class).isSupported) {
            return;
        }
        if (activity == null || products == null) {
            return;
        }
        // Joins the products into a bracketed comma list and sends it as a
        // TuikeParticularCouponTask with id 8984. Example: ["a","b","c"] gives "[a,b,c]"; an empty
        // list gives "[]" and is still sent. The activity tag makes onTaskResult pass the
        // flash-sale items to the activity overload of queryGrppurSaleCount.
        StringBuilder productBuilder = new StringBuilder();
        productBuilder.append("[");
        for (int i = 0; i < products.size(); i++) {
            if (i == (products.size() - 1)) {
                productBuilder.append(products.get(i));
            } else {
                productBuilder.append(products.get(i));
                productBuilder.append(",");
            }
        }
        productBuilder.append("]");
        TuikeParticularCouponTask couponTask = new TuikeParticularCouponTask();
        couponTask.setLoadingType(0);
        couponTask.setProducts(productBuilder.toString());
        couponTask.setId(8984);
        couponTask.setTag(activity);
        activity.executeNetTask(couponTask);
    }

    /**
     * Fragment form of the 8984 coupon query, with the same bracketed layout, so [x,y] gives
     * "[x,y]". activities must be non-null, since its size is read without a check. No tag is set,
     * so onTaskResult sees a null activity and starts the follow-up GrppurSaleCount query through
     * the fragment overload.
     */
    public void queryCouponStatus(final SuningBaseFragment fragment, ArrayList<String> activities) {
        if (PatchProxy.proxy(new Object[]{fragment, activities},
                this, changeQuickRedirect, false, 17872, new Class[]{SuningBaseFragment.class, ArrayList.class},
                void.class).isSupported) {
            return;
        }
        if (fragment == null) {
            return;
        }
        StringBuilder commodityCodeBuilder = new StringBuilder();
        commodityCodeBuilder.append("[");
        for (int i = 0; i < activities.size(); i++) {
            if (i == (activities.size() - 1)) {
                commodityCodeBuilder.append(activities.get(i));
            } else {
                commodityCodeBuilder.append(activities.get(i));
                commodityCodeBuilder.append(",");
            }
        }
        commodityCodeBuilder.append("]");

        TuikeParticularCouponTask couponTask = new TuikeParticularCouponTask();
        couponTask.setLoadingType(0);
        couponTask.setProducts(commodityCodeBuilder.toString());
        couponTask.setId(8984);
        fragment.executeNetTask(couponTask);
    }

    /**
     * 查询团购销量
     *
     * @param activity
     * @param listNew
     */
    public void queryGrppurSaleCount(final SuningActivity activity, final List<ActivityCommodity> listNew) {
        if (PatchProxy.proxy(new Object[]{activity, listNew},
                this, changeQuickRedirect, false, 17873,
                new Class[]{SuningActivity.class, List.class}, void.class).isSupported) {
            return;
        }
        if (activity == null || CollectionUtils.isEmpty(listNew)) {
            return;
        }
        // CommonUtil.splitGoodsCodes must return a two-element array with both elements non-empty;
        // they become the two setParams arguments of a GroupSaleCountTask with id 8995. Any other
        // return value sends nothing. The activity tag is set, though the 8995 case does not read
        // it.
        String[] commodityCodesAndSupplierCodes = CommonUtil.splitGoodsCodes(listNew);
        if (commodityCodesAndSupplierCodes != null && commodityCodesAndSupplierCodes.length == 2
                && !TextUtils.isEmpty(commodityCodesAndSupplierCodes[0]) && !TextUtils.isEmpty(commodityCodesAndSupplierCodes[1])) {
            GroupSaleCountTask grppurSaleCountTask = new GroupSaleCountTask();
            grppurSaleCountTask.setLoadingType(0);
            grppurSaleCountTask.setParams(commodityCodesAndSupplierCodes[0], commodityCodesAndSupplierCodes[1]);
            grppurSaleCountTask.setId(8995);
            grppurSaleCountTask.setTag(activity);
            activity.executeNetTask(grppurSaleCountTask);
        }
    }

    /**
     * Untagged twin of the activity overload. onTaskResult uses it after an 8984 answer whose task
     * carried no activity but did have a fragment.
     */
    public void queryGrppurSaleCount(SuningBaseFragment fragment, List<ActivityCommodity> listNew) {
        if (PatchProxy.proxy(new Object[]{fragment, listNew},
                this, changeQuickRedirect, false, 17874,
                new Class[]{SuningBaseFragment.class, List.class}, void.class).isSupported) {
            return;
        }
        if (fragment == null || CollectionUtils.isEmpty(listNew)) {
            return;
        }
        String[] commodityCodesAndSupplierCodes = CommonUtil.splitGoodsCodes(listNew);
        if (commodityCodesAndSupplierCodes != null && commodityCodesAndSupplierCodes.length == 2
                && !TextUtils.isEmpty(commodityCodesAndSupplierCodes[0]) && !TextUtils.isEmpty(commodityCodesAndSupplierCodes[1])) {
            GroupSaleCountTask grppurSaleCountTask = new GroupSaleCountTask();
            grppurSaleCountTask.setLoadingType(0);
            grppurSaleCountTask.setParams(commodityCodesAndSupplierCodes[0], commodityCodesAndSupplierCodes[1]);
            grppurSaleCountTask.setId(8995);
            fragment.executeNetTask(grppurSaleCountTask);
        }
    }


    /**
     * 查询商品状态
     */
    public void queryCommodityStatus(final SuningBaseFragment fragment, List<String> activityCodes) {
        if (PatchProxy.proxy(new Object[]{fragment, activityCodes},
                this, changeQuickRedirect, false, 17875,
                new Class[]{SuningBaseFragment.class, List.class}, void.class).isSupported) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // Joins the codes with commas and no brackets, e.g. [c1,c2] gives "c1,c2", and sends a
        // CommodityMarkBatchTask with id 8992. activityCodes must be non-null. onTaskResult has no
        // 8992 case, so nothing in this class stores the answer.
        StringBuilder commodityCodeBuilder = new StringBuilder();
        for (int i = 0; i < activityCodes.size(); i++) {
            if (i == (activityCodes.size() - 1)) {
                commodityCodeBuilder.append(activityCodes.get(i));
            } else {
                commodityCodeBuilder.append(activityCodes.get(i));
                commodityCodeBuilder.append(",");
            }
        }

        CommodityMarkBatchTask commodityTask = new CommodityMarkBatchTask();
        commodityTask.setLoadingType(0);
        commodityTask.setCommodityCodes(commodityCodeBuilder.toString());
        commodityTask.setId(8992);
        fragment.executeNetTask(commodityTask);
    }

    /**
     * Activity form of the 8992 status query, with the same unbracketed comma join and an untagged
     * task; commodityCodes must be non-null.
     */
    public void queryCommodityStatus(final SuningActivity activity, List<String> commodityCodes) {
        if (PatchProxy.proxy(new Object[]{activity, commodityCodes},
                this, changeQuickRedirect, false, 17876,
                new Class[]{SuningActivity.class, List.class}, void.class).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        StringBuilder commodityCodeBuilder = new StringBuilder();
        for (int i = 0; i < commodityCodes.size(); i++) {
            if (i == (commodityCodes.size() - 1)) {
                commodityCodeBuilder.append(commodityCodes.get(i));
            } else {
                commodityCodeBuilder.append(commodityCodes.get(i));
                commodityCodeBuilder.append(",");
            }
        }

        CommodityMarkBatchTask commodityTask = new CommodityMarkBatchTask();
        commodityTask.setLoadingType(0);
        commodityTask.setCommodityCodes(commodityCodeBuilder.toString());
        commodityTask.setId(8992);
        activity.executeNetTask(commodityTask);
    }

    /**
     * 获取商品上架/价格信息
     */
    public void queryCommodityPriceInfo(SuningNetTask.OnResultListener onResultListener, int taskId, ICommodity iCommodity) {
        if (PatchProxy.proxy(new Object[]{onResultListener, taskId, iCommodity},
                this, changeQuickRedirect, false, 17877, new Class[]{SuningNetTask.OnResultListener.class, int.class, ICommodity.class},
                void.class).isSupported) {
            return;
        }
        // Unlike the other queries, this one runs AddShopTask itself with execute() instead of
        // through a host. The caller supplies the task id and the result listener, so the answer
        // goes to that listener and not to this class's maps. iCommodity must be non-null.
        AddShopTask addShopTask = new AddShopTask();
        addShopTask.setCommodityCode(iCommodity.getCommodityCode());
        addShopTask.setSupplierCode(iCommodity.getSupplierCode());
        addShopTask.setId(taskId);
        addShopTask.setOnResultListener(onResultListener);
        addShopTask.execute();
    }

    /**
     * 判断商品是否为分享商品
     *
     * @param fragment
     * @param commodities
     */
    public void queryMySelectedState(final SuningBaseFragment fragment, final List<? extends ICommodity> commodities) {
        if (PatchProxy.proxy(new Object[]{fragment, commodities},
                this, changeQuickRedirect, false, 17878, new Class[]{SuningBaseFragment.class, List.class},
                void.class).isSupported) {
            return;
        }
        if (fragment == null || commodities == null || commodities.isEmpty()) {
            return;
        }

        // Sends a MySelectedQueryTask with id 8704 whose query comes from buildCodeSupplierParam.
        // If no commodity has both a code and a supplier code, that string is empty and the task
        // is still sent, whereas queryCommodityRate stops on an empty string.
        String query = buildCodeSupplierParam(commodities);

        MySelectedQueryTask task = new MySelectedQueryTask();
        task.setId(8704);
        task.setLoadingType(0);
        task.setQuery(query);
        fragment.executeNetTask(task);
    }


    /**
     * The my-selected state of coupon goods: their commodities are asked for like any list.
     */
    public void requestMySelected(final SuningBaseFragment fragment, final List<CouponInfo> items) {
        if (items == null) {
            return;
        }
        // items must not contain null, since getInfo is called on each entry. Entries whose info
        // is not an ICommodity are dropped. If none remain, queryMySelectedState gets an empty
        // list and sends nothing. This method has no PatchProxy check of its own.
        List<ICommodity> commodities = new ArrayList<>();
        for (CouponInfo item : items) {
            if (item.getInfo() instanceof ICommodity) {
                commodities.add((ICommodity) item.getInfo());
            }
        }
        queryMySelectedState(fragment, commodities);
    }

    /**
     * 拼购子模块中查询历史销量
     *
     * @param fragment
     * @param commodities
     */
    public void querySalesCount(final SuningBaseFragment fragment, final List<? extends ICommodity> commodities) {
        if (PatchProxy.proxy(new Object[]{fragment, commodities},
                this, changeQuickRedirect, false, 17879, new Class[]{SuningBaseFragment.class, List.class},
                void.class).isSupported) {
            return;
        }
        if (commodities == null || commodities.isEmpty()) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // Sends a PgSalesTask with id 8708. The sale id is the dash-joined list from
        // buildCommodityCodes, each code formatted with CommonUtil.padToEighteenDigits. No tag is
        // set, so in onTaskResult saleActivity is null and the fragment type picks the error
        // event.
        PgSalesTask task = new PgSalesTask();
        task.setSaleId(buildCommodityCodes(commodities));
        task.setId(8708);
        task.setLoadingType(0);
        fragment.executeNetTask(task);
    }

    /**
     * 改版字段
     * 拼购子模块中查询历史销量
     * @param fragment
     * @param commodities
     */
    public void querySalesCount2(final SuningBaseFragment fragment, final List<CouponInfo> commodities) {
        if (PatchProxy.proxy(new Object[]{fragment, commodities},
                this, changeQuickRedirect, false, 17880, new Class[]{SuningBaseFragment.class, List.class},
                void.class).isSupported) {
            return;
        }
        if (commodities == null || commodities.isEmpty()) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // Same 8708 request as querySalesCount, but for CouponInfo items, whose codes come from
        // getSubtitle through buildCommodityCodes2.
        PgSalesTask task = new PgSalesTask();
        task.setSaleId(buildCommodityCodes2(commodities));
        task.setId(8708);
        task.setLoadingType(0);
        fragment.executeNetTask(task);
    }

    /**
     * 拼购主模块中查询历史销量
     *
     * @param activity
     * @param commodities
     */
    public void querySalesCount(final SuningActivity activity, final List<? extends ICommodity> commodities) {
        if (PatchProxy.proxy(new Object[]{activity, commodities},
                this, changeQuickRedirect, false, 17881, new Class[]{SuningActivity.class, List.class},
                void.class).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if(commodities == null || commodities.isEmpty())return;

        // Activity form of the 8708 query; the null activity check comes before the list check
        // here. The task is tagged with the activity, so in onTaskResult the activity type chooses
        // the no-data events before the fragment is looked at.
        PgSalesTask task = new PgSalesTask();
        task.setSaleId(buildCommodityCodes(commodities));
        task.setId(8708);
        task.setLoadingType(0);
        task.setTag(activity);
        activity.executeNetTask(task);
    }


    /**
     * 拼购模块查询拼购价
     *
     * @param fragment
     * @param commodities
     */
    public void queryPgPrice(final SuningBaseFragment fragment, final List<IPgCommodity> commodities) {
        if (PatchProxy.proxy(new Object[]{fragment, commodities},
                this, changeQuickRedirect, false, 17883, new Class[]{SuningBaseFragment.class, List.class},
                void.class).isSupported) {
            return;
        }
        if (fragment == null || commodities == null || commodities.isEmpty()) {
            return;
        }

        // Builds five dash-joined strings from the same list, one per field: actid, partnumber,
        // vendor, origin and amount. Position i in each string belongs to commodity i, e.g. act
        // ids 11 and 12 give "11-12". Sent as id 8711; onTaskResult stores the prices by commodity
        // code plus supplier code.
        PgPriceTask params = new PgPriceTask();
        params.setParams(buildPgFieldParam(commodities, "actid"), buildPgFieldParam(commodities, "partnumber"),
                buildPgFieldParam(commodities, "vendor"), buildPgFieldParam(commodities, "origin"),
                buildPgFieldParam(commodities, "amount"));
        params.setId(8711);
        params.setLoadingType(0);
        fragment.executeNetTask(params);
    }

    /**
     * 查询佣金比例
     *
     * @param commodities
     */
    public void queryCommodityRate(final SuningBaseFragment fragment, final List<? extends ICommodity> commodities) {
        if (PatchProxy.proxy(new Object[]{fragment, commodities},
                this, changeQuickRedirect, false, 17885, new Class[]{SuningBaseFragment.class, List.class},
                void.class).isSupported) {
            return;
        }
        if (fragment == null || commodities == null || commodities.isEmpty()) {
            return;
        }

        // Uses codes whose supplier part is padded with padToTenDigits. When no commodity has both
        // codes the string is empty and no CommodityRateTask is sent. Otherwise id 8836 is used,
        // and its case fills rateGoodsMap with the returned goods.
        String query = buildCodeSupplierEncodedParam(commodities);

        if (TextUtils.isEmpty(query))
            return;

        CommodityRateTask rateTask = new CommodityRateTask();
        rateTask.setQuerys(query);
        rateTask.setId(8836);
        rateTask.setLoadingType(0);
        fragment.executeNetTask(rateTask);
    }

    /**
     * 查询佣金比例
     *
     * @param commodities
     */
    public void queryCommodityRate(final SuningActivity activity, final List<? extends ICommodity> commodities) {
        if (PatchProxy.proxy(new Object[]{activity, commodities},
                this, changeQuickRedirect, false, 17886,
                new Class[]{SuningActivity.class, List.class}, void.class).isSupported) {
            return;
        }
        if (activity == null || commodities == null || commodities.isEmpty()) {
            return;
        }

        // Activity form of the 8836 query. The task is not tagged, and the 8836 case reads only
        // its fragment argument when choosing error events.
        String query = buildCodeSupplierEncodedParam(commodities);

        if (TextUtils.isEmpty(query))
            return;

        CommodityRateTask rateTask = new CommodityRateTask();
        rateTask.setQuerys(query);
        rateTask.setId(8836);
        rateTask.setLoadingType(0);
        activity.executeNetTask(rateTask);
    }

    /**
     * 查询拼购价格和可拼多件信息。
     */
    public void queryPgPrice(final SuningActivity activity, final List<IPgCommodity> commodities) {
        if (PatchProxy.proxy(new Object[]{activity, commodities},
                this, changeQuickRedirect, false, 17887,
                new Class[]{SuningActivity.class, List.class}, void.class).isSupported) {
            return;
        }
        if (activity == null || commodities == null || commodities.isEmpty()) {
            return;
        }

        // Same as the fragment form except that the fifth argument is "", so no minimum amounts
        // are sent with the actid, partnumber, vendor and origin strings.
        PgPriceTask params = new PgPriceTask();
        params.setParams(buildPgFieldParam(commodities, "actid"), buildPgFieldParam(commodities, "partnumber"),
                buildPgFieldParam(commodities, "vendor"), buildPgFieldParam(commodities, "origin"), "");
        params.setId(8711);
        params.setLoadingType(0);
        activity.executeNetTask(params);
    }

    /**
     * 查询商品详情。
     */
    public void queryPgGoodsInfo(final SuningActivity activity, final String codeSupplier) {
        if (PatchProxy.proxy(new Object[]{activity, codeSupplier},
                this, changeQuickRedirect, false, 17888, new Class[]{SuningActivity.class, String.class},
                void.class).isSupported) {
            return;
        }
        if (activity == null || codeSupplier == null) {
            return;
        }

        // Sends a PgGoodsInfoTask with id 8738 for one code-supplier string. The 8738 case merges
        // the returned map into pgGoodsMap, so existing keys are overwritten and other keys are
        // kept.
        PgGoodsInfoTask task = new PgGoodsInfoTask();

        task.setId(8738);
        task.setLoadingType(0);
        task.setCodeSupplier(codeSupplier);
        activity.executeNetTask(task);
    }

    /**
     * Joins the formatted commodity codes with "-" and no brackets. Three items give
     * "f(c1)-f(c2)-f(c3)", where f is CommonUtil.padToEighteenDigits. A null or empty list gives
     * "".
     */
    public String buildCommodityCodes(List<? extends ICommodity> commodities) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{commodities},
                this, changeQuickRedirect, false, 17889, new Class[]{List.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        if (commodities == null || commodities.isEmpty()) {
            return "";
        }
        int size = commodities.size();
        // The break on the last index stops the loop before the separator, so three codes give two
        // dashes and no trailing "-".
        for (int i = 0; i < size; i++) {
            sb.append(CommonUtil.padToEighteenDigits(commodities.get(i).getCommodityCode()));
            if (i == (size - 1)) {
                break;
            }
            sb.append("-");
        }
        return sb.toString();
    }

    /**
     * 改版使用字段
     *
     * @param commodities
     * @return
     */
    public String buildCommodityCodes2(List<CouponInfo> commodities) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{commodities},
                this, changeQuickRedirect, false, 17890, new Class[]{List.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        if (CollectionUtils.isEmpty(commodities)) {
            return "";
        }
        int size = commodities.size();
        // Same "-" joining as buildCommodityCodes, but each code comes from
        // CouponInfo.getSubtitle, the same value that leads each buildCouponParam entry. Subtitles
        // s1 and s2 give "f(s1)-f(s2)", where f is padToEighteenDigits; an empty list gives "".
        for (int i = 0; i < size; i++) {
            sb.append(CommonUtil.padToEighteenDigits(commodities.get(i).getSubtitle()));
            if (i == (size - 1)) {
                break;
            }
            sb.append("-");
        }
        return sb.toString();
    }

    /**
     * Picks one value per commodity by field name and joins the values with "-". partnumber is
     * padded with padToEighteenDigits and vendor with padToTenDigits; actid, origin and amount are
     * appended as returned. A field name outside these five appends no values but still writes the
     * separators, so three items give "--". An empty or null list gives "".
     */
    public String buildPgFieldParam(List<IPgCommodity> params, String field) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params, field},
                this, changeQuickRedirect, false, 17891, new Class[]{List.class, String.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        if (params == null || params.isEmpty()) {
            return "";
        }
        int size = params.size();
        for (int i = 0; i < size; i++) {
            if ("actid".equals(field)) { // 拼购活动ID
                sb.append(params.get(i).getActId());
            } else if ("partnumber".equals(field)) { // 商品ID
                sb.append(CommonUtil.padToEighteenDigits(params.get(i).getProductCode()));
            } else if ("vendor".equals(field)) { // 供应商ID
                sb.append(CommonUtil.padToTenDigits(params.get(i).getVenderCode()));
            } else if ("origin".equals(field)) { // 拼购售卖单元
                sb.append(params.get(i).getOrigin());
            } else if ("amount".equals(field)) { // 起购量
                sb.append(params.get(i).getMinAmount());
            }
            if (i == (size - 1)) {
                break;
            }
            sb.append("-");
        }
        return sb.toString();
    }

    /**
     * 为分享的商品查询是否加入上架状态及上架价格
     *
     * @param activity
     * @param commodities
     */
    public void queryMySelectedState(final SuningActivity activity,
                                     final List<? extends ICommodity> commodities) {
        if (PatchProxy.proxy(new Object[]{activity, commodities},
                this, changeQuickRedirect, false, 17893, new Class[]{SuningActivity.class, List.class},
                void.class).isSupported) {
            return;
        }
        if (activity == null || commodities == null || commodities.isEmpty()) {
            return;
        }

        // Activity form of the 8704 query. It is untagged, so the 8704 failure branch in
        // onTaskResult reports only when a fragment argument is passed there.
        String query = buildCodeSupplierParam(commodities);

        MySelectedQueryTask task = new MySelectedQueryTask();
        task.setId(8704);
        task.setLoadingType(0);
        task.setQuery(query);
        activity.executeNetTask(task);
    }

    /**
     * 查询限时限量模块历史销量数据
     *
     * @param fragment
     * @param goods
     */
    public void querySalesForLimitSale(final MainTabFragment fragment, final ArrayList<LimitSaleCommodity> goods) {
        if (PatchProxy.proxy(new Object[]{fragment, goods},
                this, changeQuickRedirect, false, 17894, new Class[]{MainTabFragment.class, ArrayList.class},
                void.class).isSupported) {
            return;
        }
        if (fragment == null || !fragment.isAdded() || goods == null || goods.isEmpty()) {
            return;
        }

        // Sends a SalesTask with id 8834 carrying the code_supplier_promotionId triples. When no
        // good has all three values the parameter is empty and nothing is sent. The 8834 case keys
        // each result by code plus supplier plus promotion id, the same three values that were
        // sent.
        String param = buildLimitSaleParam(goods); // 拼接params参数串
        if (TextUtils.isEmpty(param))
            return;

        SalesTask task = new SalesTask(param);
        task.setId(8834);
        task.setLoadingType(0);
        fragment.executeNetTask(task);
    }

    /**
     * 查询达标门槛数据
     *
     * @param activity
     */
    public void queryFansOrderData(SuningActivity activity, String partyId) {
        if (PatchProxy.proxy(new Object[]{activity, partyId},
                this, changeQuickRedirect, false, 17895,
                new Class[]{SuningActivity.class, String.class}, void.class).isSupported) {
            return;
        }
        // activity must be non-null, as it is used without a check, and the loading type keeps the
        // task default. The 8848 answer is stored in fansOrderMap per fan customer number.
        QueryFansOrderDataTask task = new QueryFansOrderDataTask();
        task.setFans(partyId);
        task.setId(8848);
        activity.executeNetTask(task);
    }

    /**
     * Gives one "code_supplier_type_price_priceType" string per commodity that has a non-empty
     * type, price and price type code and whose price does not parse to 0 with
     * CommonUtil.parseFloatSafe. Null entries are skipped. Example: A, S, 1, 9.9, P gives
     * "A_S_1_9.9_P". Code and supplier are not checked, so a null one shows up as "null" by Java
     * string concatenation.
     */
    public ArrayList<String> buildPriceParam(ArrayList<FloorItemGoodBean> commodities) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{commodities},
                this, changeQuickRedirect, false, 17896, new Class[]{ArrayList.class},
                ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList<String>) proxyResult.result;
        }
        ArrayList<String> priceStrs = new ArrayList<String>();
        if (commodities == null || commodities.isEmpty()) {
            return priceStrs;
        }

        for (FloorItemGoodBean commodity : commodities) {
            if (commodity == null) {
                continue;
            }
            if (!TextUtils.isEmpty(commodity.getCommodityType()) && !TextUtils.isEmpty(commodity.getCommodityPrice())
                    && !TextUtils.isEmpty(commodity.getPriceTypeCode())
                    && CommonUtil.parseFloatSafe(commodity.getCommodityPrice()) != 0) {
                String aPriceStr = commodity.getCommodityCode() + "_" + commodity.getSupplierCode() + "_"
                        + commodity.getCommodityType() + "_" + commodity.getCommodityPrice() + "_"
                        + commodity.getPriceTypeCode();
                priceStrs.add(aPriceStr);
            }
        }
        return priceStrs;
    }

    /**
     * Gives "code_supplier_xxx" per commodity, the last part being the fixed text xxx, so A and S
     * give "A_S_xxx". Null entries are not skipped, so the list must not contain null.
     */
    public ArrayList<String> buildCodeParam(ArrayList<FloorItemGoodBean> commodities) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{commodities},
                this, changeQuickRedirect, false, 17897, new Class[]{ArrayList.class},
                ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList<String>) proxyResult.result;
        }
        ArrayList<String> codeStrs = new ArrayList<String>();
        if (commodities == null || commodities.isEmpty()) {
            return codeStrs;
        }

        for (FloorItemGoodBean commodity : commodities) {
            String aCodeStr = commodity.getCommodityCode() + "_" + commodity.getSupplierCode() + "_" + "xxx";
            codeStrs.add(aCodeStr);
        }
        return codeStrs;
    }

    // 创建优惠券查询参数
    public ArrayList<String> buildCouponParam(List<CouponInfo> items) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items},
                this, changeQuickRedirect, false, 17898, new Class[]{List.class},
                ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList<String>) proxyResult.result;
        }
        ArrayList<String> params = new ArrayList<String>();
        if (CollectionUtils.isEmpty(items)) {
            return params;
        }
        // Each kept item gives "subtitle_description_displayName_storeId_source". Items are
        // skipped when null, when display name, store id or source is empty, or when the store id
        // parses to 0; subtitle and description are not checked. Example: C, D, N, 12, S gives
        // "C_D_N_12_S".
        for (CouponInfo item : items) {
            if (item == null || TextUtils.isEmpty(item.getDisplayName())
                    || TextUtils.isEmpty(item.getStoreId())
                    || TextUtils.isEmpty(item.getSource())
                    || CommonUtil.parseFloatSafe(item.getStoreId()) == 0) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(item.getSubtitle());
            sb.append("_");
            sb.append(item.getDescription());
            sb.append("_");
            sb.append(item.getDisplayName());
            sb.append("_");
            sb.append(item.getStoreId());
            sb.append("_");
            sb.append(item.getSource());
            params.add(sb.toString());
        }
        return params;
    }

    // 创建优惠券运营详情查询参数
    public ArrayList<String> buildCouponActiveParam(ArrayList<FloorItemGoodBean> items, boolean isAreas) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items, new Byte(isAreas ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 17899, new Class[]{ArrayList.class, boolean.class},
                ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList<String>) proxyResult.result;
        }
        ArrayList<String> params = new ArrayList<String>();
        if (items == null || items.isEmpty()) {
            return params;
        }

        // Gives "code_supplier_couponActiveId" for each bean that has all three values, e.g. A, S
        // and 5 give "A_S_5". The Byte built for the PatchProxy argument array only carries the
        // boolean; it plays no part in the result.
        for (FloorItemGoodBean bean : items) {
            if (bean == null || TextUtils.isEmpty(bean.getCommodityCode()) || TextUtils.isEmpty(bean
                    .getSupplierCode()) || TextUtils.isEmpty(bean.getCouponActiveId())) {
                continue;
            }
            // isAreas 为 false 时跳过拼购商品
            if (!isAreas && bean.isPgGood()) {
                continue;
            }
            params.add(bean.getCommodityCode() + "_" + bean.getSupplierCode() + "_" + bean.getCouponActiveId());
        }
        return params;
    }

    /**
     * @param commodities
     * @return 拼接接口 params 串。
     */
    private String buildCodeSupplierParam(List<? extends ICommodity> commodities) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{commodities},
                this, changeQuickRedirect, false, 17900, new Class[]{List.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        int validCnt = 0; // 无效商品个数。
        // i == validCnt holds only while every earlier item was skipped, which marks the first
        // kept item for the opening "[". Example: [A/s1, B/empty, C/s3] gives "[A_s1,C_s3]". When
        // every item is skipped the result is "" with no brackets. commodities must be non-null,
        // and so must each entry.
        for (int i = 0; i < commodities.size(); i++) {
            ICommodity commodity = commodities.get(i);
            String code = commodity.getCommodityCode();
            String supplierCode = commodity.getSupplierCode();
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(supplierCode)) {
                sb.append((i == validCnt) ? "[" : ","); // 第一个有效参数前添加“[”，后面添加“,”
                sb.append(code);
                sb.append("_");
                sb.append(supplierCode);
            } else {
                validCnt += 1;
            }
        }
        if (validCnt != commodities.size()) { // 只要有一个有效参数，就都添加“]”结尾
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * Same layout as buildCodeSupplierParam, but each supplier code goes through
     * CommonUtil.padToTenDigits. For [A/s1, B/s2] this gives "[A_f(s1),B_f(s2)]", where f is
     * that formatting. The query methods skip the request when the result is "".
     */
    private String buildCodeSupplierEncodedParam(List<? extends ICommodity> commodities) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{commodities},
                this, changeQuickRedirect, false, 17901, new Class[]{List.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        int validCnt = 0; // 无效商品个数。
        for (int i = 0; i < commodities.size(); i++) {
            ICommodity commodity = commodities.get(i);
            String code = commodity.getCommodityCode();
            String supplierCode = commodity.getSupplierCode();
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(supplierCode)) {
                sb.append((i == validCnt) ? "[" : ","); // 第一个有效参数前添加“[”，后面添加“,”
                sb.append(code);
                sb.append("_");
                // Only the supplier code is padded; the commodity code is appended as given.
                sb.append(CommonUtil.padToTenDigits(supplierCode));
            } else {
                validCnt += 1;
            }
        }
        if (validCnt != commodities.size()) { // 只要有一个有效参数，就都添加“]”结尾
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * Builds "[code_supplier_promotionId,...]" over goods that have all three values. Here
     * validCnt counts kept goods, unlike the two builders above where it counts skipped ones.
     * Example: [A/S/P1, B/S/empty] gives "[A_S_P1]"; with none kept the result is "".
     */
    private String buildLimitSaleParam(ArrayList<LimitSaleCommodity> goods) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{goods},
                this, changeQuickRedirect, false, 17902, new Class[]{ArrayList.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        int validCnt = 0; // 传参商品的有效个数。
        for (int i = 0; i < goods.size(); i++) {
            LimitSaleCommodity commodity = goods.get(i);
            String code = commodity.getCommodityCode();
            String supplierCode = commodity.getSupplierCode();
            String actId = commodity.getPromotionId(); // 拼接活动id
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(supplierCode) && !TextUtils.isEmpty(actId)) {
                sb.append((validCnt == 0) ? "[" : ","); // 第一个有效参数前添加“[”，后面添加“,”
                sb.append(code);
                sb.append("_");
                sb.append(supplierCode);
                sb.append("_");
                sb.append(actId);
                validCnt++;
            }
        }
        if (validCnt > 0) { // 只要有一个有效参数，就添加“]”结尾
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * Dispatches on the task id set by the query methods: 8595 and 8817 coupon info, 8995
     * GrppurSaleCount, 8704 my-selected, 8708 Pg sales, 8711 Pg price, 8738 Pg goods info, 8836
     * rate, 8984 coupon detail bundle, 8834 LimitSale sales, 8848 fan order data. Any other id
     * does nothing. Good data is merged into the matching map and the listener is called. fragment
     * may be null; task and result are used without checks.
     */
    public void onTaskResult(SuningJsonTask task, SuningNetResult result,
                             final SuningBaseFragment fragment) {
        if (PatchProxy.proxy(new Object[]{task, result, fragment},
                this, changeQuickRedirect, false, 17903,
                new Class[]{SuningJsonTask.class, SuningNetResult.class, SuningBaseFragment.class}, void.class).isSupported) {
            return;
        }
        switch (task.getId()) {
            case 8595:
            case 8817:
                // The tag must be a SuningActivity or null for this cast. Only the CouponInfoTask
                // sent for a non-grade activity sets it; fragment tasks and the
                // HomeGradeCouponActivity path leave it unset.
                SuningActivity activity = (SuningActivity) (task.getTag());
                if (result.isSuccess()) {
                    // A successful result whose data is missing or not a HomeCouponInfoBean goes
                    // to the no-data reports in the else branch below, not to the failure reports.
                    if (result.getData() != null && result.getData() instanceof HomeCouponInfoBean) {
                        // With an empty list the field is left empty, couponItemMap keeps its
                        // older entries and no listener is called.
                        couponItemList = ((HomeCouponInfoBean) result.getData()).getCouponInfoBeen();
                        if (couponItemList == null || couponItemList.isEmpty()) {
                            if (fragment instanceof PinGouFragment) {
                                ErrorReporter.report(PinGouActivity.class,
                                        task.getUrl(),
                                        "tk_pg_query_coupon_data_space",
                                        "苏宁拼购_拼购商品优惠券_无数据");
                            } else if (fragment instanceof SuWeiShopFragment) {
                                ErrorReporter.report(MainActivity.class,
                                        task.getUrl(),
                                        "k_dp_querycoupon_data_space",
                                        "店铺_店铺优惠券_无数据");
                            }
                            if (activity != null) {
                                if (activity instanceof LockFansActivity) {
                                    ErrorReporter.report(LockFansActivity.class, task.getUrl(), "tk_sfbd_querycoupon_data_space", "锁粉榜_锁粉榜优惠券_无数据");
                                } else if (activity instanceof HighCommissionActivity) {
                                    ErrorReporter.report(HighCommissionActivity.class, task.getUrl(), "tk_gybd_querycoupon_data_space", "高佣榜_高佣榜优惠券_无数据");
                                }
                            }
                            // This check sits outside the activity null check; instanceof is false
                            // for null, so the order does not matter here.
                            if (activity instanceof PresidentListActivity) {
                                ErrorReporter.report(PresidentListActivity.class, task.getUrl(), "tk_zcbd_querycoupon_data_space", "总裁榜_总裁榜商品优惠券_无数据");
                            }
                            return;
                        } else {
                            for (HomeCouponItemInfoBean item : couponItemList) {
                                if (item == null) {
                                    continue;
                                }
                                // Later items with the same commodity code overwrite earlier ones,
                                // including entries from older batches.
                                couponItemMap.put(item.getCommodityCode(), item);
                            }
                            if (getUpdateItemListener() != null) {
                                getUpdateItemListener().onCouponItemUpdated();
                            }
                        }
                        return;
                    } else {
                        if (activity != null) {
                            if (activity instanceof LockFansActivity) {
                                ErrorReporter.report(LockFansActivity.class, task.getUrl(), "tk_sfbd_querycoupon_data_space", "锁粉榜_锁粉榜优惠券_无数据");
                            } else if (activity instanceof HighCommissionActivity) {
                                ErrorReporter.report(HighCommissionActivity.class, task.getUrl(), "tk_gybd_querycoupon_data_space", "高佣榜_高佣榜优惠券_无数据");
                            } else {
                                // Any other tagged activity falls back to the home-page no-data
                                // event, which uses a fixed event path instead of the task URL.
                                ErrorReporter.report(MainActivity.class, "tk_sy_coupon", "tk_sy_coupon_data_space", "首页_首页获取商品优惠券_无数据");
                            }
                        }
                        // The fragment checks run after the activity checks, so one result can
                        // produce both an activity report and a fragment report.
                        if (fragment instanceof FoundGraphicFragment) {
                            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sc_querycoupon_data_space",
                                    "素材_素材商品优惠券_无数据");
                        } else if (fragment instanceof SuWeiShopFragment) {
                            ErrorReporter.report(MainActivity.class,
                                    task.getUrl(),
                                    "k_dp_querycoupon_data_space",
                                    "店铺_店铺优惠券_无数据");
                        } else if (fragment instanceof MineFragment) {
                            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_mine_querycoupon_data_space",
                                    "我的_我的优惠券_无数据");
                        }
                        return;
                    }

                } else {
                    if (activity != null) {
                        if (activity instanceof LockFansActivity) {
                            ErrorReporter.report(LockFansActivity.class, task.getUrl(), "tk_sfbd_querycoupon_fail", "锁粉榜_锁粉榜优惠券_失败");
                        } else if (activity instanceof HighCommissionActivity) {
                            ErrorReporter.report(HighCommissionActivity.class, task.getUrl(), "tk_gybd_querycoupon_fail", "高佣榜_高佣榜优惠券_失败");
                        } else if (activity instanceof PresidentListActivity) {
                            ErrorReporter.report(PresidentListActivity.class, task.getUrl(), "tk_zcbd_querycoupon_fail", "总裁榜_总裁榜商品优惠券_失败");
                        }
                    }
                    // A null fragment reports under HomeGradeCouponActivity with the fixed
                    // coupon-count URL. The chain stops at the first type that matches, checking
                    // HomeSubFragment before HomeSubFragment4, and any unlisted fragment gets the
                    // generic event at the end.
                    if (fragment == null) {
                        ErrorReporter.report(HomeGradeCouponActivity.class,
                                UrlConfig.sucsUrl + "commodity/queryCommodityCoupon.json", "tkapp-9901-2001",
                                "调用券剩余数量接口失败");
                    } else if (fragment instanceof HomeSubFragment) {
                        ErrorReporter.report(HomeAdCommoditiesActivity.class,
                                UrlConfig.sucsUrl + "commodity/queryCommodityCoupon.json", "tkapp-9901-2001",
                                "调用券剩余数量接口失败");
                    } else if (fragment instanceof FoundGraphicFragment) {
                        ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sc_querycoupon_fail",
                                "素材_素材商品优惠券_失败");
                    } else if (fragment instanceof PinGouFragment) {
                        ErrorReporter.report(PinGouActivity.class, task.getUrl(), "tk_pg_query_coupon_fail",
                                "苏宁拼购_拼购商品优惠券_失败");
                    } else if (fragment instanceof SuWeiShopFragment) {
                        ErrorReporter.report(MainActivity.class, task.getUrl(), "k_dp_querycoupon_fail", "店铺_店铺优惠券_失败");
                    } else if (fragment instanceof MineFragment) {
                        ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_mine_querycoupon_fail",
                                "我的_我的优惠券_失败");
                    } else if (fragment instanceof HomeSubFragment4) {
                        ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sy_second_couponinfo_fail",
                                "首页二级分类_商品最优券_失败");
                    } else {
                        ErrorReporter.report(MainActivity.class,
                                UrlConfig.sucsUrl + "commodity/queryCommodityCoupon.json", "tkapp-9901-2001",
                                "调用券剩余数量接口失败");
                    }
                }
                break;

            case 8995:
                // Items missing a part number or sale count are skipped. The callback is
                // onCouponItemUpdated, the same one the coupon results use, and the task tag is
                // not read in this case.
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof GrppurSaleCounttBean) {
                    GrppurSaleCounttBean data = ((GrppurSaleCounttBean) result.getData());
                    if (data == null || CollectionUtils.isEmpty(data.getList())) {
                        return;
                    }
                    for (GrppurSaleCounttBean.GrppurSaleCounttItemBean item : data.getList()) {
                        if (item == null || TextUtils.isEmpty(item.getPartNumber())
                                || TextUtils.isEmpty(item.getSaleCount())) {
                            continue;
                        }
                        // Key example: GrppurId "G1" and part number "P9" give "G1P9".
                        grppurSaleCountMap.put(item.getGrppurId() + item.getPartNumber(), item);
                    }
                    if (getUpdateItemListener() != null) {
                        getUpdateItemListener().onCouponItemUpdated();
                    }
                }
                break;
            case 8704:
                if (result.isSuccess() && result.getData() != null) {
                    // The data must be an ArrayList of FloorItemGoodBean for this unchecked cast
                    // to hold.
                    @SuppressWarnings("unchecked")
                    ArrayList<FloorItemGoodBean> commodities = (ArrayList<FloorItemGoodBean>) result.getData();
                    if (ViewUtils2.isEmpty(commodities)) {
                        return;
                    }
                    for (FloorItemGoodBean commodity : commodities) {
                        if (commodity == null || commodity.getCommodityCode() == null) {
                            continue;
                        }
                        // Keyed by commodity code only; entries without a code are skipped.
                        mySelectedGoodsMap.put(commodity.getCommodityCode(), commodity);
                    }
                    if (getUpdateItemListener() != null) {
                        getUpdateItemListener().onMySelectedUpdated();
                    }
                } else {
                    // Reports need a non-null fragment. A HomeSubFragment sends the
                    // HomeAdCommoditiesActivity event and then the MainActivity event; every other
                    // fragment sends only the MainActivity one.
                    if (fragment != null) {
                        if (fragment instanceof HomeSubFragment) {
                            ErrorReporter.report(HomeAdCommoditiesActivity.class,
                                    UrlConfig.sumfsUrl + "myselected/batchQueryIsMySelected.json", "tkapp-0404-2001",
                                    "调用商品是否上架接口失败");
                        }
                        ErrorReporter.report(MainActivity.class, UrlConfig.sumfsUrl + "myselected/batchQueryIsMySelected.json",
                                "tkapp-0404-2001", "调用商品是否上架接口失败");
                    }
                }
                break;
            case 8708:
                // Set only by querySalesCount(SuningActivity, ...); the fragment-hosted sales
                // queries leave it null.
                SuningActivity saleActivity = (SuningActivity) (task.getTag());
                if (result.isSuccess()) {
                    if (result.getData() != null) {
                        // The data must be a PgSalesBean for this cast.
                        ArrayList<PgSalesBean.PgSalesItemBean> dataList = ((PgSalesBean) result.getData()).getPgSalesList();
                        if (ViewUtils2.isEmpty(dataList)) {
                            // When there is a tag, only the activity type picks the event and the
                            // fragment is not checked. The MainActivity event uses a fixed event
                            // path instead of the task URL.
                            if (saleActivity != null) {
                                if (saleActivity instanceof PresidentListActivity) {
                                    ErrorReporter.report(PresidentListActivity.class, task.getUrl(), "tk_zcbd_salestore_data_space", "总裁榜_总裁榜拼购商品历史销量_无数据");
                                } else if (saleActivity instanceof HighCommissionActivity) {
                                    ErrorReporter.report(HighCommissionActivity.class, task.getUrl(), "tk_gybd_salestore_data_space", "高佣榜_高佣榜拼购商品历史销量_无数据");
                                } else if (saleActivity instanceof MainActivity) {
                                    ErrorReporter.report(MainActivity.class, "tk_sy_salestore", "tk_sy_salestore_data_space", "首页_首页拼购商品历史销量_无数据");
                                }
                            } else if (fragment != null) {
                                if (fragment instanceof MineFragment) {
                                    ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_mine_salestore_data_space", "我的_我的拼购商品历史销量_无数据");
                                } else if (fragment instanceof SuWeiShopFragment) {
                                    ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sxp_sy_salestore_data_space", "苏小铺店铺首页_商品已拼多少数_无数据");
                                } else if (fragment instanceof ChooseGoodsFragment) {
                                    ErrorReporter.report(ChooseGoodsActivity.class, task.getUrl(), "tk_sxp_cc_salestore_data_space", "苏小铺添加橱窗位_商品已拼数量_无数据");
                                }
                            }
                            return;
                        }
                        for (PgSalesBean.PgSalesItemBean item : dataList) {
                            if (item == null || item.getCommodityCode() == null) {
                                continue;
                            }
                            // Keyed by commodity code as returned; entries without a code are
                            // skipped.
                            pgSalesMap.put(item.getCommodityCode(), item);
                        }
                        Log.e("dsyt", "get update item: update == null ? " + (getUpdateItemListener() == null));
                        if (getUpdateItemListener() != null) {
                            getUpdateItemListener().onSalesUpdated();
                        }
                    } else {
                        // For success with null data, a LockFansActivity tag is checked first,
                        // then any non-null fragment, and a MainActivity tag only when the
                        // fragment is null.
                        if (saleActivity != null && (saleActivity instanceof LockFansActivity)) {
                            ErrorReporter.report(LockFansActivity.class, task.getUrl(), "ttk_sfbd_salestore_data_space",
                                    "锁粉榜_锁粉榜拼购商品历史销量_无数据");
                        } else if (fragment != null) {
                            if (fragment instanceof MineFragment) {
                                ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_mine_salestore_data_space",
                                        "我的_我的拼购商品历史销量_无数据");
                            } else if (fragment instanceof SuWeiShopFragment) {
                                ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sxp_sy_salestore_data_space",
                                        "苏小铺店铺首页_商品已拼多少数_无数据");
                            } else if (fragment instanceof ChooseGoodsFragment) {
                                ErrorReporter.report(ChooseGoodsActivity.class, task.getUrl(), "tk_sxp_cc_salestore_data_space",
                                        "苏小铺添加橱窗位_商品已拼数量_无数据");
                            } else if (fragment instanceof SearchResultFragment) {
                                ErrorReporter.report(SearchResultActivity.class, task.getUrl(), "tk_search_result_SaleStore_data_space",
                                        "搜索结果_拼购商品数量_无数据");
                            } else if (fragment instanceof HomeSubFragment4) {
                                ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sy_second_salestore_data_space",
                                        "首页二级分类_拼购商品数量_无数据");
                            } else if (fragment instanceof HomeSubFragment) {
                                ErrorReporter.report(HomeAdCommoditiesActivity.class, task.getUrl(), "tk_sy_djh_salestore_data_space",
                                        "首页大聚惠（通用模板)_拼购商品数量_无数据");
                            } else if (fragment instanceof RightsFragment) {
                                ErrorReporter.report(GradeActivity.class, task.getUrl(), "tk_mine_saletore_data_space",
                                        "我的权益模块_拼购商品已拼多少件_无数据");
                            }
                        } else if (saleActivity != null && (saleActivity instanceof MainActivity)) {
                            ErrorReporter.report(MainActivity.class, "tk_sy_salestore", "tk_sy_salestore_data_space",
                                    "首页_首页拼购商品历史销量_无数据");
                        }
                        return;
                    }
                } else {
                    if (saleActivity != null && (saleActivity instanceof LockFansActivity)) {
                        ErrorReporter.report(LockFansActivity.class, task.getUrl(), "ttk_sfbd_salestore_fail",
                                "锁粉榜_锁粉榜拼购商品历史销量_失败");
                    } else if (fragment != null) {
                        if (fragment instanceof MineFragment) {
                            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_mine_salestore_fail",
                                    "我的_我的拼购商品历史销量_失败");
                        } else if (fragment instanceof SuWeiShopFragment) {
                            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sxp_sy_salestore_fail",
                                    "苏小铺店铺首页_商品已拼多少数_失败");
                        } else if (fragment instanceof ChooseGoodsFragment) {
                            ErrorReporter.report(ChooseGoodsActivity.class, task.getUrl(), "tk_sxp_cc_salestore_fail",
                                    "苏小铺添加橱窗位_商品已拼数量_失败");
                        } else if (fragment instanceof HomeSubFragment) {
                            ErrorReporter.report(HomeAdCommoditiesActivity.class, task.getUrl(), "tk_sy_djh_salestore_fail",
                                    "首页大聚惠（通用模板)_拼购商品数量_失败");
                        } else if (fragment instanceof RightsFragment) {
                            ErrorReporter.report(GradeActivity.class, task.getUrl(), "tk_mine_saletore_fail",
                                    "我的权益模块_拼购商品已拼多少件_失败");
                        } else if(fragment instanceof SearchResultFragment){
                            ErrorReporter.report(SearchResultActivity.class, task.getUrl(), "tk_search_result_SaleStore_data_fail", "搜索结果_拼购商品数量_失败");
                        } else if (fragment instanceof HomeSubFragment4) {
                            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sy_second_salestore_fail", "首页二级分类_拼购商品数量_失败");
                        }
                    } else {
                        // Reached when the fragment is null and the tag is not a LockFansActivity,
                        // which includes an untagged task.
                        ErrorReporter.report(MainActivity.class, "tk_sy_salestore", "tk_sy_salestore_fail",
                                "首页_首页拼购商品历史销量_失败");
                    }
                }
                break;
            case 8711:
                if (result.isSuccess() && result.getData() != null) {
                    // The data must be a PgPriceBean for this cast. Only a PinGouFragment host
                    // reports the empty and the failed cases; other hosts send nothing.
                    ArrayList<PgPriceBean.PgPriceItemBean> item = ((PgPriceBean) result.getData()).getPgPriceList();
                    if (ViewUtils2.isEmpty(item)) {
                        if (fragment instanceof PinGouFragment) {
                            ErrorReporter.report(PinGouActivity.class, task.getUrl(), "tk_pg_channeldetail_data_space",
                                    "苏宁拼购_拼购价格获取接口_无数据");
                        }
                        return;
                    }
                    for (PgPriceBean.PgPriceItemBean itemBean : item) {
                        if (itemBean == null) {
                            continue;
                        }
                        // Example: commodity code "A" and supplier code "S1" give the key "AS1",
                        // with no padding.
                        pgPriceMap.put(itemBean.getCommodityCode() + itemBean.getSupplierCode(), itemBean);
                    }
                    if (getPgPriceUpdateListener() != null) {
                        getPgPriceUpdateListener().onPgPriceUpdated();
                    }

                } else {
                    if (fragment instanceof PinGouFragment) {
                        ErrorReporter.report(PinGouActivity.class, task.getUrl(), "tk_pg_channeldetail_fail",
                                "苏宁拼购_拼购价格获取接口_失败");
                    }
                }
                break;
            case 8738:
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        return;
                    }
                    // The data must be a HashMap from String to PgGoodItemBean for this cast. A
                    // failed result is dropped without a report.
                    @SuppressWarnings("unchecked")
                    HashMap<String, PgGoodItemBean> goodsInfo = (HashMap<String, PgGoodItemBean>) result.getData();
                    if (goodsInfo != null) {
                        pgGoodsMap.putAll(goodsInfo);
                        if (getPgCommodityActUpdateListener() != null) {
                            getPgCommodityActUpdateListener().onPgCommodityActUpdated();
                        }
                    }
                }
                break;
            case 8836:
                if (result.isSuccess() && result.getData() != null) {
                    // The data must be an ArrayList of FloorItemGoodBean for this cast; the
                    // listener field is read directly here, not through a getter.
                    @SuppressWarnings("unchecked")
                    ArrayList<FloorItemGoodBean> goods = (ArrayList<FloorItemGoodBean>) result.getData();
                    if (ViewUtils2.isEmpty(goods)) {
                        if (fragment instanceof PinGouFragment) {
                            ErrorReporter.report(PinGouActivity.class, task.getUrl(), "tk_pg_query_rate_data_space",
                                    "苏宁拼购_拼购佣金数据_无数据");
                        } else if (fragment instanceof SuWeiShopFragment) {
                            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sxp_sy_querycommodityrate_data_space",
                                    "苏小铺店铺首页_佣金比例_无数据");
                        } else if (fragment instanceof ChooseGoodsFragment) {
                            ErrorReporter.report(ChooseGoodsActivity.class, task.getUrl(),
                                    "tk_sxp_sy_querycommodityrate_data_space", "苏小铺添加橱窗位_佣金比例_无数据");
                        }
                        return;
                    }

                    for (FloorItemGoodBean good : goods) {
                        if (good == null) {
                            continue;
                        }
                        // Key is commodity code plus supplier code as returned, with no separator
                        // or padding.
                        rateGoodsMap.put(good.getCommodityCode() + good.getSupplierCode(), good);
                    }

                    if (comissionRateUpdateListener != null) {
                        comissionRateUpdateListener.onComissionRateUpdated();
                    }
                } else {
                    if (fragment instanceof PinGouFragment) {
                        ErrorReporter.report(PinGouActivity.class, task.getUrl(), "tk_pg_query_rate_fail",
                                "苏宁拼购_拼购佣金数据_失败");
                    } else if (fragment instanceof SuWeiShopFragment) {
                        ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sxp_sy_querycommodityrate_fail",
                                "苏小铺店铺首页_佣金比例_失败");
                    } else if (fragment instanceof ChooseGoodsFragment) {
                        ErrorReporter.report(ChooseGoodsActivity.class, task.getUrl(),
                                "tk_sxp_sy_querycommodityrate_fail", "苏小铺添加橱窗位_佣金比例_失败");
                    } else {
                        // Any other host, including a null fragment, reports under PinGouActivity
                        // with the fixed rate URL.
                        ErrorReporter.report(PinGouActivity.class, UrlConfig.sumfsUrl
                                        + "commodity/batchQueryCommodityRateV2.json", "tkapp-1304-2001",
                                "调用批量查询商品预估佣金比例接口失败");
                    }
                }
                break;

            case 8984:
                // The tag, set only by queryCouponCount(SuningActivity, ...), decides which
                // queryGrppurSaleCount overload receives the flash-sale items.
                SuningActivity activity2 = (SuningActivity) (task.getTag());
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CouponDetailBundle) {
                        CouponDetailBundle data2 = ((CouponDetailBundle) result.getData());
                        if (data2 == null) {
                            return;
                        }
                        // The follow-up 8995 request starts before this bundle is stored, and an
                        // empty flash-sale list makes the overload return without sending. When
                        // both activity2 and fragment are null, no follow-up is made.
                        if (activity2 != null) {
                            queryGrppurSaleCount(activity2, data2.getFlashSaleItems());
                        } else if (fragment != null) {
                            queryGrppurSaleCount(fragment, data2.getFlashSaleItems());
                        }
                        if (!CollectionUtils.isEmpty(data2.getFlashSaleItems())) {
                            for (ActivityCommodity item : data2.getFlashSaleItems()) {
                                if (item == null) continue;
                                // Only items with activity id, commodity code and supplier code
                                // are kept. The key runs the supplier code through
                                // padToTenDigits, the same way couponMap keys are built below,
                                // so one code+supplier string reads both maps.
                                if (!TextUtils.isEmpty(item.getActivityId()) && !TextUtils.isEmpty(item.getCommodityCode()) && !TextUtils.isEmpty(item.getSupplierCode()))
                                    commodityCouponMap.put(item.getCommodityCode() + CommonUtil.padToTenDigits(item.getSupplierCode()), item);
                            }
                        }
                        // couponList is replaced by this answer's details. When they are empty,
                        // only the no-data reports run; the flash-sale items above are already in
                        // commodityCouponMap, but no listener is called.
                        couponList = data2.getCouponDetails();
                        if (couponList == null || couponList.isEmpty()) {
                            if (fragment instanceof PinGouFragment) {
                                ErrorReporter.report(PinGouActivity.class,
                                        task.getUrl(),
                                        "tk_pg_query_coupon_data_space",
                                        "苏宁拼购_拼购商品优惠券_无数据");
                            } else if (fragment instanceof SuWeiShopFragment) {
                                ErrorReporter.report(MainActivity.class,
                                        task.getUrl(),
                                        "k_dp_querycoupon_data_space",
                                        "店铺_店铺优惠券_无数据");
                            }
                            if (activity2 != null) {
                                if (activity2 instanceof LockFansActivity) {
                                    ErrorReporter.report(LockFansActivity.class, task.getUrl(), "tk_sfbd_querycoupon_data_space", "锁粉榜_锁粉榜优惠券_无数据");
                                } else if (activity2 instanceof HighCommissionActivity) {
                                    ErrorReporter.report(HighCommissionActivity.class, task.getUrl(), "tk_gybd_querycoupon_data_space", "高佣榜_高佣榜优惠券_无数据");
                                }
                            }
                            if (activity2 instanceof PresidentListActivity) {
                                ErrorReporter.report(PresidentListActivity.class, task.getUrl(), "tk_zcbd_querycoupon_data_space", "总裁榜_总裁榜商品优惠券_无数据");
                            }
                        } else {
                            for (CouponDetail detail : couponList) {
                                if (detail == null) {
                                    continue;
                                }
                                // Example: code A and supplier s give "A" + padToTenDigits("s"),
                                // the same key shape as commodityCouponMap.
                                couponMap.put(detail.getCommodityCode() + CommonUtil.padToTenDigits(detail.getSupplierCode()), detail);
                            }
                            if (getUpdateItemListener() != null) {
                                getUpdateItemListener().onCouponItemUpdated();
                            }
                        }
                        // Every success path returns here or in the else branch, so the reports
                        // after this block run only when result.isSuccess() is false.
                        return;
                    } else {
                        if (activity2 != null) {
                            if (activity2 instanceof LockFansActivity) {
                                ErrorReporter.report(LockFansActivity.class, task.getUrl(), "tk_sfbd_querycoupon_data_space", "锁粉榜_锁粉榜优惠券_无数据");
                            } else if (activity2 instanceof HighCommissionActivity) {
                                ErrorReporter.report(HighCommissionActivity.class, task.getUrl(), "tk_gybd_querycoupon_data_space", "高佣榜_高佣榜优惠券_无数据");
                            } else {
                                ErrorReporter.report(MainActivity.class, "tk_sy_coupon", "tk_sy_coupon_data_space", "首页_首页获取商品优惠券_无数据");
                            }
                        }
                        if (fragment instanceof FoundGraphicFragment) {
                            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sc_querycoupon_data_space",
                                    "素材_素材商品优惠券_无数据");
                        } else if (fragment instanceof SuWeiShopFragment) {
                            ErrorReporter.report(MainActivity.class,
                                    task.getUrl(),
                                    "k_dp_querycoupon_data_space",
                                    "店铺_店铺优惠券_无数据");
                        } else if (fragment instanceof MineFragment) {
                            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_mine_querycoupon_data_space",
                                    "我的_我的优惠券_无数据");
                        }
                        return;
                    }
                }

                // 报错埋点
                if (activity2 != null) {
                    // Reached only on failure; these activity reports come before the fragment
                    // chain, so both can be sent for one result.
                    if (activity2 instanceof LockFansActivity) {
                        ErrorReporter.report(LockFansActivity.class, task.getUrl(), "tk_sfbd_querycoupon_fail", "锁粉榜_锁粉榜优惠券_失败");
                    } else if (activity2 instanceof HighCommissionActivity) {
                        ErrorReporter.report(HighCommissionActivity.class, task.getUrl(), "tk_gybd_querycoupon_fail", "高佣榜_高佣榜优惠券_失败");
                    } else if (activity2 instanceof PresidentListActivity) {
                        ErrorReporter.report(PresidentListActivity.class, task.getUrl(), "tk_zcbd_querycoupon_fail", "总裁榜_总裁榜商品优惠券_失败");
                    }
                }

                if (fragment == null) {
                    ErrorReporter.report(HomeGradeCouponActivity.class,
                            UrlConfig.sucsUrl + "commodity/queryCommodityCoupon.json", "tkapp-9901-2001",
                            "调用券剩余数量接口失败");
                } else if (fragment instanceof HomeSubFragment) {
                    ErrorReporter.report(HomeAdCommoditiesActivity.class,
                            UrlConfig.sucsUrl + "commodity/queryCommodityCoupon.json", "tkapp-9901-2001",
                            "调用券剩余数量接口失败");
                } else if (fragment instanceof FoundGraphicFragment) {
                    ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sc_querycoupon_fail",
                            "素材_素材商品优惠券_失败");
                } else if (fragment instanceof PinGouFragment) {
                    ErrorReporter.report(PinGouActivity.class, task.getUrl(), "tk_pg_query_coupon_fail",
                            "苏宁拼购_拼购商品优惠券_失败");
                } else if (fragment instanceof SuWeiShopFragment) {
                    ErrorReporter.report(MainActivity.class, task.getUrl(), "k_dp_querycoupon_fail", "店铺_店铺优惠券_失败");
                } else if (fragment instanceof MineFragment) {
                    ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_mine_querycoupon_fail", "我的_我的优惠券_失败");
                } else if (fragment instanceof HomeSubFragment4) {
                    ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sy_second_couponinfo_fail",
                            "首页二级分类_商品最优券_失败");
                } else {
                    ErrorReporter.report(MainActivity.class,
                            UrlConfig.sucsUrl + "commodity/queryCommodityCoupon.json", "tkapp-9901-2001",
                            "调用券剩余数量接口失败");
                }

                break;
            // 限时限量模块
            case 8834:
                // The data must be a LimitSaleItemList for this cast. Example: A, S and P1 give
                // the key "ASP1", matching the triple buildLimitSaleParam sent.
                if (result.isSuccess() && result.getData() != null) {
                    ArrayList<LimitSaleItem> items = ((LimitSaleItemList) (result.getData())).getItems();
                    if (ViewUtils2.isEmpty(items)) {
                        if (fragment instanceof LimitSaleRushingFragment) {
                            ErrorReporter.report(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_sales_data_space",
                                    "限时抢购_限时抢购正在抢抢购进度_无数据");
                        } else if (fragment instanceof LimitSalePreparingFragment) {
                            ErrorReporter.report(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_pre_sales_data_space",
                                    "限时抢购_限时抢购即将开抢销量数据_无数据");
                        }
                        return;
                    }
                    for (LimitSaleItem item : items) {
                        if (item == null) {
                            continue;
                        }
                        limitSaleGoodsMap.put(item.getCommodityCode() + item.getSupplierCode() + item.getPromotionId(), item);
                    }
                    if (limitSaleGoodsStateUpdateListener != null) {
                        limitSaleGoodsStateUpdateListener.onLimitSaleGoodsStateUpdated();
                    }
                } else {
                    if (fragment instanceof LimitSaleRushingFragment) {
                        ErrorReporter.report(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_sales_fail",
                                "限时抢购_限时抢购正在抢抢购进度_失败");
                    } else if (fragment instanceof LimitSalePreparingFragment) {
                        ErrorReporter.report(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_pre_sales_fail",
                                "限时抢购_限时抢购即将开抢销量数据_失败");
                    }
                }
                break;
            // 达标礼金阈值
            case 8848:
                if (result.isSuccess() && result.getData() != null) {
                    // The order list is read as a raw List, and its elements must be
                    // QueryFansOrderItemBean for the cast in the loop. A failed result is dropped
                    // without a report.
                    List items = (List) ((QueryFansOrderDataBean) (result.getData())).getOrderList();
                    if (ViewUtils2.isEmpty(items)) {
                        return;
                    }
                    for (Object ite : items) {
                        QueryFansOrderDataBean.QueryFansOrderItemBean item = (QueryFansOrderDataBean.QueryFansOrderItemBean) ite;
                        if (item == null) {
                            continue;
                        }
                        fansOrderMap.put(item.getFanCustNum(), item);
                    }
                    if (fansOrderDataUpdateListener != null) {
                        fansOrderDataUpdateListener.onFansOrderDataUpdated();
                    }
                }
                break;
        }
    }

    public IUpdateItem getUpdateItemListener() {
        return updateItemListener;
    }

    /**
     * Replaces any earlier listener; passing null turns off the coupon, sales and my-selected
     * callbacks, since onTaskResult checks for null each time.
     */
    public void setUpdateItemListener(IUpdateItem updateItemListener) {
        this.updateItemListener = updateItemListener;
    }

    public IPgPriceUpdate getPgPriceUpdateListener() {
        return pgPriceUpdateListener;
    }

    public void setPgPriceUpdateListener(IPgPriceUpdate pgPriceUpdateListener) {
        this.pgPriceUpdateListener = pgPriceUpdateListener;
    }

    public IPgCommodityActUpdate getPgCommodityActUpdateListener() {
        return pgCommodityActUpdateListener;
    }

    public void setPgCommodityActUpdateListener(IPgCommodityActUpdate listener) {
        this.pgCommodityActUpdateListener = listener;
    }

    public void setLimitSaleGoodsStateUpdateListener(ILimitSaleGoodsStateUpdate listener) {
        this.limitSaleGoodsStateUpdateListener = listener;
    }

    public void setComissionRateUpdateListener(IComissionRateUpdate listener) {
        this.comissionRateUpdateListener = listener;
    }

    public void setFansOrderDataUpdateListener(IFansOrderDataUpdate listener) {
        this.fansOrderDataUpdateListener = listener;
    }

    public interface ActivityUpdate {

    }

    /**
     * onCouponItemUpdated fires for 8595/8817, 8984 and 8995 results, onSalesUpdated for 8708 and
     * onMySelectedUpdated for 8704. Each call happens inside onTaskResult, on the thread that
     * calls it.
     */
    public interface IUpdateItem {
        void onCouponItemUpdated();

        void onSalesUpdated();

        void onMySelectedUpdated();
    }

    /**
     * Called once per non-empty 8711 answer, after all its items are in pgPriceMap.
     */
    public interface IPgPriceUpdate {
        void onPgPriceUpdated();
    }

    // 拼购商品详情更新
    public interface IPgCommodityActUpdate {
        /**
         * Called after each non-null 8738 map is merged into pgGoodsMap.
         */
        void onPgCommodityActUpdated();
    }

    // 限时限量商品销量更新
    public interface ILimitSaleGoodsStateUpdate {
        /**
         * Called once per non-empty 8834 answer, after its items are stored.
         */
        void onLimitSaleGoodsStateUpdated();
    }

    // 预估佣金比例更新
    public interface IComissionRateUpdate {
        /**
         * Called once per non-empty 8836 answer, after rateGoodsMap is filled.
         */
        void onComissionRateUpdated();
    }

    public interface IFansOrderDataUpdate {
        /**
         * Called once per non-empty 8848 answer, after fansOrderMap is filled.
         */
        void onFansOrderDataUpdated();
    }

    /**
     * Returns the field itself, not a copy, so callers see later merges and their own changes
     * affect this controller.
     */
    public ConcurrentHashMap<String, HomeCouponItemInfoBean> getCouponItemMap() {
        return couponItemMap;
    }

    public ConcurrentHashMap<String, CouponDetail> getCouponMap() {
        return couponMap;
    }

    public ConcurrentHashMap<String, ActivityCommodity> getCommodityCouponMap() {
        return commodityCouponMap;
    }

    public ConcurrentHashMap<String, GrppurSaleCounttBean.GrppurSaleCounttItemBean> getGrppurSaleCountMap() {
        return grppurSaleCountMap;
    }

    public ConcurrentHashMap<String, FloorItemGoodBean> getMySelectedGoodsMap() {
        return mySelectedGoodsMap;
    }

    public ConcurrentHashMap<String, PgSalesBean.PgSalesItemBean> getPgSalesMap() {
        return pgSalesMap;
    }

    public ConcurrentHashMap<String, PgPriceBean.PgPriceItemBean> getPgPriceMap() {
        return pgPriceMap;
    }

    public LinkedHashMap<String, FloorItemGoodBean> getOrderedGoodsMap() {
        return orderedGoodsMap;
    }

    /**
     * Like the getters above, returns the live HashMap; unlike the concurrent maps, these four are
     * plain HashMaps.
     */
    public HashMap<String, PgGoodItemBean> getPgGoodsMap() {
        return pgGoodsMap;
    }

    public HashMap<String, LimitSaleItem> getLimitSaleGoodsMap() {
        return limitSaleGoodsMap;
    }

    public HashMap<String, FloorItemGoodBean> getRateGoodsMap() {
        return rateGoodsMap;
    }

    public HashMap<String, QueryFansOrderDataBean.QueryFansOrderItemBean> getFansOrderMap() {
        return fansOrderMap;
    }
}
