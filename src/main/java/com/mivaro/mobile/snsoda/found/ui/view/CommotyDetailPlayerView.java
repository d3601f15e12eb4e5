/*
 * Wraps the commoty_detail_view_player layout in a FrameLayout and exposes its R.id.player child.
 * Every constructor runs initView, which inflates the layout straight into this view and then
 * looks up the player child through findChildView. getPlayerView therefore returns a meaningful
 * value only after construction has finished.
 */
package com.mivaro.mobile.snsoda.found.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;

public class CommotyDetailPlayerView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View playerView;
    /**
     * The layout is inflated with attachToRoot true, so LayoutInflater returns the root that was
     * passed in. This field therefore holds this view itself, not the layout's top element, and
     * findViewById searches the whole hierarchy under it.
     */
    private View inflatedView;

    public CommotyDetailPlayerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CommotyDetailPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommotyDetailPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // When PatchProxy reports the call as supported, the body below is skipped and both
        // inflatedView and playerView stay null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16730, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.commoty_detail_view_player, this, true);
        playerView = findChildView(R.id.player);
    }

    private <T extends View> T findChildView(int viewId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 16731, new Class[]{Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        if (inflatedView == null) return null;
        return inflatedView.findViewById(viewId);
    }

    public View getPlayerView() {
        return playerView;
    }

}
