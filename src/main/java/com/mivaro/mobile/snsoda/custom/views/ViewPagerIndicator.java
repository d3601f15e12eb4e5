/*
 * Draws one mark per page in a single row and highlights the selected one. initAttrs reads sizes,
 * colors and a style code from the ViewPagerIndicator styleable, and onMeasure sizes the view from
 * itemCount, itemWidth and itemSpacing. onDraw loops over the items and dispatches on
 * indicatorStyle to a circle, rectangle, triangle or rounded-rectangle painter sharing one Paint,
 * RectF and Path. Each painter draws its item in normalColor, then paints the item equal to
 * currentPosition again in selectedColor. As a page-change listener it moves the highlight only
 * when a page is selected, not while scrolling.
 */
package com.mivaro.mobile.snsoda.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;

/**
 * 自定义ViewPager的指示器
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Read by each PatchProxy.proxy check; a supported call returns before the method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int itemWidth;                                      //指示器item宽度
    private int itemHeight;                                     //指示器item高度
    private int itemSpacing;                                    //指示器item之间的间距
    private int itemRadius;                                     //指示器item圆角的半径
    private int normalColor;                                    //指示器item背景色
    private int selectedColor;                                  //指示器item选中背景色
    private int indicatorStyle;                                 //指示器item样式
    /**
     * Not checked against itemCount, so a position outside 0 to itemCount - 1 highlights no item.
     */
    private int currentPosition;                                //指示器当前选中的item
    /**
     * Drives both the measured width and the draw loop; at its starting value 0 the loop draws
     * nothing.
     */
    private int itemCount;                                      //指示器item总数

    private Paint paint;
    private RectF rect;
    private Path path;

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (PatchProxy.proxy(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, false,
                16154, new Class[]{Context.class, AttributeSet.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        int defaultItemSize = getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
        // Styleable indices are 0 style, 1 width, 2 normal color, 3 selected color, 4 height, 5
        // spacing and 6 radius; the four sizes default to the 10dp dimension.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator, defStyleAttr, defStyleRes);
        itemWidth = typedArray.getDimensionPixelSize(1, defaultItemSize);
        itemHeight = typedArray.getDimensionPixelSize(4, defaultItemSize);
        itemSpacing = typedArray.getDimensionPixelSize(5, defaultItemSize);
        itemRadius = typedArray.getDimensionPixelSize(6, defaultItemSize);
        normalColor = typedArray.getColor(2, getResources().getColor(R.color.color_ff6600));
        selectedColor = typedArray.getColor(3, getResources().getColor(R.color.color_fa4b4b));
        // Style codes are 0 circle, 1 or 2 plain rectangle, 3 triangle and 4 or 5 rounded
        // rectangle; onDraw draws nothing for any other value.
        indicatorStyle = typedArray.getInt(0, 0);
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
        path = new Path();
    }

    public void setCurrentPosition(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false,
                16155, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        this.currentPosition = position;
        // onPageSelected routes here, and the redraw repaints the highlight at the new position.
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false,
                16157, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Measure specs are ignored: the width is n items plus n - 1 gaps, so 3 items of 10px with
        // 10px spacing give 30 + 20 = 50px, and the height is one item's height.
        setMeasuredDimension(itemWidth * itemCount + itemSpacing * (itemCount - 1) , itemHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false,
                16158, new Class[]{Canvas.class}, void.class).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // Item i's left edge is (itemWidth + itemSpacing) * i from x = 0, with no padding applied.
        for (int i = 0; i < itemCount; i++) {
            switch (indicatorStyle) {
                case 0:
                    drawCircleStyle(canvas, i);
                    break;
                case 1:
                case 2:
                    drawRectStyle(canvas, i);
                    break;
                case 3:
                    drawTriangleStyle(canvas, i);
                    break;
                case 4:
                case 5:
                    drawRoundRectStyle(canvas, i);
                    break;
            }
        }
    }

    private void drawTriangleStyle(Canvas canvas, int index) {
        if (PatchProxy.proxy(new Object[]{canvas, index}, this, changeQuickRedirect, false,
                16159, new Class[]{Canvas.class, int.class}, void.class).isSupported) {
            return;
        }
        paint.setColor(normalColor);
        drawTriangle(canvas, index);
        // The highlight repaints the same triangle in selectedColor; currentPosition equals index
        // inside this branch.
        if (currentPosition == index){
            paint.setColor(selectedColor);
            drawTriangle(canvas, currentPosition);
        }
    }

    private void drawTriangle(Canvas canvas, int pos) {
        if (PatchProxy.proxy(new Object[]{canvas, pos}, this, changeQuickRedirect, false,
                16160, new Class[]{Canvas.class, int.class}, void.class).isSupported) {
            return;
        }
        // The base runs along the bottom from startX to startX + itemWidth, with the apex at the
        // top center; width 10 and spacing 10 at pos 2 give a base from 40 to 50 and an apex at x
        // 45.
        float startX = (itemWidth + itemSpacing) * pos;
        float triangleCenter = startX + itemWidth * 0.5f;
        float endX = startX + itemWidth;
        float bottom = itemHeight;
        path.reset();
        path.moveTo(startX, bottom);
        path.lineTo(triangleCenter, 0);
        path.lineTo(endX, bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Same slot as drawRectStyle, with corners rounded by itemRadius.
     */
    private void drawRoundRectStyle(Canvas canvas, int index) {
        if (PatchProxy.proxy(new Object[]{canvas, index}, this, changeQuickRedirect, false,
                16161, new Class[]{Canvas.class, int.class}, void.class).isSupported) {
            return;
        }
        float startX = (itemWidth + itemSpacing) * index;
        float endX = startX + itemWidth;
        float bottom = itemHeight;
        paint.setColor(normalColor);
        rect.set(startX, 0, endX, bottom);
        canvas.drawRoundRect(rect, itemRadius, itemRadius, paint);
        if (currentPosition == index){
            paint.setColor(selectedColor);
            rect.set(startX, 0, endX, bottom);
            canvas.drawRoundRect(rect, itemRadius, itemRadius, paint);
        }
    }

    private void drawRectStyle(Canvas canvas, int index) {
        if (PatchProxy.proxy(new Object[]{canvas, index}, this, changeQuickRedirect, false,
                16162, new Class[]{Canvas.class, int.class}, void.class).isSupported) {
            return;
        }
        float startX = (itemWidth + itemSpacing) * index;
        float endX = startX + itemWidth;
        float bottom = itemHeight;
        paint.setColor(normalColor);
        canvas.drawRect(startX, 0, endX, bottom, paint);
        if (currentPosition == index){
            paint.setColor(selectedColor);
            canvas.drawRect(startX, 0, endX, bottom, paint);
        }
    }

    private void drawCircleStyle(Canvas canvas, int index) {
        if (PatchProxy.proxy(new Object[]{canvas, index}, this, changeQuickRedirect, false,
                16163, new Class[]{Canvas.class, int.class}, void.class).isSupported) {
            return;
        }
        float cx = (itemWidth + itemSpacing) * index + itemWidth * 0.5f;
        float cy = itemHeight * 0.5f;
        // Half the smaller side keeps the circle inside its slot; width 10 and height 6 give
        // radius 3, centered at x 5 of the slot and y 3.
        float radius = Math.min(itemWidth, itemHeight) * 0.5f;
        paint.setColor(normalColor);
        canvas.drawCircle(cx, cy, radius, paint);
        if (currentPosition == index){
            paint.setColor(selectedColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    /**
     * Left empty, so the highlight jumps on selection instead of following a drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false,
                16164, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
