/*
 * Draws a row of small dot indicators for a banner and keeps the highlighted dot in step with the
 * pager's selected page. showIndicators builds one view per page and can start auto-scrolling by
 * sending a delayed message to a handler the caller supplies. bindViewPager then registers the
 * page listener that repaints the dots on each selection. Both rely on the context stored at
 * construction, and each method first asks PatchProxy whether a patch handles the call, returning
 * at once if it does.
 */
package com.mivaro.mobile.snsoda.carrefour.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

public class BannerIndicatorView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;

    public BannerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    private void initContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 14539, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        this.setOrientation(HORIZONTAL);
    }

    /**
     * Fewer than two pages draws nothing and schedules no scrolling. Otherwise each page gets a
     * 6dp by 3dp view with a 3dp left margin, appended after any children already present, and
     * only index 0 starts with the selected background; for 4 pages that is four views with the
     * first using banner_bg.
     */
    public void showIndicators(int positionCount, Handler bannerViewPagerHandler) {
        if (PatchProxy.proxy(new Object[]{new Integer(positionCount), bannerViewPagerHandler}, this, patchRedirect, false, 14540, new Class[]{Integer.TYPE, Handler.class}, Void.TYPE).isSupported) {
            return;
        }
        if (positionCount < 2) {
            return;
        }
        for (int i = 0; i < positionCount; i++) {
            TextView indicater;
            indicater = new TextView(context);
            LinearLayout.LayoutParams params = new LayoutParams(DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 3));
            params.leftMargin = DensityUtils.dip2px(context, 3);
            indicater.setLayoutParams(params);
            addView(indicater);
            if (0 == i) {
                indicater.setBackground(context.getResources().getDrawable(R.drawable.banner_bg));
            } else {
                indicater.setBackground(context.getResources().getDrawable(R.drawable.banner_unselect_bg));
            }
        }
        // Sends a message with what 0 after 3000 ms; with BannerViewPager's handler this starts
        // its advance loop, which then re-posts itself every 3 s.
        if (bannerViewPagerHandler != null) {
            //3秒滚动
            bannerViewPagerHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * The dots follow swipes and auto-advance only after this call, since it is what attaches the
     * page listener.
     */
    public void bindViewPager(BannerViewPager bannerViewPager) {
        if (PatchProxy.proxy(new Object[]{bannerViewPager}, this, patchRedirect, false, 14541, new Class[]{BannerViewPager.class}, Void.TYPE).isSupported) {
            return;
        }
        bannerViewPager.addOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // Resets every child to the unselected background, then highlights child position %
        // childCount, so pager positions that keep growing past the dot count wrap around: with 3
        // dots, position 7 highlights dot 1.
        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 14543, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            for (int i = 0; i < BannerIndicatorView.this.getChildCount(); i++) {
                BannerIndicatorView.this.getChildAt(i).setBackground(context.getResources().getDrawable(R.drawable.banner_unselect_bg));
            }
            BannerIndicatorView.this.getChildAt(position % getChildCount()).setBackground(context.getResources().getDrawable(R.drawable.banner_bg));
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 14542, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
    }
}
