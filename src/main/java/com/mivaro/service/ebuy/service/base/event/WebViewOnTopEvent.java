package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * A web page came to the top of the page stack.
 */
public class WebViewOnTopEvent extends SuningEvent {
}
