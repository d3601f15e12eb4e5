/*
 * Extends NestedScrollView so it takes every touch stream away from its children and reports its
 * vertical offset through OnAnimationScrollChangeListener after each scroll change. The scroll
 * callback checks PatchProxy first and returns early when a patch handles it.
 */
package com.mivaro.mobile.snsoda.carrefour.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CarreFourNestScrollView extends NestedScrollView{
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private OnAnimationScrollChangeListener scrollListener;
    public interface OnAnimationScrollChangeListener{
        void onScrollChanged2(float dy,float y);
    }

    public CarreFourNestScrollView(Context context) {
        super(context);
        initContext(context);
    }

    public CarreFourNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public CarreFourNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, patchRedirect, false, 14549, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener!=null){
            // Both arguments receive the absolute offset getScrollY(), not the difference from
            // oldt; moving from 100 to 140 passes 140 twice.
            scrollListener.onScrollChanged2(getScrollY(),getScrollY());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event, including the first down, means children receive no
        // touch events and all of them go to this view's own onTouchEvent.
        return true;
    }
}
