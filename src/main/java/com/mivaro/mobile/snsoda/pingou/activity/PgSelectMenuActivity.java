/*
 * Shows a category picker over the channel screen and reports which entry was tapped.
 * loadIntentData reads the menu list and current tab index from the launching Intent, and initView
 * lays the entries out in a five-column grid. Tapping an entry returns its position as the
 * "selectMenu" extra with RESULT_OK. The arrow icon, or a touch that reaches the activity, closes
 * it without setting a result. finish is overridden to suppress the exit animation, so the picker
 * disappears in place.
 */
package com.mivaro.mobile.snsoda.pingou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.barcode.util.DensityUtil;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.HomeTabMenuBean;
import com.mivaro.mobile.snsoda.pingou.adapter.PgSelectMenuAdapter;
import com.mivaro.mobile.snsoda.pingou.view.CanSetMaxHeightRecyclerView;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;

public class PgSelectMenuActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Static redirect handed to every PatchProxy.proxy call in this class; whenever the proxy
     * reports the call as supported, the method returns before running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;


    private CanSetMaxHeightRecyclerView menuGrid;

    private ImageView arrowView;

    private ArrayList<HomeTabMenuBean> menuList;

    /**
     * Defaults to 0 when the "currentTabIndex" extra is absent; it is only used to flag one entry
     * before the adapter is built.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 20543, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // On API 21+ the status bar is painted white; on API 23+ the light-status-bar flag turns
        // its icons dark so they stay visible on that white background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_pg_select_menu);
        ImmersiveUtils.setImmersive(this, true);

        // loadIntentData has to run before initView, which reads menuList and selectedIndex.
        loadIntentData();
        initView();
    }

    private void loadIntentData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If the "homeMergeBean" extra is missing, menuList stays null and initView never attaches
        // an adapter, leaving the grid empty.
        menuList = (ArrayList<HomeTabMenuBean>) getIntent().getSerializableExtra("homeMergeBean");
        selectedIndex = getIntent().getIntExtra("currentTabIndex", 0);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20545, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        arrowView = (ImageView) findViewById(R.id.iv_home_arrow);
        menuGrid = (CanSetMaxHeightRecyclerView) findViewById(R.id.gv_home_select_menu);

        // Five columns in a vertical grid, so for example 12 entries fill three rows of 5, 5 and
        // 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        menuGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                Object[] objects = new Object[]{outRect, view, parent, state};
                ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
                Class localClass = Void.TYPE;
                Class[] arrayOfClass = new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class};
                if (PatchProxy.proxy(objects, this, localChangeQuickRedirect, false, 20550, arrayOfClass, localClass).isSupported) {
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 6dp gap under every cell, converted to pixels for the screen density; the
                // other sides keep whatever the superclass set.
                outRect.bottom = DensityUtil.dip2px(PgSelectMenuActivity.this, 6.0f);
            }
        });
        menuGrid.setLayoutManager(gridLayoutManager);
        arrowView.setOnClickListener(this);
        RelativeLayout layoutSelectMenu = (RelativeLayout) findViewById(R.id.layout_select_menu);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutSelectMenu.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Places the panel below the status bar plus the 48dp dimension; below API 21 the
            // margin from the layout file is kept, but the params are still reassigned.
            params.topMargin = StatusBarUtil.getStatusBarHeight((Context) this) + getResources().getDimensionPixelSize(R.dimen.android_public_space_48dp);
        }
        layoutSelectMenu.setLayoutParams(params);

        if (menuList != null) {
            for (int i = 0; i < menuList.size(); i++) {
                // Only the entry at selectedIndex is flagged; an index at or past the list size
                // flags nothing.
                if (i == selectedIndex) {
                    menuList.get(i).setSelect(true);
                }
            }
            PgSelectMenuAdapter selectMenuAdapter = new PgSelectMenuAdapter(this, menuList);
            selectMenuAdapter.setOnItemClickListener(new PgSelectMenuAdapter.OnItemClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onItemClick(View view, int position) {
                    Object[] objects = new Object[]{view, Integer.valueOf(position)};
                    ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
                    Class localClass = Void.TYPE;
                    Class[] arrayOfClass = new Class[]{View.class, Integer.TYPE};
                    if (PatchProxy.proxy(objects, this, localChangeQuickRedirect, false, 20551, arrayOfClass, localClass).isSupported) {
                        return;
                    }
                    Intent intent = new Intent();
                    // The adapter position is returned, and PinGouActivity.onActivityResult reads
                    // it with a default of 0.
                    intent.putExtra("selectMenu", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            menuGrid.setAdapter(selectMenuAdapter);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 20546, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 20547, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // A touch that no child view consumed closes the menu
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 20548, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the arrow id is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.iv_home_arrow:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20549, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        // Passing 0 for both animations removes the exit transition, matching the zero animation
        // PinGouActivity uses when it starts this picker.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getStatisticsTitle() {
        // Fixed title used for this page's statistics.
        return "PgSelectMenuActivity";
    }
}
