/*
 * A React Native view manager that exposes the SImage view to JavaScript under the component name
 * "SMPImage". It builds each view with a shared drawee controller builder, an optional global load
 * listener and a caller context, and tags each view with a new SBaseViewTag. Its @ReactProp
 * setters translate JavaScript values, such as percentage sizes, DIP lengths, colours, corner
 * radii and mode names, into calls on the view. After each batch of prop updates,
 * onAfterUpdateTransaction calls maybeUpdateView so the view can apply the batch together. It also
 * exports the base event map plus "onbinderror" and "onbindload".
 */
package com.mivaro.mobile.mp.snview.simage;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.views.image.GlobalImageLoadListener;
import com.facebook.react.views.image.ImageResizeMethod;
import com.facebook.react.views.image.ImageResizeMode;
import com.facebook.yoga.YogaConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * SMPImage 组件
 */

public class SImageManager extends SBaseSimpleViewManager<SImage> {

    /**
     * The name that JavaScript uses to look up this component; getName returns it.
     */
    private static final String REACT_CLASS = "SMPImage";
    /**
     * Static hook checked by PatchProxy.proxy at the start of most methods; when the result is
     * supported, that result replaces the method's own behaviour.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is null after the no-argument constructor; getDraweeControllerBuilder creates it on
     * first use, and every view made afterwards shares that one builder.
     */
    @Nullable
    private AbstractDraweeControllerBuilder mDraweeControllerBuilder;
    /**
     * Passed unchanged into every SImage this manager creates; it is null when the no-argument
     * constructor is used.
     */
    @Nullable
    private final Object mCallerContext;
    /**
     * Stays null unless the three-argument constructor supplies a listener.
     */
    @Nullable
    private GlobalImageLoadListener mGlobalImageLoadListener;

    /**
     * Delegates with no global load listener.
     */
    public SImageManager(AbstractDraweeControllerBuilder draweeControllerBuilder, Object callerContext) {
        this(draweeControllerBuilder, null, callerContext);
    }


    public SImageManager(AbstractDraweeControllerBuilder draweeControllerBuilder, @Nullable GlobalImageLoadListener globalImageLoadListener, Object callerContext) {
        mDraweeControllerBuilder = draweeControllerBuilder;
        mGlobalImageLoadListener = globalImageLoadListener;
        mCallerContext = callerContext;
    }

    /**
     * Leaves the builder for lazy creation and the caller context as null; the listener field also
     * stays null.
     */
    public SImageManager() {
        mDraweeControllerBuilder = null;
        mCallerContext = null;
    }

