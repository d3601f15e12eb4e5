/*
 * Shows a pull-to-refresh header with a lion drawing that turns as the user pulls and spins while
 * refreshing. LoadingLayout inflates the header layout through createLoadingView, then initViews
 * finds the child views, builds the spin animation and calls onReset. LoadingLayout.setState
 * drives the hint text and images through onReset, onPullToRefresh, onReleaseToRefresh and
 * onRefreshing, while onPull sets the lion's angle from the pull fraction. The loading flag, set
 * in onRefreshing and cleared in onReset, stops onPull from touching the rotation while the spin
 * animation runs.
 */
package com.mivaro.mobile.snsoda.home.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;

public class HeaderLoadingLayout extends LoadingLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Chooses between the picture and the hint text; only the boolean constructor sets it, so the
     * AttributeSet constructor always shows the text.
     */
    private boolean imageMode;

    private ImageView lionHead;
    private ImageView lionOpen;
    private LinearLayout headerRoot;
    private boolean loading;

    private TextView hintText;

    private RotateAnimation rotateAnimation;

    private ImageView pullRefreshImage;

    /**
     * super(context) has already inflated the layout via createLoadingView, but initViews must run
     * after imageMode is assigned because it reads the flag to pick which view to show.
     */
    public HeaderLoadingLayout(Context context, boolean imageMode) {
        super(context);
        this.imageMode = imageMode;
        initViews();
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        headerRoot = (LinearLayout) findViewById(R.id.pull_to_refresh_header_root);
        lionHead = (ImageView) findViewById(R.id.lion_head);
        lionOpen = (ImageView) findViewById(R.id.lion_open);

        // Spins from 720 to 0 degrees about the view's centre over 3000 ms, that is 240 degrees
        // per second, restarting forever; it is started in onRefreshing and cleared in onReset.
        rotateAnimation = new RotateAnimation(720, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        hintText = (TextView) findViewById(R.id.lion_header_hint_text_view);

        pullRefreshImage = (ImageView) findViewById(R.id.iv_pull_refresh_img);
        if (imageMode) {
            pullRefreshImage.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
        } else {
            pullRefreshImage.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        }
        // Puts the text, the open-mouth image and the loading flag into the rest state before any
        // state change arrives.
        onReset();
    }

    @Override
    public View createLoadingView(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 18418, new Class[]{Context.class, AttributeSet.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return View.inflate(context, R.layout.layout_header_lion, null);
    }

    @Override
    public int getContentSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18419, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Falls back to 60 dp when the root view was not found, e.g. 120 px at density 2.0;
        // getHeight itself is 0 before layout.
        if (headerRoot != null) {
            return headerRoot.getHeight();
        }
        float density = getResources().getDisplayMetrics().density;
        return (int) (60 * density);
    }

    public int getHeaderHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18420, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Unlike getContentSize, this gives 0 rather than a fallback size when the root view is
        // missing.
        return headerRoot != null ? headerRoot.getHeight() : 0;
    }

    @Override
    public void onStateChanged(ILoadingLayout.LoadingState state, ILoadingLayout.LoadingState previousState) {
        if (PatchProxy.proxy(new Object[]{state, previousState}, this, changeQuickRedirect, false, 18422, new Class[]{ILoadingLayout.LoadingState.class, ILoadingLayout.LoadingState.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStateChanged(state, previousState);
    }

    @Override
    public void onReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18423, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hintText.setText(R.string.cpt_ptr_header_hint_normal);
        lionOpen.setImageResource(R.drawable.cpt_ptr_lion_open);
        lionHead.clearAnimation();
        loading = false;
    }

    @Override
    public void onReleaseToRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18424, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the hint text changes here and in onPullToRefresh, so in image mode, where the text
        // is hidden, neither state shows a visible change.
        hintText.setText(R.string.cpt_ptr_header_hint_ready);
    }

    @Override
    public void onPullToRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18425, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hintText.setText(R.string.cpt_ptr_header_hint_normal);
    }

    @Override
    public void onRefreshing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18426, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts the endless spin and closes the lion's mouth; setting loading then keeps onPull
        // from setting the rotation while the spin runs.
        lionHead.startAnimation(rotateAnimation);
        lionOpen.setImageResource(R.drawable.cpt_ptr_lion_close);
        hintText.setText(R.string.cpt_ptr_header_hint_loading);
        loading = true;
    }

    @Override
    public void onPull(float scale) {
        if (PatchProxy.proxy(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 18427, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (loading) return;

        // Maps the pull fraction to an angle: scale 0.5 gives 360 degrees and 1.0 gives 720, the
        // same span the refresh spin covers.
        lionHead.setRotation(720 * scale);
    }
}
