/*
 * Holds the AccountCache passed to its injectable constructor and exposes it through
 * getAccountCache.
 */
package cn.calvavel.sdk.react;

import com.selterel.tga.data.cache.AccountCache;

import javax.inject.Inject;

public class ReactDependencies {
    @Inject
    public ReactDependencies(AccountCache accountCache) {
        this.accountCache = accountCache;
    }

    private AccountCache accountCache;

    public AccountCache getAccountCache() {
        return accountCache;
    }

}
