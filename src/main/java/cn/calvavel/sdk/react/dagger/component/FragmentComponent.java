/*
 * Fragment-scoped Dagger subcomponent, opened by ApplicationComponent.provideFragmentComponent,
 * whose only job is to hand out a CommonFragmentComponent.
 */
package cn.calvavel.sdk.react.dagger.component;

import cn.calvavel.sdk.react.dagger.base.BaseComponent;
import cn.calvavel.sdk.react.dagger.scope.FragmentScope;

import dagger.Subcomponent;

@FragmentScope
@Subcomponent()
public interface FragmentComponent extends BaseComponent {
    /**
     * 返回通用Fragment Dagger组件
     */
    CommonFragmentComponent provideCommonComponent();
}
