/*
 * Shortens its own text while drawing, so that text running past the maximum line count ends in
 * three dots at the visible cut point. onDraw checks the laid-out text and, when it overflows,
 * replaces the text with a trimmed copy before drawing; mSpannableStringBuilder is reused across
 * draws to hold that copy.
 */
package com.mivaro.mobile.yunxin.ui.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义TextView，文本超出最大行数时在可见文本结尾处添加省略号
 */
public class YXEllipsizeTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String YX_THREE_DOTS = "...";
    private static final int YX_THREE_DOTS_LENGTH = YX_THREE_DOTS.length();
    /**
     * Reused buffer for the trimmed text; later trims clear it instead of allocating a new one.
     */
    private SpannableStringBuilder mSpannableStringBuilder;

    public YXEllipsizeTextView(Context context) {
        super(context);
    }

    public YXEllipsizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YXEllipsizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 33872, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // getMaxLines needs API 16, so older devices skip trimming and draw the text as laid out.
        if (Build.VERSION.SDK_INT >= 16) {
            Layout layout = getLayout();
            if (layout.getLineCount() >= getMaxLines()) {
                CharSequence text = getText();
                // Index just past the last visible character of the final allowed line.
                int ellipsisIndex = layout.getLineVisibleEnd(getMaxLines() - 1);
                // The index must be at least 3 so the subSequence end is not negative, and the
                // text must run past it. Example: 60 characters with 40 visible keeps characters 0
                // to 36 plus the dots, 40 in total; on the next draw the length equals the visible
                // end, so trimming stops.
                if (ellipsisIndex >= YX_THREE_DOTS_LENGTH && text.length() > ellipsisIndex) {
                    if (mSpannableStringBuilder == null) {
                        mSpannableStringBuilder = new SpannableStringBuilder();
                    } else {
                        mSpannableStringBuilder.clear();
                    }
                    CharSequence visibleText = text.subSequence(0, ellipsisIndex - YX_THREE_DOTS_LENGTH);
                    // Dots replace the last characters of the visible text so the result still
                    // fits within the allowed lines.
                    mSpannableStringBuilder.append(visibleText).append(YX_THREE_DOTS);
                    // Setting text inside onDraw triggers another layout and draw with the
                    // shortened text.
                    setText(mSpannableStringBuilder);
                }
            }
        }
        super.onDraw(canvas);
    }
}
