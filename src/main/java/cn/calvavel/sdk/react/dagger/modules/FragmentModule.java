/*
 * Supplies fragment-scoped Dagger bindings from one fragment, giving its host activity as context
 * and the fragment itself as the lifecycle provider and presenter source.
 */
package cn.calvavel.sdk.react.dagger.modules;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.calvavel.sdk.react.dagger.provide.PresenterProvide;
import cn.calvavel.sdk.react.dagger.qualifier.ContextLevel;
import cn.calvavel.sdk.react.dagger.scope.FragmentScope;

import com.selterel.tga.data.cache.AccountCache;
import com.trello.rxlifecycle.FragmentLifecycleProvider;

import dagger.Provides;

/**
 * Fragment-level bindings: the fragment's activity as context and the fragment as lifecycle
 * provider.
 */
@dagger.Module
public class FragmentModule
{
	private final Fragment fragment;
	
	/**
	 * The intersection bound ensures the fragment implements FragmentLifecycleProvider, which is
	 * what makes the casts below hold.
	 */
	public <F extends Fragment & FragmentLifecycleProvider> FragmentModule(F fragment)
	{
		this.fragment = fragment;
	}
	
	@FragmentScope
	@Provides
	@ContextLevel(ContextLevel.FRAGMENT)
	public Context proviedContext()
	{
		// getActivity returns null for a detached fragment, and the scope then caches that null
		// for the whole component.
		return fragment.getActivity();
	}
	
	@FragmentScope
	@Provides
	public FragmentLifecycleProvider providerFragmentProvider()
	{
		return (FragmentLifecycleProvider) fragment;
	}
	
	@FragmentScope
	@Provides
	public PresenterProvide getPresenterProvide(AccountCache accountCache)
	{
		// The fragment fills the lifecycle-provider slot and the last slot is null, the reverse of
		// ActivityModule.
		return new PresenterProvide(accountCache, fragment.getActivity(), (FragmentLifecycleProvider) fragment, null);
	}
}
