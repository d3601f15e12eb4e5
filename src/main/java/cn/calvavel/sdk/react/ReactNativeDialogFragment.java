/*
 * Shows a React Native page inside a dialog fragment whose window is shaped by dialog_* keys in
 * the routed pageParams JSON. initInject fills the fields and passes pageParams to the shared
 * ReactOption. initView finds the content container and root view, and initData applies the window
 * settings. Resume and pause are reported to the React emitter with the instance UUID. EventBus
 * events are either forwarded to JS or dismiss the dialog, and onDestroyView calls the optional
 * dismiss listener.
 */
package cn.calvavel.sdk.react;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.calvavel.sdk.react.base.react.ReactDialogFragment;
import cn.calvavel.sdk.react.dagger.component.CommonFragmentComponent;
import cn.calvavel.sdk.react.event.DisMissEvent;
import cn.calvavel.sdk.react.event.EmitEvent;
import cn.calvavel.sdk.react.event.LoginEvent;
import cn.calvavel.sdk.react.event.ReactOnKeyUpEvent;

import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selterel.utils.android.Logger;
import com.prinerex.andjump.InjectRegistry;
import com.prinerex.andjump.api.PrineRex;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@PrineRex
public class ReactNativeDialogFragment extends ReactDialogFragment<CommonFragmentComponent> {
    private ReactRootView mReactRootView;
    private DialogInterface.OnDismissListener onDismissListener;

    private View rootView;
    @PrineRex
    String pageParams;

    @Inject
    ReactOption options;

    @PrineRex
    int pageNo;

    @Override
    public void initInject() {
        initCommon().inject(this);
        InjectRegistry.inject(this);
        // Runs after both injections, since options comes from Dagger and pageParams from
        // InjectRegistry; calling it earlier would hit a null options field.
        options.setPageParams(pageParams);
    }

