/*
 * Exposes to JavaScript lookups of native views by their nativeId, and reports either a view's
 * on-screen rectangle or its scroll state, each in both callback and blocking synchronous form.
 * Every public method resolves a view through findViewWithNativeId, which searches the React root
 * view of the preload activity held in SMPContext. It then builds its answer with makeNodeRect or
 * makeOffset, and the viewport variants use the current page id as the nativeId. When there is no
 * activity or no matching view, the result is null rather than an empty map.
 */
package com.mivaro.mobile.mp.snmodule.common;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.PixelUtil;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * 按 nativeId 查找视图并返回其位置、尺寸和滚动信息的原生模块
 */
@ReactModule(name = "FindViewModule")
public class FindViewModule extends SBaseModule {

    public FindViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "FindViewModule";
    }

    /**
     * Returns only the view's id, which React Native uses as the react tag. The callback still
     * fires with null when nothing matches, so JavaScript must handle a null argument.
     */
    @ReactMethod
    public void findReactTag(String nativeId, Callback callback){
        View appView = findViewWithNativeId(nativeId);
        WritableMap result = null;
        if (appView != null) {
            result = Arguments.createMap();
            result.putInt("reactTag", appView.getId());
        }
        callback.invoke(result);
    }

    @ReactMethod
    public void boundingClientRect(String nativeId, Callback callback){
        View appView = findViewWithNativeId(nativeId);
        WritableMap result = makeNodeRect(appView);
        callback.invoke(result);
    }

    /**
     * As a blocking synchronous bridge call, the JavaScript caller gets the map or null directly
     * as the return value instead of through a callback.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap boundingClientRectSync(String nativeId){
        View appView = findViewWithNativeId(nativeId);
        return makeNodeRect(appView);
    }

    @ReactMethod
    public void scrollOffset(String nativeId, Callback callback){
        View appView = findViewWithNativeId(nativeId);
        WritableMap result = makeOffset(appView);
        callback.invoke(result);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap scrollOffsetSync(String nativeId){
        View appView = findViewWithNativeId(nativeId);
        return makeOffset(appView);
    }

    /**
     * Measures the whole current page, because findPageView looks up the view whose nativeId
     * equals the page id from SMPContext.
     */
    @ReactMethod
    public void viewportBoundingClientRect(Callback callback){
        View pageView = findPageView();
        WritableMap result = makeNodeRect(pageView);
        callback.invoke(result);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap viewportBoundingClientRectSync(){
        View pageView = findPageView();
        return makeNodeRect(pageView);
    }

    @ReactMethod
    public void viewportScrollOffset(Callback callback){
        View pageView = findPageView();
        WritableMap result = makeOffset(pageView);
        callback.invoke(result);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap viewportScrollOffsetSync(){
        View pageView = findPageView();
        return makeOffset(pageView);
    }

    /**
     * Builds scroll information in DIP: scrollLeft and scrollTop come from the view's own scroll
     * position, while scrollWidth and scrollHeight describe its content. For example, on a density
     * 3 screen a view scrolled 900 px vertically reports scrollTop 300.
     */
    private WritableMap makeOffset(View view) {
        WritableMap result = null;
        if (view != null) {
            result = Arguments.createMap();

            String id = FindViewUtil.getNativeId(view);

            result.putString("id", id);

            if (view.getTag() instanceof SBaseViewTag) {
                SBaseViewTag tag = (SBaseViewTag) view.getTag();
                if (tag.getDataSet() != null) {
                    WritableMap dataset = Arguments.createMap();
                    // Merges the tag's data set into a fresh map before attaching it as dataset.
                    dataset.merge(tag.getDataSet());
                    result.putMap("dataset", dataset);
                }
            }

            result.putDouble("scrollLeft", PixelUtil.toDIPFromPixel(view.getScrollX()));
            result.putDouble("scrollTop", PixelUtil.toDIPFromPixel(view.getScrollY()));

            // 单个子视图时以其尺寸作为滚动内容尺寸
            View contentView = FindViewUtil.findContentView(view);
            // Unless the view has exactly one child, its own size stands in for the content size,
            // so a plain view reports a scroll size equal to its frame.
            if (contentView == null) {
                result.putDouble("scrollHeight", PixelUtil.toDIPFromPixel(view.getHeight()));
                result.putDouble("scrollWidth", PixelUtil.toDIPFromPixel(view.getWidth()));
            } else {
                result.putDouble("scrollHeight", PixelUtil.toDIPFromPixel(contentView.getHeight()));
                result.putDouble("scrollWidth", PixelUtil.toDIPFromPixel(contentView.getWidth()));
            }

        }

        return result;
    }

    /**
     * Builds a rectangle in DIP from getLocationOnScreen, so the coordinates are absolute to the
     * screen, not relative to the parent or the page. For example, at density 3 a view at x 300 px
     * with width 600 px gives left 100, right 300 and width 200.
     */
    private WritableMap makeNodeRect(View view) {
        WritableMap result = null;
        if (view != null) {
            result = Arguments.createMap();
            String id = FindViewUtil.getNativeId(view);

            result.putString("id", id);


            if (view.getTag() instanceof SBaseViewTag) {
                SBaseViewTag tag = (SBaseViewTag) view.getTag();
                if (tag.getDataSet() != null) {
                    WritableMap dataset = Arguments.createMap();
                    dataset.merge(tag.getDataSet());
                    result.putMap("dataset", dataset);
                }
            }

            int[] locations = {0, 0};
            view.getLocationOnScreen(locations);

            result.putDouble("left", PixelUtil.toDIPFromPixel(locations[0]));
            result.putDouble("right", PixelUtil.toDIPFromPixel(locations[0] + view.getWidth()));
            result.putDouble("top", PixelUtil.toDIPFromPixel(locations[1]));
            result.putDouble("bottom", PixelUtil.toDIPFromPixel(locations[1] + view.getHeight()));

            result.putDouble("width", PixelUtil.toDIPFromPixel(view.getWidth()));
            result.putDouble("height", PixelUtil.toDIPFromPixel(view.getHeight()));

        }
        return result;
    }

    private View findPageView() {
        return findViewWithNativeId(SMPContext.getCurrentPageId(getReactApplicationContext()));
    }

    /**
     * Returns null when SMPContext has no preload activity for this context. Otherwise it searches
     * depth-first from that activity's React root view and returns the first match.
     */
    private View findViewWithNativeId(String nativeId) {
        if (SMPContext.getPreLoadReactActivity(getReactApplicationContext()) != null) {
            return FindViewUtil.findView(SMPContext.getPreLoadReactActivity(getReactApplicationContext()).getReactRootView(), nativeId);
        }

        return null;
    }

}
