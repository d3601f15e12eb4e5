/*
 * Draws the letter index bar as equal-height cells and turns touches into letter positions. A
 * press or drag computes the cell under the finger, highlights it through setSelected, and tells
 * the listener only when the cell changes.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 成员列表右侧的字母索引条：" ABCDEFGHIJKLMNOPQRSTUVWXYZ#"，按下或滑动到某个字母时回调它的位置
 */
public class LetterView extends View {

    private static final String LETTERS = " ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener mListener;
    private int mSelected = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 is scaled by the font density, so the text follows the user's font size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    /**
     * 高亮第 position 个字母
     */
    public void setSelected(int position) {
        if (mSelected != position) {
            mSelected = position;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            mPaint.setColor(i == mSelected ? Color.parseColor("#FF5500") : Color.parseColor("#666666"));
            // Each baseline sits a quarter cell above its cell's bottom. With a height of 560 px,
            // each of the 28 cells is 20 px and the first baseline is at y 15.
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, cellHeight * (i + 1) - cellHeight / 4, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Example: y 100 on a 560 px bar gives 100 / 560 * 28 = 5, the letter "E". The clamp
            // puts drags above or below the bar on the first or last cell.
            int position = (int) (event.getY() / getHeight() * LETTERS.length());
            position = Math.max(0, Math.min(LETTERS.length() - 1, position));
            if (position != mSelected) {
                setSelected(position);
                if (mListener != null) {
                    mListener.onLetterChange(position);
                }
            }
            // Consuming the press lets the following move events arrive. Lifting the finger goes
            // to super and keeps the last highlight.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnLetterChangeListener {
        /**
         * @param position 字母在 " ABCDEFGHIJKLMNOPQRSTUVWXYZ#" 中的位置
         */
        void onLetterChange(int position);
    }
}
