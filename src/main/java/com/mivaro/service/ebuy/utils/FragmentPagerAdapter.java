/*
 * Batches the fragment work of one pager update into a single transaction. instantiateItem and
 * destroyItem add, attach or detach fragments on a transaction opened lazily, and finishUpdate
 * commits it and runs it at once. Fragments are found again by a tag built from the container id
 * and position, so getItem runs only for pages whose fragment the manager doesn't hold.
 * setPrimaryItem moves the menu and user-visible hints to the current page's fragment, and
 * primaryItem remembers that fragment between calls.
 */
package com.mivaro.service.ebuy.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over framework fragments: each page's fragment is made once (getItem), then
 * attached while its page is near and detached when it leaves.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Open from the first add, attach or detach of an update until finishUpdate; null at other
     * times.
     */
    private FragmentTransaction transaction;
    private Fragment primaryItem;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The tag depends only on the container id and position; for example, container 7 and page
        // 2 give "android:switcher:7:2". A position therefore keeps its old fragment even if what
        // it should show changes.
        String name = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, name);
        }
        // Pages created off-screen start hidden from the menu and the user-visible hint until
        // setPrimaryItem picks them.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager while its view is torn down, so
        // instantiateItem can later re-attach the same instance by tag.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Only a change of page flips the hints: the old primary is hidden before the new one is
        // shown.
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitAllowingStateLoss lets an update made after the state was saved go through
            // instead of throwing; that change may then be lost on restore.
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Runs the commit now, so the fragments' views exist when the pager calls
            // isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page belongs to a fragment when the page is that fragment's root view.
        return ((Fragment) object).getView() == view;
    }
}
