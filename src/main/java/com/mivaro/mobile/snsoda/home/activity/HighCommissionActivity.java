/*
 * Fills the paged goods list of PresidentListActivity with high-commission goods: it sends one
 * request per page under the base's task id and pulls the product list out of the answer.
 */
package com.mivaro.mobile.snsoda.home.activity;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HighCommissionGoodsListBean;
import com.mivaro.mobile.snsoda.home.task.HighCommissionTask;

import java.util.ArrayList;

/**
 * The high-commission ranking: goods with the highest commission, under its CMS head.
 */
public class HighCommissionActivity extends PresidentListActivity {

    @Override
    protected int getListType() {
        return 2;
    }

    @Override
    protected void requestGoods(int page) {
        HighCommissionTask task = new HighCommissionTask();
        // The page size comes from the base class; the last parameter is passed empty.
        task.setParams(PAGE_SIZE, page, "");
        task.setId(TASK_GOODS);
        executeNetTask(task);
    }

    @Override
    protected ArrayList<FloorItemGoodBean> readGoods(Object data) {
        // Any other answer type gives null rather than an empty list.
        return data instanceof HighCommissionGoodsListBean ? ((HighCommissionGoodsListBean) data).getProductList() : null;
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.home_high_commission_title);
    }
}
