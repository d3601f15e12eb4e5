/*
 * Declares that this share page supports none of the three tab modes. TabShareActivity's layout
 * step therefore reaches its empty case, shows a toast and finishes the activity, so the empty
 * show methods have nothing to draw.
 */
package com.mivaro.mobile.snsoda.share.activity;

import android.os.Bundle;

/**
 * PG购分享
 */
public class PgShareActivity extends TabShareActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent reads the three false flags here and closes the screen.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean supportsMiniProgram() {
        return false;
    }

    @Override
    public boolean supportsText() {
        return false;
    }

    // PG购不支持海报
    @Override
    public boolean supportsGraphic() {
        return false;
    }

    @Override
    public void showMiniProgramPage() {
    }

    @Override
    public void showTextPage() {
    }

    @Override
    public void showGraphicPage() {
    }
}
