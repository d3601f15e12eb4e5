/*
 * Callback contract that reports which view was clicked and at what position.
 */
package com.mivaro.mobile.smallshop.interfaces;

import android.view.View;

public interface ROnItemClickListener {
    public void onItemClick(View view, int postion);
}
