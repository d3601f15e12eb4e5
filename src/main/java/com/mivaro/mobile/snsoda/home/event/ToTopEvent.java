/*
 * Event with no fields, so receivers can act only on its type.
 */
package com.mivaro.mobile.snsoda.home.event;

import com.mivaro.service.ebuy.service.base.event.MessageEvent;

/**
 * 回到首页顶部
 */
public class ToTopEvent extends MessageEvent {

    public ToTopEvent() {
    }
}
