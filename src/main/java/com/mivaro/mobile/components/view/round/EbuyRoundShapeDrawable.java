/*
 * A ShapeDrawable that draws its shape with the inherited fill paint, then can hand a separate
 * stroke paint to an EbuyRoundRectShape for a border. Both constructors run init after the
 * superclass is built, so the border paint exists before any setter is called. The paint starts
 * with width 0 and a transparent colour. draw passes it on only when a positive width has been set
 * and setRoundRectShape has supplied the shape.
 */
package com.mivaro.mobile.components.view.round;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * draw border over the round rect shape
 */
public class EbuyRoundShapeDrawable extends ShapeDrawable {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Kept apart from the fill paint so the border stroke does not draw with the bitmap shader.
	 */
	private Paint mBorderPaint;
	private EbuyRoundRectShape mRoundRectShape;

	public EbuyRoundShapeDrawable() {
		super();
		init();
	}

	public EbuyRoundShapeDrawable(Shape s) {
		super(s);
		init();
	}

	private void init() {
		if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, 4227, new Class[]{}, Void.TYPE).isSupported){
			return;
		}
		mBorderPaint = new Paint();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(0);
		mBorderPaint.setColor(Color.TRANSPARENT);
	}

	public void setBorderWith(float px) {
		if(PatchProxy.proxy(new Object[]{px}, this, changeQuickRedirect,false, 4228, new Class[]{float.class}, Void.TYPE).isSupported){
			return;
		}
		mBorderPaint.setStrokeWidth(px);
	}

	public void setBorderColor(String color) {
		if(PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect,false, 4229, new Class[]{String.class}, Void.TYPE).isSupported){
			return;
		}
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		setBorderColor(Color.parseColor(color));
	}

	/**
	 * color value, eg.{@link Color#WHITE}
	 * @param color
	 */
	public void setBorderColor(int color) {
		if(PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect,false, 4230, new Class[]{int.class}, Void.TYPE).isSupported){
			return;
		}
		mBorderPaint.setColor(color);
	}
	
	public void setRoundRectShape(EbuyRoundRectShape shape) {
		mRoundRectShape = shape;
	}

	@Override
	public void draw(Canvas canvas) {
		if(PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect,false, 4231, new Class[]{Canvas.class}, Void.TYPE).isSupported){
			return;
		}
		// The fill is drawn first, so any border lands on top of the image edge.
		super.draw(canvas);
		if(mBorderPaint.getStrokeWidth() > 0 && mRoundRectShape != null) {
			mRoundRectShape.drawBorder(canvas, mBorderPaint, getBounds());
		}
	}
}
