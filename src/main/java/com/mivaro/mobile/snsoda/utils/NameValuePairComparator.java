/*
 * Sorts request parameters by name; equal names are then ordered by value, so the sorted order
 * does not depend on the order the parameters came in.
 */
package com.mivaro.mobile.snsoda.utils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.Comparator;

/**
 * Orders request parameters by name (for signing), then by value.
 */
public class NameValuePairComparator implements Comparator<NameValuePair> {

    @Override
    public int compare(NameValuePair a, NameValuePair b) {
        int byName = a.getName().compareTo(b.getName());
        if (byName != 0) {
            return byName;
        }
        // A null value counts as the empty string, so it sorts before any non-empty value under
        // the same name.
        String va = a.getValue() == null ? "" : a.getValue();
        String vb = b.getValue() == null ? "" : b.getValue();
        return va.compareTo(vb);
    }
}
