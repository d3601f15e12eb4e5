package com.mivaro.mobile.components.view.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer scroll view of a scroll tab: it scrolls until the scroll edge, then the page's
 * InScrollView takes the scrolling over. Listeners learn each scroll position.
 */
public class OutScrollView extends ScrollView {

    public interface OnOutScrollChangedListener {
        void onScrollChanged(int x, int curY, int alphaEdge);
    }

    private final List<OnOutScrollChangedListener> listeners = new ArrayList<>();
    private int scrollEdge;

    public OutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEdge(int scrollEdge) {
        this.scrollEdge = scrollEdge;
    }

    public int getScrollEdge() {
        return scrollEdge;
    }

    public void addOnScrollChangedListener(OnOutScrollChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnOutScrollChangedListener listener : listeners) {
            listener.onScrollChanged(l, t, scrollEdge);
        }
    }
}
