/*
 * Shows a bitmap clipped to a rectangle with any mix of rounded and square corners, with the
 * ImageView's scaling done by a shader matrix. Each image setter turns its bitmap into a clamped
 * BitmapShader and stores the bitmap size. setRoundDrawable then combines the view size, current
 * ScaleType, radii, corner mask and border settings into an EbuyRoundShapeDrawable, which it hands
 * to the superclass. Until the view has a size, only the shader is kept and wrap-content layout
 * params take the bitmap size; onSizeChanged builds the drawable later. Radius, border and corner
 * settings only apply at the next rebuild.
 */
package com.mivaro.mobile.components.view.round;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class EbuyRoundImageView extends AppCompatImageView {
	private static final String TAG = "EbuyRoundImageView";
	/**
	 * Every method below first offers its call to PatchProxy; when the result reports isSupported,
	 * the redirected code has run instead and the body is skipped, and getRoundRect returns the
	 * redirected RectF.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 左上角是圆角
	 */
	public final static int CORNER_TOP_LEFT = 1;
	/**
	 * 右上角是圆角
	 */
	public final static int CORNER_TOP_RIGHT = 2;
	/**
	 * 上边的两个角都是圆角
	 */
	public final static int CORNER_TOP_ALL = 3;
	/**
	 * 左下角是圆角
	 */
	public final static int CORNER_BOTTOM_LEFT = 4;
	/**
	 * 右下角是圆角
	 */
	public final static int CORNER_BOTTOM_RIGHT = 8;
	/**
	 * 下边的两个角都是圆角
	 */
	public final static int CORNER_BOTTOM_ALL = 12;
	/**
	 * 左边的两个角都是圆角
	 */
	public final static int CORNER_LEFT_ALL = 5;
	/**
	 * 右边的两个角都是圆角
	 */
	public final static int CORNER_RIGHT_ALL = 10;
	/**
	 * 四个角都是圆角
	 */
	public final static int CORNER_ALL = 15;
	/**
	 * Border width in pixels and its colour, copied into each drawable built; a width of 0 draws
	 * no border.
	 */
	private float mBorderSize = 0;
	private int mBorderColor = Color.TRANSPARENT;
	/**
	 * setRoundDrawable clamps these radii into 0..half the view size and writes the clamped value
	 * back, so a radius cut down for a small view stays cut down for later, larger builds.
	 */
	private float mRoundRadiusX = 0;
	private float mRoundRadiusY = 0;

	/**
	 * Bit mask of CORNER_* flags: 1 top-left, 2 top-right, 4 bottom-left, 8 bottom-right; a clear
	 * bit leaves that corner square.
	 */
	private int mCornerType = CORNER_ALL;

	/**
	 * Kept so that a later size change can rebuild the drawable from the current image; both stay
	 * null until a non-null, non-recycled bitmap arrives.
	 */
	private BitmapShader mBitmapShader;
	private Point mBitmapSize;

	public EbuyRoundImageView(Context context) {
		super(context);
	}
	public EbuyRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public EbuyRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void setBorderWith(float px) {
		// Only stored; the drawable picks it up at the next rebuild from a new image or size.
		mBorderSize = px;
	}
	public void setBorderColor(String color) {
		if(PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect,false, 4215, new Class[]{String.class}, Void.TYPE).isSupported){
			return;
		}
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		setBorderColor(Color.parseColor(color));
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
	}
	public void setRoundRadius(float radius) {
		mRoundRadiusX = radius;
		mRoundRadiusY = radius;
	}
	public void setRoundRadius(float radiusX, float radiusY) {
		mRoundRadiusX= radiusX;
		mRoundRadiusY = radiusY;
	}

	/**
	 * case {@link CORNER_TOP_LEFT},{@link CORNER_TOP_RIGHT},{@link CORNER_TOP_ALL},{@link CORNER_BOTTOM_LEFT},<br>
	 * case {@link CORNER_BOTTOM_RIGHT},{@link CORNER_BOTTOM_ALL},{@link CORNER_LEFT_ALL},{@link CORNER_RIGHT_ALL},<br>
	 * case {@link CORNER_ALL}<br>
	 * @param corner
	 */
	public void setRoundType(int corner) {
		// Only the low four bits are read when the shape draws.
		mCornerType = corner;
	}

	@Override
	public void setImageResource(int resId) {
		if(PatchProxy.proxy(new Object[]{resId}, this, changeQuickRedirect,false, 4216, new Class[]{int.class}, Void.TYPE).isSupported){
			return;
		}
		// If decoding throws or yields no bitmap, the resource goes through the plain ImageView path instead.
		try{
			// decodeResource returns null for resources that are not bitmaps, such as vector or
			// XML drawables.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
			if (bitmap == null) {
				super.setImageResource(resId);
				return;
			}
			toRoundDrawable(bitmap);
		}catch (Exception e){
			SuningLog.e(TAG, e.getMessage());
			super.setImageResource(resId);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if(PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect,false, 4217, new Class[]{Drawable.class}, Void.TYPE).isSupported){
			return;
		}
		// Only a BitmapDrawable is rounded. The EbuyRoundShapeDrawable that setRoundDrawable
		// passes back here is not one, so it goes to the superclass instead of recursing.
		if (drawable != null && drawable instanceof BitmapDrawable) {
			toRoundDrawable(((BitmapDrawable) drawable).getBitmap());
		}else{
			super.setImageDrawable(drawable);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if(PatchProxy.proxy(new Object[]{bm}, this, changeQuickRedirect,false, 4218, new Class[]{Bitmap.class}, Void.TYPE).isSupported){
			return;
		}
		// A null or recycled bitmap clears the image through toRoundDrawable.
		toRoundDrawable(bm);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if(PatchProxy.proxy(new Object[]{w,h,oldw,oldh}, this, changeQuickRedirect,false, 4219, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE).isSupported){
			return;
		}
		super.onSizeChanged(w, h, oldw, oldh);
		if(SuningLog.logEnabled) SuningLog.d(this, "on size changed : " + w + " , " + h);
		// Rebuilds so the shader matrix and clip rectangle follow the new size; does nothing if no
		// image has been set yet.
		setRoundDrawable(w, h);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		if(PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect,false, 4220, new Class[]{ViewGroup.LayoutParams.class}, Void.TYPE).isSupported){
			return;
		}
		// Runs before the superclass stores the params, so a view that wraps its content in both
		// directions gets the bitmap's pixel size.
		handleWrapContent(params);
		super.setLayoutParams(params);
	}

	private void handleWrapContent(ViewGroup.LayoutParams params) {
		if(PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect,false, 4221, new Class[]{ViewGroup.LayoutParams.class}, Void.TYPE).isSupported){
			return;
		}
		if(params != null) {
			// Only when both sides are wrap-content and a bitmap size is known; the params object
			// is changed in place.
			if(params.width == ViewGroup.LayoutParams.WRAP_CONTENT
					&& params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				if(mBitmapSize != null) {
					if(SuningLog.logEnabled) SuningLog.d(this, "wrap content, set bitmap size.");
					params.width = mBitmapSize.x;
					params.height = mBitmapSize.y;
				}
			}
		}
	}

	private void toRoundDrawable(Bitmap bitmap) {
		if(PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect,false, 4222, new Class[]{Bitmap.class}, Void.TYPE).isSupported){
			return;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			mBitmapSize = new Point(bitmap.getWidth(), bitmap.getHeight());
			// Without a size the shape cannot be placed, so only the layout params are adjusted
			// and the build waits for onSizeChanged.
			if(getWidth() == 0 || getHeight() == 0) {
				handleWrapContent(getLayoutParams());
			} else {
				setRoundDrawable(getWidth(), getHeight());
			}
		} else {
			// null is not a BitmapDrawable, so this reaches the superclass and leaves the view
			// empty.
			setImageDrawable(null);
		}
	}

	/**
	 * update round drawable from the given bitmap and size<br>
	 */
	public void setRoundDrawable(Bitmap b, int w, int h) {
		if(PatchProxy.proxy(new Object[]{b,w,h}, this, changeQuickRedirect,false, 4223, new Class[]{Bitmap.class, int.class, int.class}, Void.TYPE).isSupported){
			return;
		}
		// Unlike toRoundDrawable, this builds at once with the caller's size, even before layout.
		if (b != null && !b.isRecycled()) {
			mBitmapShader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			mBitmapSize = new Point(b.getWidth(), b.getHeight());
			setRoundDrawable(w, h);
		} else if(SuningLog.logEnabled) SuningLog.e(this, "set round drawable, bitmap is null or recycled.");
	}

	private void setRoundDrawable(int w, int h) {
		if(PatchProxy.proxy(new Object[]{w,h}, this, changeQuickRedirect,false, 4224, new Class[]{int.class, int.class}, Void.TYPE).isSupported){
			return;
		}
		// Happens on a size change before any bitmap has been set.
		if(mBitmapShader == null) {
			if(SuningLog.logEnabled) SuningLog.e(this, "set round drawable, but bitmap shader is null.");
			return;
		}
		if(SuningLog.logEnabled) SuningLog.i(this, "set round drawable...");
		Matrix matrix = new Matrix();
		// getRoundRect fills the fresh matrix with the bitmap-to-view transform and returns the
		// view area the image covers, which becomes the clip.
		RectF roundRect = getRoundRect(w, h, matrix);
		mBitmapShader.setLocalMatrix(matrix);

		// Example: w = 101 gives mid_w = 50, so a radius of 80 becomes 50; a negative radius
		// becomes 0.
		int mid_w = w >> 1;
		if(mRoundRadiusX > mid_w) {
			mRoundRadiusX = mid_w;
		} else if(mRoundRadiusX < 0) {
			mRoundRadiusX = 0;
		}
		int mid_h = h >> 1;
		if(mRoundRadiusY > mid_h) {
			mRoundRadiusY = mid_h;
		} else if(mRoundRadiusY < 0) {
			mRoundRadiusY = 0;
		}
		
		// The shape draws at roundRect rather than at the drawable bounds, so letterboxed scale
		// types round the image's own corners.
		EbuyRoundRectShape shape = new EbuyRoundRectShape(mRoundRadiusX, mRoundRadiusY);
		shape.setRoundType(mCornerType);
		shape.setRoundRect(roundRect);
		EbuyRoundShapeDrawable drawable = new EbuyRoundShapeDrawable(shape);
		// The shader fills the shape with the bitmap; filtering and anti-aliasing smooth scaled
		// pixels and the curved edges.
		drawable.getPaint().setShader(mBitmapShader);
		drawable.getPaint().setAntiAlias(true);
		drawable.getPaint().setFilterBitmap(true);
		drawable.getPaint().setDither(true);
		drawable.setBorderWith(mBorderSize);
		drawable.setBorderColor(mBorderColor);
		drawable.setRoundRectShape(shape);
		// Intrinsic size equals the view size, so measuring with wrap-content keeps the current
		// size.
		drawable.setIntrinsicWidth(w);
		drawable.setIntrinsicHeight(h);
		setImageDrawable(drawable);
	}

	/**
	 * Writes the matrix that maps bitmap pixels to view pixels for the current ScaleType, and
	 * returns the view rectangle the image covers. top_left is always 0, so it adds nothing to any
	 * bottom edge.
	 */
	private RectF getRoundRect(int w, int h, Matrix matrix) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{w,h,matrix}, this, changeQuickRedirect,false, 4225, new Class[]{int.class, int.class, Matrix.class}, RectF.class);
		if(result.isSupported){
			return (RectF) result.result;
		}
		float left = 0, top = 0, width = w, height = h, top_left = 0;
		RectF roundRect = new RectF(left, top, width, height + top_left);
		// With no usable bitmap size the whole view is used and the matrix stays identity.
		if(mBitmapSize == null || mBitmapSize.x <= 0 || mBitmapSize.y <= 0)
			return roundRect;
		RectF src = new RectF(0, 0, mBitmapSize.x, mBitmapSize.y);
		ScaleType scaleType = getScaleType();
		if(scaleType == ScaleType.FIT_CENTER) {
			// Example: a 200x100 bitmap in a 100x100 view gives ratio min(0.5, 1) = 0.5, a 100x50
			// image, translateY 25 and roundRect (0, 25, 100, 75).
			float ratio = Math.min(w/(float)mBitmapSize.x, h/(float)mBitmapSize.y);
			matrix.preScale(ratio, ratio);
			float tw = mBitmapSize.x * ratio;
			float th = mBitmapSize.y * ratio;
			float translateX = (w - tw) / 2;
			left += translateX;
			float translateY = (h - th) / 2;
			top += translateY;
			roundRect.set(left, top, tw + left, th + top + top_left);
			matrix.postTranslate(translateX, translateY);

		} else if(scaleType == ScaleType.CENTER_INSIDE) {
			float radio = 1;
			// Bitmaps that fit keep scale 1. Example: 50x40 in 100x100 gives offsets 25 and 30 and
			// roundRect (25, 30, 75, 70).
			if (mBitmapSize.x > w ||
					mBitmapSize.y > h) {
				radio = Math.min(w/ (float)mBitmapSize.x, h/(float)mBitmapSize.y);
			}
			float deltaX = (w - mBitmapSize.x * radio) * 0.5f;
			float deltaY = (h - mBitmapSize.y * radio) * 0.5f;
			float tw = mBitmapSize.x * radio;
			float th = mBitmapSize.y * radio;
			left = Math.round(deltaX);
			top = Math.round(deltaY);
			roundRect.set(left, top, tw + left, th + top + top_left);
			matrix.setScale(radio, radio);
			matrix.postTranslate(left, top);
		} else if(scaleType == ScaleType.CENTER) {
			// Negative offsets push a larger bitmap past the edges. Example: 300x100 in 100x100
			// gives left -100 and roundRect (-100, 0, 200, 100).
			float tw = Math.round((w - mBitmapSize.x) * 0.5f);
			float th = Math.round((h - mBitmapSize.y) * 0.5f);
			left = tw;
			top = th;
			roundRect.set(left, top, left + mBitmapSize.x, top + mBitmapSize.y + top_left);
			matrix.setTranslate(left, top);

		} else if(scaleType == ScaleType.CENTER_CROP) {
			float deltaX = 0, deltaY = 0;
			float radio;
			// Compares aspect ratios by cross-multiplying. Example: 200x100 in 100x100 gives 20000
			// > 10000, scale 1 and deltaX -50; roundRect stays the full view, so the overflow is
			// cut off.
			if (mBitmapSize.x * height > width * mBitmapSize.y) {
				radio = height / (float)mBitmapSize.y;
				deltaX = (width - mBitmapSize.x * radio) * 0.5f;
			} else {
				radio = width / (float)mBitmapSize.x;
				deltaY = (height - mBitmapSize.y * radio) * 0.5f;
			}
			matrix.setScale(radio, radio);
			matrix.postTranslate(Math.round(deltaX), Math.round(deltaY));

		} else if(scaleType == ScaleType.MATRIX) {
			// The bitmap is drawn at its own size from the view's top-left corner; the scale and
			// translate calls leave the matrix at identity.
			roundRect.set(0, 0, mBitmapSize.x, mBitmapSize.y);
			matrix.setScale(1,1);
			matrix.postTranslate(0, 0);
			
		} else if(scaleType == ScaleType.FIT_START) {
			// Same scale as FIT_CENTER, but the image rectangle is pinned to the top-left.
			float scale = Math.min(w/(float)mBitmapSize.x, h/(float)mBitmapSize.y);
			roundRect.set(0, 0, mBitmapSize.x * scale, mBitmapSize.y * scale);
			matrix.setRectToRect(src, roundRect, Matrix.ScaleToFit.START);

		} else if(scaleType == ScaleType.FIT_END) {
			float scale = Math.min(w/(float)mBitmapSize.x, h/(float)mBitmapSize.y);
			// Pinned to the bottom-right. Example: 200x100 in 100x100 gives scale 0.5 and
			// roundRect (0, 50, 100, 100).
			roundRect.set(w - mBitmapSize.x * scale, h - mBitmapSize.y * scale, w, h);
			matrix.setRectToRect(src, roundRect, Matrix.ScaleToFit.END);
			
		} else {
			//ScaleType.FIT_XY
			matrix.setRectToRect(src, roundRect, Matrix.ScaleToFit.FILL);
		}
		return roundRect;
	}
}
