/*
 * Base Activity that runs in one of two modes: standalone (mFrom 0), where it behaves as an
 * ordinary Activity, or attached (mFrom 1), where attach() binds it to a proxy Activity that owns
 * the real window. Most framework overrides check mFrom and either call super or forward to
 * mProxyActivity, while lifecycle callbacks only reach super when standalone. The field that
 * always points at whichever Activity holds the window, and every navigation helper starts from
 * it. Plugin activities and services go through DLPluginManager, and host activities go through
 * explicit intents with slide animations. Handler messages, network results and event-bus events
 * are routed to overridable hooks, and pending login listeners are queued until a UserEvent
 * answers them.
 */
package com.mivaro.dl.ebuy.dynamicload;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginManager;
import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginPackage;
import com.mivaro.dl.ebuy.dynamicload.utils.DLConfigs;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.event.BackstageEvent;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.base.event.WebViewOnTopEvent;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.statistics.StatisticsActivity;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <PRE>
 * Plugins base activity
 * 使用方法：一个插件自定义的 插件Activity 需要继承于 SuningDLBaseActivity
 * </PRE>
 */

public abstract class SuningDLBaseActivity extends StatisticsActivity implements DLPlugin, EventBusSubscriber {
    /**
     * Log tag used by attach; other log calls pass this instead.
     */
    private static final String TAG = "DLBasePluginActivity";

    /**
     * Package name that getPackageName reports in attached mode while a toast is being shown on
     * the release matched by onToast.
     */
    private static final String PACKAGE_NAME_FOR_422 = "com.mivaro.mobile";

    /**
     * Launch-source codes read from the "source" extra into mSource; finish(boolean) and
     * getPagerStatistics branch on some of them.
     */
    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_DM = 1;
    public static final int SOURCE_PUSH = 2;
    public static final int SOURCE_WAP = 3;
    public static final int SOURCE_BARCODE = 4;
    public static final int SOURCE_DM_HOME = 5;
    public static final int SOURCE_WEBVIEW = 6;
    public static final int SOURCE_GO = 7;

    /**
     * True only inside a displayToast call on the matching Android release; getPackageName reads
     * it.
     */
    private boolean is422ToastShow;

    /**
     * Created on first use by getPageStatisticsData and reused afterwards.
     */
    private StatisticsData mStatisticsData;

    /**
     * Stays SOURCE_DEFAULT (0) unless the launch intent's extras contain "source".
     */
    protected int mSource;

    // 0：独立运行；1：经 attach 挂载到代理 Activity 上运行
    protected int mFrom = 0;
    /**
     * The Activity that owns the window: the proxy once attach has run, otherwise this after
     * onCreate; null before either, so helpers that use it must not run earlier.
     */
    public Activity that;
    protected Activity mProxyActivity;
    protected DLPluginManager mPluginManager;
    protected DLPluginPackage mPluginPackage;

    protected View mTitleLayout;

    /**
     * Launch extras, or the saved state when there is no intent, as set in onCreate.
     */
    private Bundle mBundle;
    private boolean isAddInnerLoadView = false;
    /**
     * Set by each setContentView overload in both modes; addContentView does not set it.
     */
    protected boolean isSetContentView = false;

    /**
     * False after onResume and true after onPause, in either mode.
     */
    protected boolean mIsPaused;


    /**
     * Created lazily by gotoLogin; a non-empty list means a login screen is already pending, and
     * onSuningEvent(UserEvent) drains it.
     */
    private List<LoginListener> mLoginListenerList;

    /**
     * 用于处理线程回到主线程
     */
    protected Handler mHandler;

    protected boolean isOnCreate = false;

    /**
     * Switches to attached mode; it must run before onCreate so that onCreate skips super and
     * keeps the proxy as that.
     */
    @Override
    public void attach(Activity proxyActivity, DLPluginPackage pluginPackage) {
        SuningLog.d(TAG, "attach: proxyActivity= " + proxyActivity);
        mFrom = 1;
        SuningLog.i(this,"----SuningDLBaseActivity---attach---mFrom-"+mFrom);
        mProxyActivity = proxyActivity;
        that = mProxyActivity;
        mPluginPackage = pluginPackage;
    }

