/*
 * Boots the React Native side of the app and gives the rest of the app its access point to the
 * bridge. The constructor stores the settings, publishes itself as the static instance and fills
 * the @Inject fields through the Dagger component. onCreate then registers the router providers,
 * the page route table and the argument injectors, and, when autoLoadRNScript is set, posts
 * loadRNScript 100 ms later. loadRNScript either loads in debug mode, runs an update check, or
 * unpacks the bundle and checks later; it then starts the "LivePushReactAppCreate" JS app with
 * login data once a React context exists. The static helpers reach the bridge through
 * getInstance(), so they need a constructed instance.
 */
package cn.calvavel.sdk.react;

import android.app.Application;
import android.os.Handler;

import cn.calvavel.sdk.react.action.AccountEventAction;
import cn.calvavel.sdk.react.action.PushReactProvider;
import cn.calvavel.sdk.react.action.ReactEventObserverAction;
import cn.calvavel.sdk.react.action.ReactProvider;
import cn.calvavel.sdk.react.dagger.component.ApplicationComponent;
import cn.calvavel.sdk.react.dagger.component.DaggerApplicationComponent;
import cn.calvavel.sdk.react.dagger.modules.ApiModule;
import cn.calvavel.sdk.react.dagger.modules.ApplicationModule;
import cn.calvavel.sdk.react.dagger.modules.ReactModule;
import cn.calvavel.sdk.react.domain.dataresp.StarkPluDataRepository;
import cn.calvavel.sdk.react.domain.dataresp.StarkPluDataRepositoryImpl;
import cn.calvavel.sdk.react.domain.usecase.ReactDownloadUseCase;
import cn.calvavel.sdk.react.loader.ReactNativeManager;
import cn.calvavel.sdk.react.module.JsInvokeManager;
import cn.calvavel.sdk.react.rx.SimpleSubscriber;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.appregistry.AppRegistry;
import com.google.gson.Gson;
import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.data.cache.AccountCache;
import com.selterel.tga.net.RepositoryMgr;
import com.selterel.utils.android.StartupTask;
import com.selterel.utils.android.Logger;
import com.prinerex.andjump.InjectRegistry;
import com.prinerex.andjump.api.QtInit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;

@QtInit
public class PushReactLogic extends BaseApplicationLogic implements ReactApplication {
    /**
     * Seconds to wait after the bundle is unpacked before asking reactDownloadUseCase for an
     * update; only the unpack branch of loadRNScript uses it.
     */
    private static final int FIRST_DELAY_TIME = 1;
    private ApplicationComponent applicationComponent;
    private ReactPackageProvider reactPackages;
    private String bundleVersion;
    private String bundleZipName;
    /**
     * Every constructor call overwrites this, so it holds the most recently built instance;
     * getInstance() returns null until the first construction.
     */
    private static PushReactLogic INSTANCE;

    public PushReactLogic(Application mApplication, String bundleVersion, String bundleName, boolean debugJS, ReactPackageProvider reactPackages, boolean autoLoadRNScript) {
        super();
        INSTANCE = this;
        this.mApplication = mApplication;
        this.bundleVersion = bundleVersion;
        this.bundleZipName = bundleName;
        this.reactPackages = reactPackages;
        this.autoLoadRNScript = autoLoadRNScript;

        // A static setting that loadRNScript reads to pick the debug branch, so the last
        // constructed instance decides it for the whole process.
        ReactConstants.CommonSet.isDebugJS = debugJS;

        initApplicationComponent();
    }

    /**
     * Keeps automatic script loading switched on.
     */
    public PushReactLogic(Application mApplication, String bundleVersion, String bundleName, boolean debug, ReactPackageProvider reactPackages) {
        this(mApplication, bundleVersion, bundleName, debug, reactPackages, true);
    }


    /**
     * Passes no package provider, so getReactPackages() returns null for instances built this way.
     */
    public PushReactLogic(Application mApplication, String bundleVersion, String bundleName, boolean debug) {
        this(mApplication, bundleVersion, bundleName, debug, null);
    }

    /**
     * These fields are filled by applicationComponent.inject(this) in the constructor and are null
     * before that.
     */
    @Inject
    ReactOption reactOption;

    @Inject
    ReactNativeHost reactNativeHost;
    @Inject
    ReactProvider provider;
    @Inject
    AccountEventAction accountEventAction;
    @Inject
    ReactDownloadUseCase reactDownloadUseCase;
    @Inject
    ReactEventObserverAction reactEventObserverAction;
    @Inject
    AccountCache accountCache;
    /**
     * Created in onCreate from the injected account cache, so getReactEmitter() returns null
     * before onCreate runs.
     */
    ReactEmitter reactEmitter;


