/*
 * Drives the category screen. It sends three kinds of request, category page, CMS configuration
 * and keyword search, tagged with task ids 0, 1 and 2, and onJsonResult uses that id to send each
 * response to the activity. Category and search paging share one pageIndex counter that starts at
 * 1. Successful pages move it forward, except a first page with no goods, and a value of 1 selects
 * first-page behaviour such as showing categories or the placeholder. CMS responses set the search
 * hint and collect search suggestions, which other code reads through getters. Responses that
 * arrive when activityRef no longer yields an activity are dropped.
 */
package com.mivaro.mobile.snsoda.carrefour.category;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.carrefour.activity.CarrefourCategoryActivity;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourCategoryBean;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourGoodBean;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourGoodListBean;
import com.mivaro.mobile.snsoda.carrefour.bean.CmsBean;
import com.mivaro.mobile.snsoda.carrefour.bean.CmsChildBean;
import com.mivaro.mobile.snsoda.carrefour.request.CarrefourSearchTask;
import com.mivaro.mobile.snsoda.carrefour.request.CmsListTask;
import com.mivaro.mobile.snsoda.carrefour.request.CarrefourCategoryTask;
import com.mivaro.mobile.snsoda.popularize.base.BaseActivityPresenter;
import com.mivaro.mobile.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CarrefourCategoryPresenter extends BaseActivityPresenter<CarrefourCategoryActivity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Page number, counting from 1, sent as a string. Only successful responses advance it, and
     * setPageIndex is the only way to move it back.
     */
    private int pageIndex = 1;

    /**
     * Kept so the automatic follow-up search in onJsonResult repeats the same keyword.
     */
    private String keyword;

    /**
     * Filled from "search_rsc" elements. addAll appends, so each CMS response adds to what earlier
     * responses put here.
     */
    private ArrayList<CmsChildBean> searchChildList = new ArrayList<>();

    /**
     * The first element of a "search_mrc" module; null until such a response arrives.
     */
    private CmsChildBean mainSearchChild = null;

    public CarrefourCategoryPresenter(CarrefourCategoryActivity activity) {
        super(activity);
    }

    public void loadCategoryPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14523, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requests the page at the current pageIndex with page size "20". The other strings are
        // passed through as given.
        CarrefourCategoryTask categoryTask = new CarrefourCategoryTask();
        // Id 0 sends the response to the category branch of onJsonResult.
        categoryTask.setId(0);
        categoryTask.setPageParams(pageIndex + "", "20", "200", "200");
        execute2(categoryTask);
    }

    public void loadCmsInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14524, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CmsListTask cmsTask = new CmsListTask();
        // Id 1 sends the response to the CMS branch.
        cmsTask.setId(1);
        execute2(cmsTask);
    }

    public void loadSearchResult(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 14525, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before sending so a follow-up request can reuse the keyword.
        this.keyword = keyword;
        CarrefourSearchTask searchTask = new CarrefourSearchTask();
        searchTask.setId(2);
        // Searches from the current pageIndex. First-page handling in onJsonResult runs only when
        // pageIndex is 1, so a new keyword needs the counter reset first.
        searchTask.setSearchParams("", "", pageIndex + "", "200", "200", keyword);
        searchTask.setPageSize("20");
        searchTask.setLoadingType(1);
        searchTask.setResultType(1);
        execute2(searchTask);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 14526, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class handles the result first. After that, nothing reaches the activity if it
        // is gone.
        super.onJsonResult(task, result);
        if (activityRef.get() == null) {
            return;
        }
        CarrefourCategoryActivity activity = activityRef.get();
        // task ids are the ones set in the load methods above
        switch (task.getId()) {
            // Example: a first response with 8 goods shows the categories and the goods, and
            // pageIndex becomes 2. A first response with no goods shows the categories and the
            // placeholder, and pageIndex stays 1, so the next call asks for page 1 again.
            case 0:
                if (!result.isSuccess()) {
                    return;
                }
                CarrefourCategoryBean data = (CarrefourCategoryBean) result.getData();
                List<CarrefourGoodBean> jxData = data.getJxData();
                if (pageIndex == 1) {
                    activity.showCategories(data);
                    if (CollectionUtils.isEmpty(jxData)) {
                        activity.showPlaceholderGoods(true);
                        return;
                    }
                }
                activity.showGoodsList(jxData);
                pageIndex++;
                // The default goods are shown after the final page's goods.
                if (data.getIsLastPage() == 1) {
                    activity.showDefaultGoods();
                }

                break;

            case 1:
                if (!result.isSuccess()) {
                    return;
                }

                // The data is expected to be a list of CmsBean. Null entries and modules without a
                // code are skipped, and codes other than the three below are ignored.
                List<CmsBean> cmsBeanList = (List<CmsBean>) result.getData();
                for (CmsBean cmsBean : cmsBeanList) {
                    if (cmsBean != null && !TextUtils.isEmpty(cmsBean.getModelFullCode())) {
                        if (cmsBean.getModelFullCode().equals("tuike_lbpz")) {
                            activity.showBanners(cmsBean.getTag());
                        } else if (cmsBean.getModelFullCode().equals("search_mrc")) {
                            if (CollectionUtils.isNotEmpty(cmsBean.getTag())) {
                                // Only the first element is used; its elementName becomes the
                                // search box hint.
                                mainSearchChild = cmsBean.getTag().get(0);
                                activity.setSearchHint(mainSearchChild.getElementName());
                            }
                        } else if (cmsBean.getModelFullCode().equals("search_rsc")) {
                            if (CollectionUtils.isNotEmpty(cmsBean.getTag())) {
                                searchChildList.addAll(cmsBean.getTag());
                            }
                        }
                    }
                }

                break;

            case 2:
                // A failed first page shows the placeholder; a failed later page leaves the screen
                // as it is.
                if (!result.isSuccess()) {
                    if (pageIndex == 1) {
                        activity.showPlaceholderGoods(true);
                    }
                    return;
                }

                CarrefourGoodListBean listBean = (CarrefourGoodListBean) result.getData();
                // An empty list counts as "no results" only on page 1. On later pages an empty
                // list is still passed on and still advances the counter.
                if (pageIndex == 1 && CollectionUtils.isEmpty(listBean.getGoodBeanList())) {
                    if (pageIndex == 1) {
                        activity.showPlaceholderGoods(true);
                    }
                    return;
                }

                activity.showGoodsList(listBean.getGoodBeanList());
                pageIndex++;
                // Example: page 1 returns 6 goods with isLastPage 0. pageIndex becomes 2 and the
                // next page is requested at once with the same keyword. This repeats until a page
                // has more than 10 goods, has none, or is marked last.
                if (listBean.getIsLastPage() == 1) {
                    activity.showDefaultGoods();
                } else {
                    if (CollectionUtils.isNotEmpty(listBean.getGoodBeanList())
                            && listBean.getGoodBeanList().size() <= 10) {
                        loadSearchResult(keyword);
                    }
                }

                break;
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Returns the presenter's own list, so any change the caller makes also changes it here.
     */
    public ArrayList<CmsChildBean> getSearchChildList() {
        return searchChildList;
    }

    public CmsChildBean getMainSearchChild() {
        return mainSearchChild;
    }
}
