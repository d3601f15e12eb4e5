package com.selterel.tga.core.action;

import com.selterel.tga.core.router.RouterRequest;

/**
 * Receives the events an MdObservable action posts.
 */
public interface MdSubscriber {
    ActionResult invoke(RouterRequest request);
}
