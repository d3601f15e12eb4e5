/*
 * Lists logistics progress events as a timeline, drawing the first event in orange and all others
 * in grey. While collapsed, only the first maxItem (3) events are shown. setIsShowAll switches
 * between that view and the full list. getDataSize and getMaxItem let a caller compare the full
 * size with the limit, for example to decide whether a show-more control is needed. Each change of
 * data or mode redraws the whole list.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;

import java.util.List;

/**
 * 物流引导的进度 适配器
 */

public class AlterationProgressAdapter extends RecyclerView.Adapter<AlterationProgressAdapter.ViewHolder> {

    private List<Template2MsgEntity.LogEventObj> mArrays;
    private boolean isShowAll = false;
    /**
     * Row limit while collapsed; nothing here changes it, so it stays 3.
     */
    private int maxItem = 3;
    private Context mContext;

    public AlterationProgressAdapter(Context mContext, List<Template2MsgEntity.LogEventObj> mArrays) {
        this.mArrays = mArrays;
        this.mContext = mContext;
    }


    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<Template2MsgEntity.LogEventObj> list) {
        this.mArrays = list;
        notifyDataSetChanged();
    }


    public int getMaxItem() {
        return maxItem;
    }

    /**
     * Size of the whole list, unlike getItemCount, which is capped while collapsed: 5 events give
     * 5 here but only 3 rows.
     */
    public int getDataSize() {
        if (mArrays == null) {
            return 0;
        }
        return mArrays.size();
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mArrays == null) {
            return 0;
        }
        if (isShowAll) {
            return mArrays.size();
        } else {
            // Caps the count at maxItem: 5 events show 3 rows, 2 events show 2.
            return mArrays.size() > maxItem ? maxItem : mArrays.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alteration_progress_view, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.progLineV = convertView.findViewById(R.id.prog_line);
        holder.progCircleV = convertView.findViewById(R.id.prog_circle);

        holder.progTimeTv = convertView.findViewById(R.id.prog_time);
        holder.progContentTv = convertView.findViewById(R.id.prog_content);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Template2MsgEntity.LogEventObj obj = mArrays.get(position);
        // A null event leaves the holder showing whatever it was last bound to.
        if (obj == null) {
            return;
        }

        // Only the row at position 0 gets the filled circle and orange text. Every other row is
        // reset to grey so that a recycled holder loses the highlight.
        if (position == 0) {
            holder.progCircleV.setBackgroundResource(R.drawable.icon_logistics_circle_p);
            holder.progTimeTv.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_FF5500));
            holder.progContentTv.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_FF5500));
        } else {
            holder.progCircleV.setBackgroundResource(R.drawable.icon_logistics_circle_n);
            holder.progTimeTv.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_999999));
            holder.progContentTv.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_999999));
        }


        holder.progTimeTv.setText(obj.getEventTime());
        holder.progContentTv.setClickText(obj.getEventDesc());
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        View progLineV;
        View progCircleV;

        TextView progTimeTv;
        EmojiTextView progContentTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
