/*
 * Root Dagger component for the React SDK. Callers pass an ActivityModule or FragmentModule to
 * open the matching subcomponent, which shares this component's bindings, or call inject to fill
 * PushReactLogic directly from the application graph.
 */
package cn.calvavel.sdk.react.dagger.component;

import cn.calvavel.sdk.react.PushReactLogic;
import cn.calvavel.sdk.react.dagger.base.BaseComponent;
import cn.calvavel.sdk.react.dagger.modules.ActivityModule;
import cn.calvavel.sdk.react.dagger.modules.FragmentModule;
import cn.calvavel.sdk.react.dagger.scope.ApplicationScope;

import dagger.Component;

/**
 * des:   dagger Application
 */
@ApplicationScope
@Component
public interface ApplicationComponent extends BaseComponent {

    /**
     * 返回Activity的Component
     */
    ActivityComponent provideActivityComponent(ActivityModule module);

    /**
     * 返回Fragment的Component
     */
    FragmentComponent provideFragmentComponent(FragmentModule module);

    void inject(PushReactLogic pushReactLogic);
}
