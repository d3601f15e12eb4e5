/*
 * Backs the SMPScrollView React Native component with an SScrollView whose per-view settings live
 * in an SScrollViewTag attached as the view's tag when the view is created. The scrollTop and
 * scrollIntoView props store a target in that tag, then run afterJsRenderOver either at once or
 * after the tag's delay. afterJsRenderOver turns the target into a pixel offset and calls
 * scroll2Destination, which scrolls after another delay. It then starts a main-thread Handler loop
 * that polls scrollY every 5 ms until two reads match, and finally sends an onbindscroll event
 * with the resting position. The back2Top command scrolls to the top when the tag allows it, and
 * host destroy drops pending Handler messages.
 */
package com.mivaro.mobile.mp.snview.sscrollview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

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
import com.facebook.react.views.scroll.ReactScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.base.SBaseReactScrollViewManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.snview.base.STapEvent;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * SMPScrollView 容器
 * 拓展功能{@link #BINDSCROLL}{@link #COMMAND_BACK_TOP_NAME}等拓展功能
 */
public class SScrollViewManager extends SBaseReactScrollViewManager implements LifecycleEventListener {
    /**
     * Passed to the PatchProxy.proxy calls that open most methods; when such a call reports
     * isSupported, its result is used and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Component name returned by getName, which the JS side uses to pick this manager.
     */
    private static final String REACT_CLASS = "SMPScrollView";
    /**
     * 滚动到底部触发
     */
    public static final String BINDSCROLLTOLOWER = "onbindscrolltolower";
    /**
     * 滚动到顶部触发
     */
    public static final String BINDSCROLLTOUPPER = "onbindscrolltoupper";
    /**
     * 滚动触发
     */
    public static final String BINDSCROLL = "onbindscroll";

    /**
     * JS name of the command that getCommandsMap maps to the id below; receiveCommand routes that
     * id to autoBackTop.
     */
    private static final String COMMAND_BACK_TOP_NAME = "back2Top";
    private static final int COMMAND_BACK_TOP = 4;
    /**
     * 滚动停止检测消息的 what
     */
    private static int touchEventId = -9983761;

    /**
     * Initial delay in milliseconds given to each new tag; postDelayed calls in the scroll path
     * wait this long until the first scroll lowers it.
     */
    private static final int LOADING_DELAY = 500;
    /**
     * scrollY read at the previous poll, shared by every view because it is static;
     * scroll2Destination resets it to Integer.MIN_VALUE so the first poll can never match a real
     * position.
     */
    private static int lastY;

    /**
     * Sends an STapEvent carrying the clicked view's id through the UIManagerModule event
     * dispatcher; the view's context must be a ReactContext or the cast throws.
     */
    protected static final View.OnClickListener ON_TAP_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10005, new Class[]{View.class},
                    Void.TYPE).isSupported) {
                return;
            }
            ((ReactContext) v.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new STapEvent(v.getId()));
        }
    };

    /**
     * Bound to the main looper so the scrollY reads happen on the UI thread; msg.obj is the scroll
     * view and arg1 is the scroll type (1 for scrollTop, 2 for scrollIntoView).
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 10006, new Class[]{Message.class},
                    Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            View view = (View) msg.obj;
            int extra = msg.arg1;
            if (msg.what == touchEventId) {
                // Stops only once two polls 5 ms apart read the same scrollY. For example, the
                // first poll reads 120 against Integer.MIN_VALUE, stores 120 and polls again; if
                // the next read is still 120, handleStop fires.
                if (lastY == view.getScrollY()) {
                    handleStop(view, extra);
                } else {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, extra, 0, view), 5L);
                    lastY = view.getScrollY();
                }
            }
        }
    };

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Hides the vertical scrollbar, fading edges and overscroll glow, and attaches a fresh tag
     * with a 500 ms delay. The manager is added as a lifecycle listener once per created view, so
     * onHostDestroy runs when the host goes away.
     */
    @Override
    public ReactScrollView createViewInstance(ThemedReactContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9983, new Class[]{ThemedReactContext.class},
                ReactScrollView.class);
        if (result.isSupported) {
            return (ReactScrollView) result.result;
        }
        SScrollView scrollView = new SScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setScrollbarFadingEnabled(false);
        scrollView.setFadingEdgeLength(0);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final SScrollViewTag scrollViewTag = new SScrollViewTag();
        scrollViewTag.setScrollDelayTime(LOADING_DELAY);
        // Must happen here because the prop setters and afterJsRenderOver cast getTag() to
        // SScrollViewTag with no null check.
        scrollView.setTag(scrollViewTag);
        context.addLifecycleEventListener(this);
        return scrollView;
    }

    /**
     * 顶部阈值距离
     */
    @ReactProp(name = "upperThreshold", defaultInt = 50)
    public void setUpperThreshold(SScrollView view, int distance) {
        if (PatchProxy.proxy(new Object[]{view, distance}, this, changeQuickRedirect, false, 9984, new Class[]{SScrollView.class, int.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Passed on unchanged; 50 is used whenever the prop is absent.
        view.setUpperThresholdDistance(distance);
    }

    /**
     * 底部阈值距离
     */
    @ReactProp(name = "lowerThreshold", defaultInt = 50)
    public void setLowerThreshold(SScrollView view, int distance) {
        if (PatchProxy.proxy(new Object[]{view, distance}, this, changeQuickRedirect, false, 9985, new Class[]{SScrollView.class, int.class},
                Void.TYPE).isSupported) {
            return;
        }
        view.setLowerThresholdDistance(distance);
    }
    @ReactProp(name = "scrollLeft")
    public void setScrollLeft(SScrollView view, int positionX) {
    }

    @ReactProp(name = "scrollTop")
    public void setScrollTop(final SScrollView view, final int positionY) {
        if (PatchProxy.proxy(new Object[]{view, positionY}, this, changeQuickRedirect, false, 9986, new Class[]{SScrollView.class, int.class},
                Void.TYPE).isSupported) {
            return;
        }
        // positionY is kept in dp and converted only in afterJsRenderOver. If JS rendering is not
        // yet marked done, the scroll waits scrollDelayTime first, so the very first scrollTop
        // waits 500 ms here and another 500 ms in scroll2Destination.
        final SScrollViewTag tag = (SScrollViewTag) view.getTag();
        tag.setPositionY(positionY);
        tag.setHasScrollTop(true);
        if (tag.isJsRenderOver()) {
            afterJsRenderOver(view);
        } else {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10002, new Class[0],
                            Void.TYPE).isSupported) {
                        return;
                    }
                    afterJsRenderOver(view);
                }
            }, tag.getScrollDelayTime());
        }
    }

    /**
     * 滚动到指定位置，type=1即是受到setScrollTop的影响，type=2即是setScrollIntoView
     * 到指定view的影响
     */
    private void scroll2Destination(final SScrollView view, final int desY,
                                    final int type) {
        if (PatchProxy.proxy(new Object[]{view, desY, type}, this, changeQuickRedirect, false, 9987,
                new Class[]{SScrollView.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (SMPLog.logEnabled) {
            SMPLog.i("SScrollViewManager", "scroll2Destination desY=" + desY + " type=" + type);
        }
        // The scroll waits scrollDelayTime again before running. After scrolling, polling starts,
        // jsRenderOver is cleared and the delay drops to 10 ms, so later scrollTop or
        // scrollIntoView changes wait about 10 + 10 ms instead of 500 + 500.
        final SScrollViewTag tag = (SScrollViewTag) view.getTag();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10003, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                if (tag.isUseScrollAnimation()) {
                    view.smoothScrollTo(0, desY);
                } else {
                    view.scrollTo(0, desY);
                }
                // Forces the first poll to differ from any real scrollY, so at least two polls
                // happen before the stop event.
                lastY = Integer.MIN_VALUE;
                handler.sendMessageDelayed(handler.obtainMessage(touchEventId, type, 0, view), 5L);
                tag.setJsRenderOver(false);
                tag.setScrollDelayTime(10);
            }
        }, tag.getScrollDelayTime());
    }

    /**
     * 滚动到 nativeID 为 desChildViewId 的子 view
     */
    @ReactProp(name = "scrollIntoView")
    public void setScrollIntoView(final SScrollView view, String desChildViewId) {
        if (PatchProxy.proxy(new Object[]{view, desChildViewId}, this, changeQuickRedirect, false, 9988,
                new Class[]{SScrollView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (SMPLog.logEnabled) {
            SMPLog.i("SScrollViewManager", "setScrollIntoView desChildViewId=" + desChildViewId);
        }
        final SScrollViewTag tag = (SScrollViewTag) view.getTag();
        // A non-empty id set here takes precedence over any stored scrollTop inside
        // afterJsRenderOver, even if scrollTop was set later.
        tag.setDesChildViewId(desChildViewId);
        if (tag.isJsRenderOver()) {
            afterJsRenderOver(view);
        } else {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10004, new Class[0],
                            Void.TYPE).isSupported) {
                        return;
                    }
                    afterJsRenderOver(view);
                }
            }, tag.getScrollDelayTime());
        }
    }

    /**
     * 是否要scroll动画效果
     */
    @ReactProp(name = "scrollWithAnimation", defaultBoolean = false)
    public void setScrollWithAnimation(SScrollView view, boolean withAnimation) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9989,
                new Class[]{SScrollView.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        SScrollViewTag tag = (SScrollViewTag) view.getTag();
        // Read by both scroll2Destination and autoBackTop to choose smoothScrollTo over scrollTo.
        tag.setUseScrollAnimation(withAnimation);
    }

    /**
     * 是否允许 back2Top 命令返回顶部
     */
    @ReactProp(name = "enableBackToTop", defaultBoolean = false)
    public void setEnableBackToTop(SScrollView view, boolean enable) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9990,
                new Class[]{SScrollView.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        SScrollViewTag tag = (SScrollViewTag) view.getTag();
        // Defaults to false, so back2Top does nothing unless JS turns this on.
        tag.setAutoBackTop(enable);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9991, new Class[0],
                Map.class);
        if (result.isSupported) {
            return (Map<String, Integer>) result.result;
        }
        // Adds back2Top on top of the superclass commands so JS can dispatch it by name.
        Map<String, Integer> map = super.getCommandsMap();
        map.put(COMMAND_BACK_TOP_NAME, COMMAND_BACK_TOP);
        return map;
    }

    @Override
    public void receiveCommand(ReactScrollView root, int commandId, @Nullable ReadableArray args) {
        if (PatchProxy.proxy(new Object[]{root, commandId, args}, this, changeQuickRedirect, false, 9992,
                new Class[]{ReactScrollView.class, int.class, ReadableArray.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Only back2Top is handled here; every other id falls through to the superclass.
        switch (commandId) {
            case COMMAND_BACK_TOP:
                Assertions.assertNotNull(this);
                Assertions.assertNotNull(root);
                autoBackTop(root);
                break;
            default:
                super.receiveCommand(root, commandId, args);
        }
    }

    @Override
    public void afterJsRenderOver(ReactScrollView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9993, new Class[]{ReactScrollView.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Superclass logic runs first; the scrollbar is then hidden again.
        super.afterJsRenderOver(view);
        view.setVerticalScrollBarEnabled(false);
        view.setScrollbarFadingEnabled(false);
        SScrollViewTag tag = (SScrollViewTag) view.getTag();
        // Chooses the target: a non-empty desChildViewId wins, and scrollTop is used only when no
        // child id is set. A view that is not VISIBLE is not scrolled in either case.
        String desChildViewId = tag.getDesChildViewId();
        if (!TextUtils.isEmpty(desChildViewId)) {
            // If no descendant carries the id, nothing scrolls, and the stored scrollTop is not
            // used as a fallback.
            View targetView = recycleFindTargetView(view, desChildViewId);
            if (targetView != null) {
                // Index 1 is the target's vertical offset from the scroll view, which becomes the
                // scroll destination.
                int posX = measureLayout(targetView, view)[1];
                if (view.getVisibility() == View.VISIBLE) {
                    scroll2Destination((SScrollView) view, posX, 2);
                }
            }
        } else if (tag.isHasScrollTop()) {
            // Converts dp to pixels and rounds; for example, 100 dp on a density-2 screen becomes
            // 200 px.
            int posY = Math.round(PixelUtil.toPixelFromDIP(tag.getPositionY()));
            if (view.getVisibility() == View.VISIBLE) {
                scroll2Destination((SScrollView) view, posY, 1);
            }
        }
    }

    /**
     * 自动返回到顶部
     * useScrollAnimation=true 即是使用平滑滚动
     */
    private void autoBackTop(ReactScrollView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9994, new Class[]{ReactScrollView.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Uses the same animation flag as the prop-driven scrolls.
        SScrollViewTag viewTag = (SScrollViewTag) view.getTag();
        if (viewTag.isAutoBackTop()) {
            if (viewTag.isUseScrollAnimation()) {
                view.smoothScrollTo(0, 0);
            } else {
                view.scrollTo(0, 0);
            }
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9995, new Class[0],
                Map.class);
        if (result.isSupported) {
            return (Map<String, Object>) result.result;
        }
        // Registers the three event names as direct events whose registrationName equals the event
        // name, so JS props with those names receive them; handleStop emits the onbindscroll one.
        Map<String, Object> customDirectEventTypeConstants = super.getExportedCustomDirectEventTypeConstants();
        customDirectEventTypeConstants.put(BINDSCROLLTOUPPER, MapBuilder.of("registrationName", BINDSCROLLTOUPPER));
        customDirectEventTypeConstants.put(BINDSCROLLTOLOWER, MapBuilder.of("registrationName", BINDSCROLLTOLOWER));
        customDirectEventTypeConstants.put(BINDSCROLL, MapBuilder.of("registrationName", BINDSCROLL));
        return customDirectEventTypeConstants;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedViewConstants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9996, new Class[0],
                Map.class);
        if (result.isSupported) {
            return (Map<String, Object>) result.result;
        }
        return super.getExportedViewConstants();
    }

    @ReactProp(name = "name")
    public void setViewNameTag(View view, String name) {
        if (PatchProxy.proxy(new Object[]{view, name}, this, changeQuickRedirect, false, 9997, new Class[]{View.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other setters, this one checks for a missing tag and then does nothing.
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (tag != null) {
            tag.setNameTag(name);
        }
    }

    /**
     * 递归查询目标view
     */
    private View recycleFindTargetView(View view, String nativeId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, nativeId}, this, changeQuickRedirect, false, 9998,
                new Class[]{View.class, String.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Depth-first pre-order search: the view's own id, stored under R.id.view_tag_native_id,
        // is checked before its children in index order, and the first match is returned. A view
        // with an empty or missing id never matches, and null means no match was found anywhere.
        String id = (String) view.getTag(R.id.view_tag_native_id);
        if (!TextUtils.isEmpty(id) && id.equals(nativeId)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                View targetView = recycleFindTargetView(childView, nativeId);
                if (targetView != null) {
                    return targetView;
                }
            }
        }
        return null;
    }

    private static int[] measureLayout(View view, View ancestor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, ancestor}, null, changeQuickRedirect, true, 9999,
                new Class[]{View.class, View.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // Returns [x, y, width, height], where x and y sum getLeft and getTop up the parent chain
        // until ancestor is reached. For example, a target with top 30 inside a child with top 200
        // of the scroll view gives y = 230. When view is the ancestor itself, both offsets are 0.
        int[] positionInfo = new int[4];
        int offsetX = 0, offsetY = 0;
        if (view != ancestor) {
            offsetX = Math.round(view.getLeft());
            offsetY = Math.round(view.getTop());
            View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
            // If ancestor is not in the chain, the sums continue up to the root view.
            while (parent != null && parent != ancestor && parent instanceof View) {
                offsetX += Math.round(parent.getLeft());
                offsetY += Math.round(parent.getTop());
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
        }
        positionInfo[0] = offsetX;
        positionInfo[1] = offsetY;
        positionInfo[2] = view.getWidth();
        positionInfo[3] = view.getHeight();
        return positionInfo;
    }

    private static void handleStop(Object recyclerView, int type) {
        if (PatchProxy.proxy(new Object[]{recyclerView, type}, null, changeQuickRedirect, true, 10000,
                new Class[]{Object.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first child is treated as the scrolled content, so its bottom and right give
        // scrollHeight and scrollWidth. With no child, no event is sent.
        ScrollView recycler = ((ScrollView) recyclerView);
        View child = ((ScrollView) recyclerView).getChildAt(0);
        if (child == null) {
            return;
        }
        WritableMap detailMap = Arguments.createMap();
        // Every position is reported in dp, and deltaX and deltaY are always 0.
        detailMap.putDouble("scrollLeft", PixelUtil.toDIPFromPixel(recycler.getScrollX()));
        detailMap.putDouble("scrollTop", PixelUtil.toDIPFromPixel(recycler.getScrollY()));
        detailMap.putDouble("scrollHeight", PixelUtil.toDIPFromPixel(child.getBottom()));
        detailMap.putDouble("scrollWidth", PixelUtil.toDIPFromPixel(child.getRight()));
        detailMap.putDouble("deltaX", 0);
        detailMap.putDouble("deltaY", 0);
        WritableMap nativeEvent = Arguments.createMap();
        nativeEvent.putMap("detail", detailMap);
        // Type 1 is reported as scrollTop, and any other type as scrollIntoView.
        nativeEvent.putString("eventType",
                type == 1 ? "scrollTop" : "scrollIntoView");
        ((ReactContext) recycler.getContext()).getJSModule(RCTEventEmitter.class)
                .receiveEvent(recycler.getId(), BINDSCROLL, nativeEvent);
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10001, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The handler is static, so this clears pending stop-polling messages for every view.
        // Runnables posted on the views themselves are not removed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
