/*
 * Text input manager that stores name, dataSet, bindEventNames and tagName props on the
 * SBaseViewTag held as each input's view tag. When event emitters are added, it attaches the
 * custom click listener and long-click handling. Its exported direct events merge the custom set
 * with the framework's own text input events.
 */
package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.textinput.ReactEditText;
import com.facebook.react.views.textinput.ReactTextInputManager;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.Map;

import javax.annotation.Nullable;

public class SBaseReactTextInputManager extends ReactTextInputManager {

    /**
     * Main-looper handler passed to the long-click setup of every input this manager wires.
     */
    private Handler mHandler ;
    public SBaseReactTextInputManager(){
        super();
        mHandler = new Handler(Looper.getMainLooper());
    }

    @ReactProp(name = "name")
    public void setViewNameTag(View view, String name) {
        SBaseViewTag tag = null;
        // Only this setter guards the cast: a tag of another type is logged and the name is
        // dropped instead of throwing.
        try {
            tag = (SBaseViewTag) view.getTag();
        }catch (Exception e){
            SMPLog.e(e.toString());
        }
        if (tag != null) {
            tag.setNameTag(name);
        }
    }

    @ReactProp(name = "dataSet")
    public void setdataSet(View view, ReadableMap dataSetMap) {
        // Unlike the name setter, these casts are unguarded, so a foreign tag type throws here.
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
        Map<String,Object> events = SEventContants.getEventsMapBuilder().build();
        // Framework entries are added last, so on a key clash they replace the custom ones.
        events.putAll(super.getExportedCustomDirectEventTypeConstants());
        return events;
    }

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, ReactEditText view) {
        super.addEventEmitters(reactContext, view);
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (null != tag) {
            tag.setEventListener(new SEventClickHelper.SEventListener(view));
        }
        // Long-click is set up even when the input has no tag.
        SEventClickHelper.setLongClick(mHandler,view);
    }

    /**
     * On tap, dispatches an STapEvent carrying the view id through the UIManagerModule event
     * dispatcher; the view's context must be a ReactContext or the cast throws.
     */
    protected static final View.OnClickListener ON_TAP_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((ReactContext) v.getContext())
                    .getNativeModule(UIManagerModule.class)
                    .getEventDispatcher()
                    .dispatchEvent(new STapEvent(v.getId()));
        }
    };
}
