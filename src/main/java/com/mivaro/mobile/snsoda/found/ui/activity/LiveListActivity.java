/*
 * Screen that hosts the live video list: it applies immersive status bar styling, sizes the head
 * bar to the status bar height, and places a LiveVideoFragment in its content container.
 */
package com.mivaro.mobile.snsoda.found.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.found.ui.fragment.LiveVideoFragment;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

public class LiveListActivity extends SuningActivity implements View.OnClickListener{

    private View headBar;
    private ImageView backButton;

    public static ChangeQuickRedirect patchRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 16533, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (ImmersiveUtils.isSupported()) {
            StatusBarUtil.setStatusBarStyle(this, true);
            ImmersiveUtils.setImmersive(this, true);
        }
        setContentView(R.layout.activity_live_list);
        headBar = findViewById(R.id.rl_head_bar);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        // Styling is applied both before and after setContentView, each time only when
        // ImmersiveUtils.isSupported returns true.
        if (ImmersiveUtils.isSupported()) {
            StatusBarUtil.setStatusBarStyle(this, true);
            ImmersiveUtils.setImmersive(this, true);
        }
        // On API 21 and up the head bar's height is set to the status bar height from
        // DensityUtils; layout params of other types are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            if (headBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) headBar.getLayoutParams()).height = DensityUtils.getStatusBarHeight(this);
            }
        }
        showLiveFragment();
    }

    public void showLiveFragment(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // replace swaps out any fragment already in fragment_content, and commitAllowingStateLoss
        // lets the commit go through even after the activity's state is saved.
        getFragmentManager().beginTransaction().replace(R.id.fragment_content,new LiveVideoFragment()).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16535, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The back icon is the only view given this listener, so any click simply closes the
        // screen.
        finish();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
