package com.mivaro.snlive.chat.config;

/**
 * Messaging debug switch: while true the config poll goes through the system proxy (for capture
 * tools); otherwise it connects directly.
 */
public class ChatConfig {
    public static boolean debug;
}
