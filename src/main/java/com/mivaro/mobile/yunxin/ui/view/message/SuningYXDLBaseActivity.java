/*
 * Provides an abstract base activity that runs either as a normal activity or through a proxy
 * activity, chosen by mFrom. When mFrom is 0, each overridden framework call goes to the
 * superclass; otherwise it is forwarded to mProxyActivity, and several lifecycle callbacks do
 * nothing. onCreate must run first: it sets mProxyActivity and that (both to this), builds the
 * weak-reference handler and reads the launch extras, including "source", which later decides
 * whether finishing also opens the host home screen. Login requests queue LoginListener callbacks
 * in a shared list that a later UserEvent drains, and network tasks report back through one shared
 * listener into onNetResult.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.service.ebuy.service.base.event.BackstageEvent;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.ProcessStateEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.base.event.WebViewOnTopEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.service.ebuy.service.user.LoginListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class SuningYXDLBaseActivity extends SuningBaseActivity implements EventBusSubscriber {
    public static final int SOURCE_DEFAULT = 0;
    private static final String TAG = "SuningYXDLBaseActivity";
    /**
     * Receives every forwarded call when mFrom is not 0; it is only assigned in onCreate, so
     * forwarding depends on onCreate having run.
     */
    protected Activity mProxyActivity;
    /**
     * Read from the "source" extra in onCreate and left at SOURCE_DEFAULT (0) when the extra is
     * absent; in finish(boolean) the values 1, 2, 3 and 7 make the proxy path open the home screen
     * first.
     */
    protected int mSource;
    protected int yunxinAnimScaleSmall;
    protected int yunxinAnimScaleBig = R.anim.activity_yunxin_scale_big_show_in;
    protected int yunxinAnimHideOut = R.anim.activity_yunxin_hide_out;
    /**
     * Context used for toasts, page routing, starting activities and, on the proxy path, receiver
     * registration; onCreate sets it equal to mProxyActivity.
     */
    public Activity that;
    /**
     * True only between the two onToast calls around showing a toast on a device whose release
     * string is "4.2.2"; getPackageName reads it on the proxy path.
     */
    private boolean is422ToastShow;
    private Bundle mBundle;
    /**
     * Pending login callbacks: created by the first gotoLogin, appended to while a login is
     * outstanding, and cleared once the next UserEvent has delivered results.
     */
    private List<LoginListener> mLoginListenerList;
    /**
     * Selects the path taken by every overridden method: 0 behaves as a normal activity, and any
     * other value forwards to mProxyActivity.
     */
    protected int mFrom = 0;
    protected Handler mHandler;
    /**
     * Set false in onResume and true in onPause on both paths, so it tracks visibility even when
     * the super calls are skipped.
     */
    protected boolean mIsPaused;
    protected boolean isSetContentView = false;
    /**
     * enterAnimStart and exitAnimStart are applied after a plugin page is started; enterAnimEnd
     * and exitAnimEnd are applied after finish().
     */
    private int enterAnimStart = R.anim.yunxin_activity_slide_right_ins;
    private int exitAnimStart = R.anim.yunxin_activity_slide_left_out;
    private int enterAnimEnd = R.anim.yunxin_activity_slide_left_ins;
    private int exitAnimEnd = R.anim.yunxin_activity_slide_right_outs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProxyActivity = this;
        that = mProxyActivity;

        mHandler = new EBuyHandler(this);
        Bundle bundle = null;
        // getIntent follows mFrom here as well, so on the proxy path the extras come from the
        // proxy's intent.
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
            mBundle = bundle;
        }

        if (bundle != null && bundle.containsKey("source"))
            mSource = bundle.getInt("source");

        // When no intent exists but saved state does, the saved Bundle is wrapped in a new Intent
        // so later getIntent callers still see the extras; mSource was read before this step, so
        // it is not taken from the restored Bundle.
        if (getIntent() == null && savedInstanceState != null) {
            mBundle = savedInstanceState;
            Intent intent = new Intent();
            intent.putExtras(mBundle);
            setIntent(intent);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mFrom == 0)
            super.setContentView(view, params);
        else
            mProxyActivity.setContentView(view, params);
        // Set after either path so subclasses can tell that a layout has been installed.
        isSetContentView = true;
    }

    @Override
    public void setContentView(View view) {
        if (mFrom == 0)
            super.setContentView(view);
        else
            mProxyActivity.setContentView(view);
        isSetContentView = true;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (mFrom == 0)
            super.setContentView(layoutResID);
        else
            mProxyActivity.setContentView(layoutResID);
        isSetContentView = true;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (mFrom == 0) super.addContentView(view, params);
        else
            mProxyActivity.addContentView(view, params);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return mFrom == 0 ? super.<T>findViewById(id) : mProxyActivity.<T>findViewById(id);
    }

    public abstract String getStatisticsTitle();

    /** The page's statistics name is its statistics title. */
    @Override
    public String getPageName() {
        return getStatisticsTitle();
    }

    @Override
    public Intent getIntent() {
        return mFrom == 0 ? super.getIntent() : mProxyActivity.getIntent();
    }

    @Override
    public ClassLoader getClassLoader() {
        return mFrom == 0 ? super.getClassLoader() : mProxyActivity.getClassLoader();
    }

    @Override
    public Resources getResources() {
        return mFrom == 0 ? super.getResources() : mProxyActivity.getResources();
    }

    /**
     * Sets the flag only when start is true and the release equals "4.2.2"; a call with false
     * always clears it.
     */
    private void onToast(boolean start) {
        String version = Build.VERSION.RELEASE;
        is422ToastShow = start && "4.2.2".equals(version);
    }

    @Override
    public String getPackageName() {
        if (mFrom == 0) {
            return super.getPackageName();
        } else {
            // On the proxy path, while a toast is being built on such a device, a fixed package
            // name is reported instead of the proxy's; at all other times the proxy's name is
            // returned.
            return is422ToastShow ? "com.mivaro.mobile" : mProxyActivity.getPackageName();
        }
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return mFrom == 0 ? super.getLayoutInflater() : mProxyActivity.getLayoutInflater();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return mFrom == 0 ? super.getMenuInflater() : mProxyActivity.getMenuInflater();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return mFrom == 0 ? super.getSharedPreferences(name, mode)
                : mProxyActivity.getSharedPreferences(name, mode);
    }

    @Override
    public Context getApplicationContext() {
        return mFrom == 0 ? super.getApplicationContext() : mProxyActivity.getApplicationContext();
    }

    @Override
    public WindowManager getWindowManager() {
        return mFrom == 0 ? super.getWindowManager() : mProxyActivity.getWindowManager();
    }


    @Override
    public Window getWindow() {
        return mFrom == 0 ? super.getWindow() : mProxyActivity.getWindow();
    }

    @Override
    public Object getSystemService(String name) {
        return mFrom == 0 ? super.getSystemService(name) : mProxyActivity.getSystemService(name);
    }

    @Override
    public void finish() {
        // Finishes first, then plays the closing transition on mProxyActivity; an exception from
        // overridePendingTransition is only logged, so finish still completes.
        this.finish(true);
        try {
            if (null != mProxyActivity) {
                mProxyActivity.overridePendingTransition(enterAnimEnd, exitAnimEnd);
            }
        } catch (Exception e) {
            SuningLog.d(TAG, "#fun_finish ex="+e.getMessage());
        }
    }

    public void finish(boolean finishTask) {
        // The normal path just finishes this activity. On the proxy path, for example mSource 2
        // starts the home activity and then finishes the proxy, while mSource 0 only finishes the
        // proxy.
        if (mFrom == 0) {
            super.finish();
        } else {
            if (SuningLog.logEnabled) {
                SuningLog.d(this, "---sendBroadcast--1111--");
            }
            if (mSource == 3 || mSource == 1 || mSource == 2 || mSource == 7) {
                startHomeActivity();
                if (SuningLog.logEnabled) {
                    SuningLog.d(this, "---sendBroadcast--com.mivaro.mobile.ebuy.tabChanedHome--");
                }
            }
            mProxyActivity.finish();
        }
    }

    public void startHomeActivity() {
        if (SuningLog.logEnabled) {
            SuningLog.i(this, "startHomeActivity--1--");
        }
        Intent intent = new Intent();
        // Targets the host main activity by explicit package and class name;
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and finishes the activities
        // above it.
        intent.setClassName("com.mivaro.mobile.ebuy" , "com.mivaro.mobile.ebuy.host.MainActivity");
        intent.putExtra("main_tab_index", 0);     // 将要打开的Tab 页
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        that.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Any exception from the normal back handling falls back to finish(), so a back press
        // still closes the page.
        try {
            if (mFrom == 0)
                super.onBackPressed();
            else
                finish();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On the proxy path, results are not passed to the superclass.
        if (mFrom == 0)
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the result on whichever activity will actually finish, this one or the proxy.
     */
    public void setPluginResult(int resultCode, Intent data) {
        if (mFrom == 0)
            super.setResult(resultCode, data);
        else
            mProxyActivity.setResult(resultCode, data);
    }

    @Override
    public void onStart() {
        // From here on, lifecycle callbacks call super only on the normal path; on the proxy path
        // they do nothing beyond updating mIsPaused.
        if (mFrom == 0)
            super.onStart();
    }

    @Override
    public void onRestart() {
        if (mFrom == 0)
            super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mFrom == 0)
            super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The framework writes the saved state into outState. A page that sets
        // UnRestoreFragmentsState builds its fragments anew in onCreate, so their saved state is
        // dropped (as the plugin proxy does); the view state is kept.
        if (mFrom == 0) {
            super.onSaveInstanceState(outState);
            if (outState.getBoolean("UnRestoreFragmentsState")) {
                outState.remove("android:fragments");
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mFrom == 0)
            super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        if (mFrom == 0) {
            super.onResume();
        } else if (SuningLog.logEnabled) {
            SuningLog.d("", "onResume()----dl base-------");
        }
        mIsPaused = false;

    }

    @Override
    public void onPause() {
        if (mFrom == 0)
            super.onPause();

        mIsPaused = true;
    }

    @Override
    public void onStop() {
        if (mFrom == 0)
            super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mFrom == 0)
            super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On the proxy path, touch and key-up events are reported as unhandled by returning false.
        return mFrom == 0 ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mFrom == 0 ? super.onKeyUp(keyCode, event) : false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (mFrom == 0)
            super.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mFrom == 0)
            super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // On the proxy path, the menu is reported as created (true), while item selection is
        // reported as unhandled.
        return mFrom == 0 ? super.onCreateOptionsMenu(menu) : true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mFrom == 0 ? super.onOptionsItemSelected(item) : false;
    }

    public int startPluginActivity(Intent intent) {
        // A request code of -1 makes startActivityForResult behave like startActivity, so no
        // result comes back.
        return startPluginActivityForResult(intent, -1);
    }

    public int startPluginActivityForResult(Intent intent, int requestCode) {
        // Delegates with isFromSelf set to true, then applies the opening transition on that; a
        // transition exception is only logged, and the start result is still returned.
        int hr = startPluginActivityForResult(intent, requestCode, true);
        try {
            if (null != that) {
                that.overridePendingTransition(enterAnimStart, exitAnimStart);
            }
        } catch (Exception e) {
            SuningLog.d(TAG, "#fun_startPluginActivityForResult ex="+e.getMessage());
        }
        return hr;

    }

    public int startPluginActivity(Intent intent, boolean isFromSelf) {
        return startPluginActivityForResult(intent, -1, isFromSelf);
    }

    public int startPluginActivityForResult(Intent intent, int requestCode, boolean isFromSelf) {
        // The intent must carry an explicit component. Its class name and package are stored under
        // "extra.class" and "extra.package", and the component is then rebuilt against the package
        // of that; the method always returns 0.
        String className = intent.getComponent().getClassName();
        String packageName = intent.getPackage();
        intent.putExtra("extra.class", className);
        intent.putExtra("extra.package", packageName);
        intent.setClassName(that, className);
        startActivityForResult(intent, requestCode);
        return 0;
    }

    /**
     * Hook called by EBuyHandler for each message; the default ignores it.
     */
    public void handleMessage(Message msg) {
    }

    /**
     * Synchronized so that the flag window set by onToast for one toast cannot interleave with
     * another toast shown from a different thread.
     */
    public synchronized void displayToast(int resID) {
        onToast(true);
        Toast.makeText(that, resID, Toast.LENGTH_SHORT).show();
        onToast(false);
    }

    public synchronized void displayToast(CharSequence msg) {
        try {
            onToast(true);
            Toast.makeText(that, msg, Toast.LENGTH_SHORT).show();
            onToast(false);
        } catch (Exception e) {
        }
    }

    /**
     * 系统返回键
     *
     * @return true 处理系统back事件
     */
    public boolean back() {
        // Returns whatever backRecycle returns, which is false unless a subclass overrides it.
        return backRecycle() ? true : false;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On the proxy path, receivers are registered and unregistered on that, so both calls must
        // take the same path.
        return mFrom == 0 ? super.registerReceiver(receiver, filter) : that.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mFrom == 0)
            super.unregisterReceiver(receiver);
        else
            that.unregisterReceiver(receiver);
    }

    private StatisticsData mStatisticsData;

    @Override
    public StatisticsData getPageStatisticsData() {
        // Created lazily once per instance; the page URL is the runtime class name, so each
        // subclass is recorded under its own fully qualified name.
        if (mStatisticsData == null) {
            mStatisticsData = new StatisticsData();
            mStatisticsData.setPageUrl(getClass().getName());
        }
        return mStatisticsData;
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        // Every queued listener receives 1 if the user is logged in when the event arrives and 3
        // otherwise. Null entries, such as those queued by gotoLogin(), are skipped, and clearing
        // the list lets the next gotoLogin start a new round.
        if (mLoginListenerList != null && !mLoginListenerList.isEmpty()) {
            int loginResult = 3;
            if (getUserService().isLogin()) {
                loginResult = 1;
            }
            for (LoginListener listener : mLoginListenerList) {
                if (listener != null) {
                    listener.onLoginResult(loginResult);
                }
            }
            mLoginListenerList.clear();
        }

    }

    /**
     * 结束退出app事件
     */
    @Override
    public void onSuningEvent(ExitAppEvent event) {
        // An app-exit event takes the same path as finish(), including the home-screen step for
        // the listed sources.
        finish();
    }


    /**
     * 网络请求结果
     */
    public void onNetResult(SuningJsonTask earlyJsonTask, SuningNetResult suningNetResult) {

    }

    /**
     * One shared listener for all tasks; only SuningJsonTask results reach onNetResult, and other
     * task types are ignored.
     */
    private SuningNetTask.OnResultListener mNetResultLitener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
            if (suningNetTask instanceof SuningJsonTask) {
                onNetResult((SuningJsonTask) suningNetTask,
                        suningNetResult);
            }
        }

    };

    public final void executeNetTask(SuningJsonTask earlyJsonTask) {
        // A null task is ignored; the listener is attached before execute so no result can arrive
        // without it.
        if (earlyJsonTask != null) {
            earlyJsonTask.setOnResultListener(mNetResultLitener);
            earlyJsonTask.execute();
        }
    }

    public void onSuningEvent(BackstageEvent event) {
    }

    @Override
    public void onSuningEvent(MessageEvent event) {

    }

    public void onSuningEvent(ProcessStateEvent event) {
    }

    public void onSuningEvent(WebViewOnTopEvent event) {
    }

    /**
     * 登录
     */
    @Override
    public synchronized void gotoLogin() {
        // Queues a null listener, so a login page opens without any callback.
        gotoLogin((LoginListener) null);
    }

    /**
     * 登录
     */
    @Override
    public synchronized void gotoLogin(LoginListener loginListener) {
        // Trace: on the first call while logged out, the list is created, the listener is queued
        // and the login route 1052 opens. A second call while the list is non-empty only appends
        // the listener if it is absent and opens no second page. If the user is logged in and the
        // list is empty, the listener gets 1 at once.
        if (mLoginListenerList == null) {
            mLoginListenerList = new ArrayList<>();
        } else if (!mLoginListenerList.isEmpty()) {
            if (!mLoginListenerList.contains(loginListener)) {
                mLoginListenerList.add(loginListener);
            }
            return;
        }
        if (!getUserService().isLogin()) {
            mLoginListenerList.add(loginListener);
            BaseModule.pageRouter(that, 0, 1052, null);
        } else if (loginListener != null) {
            loginListener.onLoginResult(1);
        }
    }

    public void startCargoDetailActivity(Bundle bundle) {
        // Opens route 252013 with the given bundle passed through unchanged.
        BaseModule.pageRouter(that, 0, 252013, bundle);
    }


    @Override
    public FragmentManager getFragmentManager() {
        return mFrom == 0 ? super.getFragmentManager() : mProxyActivity.getFragmentManager();
    }

    @Override
    public LoaderManager getLoaderManager() {
        return mFrom == 0 ? super.getLoaderManager() : mProxyActivity.getLoaderManager();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mFrom == 0)
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Override point for back(); the default reports the back event as not handled.
     */
    public boolean backRecycle() {
        return false;
    }

    /**
     * Holds the activity through a WeakReference so that pending messages do not keep it alive; a
     * message arriving after the activity has been collected is dropped.
     */
    private static class EBuyHandler extends Handler {
        WeakReference<SuningYXDLBaseActivity> mmActivityReference;

        EBuyHandler(SuningYXDLBaseActivity activity) {
            this.mmActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SuningYXDLBaseActivity activity = this.mmActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
