/*
 * Loads a paged list of recommended goods for a category and sort key, and falls back to a cached
 * CMS goods list when the first page brings nothing. loadProducts sends task id 2. onJsonResult
 * shows each page and asks the base class for coupons, prices and commodity status, then advances
 * pageIndex. If page 0 fails or is empty and no sort key is set, loadBangDanCms reads the cached
 * list for the stored categoryId and sends task cmsTaskId, whose result is shown as one final
 * page. pageIndex only grows here; setPageIndex is the only way back to 0 for a fresh first page.
 */
package com.mivaro.mobile.snsoda.home.guide;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.bean.CommodityGroup;
import com.mivaro.mobile.snsoda.bean.CommodityPage;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.RecommendFragment;
import com.mivaro.mobile.snsoda.home.bean.BangDanCmsBean;
import com.mivaro.mobile.snsoda.home.bean.BangDanCmsListBean;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.task.FavoriteCommodityPicTask;
import com.mivaro.mobile.snsoda.home.task.RecommendedCommodityTask;
import com.mivaro.mobile.snsoda.popularize.base.BisCouponPresenter;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.List;

/**
 * 菜单 商品推荐 页面
 */
public class BangDanPresenter extends BisCouponPresenter {
    /**
     * Read by each PatchProxy.proxy call below; when a loaded patch supports a method, proxy
     * reports isSupported and that method returns before its own body runs.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Kept from the last loadProducts call so onJsonResult can choose, on an empty or failed first
     * page, between the CMS fallback (empty key) and the error state.
     */
    private String sortKey;
    /**
     * Set by both loaders; the fallback in onJsonResult reuses it to look up the cached CMS entry
     * for the same category.
     */
    private String categoryId;
    /**
     * Differs from the id 2 used by loadProducts, so onJsonResult can tell the two responses apart
     * on the shared callback.
     */
    private static int cmsTaskId = 3;
    /**
     * Zero-based page number sent with each product request; 0 also marks a first load, which gets
     * loading type 1 instead of 0.
     */
    private int pageIndex = 0;

    public BangDanPresenter(RecommendFragment recommendFragment) {
        super(recommendFragment);
    }


    /**
     * Returns quietly when nothing is cached under "band_dan_cms_data" or the list has no entry
     * for cid; in that case the fragment is shown neither goods nor an error state.
     */
    private void loadBangDanCms(String cid) {
        if (PatchProxy.proxy(new Object[]{cid}, this, changeRedirect, false, 18408, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        categoryId = cid;
        BangDanCmsListBean bangDanCmsListBean = (BangDanCmsListBean) SuningSP.getInstance().getObject("band_dan_cms_data");

        if (bangDanCmsListBean == null) return;

        BangDanCmsBean bangDanCmsBean = bangDanCmsListBean.getDataList().get(cid);

        if (bangDanCmsBean == null) return;

        FavoriteCommodityPicTask goodsTask = new FavoriteCommodityPicTask();
        // Goods keys come from the CMS entry's own data, so the fallback shows exactly the goods
        // that entry names for the current city.
        goodsTask.setParams(CommonUtil.getCurrentCityCode(), CommodityHelper.buildFloorGoodKeys(bangDanCmsBean.getData()), "200", "200");
        goodsTask.setId(cmsTaskId);
        goodsTask.setFlag(true);
        // Loading type 1 on the first page and 0 on later pages, the same rule loadProducts uses.
        if (pageIndex == 0)
            goodsTask.setLoadingType(1);
        else
            goodsTask.setLoadingType(0);
        execute2(goodsTask);
    }

    public void loadProducts(String category, String key) {
        if (PatchProxy.proxy(new Object[]{category, key}, this, changeRedirect, false, 18409, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        categoryId = category;
        sortKey = key;
        RecommendedCommodityTask goodsTask = new RecommendedCommodityTask();
        if (pageIndex == 0)
            goodsTask.setLoadingType(1);
        else
            goodsTask.setLoadingType(0);
        goodsTask.setShowFlag(true);
        goodsTask.setId(2);

        // Requests 20 items of page pageIndex; e.g. after two successful pages pageIndex is 2, so
        // the request asks for page "2".
        goodsTask.setParamsWithSize(category, key, String.valueOf(pageIndex), "20");
        execute2(goodsTask);
    }

    @Override
    public void onJsonResult(SuningJsonTask jsonTask, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{jsonTask, result}, this, changeRedirect, false, 18410, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onJsonResult(jsonTask, result);
        // If the fragment is gone, the result is dropped after the base class has already handled
        // it.
        final RecommendFragment recommendFragment = (RecommendFragment) fragmentRef.get();
        if (recommendFragment == null) {
            return;
        }

        int id = jsonTask.getId();

        if (id == 2) {
            if (result.isSuccess()) {
                if (result.getData() == null || !(result.getData() instanceof CommodityPage)) {
                    return;
                }

                CommodityPage page = (CommodityPage) result.getData();
                List<CouponInfo> couponInfos = page.getCommodities();
                // Only an empty first page takes the fallback or error path; an empty later page
                // falls through, is shown as an empty batch and still advances pageIndex.
                if (pageIndex == 0 && CollectionUtils.isEmpty(couponInfos)) {
                    if (TextUtils.isEmpty(sortKey)) {
                        loadBangDanCms(categoryId);
                    } else {
                        recommendFragment.showErrorState(true);
                    }
                    return;
                }
                recommendFragment.showGoodsList(couponInfos);
                loadCouponInfo(couponInfos, recommendFragment.getActivity());
                requestPrice(couponInfos);
                requestCommodityStatus(couponInfos);
                // Advanced only after a usable page, so a failed request leaves it unchanged and
                // the next load asks for the same page again.
                pageIndex++;
                if (page.getLastPage() == 1)
                    recommendFragment.showNoMore();
            } else {
                // Failures on later pages are ignored, leaving already shown goods in place.
                if (pageIndex == 0) {
                    if (TextUtils.isEmpty(sortKey)) {
                        loadBangDanCms(categoryId);
                    } else {
                        recommendFragment.showErrorState(true);
                    }
                }
            }
        } else if (id == cmsTaskId) {
            if (result.isSuccess()) {
                // The CMS result is one complete list, so showNoMore follows at once and pageIndex
                // is not advanced.
                CommodityGroup commodityGroup = (CommodityGroup) result.getData();
                List<CouponInfo> couponInfos = commodityGroup.getCommodities();
                recommendFragment.showGoodsList(couponInfos);
                recommendFragment.showNoMore();
                requestPrice(couponInfos);
                loadCouponInfo(couponInfos, recommendFragment.getActivity());
                requestCommodityStatus(couponInfos);
            }
        }


    }

    @Override
    public void refreshListView() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 18411, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs the base refresh first, then tells the fragment's adapter to redraw if the fragment
        // is still alive.
        super.refreshListView();
        final RecommendFragment recommendFragment = (RecommendFragment) fragmentRef.get();
        if (recommendFragment == null) {
            return;
        }
        recommendFragment.notifyAdapterChanged();
    }

    public void setPageIndex(int index) {
        this.pageIndex = index;
    }
}
