/*
 * Flies a view across the activity window from a start point to an end point, then pulses a target
 * view. Each call adds a new transparent full-window LinearLayout to the decor view and positions
 * the flying view in it by margins at the start point. It then runs a 500 ms set of horizontal,
 * vertical and fade animations. When the set ends, the flying view is hidden and the target view
 * scales up and back. Each method first offers its call to PatchProxy and skips its own body when
 * a patch handles it.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

public class AddMicroAnimation {
    /**
     * Static hook handed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Provides the window whose decor view hosts the overlay, and the context for the overlay
     * layout.
     */
    private SuningActivity activity;

    public AddMicroAnimation(SuningActivity activity){
        this.activity = activity;
    }
    private ViewGroup container;

    public void playFlyAnimation(final View flyView, final View view, final int[] startLocation, int[] endLocation){
        // When a patch handles this call, the method returns without animating.
        if(PatchProxy.proxy(new Object[]{flyView,view,startLocation,endLocation},this, changeQuickRedirect,false,18776,new Class[]{View.class, View.class, int[].class, int[].class},Void.TYPE).isSupported){
            return;
        }
        container = null;
        // A new overlay is created on each call and held in container.
        container = createOverlayLayout();
        container.addView(flyView);
        // placeView returns the same view it was given, now positioned by margins at the start
        // point.
        final View viewa = placeView(container, flyView, startLocation);
        // Both locations are [x, y] pixel pairs. Going from (100, 1500) to (900, 200) gives xbias
        // 800 and ybias -1300.
        int xbias = endLocation[0] - startLocation[0];
        int ybias = endLocation[1] - startLocation[1];
        TranslateAnimation translateX;
        TranslateAnimation translateY;
        // Linear horizontal motion combined with accelerating vertical motion traces a curve
        // rather than a straight line.
        translateX = new TranslateAnimation(0f, xbias, 0f, 0f);
        translateX.setInterpolator(new LinearInterpolator());
        translateX.setRepeatCount(0);
        translateX.setFillAfter(true);
        translateY = new TranslateAnimation(0f,0f,0f,ybias);
        translateY.setInterpolator(new AccelerateInterpolator());
        translateY.setRepeatCount(0);
        translateY.setFillAfter(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.1f);
        flyView.startAnimation(alphaAnim);
        alphaAnim.setFillAfter(true);
        alphaAnim.setDuration(500);
        // false lets each child keep its own interpolator. A shared interpolator would straighten
        // the curve.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateX);
        set.addAnimation(translateY);
        set.addAnimation(alphaAnim);
        // The set's duration applies to all three children, so each runs for 500 ms.
        set.setDuration(500);
        viewa.startAnimation(set);
        // The target grows to 1.5 times its size and back over 500 ms. It starts only from
        // onAnimationEnd, after the flight.
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX",1.0f,1.5f,1.0f),
                PropertyValuesHolder.ofFloat("scaleY",1.0f,1.5f,1.0f));
        animator.setDuration(500);
        animator.setStartDelay(0);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(PatchProxy.proxy(new Object[]{animation},this, changeQuickRedirect,false,18779,new Class[]{Animation.class},Void.TYPE).isSupported){
                    return;
                }
                flyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(PatchProxy.proxy(new Object[]{animation},this, changeQuickRedirect,false,18780,new Class[]{Animation.class},Void.TYPE).isSupported){
                    return;
                }
                // Hides the flying view so it does not stay at its end position, then starts the
                // pulse on the target.
                flyView.setVisibility(View.GONE);
                animator.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Places the view by leftMargin = position[0] and topMargin = position[1], with wrap-content
     * size.
     */
    private View placeView(ViewGroup parent, View image, int[] position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, image, position},this, changeQuickRedirect,false,18777,new Class[]{ViewGroup.class, View.class, int[].class},View.class);
        if(result.isSupported){
            return (View) result.result;
        }
        int translationX = position[0];
        int translationY = position[1];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = translationX;
        layoutParams.topMargin = translationY;
        image.setLayoutParams(layoutParams);
        return image;
    }

    private ViewGroup createOverlayLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this, changeQuickRedirect,false,18778,new Class[]{},ViewGroup.class);
        if(result.isSupported){
            return (ViewGroup) result.result;
        }
        // The decor view spans the whole window, so a match-parent child of it covers everything
        // in the activity.
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The transparent background keeps the activity content visible behind the flying view.
        linearLayout.setBackgroundResource(android.R.color.transparent);
        viewGroup.addView(linearLayout);
        return linearLayout;
    }

    public interface AddGoodAnimCallBack{
        void onAnimationFinished(View view);
    }
}
