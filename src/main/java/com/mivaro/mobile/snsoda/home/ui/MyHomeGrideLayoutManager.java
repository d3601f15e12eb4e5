/*
 * A GridLayoutManager whose child layout does not let an IndexOutOfBoundsException escape. Its
 * constructors pass straight through to GridLayoutManager. RecyclerView reports an adapter and
 * layout mismatch with this exception.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyHomeGrideLayoutManager extends GridLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MyHomeGrideLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyHomeGrideLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyHomeGrideLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{recycler, state}, this, changeQuickRedirect, false, 18966, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        // If super throws, that layout pass stops partway and the exception does not reach the
        // caller, so the app does not crash. Other exception types still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The stack trace goes to standard error and nothing else is done to recover.
            e.printStackTrace();
        }

    }


}
