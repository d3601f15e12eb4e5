package com.selterel.base.clean.base;

/**
 * Marker of the callback a use case reports to; each use case declares its own methods.
 */
public interface BaseCallback {
}
