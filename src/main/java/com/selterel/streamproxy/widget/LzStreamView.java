/*
 * Base FrameLayout for a stream view: subclasses supply a layout resource and expose their surface
 * view, and the constructor inflates that layout into this view. When the layout root is a plain
 * FrameLayout, its children are lifted into this view, which removes a redundant nesting level.
 */
package com.selterel.streamproxy.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class LzStreamView<S extends View> extends FrameLayout implements Serializable {

    /**
     * 目标视图
     */
    protected View rootView;

    protected abstract int getLayout();

    public abstract S getSurfaceView();

    public LzStreamView(Context context) {
        this(context, null);
    }

    public LzStreamView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LzStreamView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Runs from the constructor, so a subclass's getLayout runs before that subclass's field
     * initializers and must not depend on them.
     */
    protected void initView() {

        rootView = LayoutInflater.from(getContext()).inflate(getLayout(), this, false);

        if (rootView == null) {
            return;
        }

        if (rootView.getClass() == FrameLayout.class) {
            // The children are copied first and removed from the inflated root before being added
            // here, because a View that already has a parent cannot be added to another.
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


}
