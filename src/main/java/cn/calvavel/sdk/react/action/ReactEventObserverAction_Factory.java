/*
 * A Dagger Factory that creates a new ReactEventObserverAction on each get() call and runs the
 * members injector on it before returning it.
 */
package cn.calvavel.sdk.react.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ReactEventObserverAction_Factory implements Factory<ReactEventObserverAction> {
    private final MembersInjector<ReactEventObserverAction> reactEventObserverActionMembersInjector;

    public ReactEventObserverAction_Factory(
            MembersInjector<ReactEventObserverAction> reactEventObserverActionMembersInjector) {
        this.reactEventObserverActionMembersInjector = reactEventObserverActionMembersInjector;
    }

    @Override
    public ReactEventObserverAction get() {
        ReactEventObserverAction instance = new ReactEventObserverAction();
        // Injection comes after construction, so injected fields are not yet set while the
        // constructor runs.
        reactEventObserverActionMembersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<ReactEventObserverAction> create(
            MembersInjector<ReactEventObserverAction> reactEventObserverActionMembersInjector) {
        return new ReactEventObserverAction_Factory(reactEventObserverActionMembersInjector);
    }
}