    @Override
    protected int getLayout() {
        return R.layout.react_ac_dialog_fragment_react;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // rl_content is the container that receives an exact size when dialog_width or
        // dialog_height is positive.
        rootView = view.findViewById(R.id.rl_content);
        mReactRootView = (ReactRootView) view.findViewById(R.id.rv_main);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Done before the dialog checks below, so the root view is shown even when there is no
        // dialog window to configure.
        if (getReactInstanceManager().hasStartedCreatingInitialContext()) {
            mReactRootView.setVisibility(View.VISIBLE);
        }
        if (getDialog() == null) return;
        if (getDialog().getWindow() == null) return;
        Window window = getDialog().getWindow();
        // Orientation decides which of the land and port keys for animation and full window apply.
        int orientation = getContext().getResources().getConfiguration().orientation;
        boolean isLandScape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // fallback values used when a present key fails to parse
        int uiVisibility = 4, softInputMode = 51;
        int width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT, winWidth = ViewGroup.LayoutParams.WRAP_CONTENT, winHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean isLandFullWindow = false, isPortFullWindow = false;
        // -1 means keep the window's existing gravity.
        int gravity = -1;
        int landAnim = 0, portAnim = 0;
        boolean hasUiVisibility = false, hasSoftInputMode = false;
        try {
            // If pageParams fails to parse, every value keeps its default; a key with a value of
            // the wrong type throws at that key, and the keys after it are not read.
            JSONObject jsonObject = new JSONObject(pageParams);
            if (jsonObject.has("dialog_systemUiVisibility")) {
                hasUiVisibility = true;
                uiVisibility = jsonObject.getInt("dialog_systemUiVisibility");
            }
            if (jsonObject.has("dialog_softInputMode")) {
                hasSoftInputMode = true;
                softInputMode = jsonObject.getInt("dialog_softInputMode");
            }
            if (jsonObject.has("dialog_landAnim")) {
                landAnim = jsonObject.getInt("dialog_landAnim");
            }
            if (jsonObject.has("dialog_portAnim")) {
                portAnim = jsonObject.getInt("dialog_portAnim");
            }
            if (jsonObject.has("dialog_isLandFullWindow")) {
                isLandFullWindow = jsonObject.getBoolean("dialog_isLandFullWindow");
            }
            if (jsonObject.has("dialog_isPortFullWindow")) {
                isPortFullWindow = jsonObject.getBoolean("dialog_isPortFullWindow");
            }
            if (jsonObject.has("dialog_winWidth")) {
                winWidth = jsonObject.getInt("dialog_winWidth");
            }
            if (jsonObject.has("dialog_winHeight")) {
                winHeight = jsonObject.getInt("dialog_winHeight");
            }
            if (jsonObject.has("dialog_width")) {
                width = jsonObject.getInt("dialog_width");
            }
            if (jsonObject.has("dialog_height")) {
                height = jsonObject.getInt("dialog_height");
            }
            if (jsonObject.has("dialog_gravity")) {
                gravity = jsonObject.getInt("dialog_gravity");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The has flags limit these calls to keys that were present, so an absent key leaves the
        // window's own setting.
        if (hasUiVisibility) {
            window.getDecorView().setSystemUiVisibility(uiVisibility);
        }
        if (hasSoftInputMode) {
            window.setSoftInputMode(softInputMode);
        }

        // Example: in landscape with dialog_isLandFullWindow true and no size keys,
        // setWindowFullscreen gets WRAP_CONTENT for both sizes.
        if ((isLandScape && isLandFullWindow) || (!isLandScape && isPortFullWindow)) {
            setWindowFullscreen(winWidth, winHeight);
        }

        WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();
        // Animation code 1 selects RightOutAnim and 2 selects BottomOutAnim for the current
        // orientation; any other value leaves the window animation as it is.
        if ((isLandScape && landAnim == 1) || (!isLandScape && portAnim == 1)) {
            attr.windowAnimations = R.style.react_native_RightOutAnim;
        } else if ((isLandScape && landAnim == 2) || (!isLandScape && portAnim == 2)) {
            attr.windowAnimations = R.style.react_native_BottomOutAnim;
        }

        if (gravity != -1) {
            attr.gravity = gravity;
        }
        // A positive size makes the window wrap its content and is applied below to rl_content in
        // pixels. For example, dialog_height 600 gives a WRAP_CONTENT window with a 600-pixel
        // container, while zero or negative values such as the default MATCH_PARENT go straight to
        // the window.
        attr.height = height > 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        attr.width = width > 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
        // A zero dim amount leaves the content behind the dialog undimmed, and touching outside
        // the dialog cancels it.
        attr.dimAmount = 0f;
        window.setAttributes(attr);
        getDialog().setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (height > 0) {
            layoutParams.height = height;
        }
        if (width > 0) {
            layoutParams.width = width;
        }
        rootView.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause events are keyed by this instance's UUID.
        PushReactLogic.getInstance().getReactEmitter().sendReactResumeEvent(UUID);
    }

    @Override
    public void onPause() {
        super.onPause();
        PushReactLogic.getInstance().getReactEmitter().sendReactPauseEvent(UUID);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (onDismissListener != null) {
            // The listener runs when the view is destroyed, not from the dialog's own dismiss
            // callback, and receives whatever getDialog() returns at that moment.
            onDismissListener.onDismiss(getDialog());
        }
    }

    @Override
    public @Nullable Bundle getLaunchOptions() {
        return options.getOption(pageNo, UUID);
    }

    @Override
    public @NonNull ReactRootView createRootView() {
        return mReactRootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The broadcast goes through the host activity and is skipped when the configuration is
        // null or the fragment is not attached.
        if (newConfig == null) {
            return;
        }
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * LoginEvent type: 0 登录成功 type: 1 登出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent != null) {
            // Same login mapping as the activity, but routed through emitEvent, so its empty-name
            // check also applies.
            if (loginEvent.getType() == 0) {
                //登录成功
                String userString = PushReactLogic.getInstance().getGson().toJson(loginEvent.getUserInfoBean());
                Logger.error("登录成功..." + userString);
                emitEvent(new EmitEvent(ReactNativeActivity.UPDATE_ACCOUNT_EVENT, userString));
            } else if (loginEvent.getType() == 1) {
                //退出登录
                Logger.error("退出登录....");
                emitEvent(new EmitEvent(ReactNativeActivity.UPDATE_ACCOUNT_EVENT, ""));
            }
        }
    }

    @Subscribe
    public void emitEvent(EmitEvent event) {
        // Subscribed without a thread mode, so EventBus calls it on the posting thread; events
        // arriving before the React context exists or with an empty name are dropped.
        if (getReactInstanceManager().getCurrentReactContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(event.name)) {
            return;
        }
        getReactInstanceManager().getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(event.name, event.par);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDevDialog(ReactOnKeyUpEvent event) {
        if (event == null) {
            return;
        }
        // Any non-null ReactOnKeyUpEvent, whatever its contents, opens the React developer options
        // dialog.
        getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
    }

    @Subscribe
    public void disMiss(DisMissEvent event) {
        // Only the event matching this instance's UUID dismisses the dialog;
        // dismissAllowingStateLoss also works after the fragment's state is saved, where plain
        // dismiss would throw.
        if (UUID.equals(event.getUuid())) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Stores the listener that onDestroyView calls.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }


}
