/*
 * Presenter for a search results screen with two tabs: it builds product and filter queries from
 * the host fragment's filter state, runs them as network tasks, and routes each reply in
 * onJsonResult by task type. ProductListTask replies fill adInfo for the first tab and
 * SearchListTask replies fill filterInfo for the second tab. Coupon, group-sale and label requests
 * later annotate the CouponInfo items in those lists, using task id 1 to mean the first tab and
 * any other id the second. The two tab fragments are held only through WeakReferences, so every
 * use first checks that they still exist. Each method first asks PatchProxy whether another
 * implementation takes the call.
 */
package com.mivaro.mobile.snsoda.category.search;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.bean.ActivityCommodity;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.PageResult;
import com.mivaro.mobile.snsoda.bean.SearchResult;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.SearchResultActivity;
import com.mivaro.mobile.snsoda.category.adapter.SearchResultAdapter;
import com.mivaro.mobile.snsoda.category.bean.SearchBrandBean;
import com.mivaro.mobile.snsoda.category.bean.SearchConditionBean;
import com.mivaro.mobile.snsoda.category.fragment.SearchResultFragmentNew;
import com.mivaro.mobile.snsoda.category.fragment.TabSearchResultFragment;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.request.CommodityMarkBatchTask;
import com.mivaro.mobile.snsoda.category.request.HomeCouponInfoTask;
import com.mivaro.mobile.snsoda.category.request.ProductListTask;
import com.mivaro.mobile.snsoda.category.request.SearchBrandTask;
import com.mivaro.mobile.snsoda.category.request.SearchFilterTask;
import com.mivaro.mobile.snsoda.category.request.SearchListTask;
import com.mivaro.mobile.snsoda.category.request.TuikeParticularCouponTask;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.popularize.base.BaseFragmentPresenter;
import com.mivaro.mobile.snsoda.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.snsoda.popularize.share.GroupSaleCountTask;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SearchResultPresenter extends BaseFragmentPresenter<SearchResultFragmentNew> implements SearchResultAdapter.ISearchBranchClickListener {
    /**
     * Passed with a per-method number to every PatchProxy.proxy call; when the returned result
     * isSupported, the method returns that result (or just returns) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by onSearchBranchClick and read by isRequestAllowed, which returns false while it is
     * true; nothing in this class resets it.
     */
    public boolean cancelled = false;
    /**
     * Latest successful ProductListTask payload; coupon and group-sale handlers read its
     * commodities when the task id is 1.
     */
    private SearchResult adInfo;
    /**
     * Latest successful SearchListTask payload; coupon and group-sale handlers read its
     * commodities for any task id other than 1.
     */
    private PageResult filterInfo;
    /**
     * True when the last product result had no commodities and no related commodities.
     */
    private boolean brandVisible;
    /**
     * True when the last second-tab page result reported getLastPage() == 1.
     */
    private boolean shopVisible;
    private WeakReference<TabSearchResultFragment> firstTab;
    private WeakReference<TabSearchResultFragment> secondTab;
    /**
     * Created on first use and then reused for every first-tab search, so each request goes
     * through a new builder on the same task.
     */
    private ProductListTask searchTask;
    /**
     * Created on first use and reused; its loading type is set only once, at creation.
     */
    private SearchListTask branchTask;
    /**
     * List whose items receive remark settings from a CommodityMarkBatchTask reply;
     * requestProductInfo sets it and handleCouponInfo also replaces it, so the reply annotates
     * whichever list is held when it arrives.
     */
    List<CouponInfo> goodsList;
    /**
     * Sort order sent with both tab requests; 0 also makes sendSearchRequest use loading type 1
     * instead of 0.
     */
    private int sortType = 0;
    /**
     * Stays "" unless the constructor finds the internal_c_switch value "1"; sent with every
     * product search.
     */
    private String internalSwitch = "";
    /**
     * Filled from preferences only under the same switch condition as internalSwitch, otherwise
     * "".
     */
    private String storeCode = "";

    public boolean isBrandVisible() {
        return brandVisible;
    }

    public boolean isShopVisible() {
        return shopVisible;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * Keeps only a weak reference, so the presenter does not keep the tab fragment alive; later
     * calls skip the tab once it has been cleared.
     */
    public void setFirstTab(TabSearchResultFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 14920, new Class[]{TabSearchResultFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        firstTab = new WeakReference<>(fragment);
    }

    public void setSecondTab(TabSearchResultFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 14921, new Class[]{TabSearchResultFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        secondTab = new WeakReference<>(fragment);
    }

    /**
     * Forwards the keyword to each tab that is still reachable, skipping any tab that was never
     * set or has been cleared.
     */
    public void setKeyword(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 14922, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (firstTab != null && firstTab.get() != null) {
            firstTab.get().setKeyword(keyword);
        }
        if (secondTab != null && secondTab.get() != null) {
            secondTab.get().setKeyword(keyword);
        }
    }

    public SearchResultPresenter(SearchResultFragmentNew fragment) {
        super(fragment);
        // The switch defaults to "1", so both fields are filled unless the switch is explicitly
        // set to another value.
        if (TextUtils.equals("1", SwitchManager.getInstance(fragment.getActivity()).getSwitchValue("internal_c_switch",
                "1"))) {
            internalSwitch = "1";
            storeCode = PreferenceUtils.getString("store_code");
        }
    }

    /**
     * Returns the controller of the tab that matches the fragment's selection: the first tab when
     * the promote tab is selected, otherwise the second. It returns null when the fragment or the
     * matching tab is gone, and onJsonResult then skips the controller.
     */
    private HomeProductController getProductController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14923, new Class[0], HomeProductController.class);
        if (proxyResult.isSupported) {
            return (HomeProductController) proxyResult.result;
        }
        if (fragmentRef == null || fragmentRef.get() == null) {
            return null;
        }
        if (fragmentRef.get().isPromoteTabSelected()) {
            if (firstTab != null && firstTab.get() != null) {
                return firstTab.get().getProductController();
            }
        } else {
            if (secondTab != null && secondTab.get() != null) {
                return secondTab.get().getProductController();
            }
        }
        return null;
    }

    /**
     * Reads every filter value from the host fragment with the flag true and sends them through
     * sendSearchRequest together with the current sortType.
     */
    public void requestSearchResult(String search, String categoryId, boolean isCheckBusinessRange) {
        if (PatchProxy.proxy(new Object[]{search, categoryId, new Byte(isCheckBusinessRange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14924, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) {
            return;
        }
        String priceRange = fragmentRef.get().getPriceRange(true);
        boolean homeDelivery = fragmentRef.get().isFirstServiceSelected(true);
        int distributionMode = fragmentRef.get().getSelectedServiceFlag(true);
        boolean named = fragmentRef.get().isNamedServiceSelected(true);
        String brande = fragmentRef.get().getBrandValue(true);
        String conditions = fragmentRef.get().getConditionsJson(true);
        sendSearchRequest(search, sortType, categoryId, priceRange, homeDelivery, distributionMode, named,
                isCheckBusinessRange, brande, conditions);
    }

    /**
     * Mirrors requestSearchResult but reads the fragment's filter values with the flag false and
     * sends them through sendCouponRequest, so the reply lands in handleFilterResult.
     */
    public void requestSecondTab(String search, String categoryId, boolean isCheckBusinessRange) {
        if (PatchProxy.proxy(new Object[]{search, categoryId, new Byte(isCheckBusinessRange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14925, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) {
            return;
        }
        String priceRange = fragmentRef.get().getPriceRange(false);
        boolean homeDelivery = fragmentRef.get().isFirstServiceSelected(false);
        int distributionMode = fragmentRef.get().getSelectedServiceFlag(false);
        boolean named = fragmentRef.get().isNamedServiceSelected(false);
        String brande = fragmentRef.get().getBrandValue(false);
        String conditions = fragmentRef.get().getConditionsJson(false);
        sendCouponRequest(search, sortType, categoryId, priceRange, homeDelivery, distributionMode, named,
                isCheckBusinessRange, brande, conditions);
    }

    private void sendSearchRequest(String search, int sortType, String categoryId, String priceRange, boolean homeDelivery, int distributionMode, boolean named, boolean isCheckBusinessRange, String brande, String conditions) {
        if (PatchProxy.proxy(new Object[]{search, new Integer(sortType), categoryId, priceRange, new Byte(homeDelivery ? (byte) 1 : (byte) 0), new Integer(distributionMode), new Byte(named ? (byte) 1 : (byte) 0), new Byte(isCheckBusinessRange ? (byte) 1 : (byte) 0), brande, conditions}, this, changeQuickRedirect, false, 14926, new Class[]{String.class, Integer.TYPE, String.class, String.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (searchTask == null) {
            searchTask = new ProductListTask();
        }
        // For example, sortType 0 gives loading type 1, and any other sort gives 0.
        searchTask.setLoadingType(sortType == 0 ? 1 : 0);
        // Page size 10 and image size 300 are fixed; the city code is read fresh on each request,
        // and the business-range flag becomes 1 when isRequestAllowed is true and 2 otherwise.
        ProductListTask.Builder builder = searchTask.builder()
                .setCategoryId(categoryId)
                .setSortType(sortType)
                .setPriceRange(priceRange)
                .setPageSize(10)
                .setHomeDelivery(homeDelivery)
                .setDistributionMode(distributionMode)
                .setNamed(named)
                .setSearch(search)
                .setCityCode(CommonUtil.getCurrentCityCode())
                .setImageSize(300)
                .setCheckBusinessRange(isRequestAllowed(search, isCheckBusinessRange, searchTask) ? 1 : 2)
                .setBrand(brande)
                .setConditions(conditions)
                .setInternalSwitch(internalSwitch)
                .setStoreCode(storeCode);
        // The builder must be attached before execute2, because the task sends the parameters held
        // in its builder.
        searchTask.setBuilder(builder);
        execute2(searchTask);
    }

    private void sendCouponRequest(String search, int sortType, String categoryId, String priceRange, boolean homeDelivery, int distributionMode, boolean named, boolean isCheckBusinessRange, String brande, String conditions) {
        if (PatchProxy.proxy(new Object[]{search, new Integer(sortType), categoryId, priceRange, new Byte(homeDelivery ? (byte) 1 : (byte) 0), new Integer(distributionMode), new Byte(named ? (byte) 1 : (byte) 0), new Byte(isCheckBusinessRange ? (byte) 1 : (byte) 0), brande, conditions}, this, changeQuickRedirect, false, 14927, new Class[]{String.class, Integer.TYPE, String.class, String.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (branchTask == null) {
            branchTask = new SearchListTask();
            branchTask.setLoadingType(0);
        }
        // Only category, search, sort, conditions, delivery, distribution mode and price are
        // passed here; the brand, named and business-range arguments are not sent by this request.
        branchTask.setQuery(categoryId, search, sortType);
        // Booleans and ints are sent as strings: true becomes "1", false "0", and distribution
        // mode 3 becomes "3".
        branchTask.setFilters(conditions, homeDelivery ? "1" : "0", Integer.toString(distributionMode), priceRange);
        execute2(branchTask);
    }

    /**
     * Decides the business-range flag in this order: cancelled gives false; the literal "zonghe"
     * in either the new search or the task's current search gives false; any other non-empty
     * search in either gives true; otherwise the caller's flag decides. Example: search "shoes"
     * with cancelled false gives true, so the request sends 1. Both searches empty with
     * isCheckBusinessRange false gives false, so it sends 2.
     */
    private boolean isRequestAllowed(String search, boolean isCheckBusinessRange, ProductListTask searchTask) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{search, new Byte(isCheckBusinessRange ? (byte) 1 : (byte) 0), searchTask}, this, changeQuickRedirect, false, 14928, new Class[]{String.class, Boolean.TYPE, ProductListTask.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (cancelled) {
            return false;
        }
        if (TextUtils.equals(search, "zonghe") || TextUtils.equals(searchTask.getSearch(), "zonghe")) {
            return false;
        }
        if ((!TextUtils.isEmpty(search) && !TextUtils.equals(search, "zonghe"))
                || (!TextUtils.isEmpty(searchTask.getSearch()) && !TextUtils.equals(searchTask.getSearch(), "zonghe"))) {
            return true;
        }
        return isCheckBusinessRange;
    }

    public void requestFilterCategory(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 14929, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new task is created per call, so overlapping filter requests do not share state; the
        // reply is handled in the SearchFilterTask branch of onJsonResult.
        SearchFilterTask task = new SearchFilterTask();
        task.setKeyword(keyword);
        task.setLoadingType(0);
        execute2(task);
    }

    public void requestBrandLogo(SearchConditionBean conditionBean) {
        if (PatchProxy.proxy(new Object[]{conditionBean}, this, changeQuickRedirect, false, 14930, new Class[]{SearchConditionBean.class}, Void.TYPE).isSupported) {
            return;
        }
        SearchBrandTask searchBrandTask = new SearchBrandTask();
        // The brand codes are built from the condition's brand list by the bean's static helper;
        // the reply goes to updateBrands.
        searchBrandTask.setBrandCodes(SearchConditionBean.getBrandLogoQueryString(conditionBean.getBrandList()));
        searchBrandTask.setLoadingType(0);
        execute2(searchBrandTask);
    }

    /**
     * The id travels with the task and returns with the reply: 1 makes the handlers annotate
     * adInfo and refresh the first tab, any other id annotates filterInfo and refreshes the
     * second. The first tab must still exist even for second-tab requests, since its activity
     * supplies the switch lookup.
     */
    public void requestCoupon(String commodityData, int id) {
        if (PatchProxy.proxy(new Object[]{commodityData, new Integer(id)}, this, changeQuickRedirect, false, 14931, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(commodityData)) {
            return;
        }
        if (firstTab == null || firstTab.get() == null) {
            return;
        }
        String switchValue = SwitchManager.getInstance(firstTab.get().getActivity()).getSwitchValue("new_coupon_switch",
                "1");
        // The new_coupon_switch defaults to "1" and then selects TuikeParticularCouponTask,
        // answered in handleCouponResult; any other value uses HomeCouponInfoTask with loading
        // type 2, answered in handleCouponInfo.
        if (TextUtils.equals(switchValue, "1")) {
            TuikeParticularCouponTask couponTask = new TuikeParticularCouponTask();
            couponTask.setLoadingType(0);
            couponTask.setProducts(commodityData);
            couponTask.setId(id);
            execute2(couponTask);
        } else {
            HomeCouponInfoTask homeCouponInfoTask = new HomeCouponInfoTask();
            homeCouponInfoTask.setLoadingType(2);
            homeCouponInfoTask.setProducts(commodityData);
            homeCouponInfoTask.setId(id);
            execute2(homeCouponInfoTask);
        }
    }

    /**
     * Started from handleCouponResult when a coupon reply lists flash-sale items; the id is passed
     * on so the group-sale reply updates the same tab.
     */
    private void requestGroupPurchase(List<ActivityCommodity> activityType, int id) {
        if (PatchProxy.proxy(new Object[]{activityType, new Integer(id)}, this, changeQuickRedirect, false, 14932, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(activityType)) {
            return;
        }
        String[] grppur = CommonUtil.splitGoodsCodes(activityType);
        // Requires exactly two non-empty parts from the split; anything else sends no request.
        if (grppur == null || grppur.length != 2 || TextUtils.isEmpty(grppur[0]) || TextUtils.isEmpty(grppur[1])) {
            return;
        }
        GroupSaleCountTask groupSaleCountTask = new GroupSaleCountTask();
        groupSaleCountTask.setLoadingType(0);
        groupSaleCountTask.setParams(grppur[0], grppur[1]);
        // The tag carries the original list back to handleGroupPurchaseResult, which keys it by
        // commodity and supplier to match the sale counts.
        groupSaleCountTask.setTag(activityType);
        groupSaleCountTask.setId(id);
        execute2(groupSaleCountTask);
    }

    /**
     * 标签请求
     */
    public void requestProductInfo(List<String> splitDataList, List<CouponInfo> couponInfos) {
        if (PatchProxy.proxy(new Object[]{splitDataList, couponInfos}, this, changeQuickRedirect, false, 14933, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the request so the CommodityMarkBatchTask branch of onJsonResult can write
        // remark settings into these same items.
        this.goodsList = couponInfos;
        StringBuilder params = new StringBuilder();
        // Joins the codes with commas and no trailing comma; for example ["a","b","c"] gives
        // "a,b,c", and an empty list gives "".
        for (int i = 0; i < splitDataList.size(); i++) {
            if (i != splitDataList.size() - 1) {
                params.append(splitDataList.get(i))
                        .append(",");
            } else {
                params.append(splitDataList.get(i));
            }
        }
        CommodityMarkBatchTask commodityMarkBatchTask = new CommodityMarkBatchTask();
        commodityMarkBatchTask.setLoadingType(0);
        commodityMarkBatchTask.setCommodityCodes(params.toString());
        // Fixed id 8992; the reply branch matches on the task type, not on this id.
        commodityMarkBatchTask.setId(8992);
        execute2(commodityMarkBatchTask);
    }

    /**
     * 重置广告列表和搜索结果列表滚动位置
     */
    public void refreshTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14934, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (firstTab != null && firstTab.get() != null) {
            firstTab.get().resetScroll();
        }
        if (secondTab != null && secondTab.get() != null) {
            secondTab.get().resetScroll();
        }
    }

    @Override
    public void onSearchBranchClick() {
        cancelled = true;
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 14935, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base handling runs first, then the current tab's product controller sees every
        // reply, and only then does the type-specific handling below run.
        super.onJsonResult(task, result);
        if (getProductController() != null) {
            getProductController().onTaskResult(task, result, fragmentRef.get());
        }
        if (task instanceof ProductListTask) {
            handleAdResult(result);
        } else if (task instanceof SearchListTask) {
            handleFilterResult(result);
        } else if (task instanceof HomeCouponInfoTask) {
            handleCouponInfo(task, result);
        } else if (task instanceof TuikeParticularCouponTask) {
            handleCouponResult(task, result);
        } else if (task instanceof GroupSaleCountTask) {
            handleGroupPurchaseResult(task, result);
        } else if (task instanceof SearchFilterTask) {
            // Success with data builds the condition views and passes along the task id; a failure
            // and a successful empty reply are reported under separate keys.
            if (result.isSuccess() && result.getData() != null) {
                SearchConditionBean conditionBean = (SearchConditionBean) result.getData();
                if (fragmentRef.get() != null) {
                    fragmentRef.get().addConditionViews(conditionBean, task.getId());
                }
            } else if (!result.isSuccess()) {
                ErrorReporter.report(SearchResultActivity.class, task.getUrl(), "tk_filter_param_fail", "搜索筛选_获取筛选分类_失败");
            } else if (result.getData() == null) {
                ErrorReporter.report(SearchResultActivity.class, task.getUrl(), "tk_filter_param_data_space", "搜索筛选_获取筛选分类_无数据");
            }
        } else if (task instanceof SearchBrandTask) {
            // Same three-way split as the filter reply: update brands, report failure, or report
            // an empty result.
            if (result.isSuccess() && result.getData() != null) {
                SearchBrandBean brandBean = (SearchBrandBean) result.getData();
                if (fragmentRef.get() != null) {
                    fragmentRef.get().updateBrands(brandBean);
                }
            } else if (!result.isSuccess()) {
                ErrorReporter.report(SearchResultActivity.class, task.getUrl(), "tk_filter_brandUrl_fail", "搜索筛选_获取品牌商_失败");
            } else if (result.getData() == null) {
                ErrorReporter.report(SearchResultActivity.class, task.getUrl(), "tk_filter_brandUrl_data_space", "搜索筛选_获取品牌商_无数据");
            }
        } else if (task instanceof CommodityMarkBatchTask) {
            /*
             * 商品标签
             */
            if (result.isSuccess()) {
                if (result.getData() == null || !(result.getData() instanceof CommodityInfoList)) {
                    return;
                }
                CommodityInfoList commodityInfoList = (CommodityInfoList) result.getData();
                if (CollectionUtils.isEmpty(commodityInfoList.getInfos())) {
                    return;
                }
                List<CommodityInfo> infos = commodityInfoList.getInfos();
                // For each label record, the first goods item whose subtitle equals the commodity
                // code and whose description equals the supplier code takes its remark setting,
                // with "0" used when the setting is empty. The method returns early and skips the
                // refresh if goodsList is null or empty.
                for (int j = 0; j < infos.size(); j++) {
                    if (goodsList == null || goodsList.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (TextUtils.equals(goodsList.get(i).getSubtitle(), infos.get(j).getCommodityCode()) && TextUtils.equals(goodsList.get(i).getDescription(), infos.get(j).getSupplierCode())) {
                            goodsList.get(i).setRemarkSetting(TextUtils.isEmpty(infos.get(j).getRemarkSetting()) ? "0" : infos.get(j).getRemarkSetting());
                            break;
                        }
                    }
                }
                // Only the first tab is refreshed after labels are applied.
                if (firstTab != null && firstTab.get() != null) {
                    firstTab.get().notifyAdapterChanged();
                }
            }
        }

    }

    private void handleAdResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14936, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any failure shows the first tab's error view and leaves adInfo and brandVisible as they
        // were.
        if (!result.isSuccess()) {
            if (firstTab != null && firstTab.get() != null) {
                firstTab.get().setErrorVisible(true);
            }
            return;
        }
        if (result.getData() == null) {
            return;
        }
        if (!(result.getData() instanceof SearchResult)) {
            return;
        }
        adInfo = (SearchResult) result.getData();
        // For example, an empty commodity list with two related commodities gives false;
        // brandVisible is true only when both lists are empty.
        brandVisible = CollectionUtils.isEmpty(adInfo.getCommodities()) && CollectionUtils.isEmpty(adInfo.getRelateCommodities());
        if (firstTab != null && firstTab.get() != null) {
            firstTab.get().refreshList();
        }

    }

    private void handleFilterResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14937, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Failure shows the second tab's error view; a null or wrong-typed payload leaves
        // filterInfo unchanged and refreshes nothing.
        if (!result.isSuccess()) {
            if (secondTab != null && secondTab.get() != null) {
                secondTab.get().setErrorVisible(true);
            }
            return;
        }
        if (result.getData() == null) {
            return;
        }
        if (!(result.getData() instanceof PageResult)) {
            return;
        }
        filterInfo = (PageResult) result.getData();
        // For example, getLastPage() 1 gives true and 0 gives false.
        shopVisible = filterInfo.getLastPage() == 1 ? true : false;
        if (secondTab != null && secondTab.get() != null) {
            secondTab.get().refreshList();
        }
    }

    private void handleCouponInfo(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 14938, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }
        if (!(result.getData() instanceof HomeCouponInfoBean)) {
            return;
        }
        HomeCouponInfoBean couponInfoBean = (HomeCouponInfoBean) result.getData();
        // Id 1 picks adInfo and any other id picks filterInfo, so the matching ProductListTask or
        // SearchListTask result must already be stored; this assignment also replaces goodsList.
        if (task.getId() == 1) {
            goodsList = adInfo.getCommodities();
        } else {
            goodsList = filterInfo.getCommodities();
        }
        if (CollectionUtils.isEmpty(goodsList)) {
            return;
        }
        // Each goods item takes the first coupon item whose commodity code matches its subtitle
        // and whose supplier code matches its description; items without a match keep their
        // previous value.
        for (CouponInfo couponInfo : goodsList) {
            for (HomeCouponItemInfoBean bean : couponInfoBean.getCouponInfoBeen()) {
                if (TextUtils.equals(couponInfo.getSubtitle(), bean.getCommodityCode()) && TextUtils.equals(couponInfo.getDescription(), bean.getSupplierCode())) {
                    couponInfo.setLegacyHomeItem(bean);
                    break;
                }
            }
        }
        if (task.getId() == 1) {
            if (firstTab != null && firstTab.get() != null) {
                firstTab.get().notifyAdapterChanged();
            }
        } else {
            if (secondTab != null && secondTab.get() != null) {
                secondTab.get().notifyAdapterChanged();
            }
        }
    }

    private void handleCouponResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 14939, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }
        if (!(result.getData() instanceof CouponDetailBundle)) {
            return;
        }
        CouponDetailBundle couponDetailBundles = (CouponDetailBundle) result.getData();
        // Flash-sale items start a follow-up GroupSaleCountTask before the coupon details are
        // applied, so the sale counts arrive later through their own reply.
        if (couponDetailBundles != null) {
            List<ActivityCommodity> flashSaleItems = couponDetailBundles.getFlashSaleItems();
            if (!CollectionUtils.isEmpty(flashSaleItems)) {
                requestGroupPurchase(flashSaleItems, task.getId());
            }
        }
        // The list is chosen by task id in the same way as in handleCouponInfo, so the stored
        // result for that tab must exist when this runs.
        List<CouponInfo> couponInfos;
        if (task.getId() == 1) {
            couponInfos = adInfo.getCommodities();
        } else {
            couponInfos = filterInfo.getCommodities();
        }
        if (CollectionUtils.isEmpty(couponInfos)) {
            return;
        }
        // Only the first matching coupon detail per goods item is applied, matched on subtitle
        // against commodity code and description against supplier code.
        for (CouponInfo goodsItem : couponInfos) {
            for (CouponDetail couponDetail : couponDetailBundles.getCouponDetails()) {
                if (TextUtils.equals(goodsItem.getSubtitle(), couponDetail.getCommodityCode()) && TextUtils.equals(goodsItem.getDescription(),
                        couponDetail.getSupplierCode())) {
                    goodsItem.setLegacyCouponBean(couponDetail);
                    break;
                }
            }
        }

        if (task.getId() == 1) {
            if (firstTab != null && firstTab.get() != null) {
                firstTab.get().notifyAdapterChanged();
            }
        } else {
            if (secondTab != null && secondTab.get() != null) {
                secondTab.get().notifyAdapterChanged();
            }
        }
    }

    private void handleGroupPurchaseResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 14940, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }
        if (!(result.getData() instanceof GrppurSaleCounttBean)) {
            return;
        }

        // The tag set in requestGroupPurchase is needed to map sale counts back to goods; without
        // a List tag nothing is updated.
        if (task == null || !(task.getTag() instanceof List)) {
            return;
        }

        List<ActivityCommodity> activityCommodities = (ArrayList<ActivityCommodity>) task.getTag();
        ConcurrentHashMap<String, ActivityCommodity> commodityMaps = new ConcurrentHashMap<>();

        // Entries that are null or lack an activity id, commodity code or supplier code are
        // skipped. The key is the commodity code followed by the padded supplier code; a later
        // entry with the same key replaces an earlier one.
        if (activityCommodities != null && !CollectionUtils.isEmpty((List<ActivityCommodity>) activityCommodities)) {
            for (ActivityCommodity activityCommodity : (List<ActivityCommodity>) activityCommodities) {
                if (activityCommodity == null) {
                    continue;
                }
                if (TextUtils.isEmpty(activityCommodity.getActivityId())) {
                    continue;
                }
                if (TextUtils.isEmpty(activityCommodity.getCommodityCode())) {
                    continue;
                }
                if (TextUtils.isEmpty(activityCommodity.getSupplierCode())) {
                    continue;
                }
                commodityMaps.put(activityCommodity.getCommodityCode() + CommonUtil.padToTenDigits(activityCommodity.getSupplierCode()), activityCommodity);
            }
        }

        GrppurSaleCounttBean grppurSaleCounttBean = (GrppurSaleCounttBean) result.getData();
        List<CouponInfo> couponInfos;
        if (task.getId() == 1) {
            couponInfos = adInfo.getCommodities();
        } else {
            couponInfos = filterInfo.getCommodities();
        }

        if (CollectionUtils.isEmpty(couponInfos) || grppurSaleCounttBean == null || CollectionUtils.isEmpty(grppurSaleCounttBean.getList())) {
            return;
        }

        for (CouponInfo goodsItem : couponInfos) {
            // The lookup key is built the same way from the goods item's subtitle and description,
            // so an item matches only when both codes agree after the same padding.
            ActivityCommodity matchCommodity = commodityMaps.get(goodsItem.getSubtitle() + CommonUtil.padToTenDigits(goodsItem.getDescription()));
            if (matchCommodity == null) {
                continue;
            }

            // The sale count is copied into the item's remark only when the group's activity id
            // and commodity code both match a returned entry; the first such entry wins.
            for (GrppurSaleCounttBean.GrppurSaleCounttItemBean grppurSaleCounttItemBean : grppurSaleCounttBean.getList()) {
                if (TextUtils.equals(matchCommodity.getActivityId(), grppurSaleCounttItemBean.getGrppurId()) &&
                        TextUtils.equals(matchCommodity.getCommodityCode(), grppurSaleCounttItemBean.getPartNumber())) {
                    goodsItem.setRemark(grppurSaleCounttItemBean.getSaleCount());
                    break;
                }
            }
        }

        if (task.getId() == 1) {
            if (firstTab != null && firstTab.get() != null) {
                firstTab.get().notifyAdapterChanged();
            }
        } else {
            if (secondTab != null && secondTab.get() != null) {
                secondTab.get().notifyAdapterChanged();
            }
        }
    }

    /**
     * Builds a bracketed, comma-separated list of sku_supplier_displayName_storeId_source entries.
     * An item counts as invalid when its name, store id or source is empty, its store id parses to
     * 0, or its limit is "1". Example: valid A, invalid B, valid C gives "[A...,C...]". When every
     * item is invalid, or the list is empty, the result is "".
     */
    public String buildProductParams(List<CouponInfo> goodsItems) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{goodsItems}, this, changeQuickRedirect, false, 14941, new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder productsBuilder = new StringBuilder();
        String sku;
        String supplier;
        CouponInfo goodsItem;
        int invalid = 0;
        for (int i = 0; i < goodsItems.size(); i++) {
            goodsItem = goodsItems.get(i);
            // Null entries are skipped without being counted in invalid, unlike entries that fail
            // the checks below.
            if (goodsItem == null) {
                continue;
            }
            sku = goodsItem.getSubtitle();
            supplier = goodsItem.getDescription();
            if (TextUtils.isEmpty(goodsItem.getDisplayName()) || TextUtils.isEmpty(goodsItem.getStoreId()) ||
                    TextUtils.isEmpty(goodsItem.getSource()) || CommonUtil.parseFloatSafe(goodsItem.getStoreId()) == 0 ||
                    TextUtils.equals(goodsItem.getLimit(), "1")) {
                invalid++;
                continue;
            }

            // The index equals the invalid count only while no earlier item was appended, so the
            // first appended entry opens with "[" and later entries get ",". For example, invalid
            // at 0 and valid at 1 gives i == invalid == 1.
            if (i == invalid) {
                productsBuilder.append("[");
            } else {
                productsBuilder.append(",");
            }
            productsBuilder.append(sku).append("_")
                    .append(supplier).append("_")
                    .append(goodsItem.getDisplayName()).append("_")
                    .append(goodsItem.getStoreId()).append("_")
                    .append(goodsItem.getSource());
        }
        // The bracket is closed only when at least one entry was counted as valid, which matches
        // an opening "[" written by the loop.
        if (invalid != goodsItems.size()) {
            productsBuilder.append("]");
        }
        return productsBuilder.toString();
    }

    /**
     * Null until the first successful ProductListTask reply; the first tab reads the stored
     * product result through this getter.
     */
    public SearchResult getAdInfo() {
        return adInfo;
    }

    /**
     * Null until the first successful SearchListTask reply; the second tab reads the stored page
     * result through this getter.
     */
    public PageResult getFilterInfo() {
        return filterInfo;
    }
}
