/*
 * Base for the shop's screens, connecting network tasks to a shared loading dialog and a result
 * hook. executeNetTask attaches the lifecycle callbacks and result listener before execute, so the
 * dialog follows the task's loading type and JSON results reach onNetTaskResult. It also shows
 * dialog fragments and toasts.
 */
package com.mivaro.mobile.smallshop.base;

import android.app.DialogFragment;

import com.mivaro.mobile.base.widget.LoadingDialog;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.service.ebuy.service.statistics.StatisticsActivity;

/**
 * Base of the small shop's screens: runs network tasks with a loading dialog and hands JSON
 * results to onNetTaskResult while the screen is alive; shows dialogs and toasts.
 */
public class SmallShopBaseActivity extends StatisticsActivity {
    private LoadingDialog.LoadingDialogBuilder loadingDialog;

    /**
     * Loading type 0 shows no dialog, 2 shows one that stays open when the task finishes, and any
     * other value shows and then hides it; a cancel always hides it.
     */
    private final SuningNetTask.LifecycleCallbacks lifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {
        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            if (task.getLoadingType() != 0) {
                showLoading(task.isLoadingCancelable());
            }
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            if (task.getLoadingType() != 2) {
                hideLoading();
            }
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            hideLoading();
        }
    };

    private final SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Results arriving after finish() are dropped, so subclasses don't update a closing
            // screen; only SuningJsonTask results are passed on.
            if (isFinishing()) {
                return;
            }
            if (task instanceof SuningJsonTask) {
                onNetTaskResult((SuningJsonTask) task, result);
            }
        }
    };

    public void executeNetTask(SuningNetTask task) {
        task.setLifecycleCallbacks(lifecycleCallbacks);
        task.setOnResultListener(resultListener);
        task.execute();
    }

    /**
     * Does nothing here; screens that run tasks override it.
     */
    public void onNetTaskResult(SuningJsonTask task, SuningNetResult result) {
    }

    public void showLoading(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        // The builder is made on first use and kept for later shows and hides.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
        }
        loadingDialog.getDialog().setCancelable(cancelable);
        loadingDialog.show(getFragmentManager());
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showDialog(DialogFragment dialog) {
        if (!isFinishing()) {
            // The dialog's simple class name is its fragment tag.
            dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    public void showToast(int resId) {
        SuningToast.showMessage(this, resId);
    }
}
