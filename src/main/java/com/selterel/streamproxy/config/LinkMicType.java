package com.selterel.streamproxy.config;

/**
 * Kind of link-mic session: an anchor PK or a matched link.
 */
public enum LinkMicType {
    PK, MATCH
}
