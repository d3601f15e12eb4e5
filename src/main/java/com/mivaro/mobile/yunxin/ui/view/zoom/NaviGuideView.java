/*
 * Full-screen guide overlay that dims whatever is under it, draws two guide images stacked and
 * centered horizontally, and dismisses itself on the first tap. onDraw resets usedHeight and calls
 * the drawing helpers in a fixed order. Each helper places its bitmap at usedHeight plus a gap and
 * then advances usedHeight, so the call order decides the vertical layout. getBitmap scales each
 * drawable to a width derived from the view width. When the touch is released, the view records
 * through YunxinPreferenceUtil that the guide was shown and hides itself after a short delay.
 */
package com.mivaro.mobile.yunxin.ui.view.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

public class NaviGuideView extends View {
    /**
     * Inset in dip taken from each side to get the main image width; the tip is narrowed by a
     * further 30 dip.
     */
    private static final int NAVI_GUIDE_IMG_BITMAP_OFFSET = 60;
    private static final int NAVI_GUIDE_TIP_BITMAP_OFFSET = 30;
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Running y offset in pixels while drawing; it is only meaningful within one onDraw pass.
     */
    private float usedHeight = 0;


    public NaviGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so the view receives the whole touch sequence up to ACTION_UP.
        setClickable(true);
        mContext = context;
    }

    public NaviGuideView(Context context) {
        this(context, null);
        setClickable(true);
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event},this,changeQuickRedirect,false,33917,new Class[]{MotionEvent.class},Boolean.TYPE);
        if(result.isSupported) {
            return (Boolean) result.result;
        }
        // Every touch is consumed because true is returned for all actions, so views beneath get
        // none while this overlay is shown; only ACTION_UP does anything.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,33923,new Class[0],Void.TYPE).isSupported) {
                            return;
                        }
                        NaviGuideView.this.setVisibility(View.GONE);
                    }
                }, 100);
                // The preference is saved at once, while hiding waits for the 100 ms delay.
                YunxinPreferenceUtil.saveShowNaviGuideView(mContext, true);
                break;
        }
        return true;
    }

    private int offsetWidth = 0;

    @Override
    public void onDraw(Canvas canvas) {
        if(PatchProxy.proxy(new Object[]{canvas},this,changeQuickRedirect,false,33918,new Class[]{Canvas.class},Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // Reset so that each redraw starts from the top instead of pushing the images further
        // down.
        usedHeight = 0;
        // Example: if dip2px returns 180 px for 60 dip and 90 px for 30 dip, a 1080 px wide view
        // gives a 720 px main image and a 630 px tip.
        offsetWidth = getWidth() - 2 * DimenUtils.dip2px(mContext, NAVI_GUIDE_IMG_BITMAP_OFFSET);

        drawBackground(canvas);

        drawNaviMessage(canvas, offsetWidth);

        drawNaviTip(canvas, offsetWidth - DimenUtils.dip2px(mContext, NAVI_GUIDE_TIP_BITMAP_OFFSET));

    }

    //绘制半透明背景
    private void drawBackground(Canvas canvas) {
        if(PatchProxy.proxy(new Object[]{canvas},this,changeQuickRedirect,false,33919,new Class[]{Canvas.class},Void.TYPE).isSupported) {
            return;
        }
        canvas.drawColor(Color.parseColor("#BB000000"));
    }

    //绘制导航信息
    private void drawNaviMessage(Canvas canvas, int imgWidth) {
        if(PatchProxy.proxy(new Object[]{canvas,new Integer(imgWidth)},this,changeQuickRedirect,false,33920,new Class[]{Canvas.class,Integer.TYPE},Void.TYPE).isSupported) {
            return;
        }
        // There is a 66 dip gap above the main image; after drawing, usedHeight points just below
        // it.
        float interval = DimenUtils.dip2px(mContext, 66);
        Bitmap image = getBitmap(R.drawable.navi_guide_img, imgWidth);
        float imgHeight = image.getHeight();
        float imgWidth1 = image.getWidth();
        // Centering uses the decoded bitmap's actual width, which can differ from the requested
        // imgWidth after scaling.
        float x = (getWidth() - imgWidth1) / 2;
        float y = usedHeight + interval;
        canvas.drawBitmap(image, x, y, mPaint);
        usedHeight = usedHeight + imgHeight + interval;
    }

    //绘制tip
    private void drawNaviTip(Canvas canvas, int imgWidth) {
        if(PatchProxy.proxy(new Object[]{canvas,new Integer(imgWidth)},this,changeQuickRedirect,false,33921,new Class[]{Canvas.class,Integer.TYPE},Void.TYPE).isSupported) {
            return;
        }
        // Only a 5 dip gap separates the tip from the main image drawn above it.
        float interval = DimenUtils.dip2px(mContext, 5);
        Bitmap image = getBitmap(R.drawable.navi_guide_tip, imgWidth);
        float imgHeight = image.getHeight();
        float imgWidth1 = image.getWidth();
        float x = (getWidth() - imgWidth1) / 2;
        float y = usedHeight + interval;
        canvas.drawBitmap(image, x, y, mPaint);
        usedHeight = usedHeight + imgHeight + interval;
    }

    //对图片进行拉伸处理，解决不同屏幕下的展示效果问题。
    private Bitmap getBitmap(int bitmapId, int targetWidth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(bitmapId),new Integer(targetWidth)},this,changeQuickRedirect,false,33922,new Class[]{Integer.TYPE,Integer.TYPE},Bitmap.class);
        if(result.isSupported) {
            return (Bitmap) result.result;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into outWidth and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), bitmapId, options);
        options.inJustDecodeBounds = false;
        // The decoder scales by inTargetDensity/inDensity, here targetWidth/outWidth, and keeps
        // the aspect ratio. For example, a 600 by 400 px image with targetWidth 720 is scaled by
        // 1.2 to about 720 by 480.
        options.inDensity = options.outWidth;
        options.inTargetDensity = targetWidth;
        return BitmapFactory.decodeResource(getResources(), bitmapId, options);
    }
}
