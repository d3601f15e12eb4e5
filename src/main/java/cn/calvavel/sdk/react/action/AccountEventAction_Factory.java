/*
 * A Dagger Factory that builds a new AccountEventAction on each get() call, taking an AccountCache
 * from the provider each time. The static create method wraps that provider in a new factory.
 */
package cn.calvavel.sdk.react.action;

import com.selterel.tga.data.cache.AccountCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountEventAction_Factory implements Factory<AccountEventAction> {
    private final Provider<AccountCache> accountCacheProvider;

    public AccountEventAction_Factory(Provider<AccountCache> accountCacheProvider) {
        this.accountCacheProvider = accountCacheProvider;
    }

    @Override
    public AccountEventAction get() {
        return new AccountEventAction(accountCacheProvider.get());
    }

    public static Factory<AccountEventAction> create(Provider<AccountCache> accountCacheProvider) {
        return new AccountEventAction_Factory(accountCacheProvider);
    }
}
