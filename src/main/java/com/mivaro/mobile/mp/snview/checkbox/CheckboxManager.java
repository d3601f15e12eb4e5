/*
 * Exposes a native checkbox view to React Native under the name returned by getName. Each prop
 * setter only records its value in a CheckboxProps object kept in the view's tag.
 * onAfterUpdateTransaction then pushes the whole set onto the Checkbox in one pass after a batch
 * of prop updates. A click toggles the box, reports the new checked state and value to the nearest
 * enclosing CheckboxGroup, and sends a click event to JavaScript. Checked changes raised by the
 * checkbox icon listener also reach the group.
 */
package com.mivaro.mobile.mp.snview.checkbox;

import android.view.View;
import android.view.ViewParent;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;

public class CheckboxManager extends SBaseViewGroupManager<Checkbox> {
    private static final String REACT_CLASS = "SMPCheckBox";
    /**
     * Recomputed on every view creation as 23 dp in pixels, for example 46 at density 2.0, and
     * shared by all instances through the static field.
     */
    public static int maxMinWidthHeightPx;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Checkbox createViewInstance(ThemedReactContext reactContext) {
        maxMinWidthHeightPx = (int) PixelUtil.toPixelFromDIP(23);
        Checkbox checkBox = new Checkbox(reactContext);
        // The tag holds the pending props, and every setter and onAfterUpdateTransaction casts it
        // back, so it must be set before any prop arrives.
        checkBox.setTag(new CheckboxProps());
        return checkBox;
    }

    @ReactProp(name = "value")
    public void setValue(Checkbox checkBox, String value) {
        ((CheckboxProps) checkBox.getTag()).setValue(value);
    }

    @ReactProp(name = "disabled")
    public void setDisabled(Checkbox checkBox, boolean disable) {
        ((CheckboxProps) checkBox.getTag()).setDisabled(disable);
    }

    @ReactProp(name = "checked")
    public void setChecked(Checkbox checkBox, boolean checked) {
        ((CheckboxProps) checkBox.getTag()).setChecked(checked);
    }

    @ReactProp(name = "scolor", customType = "Color")
    public void setColor(Checkbox checkBox, Integer color) {
        ((CheckboxProps) checkBox.getTag()).setColor(color);
    }

    @Override
    public void onAfterUpdateTransaction(Checkbox checkBox) {
        CheckboxProps props = (CheckboxProps) checkBox.getTag();
        String value = props.getValue();
        Integer color = props.getColor();
        boolean checked = props.isChecked();
        boolean disabled = props.isDisabled();

        checkBox.setValue(value);
        // A null color means the prop was never set or was cleared, so the view keeps its current
        // color.
        if (color != null) {
            checkBox.setColor(color);
        }
        checkBox.setChecked(checked);
        checkBox.setDisableCheckBox(disabled);
    }

    @Override
    public void updateExtraData(Checkbox root, Object extraData) {
        // Extra layout data only triggers a margin reset; its contents are not read.
        root.resetMargin();
    }


    @Override
    public void addEventEmitters(ThemedReactContext reactContext, Checkbox checkbox) {
        super.addEventEmitters(reactContext, checkbox);
        checkbox.setOnCheckBoxCheckedListener(new CheckboxIcon.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckboxIcon checkBox, boolean isChecked) {
                handleEvent2CheckboxGroup(checkbox);
            }
        });
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //触发checkbox的点击事件
                checkbox.changeStatus();
                // Runs after changeStatus so the group receives the already toggled checked state
                // and the view's value.
                handleEvent2CheckboxGroup(checkbox);
                sendCliclEvent2Js(v);
            }

        });
    }

    private void handleEvent2CheckboxGroup(Checkbox checkbox) {
        CheckboxGroup checkboxGroup = findParentCheckboxGroup(checkbox);
        if (checkboxGroup != null) {
            checkboxGroup.getOnBindChangedCallback().invoke(checkbox.isChecked(), checkbox.getValue());
        }
    }

    /**
     * Walks up the parent chain recursively and stops at the first CheckboxGroup; it returns null
     * once a parent is null or is not a View, such as the top of the window hierarchy.
     */
    private CheckboxGroup findParentCheckboxGroup(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof CheckboxGroup) {
            return (CheckboxGroup) parent;
        } else if (parent instanceof View) {
            return findParentCheckboxGroup((View) parent);
        }
        return null;
    }
}
