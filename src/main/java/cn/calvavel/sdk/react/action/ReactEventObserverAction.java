/*
 * Keeps a list of subscribers with no duplicates and sends each posted event to all of them. The
 * name and params are wrapped in the data map of a RouterRequest.
 */
package cn.calvavel.sdk.react.action;

import com.selterel.tga.core.action.MdObservable;
import com.selterel.tga.core.action.MdSubscriber;
import com.selterel.tga.core.router.RouterRequest;

import java.util.LinkedList;

import javax.inject.Inject;

public class ReactEventObserverAction extends MdObservable {

    private LinkedList<MdSubscriber> subscribers = new LinkedList<>();

    @Inject
    public ReactEventObserverAction() {
    }

    @Override
    public void register(MdSubscriber subscriber) {
        // contains uses equals, so an equal subscriber registered twice is stored only once.
        // postEvent calls the subscribers in registration order.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    @Override
    public void unRegister(MdSubscriber subscriber) {
        if (subscribers.contains(subscriber)) {
            subscribers.remove(subscriber);
        }
    }

    public void postEvent(String eventName, String eventParams) {
        // A subscriber must not register or unregister from inside invoke. Doing so changes the
        // LinkedList while it is being iterated, and the loop then throws
        // ConcurrentModificationException.
        for (MdSubscriber subscriber :
                subscribers) {
            // A null subscriber can be registered once; it stays in the list but is skipped here.
            if (subscriber != null) {
                subscriber.invoke(new RouterRequest.Builder().data("eventName", eventName).data("eventParams",eventParams).build());
            }
        }
    }
}
