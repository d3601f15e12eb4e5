/*
 * A React Native view group that can be shifted vertically in place and that carries two pieces of
 * data from script: a readable map and an accumulating list of event entries. The map and the list
 * are only stored here; other code reads them back through the getters.
 */
package com.mivaro.mobile.mp.snview.sview;

import android.content.Context;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.ArrayList;

public class SReactViewGroup extends ReactViewGroup {

    /**
     * When the patch proxy reports a call to reLayout or setEventList as supported, that method
     * returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ReadableMap dataSet;
    /**
     * Starts empty and only grows: setEventList appends and nothing here clears it, so passing the
     * same entries twice leaves them in the list twice.
     */
    private ArrayList<Object> eventList = new ArrayList<>();

    public SReactViewGroup(Context context) {
        super(context);
    }

    public void reLayout(int offsetY) {
        if (PatchProxy.proxy(new Object[]{new Integer(offsetY)}, this, changeQuickRedirect, false, 10302, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 1073741824 is the value of MeasureSpec.EXACTLY, so the view and its children are
        // measured to exactly the current width and height before being moved.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), 1073741824), MeasureSpec.makeMeasureSpec(getHeight(), 1073741824));
        // Only the top edge moves and the bottom stays put. For example, top 100, bottom 300 and
        // offsetY 20 give top 120 and bottom 300, so the height shrinks by offsetY.
        layout(getLeft(), getTop() + offsetY, getRight(), getBottom());
        SMPLog.d("-------------55555555555555----------------------" + getLeft() + "," + getTop() + "," + getRight() + "," + getBottom() + "," + offsetY);
    }

    public ReadableMap getDataSet() {
        return this.dataSet;
    }

    public void setDataSet(ReadableMap dataSet) {
        this.dataSet = dataSet;
    }

    public void setEventList(ReadableArray array) {
        if (PatchProxy.proxy(new Object[]{array}, this, changeQuickRedirect, false, 10303, new Class[]{ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        }
        // The array must be non-null; its entries are converted to plain Java values and appended
        // after any existing ones.
        this.eventList.addAll(array.toArrayList());
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show up on this view.
     */
    public ArrayList<Object> getEventList() {
        return this.eventList;
    }
}
