/*
 * Runs network tasks for a fragment, shows one loading dialog around them and forwards their
 * results to onJsonResult or onArrayResult. execute2 installs the shared resultListener and
 * lifecycleCallbacks fields before starting the task. Loading type 0 shows no dialog, type 2
 * leaves the dialog open after finishing for the page to close, and other types show and hide it
 * automatically. The fragment is held weakly, and the dialog and the results are skipped unless it
 * is still added and not detached.
 */
package com.mivaro.mobile.snsoda.popularize.base;

import android.app.Fragment;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * 基类fragment presenter
 */
public class BaseFragmentPresenter<T extends Fragment> {
    /**
     * fragment引用
     */
    protected WeakReference<T> fragmentRef;
    /**
     * loading dialog
     */
    private LoadingDialog.LoadingDialogBuilder loadingDialog;

    public BaseFragmentPresenter(T fragment) {
        // A weak reference does not keep the fragment reachable while tasks are pending.
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * 显示loading
     *
     * @param cancelable 是否可以点击取消
     */
    public void showLoading(boolean cancelable) {
        showLoading(cancelable, new LoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                SuningLog.i("BaseFragmentPresenter", "onBackPressed");
                // A back press only dismisses the dialog.
                hideLoading();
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
        Fragment fragment = fragmentRef.get();
        if (fragment == null || !fragment.isAdded() || fragment.isDetached()) {
            // Fragment为空，或已经销毁，则不显示
            return;
        }
        // 显示一个转菊花的对话框
        if (loadingDialog == null) {
            // Built lazily and kept, so only the first call's back listener takes effect.
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
            loadingDialog.setBackPressedListener(onBackPressedListener);
        }
        loadingDialog.getDialog().setCancelable(cancelable);
        // Shown through the fragment's own fragment manager.
        loadingDialog.show(fragment.getFragmentManager());
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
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
            // The same listener and callbacks objects are shared by every task this presenter
            // runs.
            netTask.setOnResultListener(resultListener);
            netTask.setLifecycleCallbacks(lifecycleCallbacks);
            netTask.execute();
        }
    }

    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            Fragment fragment = fragmentRef.get();
            // The same liveness check as in showLoading, so a result arriving after the fragment
            // left is dropped.
            if (fragment == null || !fragment.isAdded() || fragment.isDetached()) {
                // Fragment为空，或已经销毁，则不弹出网络请结果
                return;
            }
            if (task instanceof SuningJsonTask) {
                onJsonResult((SuningJsonTask) task, result);
            } else if (task instanceof SuningJsonArrayTask) {
                // Other task types get no callback.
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
            // The cancelable flag is read from the task on each start.
            showLoading(netTask.isLoadingCancelable());
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> netTask) {
            // A cancel hides the dialog for every loading type.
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
