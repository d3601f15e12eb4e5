/*
 * Gathers fragment adds and removes into one transaction per pager update. instantiateItem and
 * destroyItem open the transaction lazily, and finishUpdate commits it and runs it at once. New
 * fragments start with their menu and user-visible hint off. setPrimaryItem turns both on for the
 * page in front and off for the page before it.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over framework fragments: each page's fragment comes from getItem (which
 * subclasses override or answer through createFragment), is added to the pager when shown and
 * removed when the pager lets it go; the page in front is the one marked visible to the user.
 */
public abstract class BaseFragmentAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Open transaction of the current update, null between updates.
     */
    private FragmentTransaction transaction;
    /**
     * The fragment now marked visible, or null.
     */
    private Fragment primaryItem;

    public BaseFragmentAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public Fragment getItem(int position) {
        return createFragment(position);
    }

    public Fragment createFragment(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new fragment is made each time a page is shown again; getItem must not return null,
        // since the lines below call it.
        Fragment fragment = getItem(position);
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Kept off until setPrimaryItem picks this page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.remove((Fragment) object);
        // Drops the reference so the next setPrimaryItem treats any fragment as new and never
        // touches the removed one.
        if (object == primaryItem) {
            primaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allows the commit after state has been saved; executePendingTransactions then runs
            // it at once, so fragment views exist when isViewFromObject is asked.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is its fragment's root view.
        return ((Fragment) object).getView() == view;
    }
}
