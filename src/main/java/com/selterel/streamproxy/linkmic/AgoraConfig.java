package com.selterel.streamproxy.linkmic;

/**
 * Agora engine settings carried by a link-mic profile.
 */
public class AgoraConfig {
}
