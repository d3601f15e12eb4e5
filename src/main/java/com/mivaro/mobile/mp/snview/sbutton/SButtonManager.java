/*
 * Creates the "SMPButton" native view for React Native and maps its JS props onto an SButton and
 * onto the SViewProps held in the view's SViewTag. createViewInstance attaches that tag, so every
 * setter that casts getTag() relies on it running first. Title text arrives as a plain string via
 * setTitle or as laid-out text from ReactTextShadowNode via updateExtraData, and
 * onAfterUpdateTransaction lets the view refresh once per prop batch. A long press reports hover
 * state to JS as an "onHoverStateChange" event, true at once and false after hoverStayTime, using
 * a main-thread Handler shared with the long-click helper.
 */
package com.mivaro.mobile.mp.snview.sbutton;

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
import com.facebook.react.views.text.ReactTextShadowNode;
import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.react.views.text.TextInlineImageSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.snview.base.SBaseReactTextAnchorViewManager;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sview.SViewProps;
import com.mivaro.mobile.mp.snview.sview.SViewTag;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Most methods below open with the same PatchProxy check: when isSupport reports true, the call
 * and its arguments go to accessDispatch, whose result is returned, and the rest of the body is
 * skipped.
 */
public class SButtonManager extends SBaseReactTextAnchorViewManager<SButton, ReactTextShadowNode> {

