/*
 * Extends the React Native horizontal scroll view so that it sends onbindscrolltoupper and
 * onbindscrolltolower events to JS when the content nears its left or right edge. Two paths feed
 * these events. onScrollChanged compares scroll offsets against the configurable thresholds.
 * dispatchTouchEvent checks drag direction at the edges, so an event can fire even when the
 * content cannot scroll at all. The send array holds one-shot flags: [0]/[1] are re-armed when the
 * content width changes or the scroll direction reverses, and [2]/[3] on each touch down and up.
 * Every event goes through sendEvent, which converts pixels to DIPs and dispatches under this
 * view's id.
 */
package com.mivaro.mobile.mp.snview.sscrollview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactHorizontalScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.util.SMPLog;

import javax.annotation.Nullable;

public class SHorizontalScrollView extends ReactHorizontalScrollView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Distances from the left and right edges within which the upper and lower events fire; they
     * are compared with raw scroll offsets, so they are in pixels.
     */
    private int upperThresholdDistance;
    private int lowerThresholdDistance;

    // [0]/[1]: upper/lower already sent while scrolling; [2]/[3]: lower/upper already sent during a touch drag
    private boolean send[] = {false, false, false, false};
    /**
     * Touch-down coordinates; ACTION_MOVE deltas are measured from here, not from the previous
     * move.
     */
    private int lastY;
    private int lastX;
    /**
     * Minimum finger travel, in pixels, before a drag counts toward the touch-path edge events.
     */
    private int mTouchSlop;
    private ReactContext context;
    /**
     * Previous horizontal scroll step, kept to detect a change of direction.
     */
    private int lastDeltaX;
    private long lastEventTimeScroll;
    /**
     * Content width seen on the last scroll, used to re-arm the scroll-path flags when content
     * grows or shrinks.
     */
    private int lastContentWidth;

    public SHorizontalScrollView(ReactContext context) {
        super(context);
        this.context = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SHorizontalScrollView(ReactContext context, @Nullable FpsListener onFpsListener) {
        super(context, onFpsListener);
        this.context = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // When PatchProxy reports the call as supported, the method returns without running any of
        // the logic below.
        if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this,
                changeQuickRedirect, false, 9939, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE,
                        Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        if (child == null) return;

        int deltaX = l - oldl;
        int deltaY = t - oldt;
        int scrollHeight = child.getMeasuredHeight();
        int scrollWidth = child.getMeasuredWidth();
        // A new content width, for example after more items are appended, lets upper and lower
        // fire again at the new edges.
        if (scrollWidth != lastContentWidth) {
            lastContentWidth = scrollWidth;
            send[0] = false;
            send[1] = false;
        }

        // Only a leftward step can reach the upper edge, so flinging right never sends upper.
        if (deltaX < 0) {
            int scrollLeft = l;
            if (scrollLeft <= upperThresholdDistance && !send[0]) {
                send[0] = true;
                sendEvent("onbindscrolltoupper", getScrollX(), getScrollY(), scrollHeight, scrollWidth, deltaX, deltaY);
                if (SMPLog.logEnabled) {
                    SMPLog.i("SHorizontalScrollView", "onScrollChanged -> send onbindscrolltoupper");
                }
            }
        }

        int padding2 = getPaddingLeft() + getPaddingRight();
        if (deltaX > 0) {
            // Example: width 400, no padding, threshold 50, content 1000; the event fires once l
            // reaches 550.
            if (l + getWidth() + lowerThresholdDistance - padding2 >= scrollWidth && !send[1]) {
                send[1] = true;
                sendEvent("onbindscrolltolower", getScrollX(), getScrollY(), scrollHeight, scrollWidth, deltaX, deltaY);
                if (SMPLog.logEnabled) {
                    SMPLog.i("SHorizontalScrollView", "onScrollChanged -> send onbindscrolltolower");
                }
            }
        }

        // The product is negative only when the two steps have opposite signs, e.g. 12 then -3
        // gives -36. This re-arms both flags, and it runs after the checks, so the reversing step
        // itself is still judged with the old flags.
        if (lastDeltaX * deltaX < 0) {
            send[0] = false;
            send[1] = false;
        }
        lastDeltaX = deltaX;
        // Every scroll step is forwarded to the helper, whether or not an edge event was sent.
        SScrollViewHelper.emitScrollEvent(this, deltaX, deltaY, 0, 0);
    }

    public void setUpperThresholdDistance(int upperThresholdDistance) {
        this.upperThresholdDistance = upperThresholdDistance;
    }

    public void setLowerThresholdDistance(int lowerThresholdDistance) {
        this.lowerThresholdDistance = lowerThresholdDistance;
    }

    /**
     * Drops the event when fewer than interval milliseconds have passed since lastTime. The caller
     * supplies lastTime, and this method does not update it.
     */
    private void sendEventInterval(long lastTime, String eventName, int interval, int scrollLeft, int scrollTop,
                                   int scrollHeight, int scrollWidth, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{new Long(lastTime), eventName, new Integer(interval), new Integer(scrollLeft),
                new Integer(scrollTop), new Integer(scrollHeight), new Integer(scrollWidth), new Integer(dx),
                new Integer(dy)}, this, changeQuickRedirect, false, 9940, new Class[]{Long.TYPE,
                String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        long curTime = System.currentTimeMillis();
        if (curTime - lastTime < interval) {
            return;
        }
        sendEvent(eventName, scrollLeft, scrollTop, scrollHeight, scrollWidth, dx, dy);
    }

    private void sendEvent(String eventName, int scrollLeft, int scrollTop, int scrollHeight, int scrollWidth,
                           int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{eventName, new Integer(scrollLeft), new Integer(scrollTop),
                new Integer(scrollHeight), new Integer(scrollWidth), new Integer(dx),
                new Integer(dy)}, this, changeQuickRedirect, false, 9941, new Class[]{String.class,
                Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // All values are converted from pixels to DIPs so that JS receives layout units.
        WritableMap detail = Arguments.createMap();
        detail.putDouble("scrollLeft", PixelUtil.toDIPFromPixel(scrollLeft));
        detail.putDouble("scrollTop", PixelUtil.toDIPFromPixel(scrollTop));
        detail.putDouble("scrollHeight", PixelUtil.toDIPFromPixel(scrollHeight));
        detail.putDouble("scrollWidth", PixelUtil.toDIPFromPixel(scrollWidth));
        detail.putDouble("deltaX", PixelUtil.toDIPFromPixel(dx));
        detail.putDouble("deltaY", PixelUtil.toDIPFromPixel(dy));

        WritableMap eventData = Arguments.createMap();
        eventData.putMap("detail", detail);
        // Delivered as a direct event addressed by this view's React tag.
        context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, eventData);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this,
                changeQuickRedirect, false, 9942, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        switch (ev.getAction()) {
            // A new gesture re-arms both touch-path flags and records the origin for the move
            // deltas.
            case MotionEvent.ACTION_DOWN:
                send[2] = false;
                send[3] = false;
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                send[2] = false;
                send[3] = false;
                // Only lastY is cleared here; the next ACTION_DOWN overwrites both coordinates
                // anyway.
                lastY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the down point and truncated to int, so dx is total
                // drag distance rather than per-move.
                int dx = (int) (ev.getX() - lastX);
                int dy = (int) (ev.getY() - lastY);

                int scrollLeft = getScrollX();
                // Edge checks run only once horizontal travel exceeds the touch slop.
                if (Math.abs(dx) > mTouchSlop) {
                    View child = getChildAt(0);
                    if (child == null) break;
                    // Uses laid-out widths here, while the scroll path uses measured widths.
                    int scrollWidth = child.getWidth();
                    int measureWidth = this.getWidth();

                    if (dx < 0) {
                        // dx < 0 means the finger moves left, pushing toward the right end.
                        // Example: view 400, no padding, content 1000, scrollLeft 600 gives 1000
                        // >= 1000, so lower fires. Content no wider than the view fires at once.
                        if (!send[2] && (scrollWidth <= measureWidth || measureWidth + scrollLeft - getPaddingLeft() - getPaddingRight() >= scrollWidth)) {
                            // child.getBottom() and child.getRight() are passed as the height and
                            // width fields.
                            sendEvent("onbindscrolltolower", scrollLeft, getScrollY(), child.getBottom(), child.getRight(), dx, dy);
                            send[2] = true;
                            if (SMPLog.logEnabled) {
                                SMPLog.i("SHorizontalScrollView", "dispatchTouchEvent -> send onbindscrolltolower");
                            }
                        }
                    } else if (dx > 0) {
                        // A rightward drag sends upper when already at offset 0 or when the
                        // content fits inside the view.
                        if (!send[3] && (scrollWidth <= measureWidth || scrollLeft == 0)) {
                            sendEvent("onbindscrolltoupper", scrollLeft, getScrollY(), child.getBottom(), child.getRight(), dx, dy);
                            send[3] = true;
                            if (SMPLog.logEnabled) {
                                SMPLog.i("SHorizontalScrollView", "dispatchTouchEvent -> send onbindscrolltoupper");
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        // The touch is always passed on, so edge detection never consumes or blocks scrolling.
        return super.dispatchTouchEvent(ev);
    }


}
