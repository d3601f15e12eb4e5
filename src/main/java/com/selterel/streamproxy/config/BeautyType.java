package com.selterel.streamproxy.config;

/**
 * Beauty filter of the camera picture: closed (no processing) or none selected.
 */
public enum BeautyType {
    TYPE_FILTER_CLOSE, TYPE_FILTER_NONE
}
