/*
 * Process-wide singleton whose class loading runs NetBootstrap.init once, before INSTANCE is
 * created.
 */
package com.mivaro.snlive.msg;

import com.mivaro.snlive.msg.net.NetBootstrap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgConfig {

    static {
        NetBootstrap.init();
    }

    private static final MsgConfig INSTANCE = new MsgConfig();
    /**
     * WsConnectManager.init reads this as the retry intervals of the config poll. Arrays.asList
     * gives a fixed-size list.
     */
    public static List<Integer> supportedTypes = Arrays.asList(0, 1, 4, 10, 20, 30);
    private boolean connected;
    private final Map<String, String> params = new HashMap<>();

    public static MsgConfig getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }
}
