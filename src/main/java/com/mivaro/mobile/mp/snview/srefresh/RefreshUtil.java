/*
 * Decides whether a drag may start pull-to-refresh by looking at the scroll view under the finger.
 * isCanPullRefresh asks findChildScrollView for the first SScrollView, found in a depth-first walk
 * of the content view, that contains the event's current touch points. It then judges the drag
 * direction against that scroll view's scroll position.
 */
package com.mivaro.mobile.mp.snview.srefresh;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.sscrollview.SScrollView;
import com.mivaro.mobile.mp.util.TouchPointUtil;

public class RefreshUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true when no scroll view is under the touch or that scroll view has no child.
     * Otherwise the drag must be at least as vertical as horizontal, point downward, and find the
     * scroll view at its top. A drag from (100,200) to (110,260) gives dy 60 and dx 10 and passes
     * if scrollY is 0. A drag to (180,230) gives dy 30 against dx 80 and fails.
     */
    public static boolean isCanPullRefresh(View contentView, MotionEvent event, float pullDownBeginX, float pullDownBeginY, float currentX, float currentY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentView, event, new Float(pullDownBeginX), new Float(pullDownBeginY), new Float(currentX), new Float(currentY)}, null, changeQuickRedirect, true, 9849, new Class[]{View.class, MotionEvent.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        SScrollView sScrollView = findChildScrollView(contentView, TouchPointUtil.getCurrentPoints(event));

        if (null == sScrollView) {
            return true;
        }

        View childView = sScrollView.getChildAt(0);
        if (null == childView) {
            return true;
        }
        float moveVerticalDis = currentY - pullDownBeginY;
        float moveHorizontalDis = currentX - pullDownBeginX;
        return Math.abs(moveVerticalDis) >= Math.abs(moveHorizontalDis) && sScrollView.getScrollY() == 0 && moveVerticalDis > 0;
    }

    /**
     * Searches children in index order. An SScrollView that does not contain the touch points is
     * skipped without looking inside it, and a view that is not a ViewGroup yields null.
     */
    private static SScrollView findChildScrollView(View contentView, Point[] currentPostions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentView, currentPostions}, null, changeQuickRedirect, true, 9850, new Class[]{View.class, Point[].class}, SScrollView.class);
        if (result.isSupported) {
            return (SScrollView) result.result;
        }
        ViewGroup parentView;
        if (contentView instanceof ViewGroup && (parentView = (ViewGroup) contentView).getChildCount() >= 1) {
            for (int i = 0, childCount = parentView.getChildCount(); i < childCount; i++) {
                View view = parentView.getChildAt(i);
                if (view instanceof SScrollView) {
                    if (TouchPointUtil.isTouchPointInView(view, currentPostions)) {
                        return (SScrollView) view;
                    }
                } else {
                    SScrollView scrollView = findChildScrollView(view, currentPostions);

                    if (null != scrollView) {

                        return scrollView;
                    }
                }

            }
        }
        return null;

    }
}
