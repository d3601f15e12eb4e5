/*
 * Holds the names of the touch and gesture events that native views can send to JS, and builds the
 * direct-event registration map React Native expects for them. There are seven gestures
 * (touchstart, touchmove, touchcancel, touchend, tap, longpress and longtap), each with four
 * variants: bind, catch, capture-bind and capture-catch, giving 28 names. Every name is "on" +
 * variant + gesture. SnmpEvent's four name getters build the same pattern at run time, so a string
 * changed here stops matching the name those getters produce. getEventsMapBuilder registers all 28
 * names, each under itself.
 */
package com.mivaro.mobile.mp.snview.sevent;

import com.facebook.react.common.MapBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SEventContants {

    /**
     * The touchstart group. An SnmpEvent whose event is "touchstart" builds exactly these four
     * strings from getBindEventName, getCatchEventName, getCaptureBindEventName and
     * getCaptureCatchEventName.
     */
    public static final String EVENT_NAME_TOUCHSTART_BIND = "onbindtouchstart";
    public static final String EVENT_NAME_TOUCHSTART_CATCH = "oncatchtouchstart";
    public static final String EVENT_NAME_TOUCHSTART_CAPTURE_BIND = "oncapturebindtouchstart";
    public static final String EVENT_NAME_TOUCHSTART_CAPTURE_CATCH = "oncapturecatchtouchstart";

    /**
     * The touchmove group. Its order matches the other groups: bind, catch, capture-bind,
     * capture-catch.
     */
    public static final String EVENT_NAME_TOUCHMOVE_BIND = "onbindtouchmove";
    public static final String EVENT_NAME_TOUCHMOVE_CATCH = "oncatchtouchmove";
    public static final String EVENT_NAME_TOUCHMOVE_CAPTURE_BIND = "oncapturebindtouchmove";
    public static final String EVENT_NAME_TOUCHMOVE_CAPTURE_CATCH = "oncapturecatchtouchmove";

    /**
     * The touchcancel group. An SnmpEvent whose event is "touchcancel" yields these four names.
     */
    public static final String EVENT_NAME_TOUCHCANCEL_BIND = "onbindtouchcancel";
    public static final String EVENT_NAME_TOUCHCANCEL_CATCH = "oncatchtouchcancel";
    public static final String EVENT_NAME_TOUCHCANCEL_CAPTURE_BIND = "oncapturebindtouchcancel";
    public static final String EVENT_NAME_TOUCHCANCEL_CAPTURE_CATCH = "oncapturecatchtouchcancel";

    /**
     * The touchend group. For example, getCaptureCatchEventName on an SnmpEvent whose event is
     * "touchend" returns "oncapturecatchtouchend", which equals the last constant here.
     */
    public static final String EVENT_NAME_TOUCHEND_BIND = "onbindtouchend";
    public static final String EVENT_NAME_TOUCHEND_CATCH = "oncatchtouchend";
    public static final String EVENT_NAME_TOUCHEND_CAPTURE_BIND = "oncapturebindtouchend";
    public static final String EVENT_NAME_TOUCHEND_CAPTURE_CATCH = "oncapturecatchtouchend";

    /**
     * The tap group. An SnmpEvent whose event is "tap" produces "onbindtap", "oncatchtap",
     * "oncapturebindtap" and "oncapturecatchtap".
     */
    public static final String EVENT_NAME_TAP_BIND = "onbindtap";
    public static final String EVENT_NAME_TAP_CATCH = "oncatchtap";
    public static final String EVENT_NAME_TAP_CAPTURE_BIND = "oncapturebindtap";
    public static final String EVENT_NAME_TAP_CAPTURE_CATCH = "oncapturecatchtap";

    /**
     * The longpress group. It is built the same way as every other group; nothing in this file
     * sets it apart from longtap.
     */
    public static final String EVENT_NAME_LONGPRESS_BIND = "onbindlongpress";
    public static final String EVENT_NAME_LONGPRESS_CATCH = "oncatchlongpress";
    public static final String EVENT_NAME_LONGPRESS_CAPTURE_BIND = "oncapturebindlongpress";
    public static final String EVENT_NAME_LONGPRESS_CAPTURE_CATCH = "oncapturecatchlongpress";

    /**
     * The longtap group. The gesture part of each name is "longtap", so only an SnmpEvent whose
     * event is "longtap" matches these names.
     */
    public static final String EVENT_NAME_LONGTAP_BIND = "onbindlongtap";
    public static final String EVENT_NAME_LONGTAP_CATCH = "oncatchlongtap";
    public static final String EVENT_NAME_LONGTAP_CAPTURE_BIND = "oncapturebindlongtap";
    public static final String EVENT_NAME_LONGTAP_CAPTURE_CATCH = "oncapturecatchlongtap";

    /**
     * Redirect object passed to the PatchProxy check in getEventsMapBuilder; the check is made
     * with a null target because the method is static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
  
    
    /**
     * Returns the builder without calling build(), so a caller can add more entries before
     * building. Each call starts a new builder holding all 28 entries.
     */
    public static MapBuilder.Builder getEventsMapBuilder() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9509, new Class[0],
                MapBuilder.Builder.class)) {
            return (MapBuilder.Builder) PatchProxy
                    .accessDispatch(new Object[0], null, changeQuickRedirect, true, 9509,
                            new Class[0],
                            MapBuilder.Builder.class);
        }
        // Each entry maps an event name to {registrationName: that name}, so JS receives the event
        // on a prop with the same name. For example, an emitted onbindtap is delivered to the
        // onbindtap prop. An event sent under a name missing from this map has no prop to reach.
        return MapBuilder.<String, Object>builder()
                //事件start
                .put(EVENT_NAME_TOUCHSTART_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHSTART_BIND))
                .put(EVENT_NAME_TOUCHSTART_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHSTART_CATCH))
                .put(EVENT_NAME_TOUCHSTART_CAPTURE_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHSTART_CAPTURE_BIND))
                .put(EVENT_NAME_TOUCHSTART_CAPTURE_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHSTART_CAPTURE_CATCH))
                //事件move
                .put(EVENT_NAME_TOUCHMOVE_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHMOVE_BIND))
                .put(EVENT_NAME_TOUCHMOVE_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHMOVE_CATCH))

                .put(EVENT_NAME_TOUCHMOVE_CAPTURE_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHMOVE_CAPTURE_BIND))

                .put(EVENT_NAME_TOUCHMOVE_CAPTURE_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHMOVE_CAPTURE_CATCH))

                //事件cancel
                .put(EVENT_NAME_TOUCHCANCEL_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHCANCEL_BIND))
                .put(EVENT_NAME_TOUCHCANCEL_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHCANCEL_CATCH))

                .put(EVENT_NAME_TOUCHCANCEL_CAPTURE_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHCANCEL_CAPTURE_BIND))

                .put(EVENT_NAME_TOUCHCANCEL_CAPTURE_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHCANCEL_CAPTURE_CATCH))
                //事件end
                .put(EVENT_NAME_TOUCHEND_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHEND_BIND))

                .put(EVENT_NAME_TOUCHEND_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHEND_CATCH))

                .put(EVENT_NAME_TOUCHEND_CAPTURE_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHEND_CAPTURE_BIND))

                .put(EVENT_NAME_TOUCHEND_CAPTURE_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TOUCHEND_CAPTURE_CATCH))
                //事件tap
                .put(EVENT_NAME_TAP_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TAP_BIND))

                .put(EVENT_NAME_TAP_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TAP_CATCH))

                .put(EVENT_NAME_TAP_CAPTURE_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TAP_CAPTURE_BIND))

                .put(EVENT_NAME_TAP_CAPTURE_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_TAP_CAPTURE_CATCH))
                //事件longpress
                .put(EVENT_NAME_LONGPRESS_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_LONGPRESS_BIND))

                .put(EVENT_NAME_LONGPRESS_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_LONGPRESS_CATCH))

                .put(EVENT_NAME_LONGPRESS_CAPTURE_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_LONGPRESS_CAPTURE_BIND))

                .put(EVENT_NAME_LONGPRESS_CAPTURE_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_LONGPRESS_CAPTURE_CATCH))
                //事件longtap
                .put(EVENT_NAME_LONGTAP_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_LONGTAP_BIND))

                .put(EVENT_NAME_LONGTAP_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_LONGTAP_CATCH))

                .put(EVENT_NAME_LONGTAP_CAPTURE_BIND,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_LONGTAP_CAPTURE_BIND))

                .put(EVENT_NAME_LONGTAP_CAPTURE_CATCH,
                        MapBuilder
                                .of("registrationName",
                                        EVENT_NAME_LONGTAP_CAPTURE_CATCH))                      
                ;
    }
}
