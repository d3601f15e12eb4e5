/*
 * A clickable comment label bar whose children come from XML. The host switches its visibility,
 * enabled state and style, and a click anywhere on the bar calls the listener's evaluation.
 * Children are bound in onFinishInflate. If the view was built without inflation, the style method
 * does nothing and the enable method affects only the bar.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

public class YXCommentLabelView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mCommentLabel;
    private View mLabelDivider;
    private OnCommentClickListener mListener;

    public YXCommentLabelView(Context context) {
        super(context);
    }

    public YXCommentLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YXCommentLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30320, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        mLabelDivider = findViewById(R.id.label_divider);
        mCommentLabel = findViewById(R.id.comment_label);
        // The whole bar is the click target, not only the label text.
        setOnClickListener(this);
    }

    public void notifyUpdateVisibility(boolean visibility) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch proxy.
        if (PatchProxy.proxy(new Object[]{new Byte(visibility ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30321, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setVisibility(visibility ? VISIBLE : GONE);
    }

    public void notifyUpdateEnable(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30322, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A hidden bar keeps its old enabled state, so make it visible first for an enable change
        // to apply.
        if (getVisibility() == GONE) {
            return;
        }
        setEnabled(enable);
        if (mCommentLabel != null) {
            mCommentLabel.setEnabled(enable);
        }
    }

    public void notifyUpdateLabelBackground(boolean isShowRed) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShowRed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30323, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mLabelDivider == null || mCommentLabel == null) {
            return;
        }
        // The red style hides the divider, uses the background without it and sets the label to
        // 39dp; the normal style restores the divider and a 41dp label.
        if (isShowRed) {
            mLabelDivider.setVisibility(GONE);
            setBackgroundResource(R.drawable.selector_bg_comment_label_without);
            ViewGroup.LayoutParams layoutParams = mCommentLabel.getLayoutParams();
            layoutParams.height = DimenUtils.dip2px(getContext(), 39);
            mCommentLabel.setLayoutParams(layoutParams);
        } else {
            mLabelDivider.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.selector_bg_comment_label);
            ViewGroup.LayoutParams layoutParams = mCommentLabel.getLayoutParams();
            layoutParams.height = DimenUtils.dip2px(getContext(), 41);
            mCommentLabel.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 30324, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks are dropped until setOnCommentClick supplies a listener, and a bar disabled
        // through notifyUpdateEnable gets no clicks at all.
        if (mListener != null) {
            mListener.evaluation();
        }
    }

    public void setOnCommentClick(OnCommentClickListener listener) {
        mListener = listener;
    }

    public interface OnCommentClickListener {
        void evaluation();
    }
}
