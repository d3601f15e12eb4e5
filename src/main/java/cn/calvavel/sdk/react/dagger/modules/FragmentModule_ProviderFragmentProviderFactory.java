/*
 * Hands Dagger the FragmentLifecycleProvider from FragmentModule.providerFragmentProvider, calling
 * the module anew on each get and rejecting null with a NullPointerException.
 */
package cn.calvavel.sdk.react.dagger.modules;

import com.trello.rxlifecycle.FragmentLifecycleProvider;

import dagger.internal.Factory;

public final class FragmentModule_ProviderFragmentProviderFactory implements Factory<FragmentLifecycleProvider>
{
	private final FragmentModule module;
	
	public FragmentModule_ProviderFragmentProviderFactory(FragmentModule module)
	{
		this.module = module;
	}
	
	@Override
	public FragmentLifecycleProvider get()
	{
		FragmentLifecycleProvider provided = module.providerFragmentProvider();
		// A binding not marked @Nullable must not be null, so the check fails at injection time
		// rather than at first use.
		if (provided == null)
		{
		    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}
	
	public static Factory<FragmentLifecycleProvider> create(FragmentModule module)
	{
		return new FragmentModule_ProviderFragmentProviderFactory(module);
	}
}
