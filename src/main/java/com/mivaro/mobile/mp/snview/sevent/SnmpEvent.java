/*
 * Carries one gesture through dispatch to JS. It holds the gesture name, the MotionEvent, the
 * bound view, a measured position and three flags. The flags record whether a catch or a
 * capture-catch stopped the gesture and whether the down event has already been sent. The four JS
 * event names are built by prefixing the gesture name. handleEvents reads the flags to decide
 * whether SEventClickHelper.SEventListener sends the down event and the up event. reset clears
 * only the flags.
 */
package com.mivaro.mobile.mp.snview.sevent;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.uimanager.PixelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.snview.sscrollview.SScrollView;

public class SnmpEvent {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only stored and returned in this class.
     */
    private SScrollView rootSScrollView;
    /**
     * The bare gesture name, such as "tap", that the four name getters prefix.
     */
    private String event;
    private MotionEvent motionEvent;
    /**
     * Set by setCatched. It blocks the up event in handleEvents but not the down event.
     */
    private boolean isCatched;
    /**
     * Set by setCaptureCatched. It blocks both the down event and the up event in handleEvents.
     */
    private boolean isCaptureCatched;
    /**
     * Set to true once the down event has been sent, so it is sent at most once until reset.
     */
    private boolean isTransferEnd;
    /**
     * Uptime in milliseconds of the last handleEvents call; 0 until the first call.
     */
    private long actionFinishedTime;
    private View bindEventView;
    /**
     * Pixel coordinates: index 0 is x and index 1 is y. It must be set with at least two entries
     * before getPageX or getPageY is called, or those calls throw.
     */
    private int[] measureLayout;

    public SnmpEvent(String event, View bindEventView) {
        this.event = event;
        this.bindEventView = bindEventView;
    }

    public void setMeasureLayout(int[] measureLayout) {
        this.measureLayout = measureLayout;
    }

    public int getPageX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9510, new Class[0],
                int.class)) {
            return (Integer) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 9510,
                            new Class[0], Integer.TYPE);
        }
        // Converts pixels to density-independent units and drops the fraction. For example, 301 px
        // at density 3 gives 100.33, which becomes 100.
        return (int) PixelUtil.toDIPFromPixel(measureLayout[0]);
    }

    public int getPageY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9511, new Class[0],
                int.class)) {
            return (Integer) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 9511,
                            new Class[0], Integer.TYPE);
        }
        // Same conversion as getPageX, applied to measureLayout[1].
        return (int) PixelUtil.toDIPFromPixel(measureLayout[1]);
    }

    public String getEvent() {
        return event;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    public void setMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public SScrollView getRootSScrollView() {
        return rootSScrollView;
    }

    public void setRootSScrollView(SScrollView rootSScrollView) {
        this.rootSScrollView = rootSScrollView;
    }

    public String getBindEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9512,
                new Class[0],
                String.class)) {
            return (String) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 9512,
                            new Class[0],
                            String.class);
        }
        // For example, event "tap" gives "onbindtap", which equals
        // SEventContants.EVENT_NAME_TAP_BIND.
        StringBuffer stringBuffer = new StringBuffer("onbind");
        stringBuffer.append(event);
        return stringBuffer.toString();
    }

    public String getCatchEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9513,
                new Class[0],
                String.class)) {
            return (String) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 9513,
                            new Class[0],
                            String.class);
        }
        // For example, event "touchmove" gives "oncatchtouchmove".
        StringBuffer stringBuffer = new StringBuffer("oncatch");
        stringBuffer.append(event);
        return stringBuffer.toString();
    }

    public String getCaptureBindEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9514,
                new Class[0],
                String.class)) {
            return (String) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 9514,
                            new Class[0],
                            String.class);
        }
        // For example, event "longpress" gives "oncapturebindlongpress".
        StringBuffer stringBuffer = new StringBuffer("oncapturebind");
        stringBuffer.append(event);
        return stringBuffer.toString();
    }

    public String getCaptureCatchEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9515,
                new Class[0],
                String.class)) {
            return (String) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 9515,
                            new Class[0],
                            String.class);
        }
        // For example, event "touchend" gives "oncapturecatchtouchend".
        StringBuffer stringBuffer = new StringBuffer("oncapturecatch");
        stringBuffer.append(event);
        return stringBuffer.toString();
    }

    public boolean isCatched() {
        return isCatched;
    }

    public boolean isCaptureCatched() {
        return isCaptureCatched;
    }

    public boolean isTransferEnd() {
        return isTransferEnd;
    }

    /**
     * This only sets the flag to true; reset is the one way back to false.
     */
    public void setCatched() {
        isCatched = true;
    }

    public void setCaptureCatched() {
        isCaptureCatched = true;
    }

    public void setTransferEnd() {
        isTransferEnd = true;
    }

    /**
     * Can be called more than once per gesture. The down event is sent on the first call only, the
     * up event is sent on every call that no catch has blocked, and the finish time is stamped on
     * every call.
     */
    public void handleEvents(SEventClickHelper.SEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9516,
                new Class[]{
                        SEventClickHelper.SEventListener.class
                }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener},
                    this,
                    changeQuickRedirect,
                    false,
                    9516,
                    new Class[]{
                            SEventClickHelper.SEventListener.class
                    },
                    void.class);
            return;
        }
        // 未被捕获拦截且之前未分派过down事件时，先分派一次down事件
        if (isCaptureCatched == false && isTransferEnd == false) {
            // Setting isTransferEnd right after the send means later calls skip this step until
            // reset.
            listener.handleDownJSEvent(bindEventView, this);
            isTransferEnd = true;
        }
        //未被catch拦截时分派up事件
        if (isCaptureCatched == false && isCatched == false) {
            // isCatched does not block the down step above. A catch set before the first call
            // still lets the down event through while blocking the up event.
            listener.handleUpJSEvent(bindEventView, this);
        }
        // Stamped even when both sends were skipped. Read it through getActionFinishedTime.
        actionFinishedTime = SystemClock.uptimeMillis();
    }

    public long getActionFinishedTime() {
        return actionFinishedTime;
    }

    /**
     * Clears only the three flags. event, bindEventView, motionEvent, measureLayout,
     * rootSScrollView and actionFinishedTime keep their values.
     */
    public void reset() {
        isCatched = false;
        isCaptureCatched = false;
        isTransferEnd = false;
    }
}