    private static final String REACT_CLASS = "SMPButton";
    public static final String FORMTYPE_SUBMIT = "submit";
    public static final String FORMTYPE_RESET = "reset";
    public static final String ONHOVERSTATECHANGE = "onHoverStateChange";
    /**
     * Static hook handed to every PatchProxy check in this class; the inner listener and runnable
     * each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper so the delayed hover reset and the long-click runnables set up in
     * addEventEmitters run on the UI thread whatever thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public SButton createViewInstance(ThemedReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, 9433, new Class[]{ThemedReactContext.class}, SButton.class)) {
            return (SButton) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, 9433, new Class[]{ThemedReactContext.class}, SButton.class);
        }
        // The tag is created per view and never shared: it carries the SViewProps that the hover
        // and formType setters write into and that the long-click listener reads back.
        SButton sButton = new SButton(reactContext);
        SViewProps sViewProps = new SViewProps();
        SViewTag sViewTag = new SViewTag();

        sViewTag.setsViewProps(sViewProps);
        sButton.setTag(sViewTag);

        return sButton;
    }


    @ReactProp(name = "type")
    public void setType(SButton view, String type) {
        if (PatchProxy.isSupport(new Object[]{view, type}, this, changeQuickRedirect, false, 9434, new Class[]{SButton.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, type}, this, changeQuickRedirect, false, 9434, new Class[]{SButton.class, String.class}, Void.TYPE);
            return;
        }
        // Passed to the view unchanged; any reading of the type string happens inside SButton.
        view.setType(type);
    }


    @ReactProp(defaultBoolean = false, name = "loading")
    public void setLoading(SButton view, boolean loading) {
    }

    @ReactProp(defaultBoolean = false, name = "plain")
    public void setPlain(SButton view, boolean plain) {
    }

    @ReactProp(name = "title")
    public void setTitle(SButton sButton, String value) {
        if (PatchProxy.isSupport(new Object[]{sButton, value}, this, changeQuickRedirect, false, 9435, new Class[]{SButton.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sButton, value}, this, changeQuickRedirect, false, 9435, new Class[]{SButton.class, String.class}, Void.TYPE);
            return;
        }
        // Sets a plain string; updateExtraData also sets text on the same view, from the shadow
        // node's layout result.
        sButton.setText(value);

    }

    @Override
    public void updateExtraData(SButton sButton, Object extraData) {
        if (PatchProxy.isSupport(new Object[]{sButton, extraData}, this, changeQuickRedirect, false, 9436, new Class[]{SButton.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sButton, extraData}, this, changeQuickRedirect, false, 9436, new Class[]{SButton.class, Object.class}, Void.TYPE);
            return;
        }

        // The cast assumes extraData comes from ReactTextShadowNode, which
        // createShadowNodeInstance and getShadowNodeClass pick; any other object would throw
        // ClassCastException here.
        ReactTextUpdate reactTextUpdate = (ReactTextUpdate) extraData;
        // Inline image spans are updated against this view before the text is set, and only when
        // the update carries images, so plain text skips that pass.
        if (reactTextUpdate.containsImages()) {
            TextInlineImageSpan.possiblyUpdateInlineImageSpans(reactTextUpdate.getText(), sButton);
        }
        sButton.setText(reactTextUpdate);

    }

    @Override
    public void onAfterUpdateTransaction(SButton view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9437, new Class[]{SButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9437, new Class[]{SButton.class}, Void.TYPE);
            return;
        }

        // The superclass work runs first so updateView sees every prop applied in this batch, not
        // a partial set.
        super.onAfterUpdateTransaction(view);
        view.updateView();

    }

    @Override
    public ReactTextShadowNode createShadowNodeInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9438, new Class[0], ReactTextShadowNode.class)) {
            return (ReactTextShadowNode) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9438, new Class[0], ReactTextShadowNode.class);
        }
        return new ReactTextShadowNode();
    }

    @Override
    public Class<ReactTextShadowNode> getShadowNodeClass() {
        return ReactTextShadowNode.class;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9439, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9439, new Class[0], Map.class);
        }
        // Adds to the map the superclass returns rather than building a new one, so inherited
        // direct events stay registered alongside the hover event.
        Map<String, Object> export = super.getExportedCustomDirectEventTypeConstants();

        // The registration name matches the event name that sendHoverStateMessage emits, so JS
        // receives it as the onHoverStateChange prop.
        export.put(ONHOVERSTATECHANGE, MapBuilder.of("registrationName", "onHoverStateChange"));
        return export;
    }

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, SButton view) {
        if (PatchProxy.isSupport(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 9440, new Class[]{ThemedReactContext.class, SButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 9440, new Class[]{ThemedReactContext.class, SButton.class}, Void.TYPE);
            return;
        }

        // Every listener is stored on the tag, so this cast depends on createViewInstance having
        // set an SViewTag.
        SViewTag sViewTag = (SViewTag) view.getTag();

        sViewTag.setEventListener(new SEventClickHelper.SEventListener(view));
        // The long-click listener is an inner class, so it can reach mHandler and
        // sendHoverStateMessage of this manager.
        sViewTag.setListener(new SViewOnLongClickListener());
        sViewTag.setSViewLongClickRunnable(new SEventClickHelper.SViewLongClickRunnable(view));
        // Uses the same main-thread handler as the hover reset, so both kinds of delayed work
        // share one queue.
        SEventClickHelper.setLongClick(mHandler, view);
    }

    private void sendHoverStateMessage(View view, boolean hoverState) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(hoverState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9441, new Class[]{View.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(hoverState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9441, new Class[]{View.class, boolean.class}, Void.TYPE);
            return;
        }
        // The payload holds one key; for example a press yields {hoverState: true} and the later
        // reset yields {hoverState: false}.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("hoverState", hoverState);
        ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), ONHOVERSTATECHANGE, writableMap);
    }

    /**
     * 设置 hover-class 指定按钮按下去的样式类
     *
     * @param sButton
     * @param hoverClass
     */
    @ReactProp(name = "hoverClass")
    public void setHoverClass(SButton sButton, ReadableMap hoverClass) {
        if (PatchProxy.isSupport(new Object[]{sButton, hoverClass}, this, changeQuickRedirect, false, 9442, new Class[]{SButton.class, ReadableMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sButton, hoverClass}, this, changeQuickRedirect, false, 9442, new Class[]{SButton.class, ReadableMap.class}, Void.TYPE);
            return;
        }
        // Only the flag is recorded: the map's contents are not read here, and any non-null
        // hoverClass makes the long-click listener send hover events.
        SViewTag sViewTag = (SViewTag) sButton.getTag();
        SViewProps sViewProps = sViewTag.getsViewProps();
        sViewProps.setHasHoverClass(true);
    }

