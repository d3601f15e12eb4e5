/*
 * Multi-touch hit testing: getCurrentPoints copies up to four pointer positions out of a
 * MotionEvent, and the isTouchPointInView overloads test such points against a view's rectangle on
 * screen, the array form succeeding as soon as any one point is inside. Bounds come from
 * getLocationOnScreen, so points passed in must be in screen coordinates, whereas MotionEvent.getX
 * and getY are relative to the view receiving the event.
 */
package com.mivaro.mobile.mp.util;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @Description: 触摸坐标判断工具
 */
public class TouchPointUtil {

    /**
     * Cap on copied pointers; a five-finger event yields only the first four points.
     */
    private final static int MAX_TOUCH_POINT = 4;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取多点触摸坐标
     */
    public static Point[] getCurrentPoints(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 10723, new Class[]{MotionEvent.class}, Point[].class);
        if (proxyResult.isSupported) {
            return (Point[]) proxyResult.result;
        }
        int count = event.getPointerCount();
        // Pointers past index 3 are dropped; an event with one pointer yields a one-element array.
        count = count > MAX_TOUCH_POINT ? MAX_TOUCH_POINT : count;
        Point[] points = new Point[count];
        for (int i = 0; i < count; i++) {
            // Coordinates are truncated toward zero, e.g. 12.8 becomes 12.
            points[i] = new Point((int) event.getX(i), (int) event.getY(i));
        }
        return points;
    }

    /**
     * 批量校验触摸点坐标是否在控件内
     */
    public static boolean isTouchPointInView(View view, Point[] points) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, points}, null, changeQuickRedirect, true, 10724, new Class[]{View.class, Point[].class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (view == null && points == null) {
            throw new NullPointerException();
        }
        boolean isTouch = false;
        // An empty array gives false; the loop stops at the first point found inside the view.
        for (Point point : points) {
            if (isTouchPointInView(view, point)) {
                isTouch = true;
                break;
            }
        }
        return isTouch;
    }

    /**
     * 校验单个触摸点坐标是否在控件内
     */
    public static boolean isTouchPointInView(View view, Point point) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, point}, null, changeQuickRedirect, true, 10725, new Class[]{View.class, Point.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (view == null && point == null) {
            throw new NullPointerException();
        }
        int left, top, right, bottom;
        int[] screenLoc = new int[2];
        view.getLocationOnScreen(screenLoc);
        left = screenLoc[0];
        top = screenLoc[1];
        // Measured size is used, and right and bottom are inclusive, so a 100 px wide view at x=20
        // accepts x from 20 through 120.
        right = left + view.getMeasuredWidth();
        bottom = top + view.getMeasuredHeight();
        if (point.x >= left && point.x <= right && point.y >= top && point.y <= bottom) {
            return true;
        } else {
            return false;
        }
    }

}
