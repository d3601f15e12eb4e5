/*
 * Hosts a React Native page in an activity with a native title bar, a loading view and an optional
 * background color. Routed fields are filled in initInject. initData then wires the layout and
 * hands pageMap and pageParams to the shared ReactOption, which getLaunchOptions reads back with
 * pageNo and the instance UUID. Native events reach JS through the device event emitter: title
 * double clicks, login changes from EventBus, and card close requests that arrive through MdRouter
 * while the activity is resumed. Each emit is skipped when no React context exists yet.
 */
package cn.calvavel.sdk.react;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.calvavel.sdk.react.base.react.ReactActivity;
import cn.calvavel.sdk.react.dagger.component.CommonActivityComponent;
import cn.calvavel.sdk.react.event.DisMissEvent;
import cn.calvavel.sdk.react.event.LoginEvent;
import cn.calvavel.sdk.react.views.ptr.ReactPtrLayout;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.selterel.coreviews.TitleBarView;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdSubscriber;
import com.selterel.tga.core.router.ObserverRouterRequest;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.utils.android.Logger;
import com.selterel.utils.android.StringUtils;
import com.selterel.utils.android.statusbar.StatusBarUtils;
import com.prinerex.andjump.InjectRegistry;
import com.prinerex.andjump.api.PrineRex;
import com.prinerex.andjump.api.QtRouter;

