package com.mivaro.mobile.snsoda.home.view;

import android.content.Context;

/**
 * The people's-livelihood zone of the home marketing area: a title with its link and two
 * pictures, laid out like the every-day low price zone.
 */
public class DoingAreaView extends DayDayLowPriceAreaView {

    public DoingAreaView(Context context) {
        super(context);
    }
}
