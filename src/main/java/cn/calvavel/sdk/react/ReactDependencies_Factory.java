/*
 * Dagger factory that builds a new ReactDependencies on every get call, taking an AccountCache
 * from the stored provider at that moment; create and the constructor only wrap the provider.
 */
package cn.calvavel.sdk.react;

import com.selterel.tga.data.cache.AccountCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReactDependencies_Factory implements Factory<ReactDependencies> {

    @Override
    public ReactDependencies get() {
        // The provider is queried anew on each call, and nothing here caches the result.
        return new ReactDependencies(accountCacheProvider
                .get());
    }

    private final Provider<AccountCache> accountCacheProvider;

    public ReactDependencies_Factory(
            Provider<AccountCache> accountCacheProvider) {
        this.accountCacheProvider = accountCacheProvider;
    }

    public static Factory<ReactDependencies> create(
            Provider<AccountCache> accountCacheProvider) {
        return new ReactDependencies_Factory(accountCacheProvider);
    }

}
