/*
 * Inflates the refresh header layout into this frame and, from either constructor, fixes the size
 * of its content view.
 */
package com.mivaro.mobile.mp.snview.srefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.R;

/**
 * Header view for refresh action
 */
public class SwipeRefreshHeadView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout mHeadContent;

    public SwipeRefreshHeadView(Context context) {
        super(context);
        init(context);
    }

    public SwipeRefreshHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9856, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.smp_layout_refresh_head, this);
        mHeadContent = findViewById(R.id.layout_smp_head_content);
        // Must run after findViewById, because setHeadLayoutParams reads mHeadContent.
        setHeadLayoutParams();
    }

    /**
     * 设置head layout 参数
     */
    public void setHeadLayoutParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9857, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast requires the content view's layout params to be LinearLayout.LayoutParams, as
        // its parent in the inflated layout provides. The width is then set to fill the parent and
        // the height to 150 pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeadContent.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = 150;
        mHeadContent.setLayoutParams(params);
    }
}
