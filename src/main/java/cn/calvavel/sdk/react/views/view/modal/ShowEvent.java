/*
 * Event with no payload that carries only its view tag and is delivered as topShow. The protected
 * constructor limits creation to this package or a subclass.
 */
package cn.calvavel.sdk.react.views.view.modal;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Event sent when the modal is shown.
 */
public class ShowEvent extends Event<ShowEvent> {

  public static final String EVENT_NAME = "topShow";

  protected ShowEvent(int viewTag) {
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
