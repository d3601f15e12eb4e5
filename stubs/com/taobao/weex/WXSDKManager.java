package com.taobao.weex;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK (com.taobao.weex, not served): finds a page by its id and fires
 * component events on it.
 */
public class WXSDKManager {

    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private final Map<String, WXSDKInstance> mInstances = new HashMap<>();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    synchronized void addInstance(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
        WXSDKInstance instance;
        synchronized (this) {
            instance = mInstances.get(instanceId);
        }
        if (instance != null) {
            instance.fireEvent(ref, type, params);
        }
    }
}
