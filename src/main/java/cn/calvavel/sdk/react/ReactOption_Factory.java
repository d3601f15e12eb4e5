/*
 * Dagger factory for ReactOption. Each get call builds a new ReactOption from the AccountCache
 * provider's current value, and create only wraps that provider.
 */
package cn.calvavel.sdk.react;

import com.selterel.tga.data.cache.AccountCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReactOption_Factory implements Factory<ReactOption> {
    private final Provider<AccountCache> accountCacheProvider;

    public ReactOption_Factory(Provider<AccountCache> accountCacheProvider) {
        this.accountCacheProvider = accountCacheProvider;
    }

    @Override
    public ReactOption get() {
        return new ReactOption(accountCacheProvider.get());
    }

    public static Factory<ReactOption> create(Provider<AccountCache> accountCacheProvider) {
        return new ReactOption_Factory(accountCacheProvider);
    }
}
