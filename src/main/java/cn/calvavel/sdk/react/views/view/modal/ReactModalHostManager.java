package cn.calvavel.sdk.react.views.view.modal;

import com.facebook.react.uimanager.LayoutShadowNode;

/**
 * React Native's modal host whose children are laid out by this package's ModalHostShadowNode.
 */
public class ReactModalHostManager extends com.facebook.react.views.modal.ReactModalHostManager {

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new ModalHostShadowNode();
    }

    @Override
    public Class<? extends LayoutShadowNode> getShadowNodeClass() {
        return ModalHostShadowNode.class;
    }
}
