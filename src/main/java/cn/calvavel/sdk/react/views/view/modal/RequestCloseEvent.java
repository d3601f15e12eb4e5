/*
 * Event with no payload, sent to the view with the given tag under the name topRequestClose. Its
 * constructor is protected, so only this package or a subclass can create one.
 */
package cn.calvavel.sdk.react.views.view.modal;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Event requesting that the modal be closed.
 */
public class RequestCloseEvent extends Event<RequestCloseEvent> {

  public static final String EVENT_NAME = "topRequestClose";

  protected RequestCloseEvent(int viewTag) {
    super(viewTag);
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
  }

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }
}
