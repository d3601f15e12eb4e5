/*
 * Provides a React Native host whose settings come from SMPManager's config. These include the
 * package list, developer support from the debug flag, a calendar UI implementation provider and,
 * outside developer mode, the SDK exception handler. createReactInstanceManager gathers these and
 * loads either the bundle file given to the constructor or the default bundle asset. getPackages
 * dereferences the config, so an instance manager should be built only after
 * SMPManager.initialize. getViewManager looks up a view manager of a given class in the instance
 * manager.
 */
package com.mivaro.mobile.mp;

import android.app.Application;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainPackageConfig;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.config.FrescoConfig;
import com.mivaro.mobile.mp.reactnative.CalendarUIImplementationProvider;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Extends {@link ReactNativeHost} and overrides {@link ReactNativeHost#getPackages()},
 * in addition we also override {@link ReactNativeHost#getJSMainModuleName} to return the index bundle name.
 */
public class SMPNativeHost extends ReactNativeHost {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Application application;

    /**
     * File path of the JS bundle; when it is null, the default bundle asset is loaded instead.
     */
    private String bundlePath;

    public SMPNativeHost(Application application, String bundlePath) {
        super(application);
        this.application = application;
        this.bundlePath = bundlePath;
    }

    @Override
    public UIImplementationProvider getUIImplementationProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7463, new Class[0], UIImplementationProvider.class);
        if (result.isSupported) {
            return (UIImplementationProvider) result.result;
        }
        return new CalendarUIImplementationProvider();
    }

    @Override
    public boolean getUseDeveloperSupport() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7464, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // False before SMPManager is initialized, because the config is then null.
        SMPConfig config = SMPManager.getInstance().getConfig();
        return config != null && config.isDebug();
    }

    @Override
    public List<ReactPackage> getPackages() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7465, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Packages are added in this order: the main package, SMPPackage, the config's custom
        // packages, and then those from CustomPackageManager.
        List<ReactPackage> packages = new ArrayList<>();
        SMPConfig config = SMPManager.getInstance().getConfig();
        // Uses the default Fresco config when the SMP config gives none.
        packages.add(getMainReactPackage(config.getFrescoConfig() == null ? FrescoConfig.getDefaultConfig(application) : config.getFrescoConfig()));
        packages.add(new SMPPackage(config));
        if (config.getCustomPackages() != null) {
            packages.addAll(config.getCustomPackages());
        }
        if (CustomPackageManager.getInstance().getCustomPackages() != null) {
            packages.addAll(CustomPackageManager.getInstance().getCustomPackages());
        }
        return packages;
    }

    private MainReactPackage getMainReactPackage(ImagePipelineConfig config) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 7466, new Class[]{ImagePipelineConfig.class}, MainReactPackage.class);
        if (result.isSupported) {
            return (MainReactPackage) result.result;
        }
        // With a null image pipeline config, the plain MainReactPackage is used.
        return config != null ? new MainReactPackage(
                new MainPackageConfig.Builder().setFrescoConfig(config).build()) : new MainReactPackage();
    }

    @Nullable
    @Override
    public String getJSBundleFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7467, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (bundlePath == null) {
            SMPLog.i("getJSBundleFile bundlePath == null");
        }
        return bundlePath;
    }

    @Override
    public ReactInstanceManager createReactInstanceManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7468, new Class[0], ReactInstanceManager.class);
        if (result.isSupported) {
            return (ReactInstanceManager) result.result;
        }
        // The two markers surround the whole build so its duration can be measured.
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START);
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(application)
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setJSIModulesProvider(getJSIModulesProvider())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
        // The SDK exception handler is set only when developer support is off; in developer mode
        // this code sets none.
        if (!getUseDeveloperSupport()) {
            builder.setNativeModuleCallExceptionHandler(SMPManager.getInstance().getExceptionHandler());
        }
        // getPackages builds a new list on each call, so every instance manager gets new package
        // objects.
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        // A bundle file takes priority; without one, the asset name must be non-null, or
        // assertNotNull throws.
        String jsBundleFile = getJSBundleFile();
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }
        ReactInstanceManager reactInstanceManager = builder.build();
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END);
        return reactInstanceManager;
    }

    @Override
    public String getJSMainModuleName() {
        // Passed to the builder as the JS main module path.
        return "index";
    }

    public ViewManager getViewManager(ReactApplicationContext reactContext, Class cls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactContext, cls}, this, changeQuickRedirect, false, 7469, new Class[]{ReactApplicationContext.class, Class.class}, ViewManager.class);
        if (result.isSupported) {
            return (ViewManager) result.result;
        }
        // getReactInstanceManager creates the manager on first use; the first view manager that is
        // an instance of cls, including subclasses, is returned, or null if none matches.
        List<ViewManager> viewManagers = getReactInstanceManager().getOrCreateViewManagers(reactContext);
        for (ViewManager viewManager : viewManagers) {
            if (cls.isInstance(viewManager)) {
                return viewManager;
            }
        }
        return null;
    }
}
