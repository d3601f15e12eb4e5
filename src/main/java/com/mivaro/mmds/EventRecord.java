/*
 * Value object for one collected event. It is built with time, type, action, view, raw coordinates
 * and move count, and completed through setters. toString gives one comma-separated record ending
 * in ';', so a list of records shows them one after another. windowKey, x and y are kept but not
 * written into that text.
 */
package com.mivaro.mmds;

/**
 * One collected event: a touch (type 1: action, raw and view coordinates, moves between down and
 * up, size, pressure, the view hit) or a page shown (type 5: the page id in viewId).
 */
public class EventRecord {
    private final long timestamp;
    private final int type;
    private final int action;
    /**
     * ActivityWatcher passes -1 here for touches.
     */
    private int viewId;
    private final int rawX;
    private final int rawY;
    private final int moves;
    private String windowKey;
    /**
     * Size and pressure stay 0 unless set, and toString writes them either way.
     */
    private int size;
    private int pressure;
    private int x;
    private int y;

    public EventRecord(long timestamp, int type, int action, int viewId, int rawX, int rawY, int moves) {
        this.timestamp = timestamp;
        this.type = type;
        this.action = action;
        this.viewId = viewId;
        this.rawX = rawX;
        this.rawY = rawY;
        this.moves = moves;
    }

    public void setWindowKey(String windowKey) {
        this.windowKey = windowKey;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getRawX() {
        return rawX;
    }

    public int getRawY() {
        return rawY;
    }

    /**
     * "time,type,action,view,rawX,rawY,moves,size,pressure;"
     */
    @Override
    public String toString() {
        // Nine fields in a fixed order: time 500, type 1, action 0, view -1, raw (10, 20), 0
        // moves, size and pressure unset gives "500,1,0,-1,10,20,0,0,0;".
        return timestamp + "," + type + "," + action + "," + viewId + "," + rawX + "," + rawY + "," + moves + ","
                + size + "," + pressure + ";";
    }
}
