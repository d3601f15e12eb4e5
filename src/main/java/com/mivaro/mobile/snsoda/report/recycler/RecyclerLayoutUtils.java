/*
 * Reports the adapter position of the first fully visible item in a RecyclerView by asking its
 * layout manager directly. When PatchProxy.proxy reports the call as supported, its result is
 * returned instead.
 */
package com.mivaro.mobile.snsoda.report.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RecyclerLayoutUtils {

    public static int getFirstCompletelyVisiblePosition(RecyclerView list){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null,
                redirect, true, 22791, new Class[]{RecyclerView.class}, int.class);
        if(result.isSupported){
            return (int) result.result;
        }
        RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null makes the manager allocate an array with one entry per span, and only
            // the first span's position is returned.
            return ((StaggeredGridLayoutManager)layoutManager).findFirstCompletelyVisibleItemPositions(null)[0];
        }
        // Returns 0 when the layout manager is null or of any other type.
        return 0;
    }
    public static ChangeQuickRedirect redirect;

}
