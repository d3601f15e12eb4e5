package com.mivaro.mobile.snsoda.custom.smarttablayout2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row of the search result, member marketing, reward and limited-sale screens: the same
 * pager-bound tabs as smarttablayout.SmartTabLayout.
 */
public class SmartTabLayout extends com.mivaro.mobile.snsoda.custom.smarttablayout.SmartTabLayout {

    public SmartTabLayout(Context context) {
        super(context);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
