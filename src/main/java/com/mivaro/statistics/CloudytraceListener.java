package com.mivaro.statistics;

/**
 * The app's listener of the statistics SDK, kept by the SDK.
 */
public interface CloudytraceListener {
}
