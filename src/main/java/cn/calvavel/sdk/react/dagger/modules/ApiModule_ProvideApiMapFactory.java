/*
 * Exposes ApiModule.provideApiMap through Dagger's Factory interface; every get returns whatever
 * map the module builds, and a null map becomes a NullPointerException.
 */
package cn.calvavel.sdk.react.dagger.modules;

import dagger.internal.Factory;

import java.util.Map;

public final class ApiModule_ProvideApiMapFactory implements Factory<Map<Class<?>, String>>
{
	private final ApiModule module;
	
	public ApiModule_ProvideApiMapFactory(ApiModule module)
	{
		this.module = module;
	}
	
	@Override
	public Map<Class<?>, String> get()
	{
		// Each call to provideApiMap builds a new empty HashMap, so sharing one map depends on the
		// scoped binding caching the result.
		Map<Class<?>, String> provided = module.provideApiMap();
		if (provided == null)
		{
		    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}
	
	public static Factory<Map<Class<?>, String>> create(ApiModule module)
	{
		return new ApiModule_ProvideApiMapFactory(module);
	}
}
