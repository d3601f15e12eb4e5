/*
 * Exposes the radio view to React Native under the name returned by getName. Each created view
 * gets an SRadioProps object as its tag. The prop setters write value, disabled, checked and color
 * into that object, and disabled, checked and a non-null color are also pushed onto the view.
 * After each batch of prop updates the stored disabled flag is applied to the view again. A click
 * first lets the view handle its own selection and then reports the click to JavaScript.
 */
package com.mivaro.mobile.mp.snview.sradio;

import android.view.View;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextUpdate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.util.SceenUtils;

/**
 * 单选按钮组件
 */

public class SRadioManager extends SBaseViewGroupManager<SRadio> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These static fields are shared by every instance. Each createViewInstance call overwrites
     * them: this one with 23 dp in pixels, the next two with the screen size read from that call's
     * context.
     */
    public static int maxMinWidthHeightPx;
    private static int sceenWidth;
    private static int sceenHeight;
    private static final String REACT_CLASS = "SMPRadio";


    @Override
    public SRadio createViewInstance(ThemedReactContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9839, new Class[]{ThemedReactContext.class}, SRadio.class);
        if (result.isSupported) {
            return (SRadio) result.result;
        }

        //dp转px
        maxMinWidthHeightPx = (int) PixelUtil.toPixelFromDIP(23f);
        //获取屏幕的宽度
        sceenWidth = SceenUtils.getSceenWidth(context);
        //获取屏幕的高度
        sceenHeight = SceenUtils.getSceenHeight(context);
        SRadio sRadio = new SRadio(context);
        // The tag has to be set here, before any prop arrives, because every prop setter and
        // onAfterUpdateTransaction cast getTag() to SRadioProps.
        sRadio.setTag(new SRadioProps());

        return sRadio;
    }

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, SRadio view) {
        if (PatchProxy.proxy(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 9840, new Class[]{ThemedReactContext.class, SRadio.class}, Void.TYPE).isSupported) {
            return;
        }
        super.addEventEmitters(reactContext, view);
        // handleSelectStatus runs before sendCliclEvent2Js, so the view's own handling of the
        // click always comes first.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9847, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                view.handleSelectStatus(v);
                sendCliclEvent2Js(v);
            }
        });
    }

    @Override
    public void updateExtraData(SRadio view, Object extraData) {
        if (PatchProxy.proxy(new Object[]{view, extraData}, this, changeQuickRedirect, false, 9841, new Class[]{SRadio.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only ReactTextUpdate payloads are looked at; any other extra data is ignored.
        if (extraData instanceof ReactTextUpdate) {
            ((ReactTextUpdate) extraData).getText();
        }
    }

    @Override
    public void onAfterUpdateTransaction(SRadio view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9842, new Class[]{SRadio.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAfterUpdateTransaction(view);
        // Runs after the whole batch of props is applied, so the disabled flag stored by
        // setDisabled is applied again after the checked and color updates from the same batch.
        SRadioProps sRadioProps = (SRadioProps) view.getTag();

        view.setDisable(sRadioProps.isDisabled());
    }

    /**
     * 更新属性
     */
    @ReactProp(name = "value")
    public void setValue(SRadio sRadio, String value) {
        if (PatchProxy.proxy(new Object[]{sRadio, value}, this, changeQuickRedirect, false, 9843, new Class[]{SRadio.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // value is only stored in the props object; nothing on the view changes.
        SRadioProps sRadioProps = (SRadioProps) sRadio.getTag();
        sRadioProps.setValue(value);
    }

    /**
     * Stores the flag and applies it to the view at once.
     */
    @ReactProp(name = "disabled")
    public void setDisabled(SRadio sRadio, boolean disabled) {
        if (PatchProxy.proxy(new Object[]{sRadio, new Byte(disabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9844, new Class[]{SRadio.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SRadioProps sRadioProps = (SRadioProps) sRadio.getTag();
        sRadioProps.setDisabled(disabled);
        sRadio.setDisable(disabled);
    }

    /**
     * Stores the flag in the props and sets it on the view directly.
     */
    @ReactProp(name = "checked")
    public void setChecked(SRadio sRadio, boolean checked) {
        if (PatchProxy.proxy(new Object[]{sRadio, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9845, new Class[]{SRadio.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SRadioProps sRadioProps = (SRadioProps) sRadio.getTag();
        sRadioProps.setChecked(checked);
        sRadio.setChecked(checked);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * With the Color custom type, a color from JavaScript arrives as an integer, or as null when
     * the prop is cleared. A null is still stored in the props, but the view keeps its last
     * applied color because only non-null values reach the view.
     */
    @ReactProp(name = "scolor", customType = "Color")
    public void setColor(SRadio sRadio, Integer color) {
        if (PatchProxy.proxy(new Object[]{sRadio, color}, this, changeQuickRedirect, false, 9846, new Class[]{SRadio.class, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        SRadioProps sRadioProps = (SRadioProps) sRadio.getTag();
        sRadioProps.setColor(color);
        if (null != color) {
            sRadio.setColor(color);
        }
    }
}
