/*
 * A multi-line React Native text input whose focus, cursor and selection setters only store
 * values. onAfterUpdateTransaction applies them through checkAndSetSelection, which shows the soft
 * keyboard and then clears what it used. The class also keeps settings and callbacks (auto height,
 * confirm-bar listener, keyboard-hide callback, adjust position) for other code to read. Touch
 * handling lets the text scroll inside a scrolling parent: onTouchEvent stops the parent from
 * intercepting, and once onScrollChanged sees the text at its top or bottom it cancels the rest of
 * that gesture until the next ACTION_DOWN.
 */
package com.mivaro.mobile.mp.snview.textarea;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.views.textinput.ReactEditText;

import java.util.LinkedList;

import javax.annotation.Nullable;

public class TextArea extends ReactEditText {
    private boolean mAutoHeight;

    /**
     * Pending selection range and cursor; null means nothing requested, and each is cleared once
     * applied.
     */
    private Integer mSelectionStart;
    private Integer mSelectionEnd;
    private Integer mCursor;

    /**
     * Null or false means no pending focus request; true is consumed by the next
     * checkAndSetSelection.
     */
    private Boolean mFocus;

    private Callback mKeyboardHideCallback;

    /**
     * Set when the content reaches its top or bottom scroll edge during a gesture; while set,
     * touch events are turned into cancels.
     */
    private boolean mBottomFlag = false;
    /**
     * Largest vertical scroll offset of the text, recomputed on each measure.
     */
    private int mOffsetHeight;

    private boolean mShowConfirmBar = true;

    private boolean mAdjustPosition =true;

    private ConfirmPopupWindow.ConfirmBarClickListener confirmBarClickListener;

    public TextArea(Context context) {
        super(context);

        // At least two lines, text starting at the top, and no padding or background, so only the
        // text itself takes space.
        setMinLines(2);
        setGravity(Gravity.TOP);
        setIncludeFontPadding(false);
        setPadding(0, 0, 0, 0);
        setBackground(null);
        setHintTextColor(Color.parseColor("#bbbbbb"));
    }

    /**
     * 设置控件获取焦点
     **/
    public void setFocus(boolean value) {
        mFocus = value;
    }

    /**
     * 设置光标为值为cursor的位置
     */
    public void setCursor(@Nullable Integer cursor) {
        mCursor = cursor;
    }

    /**
     * 设置选择框开始位置
     */
    public void setSelectionStart(@Nullable Integer value) {
        mSelectionStart = value;
    }

    /**
     * 设置选择框结束位置
     */
    public void setSelectionEnd(@Nullable Integer value) {
        mSelectionEnd = value;
    }

