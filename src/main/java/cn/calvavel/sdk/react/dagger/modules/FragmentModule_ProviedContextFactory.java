/*
 * Wraps FragmentModule.proviedContext as a Dagger Factory<Context>; get delegates to the module
 * each time and throws NullPointerException on a null Context.
 */
package cn.calvavel.sdk.react.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;

public final class FragmentModule_ProviedContextFactory implements Factory<Context>
{
	private final FragmentModule module;
	
	public FragmentModule_ProviedContextFactory(FragmentModule module)
	{
		this.module = module;
	}
	
	@Override
	public Context get()
	{
		Context provided = module.proviedContext();
		if (provided == null)
		{
		    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}
	
	/**
	 * Builds the factory around the module without calling it; the Context is only requested when
	 * get runs.
	 */
	public static Factory<Context> create(FragmentModule module)
	{
		return new FragmentModule_ProviedContextFactory(module);
	}
}
