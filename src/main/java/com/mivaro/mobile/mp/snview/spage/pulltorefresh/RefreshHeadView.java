/*
 * Builds the pull-to-refresh header container: full width, as tall as its content, vertical, with
 * children centred and 10 pixels of padding on every side. Both constructors end in init, which
 * applies this layout. When the hot-patch proxy reports a call as supported, the patched code runs
 * instead and these defaults are skipped.
 */
package com.mivaro.mobile.mp.snview.spage.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshHeadView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public RefreshHeadView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }


    public RefreshHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9666, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Padding values are raw pixels, so the visible gap gets smaller on denser screens.
        setPadding(10, 10, 10, 10);
    }

    public void setHeadBackgroundColor(String color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 9667, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000" gives
        // opaque red; an unknown string throws IllegalArgumentException.
        setBackgroundColor(Color.parseColor(color));
    }

}
