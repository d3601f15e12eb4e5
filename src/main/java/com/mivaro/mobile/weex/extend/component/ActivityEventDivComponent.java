/*
 * A div component that turns its host activity's pause and resume into "pause" and "resume" events
 * for the page. It fires each event only when the markup bound a listener for it. The constructor
 * registers the component as an activity state listener on its own instance, so the two callbacks
 * below arrive with no further wiring.
 */
package com.mivaro.mobile.weex.extend.component;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;

public class ActivityEventDivComponent extends WXDiv {
    /**
     * Robust redirect field: when a patch is installed and reports a method as supported, that
     * method returns right after the proxy call and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ActivityEventDivComponent(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
        getInstance().registerActivityStateListener(this);
    }

    @Override
    public void onActivityPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26960, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            // The null check covers elements with no events bound at all; the contains check skips
            // the bridge call when only other events are bound.
            if (getDomObject().getEvents() != null && getDomObject().getEvents().contains("pause")) {
                // An empty map is sent because these events carry no payload.
                HashMap<String, Object> params = new HashMap<>();
                WXSDKManager.getInstance().fireEvent(this.getInstanceId(), this.getDomObject().getRef(), "pause", params);
            }
        }
    }

    @Override
    public void onActivityResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26961, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            if (getDomObject().getEvents() != null && getDomObject().getEvents().contains("resume")) {
                HashMap<String, Object> params = new HashMap<>();
                WXSDKManager.getInstance().fireEvent(this.getInstanceId(), this.getDomObject().getRef(), "resume", params);
            }
        }
    }
}
