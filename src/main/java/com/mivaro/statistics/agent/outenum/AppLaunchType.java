package com.mivaro.statistics.agent.outenum;

/**
 * How the app was started.
 */
public enum AppLaunchType {
    icon, push, link
}
