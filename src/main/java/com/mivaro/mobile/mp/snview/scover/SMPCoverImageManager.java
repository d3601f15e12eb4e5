/*
 * Creates the "SMPCoverImage" native view for React Native: an SImage driven by a Fresco drawee
 * controller builder, with JS props mapped onto it. Source, mode, size in DIP or percent of the
 * parent, borders and corner radii, tint, resize behaviour, fades and headers are each applied by
 * one setter; onAfterUpdateTransaction then calls maybeUpdateView once per batch, so the image is
 * rebuilt after all props in that batch are set. Direct events come from the shared SEventContants
 * map plus "onbinderror" and "onbindload". The controller builder is supplied or created lazily
 * and cached, and the caller context and global load listener are handed unchanged to every SImage
 * made.
 */
package com.mivaro.mobile.mp.snview.scover;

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
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;
import com.mivaro.mobile.mp.snview.simage.SImage;
import com.mivaro.mobile.mp.snview.simage.SImageMode;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Most methods below first run a PatchProxy check: if isSupport is true, accessDispatch takes over
 * and its result is returned instead of running the body.
 */
public class SMPCoverImageManager extends SBaseSimpleViewManager<SImage> {
    public static final String REACT_CLASS = "SMPCoverImage";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed into each SImage at creation; null when the no-argument constructor is used.
     */
    @Nullable
    private final Object mCallerContext;
    /**
     * Non-final so the no-argument constructor can leave it null; only the three-argument
     * constructor sets it.
     */
    @Nullable
    private GlobalImageLoadListener mGlobalImageLoadListener;
    @Nullable
    private AbstractDraweeControllerBuilder mDraweeControllerBuilder;

    /**
     * Each argument is stored as given; a null builder is replaced later by
     * getDraweeControllerBuilder.
     */
    public SMPCoverImageManager(AbstractDraweeControllerBuilder draweeControllerBuilder, @Nullable GlobalImageLoadListener globalImageLoadListener, @Nullable Object callerContext) {
        this.mDraweeControllerBuilder = draweeControllerBuilder;
        this.mGlobalImageLoadListener = globalImageLoadListener;
        this.mCallerContext = callerContext;
    }

    public SMPCoverImageManager(AbstractDraweeControllerBuilder draweeControllerBuilder, @Nullable Object callerContext) {
        this(draweeControllerBuilder, (GlobalImageLoadListener) null, callerContext);
    }

    /**
     * Both fields end up null, so the first createViewInstance builds a Fresco controller builder
     * and images get no caller context or global listener.
     */
    public SMPCoverImageManager() {
        this.mDraweeControllerBuilder = null;
        this.mCallerContext = null;
    }

