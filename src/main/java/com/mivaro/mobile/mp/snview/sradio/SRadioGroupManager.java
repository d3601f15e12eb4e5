/*
 * Exposes SRadioGroup to JavaScript as SMPRadioGroup and turns its clicks into an onbindchange
 * event. Each group is tagged with an SRadioGroupProps object, and the radios inside the group
 * write the selected value into it. When a radio calls performClick on the group, the click
 * listener set here sends that value to JavaScript.
 */
package com.mivaro.mobile.mp.snview.sradio;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;

import java.util.Map;

import javax.annotation.Nullable;

public class SRadioGroupManager extends SBaseViewGroupManager<SRadioGroup> {

    private static final String REACT_CLASS = "SMPRadioGroup";

    @Override
    public SRadioGroup createViewInstance(ThemedReactContext reactContext) {
        SRadioGroup sRadioGroup = new SRadioGroup(reactContext);
        sRadioGroup.setTag(new SRadioGroupProps());
        return sRadioGroup;
    }

    @Override
    public void addEventEmitters(final ThemedReactContext reactContext, final SRadioGroup view) {
        super.addEventEmitters(reactContext, view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View viewR = (View) v;
                handleSendEvent(viewR);
                sendCliclEvent2Js(viewR);
            }
        });
    }


    private void handleSendEvent(View view){
        SRadioGroup sRadioGroup = (SRadioGroup)view;
        Object object = sRadioGroup.getTag();
        if(object != null){
            SRadioGroupProps sRadioGroupProps = (SRadioGroupProps)object;
            String value = sRadioGroupProps.getValue();
            WritableMap param = Arguments.createMap();
            // The payload nests as {detail: {value}}, and EventUtil adds the current target
            // alongside detail. A group whose tag is null sends no event.
            param.putString("value",value);
            WritableMap detail = Arguments.createMap();
            detail.putMap("detail", param);
            EventUtil.putCurrentTarget(view, detail);
            ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(
                    view.getId(),
                    "onbindchange",
                    detail);
        }
    }


    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Adds onbindchange to the base class's map, so JavaScript can register a prop of that
        // same name for direct events.
        Map<String, Object> customDirectEventTypeConstants = super.getExportedCustomDirectEventTypeConstants();
        customDirectEventTypeConstants
                .put("onbindchange", MapBuilder.of("registrationName", "onbindchange"));
        return customDirectEventTypeConstants;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
