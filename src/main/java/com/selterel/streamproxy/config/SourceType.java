package com.selterel.streamproxy.config;

/**
 * What is pushed: the camera or the screen.
 */
public enum SourceType {
    CAMERA, SCREEN
}
