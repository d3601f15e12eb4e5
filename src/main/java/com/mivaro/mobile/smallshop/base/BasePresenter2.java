/*
 * Runs network tasks for an activity that it holds only weakly, and shows or hides one shared
 * loading dialog around each task. It sends each result to a hook that subclasses can override.
 * execute attaches the two listener fields to a task before starting it. The lifecycle callbacks
 * then call showLoading or dismissLoading depending on the task's loading type, and the result
 * listener passes results to onJsonResult or onArrayResult. Both the dialog path and the result
 * path return early when the activity is gone or finishing.
 */
package com.mivaro.mobile.smallshop.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.base.widget.LoadingDialog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.lang.ref.WeakReference;

public class BasePresenter2<T extends SmallShopBaseActivity> {

    /**
     * Redirect slot read by every PatchProxy guard in this class; when the guard reports
     * isSupported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built lazily on the first showLoading and reused afterwards, so every show and dismiss acts
     * on the same dialog.
     */
    private LoadingDialog.LoadingDialogBuilder loadingDialog;

    /**
     * Weak so that the presenter alone does not keep the activity in memory; every use must allow
     * for get() returning null.
     */
    protected WeakReference<T> activityRef = null;

    public BasePresenter2(T activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * 显示默认风格的Loading Dialog
     *
     * @param cancelabled 是否可以取消
     */
    public void showLoading(boolean cancelabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(cancelabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12070, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The default back handler only dismisses the dialog.
        showLoading(cancelabled, new LoadingDialog.OnBackPressedListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBackPressed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12074, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                SuningLog.i("BaseFragmentPresenter", "onBackPressed");
                BasePresenter2.this.dismissLoading();
            }
        });
    }

    /**
     * 显示Loading Dialog
     *
     * @param cancelabled 是否可以取消
     * @param listener    返回事件监听
     */
    public void showLoading(boolean cancelabled, LoadingDialog.OnBackPressedListener listener) {
        if (PatchProxy.proxy(new Object[]{new Byte(cancelabled ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 12071, new Class[]{Boolean.TYPE, LoadingDialog.OnBackPressedListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the activity was collected or is finishing, nothing is shown, since there is no live
        // fragment manager to show the dialog on.
        SmallShopBaseActivity baseActivity = this.activityRef.get();
        if (baseActivity == null || baseActivity.isFinishing()) {
            return;
        }

        // The listener is set only when the builder is first created; later calls reuse the
        // builder and keep the first listener.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog.LoadingDialogBuilder();
            this.loadingDialog.setOnBackPressedListener(listener);
        }

        // Cancelability is set on every call, so each show can differ from the last.
        this.loadingDialog.getDialog().setCancelable(cancelabled);
        this.loadingDialog.show(baseActivity.getFragmentManager());
    }

    /**
     * 隐藏Loading Dialog
     */
    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12072, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if showLoading never got past its activity check.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    private SuningNetTask.LifecycleCallbacks lifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 12075, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            // A task with loading type 0 never shows the dialog.
            if (task.getLoadingType() == 0) {
                return;
            }
            BasePresenter2.this.showLoading(task.isLoadingCancelable());
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 12076, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            BasePresenter2.this.dismissLoading();
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 12077, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            // A task with loading type 2 leaves the dialog showing when it finishes; any other
            // type hides it.
            if (task.getLoadingType() == 2) {
                return;
            }
            BasePresenter2.this.dismissLoading();
        }
    };
    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 12078, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            SmallShopBaseActivity baseActivity = BasePresenter2.this.activityRef.get();
            // Results that arrive after the activity is gone are dropped, so the hooks can assume
            // a live activity.
            if (baseActivity == null || baseActivity.isFinishing()) {
                return;
            }
            // The task is checked as a JSON object task first; a task of any other kind gets no
            // hook call.
            if (task instanceof SuningJsonTask) {
                BasePresenter2.this.onJsonResult((SuningJsonTask) task, result);
            } else if (task instanceof SuningJsonArrayTask) {
                BasePresenter2.this.onArrayResult((SuningJsonArrayTask) task, result);
            }
        }
    };

    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
    }

    public void onArrayResult(SuningJsonArrayTask task, SuningNetResult result) {
    }

    /**
     * 执行一个网络请求
     *
     * @param task NetTask的任务描述
     */
    public final <T> void execute(SuningNetTask<T> task) {
        // A null task is ignored. Both listeners are attached before execute so that the task's
        // start and result reach this presenter.
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 12073, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported || task == null) {
            return;
        }
        task.setOnResultListener(this.resultListener);
        task.setLifecycleCallbacks(this.lifecycleCallbacks);
        task.execute();
    }
}
