/*
 * Crops a decoded bitmap down to the view's size, keeping the region named by a position type such
 * as "top" or "bottom right". The view size and type are set through the setters before the
 * pipeline calls process. process reads the source size, runs one vertical helper and one
 * horizontal helper that write the crop origin and size into shared fields, then cuts that
 * rectangle with the bitmap factory. When no size or type is set, when the crop covers the whole
 * bitmap, or when cutting throws, it falls back to the base class's processing.
 */
package com.mivaro.mobile.mp.snview.simage;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * 图片裁剪处理器
 */
public class CutPostprocessor extends BaseRepeatedPostProcessor {

    /**
     * Static hook checked by PatchProxy.proxy at the start of methods; when the returned result is
     * supported, that result is used in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Target view size; a zero in either dimension disables cropping entirely.
     */
    private int mViewWidth;
    private int mViewHeight;
    private String mType;

    /**
     * Captured from the bitmap on each process call; the helpers read these values, so they must
     * be set before any helper runs.
     */
    private int mSourceWidth;
    private int mSourceHeight;

    /**
     * Crop rectangle written by the helpers and consumed by process when it calls createBitmap.
     */
    private int mBeginX;
    private int mBeginY;
    private int mDestWidth;
    private int mDestHeight;

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceBitmap, bitmapFactory}, this, changeQuickRedirect, false, 9567, new Class[]{Bitmap.class, PlatformBitmapFactory.class}, CloseableReference.class);
        if (result.isSupported) {
            return (CloseableReference) result.result;
        }
        // Without both view dimensions and a type there is nothing to cut against.
        if (mViewWidth == 0 || mViewHeight == 0 || TextUtils.isEmpty(mType)) {
            return super.process(sourceBitmap, bitmapFactory);
        }
        SMPLog.i("CutPostprocessor", "cut type:" + mType + "\nview width:" + mViewWidth + "\nview height:" + mViewHeight);
        mSourceWidth = sourceBitmap.getWidth();
        mSourceHeight = sourceBitmap.getHeight();
        SMPLog.i("CutPostprocessor", "source width:" + mSourceWidth + "\nsource height:" + mSourceHeight);
        // Each type runs exactly one vertical helper and one horizontal helper; for example,
        // "left" centres vertically and anchors at x 0, and "bottom right" anchors at the bottom
        // and right edges.
        if ("top".equals(mType)) {
            top();
            centerX();
        } else if ("bottom".equals(mType)) {
            bottom();
            centerX();
        } else if ("center".equals(mType)) {
            centerY();
            centerX();
        } else if ("left".equals(mType)) {
            centerY();
            left();
        } else if ("right".equals(mType)) {
            centerY();
            right();
        } else if ("top left".equals(mType)) {
            top();
            left();
        } else if ("top right".equals(mType)) {
            top();
            right();
        } else if ("bottom left".equals(mType)) {
            bottom();
            left();
        } else if ("bottom right".equals(mType)) {
            bottom();
            right();
        }
        // A source that already fits inside the view in both directions yields a crop equal to the
        // whole bitmap, so no new bitmap is made.
        if (mDestHeight == mSourceHeight && mDestWidth == mSourceWidth) {
            //宽高都是原图宽高
            return super.process(sourceBitmap, bitmapFactory);
        }
        //源图和计算出来要改变的图不一致
        SMPLog.i("CutPostprocessor", "begin x:" + mBeginX + "\nbegin y:" +
                mBeginY + "\ndest width:" + mDestWidth + "\ndest height:" + mDestHeight);
        try {
            // For example, a 1000x900 source with a 600x500 view and type "center" cuts from (200,
            // 200) with a size of 600x500.
            return bitmapFactory.createBitmap(
                    sourceBitmap, mBeginX, mBeginY, mDestWidth, mDestHeight);
        } catch (Exception e) {
            // Any failure from createBitmap is logged, and the uncropped bitmap is processed
            // instead.
            SMPLog.e(e.toString());
            return super.process(sourceBitmap, bitmapFactory);
        }

    }

    /**
     * Anchors at the top edge; for a source height of 800 and a view height of 500, this keeps
     * rows 0 to 499.
     */
    private void top() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9568, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBeginY = 0;
        mDestHeight = Math.min(mSourceHeight, mViewHeight);
    }

    private void bottom() {
        // A source no taller than the view is kept whole; otherwise only the bottom mViewHeight
        // rows are kept, so 800 against 500 starts at y 300.
        if (mSourceHeight <= mViewHeight) {
            mBeginY = 0;
            mDestHeight = mSourceHeight;
        } else {
            mBeginY = mSourceHeight - mViewHeight;
            mDestHeight = mViewHeight;
        }
    }

    private void centerY() {
        if (mSourceHeight <= mViewHeight) {
            mBeginY = 0;
            mDestHeight = mSourceHeight;
        } else {
            // Integer division floors odd differences; for example, 901 against 500 gives a start
            // of 200 and leaves 201 rows below the cut.
            mBeginY = (mSourceHeight - mViewHeight) / 2;
            mDestHeight = mViewHeight;
        }
    }

    private void left() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9569, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Anchors at the left edge and takes the smaller of the source width and the view width.
        mBeginX = 0;
        mDestWidth = Math.min(mSourceWidth, mViewWidth);
    }

    private void right() {
        if (mSourceWidth <= mViewWidth) {
            mBeginX = 0;
            mDestWidth = mSourceWidth;
        } else {
            // Keeps the rightmost mViewWidth columns; for example, 1000 against 600 starts at x
            // 400.
            mBeginX = mSourceWidth - mViewWidth;
            mDestWidth = mViewWidth;
        }
    }

    private void centerX() {
        if (mSourceWidth <= mViewWidth) {
            mBeginX = 0;
            mDestWidth = mSourceWidth;
        } else {
            // Centres horizontally; for example, 1000 against 600 starts at x 200 and keeps 600
            // columns.
            mBeginX = (mSourceWidth - mViewWidth) / 2;
            mDestWidth = mViewWidth;
        }
    }

    public void setViewWidth(int viewWidth) {
        mViewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        mViewHeight = viewHeight;
    }

    public void setType(String type) {
        this.mType = type;
    }
}
