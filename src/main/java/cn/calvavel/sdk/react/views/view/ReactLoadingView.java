/*
 * Exposes a fixed loading layout to React Native as RCTLoadingView. Each view is inflated from one
 * resource with no parent, and the manager defines no props, commands or events.
 */
package cn.calvavel.sdk.react.views.view;

import android.view.LayoutInflater;
import android.view.View;

import cn.calvavel.sdk.react.R;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class ReactLoadingView extends SimpleViewManager<View> {
    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return LayoutInflater.from(reactContext).inflate(R.layout.react_loading_layout, null);
    }

    @Override
    public String getName() {
        return "RCTLoadingView";
    }
}
