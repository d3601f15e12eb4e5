/*
 * Exposes a fixed error layout to React Native as PluErrorView. Each instance is inflated from the
 * same resource with no parent, and it has no props or events.
 */
package cn.calvavel.sdk.react.views.view;

import android.view.LayoutInflater;
import android.view.View;

import cn.calvavel.sdk.react.R;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class ReactErrorView extends SimpleViewManager<View> {
    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return LayoutInflater.from(reactContext).inflate(R.layout.react_error, null);
    }

    @Override
    public String getName() {
        return "PluErrorView";
    }
}
