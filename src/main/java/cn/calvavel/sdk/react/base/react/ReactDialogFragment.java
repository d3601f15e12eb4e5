/*
 * Hosts a React Native component inside a dialog fragment, using the ReactNativeHost that
 * PushReactLogic hands out. The root view is created and started once the activity exists, and it
 * is unmounted and cleared when the view is destroyed, so a recreated view starts the component
 * afresh. The resume and pause hooks pass host focus to the instance manager only while an
 * instance exists and an activity is attached, and subclasses have to call them. A back press that
 * JS leaves unhandled dismisses the dialog.
 */
package cn.calvavel.sdk.react.base.react;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.calvavel.sdk.react.PushReactLogic;
import cn.calvavel.sdk.react.ReactConstants;
import cn.calvavel.sdk.react.ReactViewDelegate;
import cn.calvavel.sdk.react.base.fragment.BaseDialogFragment;
import cn.calvavel.sdk.react.dagger.base.BaseComponent;
import cn.calvavel.sdk.react.dagger.modules.FragmentModule;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * Dialog fragment that hosts the "LivePushReact" JS component over a native screen.
 */
public abstract class ReactDialogFragment<C extends BaseComponent> extends BaseDialogFragment
        implements DefaultHardwareBackBtnHandler, ReactViewDelegate {

    /**
     * Null before onActivityCreated, after onDestroyView, or whenever createRootView returns null;
     * only a non-null view is ever started or unmounted.
     */
    private ReactRootView mReactRootView;

    /**
     * Runs once from onCreate, after the superclass; empty here, so subclasses may override it to
     * do their injection.
     */
    public void initInject() {
    }

    @SuppressWarnings("unchecked")
    protected C initCommon() {
        // Builds a fragment-level component with this fragment as the FragmentModule source. The
        // cast to C is unchecked, so a wrong type argument only fails where the caller uses the
        // result.
        return (C) PushReactLogic.getInstance().getApplicationComponent()
                .provideFragmentComponent(new FragmentModule(this))
                .provideCommonComponent();
    }

    protected ReactNativeHost getReactNativeHost() {
        // Looked up on each call instead of being cached, so every method works against whatever
        // host PushReactLogic holds at that moment.
        return PushReactLogic.getInstance().getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInject();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mReactRootView = createRootView();
        if (mReactRootView != null) {
            // Starts the component named by ReactConstants.COMPONENT_NAME on the host's instance
            // manager, with this fragment's launch options.
            mReactRootView.startReactApplication(getReactInstanceManager(), ReactConstants.COMPONENT_NAME, getLaunchOptions());
        }
    }

    /**
     * Tells the React host that this page is in front; the subclass calls it from onResume.
     */
    protected void resume() {
        // hasInstance is checked first because getReactInstanceManager would otherwise create the
        // React instance just to resume it; the activity check skips a detached fragment.
        if (getReactNativeHost().hasInstance() && getActivity() != null) {
            // Passing this as the back handler routes presses that JS does not consume to
            // invokeDefaultOnBackPressed.
            getReactInstanceManager().onHostResume(getActivity(), this);
        }
    }

    protected void pause() {
        if (getReactNativeHost().hasInstance() && getActivity() != null) {
            getReactInstanceManager().onHostPause(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mReactRootView != null) {
            // Unmounting detaches the JS app from this view; clearing the field lets the next
            // onActivityCreated build a new view and keeps a second onDestroyView from unmounting
            // twice.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
    }

    /**
     * The hosting activity hands its key-ups here; the menu key opens the dev menu in debug.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key is consumed only when an instance exists, developer support is on and the key is
        // MENU; any other case returns false so the activity handles it.
        if (getReactNativeHost().hasInstance() && getReactNativeHost().getUseDeveloperSupport()
                && keyCode == KeyEvent.KEYCODE_MENU) {
            getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return false;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // The state-loss variant lets the dismissal go through even after the host activity has
        // saved its state.
        dismissAllowingStateLoss();
    }
}
