/*
 * Hosts the view_player layout inside a FrameLayout and keeps a reference to its R.id.player child
 * for callers of getPlayerView. Each constructor calls initView, which inflates the layout
 * detached, adds it as the only child, and then resolves the player through findChildView. The
 * lookup depends on inflatedView having been set first.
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

public class PlayerView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View playerView;

    private View inflatedView;

    public PlayerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with a null parent drops the layout_ attributes of the layout's root, and
        // addView then applies this FrameLayout's default layout params.
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.view_player, null);
        addView(inflatedView);
        playerView = findChildView(R.id.player);
    }

    private <T extends View> T findChildView(int viewId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 16741, new Class[]{Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // Returns null before inflation or when PatchProxy caused initView to be skipped.
        // findViewById also yields null for an id that is absent, and the cast to T is unchecked.
        if (inflatedView == null) return null;
        return inflatedView.findViewById(viewId);
    }

    public View getPlayerView() {
        return playerView;
    }
}
