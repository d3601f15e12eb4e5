/*
 * Hosts a React Native page in a native activity with a title bar, and it behaves the same way as
 * the other numbered React page. initInject runs Dagger, then the router-extra injection. initData
 * wires the root and loading views, the background, the title options and the ReactOption page
 * data that getLaunchOptions later reads by pageNo and UUID. Title double clicks, login and logout
 * events and anchor-card router requests are forwarded to JavaScript through
 * RCTDeviceEventEmitter, and each forward is dropped when no React context exists.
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
import com.facebook.react.bridge.ReactContext;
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
import com.selterel.utils.android.StringUtils;
import com.selterel.utils.android.Logger;
import com.selterel.utils.android.statusbar.StatusBarUtils;
import com.prinerex.andjump.InjectRegistry;
import com.prinerex.andjump.api.PrineRex;
import com.prinerex.andjump.api.QtRouter;

import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <b><p>ReactNative 页面</p></b>
 * <p>
 *  RN页面使用
 * {ReactActivity}
 * </p>
 */
@QtRouter
public class ReactNative2Activity extends ReactActivity<CommonActivityComponent>
                                 implements DefaultHardwareBackBtnHandler,
                                            PermissionAwareActivity,
                                            MdSubscriber {

    /**
     * Title text, set only when it is not empty.
     */
    @PrineRex
    String reactTitle;
    /**
     * Event name for account updates: JSON on login, an empty string on logout.
     */
    public static final String UPDATE_ACCOUNT_EVENT = "update_account";
    /**
     * Hides the title bar as the final step of initData.
     */
    @PrineRex
    boolean hiddenNativeTitle;
    /**
     * Places the React root below the title bar through a RelativeLayout BELOW rule.
     */
    @PrineRex
    boolean hasNativeTitle;

    /**
     * Event fired with a null payload when the title is double clicked.
     */
    private static final String DOUBLE_CLICK_TITLE_EVENT = "double_click_title_event";

    /**
     * The layout's root view, reused as the return value of createRootView.
     */
    ReactRootView mReactRootView;
    private View mLoadingView;
    @Inject
    ReactDependencies reactDependencies;
    @Inject
    ReactOption options;

    /**
     * Index given to ReactOption.getOption together with UUID.
     */
    @PrineRex
    int pageNo;
    @PrineRex
    String pageParams;
    /**
     * Stored on ReactOption unchanged, raw type included.
     */
    @PrineRex
    Map pageMap;
    /**
     * Parsed by Color.parseColor; a value such as "#00FF00" is valid, and a bad format throws in
     * initData.
     */
    @PrineRex
    String bgColor;

    /**
     * Gives outside code access to the inherited title bar.
     */
    public TitleBarView getTitleBar(){
        return activityTitle;
    }

    public ReactDependencies getReactDependencies() {
        return reactDependencies;
    }

    @Override
    public void initInject() {
        // Dagger fills reactDependencies and options first, then InjectRegistry fills the
        // @PrineRex fields. initData reads both sets.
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
        // The context can be absent before the bridge starts, so the event is dropped in that
        // case.
        if(getReactInstanceManager().getCurrentReactContext()!=null) {
            getReactInstanceManager().getCurrentReactContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(DOUBLE_CLICK_TITLE_EVENT, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //如果完成被关闭
        if(GG.isGG(savedInstanceState)){
            // When GG.isGG accepts the saved state, the page closes right after super.onCreate,
            // before the status bar is set.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // Skipped when the page finishes early.
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        mReactRootView = (ReactRootView) findViewById(R.id.rv_main);
        // Without a colour string, the background view keeps its layout colour.
        if(!TextUtils.isEmpty(bgColor)){
            findViewById(R.id.bgView).setBackgroundColor(Color.parseColor(bgColor));
        }
        mLoadingView = findViewById(R.id.loadingView);
        // Shows the root at once when context creation is already under way; otherwise it waits
        // for the attach callback.
        if(getReactInstanceManager().hasStartedCreatingInitialContext()){
            mReactRootView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }
        // Hides the loading view and shows the root when the root attaches.
        mReactRootView.setEventListener(new ReactRootView.ReactRootViewEventListener(){

                @Override
                public void onAttachedToReactInstance(ReactRootView rootView) {
                    mReactRootView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                }
            });
        if(hasNativeTitle){
            // Fails with ClassCastException unless the root sits inside a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mReactRootView.getLayoutParams();
            params.addRule(RelativeLayout.BELOW,activityTitle.getId());
            mReactRootView.setLayoutParams(params);
        }
        // Writes the page data into the ReactOption that getLaunchOptions consults.
        options.setPageMap(pageMap);
        options.setPageParams(pageParams);
        // The left button is shown unconditionally.
        activityTitle.setLeftVisible(true);
        if(!StringUtils.isEmpty(reactTitle)) activityTitle.setTitleText(reactTitle);
        if(hiddenNativeTitle) activityTitle.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Sets an attach listener with the same behaviour as the one set in initData.
        mReactRootView.setEventListener(new ReactRootView.ReactRootViewEventListener(){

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
        // Subscribes here and unsubscribes in onPause, so router requests reach invoke only while
        // the page is resumed.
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
        // Resets the static offset shared by every page once this one is destroyed.
        ReactPtrLayout.current_ptr_offset = -1;
    }

    /**
     * Emits an event with no payload, or returns quietly when there is no context.
     */
    public void emitEvent(String eventName) {
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
        if(reactContext ==null){
            return;
        }
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, null);
    }

    /**
     * Emits an event with a string payload, or returns quietly when there is no context.
     */
    public void emitEvent(String eventName,String data) {
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
        if(reactContext ==null){
            return;
        }
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisMissEvent event) {
        // Closes only when the event's UUID equals this page's UUID.
        if(UUID.equals(event.getUuid())){
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if(event!=null){
            // Login (type 0) sends user info serialised with Gson, logout (type 1) sends "", and
            // other types are ignored.
            if(event.getType() == 0){
                String accountJson  = PushReactLogic.getInstance().getGson().toJson(event.getUserInfoBean());
                Logger.error("登录成功..." + accountJson);
                emitEvent(UPDATE_ACCOUNT_EVENT,accountJson);
            }else if(event.getType()== 1){
                Logger.error("退出登录....");
                emitEvent(UPDATE_ACCOUNT_EVENT,"");
            }
        }
    }


    /**
     * Sends a map holding only the cached account's uid.
     */
    public void emitUserEvent(String eventName) {
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
        if(reactContext ==null){
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("uid", reactDependencies.getAccountCache().getUserAccount().getUid());
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, writableMap);
    }


    /**
     * Registers this page with MdRouter for "anchorCard_dismiss" from "business_provider".
     */
    private void registerMdObserver() {
        MdRouter.instance().route(new ObserverRouterRequest.Builder()
                .listener(this)
                .type(ObserverRouterRequest.SUBSCRIBER)
                .provider("business_provider")
                .action("anchorCard_dismiss")
                .build());
    }

    /**
     * Undoes the subscription and must match registerMdObserver field for field.
     */
    private void unregisterMdObserver() {
        MdRouter.instance().route(new ObserverRouterRequest.Builder()
                .listener(this)
                .type(ObserverRouterRequest.UN_SUBSCRIBER)
                .provider("business_provider")
                .action("anchorCard_dismiss")
                .build());
    }

    @Nullable
    @Override
    public Bundle getLaunchOptions() {
        // Initial props are chosen by pageNo and the page UUID.
        return options.getOption(pageNo,UUID);
    }

    @NonNull
    @Override
    public ReactRootView createRootView() {
        // Null if called before initData has assigned the view.
        return mReactRootView;
    }

    /**
     * 横竖屏切换时广播新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Broadcasts the Configuration under the "onConfigurationChanged" action.
        Intent intent=new Intent("onConfigurationChanged");
        intent.putExtra("newConfig",newConfig);
        sendBroadcast(intent);
    }

    @Override
    public ActionResult invoke(RouterRequest request) {
        // Handles only requests whose type is "dlgOpenCloseEvent".
        if("dlgOpenCloseEvent".equals((String)request.getData().get("type"))){
            String anchorUID = (String) request.getData().get("anchorUID");
            String followStatus = (String) request.getData().get("followStatus");
            // Packs uid and followStatus for the "cardCloseEvent" JavaScript event.
            WritableMap params = Arguments.createMap();
            params.putString("uid", anchorUID);
            params.putString("followStatus", followStatus);
            ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
            if(reactContext != null) reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("cardCloseEvent", params);
        }
        // The result is null in every case.
        return null;
    }
}
