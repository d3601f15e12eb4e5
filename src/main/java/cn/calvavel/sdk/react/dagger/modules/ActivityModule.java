/*
 * Supplies activity-scoped Dagger bindings, with one RxAppCompatActivity serving as the
 * activity-level context, the lifecycle provider and the source of a PresenterProvide.
 */
package cn.calvavel.sdk.react.dagger.modules;

import android.content.Context;

import cn.calvavel.sdk.react.base.rx.RxAppCompatActivity;
import cn.calvavel.sdk.react.dagger.provide.PresenterProvide;
import cn.calvavel.sdk.react.dagger.qualifier.ContextLevel;
import cn.calvavel.sdk.react.dagger.scope.ActivityScope;

import com.selterel.tga.data.cache.AccountCache;
import com.trello.rxlifecycle.ActivityLifecycleProvider;

import dagger.Provides;

/**
 * Activity-level bindings: the activity as context and as lifecycle provider.
 */
@dagger.Module
public class ActivityModule
{
	private final RxAppCompatActivity activity;
	
	public ActivityModule(RxAppCompatActivity activity)
	{
		this.activity = activity;
	}
	
	@ActivityScope
	@Provides
	@ContextLevel(ContextLevel.ACTIVITY)
	public Context proviedContext()
	{
		// Activity scope caches this binding, so every injection in the component gets the same
		// activity.
		return activity;
	}
	
	@ActivityScope
	@Provides
	public ActivityLifecycleProvider providerActivityProvider()
	{
		return activity;
	}
	
	@ActivityScope
	@Provides
	public PresenterProvide getPresenterProvide(AccountCache accountCache)
	{
		// The activity fills both its context slot and its last slot; the third slot, which holds
		// the fragment lifecycle provider in FragmentModule, is null here.
		return new PresenterProvide(accountCache, activity, null, activity);
	}
}
