/*
 * A RecyclerView that caps fling speed. fling clamps each velocity component to at most 8000 in
 * either direction before handing it to RecyclerView's own fling. All other behaviour is inherited
 * unchanged.
 */
package com.mivaro.mobile.snsoda.popularize.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SpeedRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect patchRedirect;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(velocityX), new Integer(velocityY)}, this, patchRedirect, false, 22602, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Each axis is clamped on its own, so a fling of (12000, -3000) becomes (8000, -3000).
        velocityX = clampScrollVelocity(velocityX);
        velocityY = clampScrollVelocity(velocityY);
        return super.fling(velocityX, velocityY);
    }

    /**
     * Limits a velocity to the range -8000 to 8000 and keeps its sign. For example, 12000 gives
     * 8000 and -9500 gives -8000, while 0 and values already in range come back unchanged.
     */
    private int clampScrollVelocity(int velocity) {
        int vel = velocity;
        int max = 8000;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(velocity)}, this, patchRedirect, false, 22603, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (vel > 0) {
            return Math.min(vel, max);
        }
        return Math.max(vel, -max);
    }
}
