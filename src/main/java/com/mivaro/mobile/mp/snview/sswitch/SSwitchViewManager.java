/*
 * React Native view manager that exposes SSwitch to JavaScript as SMPSwitch. createViewInstance
 * styles each switch, stores an SSwtichTag in its tag and installs a shared tap listener.
 * addEventEmitters adds a shared checked-change listener that turns state changes into
 * SSwitchChangeEvent. The checked prop goes through setOn, which unhooks both listeners while it
 * writes, so the value is not echoed back as onbindchange. A custom shadow node measures a
 * template switch once and reports that fixed size to layout.
 */
package com.mivaro.mobile.mp.snview.sswitch;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * SMPSwitch
 */

public class SSwitchViewManager extends SBaseSimpleViewManager<SSwitch> {

    public static final String BINDCHANGE = "onbindchange";
    private static final String REACT_CLASS = "SMPSwitch";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all switches: it reads the id and the context from the button it is called for, so
     * it keeps no per-view state. The cast works because views are created with a
     * ThemedReactContext.
     */
    private static final CompoundButton.OnCheckedChangeListener ON_CHECKED_CHANGE_LISTENER =
            new CompoundButton.OnCheckedChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10049, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ((ReactContext) buttonView.getContext()).getNativeModule(UIManagerModule.class)
                        .getEventDispatcher()
                        .dispatchEvent(
                                new SSwitchChangeEvent(buttonView.getId(), isChecked));
                }
            };

    /**
     * Layout node that sizes the switch by measuring a real SSwitch. mWidth, mHeight and mMeasured
     * cache the result of the first measure call.
     */
    static class ReactSwitchShadowNode extends LayoutShadowNode implements YogaMeasureFunction {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mWidth;
        private int mHeight;
        private boolean mMeasured;

        private ReactSwitchShadowNode() {
            initMeasureFunction();
        }

        /**
         * Used by mutableCopy. It carries the cached size over, so a copied node does not measure
         * again, and it installs the new node as its own measure function.
         */
        private ReactSwitchShadowNode(ReactSwitchShadowNode node) {
            super(node);
            mWidth = node.mWidth;
            mHeight = node.mHeight;
            mMeasured = node.mMeasured;
            initMeasureFunction();
        }

        private void initMeasureFunction() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10051, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            setMeasureFunction(this);
        }

        @Override
        public ReactSwitchShadowNode mutableCopy() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10052, new Class[0], ReactSwitchShadowNode.class);
            if (result.isSupported) {
                return (ReactSwitchShadowNode) result.result;
            }
            return new ReactSwitchShadowNode(this);
        }

        @Override
        public long measure(
                YogaNode node,
                float width,
                YogaMeasureMode widthMode,
                float height,
                YogaMeasureMode heightMode) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{node, new Float(width), widthMode, new Float(height), heightMode}, this, changeQuickRedirect, false, 10053, new Class[]{YogaNode.class, Float.TYPE, YogaMeasureMode.class, Float.TYPE, YogaMeasureMode.class}, Long.TYPE);
            if (result.isSupported) {
                return (Long) result.result;
            }
            // Measures only once per node. The incoming width, height and modes are ignored, so
            // the node always reports the switch's own natural size.
            if (!mMeasured) {
                SSwitch view = new SSwitch(getThemedContext());
                view.setShowText(false);
                // In UNSPECIFIED mode the size part of the spec is no limit, so the switch reports
                // the size it wants on both axes.
                int spec = View.MeasureSpec.makeMeasureSpec(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        View.MeasureSpec.UNSPECIFIED);

                view.measure(spec, spec);
                mWidth = view.getMeasuredWidth();
                mHeight = view.getMeasuredHeight();
                mMeasured = true;
            }
            return YogaMeasureOutput.make(mWidth, mHeight);
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    public @Override
    Class getShadowNodeClass() {
        return ReactSwitchShadowNode.class;
    }

    /**
     * Flips the state stored in the tag and pushes it into the view with SSwitch.setOn, which also
     * reopens the setChecked gate. Unlike the manager's setOn, it keeps the checked-change
     * listener attached, so a change made here is reported to JavaScript.
     */
    protected static final View.OnClickListener ON_TAP_LISTENER = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10050, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Relies on createViewInstance having set an SSwtichTag; any other tag, or none, would
            // throw here.
            SSwtichTag tag = (SSwtichTag) v.getTag();
            boolean chacked = tag.isChecked();
            tag.setChecked(!chacked);
            ((SSwitch) v).setOn(!chacked);
        }
    };

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10046, new Class[0], LayoutShadowNode.class);
        if (result.isSupported) {
            return (LayoutShadowNode) result.result;
        }
        return new ReactSwitchShadowNode();
    }

    @Override
    public SSwitch createViewInstance(ThemedReactContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10041, new Class[]{ThemedReactContext.class}, SSwitch.class);
        if (result.isSupported) {
            return (SSwitch) result.result;
        }
        SSwitch s = new SSwitch(context);
        s.setShowText(false);
        // Track and thumb come from drawable selectors; the color prop can later replace the
        // track.
        s.setTrackResource(R.drawable.smp_drawable_switch_track_selector);
        s.setThumbResource(R.drawable.smp_drawable_switch_thumb_selector);
        // The tag holds the state that the tap listener toggles and that the checked prop
        // overwrites.
        s.setTag(new SSwtichTag());
        s.setOnClickListener(ON_TAP_LISTENER);
        return s;
    }

    @ReactProp(name = "type")
    public void setSwitchType(SSwitch view, String type) {}

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, SSwitch view) {
        if (PatchProxy.proxy(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 10048, new Class[]{ThemedReactContext.class, SSwitch.class}, Void.TYPE).isSupported) {
            return;
        }
        super.addEventEmitters(reactContext, view);
        // setOn later detaches and reattaches this same listener instance.
        view.setOnCheckedChangeListener(ON_CHECKED_CHANGE_LISTENER);
    }

    @Override
    public
    @Nullable
    Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10042, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, Object> export = super.getExportedCustomDirectEventTypeConstants();
        // Registers onbindchange as a direct event whose JavaScript prop name is also
        // onbindchange, matching SSwitchChangeEvent.getEventName.
        export.put(BINDCHANGE, MapBuilder.of("registrationName", BINDCHANGE));
        return export;
    }

    @ReactProp(name = "disabled", defaultBoolean = false)
    public void setEnabled(SSwitch view, boolean disabled) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(disabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10043, new Class[]{SSwitch.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The prop is named disabled, so its value is inverted: disabled=true gives
        // setEnabled(false).
        view.setEnabled(!disabled);
    }

    @ReactProp(name = "checked", defaultBoolean = false)
    public void setCheckedStatus(SSwitch view, boolean checked) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10044, new Class[]{SSwitch.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Keeps the tag in step with the prop, so the next tap toggles from the value JavaScript
        // set.
        SSwtichTag sSwtichTag = (SSwtichTag) view.getTag();
        sSwtichTag.setChecked(checked);
        setOn(view, checked);
    }

    @ReactProp(name = "color", customType = "Color")
    public void setBackgroundColor(SSwitch view, @Nullable Integer color) {
        if (PatchProxy.proxy(new Object[]{view, color}, this, changeQuickRedirect, false, 10045, new Class[]{SSwitch.class, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null color leaves the current track drawable in place.
        if (color == null) {
            return;
        }
        try {
            // A 25dp corner radius is converted to pixels and truncated; at density 2.0 it is 50.
            // That value fills both radii of all four corners in the eight-value array.
            int radius = (int) PixelUtil.toPixelFromDIP(25);
            float[] rects = new float[]{radius, radius, radius, radius,
                    radius, radius, radius, radius};
            // Null inset and inner radii give a solid rounded shape, which both states share.
            RoundRectShape roundRectShape = new RoundRectShape(rects, null, null);
            StrackDrawable strackDrawable = new StrackDrawable();
            strackDrawable.setShape(roundRectShape);
            strackDrawable.setStrokeColor(Color.parseColor("#dcdcdc"));
            strackDrawable.getPaint().setColor(Color.WHITE);
            strackDrawable.getPaint().setStyle(Paint.Style.FILL);

            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            shapeDrawable.getPaint().setColor(color);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable uses the first matching entry, and the empty state set matches
            // every state. The checked entry must therefore come first, or the colored fill would
            // never show.
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, shapeDrawable);
            // Unchecked track: a white fill with an outline that StrackDrawable draws in the
            // stroke color.
            stateListDrawable.addState(new int[]{}, strackDrawable);
            view.setTrackDrawable(stateListDrawable);
        } catch (Exception e) {
            // A failure while building the drawables is only logged, and the previous track stays.
            SMPLog.e(e.getMessage());
        }
    }

    /**
     * Writes a state coming from JavaScript without emitting onbindchange. Both listeners are
     * removed, SSwitch.setOn applies the value and reopens the setChecked gate, and then the
     * listeners are reattached. Reattaching them before view.setOn would report the change as if
     * the user had made it.
     */
    public void setOn(SSwitch view, boolean on) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10047, new Class[]{SSwitch.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.setOnCheckedChangeListener(null);
        view.setOnClickListener(null);
        view.setOn(on);
        view.setOnCheckedChangeListener(ON_CHECKED_CHANGE_LISTENER);
        view.setOnClickListener(ON_TAP_LISTENER);
    }
}
