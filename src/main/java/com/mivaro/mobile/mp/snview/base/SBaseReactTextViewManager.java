/*
 * Plain React text view manager that stores name, dataSet, bindEventNames and tagName props on the
 * SBaseViewTag kept as the view's tag, and attaches the custom click listener and long-click
 * handling. Border color props are not applied as they arrive. setBorderColor records them in the
 * tag, and onAfterUpdateTransaction merges them so the shared borderColor fills only the sides
 * that have no color of their own. Only then are they pushed to the view.
 */
package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.Spacing;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.ReactTextViewManager;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class SBaseReactTextViewManager extends ReactTextViewManager {

    /**
     * One main-looper handler per manager, shared by the long-click setup of all its views.
     */
    private Handler mHandler;
    public SBaseReactTextViewManager(){
        super();
        mHandler = new Handler(Looper.getMainLooper());
    }

    @ReactProp(name = "name")
    public void setViewNameTag(View view, String name) {
        // A missing tag makes every setter here a no-op, and a tag of another type throws
        // ClassCastException.
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (tag != null) {
            tag.setNameTag(name);
        }
    }

    @ReactProp(name = "dataSet")
    public void setdataSet(View view, ReadableMap dataSetMap) {
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (tag != null) {
            tag.setDataSet(dataSetMap);
        }
    }

    @ReactProp(name = "bindEventNames")
    public void setJSEventNames(View view, ReadableArray events) {
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (tag != null) {
            tag.setEventList(events);
        }
    }

    @ReactProp(name = "tagName")
    public void setTagName(View view, String value) {
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (tag != null) {
            tag.setTagName(value);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Only the custom event names are exported; the superclass's map is not merged.
        return SEventContants.getEventsMapBuilder().build();
    }

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, ReactTextView view) {
        // The framework emitters come first; the tag listener needs a tag, while long-click is set
        // up regardless.
        super.addEventEmitters(reactContext, view);
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (null != tag) {
            tag.setEventListener(new SEventClickHelper.SEventListener(view));
        }
        SEventClickHelper.setLongClick(mHandler,view);
    }

    /*** border 颜色属性组各下标对应的 Spacing 类型 **/
    protected static final int[] SPACING_TYPES = {
            Spacing.ALL, Spacing.LEFT, Spacing.RIGHT, Spacing.TOP, Spacing.BOTTOM, Spacing.START, Spacing.END,
    };
    @ReactPropGroup(
            names = {"borderColor", "borderLeftColor", "borderRightColor",
            "borderTopColor", "borderBottomColor","borderStartColor","borderEndColor"}, customType = "Color" )
    @Override
    public void setBorderColor(ReactTextView view, int index, Integer color) {
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        // Values are only recorded here, keyed by group index 0 to 6, and null colors are ignored;
        // the view is updated after the transaction.
        if(null != tag && color != null){
            tag.getBorderColors().put(index,color);
        }
    }

    @Override
    public void onAfterUpdateTransaction(ReactTextView view) {
        super.onAfterUpdateTransaction(view);
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if( null != tag){
            // The resolved map is rebuilt every transaction from the tag's raw entries, so
            // per-side colors override borderColor regardless of prop order. Example: stored {0:
            // green, 1: black} becomes {1: black, 2: green, 3: green, 4: green}.
            Map<Integer, Integer> colors = new HashMap<>();
            Map<Integer, Integer> tagColors = tag.getBorderColors();
            for (Map.Entry<Integer, Integer> entry : tagColors.entrySet()) {
                if(entry.getKey() != 0){
                    colors.put(entry.getKey(),entry.getValue());
                }
            }
            // 下标 0 (borderColor) 作为下标 1~4 中未单独设置的边的颜色
            if(tagColors.containsKey(0)){
                // Only left, right, top and bottom (indices 1 to 4) inherit the shared color;
                // start and end do not.
                Integer allColor = tagColors.get(0);
                if(!colors.containsKey(1))
                    colors.put(1,allColor);
                if(!colors.containsKey(2))
                    colors.put(2,allColor);
                if(!colors.containsKey(3))
                    colors.put(3,allColor);
                if(!colors.containsKey(4))
                    colors.put(4,allColor);
            }
            // Each resolved index maps through SPACING_TYPES, so index 2 applies to Spacing.RIGHT.
            for (Map.Entry<Integer, Integer> entry : colors.entrySet()) {
                setRealBorderColor(view,entry.getKey(),entry.getValue());
            }
        }
    }

    private void setRealBorderColor(ReactTextView textView,int index, Integer color){
        // RGB and alpha are split from the ARGB int: 0xFF00FF00 gives RGB 65280 and alpha 255. A
        // null color sends 1E21F for both.
        final float borderColor =
                color == null ? 1E21F : color & 0x00ffffff;
        final float alpha =
                color != null ? color >>> 24 : 1E21F;
        textView.setBorderColor(SPACING_TYPES[index],borderColor,alpha);
    }
}
