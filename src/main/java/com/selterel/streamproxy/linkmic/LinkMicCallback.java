package com.selterel.streamproxy.linkmic;

/**
 * Listener a link-mic engine reports to; the engines define what they report.
 */
public interface LinkMicCallback {
}
