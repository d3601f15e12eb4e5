/*
 * Turns a list of strings into ShareText items and shows them in a GridView through a
 * ShareImageAdapter. The constructor only builds the item list; bindAdapter creates the adapter
 * and attaches it, and until then setCardManager has no effect and getItems returns an empty list.
 */
package com.mivaro.mobile.snsoda.share.manager;

import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.share.adapter.ShareImageAdapter;
import com.mivaro.mobile.snsoda.share.model.ShareText;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享菜单列表管理类
 *
 */
public class ShareGridManager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 事件处理用的 Activity 对象
     */
    private SuningActivity activity;

    /**
     * 显示列表用的 GridView
     */
    private GridView gridView;

    private List<ShareText> items;

    private ShareImageAdapter adapter;

    /**
     * data must not be null; each string becomes one ShareText in the same order, so ["a", "b"]
     * gives two items.
     */
    public ShareGridManager(SuningActivity activity, GridView gridView, List<String> data) {
        this.activity = activity;
        this.gridView = gridView;
        this.items = new ArrayList<>();
        for(String text : data) {
            this.items.add(new ShareText(text));
        }
    }

    public void bindAdapter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call replaces any earlier adapter, so a card manager set before this call has to be
        // set again afterwards.
        adapter = new ShareImageAdapter(activity, items);
        gridView.setAdapter(adapter);
    }

    public void setSpacing(int spacing) {
        if (PatchProxy.proxy(new Object[]{new Integer(spacing)}, this, patchRedirect, false, 23017, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (gridView != null) {
            gridView.setHorizontalSpacing(spacing);
        }
    }

    public void setCardManager(ICardManager iCardManager) {
        if (PatchProxy.proxy(new Object[]{iCardManager}, this, patchRedirect, false, 23018, new Class[]{ICardManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (adapter != null) {
            adapter.setCardManager(iCardManager);
        }
    }

    public List<ShareText> getItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23019, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Reads the adapter's items rather than the local list, and falls back to a new empty list
        // when bindAdapter has not run yet.
        return adapter != null ? adapter.getItems() : new ArrayList<>();
    }
}
