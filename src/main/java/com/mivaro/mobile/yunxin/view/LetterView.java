/*
 * Splits its height into 28 equal slots, draws each character centred in its slot and colours the
 * selected one orange. A press or drag maps the finger's y to a slot and, only when that slot
 * differs from the current selection, selects it and tells the listener, so a drag within one slot
 * reports once. setSelected called from outside redraws but never calls the listener, so the list
 * marking a section does not echo back as a touch.
 */
package com.mivaro.mobile.yunxin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside an A–Z list: slot 0 is blank, 1 to 26 are A to Z and 27 is "#". Touching
 * a slot reports its index; the list marks the slot of the section it shows with setSelected.
 */
public class LetterView extends View {
    private static final String LETTERS = " ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /**
     * -1 means no slot is marked; any value outside 0 to 27 also marks nothing.
     */
    private int selected = -1;

    public interface OnLetterChangeListener {
        void onLetterChange(int index);
    }

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    public void setSelected(int index) {
        if (selected != index) {
            selected = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(i == selected ? Color.parseColor("#FF5500") : Color.parseColor("#666666"));
            // Places the baseline a quarter slot above the slot's bottom: a height of 560 gives 20
            // px slots, with A (slot 1) drawn at y = 35.
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, slot * (i + 1) - slot / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Maps the touch in proportion: on a 560 px bar, y = 45 gives 45/560*28 = 2.25, which
            // is slot 2 (B).
            int index = (int) (event.getY() / getHeight() * LETTERS.length());
            // Clamps the index because a drag can go past the top or bottom of the view, which
            // gives an index below 0 or above 27.
            index = Math.max(0, Math.min(LETTERS.length() - 1, index));
            if (index != selected) {
                setSelected(index);
                if (listener != null) {
                    listener.onLetterChange(index);
                }
            }
            // Consuming down and move events keeps the rest of the gesture coming to this view.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
