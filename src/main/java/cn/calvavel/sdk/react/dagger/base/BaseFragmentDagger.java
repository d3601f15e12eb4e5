/*
 * Contract for a fragment that builds its own Dagger component of type C from the shared
 * FragmentComponent.
 */
package cn.calvavel.sdk.react.dagger.base;

import android.support.annotation.NonNull;

import cn.calvavel.sdk.react.dagger.component.FragmentComponent;

/**
 * des:   dagger fragment
 */
public interface BaseFragmentDagger<C extends BaseComponent> {

    C initComponent(@NonNull FragmentComponent component);

}
