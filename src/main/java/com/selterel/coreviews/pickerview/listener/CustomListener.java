package com.selterel.coreviews.pickerview.listener;

import android.view.View;

/**
 * Wires the views of a picker's own layout (given with setLayoutRes) after it is inflated.
 */
public interface CustomListener {
    void customLayout(View v);
}
