/*
 * Contract for an activity that builds its own Dagger component of type C from the shared
 * ActivityComponent.
 */
package cn.calvavel.sdk.react.dagger.base;

import android.support.annotation.NonNull;

import cn.calvavel.sdk.react.dagger.component.ActivityComponent;

/**
 * des:   dagger activity
 */
public interface BaseActivityDagger<C extends BaseComponent> {

    @NonNull
    C initComponent(@NonNull ActivityComponent component);

}
