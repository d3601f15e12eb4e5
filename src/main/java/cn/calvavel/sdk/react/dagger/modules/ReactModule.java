/*
 * Dagger module that sets up React Native for the application. It exposes the Application cast to
 * ReactApplication, and a ReactNativeHost whose instance manager loads the bundle path from
 * ReactNativeManager through a PLUReactBundlerLoader. The host's packages are MainReactPackage,
 * the injected AppReactPackage and any extras registered with PushReactLogic. Developer support
 * follows ReactConstants.CommonSet.isDebugJS.
 */
package cn.calvavel.sdk.react.dagger.modules;

import android.app.Application;

import cn.calvavel.sdk.react.AppReactPackage;
import cn.calvavel.sdk.react.PushReactLogic;
import cn.calvavel.sdk.react.ReactConstants;
import cn.calvavel.sdk.react.dagger.scope.ApplicationScope;
import cn.calvavel.sdk.react.loader.PLUReactBundlerLoader;
import cn.calvavel.sdk.react.loader.ReactNativeManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;

import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * ReactNative
 */
@dagger.Module
public class ReactModule
{
    private Application appConfig;

    public ReactModule(Application appConfig)
    {
        this.appConfig = appConfig;
    }

    @ApplicationScope
    @Provides
    public ReactApplication provideReactApplication()
    {
        // The cast throws ClassCastException unless the Application given to the constructor
        // implements ReactApplication.
        return (ReactApplication) appConfig;
    }

    @ApplicationScope
    @Provides
    public ReactNativeHost provideReactNativeHost(AppReactPackage appReactPackage)
    {
        // The anonymous host captures appReactPackage and adds it each time getPackages runs.
        return new ReactNativeHost(appConfig)
        {
            @Override
            public boolean getUseDeveloperSupport()
            {
                return ReactConstants.CommonSet.isDebugJS;
            }

            @Override
            protected ReactInstanceManager createReactInstanceManager()
            {

                // The instance manager is built here so that the bundle loader can be set
                // explicitly; its lifecycle starts at BEFORE_CREATE.
                ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                        .setApplication(appConfig)
                        .setJSMainModulePath(getJSMainModuleName())
                        .setUseDeveloperSupport(getUseDeveloperSupport())
                        .setRedBoxHandler(getRedBoxHandler())
                        .setUIImplementationProvider(getUIImplementationProvider())
                        .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

                for (ReactPackage reactPackage : getPackages())
                {
                    builder.addPackage(reactPackage);
                }
                // The bundle path is read once and serves as both the JS bundle file and the
                // loader's source, so the two always match; it may be null, as getJSBundleFile is
                // @Nullable.
                String jsBundleFile = getJSBundleFile();
                builder.setJSBundleFile(jsBundleFile);
                builder.setJSBundleLoader(new PLUReactBundlerLoader(jsBundleFile));
                return builder.build();
            }

            @Override
            @Nullable
            protected String getJSBundleFile()
            {
                return ReactNativeManager.getJsBundle(appConfig);
            }

            @Override
            protected List<ReactPackage> getPackages()
            {
                // Packages are added in this order: MainReactPackage, then AppReactPackage, then
                // the PushReactLogic extras. A new list is built on every call.
                List<ReactPackage> packages = new ArrayList<>();
                packages.add(new MainReactPackage());
                packages.add(appReactPackage);
                // Both getReactPackages() and its inner list may be null; either case leaves just
                // the two base packages.
                if (PushReactLogic.getInstance().getReactPackages() != null)
                {
                    List<ReactPackage> reactPackages = PushReactLogic.getInstance().getReactPackages().getReactPackages();
                    if (reactPackages != null)
                    {
                        packages.addAll(reactPackages);
                    }
                }
                return packages;
            }
        };
    }
}
