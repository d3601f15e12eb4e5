/*
 * Reuses the ranking page flow of PresidentListActivity and changes three things: the CMS head
 * type (3), the goods request and how goods are read from its answer.
 */
package com.mivaro.mobile.snsoda.home.activity;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.LockFansGoodsListBean;
import com.mivaro.mobile.snsoda.home.task.LockFansGoodsTask;

import java.util.ArrayList;

/**
 * The lock-fans ranking: goods that win the member new fans, under the lock-fans CMS head.
 */
public class LockFansActivity extends PresidentListActivity {

    @Override
    protected int getListType() {
        return 3;
    }

    @Override
    protected void requestGoods(int page) {
        LockFansGoodsTask task = new LockFansGoodsTask();
        // Asks for PAGE_SIZE goods of the given page. TASK_GOODS routes the answer into the
        // parent's goods branch of onNetResult.
        task.setPageParams(PAGE_SIZE, page, "");
        task.setId(TASK_GOODS);
        executeNetTask(task);
    }

    @Override
    protected ArrayList<FloorItemGoodBean> readGoods(Object data) {
        // Any other answer type yields null, which the parent treats as no goods and no further
        // page.
        return data instanceof LockFansGoodsListBean ? ((LockFansGoodsListBean) data).getProductList() : null;
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.home_lock_fans_title);
    }
}