    /**
     * 需要获取焦点时，弹出键盘并按设置的选择框或光标位置定位，定位后清除该设置
     */
    public void checkAndSetSelection() {

        if (mFocus != null && mFocus) {
            // Cleared first, so one focus request focuses the view and shows the keyboard only
            // once.
            mFocus = false;
            setFocusable(true);
            requestFocus();

            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }

            String text = getText().toString();
            // Empty text cannot hold a selection, so any pending range or cursor stays stored for
            // a later call.
            if (!TextUtils.isEmpty(text)) {
                //将selection位置控制在合理的范围
                if (mSelectionStart != null && mSelectionEnd != null
                        && mSelectionStart >= 0 && mSelectionEnd >= 0
                        && mSelectionStart < mSelectionEnd
                        && mSelectionEnd <= text.length()) {
                    // Reached only when 0 <= start < end <= length; with text "hello", start 1 and
                    // end 3 select "el". A range that fails the check falls through to the cursor
                    // and stays stored.
                    setSelection(mSelectionStart, mSelectionEnd);
                    mSelectionStart = null;
                    mSelectionEnd = null;
                } else if (mCursor != null && mCursor >= 0 && mCursor <= text.length()) {
                    // Cursor may equal the length, so with "hello" a cursor of 5 lands after the
                    // last character.
                    setSelection(mCursor);
                    mCursor = null;
                }
            }
        }
    }

    /**
     * 设置文本长度限制
     *
     * @param maxLength -1表示取消文本长度限制
     */
    public void setMaxLength(int maxLength) {

        InputFilter[] filters = getFilters();
        InputFilter[] resultFilters = new InputFilter[0];
        // -1 drops every LengthFilter and keeps all other filters in order; if none remain, an
        // empty array is set.
        if (maxLength == -1) {
            //-1表示取消限制
            if (filters.length > 0) {
                LinkedList<InputFilter> list = new LinkedList<>();
                for (int i = 0; i < filters.length; i++) {
                    if (!(filters[i] instanceof InputFilter.LengthFilter)) {
                        list.add(filters[i]);
                    }
                }
                if (!list.isEmpty()) {
                    resultFilters = list.toArray(new InputFilter[list.size()]);
                }
            }
        } else {
            if (filters.length > 0) {
                boolean hasLengthFilter = false;
                //如果外部有设置过InputFilter.LengthFilter过滤器
                for (int i = 0; i < filters.length; i++) {
                    // Every existing LengthFilter is swapped for the new limit in place.
                    if (filters[i] instanceof InputFilter.LengthFilter) {
                        filters[i] = new InputFilter.LengthFilter(maxLength);
                        hasLengthFilter = true;
                    }
                }
                if (!hasLengthFilter) {
                    // With no LengthFilter present one is appended, so [A] with maxLength 10
                    // becomes [A, LengthFilter(10)].
                    resultFilters = new InputFilter[filters.length + 1];
                    System.arraycopy(filters, 0, resultFilters, 0, filters.length);
                    resultFilters[filters.length] = new InputFilter.LengthFilter(maxLength);
                } else {
                    resultFilters = filters;
                }
            } else {
                resultFilters = new InputFilter[1];
                resultFilters[0] = new InputFilter.LengthFilter(maxLength);
            }
        }

        setFilters(resultFilters);
    }

    /**
     * 是否根据内容改变控件高度
     */
    public void setAutoHeight(boolean value) {
        mAutoHeight = value;
    }

    /**
     * 设置是否显示确认按钮
     */
    public void setShowConfirmBar(boolean flag) {
        this.mShowConfirmBar = flag;
    }

    public ConfirmPopupWindow.ConfirmBarClickListener getConfirmBarClickListener() {
        return confirmBarClickListener;
    }

    public void setConfirmBarClickListener(ConfirmPopupWindow.ConfirmBarClickListener confirmBarClickListener) {
        this.confirmBarClickListener = confirmBarClickListener;
    }

    /**
     * 控件是否跟随键盘高度自动移动
     */
    public void setAdjustPosition(boolean flag){
        this.mAdjustPosition =flag;
    }


    public boolean isAdjustPosition() {
        return mAdjustPosition;
    }

    public void onAfterUpdateTransaction() {
        checkAndSetSelection();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Full text height plus vertical padding minus view height: a 500 px layout in a 200 px
        // view with no padding gives 300, the offset seen when scrolled to the bottom.
        mOffsetHeight = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //new gesture, reset flag
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new gesture always starts with the flag cleared, before the check below.
            mBottomFlag = false;
        }

        if (mBottomFlag) {
            // Once an edge was reached, the remaining events of the gesture arrive as
            // ACTION_CANCEL, so the text stops handling them.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        boolean result = super.dispatchTouchEvent(event);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // Until an edge is reached, the parent may not intercept, so vertical drags scroll the
        // text rather than the parent list.
        if (!mBottomFlag) {
            //parent list cant scroll
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return result;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        //if top or bottom ,tag flag
        if (t == mOffsetHeight || t == 0) {
            // At offset 0 or mOffsetHeight the text cannot scroll further that way, so the parent
            // may intercept again and the flag cancels the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(false);
            mBottomFlag = true;
        }
    }

    public Callback getKeyboardHideCallback() {
        return mKeyboardHideCallback;
    }

    public void setKeyboardHideCallback(Callback mKeyboardHideCallback) {
        this.mKeyboardHideCallback = mKeyboardHideCallback;
    }

    public boolean isShowConfirmBar() {
        return false;
    }
}
