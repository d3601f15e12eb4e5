/*
 * Unscoped Dagger subcomponent, reached through FragmentComponent.provideCommonComponent, with one
 * inject overload each for ReactNativeFragment and ReactNativeDialogFragment.
 */
package cn.calvavel.sdk.react.dagger.component;

import cn.calvavel.sdk.react.ReactNativeDialogFragment;
import cn.calvavel.sdk.react.ReactNativeFragment;
import cn.calvavel.sdk.react.dagger.base.BaseComponent;

import dagger.Subcomponent;

@Subcomponent()
public interface CommonFragmentComponent extends BaseComponent {

    /**
     * fragment 注入
     */
    void inject(ReactNativeFragment reactNativeFragment);

    /**
     * fragment 注入
     */
    void inject(ReactNativeDialogFragment reactNativeDialogFragment);

}
