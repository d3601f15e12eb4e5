/*
 * Hosts a stream view made by the factory registered with LzStreamInit, so the concrete view type
 * is chosen at setup time rather than in XML. The constructor fetches that view through
 * getLzStreamView and adds it as a child. Later calls return the same cached instance.
 */
package com.selterel.streamproxy.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selterel.streamproxy.LzStreamInit;

import java.util.ArrayList;
import java.util.List;

public class LzStreamerLayout<T extends LzStreamView> extends FrameLayout {

    /**
     * 目标视图
     */
    protected View rootView;

    public LzStreamerLayout(@NonNull Context context) {
        this(context, null);
    }

    public LzStreamerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LzStreamerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // A factory must already be registered with LzStreamInit before this layout is
        // constructed, since it is fetched during construction.
        rootView = getLzStreamView();

        if (rootView == null) {
            return;
        }

        // The check matches only an exact FrameLayout; a stream view is an LzStreamView subclass,
        // so it is added as one child.
        if (rootView.getClass() == FrameLayout.class) {
            List<View> views = new ArrayList<>();
            FrameLayout rootVG = (FrameLayout) rootView;
            for (int i = 0; i < rootVG.getChildCount(); i++) {
                views.add(rootVG.getChildAt(i));
            }

            ((FrameLayout) rootView).removeAllViews();

            for (int i = 0; i < views.size(); i++) {
                addView(views.get(i));
            }

        } else {
            addView(rootView);
        }
    }


    private T streamView;

    /**
     * 范型视图
     */
    public T getLzStreamView() {

        // Created on the first call and cached in streamView, so the constructor and later callers
        // share one instance.
        if (streamView == null) {
            streamView = (T) LzStreamInit.getInstance().getIStreamFactory()
                    .createStreamerView(getContext());
        }

        return streamView;
    }


}