    /**
     * 指定是否阻止本节点的祖先节点出现点击态，默认为 false。
     *
     * @param view
     * @param stop
     */
    @ReactProp(name = "hoverStopPropagation", defaultBoolean = false)
    public void setHoverStopPropagation(SButton view, boolean stop) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(stop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9443, new Class[]{SButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(stop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9443, new Class[]{SButton.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        SViewTag sViewTag = (SViewTag) view.getTag();
        SViewProps sViewProps = sViewTag.getsViewProps();
        // Stored on the shared props object; nothing in this class reads it back.
        sViewProps.setHoverStopPropagation(stop);
    }

    /**
     * 指定按钮按住后多久显示点击态，单位毫秒，默认50
     *
     * @param view
     * @param startTime
     */
    @ReactProp(name = "hoverStartTime", defaultInt = 50)
    public void setHoverStartTime(SButton view, int startTime) {
        if (PatchProxy.isSupport(new Object[]{view, startTime}, this, changeQuickRedirect, false, 9444, new Class[]{SButton.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, startTime}, this, changeQuickRedirect, false, 9444, new Class[]{SButton.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        SViewTag sViewTag = (SViewTag) view.getTag();
        SViewProps sViewProps = sViewTag.getsViewProps();
        // Stored only; this class reads hoverStayTime but not the start time.
        sViewProps.setHoverStartTime(startTime);
    }

    /**
     * 指定手指松开后点击态保留时间，单位毫秒 默认400
     *
     * @param view
     * @param stayTime
     */
    @ReactProp(name = "hoverStayTime", defaultInt = 400)
    public void setHoverStayTime(SButton view, int stayTime) {
        if (PatchProxy.isSupport(new Object[]{view, stayTime}, this, changeQuickRedirect, false, 9445, new Class[]{SButton.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, stayTime}, this, changeQuickRedirect, false, 9445, new Class[]{SButton.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        SViewTag sViewTag = (SViewTag) view.getTag();
        SViewProps sViewProps = sViewTag.getsViewProps();
        // Read later by SViewOnLongClickListener as the delay before hoverState false is sent, 400
        // ms unless JS passes another value.
        sViewProps.setHoverStayTime(stayTime);
    }


    /**
     * 用于 <form> 组件，取值 submit/reset
     *
     * @param view
     * @param formType
     */
    @ReactProp(name = "formType")
    public void setFormType(SButton view, String formType) {
        if (PatchProxy.isSupport(new Object[]{view, formType}, this, changeQuickRedirect, false, 9446, new Class[]{SButton.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, formType}, this, changeQuickRedirect, false, 9446, new Class[]{SButton.class, String.class}, Void.TYPE);
            return;
        }
        SViewTag sViewTag = (SViewTag) view.getTag();
        SViewProps sViewProps = sViewTag.getsViewProps();
        // The string is stored as given; nothing here checks it against FORMTYPE_SUBMIT or
        // FORMTYPE_RESET.
        sViewProps.setFormType(formType);
    }


    /**
     * Handles a long press by sending a hover-on event, then scheduling a hover-off event on
     * mHandler after the view's hoverStayTime.
     */
    private class SViewOnLongClickListener implements View.OnLongClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onLongClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9447, new Class[]{View.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9447, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
            }
            SViewProps sViewProps = ((SViewTag) view.getTag()).getsViewProps();
            // Without a hoverClass no event is sent, yet true is still returned, so the long press
            // counts as handled either way.
            if (!sViewProps.isHasHoverClass()) {
                return true;
            }
            sendHoverStateMessage(view, true);
            // With the default stay time of 400 the false event fires about 400 ms after the
            // press; a second press before then posts a second reset rather than replacing the
            // first.
            mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9448, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9448, new Class[0], Void.TYPE);
                        return;
                    }
                    sendHoverStateMessage(view, false);
                }
            }, sViewProps.getHoverStayTime());
            // Returning true tells Android the long click was consumed, so no further long-click
            // handling follows.
            return true;
        }
    }

    @Override
    public String getName() {
        // Must match the component name that JS uses to request this view.
        return REACT_CLASS;
    }
}