    private Map<String, String> appVersionInfoMap;
    /**
     * Field initializers run before the constructor body, so the constructor argument always
     * replaces this default.
     */
    private boolean autoLoadRNScript = true;


    @Override
    public void onCreate() {
        super.onCreate();
        // gson is created only here, so getGson() and setReactAppOnCreate both need onCreate to
        // have run first.
        gson = new Gson();
        appVersionInfoMap = StartupTask.getVersionInfoMap(mApplication);
        // Wraps the injected reactEventObserverAction in a provider registered under
        // "reactprovider".
        MdRouter.instance().registerProvider("reactprovider", new ReactProvider(reactEventObserverAction));
        // The app's side of the calls the RN pages route out, under each name they use.
        MdRouter.instance().registerProvider("business_provider", new PushReactProvider());
        MdRouter.instance().registerProvider("navigate_provider", new PushReactProvider());
        MdRouter.instance().registerProvider("pushmainprovider", new PushReactProvider());
        MdRouter.instance().registerProvider("lbsProvider", new PushReactProvider());
        MdRouter.instance().registerProvider("ImProvide", new PushReactProvider());
        // Sends QtInitializer's page-name-to-Activity table to the "register" action of the
        // "RouterContract" provider, so route names can be resolved to the React Activities.
        MdRouter.instance().route(new RouterRequest
                .Builder()
                .provider("RouterContract")
                .action("register")
                .obj("routeMap", QtInitializer.getRouterTable(new HashMap<>()))
                .build());
        // Registers the injectors that copy Intent arguments into the React pages' fields when
        // those pages are filled.
        InjectRegistry.registerAll(QtInitializer.getInjectTable());
        accountEventAction.init();
        reactEmitter = new ReactEmitter(accountCache);

        createRepository();
        DataManager.init(mApplication);
        // Loading is posted to the Looper of the thread running onCreate and runs 100 ms later,
        // not inline, so onCreate returns first. With autoLoadRNScript false, the host has to call
        // loadRNScript itself.
        if (autoLoadRNScript) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRNScript();
                }
            }, 100);

        }
    }

    /**
     * Registers the StarkPluDataRepositoryImpl with RepositoryMgr, keyed by its interface class.
     */
    private void createRepository() {
        RepositoryMgr.instance().addRepository(StarkPluDataRepository.class, new StarkPluDataRepositoryImpl());
    }

    public ReactEventObserverAction getReactEventObserverAction() {
        return reactEventObserverAction;
    }

    public ReactEmitter getReactEmitter() {
        return reactEmitter;
    }

    /**
     * The host supplies this. It is only stored here and handed back by getReactPackages().
     */
    public interface ReactPackageProvider {
        List<ReactPackage> getReactPackages();
    }

    /**
     * Notified once per React context initialization by the listener that loadRNScript adds. It
     * may stay null.
     */
    public ReactInstanceListener reactInstanceListener;

    public void setReactInstanceListener(ReactInstanceListener reactInstanceListener) {
        this.reactInstanceListener = reactInstanceListener;
    }

    public interface ReactInstanceListener {
        void onReactLoadComplete();
    }


    /**
     * 加载 ReactNative bundle 包
     */
    public void loadRNScript() {
        // The bundle name and version must be set on ReactNativeManager before any branch below
        // initializes or updates the bundle.
        ReactNativeManager.setConfig(bundleZipName, bundleVersion);

        // There are three paths. Debug JS initializes with the debug flag and skips update checks.
        // When checkRNPackageIsEmpty returns true, only an update check runs. Otherwise the bundle
        // is initialized without debug and the update check follows FIRST_DELAY_TIME seconds
        // later.
        if(ReactConstants.CommonSet.isDebugJS) {
            Logger.error("debugJS下不需要检查更新");
            ReactNativeManager.initReactNative(mApplication, true);
        }else if(ReactNativeManager.checkRNPackageIsEmpty(mApplication)){
            Logger.error("当前底包已经存在,需要检查需要更新");
            reactDownloadUseCase.checkReactUpdate(mApplication);
        }else{
            Logger.error("当前底包不存在...解压bundle");
            ReactNativeManager.initReactNative(mApplication, false);
            // The timer fires once after 1 second; because of observeOn(mainThread),
            // checkReactUpdate runs on the Android main thread.
            Observable.timer(FIRST_DELAY_TIME, TimeUnit.SECONDS)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber<Long>() {
                        @Override
                        public void onSafeNext(Long aLong) {
                            super.onSafeNext(aLong);
                            reactDownloadUseCase.checkReactUpdate(mApplication);
                        }
                    });
        }
        // If context creation has already started, the startup JS app is scheduled here as well as
        // from the listener below. This covers a context that finished before the listener was
        // attached.
        if (getReactNativeHost().getReactInstanceManager().hasStartedCreatingInitialContext()) {
            Logger.error("onReactContextInitialized....");
            setReactAppOnCreate();
        }
        // Each call of loadRNScript adds another listener. On every context initialization, each
        // listener schedules setReactAppOnCreate and then notifies reactInstanceListener.
        getInstance().getReactNativeHost().getReactInstanceManager()
                .addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext context) {
                        Logger.error("onReactContextInitialized....");
                        setReactAppOnCreate();
                        if (reactInstanceListener != null) {
                            reactInstanceListener.onReactLoadComplete();
                        }
                    }
                });
    }


    /**
     * Waits 300 ms, then on the main thread starts the JS app "LivePushReactAppCreate". Its map
     * always holds isLogin, and holds accountInfo (the Gson JSON of the user account) only when
     * logged in. For example, a logged-out user yields just {isLogin: false}.
     */
    private static void setReactAppOnCreate() {
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Long>() {
                    @Override
                    public void onSafeNext(Long aLong) {
                        super.onSafeNext(aLong);
                        String accountInfoJson = PushReactLogic
                                .getInstance()
                                .getGson()
                                .toJson(DataManager.instance().getAccountCache().getUserAccount());
                        WritableMap params = Arguments.createMap();
                        params.putBoolean("isLogin", DataManager.instance().getAccountCache().isLogin());
                        if (DataManager.instance().getAccountCache().isLogin()) {
                            params.putString("accountInfo", accountInfoJson);
                        }
                        // AppRegistry.runApplication is React Native's way of starting a
                        // registered JS app by name with initial props. Here it is reached through
                        // the current ReactContext of the host's instance manager.
                        PushReactLogic.getInstance()
                                .getReactNativeHost()
                                .getReactInstanceManager()
                                .getCurrentReactContext()
                                .getCatalystInstance()
                                .getJSModule(AppRegistry.class)
                                .runApplication("LivePushReactAppCreate", params);
                    }
                });

    }


    /**
     * Returns true only when the whole chain, from the static instance to the JsInvokeManager JS
     * module, yields a non-null module. Any exception along the way, such as having no current
     * React context, is caught and reported as false.
     */
    public static boolean isJSActive() {
        boolean isJSActive = false;
        try {
            Object jsModule = getInstance()
                    .getReactNativeHost()
                    .getReactInstanceManager()
                    .getCurrentReactContext()
                    .getCatalystInstance()
                    .getJSModule(JsInvokeManager.class);
            if (null != jsModule) {
                isJSActive = true;
            }
        } catch (Exception e) {
            // JS side not ready yet
        }
        return isJSActive;
    }

    /**
     * 初始化 ApplicationComponent
     */
    private void initApplicationComponent() {
        // Builds the Dagger component from the application, API and React modules, then injects
        // this object. The process name is logged before and after.
        Logger.error("initApplicationComponent  in process : " + ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()));
        applicationComponent = DaggerApplicationComponent
                .builder()
                .applicationModule(new ApplicationModule(mApplication))
                .apiModule(new ApiModule())
                .reactModule(new ReactModule(mApplication))
                .build();
        // Fills every @Inject field of this class through PushReactLogic_MembersInjector.
        applicationComponent.inject(this);
        Logger.error("initApplicationComponent  in process : " + ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()) + "   applicationComponent  is " + (applicationComponent == null));
    }


    /**
     * On every call, logs the process name and whether INSTANCE is null, then returns it.
     */
    public static PushReactLogic getInstance() {
        Logger.error("getInstance  in process : " + ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()) + "   INSTANCE  is " + (INSTANCE == null));
        return INSTANCE;
    }

    /**
     * Dereferences getInstance(), so it throws NullPointerException before any instance is
     * constructed.
     */
    public static Application getApplication() {
        return getInstance().mApplication;
    }


    /**
     * Returns the component built in the constructor, logging whether it is null.
     */
    public ApplicationComponent getApplicationComponent() {
        Logger.error("getApplicationComponent  in process : " + ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()) + "   applicationComponent  is " + (applicationComponent == null));
        return applicationComponent;
    }


    Gson gson;

    /**
     * Sends eventKey and jsonString to the JS JsInvokeManager module through the static instance.
     * Any failure along that chain, such as no current context, is printed and logged, and the
     * event is dropped.
     */
    public void setEventToRN(String eventKey, String jsonString) {
        try {
            getInstance()
                    .getReactNativeHost()
                    .getReactInstanceManager()
                    .getCurrentReactContext()
                    .getCatalystInstance()
                    .getJSModule(JsInvokeManager.class)
                    .sendEvent(eventKey, jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
    }

    public Gson getGson() {
        return gson;
    }


    public ReactPackageProvider getReactPackages() {
        return reactPackages;
    }

    /**
     * Returns the injected host. This method is ReactApplication's entry point, and every bridge
     * call in this class goes through it.
     */
    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

}
