/*
 * Exposes ReactModule.provideReactApplication as a Dagger factory. get returns the module's
 * Application cast to ReactApplication and throws NullPointerException if the module yields null.
 */
package cn.calvavel.sdk.react.dagger.modules;

import com.facebook.react.ReactApplication;

import dagger.internal.Factory;

public final class ReactModule_ProvideReactApplicationFactory implements Factory<ReactApplication>
{
	private final ReactModule module;
	
	public ReactModule_ProvideReactApplicationFactory(ReactModule module)
	{
		this.module = module;
	}
	
	@Override
	public ReactApplication get()
	{
		ReactApplication provided = module.provideReactApplication();
		if (provided == null)
		{
		    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}
	
	public static Factory<ReactApplication> create(ReactModule module)
	{
		return new ReactModule_ProvideReactApplicationFactory(module);
	}
}
