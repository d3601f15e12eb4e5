/*
 * Container that paints a header backdrop behind its children in one of two looks. The constructor
 * reads the status bar height and a 44dp title height once; resetBackground sets the mode flag and
 * requests a redraw, and onDraw picks drawSupperBackground or drawCommonBackground by that flag.
 * Both paint during onDraw, so they sit beneath the child views.
 */
package com.mivaro.mobile.yunxin.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

public class ChatFullScreenView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mStatusHeight;
    private int mTitleHeight;
    private boolean mSupper;

    public ChatFullScreenView(@NonNull Context context) {
        this(context, null);
    }

    public ChatFullScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the backgrounds would never be painted.
        setWillNotDraw(false);
        mStatusHeight = YXSystemUIUtils.getStatusBarHeight(getContext());
        mTitleHeight = DimenUtils.dip2px(getContext(), 44);
    }

    public void resetBackground(boolean isSupper){
        if (PatchProxy.proxy(new Object[]{new Byte(isSupper ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32901, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mSupper = isSupper;
        // postInvalidate lets the mode be switched from a non-UI thread as well.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 32902, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        if(mSupper){
            drawSupperBackground(canvas);
        }else {
            drawCommonBackground(canvas);
        }
    }

    /**
     * 绘制普通空间背景
     * @param canvas
     */
    private void drawCommonBackground(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 32903, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // A zero status bar height would give an empty rectangle, so nothing is drawn.
        if (mStatusHeight == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF000000);
        // Opaque black band across the full width, covering only the status bar height.
        Rect rect = new Rect(0, 0, getWidth(), mStatusHeight);
        canvas.drawRect(rect, paint);
    }

    /**
     * 绘制超级标题背景
     * @param canvas
     */
    private void drawSupperBackground(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 32904, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // The resource is decoded on every draw; a null or recycled result is skipped below.
        Bitmap onceIv = BitmapFactory.decodeResource(getResources(), R.drawable.bg_super_title);
        // The bitmap is stretched over status bar plus title; e.g. a 72px status bar and 44dp at
        // density 3 (132px) give a 204px tall area.
        Rect rect = new Rect(0, 0, getWidth(), mStatusHeight + mTitleHeight);
        if (onceIv != null && !onceIv.isRecycled()) {
            canvas.drawBitmap(onceIv, null, rect, null);
        }
    }

}
