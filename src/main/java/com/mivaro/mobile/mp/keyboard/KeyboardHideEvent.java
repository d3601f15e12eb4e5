/*
 * A React Native event named onKeyboardHide that carries one string to JavaScript for a given view
 * id. Dispatching it sends {detail: {value: string}} to the emitter under that view's tag.
 */
package com.mivaro.mobile.mp.keyboard;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class KeyboardHideEvent extends Event<KeyboardHideEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String EVENT_NAME = "onKeyboardHide";
    private String mValue;

    public KeyboardHideEvent(int viewId,String value){
        super(viewId);
        mValue = value;
    }

    /**
     * 是否需要合并到前一个事件
     */
    @Override
    public boolean canCoalesce() {
        // With false, each queued instance reaches JS, so two hides in a row are not merged into
        // one.
        return false;
    }

    /**
     * 获取事件标识符
     */
    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    /**
     * 分发事件回调JS
     */
    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (!PatchProxy.proxy(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, 8115, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupported) {
            // getViewTag() is the viewId passed to the constructor, so the event reaches that
            // view's JS handler.
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
        }
    }

    //组装数据
    private WritableMap serializeEventData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8116, new Class[0], WritableMap.class);
        if (proxyResult.isSupported) {
            return (WritableMap) proxyResult.result;
        }
        // The string is nested under "detail", so a JS handler reads it from
        // nativeEvent.detail.value.
        WritableMap rest = Arguments.createMap();
        WritableMap eventData = Arguments.createMap();
        eventData.putString("value", mValue);

        rest.putMap("detail", eventData);
        return rest;
    }
}