    /**
     * Copied from the plugin manager in onCreate.
     */
    public Context ebuyContext;
    /**
     * Standalone, this initialises the framework Activity and points both fields at itself; that
     * has to be set before it is passed to DLPluginManager.getInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mFrom == 0) {
            super.onCreate(savedInstanceState);
            mProxyActivity = this;
            that = mProxyActivity;
        }
        mPluginManager = DLPluginManager.getInstance(that);
        ebuyContext=mPluginManager.ebuyContext;
        // Built on the thread running onCreate, so handleMessage runs there too.
        mHandler = new EBuyHandler(this);
        Bundle extras = null;
        // In attached mode getIntent returns the proxy's intent, so extras come from whatever
        // launched the proxy.
        if (getIntent() != null) {
            extras = getIntent().getExtras();
            mBundle = extras;
        }
        if (extras != null && extras.containsKey("source")) {
            mSource = extras.getInt("source");
        }

        // When there is no intent but state was saved, a new intent carrying the saved extras is
        // installed so later getIntent callers still see them.
        if (getIntent() == null && savedInstanceState != null) {
            mBundle = savedInstanceState;
            Intent intent = new Intent();
            intent.putExtras(savedInstanceState);
            setIntent(intent);
        }
    }

    /**
     * In attached mode the view goes into the proxy's window, because this instance never received
     * a window of its own.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mFrom == 0) {
            super.setContentView(view, params);
        } else {
            mProxyActivity.setContentView(view, params);
        }
        isSetContentView = true;
    }

    @Override
    public void setContentView(View view) {
        if (mFrom == 0) {
            super.setContentView(view);
        } else {
            mProxyActivity.setContentView(view);
        }
        isSetContentView = true;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (mFrom == 0) {
            super.setContentView(layoutResID);
        } else {
            mProxyActivity.setContentView(layoutResID);
        }
        isSetContentView = true;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (mFrom == 0) {
            super.addContentView(view, params);
        } else {
            mProxyActivity.addContentView(view, params);
        }
    }

    /**
     * Attached, views are looked up in the proxy's window, where setContentView put them.
     */
    @Override
    public View findViewById(int id) {
        if (mFrom == 0) {
            return super.findViewById(id);
        } else {
            return mProxyActivity.findViewById(id);
        }
    }

    @Override
    public Intent getIntent() {
        if (mFrom == 0) {
            return super.getIntent();
        }
        return mProxyActivity.getIntent();
    }

    /**
     * Attached, class loading and resource lookups are answered by the proxy's context rather than
     * this instance's.
     */
    @Override
    public ClassLoader getClassLoader() {
        if (mFrom == 0) {
            return super.getClassLoader();
        }

        return mProxyActivity.getClassLoader();
    }

    @Override
    public Resources getResources() {
        if (mFrom == 0) {
            return super.getResources();
        }

        return mProxyActivity.getResources();
    }

    /**
     * Passing true sets the flag only when Build.VERSION.RELEASE equals the checked string;
     * passing false always clears it.
     */
    private void onToast(boolean b) {
        String androidVersion = Build.VERSION.RELEASE;
        is422ToastShow = (b && "4.2.2".equals(androidVersion));
    }

    /**
     * Attached, returns the plugin package's name, or the fixed name while a toast flagged by
     * onToast is being shown.
     */
    @Override
    public String getPackageName() {
        if (mFrom == 0) {
            return super.getPackageName();
        }
        return is422ToastShow ? PACKAGE_NAME_FOR_422 : mPluginPackage.packageName;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (mFrom == 0) {
            return super.getLayoutInflater();
        }
        return mProxyActivity.getLayoutInflater();

    }

    @Override
    public MenuInflater getMenuInflater() {
        if (mFrom == 0) {
            return super.getMenuInflater();
        }
        return mProxyActivity.getMenuInflater();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if (mFrom == 0) {
            return super.getSharedPreferences(name, mode);
        }
        return mProxyActivity.getSharedPreferences(name, mode);
    }

