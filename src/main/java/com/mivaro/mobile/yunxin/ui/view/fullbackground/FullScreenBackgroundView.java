/*
 * Paints a fixed-height header backdrop behind the child views. When a non-empty URL has loaded,
 * the backdrop is a blurred, cropped remote image; otherwise it is a vertical gradient.
 * resetBackground starts an asynchronous image load whose callback stores the processed bitmap and
 * requests a redraw. onDraw then chooses the image or the gradient, optionally adds a darkening
 * layer, and finishes with a fading band. Every draw step covers the same height: status bar plus
 * title plus background height.
 */
package com.mivaro.mobile.yunxin.ui.view.fullbackground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.BlurUtils;

public class FullScreenBackgroundView extends RelativeLayout {
    private String mBgUrl;
    private Bitmap mBitmap;
    private int mStatusHeight;
    private int mTitleHeight;
    private int mBackroundHeight;
    private BackgroundLoadListener mListener;
    private boolean mIsSpecical;
    private boolean mHasBlackAlphaBg;
    private boolean mLastAlphaBgState;

    public FullScreenBackgroundView(Context context) {
        this(context, null);
    }

    public FullScreenBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FullScreenBackgroundView);
            // Both heights stay 0 when the view is built without attributes, leaving only the
            // status bar height to paint. getInt reads raw pixels, while the fallbacks are
            // converted from dp first; for example, at density 2 the defaults are 88 and 472 px.
            mTitleHeight = typedArray.getInt(R.styleable.FullScreenBackgroundView_titleHeight, DimenUtils.dip2px(getContext(), 44));
            mBackroundHeight = typedArray.getInt(R.styleable.FullScreenBackgroundView_containerBgHeight, DimenUtils.dip2px(getContext(), 236));
            typedArray.recycle();
        }
        init();
    }

    private void init() {
        // A ViewGroup skips onDraw by default, so without this call the backdrop would never be
        // painted.
        setWillNotDraw(false);
        mStatusHeight = YXSystemUIUtils.getStatusBarHeight(getContext());
    }

    /**
     * 生成背景
     * @param url
     * @param listener
     */
    public void resetBackground(String url, BackgroundLoadListener listener) {
        mListener = listener;
        mBgUrl = url;
        // Only a non-empty URL enables the image path. An earlier bitmap is not cleared here, so
        // it keeps being drawn until the new load replaces it.
        mIsSpecical = !TextUtils.isEmpty(mBgUrl);
        LoadOptions options = new LoadOptions();
        options.callback(new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo info) {
                if (info != null) {
                    // The source is cropped to screen width by the full header height, e.g. 48 +
                    // 88 + 472 = 608 px, and then the cropped result is blurred.
                    mBitmap = BitmapUtils.cropBitmap(info.getBitmap(), DimenUtils.getScreenWidth(getContext()), mStatusHeight + mTitleHeight + mBackroundHeight);
                    mBitmap = BlurUtils.doBlur(mBitmap, 85, true);
                    // postInvalidate queues the redraw on the UI thread whatever thread the load
                    // callback runs on.
                    postInvalidate();
                }
            }
        });
        Meteor.with(getContext()).loadImage(url, options);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The image is used only when a URL was given and the bitmap exists and is not recycled;
        // any other state falls back to the gradient.
        if (mIsSpecical && (mBitmap != null && !mBitmap.isRecycled())) {
            drawSpecicalBackground(canvas);
        } else {
            drawCommonBackground(canvas);
        }
        // The overlays are stacked in this order: the darkening layer first, then the fading band
        // on top.
        if (mHasBlackAlphaBg) {
            drawBlackAlphaBackground(canvas);
        }
        drawShader(canvas);
    }

    public void setHasBlackAlphaBg(boolean hasAlphaBg) {
        mHasBlackAlphaBg = hasAlphaBg;
        // A redraw is requested only when the flag actually changes, false to true or true to
        // false; setting the same value twice triggers nothing.
        if (mHasBlackAlphaBg && !mLastAlphaBgState) {
            postInvalidate();
        } else if (mHasBlackAlphaBg == false && mLastAlphaBgState == true) {
            postInvalidate();
        }
        mLastAlphaBgState = mHasBlackAlphaBg;
    }

    private void drawCommonBackground(Canvas canvas) {
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect backgroundRect = new Rect(0, 0, getWidth(), mStatusHeight + mTitleHeight + mBackroundHeight);
        background.setShader(new LinearGradient(0, backgroundRect.top, 0, backgroundRect.bottom, 0xffff8000, 0xffffb300, Shader.TileMode.CLAMP));
        canvas.drawRect(backgroundRect, background);
        // The listener is notified on every draw pass, not once per load, and receives whether a
        // URL was set.
        if (mListener != null) {
            mListener.onLoadSuccess(mIsSpecical);
        }
    }

    private void drawSpecicalBackground(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) return;
        //准备开始画图
        Rect backgroundRect = new Rect(0, 0, getWidth(), mStatusHeight + mTitleHeight + mBackroundHeight);
        // A null source rect stretches the whole bitmap into the header rect.
        canvas.drawBitmap(mBitmap, null, backgroundRect, null);
        if (mListener != null) {
            mListener.onLoadSuccess(mIsSpecical);
        }
    }

    /**
     * 透明渐变遮罩层
     * @param canvas
     */
    private void drawShader(Canvas canvas) {
        canvas.save();
        // The band runs from 174dp below the top down to the header bottom. Its first colour has
        // no alpha byte, so the band fades from transparent to opaque.
        int shaderTop = DimenUtils.dip2px(getContext(), 174);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect backgroundRect = new Rect(0, shaderTop, getWidth(), mStatusHeight + mTitleHeight + mBackroundHeight);
        paint.setShader(new LinearGradient(0, backgroundRect.top, 0, backgroundRect.bottom, 0xf2f2f2, 0xfff2f2f2, Shader.TileMode.CLAMP));
        canvas.drawRect(backgroundRect, paint);
    }

    private int drawBlackAlphaBackground(Canvas canvas) {
        Paint baseAlphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baseAlphaPaint.setColor(Color.parseColor("#88000000"));
        RectF rectF = new RectF(0, 0, getWidth(), mStatusHeight + mTitleHeight + mBackroundHeight);
        // saveLayer applies this paint's alpha when the layer is composited at restore. That alpha
        // is added on top of the alpha of the rect drawn into the layer.
        int saveCount = canvas.saveLayer(rectF, baseAlphaPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(rectF, baseAlphaPaint);
        canvas.restore();
        return saveCount;
    }
}
