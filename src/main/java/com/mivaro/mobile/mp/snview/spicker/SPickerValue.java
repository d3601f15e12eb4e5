/*
 * Carries a picker's selected value in one of three shapes, chosen by type: a number, a string, or
 * a list of column indexes. setValueArrayIndex copies the indexes into an internal list, and each
 * call to getValueArray turns that list into a new React Native array.
 */
package com.mivaro.mobile.mp.snview.spicker;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class SPickerValue {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at 0, which equals Type_Number, until setType is called.
     */
    private int type;
    public final static int Type_Number=0;
    private int valueInt;
    public final static int Type_String=1;
    private String valueString;
    public final static int Type_Array=2;
    private List<Integer> valueArrayIndex = new ArrayList<>();
    private WritableArray mValueArray;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValueInt() {
        return valueInt;
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public WritableArray getValueArray() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9712, new Class[]{}, WritableArray.class);
        if (proxyResult.isSupported) {
            return (WritableArray) proxyResult.result;
        }
        WritableArray mValueArray = new WritableNativeArray();
        // Indexes are pushed in list order, so [2, 0, 5] becomes a bridge array of 2, 0, 5; an
        // empty list gives an empty array.
        for (int i = 0, count = valueArrayIndex.size();i<count;i++){
            mValueArray.pushInt(valueArrayIndex.get(i));
        }
        return mValueArray;
    }

    public void setValueArray(WritableArray mValueArray) {
        this.mValueArray = mValueArray;
    }

    public void setValueArrayIndex(List<Integer> value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9713, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing and then adding copies the elements, so later changes to the caller's list do
        // not reach this one. A null argument makes addAll throw NullPointerException after the
        // clear, which leaves the list empty.
        this.valueArrayIndex.clear();
        this.valueArrayIndex.addAll(value);
    }


}