    @Override
    public Context getApplicationContext() {
        if (mFrom == 0) {
            return super.getApplicationContext();
        }
        return mProxyActivity.getApplicationContext();
    }

    @Override
    public WindowManager getWindowManager() {
        if (mFrom == 0) {
            return super.getWindowManager();
        }
        return mProxyActivity.getWindowManager();
    }

    @Override
    public Window getWindow() {
        if (mFrom == 0) {
            return super.getWindow();
        }
        return mProxyActivity.getWindow();
    }

    @Override
    public Object getSystemService(String name) {
        if (mFrom == 0) {
            return super.getSystemService(name);
        }
        return mProxyActivity.getSystemService(name);
    }

    /**
     * Applies the closing slide animation after finishing; standalone, mProxyActivity is this, so
     * the call still lands on a valid Activity.
     */
    @Override
    public void finish() {
        finish(true);
        mProxyActivity.overridePendingTransition(enterAnimEnd, exitAnimEnd);
    }

    /**
     * Standalone, this is a plain finish. Attached, it finishes the proxy and may first send the
     * user to the home screen, depending on mSource.
     */
    public void finish(boolean sendBroadcast) {
        if (mFrom == 0) {
            super.finish();
        } else {
            SuningLog.d(this, "---sendBroadcast--1111--");
            // Sources WAP (3), DM (1), PUSH (2) and GO (7) open the home tab first; for example
            // mSource 5 (SOURCE_DM_HOME) or 0 just finishes.
            if (mSource == 3 || mSource == 1 || mSource == 2 || mSource == SOURCE_GO) {
                startHomeActivity();
                SuningLog.d(this, "---sendBroadcast--com.mivaro.mobile.ebuy.tabChanedHome--");
            }
            mProxyActivity.finish();
        }
    }

    /**
     * Explicit intent to the host main activity with tab index 0; FLAG_ACTIVITY_CLEAR_TOP closes
     * activities above an existing instance instead of stacking a new one.
     */
    public void startHomeActivity() {
        SuningLog.i(this,"startHomeActivity--1--");
        Intent homeIntent = new Intent();
        homeIntent.setClassName("com.mivaro.mobile.ebuy", "com.mivaro.mobile.ebuy.base.host.MainActivity");
        homeIntent.putExtra("main_tab_index", 0);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        that.startActivity(homeIntent);
    }

    /**
     * 返回键处理，子类可重写
     */
    public boolean backRecycle() {
        return false;
    }

    /**
     * Attached, goes through finish() so the source-based home redirect and the closing animation
     * both apply.
     */
    @Override
    public void onBackPressed() {
        if (mFrom == 0) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * Attached, this does nothing here; subclasses that need results override it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFrom == 0) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets the result on the Activity that will actually deliver it: the proxy when attached.
     */
    public void setPluginResult(int resultCode, Intent data) {
        if (mFrom == 0) {
            super.setResult(resultCode, data);
        } else {
            mProxyActivity.setResult(resultCode, data);
        }
    }

    /**
     * Lifecycle callbacks like this one only call super when standalone; in attached mode
     * super.onCreate was never called for this instance, so super is skipped.
     */
    @Override
    public void onStart() {
        if (mFrom == 0) {
            super.onStart();
        }
    }

    @Override
    public void onRestart() {
        if (mFrom == 0) {
            super.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mFrom == 0) {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mFrom == 0) {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mFrom == 0) {
            super.onNewIntent(intent);
        }
    }

    /**
     * mIsPaused is updated in both modes, so subclasses can rely on it even when attached.
     */
    @Override
    public void onResume() {
        if (mFrom == 0) {
            super.onResume();
        } else {
            SuningLog.d("", "onResume()----dl base-------");
        }
        mIsPaused = false;
    }

    @Override
    public void onPause() {
        if (mFrom == 0) {
            super.onPause();
        }
        mIsPaused = true;
    }

