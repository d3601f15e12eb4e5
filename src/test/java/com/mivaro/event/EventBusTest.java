/*
 * Covers EventBus dispatch by parameter type. onSuningEvent methods receive events of their
 * parameter type and its subtypes. Registering the same object twice delivers each event once. A
 * post from another thread reaches the subscriber on the main thread only after the main looper
 * runs. unregister stops delivery to that object alone.
 */
package com.mivaro.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class BaseEvent {
    }

    public static class LoginEvent extends BaseEvent {
    }

    public static class TabEvent {
    }

    public static class Subscriber {
        final List<String> received = new ArrayList<String>();
        Thread thread;

        public void onSuningEvent(LoginEvent event) {
            received.add("login");
            thread = Thread.currentThread();
        }

        public void onSuningEvent(TabEvent event) {
            received.add("tab");
        }
    }

    public static class BaseSubscriber {
        final List<Object> received = new ArrayList<Object>();

        public void onSuningEvent(BaseEvent event) {
            received.add(event);
        }
    }

    @Test
    public void postsReachTheMethodsOfTheirTypeUntilUnregistered() throws Exception {
        EventBus bus = new EventBus();
        Subscriber subscriber = new Subscriber();
        BaseSubscriber baseSubscriber = new BaseSubscriber();
        bus.register(subscriber);
        // A second registration of the same object must not double delivery; the counts below
        // would grow by one extra per event otherwise.
        bus.register(subscriber);
        bus.register(baseSubscriber);
        assertTrue(bus.isRegistered(subscriber));

        bus.post(new TabEvent());
        LoginEvent login = new LoginEvent();
        bus.post(login);
        assertEquals(2, subscriber.received.size());
        assertEquals("tab", subscriber.received.get(0));
        assertEquals("login", subscriber.received.get(1));
        // BaseSubscriber takes BaseEvent, so the LoginEvent reaches it as a subtype, while the
        // unrelated TabEvent does not.
        assertEquals(1, baseSubscriber.received.size());
        assertEquals(login, baseSubscriber.received.get(0));

        Thread poster = new Thread(() -> bus.post(new LoginEvent()));
        poster.start();
        poster.join();
        // The background post is not delivered yet; delivery waits for the main looper.
        assertEquals(2, subscriber.received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, subscriber.received.size());
        // The handler recorded its own thread, proving it ran on the main thread, not on the
        // poster.
        assertEquals(Looper.getMainLooper().getThread(), subscriber.thread);

        bus.unregister(subscriber);
        assertFalse(bus.isRegistered(subscriber));
        bus.post(new LoginEvent());
        assertEquals(3, subscriber.received.size());
        // baseSubscriber, still registered, got the background post and this one, reaching 3,
        // while the unregistered subscriber stays at 3.
        assertEquals(3, baseSubscriber.received.size());
    }
}
