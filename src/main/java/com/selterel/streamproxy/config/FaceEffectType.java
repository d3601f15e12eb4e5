package com.selterel.streamproxy.config;

/**
 * Face effect applied to the camera picture.
 */
public enum FaceEffectType {
    TYPE_FILTER_NONE
}