    @Override
    public void onStop() {
        if (mFrom == 0) {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mFrom == 0) {
            super.onDestroy();
        }
    }

    /**
     * Attached, touches are reported as not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFrom == 0) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mFrom == 0) {
            return super.onKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (mFrom == 0) {
            super.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mFrom == 0) {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Attached, returns true without inflating anything; a subclass override must fill the menu
     * itself.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mFrom == 0) {
            return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mFrom == 0) {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }


    /**
     * Uses request code -1 and goes through the two-argument overload, which adds the opening
     * slide animation.
     */
    public int startPluginActivity(DLIntent dlIntent) {
        return startPluginActivityForResult(dlIntent, -1);
    }

    /**
     * The Start pair animates opening a screen and the End pair animates finish().
     */
    private int enterAnimStart = R.anim.activity_slide_right_ins;
    private int exitAnimStart = R.anim.activity_slide_left_out;

    private int enterAnimEnd = R.anim.activity_slide_left_ins;
    private int exitAnimEnd = R.anim.activity_slide_right_outs;

    /**
     * Returns the plugin manager's result code and then applies the opening animation on that.
     */
    public int startPluginActivityForResult(DLIntent dlIntent, int requestCode) {
        int showNoInstall = startPluginActivityForResult(dlIntent, requestCode, true);
        that.overridePendingTransition(enterAnimStart, exitAnimStart);
        return showNoInstall;
    }

    /**
     * Calls the three-argument overload directly, so no opening animation is applied.
     */
    public int startPluginActivity(DLIntent dlIntent, boolean showNoInstall) {
        return startPluginActivityForResult(dlIntent, -1, showNoInstall);
    }

    /**
     * Attached, an intent with no plugin package is pointed at this plugin's own package before
     * the manager resolves it; standalone, it is passed on unchanged.
     */
    public int startPluginActivityForResult(DLIntent dlIntent, int requestCode, boolean showNoInstall) {
        if (mFrom == 1 && dlIntent.getPluginPackage() == null) {
            dlIntent.setPluginPackage(mPluginPackage.packageName);
        }
        return mPluginManager.startPluginActivityForResult(that, dlIntent, requestCode);
    }


    /**
     * Host screens are started from that, so in attached mode they stack on top of the proxy.
     */
    public void startHostActivity(Intent intent) {
        that.startActivity(intent);
        that.overridePendingTransition(enterAnimStart, exitAnimStart);
    }

    public void startHostActivityForResult(Intent it, int requestCode) {
        that.startActivityForResult(it, requestCode);
        that.overridePendingTransition(enterAnimStart, exitAnimStart);
    }

    /**
     * Same rule as plugin activities: attached, a missing plugin package defaults to this
     * plugin's.
     */
    public int startPluginService(DLIntent dlIntent) {
        if (mFrom == 1 && dlIntent.getPluginPackage() == null) {
            dlIntent.setPluginPackage(mPluginPackage.packageName);
        }
        return mPluginManager.startPluginService(
                that,
                dlIntent);
    }

    public int stopPluginService(DLIntent dlIntent) {
        if (mFrom == 1 && dlIntent.getPluginPackage() == null) {
            dlIntent.setPluginPackage(mPluginPackage.packageName);
        }

        return mPluginManager.stopPluginService(that,
                dlIntent);
    }

    /**
     * Binding uses that's application context, so the connection is not tied to this Activity
     * instance.
     */
    public int bindPluginService(DLIntent dlIntent, ServiceConnection conn, int flags) {
        if (mFrom == 1 && dlIntent.getPluginPackage() == null) {
            dlIntent.setPluginPackage(mPluginPackage.packageName);
        }

        return mPluginManager.bindPluginService(that.getApplicationContext(),
                dlIntent,
                conn,
                flags);
    }

    public int unBindPluginService(DLIntent dlIntent, ServiceConnection conn) {
        if (mFrom == 1 && dlIntent.getPluginPackage() == null) {
            dlIntent.setPluginPackage(mPluginPackage.packageName);
        }
        return mPluginManager.unBindPluginService(that.getApplicationContext(),
                dlIntent,
                conn);
    }

