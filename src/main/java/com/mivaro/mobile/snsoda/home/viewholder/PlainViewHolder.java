/*
 * Concrete holder that only wraps the given item view, with no lookups.
 */
package com.mivaro.mobile.snsoda.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlainViewHolder extends RecyclerView.ViewHolder {

    public PlainViewHolder(View itemView) {
        super(itemView);
    }
}
