/*
 * Activity-scoped Dagger subcomponent whose only job is to hand out a CommonActivityComponent for
 * injecting the React activities.
 */
package cn.calvavel.sdk.react.dagger.component;

import cn.calvavel.sdk.react.dagger.base.BaseComponent;
import cn.calvavel.sdk.react.dagger.scope.ActivityScope;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent()
public interface ActivityComponent extends BaseComponent {

    /**
     * 返回通用Activity Dagger组件
     */
    CommonActivityComponent provideCommonComponent();
}
