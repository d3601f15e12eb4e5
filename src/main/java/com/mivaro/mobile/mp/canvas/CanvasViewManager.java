/*
 * Exposes the canvas as a React Native view and keeps a process-wide registry from canvasId to the
 * live view, so code holding only an id can reach the view. Every access to the static map holds
 * the class lock: the synchronized static methods and the block in onDropViewInstance lock the
 * same object.
 */
package com.mivaro.mobile.mp.canvas;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * canvas 组件 "SMPCanvas":按 canvasId 登记视图,{@link CanvasAPI} 按 canvasId 找到视图下发绘制指令
 */
public class CanvasViewManager extends SimpleViewManager<CanvasTextureView> {

    private static final String REACT_CLASS = "SMPCanvas";
    /**
     * Shared by all manager instances. Entries are added through the canvasId prop and removed by
     * id, or when the view is dropped.
     */
    private static final Map<String, CanvasTextureView> sCanvasViews = new HashMap<>();

    public static synchronized CanvasTextureView getCanvasView(String canvasId) {
        return sCanvasViews.get(canvasId);
    }

    public static synchronized void removeCanvasView(String canvasId) {
        sCanvasViews.remove(canvasId);
    }

    private static synchronized void putCanvasView(String canvasId, CanvasTextureView view) {
        sCanvasViews.put(canvasId, view);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected CanvasTextureView createViewInstance(ThemedReactContext reactContext) {
        return new CanvasTextureView(reactContext);
    }

    @ReactProp(name = "canvasId")
    public void setCanvasId(CanvasTextureView view, String canvasId) {
        // A later view with the same id replaces the earlier one. Changing the prop adds a new
        // key, while the old key keeps pointing at this view until it is dropped.
        putCanvasView(canvasId, view);
    }

    @ReactProp(name = "backgroundColor", customType = "Color")
    public void setBackgroundColor(CanvasTextureView view, @Nullable Integer backgroundColor) {
        view.setBackgroundColor(backgroundColor);
    }

    @Override
    public void onDropViewInstance(CanvasTextureView view) {
        super.onDropViewInstance(view);
        synchronized (CanvasViewManager.class) {
            // Removes one entry whose value is this view, so getCanvasView stops returning a
            // dropped view.
            sCanvasViews.values().remove(view);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of("onCanvasReady", MapBuilder.of("registrationName", "onCanvasReady"));
    }
}
