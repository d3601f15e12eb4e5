/*
 * Horizontal menu strip built from a list of SubscribeHomeMenuEntity items. updateData stores the
 * list and calls notifyDataSetChanged, which clears all children and rebuilds one weighted
 * TextView per named entry, with thin divider views between them. Each TextView's click handler
 * passes its own entry to whatever listener was registered through setOnItemClickListener.
 */
package com.mivaro.mobile.yunxin.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.SubscribeHomeMenuEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

import java.util.List;

/**
 * @function 横向等分排列菜单项
 */
public class AdptionHorizontalView extends LinearLayout {
    private static final String TAG = AdptionHorizontalView.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the caller's list reference as passed to updateData; it is read only while rebuilding,
     * so later changes to that list appear only after another updateData call.
     */
    private List<SubscribeHomeMenuEntity> mData;
    /**
     * Read at click time, so it can be set before or after updateData; while null, taps are
     * ignored.
     */
    private OnItemClickListener listener;
    public AdptionHorizontalView(Context context) {
        this(context, null);
    }
    public AdptionHorizontalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdptionHorizontalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public interface OnItemClickListener {
        void onItemClick(SubscribeHomeMenuEntity data);
    }

    public void updateData(List<SubscribeHomeMenuEntity> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 32896, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        mData = data;
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32897, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null list returns before removeAllViews, leaving the previous items on screen.
        if (mData == null) {
            return;
        }
        removeAllViews();
        for (int i = 0, size = mData.size(); i < size; i++) {
            SubscribeHomeMenuEntity entity =  mData.get(i);
            // Null entries and entries with an empty name get no view and no divider after them.
            if (entity == null || TextUtils.isEmpty(entity.getName())) {
                continue;
            }
            createTextView(entity);
            // A divider follows each added item whose index is below size - 1; e.g. three named
            // entries give item, divider, item, divider, item.
            if (i != size - 1) {
                createDividerLine();
            }
        }
    }

    private void createDividerLine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32898, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = new View(getContext());
        // Divider is 0.5dp wide and the full strip height, inset 1.5dp at top and bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dip2px(getContext(), 0.5f), LayoutParams.MATCH_PARENT);
        params.topMargin = DimenUtils.dip2px(getContext(), 1.5f);
        params.bottomMargin = DimenUtils.dip2px(getContext(), 1.5f);
        view.setLayoutParams(params);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.yx_pub_color_six2));
        this.addView(view);
    }

    private void createTextView(final SubscribeHomeMenuEntity data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 32899, new Class[]{SubscribeHomeMenuEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        TextView textView = new TextView(getContext());
        // Zero width with weight 1 makes the item views split the width left after the dividers
        // equally; e.g. a 300px strip with three items and two 1px dividers gives each item about
        // 99px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        textView.setText(data.getName());
        // The size is in scaled pixels, the default unit of this TextView method.
        textView.setTextSize(15);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setBackgroundResource(R.color.yx_white);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.yx_color_333333));
        textView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32900, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(data);
                }
            }
        });
        this.addView(textView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
