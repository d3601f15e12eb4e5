/*
 * Bridges a TitleBarView, inflated from a layout, into React Native as ReactTitleBarView, with a
 * title prop and a back-button event. A click on the bar's back view becomes a TitleBarClickEvent
 * on the UIManager's event dispatcher. The exported constant maps that event's name, onClickBack,
 * to a JS prop of the same name.
 */
package cn.calvavel.sdk.react.views.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.calvavel.sdk.react.R;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.common.SystemClock;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.selterel.coreviews.TitleBarView;

import java.util.Map;

public class ReactTitleBarView extends SimpleViewManager<TitleBarView> {

    @Override
    protected TitleBarView createViewInstance(ThemedReactContext reactContext) {

        // The view is inflated without a parent, so layout params from the layout's root element
        // are not applied.
        TitleBarView barView = (TitleBarView) LayoutInflater.from(reactContext).inflate(R.layout.react_title_barview, null);
        return barView;
    
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final TitleBarView view) {
        super.addEventEmitters(reactContext, view);
        view.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar's view id is the event target, which lets JS route onClickBack to this
                // particular bar.
                reactContext.getNativeModule(UIManagerModule.class)
                        .getEventDispatcher()
                        .dispatchEvent(new TitleBarClickEvent(view.getId(), SystemClock.nanoTime()));
            }
        });
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("onClickBack", MapBuilder.of("registrationName", "onClickBack"))
                .build();
    }

    @ReactProp(name = "title")
    public void setTitle(TitleBarView barView, String title) {
        // Empty or null titles keep the current title.
        if (!TextUtils.isEmpty(title)) {
            barView.setTitleText(title);
        }
    }

    @Override
    public String getName() {
        return "ReactTitleBarView";
    }
}