    /**
     * Hook for messages posted to mHandler; EBuyHandler calls it while the activity is still
     * reachable.
     */
    public void handleMessage(Message msg) {

    }


    /**
     * Sets the flag, shows the toast, then clears it; synchronized so two callers on this instance
     * cannot interleave flag changes.
     */
    public synchronized void displayToast(int resId) {
        onToast(true);
        Toast.makeText(that, resId, Toast.LENGTH_SHORT).show();
        onToast(false);
    }

    public synchronized void displayToast(CharSequence text) {
        onToast(true);
        Toast.makeText(that, text, Toast.LENGTH_SHORT).show();
        onToast(false);
    }

    /**
     * Same as displayToast but with LENGTH_LONG.
     */
    public synchronized void displayToastTwo(CharSequence text) {
        onToast(true);
        Toast.makeText(that, text, Toast.LENGTH_LONG).show();
        onToast(false);
    }


    public boolean back() {
        return backRecycle();
    }

    /**
     * Holds the activity weakly so queued messages do not keep it reachable; a message that
     * arrives after collection is dropped.
     */
    private static class EBuyHandler extends Handler {
        WeakReference<SuningDLBaseActivity> mmActivityReference;

        EBuyHandler(SuningDLBaseActivity activity) {
            mmActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SuningDLBaseActivity activity = mmActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Attached, receivers are registered on that, so their lifetime follows the proxy.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (mFrom == 0) {
            return super.registerReceiver(receiver, filter);
        }
        return that.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mFrom == 0) {
            super.unregisterReceiver(receiver);
        } else {
            that.unregisterReceiver(receiver);
        }
    }

    /**
     * These getters cast that's Application to SNApplication, so they throw ClassCastException if
     * the host Application is of any other type.
     */
    public SNApplication getSNApplication() {
        return (SNApplication) that.getApplication();
    }

    public UserService getUserService() {
        return ((SNApplication) that.getApplication()).getUserService();
    }

    public LocationService getLocationService() {
        return ((SNApplication) that.getApplication()).getLocationService();
    }

    public SaleService getSaleService() {
        return ((SNApplication) that.getApplication()).getSaleService();
    }

    public DeviceInfoService getDeviceInfoService() {
        return ((SNApplication) that.getApplication()).getDeviceInfoService();
    }

    /**
     * 获得当前页面的名字
     */
    public abstract String getStatisticsTitle();

    /**
     * Example: title "Cart" with mSource 3 gives "wap引流Cart". An already prefixed title, a null
     * title or any other source is returned unchanged.
     */
    @Override
    public final String getPagerStatistics() {
        String statisticsTitle = getStatisticsTitle();
        return (mSource == SOURCE_WAP && statisticsTitle != null && !statisticsTitle.startsWith("wap引流"))
                ? "wap引流" + statisticsTitle
                : statisticsTitle;
    }

    /**
     * The page URL is the runtime subclass name, fixed at first call.
     */
    @Override
    public StatisticsData getPageStatisticsData() {
        if (mStatisticsData == null) {
            mStatisticsData = new StatisticsData();
            mStatisticsData.setPageUrl(getClass().getName());
        }
        return mStatisticsData;
    }

    @Override
    public Looper getMainLooper() {
        if (mFrom == 0) {
            return super.getMainLooper();
        }
        return mProxyActivity.getMainLooper();
    }

    @Override
    public void onSuningEvent(MessageEvent event) {

    }

    @Override
    public void onSuningEvent(BackstageEvent event) {

    }

    /**
     * Every queued non-null listener gets 1 if the user is now logged in and 3 otherwise; the list
     * is then cleared so the next gotoLogin launches a fresh login screen.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        if (mLoginListenerList == null || mLoginListenerList.isEmpty()) {
            return;
        }

        int code = 3;
        if (getUserService().isLogin()) {
            code = 1;
        }

        for (LoginListener mLoginListener : mLoginListenerList) {
            if (mLoginListener == null)
                continue;

            mLoginListener.onLoginResult(code);
        }

        mLoginListenerList.clear();
    }

    /**
     * Any exit event closes this screen through the same finish path as back.
     */
    @Override
    public void onSuningEvent(ExitAppEvent event) {
        finish();
    }

