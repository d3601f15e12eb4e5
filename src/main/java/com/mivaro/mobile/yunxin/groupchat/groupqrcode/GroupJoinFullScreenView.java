/*
 * Paints a diagonal gradient across the top band of this RelativeLayout, from the top edge down to
 * the status bar height plus a 44dp title height. The two heights are measured once in the
 * constructor and reused on every draw. The band is painted in onDraw, so child views are drawn
 * over it.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

/**
 * 功用：在状态栏与标题栏区域绘制渐变背景的布局
 *
 */
public class GroupJoinFullScreenView extends RelativeLayout {

    /**
     * Status bar height in pixels; it is only set in the constructor.
     */
    private int mStatusHeight;
    private int mTitleHeight;
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupJoinFullScreenView(Context context) {
        this(context, null);
    }

    public GroupJoinFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, so clearing this flag is what lets the gradient be
        // painted at all.
        setWillNotDraw(false);
        mStatusHeight = YXSystemUIUtils.getStatusBarHeight(getContext());
        mTitleHeight = DimenUtils.dip2px(getContext(), 44);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 29489, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        drawCommonBackground(canvas);
    }

    private void drawCommonBackground(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 29490, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Full width by status plus title height, e.g. a 72px status bar and a 132px title give a
        // 204px tall band starting at the top edge.
        Rect rect = new Rect(0, 0, getWidth(), mStatusHeight + mTitleHeight);
        // 渐变起始点颜色
        int startColor = 0xFFFF9B00;
        // 渐变终止点颜色
        int endColor = 0xFFFF6300;
        // 从左上角到右下角渐变
        LinearGradient shader = new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRect(rect, paint);
    }

}
