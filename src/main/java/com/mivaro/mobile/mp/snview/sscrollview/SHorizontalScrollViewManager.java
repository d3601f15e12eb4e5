/*
 * Native manager for a horizontal React Native scroll view that moves to a pixel offset or to a
 * child found by native id, and reports the position to JavaScript once the movement stops. Each
 * view stores its settings in an SScrollViewTag: the target, whether to animate, whether
 * back-to-top is allowed, and the current delay. The scrollLeft and scrollIntoView props record a
 * target and then call afterJsRenderOver, either at once or after the tag's delay. That call picks
 * a destination and schedules scroll2Destination. A static main-thread handler then polls scrollX
 * every 5 ms and emits onbindscroll through handleStop once two readings match.
 */
package com.mivaro.mobile.mp.snview.sscrollview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.scroll.ReactHorizontalScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.base.SBaseReactHorizontalScrollViewManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.snview.base.STapEvent;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 横向ScrollView
 */
public class SHorizontalScrollViewManager extends SBaseReactHorizontalScrollViewManager implements LifecycleEventListener {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, the method returns at once, with result.result when it has a return value, and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 抛onScoll事件自定义区分事件id
    private static int touchEventId = -9983761;
    /**
     * Shared click listener that sends an STapEvent carrying the clicked view's id through the
     * UIManagerModule event dispatcher; the view's context must be a ReactContext or the cast
     * throws.
     */
    protected static final View.OnClickListener ON_TAP_LISTENER = new View.OnClickListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9965, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            ((ReactContext) v.getContext())
                    .getNativeModule(UIManagerModule.class)
                    .getEventDispatcher()
                    .dispatchEvent(new STapEvent(v.getId()));
        }
    };
    /**
     * Component name that getName returns, so JavaScript refers to this view by this string.
     */
    private static final String REACT_CLASS = "SMPHorizontalScrollView";
    /**
     * Starting delay in milliseconds, stored in each new view's tag; after the first programmatic
     * scroll it drops to LOADING_DELAY / 50, which is 10 ms.
     */
    private static final int LOADING_DELAY = 500;
    /**
     * Command id for back2Top; getCommandsMap and receiveCommand must agree on this value.
     */
    private static final int COMMAND_BACK_TOP = 4;
    private static final String COMMAND_BACK_TOP_NAME = "back2Top"; // 强制横滑到列表最左方
    public static final String BINDSCROLL = "onbindscroll"; // 滑动事件 滑动结束之后触发
    public static final String BINDSCROLLTOUPPER = "onbindscrolltoupper";
    public static final String BINDSCROLLTOLOWER = "onbindscrolltolower";


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Accepted so the prop does not fail on a horizontal view; the value is ignored.
     */
    @ReactProp(name = "scrollTop")
    public void setScrollTop(SHorizontalScrollView scrollView, int value) {
        // no-op
    }

    /**
     * Returns the view with scroll bars, fading edges and overscroll turned off, so those are set
     * before any prop arrives. The tag must be attached here because every prop setter below casts
     * getTag() to SScrollViewTag.
     */
    @Override
    public ReactHorizontalScrollView createViewInstance(ThemedReactContext context) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9944, new Class[]{ThemedReactContext.class}, ReactHorizontalScrollView.class);
        if (result.isSupported) {
            return (ReactHorizontalScrollView) result.result;
        } else {
            SHorizontalScrollView sHorizontalScrollView = new SHorizontalScrollView(context);
            sHorizontalScrollView.setHorizontalScrollBarEnabled(false);
            sHorizontalScrollView.setHorizontalFadingEdgeEnabled(false);
            sHorizontalScrollView.setFadingEdgeLength(0);
            sHorizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 初始化的时候禁用

            // 初始化tag
            SScrollViewTag sScrollViewTag = new SScrollViewTag();
            // A fresh view waits 500 ms before its first programmatic scroll.
            sScrollViewTag.setScrollDelayTime(LOADING_DELAY);
            sHorizontalScrollView.setTag(sScrollViewTag);

            // 注册页面前后台监听
            context.addLifecycleEventListener(this);
            return sHorizontalScrollView;
        }
    }

    /**
     * Distance passed to the view for the scroll-to-upper event; React uses 50 when the prop is
     * absent.
     */
    @ReactProp(name = "upperThreshold", defaultInt = 50)
    public void setUpperThreshold(final SHorizontalScrollView sHorizontalScrollView, int upperThreshold) {
        if (PatchProxy.proxy(new Object[]{sHorizontalScrollView, new Integer(upperThreshold)}, this, changeQuickRedirect, false, 9945, new Class[]{SHorizontalScrollView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            sHorizontalScrollView.setUpperThresholdDistance(upperThreshold);
        }
    }

    /**
     * Same as upperThreshold, but for the lower edge and its scroll-to-lower event.
     */
    @ReactProp(name = "lowerThreshold", defaultInt = 50)
    public void setLowerThreshold(final SHorizontalScrollView sHorizontalScrollView, int lowerThreshold) {
        if (PatchProxy.proxy(new Object[]{sHorizontalScrollView, new Integer(lowerThreshold)}, this, changeQuickRedirect, false, 9946, new Class[]{SHorizontalScrollView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            sHorizontalScrollView.setLowerThresholdDistance(lowerThreshold);
        }
    }

    /**
     * Scrolls after the tag's current delay and starts the stop poll. The type is forwarded to
     * handleStop: 1 means scrollLeft and 2 means scrollIntoView.
     */
    private void scroll2Destination(final SHorizontalScrollView scrollView, final int destinationX, final int type) {
        if (PatchProxy.proxy(new Object[]{scrollView, new Integer(destinationX), new Integer(type)}, this, changeQuickRedirect, false, 9947, new Class[]{SHorizontalScrollView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final SScrollViewTag sScrollViewTag = (SScrollViewTag) scrollView.getTag();
        // The delay is read now, when the runnable is posted, so a delay shortened inside an
        // earlier runnable only affects scrolls scheduled afterwards.
        scrollView.postDelayed(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9962, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // SHorizontalScrollView 滑动时 走onbindscroll方法
                if (sScrollViewTag.isUseScrollAnimation()) {
                    scrollView.smoothScrollTo(destinationX, 0);
                } else {
                    scrollView.scrollTo(destinationX, 0);
                }
                // The first poll runs 5 ms later with arg2 set to Integer.MIN_VALUE. That cannot
                // equal a real scroll offset, so at least one more reading is taken before a stop
                // is reported.
                handler.sendMessageDelayed(handler.obtainMessage(touchEventId, type, Integer.MIN_VALUE, scrollView), 5);
                // 重置js渲染完成标志，并缩短后续滚动的延时
                sScrollViewTag.setJsRenderOver(false);
                // 500 / 50 gives 10 ms, the delay for every later scroll on this view.
                sScrollViewTag.setScrollDelayTime(LOADING_DELAY / 50);
            }
        }, sScrollViewTag.getScrollDelayTime());
    }

    /**
     * Stores the offset in dp in the tag; afterJsRenderOver converts it to pixels.
     */
    @ReactProp(name = "scrollLeft")
    public void setScrollLeft(SHorizontalScrollView view, int scrollLeft) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(scrollLeft)}, this, changeQuickRedirect, false, 9948, new Class[]{SHorizontalScrollView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            final SScrollViewTag sScrollViewTag = (SScrollViewTag) view.getTag();
            final SHorizontalScrollView sHorizontalScrollView = view;
            sScrollViewTag.setPositionX(scrollLeft);
            // js未渲染完毕时延时处理
            if (sScrollViewTag.isJsRenderOver()) {
                // With render already over, afterJsRenderOver still waits the tag's delay inside
                // scroll2Destination. Otherwise the post below adds that delay once more, so the
                // first scroll on a new view waits about 500 + 500 ms.
                afterJsRenderOver(view);
            } else {
                view.postDelayed(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9963, new Class[0], Void.TYPE).isSupported) {
                            return;
                        } else {
                            afterJsRenderOver(sHorizontalScrollView);
                        }
                    }
                }, sScrollViewTag.getScrollDelayTime());
            }
        }
    }

    /**
     * Records the native id of the child to scroll to. While the tag holds a non-empty id,
     * afterJsRenderOver uses the child's position and ignores positionX.
     */
    @ReactProp(name = "scrollIntoView")
    public void setScrollIntoView(SHorizontalScrollView view, String desChildViewId) {
        if (PatchProxy.proxy(new Object[]{view, desChildViewId}, this, changeQuickRedirect, false, 9949, new Class[]{SHorizontalScrollView.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            final SScrollViewTag sScrollViewTag = (SScrollViewTag) view.getTag();
            final SHorizontalScrollView sHorizontalScrollView = view;
            sScrollViewTag.setDesChildViewId(desChildViewId);
            // js未渲染完毕时延时处理
            if (sScrollViewTag.isJsRenderOver()) {
                afterJsRenderOver(view);
            } else {
                view.postDelayed(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9964, new Class[0], Void.TYPE).isSupported) {
                            return;
                        } else {
                            afterJsRenderOver(sHorizontalScrollView);
                        }
                    }
                }, sScrollViewTag.getScrollDelayTime());
            }
        }
    }

    /**
     * Read by scroll2Destination and autoBackTop to choose smoothScrollTo over scrollTo.
     */
    @ReactProp(defaultBoolean = false, name = "scrollWithAnimation")
    public void setScrollWithAnimation(SHorizontalScrollView view, boolean useAnimation) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(useAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9950, new Class[]{SHorizontalScrollView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            SScrollViewTag sScrollViewTag = (SScrollViewTag) view.getTag();
            sScrollViewTag.setUseScrollAnimation(useAnimation);
        }
    }

    /**
     * Stored flag that autoBackTop checks; with it false, the back2Top command does nothing.
     */
    @ReactProp(defaultBoolean = false, name = "enableBackToTop")
    public void setEnableBackToTop(SHorizontalScrollView view, boolean enableBackToTop) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(enableBackToTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9951, new Class[]{SHorizontalScrollView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            SScrollViewTag sScrollViewTag = (SScrollViewTag) view.getTag();
            sScrollViewTag.setAutoBackTop(enableBackToTop);
        }
    }

    /**
     * Exposes the single command name back2Top to JavaScript, mapped to id 4.
     */
    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9952, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        } else {
            return MapBuilder.of(COMMAND_BACK_TOP_NAME, COMMAND_BACK_TOP);
        }
    }

    /**
     * Command 4 goes to autoBackTop; every other id falls through to the superclass.
     */
    @Override
    public void receiveCommand(ReactHorizontalScrollView root, int commandId, @Nullable ReadableArray args) {
        if (PatchProxy.proxy(new Object[]{root, new Integer(commandId), args}, this, changeQuickRedirect, false, 9953, new Class[]{ReactHorizontalScrollView.class, Integer.TYPE, ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (commandId) {
            case COMMAND_BACK_TOP:
                Assertions.assertNotNull(this);
                Assertions.assertNotNull(root);
                autoBackTop(root);
                break;
            default:
                super.receiveCommand(root, commandId, args);
                break;
        }
    }

    /**
     * Picks the destination after the superclass step runs. A non-empty child id wins over
     * positionX. In both branches the scroll is scheduled only while the view is VISIBLE, so a
     * hidden view ignores the request.
     */
    @Override
    public void afterJsRenderOver(ReactHorizontalScrollView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9954, new Class[]{ReactHorizontalScrollView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.afterJsRenderOver(view);
        // 隐藏滚动条滚动条
        view.setHorizontalScrollBarEnabled(false);
        // Reapplied on every call, so scroll bars and edges stay hidden even if they were changed
        // after creation.
        view.setHorizontalFadingEdgeEnabled(false);

        final int destinationX;

        SScrollViewTag sScrollViewTag = (SScrollViewTag) view.getTag();

        String desChildViewId = sScrollViewTag.getDesChildViewId();
        if (!TextUtils.isEmpty(desChildViewId)) {
            // If no descendant carries that id, destinationX is never used and nothing scrolls.
            View target = recycleFindTargetView((View) view, desChildViewId);
            if (target != null) {
                int[] measureLayout = measureLayout(target, (View) view);
                // Only the horizontal offset is used; for example, a target at left 30 inside a
                // child at left 100 gives destinationX 130.
                destinationX = measureLayout[0];
                // 判断当前是否可视，可视的情况下才滚动；2 表示 scrollIntoView
                if (view.getVisibility() == View.VISIBLE) {
                    scroll2Destination((SHorizontalScrollView) view, destinationX, 2);
                }
            }

        } else {
            // positionX is in dp. At a density of 2, a scrollLeft of 100 becomes 200 pixels,
            // rounded to the nearest integer.
            destinationX = Math.round(PixelUtil.toPixelFromDIP(sScrollViewTag.getPositionX()));
            // 判断当前是否可视，可视的情况下才滚动；1 表示 scrollLeft
            if (view.getVisibility() == View.VISIBLE) {
                scroll2Destination((SHorizontalScrollView) view, destinationX, 1);
            }
        }

    }

    /**
     * 自动回到顶部(即触顶)
     *
     * @param view ReactHorizontalScrollView
     */
    private void autoBackTop(ReactHorizontalScrollView view) {
        // Moves to x = 0 only when enableBackToTop was set, animating if scrollWithAnimation is
        // on. No stop poll is started, so no onbindscroll follows.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9955, new Class[]{ReactHorizontalScrollView.class}, Void.TYPE).isSupported) {
            return;
        }
        SScrollViewTag sScrollViewTag = (SScrollViewTag) view.getTag();
        if (sScrollViewTag.isAutoBackTop()) {
            if (sScrollViewTag.isUseScrollAnimation()) {
                view.smoothScrollTo(0, 0);
            } else {
                view.scrollTo(0, 0);
            }
        }
    }

    /**
     * Adds the three event names to the superclass map, each registered under its own name.
     * JavaScript handlers must use these exact strings.
     */
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9956, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        } else {
            // The superclass map is filled in place and returned.
            Map<String, Object> exportedCustomDirectEventTypeConstants = super.getExportedCustomDirectEventTypeConstants();
            exportedCustomDirectEventTypeConstants.put(BINDSCROLLTOUPPER, MapBuilder.of("registrationName", BINDSCROLLTOUPPER));
            exportedCustomDirectEventTypeConstants.put(BINDSCROLLTOLOWER, MapBuilder.of("registrationName", BINDSCROLLTOLOWER));
            exportedCustomDirectEventTypeConstants.put(BINDSCROLL, MapBuilder.of("registrationName", BINDSCROLL));
            return exportedCustomDirectEventTypeConstants;
        }
    }

    /**
     * Stores the name prop on the view's tag; nothing happens while the view has no tag.
     */
    @ReactProp(name = "name")
    public void setViewNameTag(final View view, String tag) {
        if (PatchProxy.proxy(new Object[]{view, tag}, this, changeQuickRedirect, false, 9957, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SBaseViewTag sBaseViewTag = (SBaseViewTag) view.getTag();
        if (sBaseViewTag != null) {
            sBaseViewTag.setNameTag(tag);
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view, starting with the given one,
     * whose R.id.view_tag_native_id tag equals childViewId. Empty ids never match.
     */
    private View recycleFindTargetView(View view, String childViewId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, childViewId}, this, changeQuickRedirect, false, 9958, new Class[]{View.class, String.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            String viewId = (String) view.getTag(R.id.view_tag_native_id);
            if (!TextUtils.isEmpty(viewId) && viewId.equals(childViewId)) {
                return view;
            } else {
                // Only ViewGroups are searched further; the children are visited in index order.
                if (view instanceof ViewGroup) {
                    ViewGroup viewParent = (ViewGroup) view;
                    int childCount = viewParent.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View targetView = recycleFindTargetView(viewParent.getChildAt(i), childViewId);
                        if (targetView != null) {
                            return targetView;
                        }
                    }
                }
                // Reached when neither this view nor any descendant matches.
                return null;
            }
        }
    }

    /**
     * 计算目标view相对于祖先节点的位移
     *
     * @param view     目标view
     * @param ancestor 能捕获到的最深相对祖先 scrollview
     * @return 包含位移、长、宽的数组信息
     */
    private static int[] measureLayout(View view, View ancestor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, ancestor}, null, changeQuickRedirect, true, 9959, new Class[]{View.class, View.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        } else {
            // Result layout: [0] x and [1] y relative to the ancestor, [2] width, [3] height.
            int[] outputBuffer = new int[4];
            int relativeX = 0;
            int relativeY = 0;
            // When view is the ancestor itself, both offsets stay 0.
            if (view != ancestor) {
                relativeX = Math.round(view.getLeft());
                relativeY = Math.round(view.getTop());
                View currentView = view.getParent() instanceof View ? (View) view.getParent() : null; // parent节点

                // Sums the layout positions of each parent up to, but not including, the ancestor.
                // Scroll offsets are not subtracted, so the result is a position inside the
                // scrolled content, which is the form scrollTo expects.
                while (currentView != null && currentView != ancestor && currentView instanceof View) {
                    relativeX += Math.round(currentView.getLeft());
                    relativeY += Math.round(currentView.getTop());
                    currentView = currentView.getParent() instanceof View ? (View) currentView.getParent() : null;
                }
            }
            outputBuffer[0] = relativeX;
            outputBuffer[1] = relativeY;

            // Width and height come from the target alone, not from the chain of parents.
            outputBuffer[2] = view.getWidth();
            outputBuffer[3] = view.getHeight();
            return outputBuffer;
        }
    }

    // 轮询滚动位置，滚动停止后抛出onbindscroll事件
    private static Handler handler = new Handler(Looper.getMainLooper()) {

        // Patch hook for this handler's handleMessage, checked the same way as the class-level
        // field.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 9966, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // Every polling message carries the scroll view in obj, the event type in arg1 and the
            // previous scrollX in arg2.
            View view = (View) msg.obj; // ReactHorizontalScrollView
            int type = msg.arg1; // 事件类型
            // Messages with any other what value are ignored.
            if (msg.what == touchEventId) {
                // Two readings 5 ms apart that match count as a stop. Scrolling to an offset the
                // view already shows therefore reports after the second poll.
                if (msg.arg2 == view.getScrollX()) { // 位置未变化，视为滚动停止
                    handleStop(view, type);
                } else {
                    // 滚动之后再 5ms发送一个统计滚动，判断是否停止滑动,真正停止的时候才抛出onbindscroll
                    // The next check, 5 ms later, compares against this reading, carried in arg2.
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, type, view.getScrollX(), view), 5);
                }
            }
        }
    };

    /**
     * Sends onbindscroll with the current position and content size in dp. It returns without
     * sending anything when the scroll view has no first child.
     */
    private static void handleStop(Object view, int type) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(type)}, null, changeQuickRedirect, true, 9960, new Class[]{Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HorizontalScrollView realView = (HorizontalScrollView) view;
        View contentView = realView.getChildAt(0);
        if (contentView == null) {
            return;
        }
        WritableMap eventData = Arguments.createMap();
        // Pixels are turned back into dp, matching the dp units that scrollLeft takes in.
        eventData.putDouble("scrollLeft", PixelUtil.toDIPFromPixel(realView.getScrollX()));
        eventData.putDouble("scrollTop", PixelUtil.toDIPFromPixel(realView.getScrollY()));
        // The first child's bottom and right edges give the scrollable content height and width.
        eventData.putDouble("scrollHeight", PixelUtil.toDIPFromPixel(contentView.getBottom()));
        eventData.putDouble("scrollWidth", PixelUtil.toDIPFromPixel(contentView.getRight()));
        // The deltas are always 0 because the event reports a settled position, not motion.
        eventData.putDouble("deltaX", 0);
        eventData.putDouble("deltaY", 0);

        WritableMap detailEventData = Arguments.createMap();
        detailEventData.putMap("detail", eventData);
        // Type 1 reports scrollLeft; any other type, in practice 2, reports scrollIntoView.
        detailEventData.putString("eventType", type == 1 ? "scrollLeft" : "scrollIntoView");

        ((ReactContext) realView.getContext()).<RCTEventEmitter>getJSModule(RCTEventEmitter.class).receiveEvent(
                realView.getId(),
                BINDSCROLL,
                detailEventData);

    }

    /**
     * The handler keeps polling across pause and resume; only destroy clears it.
     */
    @Override
    public void onHostResume() {
        // no-op
    }

    @Override
    public void onHostPause() {
        // no-op
    }


    /**
     * The handler is static and shared by all scroll views, so this call cancels pending scroll
     * runs and polls for every view.
     */
    @Override
    public void onHostDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 移除未处理的消息
        if (handler != null) {
            // A null token removes every queued message and callback on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
