/*
 * A Dagger Factory for ReactProvider. Each get() call takes an observer action from its provider,
 * constructs the ReactProvider with it, and then runs the members injector. Since the
 * ReactProvider constructor already calls registerActions, all actions are registered before
 * member injection runs.
 */
package cn.calvavel.sdk.react.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReactProvider_Factory implements Factory<ReactProvider> {
    private final MembersInjector<ReactProvider> reactProviderMembersInjector;
    private final Provider<ReactEventObserverAction> reactEventObserverActionProvider;

    public ReactProvider_Factory(
            MembersInjector<ReactProvider> reactProviderMembersInjector,
            Provider<ReactEventObserverAction> reactEventObserverActionProvider) {
        this.reactProviderMembersInjector = reactProviderMembersInjector;
        this.reactEventObserverActionProvider = reactEventObserverActionProvider;
    }

    @Override
    public ReactProvider get() {
        ReactProvider instance =
                new ReactProvider(reactEventObserverActionProvider.get());
        reactProviderMembersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<ReactProvider> create(
            MembersInjector<ReactProvider> reactProviderMembersInjector,
            Provider<ReactEventObserverAction> reactEventObserverActionProvider) {
        return new ReactProvider_Factory(reactProviderMembersInjector, reactEventObserverActionProvider);
    }
}
