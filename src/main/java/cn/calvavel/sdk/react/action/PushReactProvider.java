package cn.calvavel.sdk.react.action;

import com.selterel.tga.core.MdProvide;

/**
 * Registers no actions, so nothing can be routed through this provider.
 */
public class PushReactProvider extends MdProvide {

    @Override
    public void registerActions() {
    }
}
