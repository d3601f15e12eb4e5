/*
 * Hands Dagger the ActivityLifecycleProvider returned by ActivityModule.providerActivityProvider,
 * calling the module once per get and rejecting a null result with a NullPointerException.
 */
package cn.calvavel.sdk.react.dagger.modules;

import com.trello.rxlifecycle.ActivityLifecycleProvider;

import dagger.internal.Factory;

public final class ActivityModule_ProviderActivityProviderFactory implements Factory<ActivityLifecycleProvider>
{
	private final ActivityModule module;
	
	public ActivityModule_ProviderActivityProviderFactory(ActivityModule module)
	{
		this.module = module;
	}
	
	@Override
	public ActivityLifecycleProvider get()
	{
		ActivityLifecycleProvider provided = module.providerActivityProvider();
		// A binding not marked @Nullable must not be null, so a null fails here at injection time
		// rather than at first use.
		if (provided == null)
		{
		    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}
	
	public static Factory<ActivityLifecycleProvider> create(ActivityModule module)
	{
		return new ActivityModule_ProviderActivityProviderFactory(module);
	}
}
