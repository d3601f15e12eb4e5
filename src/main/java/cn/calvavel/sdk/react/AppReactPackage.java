/*
 * Supplies a React Native bridge with this app's native modules and view managers. Native modules
 * are handed out as ModuleSpec entries that wrap a Provider, so each module object is built only
 * when its provider's get() runs, using the context passed to getNativeModules. The injected HTTP
 * client and account cache feed the net and event modules. The data module instead takes its cache
 * from DataManager.instance(). View managers are created eagerly, as new instances on every
 * createViewManagers call.
 */
package cn.calvavel.sdk.react;

import cn.calvavel.sdk.react.module.ReactDataManager;
import cn.calvavel.sdk.react.module.ReactEventManager;
import cn.calvavel.sdk.react.module.ReactLocationManager;
import cn.calvavel.sdk.react.module.ReactNetManager;
import cn.calvavel.sdk.react.module.ReactTimePickerManager;
import cn.calvavel.sdk.react.module.ReactToastManager;
import com.BV.LinearGradient.LinearGradientManager;
import cn.calvavel.sdk.react.views.ptr.ReactPtrLayout;
import cn.calvavel.sdk.react.views.view.ReactErrorView;
import cn.calvavel.sdk.react.views.view.ReactImageView;
import cn.calvavel.sdk.react.views.view.ReactLoadingView;
import cn.calvavel.sdk.react.views.view.ReactMedalProgressBar;
import cn.calvavel.sdk.react.views.view.ReactNoDataView;
import cn.calvavel.sdk.react.views.view.ReactTextView;
import cn.calvavel.sdk.react.views.view.ReactTitleBarView;
import cn.calvavel.sdk.react.views.view.modal.ReactModalHostManager;
import cn.calvavel.sdk.react.views.view.progress.PluProgressBarManager;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.data.cache.AccountCache;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

public class AppReactPackage extends LazyReactPackage {
    /**
     * Passed to each ReactNetManager that the net provider builds.
     */
    private HttpClientManager retrofitHelper;
    /**
     * Given to ReactEventManager only; ReactDataManager does not read this field.
     */
    private AccountCache accountCache;

    /**
     * Both dependencies arrive through this constructor; AppReactPackage_Factory calls it with
     * values taken from its providers.
     */
    @Inject
    public AppReactPackage(HttpClientManager retrofitHelper, AccountCache accountCache) {
        this.retrofitHelper = retrofitHelper;
        this.accountCache = accountCache;
    }

    /**
     * Each anonymous Provider captures the final context parameter, so a module built later still
     * gets the context from this call.
     */
    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactCotext) {
        List<ModuleSpec> list = new ArrayList<>();

        list.add(ModuleSpec.nativeModuleSpec(ReactToastManager.class, new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new ReactToastManager(reactCotext);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec(ReactNetManager.class, new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new ReactNetManager(reactCotext, retrofitHelper);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec(ReactEventManager.class, new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new ReactEventManager(reactCotext, accountCache);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec(ReactLocationManager.class, new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new ReactLocationManager(reactCotext);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec(ReactTimePickerManager.class, new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new ReactTimePickerManager(reactCotext);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec(ReactDataManager.class, new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                // Reads the account cache from the DataManager singleton at the moment the module
                // is built, not the cache injected into this package.
                return new ReactDataManager(reactCotext, DataManager.instance().getAccountCache());
            }
        }));
        return list;
    }

    @Override public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Uses LazyReactPackage's reflective lookup on this package to supply module metadata,
        // instead of listing it by hand.
        return getReactModuleInfoProviderViaReflection(this);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Eleven new manager objects are built on each call, and the context argument is not used.
        List<ViewManager> list = new ArrayList<>();

        list.add(new ReactLoadingView());
        list.add(new ReactPtrLayout());
        list.add(new ReactImageView());
        list.add(new ReactErrorView());
        list.add(new ReactTextView());
        list.add(new ReactNoDataView());
        list.add(new ReactMedalProgressBar());
        list.add(new ReactTitleBarView());

        list.add(new LinearGradientManager());
        list.add(new PluProgressBarManager());
        list.add(new ReactModalHostManager());
        return list;
    }
}
