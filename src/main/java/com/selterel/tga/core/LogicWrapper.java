package com.selterel.tga.core;

/**
 * A registered logic with its priority; a higher priority sorts first.
 */
public class LogicWrapper implements Comparable<LogicWrapper> {

    private final BaseApplicationLogic logic;
    private final int priority;

    public LogicWrapper(BaseApplicationLogic logic, int priority) {
        this.logic = logic;
        this.priority = priority;
    }

    public BaseApplicationLogic instance() {
        return logic;
    }

    @Override
    public int compareTo(LogicWrapper o) {
        return Integer.compare(o.priority, this.priority);
    }
}
