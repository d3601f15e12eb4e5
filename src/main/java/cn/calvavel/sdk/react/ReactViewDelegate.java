/*
 * Contract for supplying a React screen: the optional Bundle of launch parameters and the root
 * view it renders into.
 */
package cn.calvavel.sdk.react;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.facebook.react.ReactRootView;

import javax.annotation.Nullable;

public interface ReactViewDelegate {

    /**
     * @return launchapp初始化的时候所需要的参数。
     */
    @Nullable
    Bundle getLaunchOptions();

    @NonNull
    ReactRootView createRootView();
}
