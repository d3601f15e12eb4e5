/*
 * Maps each scroll event kind to the JS event name that SScrollEvent.getEventName reports; the
 * names match the strings SScrollView passes to sendEvent.
 */
package com.mivaro.mobile.mp.snview.sscrollview;

import com.meituan.robust.ChangeQuickRedirect;

public enum SScrollEventType {
    SCROLL("onbindscroll"),
    SCROLL_TO_UPPER("onbindscrolltoupper"),
    SCROLL_TO_LOWER("onbindscrolltolower");
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String mJSEventName;

    private SScrollEventType(String jsEventName) {
        this.mJSEventName = jsEventName;
    }

    public String getJSEventName() {
        return this.mJSEventName;
    }
}
