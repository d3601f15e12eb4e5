/*
 * Turns raw Android touches on native component views into named touch events (touchstart,
 * touchmove, touchend, touchcancel, tap, longpress, longtap) and sends them to JavaScript through
 * React Native's RCTEventEmitter; it also runs form reset and submit for buttons. setLongClick
 * puts one touch listener on a container. That listener measures the container against the root
 * scroll view, loads each MotionEvent into a fixed set of SnmpEvent objects and hands them to the
 * container's SEventListener. It then runs itself again on every ancestor, which drives long-press
 * timers and scroll locking. SEventListener builds the JS payloads: capture events go from the
 * outermost ancestor inward, and bubble events go from the view outward until one is caught. Most
 * methods first offer the call to PatchProxy and skip their own body when it reports the call as
 * supported.
 */
package com.mivaro.mobile.mp.snview.sevent;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.canvas.CanvasTextureView;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.snview.checkbox.Checkbox;
import com.mivaro.mobile.mp.snview.checkbox.CheckboxGroup;
import com.mivaro.mobile.mp.snview.checkbox.CheckboxProps;
import com.mivaro.mobile.mp.snview.sbutton.SButton;
import com.mivaro.mobile.mp.snview.sform.SFormTag;
import com.mivaro.mobile.mp.snview.simage.SImage;
import com.mivaro.mobile.mp.snview.spicker.SPicker;
import com.mivaro.mobile.mp.snview.spicker.SPickerValue;
import com.mivaro.mobile.mp.snview.sradio.SRadio;
import com.mivaro.mobile.mp.snview.sradio.SRadioGroup;
import com.mivaro.mobile.mp.snview.sradio.SRadioGroupProps;
import com.mivaro.mobile.mp.snview.sradio.SRadioProps;
import com.mivaro.mobile.mp.snview.sscrollview.SScrollView;
import com.mivaro.mobile.mp.snview.sslider.SSlider;
import com.mivaro.mobile.mp.snview.sswitch.SSwitch;
import com.mivaro.mobile.mp.snview.sswitch.SSwtichTag;
import com.mivaro.mobile.mp.snview.sview.SReactViewGroup;
import com.mivaro.mobile.mp.snview.sview.SViewProps;
import com.mivaro.mobile.mp.snview.sview.SViewTag;
import com.mivaro.mobile.mp.util.SMPLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class SEventClickHelper {

    private static final String TAG = "SEventClickHelper";
    /**
     * Redirect object passed to every PatchProxy.proxy guard in this class. When the returned
     * result's isSupported is true, that result is returned and the method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the outermost scroll view chain link whose tag name is "rootView". It finds the
     * nearest SScrollView at or above the view, then repeats the search from that scroll view's
     * parent until one is tagged "rootView". It returns null if the chain runs out first.
     */
    private static SScrollView getSBaseScollView(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 9485, new Class[]{View.class}, SScrollView.class);
        if (result.isSupported) {
            return (SScrollView) result.result;
        }
        View parent = view;
        SScrollView sScrollView = findParentScrollView(parent);
        if (sScrollView == null) {
            return null;
        }
        // The scroll view's tag must be an SBaseViewTag, otherwise this cast throws.
        if ("rootView".equals(((SBaseViewTag) sScrollView.getTag()).getTagName())) {
            return sScrollView;
        }
        // The search starts again above this non-root scroll view, so nested inner scroll views
        // are passed over.
        return getSBaseScollView((View) sScrollView.getParent());
    }

    /**
     * Returns {left, top, width, height} of the view in pixels, relative to root. Left and top are
     * the sums of getLeft and getTop over the view and each ancestor below root. For example, a
     * view at left 10, top 20 inside a parent at left 5, top 100, whose own parent is root, gives
     * {15, 120, width, height}.
     */
    private static int[] measureLayout(View view, View root) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, root}, null, changeQuickRedirect, true, 9486, new Class[]{View.class, View.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        int offsetViewBounds = 0;
        int offsetWindowBounds = 0;
        // When the view is the root itself, the offset stays {0, 0} and only the size is reported.
        if (view != root) {
            offsetViewBounds = Math.round(view.getLeft());
            offsetWindowBounds = Math.round(view.getTop());
            View parentView = null;
            if (view.getParent() instanceof View) {
                parentView = (View) view.getParent();
            }
            while (true) {
                // The walk stops at root or at the first parent that is not a View. A null root
                // therefore sums offsets all the way to the top of the view hierarchy.
                if (!(parentView != null && parentView != root && (parentView instanceof View))) {
                    break;
                }
                offsetViewBounds += Math.round(parentView.getLeft());
                offsetWindowBounds += Math.round(parentView.getTop());
                if (parentView.getParent() instanceof View) {
                    parentView = (View) parentView.getParent();
                } else {
                    parentView = null;
                }
            }
        }
        // Width and height are the view's own measured size and are never summed.
        return new int[]{offsetViewBounds, offsetWindowBounds, view.getWidth(), view.getHeight()};
    }

    /**
     * Installs a single stateful touch listener on the container. The handler is used only for the
     * long-press runnables of views that carry an SViewTag, and both the container and its
     * ancestors post to it.
     */
    public static void setLongClick(final Handler handler, final View container) {
        if (PatchProxy.proxy(new Object[]{handler, container}, null, changeQuickRedirect, true, 9487, new Class[]{Handler.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // One listener instance serves every touch sequence on this container. Its fields
        // therefore carry over from one gesture to the next and across the recursive calls for
        // ancestors.
        container.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Uptime of the last ACTION_DOWN on the container. On ACTION_UP it decides between tap
            // and longpress.
            long downTime;
            SnmpEvent longpress;
            SnmpEvent longtap;
            // Last down position in container pixels. It is written only on ACTION_DOWN at a view
            // that has a long-click runnable, and it is read by both the tap check and the
            // long-press move check.
            private int mLastMotionX;
            private int mLastMotionY;
            int[] mMeasureBuffer;
            // Found lazily on the first touch and cached once found. While it is null,
            // measureLayout measures up to the top of the hierarchy.
            SScrollView rootSScrollView;
            SnmpEvent tap;
            int times;
            SnmpEvent touchcancel;
            SnmpEvent touchend;
            SnmpEvent touchmove;
            SnmpEvent touchstart;
            // Movement threshold in raw MotionEvent pixels on each axis.
            private int TOUCH_MAX = 50;
            // Set during one dispatch when a view's props ask to stop hover propagation. It makes
            // the ancestors handled later in that same dispatch skip their long-click handling.
            boolean isHoverStopPropagation = false;

            // The system calls this for the container, and the method calls itself for each
            // ancestor in turn with the same MotionEvent. The event is not re-mapped, so getX and
            // getY stay relative to the container at every level.
            public boolean onTouch(View view, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 9490, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The lookup is retried on each call until some "rootView" scroll view is found.
                if (this.rootSScrollView == null) {
                    SScrollView scrollView = SEventClickHelper.getSBaseScollView(container);
                    if (scrollView != null) {
                        this.rootSScrollView = scrollView;
                    }
                }
                // Only the container is measured. Recursive calls for ancestors keep the
                // container's buffer.
                if (view == container) {
                    this.mMeasureBuffer = SEventClickHelper.measureLayout(container, this.rootSScrollView);
                }
                // The seven events are built once, on the first call, which comes from the
                // container. They take the root scroll view and measure buffer as they are at that
                // moment.
                if (this.touchcancel == null) {
                    this.touchstart = new SnmpEvent("touchstart", view);
                    this.touchmove = new SnmpEvent("touchmove", view);
                    this.touchcancel = new SnmpEvent("touchcancel", view);
                    this.touchend = new SnmpEvent("touchend", view);
                    this.tap = new SnmpEvent("tap", view);
                    this.longpress = new SnmpEvent("longpress", view);
                    this.longtap = new SnmpEvent("longtap", view);
                    this.touchstart.setRootSScrollView(this.rootSScrollView);
                    this.touchmove.setRootSScrollView(this.rootSScrollView);
                    this.touchcancel.setRootSScrollView(this.rootSScrollView);
                    this.touchend.setRootSScrollView(this.rootSScrollView);
                    this.tap.setRootSScrollView(this.rootSScrollView);
                    this.longpress.setRootSScrollView(this.rootSScrollView);
                    this.longtap.setRootSScrollView(this.rootSScrollView);
                    this.touchstart.setMeasureLayout(this.mMeasureBuffer);
                    this.touchmove.setMeasureLayout(this.mMeasureBuffer);
                    this.touchcancel.setMeasureLayout(this.mMeasureBuffer);
                    this.touchend.setMeasureLayout(this.mMeasureBuffer);
                    this.tap.setMeasureLayout(this.mMeasureBuffer);
                    this.longpress.setMeasureLayout(this.mMeasureBuffer);
                    this.longtap.setMeasureLayout(this.mMeasureBuffer);
                }
                // Every event is given the current MotionEvent so that whichever one is fired
                // below reads current coordinates.
                this.touchstart.setMotionEvent(event);
                this.touchmove.setMotionEvent(event);
                this.touchcancel.setMotionEvent(event);
                this.touchend.setMotionEvent(event);
                this.tap.setMotionEvent(event);
                this.longpress.setMotionEvent(event);
                this.longtap.setMotionEvent(event);
                // Truncated to whole pixels, then compared against the recorded down position.
                int tmpMotionX = (int) event.getX();
                int tmpMotionY = (int) event.getY();
                Object tag = view.getTag();
                if (tag instanceof SBaseViewTag) {
                    SEventListener sEventListener = ((SBaseViewTag) tag).getEventListener();
                    // Touch events are fired only at the container level. Ancestors reach the
                    // long-click block below but never this switch. The source view is set first
                    // so that payloads report the container as sourceTarget.
                    if (sEventListener != null && view == container) {
                        sEventListener.setSourceView(container);
                        // Action codes: 0 is ACTION_DOWN, 1 is ACTION_UP, 2 is ACTION_MOVE and 3
                        // is ACTION_CANCEL.
                        switch (event.getAction()) {
                            case 0:
                                this.downTime = SystemClock.uptimeMillis();
                                this.touchstart.handleEvents(sEventListener);
                                break;
                            case 1:
                                // touchend is always fired on up, before the movement and duration
                                // checks choose between tap, longpress or nothing.
                                this.touchend.handleEvents(sEventListener);
                                // A move of more than 50 pixels on either axis from the recorded
                                // down position suppresses the tap, and the log notes that the
                                // threshold was exceeded. For example, a down at x 100 and an up
                                // at x 160 differ by 60, so no tap is fired.
                                if (Math.abs(this.mLastMotionX - tmpMotionX) > this.TOUCH_MAX || Math.abs(this.mLastMotionY - tmpMotionY) > this.TOUCH_MAX) {
                                    SMPLog.e(SEventClickHelper.TAG, "水平方向或者垂直方向移动距离超过阈值，不触发tap事件了");
                                    break;
                                } else if (SystemClock.uptimeMillis() - this.downTime <= 350) {
                                    this.tap.handleEvents(sEventListener);
                                    try {
                                        // After a tap, a form button can reset or submit its
                                        // enclosing form. Any exception from that step is logged
                                        // and does not stop the dispatch.
                                        sEventListener.doBtnFormEvent(view, (SBaseViewTag) tag, this.tap);
                                        break;
                                    } catch (Exception e) {
                                        SMPLog.e(SEventClickHelper.TAG, e.toString());
                                        break;
                                    }
                                } else {
                                    // longpress is fired before longtap, and both come from the
                                    // same up event.
                                    this.longpress.handleEvents(sEventListener);
                                    this.longtap.handleEvents(sEventListener);
                                    break;
                                }
                            case 2:
                                // touchmove is throttled to at most one every 300 ms. For example,
                                // with the last move finished at 5000, a move at 5200 is dropped
                                // and one at 5300 is fired.
                                if (SystemClock.uptimeMillis() - this.touchmove.getActionFinishedTime() >= 300) {
                                    this.touchmove.handleEvents(sEventListener);
                                    break;
                                }
                                break;
                            case 3:
                                this.touchcancel.handleEvents(sEventListener);
                                break;
                        }
                    }
                    // Long-click handling applies only to SReactViewGroup or SButton views whose
                    // tag is an SViewTag, and only while no view earlier in this dispatch has
                    // stopped hover propagation.
                    if (!(!(tag instanceof SViewTag) || this.isHoverStopPropagation || !((view instanceof SReactViewGroup) || (view instanceof SButton)))) {
                        SViewTag viewTag = (SViewTag) view.getTag();
                        SViewProps props = viewTag.getsViewProps();
                        SViewLongClickRunnable sViewLongClickRunnable = viewTag.getSViewLongClickRunnable();
                        switch (event.getAction()) {
                            case 0:
                                if (sViewLongClickRunnable != null) {
                                    this.mLastMotionX = tmpMotionX;
                                    this.mLastMotionY = tmpMotionY;
                                    // The long-click runnable fires after the view's hover start
                                    // time unless an up, a cancel or a large move removes it first.
                                    handler.postDelayed(sViewLongClickRunnable, props.getHoverStartTime());
                                    break;
                                }
                                break;
                            case 1:
                            case 3:
                                // Up and cancel tell JS that the hover state has ended before
                                // pending callbacks are dropped.
                                if (sViewLongClickRunnable != null) {
                                    sViewLongClickRunnable.sendHoverStateCancelMessage();
                                }
                                // A null token clears every callback and message queued on this
                                // handler, including runnables posted for other views.
                                handler.removeCallbacksAndMessages((Object) null);
                                break;
                            case 2:
                                // A move past the threshold on either axis cancels only this
                                // view's pending long click, and only if one exists.
                                if ((Math.abs(this.mLastMotionX - tmpMotionX) > this.TOUCH_MAX || Math.abs(this.mLastMotionY - tmpMotionY) > this.TOUCH_MAX) && sViewLongClickRunnable != null) {
                                    handler.removeCallbacks(sViewLongClickRunnable);
                                    break;
                                }
                        }
                        // Setting the flag after the switch still lets this view handle its own
                        // long click while blocking the ancestors visited next.
                        if (props.isHoverStopPropagation()) {
                            this.isHoverStopPropagation = true;
                        }
                    }
                }
                // The ancestor chain is processed innermost first. Each level runs the same
                // handling with view no longer equal to container.
                ViewParent p = view.getParent();
                if (p != null && (p instanceof View)) {
                    onTouch((View) p, event);
                }
                // Cleared once the ancestors have returned, so the next touch starts with
                // propagation allowed.
                this.isHoverStopPropagation = false;
                // Runs at every level as the recursion unwinds, so the events are reset after the
                // whole ancestor chain has seen them. longpress and longtap are not among the
                // events passed here.
                SEventClickHelper.reset(this.touchstart, this.touchmove, this.touchcancel, this.touchend, this.tap);
                // Every SScrollView on the path is disabled. The outermost ones unwind first, and
                // a scroll view that is the container itself is turned back on.
                if (view instanceof SScrollView) {
                    SScrollView sScrollView = (SScrollView) view;
                    sScrollView.setScrollEnabled(false);
                    if (view == container) {
                        sScrollView.setScrollEnabled(true);
                    }
                }
                // After the ancestors have been disabled, the nearest SScrollView above the
                // container is enabled again. During a touch, only that nearest enclosing scroll
                // view is left scrollable.
                if (view == container) {
                    SScrollView rootSView = SEventClickHelper.findParentScrollView((View) container.getParent());
                    if (rootSView != null) {
                        rootSView.setScrollEnabled(true);
                    }
                }
                // Ancestor levels return false. The recursive call ignores this value.
                if (view != container) {
                    return false;
                }
                // These component types consume the touch outright without running their own
                // onTouchEvent.
                if ((view instanceof SButton) || (view instanceof SImage) || (view instanceof SPicker) || (view instanceof CanvasTextureView)) {
                    return true;
                }
                // Other containers fall back to their normal touch handling, and that result
                // decides whether the gesture is consumed.
                return view.onTouchEvent(event);
            }
        });
    }

    /**
     * Null entries are skipped, so the call is harmless before the events have been created.
     */
    private static void reset(SnmpEvent... events) {
        if (PatchProxy.proxy(new Object[]{events}, null, changeQuickRedirect, true, 9488, new Class[]{SnmpEvent[].class}, Void.TYPE).isSupported) {
            return;
        }
        for (SnmpEvent snmpEvent : events) {
            if (snmpEvent != null) {
                snmpEvent.reset();
            }
        }
    }

    /**
     * Returns the view itself if it is an SScrollView, otherwise the nearest SScrollView ancestor.
     * It returns null once a parent is missing or is not a View.
     */
    private static SScrollView findParentScrollView(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 9489, new Class[]{View.class}, SScrollView.class);
        if (result.isSupported) {
            return (SScrollView) result.result;
        }
        if (view != null && (view instanceof SScrollView)) {
            return (SScrollView) view;
        }
        if (view.getParent() == null || !(view.getParent() instanceof View)) {
            return null;
        }
        return findParentScrollView((View) view.getParent());
    }

    /**
     * Delayed task posted on touch down that invokes the view's long-click listener if it has not
     * been removed by then.
     */
    public static class SViewLongClickRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weakly held, so a pending runnable does not keep a detached view alive. Once the view
         * has been collected, both methods do nothing.
         */
        private WeakReference<View> weakReference;

        public SViewLongClickRunnable(View innerView) {
            this.weakReference = new WeakReference<>(innerView);
        }

        /**
         * Looks up the listener from the view's SViewTag when it runs, so a listener replaced
         * after posting is still used. A null listener is ignored.
         */
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9507, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            View view = (View) this.weakReference.get();
            if (view != null) {
                View.OnLongClickListener listener = ((SViewTag) view.getTag()).getListener();
                if (listener != null) {
                    listener.onLongClick(view);
                }
            }
        }

        /**
         * Emits onHoverStateChange with hoverState false to the view's React tag. The view's
         * context must be a ReactContext.
         */
        public void sendHoverStateCancelMessage() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9508, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            View view = (View) this.weakReference.get();
            if (view != null) {
                WritableMap initMap = Arguments.createMap();
                initMap.putBoolean("hoverState", false);
                ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onHoverStateChange", initMap);
            }
        }
    }

    /**
     * Builds JS event payloads for one view and routes them through capture, bubble and form
     * handling. sourceView is the last container set through setSourceView.
     */
    public static class SEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Overwritten on every container touch. Every payload built afterwards reports it as
         * sourceTarget.
         */
        private View sourceView;
        private WeakReference<View> weakReference;

        public SEventListener(View innerView) {
            this.weakReference = new WeakReference<>(innerView);
        }

        /**
         * Sends one named event for the view. The payload holds currentTarget, sourceTarget, type
         * and touches, plus a detail with page coordinates in dip.
         */
        public void sendClickMessage(View view, SBaseViewTag tag, String eventName, SnmpEvent event) {
            if (PatchProxy.proxy(new Object[]{view, tag, eventName, event}, this, changeQuickRedirect, false, 9491, new Class[]{View.class, SBaseViewTag.class, String.class, SnmpEvent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (SMPLog.logEnabled) {
                SMPLog.i(SEventClickHelper.TAG, "sendClickMessage view = " + view.getId() + " ] eventName = " + eventName);
            }
            if (view != null) {
                WritableMap eventData = produceEventData(view, eventName, tag, event);
                WritableMap detail = Arguments.createMap();
                // x is getPageX() plus the touch x converted from pixels to dip. For example, a
                // page x of 100 and a touch x of 90 px at density 3 gives 100 + 30 = 130.
                detail.putInt("x", event.getPageX() + ((int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getX())));
                detail.putInt("y", event.getPageY() + ((int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getY())));
                eventData.putMap("detail", detail);
                ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), eventName, eventData);
            }
        }

        public void setSourceView(View sourceView2) {
            this.sourceView = sourceView2;
        }

        /**
         * Returns an empty map when the source view is null or its tag is not an SBaseViewTag.
         * Otherwise it returns the source's native id, tag name and a copy of its dataset.
         */
        public WritableMap getSourceTargetMap(View sourceView2) {
            Object tag;
            PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceView2}, this, changeQuickRedirect, false, 9492, new Class[]{View.class}, WritableMap.class);
            if (result.isSupported) {
                return (WritableMap) result.result;
            }
            WritableMap sourceTargetMap = Arguments.createMap();
            if (!(sourceView2 == null || (tag = sourceView2.getTag()) == null || !(tag instanceof SBaseViewTag))) {
                WritableMap dataset = Arguments.createMap();
                SBaseViewTag sourceViewTag = (SBaseViewTag) tag;
                if (sourceViewTag.getDataSet() != null) {
                    // Merging into a fresh map gives the payload its own dataset instead of the
                    // tag's map.
                    dataset.merge(sourceViewTag.getDataSet());
                }
                sourceTargetMap.putString("id", (String) sourceView2.getTag(R.id.view_tag_native_id));
                sourceTargetMap.putString("tagName", sourceViewTag.getTagName());
                sourceTargetMap.putMap("dataset", dataset);
            }
            return sourceTargetMap;
        }

        /**
         * Computes the same x and y detail that the send methods build inline: page offset plus
         * touch position in dip.
         */
        public WritableMap getDetailMap(SnmpEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9493, new Class[]{SnmpEvent.class}, WritableMap.class);
            if (result.isSupported) {
                return (WritableMap) result.result;
            }
            WritableMap detail = Arguments.createMap();
            detail.putInt("x", event.getPageX() + ((int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getX())));
            detail.putInt("y", event.getPageY() + ((int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getY())));
            return detail;
        }

        /**
         * Returns a single-entry touches array whose identifier is the view's id. pageX and pageY
         * add the page offset, while clientX and clientY use raw screen coordinates.
         */
        public WritableNativeArray getTouches(View view, SnmpEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 9494, new Class[]{View.class, SnmpEvent.class}, WritableNativeArray.class);
            if (result.isSupported) {
                return (WritableNativeArray) result.result;
            }
            WritableNativeArray touches = new WritableNativeArray();
            WritableMap touchesMap = Arguments.createMap();
            touchesMap.putInt("identifier", view.getId());
            touchesMap.putInt("pageX", event.getPageX() + ((int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getX())));
            touchesMap.putInt("pageY", event.getPageY() + ((int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getY())));
            // The raw coordinates are screen-based and get no page offset.
            touchesMap.putInt("clientX", (int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getRawX()));
            touchesMap.putInt("clientY", (int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getRawY()));
            touches.pushMap(touchesMap);
            return touches;
        }

        /**
         * Capture-phase dispatch from the outermost ancestor inward.
         */
        public void handleDownJSEvent(View view, SnmpEvent event) {
            if (!PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 9495, new Class[]{View.class, SnmpEvent.class}, Void.TYPE).isSupported && view != null) {
                // Recursing to the parent before handling this view means the topmost ancestor is
                // handled first. For example, with A containing B containing C, a call on C
                // handles A, then B, then C.
                ViewParent p = view.getParent();
                if (p != null && (p instanceof View)) {
                    handleDownJSEvent((View) p, event);
                }
                Object tag = view.getTag();
                if (tag != null && (tag instanceof SBaseViewTag) && !event.isCaptureCatched()) {
                    SBaseViewTag sbaseViewTag = (SBaseViewTag) tag;
                    ArrayList<Object> eventList = sbaseViewTag.getEventList();
                    // A capture-catch listener marks the event as captured, so every descendant
                    // handled after it is skipped. A capture-bind listener fires and lets descent
                    // continue.
                    if (eventList.contains(event.getCaptureCatchEventName())) {
                        sendClickMessage(view, sbaseViewTag, event.getCaptureCatchEventName(), event);
                        event.setCaptureCatched();
                    } else if (eventList.contains(event.getCaptureBindEventName()) && !event.isCaptureCatched()) {
                        sendClickMessage(view, sbaseViewTag, event.getCaptureBindEventName(), event);
                    }
                }
            }
        }

        /**
         * Bubble-phase dispatch from the view outward, stopping once some view catches the event.
         */
        public void handleUpJSEvent(View view, SnmpEvent event) {
            if (!PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 9496, new Class[]{View.class, SnmpEvent.class}, Void.TYPE).isSupported && view != null) {
                boolean containsCatchEventName = false;
                Object tag = view.getTag();
                if (tag != null && (tag instanceof SBaseViewTag)) {
                    SBaseViewTag sbaseViewTag = (SBaseViewTag) tag;
                    ArrayList<Object> eventList = sbaseViewTag.getEventList();
                    // A view listening for the catch name also fires its bind name if it lists
                    // that too. It then marks the event caught, which ends bubbling.
                    if (eventList.contains(event.getCatchEventName())) {
                        sendClickMessage(view, sbaseViewTag, event.getCatchEventName(), event);
                        if (eventList.contains(event.getBindEventName())) {
                            containsCatchEventName = true;
                        }
                        if (containsCatchEventName) {
                            sendClickMessage(view, sbaseViewTag, event.getBindEventName(), event);
                        }
                        event.setCatched();
                    } else if (eventList.contains(event.getBindEventName())) {
                        sendClickMessage(view, sbaseViewTag, event.getBindEventName(), event);
                    }
                }
                ViewParent p = view.getParent();
                // The parent is handled only while the event is still uncaught.
                if (p != null && (p instanceof View) && !event.isCatched()) {
                    handleUpJSEvent((View) p, event);
                }
            }
        }

        /**
         * Only an SButton whose SViewTag props carry a non-empty form type acts here. "reset"
         * clears the enclosing form and "submit" sends its values; any other type, or a button
         * with no enclosing form, does nothing.
         */
        public void doBtnFormEvent(View view, SBaseViewTag tag, SnmpEvent event) {
            String formType;
            if (PatchProxy.proxy(new Object[]{view, tag, event}, this, changeQuickRedirect, false, 9497, new Class[]{View.class, SBaseViewTag.class, SnmpEvent.class}, Void.TYPE).isSupported) {
                return;
            } else if ((view instanceof SButton) && (tag instanceof SViewTag) && !TextUtils.isEmpty(formType = ((SViewTag) tag).getsViewProps().getFormType())) {
                if ("reset".equals(formType)) {
                    ReactViewGroup sFormView = findParentSFormView(view);
                    if (sFormView != null) {
                        sFormReset(sFormView, event);
                    }
                } else if ("submit".equals(formType)) {
                    ReactViewGroup sFormView2 = findParentSFormView(view);
                    if (sFormView2 != null) {
                        sFormSubmit(sFormView2, event);
                    }
                }
            }
        }

        /**
         * Returns the nearest view at or above the given one that is a ReactViewGroup tagged with
         * SFormTag, or null when the parent chain ends.
         */
        private ReactViewGroup findParentSFormView(View view) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9498, new Class[]{View.class}, ReactViewGroup.class);
            if (result.isSupported) {
                return (ReactViewGroup) result.result;
            } else if (view != null && (view instanceof ReactViewGroup) && (view.getTag() instanceof SFormTag)) {
                return (ReactViewGroup) view;
            } else {
                if (view.getParent() == null || !(view.getParent() instanceof View)) {
                    return null;
                }
                return findParentSFormView((View) view.getParent());
            }
        }

        /**
         * The values are collected into the form tag, sent as onbindsubmit, and only then cleared
         * from the tag, so the event is built from this submit's values alone.
         */
        public void sFormSubmit(ReactViewGroup sForm, SnmpEvent event) {
            if (!PatchProxy.proxy(new Object[]{sForm, event}, this, changeQuickRedirect, false, 9499, new Class[]{ReactViewGroup.class, SnmpEvent.class}, Void.TYPE).isSupported) {
                SFormTag sFormTag = (SFormTag) sForm.getTag();
                collectSubmitData(sForm, sFormTag);
                sendSubmitEvent(sForm, "onbindsubmit", sFormTag, event);
                sFormTag.clear();
            }
        }

        /**
         * Controls are cleared before onbindreset is sent, so JS receives the event after the
         * native state has been reset.
         */
        public void sFormReset(ReactViewGroup sForm, SnmpEvent event) {
            if (!PatchProxy.proxy(new Object[]{sForm, event}, this, changeQuickRedirect, false, 9500, new Class[]{ReactViewGroup.class, SnmpEvent.class}, Void.TYPE).isSupported) {
                reset(sForm);
                sendResetEvent(sForm, "onbindreset", (SFormTag) sForm.getTag(), event);
            }
        }

        /**
         * Clears form controls depth-first. Checked state is reset on both the tag and the view,
         * so the two stay in agreement.
         */
        private void reset(ViewGroup sFormView) {
            if (!PatchProxy.proxy(new Object[]{sFormView}, this, changeQuickRedirect, false, 9501, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
                int childCount = sFormView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = sFormView.getChildAt(i);
                    // The first matching type wins. A view matched as a control is not descended
                    // into, except an SRadioGroup.
                    if (childAt instanceof EditText) {
                        ((EditText) childAt).setText("");
                    } else if (childAt instanceof SSwitch) {
                        ((SSwtichTag) childAt.getTag()).setChecked(false);
                        ((SSwitch) childAt).setOn(false);
                    } else if (childAt instanceof SRadio) {
                        ((SRadioProps) childAt.getTag()).setChecked(false);
                        ((SRadio) childAt).setChecked(false);
                    } else if (childAt instanceof Checkbox) {
                        ((CheckboxProps) childAt.getTag()).setChecked(false);
                        ((Checkbox) childAt).setChecked(false);
                    } else if (childAt instanceof SSlider) {
                        ((SSlider) childAt).setValue(0.0d);
                    } else if (childAt instanceof SPicker) {
                        // pickers keep their current value
                    } else {
                        // The group's value is blanked and its children are reset, which unchecks
                        // each SRadio inside it.
                        if (childAt instanceof SRadioGroup) {
                            ((SRadioGroupProps) childAt.getTag()).setValue("");
                            reset((ViewGroup) childAt);
                        } else if (childAt instanceof ViewGroup) {
                            reset((ViewGroup) childAt);
                        }
                    }
                }
            }
        }

        /**
         * Adds a value to sFormTag for each named supported control found depth-first under the
         * form.
         */
        private void collectSubmitData(ViewGroup sFormView, SFormTag sFormTag) {
            if (!PatchProxy.proxy(new Object[]{sFormView, sFormTag}, this, changeQuickRedirect, false, 9502, new Class[]{ViewGroup.class, SFormTag.class}, Void.TYPE).isSupported) {
                int childCount = sFormView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = sFormView.getChildAt(i);
                    String nameAttrTag = null;
                    if (childAt.getTag() instanceof SBaseViewTag) {
                        nameAttrTag = ((SBaseViewTag) childAt.getTag()).getNameTag();
                    }
                    // A control needs a non-empty name tag to be recorded. An unnamed EditText,
                    // for instance, is skipped, and its text is neither sent nor searched inside.
                    if (!TextUtils.isEmpty(nameAttrTag) && (childAt instanceof EditText)) {
                        sFormTag.addChildValue(nameAttrTag, ((EditText) childAt).getText().toString().trim());
                    } else if (!TextUtils.isEmpty(nameAttrTag) && (childAt instanceof SSwitch)) {
                        sFormTag.addChildValue(nameAttrTag, Boolean.valueOf(((SSwitch) childAt).isChecked()));
                    } else if (!TextUtils.isEmpty(nameAttrTag) && (childAt instanceof SPicker)) {
                        sFormTag.addChildValue(nameAttrTag, ((SPicker) childAt).getValue());
                    } else if (!TextUtils.isEmpty(nameAttrTag) && (childAt instanceof SSlider)) {
                        sFormTag.addChildValue(nameAttrTag, Double.valueOf(((SSlider) childAt).getValue()));
                    } else if (!TextUtils.isEmpty(nameAttrTag) && (childAt instanceof SRadioGroup)) {
                        // A group with no selection is reported as an empty string rather than
                        // omitted.
                        String value = ((SRadioGroupProps) childAt.getTag()).getValue();
                        if (value == null) {
                            value = "";
                        }
                        sFormTag.addChildValue(nameAttrTag, value);
                    } else if (!TextUtils.isEmpty(nameAttrTag) && (childAt instanceof CheckboxGroup)) {
                        sFormTag.addChildValue(nameAttrTag, ((CheckboxGroup) childAt).checkedValues());
                    } else if (childAt instanceof ViewGroup) {
                        collectSubmitData((ViewGroup) childAt, sFormTag);
                    }
                }
            }
        }

        /**
         * Copies the collected values into a JS map by runtime type. Values of any type not listed
         * here are dropped from the payload.
         */
        private void sendSubmitEvent(ReactViewGroup sFormView, String currentEventName, SFormTag sFormTag, SnmpEvent event) {
            if (!PatchProxy.proxy(new Object[]{sFormView, currentEventName, sFormTag, event}, this, changeQuickRedirect, false, 9503, new Class[]{ReactViewGroup.class, String.class, SFormTag.class, SnmpEvent.class}, Void.TYPE).isSupported) {
                WritableMap value = Arguments.createMap();
                for (Map.Entry<String, Object> entrySet : sFormTag.getChildValues().entrySet()) {
                    if (entrySet.getValue() instanceof Boolean) {
                        value.putBoolean((String) entrySet.getKey(), ((Boolean) entrySet.getValue()).booleanValue());
                    } else if (entrySet.getValue() instanceof String) {
                        value.putString((String) entrySet.getKey(), (String) entrySet.getValue());
                    } else if (entrySet.getValue() instanceof Integer) {
                        value.putInt((String) entrySet.getKey(), ((Integer) entrySet.getValue()).intValue());
                    } else if (entrySet.getValue() instanceof Double) {
                        value.putDouble((String) entrySet.getKey(), ((Double) entrySet.getValue()).doubleValue());
                    } else if (entrySet.getValue() instanceof WritableMap) {
                        value.putMap((String) entrySet.getKey(), (WritableMap) entrySet.getValue());
                    } else if (entrySet.getValue() instanceof WritableArray) {
                        value.putArray((String) entrySet.getKey(), (WritableArray) entrySet.getValue());
                    } else if (entrySet.getValue() instanceof Dynamic) {
                        if (((Dynamic) entrySet.getValue()).getType() == ReadableType.String) {
                            value.putString((String) entrySet.getKey(), ((Dynamic) entrySet.getValue()).asString());
                        } else if (((Dynamic) entrySet.getValue()).getType() == ReadableType.Number) {
                            value.putInt((String) entrySet.getKey(), ((Dynamic) entrySet.getValue()).asInt());
                        } else if (((Dynamic) entrySet.getValue()).getType() == ReadableType.Array) {
                            value.putArray((String) entrySet.getKey(), convertArray(((Dynamic) entrySet.getValue()).asArray()));
                        }
                    } else if (entrySet.getValue() instanceof SPickerValue) {
                        SPickerValue obj = (SPickerValue) entrySet.getValue();
                        if (obj.getType() == 0) {
                            value.putInt((String) entrySet.getKey(), obj.getValueInt());
                        } else if (obj.getType() == 1) {
                            value.putString((String) entrySet.getKey(), obj.getValueString());
                        } else if (obj.getType() == 2) {
                            value.putArray((String) entrySet.getKey(), obj.getValueArray());
                        }
                    }
                }
                // The form view is the currentTarget. detail carries the touch position, the
                // collected value map and the form's native id.
                WritableMap initMap = produceEventData(sFormView, currentEventName, sFormTag, event);
                WritableMap detail = Arguments.createMap();
                detail.putInt("x", event.getPageX() + ((int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getX())));
                detail.putInt("y", event.getPageY() + ((int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getY())));
                detail.putMap("value", value);
                detail.putString("formId", (String) sFormView.getTag(R.id.view_tag_native_id));
                initMap.putMap("detail", detail);
                ((ReactContext) sFormView.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(sFormView.getId(), currentEventName, initMap);
            }
        }

        /**
         * Common payload: currentTarget is the given view and tag, sourceTarget comes from the
         * last setSourceView call, type comes from the SnmpEvent, and touches holds a single
         * entry. Callers add detail to it.
         */
        private WritableMap produceEventData(View view, String eventName, SBaseViewTag viewTag, SnmpEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, eventName, viewTag, event}, this, changeQuickRedirect, false, 9504, new Class[]{View.class, String.class, SBaseViewTag.class, SnmpEvent.class}, WritableMap.class);
            if (result.isSupported) {
                return (WritableMap) result.result;
            }
            WritableMap dataset = Arguments.createMap();
            if (viewTag.getDataSet() != null) {
                dataset.merge(viewTag.getDataSet());
            }
            WritableMap currentTarget = Arguments.createMap();
            currentTarget.putString("id", (String) view.getTag(R.id.view_tag_native_id));
            currentTarget.putString("tagName", viewTag.getTagName());
            currentTarget.putMap("dataset", dataset);
            WritableMap eventData = Arguments.createMap();
            eventData.putMap("currentTarget", currentTarget);
            // Before any setSourceView call, sourceView is null and sourceTarget is an empty map.
            eventData.putMap("sourceTarget", getSourceTargetMap(this.sourceView));
            eventData.putString("type", event.getEvent());
            eventData.putArray("touches", getTouches(view, event));
            return eventData;
        }

        /**
         * Same payload as a submit but without a value map. detail has only the touch position and
         * the form's native id.
         */
        private void sendResetEvent(ReactViewGroup sFormView, String eventName, SFormTag viewTag, SnmpEvent event) {
            if (!PatchProxy.proxy(new Object[]{sFormView, eventName, viewTag, event}, this, changeQuickRedirect, false, 9505, new Class[]{ReactViewGroup.class, String.class, SFormTag.class, SnmpEvent.class}, Void.TYPE).isSupported) {
                WritableMap eventData = produceEventData(sFormView, eventName, viewTag, event);
                WritableMap detail = Arguments.createMap();
                detail.putInt("x", event.getPageX() + ((int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getX())));
                detail.putInt("y", event.getPageY() + ((int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getY())));
                detail.putString("formId", (String) sFormView.getTag(R.id.view_tag_native_id));
                eventData.putMap("detail", detail);
                ((ReactContext) sFormView.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(sFormView.getId(), eventName, eventData);
            }
        }

        /**
         * Copies a readable array into a new native array with the same length and order.
         */
        private WritableNativeArray convertArray(ReadableArray readableArray) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{readableArray}, this, changeQuickRedirect, false, 9506, new Class[]{ReadableArray.class}, WritableNativeArray.class);
            if (result.isSupported) {
                return (WritableNativeArray) result.result;
            }
            WritableNativeArray array = new WritableNativeArray();
            int length = readableArray.size();
            for (int i = 0; i < length; i++) {
                // Each element is read with getInt, so the array is expected to hold numbers. For
                // example, [1, 2, 3] comes back as [1, 2, 3].
                array.pushInt(readableArray.getInt(i));
            }
            return array;
        }
    }
}
