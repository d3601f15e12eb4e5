/*
 * Extends the stock horizontal scroll view manager with a "jsRenderOver" command, the per-view tag
 * props dataSet, bindEventNames and tagName, a custom event map, and click and long-click wiring.
 * Border colours are buffered rather than applied at once: each one is stored in the SBaseViewTag
 * from View.getTag(). After every update transaction the stored colours are expanded so that the
 * general borderColor fills any of left, right, top and bottom not set on its own, and then each
 * one is pushed to the view. Every method first lets PatchProxy substitute a patched body.
 */
package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.Spacing;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.views.scroll.ReactHorizontalScrollView;
import com.facebook.react.views.scroll.ReactHorizontalScrollViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class SBaseReactHorizontalScrollViewManager extends ReactHorizontalScrollViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * JS dispatches the command by this name. getCommandsMap pairs it with COMMAND_NATIVE_INIT,
     * and receiveCommand matches on that id.
     */
    private static final String COMMAND_NATIVE_INIT_NAME = "jsRenderOver";
    private static final int COMMAND_NATIVE_INIT = 257;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9257, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map)result.result;
        }

        Map<String, Integer> commandMap = super.getCommandsMap();
        // Adds one entry to the parent's map, so all stock commands stay usable next to
        // jsRenderOver.
        commandMap.put(COMMAND_NATIVE_INIT_NAME, COMMAND_NATIVE_INIT);
        return commandMap;
    }

    @Override
    public void receiveCommand(ReactHorizontalScrollView reactHorizontalScrollView, int commandId, @Nullable ReadableArray args) {
        if (PatchProxy.proxy(new Object[]{reactHorizontalScrollView, new Integer(commandId), args}, this, changeQuickRedirect, false, 9258, new Class[]{ReactHorizontalScrollView.class, Integer.TYPE, ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        }

        // Any id other than 257 goes to the stock handler, which keeps the built-in scroll
        // commands working. args is ignored for jsRenderOver.
        if (commandId != COMMAND_NATIVE_INIT) {
            super.receiveCommand(reactHorizontalScrollView, commandId, args);
            return;
        }
        Assertions.assertNotNull(this);
        // Throws if the view is null, before the hook is reached.
        Assertions.assertNotNull(reactHorizontalScrollView);
        this.afterJsRenderOver(reactHorizontalScrollView);
    }

    /**
     * 当js绑定完成后
     *
     */
    public void afterJsRenderOver(ReactHorizontalScrollView reactHorizontalScrollView) {

    }

    @ReactProp(name = "dataSet")
    public void setdataSet(View view, ReadableMap dataset) {
        if (PatchProxy.proxy(new Object[]{view, dataset}, this, changeQuickRedirect, false, 9259, new Class[]{View.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }

        // The prop is ignored when the view has no tag. A tag of another type would fail this
        // cast.
        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            tag.setDataSet(dataset);
        }
    }

    @ReactProp(name = "bindEventNames")
    public void setJSEventNames(View view, ReadableArray eventNames) {
        if (PatchProxy.proxy(new Object[]{view, eventNames}, this, changeQuickRedirect, false, 9260, new Class[]{View.class, ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        }

        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            tag.setEventList(eventNames);
        }
    }

    @ReactProp(name = "tagName")
    public void setTagName(View view, String tagName) {
        if (PatchProxy.proxy(new Object[]{view, tagName}, this, changeQuickRedirect, false, 9261, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            tag.setTagName(tagName);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9262, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map)result.result;
        }

        // Returns only SEventContants' events, replacing the parent's map rather than adding to
        // it.
        return SEventContants.getEventsMapBuilder().build();
    }

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, ReactHorizontalScrollView view) {
        if (PatchProxy.proxy(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 9263, new Class[]{ThemedReactContext.class, ReactHorizontalScrollView.class}, Void.TYPE).isSupported) {
            return;
        }

        // Stock emitters come first, then the tag's listener and long-click.
        super.addEventEmitters(reactContext, view);

        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            tag.setEventListener(new SEventClickHelper.SEventListener(view));
        }
        // Long-click is installed even when there is no tag, and it uses the main-looper handler.
        SEventClickHelper.setLongClick(mHandler, view);
    }

    /**
     * Indexed by the prop-group position: 0 borderColor maps to Spacing.ALL, 1 to 4 are left,
     * right, top and bottom, and 5 and 6 are start and end. The order must match the names list on
     * setBorderColor.
     */
    protected static final int[] SPACING_TYPES = {
            Spacing.ALL, Spacing.LEFT, Spacing.RIGHT, Spacing.TOP, Spacing.BOTTOM, Spacing.START, Spacing.END,
    };

    /**
     * 自定义给View设置BorderColor
     */
    @Override
    @ReactPropGroup(names = { "borderColor", "borderLeftColor", "borderRightColor", "borderTopColor", "borderBottomColor", "borderStartColor", "borderEndColor" }, customType = "Color")
    public void setBorderColor(ReactHorizontalScrollView view, int position, Integer color) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), color}, this, changeQuickRedirect, false, 9264, new Class[]{ReactHorizontalScrollView.class, Integer.TYPE, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        // The colour is only recorded here, not applied, so the full set can be resolved in
        // onAfterUpdateTransaction. A null colour is not stored.
        if(tag != null && color != null){
            tag.getBorderColors().put(position, color);
        }
    }

    @Override
    public void onAfterUpdateTransaction(ReactHorizontalScrollView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9265, new Class[]{ReactHorizontalScrollView.class}, Void.TYPE).isSupported) {
            return;
        }

        // The stock transaction handling runs before the buffered border colours are applied.
        super.onAfterUpdateTransaction(view);

        final SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            //默认填充未设置的边框值
            Map<Integer, Integer> tempColors = new HashMap<>();
            Map<Integer, Integer> colors = tag.getBorderColors();
            for (Map.Entry<Integer, Integer> item : colors.entrySet()) {
                // Key 0 is left out so Spacing.ALL is never set directly. The general colour
                // reaches the view only through the sides filled in below.
                if(item.getKey() != 0){
                    tempColors.put(item.getKey(), item.getValue());
                }
            }

            // 0 = borderColor, 1..4 = left, right, top, bottom
            if(colors.containsKey(0)){
                Integer borderColor = colors.get(0);
                if(!tempColors.containsKey(1)){
                    tempColors.put(1, borderColor);
                }
                if(!tempColors.containsKey(2)){
                    tempColors.put(2, borderColor);
                }
                if(!tempColors.containsKey(3)){
                    tempColors.put(3, borderColor);
                }
                if(!tempColors.containsKey(4)){
                    tempColors.put(4, borderColor);
                }
            }

            // Each stored or filled position gets exactly one setRealBorderColor call per
            // transaction.
            for (Map.Entry<Integer, Integer> item : tempColors.entrySet()) {
                setRealBorderColor(view, item.getKey(), item.getValue());
            }
        }
    }

    private void setRealBorderColor(ReactHorizontalScrollView view, int position, Integer color) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), color}, this, changeQuickRedirect, false, 9266, new Class[]{ReactHorizontalScrollView.class, Integer.TYPE, Integer.class}, Void.TYPE).isSupported) {
            return;
        }

        // Splits a packed ARGB int. For 0x80FF0000 the RGB part is 0xFF0000 (16711680), and the
        // unsigned shift gives alpha 128 where a signed shift would give -128. A null colour
        // passes 1E21F for both values. position must be 0 to 6 to index SPACING_TYPES.
        view.setBorderColor(SPACING_TYPES[position], color != null ? (float) (color & 0x00FFFFFF) : 1E21F, color != null ? (float) (color >>> 24) : 1E21F);
    }
}
