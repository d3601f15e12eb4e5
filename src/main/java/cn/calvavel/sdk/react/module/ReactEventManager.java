/*
 * Bridges React Native calls made under the name ReactEvent to native services. Screens are closed
 * by posting DisMissEvent on EventBus; navigation and queries go through MdRouter; a reused toast,
 * the clipboard, permission checks, app config, screen reporting and static SPStorageUtil access
 * are also covered. Most methods read getCurrentActivity() and quietly do nothing when it is null,
 * so any callback they were given is never invoked. Code that touches views or finishes an
 * Activity runs through UiThreadUtil.runOnUiThread and checks the Activity again inside the
 * runnable, because it may be gone by then.
 */
package cn.calvavel.sdk.react.module;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import cn.calvavel.sdk.react.PushReactLogic;
import cn.calvavel.sdk.react.event.DisMissEvent;
import cn.calvavel.sdk.react.rx.SimpleSubscriber;
import cn.calvavel.sdk.react.util.ActionUtil;
import cn.calvavel.sdk.react.util.JavaUtil;
import cn.calvavel.sdk.react.util.MyToast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.UiThreadUtil;
import com.selterel.authority.utils.PermissionSettingPage;
import com.selterel.authority.utils.PermissionCheck;
import com.selterel.tga.core.MdConfig;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.ParameterRouterRequest;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.tga.data.cache.AccountCache;
import com.selterel.tga.data.cache.SPStorageUtil;
import com.selterel.tga.util.ActivityMgr;
import com.selterel.utils.android.CheckUtil;
import com.selterel.utils.android.Logger;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ReactEventManager extends ReactContextBaseJavaModule {

    /**
     * Reused across showToast calls and only touched inside the UI-thread runnable; it is replaced
     * when its Context is no longer the current Activity.
     */
    private MyToast         mToast;
    private AccountCache    accountCache;

    @Override
    public String getName() {
        // JavaScript looks this module up as NativeModules.ReactEvent.
        return "ReactEvent";
    }


    public ReactEventManager(ReactApplicationContext reactContext, AccountCache accountCache) {
        super(reactContext);
        this.accountCache = accountCache;
    }


    /**
     * 订阅或者取消订阅Emitter
     */
    @ReactMethod
    public void subscribeOn(String channelId, String flag) {
        // An empty flag is ignored. Otherwise Boolean.parseBoolean turns "true" in any letter case
        // into "1", and anything else, such as "yes" or "false", into "2"; that code goes to
        // ActionUtil.jPushDot together with the channel id.
        if (!TextUtils.isEmpty(flag)) {
            boolean subscribeOn = Boolean.parseBoolean(flag);
            ActionUtil.jPushDot(getCurrentActivity(), subscribeOn ? "1" : "2", channelId);
        }
    }

    /**
     * 处理Rn的跳转问题
     */
    @ReactMethod
    public void jumpWebView(final String url) {
        // Deferred to the UI thread. The Activity is fetched again inside the runnable, and the
        // jump is dropped if the Activity is gone, is finishing, or the url is empty.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == getCurrentActivity()) {
                    return;
                }
                if (getCurrentActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                    ActionUtil.gotoWebView(getCurrentActivity(), url);

            }
        });
    }

    /**
     * 关闭当前的Fragment
     */
    @ReactMethod
    public void closeFragment(String taskId) {
        // Only posts a DisMissEvent carrying taskId on the default EventBus; any closing is left
        // to the subscribers of that event.
        EventBus.getDefault().post(new DisMissEvent(taskId));
    }

    /**
     * 关闭当前的Fragment
     */
    @ReactMethod
    public void closeFragmentWithCallback(String taskId, Callback callback) {
        // The callback runs right after post returns, whether or not any subscriber handled the
        // event.
        EventBus.getDefault().post(new DisMissEvent(taskId));
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * 关闭当前的ReactNative Activity
     */
    @ReactMethod
    public void closeActivity() {
        // Finishes whichever Activity is current when the runnable runs, not the one current at
        // call time.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == getCurrentActivity()) {
                    return;
                }
                if (getCurrentActivity().isFinishing()) {
                    return;
                }
                getCurrentActivity().finish();
            }
        });
    }


    /**
     * 关闭当前的Fragment Screen
     */
    @ReactMethod
    public void closeScreen(String taskId) {
        EventBus.getDefault().post(new DisMissEvent(taskId));
    }

    /**
     * 获取LBS信息
     */
    @ReactMethod
    public void queryLocation(Callback callback) {
        if (null == getCurrentActivity()) {
            return;
        }
        // Routes to lbsProvider/queryLocationAction on the calling thread and takes the response
        // data through get().
        RouterResponse.Data data = MdRouter.instance().route(getCurrentActivity(), new RouterRequest.Builder().provider("lbsProvider").action("queryLocationAction").build()).get();
        // On success the callback gets two strings, longitude then latitude; without data it gets
        // the numbers 0 and 0, so JS receives different types in the two cases. With no current
        // Activity the callback is never called.
        if (data != null && data.getData() != null) {
            callback.invoke((String) data.getData().get("result_lng"), (String) data.getData().get("result_lat"));
        } else {
            callback.invoke(0, 0);
        }
    }


    /**
     * Toast Api
     */
    @ReactMethod
    public void showToast(final String content) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == getCurrentActivity()) {
                    return;
                }
                if (getCurrentActivity().isFinishing()) {
                    return;
                }
                //复用Toast，如果不存在或所属Activity已变，那么重新新建，否则只修改内容
                if (CheckUtil.isNull(mToast) || mToast.getContext() != getCurrentActivity()) {
                    Logger.error("新建了Toast对象....");
                    mToast = new MyToast(getCurrentActivity(), true);
                    mToast.setOutsideTouchable(false);
                    // The 1500 duration is set only when the toast is created; a reused toast
                    // keeps it.
                    mToast.setDuration(1500);
                }
                // The same toast object gets the new text and is shown against the current
                // Activity's decor view.
                mToast.setText(content);
                mToast.show(getCurrentActivity().getWindow().getDecorView());
            }
        });
    }


    /**
     * 获取SpString
     */
    @ReactMethod
    public void getSpStringValue(String attrKey, Callback callback) {
        if (null == getCurrentActivity()) {
            return;
        }
        // Unlike ReactDataManager, these helpers call SPStorageUtil statically with the current
        // Activity as context. The read defaults to "", and the callback is skipped when there is
        // no Activity.
        String value = SPStorageUtil.getString(getCurrentActivity(), attrKey, "");
        if (callback != null) {
            callback.invoke(value);
        }
    }

    @ReactMethod
    public void setSpStringValue(String attrKey, String attrValue) {
        if (null == getCurrentActivity()) {
            return;
        }
        // Without a current Activity the write is skipped silently, and JS gets no sign of it.
        SPStorageUtil.saveStringApply(getCurrentActivity(), attrKey, attrValue);
    }


    /**
     * 获取SpBool
     */
    @ReactMethod
    public void getSpBoolValue(String attrKey, Callback callback) {
        if (null == getCurrentActivity()) {
            return;
        }
        // Defaults to false; as with the string getter, no Activity means no callback.
        boolean value = SPStorageUtil.getBoolean(getCurrentActivity(), attrKey, false);
        if (callback != null) {
            callback.invoke(value);
        }
    }


    @ReactMethod
    public void setSpBoolValue(String attrKey, boolean attrValue) {
        if (null == getCurrentActivity()) {
            return;
        }
        SPStorageUtil.saveBooleanApply(getCurrentActivity(), attrKey, attrValue);
    }

    @ReactMethod
    public void report(String pageName, String operate, String type, String target) {

    }





    /**
     * 页面上报
     */
    @ReactMethod
    public void reportScreenView(String screenName) {
        if (null == getCurrentActivity()) {
            return;
        }
        // The screen name is forwarded unchanged to ActionUtil along with the current Activity.
        ActionUtil.reportScreenView(getCurrentActivity(), screenName);
    }

    /**
     * rn 向原生发送通知
     *
     * @param type 事件名
     * @param message 事件参数
     */


    @ReactMethod
    public void sendNativeEvent(String type, String message) {
        // Uses ActivityMgr's current Activity rather than the React one, so the event is sent even
        // when this module has no current Activity. If ActivityMgr has none, the event is dropped
        // entirely.
        Activity currentActiviy = ActivityMgr.getCurActivity();
        if (null == currentActiviy) {
            return;
        }
        // The event goes to two places in order: first PushReactLogic's event observer action,
        // then a router call to navigate_provider/react_event_handler_action that carries the name
        // and params as request objects.
        PushReactLogic.getInstance().getReactEventObserverAction().postEvent(type, message);
        MdRouter.instance().route(currentActiviy,
                new RouterRequest.Builder()
                        .provider("navigate_provider")
                        .action("react_event_handler_action")
                        .obj("reactEventName", type)
                        .obj("reactEventParams", message)
                        .build());
    }


    /**
     * 跳转到消息页面
     */
    @ReactMethod
    public void jumpMessage() {
        if (null == getCurrentActivity()) {
            return;
        }
        if (getCurrentActivity().isFinishing()) {
            return;
        }
        // This route call takes no Activity argument; the Activity travels as the "context"
        // object, and the "TabName" data selects InStationMsg.
        MdRouter.instance().route(new RouterRequest.Builder()
                .provider("ImProvide")
                .action("showImDlg")
                .data("TabName", "InStationMsg")
                .obj("context", getCurrentActivity()).build());
    }


    /**
     * 获取登录账户信息
     */
    @ReactMethod
    public void getAccountInfo(Callback callback) {
		// The callback takes (loggedIn, json): (false, "") when logged out or when building the
		// JSON throws, and (true, account JSON) otherwise. With no Activity, or one that is
		// finishing, it is never invoked.
		try {
            if (null == getCurrentActivity()) {
                return;
            }
            if (getCurrentActivity().isFinishing()) {
                return;
            }
            if (!accountCache.isLogin()) {
                callback.invoke(false, "");
                return;
            }
            String accountJson = PushReactLogic.getInstance().getGson().toJson(accountCache.getUserAccount());
            if (callback != null) {
                callback.invoke(true, accountJson);
            }
        } catch (Exception e) {
            callback.invoke(false, "");
        }
    }


    /**
     * 跳转页面到Native
     *
     * @param urlAction 基础动作
     * @param readableMap 参数
     */
    @ReactMethod
    public void nativeRoutePage(final String urlAction, final ReadableMap readableMap) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == getCurrentActivity()) {
                    return;
                }
                if (getCurrentActivity().isFinishing()) {
                    return;
                }
                // Builds a URL-style request whose parameters keep JS booleans and numbers as Java
                // types instead of strings.
                ParameterRouterRequest.Builder Builder = new ParameterRouterRequest.Builder();
                Builder.setUrl(urlAction);
                ReadableMapKeySetIterator nextKey = readableMap.keySetIterator();
                while (nextKey.hasNextKey()) {
                    String currentKey = nextKey.nextKey();
                    ReadableType type = readableMap.getType(currentKey);
                    if (type == ReadableType.Boolean) {
                        Builder.withParams(currentKey, readableMap.getBoolean(currentKey));
                    } else if (type == ReadableType.Number) {
                        //都返回浮点数
                        double getDouble = readableMap.getDouble(currentKey);
                        // JS numbers arrive as doubles: a whole value such as 3.0 is passed as int
                        // 3, and a fractional one such as 2.5 stays a double. The int cast clamps
                        // whole values outside int range to Integer.MIN_VALUE or
                        // Integer.MAX_VALUE.
                        if (Math.floor(getDouble) == getDouble) {
                            Builder.withParams(currentKey, (int) getDouble);
                        } else {
                            Builder.withParams(currentKey, getDouble);
                        }
                    } else {
                        // Any other ReadableType is read with getString.
                        Builder.withParams(currentKey, readableMap.getString(currentKey));
                    }
                }
                // Routing failures are logged and swallowed, so JS gets no signal when navigation
                // fails.
                try {
                    MdRouter.instance().route(getCurrentActivity(), Builder.build());
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        });
    }

    /**
     * RN间接调用MD路由
     */
    public void nativeRoute(String provider, String action, ReadableMap map, boolean runOnCurrentThread, Callback callback) {
        // Plain Java overload without @ReactMethod, so only native code can call it; it routes
        // with an empty domain.
        nativeRoute("", provider, action, map, runOnCurrentThread, callback);
    }

    @ReactMethod
    public void nativeRoute(final String domain, final String provider, final String action, final ReadableMap map, final boolean runOnCurrentThread, final Callback callback) {
        Logger.error(domain + ":" + provider + ":" + action);
        // Runs the routing in an Observable that subscribes on the main thread when
        // runOnCurrentThread is true and on the io scheduler otherwise. The result is always
        // observed on the main thread and handed to the callback as a native map.
        rx.Observable.create(new rx.Observable.OnSubscribe<RouterResponse.Data>() {
            @Override
            public void call(Subscriber<? super RouterResponse.Data> subscriber) {
                try {
                    //优先从当前ReactActivity寻找Activity，如果找不到，就用当前执行的Activity
                    Activity activity = getCurrentActivity();
                    if (null == activity) {
                        activity = ActivityMgr.getCurActivity();
                    }
                    // An empty provider or action returns from call before onCompleted, so nothing
                    // is emitted and the callback is never invoked.
                    if (TextUtils.isEmpty(provider)) {
                        return;
                    }
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    RouterRequest.Builder Builder = new RouterRequest.Builder();
                    Builder.domain(domain);
                    Builder.provider(provider);
                    Builder.action(action);
                    // Each value is flattened to a string for Builder.data: booleans become "true"
                    // or "false", a whole number such as 42.0 becomes "42" through a long cast,
                    // 2.5 stays "2.5", and any other type is read with getString.
                    ReadableMapKeySetIterator nextKey = map.keySetIterator();
                    while (nextKey.hasNextKey()) {
                        String currentKey = nextKey.nextKey();
                        String value;
                        ReadableType readableType = map.getType(currentKey);
                        Logger.error("readableType..." + readableType + "---------nextKey---:" + currentKey);
                        if (readableType == ReadableType.Boolean) {
                            value = String.valueOf(map.getBoolean(currentKey));
                        } else if (readableType == ReadableType.Number) {
                            //都返回浮点数
                            double getDouble = map.getDouble(currentKey);
                            if (Math.floor(getDouble) == getDouble) {
                                value = String.valueOf((long) getDouble);
                            } else {
                                value = String.valueOf(getDouble);
                            }
                        } else {
                            value = map.getString(currentKey);
                        }
                        Logger.error("---------realValue---:" + value);
                        Builder.data(currentKey, value);
                    }
                    // The route and its get() run on the scheduler chosen above, so with
                    // runOnCurrentThread false they stay off the UI thread.
                    RouterResponse.Data data = MdRouter.instance().route(activity, Builder.build()).get();
                    subscriber.onNext(data);
                } catch (Exception e) {
                    // An exception here is logged and the stream still completes without a value,
                    // so the callback is not invoked and onError is not reached from this block.
                    Logger.error(e.getMessage());
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(runOnCurrentThread ? AndroidSchedulers.mainThread() : rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<RouterResponse.Data>() {
            @Override
            public void onNext(RouterResponse.Data data) {
                super.onNext(data);
                if (callback != null) {
                    // makeNativeMap turns the route's data map into an object for JS. At most one
                    // value is emitted, which matches a React Native callback being usable once.
                    callback.invoke(JavaUtil.makeNativeMap(data.getData()));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) {
                    // On error the callback is invoked with no arguments, so JS sees an undefined
                    // result.
                    callback.invoke();
                }
            }
        });
    }


    /**
     * 复制到剪贴板
     */
    @ReactMethod
    public void keyBordCopy(final String content, final Callback callback) {
        // Empty content or no Activity returns without calling back. On success the trimmed text
        // is put on the clipboard and the callback is invoked with no arguments; an exception is
        // only printed.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (null == getCurrentActivity()) {
            return;
        }
        try {
            ClipboardManager cm = (ClipboardManager) getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(content.trim());
            if (callback != null) {
                callback.invoke();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取App 配置项
     */
    @ReactMethod
    public void nativeAppConfig(String key, Callback callback) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            // Hands back the raw config string for key from MdConfig; an empty key gets no
            // callback.
            String value = MdConfig.instance().get(key);
            if (callback != null) {
                callback.invoke(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转权限获取界面
     */
    @ReactMethod
    public void goPermissionActivity() {
        if (null == getCurrentActivity()) {
            return;
        }
        PermissionSettingPage.openPermissionSetting(getCurrentActivity());
    }


    /**
     * 判断是否有某个权限
     */
    @ReactMethod
    public void checkSelfPermission(String key, Callback callback) {
        if (null == getCurrentActivity()) {
            return;
        }
        try {
            // Replies 0 when the permission is held and -1 otherwise, the same numbers Android
            // uses for granted and denied.
            boolean value = PermissionCheck.hasPermission(getCurrentActivity(), key);
            callback.invoke(value ? 0 : -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
