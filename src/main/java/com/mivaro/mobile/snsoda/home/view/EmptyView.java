/*
 * Shows one centred line of text in a vertical, centred layout, starting on the no-data message;
 * showNoData and showNoNetwork only swap that text. A tap anywhere on the view goes to the
 * listener given to setEmptyViewOnlickListener, whichever message is showing.
 */
package com.mivaro.mobile.snsoda.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;

/**
 * The state shown in place of an empty list: "no data", or "no network" with a tap to retry
 * that reaches the listener.
 */
public class EmptyView extends LinearLayout implements View.OnClickListener {

    public interface EmptyViewOnlickListener {
        void onEmptyClick();
    }

    private final TextView messageView;
    private EmptyViewOnlickListener listener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        setOnClickListener(this);
        // This is called last so that the text view already exists; a new view shows no data until
        // it is told otherwise.
        showNoData();
    }

    public void setEmptyViewOnlickListener(EmptyViewOnlickListener listener) {
        this.listener = listener;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void showNoData() {
        messageView.setText(R.string.home_empty_no_data);
    }

    public void showNoNetwork() {
        messageView.setText(R.string.home_empty_no_network);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, or after it has been set to null, a tap does nothing.
        if (listener != null) {
            listener.onEmptyClick();
        }
    }
}
