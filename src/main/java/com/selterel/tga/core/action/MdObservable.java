/*
 * invoke reads the listener from the request's objects and the subscribe type from its data. A
 * missing listener, or one that is not an MdSubscriber, yields code 1. Any type other than the
 * unsubscribe value registers the listener, and both paths answer code 8.
 */
package com.selterel.tga.core.action;

import android.content.Context;

import com.selterel.tga.core.router.ObserverRouterRequest;
import com.selterel.tga.core.router.RouterRequest;

/**
 * An action that keeps subscribers: an ObserverRouterRequest adds or removes its listener.
 */
public abstract class MdObservable extends MdAction {

    public abstract void register(MdSubscriber subscriber);

    public abstract void unRegister(MdSubscriber subscriber);

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        Object listener = request.getObjects() == null ? null : request.getObjects().get(ObserverRouterRequest.KEY_LISTENER);
        if (!(listener instanceof MdSubscriber)) {
            return new ActionResult.Builder().code(1).msg("no subscriber").build();
        }
        String type = request.getData() == null ? null : request.getData().get(ObserverRouterRequest.KEY_TYPE);
        // Compares text because the type travels in the string data map, so a missing type counts
        // as a subscribe.
        if (String.valueOf(ObserverRouterRequest.UN_SUBSCRIBER).equals(type)) {
            unRegister((MdSubscriber) listener);
        } else {
            register((MdSubscriber) listener);
        }
        return new ActionResult.Builder().code(8).msg("success").build();
    }
}
