/*
 * Header for GroupXListView that only supports height control. Its inflated layout sits in a
 * LinearLayout container, and that container's layout height is the visible height the list sets
 * while the user pulls. The container starts at height 0 and is anchored to the bottom, so pulling
 * shows the bottom of the layout first. The state, refresh time, drawable and pull-progress
 * callbacks have empty bodies, so the header looks the same in every state.
 */
package com.mivaro.mobile.yunxin.ui.view.xlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;

public class GroupXListViewHeader extends AbsXListViewHeader {

    /**
     * State values match the integers XListView passes to setState: 0 normal, 1 ready to release,
     * 2 refreshing.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    private static final String TAG = "GroupXListViewHeader";
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout mContainer;
    private ProgressBar mProgressBar;

    public GroupXListViewHeader(Context context) {
        this(context,null);
    }

    public GroupXListViewHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GroupXListViewHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (!PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 33875, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            // The height starts at 0 so the header is collapsed until the list grows it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.yx_xlistview_header_group,null);
            addView(mContainer, lp);
            // Gravity BOTTOM keeps the content pinned to the lower edge as the container grows.
            setGravity(Gravity.BOTTOM);
            mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);
        }
    }

    /**
     * @param height 负数按0处理
     */
    @Override
       public void setVisiableHeight(int height) {
        // A negative height is clamped to 0, e.g. -15 becomes 0, so pulls that sum below zero just
        // collapse the header.
        if (!PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 33876, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (height < 0)
                height = 0;
            LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
            lp.height = height;
            mContainer.setLayoutParams(lp);
        }
    }

    @Override
    public void onPullImpl(float progressRate) {

    }

    @Override
    public int getVisiableHeight() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33877, new Class[0], Integer.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (Integer) localPatchProxyResult.result;
        }
        // This returns the height from the last layout pass, not the value most recently passed to
        // setVisiableHeight.
        return mContainer.getHeight();
    }

    @Override
    public void setState(int state) {

    }

    @Override
    public void setRefreshTime(String time) {

    }

    @Override
    public void onLoadingDrawableSet(Drawable drawable) {

    }
}
