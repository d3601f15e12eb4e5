/*
 * Gives Dagger the ScreenUtils instance from ApplicationModule.provideScreenUtil, which sets it up
 * with the application Context when it is absent. get throws NullPointerException if the module
 * still returns null.
 */
package cn.calvavel.sdk.react.dagger.modules;

import com.selterel.utils.android.ScreenUtils;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideScreenUtilFactory implements Factory<ScreenUtils>
{
	private final ApplicationModule module;
	
	public ApplicationModule_ProvideScreenUtilFactory(ApplicationModule module)
	{
		this.module = module;
	}
	
	@Override
	public ScreenUtils get()
	{
		ScreenUtils provided = module.provideScreenUtil();
		if (provided == null)
		{
		    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}
	
	public static Factory<ScreenUtils> create(ApplicationModule module)
	{
		return new ApplicationModule_ProvideScreenUtilFactory(module);
	}
}
