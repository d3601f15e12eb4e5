/*
 * Variant of XListView that uses GroupXListViewHeader and makes any visible pull count as a
 * refresh, since its release threshold is 0. It also fills the startPull hook, which the base list
 * calls when scrolling goes idle at the top with no refresh pending. The hook opens the header to
 * its content height, enters the refreshing state and calls onRefresh, then lets resetHeaderHeight
 * keep the header open. The refresh ends when the host calls stopRefresh.
 */
package com.mivaro.mobile.yunxin.ui.view.xlist;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GroupXListView extends XListView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupXListView(Context context) {
        super(context);
    }

    public GroupXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * The base constructor calls this factory, so it runs before any field of this subclass is
     * set; it reads no fields and only builds the header.
     */
    @Override
    public AbsXListViewHeader createHeaderView(Context context, AttributeSet attrs) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 33873, new Class[]{Context.class, AttributeSet.class}, AbsXListViewHeader.class);
        if (localPatchProxyResult.isSupported) {
            return (AbsXListViewHeader) localPatchProxyResult.result;
        }
        return new GroupXListViewHeader(context, attrs);
    }
    /**
     * XListView compares the visible header height against this value on release, so any height
     * above 0 starts a refresh here.
     */
    @Override
    public int getHeaderViewHeight() {
        return 0;
    }

    /**
     * Runs from onScrollStateChanged only when the list is idle at position 0, mPullRefreshing is
     * false and isStopRefash is true.
     */
    @Override
    public void startPull() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33874, new Class[0], Void.TYPE).isSupported) {
            if (mEnablePullRefresh) {
// show the whole header content and start refreshing
                mHeaderView.setVisiableHeight(mHeaderViewContent.getHeight());
                mPullRefreshing = true;
                mHeaderView.setState(GroupXListViewHeader.STATE_REFRESHING);
                if (mListViewListener != null) {
                    mListViewListener.onRefresh();
                }
                // With mPullRefreshing set, this leaves the header open unless it is taller than
                // mHeaderViewHeight; in that case it animates back down to that height.
                resetHeaderHeight(false);
            }
        }
    }
}
