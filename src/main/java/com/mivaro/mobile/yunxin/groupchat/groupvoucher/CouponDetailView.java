/*
 * A labelled value row: the label text is read once from the couponDetailName XML attribute when
 * the view is built, and callers later fill only the value through setText. The three constructors
 * chain down to the last one, which does all the setup.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.groupchat.R;

public class CouponDetailView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mColumnName;
    private TextView mColumnValue;

    public CouponDetailView(@NonNull Context context) {
        this(context, null);
    }

    public CouponDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The label stays empty when the view is created without XML attributes;
        // TypedArray.getString returns null when the attribute is not set.
        String columnName = "";
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CouponDetailView);
            columnName = a.getString(R.styleable.CouponDetailView_couponDetailName);
            // Recycling hands the TypedArray back to the framework, so it must come after the
            // label string has been read.
            a.recycle();
        }

        // Passing this as the root attaches the inflated children to this FrameLayout, which is
        // why the findViewById calls below, on this view, can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_coupon_detail, this);
        TextView tvName = (TextView) findViewById(R.id.columnName);
        tvName.setText(columnName);
        mColumnValue = (TextView) findViewById(R.id.columnValue);
    }

    public void setText(CharSequence text) {
        // When a patch reports that it handles the call, the method returns without touching the
        // value TextView.
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 29693, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        mColumnValue.setText(text);
    }
}
