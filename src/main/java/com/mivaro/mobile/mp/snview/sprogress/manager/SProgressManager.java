/*
 * Bridges a JavaScript progress component named SMPProgress to the native SProgress view. Each
 * prop setter only hands its value to the view, which stores it. Once React Native has applied a
 * whole batch of props, onAfterUpdateTransaction calls refresh so that the bar, label, colors and
 * animation are redrawn once from the full set of values.
 */
package com.mivaro.mobile.mp.snview.sprogress.manager;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.snview.sprogress.view.SProgress;

public class SProgressManager extends SBaseViewGroupManager<SProgress> {
    @Override
    public SProgress createViewInstance(ThemedReactContext reactContext) {
        SProgress sProgress = new SProgress(reactContext);
        sProgress.setTag(new SBaseViewTag());
        return sProgress;
    }

    @ReactProp(name = "showInfo", defaultBoolean = false)
    public void setShowInfo(SProgress sProgress, boolean showInfo) {
        sProgress.setShowInfo(showInfo);
    }

    @ReactProp(name = "percent")
    public void setPercent(SProgress sProgress, float percent) {
        sProgress.setPercent(percent);
    }

    @ReactProp(name = "strokeWidth")
    public void setStrokeWidth(SProgress sProgress, int strokeWidth) {
        sProgress.setStrokeWidth(strokeWidth);
    }


    /**
     * Color props arrive as a boxed Integer, so an unset or cleared color reaches the view as
     * null; a custom drawable is then built only if the other color is set.
     */
    @ReactProp(name = "activeColor", customType = "Color")
    public void setActiveColor(SProgress sProgress, Integer activeColor){
        sProgress.setActiveColor(activeColor);
    }

    @ReactProp(name = "progressBackgroundColor", customType = "Color")
    public void setBackgroundColor(SProgress sProgress, Integer backgroundColor){
        sProgress.setBackgroundColor(backgroundColor);
    }

    @ReactProp(name = "active")
    public void setActive(SProgress sProgress, boolean active){
        sProgress.setActive(active);
    }

    @ReactProp(name = "activeMode")
    public void setActiveMode(SProgress sProgress, String activeMode){
        sProgress.setActiveMode(activeMode);
    }


    @Override
    public void onAfterUpdateTransaction(SProgress sProgress) {
        super.onAfterUpdateTransaction(sProgress);
        // This runs after the super call, when every prop from this update is already stored in
        // the view; without it, prop changes would never reach the screen.
        sProgress.refresh();
    }

    @Override
    public String getName() {
        return "SMPProgress";
    }
}
