/*
 * Extends the stock vertical scroll view manager in the same way as its horizontal counterpart. It
 * registers a "jsRenderOver" command that calls an empty afterJsRenderOver hook, stores dataSet,
 * bindEventNames, tagName and border colours in the view's SBaseViewTag, and exports the
 * SEventContants event map. It also adds a click listener and long-click through a main-looper
 * Handler. After each update transaction the stored colours are resolved, with borderColor filling
 * unset left, right, top and bottom, and then applied to the view. Each method first gives
 * PatchProxy the chance to run a patched body instead.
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
import com.facebook.react.views.scroll.ReactScrollView;
import com.facebook.react.views.scroll.ReactScrollViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class SBaseReactScrollViewManager extends ReactScrollViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * JS refers to the command by this name. It maps to COMMAND_NATIVE_INIT in getCommandsMap, and
     * receiveCommand compares ids against that value.
     */
    private static final String COMMAND_NATIVE_INIT_NAME = "jsRenderOver";
    private static final int COMMAND_NATIVE_INIT = 257;

    /**
     * Main-looper handler shared by every view of this manager, so long-click callbacks posted to
     * it run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9267, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map)result.result;
        }

        Map<String, Integer> commandMap = super.getCommandsMap();
        // The parent's commands are kept, and jsRenderOver is added beside them.
        commandMap.put(COMMAND_NATIVE_INIT_NAME, COMMAND_NATIVE_INIT);
        return commandMap;
    }

    @Override
    public void receiveCommand(ReactScrollView reactScrollView, int commandId, @Nullable ReadableArray args) {
        if (PatchProxy.proxy(new Object[]{reactScrollView, new Integer(commandId), args}, this, changeQuickRedirect, false, 9268, new Class[]{ReactScrollView.class, Integer.TYPE, ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        }

        // Stock ids fall through to the parent so scrollTo and the other built-in commands still
        // work. Only 257 reaches the hook.
        if (commandId != COMMAND_NATIVE_INIT) {
            super.receiveCommand(reactScrollView, commandId, args);
            return;
        }
        Assertions.assertNotNull(this);
        // Fails fast on a null view before afterJsRenderOver is called.
        Assertions.assertNotNull(reactScrollView);
        this.afterJsRenderOver(reactScrollView);
    }

    /**
     * 当js绑定完成后
     *
     */
    public void afterJsRenderOver(ReactScrollView reactScrollView) {

    }

    @ReactProp(name = "dataSet")
    public void setdataSet(View view, ReadableMap dataset) {
        if (PatchProxy.proxy(new Object[]{view, dataset}, this, changeQuickRedirect, false, 9269, new Class[]{View.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }

        // If the view carries no tag, the value is discarded. A tag of another type would fail
        // this cast.
        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            tag.setDataSet(dataset);
        }
    }

    @ReactProp(name = "bindEventNames")
    public void setJSEventNames(View view, ReadableArray eventNames) {
        if (PatchProxy.proxy(new Object[]{view, eventNames}, this, changeQuickRedirect, false, 9270, new Class[]{View.class, ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        }

        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            tag.setEventList(eventNames);
        }
    }

    @ReactProp(name = "tagName")
    public void setTagName(View view, String tagName) {
        if (PatchProxy.proxy(new Object[]{view, tagName}, this, changeQuickRedirect, false, 9271, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9272, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map)result.result;
        }

        // The exported map is built fresh from SEventContants on each call and does not include
        // the parent's entries.
        return SEventContants.getEventsMapBuilder().build();
    }

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, ReactScrollView view) {
        if (PatchProxy.proxy(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 9273, new Class[]{ThemedReactContext.class, ReactScrollView.class}, Void.TYPE).isSupported) {
            return;
        }

        // The parent attaches its emitters before the tag listener and long-click are added.
        super.addEventEmitters(reactContext, view);

        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            tag.setEventListener(new SEventClickHelper.SEventListener(view));
        }
        // This is applied whether or not a tag exists.
        SEventClickHelper.setLongClick(mHandler, view);
    }

    /**
     * The array position comes from the prop group: 0 is borderColor (ALL), 1 to 4 are left,
     * right, top and bottom, and 5 and 6 are start and end. Reordering either list breaks the
     * mapping.
     */
    protected static final int[] SPACING_TYPES = {
            Spacing.ALL, Spacing.LEFT, Spacing.RIGHT, Spacing.TOP, Spacing.BOTTOM, Spacing.START, Spacing.END,
    };

    /**
     * 自定义给View设置BorderColor
     */
    @Override
    @ReactPropGroup(names = { "borderColor", "borderLeftColor", "borderRightColor", "borderTopColor", "borderBottomColor", "borderStartColor", "borderEndColor" }, customType = "Color")
    public void setBorderColor(ReactScrollView view, int position, Integer color) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), color}, this, changeQuickRedirect, false, 9274, new Class[]{ReactScrollView.class, Integer.TYPE, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        // The colour is kept in the tag until the transaction ends. Null colours are skipped.
        if(tag != null && color != null){
            tag.getBorderColors().put(position, color);
        }
    }

    @Override
    public void onAfterUpdateTransaction(ReactScrollView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9275, new Class[]{ReactScrollView.class}, Void.TYPE).isSupported) {
            return;
        }

        // The parent finishes its own transaction work before the border colours are resolved.
        super.onAfterUpdateTransaction(view);

        final SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            //默认填充未设置的边框值
            Map<Integer, Integer> tempColors = new HashMap<>();
            Map<Integer, Integer> colors = tag.getBorderColors();
            for (Map.Entry<Integer, Integer> item : colors.entrySet()) {
                // Position 0 is never sent to the view as Spacing.ALL. It is only used to fill the
                // four sides below.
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

            // One setRealBorderColor call per resolved position, each transaction.
            for (Map.Entry<Integer, Integer> item : tempColors.entrySet()) {
                setRealBorderColor(view, item.getKey(), item.getValue());
            }
        }
    }

    private void setRealBorderColor(ReactScrollView view, int position, Integer color) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), color}, this, changeQuickRedirect, false, 9276, new Class[]{ReactScrollView.class, Integer.TYPE, Integer.class}, Void.TYPE).isSupported) {
            return;
        }

        // For 0xFF00FF00 the RGB is 0x00FF00 (65280), and >>> 24 yields alpha 255 rather than the
        // -1 a signed shift would give. A null colour sends 1E21F for both values. position must
        // be between 0 and 6.
        view.setBorderColor(SPACING_TYPES[position], color != null ? (float) (color & 0x00FFFFFF) : 1E21F, color != null ? (float) (color >>> 24) : 1E21F);
    }
}
