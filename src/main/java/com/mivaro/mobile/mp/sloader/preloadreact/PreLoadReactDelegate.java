/*
 * Forwards an activity's lifecycle, back, key, activity-result and permission events to the React
 * Native instance manager of the activity's ReactNativeHost, and owns the ReactRootView that
 * renders the component. onCreate starts the named component once. Most handlers act only while
 * the host reports an existing instance and return false otherwise, so the activity can fall back
 * to its own handling. Back presses go either to React or to registered listeners, depending on
 * mIsRealBack. Permission results are held as a callback and delivered to the listener on the next
 * onResume.
 */
package com.mivaro.mobile.mp.sloader.preloadreact;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.PermissionListener;
import com.mivaro.mobile.mp.OnBackPressedListener;
import com.mivaro.mobile.mp.OnConfigurationChangedListener;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.TestLog;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class PreLoadReactDelegate {
    /**
     * Matched in onActivityResult when no React instance exists; Settings.canDrawOverlays then
     * decides whether the app is started there.
     */
    private final int REQUEST_OVERLAY_PERMISSION_CODE = 1111;

    @Nullable
    private final String mMainComponentName;
    @Nullable
    private DoubleTapReloadRecognizer mDoubleTapReloadRecognizer;
    @Nullable
    private ReactRootView mReactRootView;

    private final PreLoadReactActivity mActivity;
    /**
     * When true, back goes to React's own back handling. When false, it is passed to each
     * registered listener instead.
     */
    private boolean mIsRealBack = true;


    private OnConfigurationChangedListener mOnConfigurationChangedListener;

    private List<OnBackPressedListener> mOnBackPressedListeners;

    public boolean isIsRealBack() {
        return mIsRealBack;
    }

    public void setIsRealBack(boolean isRealBack) {
        this.mIsRealBack = isRealBack;
    }

    public void addOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListeners.add(listener);
    }

    public void removeOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListeners.remove(listener);
    }

    public void setOnConfigurationChangedListener(OnConfigurationChangedListener onConfigurationChangedListener) {
        mOnConfigurationChangedListener = onConfigurationChangedListener;
    }

    /**
     * Returns a new, unattached view if none has been loaded yet, or after onDestroy. That view is
     * not stored, so each such call yields a different instance.
     */
    public ReactRootView getReactRootView() {
        if (mReactRootView != null) {
            return mReactRootView;
        } else {
            return new ReactRootView(mActivity);
        }
    }

    public PreLoadReactDelegate(PreLoadReactActivity activity, @Nullable String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
        mOnBackPressedListeners = new ArrayList<>();
    }


    /**
     * The double-tap recognizer is created after loadApp. onKeyUp asserts it is non-null, so key
     * handling assumes onCreate has run.
     */
    public void onCreate() {
        TestLog.mpStart();
        if (mMainComponentName != null) {
            loadApp(mMainComponentName);
        }

        mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();
    }

    public void loadApp(String appKey) {
        SMPLog.i("创建ReactRootView...");
        try {
            // Any exception from creating or starting the view goes to the SMPManager exception
            // handler instead of propagating, so the log line after the catch runs either way. If
            // startReactApplication throws, mReactRootView is already set but not started.
            mReactRootView = new ReactRootView(mActivity);
            mReactRootView.startReactApplication(getReactInstanceManager(), appKey, null);
        } catch (Exception e) {
            SMPManager.getInstance().getExceptionHandler().handleException(e);
        }
        SMPLog.i("小程序开始渲染");
    }

    public void onResume() {
        if (hasReactNativeHostInstance()) {
            getReactInstanceManager().onHostResume(mActivity, mActivity);
        }
        // The pending permission result is delivered here, after the host resumes, rather than in
        // onRequestPermissionsResult. It is then cleared so it runs only once.
        if (mPermissionsCallback != null) {
            mPermissionsCallback.invoke();
            mPermissionsCallback = null;
        }
    }

    public void onPause() {
        if (hasReactNativeHostInstance()) {
            getReactInstanceManager().onHostPause(mActivity);
        }
    }

    public void onDestroy() {
        // The view is unmounted and released before the host is told of destruction; afterwards
        // getReactRootView hands out fresh views.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (hasReactNativeHostInstance()) {
            getReactInstanceManager().onHostDestroy(mActivity);
        }
    }

    public boolean onNewIntent(Intent intent) {
        if (hasReactNativeHostInstance()) {
            getReactInstanceManager().onNewIntent(intent);
            return true;
        } else {
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasReactNativeHostInstance()) {
            getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
        } else {
            // Did we request overlay permissions?
            if (requestCode == REQUEST_OVERLAY_PERMISSION_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(mActivity) && mMainComponentName != null) {
                    if (mReactRootView != null) {
                        throw new IllegalStateException("Cannot loadApp while app is already running.");
                    }
                    mReactRootView = new ReactRootView(mActivity);
                    mReactRootView.startReactApplication(getReactInstanceManager(), mMainComponentName, null);
                    mActivity.setContentView(mReactRootView);
                }
            }
        }
    }

    public boolean onBackPressed() {
        if (hasReactNativeHostInstance()) {
            // Returns true whenever an instance exists, whether React or the listeners took the
            // press, so the activity does not run its own back handling.
            if (mIsRealBack) {
                getReactInstanceManager().onBackPressed();
            } else {
                if (mOnBackPressedListeners != null) {
                    for (OnBackPressedListener listener : mOnBackPressedListeners) {
                        listener.onBackPressed();
                    }
                }
            }
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfiguration) {
        if (mOnConfigurationChangedListener != null) {
            mOnConfigurationChangedListener.onConfigurationChanged(newConfiguration);
        }
    }

    public boolean onKeyUp(int keyCode) {
        if (hasReactNativeHostInstance() &&
                getReactNativeHost().getUseDeveloperSupport()) {
            // The menu key opens the dev options dialog. Otherwise, a second R press detected by
            // the recognizer for the focused view reloads the JavaScript bundle.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getReactInstanceManager().showDevOptionsDialog();
                return true;
            }
            boolean didDoubleTapR = Assertions.assertNotNull(mDoubleTapReloadRecognizer)
                    .didDoubleTapR(keyCode, mActivity.getCurrentFocus());
            if (didDoubleTapR) {
                getReactInstanceManager().getDevSupportManager().handleReloadJS();
                return true;
            }
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (hasReactNativeHostInstance() && getReactNativeHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                // Track the fast-forward key so a long press can open the dev menu.
                event.startTracking();
                // Consuming the key-down lets the framework deliver onKeyLongPress for this key.
                return true;
            }
        }
        return false;
    }


    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (hasReactNativeHostInstance() &&
                getReactNativeHost().getUseDeveloperSupport()) {
            // A long press of fast-forward opens the same dev options dialog as the menu key in
            // onKeyUp.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
                return true;
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(
            String[] permissions,
            int requestCode,
            PermissionListener listener) {
        // Only one listener is kept, so a new request replaces any earlier listener whose result
        // has not yet arrived.
        mPermissionListener = listener;
        mActivity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        // Results are wrapped instead of delivered at once, and onResume invokes the callback. The
        // listener is cleared only if it returns true; one that returns false stays and also
        // receives later results.
        mPermissionsCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null &&
                        mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    mPermissionListener = null;
                }
            }
        };
    }

    private @Nullable
    Callback mPermissionsCallback;
    private @Nullable
    PermissionListener mPermissionListener;

    /**
     * hasInstance reports an existing manager without creating one, whereas
     * getReactInstanceManager creates it on demand. A null host from the activity counts as no
     * instance.
     */
    private boolean hasReactNativeHostInstance() {
        ReactNativeHost reactNativeHost = getReactNativeHost();
        return reactNativeHost != null && reactNativeHost.hasInstance();
    }

    public ReactNativeHost getReactNativeHost() {
        return mActivity.getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }
}
