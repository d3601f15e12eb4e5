/*
 * Dagger members injector for ReactNativeFragment. The ReactFragment supertype injector fills the
 * inherited fields first, then the options field is assigned from the provider's get on every
 * call. create only wraps the two collaborators. A null target throws NullPointerException before
 * either injector is touched.
 */
package cn.calvavel.sdk.react;

import cn.calvavel.sdk.react.base.react.ReactFragment;
import cn.calvavel.sdk.react.dagger.component.CommonFragmentComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReactNativeFragment_MembersInjector implements MembersInjector<ReactNativeFragment> {
    private final MembersInjector<ReactFragment<CommonFragmentComponent>> supertypeInjector;
    private final Provider<ReactOption> optionsProvider;

    public ReactNativeFragment_MembersInjector(MembersInjector<ReactFragment<CommonFragmentComponent>> supertypeInjector, Provider<ReactOption> optionsProvider) {
        this.supertypeInjector = supertypeInjector;
        this.optionsProvider = optionsProvider;
    }

    @Override
    public void injectMembers(ReactNativeFragment instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited fields are injected before the subclass field, so the options assignment
            // is the last write.
            this.supertypeInjector.injectMembers(instance);
            instance.options = this.optionsProvider.get();
        }
    }

    public static MembersInjector<ReactNativeFragment> create(MembersInjector<ReactFragment<CommonFragmentComponent>> supertypeInjector, Provider<ReactOption> optionsProvider) {
        return new ReactNativeFragment_MembersInjector(supertypeInjector, optionsProvider);
    }
}
