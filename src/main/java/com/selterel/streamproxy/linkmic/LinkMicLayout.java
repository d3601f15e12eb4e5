/*
 * Lays out link-mic video: a local video view is added first as the base child, filling the layout
 * by default, and remote views are stacked over it with tags so they can be removed one at a time.
 * startLink shrinks the local view to a PK half-screen box or a fixed match box, and stopLink
 * removes the tracked remote views and returns the local view to screen size. addLocalVideo must
 * run before the others, since addRemoteView refuses an empty layout and startLink and stopLink
 * read the local view's layout params.
 */
package com.selterel.streamproxy.linkmic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selterel.streamproxy.config.LinkMicType;
import com.selterel.streamproxy.widget.LzStreamerLayout;
import com.selterel.utils.android.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkMicLayout extends RelativeLayout {

    /**
     * Remote views in the order added, used for tag lookup in removeRemoteView and for bulk
     * removal in stopLink.
     */
    private List<View> mLinkViewList = new ArrayList<>();
    private int defaultHeight;
    private int defaultWidth;
    private int pkViewWidth;
    private int pkViewHeight;
    private int pkViewTopMargin;
    private View mLocalVideo;
    private int screenHeight;
    private int screenWidth;

    public LinkMicLayout(Context context) {
        this(context, null);
    }

    public LinkMicLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkMicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Sizes are fixed from display metrics at construction; e.g. width 1080 px at density 3 gives
     * a PK box of 540 by 960 px (1080*16/18) and a top margin of 294 px (98*3 + 0.5, truncated).
     */
    private void initView() {
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        defaultHeight = ScreenUtils.getInstance().dp2px(240.0F);
        defaultWidth = ScreenUtils.getInstance().dp2px(180.0F);
        pkViewWidth = screenWidth / 2;
        pkViewHeight = screenWidth * 16 / 18;
        pkViewTopMargin = (int) (getResources().getDisplayMetrics().density * 98 + 0.5f);
    }

    public LzStreamerLayout getStreamerLayout() {
        if (mLocalVideo instanceof LzStreamerLayout) {
            return (LzStreamerLayout) mLocalVideo;
        }
        return null;
    }

    /**
     * A later call replaces the tracked local view but leaves the earlier one in place as a child.
     */
    public boolean addLocalVideo(final View localSurfaceView, LayoutParams layoutParams) {
        if (localSurfaceView == null) return false;
        mLocalVideo = localSurfaceView;
        if (layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addView(mLocalVideo, layoutParams);
        return true;
    }

    public boolean addRemoteView(String tag, View remoteView, LayoutParams layoutParams) {
        if (remoteView == null || getChildCount() == 0) {
            return false;
        }
        if (layoutParams == null) {
            // 默认靠右显示在PK区域
            layoutParams = new LayoutParams(pkViewWidth, pkViewHeight);
            layoutParams.topMargin = pkViewTopMargin;
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
        }
        // The tag is what removeRemoteView matches against.
        remoteView.setTag(tag);
        mLinkViewList.add(remoteView);
        if (getChildCount() > 0) {
            addView(remoteView, layoutParams);
        }
        return true;
    }

    /**
     * 根据tag删除一个连麦远程窗口
     */
    public boolean removeRemoteView(String tag) {
        // Removes only the first view whose tag equals the given one; returning right after the
        // removal keeps the loop from advancing over the changed list. The tag argument must not
        // be null once any tracked view has a tag.
        for (View view : mLinkViewList) {
            if (view.getTag() != null && tag.equals(view.getTag())) {
                removeView(view);
                mLinkViewList.remove(view);
                return true;
            }
        }
        return false;
    }

    /**
     * PK gives the local view the same size and top margin as a default remote view, keeping
     * whatever alignment rules its params already had; MATCH sets 180 by 240 dp and leaves the top
     * margin alone; any other type changes nothing.
     */
    public void startLink(LinkMicType linkMicType) {
        if (linkMicType == LinkMicType.PK) {
            LayoutParams localLayoutParams = (LayoutParams) mLocalVideo.getLayoutParams();
            localLayoutParams.height = pkViewHeight;
            localLayoutParams.width = pkViewWidth;
            localLayoutParams.topMargin = pkViewTopMargin;
            mLocalVideo.setLayoutParams(localLayoutParams);
        } else if (linkMicType == LinkMicType.MATCH) {
            LayoutParams localLayoutParams = (LayoutParams) mLocalVideo.getLayoutParams();
            localLayoutParams.height = defaultHeight;
            localLayoutParams.width = defaultWidth;
            mLocalVideo.setLayoutParams(localLayoutParams);
        }

    }


    public void stopLink() {
        if (mLinkViewList.size() > 0) {
            for (View v : mLinkViewList) {
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            }
            mLinkViewList.clear();
        }

        // Restores the screen pixel size measured at construction rather than MATCH_PARENT, and
        // clears a PK top margin.
        LayoutParams localLayoutParams = (LayoutParams) mLocalVideo.getLayoutParams();
        localLayoutParams.height = screenHeight;
        localLayoutParams.width = screenWidth;
        localLayoutParams.topMargin = 0;
        mLocalVideo.setLayoutParams(localLayoutParams);
    }

    public LayoutParams getRemoteLayoutParams() {
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLinkViewList.clear();
    }


}
