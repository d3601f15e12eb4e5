/*
 * Base for detail screens: onCreate installs the subclass layout, stores the activity as context,
 * then runs initView before initData. initMenu builds the popup menu from paired icon and label
 * arrays. updateAlphaByScroll sets the visibility and alpha of maskView and contentLayout from a
 * scroll offset measured against scrollRange.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailActivity extends SuningActivity {

    public Context context;
    public ConstraintLayout contentLayout;
    public View maskView;
    /**
     * Subclasses must set this before scrolling; a value of zero sends every positive offset to
     * the fully opaque branch.
     */
    public int scrollRange;     //滑动最大阈值
    public MenuPopupWindow menu;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutId();
        setContentView(getLayoutId());
        context = this;
        // updateAlphaByScroll dereferences maskView and contentLayout, so subclasses must assign
        // them here or earlier.
        initView();
        initData();
    }

    public void initMenu(){
        int[] title = new int[]{
                R.mipmap.icon_home,
                R.mipmap.icon_feedback};
        String[] menu_tiltle = new String[]{
                getResources().getString(R.string.home_tab),
                getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> list = new ArrayList<>();
        // Icons and labels are paired by index, so both arrays need the same length.
        for (int i = 0; i < title.length; i++) {
            MenuPopwindowBean  bean = new MenuPopwindowBean();
            bean.setIconId(title[i]);
            bean.setName(menu_tiltle[i]);
            list.add(bean);
        }
        menu = new MenuPopupWindow(this, list);
    }

    public void updateAlphaByScroll(int y) {
        // Offsets at or below zero hide both views.
        if (y <= 0) {
            maskView.setAlpha(0);
            maskView.setVisibility(View.INVISIBLE);
            contentLayout.setAlpha(0);
            contentLayout.setVisibility(View.GONE);
        } else if (y > 0 && y < scrollRange) {
            // With scrollRange 200 and y 100, alpha is (100 × 0.1) / 200 = 0.05.
            maskView.setAlpha((y * 0.1F) / scrollRange);
            maskView.setVisibility(View.VISIBLE);
            contentLayout.setAlpha((y * 0.1F) / scrollRange);
            contentLayout.setVisibility(View.VISIBLE);
        } else if (y >= scrollRange) {
            contentLayout.setAlpha(1);
            contentLayout.setVisibility(View.VISIBLE);
            maskView.setAlpha(1);
            maskView.setVisibility(View.VISIBLE);
        }
    }

}
