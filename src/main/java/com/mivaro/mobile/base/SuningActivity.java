/*
 * Base activity that reads the "source" extra, resets the resource configuration to defaults, and
 * runs each touch through a DetectHandler before normal dispatch. It shows and hides one shared
 * loading dialog, driven by network task lifecycle callbacks, and routes task results to the
 * onJsonResult and onJsonArrayResult hooks. From onSaveInstanceState until the next onResume,
 * pendingDialogs is non-null; during that time the loading dialog is not shown, and onResume shows
 * any queued tagged dialogs. The destroyed flag makes isFinishing report true after onDestroy, so
 * late loading calls and late results are dropped.
 */
package com.mivaro.mobile.base;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.detect.service.DetectHandler;
import com.mivaro.mobile.base.widget.HeaderController;
import com.mivaro.mobile.base.widget.LoadingDialog;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsActivity;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SuningActivity extends StatisticsActivity implements EventBusSubscriber {


    /**
     * Passed to PatchProxy.proxy at the start of each method; when the proxy reports isSupported,
     * the method returns the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Simple name of the runtime subclass, not of this base class.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Non-null only between onSaveInstanceState and the next onResume; while it is set,
     * showLoading does not show the dialog.
     */
    private List<TaggedDialogFragment> pendingDialogs;

    private HashMap<String, Dialog> dialogs = new HashMap<>();
    private LoadingDialog.LoadingDialogBuilder loadingDialog;
    private boolean destroyed;
    private HeaderController headerHelper;

    protected int sourceType;

    private static boolean enabled = true;
    private DetectHandler detectHandler;
    public boolean visibilityFlag = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2571, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        destroyed = false;
        if (getIntent() != null) {
            try {
                // The default of 0 applies when the extra is absent, and also if reading it
                // throws, since the exception is only logged.
                sourceType = getIntent().getIntExtra("source", 0);
            } catch (Exception e) {
                SuningLog.e("SuningActivity getIntExtra", e);
            }
        }
        detectHandler = new DetectHandler(this);
        Resources resources = getResources();
        // setToDefaults replaces every field, so applying this configuration resets values such as
        // the font scale to 1 for this activity's resources.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        try {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (ClassCastException e) {
            SuningLog.e("Resources.updateConfiguration", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 2573, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            // The detector sees every event before the view hierarchy does; any exception from
            // either is logged, and the event is reported as not consumed.
            detectHandler.invoke(ev);
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            SuningLog.e("dispatchTouchEvent exception", e);
            return false;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2587, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Only the initial back press asks interceptBack; auto-repeat events (repeat count above
        // 0) go straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
            if(interceptBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否拦截返回键
     *
     * @return true 拦截
     */
    public boolean interceptBack() {
        return false;
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2588, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (sourceType == 3 || sourceType == 1 || sourceType == 2) {
        } else if (sourceType == 0) {
        } else {
        }
        super.finish();
    }

    public void setHeaderView(View customView) {
        if (PatchProxy.proxy(new Object[]{customView}, this, changeQuickRedirect, false, 2590, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (headerHelper != null) {
            headerHelper.setHeaderView(customView);
        }
    }

    public void setPgHeaderView(View customView) {
        if (PatchProxy.proxy(new Object[]{customView}, this, changeQuickRedirect, false, 2591, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (headerHelper != null) {
            headerHelper.setPgHeaderView(customView);
        }
    }

    /**
     * 获取页面名，用于页面统计
     *
     * @return 页面名字
     */
    public abstract String getPageName();

    @Override
    public final String getPagerStatistics() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2610, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getPageName();
    }

    /**
     * 用户事件
     *
     * @param eventMessage 事件
     */
    @Override
    public void onSuningEvent(UserEvent eventMessage) {

    }

    public void onSuningEvent(MessageEvent eventMessage) {
    }

    /**
     * 退出事件
     *
     * @param eventMessage
     */
    @Override
    public void onSuningEvent(ExitAppEvent eventMessage) {
        if (PatchProxy.proxy(new Object[]{eventMessage}, this, changeQuickRedirect, false, 2612, new Class[]{ExitAppEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resets the source before finishing, so finish runs as for a page opened with source 0.
        sourceType = 0;
        finish();
    }


    public void showLoading(boolean cancelable) {
        if (PatchProxy.proxy(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2616, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        showLoading(cancelable, new LoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2655, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // Back on the loading dialog closes the page unless a subclass intercepts it.
                if (!interceptBack()) {
                    finish();
                }
            }
        });
    }

    public void showLoading(boolean cancelable, LoadingDialog.OnBackPressedListener listener) {
        if (PatchProxy.proxy(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 2617, new Class[]{boolean.class, LoadingDialog.OnBackPressedListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // The builder is created once and then reused; the listener is set only on first creation,
        // so a listener passed in a later call is ignored, while cancelable is applied on every
        // call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
            loadingDialog.setOnBackPressedListener(listener);
        }
        loadingDialog.getDialog().setCancelable(cancelable);
        // Showing a fragment after state has been saved fails in the framework, so the dialog is
        // held back while pendingDialogs exists.
        if (pendingDialogs == null && !isFinishing()) {
            loadingDialog.show(getFragmentManager());
        }
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2618, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // After onDestroy the dialog is not touched; onDestroy calls this before setting
        // destroyed, so it still dismisses once there.
        if (!destroyed && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
    }

    public void onJsonArrayResult(SuningJsonArrayTask task, SuningNetResult result) {
    }

    /**
     * Loading type 0 never shows the dialog, and type 2 shows it but leaves it up when the task
     * finishes. For example, a type 1 task shows it on start and hides it on finish. Cancellation
     * hides it for every type.
     */
    private SuningNetTask.LifecycleCallbacks lifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {
        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 2648, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            if (task.getLoadingType() == 0) {
                return;
            }
            showLoading(task.isLoadingCancelable());
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 2650, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            if (task.getLoadingType() == 2) {
                return;
            }
            hideLoading();
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 2649, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            hideLoading();
        }
    };

    /**
     * Results arriving after the page is finishing or destroyed are dropped. Other results go to
     * the hook for each task class they are an instance of, and tasks of neither class are
     * ignored.
     */
    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 2656, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (isFinishing()) {
                return;
            }

            if (task instanceof SuningJsonTask) {
                onJsonResult((SuningJsonTask) task, result);
            }

            if (task instanceof SuningJsonArrayTask) {
                onJsonArrayResult((SuningJsonArrayTask) task, result);
            }
        }
    };


    public SuningService getSuningService(String serviceName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serviceName}, this, changeQuickRedirect, false, 2623, new Class[]{String.class}, SuningService.class);
        if (proxyResult.isSupported) {
            return (SuningService) proxyResult.result;
        }
        // Services come from the application-wide registry, so every activity shares the same
        // instances.
        return BaseApplication.getInstance().getService(serviceName);
    }

    public UserService getUserService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2624, new Class[]{}, UserService.class);
        if (proxyResult.isSupported) {
            return (UserService) proxyResult.result;
        }
        // The cast fails if the service registered as "user" is not a UserService; a null lookup
        // result is returned as null.
        return (UserService) getSuningService("user");
    }

    private boolean resumed = false;

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2633, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        resumed = true;
        if (pendingDialogs != null) {
            for (TaggedDialogFragment dialog : pendingDialogs) {
                // Each queued dialog is shown under its own tag. The list is then cleared and
                // nulled, which lets showLoading display the dialog again.
                dialog.show(getFragmentManager(), dialog.getFragmentTag());
            }
            pendingDialogs.clear();
            pendingDialogs = null;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2634, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2635, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Must run while destroyed is still false, because hideLoading is a no-op once it is set.
        hideLoading();
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isFinishing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2636, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Reports true after onDestroy even if the framework does not, which stops showLoading and
        // result delivery on a destroyed page.
        return destroyed || super.isFinishing();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 2637, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        // Starts queueing: from here until onResume, the loading dialog is held back.
        pendingDialogs = new ArrayList<>();
    }

}