import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@QtRouter
public class ReactNativeActivity extends ReactActivity<CommonActivityComponent>
        implements DefaultHardwareBackBtnHandler, PermissionAwareActivity, MdSubscriber {

    /**
     * Sent to JS with a null payload whenever the title bar is double clicked.
     */
    private static final String DOUBLE_CLICK_TITLE_EVENT = "double_click_title_event";
    /**
     * Public so the dialog fragment sends login changes under the same event name; the payload is
     * user JSON on login and an empty string on logout.
     */
    public static final String UPDATE_ACCOUNT_EVENT = "update_account";

    /**
     * Taken from the layout in initData and handed to React by createRootView, so it is null until
     * initData has run.
     */
    ReactRootView mReactRootView;

    private View mLoadingView;

    /**
     * Routed values filled by InjectRegistry.inject in initInject; reactTitle replaces the title
     * text only when it is non-empty.
     */
    @PrineRex
    String reactTitle;

    @PrineRex
    boolean hasNativeTitle;

    @PrineRex
    boolean hiddenNativeTitle;

    @PrineRex
    Map pageMap;

    @PrineRex
    String pageParams;

    @Inject
    ReactOption options;

    /**
     * Combined with the instance UUID in getLaunchOptions to pick the launch options for this
     * page.
     */
    @PrineRex
    int pageNo;

    @Inject
    ReactDependencies reactDependencies;

    /**
     * Must be a string Color.parseColor accepts, such as "#FFFFFF", or initData throws; null or
     * empty leaves the layout's background as it is.
     */
    @PrineRex
    String bgColor;

    public TitleBarView getTitleBar() {
        return activityTitle;
    }

    public ReactDependencies getReactDependencies() {
        return reactDependencies;
    }

    @Override
    public void initInject() {
        // Dagger runs first, then InjectRegistry fills the routed @PrineRex fields. Both must
        // finish before initData reads them.
        initCommon().inject(this);
        InjectRegistry.inject(this);
    }

    @Override
    public String getLRTag() {
        return super.getLRTag();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.react_activity_react_native);
    }

    @Override
    public void onDoubleClickTitle() {
        super.onDoubleClickTitle();
        // Before the React context exists there is no JS side to notify, so the click is handled
        // only by the superclass.
        if(getReactInstanceManager().getCurrentReactContext() == null){
            return;
        }
        getReactInstanceManager().getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(DOUBLE_CLICK_TITLE_EVENT, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Checked before the status bar setup, so when it holds the activity finishes right
        // after super.onCreate.
        if (GG.isGG(savedInstanceState)) {
            // super.onCreate must run even on this finishing path, since Android throws
            // SuperNotCalledException for an activity that skips it.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        mReactRootView = (ReactRootView) findViewById(R.id.rv_main);
        if (!TextUtils.isEmpty(bgColor)) {
            findViewById(R.id.bgView).setBackgroundColor(Color.parseColor(bgColor));
        }
        mLoadingView = findViewById(R.id.loadingView);
        // When the React instance has already begun creating its context, the root view is shown
        // at once instead of waiting for the attach callback below.
        if (getReactInstanceManager().hasStartedCreatingInitialContext()) {
            mReactRootView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }
        // Swaps the loading view for the root view once React attaches to it.
        mReactRootView.setEventListener(new ReactRootView.ReactRootViewEventListener() {
            @Override
            public void onAttachedToReactInstance(ReactRootView rootView) {
                mReactRootView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
            }
        });
        if (hasNativeTitle) {//有bar要往下移
            // Relies on rv_main sitting in a RelativeLayout; the BELOW rule keeps the React
            // content from drawing under the title bar.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mReactRootView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, activityTitle.getId());
            mReactRootView.setLayoutParams(layoutParams);
        }
        // getLaunchOptions later reads from this same options object, so these routed values reach
        // the page through it.
        options.setPageMap(pageMap);
        options.setPageParams(pageParams);

        activityTitle.setLeftVisible(true);
        if (!StringUtils.isEmpty(reactTitle)) {
            activityTitle.setTitleText(reactTitle);
        }
        // Applied after the title text is set, and independent of hasNativeTitle, which only
        // controls where the root view is placed.
        if (hiddenNativeTitle) {
            activityTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mReactRootView.setEventListener(new ReactRootView.ReactRootViewEventListener() {
            @Override
            public void onAttachedToReactInstance(ReactRootView rootView) {
                mReactRootView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClickLeft() {
        super.onClickLeft();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so invoke receives
        // anchorCard_dismiss requests only for the foreground activity.
        registerMdObserver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterMdObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static offset shared through ReactPtrLayout so it does not carry over into
        // the next React screen.
        ReactPtrLayout.current_ptr_offset = -1;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisMissEvent disMissEvent) {
        // UUID identifies this page instance, so a DisMissEvent aimed at another React page on the
        // bus is ignored.
        if (UUID.equals(disMissEvent.getUuid())) {
            finish();
        }
    }

    /**
     * LoginEvent type: 0 登录成功 type: 1 登出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent != null) {
            // Type 0 sends the user info serialized with the shared Gson, type 1 sends an empty
            // string, and any other type sends nothing.
            if (loginEvent.getType() == 0) {
                //登录成功
                String userString = PushReactLogic.getInstance().getGson().toJson(loginEvent.getUserInfoBean());
                Logger.error("登录成功..." + userString);
                emitEvent(UPDATE_ACCOUNT_EVENT, userString);
            } else if (loginEvent.getType() == 1) {
                //退出登录
                Logger.error("退出登录....");
                emitEvent(UPDATE_ACCOUNT_EVENT, "");
            }
        }
    }

    /**
     * Emits the event with a null payload, or does nothing when the React context is not ready.
     */
    public void emitEvent(String event) {
        if (getReactInstanceManager().getCurrentReactContext() == null) {
            return;
        }

        getReactInstanceManager().getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(event, null);
    }

    /**
     * Same as the one-argument form but with a string payload, which JS receives as a plain
     * string.
     */
    public void emitEvent(String event, String param) {
        if (getReactInstanceManager().getCurrentReactContext() == null) {
            return;
        }
        getReactInstanceManager().getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(event, param);
    }

    /**
     * Sends a map holding only the cached account uid, as {uid: value}; the account is read from
     * the injected dependencies on each call.
     */
    public void emitUserEvent(String event) {
        if (getReactInstanceManager().getCurrentReactContext() == null) {
            return;
        }
        WritableMap map = Arguments.createMap();
        String uid = reactDependencies.getAccountCache().getUserAccount().getUid();
        map.putString("uid", uid);
        getReactInstanceManager().getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(event, map);
    }

    /**
     * Subscribes this activity as an MdSubscriber for the anchorCard_dismiss action of
     * business_provider; unregisterMdObserver must name the same provider and action to remove it.
     */
    private void registerMdObserver() {
        MdRouter.instance().route(new ObserverRouterRequest.Builder()
                .listener(this)
                .type(ObserverRouterRequest.SUBSCRIBER)
                .provider("business_provider")
                .action("anchorCard_dismiss")
                .build());
    }

    private void unregisterMdObserver() {
        MdRouter.instance().route(new ObserverRouterRequest.Builder()
                .listener(this)
                .type(ObserverRouterRequest.UN_SUBSCRIBER)
                .provider("business_provider")
                .action("anchorCard_dismiss")
                .build());
    }

    @Override
    public @Nullable Bundle getLaunchOptions() {
        // Supplies the initial props for the React page from the options filled in initData, keyed
        // by pageNo and the instance UUID.
        return options.getOption(pageNo, UUID);
    }

    @Override
    public @NonNull ReactRootView createRootView() {
        // Returns the layout's view rather than a new one, so React renders into rv_main.
        return mReactRootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebroadcasts the new Configuration, which is Parcelable, under the action name
        // onConfigurationChanged for any registered receiver.
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        sendBroadcast(intent);
    }

    @Override
    public ActionResult invoke(RouterRequest request) {
        // Request data values must be Strings or null; any other type makes these casts throw
        // ClassCastException.
        String type = (String) request.getData().get("type");

        // Only dlgOpenCloseEvent requests are forwarded, and only while a React context exists;
        // other types are ignored.
        if ("dlgOpenCloseEvent".equals(type) && getReactInstanceManager().getCurrentReactContext() != null) {

            String anchorUid = (String) request.getData().get("anchorUID");
            String followStatus = (String) request.getData().get("followStatus");

            WritableMap map = Arguments.createMap();
            // JS receives cardCloseEvent as {uid, followStatus}, where uid comes from the
            // anchorUID key.
            map.putString("uid", anchorUid);
            map.putString("followStatus", followStatus);

            getReactInstanceManager()
                    .getCurrentReactContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("cardCloseEvent", map);
        }
        // Returns null for every request, handled or not.
        return null;
    }
}
