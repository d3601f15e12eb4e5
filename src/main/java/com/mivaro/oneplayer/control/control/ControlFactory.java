/*
 * Creates the player controller from a ControlParam. Unless a hot patch supplies another result,
 * every call returns a new PrivateControl built from the given parameters.
 */
package com.mivaro.oneplayer.control.control;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.control.control.own.PrivateControl;

/**
 * 播放器控制器工厂
 */
public class ControlFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IControl create(ControlParam controlParam) {
        // As the method is static, null is passed as the target and true marks it static for the
        // patch lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{controlParam}, null, changeQuickRedirect, true, 35476,
                new Class[]{ControlParam.class}, IControl.class);
        if (result.isSupported) {
            return (IControl) result.result;
        }
        // Nothing is cached, so two calls give two separate controllers. The parameter is passed
        // on without a null check.
        return new PrivateControl(controlParam);
    }
}
