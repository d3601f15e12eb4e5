package com.selterel.tga.lifecycle;

/**
 * Receives a Fragment's lifecycle steps (a step number and that step's arguments).
 */
public interface FragmentDelegate {
    void onFragmentLife(int step, Object... args);
}
