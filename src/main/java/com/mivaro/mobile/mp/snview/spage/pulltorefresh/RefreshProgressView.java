/*
 * Shows an animated loading image for the pull-to-refresh header. Construction runs init, which
 * sizes the view to its content and starts the dark animation. Callers can later switch variants
 * through setHeadLoadingImage, which swaps the drawable, starts it and hands it back. Each method
 * first asks the hot-patch proxy and returns early with its result when the call is supported.
 */
package com.mivaro.mobile.mp.snview.spage.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;

/**
 * Silences the lint advice to extend the AppCompat image view, so the plain ImageView base is
 * kept.
 */
@SuppressLint("AppCompatCustomView")
public class RefreshProgressView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;


    public RefreshProgressView(Context context) {
        super(context);
        init(context);
    }


    public RefreshProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9669, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setHeadLoadingImage("dark");
    }

    public Drawable setHeadLoadingImage (String headLoadingImage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{headLoadingImage}, this, changeQuickRedirect, false, 9670, new Class[]{String.class}, Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        Drawable animationDrawable;
        // Only the exact string "light" picks the light image; "dark", any other value and null
        // all fall through to the dark one, because equals is called on the literal.
        if ("light".equals(headLoadingImage)) {
            animationDrawable = getResources().getDrawable(R.drawable.smp_page_head_loading_light);
        } else {
            animationDrawable = getResources().getDrawable(R.drawable.smp_page_head_loading_dark);
        }
        // Bounds match the drawable's own size, so a 48×48 image gets (0, 0, 48, 48).
        animationDrawable.setBounds(0, 0, animationDrawable.getIntrinsicWidth(), animationDrawable.getIntrinsicHeight());
        this.setImageDrawable(animationDrawable);
        ((Animatable)animationDrawable).start();
        return  animationDrawable;
    }


}
