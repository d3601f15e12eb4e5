/*
 * Declares that this share page supports none of the three tab modes. TabShareActivity's layout
 * step therefore reaches its empty case, shows a toast and finishes the activity, and the show
 * methods here are never needed to draw content.
 */
package com.mivaro.mobile.snsoda.share.activity;

import android.os.Bundle;

/**
 * 易购分享
 */
public class EbuyShareActivity extends TabShareActivity {

    private int currentTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything happens in the parent, and it finishes the screen because all three support
        // flags are false.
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

    // 易购不支持海报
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
