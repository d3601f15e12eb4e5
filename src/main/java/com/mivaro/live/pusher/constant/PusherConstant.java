package com.mivaro.live.pusher.constant;

/**
 * Settings of the pusher: the stream server's app id, which endpoint family it uses
 * (SERVER_TYPE 1 test, 2 pp, 3 v2, other v1), and the broadcast action/permission the host sets.
 */
public class PusherConstant {

    public static String APP_ID = "snsdk";

    public static int SERVER_TYPE = 0;

    public static String ACTION_START;

    public static String PERMISSION_BROADCAST;
}
