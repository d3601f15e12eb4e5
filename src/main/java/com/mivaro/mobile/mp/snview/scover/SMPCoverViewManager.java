/*
 * Registers the native view type SMPCoverView with React Native and builds its views. Each view is
 * an SReactViewGroup whose default tag is an SViewTag, and the SViewProps inside that tag hold the
 * hover settings that the prop setters write. addEventEmitters puts touch and long-press helpers
 * on the same tag and arms long-press detection on a shared main-thread Handler. When a long press
 * fires on a view that has received hoverClass, onHoverStateChange goes to JS with hoverState
 * true, and hoverStayTime milliseconds later it goes again with false. Most methods first let the
 * PatchProxy redirect handle the call and return early when it does.
 */
package com.mivaro.mobile.mp.snview.scover;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.base.SBaseReactViewManager;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sview.SReactViewGroup;
import com.mivaro.mobile.mp.snview.sview.SViewProps;
import com.mivaro.mobile.mp.snview.sview.SViewTag;

import java.util.Map;

/**
 * <P>Function:SMPCoverViewManager.</P>
 *
 * @description SMPCoverView对应SMPCoverViewManager用于呈现最终的原生视图并将属性/命令从JS传递到原生视图
 */
public class SMPCoverViewManager extends SBaseReactViewManager {