    /**
     * Lazily builds a Fresco controller builder on first use and caches it, so every later view
     * made by this manager shares that one builder.
     */
    public AbstractDraweeControllerBuilder getDraweeControllerBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9449, new Class[0], AbstractDraweeControllerBuilder.class)) {
            return (AbstractDraweeControllerBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9449, new Class[0], AbstractDraweeControllerBuilder.class);
        }
        if (this.mDraweeControllerBuilder == null) {
            this.mDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        }
        return this.mDraweeControllerBuilder;
    }

    public Object getCallerContext() {
        return this.mCallerContext;
    }


    @Override
    public SImage createViewInstance(ThemedReactContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9450, new Class[]{ThemedReactContext.class}, SImage.class)) {
            return (SImage) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9450, new Class[]{ThemedReactContext.class}, SImage.class);
        }
        // The builder goes through the getter, not the field, so a null field is filled before the
        // SImage sees it.
        SImage sImage = new SImage(context, this.getDraweeControllerBuilder(), this.mGlobalImageLoadListener, this.getCallerContext());
        // The plain tag slot holds the SBaseViewTag and the keyed slot holds the component name;
        // they are separate slots, so the second call does not overwrite the first.
        sImage.setTag(new SBaseViewTag());
        sImage.setTag(R.id.tag_id, REACT_CLASS);
        return sImage;
    }

    @ReactProp(name = "srcBase64")
    public void setSourceBase64(SImage view, String source) {
        if (PatchProxy.isSupport(new Object[]{view, source}, this, changeQuickRedirect, false, 9451, new Class[]{SImage.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, source}, this, changeQuickRedirect, false, 9451, new Class[]{SImage.class, String.class}, Void.TYPE);
            return;
        }
        // Goes through setSource, so a base64 source follows the same rules: null or empty strings
        // are ignored.
        setSource(view, source);
    }

    @ReactProp(name = "lazyLoad")
    public void setlazyLoad(SImage sImage, boolean isLazyLoad) {
        if (PatchProxy.isSupport(new Object[]{sImage, new Byte(isLazyLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9452, new Class[]{SImage.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sImage, new Byte(isLazyLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9452, new Class[]{SImage.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Passed to the view unchanged; any deferral of loading is handled by SImage.
        sImage.setLazyLoad(isLazyLoad);
    }

    @ReactProp(name = "mode")
    public void setMode(SImage view, String type) {
        if (PatchProxy.isSupport(new Object[]{view, type}, this, changeQuickRedirect, false, 9453, new Class[]{SImage.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, type}, this, changeQuickRedirect, false, 9453, new Class[]{SImage.class, String.class}, Void.TYPE);
            return;
        }
        // Cut types are checked first, so a value that SImageMode counts as both goes to
        // setCutType; a value that is neither leaves the view unchanged.
        if (SImageMode.isCutType(type)) {
            view.setCutType(type);
        } else if (SImageMode.isScaleType(type)) {
            view.setScaleType(SImageMode.toScaleType(type));
        }
    }

    @ReactProp(name = "height")
    public void setHeight(SImage view, Dynamic heightValue) {
        if (PatchProxy.isSupport(new Object[]{view, heightValue}, this, changeQuickRedirect, false, 9454, new Class[]{SImage.class, Dynamic.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, heightValue}, this, changeQuickRedirect, false, 9454, new Class[]{SImage.class, Dynamic.class}, Void.TYPE);
            return;
        }
        // A null value is ignored, leaving the current height in place rather than clearing it.
        if (!heightValue.isNull()) {
            if (heightValue.getType() == ReadableType.String) {
                String heightString = heightValue.asString();
                // Only strings ending in "%" are handled; any other string, such as "100px",
                // changes nothing.
                if (heightString.endsWith("%")) {
                    // Takes the text before the "%"; a non-numeric prefix makes parseFloat throw
                    // NumberFormatException.
                    float parentHeightPercent = Float.parseFloat(heightString.substring(0, heightString.length() - 1));
                    if (view.getParent() != null) {
                        int parentHeight = ((View) view.getParent()).getHeight();
                        // For example "50%" with a parent 800 px high gives 800 * 50 / 100 = 400
                        // px; a detached view or one whose parent has height 0 keeps its height,
                        // so percent sizes only apply after the parent has been laid out.
                        if (parentHeight > 0) {
                            view.setHeight((int) ((double) (parentHeight * parentHeightPercent) * 1.0D / 100.0D));
                        }
                    }
                }
            } else {
                // Numbers are DIP, converted to pixels and truncated to int.
                view.setHeight((int) PixelUtil.toPixelFromDIP(heightValue.asDouble()));
            }
        }
    }

    @ReactProp(name = "width")
    public void setWidth(SImage view, Dynamic widthValue) {
        if (PatchProxy.isSupport(new Object[]{view, widthValue}, this, changeQuickRedirect, false, 9455, new Class[]{SImage.class, Dynamic.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, widthValue}, this, changeQuickRedirect, false, 9455, new Class[]{SImage.class, Dynamic.class}, Void.TYPE);
            return;
        }
        // Same rules as setHeight: nulls and non-percent strings are ignored, numbers are DIP.
        if (!widthValue.isNull()) {
            if (widthValue.getType() == ReadableType.String) {
                String widthString = widthValue.asString();
                if (widthString.endsWith("%")) {
                    float parentWidthPercent = Float.parseFloat(widthString.substring(0, widthString.length() - 1));
                    if (view.getParent() != null) {
                        int parentWidth = ((View) view.getParent()).getWidth();
                        if (parentWidth > 0) {
                            // For example "25%" with a parent 1080 px wide gives 1080 * 25 / 100 =
                            // 270 px, truncated toward zero; nothing changes until the parent has
                            // a positive width.
                            view.setWidth((int) ((double) (parentWidth * parentWidthPercent) * 1.0D / 100.0D));
                        }
                    }
                }
            } else {
                view.setWidth((int) PixelUtil.toPixelFromDIP(widthValue.asDouble()));
            }
        }
    }


    @ReactProp(name = "src")
    public void setSource(SImage view, @Nullable String source) {
        if (PatchProxy.isSupport(new Object[]{view, source}, this, changeQuickRedirect, false, 9456, new Class[]{SImage.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, source}, this, changeQuickRedirect, false, 9456, new Class[]{SImage.class, String.class}, Void.TYPE);
            return;
        }
        // TextUtils.isEmpty covers both null and "", so clearing src from JS leaves the previous
        // image in place.
        if (!TextUtils.isEmpty(source)) {
            view.setSource(source);
        }
    }

    @ReactProp(name = "blurRadius")
    public void setBlurRadius(SImage view, float blurRadius) {
        if (PatchProxy.isSupport(new Object[]{view, blurRadius}, this, changeQuickRedirect, false, 9457, new Class[]{SImage.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, blurRadius}, this, changeQuickRedirect, false, 9457, new Class[]{SImage.class, Float.TYPE}, Void.TYPE);
            return;
        }
        // Passed through unchanged; unlike the corner radii it is not converted from DIP here.
        view.setBlurRadius(blurRadius);
    }

    @ReactProp(name = "loadingIndicatorSrc")
    public void setLoadingIndicatorSource(SImage view, @Nullable String source) {
        if (PatchProxy.isSupport(new Object[]{view, source}, this, changeQuickRedirect, false, 9458, new Class[]{SImage.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, source}, this, changeQuickRedirect, false, 9458, new Class[]{SImage.class, String.class}, Void.TYPE);
            return;
        }
        view.setLoadingIndicatorSource(source);
    }

    /**
     * Color props arrive already parsed to ARGB integers by React Native.
     */
    @ReactProp(customType = "Color", name = "borderColor")
    public void setBorderColor(SImage view, @Nullable Integer borderColor) {
        if (PatchProxy.isSupport(new Object[]{view, borderColor}, this, changeQuickRedirect, false, 9459, new Class[]{SImage.class, Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, borderColor}, this, changeQuickRedirect, false, 9459, new Class[]{SImage.class, Integer.class}, Void.TYPE);
            return;
        }
        if (borderColor == null) {
            // A removed color becomes 0, fully transparent in ARGB, so the border is not drawn
            // visibly.
            view.setBorderColor(0);
        } else {
            view.setBorderColor(borderColor);
        }

    }

    @ReactProp(name = "overlayColor")
    public void setOverlayColor(SImage view, @Nullable Integer overlayColor) {
        if (PatchProxy.isSupport(new Object[]{view, overlayColor}, this, changeQuickRedirect, false, 9460, new Class[]{SImage.class, Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, overlayColor}, this, changeQuickRedirect, false, 9460, new Class[]{SImage.class, Integer.class}, Void.TYPE);
            return;
        }
        if (overlayColor == null) {
            // As with borderColor, null maps to 0 so the overlay becomes transparent.
            view.setOverlayColor(0);
        } else {
            view.setOverlayColor(overlayColor);
        }
    }

    @ReactProp(name = "borderWidth")
    public void setBorderWidth(SImage view, float borderWidth) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(borderWidth)}, this, changeQuickRedirect, false, 9461, new Class[]{SImage.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(borderWidth)}, this, changeQuickRedirect, false, 9461, new Class[]{SImage.class, Float.TYPE}, Void.TYPE);
            return;
        }
        // Passed through as given; only the corner radii below go through toPixelFromDIP.
        view.setBorderWidth(borderWidth);
    }

    /**
     * One setter serves five props: index is the position in the names array, so 0 is the shared
     * radius and 1 to 4 are the single corners.
     */
    @ReactPropGroup(names = {"borderRadius", "borderTopLeftRadius", "borderTopRightRadius", "borderBottomRightRadius", "borderBottomLeftRadius"}, defaultFloat = 1.0E21F)
    public void setBorderRadius(SImage view, int index, float borderRadius) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(index), new Float(borderRadius)}, this, changeQuickRedirect, false, 9462, new Class[]{SImage.class, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(index), new Float(borderRadius)}, this, changeQuickRedirect, false, 9462, new Class[]{SImage.class, Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Undefined values are passed on unconverted so the view can tell "not set" apart from a
        // real radius; defined values are DIP converted to pixels.
        if (!YogaConstants.isUndefined(borderRadius)) {
            borderRadius = PixelUtil.toPixelFromDIP(borderRadius);
        }

        if (index == 0) {
            view.setBorderRadius(borderRadius);
        } else {
            // Shifting by one maps the corner names to 0 top-left, 1 top-right, 2 bottom-right, 3
            // bottom-left, in the order they appear in the names array.
            view.setBorderRadius(borderRadius, index - 1);
        }

    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(SImage view, @Nullable String resizeMode) {
        if (PatchProxy.isSupport(new Object[]{view, resizeMode}, this, changeQuickRedirect, false, 9463, new Class[]{SImage.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, resizeMode}, this, changeQuickRedirect, false, 9463, new Class[]{SImage.class, String.class}, Void.TYPE);
            return;
        }
        // React Native's resize-mode strings go straight to a ScaleType; setMode also sets the
        // scale type, so whichever of mode and resizeMode is applied later wins.
        view.setScaleType(ImageResizeMode.toScaleType(resizeMode));
    }

    @ReactProp(name = "resizeMethod")
    public void setResizeMethod(SImage view, @Nullable String resizeMethod) {
        if (PatchProxy.isSupport(new Object[]{view, resizeMethod}, this, changeQuickRedirect, false, 9464, new Class[]{SImage.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, resizeMethod}, this, changeQuickRedirect, false, 9464, new Class[]{SImage.class, String.class}, Void.TYPE);
            return;
        }
        // Null and "auto" both select AUTO, so removing the prop resets the method.
        if (resizeMethod != null && !"auto".equals(resizeMethod)) {
            if ("resize".equals(resizeMethod)) {
                view.setResizeMethod(ImageResizeMethod.RESIZE);
            } else {
                if (!"scale".equals(resizeMethod)) {
                    // Any value other than auto, resize or scale throws, which reaches JS as an
                    // illegal-argument error instead of being ignored.
                    throw new JSApplicationIllegalArgumentException("Invalid resize method: '" + resizeMethod + "'");
                }

                view.setResizeMethod(ImageResizeMethod.SCALE);
            }
        } else {
            view.setResizeMethod(ImageResizeMethod.AUTO);
        }

    }

    @ReactProp(customType = "Color", name = "tintColor")
    public void setTintColor(SImage view, @Nullable Integer tintColor) {
        if (PatchProxy.isSupport(new Object[]{view, tintColor}, this, changeQuickRedirect, false, 9465, new Class[]{SImage.class, Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, tintColor}, this, changeQuickRedirect, false, 9465, new Class[]{SImage.class, Integer.class}, Void.TYPE);
            return;
        }
        if (tintColor == null) {
            // Removing tintColor clears any filter, so the image returns to its own colors.
            view.clearColorFilter();
        } else {
            // SRC_IN keeps the image's alpha and replaces its color with the tint, so opaque
            // pixels take the tint and transparent ones stay clear.
            view.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }

    }

    @ReactProp(name = "progressiveRenderingEnabled")
    public void setProgressiveRenderingEnabled(SImage view, boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9466, new Class[]{SImage.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9466, new Class[]{SImage.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        view.setProgressiveRenderingEnabled(enabled);
    }

    @ReactProp(name = "fadeDuration")
    public void setFadeDuration(SImage view, int durationMs) {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(durationMs)}, this, changeQuickRedirect, false, 9467, new Class[]{SImage.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(durationMs)}, this, changeQuickRedirect, false, 9467, new Class[]{SImage.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        view.setFadeDuration(durationMs);
    }

    /**
     * Defaults to true, so load events are reported unless JS turns them off.
     */
    @ReactProp(name = "shouldNotifyLoadEvents", defaultBoolean = true)
    public void setLoadHandlersRegistered(SImage view, boolean shouldNotifyLoadEvents) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(shouldNotifyLoadEvents ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9468, new Class[]{SImage.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(shouldNotifyLoadEvents ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9468, new Class[]{SImage.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        view.setShouldNotifyLoadEvents(shouldNotifyLoadEvents);
    }

    @ReactProp(name = "headers")
    public void setHeaders(SImage sImage, ReadableMap headerMap) {
        if (PatchProxy.isSupport(new Object[]{sImage, headerMap}, this, changeQuickRedirect, false, 9469, new Class[]{SImage.class, ReadableMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sImage, headerMap}, this, changeQuickRedirect, false, 9469, new Class[]{SImage.class, ReadableMap.class}, Void.TYPE);
            return;
        }
        // The map goes to the view unchanged; how headers join the image request is left to
        // SImage.
        sImage.setHeaders(headerMap);
    }


    @Override
    @Nullable
    public Map getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9470, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9470, new Class[0], Map.class);
        }

        // Starts from the shared event map builder, then adds the two bind events under
        // registration names equal to their event names.
        Map map = SEventContants.getEventsMapBuilder().build();

        map.put("onbinderror", MapBuilder.of("registrationName", "onbinderror"));
        map.put("onbindload", MapBuilder.of("registrationName", "onbindload"));

        return map;
    }

    @Override
    public void onAfterUpdateTransaction(SImage view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9471, new Class[]{SImage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9471, new Class[]{SImage.class}, Void.TYPE);
            return;
        }

        // The superclass work runs first, then maybeUpdateView, so the image is rebuilt once with
        // every prop from this batch.
        super.onAfterUpdateTransaction(view);
        view.maybeUpdateView();
    }

    @ReactProp(name = "_visible")
    public void setVisible(SImage sView, boolean visible) {

    }

    @Override
    public String getName() {
        // Must match the component name that JS uses to request this view.
        return REACT_CLASS;
    }
}
