/*
 * Exposes SSlider to React Native as the "SMPSlider" view and turns its JavaScript props into
 * calls on the slider or its seek bar. createViewInstance builds the view and tags it with an
 * SBaseViewTag. addEventEmitters then attaches a listener that converts each progress change into
 * a real value, updates the label, and dispatches SSliderEvent. When a touch ends, the listener
 * dispatches SSlidingCompleteEvent. getExportedCustomDirectEventTypeConstants maps the two native
 * event names to the JavaScript handler names. The color props tint layers of the seek bar's
 * drawables. Almost every method first asks PatchProxy and returns early when its result
 * isSupported.
 */
package com.mivaro.mobile.mp.snview.sslider;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.SeekBar;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

import java.util.Map;

public class SSliderManager extends SBaseSimpleViewManager<SSlider> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String REACT_CLASS = "SMPSlider";

    /**
     * Passed as the third constructor argument of SSlider, so the platform's seekBarStyle theme
     * attribute supplies its default style.
     */
    private static final int STYLE = android.R.attr.seekBarStyle;


    /**
     * Holds one slider and the React context; addEventEmitters creates one listener per view
     * instance.
     */
    private class SSliderChangeListener implements SeekBar.OnSeekBarChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private SSlider sSlider;
        private ReactContext context;

        public SSliderChangeListener(ReactContext reactContext, SSlider slider) {
            sSlider = slider;
            context = reactContext;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (PatchProxy.proxy(new Object[]{seekBar,progress,(byte) (fromUser ? 1 : 0)},this,changeQuickRedirect,false,10033,new Class[]{SeekBar.class,int.class,boolean.class},void.class).isSupported){
                return;
            }

            // progress is the seek bar's integer step; toRealProgress turns it into min + progress
            // × step, or max at the top step.
            double realProgress = sSlider.toRealProgress(progress);
            // Keeps the label and getValue in step with the thumb, including during drags.
            sSlider.updateShowValue(realProgress);
            UIManagerModule uiManagerModule = context.getNativeModule(UIManagerModule.class);
            // Fires for user drags and for programmatic progress changes alike; fromUser records
            // which of the two it was.
            uiManagerModule.getEventDispatcher().dispatchEvent(
                    new SSliderEvent(seekBar.getId(), realProgress, fromUser));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar},this,changeQuickRedirect,false,10034,new Class[]{SeekBar.class},void.class).isSupported){
                return;
            }

            // Reads the final progress from the seek bar, because this callback receives no
            // progress argument.
            double realProgress = sSlider.toRealProgress(seekBar.getProgress());
            UIManagerModule uiManagerModule = context.getNativeModule(UIManagerModule.class);
            uiManagerModule.getEventDispatcher().dispatchEvent(
                    new SSlidingCompleteEvent(seekBar.getId(), realProgress));
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public SSlider createViewInstance(ThemedReactContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,10019,new Class[]{ThemedReactContext.class},SSlider.class);
        if (result.isSupported){
            return (SSlider) result.result;
        }

        SSlider sSlider = new SSlider(context, null, STYLE);
        // Gives the view the tag object that the SBaseSimpleViewManager base class works with.
        sSlider.setTag(new SBaseViewTag());
        return sSlider;
    }

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,10020,new Class[]{},LayoutShadowNode.class);
        if (result.isSupported){
            return  (LayoutShadowNode) result.result;
        }

        return new LayoutShadowNode();
    }

    @Override
    public Class getShadowNodeClass() {
        return LayoutShadowNode.class;
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,10021,new Class[]{},Map.class);
        if (result.isSupported){
            return (Map) result.result;
        }

        Map<String, Object> export = super.getExportedCustomDirectEventTypeConstants();
        // Starts a new map when the base class exports no event types, so the puts below always
        // have a target.
        if (export == null) {
            export = MapBuilder.newHashMap();
        }
        // Completion events reach JavaScript as onbindchange, and per-move change events as
        // onbindchanging.
        export.put(SSlidingCompleteEvent.EVENT_NAME, MapBuilder.of("registrationName", "onbindchange"));
        export.put(SSliderEvent.EVENT_NAME, MapBuilder.of("registrationName", "onbindchanging"));
        return export;
    }

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, SSlider mode) {
        if (PatchProxy.proxy(new Object[]{reactContext, mode},this,changeQuickRedirect,false,10022,new Class[]{ThemedReactContext.class,SSlider.class},void.class).isSupported){
            return;
        }
        super.addEventEmitters(reactContext, mode);
        // The listener is attached here rather than in createViewInstance, so it captures the
        // React context that dispatching needs.
        mode.getSeekBar().setOnSeekBarChangeListener(new SSliderChangeListener(reactContext, mode));
    }


    @ReactProp(name = "min", defaultDouble = 0)
    public void setMin(SSlider view, double minValue) {
        if (PatchProxy.proxy(new Object[]{view, minValue},this,changeQuickRedirect,false,10023,new Class[]{SSlider.class,double.class},void.class).isSupported){
            return;
        }
        view.setMinValue(minValue);
    }

    @ReactProp(name = "max", defaultDouble = 0)
    public void setMax(SSlider view, double maxValue) {
        if (PatchProxy.proxy(new Object[]{view, maxValue},this,changeQuickRedirect,false,10024,new Class[]{SSlider.class,double.class},void.class).isSupported){
            return;
        }
        view.setMaxValue(maxValue);
    }

    /**
     * With the default of 1, SSlider uses the given step rather than deriving range / 128; that
     * derived step is used only when 0 is passed.
     */
    @ReactProp(name = "step", defaultDouble = 1)
    public void setStep(SSlider view, double stepValue) {
        if (PatchProxy.proxy(new Object[]{view, stepValue},this,changeQuickRedirect,false,10025,new Class[]{SSlider.class,double.class},void.class).isSupported){
            return;
        }

        view.setStep(stepValue);
    }

    @ReactProp(name = "disabled", defaultBoolean = false)
    public void setDisable(SSlider view, boolean disable) {
        if (PatchProxy.proxy(new Object[]{view, (byte) (disable ? 1 : 0)},this,changeQuickRedirect,false,10026,new Class[]{SSlider.class,boolean.class},void.class).isSupported){
            return;
        }

        // The prop is a negation, so disabled true disables the whole slider view.
        view.setEnabled(!disable);
    }

    @ReactProp(name = "value", defaultDouble = 0)
    public void setValue(SSlider view, double defaultValue) {
        if (PatchProxy.proxy(new Object[]{view, defaultValue},this,changeQuickRedirect,false,10027,new Class[]{SSlider.class,double.class},void.class).isSupported){
            return;
        }

        view.setValue(defaultValue);
    }

    @ReactProp(customType = "Color", name = "activeColor")
    public void setActiveColor(SSlider view, Integer color) {
        if (PatchProxy.proxy(new Object[]{view, color},this,changeQuickRedirect,false,10028,new Class[]{SSlider.class,Integer.class},void.class).isSupported){
            return;
        }

        // Takes the drawable for the seek bar's current state, casts it to a LayerDrawable, and
        // tints only its progress layer.
        Drawable progressDrawable = ((LayerDrawable)view.getSeekBar().getProgressDrawable().getCurrent())
                .findDrawableByLayerId(android.R.id.progress);
        // A null color removes the tint, and the theme's own color shows again.
        if (color == null) {
            progressDrawable.clearColorFilter();
        } else {
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    @ReactProp(customType = "Color", name = "backgroundColor")
    public void setBackgroundColor(SSlider view, Integer color) {
        if (PatchProxy.proxy(new Object[]{view, color},this,changeQuickRedirect,false,10029,new Class[]{SSlider.class,Integer.class},void.class).isSupported){
            return;
        }

        // Same lookup as setActiveColor, but for the background (track) layer.
        Drawable progressDrawable = ((LayerDrawable)view.getSeekBar().getProgressDrawable().getCurrent())
                .findDrawableByLayerId(android.R.id.background);
        if (color == null) {
            progressDrawable.clearColorFilter();
        } else {
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    @ReactProp(customType = "Color", name = "blockColor")
    public void setBlockColor(SSlider view, Integer color) {
        if (PatchProxy.proxy(new Object[]{view, color},this,changeQuickRedirect,false,10030,new Class[]{SSlider.class,Integer.class},void.class).isSupported){
            return;
        }

        // Tints the thumb drawable itself; a null color clears the tint.
        if (color == null) {
            view.getSeekBar().getThumb().clearColorFilter();
        } else {
            view.getSeekBar().getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    @ReactProp(name = "blockSize", defaultInt=28)
    public void setBlockSize(SSlider view, int size) {
        if (PatchProxy.proxy(new Object[]{view, size},this,changeQuickRedirect,false,10031,new Class[]{SSlider.class,int.class},void.class).isSupported){
            return;
        }

        // Bounds are in pixels, so the default of 28 gives a 28 × 28 pixel thumb.
        view.getSeekBar().getThumb().setBounds(0, 0, size, size);
    }


    @ReactProp(name = "showValue", defaultBoolean = false)
    public void setShowValue(SSlider view, boolean value) {
        if (PatchProxy.proxy(new Object[]{view, (byte) (value ? 1 : 0)},this,changeQuickRedirect,false,10032,new Class[]{SSlider.class,boolean.class},void.class).isSupported){
            return;
        }

        // Only toggles the label between VISIBLE and GONE; the label's text keeps updating either
        // way.
        view.setShowValue(value);
    }

}
