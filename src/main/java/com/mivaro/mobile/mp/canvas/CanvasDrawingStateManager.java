/*
 * Keeps a stack of drawing states whose top is the current state. save pushes a copy of the top,
 * restore pops it, and the stack never shrinks below one entry, so getCurrentState never returns
 * null.
 */
package com.mivaro.mobile.mp.canvas;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 绘制状态栈:save 压入当前状态的副本,restore 弹出
 */
public class CanvasDrawingStateManager {

    private final Deque<CanvasDrawingState> states = new ArrayDeque<>();

    public CanvasDrawingStateManager() {
        reset();
    }

    public void reset() {
        states.clear();
        states.push(new CanvasDrawingState());
    }

    public CanvasDrawingState getCurrentState() {
        return states.peek();
    }

    public void save() {
        states.push(new CanvasDrawingState(states.peek()));
    }

    /**
     * 栈底的初始状态不会被弹出
     */
    public void restore() {
        if (states.size() > 1) {
            states.pop();
        }
    }
}
