/*
 * A FrameLayout that adds three state views of its own, a spinner, an empty text and a tappable
 * error text, on top of the children from XML. Each show method picks which children are visible,
 * and the error text's click is handed to the CommonView set by the owner.
 */
package com.selterel.coreviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tga.coreviews.R;

/**
 * Wraps a page's content and switches it with a loading, empty or error state. A click on the
 * error state goes to the CommonView.
 */
public class CommonContainer extends FrameLayout {

    public interface CommonView {
        void onErrorClick(View view);
    }

    private final ProgressBar loadingView;
    private final TextView emptyView;
    private final TextView errorView;
    private CommonView commonView;

    public CommonContainer(Context context) {
        this(context, null);
    }

    public CommonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        emptyView = new TextView(context);
        emptyView.setText(R.string.common_container_empty);
        errorView = new TextView(context);
        errorView.setText(R.string.common_container_error);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonView != null) {
                    commonView.onErrorClick(v);
                }
            }
        });
        // Hidden at first, so the XML content shows until a state is asked for.
        for (View state : new View[]{loadingView, emptyView, errorView}) {
            state.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation, so they come last among the children and are drawn over the
        // content, centred.
        for (View state : new View[]{loadingView, emptyView, errorView}) {
            addView(state, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void setCommonView(CommonView commonView) {
        this.commonView = commonView;
    }

    /**
     * With null, every content child is shown and the three state views are hidden; otherwise only
     * that one state view is shown and the content is hidden too.
     */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == emptyView || child == errorView;
            child.setVisibility(state == null ? (isState ? GONE : VISIBLE) : (child == state ? VISIBLE : GONE));
        }
    }

    public void showLoading(boolean show) {
        if (show) {
            show(loadingView);
        } else {
            // Hiding the spinner does not bring the content back; showContent does that.
            loadingView.setVisibility(GONE);
        }
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }
}
