/*
 * Builds a tab list with a fixed featured entry at index 0 followed by the merge bean's tabs. It
 * marks the tab at the "currentTabIndex" extra and shows all of them in a grid. The returned grid
 * position counts the featured entry, so merge tab i comes back as i + 1. Picking a tab and
 * pressing close both end in finish, which plays no transition.
 */
package com.mivaro.mobile.snsoda.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.adapter.TabMenuAdapter;
import com.mivaro.mobile.snsoda.home.bean.HomeMergeBean;
import com.mivaro.mobile.snsoda.home.bean.HomeTabItemBean;

import java.util.ArrayList;

/**
 * The menu of all home tabs that the arrow beside home B's tabs opens: the featured tab first,
 * then the tabs of the home merge answer, the current one marked. Picking one returns its index
 * as "selectMenu"; closing returns nothing.
 */
public class HomeSelectMenuActivity extends SuningActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_select_menu);

        ArrayList<HomeTabItemBean> tabs = new ArrayList<>();
        HomeTabItemBean featured = new HomeTabItemBean();
        featured.setName(getString(R.string.home_first_tab_name));
        tabs.add(featured);
        // A missing bean or tab list leaves only the featured tab.
        HomeMergeBean mergeBean = (HomeMergeBean) getIntent().getSerializableExtra("homeMergeBean");
        if (mergeBean != null && mergeBean.getTabList() != null) {
            tabs.addAll(mergeBean.getTabList());
        }
        // Defaults to 0, the featured tab. An index past the end marks no tab: with 3 merge tabs
        // the list has 4 entries, so index 5 selects nothing.
        int currentTabIndex = getIntent().getIntExtra("currentTabIndex", 0);
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelect(i == currentTabIndex);
        }

        GridView menuGrid = (GridView) findViewById(R.id.gv_select_menu);
        menuGrid.setAdapter(new TabMenuAdapter(this, tabs));
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position indexes tabs, featured included, so the second merge tab returns 2.
                data.putExtra("selectMenu", position);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.iv_select_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The menu leaves without animation, as it came.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.home_select_menu_title);
    }
}
