/*
 * Hosts a TransformLinksFragment below a header with a back button and a course link. onCreate
 * styles the status bar, inflates the layout and reads the "links" extra. initViews then pushes
 * the header below the status bar and adds the fragment once, passing the links along. The back
 * button closes the screen, and the course link opens a web page and records a click.
 */
package com.mivaro.mobile.snsoda.home.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.ui.TransformLinksFragment;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

public class TransformLinksActivity extends SuningActivity implements View.OnClickListener{
    private FragmentManager fragmentManager;
    private TransformLinksFragment linkFragment;

    private RelativeLayout linkHead;
    private ImageView backIcon;
    private String links;
    private TextView courseText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the status bar is white. From API 23 the light-status-bar flag gives it dark
        // icons, and layout fullscreen lets content draw under it, which is why initViews adds a
        // top margin.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        if (ImmersiveUtils.isSupported())
            ImmersiveUtils.setImmersive(this, true);
        setContentView(R.layout.activity_transform_links);
        // The extra must be read before initViews, which puts it into the fragment's arguments.
        links = getIntent().getStringExtra("links");
        initViews();
    }

    private void initViews() {
        linkHead = (RelativeLayout)findViewById(R.id.rv_transform_link_layout_head);
        backIcon = (ImageView) findViewById(R.id.img_transform_link_back);
        courseText = (TextView)findViewById(R.id.tv_transform_link_course);

        backIcon.setOnClickListener(this);
        courseText.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)linkHead.getLayoutParams();
        // The header's top margin is set to the status-bar height, so it sits just below the bar.
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight((Context) this),0,0);
        linkHead.setLayoutParams(layoutParams);

        fragmentManager = getFragmentManager();
        // After the activity is recreated the framework restores the fragment, so it is found here
        // and not added twice. The restored instance keeps the arguments it was first given.
        linkFragment = (TransformLinksFragment) fragmentManager.findFragmentById(R.id.fragment_content);
        if (linkFragment == null) {
            linkFragment = new TransformLinksFragment();
            Bundle bundle = new Bundle();
            bundle.putString("links",links);
            linkFragment.setArguments(bundle);
            FragmentTransaction transaction =  fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_content,linkFragment);
            transaction.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_transform_link_back:
                finish();
                break;
            case R.id.tv_transform_link_course:
                // Opens the course guide in a web view with a background, then records the click
                // with fixed codes.
                ActivityNavigator navigator = new ActivityNavigator(TransformLinksActivity.this);
                navigator.goToWebViewWithBackground("https://course.example/guide.html");
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("au0XLCaaaA")
                        .setSupplierCode("bt")
                        .setCommodityName("czzn").build());
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
