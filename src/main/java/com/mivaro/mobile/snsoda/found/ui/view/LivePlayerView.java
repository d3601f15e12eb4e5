/*
 * Wraps the live_player layout in a FrameLayout. It exposes the R.id.player child through
 * getPlayerView and a player_control panel that showControls makes visible. All three constructors
 * call initView, which inflates the layout without a parent, adds it as a child, and then resolves
 * both children through findChildView. Those lookups need inflatedView to be set, so they must
 * come after the inflation.
 */
package com.mivaro.mobile.snsoda.found.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;

public class LivePlayerView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View playerView;
    private View inflatedView;
    private ConstraintLayout playerControl;

    public LivePlayerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with a null parent drops the layout_ attributes of the layout's root. addView
        // then gives that root this FrameLayout's default layout params.
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.live_player, null);
        addView(inflatedView);
        playerView = findChildView(R.id.player);
        // The generic return type is inferred as ConstraintLayout here, so a player_control view
        // of any other class would throw ClassCastException at this assignment.
        playerControl = findChildView(R.id.player_control);
    }

    public void showControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The panel is null when the layout has no player_control view or when PatchProxy caused
        // initView to be skipped; in either case this method does nothing.
        if (playerControl != null) {
            playerControl.setVisibility(VISIBLE);
        }
    }

    private <T extends View> T findChildView(int viewId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 16739, new Class[]{Integer.TYPE}, View.class);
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
