package com.taobao.weex;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK (com.taobao.weex, not served): the registry of native modules and
 * components by the names JS uses, and their creation for a page.
 */
public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new HashMap<>();

    public static synchronized boolean registerModule(String name, Class<? extends WXModule> moduleClass) {
        sModules.put(name, moduleClass);
        return true;
    }

    public static synchronized boolean registerComponent(String type, Class<? extends WXComponent> componentClass) {
        sComponents.put(type, componentClass);
        return true;
    }

    /**
     * A new module of the registered class bound to the page, or null when the name is unknown.
     */
    public static WXModule createModule(String name, WXSDKInstance instance) throws Exception {
        Class<? extends WXModule> moduleClass;
        synchronized (WXSDKEngine.class) {
            moduleClass = sModules.get(name);
        }
        if (moduleClass == null) {
            return null;
        }
        WXModule module = moduleClass.newInstance();
        module.mWXSDKInstance = instance;
        return module;
    }

    /**
     * A new component of the registered type, or null when the type is unknown.
     */
    public static WXComponent createComponent(String type, WXSDKInstance instance, WXDomObject dom, WXVContainer parent) throws Exception {
        Class<? extends WXComponent> componentClass;
        synchronized (WXSDKEngine.class) {
            componentClass = sComponents.get(type);
        }
        if (componentClass == null) {
            return null;
        }
        return componentClass.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class)
                .newInstance(instance, dom, parent);
    }
}
