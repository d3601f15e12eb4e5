/*
 * Dagger module that exposes application-wide objects built from the Application passed in: its
 * application Context, the AccountCache held by DataManager, and the HttpClientManager and
 * ScreenUtils singletons. Each singleton provider initialises its singleton with the Application
 * on first use and then returns the shared instance.
 */
package cn.calvavel.sdk.react.dagger.modules;

import android.app.Application;
import android.content.Context;

import cn.calvavel.sdk.react.dagger.scope.ApplicationScope;

import com.selterel.livenet.http.HttpClientManager;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.data.cache.AccountCache;
import com.selterel.utils.android.ObjectUtils;
import com.selterel.utils.android.ScreenUtils;

import dagger.Provides;

/**
 * 公用模块
 */
@dagger.Module
public class ApplicationModule
{
	private Application appConfig;
	
	public ApplicationModule(Application appConfig)
	{
		this.appConfig = appConfig;
	}
	
	@ApplicationScope
	@Provides
	public Context provideContext()
	{
		return appConfig.getApplicationContext();
	}
	
	//1.AccountCache
	@ApplicationScope
	@Provides
	public AccountCache provideAccountCache()
	{
		// init runs only while instance() is null, so later calls reuse the DataManager that
		// already exists.
		if (DataManager.instance() == null)
		{
			DataManager.init(appConfig);
		}
		return DataManager.instance().getAccountCache();
	}
	
	@ApplicationScope
	@Provides
	public HttpClientManager provideRetroHelper()
	{
		if (HttpClientManager.getInstance() == null)
		{
			HttpClientManager.init(appConfig);
		}
		return HttpClientManager.getInstance();
	}
	
	@ApplicationScope
	@Provides
	public ScreenUtils provideScreenUtil()
	{
		// ScreenUtils is checked with ObjectUtils.isNull and is initialised with the application
		// Context rather than the Application itself.
		if (ObjectUtils.isNull(ScreenUtils.getInstance()))
		{
			ScreenUtils.init(appConfig.getApplicationContext());
		}
		return ScreenUtils.getInstance();
	}
	
}
