/*
 * Each addTab appends to both the tab list and the TabWidget, so a list index is also the index of
 * the indicator view. A tap runs through onTabClicked (enabled check, then intercept) into
 * setCurrentTab. setCurrentTab calls showTab, which builds one transaction over all tabs: it adds
 * or shows the chosen fragment, hides the others, and recolors every indicator. That transaction
 * is committed allowing state loss and executed at once, and only then is the listener told.
 */
package com.mivaro.mobile.snsoda.custom.bottomtabbar;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab host inside BottomTabBar: the row of tab indicators (its TabWidget) and the current
 * tab. Each tab (named by its title) holds one fragment, made from its class when the tab is
 * first shown and hidden while another tab is current.
 */
public class BottomTabHost extends TabHost {

    /**
     * One record per tab; fragment stays null until the tab is first shown.
     */
    private static class Tab {
        String name;
        Class fragmentClass;
        Fragment fragment;
        ImageView icon;
        TextView title;
        int selectedIcon;
        int unselectedIcon;
    }

    private final BottomTabBar tabBar;
    private final List<Tab> tabs = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int containerId;
    private String savedTabName;
    private final TabWidget tabWidget;
    /**
     * -1 until the first tab is added and selected.
     */
    private int currentTab = -1;

    BottomTabHost(Context context, BottomTabBar tabBar) {
        super(context);
        this.tabBar = tabBar;
        tabWidget = new TabWidget(context);
        // The id TabHost expects for its tab widget.
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setStripEnabled(false);
        tabWidget.setDividerDrawable(null);
        addView(tabWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only stores the values; the first use is in addTab, so this must run first.
     */
    void setup(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    void addTab(String name, View indicator, ImageView icon, TextView title, int selectedIcon, int unselectedIcon,
                Class fragmentClass) {
        Tab tab = new Tab();
        tab.name = name;
        tab.fragmentClass = fragmentClass;
        tab.icon = icon;
        tab.title = title;
        tab.selectedIcon = selectedIcon;
        tab.unselectedIcon = unselectedIcon;
        // A fragment the manager restored under this tab's name is dropped; the tab makes its own.
        Fragment restored = fragmentManager.findFragmentByTag(name);
        if (restored != null) {
            // Queued before the first showTab transaction, so the executePendingTransactions there
            // runs this removal first.
            fragmentManager.beginTransaction().remove(restored).commitAllowingStateLoss();
        }
        tabs.add(tab);
        tabWidget.addView(indicator);
        // Each click listener captures its own tab's index.
        final int index = tabs.size() - 1;
        getTabWidget().getChildTabViewAt(index).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(index);
            }
        });
        // Only the first tab added is selected automatically; later ones are drawn in their
        // unselected look.
        if (currentTab == -1) {
            setCurrentTab(0);
        } else {
            updateIndicator(tab, false);
        }
    }

    private void onTabClicked(int index) {
        // A disabled bar drops the tap without asking the intercept or saving the name.
        if (!tabBar.isTabEnabled()) {
            return;
        }
        String name = tabs.get(index).name;
        BottomTabBar.TabChangerIntercept intercept = tabBar.getTabChangerIntercept();
        if (intercept != null && intercept.intercept(name)) {
            // Only the latest stopped tap is kept; each new one overwrites it.
            savedTabName = name;
            return;
        }
        setCurrentTab(index);
    }

    @Override
    public void setCurrentTab(int index) {
        // Out-of-range indexes and the current tab do nothing, so tapping the current tab does not
        // call the listener again.
        if (index < 0 || index >= tabs.size() || index == currentTab) {
            return;
        }
        // Set before showTab and the listener, so getCurrentTab already returns the new tab inside
        // the listener.
        currentTab = index;
        tabWidget.setCurrentTab(index);
        showTab(index);
        BottomTabBar.OnTabChangeListener listener = tabBar.getOnTabChangeListener();
        if (listener != null) {
            listener.onTabChange(index, tabs.get(index).name);
        }
    }

    @Override
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public View getCurrentTabView() {
        return currentTab < 0 ? null : tabWidget.getChildTabViewAt(currentTab);
    }

    @Override
    public TabWidget getTabWidget() {
        return tabWidget;
    }

    private void showTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            if (i == index) {
                if (tab.fragment == null) {
                    // Made from the class name. The tab's name is the fragment tag, which is what
                    // addTab looks up.
                    tab.fragment = Fragment.instantiate(getContext(), tab.fragmentClass.getName());
                    transaction.add(containerId, tab.fragment, tab.name);
                } else {
                    transaction.show(tab.fragment);
                }
            } else if (tab.fragment != null) {
                transaction.hide(tab.fragment);
            }
            updateIndicator(tab, i == index);
        }
        transaction.commitAllowingStateLoss();
        // Run now, so the fragment is attached by the time the listener is called.
        fragmentManager.executePendingTransactions();
    }

    private void updateIndicator(Tab tab, boolean selected) {
        tab.icon.setImageResource(selected ? tab.selectedIcon : tab.unselectedIcon);
        tab.title.setTextColor(selected ? tabBar.getSelectedColor() : tabBar.getUnselectedColor());
    }

    /**
     * The fragment of the tab at index; null for a tab not yet shown.
     */
    public Fragment getFragment(int index) {
        // The range check turns -1 (no tab yet) into null.
        return index >= 0 && index < tabs.size() ? tabs.get(index).fragment : null;
    }

    public Fragment getCurrentFragment() {
        return getFragment(getCurrentTab());
    }

    public String getCurrentTabName() {
        int index = getCurrentTab();
        return index >= 0 && index < tabs.size() ? tabs.get(index).name : null;
    }

    /**
     * Drops the current tab's fragment and makes it anew.
     */
    public void refreshCurrentTab() {
        int index = getCurrentTab();
        // The removal is executed before showTab; with fragment set to null, showTab then makes a
        // new fragment for the tab.
        Tab tab = tabs.get(index);
        if (tab.fragment != null) {
            fragmentManager.beginTransaction().remove(tab.fragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            tab.fragment = null;
        }
        showTab(index);
    }

    /**
     * Title of the last tab whose tap the intercept stopped, or null.
     */
    public String getSavedTabName() {
        return savedTabName;
    }

    public void clearSavedTabName() {
        savedTabName = null;
    }
}
