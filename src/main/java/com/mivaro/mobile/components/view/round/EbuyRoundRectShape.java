/*
 * Draws the image fill for EbuyRoundImageView. The paint, which carries the bitmap shader, fills a
 * rounded rectangle. Then each corner whose flag is clear in the corner mask is painted over with
 * a square, so that corner looks sharp. The rectangle comes from setRoundRect when one was given,
 * otherwise from the bounds RectShape tracks.
 */
package com.mivaro.mobile.components.view.round;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RectShape;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class EbuyRoundRectShape extends RectShape {
	private static final String TAG = "EbuyRoundRectShape";
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Horizontal and vertical radius; the square corners use rx for both of their sides.
	 */
	private float rx = 0;
	private float ry = 0;
	private RectF mRoundRect;
	private int mCornerType = EbuyRoundImageView.CORNER_ALL;

	public EbuyRoundRectShape(float rx, float ry) {
		this.rx = rx;
		this.ry = ry;
	}

	/**
	 * case {@link EbuyRoundImageView#CORNER_TOP_LEFT},{@link EbuyRoundImageView#CORNER_TOP_RIGHT},{@link EbuyRoundImageView#CORNER_TOP_ALL},{@link EbuyRoundImageView#CORNER_BOTTOM_LEFT},<br>
	 * case {@link EbuyRoundImageView#CORNER_BOTTOM_RIGHT},{@link EbuyRoundImageView#CORNER_BOTTOM_ALL},{@link EbuyRoundImageView#CORNER_LEFT_ALL},{@link EbuyRoundImageView#CORNER_RIGHT_ALL},<br>
	 * case {@link EbuyRoundImageView#CORNER_ALL}<br>
	 * @param corner
	 */
	public void setRoundType(int corner) {
		mCornerType = corner;
	}

	public void setRoundRect(RectF roundRect) {
		mRoundRect = roundRect;
	}

	/**
	 * round rect or specify side round
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		if(PatchProxy.proxy(new Object[]{canvas,paint}, this, changeQuickRedirect,false, 4226, new Class[]{Canvas.class, Paint.class}, Void.TYPE).isSupported){
			return;
		}
		RectF roundRect = new RectF(rect());
		// Without a rectangle from setRoundRect, the drawable bounds tracked by RectShape are
		// used.
		if(mRoundRect != null) {
			roundRect = mRoundRect;
		}
		if(SuningLog.logEnabled) SuningLog.e(TAG, roundRect.toString());
		canvas.drawRoundRect(roundRect, rx, ry, paint);
		
		int cornerNoRound = ~mCornerType & 0x000f; //取反， 再取后四位数字作为判断条件， true： 该位置角为非圆角
		// Each square has side rx and uses the same shader paint, so the bitmap shows through with
		// a square corner. Example: CORNER_TOP_ALL (3) gives cornerNoRound 12, so only the two
		// bottom corners are covered.
		if((cornerNoRound & EbuyRoundImageView.CORNER_TOP_LEFT) != 0) { //左上角
			//draw的0,0就是content的0,0
			canvas.drawRect(0, 0, rx, rx, paint);
		}
		if((cornerNoRound & EbuyRoundImageView.CORNER_TOP_RIGHT) != 0) { //右上角
			canvas.drawRect(roundRect.right - rx, 0, roundRect.right, rx, paint);
		}
		if((cornerNoRound & EbuyRoundImageView.CORNER_BOTTOM_LEFT) != 0) { //左下角
			canvas.drawRect(0, roundRect.bottom - rx, rx, roundRect.bottom, paint);
		}
		if((cornerNoRound & EbuyRoundImageView.CORNER_BOTTOM_RIGHT) != 0) { //右下角
			canvas.drawRect(roundRect.right - rx, roundRect.bottom - rx, roundRect.right, roundRect.bottom, paint);
		}
	}

	public void drawBorder(Canvas canvas, Paint borderPaint, Rect bounds) {
	}
}
