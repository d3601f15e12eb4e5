package cn.calvavel.sdk.react.views.view.modal;

import android.graphics.Point;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ReactShadowNodeImpl;

/**
 * Shadow node of the modal host; every added child is sized to the modal host size.
 */
public class ModalHostShadowNode extends LayoutShadowNode {
  public ModalHostShadowNode() {
  }

  /**
   * Used by mutableCopy, so copies stay this class and keep sizing their children.
   */
  private ModalHostShadowNode(ModalHostShadowNode source) {
    super(source);
  }

  @Override
  public ModalHostShadowNode mutableCopy() {
    return new ModalHostShadowNode(this);
  }

  @Override
  public void addChildAt(ReactShadowNodeImpl child, int i) {
    super.addChildAt(child, i);
    // Width and height are set after insertion. They override any size style the child had, so
    // every child fills the modal host.
    Point modalHostSize = ModalHostHelper.getModalHostSize(getThemedContext());
    child.setStyleWidth(modalHostSize.x);
    child.setStyleHeight(modalHostSize.y);
  }
}
