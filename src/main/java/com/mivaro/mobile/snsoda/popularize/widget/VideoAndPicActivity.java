/*
 * Hosts the short-video screen. It sets up a white status bar with dark icons and a header with a
 * title and back button, reads the product code from the launching intent, and adds a
 * FoundVideoFragment in material mode to the cl_all container.
 */
package com.mivaro.mobile.snsoda.popularize.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.found.ui.fragment.FoundVideoFragment;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

public class VideoAndPicActivity extends SuningActivity {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read from the intent extra of the same name; null when that extra is missing.
     */
    public String productCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 22651, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // On API 21 and above the window draws its own white status-bar background. On API 23 and
        // above, layout extends under the bar and the light-status-bar flag darkens its icons so
        // they stay visible on white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_video_and_pic, true);
        setHeaderTitle(R.string.found_short_video);
        setSatelliteMenuVisible(false);
        setHeaderBackVisible(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Layout runs under the status bar, so the header is pushed down by the bar height.
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }
        productCode = getIntent().getStringExtra("productCode");
        initFragment();
    }

    private void initFragment() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22652, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FoundVideoFragment foundVideoFragment = new FoundVideoFragment();
        foundVideoFragment.setMaterialMode(true);
        // commit schedules the transaction, so the fragment attaches after onCreate returns.
        getFragmentManager().beginTransaction().add(R.id.cl_all, foundVideoFragment).commit();
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22653, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The statistics title is the simple class name, VideoAndPicActivity.
        return getClass().getSimpleName();
    }
}
