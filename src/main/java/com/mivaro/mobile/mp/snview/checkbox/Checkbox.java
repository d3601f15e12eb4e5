/*
 * Wraps one CheckboxIcon in a RelativeLayout and keeps a checked flag, a disabled flag and a
 * string value beside it. The setters push color, enabled state and checked state down to the
 * icon. The listener installed in initView writes the icon's drawn state back into checked and
 * passes it on to an optional outer listener. Each method with logic first hands the call to
 * PatchProxy and returns at once if it reports the call as supported.
 */
package com.mivaro.mobile.mp.snview.checkbox;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.uimanager.PixelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Checkbox extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CheckboxIcon checkboxIcon;
    /**
     * Outer listener; when it is null, icon changes still update checked but go no further.
     */
    private CheckboxIcon.OnCheckedChangeListener onCheckBoxCheckedListener;
    private int mColor;
    private boolean mDisable;
    /**
     * Set directly by setChecked and changeStatus, and set again when the icon reports a change
     * after it has drawn.
     */
    private boolean checked;
    private String value;

    public Checkbox(Context context) {
        super(context);
        initView(context);
    }

    /**
     * attrs are ignored, so a view inflated from XML gets the same defaults as one built with the
     * one-argument constructor.
     */
    public Checkbox(Context context, @Nullable AttributeSet attrs) {
        this(context);
    }

    public void setOnCheckBoxCheckedListener(CheckboxIcon.OnCheckedChangeListener onCheckBoxCheckedListener) {
        this.onCheckBoxCheckedListener = onCheckBoxCheckedListener;
    }

    public void resetMargin() {
        // When PatchProxy reports the call as supported, the replacement has already run and the
        // body below is skipped; the same guard opens the other methods.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9337, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Four density-independent pixels on each side, converted with the React Native pixel
        // ratio; at a density of 3 this is 12 px.
        int left = (int) PixelUtil.toPixelFromDIP(4);
        int top = (int) PixelUtil.toPixelFromDIP(4);
        int right = (int) PixelUtil.toPixelFromDIP(4);
        int bottom = (int) PixelUtil.toPixelFromDIP(4);
        // Margins change only when layout params already exist and support margins. The params
        // object is edited in place, so the new margins appear on the next layout pass.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).setMargins(left, top, right, bottom);
        }
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9338, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mColor = Color.parseColor("#08AF07");
        // The icon is a square whose two sides both come from CheckboxManager.maxMinWidthHeightPx.
        int iconWidth = CheckboxManager.maxMinWidthHeightPx;
        int iconHeight = CheckboxManager.maxMinWidthHeightPx;
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        checkboxIcon = new CheckboxIcon(context);
        checkboxIcon.setColor(mColor);
        // Gives the icon an icon type before its first draw, because onDraw switches on that type.
        checkboxIcon.setChecked(false);
        checkboxIcon.setLayoutParams(iconLayoutParams);
        addView(checkboxIcon);
        checkboxIcon.setOnCheckedChangeListener(new CheckboxIcon.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(final CheckboxIcon view, final boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{view, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9343, new Class[]{CheckboxIcon.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Runs only when the icon draws a state that differs from its last drawn one, so
                // checked catches up after a redraw and not at the moment setChecked was called.
                Checkbox.this.checked = isChecked;
                if (onCheckBoxCheckedListener != null) {
                    onCheckBoxCheckedListener.onCheckedChanged(view, isChecked);
                }
            }
        });
    }

    public void setColor(int color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 9339, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mColor = color;
        checkboxIcon.setColor(mColor);
    }

    public void setDisableCheckBox(boolean isDisable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDisable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9340, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Disabling switches the icon to its disabled look. Enabling only re-enables the view, and
        // the icon keeps its current type until setChecked or changeStatus sets a new one.
        checkboxIcon.setEnabled(!isDisable);
        mDisable = isDisable;
    }

    public void setChecked(boolean checked) {
        if (PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9341, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.checked = checked;
        checkboxIcon.setChecked(checked);
    }

    public boolean isChecked() {
        return this.checked;
    }

    public String getValue() {
        return value;
    }

    public void changeStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9342, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While the box is disabled the call does nothing, and checked and the icon stay as they
        // were.
        if (!mDisable) {
            this.checked = !this.checked;
            checkboxIcon.setChecked(this.checked);
        }
    }

    public void setValue(String value) {
        this.value = value;
    }
}
