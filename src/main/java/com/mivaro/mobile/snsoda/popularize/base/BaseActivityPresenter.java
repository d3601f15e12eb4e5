/*
 * Runs network tasks for an activity, showing one shared loading dialog while they run and routing
 * their results to overridable hooks. execute2 attaches a ResultForwarder and the lifecycle
 * callbacks before starting a task. onStart shows the dialog unless the task's loading type is 0,
 * and onFinished hides it unless the type is 2, which leaves dismissal to the page. The activity
 * is held weakly, and both the dialog and the results are dropped once it is gone or finishing;
 * subclasses override onJsonResult or onArrayResult to consume results.
 */
package com.mivaro.mobile.snsoda.popularize.base;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * 业务Presenter基类
 */

public class BaseActivityPresenter<T extends SuningActivity> {

    /**
     * ACTIVITY引用
     */
    protected WeakReference<T> activityRef = null;
    /**
     * loading dialog
     */
    private LoadingDialog.LoadingDialogBuilder loadingDialog;

    public BaseActivityPresenter(T activity) {
        activityRef = new WeakReference<T>(activity);
    }

    /**
     * 显示loading
     *
     * @param cancelable 是否可以点击取消
     */
    public void showLoading(boolean cancelable) {
        // The default back handling only dismisses the dialog.
        showLoading(cancelable, new LoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                SuningLog.i("BaseFragmentPresenter", "onBackPressed");
                hideLoading2();
            }
        });
    }

    /**
     * 显示loading
     *
     * @param cancelable           是否可以点击取消
     * @param onBackPressedListener back按下回调
     */
    public void showLoading(boolean cancelable, LoadingDialog.OnBackPressedListener onBackPressedListener) {
        T activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            // Activity为空，或已经销毁，则不显示
            return;
        }
        // 显示一个转菊花的对话框
        if (loadingDialog == null) {
            // The builder is made once and reused, so only the back listener passed on the first
            // call is kept and later listeners are ignored.
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
            loadingDialog.setBackPressedListener(onBackPressedListener);
        }
        // Cancelable is applied on every call, so it follows the latest task that showed the
        // dialog.
        loadingDialog.getDialog().setCancelable(cancelable);
        loadingDialog.show(activity.getFragmentManager());
    }

    /**
     * 隐藏loading
     */
    public void hideLoading2() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 执行网络请求任务
     *
     * @param netTask 待执行的网络任务
     */
    public final <T> void execute2(SuningNetTask<T> netTask) {
        if (netTask != null) {
            // Each task gets its own forwarder, and every forwarder points back at this presenter.
            netTask.setOnResultListener(new ResultForwarder(this));
            netTask.setLifecycleCallbacks(lifecycleCallbacks2);
            netTask.execute();
        }
    }

    /**
     * Static, so it reaches the activity only through the presenter's weak reference.
     */
    private static class ResultForwarder implements SuningNetTask.OnResultListener {
        public BaseActivityPresenter presenter = null;

        public ResultForwarder(BaseActivityPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // The presenter is held as a raw type, so get() returns Object and needs this cast.
            SuningActivity activity = (SuningActivity) presenter.activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // 将网络结果向下层分发
            if (task instanceof SuningJsonTask) {
                // Results are forwarded only while the activity is still alive. Tasks
                // of other types are ignored.
                presenter.onJsonResult((SuningJsonTask) task, result);
            } else if (task instanceof SuningJsonArrayTask) {
                // A task that is neither a JSON task nor a JSON array task gets no callback.
                presenter.onArrayResult((SuningJsonArrayTask) task, result);
            }
        }
    }

    private SuningNetTask.LifecycleCallbacks lifecycleCallbacks2 = new SuningNetTask.LifecycleCallbacks() {

        @Override
        public <T> void onStart(SuningNetTask<T> netTask) {
            // loading类型为0时不显示loading
            if (netTask.getLoadingType() == 0) {
                return;
            }
            // Every type other than 0, including 2, shows the dialog.
            showLoading(netTask.isLoadingCancelable());
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> netTask) {
            // A cancel hides the dialog whatever the loading type.
            hideLoading2();
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> netTask) {
            if (netTask.getLoadingType() == 2) {
                // 注意：此类网络请求的loading由页面内部进行关闭
                return;
            }
            hideLoading2();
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
