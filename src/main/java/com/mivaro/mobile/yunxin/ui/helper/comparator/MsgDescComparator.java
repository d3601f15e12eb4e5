/*
 * Sorts messages newest first by msgTime. For example, compare(500, 300) returns -1, so the
 * message at 500 comes before the one at 300.
 */
package com.mivaro.mobile.yunxin.ui.helper.comparator;

import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.io.Serializable;
import java.util.Comparator;

public class MsgDescComparator implements Serializable, Comparator<MsgEntity> {
    @Override
    public int compare(MsgEntity placesEntityX, MsgEntity placesEntityY) {
        return compare(placesEntityX.getMsgTime(), placesEntityY.getMsgTime());
    }

    int compare(long x, long y) {
        return x == y ? 0 : x > y ? -1 : 1;
    }
}
