/*
 * Runs store commodity searches for SearchActivity and routes each reply back to that screen.
 * handleIntent must run first so the store and supplier codes are set before search builds a
 * request. search reuses one StoreCommodityTask tagged with id 4356. onJsonResult matches that id
 * and always ends the loading state first. It then shows results, an empty page or a toast,
 * depending on success, payload type and the saved page number.
 */
package com.mivaro.mobile.smallshop.mvp.search.presenter;

import android.content.Intent;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.base.BasePresenter2;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.mvp.search.view.SearchActivity;
import com.mivaro.mobile.smallshop.request.StoreCommodityTask;
import com.mivaro.mobile.smallshop.util.ErrorReporter;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;

public class SearchPresenter extends BasePresenter2<SearchActivity> implements ISearchPresenter {

    private String storeCode;
    private String supplierCode;

    private StoreCommodityTask searchRequest;
    /**
     * Page number from the latest search call. onJsonResult reads it to choose between the empty
     * page (page 1) and a toast (later pages).
     */
    private int pageNum;

    public SearchPresenter(SearchActivity activity) {
        super(activity);
    }
    @Override
    public void handleIntent(Intent intent) {
        storeCode = intent.getStringExtra("search_storecode");
        supplierCode = intent.getStringExtra("search_suppliercode ");
    }

    @Override
    public void search(String keyword, String sortType, int pageNum) {
        this.pageNum=pageNum;
        // One task is created lazily and reused for every search.
        if (searchRequest == null) {
            searchRequest = new StoreCommodityTask();
        }
        // A call made while the task is still running issues no request, so at most one request is
        // in flight at a time.
        if (!searchRequest.isRunning()) {
            searchRequest.setId(4356);
            searchRequest.setQueryParams(storeCode, keyword, sortType, "10", Integer.toString(pageNum), supplierCode, PreferenceUtil.getString2("pg_city_code"), PreferenceUtil.getString2("pg_district_code"));
            execute(searchRequest);
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        // Only the reply tagged with the id set in search is handled here; every task was already
        // passed to the base class above.
        if (task.getId() == 4356) {
            activityRef.get().finishLoad();
            if (result.isSuccess()) {
                activityRef.get().showResultLayout();
                // Success with a QueryCommodityBean payload fills the list; success without one
                // takes the same path as a failure.
                if (result.getData() != null && result.getData() instanceof QueryCommodityBean) {
                    QueryCommodityBean cdty = (QueryCommodityBean) result.getData();
                    activityRef.get().showResult(cdty);
                } else {
                    ErrorReporter.report(SearchActivity.class, task.getUrl(), "tuike-shopSearch-1001",
                            "\u5c0f\u5e97\u641c\u7d22\u7ed3\u679c\u9875-\u641c\u7d22\u65e0\u6570\u636e");
                    activityRef.get().setLoadEnabled(false);
                    if (1 == pageNum) {
                        activityRef.get().showEmpty();
                    } else {
                        activityRef.get().showToast(R.string.ss_search_result_load_fail);
                    }
                }
            } else {
                ErrorReporter.report(SearchActivity.class, task.getUrl(), "tuike-shopSearch-1001",
                        "\u5c0f\u5e97\u641c\u7d22\u7ed3\u679c\u9875-\u641c\u7d22\u5931\u8d25");
                activityRef.get().setLoadEnabled(false);
                if (1 == pageNum) {
                    activityRef.get().showEmpty();
                } else {
                    activityRef.get().showToast(R.string.ss_search_result_load_fail);
                }
            }
        }
    }
}
