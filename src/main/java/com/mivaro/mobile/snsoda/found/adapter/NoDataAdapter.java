/*
 * Supplies a one-row footer for a vlayout DelegateAdapter list that shows the common_no_data
 * layout. onCreateViewHolder and onBindViewHolder hand off to the public createHolder and
 * bindHolder. Because the count is fixed at one and the view type at zero, exactly one footer row
 * appears whenever this adapter is added to a list.
 */
package com.mivaro.mobile.snsoda.found.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.viewholder.PlainViewHolder;

/**
 * 暂无数据
 */
public class NoDataAdapter extends DelegateAdapter.Adapter<PlainViewHolder> {
    private Context context;
    /**
     * Template for full width and content height. bindHolder copies it into a new LayoutParams
     * object on every bind, so no two views share one params instance.
     */
    private VirtualLayoutManager.LayoutParams layoutParams;

    public NoDataAdapter(Context context) {
        this.context = context;
        layoutParams = new VirtualLayoutManager.LayoutParams(
                VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT);


    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A linear layout with zero spacing, so the footer sits directly under the section before
        // it.
        return new LinearLayoutHelper(0);
    }

    @Override
    public PlainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(PlainViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    @Override
    public int getItemCount() {
        // The count is always one, so the footer is shown by adding this adapter to a list, not by
        // changing its data.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }



    public PlainViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView attaches the inflated view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.common_no_data, parent, false);
        PlainViewHolder holder = new PlainViewHolder(view);
        return holder;
    }

    public void bindHolder(PlainViewHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));
    }

}
