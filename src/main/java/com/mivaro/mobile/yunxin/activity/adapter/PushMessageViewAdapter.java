/*
 * A ViewPager adapter whose page fragments stay attached once added and are shown or hidden
 * instead of being removed. During one pager update pass, startUpdate checks that the container
 * has an id, and instantiateItem and destroyItem queue add, show or hide steps on one lazily
 * opened FragmentTransaction in mCurTransaction. finishUpdate then commits that transaction and
 * clears it. setPrimaryItem tracks the current page in mCurrentPrimaryItem and moves menu
 * visibility and the user visible hint to it. Each method first calls PatchProxy.proxy and, when
 * the redirect reports isSupported, returns that result instead of running its own body.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;

public abstract class PushMessageViewAdapter extends PagerAdapter {
    private static final String TAG = "PushMessageViewAdapter";
    /**
     * Robust redirect passed to every PatchProxy.proxy call in this class; while it does not
     * support a call, the normal method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FragmentManager mFragmentManager;
    /**
     * Shared by instantiateItem and destroyItem within one update pass; it is null between passes
     * because finishUpdate commits it and then clears it.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * Fragment that currently has menu visibility and a true visible hint; it is compared by
     * reference.
     */
    private YunxinBaseFragment mCurrentPrimaryItem = null;

    public PushMessageViewAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract YunxinBaseFragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect,
                false, 27724, new Class[]{ViewGroup.class}, void.class).isSupported) {
            return;
        }
        // instantiateItem adds fragments with container.getId(), so a pager without an id would
        // give them no place to attach.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect,
                false, 27725, new Class[]{ViewGroup.class, int.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // The transaction is opened on the first add, show or hide of a pass, so all of that
        // pass's steps go into one commit.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // The isAdded branch below relies on getItem returning the same instance for a position; a
        // new instance would be added again as a second fragment.
        final YunxinBaseFragment f = getItem(position);
        // A fragment is added only on its first visit; later visits just show it again, because
        // destroyItem only hides it.
        if (!f.isAdded()) {
            mCurTransaction.add(container.getId(), f);
        } else {
            mCurTransaction.show(f);
        }

        // 取出第一个加入的 fragment 时，非主的要隐藏
        if (f != mCurrentPrimaryItem) {
            // A page that is not the primary starts with menu and hint off; setPrimaryItem turns
            // them on when the page becomes current.
            f.setMenuVisibility(false);
            setUserVisibleHint(f, false);
        }

        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect,
                false, 27726, new Class[]{ViewGroup.class, int.class, Object.class}, void.class).isSupported) {
            return;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Hiding keeps the fragment and its view attached, so instantiateItem can show it again;
        // the cast assumes object came from instantiateItem.
        mCurTransaction.hide((YunxinBaseFragment) object);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect,
                false, 27727, new Class[]{ViewGroup.class, int.class, Object.class}, void.class).isSupported) {
            return;
        }
        YunxinBaseFragment fragment = (YunxinBaseFragment) object;
        // The reference check makes repeated calls for the same page do nothing.
        if (fragment != mCurrentPrimaryItem) {
            // The old primary loses menu visibility and hint before the new one gains them, so at
            // most one page holds them.
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                setUserVisibleHint(mCurrentPrimaryItem, false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                setUserVisibleHint(fragment, true);
            }
            // A null object clears the primary, and the next non-null page is then treated as new.
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect,
                false, 27728, new Class[]{ViewGroup.class}, void.class).isSupported) {
            return;
        }
        if (mCurTransaction != null) {
            // From API 24, commitNowAllowingStateLoss runs the steps at once, so the fragments are
            // in place when the pass ends; older levels schedule the commit. Both variants still
            // commit after state has been saved.
            if (Build.VERSION.SDK_INT >= 24) {
                mCurTransaction.commitNowAllowingStateLoss();
            } else {
                mCurTransaction.commitAllowingStateLoss();
            }

            // Clearing the field makes the next pass open a fresh transaction.
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, object}, this, changeQuickRedirect,
                false, 27729, new Class[]{View.class, Object.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A page view matches when it is the fragment's root view, which the add into the
        // container id places inside the pager.
        return ((YunxinBaseFragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is kept: saveState returns null and restoreState ignores what it gets.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }


    private void setUserVisibleHint(YunxinBaseFragment f, boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{f, new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 27730, new Class[]{YunxinBaseFragment.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // A null fragment is skipped, and the hint is only set from API 15 upward.
        if (f != null && Build.VERSION.SDK_INT >= 15) {
            f.setUserVisibleHint(isVisibleToUser);
        }
    }

    private static String makeFragmentName(int viewId, long id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), new Long(id)}, null, changeQuickRedirect,
                true, 27731, new Class[]{int.class, long.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // For example, viewId 5 and id 2 give "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + id;
    }
}
