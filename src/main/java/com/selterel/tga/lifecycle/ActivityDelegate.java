package com.selterel.tga.lifecycle;

/**
 * Receives an Activity's lifecycle steps (a step number and that step's arguments).
 */
public interface ActivityDelegate {
    void onActivityLife(int step, Object... args);
}
