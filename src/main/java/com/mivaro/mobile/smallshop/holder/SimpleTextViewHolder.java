/*
 * Holds the single tv_name text view of a plain text row for a RecyclerView adapter.
 */
package com.mivaro.mobile.smallshop.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;

public class SimpleTextViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;

    public SimpleTextViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
    }
}
