/*
 * Exposes SIcon to React Native under the name SMPIcon. It creates the view, maps the type and
 * color props onto its setters, and invalidates once after each batch of prop updates so the new
 * values are drawn. PatchProxy guards each method except getName.
 */
package com.mivaro.mobile.mp.snview.sicon;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;

import javax.annotation.Nullable;

public class SIconManager extends SBaseSimpleViewManager<SIcon>
{
    private static final String REACT_CLASS = "SMPIcon";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SIcon createViewInstance(ThemedReactContext context)
    {
        // When the proxy result is supported, its value is returned as the view instead of
        // building a new one.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9563, new Class[]{ThemedReactContext.class}, SIcon.class);
        if (result.isSupported) {
            return (SIcon) result.result;
        }
        SIcon sIcon = new SIcon(context);
        sIcon.setTag(new SIconProps());
        // Makes the view take touch events.
        sIcon.setClickable(true);
        return sIcon;
    }

    @ReactProp(name = "type")
    public void setType(SIcon sIcon,@Nullable String type)
    {
        if (PatchProxy.proxy(new Object[]{sIcon, type}, this, changeQuickRedirect, false, 9564, new Class[]{SIcon.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null type, from an unset or removed prop, leaves the icon blank at the next draw.
        sIcon.setIconType(type);
    }

    @ReactProp(name = "color", customType= "Color")
    public void setColor(SIcon sIcon,Integer color) {
        if (PatchProxy.proxy(new Object[]{sIcon, color}, this, changeQuickRedirect, false, 9565, new Class[]{SIcon.class, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        // a removed color prop arrives as null and falls back to the icon's default color
        sIcon.setColor(color == null ? -1 : color.intValue());
    }

    @Override
    public void onAfterUpdateTransaction(SIcon view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9566, new Class[]{SIcon.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAfterUpdateTransaction(view);
        // The setters only store values, so this one invalidate after all props in the transaction
        // gives a single redraw with both type and color applied.
        view.invalidate();
    }

    @Override
    public String getName()
    {
        // The name the JavaScript side uses to refer to this native view.
        return REACT_CLASS;
    }
}
