package com.mivaro.mobile.snsoda.base.version.ui;

import android.os.Bundle;

import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

/**
 * The screen the update UI runs in: offers the version the last check found ("is_Manual_Update"
 * = the user asked for the check) and closes when the update flow ends.
 */
public class VersionUpdateActivity extends SuningActivity {

    private VersionUpdateControl control;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        control = new VersionUpdateControl(this);
        control.setManualUpdate(getIntent().getBooleanExtra("is_Manual_Update", false));
        control.showCachedUpdate();
    }

    @Override
    public void onDestroy() {
        control.destroy();
        super.onDestroy();
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }
}
