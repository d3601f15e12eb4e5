/*
 * Hosts a dynamically loaded plugin activity inside a real Android Activity and forwards
 * lifecycle, input, menu, event-bus, permission and page-statistics calls to it. DLProxyImpl is
 * created with the activity and set up in onCreate from the launching Intent. It supplies the
 * plugin's assets, resources, theme and class loader, falling back to the host's own. The plugin
 * object arrives through attach and is stored in mRemoteActivity. Every forwarding method checks
 * it for null, so before attach the activity behaves like a plain Activity. Back-press handling
 * also reads a shared flag on the DLPluginManager singleton.
 */
package com.mivaro.dl.ebuy.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.detect.service.DetectHandler;
import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginManager;
import com.mivaro.dl.ebuy.dynamicload.internal.DLProxyImpl;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.base.SuningEvent;
import com.mivaro.service.ebuy.service.base.event.BackstageEvent;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.SlideConflictEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.base.event.WebViewOnTopEvent;
import com.mivaro.service.ebuy.service.statistics.IPagerStatistics;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.statistics.CloudytraceLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SuningDLProxyActivity extends Activity implements DLProxyImpl.DLProxy, EventBusSubscriber, IPagerStatistics {
    /**
     * Created with the field initialiser, so it exists before onCreate and before any getAssets,
     * getResources or getClassLoader call made during super.onCreate.
     */
    protected DLProxyImpl impl = new DLProxyImpl(this);

    /**
     * Stays null until attach is called; every forwarding method skips the plugin while it is
     * null.
     */
    protected DLPlugin mRemoteActivity;

    /*动态插件的管理者*/
    private DLPluginManager mPluginManager;
    /**
     * Built at the end of onCreate and fed every touch in dispatchTouchEvent.
     */
    private DetectHandler handler;

    /**
     * Set in onSaveInstanceState and cleared after onRestoreInstanceState or in onResume. While it is true,
     * onBackPressed skips super, so the back stack is not popped after state has been saved.
     */
    private boolean isSaveInstanceState = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and before any content view is set, or the window feature
        // request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CloudytraceLog.d("SuningDLProxyActivity", "onCreate---111---");
        if (savedInstanceState != null) {
            boolean unRestoreFragmentsState = savedInstanceState.getBoolean("UnRestoreFragmentsState");
            SuningLog.d("SuningDLProxyActivity","unRestoreFragmentsState--unRestoreFragmentsState---"+unRestoreFragmentsState);
            /*
             * 不恢复Fragment状态或没有可用的class loader时，丢弃保存的Fragment状态
             */
            if (unRestoreFragmentsState || getClassLoader() == null) {

                // Nulling the framework's fragment key before super.onCreate stops the framework
                // from rebuilding saved fragments, whose classes might not be loadable without the
                // plugin class loader.
                savedInstanceState.putParcelable("android:fragments", null);
            }


        }
        // At this point getClassLoader has already been called above, before impl.onCreate, so it
        // took the Intent-based regetClassLoader path if impl had no loader yet.
        super.onCreate(savedInstanceState);
        CloudytraceLog.d("SuningDLProxyActivity", "onCreate---222---");
        // A failure while setting up the plugin is only logged, so the activity stays up with
        // mRemoteActivity possibly null and the host's own resources in use.
        try {
            if (impl == null) {
                new DLProxyImpl(this);
            }
            impl.onCreate(getIntent(), savedInstanceState);
        } catch (Exception e) {
            CloudytraceLog.d("SuningDLProxyActivity", "Exception");
        }

        handler = new DetectHandler(this);

    }

    /**
     * Every touch is passed to the detect handler before normal dispatch; any exception, including
     * one from the handler, is logged and the event is reported as not consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {// 捕获点击操作
            handler.invoke(ev);
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            SuningLog.e("dispatchTouchEvent exception", e);
        }
        return false;
    }


    /**
     * Only the plugin is kept; once stored, all later lifecycle and event calls reach it.
     */
    @Override
    public void attach(DLPlugin remoteActivity, DLPluginManager impl) {
        this.mRemoteActivity = remoteActivity;
    }

    /**
     * Plugin assets win when impl has them; the same null check and fallback pattern is used for
     * resources and theme below.
     */
    @Override
    public AssetManager getAssets() {
        return impl.getAssets() == null ? super.getAssets() : impl.getAssets();
    }

    @Override
    public Resources getResources() {
        return impl.getResources() == null ? super.getResources() : impl.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return impl.getTheme() == null ? super.getTheme() : impl.getTheme();
    }

    /*
     * 优先使用插件的ClassLoader，没有时根据Intent重新获取
     */
    @Override
    public ClassLoader getClassLoader() {
        ClassLoader classLoader = impl.getClassLoader();
        if(classLoader!=null){
            return classLoader;
        }
        // Falls back to resolving a loader from the current Intent when impl holds none, which is
        // the case during the early call in onCreate.
        return impl.regetClassLoader(getIntent());
    }

    /**
     * In this and the lifecycle methods that follow, the plugin sees the callback before the
     * host's super implementation runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRemoteActivity != null)
            mRemoteActivity.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onStart() {
        if (mRemoteActivity != null)
            mRemoteActivity.onStart();
        super.onStart();
    }

    @Override
    public void onRestart() {
        if (mRemoteActivity != null)
            mRemoteActivity.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        // A resumed activity can pop its back stack again, so the guard set by onSaveInstanceState
        // is cleared here.
        isSaveInstanceState = false;
        if (mRemoteActivity != null)
            mRemoteActivity.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mRemoteActivity != null)
            mRemoteActivity.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mRemoteActivity != null)
            mRemoteActivity.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mRemoteActivity != null)
            mRemoteActivity.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before forwarding, so onBackPressed ignores the back stack from now until
        // onRestoreInstanceState or onResume clears it.
        isSaveInstanceState = true;
        if (mRemoteActivity != null)
            mRemoteActivity.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mRemoteActivity != null)
            mRemoteActivity.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        isSaveInstanceState = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mRemoteActivity != null)
            mRemoteActivity.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (mRemoteActivity != null)
            mRemoteActivity.onBackPressed();

        // shieldBackPressed lives on the manager singleton and works as a one-shot: if something
        // sets it to true, the next back press reaches only the plugin and resets the flag, and
        // the press after that behaves normally again.
        if (!DLPluginManager.getInstance(getApplicationContext()).shieldBackPressed) {
            // After state is saved, calling super.onBackPressed would pop the back stack; the
            // press is logged instead of being handled.
            if (isSaveInstanceState) {
                SuningLog.w(this, "BackPressed ---> pop back stack : after save instance state.");
            } else {
                super.onBackPressed();
            }
        } else {
            DLPluginManager.getInstance(getApplicationContext()).shieldBackPressed = false;
        }
    }

    /**
     * super.onTouchEvent always runs once first; with a plugin attached, its result is returned,
     * otherwise super runs a second time to produce the result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (mRemoteActivity != null)
            return mRemoteActivity.onTouchEvent(event);
        else
            return super.onTouchEvent(event);
    }

    /**
     * Same pattern as onTouchEvent: super runs first, then the plugin's onKeyUp result is returned
     * when one is attached.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        if (mRemoteActivity != null)
            return mRemoteActivity.onKeyUp(keyCode, event);
        else
            return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (mRemoteActivity != null)
            mRemoteActivity.onWindowAttributesChanged(params);
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mRemoteActivity != null)
            mRemoteActivity.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The plugin may add items, but its return value is ignored; whether the menu shows depends on
     * super.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mRemoteActivity != null)
            mRemoteActivity.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The plugin is told about the selection, but the host's super result is returned whatever the
     * plugin did.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mRemoteActivity != null)
            mRemoteActivity.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each typed event overload hands the event to the plugin unchanged and does nothing when no
     * plugin is attached.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        if (mRemoteActivity != null)
            mRemoteActivity.onSuningEvent(event);
    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {
        if (mRemoteActivity != null)
            mRemoteActivity.onSuningEvent(event);
    }

    public void onSuningEvent(BackstageEvent event) {
        if (mRemoteActivity != null)
            mRemoteActivity.onSuningEvent(event);
    }

    public void onSuningEvent(MessageEvent event) {
        if (mRemoteActivity != null)
            mRemoteActivity.onSuningEvent(event);
    }

    public void onSuningEvent(SlideConflictEvent event) {
        if (mRemoteActivity != null)
            mRemoteActivity.onSuningEvent(event);
    }

    public void onSuningEvent(WebViewOnTopEvent event) {
        if (mRemoteActivity != null)
            mRemoteActivity.onSuningEvent(event);
    }

    public void onSuningEvent(SuningEvent event) {

        // Only a plugin whose runtime class name equals one specific class name, ignoring case,
        // receives generic SuningEvent objects; all other plugins never see them.
        if (mRemoteActivity != null && ("com.mivaro.mobile.ebuy.zone.home.activity.CircleMainActivity").equalsIgnoreCase(mRemoteActivity.getClass().getName())) {
            Method method = null;
            try {
                // getMethod finds only public methods, including inherited ones, and throws
                // NoSuchMethodException instead of returning null; every reflective failure is
                // logged and the event is dropped.
                method = mRemoteActivity.getClass().getMethod(
                        "onSuningEvent", SuningEvent.class);
                if (method != null)
                    method.invoke(mRemoteActivity, event);
            } catch (NoSuchMethodException e) {
                SuningLog.e("onSuningEvent SuningEvent", e);
            } catch (IllegalAccessException e) {
                SuningLog.e("onSuningEvent SuningEvent", e);
            } catch (InvocationTargetException e) {
                SuningLog.e("onSuningEvent SuningEvent", e);
            }
        }

    }

    /**
     * Without a plugin, statistics stay disabled.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return mRemoteActivity != null ? mRemoteActivity.isPagerStatisticsEnable() : false;
    }

    @Override
    public String getPagerStatistics() {
        // With no plugin the page name is the empty string, never null.
        String pageName = mRemoteActivity != null ? mRemoteActivity.getPagerStatistics() : "";
        return pageName;
    }

    @Override
    public StatisticsData getPageStatisticsData() {
        // With no plugin a fresh StatisticsData is returned, so callers never receive null from
        // this method.
        return mRemoteActivity != null ? mRemoteActivity.getPageStatisticsData() : new StatisticsData();
    }

    @Override
    public void pagerStatisticsOnResume() {
        if (mRemoteActivity != null) {
            mRemoteActivity.pagerStatisticsOnResume();
        }
    }

    @Override
    public void pagerStatisticsOnPause() {
        if (mRemoteActivity != null) {
            mRemoteActivity.pagerStatisticsOnPause();
        }
    }

    /**
     * The plugin sees permission results before the host's super implementation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mRemoteActivity != null) {
            mRemoteActivity.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
