/*
 * Runs network tasks and forwards their results to onJsonResult or onArrayResult without holding
 * any page and without lifecycle checks. Its lifecycle callbacks follow the same loading-type
 * rules as the activity and fragment presenters: type 0 shows nothing and type 2 skips hiding on
 * finish. Both showLoading and hideLoading are empty here, so a subclass must override them to
 * display its own indicator.
 */
package com.mivaro.mobile.snsoda.popularize.base;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

/**
 * 旧版设计，原子类Presenter，网络请求在页面上自定义一个loading菊花
 */
@Deprecated
public class LegacyNetPresenter {
    public LegacyNetPresenter() {
    }

    /**
     * Called on task start for every loading type other than 0.
     */
    public void showLoading(boolean cancelable) {
        // 空实现
    }

    /**
     * Called on cancel, and on finish unless the loading type is 2.
     */
    public void hideLoading() {
        // 空实现

    }

    /**
     * 执行网络请求任务
     *
     * @param netTask 待执行的网络任务
     */
    public final <T> void execute(SuningNetTask<T> netTask) {
        if (netTask != null) {
            // Unlike the activity and fragment presenters, results reach the hooks even if the
            // page is gone.
            netTask.setOnResultListener(resultListener);
            netTask.setLifecycleCallbacks(lifecycleCallbacks);
            netTask.execute();
        }
    }

    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (task instanceof SuningJsonTask) {
                onJsonResult((SuningJsonTask) task, result);
            } else if (task instanceof SuningJsonArrayTask) {
                // Tasks of any other type produce no callback.
                onArrayResult((SuningJsonArrayTask) task, result);
            }
        }
    };


    private SuningNetTask.LifecycleCallbacks lifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {

        @Override
        public <T> void onStart(SuningNetTask<T> netTask) {
            // loading类型为0时不显示loading
            if (netTask.getLoadingType() == 0) {
                return;
            }
            showLoading(netTask.isLoadingCancelable());
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> netTask) {
            hideLoading();
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> netTask) {
            if (netTask.getLoadingType() == 2) {
                // 注意：此类网络请求的loading由页面内部进行关闭
                return;
            }
            hideLoading();
        }
    };

    /**
     * 处理网络结果（JSON格式）
     *
     * @param netTask   任务
     * @param netResult 结果包装
     */
    public void onJsonResult(SuningJsonTask netTask, SuningNetResult netResult) {
        // 默认空实现
    }

    /**
     * 处理网络结果（JSONArray格式）
     *
     * @param netTask   任务
     * @param netResult 结果包装
     */
    public void onArrayResult(SuningJsonArrayTask netTask, SuningNetResult netResult) {
        // 默认空实现
    }


}
