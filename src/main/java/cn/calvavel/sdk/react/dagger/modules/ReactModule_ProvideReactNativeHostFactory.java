/*
 * Supplies the ReactNativeHost by resolving AppReactPackage from its provider and handing it to
 * ReactModule.provideReactNativeHost, which builds a new anonymous host on every call. A null host
 * is turned into a NullPointerException.
 */
package cn.calvavel.sdk.react.dagger.modules;

import cn.calvavel.sdk.react.AppReactPackage;

import com.facebook.react.ReactNativeHost;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReactModule_ProvideReactNativeHostFactory implements Factory<ReactNativeHost>
{
	private final ReactModule module;
	
	private final Provider<AppReactPackage> appReactPackageProvider;
	
	public ReactModule_ProvideReactNativeHostFactory(ReactModule module, Provider<AppReactPackage> appReactPackageProvider)
	{
		this.module = module;
		this.appReactPackageProvider = appReactPackageProvider;
	}
	
	@Override
	public ReactNativeHost get()
	{
		// Each call here constructs a fresh host, since the module method keeps no instance of its
		// own.
		ReactNativeHost provided = module.provideReactNativeHost(appReactPackageProvider.get());
		if (provided == null)
		{
		    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}
	
	public static Factory<ReactNativeHost> create(ReactModule module, Provider<AppReactPackage> appReactPackageProvider)
	{
		return new ReactModule_ProvideReactNativeHostFactory(module, appReactPackageProvider);
	}
}
