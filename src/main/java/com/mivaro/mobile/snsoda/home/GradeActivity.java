/*
 * Builds the grade screen by handing every intent extra to a new RightsFragment and placing it
 * over android.R.id.content, tagged with its simple class name.
 */
package com.mivaro.mobile.snsoda.home;

import android.os.Bundle;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

/**
 * The member grade page: shows RightsFragment over the whole window (its back button closes
 * this screen).
 */
public class GradeActivity extends SuningActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RightsFragment fragment = new RightsFragment();
        if (getIntent() != null && getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment,
                RightsFragment.class.getSimpleName()).commit();
    }

    @Override
    public String getStatisticsTitle() {
        // The statistics title is read from resources, so it follows the app's locale.
        return getResources().getString(R.string.home_grade_title);
    }
}
