/*
 * Builds AppReactPackage instances for Dagger. get() fetches a value from each of the two
 * providers and passes them to the constructor. It then runs the members injector on the new
 * object before returning it, so field or method injection sees a fully constructed package.
 * create is a static shortcut that wraps the constructor.
 */
package cn.calvavel.sdk.react;

import com.selterel.livenet.http.HttpClientManager;
import com.selterel.tga.data.cache.AccountCache;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppReactPackage_Factory implements Factory<AppReactPackage> {
    private final MembersInjector<AppReactPackage> membersInjector;

    private final Provider<HttpClientManager> retrofitHelperProvider;

    private final Provider<AccountCache> accountCacheProvider;

    public AppReactPackage_Factory(MembersInjector<AppReactPackage> membersInjector,
                                   Provider<HttpClientManager>retrofitHelperProvider, Provider<AccountCache> accountCacheProvider) {
        this.membersInjector = membersInjector;
        this.retrofitHelperProvider = retrofitHelperProvider;
        this.accountCacheProvider = accountCacheProvider;
    }

    @Override
    public AppReactPackage get() {
        // Each call asks the providers again, so whether dependencies are shared depends on how
        // those providers are scoped.
        AppReactPackage instance = new AppReactPackage(retrofitHelperProvider.get(), accountCacheProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<AppReactPackage> create(MembersInjector<AppReactPackage> membersInjector,
                                                  Provider<HttpClientManager> retrofitHelperProvider, Provider<AccountCache> accountCacheProvider) {
        return new AppReactPackage_Factory(membersInjector, retrofitHelperProvider, accountCacheProvider);
    }
}