    public AbstractDraweeControllerBuilder getDraweeControllerBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9593, new Class[0], AbstractDraweeControllerBuilder.class);
        if (result.isSupported) {
            return (AbstractDraweeControllerBuilder) result.result;
        }
        // Lazily falls back to a new Fresco controller builder, so the no-argument constructor
        // still produces working views.
        if (mDraweeControllerBuilder == null) {
            mDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        }
        return mDraweeControllerBuilder;
    }

    public Object getCallerContext() {
        return mCallerContext;
    }

    @Override
    public SImage createViewInstance(ThemedReactContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9594, new Class[]{ThemedReactContext.class}, SImage.class);
        if (result.isSupported) {
            return (SImage) result.result;
        }
        // Uses the getter rather than the field, so the builder exists even when none was passed
        // in.
        SImage image = new SImage(context, getDraweeControllerBuilder(), mGlobalImageLoadListener, getCallerContext());
        image.setTag(new SBaseViewTag());
        return image;
    }

    /**
     * srcBase64 与 src 处理方式相同
     *
     * @param view 视图实例
     * @param val  值
     */
    @ReactProp(name = "srcBase64")
    public void setSourceBase64(SImage view, String val) {
        if (PatchProxy.proxy(new Object[]{view, val}, this, changeQuickRedirect, false, 9595, new Class[]{SImage.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base64 sources go through the same path as src, so an empty value is ignored in the same
        // way.
        setSource(view, val);
    }

    /**
     * setlazyLoad
     *
     * @param view 视图实例
     * @param val  值
     */
    @ReactProp(name = "lazyLoad")
    public void setlazyLoad(SImage view, boolean val) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(val ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9596, new Class[]{SImage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.setLazyLoad(val);
    }

    /**
     * setMode
     *
     * @param view 视图实例
     * @param val  值
     */
    @ReactProp(name = "mode")
    public void setMode(SImage view, String val) {
        if (PatchProxy.proxy(new Object[]{view, val}, this, changeQuickRedirect, false, 9597, new Class[]{SImage.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cut positions are checked before scale names; a mode that matches neither list leaves
        // the view's current setting untouched. For example, "top left" becomes a cut type, and
        // "aspectFill" becomes CENTER_CROP.
        if (SImageMode.isCutType(val)) {
            view.setCutType(val);
        } else if (SImageMode.isScaleType(val)) {
            view.setScaleType(SImageMode.toScaleType(val));
        }
    }

    /**
     * height 支持百分比
     *
     * @param view  视图实例
     * @param value 数值
     */
    @ReactProp(name = "height")
    public void setHeight(SImage view, Dynamic value) {
        if (PatchProxy.proxy(new Object[]{view, value}, this, changeQuickRedirect, false, 9598, new Class[]{SImage.class, Dynamic.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null value is ignored, so the previous height stays in effect.
        if (!value.isNull()) {
            if (value.getType() == ReadableType.String) {
                String tp = value.asString();
                // A percentage is taken relative to the parent's current height; for example,
                // "50%" with an 800 px parent sets (int)(800 * 50 / 100) = 400. Non-numeric text
                // before the % makes Float.parseFloat throw NumberFormatException.
                if (tp.endsWith("%")) {
                    float v = Float.parseFloat(tp.substring(0, tp.length() - 1));
                    if (view.getParent() != null) {
                        View parentView = (View) view.getParent();
                        int height = parentView.getHeight();
                        // Before the parent has been laid out, its height is 0, so nothing is set;
                        // strings without a trailing % are ignored as well.
                        if (height > 0) {
                            height = (int) (height * v * 1.0 / 100);
                            view.setHeight(height);
                        }
                    }
                }
            } else {
                // Numeric values are DIP and are converted to pixels; for example, 100 on a
                // density-2 screen becomes 200.
                view.setHeight((int) PixelUtil.toPixelFromDIP(value.asDouble()));
            }
        }
    }

    /**
     * width 支持百分比
     *
     * @param view  视图
     * @param value 数值
     */
    @ReactProp(name = "width")
    public void setWidth(SImage view, Dynamic value) {
        if (PatchProxy.proxy(new Object[]{view, value}, this, changeQuickRedirect, false, 9599, new Class[]{SImage.class, Dynamic.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!value.isNull()) {
            if (value.getType() == ReadableType.String) {
                String tp = value.asString();
                // Same percentage rule as height, using the parent's current width; for example,
                // "25%" of a 1080 px parent gives 270.
                if (tp.endsWith("%")) {
                    float v = Float.parseFloat(tp.substring(0, tp.length() - 1));
                    if (view.getParent() != null) {
                        View parentView = (View) view.getParent();
                        int width = parentView.getWidth();
                        if (width > 0) {
                            width = (int) (width * v * 1.0 / 100);
                            view.setWidth(width);
                        }
                    }
                }
            } else {
                // Numeric widths are converted from DIP to pixels in the same way as heights.
                view.setWidth((int) PixelUtil.toPixelFromDIP(value.asDouble()));
            }
        }
    }

    @ReactProp(name = "src")
    public void setSource(SImage view, @Nullable String source) {
        if (PatchProxy.proxy(new Object[]{view, source}, this, changeQuickRedirect, false, 9600, new Class[]{SImage.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty src is ignored, which keeps the previously set source rather than
        // clearing it.
        if (!TextUtils.isEmpty(source))
            view.setSource(source);
    }

    @ReactProp(name = "blurRadius")
    public void setBlurRadius(SImage view, float blurRadius) {
        if (PatchProxy.proxy(new Object[]{view, new Float(blurRadius)}, this, changeQuickRedirect, false, 9601, new Class[]{SImage.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.setBlurRadius(blurRadius);
    }

    @ReactProp(name = "loadingIndicatorSrc")
    public void setLoadingIndicatorSource(SImage view, @Nullable String source) {
        if (PatchProxy.proxy(new Object[]{view, source}, this, changeQuickRedirect, false, 9602, new Class[]{SImage.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        view.setLoadingIndicatorSource(source);
    }

    @ReactProp(name = "borderColor", customType = "Color")
    public void setBorderColor(SImage view, @Nullable Integer borderColor) {
        if (PatchProxy.proxy(new Object[]{view, borderColor}, this, changeQuickRedirect, false, 9603, new Class[]{SImage.class, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        // A cleared borderColor prop arrives as null and becomes transparent rather than leaving
        // the old colour in place.
        if (borderColor == null) {
            view.setBorderColor(Color.TRANSPARENT);
        } else {
            view.setBorderColor(borderColor);
        }
    }

    @ReactProp(name = "overlayColor")
    public void setOverlayColor(SImage view, @Nullable Integer overlayColor) {
        if (PatchProxy.proxy(new Object[]{view, overlayColor}, this, changeQuickRedirect, false, 9604, new Class[]{SImage.class, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        // As with borderColor, a null overlay becomes transparent.
        if (overlayColor == null) {
            view.setOverlayColor(Color.TRANSPARENT);
        } else {
            view.setOverlayColor(overlayColor);
        }
    }

    @ReactProp(name = "borderWidth")
    public void setBorderWidth(SImage view, float borderWidth) {
        if (PatchProxy.proxy(new Object[]{view, new Float(borderWidth)}, this, changeQuickRedirect, false, 9605, new Class[]{SImage.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.setBorderWidth(borderWidth);
    }

    /**
     * Index 0 is the all-corner borderRadius, and indices 1 to 4 are the individual corners in the
     * order listed. 1E21F is the value passed when a prop is unset.
     */
    @ReactPropGroup(
            names =
                    {
                            "borderRadius",
                            "borderTopLeftRadius",
                            "borderTopRightRadius",
                            "borderBottomRightRadius",
                            "borderBottomLeftRadius",
                    },
            defaultFloat = 1E21F
    )
    public void setBorderRadius(SImage view, int index, float borderRadius) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(index), new Float(borderRadius)}, this, changeQuickRedirect, false, 9606, new Class[]{SImage.class, Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Values that YogaConstants treats as undefined are passed through unconverted; only real
        // values are scaled from DIP to pixels.
        if (!YogaConstants.isUndefined(borderRadius)) {
            borderRadius = PixelUtil.toPixelFromDIP(borderRadius);
        }

        // Index 0 applies to every corner; the others are shifted down by one, so
        // borderTopLeftRadius arrives at the view as corner 0 and borderBottomLeftRadius as corner
        // 3.
        if (index == 0) {
            view.setBorderRadius(borderRadius);
        } else {
            view.setBorderRadius(borderRadius, index - 1);
        }
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(SImage view, @Nullable String resizeMode) {
        if (PatchProxy.proxy(new Object[]{view, resizeMode}, this, changeQuickRedirect, false, 9607, new Class[]{SImage.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses React Native's resizeMode names through ImageResizeMode, not the mode names handled
        // by SImageMode, although both end up setting the view's scale type.
        view.setScaleType(ImageResizeMode.toScaleType(resizeMode));
    }

    @ReactProp(name = "resizeMethod")
    public void setResizeMethod(SImage view, @Nullable String resizeMethod) {
        if (PatchProxy.proxy(new Object[]{view, resizeMethod}, this, changeQuickRedirect, false, 9608, new Class[]{SImage.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null and "auto" both select AUTO; any other unknown string throws
        // JSApplicationIllegalArgumentException instead of falling back.
        if (resizeMethod == null || "auto".equals(resizeMethod)) {
            view.setResizeMethod(ImageResizeMethod.AUTO);
        } else if ("resize".equals(resizeMethod)) {
            view.setResizeMethod(ImageResizeMethod.RESIZE);
        } else if ("scale".equals(resizeMethod)) {
            view.setResizeMethod(ImageResizeMethod.SCALE);
        } else {
            throw new JSApplicationIllegalArgumentException("Invalid resize method: " +
                    "'" + resizeMethod + "'");
        }
    }

    @ReactProp(name = "tintColor", customType = "Color")
    public void setTintColor(SImage view, @Nullable Integer tintColor) {
        if (PatchProxy.proxy(new Object[]{view, tintColor}, this, changeQuickRedirect, false, 9609, new Class[]{SImage.class, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null tint removes any filter; otherwise SRC_IN paints the tint colour wherever the
        // image has alpha, keeping its shape but replacing its colours.
        if (tintColor == null) {
            view.clearColorFilter();
        } else {
            view.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @ReactProp(name = "progressiveRenderingEnabled")
    public void setProgressiveRenderingEnabled(SImage view, boolean enabled) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9610, new Class[]{SImage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.setProgressiveRenderingEnabled(enabled);
    }

    @ReactProp(name = "fadeDuration")
    public void setFadeDuration(SImage view, int durationMs) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(durationMs)}, this, changeQuickRedirect, false, 9611, new Class[]{SImage.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.setFadeDuration(durationMs);
    }

    /**
     * Defaults to true, so load events are sent unless JavaScript explicitly passes false.
     */
    @ReactProp(name = "shouldNotifyLoadEvents", defaultBoolean = true)
    public void setLoadHandlersRegistered(SImage view, boolean shouldNotifyLoadEvents) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(shouldNotifyLoadEvents ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9612, new Class[]{SImage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.setShouldNotifyLoadEvents(shouldNotifyLoadEvents);
    }

    @ReactProp(name = "headers")
    public void setHeaders(SImage view, ReadableMap headers) {
        if (PatchProxy.proxy(new Object[]{view, headers}, this, changeQuickRedirect, false, 9613, new Class[]{SImage.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        view.setHeaders(headers);
    }


    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9614, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Starts from the base event map, then adds two direct events whose registration name
        // matches the event name.
        Map map = SEventContants.getEventsMapBuilder().build();
        map.put("onbinderror", MapBuilder.of("registrationName", "onbinderror"));
        map.put("onbindload", MapBuilder.of("registrationName", "onbindload"));
        return map;
    }

    @Override
    public void onAfterUpdateTransaction(SImage view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9615, new Class[]{SImage.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class runs first, then the view applies whatever this batch of prop setters
        // changed.
        super.onAfterUpdateTransaction(view);
        view.maybeUpdateView();
    }

    @ReactProp(name = "_visible")
    public void setVisible(SImage image, boolean visible) {
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }


}
