package com.mivaro.mmds;

import java.util.LinkedList;

/**
 * Keeps the latest events (touches and pages shown) for the risk data.
 */
public class EventDispatcher2 {
    static final int MAX_RECORDS = 40;
    private static final EventDispatcher2 instance = new EventDispatcher2();
    private final LinkedList<EventRecord> records = new LinkedList<>();

    public static EventDispatcher2 getInstance() {
        return instance;
    }

    /**
     * A page event.
     */
    public synchronized void record(EventRecord record) {
        add(record);
    }

    /**
     * A touch event.
     */
    public synchronized void dispatch(EventRecord record) {
        add(record);
    }

    private void add(EventRecord record) {
        records.add(record);
        if (records.size() > MAX_RECORDS) {
            records.removeFirst();
        }
    }

    /**
     * The kept events as a list text, oldest first.
     */
    public synchronized String describe() {
        return records.toString();
    }
}
