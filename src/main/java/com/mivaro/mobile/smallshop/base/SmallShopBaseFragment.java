/*
 * Base fragment for the shop screens: it logs every lifecycle step, runs network tasks through
 * listeners it owns, and turns task progress into the host activity's loading indicator. A task
 * passed to executeTask gets this fragment's single result listener and lifecycle callbacks. Its
 * JSON result then reaches onJsonResult or onJsonArrayResult, and its start, cancel and finish
 * show or hide the indicator through setLoading and dismissLoading. Both helpers reach the
 * activity through getBaseActivity and do nothing when the host is not a SmallShopBaseActivity.
 * Each method first lets an installed Robust patch replace it.
 */
package com.mivaro.mobile.smallshop.base;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsFragment;

public class SmallShopBaseFragment extends StatisticsFragment implements EventBusSubscriber {

    /**
     * Robust patch slot shared by all instances and checked at the top of every method; while no
     * patch is installed the check reports unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Initialized per instance from the runtime class, so a subclass logs under its own simple
     * name rather than this base class's.
     */
    protected final String tag = getClass().getSimpleName();

    @Override
    public void onAttach(Activity activity) {
        // The same pattern opens every method here: if the patch handled the call, return at once
        // and skip both super and the log line.
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 12079,
                new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(activity);
        SuningLog.i(tag, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 12080,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        SuningLog.i(tag, "onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 12081,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        SuningLog.i(tag, "onActivityCreated");
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12082,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        SuningLog.i(tag, "onStart");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12083,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        SuningLog.i(tag, "onResume");
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12084,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        SuningLog.i(tag, "onPause");
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12085,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        SuningLog.i(tag, "onStop");
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12086,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        SuningLog.i(tag, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12087,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        SuningLog.i(tag, "onDestroy");
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12088,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetach();
        SuningLog.i(tag, "onDetach");
    }

    /**
     * No-op hook for JSON object results, meant to be overridden; it is only reached through
     * resultListener, and only while the fragment is added and not detached.
     */
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
    }

    /**
     * Array counterpart of onJsonResult, behind the same attachment guard.
     */
    public void onJsonArrayResult(SuningJsonArrayTask task, SuningNetResult result) {
    }

    /**
     * One instance serves every task this fragment runs and maps the task's loading type onto the
     * indicator. For example, a type 1 task shows it on start and hides it on finish. A type 2
     * task shows it on start but leaves it up on finish, so only a cancel or another
     * dismissLoading call hides it. A type 0 task shows nothing on start yet still calls
     * dismissLoading on finish.
     */
    private SuningNetTask.LifecycleCallbacks lifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 12113,
                    new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            // A task of loading type 0 never raises the indicator here.
            if (task.getLoadingType() == 0) {
                return;
            }
            // The task decides whether the indicator is cancelable; setLoading still drops the
            // request unless the fragment is resumed.
            setLoading(task.isLoadingCancelable());
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 12114,
                    new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            // A cancel hides the indicator whatever the loading type, including type 2.
            dismissLoading();
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 12115,
                    new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            // Type 2 tasks leave the indicator showing after they finish.
            if (task.getLoadingType() == 2) {
                return;
            }
            dismissLoading();
        }
    };

    /**
     * Routes each finished task's result to the typed hooks; one instance is shared by every task
     * run through executeTask.
     */
    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 12116,
                    new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            // Results that arrive after the fragment has left its activity are dropped, so the
            // hooks never run without a host.
            if (!isAdded() || isDetached()) { // fragment未附加
                return;
            }
            // Dispatch goes by the task's runtime class; a task of neither kind gets no callback.
            if (task instanceof SuningJsonTask) {
                onJsonResult((SuningJsonTask) task, result);
            } else if (task instanceof SuningJsonArrayTask) {
                onJsonArrayResult((SuningJsonArrayTask) task, result);
            }
        }
    };

    /**
     * Attaches both listeners before execute so no callback is missed, replacing any listeners
     * already set on the task. A null task is ignored. The method is final, so subclasses cannot
     * skip this wiring.
     */
    public final <T> void executeTask(SuningNetTask<T> task) {
        if (PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, 12097,
                new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != task) {
            task.setOnResultListener(resultListener);
            task.setLifecycleCallbacks(lifecycleCallbacks);
            task.execute();
        }
    }

    /**
     * Asks the host activity for its loading indicator, passing the cancelable flag straight to
     * showLoading.
     */
    public void setLoading(boolean cancelable) {
        if (PatchProxy.proxy(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 12100,
                new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before onResume or after onPause no indicator is shown, so a task started in onCreate or
        // onStart runs without one.
        if (!isResumed()) {
            return;
        }
        SmallShopBaseActivity a = getBaseActivity();
        if (a != null) {
            a.showLoading(cancelable);
        }
    }

    /**
     * Unlike setLoading there is no resume check, so a task that finishes after onPause still
     * hides the indicator.
     */
    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12101,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SmallShopBaseActivity a = getBaseActivity();
        if (a != null) {
            a.hideLoading();
        }
    }

    @Override
    public String getPagerStatistics() {
        return "";
    }

    /**
     * Event handlers default to no-ops; subclasses override the ones they need.
     */
    @Override
    public void onSuningEvent(UserEvent userEvent) {

    }

    public void onSuningEvent(MessageEvent messageEvent) {

    }

    @Override
    public void onSuningEvent(ExitAppEvent exitAppEvent) {

    }

    /**
     * Returns null when the fragment is not attached or its host is another activity type, which
     * is why setLoading and dismissLoading check for null.
     */
    public final SmallShopBaseActivity getBaseActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12102,
                new Class[0], SmallShopBaseActivity.class);
        if (proxy.isSupported) {
            return (SmallShopBaseActivity) proxy.result;
        }
        final Activity a = getActivity();
        return a instanceof SmallShopBaseActivity ? (SmallShopBaseActivity) a : null;
    }
}
