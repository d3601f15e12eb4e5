/*
 * Supplies AccountCache to Dagger by calling ApplicationModule.provideAccountCache, which may
 * first initialise DataManager. A null cache from that call is reported as a NullPointerException
 * instead of being injected.
 */
package cn.calvavel.sdk.react.dagger.modules;

import com.selterel.tga.data.cache.AccountCache;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideAccountCacheFactory implements Factory<AccountCache>
{
	private final ApplicationModule module;
	
	public ApplicationModule_ProvideAccountCacheFactory(ApplicationModule module)
	{
		this.module = module;
	}
	
	@Override
	public AccountCache get()
	{
		AccountCache provided = module.provideAccountCache();
		if (provided == null)
		{
		    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}
	
	public static Factory<AccountCache> create(ApplicationModule module)
	{
		return new ApplicationModule_ProvideAccountCacheFactory(module);
	}
}