    // 作为 JS 和 React 交互的标识符
    public static final String REACT_CLASS = "SMPCoverView";
    /**
     * Used both as the key exported to JS and as the name sendHoverStateMessage emits, so the
     * exported entry and the emitted event always agree.
     */
    public static final String ONHOVERSTATECHANGE = "onHoverStateChange";
    /**
     * Redirect object passed to every PatchProxy check in this class, including the checks in the
     * long-click listener and its Runnable.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper so long-press detection and the delayed hover reset run on the UI
     * thread. One Handler serves every view this manager creates.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Each new view gets two tags: the keyed tag R.id.tag_id records REACT_CLASS, and the default
     * tag holds a fresh SViewTag with its own SViewProps.
     */
    @Override
    public SReactViewGroup createViewInstance(ThemedReactContext context) {
        // If the PatchProxy redirect claims this call, the view it returns is used and the body
        // below is skipped. The same guard opens each patched method in this file.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9472,
                new Class[]{ThemedReactContext.class}, SReactViewGroup.class)) {
            return (SReactViewGroup) PatchProxy.accessDispatch(new Object[]{context},
                    this,
                    changeQuickRedirect,
                    false,
                    9472,
                    new Class[]{ThemedReactContext.class},
                    SReactViewGroup.class);
        }
        SReactViewGroup reactViewGroup = new SReactViewGroup(context);
        SViewProps sViewProps = new SViewProps();
        SViewTag sViewTag = new SViewTag();
        // The SViewTag must be the default tag, because addEventEmitters, the prop setters and
        // onLongClick all cast view.getTag() to SViewTag and call it. Without it they fail with a
        // ClassCastException or NullPointerException.
        sViewTag.setsViewProps(sViewProps);
        reactViewGroup.setTag(R.id.tag_id, REACT_CLASS);
        reactViewGroup.setTag(sViewTag);
        return reactViewGroup;
    }

    /**
     * React Native calls this after createViewInstance, so the SViewTag read below is already in
     * place.
     */
    @Override
    public void addEventEmitters(ThemedReactContext reactContext, final ReactViewGroup view) {
        if (PatchProxy.isSupport(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 9473,
                new Class[]{
                        ThemedReactContext.class, ReactViewGroup.class
                }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, view},
                    this,
                    changeQuickRedirect,
                    false,
                    9473,
                    new Class[]{
                            ThemedReactContext.class, ReactViewGroup.class
                    },
                    void.class);
            return;
        }
        final SViewTag sViewTag = (SViewTag) view.getTag();
        // The tag stores three helpers: a touch listener, this manager's long-click listener and a
        // long-click Runnable. SEventClickHelper.setLongClick then hooks them to the shared
        // mHandler.
        sViewTag.setEventListener(new SEventClickHelper.SEventListener(view));
        sViewTag.setListener(new SViewOnLongClickListener());
        sViewTag.setSViewLongClickRunnable(new SEventClickHelper.SViewLongClickRunnable(view));
        SEventClickHelper.setLongClick(mHandler, view);
    }

    /**
     * Adds onHoverStateChange to the parent's direct-event map. Without this entry, JS could not
     * bind a prop to the event sent by sendHoverStateMessage.
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9474,
                new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9474, new Class[0], Map.class);
        }
        Map<String, Object> exportedCustomDirectEventTypeConstants =
                super.getExportedCustomDirectEventTypeConstants();
        // Because registrationName equals the event name, the JS prop that receives the event is
        // also called onHoverStateChange. put changes the map returned by super, so that map has
        // to be mutable.
        exportedCustomDirectEventTypeConstants.put(ONHOVERSTATECHANGE,
                MapBuilder.of("registrationName", ONHOVERSTATECHANGE));
        return exportedCustomDirectEventTypeConstants;
    }

    /**
     * Sends {hoverState: true|false} through RCTEventEmitter, addressed by the view's id, which
     * React Native uses to route the event to the right JS component. The view's Context must be a
     * ReactContext; the ThemedReactContext given to createViewInstance is one. Any other Context
     * makes the cast fail.
     */
    private void sendHoverStateMessage(View view, boolean hoverState) {
        // The boolean goes into the PatchProxy argument array as a Byte, 1 for true and 0 for
        // false.
        if (PatchProxy.isSupport(new Object[]{view, new Byte(hoverState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9475,
                new Class[]{
                        View.class, boolean.class
                },
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(hoverState ? (byte) 1 : (byte) 0)},
                    this,
                    changeQuickRedirect,
                    false,
                    9475,
                    new Class[]{
                            View.class, boolean.class
                    },
                    void.class);
            return;
        }
        WritableMap event = Arguments.createMap();
        event.putBoolean("hoverState", hoverState);
        ReactContext reactContext = (ReactContext) view.getContext();
        reactContext.getJSModule(RCTEventEmitter.class)
                .receiveEvent(view.getId(),
                        ONHOVERSTATECHANGE,
                        event);
    }

    /**
     * The map's contents are never read. Receiving the prop only sets hasHoverClass to true, and
     * onLongClick checks that flag before it sends any hover event.
     */
    @ReactProp(name = "hoverClass")
    public void setHoverClass(SReactViewGroup view, ReadableMap value) {
        if (PatchProxy.isSupport(new Object[]{view, value}, this, changeQuickRedirect, false, 9476,
                new Class[]{
                        SReactViewGroup.class, ReadableMap.class
                },
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, value},
                    this,
                    changeQuickRedirect,
                    false,
                    9476,
                    new Class[]{
                            SReactViewGroup.class, ReadableMap.class
                    },
                    void.class);
            return;
        }
        final SViewTag sViewTag = (SViewTag) view.getTag();
        sViewTag.getsViewProps().setHasHoverClass(true);
    }

    /**
     * Stored on SViewProps and not read back anywhere in this class. React passes false when the
     * prop is absent.
     */
    @ReactProp(name = "hoverStopPropagation", defaultBoolean = false)
    public void setHoverStopPropagation(SReactViewGroup view, boolean isHoverStopPropagation) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(isHoverStopPropagation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9477,
                new Class[]{
                        SReactViewGroup.class, boolean.class
                }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(isHoverStopPropagation ? (byte) 1 : (byte) 0)},
                    this,
                    changeQuickRedirect,
                    false,
                    9477,
                    new Class[]{
                            SReactViewGroup.class, boolean.class
                    },
                    void.class);
            return;
        }
        final SViewTag sViewTag = (SViewTag) view.getTag();
        sViewTag.getsViewProps().setHoverStopPropagation(isHoverStopPropagation);
    }

    /**
     * Stored on SViewProps. onLongClick below does not use it, and React passes 50 when the prop
     * is absent.
     */
    @ReactProp(name = "hoverStartTime", defaultInt = 50)
    public void setHoverStartTime(SReactViewGroup view, int hoverStartTime) {
        if (PatchProxy.isSupport(new Object[]{view, hoverStartTime}, this, changeQuickRedirect, false, 9478,
                new Class[]{
                        SReactViewGroup.class, int.class
                }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, hoverStartTime},
                    this,
                    changeQuickRedirect,
                    false,
                    9478,
                    new Class[]{
                            SReactViewGroup.class, int.class
                    },
                    void.class);
            return;
        }
        final SViewTag sViewTag = (SViewTag) view.getTag();
        sViewTag.getsViewProps().setHoverStartTime(hoverStartTime);
    }

    /**
     * Milliseconds between the true and false hover events that onLongClick sends. With the
     * default of 400, a long press at time t sends true at t and false at t+400 ms.
     */
    @ReactProp(name = "hoverStayTime", defaultInt = 400)
    public void setHoverStayTime(SReactViewGroup view, int hoverStayTime) {
        if (PatchProxy.isSupport(new Object[]{view, hoverStayTime}, this, changeQuickRedirect, false, 9479,
                new Class[]{
                        SReactViewGroup.class, int.class
                },
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, hoverStayTime},
                    this,
                    changeQuickRedirect,
                    false,
                    9479,
                    new Class[]{
                            SReactViewGroup.class, int.class
                    }, void.class);
            return;
        }
        final SViewTag sViewTag = (SViewTag) view.getTag();
        sViewTag.getsViewProps().setHoverStayTime(hoverStayTime);
    }

    /**
     * Applied directly to the Android ViewGroup. With the default true, children are cut off at
     * this view's bounds; false lets them draw outside it.
     */
    @ReactProp(name = "clipChildren", defaultBoolean = true)
    public void setClipChildren(SReactViewGroup view, boolean isClipChildren) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(isClipChildren ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9480,
                new Class[]{
                        SReactViewGroup.class, boolean.class
                }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(isClipChildren ? (byte) 1 : (byte) 0)},
                    this,
                    changeQuickRedirect,
                    false,
                    9480,
                    new Class[]{
                            SReactViewGroup.class, boolean.class
                    },
                    void.class);
            return;
        }
        view.setClipChildren(isClipChildren);
    }


    /**
     * Must equal the JS component name so that React Native links this manager to SMPCoverView
     * elements.
     */
    @Override
    public String getName() {
        return REACT_CLASS;
    }


    /**
     * Non-static so that it can use the outer manager's mHandler and sendHoverStateMessage.
     */
    private class SViewOnLongClickListener implements View.OnLongClickListener {

        public boolean onLongClick(final View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9481,
                    new Class[]{View.class}, boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{view},
                        this,
                        changeQuickRedirect,
                        false,
                        9481,
                        new Class[]{View.class},
                        boolean.class);
            }
            SViewTag sViewTag = (SViewTag) view.getTag();
            final SViewProps sViewProps = sViewTag.getsViewProps();
            // Returning true here still consumes the long click even though no hover event is
            // sent.
            if (sViewProps.isHasHoverClass() == false) {
                return true;
            }
            // Sends the true event immediately and schedules the false event, so JS sees the hover
            // state turn on and then off again.
            sendHoverStateMessage(view, true);
            // Each long press posts its own reset and none is cancelled. Two long presses 100 ms
            // apart with a hoverStayTime of 400 give true, true, then false at 400 ms and again at
            // 500 ms.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    // This check passes the anonymous Runnable as the target, not the listener or
                    // the manager.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9482, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9482, new Class[0], Void.TYPE);
                        return;
                    }
                    sendHoverStateMessage(view, false);
                }
            }, sViewProps.getHoverStayTime());
            return true;
        }
    }
}
