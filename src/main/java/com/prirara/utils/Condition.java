package com.prirara.utils;

/**
 * A one-shot signal between two threads. waitX blocks until notifyX is called; a notifyX that
 * comes first is kept, so the next waitX returns at once. Each waitX consumes one signal.
 */
public class Condition {

    private boolean mSignaled = false;

    public synchronized void waitX() {
        while (!mSignaled) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        mSignaled = false;
    }

    public synchronized void notifyX() {
        mSignaled = true;
        notifyAll();
    }
}
