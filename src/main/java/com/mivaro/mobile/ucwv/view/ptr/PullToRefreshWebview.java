/*
 * Wraps a BusyWebView that fills the frame and looks at touches before passing them on. A press
 * made while the page is scrolled to the top, then released more than 80 dp lower, reloads the
 * page. The check runs only while pull refresh is enabled, and every event still goes on to the
 * web view.
 */
package com.mivaro.mobile.ucwv.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mivaro.mobile.ucwv.ui.BusyWebView;

/**
 * A BusyWebView that reloads its page when pulled down from the top, if pull refresh is on.
 */
public class PullToRefreshWebview extends FrameLayout {
    private final BusyWebView contentView;
    private final int pullDistance;
    private boolean pullRefreshEnabled;
    /**
     * The Y of a press that may start a pull; -1 means no pull is in progress.
     */
    private float downY = -1;

    public PullToRefreshWebview(Context context) {
        this(context, null);
    }

    public PullToRefreshWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new BusyWebView(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pullDistance = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public BusyWebView getContentView() {
        return contentView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (pullRefreshEnabled) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A press away from the top stores -1, so scrolling back to the top within the
                    // same gesture starts no pull.
                    downY = contentView.getScrollY() == 0 ? event.getY() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    // On a density-2.0 screen the finger must end more than 160 px lower. Move
                    // events are ignored; only the press and release points count.
                    if (downY >= 0 && event.getY() - downY > pullDistance) {
                        contentView.reload();
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
