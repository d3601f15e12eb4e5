/*
 * Dagger module binding an application-scoped map from API class to string, which starts out
 * empty.
 */
package cn.calvavel.sdk.react.dagger.modules;

import cn.calvavel.sdk.react.dagger.scope.ApplicationScope;

import dagger.Provides;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口服务模块
 */
@dagger.Module
public class ApiModule
{
	
	@Provides
	@ApplicationScope
	Map<Class<?>, String> provideApiMap()
	{
		Map<Class<?>, String> apiMap = new HashMap<>();
		return apiMap;
	}
}
