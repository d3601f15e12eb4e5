/*
 * Builder wraps a RouterRequest.Builder: provider and action pass straight through. build attaches
 * the listener under KEY_LISTENER in the objects and the type, as decimal text, under KEY_TYPE;
 * these are the two keys MdObservable reads back.
 */
package com.selterel.tga.core.router;

import com.selterel.tga.core.action.MdSubscriber;

/**
 * Builds the request that subscribes a listener to (or removes it from) an MdObservable action.
 */
public class ObserverRouterRequest {

    public static final int SUBSCRIBER = 1;
    public static final int UN_SUBSCRIBER = 2;
    public static final String KEY_LISTENER = "md_subscriber";
    public static final String KEY_TYPE = "md_subscribe_type";

    public static class Builder {
        private final RouterRequest.Builder builder = new RouterRequest.Builder();
        private MdSubscriber listener;
        /**
         * Defaults to SUBSCRIBER, so a request built without type(...) registers the listener.
         */
        private int type = SUBSCRIBER;

        public Builder listener(MdSubscriber listener) {
            this.listener = listener;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder provider(String provider) {
            builder.provider(provider);
            return this;
        }

        public Builder action(String action) {
            builder.action(action);
            return this;
        }

        public RouterRequest build() {
            // For example, type 2 becomes the string "2", which MdObservable matches against
            // UN_SUBSCRIBER.
            return builder.obj(KEY_LISTENER, listener).data(KEY_TYPE, String.valueOf(type)).build();
        }
    }
}
