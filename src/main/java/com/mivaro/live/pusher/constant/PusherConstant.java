package com.mivaro.live.pusher.constant;

/**
 * Settings of the pusher: the stream server's app id, which endpoint family it uses
 * (SERVER_TYPE 1 test, 2 pp, 3 v2, other v1), and the broadcast action/permission the host sets.
 */
public class PusherConstant {

    public static String APP_ID = "snsdk";

    public static int SERVER_TYPE = 0;

    /**
     * Address the test push (Navigator.goLive) streams to: an RTMP server on this machine.
     */
    public static String TEST_STREAM_URL = "rtmp://127.0.0.1/live/livestream";

    public static String ACTION_START;

    public static String PERMISSION_BROADCAST;
}
