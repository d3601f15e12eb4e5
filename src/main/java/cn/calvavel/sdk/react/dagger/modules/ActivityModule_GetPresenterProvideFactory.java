/*
 * Supplies a PresenterProvide to Dagger by asking ActivityModule's getPresenterProvide for one,
 * passing it the AccountCache taken from the injected provider on every get call. A null result
 * from the module is turned into a NullPointerException.
 */
package cn.calvavel.sdk.react.dagger.modules;

import cn.calvavel.sdk.react.dagger.provide.PresenterProvide;

import com.selterel.tga.data.cache.AccountCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityModule_GetPresenterProvideFactory implements Factory<PresenterProvide>
{
	private final ActivityModule module;
	
	private final Provider<AccountCache> accountCacheProvider;
	
	public ActivityModule_GetPresenterProvideFactory(ActivityModule module, Provider<AccountCache> accountCacheProvider)
	{
		this.module = module;
		this.accountCacheProvider = accountCacheProvider;
	}
	
	@Override
	public PresenterProvide get()
	{
		// accountCacheProvider.get() runs before the module method, so an error while obtaining
		// the AccountCache surfaces before any presenter is built.
		PresenterProvide provided = module.getPresenterProvide(accountCacheProvider.get());
		if (provided == null)
		{
		    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}
	
	public static Factory<PresenterProvide> create(ActivityModule module, Provider<AccountCache> accountCacheProvider)
	{
		return new ActivityModule_GetPresenterProvideFactory(module, accountCacheProvider);
	}
}
