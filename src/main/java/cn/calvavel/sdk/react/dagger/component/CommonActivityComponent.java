/*
 * Unscoped Dagger subcomponent with one inject overload for each of the six React activity types;
 * each call fills that activity's injectable members from bindings reachable through the parent
 * components. It is obtained only through ActivityComponent.provideCommonComponent, so an activity
 * first needs an ActivityComponent from ApplicationComponent.provideActivityComponent.
 */
package cn.calvavel.sdk.react.dagger.component;

import cn.calvavel.sdk.react.ReactDialog1Activity;
import cn.calvavel.sdk.react.ReactDialog2Activity;
import cn.calvavel.sdk.react.ReactDialogActivity;
import cn.calvavel.sdk.react.ReactNative1Activity;
import cn.calvavel.sdk.react.ReactNative2Activity;
import cn.calvavel.sdk.react.ReactNativeActivity;
import cn.calvavel.sdk.react.dagger.base.BaseComponent;

import dagger.Subcomponent;

@Subcomponent()
public interface CommonActivityComponent extends BaseComponent {

    /**
     * activity 注入
     */
    void inject(ReactNativeActivity reactNativeActivity);

    /**
     * activity 注入
     */
    void inject(ReactNative1Activity reactNativeActivity);

    /**
     * activity 注入
     */
    void inject(ReactNative2Activity reactNativeActivity);

    /**
     * activity 注入
     */
    void inject(ReactDialogActivity reactNativeActivity);

    /**
     * activity 注入
     */
    void inject(ReactDialog1Activity reactNativeActivity);

    /**
     * activity 注入
     */
    void inject(ReactDialog2Activity reactNativeActivity);
}
