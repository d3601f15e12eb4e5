package com.taobao.weex.dom;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Weex SDK (com.taobao.weex, not served): a node of the page: its reference and
 * the event types JS listens to on it.
 */
public class WXDomObject {

    private final String mRef;
    private final Set<String> mEvents = new HashSet<>();

    public WXDomObject(String ref) {
        mRef = ref;
    }

    public String getRef() {
        return mRef;
    }

    public Set<String> getEvents() {
        return mEvents;
    }
}
