/*
 * React Native UIImplementation subclass that forwards both constructors and their frame-time
 * budget unchanged. It overrides nothing, so it behaves exactly like its superclass.
 */
package com.mivaro.mobile.mp.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

/**
 * 小程序使用的 UIImplementation,由 {@link CalendarUIImplementationProvider} 创建
 */
public class CalendarUIImplementation extends UIImplementation {

    /**
     * Form that resolves view managers on demand through the resolver.
     */
    public CalendarUIImplementation(ReactApplicationContext reactContext, UIManagerModule.ViewManagerResolver viewManagerResolver, EventDispatcher eventDispatcher, int minTimeLeftInFrameForNonBatchedOperationMs) {
        super(reactContext, viewManagerResolver, eventDispatcher, minTimeLeftInFrameForNonBatchedOperationMs);
    }

    /**
     * Form that receives every view manager as a list up front.
     */
    public CalendarUIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagerList, EventDispatcher eventDispatcher, int minTimeLeftInFrameForNonBatchedOperationMs) {
        super(reactContext, viewManagerList, eventDispatcher, minTimeLeftInFrameForNonBatchedOperationMs);
    }
}
