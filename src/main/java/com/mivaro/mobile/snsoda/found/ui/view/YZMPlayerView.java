/*
 * Puts the yzm_view_player layout inside a FrameLayout. Every constructor runs initView, which
 * inflates that layout without a parent, attaches it with addView, and caches the R.id.player
 * child for getPlayerView. findChildView searches only inside the inflated layout, so it must run
 * after inflatedView is assigned.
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

public class YZMPlayerView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View playerView;

    private View inflatedView;

    public YZMPlayerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public YZMPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YZMPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // If PatchProxy reports the call as supported, nothing is inflated and getPlayerView later
        // returns null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.yzm_view_player, null);
        addView(inflatedView);
        playerView = findChildView(R.id.player);
    }

    private <T extends View> T findChildView(int viewId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 16743, new Class[]{Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            // A result supplied through PatchProxy is returned as is, with an unchecked cast to
            // the caller's expected type.
            return (T) proxyResult.result;
        }
        if (inflatedView == null) return null;
        return inflatedView.findViewById(viewId);
    }

    public View getPlayerView() {
        return playerView;
    }
}
