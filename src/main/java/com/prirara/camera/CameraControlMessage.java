/*
 * Integer codes, 1000 to 1013, that CameraController puts into Message.what so the CameraHandler
 * on the camera thread can tell which camera operation each queued message asks for.
 */
package com.prirara.camera;

public class CameraControlMessage {
    static final int MSG_INIT = 1000;
    static final int MSG_SETUP = 1001;
    static final int MSG_CONFIG = 1002;
    static final int MSG_PREVIEW_START = 1003;
    static final int MSG_PREVIEW_STOP = 1004;
    static final int MSG_SWITCH = 1005;
    static final int MSG_RELEASE = 1006;
    static final int MSG_FLASHLIGHT = 1007;
    static final int MSG_FOCUS = 1008;

    /**
     * Equals MSG_INIT's value, so it marks where the code range starts.
     */
    static final int MSG_BASE = 1000;
    static final int MSG_DETECT = 1009;
    static final int MSG_PREVIEW_SETCB = 1010;
    static final int MSG_INIT_UNDER_API19 = 1011;
    static final int MSG_STOP = 1012;
    static final int MSG_RESUME = 1013;

    CameraControlMessage() {}
}
