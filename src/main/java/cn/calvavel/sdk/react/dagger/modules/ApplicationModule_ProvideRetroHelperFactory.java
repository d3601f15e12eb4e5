/*
 * Feeds the HttpClientManager singleton from ApplicationModule.provideRetroHelper into Dagger. The
 * module method initialises the manager on first use, and get rejects a null return with a
 * NullPointerException.
 */
package cn.calvavel.sdk.react.dagger.modules;

import com.selterel.livenet.http.HttpClientManager;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideRetroHelperFactory implements Factory<HttpClientManager>
{
	private final ApplicationModule module;
	
	public ApplicationModule_ProvideRetroHelperFactory(ApplicationModule module)
	{
		this.module = module;
	}
	
	@Override
	public HttpClientManager get()
	{
		HttpClientManager provided = module.provideRetroHelper();
		if (provided == null)
		{
		    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}
	
	public static Factory<HttpClientManager> create(ApplicationModule module)
	{
		return new ApplicationModule_ProvideRetroHelperFactory(module);
	}
}