    @Override
    public void onSuningEvent(WebViewOnTopEvent event) {

    }

    /**
     * Hook for JSON task results started through executeNetTask.
     */
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
    }

    /**
     * Only SuningJsonTask results are forwarded; results from other task types are ignored.
     */
    private SuningNetTask.OnResultListener mNetResultLitener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult data) {
            if (task instanceof SuningJsonTask) {
                onNetResult((SuningJsonTask) task, data);
            }
        }
    };

    /**
     * 执行Task
     *
     * @param task
     */
    public final void executeNetTask(SuningJsonTask task) {
        if (task != null) {
            task.setOnResultListener(mNetResultLitener);
            task.execute();
        }
    }

    /**
     * Queues a null listener when login is needed; onSuningEvent skips null entries.
     */
    public synchronized void gotoLogin() {
        gotoLogin(null);
    }

    /**
     * While the list is non-empty, a login is already pending, so the listener is added once
     * (duplicates skipped) and no second screen opens. Example: two calls before the UserEvent
     * open one login screen and notify both.
     */
    public synchronized void gotoLogin(LoginListener loginListener) {
        if (mLoginListenerList == null) {
            mLoginListenerList = new ArrayList<>();
        } else if (!mLoginListenerList.isEmpty()) {
            if (!mLoginListenerList.contains(loginListener)) {
                mLoginListenerList.add(loginListener);
            }
            return;
        }

        // Logged out: queue the listener and open the login screen. Already logged in: answer 1
        // immediately and queue nothing.
        if (!getUserService().isLogin()) {
            mLoginListenerList.add(loginListener);
            Intent inten = new Intent();
            // The package comes from that, which is the host proxy in attached mode.
            inten.setClassName(that.getPackageName(), DLConfigs.LOGIN_ACTIVITY_CLASS_NAME);
            startHostActivity(inten);
        } else if (loginListener != null) {
            loginListener.onLoginResult(1);
        }
    }





    /**
     * Goes through the page router with fixed arguments instead of an explicit intent.
     */
    public void startCargoDetailActivity(Bundle bundle) {
        PageRouterUtils.getInstance().route(0, 252013, "",bundle);
    }

    public void startWebViewActivity(Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(that.getPackageName(), DLConfigs.WEBVIEW_ACTIVITY_CLASS_NAME);
        intent.putExtras(bundle);
        startHostActivity(intent);
    }

    public void startSearchActivity(Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(that.getPackageName(), DLConfigs.SEARCH_ACTIVITY_CLASS_NAME);
        intent.putExtras(bundle);
        startHostActivity(intent);
    }

    /**
     * Request code 2 identifies the share result, and 3 identifies the crop result below.
     */
    public void startShareActivityForResult(Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(that.getPackageName(), DLConfigs.SHARE_ACTIVITY_CLASS_NAME);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startHostActivityForResult(intent, 2);
    }

    public void startCropImageActivityForResult(Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(that.getPackageName(), DLConfigs.CROP_IMAGE_ACTIVITY_CLASS_NAME);
        intent.putExtras(bundle);
        startHostActivityForResult(intent, 3);
    }

    /**
     * Attached, fragments and loaders belong to the proxy's managers.
     */
    @Override
    public FragmentManager getFragmentManager() {
        if (mFrom == 0) {
            return super.getFragmentManager();
        }
        return mProxyActivity.getFragmentManager();
    }

    @Override
    public LoaderManager getLoaderManager() {
        if (mFrom == 0) {
            return super.getLoaderManager();
        }
        return mProxyActivity.getLoaderManager();
    }


    /**
     * Attached, permission results are not forwarded to super; subclasses must override to see
     * them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mFrom == 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
