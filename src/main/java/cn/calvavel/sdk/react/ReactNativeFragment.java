/*
 * Shows a React Native screen in a fragment. initView finds the root view in the layout, and the
 * React host takes it through createRootView together with launch options built by the injected
 * ReactOption. initInject must run before getLaunchOptions, since it fills options and copies
 * pageParams into it. Login changes and emit events arrive through the event bus and reach
 * JavaScript as device events.
 */
package cn.calvavel.sdk.react;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.calvavel.sdk.react.base.react.ReactFragment;
import cn.calvavel.sdk.react.dagger.component.CommonFragmentComponent;
import cn.calvavel.sdk.react.event.EmitEvent;
import cn.calvavel.sdk.react.event.LoginEvent;
import cn.calvavel.sdk.react.event.ReactOnKeyUpEvent;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selterel.utils.android.Logger;
import com.prinerex.andjump.api.PrineRex;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PrineRex
public class ReactNativeFragment extends ReactFragment<CommonFragmentComponent> {

    private ReactRootView mReactRootView;
    @PrineRex
    int pageNo;
    @PrineRex
    String pageParams;
    @Inject
    ReactOption options;

    @Override
    protected void initData() {
        // The root view is made visible only once the instance manager has begun creating its
        // first context; before that its visibility is left as the layout sets it.
        if (getReactInstanceManager().hasStartedCreatingInitialContext()) {
            mReactRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDevDialog(ReactOnKeyUpEvent event) {
        // Null events are ignored; any non-null event opens the developer options dialog.
        if (event == null) {
            return;
        }
        getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
    }

    @Override
    public void initInject() {
        // Order matters here. options is null until the component injects it, so setPageParams
        // must come last, and it reads pageParams only after QtReactNativeFragment.inject has run.
        initCommon().inject(this);
        QtReactNativeFragment.inject(this);
        options.setPageParams(pageParams);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mReactRootView = (ReactRootView) view.findViewById(R.id.rv_main);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent baseEvent) {
        if (baseEvent != null) {
            String jsonStr;
            // Type 0 sends the Gson-serialized user info under update_account, type 1 sends an
            // empty string for it, and any other type sends nothing.
            if (baseEvent.getType() == 0) {
                jsonStr = PushReactLogic.getInstance().getGson().toJson(baseEvent.getUserInfoBean());
                Logger.error("登录成功..." + jsonStr);
                emitEvent(new EmitEvent("update_account", jsonStr));
            } else if (baseEvent.getType() == 1) {
                Logger.error("退出登录....");
                emitEvent(new EmitEvent("update_account", ""));
            }
        }
    }

    @Subscribe
    public void emitEvent(EmitEvent event) {
        // Without a current React context, or with an empty event name, the event is dropped
        // rather than queued.
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null && !TextUtils.isEmpty(event.name))
            reactContext.
                    getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit(event.name, event.par);
    }

    @Override
    protected int getLayout() {
        return R.layout.react_ac_fragment_react;
    }

    @Nullable
    @Override
    public Bundle getLaunchOptions() {
        return options.getOption(pageNo, UUID);
    }

    @NonNull
    @Override
    public ReactRootView createRootView() {
        // Returns the view located in initView, so it is null if asked for before initView runs.
        return mReactRootView;
    }
}
