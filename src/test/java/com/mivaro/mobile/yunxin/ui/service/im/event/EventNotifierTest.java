/*
 * Checks that a listener which unregisters itself while an event is being dispatched does not stop
 * the listeners registered after it from getting the same event. Three listeners share one action,
 * and the first one unregisters inside onEvent. All three names must still be recorded, in
 * registration order.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The IM events reach every listener of their action, also when one of them unregisters on the event. */
public class EventNotifierTest {

    @Test
    public void listenerLeavingOnTheEventLetsTheOthersGetIt() {
        // The notifier is a shared singleton, so listeners left registered would leak into other
        // tests; the finally block below removes them.
        EventNotifier notifier = EventNotifier.getInstance();
        List<String> got = new ArrayList<>();
        MessageEventListener once = new MessageEventListener() {
            @Override
            public void onEvent(MessageEvent event) {
                got.add("once");
                notifier.unregisterMessageEventListener(this);
            }
        };
        MessageEventListener second = event -> got.add("second");
        MessageEventListener third = event -> got.add("third");
        for (MessageEventListener listener : new MessageEventListener[]{once, second, third}) {
            notifier.registerMessageEventListener(MsgAction.ACTION_COMMODITY_PROJECTION_MSG, listener);
        }
        try {
            notifier.notifyEvent(new ReceiveMsgEvent(MsgAction.ACTION_COMMODITY_PROJECTION_MSG, "m1"));
            assertEquals("[once, second, third]", got.toString());
        } finally {
            // The first listener has already removed itself during dispatch.
            notifier.unregisterMessageEventListener(second);
            notifier.unregisterMessageEventListener(third);
        }
    }
}
