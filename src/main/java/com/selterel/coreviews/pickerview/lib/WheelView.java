/*
 * Keeps the selected index plus a pixel offset, scrollY, built up by dragging. onDraw shows the
 * items around the selected one shifted by that offset, and on release settle turns the offset
 * into whole items, moves the selection and clears the offset. Every item is one text size times
 * lineSpacing high, which also sets the measured height. In cyclic mode indexes wrap around the
 * list; otherwise they are clamped and rows past the ends are left blank.
 */
package com.selterel.coreviews.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.selterel.coreviews.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: drag to scroll, it snaps to the nearest item on release and
 * reports the selected index. Optionally cyclic, with divider lines and a label beside the
 * centre item.
 */
public class WheelView extends View {

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private List<String> items = new ArrayList<>();
    private int selected;
    private float scrollY;
    private float lastY;
    private boolean cyclic;
    private boolean dividerVisible = true;
    private int visibleCount = 7;
    private float lineSpacing = 1.6f;
    private String label;
    private float offsetX;
    private float offsetY;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        super(context);
        setTextSize(18);
        centerPaint.setColor(Color.parseColor("#2A2A2A"));
        outerPaint.setColor(Color.parseColor("#A8A8A8"));
        dividerPaint.setColor(Color.parseColor("#D5D5D5"));
        dividerPaint.setStrokeWidth(1);
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        // Keeps the selection inside the new list; an empty list gives min(selected, -1) and then
        // 0.
        selected = Math.max(0, Math.min(selected, this.items.size() - 1));
        scrollY = 0;
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    public int getCurrentItem() {
        return selected;
    }

    public void setCurrentItem(int index) {
        if (items.isEmpty()) {
            selected = 0;
        } else if (cyclic) {
            // Wraps negatives too: with 5 items, index -1 gives ((-1 % 5) + 5) % 5 = 4 and index 7
            // gives 2.
            selected = ((index % items.size()) + items.size()) % items.size();
        } else {
            selected = Math.max(0, Math.min(index, items.size() - 1));
        }
        // Any drag offset is dropped, so the chosen item sits exactly in the centre.
        scrollY = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextSize(float sp) {
        float px = sp * getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        centerPaint.setTypeface(typeface);
        outerPaint.setTypeface(typeface);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setDividerVisible(boolean visible) {
        this.dividerVisible = visible;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        if (count > 0) {
            // An even count is raised by one, for example 4 to 5, so one row lies in the middle
            // with the same number of rows above and below.
            this.visibleCount = count % 2 == 0 ? count + 1 : count;
            requestLayout();
        }
    }

    public void setLineSpacingMultiplier(float spacing) {
        if (spacing > 0) {
            this.lineSpacing = spacing;
            requestLayout();
        }
    }

    public void setDrawOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 18 sp at a scaled density of 2 is 36 px, times 1.6 is 57.6 px per row, and
        // 7 rows make 403 px.
        int height = (int) (itemHeight() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f + offsetY;
        float centerX = getWidth() / 2f + offsetX;
        // Splits the offset into whole rows and a remainder within half a row. With h 50 and
        // scrollY 70, shift is 1 and rest is 20, so the item after the selection is drawn 20 px
        // above the centre.
        int shift = Math.round(scrollY / h);
        float rest = scrollY - shift * h;
        int half = visibleCount / 2;
        // One extra row on each side fills the gap that a partly scrolled row leaves at the edges.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = selected + shift + i;
            if (cyclic) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * h - rest;
            // Row 0 is the one closest to the centre line, which is not always the selected item.
            Paint paint = i == 0 ? centerPaint : outerPaint;
            String text = items.get(index);
            // Moving the baseline by half of ascent plus descent centres the glyphs on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX - paint.measureText(text) / 2, baseline, paint);
        }
        if (dividerVisible) {
            canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, dividerPaint);
            canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, dividerPaint);
        }
        if (label != null && !label.isEmpty()) {
            String text = items.get(selected);
            float x = centerX + centerPaint.measureText(text) / 2 + 6;
            canvas.drawText(label, x, centerY - (centerPaint.descent() + centerPaint.ascent()) / 2, centerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the finger up makes scrollY grow, which brings later items toward the
                // centre.
                scrollY += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollY += lastY - event.getY();
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle() {
        int moved = Math.round(scrollY / itemHeight());
        // setCurrentItem wraps or clamps the new index and clears scrollY; the listener is told
        // even when the index did not change.
        setCurrentItem(selected + moved);
        if (listener != null) {
            listener.onItemSelected(selected);
        }
    }
}
