/*
 * A compound view that shows a grade status as an icon, a status label and a range label, set from
 * XML attributes and updatable afterwards. Construction reads three styleable values, inflates the
 * status layout into this view, finds the children and applies the values. The public setters then
 * change single children directly. Each method first checks PatchProxy and skips its body when a
 * supported replacement ran.
 */
package com.mivaro.mobile.snsoda.grade.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;

public class GradeStatusView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView statusText;
    private TextView statusRange;
    private ImageView statusIcon;
    private String statusTitle;
    private String statusRangeValue;
    private Drawable statusDrawable;

    public GradeStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the same index order as GradeLevelView: 0 is the icon drawable, 1 the status text
        // and 2 the range text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradeStatusView, defStyleAttr, 0);
        statusDrawable = array.getDrawable(0);
        statusTitle = array.getString(1);
        statusRangeValue = array.getString(2);
        array.recycle();
        View statusView = LayoutInflater.from(context).inflate(R.layout.layout_grade_status, this);
        // bindViews must run before bindData and before any setter, since all of them dereference
        // the child fields it fills.
        bindViews(statusView);
        bindData();
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16825, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        statusText = (TextView) view.findViewById(R.id.iv_level_status);
        statusIcon = (ImageView) view.findViewById(R.id.iv_level_status_icon);
        statusRange = (TextView) view.findViewById(R.id.iv_level_status_range);
    }

    private void bindData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16826, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (statusDrawable != null) {
            statusIcon.setImageDrawable(statusDrawable);
        }
        statusText.setText(statusTitle);
        statusRange.setText(statusRangeValue);
    }

    /**
     * Works only after construction has bound statusIcon. The resource id replaces any drawable
     * set from XML.
     */
    public void setIconResource(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 16827, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        statusIcon.setImageResource(resId);
    }

    public void setIconVisible(boolean visibility) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(visibility ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16828, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout when it is hidden.
        statusIcon.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    /**
     * Changes only the displayed range; the statusRangeValue field read from XML is left as it
     * was.
     */
    public void setRangeText(String des) {
        if (PatchProxy.proxy(new Object[]{des}, this, changeQuickRedirect, false, 16829, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        statusRange.setText(des);
    }

    public void setStatusText(String status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 16830, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        statusText.setText(status);
    }
}
