package com.mivaro.mobile.snsoda.home.activity;

import com.mivaro.mobile.snsoda.home.task.PresidentGoodsListTask;

/**
 * The president list read from the goods-ranking service (source type "2") instead of the
 * president service.
 */
public class PresidentListActivityNew extends PresidentListActivity {

    @Override
    protected void requestGoods(int page) {
        PresidentGoodsListTask task = new PresidentGoodsListTask();
        task.setSourceType("2");
        task.setPageIndex(page);
        task.setPageSize(PAGE_SIZE);
        task.setId(TASK_GOODS);
        executeNetTask(task);
    }
}
