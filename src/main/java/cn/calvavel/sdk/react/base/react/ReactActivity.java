/*
 * Hosts a React Native root view inside a BaseActivity and relays lifecycle, activity results,
 * intents, back presses, menu keys and permission results to the instance manager of
 * PushReactLogic's shared host. onCreate asks createRootView for the view and starts the app
 * component in it; onDestroy unmounts it. Most relays first check hasInstance, so they are
 * skipped, or fall back to the default activity behaviour, until the host has an instance. One
 * PermissionListener is kept from a permission request until it reports the result handled.
 */
package cn.calvavel.sdk.react.base.react;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.calvavel.sdk.react.PushReactLogic;
import cn.calvavel.sdk.react.ReactConstants;
import cn.calvavel.sdk.react.ReactViewDelegate;
import cn.calvavel.sdk.react.base.activity.BaseActivity;
import cn.calvavel.sdk.react.dagger.base.BaseComponent;
import cn.calvavel.sdk.react.dagger.modules.ActivityModule;
import cn.calvavel.sdk.react.event.ReactOnKeyUpEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that hosts the "LivePushReact" JS component in the root view its subclass gives, on
 * PushReactLogic's React host. Subclasses inject in initInject (before the base setup runs) and
 * get their Dagger component from initCommon.
 */
public abstract class ReactActivity<C extends BaseComponent> extends BaseActivity
        implements DefaultHardwareBackBtnHandler, PermissionAwareActivity, ReactViewDelegate {

    /**
     * Null when createRootView returns null, and again after onDestroy unmounts it.
     */
    private ReactRootView mReactRootView;
    /**
     * Set by requestPermissions and cleared only when it returns true for a result.
     */
    private PermissionListener mPermissionListener;

    /**
     * Runs before initView/initData, so injected and routed fields are ready for them.
     */
    public void initInject() {
    }

    /**
     * The unchecked cast assumes the common component is of the subclass's type C; because of
     * erasure, a mismatch shows up as a ClassCastException where the caller uses the result, not
     * here.
     */
    @SuppressWarnings("unchecked")
    protected C initCommon() {
        return (C) PushReactLogic.getInstance().getApplicationComponent()
                .provideActivityComponent(new ActivityModule(this))
                .provideCommonComponent();
    }

    /**
     * Every call fetches the host from the PushReactLogic singleton, so all activities of this
     * type share one host and instance manager.
     */
    protected ReactNativeHost getReactNativeHost() {
        return PushReactLogic.getInstance().getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    @Override
    public void onBaseActivity() {
        // super.onBaseActivity() finishes before initInject is called.
        super.onBaseActivity();
        initInject();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view must exist before startReactApplication; if a subclass returns null, it
        // gets no React content and the unmount in onDestroy is skipped.
        mReactRootView = createRootView();
        if (mReactRootView != null) {
            mReactRootView.startReactApplication(getReactInstanceManager(), ReactConstants.COMPONENT_NAME, getLaunchOptions());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are relayed only once the host has an instance; before that they are
        // skipped.
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The root view is unmounted before the host is told that the activity is destroyed.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostDestroy(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the developer menu only with a live instance in developer-support
        // mode; other keys, or the menu key outside that mode, get the default handling.
        if (getReactNativeHost().hasInstance() && getReactNativeHost().getUseDeveloperSupport()
                && keyCode == KeyEvent.KEYCODE_MENU) {
            getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A key-up forwarded to the RN pages (rn_fragment_used_action) opens the dev menu in debug, as
     * the RN fragments do.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDevDialog(ReactOnKeyUpEvent event) {
        // Only developer support is checked here, not hasInstance.
        if (event != null && getReactNativeHost().getUseDeveloperSupport()) {
            getReactInstanceManager().showDevOptionsDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // With an instance, the back press goes to React, which can hand it back through
        // invokeDefaultOnBackPressed; without one, the default behaviour runs at once.
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls super directly, because this class's onBackPressed would send the press back to
        // React.
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // With an instance, the intent goes only to React and the activity's own onNewIntent is
        // not called.
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onNewIntent(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // The listener is stored before the activity's own requestPermissions is called; a newer
        // request replaces the listener of one still unanswered.
        mPermissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A listener that returns false is kept, so it also receives later results.
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }
}
