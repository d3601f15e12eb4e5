/*
 * Pager adapter that builds one Fragment per PagerItem and takes each page's fragment, title, span
 * and width from that item. Every Fragment returned by the base adapter's instantiateItem is also
 * stored in a cache of soft references keyed by position, so getCachedFragment can reach a live
 * page, and destroyItem removes the entry. setPrimaryItem records the page being shown so
 * getCurrentFragment can return it. getItemPosition reports every page as gone, so setItems and
 * its notifyDataSetChanged make the pager rebuild all pages from the new list.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 描述: 碎片适配器
 */
public class FragmentStatePagerItemAdapter extends BaseFragmentAdapter {
    public static ChangeQuickRedirect patchRedirect;
    private String logTag = "FragmentStatePagerItemAdapter";
    private IFragmentInitialed fragmentInitialedListener;
    private Fragment currentFragment;

    public interface IFragmentInitialed {
        void onInitialed();
    }

    /**
     * The list is held by reference, not copied; null means zero pages.
     */
    private List<PagerItem> items;

    /**
     * The soft references do not keep a fragment alive on their own. The cache only mirrors pages
     * that have been instantiated and not yet destroyed.
     */
    private final SparseArrayCompat<SoftReference<Fragment>> fragmentCache;

    public FragmentStatePagerItemAdapter(FragmentManager fm, List<PagerItem> items) {
        super(fm);
        this.items = items;
        fragmentCache = new SparseArrayCompat<SoftReference<Fragment>>();
    }

    public void setItems(List<PagerItem> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 17618, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The new list is used as given. This notify, together with getItemPosition returning
        // POSITION_NONE, discards the existing pages.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 17619, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only Fragment objects are recorded; any other object leaves the previous current
        // fragment in place.
        if (object instanceof Fragment) {
            currentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }


    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17620, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return items == null ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 17621, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // Each call creates a new fragment from the PagerItem at position, passing the position to
        // createFragment.
        return items == null ? null : getItemBean(position).createFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, patchRedirect, false, 17622, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The base adapter decides whether to create or reuse the fragment. Only a Fragment result
        // is cached, and it replaces any earlier entry at the same position.
        Object ret = super.instantiateItem(container, position);
        if (ret != null && (ret instanceof Fragment)) {
            fragmentCache.put(position, new SoftReference<Fragment>((Fragment) ret));
            if (position == 0 && fragmentInitialedListener != null) {
                fragmentInitialedListener.onInitialed();
            }
        }

        return ret;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 17623, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cache entry is removed before the base adapter tears the page down. A failure here
        // is only logged under logTag, so the page is still destroyed.
        try {
            fragmentCache.remove(position);
        } catch (Exception e) {
            SuningLog.e(logTag, e.getMessage());
        }

        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 17624, new Class[]{Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // Titles, spans and widths come straight from the PagerItem at a valid position.
        return getItemBean(position).getTitle();
    }

    public int getItemSpan(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 17625, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return getItemBean(position).getSpan();
    }

    @Override
    public float getPageWidth(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 17626, new Class[]{Integer.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        // The page width is a fraction of the pager's width; for example, 0.5 shows two pages side
        // by side.
        return getItemBean(position).getWidth();
    }

    public Fragment getCachedFragment(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 17627, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        SoftReference<Fragment> ret = fragmentCache.get(position);
        // Returns null when the position was never instantiated, has been destroyed, or its soft
        // reference was cleared.
        return ret == null ? null : ret.get();
    }

    public PagerItem getItemBean(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 17628, new Class[]{Integer.TYPE}, PagerItem.class);
        if (result.isSupported) {
            return (PagerItem) result.result;
        } else if (items == null) {
            return null;
        } else {
            return items.get(position);
        }
    }

    public Fragment getCurrentFragment() {
        // Null until setPrimaryItem has received a Fragment.
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged remove and recreate
        // all pages, so the fragments and titles always follow the current list.
        return POSITION_NONE;
    }
}
